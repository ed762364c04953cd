/*
 * Searches for a mapping that embeds the nodes of the second graph into the first, pairing nodes
 * with equal labels (ignoring case) where the source node's degree is at least the target's. match
 * drives a recursive depth-first search: nextPair feeds candidate pairs from a stack shared across
 * calls, isFeasiblePair checks them against pairs already accepted, and addNext records accepted
 * pairs in core1 (source to target) and core2 (target to source), while rejected pairs go into
 * infeasiblePairs. The search succeeds once core1 holds as many pairs as the second graph has
 * nodes. setSourceMap, setTargetMap and setSimilarityScore must be called before matching, because
 * candidate ordering reads the similarity matrix through those maps. toROSMap then summarises a
 * finished mapping as size-based coefficients and average similarity scores.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.utility.NodePairComparatorAsc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A data structure for verification of sub-graph morphism between two graphs.
 *
 */
public class GenerateMap {

    /**
     * First of the two graphs to map.
     */
    private ROSGraph rosG1;
    /**
     * Second of the two graphs to match.
     */
    private ROSGraph rosG2;
    /**
     * Current core length.
     */
    private int coreLen;
    /**
     * Core length when this state was copied, so backTrack can undo one pair added since.
     */
    private int origCoreLen;
    /**
     * Number of G1 nodes found in both in1 and out1.
     */
    private int t1bothLen;
    /**
     * Number of G2 nodes found in both in2 and out2.
     */
    private int t2bothLen;
    /**
     * Number of entries added to in1.
     */
    private int t1inLen;
    /**
     * Number of entries added to in2.
     */
    private int t2inLen;
    /**
     * Number of entries added to out1.
     */
    private int t1outLen;
    /**
     * Number of entries added to out2.
     */
    private int t2outLen;
    /**
     * Pairs rejected as infeasible.
     */
    private ArrayList<ROSNodePair> infeasiblePairs = new ArrayList<>();
    /**
     * Incoming node set of the 1st graph (node id, core length when added).
     */
    private ArrayList<ROSNodePair> in1 = new ArrayList<>();
    /**
     * Incoming node set of the 2nd graph (node id, core length when added).
     */
    private ArrayList<ROSNodePair> in2 = new ArrayList<>();
    /**
     * Outgoing node set of the 1st graph (node id, core length when added).
     */
    private ArrayList<ROSNodePair> out1 = new ArrayList<>();
    /**
     * Outgoing node set of the 2nd graph (node id, core length when added).
     */
    private ArrayList<ROSNodePair> out2 = new ArrayList<>();
    /**
     * Null after the two-graph constructor; the copy constructor passes the same array reference
     * along.
     */
    private int[] order;
    /**
     * Node count of the 1st graph.
     */
    private int nG1;
    /**
     * Node count of the 2nd graph.
     */
    private int nG2;

    /**
     * Keeps unique word in each source graph.
     */
    private final Map<String, Integer> uniqueSourceMap = new HashMap<>();

    /**
     * Keeps every possible candidate nodes in each iteration
     */
    private Stack<ROSNodePair> cPair = new Stack<>();
    /**
     * Keeps collected matchings
     */
    private ArrayList<ArrayList<ROSNodePair>> matchContainer = new ArrayList<>();
    /**
     * Maps source node ids to rows of the similarity matrix
     */
    private Map<Long, Integer> sourceMap = new HashMap<>();
    /**
     * Maps target node ids to columns of the similarity matrix
     */
    private Map<Long, Integer> targetMap = new HashMap<>();

    /**
     * Current sub-graph mapping set for graph 1
     */
    private ArrayList<ROSNodePair> core1 = new ArrayList<>();
    /**
     * Current sub-graph mapping set for graph 2
     */
    private ArrayList<ROSNodePair> core2 = new ArrayList<>();

    /**
     * Similarity scores between source and target nodes
     */
    private double[][] simMatrix;

    /**
     * Initializes a new instance of the <code>GenerateMap</code> class
     * corresponding to the two graphs to match.
     *
     * @param rosG1 the first ROSGraph to match.
     * @param rosG2 the second ROSGraph to match.
     */
    public GenerateMap(ROSGraph rosG1, ROSGraph rosG2) {
        // Both graphs are held by reference, and the node counts are read once here, so later
        // changes to either graph do not update nG1 or nG2.
        this.rosG1 = rosG1;
        this.rosG2 = rosG2;
        nG1 = rosG1.getGraphNodeCount();
        nG2 = rosG2.getGraphNodeCount();
        order = null;

        coreLen = 0;
        origCoreLen = 0;
        t1bothLen = 0;
        t2bothLen = 0;
        t1inLen = 0;
        t2inLen = 0;
        t1outLen = 0;
        t2outLen = 0;
        // -1 marks that addPair has not run yet; backTrack asserts on this value before undoing
        // anything.
        addedNode1 = -1;
    }

