package ie.milaria.cs.dri.ROSMapping;

/**
 * Records one match of a source node id to a target node id, with a similarity score and a
 * visibility flag that ROSMap's visible-pairs CSV output filters on.
 */
public class ROSNodePair {

	private long sourceNodeId;
	private long targetNodeId;
	private double simScore;
	private boolean visible = true;

	
	public ROSNodePair(){

		this.sourceNodeId = -1;
		this.targetNodeId = -1;
		this.simScore = 0.0;
	}

	/**
	 * simScore is left at 0.0 and visible at true, the field defaults.
	 */
	public ROSNodePair(long sId, long tId){
		this.sourceNodeId = sId;
		this.targetNodeId = tId;
	}

	public void setSourceNodeId(long sId){

		this.sourceNodeId = sId;
	}

	public void setTargetNodeId(long tId){
		this.targetNodeId = tId;
	}

	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	
	public void setNodePair(long sId, long tId){
		this.sourceNodeId = sId;
		this.targetNodeId = tId;
	}

	
	public void setSimScore(double sim){
		this.simScore = sim;
	}

	public long getSourceNodeId(){
		return(this.sourceNodeId);
	}

	
	public long getTargetNodeId(){
		return this.targetNodeId;
	}	
	
	public double getSimScore(){
		return this.simScore;
	}

	/**
	 * Returns a double, not an int: positive when the other pair scores higher. For example, this
	 * 0.4 against another 0.9 gives 0.5.
	 */
	public double compareTo(ROSNodePair compareMap) {
		double compareSim = compareMap.getSimScore();
		//descending order
		return( compareSim - this.simScore);

	}



}
