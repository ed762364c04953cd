/*
 * Maps every source graph with id 1 to 1173 onto each target graph 1174 to 1183, using abstract
 * and background categories on both sides. main sets up the shared static mapper, and Experiment2
 * loads all graphs into memory before the nested loops. Targets form the outer loop and sources
 * the inner loop, and each target's metrics rows are gathered into one CSV under the working
 * directory.
 */
package ie.milaria.cs.dri.Experiments;

import ie.milaria.cs.dri.ROSMapping.AnalogyMapper;
import ie.milaria.cs.dri.ROSMapping.RHETORICAL_CATEGORY;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.WN_METRICS;
import ie.milaria.cs.dri.utility.FileWriter;

public class CASAExperiment2 {
       static String indicators="";
       /**
        * Kept non-null from the start because its header is appended before the first mapping of
        * the first target.
        */
       static ROSMap map=new ROSMap();
        static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
       
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);
        
        Experiment2();
    }
  
    public static void Experiment2( ) {
                StringBuilder result = new StringBuilder("");
        String userDir = System.getProperty("user.dir"); 
               
          // Ids 1 to 1173 are generated as i + 1 instead of listed, so index i holds graph i + 1.
          int[] sGraphIds = new int[1173], tGraphIds = {1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183};
          for (int i = 0; i < 1173; i++) {
                  sGraphIds[i] = i + 1;
              }

           RHETORICAL_CATEGORY rhetCatS[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND},
                               rhetCatT[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND};

         // Loads every listed graph up front; the loops then fetch them by id from the in-memory
         // array.
         mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
         ROSGraph G1=null,G2=null;
         
          for(Integer tentry:mapper.getTmap().keySet()){
              // Each target's rows begin with the metrics header, and the buffer is cleared once
              // that target's file is written or its mapping fails.
              result.append(map.getMetricsHeader()).append("\n");
              // Any failure while mapping or writing for this target skips straight to the message
              // below, leaving that target without a CSV.
              try{
                  G2=mapper.getInMemoryGraph()[tentry];
                  for (Integer sentry : mapper.getSmap().keySet()) {
                      G1=mapper.getInMemoryGraph()[sentry];
                      map = mapper.generateMapping(G1,G2);
                  
                      result.append(map.getMetrics()).append("\n");
                      System.out.println(map.getMetrics() + "\n");
                      G1=null;
                  }

                     // Named by target id, for example AbsBgAbsBg1174.csv in
                     // DRInventorEvaluationCASA/Experiment2 under the working directory.
                     String fileName=userDir+"//DRInventorEvaluationCASA//Experiment2//AbsBgAbsBg"+G2.getGraphId()+".csv" ;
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
