/*
 * Maps nodes of the second graph onto the first, with each mapping grown from a seed pair of
 * same-label nodes. Node ranks are computed and each graph is sorted by rank, then a noun–noun and
 * verb–verb similarity matrix is built. For each seed, `checkAllNodes` walks neighbour pairs
 * depth-first and records pairs in `visited`, while `addNext` keeps `nodesInM` one-to-one.
 * Mappings with at least two pairs are copied into `matchContainer`, and both working structures
 * are cleared per seed. `getBestMatch` then selects the largest mapping, breaking ties by average
 * similarity.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.WordNetSimilarity.SimilarityCalculation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ROSMapping_Undirected {
	private ROSGraph rosG1;
	private ROSGraph rosG2;
	private ArrayList<ROSMap> nodesInM = new ArrayList<ROSMap>();

	private ArrayList<ArrayList<ROSMap>> matchContainer = new ArrayList<ArrayList<ROSMap>>();
	private ArrayList<ROSMap> bestMap = new ArrayList<ROSMap>();
	/**
	 * Records each neighbour pair the walk has entered, keyed by source id with the target id as
	 * value. A pair is entered only if its source is not a key and its target is not yet a value.
	 */
	private Map<Long, Long> visited = new ConcurrentHashMap<Long, Long>();
	private Map<Long, Integer> sourceMap = new HashMap<Long, Integer>(),
			targetMap = new HashMap<Long, Integer>();

	private double[][] simMatrix;

	private int nodeCountG1, nodeCountG2;
	private double mappingSimilarity = 0;

	/**
	 * The seed pair needs equal labels ignoring case; pairs reached from it are taken without any
	 * label check.
	 */
	public ArrayList<ROSMap> ROSMapping_Undirected(ROSGraph g1, ROSGraph g2,
			boolean useSimilarity) {
		long start = System.currentTimeMillis();
		this.rosG1 = g1;
		this.rosG2 = g2;
		// Compute node ranks and sort each graph's nodes by rank
		this.nodeCountG1 = rosG1.getGraphNodeCount();
		NodeRank nrk = new NodeRank();
		nrk.init(rosG1);
		nrk.compute();
		rosG1.sortNodeByRank();
		
		System.out.println("Processing... " + nodeCountG1 + " nodes.");
		this.nodeCountG2 = rosG2.getGraphNodeCount();
		NodeRank nrk2 = new NodeRank();
		nrk2.init(rosG2);
		nrk2.compute();
		rosG2.sortNodeByRank();
		System.out.println("Processing... " + nodeCountG2 + " nodes.");

		
		long mid = System.currentTimeMillis();

		// Runs after ranking and sorting, so the row and column indices follow the node-id order
		// the graphs give at this point.
		initSimScore(useSimilarity);
		long afterSimScore = System.currentTimeMillis();
		for (long sNodeId : rosG1.getGraphNodeIds())
			for (long tNodeId : rosG2.getGraphNodeIds()) {
				if (rosG1.getNodeById(sNodeId).getLabel()
						.equalsIgnoreCase(rosG2.getNodeById(tNodeId).getLabel())) {
					// Adds the seed pair before the walk starts; the walk then builds on it
					// through `addNext`.
					addNext(
							rosG1.getGraphId(),
							sNodeId,
							rosG2.getGraphId(),
							tNodeId,
							simMatrix[sourceMap.get(sNodeId)][targetMap
									.get(tNodeId)]);
					checkAllNodes(
							sNodeId,
							tNodeId,
							simMatrix[sourceMap.get(sNodeId)][targetMap
									.get(tNodeId)]);
					// Keeps any mapping of two or more pairs; a seed with no added neighbours
					// gives a single pair and is dropped.
					if (nodesInM.size() > 1) {
						addToMatchContainer(nodesInM, matchContainer);
					}
					resetData();
				}
			}
		long end = System.currentTimeMillis();
		getBestMatch();
		System.out.println("\nInitialization of graph takes   "
				+ (mid - start) + " Millisconds");
		System.out.println("Wordnet Similarity Matrix takes "
				+ (afterSimScore - mid) + " Millisconds");
		System.out.println("Matching takes                  "
				+ (end - afterSimScore) + " Milliseconds\n");
		return bestMap;
	}

	/**
	 * Check all connected nodes in all input graphs
	 */
	public void checkAllNodes(long node1, long node2, double simScore) {
		// Visits every combination of a source neighbour and a target neighbour. For example, 2 ×
		// 3 neighbours give 6 combinations, each checked against `visited`.
		for (long snid : rosG1.getNodeById(node1).getAllNodeId())
			for (long tnid : rosG2.getNodeById(node2).getAllNodeId()) {
				if (!visited.containsKey(snid) && !visited.containsValue(tnid)) {
					addNext(rosG1.getGraphId(), snid, rosG2.getGraphId(), tnid,
							simMatrix[sourceMap.get(snid)][targetMap
									.get(tnid)]);
					// The pair is marked visited, and the walk continues from it, even when
					// `addNext` refused it because one node was already mapped.
					visited.put(snid, tnid);
					checkAllNodes(snid, tnid, simMatrix[sourceMap.get(snid)][targetMap
									.get(tnid)]);
				}
			}
	}

	/**
	 * Nodes that are neither both nouns nor both verbs keep a score of 0. Equal last
	 * underscore-separated words score 1.0; otherwise the WordNet score is used.
	 */
	public void initSimScore(boolean useSimilarity) {
		this.simMatrix = new double[nodeCountG1][nodeCountG2];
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
		if (useSimilarity) {
			SimilarityCalculation sc = new SimilarityCalculation();
			for (ROSNode sNode : rosG1.getNounNodes())
				for (ROSNode tNode : rosG2.getNounNodes()) {
					String[] subWords = sNode.getWord().split("_");
					String subWord1 = subWords[subWords.length - 1];
					subWords = tNode.getWord().split("_");
					String subWord2 = subWords[subWords.length - 1];
					if (subWord1.equalsIgnoreCase(subWord2))
						simMatrix[sourceMap.get(sNode.getId())][targetMap
								.get(tNode.getId())] = 1.0;
					else
						simMatrix[sourceMap.get(sNode.getId())][targetMap
								.get(tNode.getId())] = sc.getWNSimilarity(
								subWord1, subWord2);
				}
			for (ROSNode sNode : rosG1.getVerbNodes())
				for (ROSNode tNode : rosG2.getVerbNodes()) {
					String[] subWords = sNode.getWord().split("_");
					String subWord1 = subWords[subWords.length - 1];
					subWords = tNode.getWord().split("_");
					String subWord2 = subWords[subWords.length - 1];
					if (subWord1.equalsIgnoreCase(subWord2))
						simMatrix[sourceMap.get(sNode.getId())][targetMap
								.get(tNode.getId())] = 1.0;
					else
						simMatrix[sourceMap.get(sNode.getId())][targetMap
								.get(tNode.getId())] = sc.getWNSimilarity(
								subWord1, subWord2);
				}
		} else
			for (double[] row : simMatrix)
				Arrays.fill(row, 0);
	}

	public boolean isSourceContained(ArrayList<ROSMap> map, long sNodeId) {
		for (int i = 0; i < map.size(); i++) {
			if (map.get(i).getSourceNodeId() == sNodeId)
				return true;
		}
		return false;
	}

	public boolean isTargetContained(ArrayList<ROSMap> map, long tNodeId) {
		for (int i = 0; i < map.size(); i++) {
			if (map.get(i).getTargetNodeId() == tNodeId)
				return true;
		}
		return false;
	}

	public boolean isPairContained(ArrayList<ROSMap> map, long sNodeId,
			long tNodeId) {
		return isSourceContained(map, sNodeId)
				|| isTargetContained(map, tNodeId);
	}

	public boolean areAllNodesMapped() {
		return nodesInM.size() == nodeCountG2;
	}

	/**
	 * Also stores both graph ids on the pair; a pair is added only if neither of its node ids is
	 * already in `nodesInM`.
	 */
	private final void addNext(String sGid, long sourceId, String tGid,
			long targetId, double simScore) {
		if (!isPairContained(nodesInM, sourceId, targetId)) {
			ROSMap newPair = new ROSMap();
			newPair.setSourceGraphId(sGid);
			newPair.setTargetGraphId(tGid);
			newPair.setSourceNodeId(sourceId);
			newPair.setTargetNodeId(targetId);
			newPair.setSimScore(simScore);
			nodesInM.add(newPair);
		}
	}

	public void showAllMatchings() {
		System.out.println("Showing results" + matchContainer.size());
		for (ArrayList<ROSMap> cMap : matchContainer) {
			if (cMap.size() >= 0) {
				double totalSim = 0, count = 0;
				System.out.print("\n" + cMap.size() + "\n");
				for (ROSMap rMap : cMap)
					if (rMap.getSourceNodeId() != -1) {
						System.out.format("%-20s, %5d, %20s, %5d, %f\n", rosG1
								.getNodeById(rMap.getSourceNodeId()).getWord(),
								rMap.getSourceNodeId(), rosG2.getNodeById(
										rMap.getTargetNodeId()).getWord(),
								rMap.getTargetNodeId(), rMap.getSimScore());
						totalSim += rMap.getSimScore();
						count++;
					}
				System.out.println("Average Similarity = " + (totalSim / count));
			}
		}
	}

	/**
	 * The largest mapping wins; equal sizes are compared by average score. `bestMap` then refers
	 * to the container's own list, not a copy.
	 */
	private void getBestMatch() {
		System.out.println("Total Mappings: " + matchContainer.size() + "\n");
		double totalSim = 0;
		int largest = 0;
		for (ArrayList<ROSMap> cMap : matchContainer) {
			totalSim = 0;
			if (cMap.size() > largest) {
				largest = cMap.size();
				bestMap = cMap;
				for (ROSMap m : cMap)
					totalSim += m.getSimScore();
				mappingSimilarity = totalSim / cMap.size();
			} else if (cMap.size() == largest) {
				for (ROSMap m : cMap)
					totalSim += m.getSimScore();
				if (totalSim / cMap.size() > mappingSimilarity) {
					bestMap = cMap;
					mappingSimilarity = totalSim / cMap.size();
				}
			}
		}

	}

	/**
	 * Needs the main method to have set both graphs, since it looks up words by node id.
	 */
	public void showBestMatch() {
		if (bestMap == null)
			getBestMatch();
		System.out.println("Largest mapping size: " + bestMap.size()
				+ " with average similarity score of " + mappingSimilarity
				+ "\n");
		for (ROSMap rMap : bestMap)
			System.out.format("%-20s, %5d, %20s, %5d, %f\n", rosG1.getNodeById(
					rMap.getSourceNodeId()).getWord(), rMap.getSourceNodeId(),
					rosG2.getNodeById(rMap.getTargetNodeId()).getWord(),
					rMap.getTargetNodeId(), rMap.getSimScore());
	}

	/**
	 * Clears both the mapping and `visited`, so each seed's walk starts with no pairs and no
	 * visited nodes.
	 */
	private void resetData() {
		nodesInM.clear();
		visited.clear();
	}

	private void addToMatchContainer(ArrayList<ROSMap> currentMatch,
			ArrayList<ArrayList<ROSMap>> container) {
		// Shallow copy, so later clearing of `nodesInM` does not empty the stored mapping.
		ArrayList<ROSMap> newMap = new ArrayList<ROSMap>();
		currentMatch.stream().forEach(rm -> newMap.add(rm));
		container.add(newMap);
	}

}
