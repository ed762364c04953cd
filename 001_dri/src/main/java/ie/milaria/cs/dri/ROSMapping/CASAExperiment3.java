/*
 * Maps every source graph onto each of ten target graphs, taking abstract and approach content
 * from the source and abstract and background content from the target, and writes one metrics CSV
 * per target. main loads interaction data from the Unix location and selects the LIN metric.
 * Experiment3 loads all graphs into memory once and then, per target, runs generateMapping against
 * every loaded source, collecting a header and one row per source.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.utility.FileWriter;

public class CASAExperiment3 {
    static String indicators = "";
    static ROSMap map = new ROSMap();
    static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);
        
         Experiment3();
        
    }

       
    public static void Experiment3(){
    	
    	String userDir = System.getProperty("user.dir");

        // Filled below with ids 1 to 1173, so sGraphIds[i] equals i+1.
        int[] sGraphIds = new int [1173]; 
        int[] tGraphIds = {1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};

        for(int i=0; i<1173; i++){
        	sGraphIds[i] = i+1;
        }

        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.APPROACH};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND}; 
        
        StringBuilder result = new StringBuilder("");
    
        // The category arrays passed here decide which content of each graph is loaded, so the
        // loops below do no loading of their own.
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        ROSGraph G1=null;
        ROSGraph G2=null;

     
        for(Integer entry : mapper.getTmap().keySet()) {
            // One header per target file; the later setLength(0) calls keep each file's rows
            // separate.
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
               
                // For target 1183 this writes AbsAppAbsBg1183.csv under
                // DRInventorEvaluationCASA/Experiment3 in the working directory.
                String fileName =userDir + "//DRInventorEvaluationCASA" + "//Experiment3" + "//AbsAppAbsBg" + G2.getGraphId()  + ".csv";
                FileWriter fw = new FileWriter();
                fw.writeToFile(fileName, result.toString());
          
                G2 = null;
                result.setLength(0);
            }
        catch (Exception e) {
               // A target whose mapping throws gets no file, and its partial rows are discarded
               // before the next target starts.
               System.out.println("There is a problem mapping graph::" + " " + entry );
               result.setLength(0);
           }
           
        }
    
    }
}
