/*
 * Loads a word graph of noun, verb and HO nodes through ROSInteract and keeps one of the returned
 * components as a ROSNode array. It then answers queries on that array: lookups by id or index,
 * filters by label, neighbour lists, and subject–verb–object triples. Each constructor first loads
 * nodes through one of the init overloads and then orders them: numeric ids sort by degree, string
 * ids by a NodeRank score. The nodes array is the only state the methods share, and it stays null
 * if loading fails. Sorting and addNewNode reorder it, so any index held from before is no longer
 * valid.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.interactROS.ROSInteract;
import ie.milaria.cs.dri.interactROS.detailednode;
import ie.milaria.cs.dri.utility.ROSNodeDegreeComparator;
import ie.milaria.cs.dri.utility.ROSNodeRankComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ROSGraph {

    private String graphId;
    /**
     * Filled by populateNodes or replaced by addNewNode, and null until a load succeeds. Lookups
     * scan it linearly, and its order depends on the last sort.
     */
    private ROSNode[] nodes;
    /**
     * Kept so the init overloads can call it. Each init assigns it again from its argument.
     */
    private ROSInteract rosInteract;
    static int countROSG = 0;

    public ROSGraph() {
    }

    /**
     * The sort must run after init because it works on the array init fills. If loading failed,
     * nodes stays null, the sort is skipped and the log shows 0 nodes.
     */
    public ROSGraph(long graphIdVal, ROSInteract rosInt, int[] rhetoricalCategory) {
        System.out.println(new Date() + " INFO- Started Loading Graph " + graphIdVal + " ...");
        rosInteract = rosInt;
        this.graphId = String.valueOf(graphIdVal);
        this.init(graphIdVal, rosInt, rhetoricalCategory);

        sortNodeByDegree();
        System.out.println(new Date() + " INFO- Finish Loading Graph= " + graphIdVal + " Nodes= " + getGraphNodeCount());
    }

    public ROSGraph(long graphIdVal, ROSInteract rosInt) {
        System.out.println(new Date() + " INFO- Started Loading Graph " + graphIdVal + " ...");
        rosInteract = rosInt;
        this.graphId = String.valueOf(graphIdVal);
        this.init(graphIdVal, rosInt);

        sortNodeByDegree();
        System.out.println(new Date() + " INFO- Finish Loading Graph= " + graphIdVal + " Nodes= " + getGraphNodeCount());
    }

    /**
     * String ids are ranked instead of degree-sorted. sortNodeByRank builds a NodeRank over this
     * object, so the graph must be loaded before it is called.
     */
    public ROSGraph(String graphIdVal, ROSInteract rosInt, int[] rhetoricalCategory) {
        System.out.println(new Date() + " INFO- Started Loading Graph " + graphIdVal + " ...");
        rosInteract = rosInt;
        this.graphId = graphIdVal;
        this.init(graphIdVal, rosInt, rhetoricalCategory);
        sortNodeByRank();
        System.out.println(new Date() + " INFO- Finish Loading Graph " + graphIdVal + ".");
    }

    public ROSGraph(String graphIdVal, ROSInteract rosInt) {
        System.out.println(new Date() + " INFO- Started Loading Graph " + graphIdVal + " ...");
        rosInteract = rosInt;
        this.graphId = graphIdVal;
        this.init(graphIdVal, rosInt);
        sortNodeByRank();
        System.out.println(new Date() + " INFO- Finish Loading Graph " + graphIdVal + ".");
    }

    public void setGraphId(String GId) {
        this.graphId = GId;
    }

    public String getGraphId() {
        return graphId;
    }

    public ROSNode[] getNodes() {
        return this.nodes;
    }

    /**
     * The id must be present in the graph; otherwise getNodeById yields null and the call on it
     * fails. The same holds for the next two methods.
     */
    public long[] getInNodeIds(long nodeId) {
        return this.getNodeById(nodeId).getInNodeId();
    }

    public long[] getOutNodeIds(long nodeId) {
        return this.getNodeById(nodeId).getOutNodeId();
    }

    public long[] getInAndOutNodeIds(long nodeId) {
        return this.getNodeById(nodeId).getAllNodeId();
    }

    public int getGraphNodeCount() {
        if (nodes != null) {
            return nodes.length;
        } else {
            return 0;
        }
    }

    public ROSNode[] getGraphNodes() {
        return this.nodes;
    }

    /**
     * Returns ids in the current array order, so the result changes after a sort. Returns null,
     * not an empty array, when nothing is loaded.
     */
    public long[] getGraphNodeIds() {
        long[] nodeId = null;
        if (this.nodes != null) {
            nodeId = new long[this.nodes.length];
            for (int i = 0; i < this.nodes.length; i++) {
                nodeId[i] = nodes[i].getId();
            }
        }

        return nodeId;
    }

    /**
     * Sized by countNounNodes, which uses the same case-insensitive "Noun" test, so j never goes
     * past the end. For 5 nodes of which 2 are nouns, the result has length 2.
     */
    public long[] getNounNodeIds() {
        long[] nounNodeId = null;
        if (this.nodes != null) {
            nounNodeId = new long[this.countNounNodes()];
            int j = 0;
            for (int i = 0; i < this.nodes.length; i++) {

                if (nodes[i].getLabel().equalsIgnoreCase("Noun")) {
                    nounNodeId[j] = nodes[i].getId();
                    j++;
                }
            }
        }
        return nounNodeId;
    }

    /**
     * Unlike getNodeById, a bad position throws rather than returning null. Nodes must already be
     * loaded.
     */
    public ROSNode getGraphNode(int index) throws IllegalStateException {
        if (index >= 0 && index < nodes.length) {
            return nodes[index];
        } else {
            throw new IllegalStateException("Index out of range");
        }
    }

    /**
     * Linear scan that returns the first node with a matching id, or null if none matches. It
     * reads nodes.length, so nodes must be loaded.
     */
    public ROSNode getNodeById(long i) throws IllegalStateException {
        ROSNode searchedNode = null;
        for (int count = 0; count < nodes.length; count++) {
            if (nodes[count].getId() == i) {
                searchedNode = nodes[count];
                break;
            }
        }
        return searchedNode;
    }

    /**
     * Collects the in-neighbour ids of every node in order, without removing duplicates. If nodes
     * A and B both list node 5 as an in-node, node 5 appears twice in the result.
     */
    public ROSNode[] getInNodes() {
        ArrayList<Long> inIndex = new ArrayList<>();
        for (ROSNode rosN : this.getGraphNodes()) {
            for (long in : rosN.getInNodeId()) {
                inIndex.add(in);
            }
        }
        // An id that is not in the graph looks up as null.
        ROSNode[] inNodes = new ROSNode[inIndex.size()];
        for (int i = 0; i < inIndex.size(); i++) {
            inNodes[i] = this.getNodeById(inIndex.get(i));
        }
        return inNodes;
    }

    public ROSNode[] getOutNodes() {
        ArrayList<Long> outIndex = new ArrayList<>();
        for (ROSNode rosN : this.getGraphNodes()) {
            for (long out : rosN.getOutNodeId()) {
                outIndex.add(out);
            }
        }

        ROSNode[] outNodes = new ROSNode[outIndex.size()];
        for (int i = 0; i < outIndex.size(); i++) {
            outNodes[i] = this.getNodeById(outIndex.get(i));
        }

        return outNodes;
    }

    /**
     * True when to appears in the combined id list that getAllNodeId returns for from. From must
     * exist in the graph. contains below runs the same test.
     */
    public boolean getRelation(long from, long to) {
        for (long out : this.getInAndOutNodeIds(from)) {
            if (out == to) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(long from, long to) {
        for (long out : this.getInAndOutNodeIds(from)) {
            if (out == to) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when nothing is loaded and an empty array when no label matches. The verb and
     * noun filters below follow the same rules.
     */
    public ROSNode[] getHONodes() {
        ROSNode[] hoNodes = null;
        if (nodes != null) {
            ArrayList<ROSNode> hNodes = new ArrayList<>();
            for (int count = 0; count < nodes.length; count++) {
                if (nodes[count].getLabel().equalsIgnoreCase("ho")) {
                    hNodes.add(nodes[count]);
                }
            }
            hoNodes = new ROSNode[hNodes.size()];
            hoNodes = hNodes.toArray(hoNodes);
        }
        return hoNodes;
    }

    public ROSNode[] getVerbNodes() {
        ROSNode[] verbNodes = null;
        if (nodes != null) {
            ArrayList<ROSNode> vNodes = new ArrayList<>();
            for (int count = 0; count < nodes.length; count++) {
                if (nodes[count].getLabel().equalsIgnoreCase("verb")) {
                    vNodes.add(nodes[count]);
                }
            }
            verbNodes = new ROSNode[vNodes.size()];
            verbNodes = vNodes.toArray(verbNodes);
        }
        return verbNodes;
    }

    public int countVerbNodes() {
        int verbCount = 0;
        if (nodes != null) {
            for (int count = 0; count < nodes.length; count++) {
                if (nodes[count].getLabel().equalsIgnoreCase("Verb")) {
                    verbCount++;
                }
            }
        }
        return verbCount;
    }

    public ROSNode[] getNounNodes() {
        ROSNode[] nounNodes = null;
        if (nodes != null) {
            ArrayList<ROSNode> nNodes = new ArrayList<>();
            for (int count = 0; count < nodes.length; count++) {
                if (nodes[count].getLabel().equalsIgnoreCase("noun")) {
                    nNodes.add(nodes[count]);
                }
            }
            nounNodes = new ROSNode[nNodes.size()];
            nounNodes = nNodes.toArray(nounNodes);
        }
        return nounNodes;
    }

    public int countNounNodes() {
        int nounCount = 0;
        if (nodes != null) {
            for (int count = 0; count < nodes.length; count++) {
                if (nodes[count].getLabel().equalsIgnoreCase("Noun")) {
                    nounCount++;
                }
            }
        }
        return nounCount;
    }

    /**
     * Returns the first position whose id matches, or -1 when the id is absent or nothing is
     * loaded. The position is only valid until the next sort or addNewNode.
     */
    public int getIndex(long i) {
        int index = -1;
        if (nodes != null) {
            for (int count = 0; count < nodes.length; count++) {
                if (nodes[count].getId() == i) {
                    index = count;
                    return index;
                }
            }
            return index;
        } else {
            return index;
        }
    }

    public void showData() {
        // The column headers are meant to line up with the rows each ROSNode prints in its own
        // showData.
        System.out.format("%4s, %-6s, %-40s, %4s,%4s,%4s, %4s\n", "id", "label", "word", "inde", "out D", "Deg", "nRnk");
        if (nodes != null) {
            for (int count = 0; count < nodes.length; count++) {
                nodes[count].showData();
            }
        }
    }

    public void showDataVerbos() {
        if (nodes != null) {
            for (int count = 0; count < nodes.length; count++) {
                nodes[count].showDataVerbos();
            }
        }
    }

    /**
     * With at least one category, only the filtered split is requested and each category is
     * printed. With an empty array, it falls back to the two-argument overload. Of the components
     * returned, only the last one becomes the graph.
     */
    public final void init(long graphId, ROSInteract rosInt, int[] rhetCat) {
        // Connect to neo4j and load graph

        rosInteract = rosInt;
        if (rhetCat.length >= 1) {

            detailednode[][] conNodes = rosInteract.GraphNodesSplitConnectedComponent(graphId, rhetCat);
            for (int i : rhetCat) {
                System.out.println(i);
            }
            // On a null or empty result, nodes keeps its earlier value, which is null for a new
            // object, and only an error line is printed.
            if (conNodes != null && conNodes.length > 0) {
                populateNodes(conNodes[conNodes.length - 1]);
            } else {
                System.err.println("Graph id= " + graphId + " is not loading properly. Please make sure the neo4j is running and the graph designated by the id is available in the graph.");
            }
        } else {
            System.out.println("There is no rhetorical category supplied. The system is loading the whole graph");
            this.init(graphId, rosInt);
        }
    }

    public final void init(long graphId, ROSInteract rosInt) {
        // Connect to neo4j and load graph
        rosInteract = rosInt;
        detailednode[][] conNodes = rosInteract.GraphNodesSplitConnectedComponent(graphId);
        if (conNodes != null && conNodes.length > 0) {
            this.populateNodes(conNodes[conNodes.length - 1]);
        } else {
            System.err.println("Graph id= " + graphId + " is not loading properly. Please make sure the neo4j is running and the graph designated by the id is available in the graph.");
        }
    }

    /**
     * Same flow as the numeric overload, without echoing the categories.
     */
    public final void init(String graphId, ROSInteract rosInt, int[] rhetCat) {
        // Connect to neo4j and load graph
        rosInteract = rosInt;
        if (rhetCat.length >= 1) {
            detailednode[][] conNodes = rosInteract.GraphNodesSplitConnectedComponent(graphId, rhetCat);
            if (conNodes != null && conNodes.length > 0) {
                this.populateNodes(conNodes[conNodes.length - 1]);
            } else {
                System.err.println("Graph id= " + graphId + " is not loading properly. Please make sure the neo4j is running and the graph designated by the id is available in the graph.");
            }
        } else {
            System.out.println("There is no rhetorical category supplied. The system is loading the whole graph");
            this.init(graphId, rosInt);
        }
    }

    public final void init(String graphId, ROSInteract rosInt) {
        // Connect to neo4j and load graph
        rosInteract = rosInt;
        detailednode[][] conNodes = rosInteract.GraphNodesSplitConnectedComponent(graphId);
        if (conNodes != null && conNodes.length > 0) {
            this.populateNodes(conNodes[conNodes.length - 1]);
        } else {
            System.err.println("Graph id= " + graphId + " is not loading properly. Please make sure the neo4j is running and the graph designated by the id is available in the graph.");
        }
    }

    /**
     * Replaces any existing array with one ROSNode per element, in input order. The type codes map
     * as 0 to Noun, 1 to Verb and any other value to HO.
     */
    private void populateNodes(detailednode[] dNodes) {
        int nodeSize = dNodes.length;
        this.nodes = new ROSNode[nodeSize];

        for (int i = 0; i < dNodes.length; i++) {
            nodes[i] = new ROSNode();
            nodes[i].setId(dNodes[i].nodeId);

            if (dNodes[i].type == 0) {
                nodes[i].setLabel("Noun");
            } else if (dNodes[i].type == 1) {
                nodes[i].setLabel("Verb");
            } else {
                nodes[i].setLabel("HO");
            }

            nodes[i].setWord(dNodes[i].Word);
            nodes[i].setInDegree(dNodes[i].inDegree);
            nodes[i].setOutDegree(dNodes[i].outDegree);
            nodes[i].setDegree(dNodes[i].degree);
            nodes[i].setSentenceId(dNodes[i].sentenceId);
            nodes[i].setInNodeId(dNodes[i].inNodeIds);
            nodes[i].setOutNodeId(dNodes[i].outNodeIds);

            // Tags each in-neighbour as "obj" for a noun and as "sbj" otherwise. For an edge dog
            // -> bark, the verb bark stores dog as "sbj". A repeated id keeps one map entry but
            // stays twice in the id array.
            Map<Long, String> inNodeRel = new HashMap<>();
            for (int t = 0; t < dNodes[i].inNodeIds.length; t++) {
                inNodeRel.put(dNodes[i].inNodeIds[t], (dNodes[i].type == 0 ? "obj" : "sbj"));
            }
            nodes[i].setInNodeRelations(inNodeRel);

            // The opposite tagging for out-neighbours: for dog -> bark, the noun dog stores bark
            // as "sbj", and for bark -> ball the verb stores ball as "obj".
            Map<Long, String> outNodeRel = new HashMap<>();
            for (int t = 0; t < dNodes[i].outNodeIds.length; t++) {
                outNodeRel.put(dNodes[i].outNodeIds[t], (dNodes[i].type == 0 ? "sbj" : "obj"));
            }
            nodes[i].setOutNodeRelations(outNodeRel);
        }
    }

    /**
     * Builds nodes with the same label and relation mapping as populateNodes. It appends them
     * through addNewNode rather than replacing the array; a null input does nothing.
     */
    private void populateDisconnectedNodes(detailednode[] dNodes) {
        if (dNodes != null) {
            ArrayList<ROSNode> newNodes = new ArrayList<>();
            for (int i = 0; i < dNodes.length; i++) {
                ROSNode curNode = new ROSNode();
                curNode.setId(dNodes[i].nodeId);

                if (dNodes[i].type == 0) {
                    curNode.setLabel("Noun");
                } else if (dNodes[i].type == 1) {
                    curNode.setLabel("Verb");
                } else {
                    curNode.setLabel("HO");
                }

                curNode.setWord(dNodes[i].Word);
                curNode.setInDegree(dNodes[i].inDegree);
                curNode.setOutDegree(dNodes[i].outDegree);
                curNode.setDegree(dNodes[i].degree);
                curNode.setSentenceId(dNodes[i].sentenceId);
                curNode.setInNodeId(dNodes[i].inNodeIds);
                curNode.setOutNodeId(dNodes[i].outNodeIds);

                Map<Long, String> inNodeRel = new HashMap<>();
                for (int t = 0; t < dNodes[i].inNodeIds.length; t++) {
                    inNodeRel.put(dNodes[i].inNodeIds[t], (dNodes[i].type == 0 ? "obj" : "sbj"));
                }
                curNode.setInNodeRelations(inNodeRel);

                Map<Long, String> outNodeRel = new HashMap<>();
                for (int t = 0; t < dNodes[i].outNodeIds.length; t++) {
                    outNodeRel.put(dNodes[i].outNodeIds[t], (dNodes[i].type == 0 ? "sbj" : "obj"));
                }
                curNode.setOutNodeRelations(outNodeRel);

                newNodes.add(curNode);
            }
            this.addNewNode(newNodes);

        }
    }

    /**
     * Rebuilds the array with the existing nodes first and the new ones after, without re-sorting.
     * With 3 nodes held and 2 added, the array becomes length 5 with the new nodes at positions 3
     * and 4. A null list leaves nodes untouched.
     */
    public void addNewNode(ArrayList<ROSNode> newNodes) {
        if (newNodes != null) {

            ArrayList<ROSNode> oldNodes = new ArrayList<>();
            int newLength = 0;
            if (this.nodes != null) {
                newLength = this.nodes.length + newNodes.size();

                for (ROSNode r : this.nodes) {
                    oldNodes.add(r);
                }
            } else {
                newLength = newNodes.size();
            }
            for (ROSNode n : newNodes) {
                oldNodes.add(n);
            }
            this.nodes = new ROSNode[newLength];
            for (int i = 0; i < oldNodes.size(); i++) {
                this.nodes[i] = oldNodes.get(i);
            }
        }

    }

    public final void sortNodeByDegree() {
        if (nodes != null) {
            Arrays.sort(nodes, new ROSNodeDegreeComparator());
        }
    }

    /**
     * NodeRank is initialised with this graph and computed before the sort, because the rank
     * comparator orders nodes after that computation. Skipped when nothing is loaded.
     */
    public final void sortNodeByRank() {
        if (nodes != null) {
            NodeRank nrk = new NodeRank();
            nrk.init(this);
            nrk.compute();
            Arrays.sort(nodes, new ROSNodeRankComparator());
        }
    }

    /**
     * For a verb or HO node, each in-neighbour starts a line "in -> node -> ", and every out word
     * follows on its own line. With in a and outs b and c, this prints "a -> v -> b" then "c". A
     * noun instead chains noun -> out -> out-of-out. Unknown ids print an empty line.
     */
    public void showAsTriple(long id) {
        String data = "";
        ROSNode node = this.getNodeById(id);
        if (node != null && (node.getLabel().equalsIgnoreCase("verb") || (node.getLabel().equalsIgnoreCase("HO")))) {
            for (long inN : node.getInNodeId()) {

                // Every neighbour id must resolve to a node in the graph, since each getNodeById
                // result is dereferenced directly.
                data += this.getNodeById(inN).getWord() + " -> " + this.getNodeById(id).getWord() + " -> ";
                for (long outN : node.getOutNodeId()) {
                    data += this.getNodeById(outN).getWord() + "\n";
                }
            }
        } else if (node != null && (node.getLabel().equalsIgnoreCase("noun"))) {
            // A newline is added only inside the inner loop, so an out-neighbour with no out-nodes
            // runs straight into the next segment.
            for (long outN : node.getOutNodeId()) {
                data += this.getNodeById(id).getWord() + " -> " + this.getNodeById(outN).getWord();
                for (long outN2 : this.getNodeById(outN).getOutNodeId()) {
                    data += " -> " + this.getNodeById(outN2).getWord() + "\n";
                }

            }
        }

        System.out.println(data);
    }

    /**
     * Builds CSV text with a header row and one row per in/out pair of each verb. A verb with 2
     * in-nodes and 3 out-nodes adds 6 rows. HO nodes produce no rows.
     */
    public String generatTriples() {

        String triple = "Subject,Verb, Object \n";
        for (ROSNode rosNode : nodes) {
            if (rosNode.getLabel().equalsIgnoreCase("verb")) {
                for (long inN : rosNode.getInNodeId()) {
                    for (long outN : rosNode.getOutNodeId()) {
                        triple += this.getNodeById(inN).getWord() + "," + rosNode.getWord() + ", ";
                        triple += this.getNodeById(outN).getWord() + "\n";
                    }
                }
            }
        }
        return triple;
    }

    /**
     * Returns an empty list for any node not labelled verb. Pairs whose subject or object word
     * contains "unknown" are dropped. Each remaining candidate is checked against the triples
     * already kept for this verb.
     */
    public ArrayList<ROSTriple> generatTriples(ROSNode rosNode) {
        ArrayList<ROSTriple> triple = new ArrayList<>();

        if (rosNode.getLabel().equalsIgnoreCase("verb")) {
            for (long inN : rosNode.getInNodeId()) {
                for (long outN : rosNode.getOutNodeId()) {
                    if (!this.getNodeById(inN).getWord().contains("unknown") && !this.getNodeById(outN).getWord().contains("unknown")) {
                        ROSTriple t = new ROSTriple();
                        t.setSub(this.getNodeById(inN).getWord());
                        t.setSubId(this.getNodeById(inN).getId());
                        t.setVerb(rosNode.getWord());
                        t.setVerbId(rosNode.getId());
                        t.setObj(this.getNodeById(outN).getWord());
                        t.setObjId(this.getNodeById(outN).getId());
                        if (!this.isCyclic(triple, t)) {
                            triple.add(t);
                        }
                    }

                }
            }
        }
        return triple;
    }

    /**
     * True when the subject and object are the same node, or when the list already holds the
     * reverse triple through the same verb. With (1, v, 2) kept, the candidate (2, v, 1) is
     * rejected, and so is (3, v, 3).
     */
    public boolean isCyclic(ArrayList<ROSTriple> triples, ROSTriple triple) {
        if (triple.getSubId() == triple.getObjId()) {
            return true;
        } else {
            for (ROSTriple t : triples) {
                if (t.getVerbId() == triple.getVerbId() && t.getSubId() == triple.getObjId() && t.getObjId() == triple.subId) {
                    return true;
                }
            }
        }

        return false;
    }
}
