/*
 * Maps every source graph with id 1 to 1173 onto each target graph 1174 to 1183. Sources
 * contribute abstract and approach categories, and targets contribute abstract and background.
 * main configures the shared static mapper, and Experiment3 loads all graphs into memory once. The
 * nested loop over targets and then sources gathers one metrics row per pair into a CSV per
 * target.
 */
package ie.milaria.cs.dri.Experiments;

import ie.milaria.cs.dri.ROSMapping.AnalogyMapper;
import ie.milaria.cs.dri.ROSMapping.RHETORICAL_CATEGORY;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.WN_METRICS;
import ie.milaria.cs.dri.utility.FileWriter;

public class CASAExperiment3 {
       static String indicators="";
       /**
        * Non-null at start so getMetricsHeader works before the first pair is mapped.
        */
       static ROSMap map=new ROSMap();
        static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
       
        mapper.loadROSInteractUnix();
        mapper.setSimMetrics(WN_METRICS.LIN);
        
        Experiment3();
    }
  
    public static void Experiment3( ) {
                StringBuilder result = new StringBuilder("");
        String userDir = System.getProperty("user.dir"); 
               
          // The source array is filled as i + 1, giving ids 1 to 1173 at indices 0 to 1172.
          int[] sGraphIds = new int[1173], tGraphIds = {1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183};
          for (int i = 0; i < 1173; i++) {
                  sGraphIds[i] = i + 1;
              }

           // The two sides use different category pairs: approach is taken only from sources, and
           // background only from targets.
           RHETORICAL_CATEGORY rhetCatS[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.APPROACH},
                               rhetCatT[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND};

         // Must precede the loops, which index getInMemoryGraph() by graph id instead of loading
         // each pair.
         mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
         ROSGraph G1=null,G2=null;
         
          for(Integer tentry:mapper.getTmap().keySet()){
              result.append(map.getMetricsHeader()).append("\n");
              // An exception for this target is caught below; that target's file is skipped and
              // the next target is tried.
              try{
                  G2=mapper.getInMemoryGraph()[tentry];
                  for (Integer sentry : mapper.getSmap().keySet()) {
                      G1=mapper.getInMemoryGraph()[sentry];
                      map = mapper.generateMapping(G1,G2);
                  
                      result.append(map.getMetrics()).append("\n");
                      System.out.println(map.getMetrics() + "\n");
                      G1=null;
                  }

                     // For target 1174 this writes AbsAppAbsBg1174.csv in
                     // DRInventorEvaluationCASA/Experiment3 under the working directory.
                     String fileName=userDir+"//DRInventorEvaluationCASA//Experiment3//AbsAppAbsBg"+G2.getGraphId()+".csv" ;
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
