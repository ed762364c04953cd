/*
 * Runs three batches of analogical mapping followed by inference. Each batch pairs ten fixed
 * source graphs with target graphs 1174 to 1183 by array position, under one choice of rhetorical
 * categories. main configures the shared static mapper once, then runs option1, option2 and
 * option3 in turn, so all three batches reuse that setup. In a batch, every pair is mapped, the
 * mapper's graphs feed an inference step, and the mapping and inferred triples are printed and
 * saved as JSON files named by target and source id. Each batch also collects a per-pair count of
 * inferred triples into one CSV file.
 */
package ie.milaria.cs.dri.Experiments;

import ie.milaria.cs.dri.ROSInference.ROSInference;
import ie.milaria.cs.dri.ROSMapping.AnalogyMapper;
import ie.milaria.cs.dri.ROSMapping.InferredTriples;
import ie.milaria.cs.dri.ROSMapping.RHETORICAL_CATEGORY;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.ROSTriple;
import ie.milaria.cs.dri.ROSMapping.WN_METRICS;
import ie.milaria.cs.dri.utility.FileWriter;

public class CASAEvaluationMapAndInference {
    static String indicators="";
       /**
        * Holds the most recent mapping; every loop iteration in every option replaces it.
        */
       static ROSMap map=new ROSMap();
        /**
         * Shared by all three options, so the loading and metric chosen in main apply to every
         * batch.
         */
        static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
       // These setup calls must come before any option runs, because each option maps through this
       // same mapper.
       mapper.loadROSInteract();
       mapper.setupdb("root", "");
           mapper.setSimMetrics(WN_METRICS.LIN);
  
       option1();
       option2();
       option3();
    }

    public static void option1( ) {
        
          FileWriter fw = new FileWriter();
      
        String fileName="";
        StringBuilder countInference=new StringBuilder(""),
        result=new StringBuilder("");
        
        // Pairs are formed by index, so both arrays must stay the same length; at i = 0, source
        // 644 is mapped onto target 1174.
        int[] sGraphIds={644,50,808,166,394,844,951,389,998,683},
          tGraphIds={1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
           // Only the abstract category is passed for either side in this batch.
           RHETORICAL_CATEGORY rhetCatS[] = {RHETORICAL_CATEGORY.ABSTRACT},
                               rhetCatT[] = {RHETORICAL_CATEGORY.ABSTRACT};
            for (int i = 0; i < sGraphIds.length; i++) {
                // Map takes the source id and its categories first, then the target id and its
                // categories.
                map = mapper.Map(sGraphIds[i], rhetCatS, tGraphIds[i],  rhetCatT);
                 result.append(map.getMetrics()).append("\n");
             System.out.println(map.getMetrics());
             
             // Built from the mapper's G1 and G2 only after Map has run for this pair, so this
             // must stay after the Map call.
             ROSInference inference=new ROSInference(mapper.getG1(), mapper.getG2());
              // The returned triple list drives the printout, the count row and the inference JSON
              // below.
              InferredTriples inferredTriples=inference.getInference(map);
              
              for(ROSTriple t:inferredTriples.getInferredTriples()){
                  System.out.println(t.showTriple());
              }
              System.out.println(inferredTriples.toJson());
              
                // One row per pair in the order target,source,count, for example 1174,644 followed
                // by the number of inferred triples.
                countInference.append(tGraphIds[i]).append(",").append(sGraphIds[i]).append(",").append(inferredTriples.getInferredTriples().size()).append("\n");
         
               // Names carry the target id, then the source id, so the first pair writes
               // Mapping_AbsAbs_1174_644.json into an absolute Windows folder.
               fileName= "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Mapping_AbsAbs_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
               fw.writeToFile(fileName, map.getMapInJSON());
               
               fileName="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_AbsAbs_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
               fw.writeToFile(fileName, inferredTriples.toJson());
              
        }
            
            // Written once after the loop, so it holds all ten rows; an exception inside the loop
            // leaves the method before this line, and no count file is written.
            fileName="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_Count.csv";
               fw.writeToFile(fileName, countInference.toString());
               result.setLength(0);

    }
     public static void option2( ) {
        
          FileWriter fw = new FileWriter();
      
        String fileName="";
        StringBuilder countInference=new StringBuilder(""),
        result=new StringBuilder("");
        
        int[] sGraphIds={1173,889,1100,251,1103,834,215,1108,278,1105},
          tGraphIds={1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
           // Both sides are mapped using their abstract and background categories.
           RHETORICAL_CATEGORY rhetCatS[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND},
                               rhetCatT[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND};
        
           for (int i = 0; i < sGraphIds.length; i++) {
                           map = mapper.Map(sGraphIds[i], rhetCatS, tGraphIds[i],  rhetCatT);
                            result.append(map.getMetrics()).append("\n");
             System.out.println(map.getMetrics());
               
             ROSInference inference=new ROSInference(mapper.getG1(), mapper.getG2());
              InferredTriples inferredTriples=inference.getInference(map);
              
              for(ROSTriple t:inferredTriples.getInferredTriples()){
                  System.out.println(t.showTriple());
              }
              System.out.println(inferredTriples.toJson());
              
                countInference.append(tGraphIds[i]).append(",").append(sGraphIds[i]).append(",").append(inferredTriples.getInferredTriples().size()).append("\n");
         
               fileName= "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Mapping_AbsBgAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
               fw.writeToFile(fileName, map.getMapInJSON());
               
               fileName="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_AbsBgAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
               fw.writeToFile(fileName, inferredTriples.toJson());
              
        }
            
            // The count CSV goes to the Experiment2 folder, while this option's per-pair JSON
            // files go to Experiment4.
            fileName="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment2\\Inference_Count.csv";
               fw.writeToFile(fileName, countInference.toString());
               result.setLength(0);

    }
     
     public static void option3( ) {
        
          FileWriter fw = new FileWriter();
      
        String fileName="";
        StringBuilder countInference=new StringBuilder(""),
        result=new StringBuilder("");
        
           // Source ids 1161 and 1036 each appear twice with different targets, so their files
           // stay distinct, for example _1175_1161 and _1179_1161.
           int[] sGraphIds={537,1161,1156,900,1036,1161,839,1152,1058,1036},
          tGraphIds={1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
           // Sources use abstract and approach, while targets use abstract and background.
           RHETORICAL_CATEGORY rhetCatS[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.APPROACH},
                               rhetCatT[] = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND};
         
           for (int i = 0; i < sGraphIds.length; i++) {
                map = mapper.Map(sGraphIds[i], rhetCatS, tGraphIds[i],  rhetCatT);
                result.append(map.getMetrics()).append("\n");
             System.out.println(map.getMetrics());
             
               ROSInference inference=new ROSInference(mapper.getG1(), mapper.getG2());
              InferredTriples inferredTriples=inference.getInference(map);
              
              for(ROSTriple t:inferredTriples.getInferredTriples()){
                  System.out.println(t.showTriple());
              }
              System.out.println(inferredTriples.toJson());
              
                countInference.append(tGraphIds[i]).append(",").append(sGraphIds[i]).append(",").append(inferredTriples.getInferredTriples().size()).append("\n");
         
               fileName= "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Mapping_AbsAppAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
               fw.writeToFile(fileName, map.getMapInJSON());
               
               fileName="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_AbsAppAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
               fw.writeToFile(fileName, inferredTriples.toJson());
              
        }
            
            // The count CSV goes to Experiment3, separate from the JSON files in Experiment4.
            fileName="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment3\\Inference_Count.csv";
               fw.writeToFile(fileName, countInference.toString());
               result.setLength(0);

    }
}
