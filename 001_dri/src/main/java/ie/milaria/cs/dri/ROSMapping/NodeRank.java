/*
 * Ranks the nodes of a ROSGraph by PageRank over its directed edges and leaves each rank on its
 * node through setNodeRank, so that the graph can then be sorted by rank. 002_ROSMapping runs this
 * same class against its own ROSGraph and ROSNode, so only the members both versions share are
 * called.
 */
package ie.milaria.cs.dri.ROSMapping;

import java.util.HashMap;
import java.util.Map;

public class NodeRank {

    private static final double DAMPING = 0.85, TOLERANCE = 1e-6;
    private static final int MAX_ROUNDS = 100;

    private ROSGraph graph;

    public void init(ROSGraph graph) {
        this.graph = graph;
    }

    public void compute() {
        ROSNode[] nodes = graph.getGraphNodes();
        int n = nodes.length;
        Map<Long, Double> rank = new HashMap<>();
        for (ROSNode node : nodes) {
            rank.put(node.getId(), 1.0 / n);
        }
        for (int round = 0; round < MAX_ROUNDS; round++) {
            Map<Long, Double> next = new HashMap<>();
            double moved = 0;
            for (ROSNode node : nodes) {
                double sum = 0;
                for (long in : node.getInNodeId()) {
                    ROSNode from = graph.getNodeById(in);
                    if (from != null) {
                        sum += rank.get(in) / from.getOutNodeId().length;
                    }
                }
                double r = (1 - DAMPING) / n + DAMPING * sum;
                next.put(node.getId(), r);
                moved = Math.max(moved, Math.abs(r - rank.get(node.getId())));
            }
            rank = next;
            if (moved <= TOLERANCE) {
                break;
            }
        }
        for (ROSNode node : nodes) {
            node.setNodeRank(rank.get(node.getId()));
        }
    }
}
