package ie.milaria.cs.dri.ROSMapping;

import java.util.ArrayList;

/**
 * This class maps two ROS via the command line. 
 * The application expects the source Graph ID and Target Graph ID as well as if individual similarity Matrix is needed.
 * The arguments should be passed as follows 
 *          java MapROS SourceID TargetID similarityMatrix
 *                arg[0]   arg[1]   arg[2]
 * The result will be printed on the console.
 */


public class MapROS {

    public static void main(String[] args) {

	if(args.length<3){
		if(args.length==1 && args[0].equals("-h")){
			System.out.println("Help");
			System.out.println("To run this application, make sure you pass the following arguments");
			System.out.println("\tArgument1= Source ROS ID \n\tArgument2= Target ROS ID \n\tArgument3= Boolean SimilarityMatrix");
			System.out.println("This program returns an array of ROSMap. It also prints results on the console. See documentation for further details");
		}else{
		System.out.println("User arguments= "+ args.length);
		System.out.println("Invalid number of arguments, please pass the arguments as follows");
		System.out.println("\tArgument1= Source ROS ID \n\tArgument2= Target ROS ID \n\tArgument3= Boolean SimilarityMatrix");
		System.out.println("this program returns an array of ROSMap. It also prints results on the console. See documentation for further details");
		}
	}else{
			if(isNumeric(args[0])&& isNumeric(args[1])){
				ROSGraph g1 = new ROSGraph(Long.parseLong(args[0]));ROSGraph g2 = new ROSGraph(Long.parseLong(args[1]));
				ROSMapping_Undirected rMap1=new ROSMapping_Undirected();
				//this ArrayList holds all the map pairs; individual similarity matrix as the third argument says
				ArrayList<ROSMap> bestMap=rMap1.ROSMapping_Undirected(g1, g2,Boolean.parseBoolean(args[2]));
				rMap1.showBestMatch();
			}
	}

    }

	/**
	 * This method tests whether a string is numeric and returns true if it is numeric or vice versa
	 * 
	 * @param str
	 *            The candidate String
	 * @return True if the String is Numeric and False if the String is not
	 *         Numeric
	 */
	public static boolean isNumeric(String str) {
		return str.matches("-?\\d+");
	}
}
