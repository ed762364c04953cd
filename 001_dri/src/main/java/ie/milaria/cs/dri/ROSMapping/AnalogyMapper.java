/*
 * Builds the best structural mapping between a source and a target ROS graph and stores the
 * result. Graphs are loaded through a shared native ROSInteract, optionally restricted to
 * rhetorical category values. generateMapping then scores node pairs by WordNet similarity, runs
 * GenerateMap's matcher, turns its core into a ROSMap, and writes the scores and word pairs to the
 * database. loadROSInteract or loadROSInteractUnix must run first, because every graph load passes
 * the static ros. setSimMetrics should come before mapping, since simMetrics goes straight to the
 * scorer. The graph fields and caches are static, so all instances share and overwrite them.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.WordNetSimilarity.DBConnection;
import ie.milaria.cs.dri.WordNetSimilarity.SimilarityCalculation;
import ie.milaria.cs.dri.WordNetSimilarity.SimilarityDatabase;
import ie.milaria.cs.dri.interactROS.ROSInteract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Map source graph to the target graph using real structure mapping algorithm.
 * It user rhetorical category to extract relevant concept from source and target graph.
 * Provides source and target map along with similarity scores for all possible combination.
 */

public class AnalogyMapper {
    // Graph generator instances
    private static ROSInteract ros;
    /**
     * Static, so every instance sees the graphs from the most recent Map call; getG1 and getG2
     * read these shared values.
     */
    private static ROSGraph G1, G2;
    private WN_METRICS simMetrics;

    // Generate mapping instances
    public GenerateMap generateMap;
    /**
     * Set to null when a Map call fails, so a failed call never returns an earlier result.
     */
    public ROSMap bestMap;

    // cached ROS groups
    private static ROSGraph[] inMemoryGraph;
    /**
     * Keys are slots in inMemoryGraph: source ids take 0 to n-1 and target ids continue from n, so
     * the two maps never share a key.
     */
    private static Map<Integer, Integer> mapSGid;
    private static Map<Integer, Integer> mapTGid;

    // Getter
    public ROSGraph getG1() {
        return this.G1;
    }

    public ROSGraph getG2() {
        return this.G2;
    }

    public ROSGraph[] getInMemoryGraph() {
        return this.inMemoryGraph;
    }

    public Map<Integer, Integer> getSmap() {
        return this.mapSGid;
    }

    public Map<Integer, Integer> getTmap() {
        return this.mapTGid;
    }

    /**
     * Use this function for static mapping
     * @param sourceGraphId - Source graph id
     * @param targetGraphId - Target graph id
     */

    public ROSMap Map(int sourceGraphId, int targetGraphId) {
        long graphLoadTime = System.currentTimeMillis();
        try {
            // Both graphs load here with no category filter.
            G1 = new ROSGraph(sourceGraphId, ros);
            G2 = new ROSGraph(targetGraphId, ros);
            graphLoadTime = System.currentTimeMillis() - graphLoadTime;
            bestMap = generateMapping(G1, G2);
        } catch (Exception e) {
            // Load, scoring and database failures are printed, without a trailing newline, and
            // the method returns null.
            System.err.print("Error " + e.getMessage());
            bestMap = null;
        }
        return bestMap;
    }

    /**
     * Use this function for rhetorical map with single category selection
     * @param sourceGraphId - Source graph id
     * @param targetGraphId - Target graph id
     * @param sourceCat - Source rhetorical category (Protasis | Apodosis | Simile | Neither)
     * @param targetCat - Target rhetorical category (Protasis | Apodosis | Simile | Neither)
     */

    public ROSMap Map(int sourceGraphId, RHETORICAL_CATEGORY sourceCat, int targetGraphId, RHETORICAL_CATEGORY targetCat) {
        // A single category is wrapped in a one-element array, so the same ROSGraph constructor
        // serves both category overloads.
        int[] sCat = {sourceCat.getValue()};
        int[] tCat = {targetCat.getValue()};
        long graphLoadTime = System.currentTimeMillis();
        try {
            G1 = new ROSGraph(sourceGraphId, ros, sCat);
            G2 = new ROSGraph(targetGraphId, ros, tCat);
            graphLoadTime = System.currentTimeMillis() - graphLoadTime;
            bestMap = generateMapping(G1, G2);
        } catch (Exception e) {
            System.err.print("Error " + e.getMessage());
            bestMap = null;
        }
        return bestMap;
    }

