package ie.milaria.cs.dri.ROSMapping;

import java.util.ArrayList;

/**
 * This class attempts to map two contrived DiGraph
 * by creating small ROSGraph objects for each item
 * taking advantage of the overloaded constructor or 
 * initializing the objects.
 * The class initializes two objects Graph1, and graph2
 * with set ids.
 */

public class Example {
    public static void main(String[] args) {
	//setting the source graph (graph1) id and target graph (graph2) id
	long graphId1=5L;long graphId2=6L;
	ROSGraph g1 = new ROSGraph(graphId1);
	ROSGraph g2 = new ROSGraph(graphId2);
	//initialize the ROSMapping with the undirected metric
	ROSMapping_Undirected rMap1=new ROSMapping_Undirected();
	//map with similarity matrix
	ArrayList<ROSMap> bestMap=rMap1.ROSMapping_Undirected(g1, g2,true);//this ArrayList holds all the map pairs
	rMap1.showBestMatch();//show the best matches found by the mapping.
}
}
