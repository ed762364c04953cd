/*
 * Holds one graph node: its id, word and label, degree counts, a rank score, and the ids and
 * relation strings of its incoming and outgoing neighbours. The relation maps feed the neighbour
 * id arrays: setting a map rebuilds the matching array from its keys, but setting an array
 * directly leaves the map unchanged. Degree values are stored as given and are not derived from
 * the neighbour data. The id arrays start null, so getAllNodeId and showData need both of them set
 * first. Nodes can be put in ascending rank order with the static comparator or with compareTo.
 */
package ie.milaria.cs.dri.ROSMapping;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ROSNode {

    private long id;
    private String word;
    private String label;
    
    private int inDegree;
    private int outDegree;
    private int degree;
    private long order;
    
    private double nodeRank;

    /**
     * Null until it is set directly or rebuilt by setInNodeRelations, in which case its order
     * follows the given map's iteration order.
     */
    private long[] inNodeId;
    private Map<Long, String> inNodeRelations = new HashMap<Long, String>();

    private long[] outNodeId;
    private Map<Long, String> outNodeRelations = new HashMap<Long, String>();

    /**
     * The maps start empty, but both id arrays stay null here.
     */
    public ROSNode() {
        id = -1;
        word = "";
        label = "";
        inDegree = 0;
        outDegree = 0;
        degree = 0;
        order = 0L;
        nodeRank = 0.0;
    }

    public void setId(long idVal) {
        id = idVal;
    }
    public long getId(){
        return id;
    }

    public void setWord(String wordVal) {
        word = wordVal;
    }

    public String getWord(){
        return word;
    }

    public void setLabel(String labelVal) {
        label = labelVal;
    }

    public String getLabel() {
        // strip surrounding square brackets from the stored label
        if (label.startsWith("[")) {
            // replace drops every bracket in the label, not only the one at the edge, and the
            // result is saved back to the field, so "[a[b]" becomes "ab" after both steps.
            label = label.replace("[", "");
        }
        if (label.endsWith("]")) {
            label = label.replace("]", "");
        }
        return label;
    }
    
    public void setInDegree(int inDegreeVal) {
        inDegree = inDegreeVal;
    }

    public int getInDegree(){
        return inDegree;
    }
    
    public void setOutDegree(int outDegreeVal) {
        outDegree = outDegreeVal;
    }
    
    public int getOutDegree(){
         return outDegree;
    }
    
    public void setDegree(int degreeVal) {
        degree = degreeVal;
    }
    
    public int getDegree(){
         return degree;
    }
    
    public void setNodeRank(double nodeRankVal) {
        nodeRank = nodeRankVal;
    }
    
    public double getNodeRank(){
         return nodeRank;
    }
  
    /**
     * Reads by position and throws if the array is still null or the index is out of range.
     */
    public long getInNodeId(int index) {
        return inNodeId[index];
    }

    public long getOutNodeId(int index){
        return outNodeId[index];
    }

    public void setInNodeId(long[] inNodeIds) {
        inNodeId = inNodeIds;
    }

    public long[] getInNodeId() {
        return inNodeId;
    }

    public void setOutNodeId(long[] outNodeIds) {
        outNodeId = outNodeIds;
    }
    
    public long[] getOutNodeId() {
        return outNodeId;
    }    

    /**
     * Keeps a reference to the given map, then rebuilds inNodeId from its keys in iteration order,
     * so a map with three entries yields a three-element array.
     */
    public void setInNodeRelations(Map<Long, String> rel) {
        this.inNodeRelations = rel;
        int i =0;
        long[] tempInNode = new long[this.inNodeRelations.size()];
        for (Map.Entry<Long, String> entry : inNodeRelations.entrySet()) {
            tempInNode[i] = entry.getKey();
            i++;
        }
        setInNodeId(tempInNode);
    }    
    
    
    /**
     * Scans the entries one by one; the Long key is unboxed, so == compares values, and an id that
     * is not found returns an empty string rather than null.
     */
    public String getInNodeRelations(long inNodeId) {
        String val="";
        for (Map.Entry<Long, String> entry : inNodeRelations.entrySet()) {            
            if (entry.getKey() == inNodeId){
                val = entry.getValue();
                break;                
            }              
        }
        return val;
    }
 
    /**
     * Mirrors setInNodeRelations for outgoing links and refreshes outNodeId instead.
     */
    public void setOutNodeRelations(Map<Long, String> rel) {
        this.outNodeRelations = rel;
        int i =0;
        long[] tempInNode = new long[this.outNodeRelations.size()];
        for (Map.Entry<Long, String> entry : outNodeRelations.entrySet()) {
            tempInNode[i] = entry.getKey();
            i++;
        }
        setOutNodeId(tempInNode);
    }
    
    public String getOutNodeRelations(long outNodeId) {
        String val="";
        for (Map.Entry<Long, String> entry : outNodeRelations.entrySet()) {            
            if (entry.getKey() == outNodeId){
                val = entry.getValue();
                break;                
            }              
        }
        return val;
    }
 
    public Map<Long, String> getInRelations(){
        return inNodeRelations;
    }
    
    public Map<Long, String> getOutRelations(){
        return outNodeRelations;
    }
    
    
   
    
    /**
     * Puts the incoming ids first and then the outgoing ones, keeping duplicates, so in {1,2} and
     * out {2} give {1,2,2}.
     */
    public long[] getAllNodeId() {
        int allNodeCount = inNodeId.length + outNodeId.length;
        long[] allNodesId = new long[allNodeCount];

        int i = 0;

        for (long id : inNodeId) {
            allNodesId[i] = id;
            i++;
        }

        for (long id : outNodeId) {
            allNodesId[i] = id;
            i++;
        }

        return allNodesId;
    }

    /**
     * Prints one tab-separated line: the scalar fields, both id lists, both relation maps and the
     * rank last, with a trailing comma inside each list.
     */
    public void showData() {
        String nodeData = "";

        nodeData += "Id: " + getId() + "\t" + "Label: " + getLabel() + "\t" + "Word: " + getWord() + "\t" + "Indegree: " + getInDegree() + "\t" + "outDegree: " + outDegree + "\t" + "Degree: " + getDegree();

        nodeData += "\t{" + "inNodeId:";
        for (long x : inNodeId) {
            nodeData += x + ",";
        }
        nodeData += "}";

        nodeData += "\t{" + "inNodeRel:"; 
        for (Map.Entry<Long, String> entry : inNodeRelations.entrySet()) {     
            nodeData += entry.getKey() + " " + entry.getValue() + ",";
        }
        nodeData += "}";

        nodeData += "\t{" + "outNodeId:";
        for (long x : outNodeId) {
            nodeData += x + ",";
        }
        nodeData += "}";
        
        nodeData += "\t{" + "outNodeRel:";
        for (Map.Entry<Long, String> entry : outNodeRelations.entrySet()) {  
            nodeData += entry.getKey() + " " + entry.getValue() + ",";
        }
        nodeData += "}";
        
        nodeData += "\t" + getNodeRank();

        System.out.println(nodeData);
        
    }
    
   /**
    * Sorts by ascending rank; Double.compare also places NaN after every other value.
    */
   public static Comparator<ROSNode> RosNodeRankComparator = new Comparator<ROSNode>() {

	@Override
	public int compare(ROSNode ros1, ROSNode ros2) {
            
            double rosNodeRank1 = ros1.getNodeRank();
            double rosNodeRank2 = ros2.getNodeRank();
            
            // compares the ranks as numbers
            return Double.compare(rosNodeRank1, rosNodeRank2);
		
	}};    

   /**
    * Uses the same ascending rank order as RosNodeRankComparator, with this node as the left
    * operand.
    */
   public int compareTo(ROSNode compareROS) {
 
	double compareQuantity = ((ROSNode) compareROS).getNodeRank(); 
	
	return Double.compare(getNodeRank(), compareQuantity);
	
   }    

}
