/*
 * Finds the largest mapping from nodes of the second graph onto nodes of the first, growing each
 * mapping from a seed pair of same-label nodes. The main method stores both graphs and builds a
 * similarity matrix for noun–noun and verb–verb pairs. It then starts `match` at every seed pair;
 * the recursion adds neighbour pairs that pass `isFeasiblePair`, taking them in similarity order.
 * Each grown mapping with more than three pairs is copied into `matchContainer`, and the working
 * list is cleared before the next seed. `getBestMatch` then keeps the largest stored mapping,
 * breaking ties by higher average similarity.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.WordNetSimilarity.SimilarityCalculation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ROSMappingVF2_Undirected {
	ROSGraph rosG1;
	ROSGraph rosG2;
	/**
	 * Working mapping for the current seed. Pairs are only added here, never removed when the
	 * recursion returns. Each source id and each target id appears at most once, which `addNext`
	 * enforces.
	 */
	ArrayList<ROSMap> nodesInM = new ArrayList<ROSMap>();

	/**
	 * Holds a separate copy of each working mapping that reached four or more pairs, one copy per
	 * seed.
	 */
	ArrayList<ArrayList<ROSMap>> matchContainer = new ArrayList<ArrayList<ROSMap>>();
	ArrayList<ROSMap> bestMap = new ArrayList<ROSMap>();
	/**
	 * Map each node id to its row (graph 1) or column (graph 2) in `simMatrix`. The index follows
	 * the order in which `getGraphNodeIds` returns the ids.
	 */
	Map<Long, Integer> sourceMap = new HashMap<Long, Integer>(),
			targetMap = new HashMap<Long, Integer>();

	double[][] simMatrix;

	/**
	 * `depth` rises by one in `getCandidatePair` and falls by one after each recursive `match`
	 * returns.
	 */
	int nodeCountG1, nodeCountG2, depth = 0;
	private double mappingSimilarity = 0;

	/**
	 * Matching two graphs, g2 into g1
	 * 
	 * @param g1
	 *            graph 1, first input
	 * @param g2
	 *            graph 2, second input
	 * @param useSimilarity
	 *            a flag for using Word Similarity
	 * @return the best result of mapping
	 */
	public ArrayList<ROSMap> ROSMappingVF2_Undirected(ROSGraph g1, ROSGraph g2,
			boolean useSimilarity) {
		long start = System.currentTimeMillis();
		this.rosG1 = g1;
		this.nodeCountG1 = rosG1.getGraphNodeCount();
		System.out.println("Processing... " + nodeCountG1 + " nodes.");
		this.rosG2 = g2;
		this.nodeCountG2 = rosG2.getGraphNodeCount();
		System.out.println("Processing... " + nodeCountG2 + " nodes.");
		long mid = System.currentTimeMillis();

		// Any runtime exception from the similarity setup is printed and then rethrown, so no
		// matching is attempted.
		try {
			initSimScore(useSimilarity);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
		long afterSimScore = System.currentTimeMillis();
		// Tries every node pair whose labels are equal ignoring case as a seed. For n and m nodes
		// this makes up to n·m seeds, each grown from an empty working list.
		for (long sNodeId : rosG1.getGraphNodeIds())
			for (long tNodeId : rosG2.getGraphNodeIds()) {
				if (rosG1.getNodeById(sNodeId).getLabel()
						.equalsIgnoreCase(rosG2.getNodeById(tNodeId).getLabel())) {
					match(sNodeId,
							tNodeId,
							simMatrix[sourceMap.get(sNodeId)][targetMap
									.get(tNodeId)]);
					// Only mappings of at least four pairs are kept. For example, a seed that
					// grows to three pairs is dropped.
					if (nodesInM.size() > 3)
						addToMatchContainer(nodesInM, matchContainer);
					resetData();
				}
			}
		long end = System.currentTimeMillis();
		getBestMatch();
		System.out
				.println("\nInitialization of graph takes " + (mid - start) + " Millisconds");
		System.out.println("Wordnet Similarity Matrix takes "
				+ (afterSimScore - mid) + " Millisconds");
		System.out.println("Matching takes " + (end - afterSimScore)
				+ " Milliseconds");

		return bestMap;
	}

	/**
	 * Extends the working mapping depth-first. It adds this pair, lists the candidate neighbour
	 * pairs, then recurses into each candidate that is still free and feasible. Recursion stops
	 * once the mapping holds as many pairs as graph 2 has nodes.
	 */
	public void match(long node1, long node2, double simScore) {

		if (areAllNodesMapped()){
			System.out.println("All nodes in the source and target graphs are mapped");
		}else{
		addNext(node1, node2, simScore);
		ArrayList<ROSMap> candidatePairs = getCandidatePair(node1, node2);
		// The candidate list is built once, before any recursion. The `isPairContained` check
		// drops pairs whose source or target was claimed deeper in the recursion.
		for (ROSMap pair : candidatePairs) {
			if (!isPairContained(nodesInM, pair.getSourceNodeId(), pair.getTargetNodeId())
					&& isFeasiblePair(pair.getSourceNodeId(), pair.getTargetNodeId())) {
				match(pair.getSourceNodeId(), pair.getTargetNodeId(),
						pair.getSimScore());
				depth--;
			}
		}
		}

	}

	/**
	 * Builds the cross product of the unmapped neighbours of `sNode` and of `tNode`. Each pair
	 * gets its matrix score and the list is sorted by `ROSMapSimScoreComparator`. For example, 2
	 * free source neighbours and 3 free target neighbours give 6 candidates. The list is empty if
	 * either node has no neighbours.
	 */
	public ArrayList<ROSMap> getCandidatePair(long sNode, long tNode) {
		depth++;
		ArrayList<ROSMap> candidatePair = new ArrayList<ROSMap>();
		long[] sAllNode = rosG1.getInAndOutNodeIds(sNode);
		long[] tAllNode = rosG2.getInAndOutNodeIds(tNode);
		// Both nodes must have connected nodes
		if (sAllNode.length != 0 && tAllNode.length != 0) {
			for (long sId : sAllNode) {
				if (!isSourceContained(nodesInM, sId)) {
					for (long tId : tAllNode) {
						if (!isTargetContained(nodesInM, tId)) {
							ROSMap curPair = new ROSMap();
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
	 * Must run after both graphs are set, because the matrix dimensions come from the node counts.
	 * Only noun×noun and verb×verb cells are filled; every other cell keeps Java's default of 0.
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
		double simScore = 0;
		if (useSimilarity) {
			SimilarityCalculation sc = new SimilarityCalculation();
			for (ROSNode sNode : rosG1.getNounNodes())
				for (ROSNode tNode : rosG2.getNounNodes()) {
					// Only the part after the last underscore is compared. For example,
					// "red_apple" and "green_apple" both reduce to "apple" and score 1.0 without
					// calling WordNet.
					String[] subWords = sNode.getWord().split("_");
					String subWord1 = subWords[subWords.length - 1];
					subWords = tNode.getWord().split("_");
					String subWord2 = subWords[subWords.length - 1];
					if (subWord1.equalsIgnoreCase(subWord2))
						simScore = 1;
					else
						simScore = sc.getWNSimilarity(subWord1, subWord2);
					simMatrix[sourceMap.get(sNode.getId())][targetMap
							.get(tNode.getId())] = simScore;
				}
			for (ROSNode sNode : rosG1.getVerbNodes())
				for (ROSNode tNode : rosG2.getVerbNodes()) {
					String[] subWords = sNode.getWord().split("_");
					String subWord1 = subWords[subWords.length - 1];
					subWords = tNode.getWord().split("_");
					String subWord2 = subWords[subWords.length - 1];
					if (subWord1.equalsIgnoreCase(subWord2))
						simScore = 1;
					else
						simScore = sc.getWNSimilarity(subWord1, subWord2);
					simMatrix[sourceMap.get(sNode.getId())][targetMap
							.get(tNode.getId())] = simScore;
				}
		} else
			for (double[] row : simMatrix)
				Arrays.fill(row, 0);
	}

	/**
	 * Copies each pair's score from `simMatrix` into the pair first, so the comparator has a value
	 * to sort on.
	 */
	private void sortBySimScore(ArrayList<ROSMap> candidatePair) {
		for (ROSMap m : candidatePair)
			m.setSimScore(simMatrix[sourceMap.get(m.getSourceNodeId())][targetMap
					.get(m.getTargetNodeId())]);
		Collections.sort(candidatePair, new ROSMapSimScoreComparator());
	}

	/**
	 * Rule for finding Feasible pair
	 * 
	 * @param sNodeId
	 * @param tNodeId
	 * @return true if the pair can be mapped
	 */
	public boolean isFeasiblePair(long sNodeId, long tNodeId) {
		// A pair is feasible only if three things hold. The labels match ignoring case. The source
		// has at least as many neighbours as the target. The source has at least as many
		// still-unmapped neighbours as the target. For example, a source with 3 neighbours (1
		// mapped) and a target with 2 (none mapped) gives 2 ≥ 2, so the pair is feasible.
		long[] sInOutNode = rosG1.getInAndOutNodeIds(sNodeId);
		long[] tInOutNode = rosG2.getInAndOutNodeIds(tNodeId);
		int sInOutCount = 0, tInOutCount = 0;
		if (rosG1.getNodeById(sNodeId).getLabel()
				.equalsIgnoreCase(rosG2.getNodeById(tNodeId).getLabel()))
			if (sInOutNode.length >= tInOutNode.length) {
				for (long sId : sInOutNode)
					if (!isSourceContained(nodesInM, sId))
						sInOutCount++;
				for (long tId : tInOutNode)
					if (!isTargetContained(nodesInM, tId))
						tInOutCount++;
				if (sInOutCount >= tInOutCount)
					return true;
				else
					return false;
			} else
				return false;
		return false;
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
		return isSourceContained(map, sNodeId) || isTargetContained(map, tNodeId);
	}

	/**
	 * Counts against graph 2's node count, because graph 2 is the one being mapped into graph 1.
	 */
	public boolean areAllNodesMapped() {
		return nodesInM.size() == nodeCountG2;
	}

	public final void addNext(long sourceId, long targetId, double simScore) {
		// Skips the pair if either node is already used, which keeps the mapping one-to-one. A
		// seed that repeats an earlier pair is therefore a no-op.
		if (!isPairContained(nodesInM, sourceId, targetId)) {
			ROSMap newPair = new ROSMap();
			newPair.setSourceNodeId(sourceId);
			newPair.setTargetNodeId(targetId);
			newPair.setSimScore(simScore);
			nodesInM.add(newPair);
		}
	}

	@SuppressWarnings("unused")
	private void showAllMatchings() {
		System.out.println("Showing results" + matchContainer.size());
		for (ArrayList<ROSMap> cMap : matchContainer) {
			if (cMap.size() >= 0) {
				// A mapping with no counted entries prints NaN for its average, since 0.0/0.0 in
				// double arithmetic is NaN.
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
	 * Picks the largest stored mapping; among equal sizes, the one with the higher average score
	 * wins. For example, sizes 5 (avg 0.6), 7 (avg 0.4) and 7 (avg 0.5) select the last. With no
	 * stored mappings, `bestMap` stays empty and the average stays 0.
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
	 * Reads node words from both graphs, so it needs the main method to have run first.
	 */
	public void showBestMatching() {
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

	private void resetData() {
		nodesInM.clear();
	}

	private void addToMatchContainer(ArrayList<ROSMap> currentMatch,
			ArrayList<ArrayList<ROSMap>> container) {
		// Copies the list, not the `ROSMap` objects, so `resetData` clearing `nodesInM` leaves the
		// stored mapping intact.
		ArrayList<ROSMap> newMap = new ArrayList<ROSMap>();
		currentMatch.stream().forEach(rm -> newMap.add(rm));
		container.add(newMap);
	}
}