    /**
     * Only delegates to Object.finalize and logs whatever it throws, so it releases nothing owned
     * by this class.
     */
    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable ex) {
            Logger.getLogger(GenerateMap.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Initializes a new instance of the <code>GenerateMap</code> class with the
     * specified <code>GenerateMap</code> object. The core and node sets are
     * shared with the given object, not copied.
     *
     * @param match the <code>GenerateMap</code> object whose data is to be
     * used in the initialization.
     *
     * @throws NullPointerException if <code>match == null</code>.
     */
    public GenerateMap(GenerateMap match) {
        // infeasiblePairs, cPair, the similarity matrix and both id maps are not carried over, so
        // the copy starts with empty candidate and rejection lists and a null matrix, and must be
        // given a matrix and maps again before nextPair can sort candidates.
        this.rosG1 = match.rosG1;
        this.rosG2 = match.rosG2;
        coreLen = match.coreLen;
        origCoreLen = match.coreLen;
        t1bothLen = match.t1bothLen;
        t2bothLen = match.t2bothLen;
        t1inLen = match.t1inLen;
        t2inLen = match.t2inLen;
        t1outLen = match.t1outLen;
        t2outLen = match.t2outLen;
        nG1 = match.nG1;
        nG2 = match.nG2;
        // Reset rather than copied, so backTrack on the copy is not permitted until the copy
        // itself has called addPair.
        addedNode1 = -1;
        core1 = match.core1;
        core2 = match.core2;
        in1 = match.in1;
        in2 = match.in2;
        out1 = match.out1;
        out2 = match.out2;
        order = match.order;
    }

    /**
     * Stores a copy, so later changes to the caller's map are not seen; values are row indexes
     * into the similarity matrix.
     */
    public void setSourceMap(Map<Long, Integer> sMap) {
        sourceMap = new HashMap<>(sMap);
    }

    /**
     * Stores a copy; values are column indexes into the similarity matrix.
     */
    public void setTargetMap(Map<Long, Integer> tMap) {
        targetMap = new HashMap<>(tMap);
    }

    /**
     * Keeps the caller's array reference, so edits the caller makes to the array afterwards change
     * the scores used for ordering.
     */
    public void setSimilarityScore(double[][] simMat) {
        simMatrix = simMat;
    }

    /**
     * Filters core1 in place, so calling this changes the stored core as well as the returned
     * list.
     */
    public ArrayList<ROSNodePair> getCore1() {
        core1 = filterMapping(core1);
        return core1;
    }

    /**
     * Removes the pairs whose source node has no neighbour in core1.
     */
    private ArrayList<ROSNodePair> filterMapping(ArrayList<ROSNodePair> c) {

        // Removals are collected first and applied after the scan: removing inside the for-each
        // would throw ConcurrentModificationException, and deferring means every pair is judged
        // against the full core1. Example: a core holding only (a,x), where a has neighbour b that
        // is not in core1, loses (a,x) and comes back empty.
        ArrayList<ROSNodePair> candidate4Removal = new ArrayList<>();
        for (ROSNodePair np : c) {
            boolean lonely = true;

            long[] conNodesIdSource = rosG1.getInAndOutNodeIds(np.getSourceNodeId());
            for (long s : conNodesIdSource) {
                if (isSourceContained(core1, s)) {

                    lonely = false;
                    break;
                }

            }

            if (lonely) {
                candidate4Removal.add(np);
            }

        }
        for (ROSNodePair np : candidate4Removal) {
            c.remove(np);
        }
        return c;
    }

    public boolean match(long source, long target) {

        boolean error = false;
        // With a missing node list the loop below never runs, so the method returns false unless
        // the core is already complete.
        if (rosG1.getNodes() == null
                || rosG2.getNodes() == null) {
            error = true;
        }

        // The base case of the recursion: the search stops once core1 has as many pairs as the
        // second graph has nodes.
        if (isGoal()) {
            return true;
        }
        ROSNodePair next = null;
        boolean found = false;
        // The first call passes -1,-1 so nextPair seeds the stack with every compatible pair;
        // later calls pass the pair just accepted so that its neighbours are proposed next.
        while (!error && !found && ((next = nextPair(source, target)) != null)) {
            long n1 = next.getSourceNodeId(), n2 = next.getTargetNodeId();
            if (isFeasiblePair(n1, n2)) {
                addNext(n1, n2, next.getSimScore());
                // Recursion extends the mapping from the accepted pair; if that fails, the search
                // restarts from the last pair still in core1.
                found = match(n1, n2);
                if (!found && core1.size() > 0) {
                    match(core1.get(core1.size() - 1).getSourceNodeId(), core1.get(core1.size() - 1).getTargetNodeId());
                }
            } else {
                // The rejected pair is remembered so nextPair will skip it. removeLast drops the
                // last core entry only when it equals the pair that produced this candidate; core2
                // stores that pair reversed, hence the swapped arguments.
                addNext(infeasiblePairs, n1, n2);
                removeLast(core1, source, target);
                removeLast(core2, target, source);
                if (core1.size() > 0) {
                    match(core1.get(core1.size() - 1).getSourceNodeId(), core1.get(core1.size() - 1).getTargetNodeId());
                }
            }
        }

        return found;
    }

    public ROSNodePair nextPair(long prevN1, long prevN2) {
        // cPair is a field, so candidates pushed by earlier calls remain on the stack and are
        // filtered lazily below rather than cleared here.
        ArrayList<ROSNodePair> candidatePair = new ArrayList<>();
        if (prevN1 == -1 && prevN2 == -1) {
            for (ROSNode s : rosG1.getGraphNodes()) {//every sourceNode
                for (ROSNode t : rosG2.getGraphNodes()) { //every targetNode
                    // A source node qualifies only with the same label (case ignored) and a degree
                    // at least that of the target node, because the second graph is embedded into
                    // the first.
                    if (s.getLabel().equalsIgnoreCase(t.getLabel()) && s.getDegree() >= t.getDegree()) {
                        ROSNodePair curPair = new ROSNodePair();
                        curPair.setNodePair(s.getId(), t.getId());
                        candidatePair.add(curPair);
                    }
                }
            }
            // Sorting ascending and then pushing means the highest-scoring pair ends on top of the
            // stack and is popped first. Example: scores 0.2, 0.5 and 0.9 are pushed in that
            // order, so 0.9 comes out first.
            sortBySimScoreAscending(candidatePair);
            for (ROSNodePair m : candidatePair) {
                cPair.push(m);
            }
        } else {
            long[] sOutNode = rosG1.getOutNodeIds(prevN1);
            long[] sInNode = rosG1.getInNodeIds(prevN1);
            long[] tOutNode = rosG2.getOutNodeIds(prevN2);
            long[] tInNode = rosG2.getInNodeIds(prevN2);
            // Only neighbours in the same direction are paired: in-neighbours with in-neighbours,
            // then out-neighbours with out-neighbours.
            for (long sin : sInNode) {
                for (long tin : tInNode) {
                    if (rosG1.getNodeById(sin).getLabel().equalsIgnoreCase(rosG2.getNodeById(tin).getLabel())
                            && rosG1.getNodeById(sin).getDegree() >= rosG2.getNodeById(tin).getDegree()) {
                        ROSNodePair curPair = new ROSNodePair();
                        curPair.setNodePair(sin, tin);
                        candidatePair.add(curPair);
                    }
                }
            }
            for (long sout : sOutNode) {
                for (long tout : tOutNode) {
                    if (rosG1.getNodeById(sout).getLabel().equalsIgnoreCase(rosG2.getNodeById(tout).getLabel())
                            && rosG1.getNodeById(sout).getDegree() >= rosG2.getNodeById(tout).getDegree()) {
                        ROSNodePair curPair = new ROSNodePair();
                        curPair.setNodePair(sout, tout);
                        candidatePair.add(curPair);
                    }
                }
            }
            sortBySimScoreAscending(candidatePair);
            for (ROSNodePair m : candidatePair) {
                cPair.push(m);
            }
        }
        // Holds pairs set aside during the scan so they can be put back on cPair once a usable
        // pair has been found.
        Stack<ROSNodePair> temp = new Stack<>();
        ROSNodePair nextPair = null;
        while (!cPair.empty()) {
            ROSNodePair p = cPair.peek();
            // A pair already in core1 is discarded, and one that shares only its source or its
            // target with core1 is set aside.
            if (isPairContained(core1, p.getSourceNodeId(), p.getTargetNodeId())) {
                cPair.pop();
            } else if (isSourceContained(core1, p.getSourceNodeId()) || isTargetContained(core1, p.getTargetNodeId())) {
                temp.push(p);
                cPair.pop();
            } else if (isPairContained(infeasiblePairs, p.getSourceNodeId(), p.getTargetNodeId())) {
                cPair.pop();
            } else {
                nextPair = cPair.pop();
                // Parked pairs are restored in reverse pop order, which puts them back in their
                // original stack order.
                while (!temp.empty()) {
                    cPair.push(temp.pop());
                }
                break;
            }
        }
        // Null when the stack runs empty, which ends the loop in match.
        return nextPair;
    }

    public boolean isFeasiblePair(long sNode, long tNode) {
        int sOutCount = 0, sInCount = 0, tOutCount = 0, tInCount = 0, termout1 = 0, termout2 = 0, termin1 = 0, termin2 = 0, new1 = 0, new2 = 0;
        // core2 entries store the target id as their source field, so this checks whether tNode is
        // already mapped.
        if (isSourceContained(core1, sNode) || isSourceContained(core2, tNode)) {
            return false;
        } else {
            if (rosG1.getNodeById(sNode).getLabel().equalsIgnoreCase(rosG2.getNodeById(tNode).getLabel())) {
                long[] sOutNode = rosG1.getOutNodeIds(sNode);
                long[] sInNode = rosG1.getInNodeIds(sNode);
                long[] tOutNode = rosG2.getOutNodeIds(tNode);
                long[] tInNode = rosG2.getInNodeIds(tNode);
                // Out-neighbours of sNode that are already mapped must have partners for which
                // rosG2.contains(tNode, partner) holds; any other neighbour is counted by
                // membership in in1, out1, or neither (new1). A neighbour found in both in1 and
                // out1 counts toward both termin1 and termout1.
                for (long other1 : sOutNode) {
                    if (isSourceContained(core1, other1)) {
                        long other2 = getPairedTarget(core1, other1);
                        if (!rosG2.contains(tNode, other2)) {
                            return false;
                        }
                    } else {
                        if (isSourceContained(in1, other1)) {
                            termin1++;
                        }
                        if (isSourceContained(out1, other1)) {
                            termout1++;
                        }
                        if (!isSourceContained(in1, other1) && !isSourceContained(out1, other1)) {
                            new1++;
                        }
                    }
                }
                // Same test for in-neighbours, with contains called in the reverse argument order
                // to match the edge direction.
                for (long other1 : sInNode) {
                    if (isSourceContained(core1, other1)) {
                        long other2 = getPairedTarget(core1, other1);
                        if (!rosG2.contains(other2, tNode)) {
                            return false;
                        }
                    } else {
                        if (isSourceContained(in1, other1)) {
                            termin1++;
                        }

                        if (isSourceContained(out1, other1)) {
                            termout1++;
                        }
                        if (!isSourceContained(in1, other1) && !isSourceContained(out1, other1)) {
                            new1++;
                        }
                    }
                }
                // Mirror of the source-side checks for the target node's neighbours, counting into
                // termin2, termout2 and new2.
                for (long other2 : tOutNode) {
                    if (isSourceContained(core2, other2)) {
                        long other1 = getPairedSource(core1, other2);
                        if (!rosG1.contains(sNode, other1)) {
                            return false;
                        }
                    } else {
                        if (isSourceContained(in2, other2)) {
                            termin2++;
                        }
                        if (isSourceContained(out2, other2)) {
                            termout2++;
                        }
                        if (!isSourceContained(in2, other2) && !isSourceContained(out2, other2)) {
                            new2++;
                        }
                    }

                }
                for (long other2 : tInNode) {
                    if (isSourceContained(core2, other2)) {
                        long other1 = getPairedSource(core1, other2);
                        if (!rosG1.contains(other1, sNode)) {
                            return false;
                        }
                    } else {
                        if (isSourceContained(in2, other2)) {
                            termin2++;
                        }
                        if (isSourceContained(out2, other2)) {
                            termout2++;
                        }
                        if (!isSourceContained(in2, other2) && !isSourceContained(out2, other2)) {
                            new2++;
                        }
                    }
                }
                // Look-ahead for an embedding: the source side must offer at least as many
                // frontier and unseen neighbours as the target side needs. Example: new1=3 with
                // new2=2 passes, but new1=1 with new2=2 fails.
                boolean feasible = ((termin1 >= termin2) && (termout1 >= termout2) && (new1 >= new2));
                return feasible;

            }

        }
        return false;
    }

    private void sortBySimScoreAscending(ArrayList<ROSNodePair> candidatePair) {
        // simMatrix must already be set, or reading its length throws. Every node id must also be
        // a key of sourceMap or targetMap, because unboxing a missing entry throws
        // NullPointerException. A matrix with zero rows leaves scores unset and the list unsorted.
        if (candidatePair != null && simMatrix.length != 0) {
            for (ROSNodePair m : candidatePair) {
                m.setSimScore(simMatrix[sourceMap.get(m.getSourceNodeId())][targetMap.get(m.getTargetNodeId())]);
            }
            Collections.sort(candidatePair, new NodePairComparatorAsc());
        }
    }

    /**
     * Within each run of equal simScore, compares pair i with each later pair j in that run and
     * swaps their fields when i has the higher cosineSimilarity. The pairs are swapped field by
     * field, so the list keeps the same objects while ties end up ordered by ascending degree
     * cosine.
     */
    private void sortByDegree(ArrayList<ROSNodePair> candidatePair) {
        if (candidatePair != null) {
            for (int i = 0; i < candidatePair.size() - 1; i++) {
                int j = i + 1;
                while (j < candidatePair.size() && candidatePair.get(i).getSimScore() == candidatePair.get(j).getSimScore()) {
                    float sim1 = cosineSimilarity(candidatePair.get(i).getSourceNodeId(), candidatePair.get(i).getTargetNodeId());
                    float sim2 = cosineSimilarity(candidatePair.get(j).getSourceNodeId(), candidatePair.get(j).getTargetNodeId());
                    if (sim1 > sim2) {
                        ROSNodePair tempPair = new ROSNodePair();
                        tempPair.setSourceNodeId(candidatePair.get(i).getSourceNodeId());
                        tempPair.setTargetNodeId(candidatePair.get(i).getTargetNodeId());
                        tempPair.setSimScore(candidatePair.get(i).getSimScore());
                        candidatePair.get(i).setSourceNodeId(candidatePair.get(j).getSourceNodeId());
                        candidatePair.get(i).setTargetNodeId(candidatePair.get(j).getTargetNodeId());
                        candidatePair.get(i).setSimScore(candidatePair.get(j).getSimScore());

                        candidatePair.get(j).setSourceNodeId(tempPair.getSourceNodeId());
                        candidatePair.get(j).setTargetNodeId(tempPair.getTargetNodeId());
                        candidatePair.get(j).setSimScore(tempPair.getSimScore());
                    }
                    j++;
                }

            }
        }
    }

    /**
     * Treats each node's (in-degree, out-degree) as a 2-D vector and returns the cosine of the
     * angle between them. Example: source (2,1) and target (1,1) give 3 / (√5·√2) ≈ 0.949. The
     * integer numerator becomes a float before the division, so the result is not truncated.
     */
    private float cosineSimilarity(long sourceNodeId, long targetNodeId) {
        int inS, outS, inT, outT;
        inS = rosG1.getNodeById(sourceNodeId).getInDegree();
        outS = rosG1.getNodeById(sourceNodeId).getOutDegree();
        inT = rosG2.getNodeById(targetNodeId).getInDegree();
        outT = rosG2.getNodeById(targetNodeId).getOutDegree();
        return ((inS * inT + outS * outT) / ((float) Math.sqrt(inS * inS + outS * outS) * (float) Math.sqrt(inT * inT + outT * outT)));
    }

    /**
     * Adds the specified node pair into this match, updating the core length as
     * well as the in and out node sets.
     *
     * @param nodeId1 the id of the node from the source graph to be added to
     * the match.
     * @param nodeId2 the id of the node from the target graph to be added to
     * the match.
     */
    public void addPair(long nodeId1, long nodeId2) {
        // Checked only when assertions are enabled (-ea); otherwise the core can grow without this
        // bound.
        assert (coreLen < nG1);
        assert (coreLen < nG2);
        /**
         * Increment the core length.
         */
        ++coreLen;
        // Remembered so that backTrack knows which pair to undo.
        addedNode1 = nodeId1;

  /* updated in and out set sizes for substructure mapping for
     graph G1(S)
         */
        if (!isSourceContained(in1, nodeId1)) {
            // In the in and out sets the second field holds the core length at insertion time, not
            // a node id. Example: the first addPair on an empty state sets coreLen to 1, stores
            // the node in in1 with 1 (out1 does not hold it yet, so t1bothLen stays 0), then in
            // out1, where in1 now holds it and t1bothLen becomes 1.
            ROSNodePair r = new ROSNodePair(nodeId1, coreLen);
            in1.add(r);
            t1inLen++;
            if (isSourceContained(out1, nodeId1)) {
                t1bothLen++;
            }
        }

        if (!isSourceContained(out1, nodeId1)) {
            ROSNodePair r = new ROSNodePair(nodeId1, coreLen);
            out1.add(r);
            t1outLen++;
            if (isSourceContained(in1, nodeId1)) {
                t1bothLen++;
            }
        }

        /* updated in and out set sizes for substructure mapping for
     graph G2(T)
         */
        if (!isSourceContained(in2, nodeId2)) {
            ROSNodePair r = new ROSNodePair(nodeId2, coreLen);
            in2.add(r);
            t2inLen++;
            if (isSourceContained(out2, nodeId2)) {
                t2bothLen++;
            }
        }

        if (!isSourceContained(out2, nodeId2)) {
            ROSNodePair r = new ROSNodePair(nodeId2, coreLen);
            out2.add(r);
            t2outLen++;
            if (isSourceContained(in2, nodeId2)) {
                t2bothLen++;
            }
        }
        /**
         * Adds the specified pair to the core.
         */
        ROSNodePair r = new ROSNodePair(nodeId1, nodeId2);
        // Also stored reversed in core2, so lookups by target node can use isSourceContained on
        // core2.
        core1.add(r);
        ROSNodePair s = new ROSNodePair(nodeId2, nodeId1);
        core2.add(s);
        /**
         * add s's elements to the inGraphNode and outGraphNode sets
         */
        for (long other : rosG1.getInNodeIds(nodeId1)) {
            if (!isSourceContained(in1, other)) {
                in1.add(new ROSNodePair(other, coreLen));
                t1inLen++;
                if (isSourceContained(out1, other)) {
                    t1bothLen++;
                }
            }
        }
        for (long other : rosG1.getOutNodeIds(nodeId1)) {
            if (!isSourceContained(out1, other)) {
                out1.add(new ROSNodePair(other, coreLen));
                t1outLen++;
                if (isSourceContained(in1, other)) {
                    t1bothLen++;
                }
            }
        }
  /* add t's elements to the inGraphNode and outGraphNode sets for
     graph G2.
         */
        for (long other : rosG2.getInNodeIds(nodeId2)) {
            if (!isSourceContained(in2, other)) {
                in2.add(new ROSNodePair(other, coreLen));
                t2inLen++;
                if (isSourceContained(out2, other)) {
                    t2bothLen++;
                }
            }
        }
        for (long other : rosG2.getOutNodeIds(nodeId2)) {
            if (!isSourceContained(out2, other)) {
                out2.add(new ROSNodePair(other, coreLen));
                t2outLen++;
                if (isSourceContained(in2, other)) {
                    t2bothLen++;
                }
            }
        }

    }

    /**
     * Returns <code>true</code> if this match is a goal state.
     *
     * @return <code>true</code> if this match is a goal state.
     */
    public boolean isGoal() {
        // Because a core pair is added for each mapped target node, core1 reaching nG2 pairs means
        // every node of the second graph is mapped; extra source nodes in the first graph are
        // allowed.
        return (core1.size() == nG2);
    }

    /**
     * Returns <code>true</code> if this match is a dead state.
     *
     * @return <code>true</code> if this match is a dead state.
     */
    public boolean isDead() {
        // True whenever the graphs differ in node count, whatever the frontier sizes are;
        // otherwise it compares the frontier counters of the two sides.
        return (nG1 != nG2
                || t1bothLen != t2bothLen
                || t1outLen != t2outLen
                || t1inLen != t2inLen);
    }

    /**
     * Creates a copy of this match.
     *
     * @return the copy.
     */
    public GenerateMap copy() {
        // Shares the core and frontier lists with this object, so addPair or backTrack on either
        // one changes both.
        return (new GenerateMap(this));
    }

    /**
     * Undoes the pair last added by addPair, if the core has grown.
     */
    public void backTrack() {
        // Only one addPair beyond origCoreLen may be undone; both asserts are active only with
        // -ea.
        assert (coreLen - origCoreLen <= 1);

        assert (addedNode1 != -1);

        if (origCoreLen < coreLen) {

            // ArrayList.remove(Object) matches through equals, so the lookup first fetches the
            // stored depth tag and rebuilds the exact pair. The node's entry and every neighbour's
            // entry are removed, whatever depth they were added at.
            if (isSourceContained(in1, addedNode1)) {
                long target = getPairedTarget(in1, addedNode1);
                in1.remove(new ROSNodePair(addedNode1, target));
            }
            for (long other : rosG1.getInNodeIds(addedNode1)) {
                if (isSourceContained(in1, other)) {
                    long target = getPairedTarget(in1, other);
                    in1.remove(new ROSNodePair(other, target));
                }
            }
            if (isSourceContained(out1, addedNode1)) {
                long target = getPairedTarget(out1, addedNode1);
                out1.remove(new ROSNodePair(addedNode1, target));
            }
            for (long other : rosG1.getOutNodeIds(addedNode1)) {
                if (isSourceContained(out1, other)) {
                    long target = getPairedTarget(out1, other);
                    out1.remove(new ROSNodePair(other, target));
                }
            }
            // The partner must be read from core1 before the core entry is removed below, or this
            // lookup would return -1.
            long node2 = getPairedTarget(core1, addedNode1);
            if (isSourceContained(in2, node2)) {
                long target = getPairedTarget(in2, node2);
                in2.remove(new ROSNodePair(node2, target));
            }
            for (long other : rosG2.getInNodeIds(node2)) {
                if (isSourceContained(in2, other)) {
                    long target = getPairedTarget(in2, other);
                    in2.remove(new ROSNodePair(other, target));
                }
            }
            if (isSourceContained(out2, node2)) {
                long target = getPairedTarget(out2, node2);
                out2.remove(new ROSNodePair(node2, target));
            }
            for (long other : rosG2.getOutNodeIds(node2)) {
                if (isSourceContained(out2, other)) {
                    long target = getPairedTarget(out2, other);
                    out2.remove(new ROSNodePair(other, target));
                }
            }

            long target = getPairedTarget(core1, addedNode1);
            core1.remove(new ROSNodePair(addedNode1, target));
            target = getPairedTarget(core2, node2);
            core2.remove(new ROSNodePair(node2, target));
            // Resets to the starting length rather than decrementing, which fits the one-step
            // limit asserted above.
            coreLen = origCoreLen;
            addedNode1 = -1;

        }

    }

    /**
     * Last node added to the core1.
     */
    private long addedNode1;

    /**
     * A linear scan that returns on the first matching source field, so each call costs time
     * proportional to the list size.
     */
    public boolean isSourceContained(ArrayList<ROSNodePair> map, long sNodeId) {
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i).getSourceNodeId() == sNodeId) {
                return true;
            }

        }
        return false;
    }

    public boolean isTargetContained(ArrayList<ROSNodePair> map, long tNodeId) {
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i).getTargetNodeId() == tNodeId) {
                return true;
            }

        }
        return false;
    }

    /**
     * True only when the two ids appear together in one entry.
     */
    public boolean isPairContained(ArrayList<ROSNodePair> map, long sNodeId, long tNodeId) {
        return map.stream().anyMatch(p -> p.getSourceNodeId() == sNodeId && p.getTargetNodeId() == tNodeId);
    }

    /**
     * Returns the target field of the first entry with this source id, or -1 when there is none.
     * For the in and out sets that field is the depth tag.
     */
    public long getPairedTarget(ArrayList<ROSNodePair> map, long sNodeId) {
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i).getSourceNodeId() == sNodeId) {
                return map.get(i).getTargetNodeId();
            }

        }
        return -1;
    }

    public long getPairedSource(ArrayList<ROSNodePair> map, long tNodeId) {
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i).getTargetNodeId() == tNodeId) {
                return map.get(i).getSourceNodeId();
            }

        }
        return -1;
    }

    /**
     * Same test as isGoal.
     */
    public boolean areAllNodesMapped() {
        return (this.core1.size() == nG2);
    }

    final public void addNext(long sourceId, long targetId, double simScore) {
        // Skipped when the pair is already in the core; match adds only pairs that isFeasiblePair
        // accepted, so each node is paired at most once. A score of -1 marks the pair as not
        // visible, and the averaging methods below leave such pairs out.
        if (!isPairContained(core1, sourceId, targetId)) {
            ROSNodePair newPair = new ROSNodePair();
            newPair.setSourceNodeId(sourceId);
            newPair.setTargetNodeId(targetId);
            newPair.setSimScore(simScore);
            if (simScore == -1) {
                newPair.setVisible(false);
            }
            core1.add(newPair);
        }
        if (!isPairContained(core2, targetId, sourceId)) {
            ROSNodePair newPair = new ROSNodePair();
            newPair.setSourceNodeId(targetId);
            newPair.setTargetNodeId(sourceId);
            newPair.setSimScore(simScore);
            if (simScore == -1) {
                newPair.setVisible(false);
            }
            core2.add(newPair);
        }

    }

    /**
     * A pair already present is not added a second time.
     */
    final public void addNext(ArrayList<ROSNodePair> map, long sourceId, long targetId) {
        if (!isPairContained(map, sourceId, targetId)) {
            ROSNodePair newPair = new ROSNodePair();
            newPair.setSourceNodeId(sourceId);
            newPair.setTargetNodeId(targetId);
            infeasiblePairs.add(newPair);
        }

    }

    final public void removeLast(ArrayList<ROSNodePair> map, long sourceId, long targetId) {
        int size = map.size();
        if (size > 0) {
            // Removes only when the last entry matches both ids exactly; otherwise the list is
            // left unchanged.
            if (map.get(size - 1).getSourceNodeId() == sourceId && map.get(size - 1).getTargetNodeId() == targetId) {
                map.remove(size - 1);
            }
        }
    }

    private void showAllMatchings() {
        System.out.println("Showing results" + matchContainer.size());
        for (ArrayList<ROSNodePair> cMap : matchContainer) {
            if (cMap.size() >= 0) {
                double totalSim = 0.0;
                double count = 0.0;
                System.out.print("\n" + cMap.size() + "\n");
                for (ROSNodePair rMap : cMap) {
                    // Entries with source id -1 are neither printed nor counted in the average.
                    if (rMap.getSourceNodeId() != -1) {
                        System.out.format("%-20s, %5d, %20s, %5d, %f\n", rosG1.getNodeById(rMap.getSourceNodeId()).getWord(), rMap.getSourceNodeId(), rosG2.getNodeById(rMap.getTargetNodeId()).getWord(), rMap.getTargetNodeId(), rMap.getSimScore());
                        totalSim = totalSim + rMap.getSimScore();
                        count++;
                    }
                }
                System.out.println("Average Similarity = " + totalSim / count);
            }
        }
    }

    private void showLargestMatch() {
        System.out.println("Total Mappings: " + matchContainer.size() + "\n");
        ArrayList<ROSNodePair> bestMap = new ArrayList<>();
        double totalSim = 0.0, totalSim2 = 0.0, count = 0.0, count2 = 0.0, avgSim = 0.0, avgSim2 = 0.0;
        int largest = 0;
        double closest = 0.0;
        for (ArrayList<ROSNodePair> cMap : matchContainer) {
            // With >= the last of several equally largest mappings wins.
            if (cMap.size() >= largest) {
                largest = cMap.size();
                closest = avgSim;
                bestMap = cMap;
            }
        }
        System.out.println("Largest mapping size: " + bestMap.size() + "\n");
        for (ROSNodePair rMap : bestMap) {
            // Each line shows source word, source id, target word, target id and score, in
            // fixed-width columns.
            System.out.format("%-20s, %5d, %20s, %5d, %f\n", rosG1.getNodeById(rMap.getSourceNodeId()).getWord(), rMap.getSourceNodeId(),
                    rosG2.getNodeById(rMap.getTargetNodeId()).getWord(), rMap.getTargetNodeId(), rMap.getSimScore());
        }
    }

    private void showBestMatchings() {
        System.out.println("Showing results" + matchContainer.size());
        for (ArrayList<ROSNodePair> cMap : matchContainer) {
            if (cMap.size() >= 0) {
                double totalSim = 0.0;
                double count = 0.0;
                System.out.print("\n" + cMap.size() + "\n");
                for (ROSNodePair rMap : cMap) {
                    if (rMap.getSourceNodeId() != -1) {
                        System.out.format("%-20s, %5d, %20s, %5d, %f\n", rosG1.getNodeById(rMap.getSourceNodeId()).getWord(), rMap.getSourceNodeId(), rosG2.getNodeById(rMap.getTargetNodeId()).getWord(), rMap.getTargetNodeId(), rMap.getSimScore());
                        totalSim = totalSim + rMap.getSimScore();
                        count++;
                    }
                }
                System.out.println("Average Similarity = " + totalSim / count);
            }
        }
    }

    private void resetData() {
        // Only the source-side core is cleared; core2, the frontier sets, infeasiblePairs and the
        // counters are left as they are.
        core1.clear();
    }

    public ROSMap toROSMap(ArrayList<ROSNodePair> mnp) {
        ROSMap jMap = new ROSMap();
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
        // Analogical similarity is Jaccard times average similarity. Example: graphs of 10 and 6
        // nodes with 4 mapped pairs give Jaccard 4/(16−4) ≈ 0.333, overlap and map ratio 4/6 ≈
        // 0.667, and with an average of 0.6 an analogical similarity of 0.2.
        jMap.setAnalogicalSimilarity(jMap.getJaccardCoefficient() * jMap.getAverageSimilarity());
        jMap.setMapSize(mnp.size());
        // Keeps the caller's list reference, so later edits to mnp show up in the returned map.
        jMap.setMappingNodePairs(mnp);
        return jMap;
    }

    public double getAllAverageSimilarity(ArrayList<ROSNodePair> mnp) {
        double total = 0;
        // Sums every score, including the -1 markers; an empty list gives 0.0/0, which is NaN.
        total = mnp.stream().map(p -> p.getSimScore()).reduce(total, (accumulator, item) -> accumulator + item);
        return total / mnp.size();
    }

    public double getActualAverageSimilarity(ArrayList<ROSNodePair> mnp) {
        double total = 0.0;
        int count = 0;
        for (ROSNodePair np : mnp) {
            // Pairs scored -1 are excluded; with none left it returns 0 instead of dividing by
            // zero.
            if (np.getSimScore() != -1) {
                total += np.getSimScore();
                count++;
            }

        }
        return count > 0 ? (total / count) : 0;
    }

    public double getAverageRelationalSimilarity(ArrayList<ROSNodePair> mnp) {
        double total = 0.0;
        int count = 0;
        for (ROSNodePair np : mnp) {
            // Averages only pairs whose source node carries the label "verb", ignoring case.
            if (np.getSimScore() != -1 && rosG1.getNodeById(np.getSourceNodeId()).getLabel().equalsIgnoreCase("verb")) {
                total += np.getSimScore();
                count++;
            }
        }
        return count > 0 ? (total / count) : 0;
    }

    public double getAverageConceptualSimilarity(ArrayList<ROSNodePair> mnp) {
        double total = 0.0;
        int count = 0;
        for (ROSNodePair np : mnp) {
            // Averages only pairs whose source node carries the label "Noun", ignoring case.
            if (np.getSimScore() != -1 && rosG1.getNodeById(np.getSourceNodeId()).getLabel().equalsIgnoreCase("Noun")) {
                total += np.getSimScore();
                count++;
            }
        }
        return count > 0 ? (total / count) : 0;
    }

    public double getJaccardCoefficient(ArrayList<ROSNodePair> mnp) {
        // Treats the mapped pairs as the shared nodes: mapped / (n1 + n2 − mapped).
        return ((double) mnp.size() / (rosG1.getGraphNodeCount() + rosG2.getGraphNodeCount() - mnp.size()));
    }

    public double getOverlapCoefficient(ArrayList<ROSNodePair> mnp) {
        // Divides by the smaller graph's node count, so a complete embedding of the second graph
        // into a larger first graph scores 1.0.
        return ((double) mnp.size() / Math.min(rosG1.getGraphNodeCount(), rosG2.getGraphNodeCount()));
    }

    public double getMapRatio(ArrayList<ROSNodePair> mnp) {
        // The share of the second graph's nodes that were mapped.
        return ((double) mnp.size() / rosG2.getGraphNodeCount());
    }

    public ArrayList<String> getCommonWords(ROSMap bestMap, ROSGraph tgraph, int size) {
        ArrayList<String> words = new ArrayList<>();
        // Words follow the node order of tgraph rather than the mapping order, and the limit is
        // checked before each node, so scanning stops once size words have been collected.
        for (ROSNode n : tgraph.getNodes()) {
            if (words.size() < size) {
                for (ROSNodePair rnp : bestMap.getMappingNodePairs()) {
                    if (n.getId() == rnp.getTargetNodeId()) {
                        words.add(n.getWord());
                    }
                }
            } else {
                break;
            }
        }
        return words;
    }

    void setVisible(ArrayList<ROSNodePair> mnp) {
    }
    static int countGM = 0;
}
