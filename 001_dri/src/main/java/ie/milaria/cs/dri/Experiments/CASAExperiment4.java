/*
 * Maps every source graph with id 1 to 1173 onto each target graph 1174 to 1183, using only
 * summary categories on both sides. main sets up the shared static mapper, and Experiment4 loads
 * all graphs into memory once. Targets form the outer loop and sources the inner loop, and each
 * target's header plus per-pair metrics rows go to one CSV under the working directory.
 */
package ie.milaria.cs.dri.Experiments;

import ie.milaria.cs.dri.ROSMapping.AnalogyMapper;
import ie.milaria.cs.dri.ROSMapping.RHETORICAL_CATEGORY;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.WN_METRICS;
import ie.milaria.cs.dri.utility.FileWriter;

public class CASAExperiment4 {
       static String indicators="";
       /**
        * Starts as an empty ROSMap so the header can be taken before any mapping is produced.
        */
       static ROSMap map=new ROSMap();
        static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
       
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);
        
        Experiment4();
    }
  
    public static void Experiment4( ) {
                StringBuilder result = new StringBuilder("");
        String userDir = System.getProperty("user.dir"); 
               
          // Index i holds graph id i + 1, covering 1 to 1173.
          int[] sGraphIds = new int[1173], tGraphIds = {1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183};
          for (int i = 0; i < 1173; i++) {
                  sGraphIds[i] = i + 1;
              }

           // Both sides are restricted to the summary category.
           RHETORICAL_CATEGORY rhetCatS[] = {RHETORICAL_CATEGORY.SUMMARY},
                               rhetCatT[] = {RHETORICAL_CATEGORY.SUMMARY};

         // Loads every graph once; afterwards, graphs are read from the in-memory array by their
         // id.
         mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
         ROSGraph G1=null,G2=null;
         
          for(Integer tentry:mapper.getTmap().keySet()){
              result.append(map.getMetricsHeader()).append("\n");
              // A failure in mapping or writing for this target is reported below, and no file is
              // written for that target.
              try{
                  G2=mapper.getInMemoryGraph()[tentry];
                  for (Integer sentry : mapper.getSmap().keySet()) {
                      G1=mapper.getInMemoryGraph()[sentry];
                      map = mapper.generateMapping(G1,G2);
                  
                      result.append(map.getMetrics()).append("\n");
                      System.out.println(map.getMetrics() + "\n");
                      G1=null;
                  }

                       // For target 1174 this writes SumSum1174.csv in
                       // DRInventorEvaluationCASA/Experiment4 under the working directory.
                       String fileName=userDir+"//DRInventorEvaluationCASA//Experiment4//SumSum"+G2.getGraphId()+".csv" ;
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
