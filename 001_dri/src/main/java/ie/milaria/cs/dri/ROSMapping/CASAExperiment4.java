/*
 * Maps a block of 957 source graphs onto five target graphs using abstract content, and writes one
 * metrics CSV per target named SumSum plus the target id. The database connection is opened before
 * any graph is loaded and closed after all targets are done, so it spans all mapping work. Rows
 * are built by string concatenation, and nothing is printed per mapping.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.WordNetSimilarity.DBConnection;
import ie.milaria.cs.dri.utility.FileWriter;

import java.util.Map;

public class CASAExperiment4 {
    static String indicators = "";
    static ROSMap map = new ROSMap();
    static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);
        
        Experiment4();
    }

    public static void Experiment4(){
    	DBConnection.connect();
    	    	
    	String userDir = System.getProperty("user.dir");
 
         // Source ids run from 958 to 1914: i=0 gives 958 and i=956 gives 1914.
         int[] sGraphIds = new int [957];
         int[] tGraphIds = {1879,1880,1881,1882,1883};
       
         for(int i=0; i<957; i++){
         	sGraphIds[i] = i+958;
         }
         
         RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT};
         RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT};

         mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
         String result = "";
         ROSGraph G1=null;
         ROSGraph G2=null;

         // The array is fetched once and indexed by the keys of the target and source maps below.
         ROSGraph[] ga = mapper.getInMemoryGraph();

        for (Map.Entry<Integer, Integer> entry : mapper.getTmap().entrySet()) { 
        	// Reassigning result here starts each target's text with a fresh header, so rows from
        	// an earlier failed target never reach this file.
        	result = map.getMetricsHeader()+"\n"; //write headers           
           
        	try {
        		G2 = ga[entry.getKey()];

        		for (Map.Entry<Integer, Integer> sentry : mapper.getSmap().entrySet()) { 
        			G1 = ga[sentry.getKey()];        		
        			map = mapper.generateMapping(G1,G2);                
                    result = result + map.getMetrics()+"\n";
                }

                String fileName =userDir + "//DRInventorEvaluationCASA" + "//Experiment4" + "//SumSum" + G2.getGraphId()  + ".csv";
                FileWriter fw = new FileWriter();
                fw.writeToFile(fileName, result);
                result = "";
            }catch (Exception e) {
            	// The message reports the entry's value, not the key used to index the graph
            	// array.
            	System.out.println("There is a problem mapping graph::" + " " + entry.getValue() );
            }
        }
        
        // Reached once the loop ends, since exceptions for each target are caught inside it.
        DBConnection.close();

    }
    
}
