/*
 * Maps every source graph onto each of ten target graphs using abstract and background content on
 * both sides, and writes one metrics CSV per target. main loads interaction data from the Unix
 * location and picks the LIN metric. Experiment2 loads every needed graph into memory once. For
 * each target it then runs generateMapping against all loaded sources, gathering a header plus one
 * metrics row per source before writing the file.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.utility.FileWriter;

public class CASAExperiment2 {
    static String indicators = "";
    static ROSMap map = new ROSMap();
    static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);
        
        Experiment2();       
    }

       
    public static void Experiment2(){
    	
        String userDir = System.getProperty("user.dir");

        // The loop below fills source ids 1 through 1173: index 0 holds 1 and index 1172 holds
        // 1173.
        int[] sGraphIds = new int [1173];
        int[] tGraphIds = {1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
      
        for(int i=0; i<1173; i++){
        	sGraphIds[i] = i+1;
        }
            
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND}; 
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND}; 
        
        StringBuilder result = new StringBuilder("");
    
        // Loading happens once, before the loops, so each pairing only reads graphs from the
        // in-memory array by map key.
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        ROSGraph G1=null;
        ROSGraph G2=null;

      
        for(Integer entry : mapper.getTmap().keySet()) {
            // result starts with a header for each target and is emptied after the write or in the
            // catch, so no rows carry over between targets.
            result.append(map.getMetricsHeader()).append("\n"); //write headers
            try {
                G2 = mapper.getInMemoryGraph()[entry];

                for(Integer sentry : mapper.getSmap().keySet()) {
                	G1 = mapper.getInMemoryGraph()[sentry];
                    map = mapper.generateMapping(G1,G2);
                    result.append(map.getMetrics()).append("\n");
                    System.out.println(map.getMetrics() + "\n");
                    G1 = null;
                }
                
                // For target 1175 this writes AbsBgAbsBg1175.csv under
                // DRInventorEvaluationCASA/Experiment2 in the working directory.
                String fileName =userDir + "//DRInventorEvaluationCASA" + "//Experiment2" + "//AbsBgAbsBg" + G2.getGraphId()  + ".csv";
                FileWriter fw = new FileWriter();
                fw.writeToFile(fileName, result.toString());
                             
                G2 = null;
                result.setLength(0);                
            }
        catch (Exception e) {
               // Any exception while mapping a target skips its file entirely, and the reset drops
               // whatever rows were gathered for it.
               System.out.println("There is a problem mapping graph::" + " " + entry );
               result.setLength(0);
           }
        }     
    }    
}