    /**
     * Use this function for rhetorical map with more than one category selection
     * @param sourceGraphId - Source graph id
     * @param targetGraphId - Target graph id
     * @param sourceCat - Source rhetorical category (Protasis | Apodosis | Simile | Neither | All)
     * @param targetCat - Target rhetorical category (Protasis | Apodosis | Simile | Neither | All)
     */

    public ROSMap Map(int sourceGraphId, RHETORICAL_CATEGORY[] sourceCat, int targetGraphId, RHETORICAL_CATEGORY[] targetCat) {
        // Category enums are reduced to their int values, and the input order is kept.
        int[] sCat = new int[sourceCat.length];
        for (int i = 0; i < sourceCat.length; i++) {
            sCat[i] = sourceCat[i].getValue();
        }
        int[] tCat = new int[targetCat.length];
        for (int i = 0; i < targetCat.length; i++) {
            tCat[i] = targetCat[i].getValue();
        }
        long graphLoadTime = System.currentTimeMillis();
        try {
            G1 = new ROSGraph(sourceGraphId, ros, sCat);
            G2 = new ROSGraph(targetGraphId, ros, tCat);
            graphLoadTime = System.currentTimeMillis() - graphLoadTime;
            bestMap = generateMapping(G1, G2);
        } catch (Exception e) {
            System.err.print("Error " + e.getMessage());
            bestMap = null;
        }
        return bestMap;
    }

    public ROSMap generateMapping(ROSGraph G1, ROSGraph G2) {
        // The connection opens before scoring, and the finally block always closes it, even when
        // scoring or writing throws.
        DBConnection.connect();
        SimilarityCalculation scNew = new SimilarityCalculation(G1, G2);
        long simTime, DBwriteTime, matchingTime;

        generateMap = new GenerateMap(G1, G2);

        try {
            simTime = System.currentTimeMillis();
            // The similarity scores and the source and target maps, all from the same
            // SimilarityCalculation, are given to generateMap before match runs.
            generateMap.setSimilarityScore(scNew.initWNSimScore(true, simMetrics));
            simTime = System.currentTimeMillis() - simTime;
            generateMap.setSourceMap(scNew.getSourceMap());
            generateMap.setTargetMap(scNew.getTargetMap());
            matchingTime = System.currentTimeMillis();
            generateMap.match(-1L, -1L);
            matchingTime = System.currentTimeMillis() - matchingTime;
            // The best mapping is read from GenerateMap's first core after matching.
            bestMap = generateMap.toROSMap(generateMap.getCore1());
            DBwriteTime = System.currentTimeMillis();
            // Scores are written before the mapping strings, and both writes happen while the
            // connection is still open.
            scNew.writeToDatabase();
            scNew.writeMappings(prepareSimpleMap(bestMap, G1, G2), G1.getGraphId(), G2.getGraphId());
            DBwriteTime = System.currentTimeMillis() - DBwriteTime;
        } finally {
            // Finalization and a garbage-collection request run after every mapping, whether it
            // succeeded or not, before the connection closes.
            System.runFinalization();
            System.gc();
            DBConnection.close();
        }
        return bestMap;
    }

    /**
     * Loads the Windows native library GenerateROS.dll and the ROSInteract.properties file from
     * the working directory. System.load needs an absolute path, which user.dir supplies, and it
     * throws UnsatisfiedLinkError if the library cannot be loaded.
     */
    public void loadROSInteract() {
        String userDir = System.getProperty("user.dir");
        System.load(userDir + System.getProperty("file.separator") + "GenerateROS.dll");
        ros = new ROSInteract(userDir + System.getProperty("file.separator") + "ROSInteract.properties");
    }

    /**
     * Unix counterpart that loads GenerateROS.so; either loader replaces the static ros for all
     * instances.
     */
    public void loadROSInteractUnix() {
        String userDir = System.getProperty("user.dir");
        System.load(userDir + System.getProperty("file.separator") + "GenerateROS.so");
        ros = new ROSInteract(userDir + System.getProperty("file.separator") + "ROSInteract.properties");
    }

    /**
     * Use this function to load and catch all the possible combination for source and target group.
     * Instead of loading same group multiple time for mapping, this function will reduce the IO and ROS generation time
     * @param sourceGraphIds - int[] array source graph Ids
     * @param sourceCats - rhetorical categories (Protasis | Apodosis | Simile | Neither | All) for source ROS group
     * @param targetGraphIds - int[] array target graph Ids
     * @param targetCats- rhetorical categories (Protasis | Apodosis | Simile | Neither | All) for target ROS group
     */

