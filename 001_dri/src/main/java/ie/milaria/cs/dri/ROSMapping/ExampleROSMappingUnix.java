package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.ROSInference.ROSInference;
import ie.milaria.cs.dri.utility.FileWriter;

/**
 * Runnable driver that maps source graphs onto target graphs with the shared static mapper and
 * writes per-target metric files or prints inferred triples.
 */
public class ExampleROSMappingUnix {
    static String indicators = "";
    static ROSMap map = new ROSMap();
    static AnalogyMapper mapper = new AnalogyMapper();

    public static void main(String[] args) {
        // Loading the interaction data and setting up the db must come before any Map call, since
        // every option reads graphs through this mapper.
        mapper.loadROSInteractUnix();
        //1) Connect to default mysql db (root user without password)
        // You can enter your username and password to connect to your own db
        // with change the next line of code to mapper.setupdb("user","password");
        mapper.setupdb("root", "");
        // 2) Set metrics for similarity score
        mapper.setSimMetrics(WN_METRICS.LIN);
        // 3) Generate Mapping and get best map
        option1();
    }

    /**
     * Maps every source id 1..1183 against each target id 1174..1183 with abstract-only
     * categories, so each target is also mapped against itself.
     */
    public static void option1() {
        String userDir = System.getProperty("user.dir");
        // 1) For first experiment
        int sGraphIds[] = new int[1183];
        // Ids start at 1, so index i holds id i + 1; for example index 0 is graph 1 and index 1182
        // is graph 1183.
        for (int i = 0; i < 1183; i++) {
            sGraphIds[i] = i + 1;
        }
        int[] tGraphIds = { 1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183 };

        StringBuilder result = new StringBuilder("");
        // 2) You can experiment here with all combination of categories
        RHETORICAL_CATEGORY[] rhetCatS = { RHETORICAL_CATEGORY.ABSTRACT };
        RHETORICAL_CATEGORY[] rhetCatT = { RHETORICAL_CATEGORY.ABSTRACT };
        // 3) Mapping Process, this may take time depending upon your PC configuration
        for (int j : tGraphIds) {
            // 1183 sources times 10 targets gives 11830 Map calls, one per source-target pair.
            for (int i : sGraphIds) {
                // 4) Map={Source1,Source2,...,Target} {Category of Source}->{Category of Target}
                map = mapper.Map(i, rhetCatS, j, rhetCatT);
                // 5) Write metrics in csv file
                result.append(map.getMetrics()).append("\n");
                System.out.println(map.getMetrics());
            }
            // 6) Write the result to file in given location with given target id
            String fileName = userDir + "//DRInventorEvaluationCASA//Experiment1//AbsAbs" + j + ".csv";
            // One file per target id, for example AbsAbs1174.csv; the builder is cleared
            // afterwards so rows of one target never leak into the next file.
            FileWriter fw = new FileWriter();
            fw.writeToFile(fileName, result.toString());
            result.setLength(0);
        }
    }

    /**
     * Loads all graphs into memory once and then maps from that cache, so no graph is reloaded per
     * pair; sources stop at 1173 and so never include a target id.
     */
    public static void option2() {
        String userDir = System.getProperty("user.dir");
        // 1) For Second experiment
        int sGraphIds[] = new int[1173];
        for (int i = 0; i < 1173; i++) {
            sGraphIds[i] = i + 1;
        }
        int[] tGraphIds = { 1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183 };
        StringBuilder result = new StringBuilder("");
        // 2) You can experiment here with all combination of categories
        RHETORICAL_CATEGORY[] rhetCatS = { RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND };
        RHETORICAL_CATEGORY[] rhetCatT = { RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND };
        mapper.loadInMemoryGraph(sGraphIds, rhetCatS, tGraphIds, rhetCatT);
        ROSGraph g1 = null;
        ROSGraph g2 = null;
        for (Integer entry : mapper.getTmap().keySet()) {
            // The header comes from the static map as it stands before this pair's mapping, so it
            // is written once at the top of each target's file.
            result.append(map.getMetricsHeader()).append("\n");
            // A failure on one target is printed and skipped, so the remaining targets are still
            // processed; that target's file is then not written.
            try {
                g2 = mapper.getInMemoryGraph()[entry];
                for (Integer sentry : mapper.getSmap().keySet()) {
                    g1 = mapper.getInMemoryGraph()[sentry];
                    // 3) Mapping, this may take time depending upon your PC configuration
                    map = mapper.generateMapping(g1, g2);
                    // 4) Metrics
                    result.append(map.getMetrics()).append("\n");
                    System.out.println(map.getMetrics() + "\n");
                    g1 = null;
                }
                // 5) Write the result to file in given location with given target id
                String fileName = userDir + "//DRInventorEvaluationCASA//Experiment1//AbsBgAbsBg" + g2.getGraphId()
                        + ".csv";
                FileWriter fw = new FileWriter();
                fw.writeToFile(fileName, result.toString());
                g2 = null;
                result.setLength(0);
            } catch (Exception e) {
                System.out.println("There is a problem mapping graph:: " + entry);
                result.setLength(0);
            }
        }
    }

    /**
     * Maps one source graph onto one target graph and derives inferred triples from the resulting
     * map.
     */
    public static void generateInference() {
        // 1) Define source-target graph
        int[] sGraphIds = { 958 };
        int[] tGraphIds = { 959 };
        // 2) Define Rhet Categories
        RHETORICAL_CATEGORY[] rhetCatS = { RHETORICAL_CATEGORY.ABSTRACT, RHETORICAL_CATEGORY.BACKGROUND };
        RHETORICAL_CATEGORY[] rhetCatT = { RHETORICAL_CATEGORY.ABSTRACT };
        for (int i : sGraphIds) {
            for (int j : tGraphIds) {
                // 3) Generate mapping of source target graph
                map = mapper.Map(i, rhetCatS, j, rhetCatT);
                System.out.println(map.getMetrics());
                // 4) Call the inference constructor
                ROSInference inference = new ROSInference(mapper.getG1(), mapper.getG2());
                // 5) Call the get inference method to get inferred triples
                InferredTriples inferredTriples = inference.getInference(map);
                // 6) Display Triples one be one
                for (ROSTriple t : inferredTriples.getInferredTriples()) {
                    System.out.println(t.showTriple());
                }
                // 7) Convert Inferred Triples in Json format
                System.out.println(inferredTriples.toJson());
            }
        }
    }
}
