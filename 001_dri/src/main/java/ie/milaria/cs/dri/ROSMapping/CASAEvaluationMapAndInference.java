/*
 * Runs three fixed batches of analogy mapping followed by inference between paired graphs, and
 * saves the results as files. main sets up the shared static mapper once, with interaction data, a
 * database login and the LIN WordNet metric, then runs option1, option2 and option3 in turn on
 * that same mapper. Each batch pairs the i-th source id with the i-th target id and maps them over
 * the chosen rhetorical categories. It then infers triples from that mapping and prints
 * everything. Finally it writes a mapping JSON and an inference JSON for each pair, plus one CSV
 * of inferred-triple counts for the batch.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.ROSInference.ROSInference;
import ie.milaria.cs.dri.utility.FileWriter;

public class CASAEvaluationMapAndInference {
	static String indicators = "";
    /**
     * Overwritten with each pair's mapping, so at any point it holds the result of the most recent
     * Map call.
     */
    static ROSMap map = new ROSMap();
    /**
     * One mapper serves all three batches, so the setup done in main carries over to each of them.
     */
    static AnalogyMapper mapper = new AnalogyMapper();
    
    public static void main(String[] args) {
        // Setup must finish before any option runs, since every batch calls Map on this mapper and
        // builds inference from its graphs.
        mapper.loadROSInteract();
        mapper.setupdb("root", "");
        mapper.setSimMetrics(WN_METRICS.LIN);

        option1();
        option2();
        option3();
    }
    
    public static void option1(){
    	FileWriter fw = new FileWriter();
             
        String fileName="";     
        StringBuilder countInference = new StringBuilder("");        
        StringBuilder result = new StringBuilder("");

        // Parallel arrays: index i pairs source sGraphIds[i] with target tGraphIds[i], so both
        // must keep the same length; for i=0, source 644 is mapped onto target 1174.
        int[] sGraphIds = {644, 50, 808, 166, 394, 844, 951, 389, 998, 683};
        int[] tGraphIds = {1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183};
        // Only abstract content is used on both sides of each mapping in this batch.
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT};
        // Each pair is fully mapped, inferred and saved before the next Map call replaces the
        // mapper's state.
        for(int i=0; i<sGraphIds.length; i++){
        	map = mapper.Map(sGraphIds[i], rhetCatS, tGraphIds[i], rhetCatT);
            result.append(map.getMetrics()).append("\n");
            System.out.println(map.getMetrics());
            // Created after Map so that it takes the source and target graphs the mapper holds for
            // this pair; the inference is then derived from this pair's mapping.
            ROSInference inference = new ROSInference(mapper.getG1(),mapper.getG2()); 
            InferredTriples inferredTriples = inference.getInference(map);
            for (ROSTriple t : inferredTriples.getInferredTriples()) {
                System.out.println(t.showTriple());
            }    
            // After printing, the pair's count is appended as a CSV row of target id, source id
            // and inferred-triple count, for example 1174,644,N for the first pair.
            System.out.println(inferredTriples.toJson());
            
            //store count of inferred triples
            countInference.append(tGraphIds[i]).append(",").append(sGraphIds[i]).append(",").append(inferredTriples.getInferredTriples().size()).append("\n");
	
            //store the mapping
            fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Mapping_AbsAbs_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
            // File names put the target id before the source id, so the first pair writes
            // Mapping_AbsAbs_1174_644.json and then Inference_AbsAbs_1174_644.json.
            fw.writeToFile(fileName, map.getMapInJSON());

            //store the inference
            fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_AbsAbs_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
            fw.writeToFile(fileName, inferredTriples.toJson());
        }
        
        //store inference count
        fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_Count.csv";
        // The count CSV is written once, after all ten pairs, so it holds one row per pair and no
        // header.
        fw.writeToFile(fileName, countInference.toString());        

        // Empties the collected metrics text once the batch is done.
        result.setLength(0);
    }
    
    /**
     * Same flow as option1, but both sides use abstract and background content and the output
     * names carry the AbsBgAbsBg tag.
     */
    public static void option2(){
    	FileWriter fw = new FileWriter();
             
        String fileName="";     
        StringBuilder countInference = new StringBuilder("");        
        StringBuilder result = new StringBuilder("");

        // The sources differ from option1 but the ten targets are the same; for i=0, source 1173
        // is mapped onto target 1174.
        int[] sGraphIds = {1173, 889, 1100, 251, 1103, 834, 215, 1108, 278, 1105};
        int[] tGraphIds = {1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183};
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND};
        for(int i=0; i<sGraphIds.length; i++){
        	map = mapper.Map(sGraphIds[i], rhetCatS, tGraphIds[i], rhetCatT);
            result.append(map.getMetrics()).append("\n");
            System.out.println(map.getMetrics());
            ROSInference inference = new ROSInference(mapper.getG1(),mapper.getG2()); 
            InferredTriples inferredTriples = inference.getInference(map);
            for (ROSTriple t : inferredTriples.getInferredTriples()) {
                System.out.println(t.showTriple());
            }    
            System.out.println(inferredTriples.toJson());
            
            //store count of inferred triples
            countInference.append(tGraphIds[i]).append(",").append(sGraphIds[i]).append(",").append(inferredTriples.getInferredTriples().size()).append("\n");
	
            //store the mapping
            fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Mapping_AbsBgAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
            fw.writeToFile(fileName, map.getMapInJSON());

            //store the inference
            fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_AbsBgAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
            fw.writeToFile(fileName, inferredTriples.toJson());
        }
        
        //store inference count
        fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment2\\Inference_Count.csv";
        fw.writeToFile(fileName, countInference.toString());        

        result.setLength(0);
    }
    
    /**
     * Same flow again, with the source using abstract and approach content and the target
     * abstract and background; output names carry the AbsAppAbsBg tag.
     */
    public static void option3(){
    	FileWriter fw = new FileWriter();
             
        String fileName="";     
        StringBuilder countInference = new StringBuilder("");        
        StringBuilder result = new StringBuilder("");

        // Source ids may repeat: 1161 and 1036 each appear twice, each time against a different
        // target, so every pair still gets its own files.
        int[] sGraphIds = {537, 1161, 1156, 900, 1036, 1161, 839, 1152, 1058, 1036};
        int[] tGraphIds = {1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183};
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.APPROACH};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND};
        for(int i=0; i<sGraphIds.length; i++){
        	map = mapper.Map(sGraphIds[i], rhetCatS, tGraphIds[i], rhetCatT);
            result.append(map.getMetrics()).append("\n");
            System.out.println(map.getMetrics());
            ROSInference inference = new ROSInference(mapper.getG1(),mapper.getG2()); 
            InferredTriples inferredTriples = inference.getInference(map);
            for (ROSTriple t : inferredTriples.getInferredTriples()) {
                System.out.println(t.showTriple());
            }    
            System.out.println(inferredTriples.toJson());
            
            //store count of inferred triples
            countInference.append(tGraphIds[i]).append(",").append(sGraphIds[i]).append(",").append(inferredTriples.getInferredTriples().size()).append("\n");
	
            //store the mapping
            fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Mapping_AbsAppAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
            fw.writeToFile(fileName, map.getMapInJSON());

            //store the inference
            fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\Inference_AbsAppAbsBg_"+tGraphIds[i]+"_"+sGraphIds[i]+".json";
            fw.writeToFile(fileName, inferredTriples.toJson());
        }
        
        //store inference count
        fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment3\\Inference_Count.csv";
        fw.writeToFile(fileName, countInference.toString());        

        result.setLength(0);
    }
}
