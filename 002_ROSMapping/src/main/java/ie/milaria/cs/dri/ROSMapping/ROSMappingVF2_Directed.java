/*
 * Finds a node mapping between two directed ROS graphs by seeding on every pair of nodes with
 * equal labels and growing each seed along out-edges and in-edges under degree-based feasibility
 * checks. The entry method ranks and sorts both graphs, fills the similarity matrix through
 * initSimScore, and then for each seed calls addNext and the recursive match. match asks
 * getCandidatePair for neighbour pairs and admits those that pass isFeasiblePair. Every step reads
 * and writes the shared partial mapping nodesInM, which is copied into matchContainer and then
 * cleared after each seed. getBestMatch finally picks the result, so initSimScore must run before
 * any matching.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.WordNetSimilarity.SimilarityCalculation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ROSMappingVF2_Directed {

    ROSGraph rosG1;
    ROSGraph rosG2;

    /**
     * Holds the mapping for the current seed; addNext only appends pairs whose source and target
     * are both still unused, which keeps the mapping one-to-one.
     */
    ArrayList<ROSMap> nodesInM = new ArrayList<>();
    ArrayList<ArrayList<ROSMap>> matchContainer = new ArrayList<>();
    ArrayList<ROSMap> bestMap = new ArrayList<>();

    /**
     * Translate node ids into row (G1) and column (G2) indexes of simMatrix; both maps are filled
     * in getGraphNodeIds iteration order.
     */
    Map<Long, Integer> sourceMap = new HashMap<>();
    Map<Long, Integer> targetMap = new HashMap<>();

    double[][] simMatrix;

    int nodeCountG1;
    int nodeCountG2;
    /**
     * Incremented on every getCandidatePair call and decremented after each recursive match
     * returns.
     */
    int depth = 0;
    private double mappingSimilarity = 0;

    /**
     * Feasibility Model For Graph Isomorphism Problem
     *
     * @param g1 The source graph
     * @param g2 The target graph
     */


    public ArrayList<ROSMap> ROSMappingVF2_Directed(ROSGraph g1, ROSGraph g2, boolean useSimilarity) {

        long start = System.currentTimeMillis();

        /* initialize the graphs */
        rosG1 = g1;
        rosG2 = g2;

        nodeCountG1 = rosG1.getGraphNodeCount();
        NodeRank nrk = new NodeRank();
        nrk.init(rosG1);
        nrk.compute();
        rosG1.sortNodeByRank();
        System.out.println("Processing... " + nodeCountG1 + " nodes.");


        nodeCountG2 = rosG2.getGraphNodeCount();
        NodeRank nrk2 = new NodeRank();
        nrk2.init(rosG2);
        nrk2.compute();
        rosG2.sortNodeByRank();
        System.out.println("Processing... " + nodeCountG2 + " nodes.");



        long mid = System.currentTimeMillis();

        initSimScore(useSimilarity);

        long afterSimScore = System.currentTimeMillis();


        // Every cross pair with case-insensitively equal labels becomes a seed, so a graph pair
        // with n and m nodes of the same label yields n*m seeds.
        for (long sNodeId : rosG1.getGraphNodeIds()) {
            for (long tNodeId : rosG2.getGraphNodeIds()) {
                if (rosG1.getNodeById(sNodeId).getLabel().equalsIgnoreCase(rosG2.getNodeById(tNodeId).getLabel())) {
                    addNext(sNodeId, tNodeId, simMatrix[sourceMap.get(sNodeId)][targetMap.get(tNodeId)]);
                    match(sNodeId, tNodeId, simMatrix[sourceMap.get(sNodeId)][targetMap.get(tNodeId)]);
                    // A seed that found no feasible neighbour leaves a single pair, and such
                    // mappings are not recorded.
                    if (nodesInM.size() > 1) {
                        addToMatchContainer(nodesInM, matchContainer);
                    }
                    // Clearing is required because match never removes pairs; without it, the
                    // pairs of one seed would block the nodes for the next seed.
                    resetData();
                }
            }
        }

        long end = System.currentTimeMillis();
        getBestMatch();

        System.out.println("\nInitialization of graph takes " + (mid - start) + " Millisconds");
        System.out.println("Wordnet Similarity Matrix takes " + (afterSimScore - mid) + " Millisconds");
        System.out.println("Matching takes " + (end - afterSimScore) + " Milliseconds");

        return bestMap;
    }


    /**
     * Depth-first and greedy: each admitted pair stays in nodesInM, so the first feasible
     * neighbour pair, in sorted candidate order, claims its nodes before siblings are tried, and
     * one seed produces exactly one mapping.
     */
    public void match(long node1, long node2, double simScore) {
        // The stop test counts pairs against the G2 node count only.
        if (areAllNodesMapped()) {
            System.out.println("All nodes in the source and target graphs are mapped");
        }
        else {
            ArrayList<ROSMap> candidatePairs = getCandidatePair(node1, node2);
            for (ROSMap pair : candidatePairs) {
                // Rechecks containment because candidates were listed before earlier siblings were
                // added, and because one pair can be listed twice when a node is both an
                // out-neighbour and an in-neighbour.
                if (!isPairContained(nodesInM, pair.getSourceNodeId(), pair.getTargetNodeId())
                        && isFeasiblePair(pair.getSourceNodeId(), pair.getTargetNodeId())) {
                    addNext(pair.getSourceNodeId(), pair.getTargetNodeId(), pair.getSimScore());
                    match(pair.getSourceNodeId(), pair.getTargetNodeId(), pair.getSimScore());
                    depth--;
                }
            }
        }

    }

    /**
     * Builds the cross product of unmapped out-neighbours, then of unmapped in-neighbours. For
     * example, 2 free out-neighbours in G1 and 3 in G2 give 6 out-pairs. Duplicates are not
     * removed.
     */
    public ArrayList<ROSMap> getCandidatePair(long sNode, long tNode) {

        depth++;
        ArrayList<ROSMap> candidatePair = new ArrayList<>();
        long[] sOutNode = rosG1.getOutNodeIds(sNode);
        long[] tOutNode = rosG2.getOutNodeIds(tNode);

        if (!(sOutNode.length == 0) && !(tOutNode.length == 0)) {
            for (long sId : sOutNode) {
                if (!isSourceContained(
                        nodesInM, sId)) {
                    for (long tId : tOutNode) {
                        if (!isTargetContained(
                                nodesInM, tId)) {
                            ROSMap curPair = new ROSMap();
                            curPair.setNodePair(sId, tId);
                            candidatePair.add(curPair);
                        }
                    }
                }
            }
        }

        long[] sInNode = rosG1.getInNodeIds(sNode);
        long[] tInNode = rosG2.getInNodeIds(tNode);
        if (!(sInNode.length == 0) && !(tInNode.length == 0)) {
            for (long sId : sInNode) {
                if (!isSourceContained(
                        nodesInM, sId)) {
                    for (long tId : tInNode) {
                        if (!isTargetContained(
                                nodesInM, tId)) {
                            ROSMap curPair = new ROSMap();
                            curPair.setNodePair(sId, tId);
                            candidatePair.add(curPair);
                        }
                    }
                }
            }
        }

        // Fills each pair's score from simMatrix and orders the list with
        // ROSMapSimScoreComparator, which decides the greedy order used by match.
        sortBySimScore(candidatePair);
        return candidatePair;
    }


    public void initSimScore(boolean useSimilarity) {

        // Cells not written below keep Java's default of 0, which covers every noun-verb pair and
        // nodes that are neither nouns nor verbs.
        simMatrix = new double[nodeCountG1][nodeCountG2];

        int index = 0;
        for (long sNodeId : rosG1.getGraphNodeIds()) {
            sourceMap.put(sNodeId, index);
            index++;
        }

        index = 0;
        for (long tNodeId : rosG2.getGraphNodeIds()) {
            targetMap.put(tNodeId, index);
            index++;
        }


        double simScore = 0;

        if (useSimilarity) {
            String subWord1;
            String subWord2;

            // Do WordNetSimilarity Comparison
            SimilarityCalculation sc = new SimilarityCalculation();

            // Only the last underscore-separated segment of each word is compared. For example,
            // "red_car" and "blue_car" both reduce to "car" and score 1 without any WordNet
            // lookup.
            for (ROSNode sNode : rosG1.getNounNodes()) {
                for (ROSNode tNode : rosG2.getNounNodes()) {
                    String[] subWords = sNode.getWord().split("_");
                    subWord1 = subWords[subWords.length - 1];
                    subWords = tNode.getWord().split("_");
                    subWord2 = subWords[subWords.length - 1];
                    if (subWord1.equalsIgnoreCase(subWord2))
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1;
                    else
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = sc.getWNSimilarity(subWord1, subWord2);
                }
            }

            // The same comparison is applied to verb pairs.
            for (ROSNode sNode : rosG1.getVerbNodes()) {
                for (ROSNode tNode : rosG2.getVerbNodes()) {
                    String[] subWords = sNode.getWord().split("_");
                    subWord1 = subWords[subWords.length - 1];
                    subWords = tNode.getWord().split("_");
                    subWord2 = subWords[subWords.length - 1];
                    if (subWord1.equalsIgnoreCase(subWord2))
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1;
                    else
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = sc.getWNSimilarity(subWord1, subWord2);
                }
            }
        } else {
            // Without similarity, every candidate scores 0 and ordering is left entirely to the
            // comparator.
            for (double[] row : simMatrix) {
                Arrays.fill(row, 0.0);
            }
        }
    }

    private void sortBySimScore(ArrayList<ROSMap> candidatePair) {

        for (ROSMap m : candidatePair) {
            m.setSimScore(simMatrix[sourceMap.get(m.getSourceNodeId())][targetMap.get(m.getTargetNodeId())]);
        }

        Collections.sort(candidatePair, new ROSMapSimScoreComparator());
    }

    /**
     * Requires equal labels plus VF2-style look-ahead: the source must have at least as many
     * out-neighbours and in-neighbours as the target, both in total and among still-unmapped ones.
     * For example, source out {a,b,c} with a mapped gives 2 free, and target out {x,y} with none
     * mapped gives 2 free, so the out-check passes.
     */
    public boolean isFeasiblePair(long sNode, long tNode) {
        int sOutCount = 0, sInCount = 0, tOutCount = 0, tInCount = 0;
        long[] sOutNode = rosG1.getOutNodeIds(sNode);
        long[] tOutNode = rosG2.getOutNodeIds(tNode);

        if (!rosG1.getNodeById(sNode).getLabel().equalsIgnoreCase(rosG2.getNodeById(tNode).getLabel())) {
            return false;
        }


        if (sOutNode.length < tOutNode.length) {
            return false;
        }


        for (long sId : sOutNode)
            if (!isSourceContained(nodesInM, sId)) {
                sOutCount++;
            }
        for (long tId : tOutNode)
            if (!isTargetContained(nodesInM, tId)) {
                tOutCount++;
            }


        long[] sInNode = rosG1.getInNodeIds(sNode);
        long[] tInNode = rosG2.getInNodeIds(tNode);

        if (!(sInNode.length >= tInNode.length)) {
            return false;
        }


        for (long sId : sInNode)
            if (!isSourceContained(nodesInM, sId)) {
                sInCount++;
            }
        for (long tId : tInNode)
            if (!isTargetContained(nodesInM, tId)) {
                tInCount++;
            }

        return (sOutCount >= tOutCount) && (sInCount >= tInCount);

    }

    /**
     * Linear scan, so membership tests cost O(size of mapping) each.
     */
    public boolean isSourceContained(final ArrayList<ROSMap> map, long sNodeId) {

        for (int i = 0; i < map.size(); i++) {
            if (map.get(i).getSourceNodeId() == sNodeId) {
                return true;
            }
        }

        return false;
    }

    public boolean isTargetContained(final ArrayList<ROSMap> map, long tNodeId) {

        for (int i = 0; i < map.size(); i++) {
            if (map.get(i).getTargetNodeId() == tNodeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if either endpoint is already used, not only when the exact pair is present.
     */
    public boolean isPairContained(final ArrayList<ROSMap> map, long sNodeId, long tNodeId) {

        return isSourceContained(map, sNodeId) || isTargetContained(map, tNodeId);
    }

    public boolean areAllNodesMapped() {
        return (nodesInM.size() == nodeCountG2);
    }

    public final void addNext(long sourceId, long targetId, double simScore) {
        if (!isPairContained(nodesInM, sourceId, targetId)) {
            ROSMap newPair = new ROSMap();
            newPair.setSourceNodeId(sourceId);
            newPair.setTargetNodeId(targetId);
            newPair.setSimScore(simScore);

            nodesInM.add(newPair);
        }
    }

    /**
     * Entries with source id -1 are skipped and excluded from the average. A mapping with no
     * counted entries divides 0 by 0 and prints NaN.
     */
    private void showAllMatchings() {
        System.out.println("Showing results" + matchContainer.size());
        for (ArrayList<ROSMap> cMap : matchContainer) {
            if (cMap.size() >= 0) {
                double totalSim = 0;
                double count = 0;
                System.out.print("\n" + cMap.size() + "\n");
                for (ROSMap rMap : cMap) {
                    if (rMap.getSourceNodeId() != -1) {
                        System.out.format("%-20s, %5d, %20s, %5d, %f\n",
                                rosG1.getNodeById(rMap.getSourceNodeId()).getWord(),
                                rMap.getSourceNodeId(),
                                rosG2.getNodeById(rMap.getTargetNodeId()).getWord(),
                                rMap.getTargetNodeId(),
                                rMap.getSimScore()
                        );
                        totalSim += rMap.getSimScore();
                        count++;
                    }
                }
                System.out.println("Average Similarity = " + totalSim / count);
            }
        }
    }

    /**
     * Keeps the largest mapping. Among mappings of equal size it keeps the higher average score,
     * and the strict comparison leaves the earliest one on exact ties. With no recorded mappings,
     * bestMap stays empty and mappingSimilarity stays 0.
     */
    private void getBestMatch() {
        System.out.println("Total Mappings: " + matchContainer.size() + "\n");

        double totalSim = 0;
        int largest = 0;


        for (ArrayList<ROSMap> cMap : matchContainer) {
            // The running total is reset per mapping, so each average covers only that mapping's
            // pairs.
            totalSim = 0;
            if (cMap.size() > largest) {
                largest = cMap.size();
                bestMap = cMap;
                for (ROSMap m : cMap) {
                    totalSim += m.getSimScore();
                }
                mappingSimilarity = totalSim / cMap.size();
            } else if (cMap.size() == largest) {
                for (ROSMap m : cMap) {
                    totalSim += m.getSimScore();
                }
                if (totalSim / cMap.size() > mappingSimilarity) {
                    bestMap = cMap;
                    mappingSimilarity = totalSim / cMap.size();
                }
            }
        }
    }

    public void showBestMatching() {
        if (bestMap == null) {
            getBestMatch();
        }
        System.out.println("Largest mapping size: " + bestMap.size() + " with average similarity score of " + mappingSimilarity + "\n");
        for (ROSMap rMap : bestMap) {
            System.out.format("%-20s, %5d, %20s, %5d, %f\n",
                    rosG1.getNodeById(rMap.getSourceNodeId()).getWord(),
                    rMap.getSourceNodeId(),
                    rosG2.getNodeById(rMap.getTargetNodeId()).getWord(),
                    rMap.getTargetNodeId(),
                    rMap.getSimScore()
            );
        }
    }

    private void resetData() {
        nodesInM.clear();
    }

    /**
     * Copies into a new list so that the later resetData clear does not empty the stored mapping.
     * The ROSMap objects themselves are shared by reference.
     */
    private void addToMatchContainer(ArrayList<ROSMap> currentMatch, ArrayList<ArrayList<ROSMap>> container) {
        ArrayList<ROSMap> newMap = new ArrayList<>();
        currentMatch.stream().forEach(rm -> {
            newMap.add(rm);
        });
        container.add(newMap);
    }
}
