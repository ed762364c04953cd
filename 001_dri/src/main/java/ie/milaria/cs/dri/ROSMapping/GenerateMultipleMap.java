/*
 * Finds analogy mappings between two graphs. Every source noun node is paired with every target
 * noun node as a seed, and each seed grows by walking matching in- and out-neighbours in score
 * order. Scores come from a matrix loaded before matching, read through sourceMap and targetMap.
 * The growing one-to-one pair list and the visited map are shared instance state that resetData
 * clears between seeds, so one instance must not run two mappings at once. Seeds that grow past
 * three pairs become ROSMap records with overlap and similarity metrics; these are kept in
 * matchContainer, sorted with MapComparatorBySize and returned from the front.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.ConceptNet.ConceptNetSimilarity;
import ie.milaria.cs.dri.WordNetSimilarity.SimilarityCalculation;
import ie.milaria.cs.dri.utility.MapComparatorBySimilarity;
import ie.milaria.cs.dri.utility.MapComparatorBySize;
import ie.milaria.cs.dri.utility.NodePairComparatorDesc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GenerateMultipleMap {

  private ROSGraph rosG1;
  private ROSGraph rosG2;

  /**
   * Metric passed to the similarity load by the multi-map overload only; it stays null until
   * setSimMetrics is called.
   */
  private WN_METRICS simMetrics;

  public void setSimMetrics(WN_METRICS simMetrics) {
    this.simMetrics = simMetrics;
  }
  /**
   * Pairs of the map currently being grown from one seed; addNext keeps it one-to-one, so no
   * source or target id appears twice.
   */
  private final ArrayList<ROSNodePair> nodesInM = new ArrayList<>();
  /**
   * Every map that passed the size threshold in the latest call; cleared at the start of each
   * mapping call and exposed by getAllMappings.
   */
  private final ArrayList<ROSMap> matchContainer = new ArrayList<>();
  /**
   * Set by getBestMapping to the largest map, with ties broken by higher average similarity.
   */
  private ROSMap bestMap = new ROSMap();

  /**
   * Source id to target id for pairs accepted while expanding the current seed; the seed pair
   * itself goes only into nodesInM, not here.
   */
  private final Map<Long, Long> visited = new ConcurrentHashMap<>();
  /**
   * Noun node ids of the two graphs; every noun-noun combination is tried as a seed.
   */
  private long[] g1Nodes, g2Nodes;

  /**
   * Node id to row (source) or column (target) index in simMatrix; every id looked up during
   * matching must be present, or unboxing the missing Integer throws NullPointerException.
   */
  private Map<Long, Integer> sourceMap = new HashMap<>();
  private Map<Long, Integer> targetMap = new HashMap<>();

  private final Map<String, Integer> uniqueSourceMap = new HashMap<>();
  private final Map<String, Integer> uniqueTargetMap = new HashMap<>();

  private double[][] simMatrix;

  private int nodeCountG1, nodeCountG2;


  /**
   * Runs the full seed-and-grow search with the similarity load that takes no metric, and returns
   * the first map after sorting by size. If no seed grows past three pairs the container is empty
   * and get(0) throws IndexOutOfBoundsException.
   */
  public ROSMap ROSMapping_Undirected(ROSGraph g1, ROSGraph g2, boolean useSimilarity) {

    long start = System.currentTimeMillis();
    matchContainer.clear();

    rosG1 = g1;
    rosG2 = g2;
    //populate node Ids
    g1Nodes = rosG1.getNounNodeIds();
    g2Nodes = rosG2.getNounNodeIds();
    nodeCountG1 = rosG1.getGraphNodeCount();
    System.out.println("Processing... " + nodeCountG1 + " nodes.");
    nodeCountG2 = rosG2.getGraphNodeCount();
    System.out.println("Processing... " + nodeCountG2 + " nodes.");

    long mid = System.currentTimeMillis();

    //similarity Score (WordNet)
    try {
      // A failing similarity load is printed and passed on to the caller, so no matching runs on
      // a missing or earlier matrix.
      initSimScoreWN2(useSimilarity);
    } catch (Exception e) {
      System.out.println(e.getMessage());
      throw e;
    }

    long afterSimScore = System.currentTimeMillis();

    //Matching starts here
    for (long sNodeId : g1Nodes) {
      for (long tNodeId : g2Nodes) {
        // Each seed starts a fresh map with the seed pair itself, then expansion adds neighbour
        // pairs to it.
        addNext(sNodeId, tNodeId, simMatrix[sourceMap.get(sNodeId)][targetMap.get(tNodeId)]);
        MatchAllNodes(sNodeId, tNodeId, simMatrix[sourceMap.get(sNodeId)][targetMap.get(tNodeId)]);
        // A map is kept only with four or more pairs, for example a seed plus three matched
        // neighbours.
        if (nodesInM.size() > 3) {
          addToMatchContainer(toROSMap(nodesInM), matchContainer);
        }
        // Clearing both nodesInM and visited here makes each seed independent; without it, pairs
        // from earlier seeds would block nodes for later ones.
        resetData();
      }
    }
    //Matching ends here

    long end = System.currentTimeMillis();
    // The choice getBestMapping stores in bestMap is separate from the return value, which is the
    // sorted container's first element, so the result order comes from MapComparatorBySize.
    sortBySize(matchContainer);
    getBestMapping();
    System.out.println("\nInitialization of graph takes   " + (mid - start) + " Millisconds");
    System.out.println("Wordnet Similarity Matrix takes " + (afterSimScore - mid) + " Millisconds");
    System.out.println("Matching takes                  " + (end - afterSimScore) + " Milliseconds\n");
    return matchContainer.get(0);
  }

  /**
   * Same search as the three-argument overload, but similarity is loaded with the metric set
   * through setSimMetrics, and up to numberOfMappings maps are returned.
   */
  public ROSMap[] ROSMapping_Undirected(ROSGraph g1, ROSGraph g2, boolean useSimilarity, int numberOfMappings) {
    matchContainer.clear();
    long start = System.currentTimeMillis();
    ROSMap[] maps = new ROSMap[numberOfMappings];
    rosG1 = g1;
    rosG2 = g2;
    //populate node Ids
    g1Nodes = rosG1.getNounNodeIds();
    g2Nodes = rosG2.getNounNodeIds();
    nodeCountG1 = rosG1.getGraphNodeCount();
    System.out.println("Processing... " + nodeCountG1 + " nodes.");
    nodeCountG2 = rosG2.getGraphNodeCount();
    System.out.println("Processing... " + nodeCountG2 + " nodes.");

    long mid = System.currentTimeMillis();

    //similarity Score (WordNet)
    try {
      initSimScoreWN2(useSimilarity, simMetrics);
    } catch (Exception e) {
      System.out.println(e.getMessage());
      throw e;
    }

    long afterSimScore = System.currentTimeMillis();

    //Matching starts here
    for (long sNodeId : g1Nodes) {
      for (long tNodeId : g2Nodes) {
        addNext(sNodeId, tNodeId, simMatrix[sourceMap.get(sNodeId)][targetMap.get(tNodeId)]);
        MatchAllNodes(sNodeId, tNodeId, simMatrix[sourceMap.get(sNodeId)][targetMap.get(tNodeId)]);
        if (nodesInM.size() > 3) {
          addToMatchContainer(toROSMap(nodesInM), matchContainer);
        }
        resetData();
      }
    }
    //Matching ends here

    long end = System.currentTimeMillis();
    sortBySize(matchContainer);
    getBestMapping();
    System.out.println("\nInitialization of graph takes   " + (mid - start) + " Millisconds");
    System.out.println("Wordnet Similarity Matrix takes " + (afterSimScore - mid) + " Millisconds");
    System.out.println("Matching takes                  " + (end - afterSimScore) + " Milliseconds\n");
    // Copies the first min(numberOfMappings, found) maps; asking for 5 when 3 were found leaves
    // maps[3] and maps[4] null.
    for (int i = 0; i < numberOfMappings && matchContainer.size() > i; i++) {
      maps[i] = matchContainer.get(i);
    }
    return maps;

  }

  /**
   * Depth-first growth: candidates come from the neighbours of the current pair, and each accepted
   * pair recurses from its own nodes. An accepted source id enters visited and is skipped
   * afterwards, so recursion depth is bounded by the number of source nodes.
   */
  public void MatchAllNodes(long node1, long node2, double simScore) {
    ArrayList<ROSNodePair> candidatePairs = getCandidatePair(node1, node2);

    for (ROSNodePair pair : candidatePairs) {
      // Candidates were filtered against nodesInM before this loop, but a pair accepted earlier in
      // the loop or in a deeper call can reuse a node, so visited is checked again; containsValue
      // scans every entry.
      if (!visited.containsKey(pair.getSourceNodeId()) && !visited.containsValue(pair.getTargetNodeId())) //Assumption is only one of the pair may be present in all nodes in M
      {
        // Only pairs whose node labels match, ignoring case, are taken, so a verb maps to a verb
        // and a noun to a noun.
        if (rosG1.getNodeById(pair.getSourceNodeId()).getLabel().equalsIgnoreCase(rosG2.getNodeById(pair.getTargetNodeId()).getLabel())) {
          addNext(pair.getSourceNodeId(), pair.getTargetNodeId(), simMatrix[sourceMap.get(pair.getSourceNodeId())][targetMap.get(pair.getTargetNodeId())]);
          visited.put(pair.getSourceNodeId(), pair.getTargetNodeId());
          MatchAllNodes(pair.getSourceNodeId(), pair.getTargetNodeId(), simMatrix[sourceMap.get(pair.getSourceNodeId())][targetMap.get(pair.getTargetNodeId())]);
        }
      }
    }
  }

  public void initSimScoreWN2(boolean useSimilarity) {
    // The matrix and index maps come from the similarity calculation, so that object fixes the row
    // and column order.
    SimilarityCalculation scNew = new SimilarityCalculation(rosG1, rosG2, "localhost", "SimilarityScore", "root", "");
    simMatrix = scNew.initWNSimScore(useSimilarity);
    sourceMap = scNew.getSourceMap();
    targetMap = scNew.getTargetMap();

  }

  public void initSimScoreWN2(boolean useSimilarity, WN_METRICS simMet) {
    SimilarityCalculation scNew = new SimilarityCalculation(rosG1, rosG2, "localhost", "SimilarityScore", "root", "");
    simMatrix = scNew.initWNSimScore(useSimilarity, simMet);
    sourceMap = scNew.getSourceMap();
    targetMap = scNew.getTargetMap();

  }

  /**
   * Builds the matrix from ConceptNet instead. All graph nodes, not only nouns, get indices in
   * iteration order, and only noun-noun, verb-verb and HO-HO cells are filled, so cross-type cells
   * keep the array default 0. Indices must stay below the sizes taken from getGraphNodeCount.
   */
  public void initSimScoreCN(boolean useSimilarity) {
    simMatrix = new double[nodeCountG1][nodeCountG2];
    int index = 0;
    for (long sNodeId : rosG1.getGraphNodeIds()) {
      sourceMap.put(sNodeId, index++);
    }
    index = 0;
    for (long tNodeId : rosG2.getGraphNodeIds()) {
      targetMap.put(tNodeId, index++);
    }
    if (useSimilarity) {
      ConceptNetSimilarity cn = new ConceptNetSimilarity();

      //Populate all NOUN-NOUN similarities
      for (ROSNode sNode : rosG1.getNounNodes()) {
        for (ROSNode tNode : rosG2.getNounNodes()) {
          // Only the last underscore-separated segment is compared; "red_apple" and "green_Apple"
          // both reduce to apple and score 1 without a ConceptNet call.
          String[] subWords = sNode.getWord().split("_");
          String subWord1 = subWords[subWords.length - 1];
          subWords = tNode.getWord().split("_");
          String subWord2 = subWords[subWords.length - 1];
          if (subWord1.equalsIgnoreCase(subWord2)) {
            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1;
          } else {
            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = cn.getCNSimilarityScore(subWord1, subWord2);
          }
        }
      }

      //Populate all VERB-VERB similarities
      for (ROSNode sNode : rosG1.getVerbNodes()) {
        for (ROSNode tNode : rosG2.getVerbNodes()) {
          String[] subWords = sNode.getWord().split("_");
          String subWord1 = subWords[subWords.length - 1];
          subWords = tNode.getWord().split("_");
          String subWord2 = subWords[subWords.length - 1];
          if (subWord1.equalsIgnoreCase(subWord2)) {
            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1;
          } else {
            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = cn.getCNSimilarityScore(subWord1, subWord2);
          }
        }
      }

      //Populate all HO-HO similarities
      for (ROSNode sNode : rosG1.getHONodes()) {
        for (ROSNode tNode : rosG2.getHONodes()) {
          String[] subWords = sNode.getWord().split("_");
          String subWord1 = subWords[subWords.length - 1];
          subWords = tNode.getWord().split("_");
          String subWord2 = subWords[subWords.length - 1];
          if (subWord1.equalsIgnoreCase(subWord2)) {
            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1;
          } else {
            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = cn.getCNSimilarityScore(subWord1, subWord2);
          }
        }
      }
    } else {
      for (double[] row : simMatrix) {
        Arrays.fill(row, 0);
      }
    }
  }

  /**
   * Candidates are the cross product of not-yet-mapped neighbours, out-neighbours first, then
   * in-neighbours. Each side is used only when both lists are non-empty and the source list is at
   * least as long. For example, 3 source and 2 target out-neighbours give up to 6 pairs, while 1
   * and 2 give none. A pair reachable both ways appears twice.
   */
  public ArrayList<ROSNodePair> getCandidatePair(long sNode, long tNode) {
    ArrayList<ROSNodePair> candidatePair = new ArrayList<>();
    ROSNodePair curPair;
    // match based on out nodes
    long[] sOutNode = rosG1.getOutNodeIds(sNode);
    long[] tOutNode = rosG2.getOutNodeIds(tNode);
    if (sOutNode.length != 0 && tOutNode.length != 0 && sOutNode.length >= tOutNode.length) {
      for (long sId : sOutNode) {
        if (!isSourceContained(nodesInM, sId)) {
          for (long tId : tOutNode) {
            if (!isTargetContained(nodesInM, tId)) {
              curPair = new ROSNodePair();
              curPair.setNodePair(sId, tId);
              candidatePair.add(curPair);
            }
          }
        }
      }
    }
    // match based on in nodes
    long[] sInNode = rosG1.getInNodeIds(sNode);
    long[] tInNode = rosG2.getInNodeIds(tNode);
    if (sInNode.length != 0 && tInNode.length != 0 && sInNode.length >= tInNode.length) {
      for (long sId : sInNode) {
        if (!isSourceContained(nodesInM, sId)) {
          for (long tId : tInNode) {
            if (!isTargetContained(nodesInM, tId)) {
              curPair = new ROSNodePair();
              curPair.setNodePair(sId, tId);
              candidatePair.add(curPair);
            }
          }
        }
      }
    }
    sortBySimScore(candidatePair);
    return candidatePair;
  }

  /**
   * Writes each pair's matrix score into the pair before ordering the list with
   * NodePairComparatorDesc over those scores.
   */
  private void sortBySimScore(ArrayList<ROSNodePair> candidatePair) {
    for (ROSNodePair m : candidatePair) {
      m.setSimScore(simMatrix[sourceMap.get(m.getSourceNodeId())][targetMap.get(m.getTargetNodeId())]);
    }
    Collections.sort(candidatePair, new NodePairComparatorDesc());
  }

  public boolean isSourceContained(ArrayList<ROSNodePair> map, long sNodeId) {
    for (ROSNodePair pair : map) {
      if (pair.getSourceNodeId() == sNodeId) {
        return true;
      }
    }
    return false;
  }

  public boolean isTargetContained(ArrayList<ROSNodePair> map, long tNodeId) {
    for (ROSNodePair pair : map) {
      if (pair.getTargetNodeId() == tNodeId) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when either node is already used, which is what keeps a mapping one-to-one.
   */
  public boolean isPairContained(ArrayList<ROSNodePair> map, long sNodeId, long tNodeId) {
    return isSourceContained(map, sNodeId) || isTargetContained(map, tNodeId);
  }

  /**
   * Compares against the full node count of the target graph, not its noun count.
   */
  public boolean areAllNodesMapped() {
    return nodesInM.size() == nodeCountG2;
  }

  /**
   * Silently ignores a pair whose source or target is already mapped, so the first pair to claim a
   * node keeps it.
   */
  private void addNext(long sourceId, long targetId, double simScore) {
    if (!isPairContained(nodesInM, sourceId, targetId)) {
      ROSNodePair newPair = new ROSNodePair();
      newPair.setSourceNodeId(sourceId);
      newPair.setTargetNodeId(targetId);
      newPair.setSimScore(simScore);
      nodesInM.add(newPair);
    }
  }

  public ArrayList<ROSMap> getAllMappings() {
    return matchContainer;
  }

  private void resetData() {
    nodesInM.clear();
    visited.clear();
  }

  private void addToMatchContainer(ROSMap currentMatch, ArrayList<ROSMap> container) {
    container.add(currentMatch);
  }

  /**
   * Builds the result record from the current pair list; analogical similarity is the Jaccard
   * coefficient times the average similarity, e.g. 0.25 × 0.6 = 0.15.
   */
  private ROSMap toROSMap(ArrayList<ROSNodePair> mnp) {
    ROSMap jMap = new ROSMap();
    //Set Graph Source & Target Id
    jMap.setSourceGraphId(rosG1.getGraphId());
    jMap.setSourceGraphNodes(rosG1.getGraphNodeCount());
    jMap.setTargetGraphId(rosG2.getGraphId());
    jMap.setTargetGraphNodes(rosG2.getGraphNodeCount());
    jMap.setAverageSimilarity(getActualAverageSimilarity(mnp));
    jMap.setAverageRelationalSimilarity(getAverageRelationalSimilarity(mnp));
    jMap.setAverageConceptualSimilarity(getAverageConceptualSimilarity(mnp));
    jMap.setJaccardCoefficient(getJaccardCoefficient(mnp));
    jMap.setOverlapCoefficient(getOverlapCoefficient(mnp));
    jMap.setMapRatio(getMapRatio(mnp));
    jMap.setAnalogicalSimilarity(jMap.getJaccardCoefficient() * jMap.getAverageSimilarity());
    jMap.setMapSize(mnp.size());
    jMap.setMappingNodePairs(mnp);

    return jMap;
  }

  /**
   * Averages every score, including -1 entries; an empty list gives 0.0/0 = NaN.
   */
  public double getAllAverageSimilarity(ArrayList<ROSNodePair> mnp) {
    double total = 0.0;
    total = mnp.stream().map(p -> p.getSimScore()).reduce(total, (accumulator, item) -> accumulator + item);
    return total / mnp.size();
  }

  /**
   * Treats -1 as no score and leaves it out; 0.8, -1, 0.4 gives 0.6, and a list with no valid
   * scores gives 0.0.
   */
  public double getActualAverageSimilarity(ArrayList<ROSNodePair> mnp) {
    double total = 0.0;
    int count = 0;
    for (ROSNodePair np : mnp) {
      if (np.getSimScore() != -1) {
        total += np.getSimScore();
        count++;
      }

    }
    return count > 0 ? total / count : 0.0;
  }

  /**
   * Same as the actual average, but only over pairs whose source node label is verb, ignoring
   * case.
   */
  public double getAverageRelationalSimilarity(ArrayList<ROSNodePair> mnp) {
    double total = 0.0;
    int count = 0;
    for (ROSNodePair np : mnp) {
      if (np.getSimScore() != -1) {
        if (rosG1.getNodeById(np.getSourceNodeId()).getLabel().equalsIgnoreCase("verb")) {
          total += np.getSimScore();
          count++;
        }
      }

    }
    return count > 0 ? total / count : 0.0;
  }

  /**
   * Matched pairs over the union of both node sets; 10 and 8 nodes with 4 pairs give 4 / 14 ≈
   * 0.286. With no nodes and no pairs, 0.0/0.0 yields NaN rather than an exception.
   */
  public double getJaccardCoefficient(ArrayList<ROSNodePair> mnp) {
    return (1.0 * mnp.size()) / (1.0 * (rosG1.getGraphNodeCount() + rosG2.getGraphNodeCount() - mnp.size()));
  }

  /**
   * Pairs over the smaller graph's node count; 4 pairs with 10 and 8 nodes give 4 / 8 = 0.5.
   */
  public double getOverlapCoefficient(ArrayList<ROSNodePair> mnp) {
    return (1.0 * mnp.size()) / (1.0 * (Math.min(rosG1.getGraphNodeCount(), rosG2.getGraphNodeCount())));
  }

  /**
   * Share of the target graph covered; 4 of 8 target nodes give 0.5.
   */
  public double getMapRatio(ArrayList<ROSNodePair> mnp) {
    return (1.0 * mnp.size()) / (1.0 * rosG2.getGraphNodeCount());
  }

  /**
   * Averages valid scores only over pairs whose source node label is Noun, ignoring case.
   */
  public double getAverageConceptualSimilarity(ArrayList<ROSNodePair> mnp) {
    double total = 0.0;
    int count = 0;
    for (ROSNodePair np : mnp) {
      if (np.getSimScore() != -1) {
        if (rosG1.getNodeById(np.getSourceNodeId()).getLabel().equalsIgnoreCase("Noun")) {
          total += np.getSimScore();
          count++;
        }
      }

    }
    return count > 0 ? total / count : 0.0;
  }

  /**
   * Linear scan: a strictly larger map always wins, and an equal-size map wins only with strictly
   * higher average similarity, so the first of fully tied maps is kept.
   */
  private void getBestMapping() {
    System.out.println("Total Mappings: " + matchContainer.size() + "\n");
    double currentSim = 0.0;
    long currentSize = 0;
    for (ROSMap cMap : matchContainer) {
      if (cMap.getMapSize() > currentSize) {
        currentSize = cMap.getMapSize();
        currentSim = cMap.getAverageSimilarity();
        bestMap = cMap;
      } else if (cMap.getMapSize() == currentSize) {
        if (cMap.getAverageSimilarity() > currentSim) {
          currentSim = cMap.getAverageSimilarity();
          bestMap = cMap;
        }
      }
    }
  }

  private void sortBySize(ArrayList<ROSMap> matchContainer) {
    Collections.sort(matchContainer, new MapComparatorBySize());
  }

  private void sortBySimilarity(ArrayList<ROSMap> matchContainer) {
    Collections.sort(matchContainer, new MapComparatorBySimilarity());
  }

}
