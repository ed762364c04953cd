/*
 * Batch experiments that preload many ROS graphs through a shared AnalogyMapper, map every source
 * graph onto each target graph, and write one CSV of metric rows per target. main loads the native
 * ROS interface, sets up the database with fixed credentials, selects the LIN metric and runs
 * Experiment2. The static map and mapper are shared by all experiment methods, and map is read for
 * its header before any mapping in a run replaces it.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.ROSInference.ROSInference;
import ie.milaria.cs.dri.WordNetSimilarity.DBConnection;
import ie.milaria.cs.dri.utility.FileWriter;

import java.util.Map;

public class CASAExperiment {
    static String indicators ="";
    /**
     * Starts as an empty ROSMap so getMetricsHeader can be called before the first mapping exists.
     */
    static ROSMap map = new ROSMap();
    /**
     * Its loaded graphs and position maps are static, so each experiment's loadInMemoryGraph
     * replaces the previous batch.
     */
    static AnalogyMapper mapper = new AnalogyMapper();

    public static void main ( String args[] )
    {
        // ros must be loaded before graphs are built, and the metric set before generateMapping
        // reads it.
        mapper.loadROSInteract();
        mapper.setupdb("root", "");
        mapper.setSimMetrics(WN_METRICS.LIN);
        Experiment2();
    }
    
    public static void option1()
    {
        int[] sGraphIds = {28}; 
        int[] tGraphIds = {18};
        
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT};
        
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        
        String result = "";
        ROSGraph G1 = null, G2 = null;
        ROSGraph[] inMemoryGraph = mapper.getInMemoryGraph();
        
        for(Map.Entry<Integer, Integer> entry : mapper.getTmap().entrySet())
        {
            // The result text restarts with the header for every target graph.
            result = map.getMetricsHeader() + "\n";
            try
            {
                G2 = inMemoryGraph[entry.getKey()];

                for(Map.Entry<Integer, Integer> sentry : mapper.getSmap().entrySet())
                {
                    G1 = inMemoryGraph[sentry.getKey()];
                     
                    map = mapper.generateMapping(G1,G2);

                    System.out.println(map.getMappingPairsInCSVVerbos(G1, G2));
                    result = result + map.getMetrics() + "\n";
                    // Inference uses the mapping just produced for this source and target pair.
                    ROSInference inf  = new ROSInference (G1, G2);
                    for(ROSTriple t:inf.getInference(map).getInferredTriples())
                    {
                         System.out.println(t.showTriple());
                    }
                    
                }
                // One file per target, named after the target graph id.
                String fileName = "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment1\\" + G2.getGraphId() + ".csv";
                FileWriter fw  = new FileWriter();
                fw.writeToFile(fileName, result);
                System.out.println(result);
                result = "";
            }catch(Exception e)
            {
                System.out.println("There is a problem mapping graph:: " + e.getMessage() + entry.getValue());
            }
        }
    }
    
    public static void Experiment1()
    {
        DBConnection.connect();
        
        int[] sGraphIds = new int[1173]; 
        // Each listed id gets its own position and its own pass over all sources.
        int[] tGraphIds = {1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
        
        // Fills source ids 1 to 1173.
        for(int i = 0; i<1173; i++)
            sGraphIds[i] = i+1;
        
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT};
        
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        
        String result = "";
        ROSGraph G1 = null, G2 = null;
        ROSGraph[] inMemoryGraph = mapper.getInMemoryGraph();
        
        for(Map.Entry<Integer, Integer> entry : mapper.getTmap().entrySet())
        {
            result = map.getMetricsHeader() + "\n";

            {
                G2 = inMemoryGraph[entry.getKey()];
                System.out.println("comparing" + G2.getGraphId());
                for(Map.Entry<Integer, Integer> sentry : mapper.getSmap().entrySet())
                {
                    G1 = inMemoryGraph[sentry.getKey()];

                    map = mapper.generateMapping(G1,G2);
                    result = result + map.getMetrics() + "\n";
                     
                    
                }
                 String fileName = "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment1\\" + G2.getGraphId() + ".csv";
               
                FileWriter fw  = new FileWriter();
                fw.writeToFile(fileName, result);
                result = "";
                
            }
        }
        DBConnection.close();
    }
            
    public static void Experiment2()
    {
        DBConnection.connect();
        
         String dir = System.getProperty("user.dir");
        
        int[] sGraphIds = new int[1173]; 
        // These target ids lie outside the source range 1 to 1173, so no target reuses a source
        // graph object even though the category sets match.
        int[] tGraphIds = {1174,1175,1176,1177,1178,1179,1180,1181,1182,1183};
        
        for(int i = 0; i<1173; i++)
            sGraphIds[i] = i+1;
        
        // Both sides use the same two categories, so compare returns true in loadInMemoryGraph.
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND,};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND};
        
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        
        // One builder is reused for all targets and cleared with setLength(0) after each file is
        // written or a target fails.
        StringBuilder result = new StringBuilder("");
        ROSGraph G1 = null, G2 = null;
        ROSGraph[] inMemoryGraph = mapper.getInMemoryGraph();
        
        for(Map.Entry<Integer, Integer> entry : mapper.getTmap().entrySet())
        {
            result.append(map.getMetricsHeader()).append("\n");
            try
            {
            
                G2 = inMemoryGraph[entry.getKey()];

                for(Map.Entry<Integer, Integer> sentry : mapper.getSmap().entrySet())
                {
                    G1 = inMemoryGraph[sentry.getKey()];
                    
                     map = mapper.generateMapping(G1,G2);
                     result.append(map.getMetrics()).append("\n");
                     // Clears only the local reference; the graph stays reachable through the
                     // in-memory array.
                     G1 = null;
                }
               String fileName = "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment2\\" + G2.getGraphId() + ".csv";
                FileWriter fw  = new FileWriter();
                fw.writeToFile(fileName, result.toString());
                G2 = null;
                result.setLength(0);
            }catch (Exception e)
            {
                System.out.println("There is a problem mapping graph:: " + e.getMessage() + entry.getValue());
                result.setLength(0);
            }
        }
        DBConnection.close();
    }

