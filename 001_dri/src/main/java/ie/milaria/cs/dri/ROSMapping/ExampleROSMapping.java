/*
 * Holds alternative ways of running analogy mapping, of which main calls only generateInference
 * after configuring the shared mapper. option1 maps each pair with Map and writes one CSV per
 * target. option2 preloads graphs and uses generateMapping, like the CASAExperiment classes.
 * generateInference maps a single pair and prints the inferred triples without writing any files.
 * All of them reuse the static mapper and overwrite the static map.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.ROSInference.ROSInference;
import ie.milaria.cs.dri.utility.FileWriter;

public class ExampleROSMapping {
	static String indicators = "";
    static ROSMap map = new ROSMap();
    static AnalogyMapper mapper = new AnalogyMapper();
    
    public static void main(String[] args) {
        // Interaction data, database login and metric must be set before any mapping method runs
        // on this shared mapper.
        mapper.loadROSInteract();
        mapper.setupdb("root", "");
        mapper.setSimMetrics(WN_METRICS.LIN);

        generateInference();
    }
    
    /**
     * Maps every source id from 1 to 1183 onto each of ten targets with Map, which handles each
     * pair itself, and writes one CSV of metrics rows per target without a header. The id range
     * includes the targets themselves, so 1174 is also mapped onto itself.
     */
    public static void option1(){  	
    	int[] sGraphIds = new int [1183]; 
        for(int i=0; i<1183; i++){
        	sGraphIds[i] = i+1;
        }
        int[] tGraphIds = {1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
        StringBuilder result = new StringBuilder("");         
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT}; 
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT};
        // The outer loop runs over targets, so each target's rows are gathered and flushed before
        // the next; setLength(0) after the write keeps the files separate.
        for(int j : tGraphIds){
	        for(int i : sGraphIds){
	        	map = mapper.Map(i, rhetCatS, j, rhetCatT);
	            result.append(map.getMetrics()).append("\n");
	            System.out.println(map.getMetrics());
	        }
	        // Named by target id only, for example 1174.csv.
	        String fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment2\\"+j+".csv";
	        FileWriter fw = new FileWriter();
	        fw.writeToFile(fileName, result.toString());
	        result.setLength(0);
        }
    }
    
    /**
     * Same in-memory flow as CASAExperiment2: abstract and background content on both sides and
     * one CSV with a header per target, but written under a fixed Windows path and named only by
     * the target id.
     */
    public static void option2(){
        int[] sGraphIds = new int [1173]; 
        for(int i=0; i<1173; i++){
        	sGraphIds[i] = i+1;
        }
        int[] tGraphIds = {1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
        
        StringBuilder result = new StringBuilder("");
 
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND}; 
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND}; 
        
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        ROSGraph G1=null;
        ROSGraph G2=null;

      
        for(Integer entry : mapper.getTmap().keySet()) {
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
                
                String fileName ="C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment2\\"+G2.getGraphId()+".csv";
                FileWriter fw = new FileWriter();
                fw.writeToFile(fileName, result.toString());
                             
                G2 = null;
                result.setLength(0);
            }
        catch (Exception e) {
               // On failure the target's partial rows are dropped and no file is written for it.
               System.out.println("There is a problem mapping graph::" + " " + entry );
               result.setLength(0);
           }
           
        }
    }
    
    /**
     * Maps source 958 onto target 959, with the source over abstract and background content and
     * the target over abstract only. It then prints the metrics, each inferred triple and the
     * inference JSON, and writes nothing to disk.
     */
    public static void generateInference(){
    	int[] sGraphIds = {958};
    	int[] tGraphIds = {959};
    	
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT,RHETORICAL_CATEGORY.BACKGROUND}; 
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT}; 
    	for(int i : sGraphIds){
    		for(int j : tGraphIds){
    			map = mapper.Map(i, rhetCatS, j, rhetCatT);
                System.out.println(map.getMetrics());
                // Built after Map so that it uses the graphs the mapper holds for this pair.
                ROSInference inference = new ROSInference(mapper.getG1(),mapper.getG2()); 
                InferredTriples inferredTriples = inference.getInference(map);
                for (ROSTriple t : inferredTriples.getInferredTriples()) {
                    System.out.println(t.showTriple());
                }    
                System.out.println(inferredTriples.toJson());
    		}    		
    	}    	
    }
  
}