    public void loadInMemoryGraph(int[] sourceGraphIds, RHETORICAL_CATEGORY[] sourceCats,
                                  int[] targetGraphIds, RHETORICAL_CATEGORY[] targetCats) {
        // Setting up two temp map for load source and target ROSGroups
        mapSGid = new HashMap<>();
        mapTGid = new HashMap<>();

        // Loads every source graph with the source categories and every target graph with the
        // target categories into one array indexed by slot. When both category sets match, a
        // target id already listed as a source reuses that source's ROSGraph object instead of
        // loading it again. A graph that fails to load is reported, its slot stays null, and the
        // remaining graphs still load.
        int[] sCat = new int[sourceCats.length];
        for (int i = 0; i < sourceCats.length; i++) {
            sCat[i] = sourceCats[i].getValue();
        }

        int[] tCat = new int[targetCats.length];
        for (int i = 0; i < targetCats.length; i++) {
            tCat[i] = targetCats[i].getValue();
        }

        // Single group
        if (compare(sCat, tCat)) {

            // Add source Ids
            int curPos = 0;
            // Sources {10, 11} and targets {11, 12} give slots 0→10, 1→11, 2→11 and 3→12.
            for (int s : sourceGraphIds) {
                mapSGid.put(curPos, s);
                curPos++;
            }

            // Add target Ids
            for (int t : targetGraphIds) {
                mapTGid.put(curPos, t);
                curPos++;
            }


            // Initializing loading
            inMemoryGraph = new ROSGraph[mapSGid.size() + mapTGid.size()];
            for (Map.Entry<Integer, Integer> entry : mapSGid.entrySet()) {
                try {
                    inMemoryGraph[entry.getKey()] = new ROSGraph(entry.getValue(), ros, sCat);
                } catch (Exception e) {
                    System.err.println("Problem loading Graph Id: " + entry.getValue());
                }
            }
            for (Map.Entry<Integer, Integer> entry : mapTGid.entrySet()) {
                try {
                    boolean loaded = false;
                    int foundAt = -1;
                    // Linear search of the source map for an equal id; in the example above, slot
                    // 2 finds slot 1 and shares its graph, while slot 3 loads id 12 fresh.
                    for (Map.Entry<Integer, Integer> sEntry : mapSGid.entrySet()) {
                        if (Objects.equals(sEntry.getValue(), entry.getValue())) {
                            foundAt = sEntry.getKey();
                            loaded = true;
                            break;
                        }
                    }
                    if (loaded) {
                        // Both slots now hold the same object, so nodes added to one slot's graph
                        // also show in the other.
                        inMemoryGraph[entry.getKey()] = inMemoryGraph[foundAt];
                    } else {
                        inMemoryGraph[entry.getKey()] = new ROSGraph(entry.getValue(), ros, tCat);
                    }
                } catch (Exception e) {
                    System.err.println("Problem loading Graph Id: " + entry.getValue());
                }
            }
        } else {
            // Add source Ids
            int curPos = 0;
            // With different category sets the same id yields a differently filtered graph, so no
            // slot is reused and every target loads fresh.
            for (int s : sourceGraphIds) {
                mapSGid.put(curPos, s);
                curPos++;
            }

            for (int t : targetGraphIds) {
                mapTGid.put(curPos, t);
                curPos++;
            }


            // Initializing loading
            inMemoryGraph = new ROSGraph[mapSGid.size() + mapTGid.size()];

            for (Map.Entry<Integer, Integer> entry : mapSGid.entrySet()) {
                try {
                    inMemoryGraph[entry.getKey()] = new ROSGraph(entry.getValue(), ros, sCat);
                } catch (Exception e) {
                    System.err.println("Problem loading Graph Id: " + entry.getValue());
                }
            }
            for (Map.Entry<Integer, Integer> entry : mapTGid.entrySet()) {
                try {
                    inMemoryGraph[entry.getKey()] = new ROSGraph(entry.getValue(), ros, tCat);
                } catch (Exception e) {
                    System.err.println("Problem loading Graph Id: " + entry.getValue());
                }
            }
        }
    }

    /**
     * Use this function to load and catch all the possible combination for source and target group.
     * Instead of loading same group multiple time for mapping, this function will reduce the IO and ROS generation time
     * @param sourceGraphIds - int[] array source graph Ids
     * @param targetGraphIds - int[] array target graph Ids
     */

