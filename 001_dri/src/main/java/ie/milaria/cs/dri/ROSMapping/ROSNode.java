/*
 * Represents one graph node: its id, word, label, degree counts, a rank value, and its incoming
 * and outgoing neighbours. Neighbours are kept in two forms, a map from neighbour id to relation
 * text and a plain id array. setInNodeRelations and setOutNodeRelations fill both forms, while
 * setInNodeId and setOutNodeId set only the array, so mixing the two kinds of setter can leave
 * them disagreeing. The degree fields hold whatever callers set and are never recomputed from the
 * neighbour data. Relation lookups scan the map entry by entry and return an empty string when
 * nothing matches.
 */
package ie.milaria.cs.dri.ROSMapping;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ROSNode {
	
	//Fields of Node
	private long id = -1;
	private String word = "";
	private String label = "";
	private int inDegree = 0;
	private int outDegree = 0;
	private int degree = 0;
	private long order=0;
	private double nodeRank = 0.0;
	/**
	 * The neighbour arrays and maps start as null. While unset, the array getters return null and
	 * the indexed getters return 0.
	 */
	private long sentenceId[] = null;
	private long inNodeId[] = null;
	private Map<Long,String> inNodeRelations = null;
	private long outNodeId[] = null;
	private Map<Long,String> outNodeRelations = null;
	private boolean properNoun = false;

	public void setId(long idVal){
		id = idVal;
	}
	
	
	public long getId(){
		return(id);
	}
	
	public void setWord(String wordVal){
		word =wordVal;

	}
	
	
	public String getWord(){
		return(word);
	}
	
	public void setLabel(String labelVal){
		label = labelVal;
	}
	
	/**
	 * Strips a leading [ and a trailing ] and stores the result back into label, so the first call
	 * changes state. replace removes every occurrence, not just the ends: [NN] becomes NN, and
	 * [a]b] becomes ab.
	 */
	public String getLabel(){
		if (label.startsWith("[")){
			label = label.replace("[" , "");
		}
		
		if (label.endsWith("]")){
			label = label.replace("]" , "");
		}

		return(label);
	}
	
	public void setInDegree(int inDegreeVal){
		inDegree = inDegreeVal;
	}
	
	public int getInDegree(){
		return(inDegree);
	}
	
	public void setOutDegree(int outDegreeVal){
		outDegree = outDegreeVal;
	}
	
	public int getOutDegree(){
		return(outDegree);
	}
	
	
	public void setDegree(int degreeVal){
		degree = degreeVal;
	}
	
	public long[] getSentenceId(){
		return(sentenceId);
	}
	
	public void setSentenceId(long[] sentenceIdVal){
		sentenceId = sentenceIdVal;
	}
	
	

	public int getDegree(){
		return(degree);
	}
	
	public void setNodeRank(double nodeRankVal){
		nodeRank = nodeRankVal;
	}
	
	public double getNodeRank(){
		return(nodeRank);
	}
	
	
	/**
	 * Returns 0 while no in-neighbour array is set; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public long getInNodeId(int index){
		long inNode = 0;
		if(inNodeId!=null){
			inNode = inNodeId[index];
		}
		return inNode;
	}
	
	public long getOutNodeId(int index){
		long outNode = 0;
		if(outNodeId!=null){
			outNode = outNodeId[index];
		}
		return outNode;
	}
	
	public void setInNodeId(long[] inNodeIds){
		inNodeId = inNodeIds;
	}
	
	public long[] getInNodeId(){
		return(inNodeId);
	}
	
	public void setOutNodeId(long[] outNodeIds){
		outNodeId = outNodeIds;
	}
	
	public long[] getOutNodeId(){
		return(outNodeId);
	}
	
	
	/**
	 * A null map is ignored, leaving both the map and the id array unchanged. Otherwise the map is
	 * stored as given and the id array is rebuilt from its keys in the map's iteration order,
	 * replacing any earlier array.
	 */
	public void setInNodeRelations(Map<Long,String> rel){
		if (rel!=null){
			inNodeRelations = rel;
			int i = 0;
			long[] tempInNode =  new long[inNodeRelations.size()];
			Set<Map.Entry<Long,String>> set = inNodeRelations.entrySet();
			Iterator<Map.Entry<Long,String>> it = set.iterator();

			while (it.hasNext()) {
				Map.Entry<Long,String> entry = it.next();
				tempInNode[i] = entry.getKey();
				i++;
			}

			setInNodeId(tempInNode);
		}	
	}


	/**
	 * Returns the relation text stored for neighbour inNodeId, or an empty string when there is no
	 * such key or no map has been set.
	 */
	public String getInNodeRelations(long inNodeId){

		String val = "";
		if (inNodeRelations != null){
			Set<Map.Entry<Long,String>> set = inNodeRelations.entrySet();
			Iterator<Map.Entry<Long,String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<Long, String> entry = it.next();
				if(entry.getKey() == inNodeId){
					val = entry.getValue();
					break;
				}

			}
		}
		return val;
	}


	public void setOutNodeRelations(Map<Long,String> rel){
		if (rel!=null){
			outNodeRelations = rel;
			int i = 0;

			long[] tempOutNode =  new long[outNodeRelations.size()];
			Set<Map.Entry<Long,String>> set = outNodeRelations.entrySet();
			Iterator<Map.Entry<Long,String>> it = set.iterator();

			while (it.hasNext()) {
				Map.Entry<Long,String> entry = it.next();
				tempOutNode[i] = entry.getKey();
				i++;
			}

			setOutNodeId(tempOutNode);

		}
	}


	/**
	 * Performs the same lookup over the outgoing map as getOutNodeRelations.
	 */
	public String getRelationsTo(long to){

		String val = "";
		if (outNodeRelations != null){
			Set<Map.Entry<Long,String>> set = outNodeRelations.entrySet();
			Iterator<Map.Entry<Long,String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<Long, String> entry = it.next();
				if(entry.getKey() == to){
					val = entry.getValue();
					break;
				}

			}

		}
		return val;
	}


	public String getOutNodeRelations(long outNodeId){

		String val = "";
		if (outNodeRelations != null){
			Set<Map.Entry<Long,String>> set = outNodeRelations.entrySet();
			Iterator<Map.Entry<Long,String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<Long, String> entry = it.next();
				if(entry.getKey() == outNodeId){
					val = entry.getValue();
					break;
				}

			}
		}
		return val;
	}

	public Map<Long,String> getInRelations(){
		return inNodeRelations;
	}
	
	public Map<Long,String> getOutRelations(){
		return outNodeRelations;
	}
	
	
	public boolean getProperNoun(){
		return properNoun;
	}
	
	public void setProperNoun(boolean prp){
		properNoun = prp;
	}
	
	
	/**
	 * Lists in-neighbour ids first, then out-neighbour ids. Returns null unless both arrays are
	 * set, even when one of them is. An id present in both arrays appears twice.
	 */
	public long[] getAllNodeId(){
		long[] allNodesId = null;
		int allNodeCount =0;
		if (inNodeId!=null && outNodeId!=null){		 
			allNodeCount = inNodeId.length + outNodeId.length;
			allNodesId = new long[allNodeCount];
			int i =0;
			for (long id : inNodeId){
				allNodesId[i] = id ;
				i++;
			}
			for (long id : outNodeId ){
				allNodesId[i] = id ;
				i++;
			}
		}
		
		return allNodesId;
	}
	
	
	/**
	 * Builds exactly the same array as getAllNodeId.
	 */
	public long[] getNoneHOInOutNodeId(){
		long[] allNodesId = null;
		int allNodeCount =0;
		if (inNodeId!=null && outNodeId!=null){		 
			allNodeCount = inNodeId.length + outNodeId.length;
			allNodesId = new long[allNodeCount];
			int i =0;
			for (long id : inNodeId){
				allNodesId[i] = id ;
				i++;
			}
			for (long id : outNodeId ){
				allNodesId[i] = id ;
				i++;
			}
		}
		return allNodesId;
	}
	

	public void showData(){

		// The last two degree columns use the space flag (% 4d), so positive values get a leading
		// space.
		System.out.format("%4d %-6s %-40s %4d% 4d% 4d %f\n" , this.getId() , this.getLabel() , this.getWord() , this.getInDegree() , this.getOutDegree() , this.getDegree() , this.getNodeRank()); 

	}



	public void showDataVerbos(){
		String nodeData = "";
		nodeData += "Id: " + this.getId() + '\t' + "Label: " + this.getLabel() + '\t' + "Word: " + this.getWord() + '\t' + 
				"Indegree: " + this.getInDegree() + '\t' + "outDegree: " + this.outDegree + '\t' + "Degree: " + this.getDegree() ;

		// Neighbour ids, both relation maps and the rank are appended only when both id arrays are
		// set; without them the line stops at the degree. A relation map that is not set shows empty.
		if (inNodeId!= null && outNodeId!=null){

			nodeData += '\t' + "{inNodeId:";
			for (long x : inNodeId ){
				nodeData += x + ",";
			}
			nodeData += "}";

			nodeData += '\t' + "{inNodeRel:";
			if (inNodeRelations != null)
			for (Map.Entry<Long, String> entry : inNodeRelations.entrySet()) {
				nodeData += entry.getKey() + " " + entry.getValue() + ",";
			}
			nodeData += "}";

			nodeData += '\t' + "{outNodeId:";
			for (long x : outNodeId ){
				nodeData += x + ",";
			}
			nodeData += "}";

			nodeData += '\t' + "{outNodeRel:";
			if (outNodeRelations != null)
			for (Map.Entry<Long, String> entry2 : outNodeRelations.entrySet()) {
				nodeData += entry2.getKey() + " " + entry2.getValue() + ",";
			}
			
			nodeData += "}"; 
			
			nodeData += "\t" + this.getNodeRank(); 
		}
		
		System.out.println(nodeData);

	}

	
	public static Comparator<ROSNode> RosNodeRankComparator = new Comparator<ROSNode>(){
	    @Override
	    public int compare(ROSNode ros1, ROSNode ros2)
	    {
	    	double rosNodeRank1 = ros1.getNodeRank();
	    	double rosNodeRank2 = ros2.getNodeRank();
	 
	        return( Double.compare(rosNodeRank1, rosNodeRank2) );
	    }
	}; 	
	
	
	
	
	
	
	  public int compareTo(ROSNode compareROS) {
	    double compareQuantity = compareROS.getNodeRank();
	    int temp = Double.compare(this.getNodeRank(), compareQuantity);
	    return(temp);
	 }


}
