package ie.milaria.cs.dri.ROSMapping;

/**
 * This class is a representation of the Map object which is tasked to hold the
 * result of every mapping operation in this program. Each map holds a source
 * node, a target node, their graphs and their similarity score.
 */
public final class ROSMap {

	/**
	 * The source graph for each map
	 */
	private String sourceGraphId;
	/**
	 * The target graph for each map
	 */
	private String targetGraphId;
	/**
	 * The source node of the map.
	 */
	private long sourceNodeId = -1;
	/**
	 * The target node of each map
	 */
	private long targetNodeId = -1;
	/**
	 * The measure of the strength of the target node to the corresponding
	 * source node of the map
	 */
	private double simScore = 0.0;

	/**
	 * This method set the sourceGraphId of each of the Maps created
	 * 
	 * @param sgId
	 *            the source Graph Id of this map
	 */
	public void setSourceGraphId(String sgId) {
		this.sourceGraphId = sgId;
	}

	/**
	 * This method set the targetGraphId of each of the Maps created
	 * 
	 * @param tgId
	 *            the target Graph Id of this map
	 */
	public void setTargetGraphId(String tgId) {
		this.targetGraphId = tgId;
	}

	/**
	 * This method set the sourceNode id of the source Node that maps to the
	 * target node.
	 * 
	 * @param sID
	 *            the source node Id.
	 */
	public void setSourceNodeId(long sID) {
		this.sourceNodeId = sID;
	}

	/**
	 * This method set the targetNode Id of the target Node that maps to the
	 * source node.
	 * 
	 * @param sId
	 *            the target node Id.
	 */
	public void setTargetNodeId(long sId) {
		this.targetNodeId = sId;
	}

	/**
	 * This helper method set both the source node Id and target node Id of each
	 * node pair.
	 * 
	 * @param sId
	 *            the source node Id.
	 * @param tId
	 *            the target node Id.
	 */
	public void setNodePair(long sId, long tId) {
		this.sourceNodeId=sId;
		this.targetNodeId=tId;
	}

	/**
	 * This method sets the calculated similarity score which gauges the
	 * closeness of both the source and target nodes of each map.
	 * 
	 * @param sim
	 *            the similarity score of each node pair.
	 */
	public void setSimScore(double sim) {
		this.simScore = sim;
	}

	/**
	 * This method retrieves the source graph id
	 * 
	 * @return the source graph id of this map
	 */
	public String getSourceGraphId() {
		return sourceGraphId;
	}

	/**
	 * This method retrieves the target graph id
	 * 
	 * @return the target graph id of this map
	 */
	public String getTargetGraphId() {
		return targetGraphId;
	}

	/**
	 * This method retrieves the source node id
	 * 
	 * @return the source node id of this map
	 */
	public long getSourceNodeId() {
		return sourceNodeId;
	}

	/**
	 * This method retrieves the target node id
	 * 
	 * @return the target node id of this map
	 */
	public long getTargetNodeId() {
		return targetNodeId;
	}

	/**
	 * This method retrieves the similarity score of this map
	 * 
	 * @return the similarity score of this map
	 */
	public double getSimScore() {
		return simScore;
	}

	/**
	 * This method retrieves the node pair, source node and target node as a
	 * single output. It includes in addition the similarity and the source and
	 * target graphs
	 * 
	 * @return the formatted pair of this map
	 */
	public String getPair() {
		return "[" + getSourceGraphId() + "]\t[" + getSourceNodeId() + "]\t\t" + "[" + getTargetGraphId() + "]\t["
				+ getTargetNodeId() + "]\t" + getSimScore();
	}

	/**
	 * This is the ROSMap constructor. This is important to enable us
	 * instantiate the Map object across the program.
	 */
	ROSMap() {
	}

	/**
	 * This method helps compare two maps and returns the difference of their
	 * similarity scores. Usage of this method leads to a decreasing sort.
	 * 
	 * @param compareMap
	 *            to act as the object for comparison
	 * @return the difference in similarity between the compareMap and this map
	 */
	public double compareTo(ROSMap compareMap) {
		double compareSim = compareMap.getSimScore();
		return compareSim - this.simScore;
	}
}
