/*
 * Maps every source graph with id 1 to 1173 onto each target graph 1174 to 1183, using abstract
 * categories on both sides, after loading them all into memory once. main prepares the shared
 * static mapper. Experiment1 then walks targets in the outer loop and sources in the inner loop,
 * writing one metrics row per pair into a CSV per target under the working directory. Each pair's
 * analogical similarity and JSON mapping are also recorded through SimilarityDatabase.
 */
package ie.milaria.cs.dri.Experiments;

import ie.milaria.cs.dri.ROSMapping.AnalogyMapper;
import ie.milaria.cs.dri.ROSMapping.RHETORICAL_CATEGORY;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.WN_METRICS;
import ie.milaria.cs.dri.WordNetSimilarity.SimilarityDatabase;
import ie.milaria.cs.dri.utility.FileWriter;

public class CASAExperiment1 {
       static String indicators="";
       /**
        * Starts as an empty ROSMap so its header can be read on the first target, before any
        * mapping exists.
        */
       static ROSMap map=new ROSMap();
        static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
       
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);
        
        Experiment1();
    }
  
    public static void Experiment1( ) {
                StringBuilder result = new StringBuilder("");
        String userDir = System.getProperty("user.dir"); 
               
          // The loop below fills the ids as i + 1, so index 0 holds graph 1 and index 1172 holds
          // graph 1173.
          int[] sGraphIds = new int[1173], tGraphIds = {1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183};
          for (int i = 0; i < 1173; i++) {
                  sGraphIds[i] = i + 1;
              }

           RHETORICAL_CATEGORY rhetCatS[] = {RHETORICAL_CATEGORY.ABSTRACT},
                               rhetCatT[] = {RHETORICAL_CATEGORY.ABSTRACT};

         // Must run before the loops, which read graphs from getInMemoryGraph() indexed directly
         // by graph id.
         mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
         ROSGraph G1=null,G2=null;
         
          for(Integer tentry:mapper.getTmap().keySet()){
              result.append(map.getMetricsHeader()).append("\n");
              // An exception anywhere in a target's block lands in the catch below, so that target
              // gets no CSV and the loop moves on to the next target.
              try{
                  G2=mapper.getInMemoryGraph()[tentry];
                  for (Integer sentry : mapper.getSmap().keySet()) {
                      G1=mapper.getInMemoryGraph()[sentry];
                      map = mapper.generateMapping(G1,G2);
                  
                      result.append(map.getMetrics()).append("\n");
                      System.out.println(map.getMetrics() + "\n");
                      
                  SimilarityDatabase db=new SimilarityDatabase();
                  
                  // One database record per pair, written as soon as the pair is mapped, so
                  // records are kept even if this target's CSV is never written.
                  db.writeMapingResults(G1.getGraphId(), rhetCatS, G2.getGraphId(), rhetCatT, map.getAnalogicalSimilarity(), 0f, map.getMapInJSON());
                  
                      G1=null;
                  }

                  // One file per target, named by its id, for example AbsAbs1174.csv under
                  // DRInventorEvaluationCASA/Experiment1 in the working directory.
                  String fileName=userDir+"//DRInventorEvaluationCASA//Experiment1//AbsAbs"+G2.getGraphId()+".csv" ;
                   FileWriter fw = new FileWriter();
                   fw.writeToFile(fileName, result.toString());
                   G2=null;
                   result.setLength(0);
               }catch(Exception e){
                   System.out.println("There is a problem mapping graph:: "+tentry);
                   result.setLength(0);
               }
                 
          }

        
    
    }

          
    }
