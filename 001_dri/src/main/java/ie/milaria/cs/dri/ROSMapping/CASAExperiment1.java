/*
 * Maps every source graph onto each of ten target graphs using abstract content only, and writes
 * one metrics CSV per target. main loads interaction data from the Unix location and picks the LIN
 * metric. Experiment1 then loads all needed graphs into memory once. For each target it runs
 * generateMapping against every loaded source, collecting a header row plus one metrics row per
 * source.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.utility.FileWriter;

public class CASAExperiment1 {

static String indicators = "";
    static ROSMap map = new ROSMap();
    static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
        
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);

        Experiment1();
    }
    
    public static void Experiment1(){
        String userDir = System.getProperty("user.dir");
        // Source ids are 1 through 1173, filled by the loop below: i=0 gives 1 and i=1172 gives
        // 1173.
        int[] sGraphIds = new int [1173];
        int[] tGraphIds = {1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
      
        for(int i=0; i<1173; i++){
        	sGraphIds[i] = i+1;
        }
                        
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT};

        StringBuilder result = new StringBuilder("");
    
        // All graphs are loaded up front, so the nested loops below only read them from the
        // in-memory array, indexed by the map keys.
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        ROSGraph G1=null;
        ROSGraph G2=null;

        for(Integer entry : mapper.getTmap().keySet()) {
            // The header is added once per target, and result is cleared after each write or
            // failure, so every CSV begins with exactly one header.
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

                // The file name appends the target's graph id, for example AbsAbs1174.csv under
                // DRInventorEvaluationCASA/Experiment1 below the working directory.
                String fileName =userDir + "//DRInventorEvaluationCASA" + "//Experiment1" + "//AbsAbs" + G2.getGraphId()  + ".csv";
                FileWriter fw = new FileWriter();
                fw.writeToFile(fileName, result.toString());

                G2 = null;
                result.setLength(0);

            }
        catch (Exception e) {
               // A failure anywhere for a target means no file is written for it; clearing result
               // keeps its partial rows out of the next target's CSV.
               System.out.println("There is a problem mapping graph::" + " " + entry );
               result.setLength(0);
           }
        }
}

}