    public void loadInMemoryGraph(int[] sourceGraphIds, int[] targetGraphIds) {
        // Setting up two temp map for load source and target ROSGroups
        mapSGid = new HashMap<>();
        mapTGid = new HashMap<>();

        // Add source Ids
        int curPos = 0;
        // Uses the same slot layout as the category version, but graphs load unfiltered, so a
        // target id equal to a source id always shares that source's graph.
        for (int s : sourceGraphIds) {
            mapSGid.put(curPos, s);
            curPos++;
        }

        // Add target Ids
        for (int t : targetGraphIds) {
            mapTGid.put(curPos, t);
            curPos++;
        }


        // Initializing loading
        inMemoryGraph = new ROSGraph[mapSGid.size() + mapTGid.size()];
        for (Map.Entry<Integer, Integer> entry : mapSGid.entrySet()) {
            try {
                inMemoryGraph[entry.getKey()] = new ROSGraph(entry.getValue(), ros);
            } catch (Exception e) {
                System.err.println("Problem loading Graph Id: " + entry.getValue());
            }
        }
        for (Map.Entry<Integer, Integer> entry : mapTGid.entrySet()) {
            try {
                boolean loaded = false;
                int foundAt = -1;
                for (Map.Entry<Integer, Integer> sEntry : mapSGid.entrySet()) {
                    if (Objects.equals(sEntry.getValue(), entry.getValue())) {
                        foundAt = sEntry.getKey();
                        loaded = true;
                        break;
                    }
                }
                if (loaded) {
                    inMemoryGraph[entry.getKey()] = inMemoryGraph[foundAt];
                } else {
                    inMemoryGraph[entry.getKey()] = new ROSGraph(entry.getValue(), ros);
                }
            } catch (Exception e) {
                System.err.println("Problem loading Graph Id: " + entry.getValue());
            }
        }
    }

    /**
     * Set WordNet similarity metrics.
     * @param simMetrics - WordNet metrics
     */

    public void setSimMetrics(WN_METRICS simMetrics) {
        this.simMetrics = simMetrics;
    }

    /**
     * Checks if two int[] are same or not
     * @param sCat - source rhetorical category
     * @param tCat - target rhetorical category
     */

    public boolean compare(int[] sCat, int[] tCat) {
        // Returns true when both arrays have the same length and every source value appears
        // somewhere in the target. Order is ignored, so {1, 2} and {2, 1} match, while {1} and {1,
        // 2} fail on length.
        if (sCat.length != tCat.length) {
            return false;
        }
        for (int i = 0; i < sCat.length; i++) {
            boolean found = false;
            for (int j = 0; j < tCat.length; j++) {
                if (sCat[i] == tCat[j]) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Initializes database for the first time storage
     * @param userName - database username
     * @param pwd - database password
     */

    public void setupdb(String userName, String pwd) {
        // Creates the SimilarityScore database on the local host with the given credentials.
        SimilarityDatabase db = new SimilarityDatabase();
        db.setupNewDatabase("localhost", "SimilarityScore", userName, pwd);
    }

    /**
     * Get most frequent mapping terms for a given POS tag
     * @param nodeType - POS tag (noun | verb)
     * @param limit - limit
     */

    public void showFrequetMappingTerms(String nodeType, int limit) {
        SimilarityDatabase db = new SimilarityDatabase();
        DBConnection.connect();
        db.connectToDB();
        // Prints one line for each entry that getMappingFrequency returns for the given tag and
        // limit.
        for (String str : db.getMappingFrequency(nodeType, limit))
            System.out.println(str);
        DBConnection.close();
    }

    /**
     * Encodes each mapped pair as source word, target word and POS joined by double underscores,
     * so heart mapped to pump as nouns gives "heart__pump__Noun". Only the source node's label is
     * checked: "noun" in any case gives Noun, and every other label gives Verb.
     */
    private ArrayList<String> prepareSimpleMap(ROSMap bm, ROSGraph G1, ROSGraph G2) {
        ArrayList<String> simpleMap = new ArrayList<>();
        for (ROSNodePair p : bm.getMappingNodePairs()) {
            // Create pairing S__T__POS
            if (G1.getNodeById(p.getSourceNodeId()).getLabel().equalsIgnoreCase("noun")) {
                String s = G1.getNodeById(p.getSourceNodeId()).getWord() + "__" +
                        G2.getNodeById(p.getTargetNodeId()).getWord() + "__" + "Noun";
                simpleMap.add(s);
            } else {
                String s = G1.getNodeById(p.getSourceNodeId()).getWord() + "__" +
                        G2.getNodeById(p.getTargetNodeId()).getWord() + "__" + "Verb";
                simpleMap.add(s);
            }
        }
        return simpleMap;
    }
}