public static void Experiment3()
    {
        int[] sGraphIds = new int[957]; 
        int[] tGraphIds = {1879,1880,1881,1882,1883};
        
        // Fills source ids 958 to 1914.
        for(int i = 0; i<957; i++)
            sGraphIds[i] = i+958;
        
        // APPROACH is absent from the target categories, so compare returns false and every target
        // graph is built separately with its own categories.
        RHETORICAL_CATEGORY[] rhetCatS = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.APPROACH,};
        RHETORICAL_CATEGORY[] rhetCatT = {RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.CHALLENGE,};
        
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        
        String result = "";
        ROSGraph G1 = null, G2 = null;
        ROSGraph[] inMemoryGraph = mapper.getInMemoryGraph();
        
        for(Map.Entry<Integer, Integer> entry : mapper.getTmap().entrySet())
        {
            result = map.getMetricsHeader() + "\n";
            try
            {
                G2 = inMemoryGraph[entry.getKey()];

                for(Map.Entry<Integer, Integer> sentry : mapper.getSmap().entrySet())
                {
                    G1 = inMemoryGraph[sentry.getKey()];

                    
                     map = mapper.generateMapping(G1,G2);
                     result = result + map.getMetrics() + "\n";
                     
                    
                }
                // The name joins the id of the last source graph visited with the target id.
                String fileName = "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment3\\" 
                               + G1.getGraphId() + "_" + G2.getGraphId() +".csv";
                
                FileWriter fw  = new FileWriter();
                fw.writeToFile(fileName, result);
                result = "";
            }catch (Exception e)
            {
                // The failure message is printed together with the target graph id, and the loop
                // goes on to the next target.
                System.out.println("There is a problem mapping graph:: " + e.getMessage() + entry.getValue());
            }
        }
    }
    
}
