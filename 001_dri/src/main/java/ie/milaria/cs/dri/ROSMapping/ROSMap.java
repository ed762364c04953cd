/*
 * Holds the result of matching one source graph against one target graph. It stores the two graph
 * ids and node counts, a set of summary scores, and the list of matched node pairs. Callers fill
 * every score through the setters; nothing here computes them, and mapSize is set on its own
 * rather than taken from the pair list. The output methods turn this state into console text, CSV
 * rows, a fixed-width metrics line with a matching header, or JSON. The verbose variants also take
 * the two ROSGraph objects so they can show each node's word, after checking that the graph ids
 * match.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.utility.Converter;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ROSMap {
	private String sourceGraphId;
	private long sourceGraphNodes;
	private String targetGraphId;
	private long targetGraphNodes;
	private double averageSim;
	private double averageRelationalSim;
	private double averageConceptualSim;
	private double jaccardCoefficient;
	private double overlapCoefficient;
	private double mapRatio;
	private double AnalogicalSimilarity;
	private long mapSize;
	
	/**
	 * Starts empty, and within this class it is only ever appended to; no method here removes or
	 * replaces pairs.
	 */
	private ArrayList<ROSNodePair> mappingNodes = new ArrayList<ROSNodePair>();

	public ROSMap(){

	}

	public void setSourceGraphId(String sgId){
		sourceGraphId = sgId;
	}
	
	public void setTargetGraphId(String tgId){
		targetGraphId = tgId;
	}

	
	/**
	 * Appends each pair rather than replacing the list, so calling it twice keeps both batches; a
	 * null argument throws NullPointerException from the for-each loop.
	 */
	public void setMappingNodePairs(ArrayList<ROSNodePair> mappingNodePair){

		for (ROSNodePair p: mappingNodePair){
			mappingNodes.add(p);

		}
	}

	public void setSourceGraphNodes(long sourceGraphNodes) {
		this.sourceGraphNodes = sourceGraphNodes;
	}


	public void setTargetGraphNodes(long targetGraphNodes) {
		this.targetGraphNodes = targetGraphNodes;
	}

	public void setAverageSimilarity(double sim){
		averageSim = sim;
	}
	
	public void setAverageRelationalSimilarity(double rSim){
		averageRelationalSim = rSim;
	}
	
	public void setAverageConceptualSimilarity(double cSim){
		averageConceptualSim = cSim;
	}
	
	public void setJaccardCoefficient(double jCoeff){
		jaccardCoefficient = jCoeff;
	}
	
	public void setOverlapCoefficient(double oCoeff){
		overlapCoefficient = oCoeff;
	}
	
	public void setMapRatio(double mRatio) {
		mapRatio = mRatio;
	}
	
	public void setAnalogicalSimilarity(double aSim){
		AnalogicalSimilarity = aSim;
	}

	public void setMapSize(long size) {
		mapSize = size;
	}

	public String getSourceGraphId(){
		return sourceGraphId;
	}

	public String getTargetGraphId(){
		return targetGraphId;
	}

	/**
	 * Returns the internal list itself, so callers that add or remove pairs change this map
	 * directly; getMappingNodes returns the same list.
	 */
	public ArrayList<ROSNodePair> getMappingNodePairs(){
		return mappingNodes;
	}
	
	public double getAverageSimilarity(){
		return averageSim;
	}
	
	public double getAverageRelationalSimilarity(){
		return averageRelationalSim;
	}
	
	public double getAverageConceptualSimilarity(){
		return averageConceptualSim;
	}
	
	public double getJaccardCoefficient(){
		return jaccardCoefficient;
	}
	
	public double getOverlapCoefficient(){
		return overlapCoefficient;
	}
	
	public double getMapRatio() {
		return mapRatio;
	}
	
	public double getAnalogicalSimilarity(){
		return AnalogicalSimilarity;
	}

	public long getMapSize() {
		return mapSize;
	}

	public long getSourceGraphNodes() {
		return sourceGraphNodes;
	}


	public long getTargetGraphNodes() {
		return targetGraphNodes;
	}


	/**
	 * Reads the same field as getAverageSimilarity, as do the next two accessors for their
	 * getAverage…Similarity counterparts.
	 */
	public double getAverageSim() {
		return averageSim;
	}


	public double getAverageRelationalSim() {
		return averageRelationalSim;
	}


	public double getAverageConceptualSim() {
		return averageConceptualSim;
	}


	public ArrayList<ROSNodePair> getMappingNodes() {
		return mappingNodes;
	}


	/**
	 * Builds the whole report as one string and prints it once at the end. Pair rows show node ids
	 * only; use showMapInConsoleVerbos to see the words.
	 */
	public void showMapInConsole(){

		String result="";
		result += String.format("%-35s, %-10s \n","Source Graph Id:" , this.getSourceGraphId());
		result += String.format("%-35s, %-10s \n","Target Graph Id: " , this.getTargetGraphId());
		result += String.format("%-35s, %-10d \n","Map Size: " , this.getMapSize());
		result += String.format("%-35s, %.4f \n","Average similarity: " , this.getAverageSimilarity());
		result += String.format("%-35s, %.4f \n","Average Relational similarity: " , this.getAverageRelationalSimilarity());
		result += String.format("%-35s, %.4f \n","Average Conceptual similarity: " , this.getAverageConceptualSimilarity());
		result += String.format("%-35s, %.4f \n","Jaccard Co: " , this.getJaccardCoefficient());
		result += String.format("%-35s, %.4f \n","Overlap Co: " , this.getOverlapCoefficient());
		result += String.format("%-35s, %.4f \n","Mapping ratio: " , this.getMapRatio());
		result += String.format("%-35s, %.4f \n\n","Analogical Similarity: " , this.getAnalogicalSimilarity());
		result += String.format("%20s, %20s, %20s, %10s\n" , "SourceNode" , "TargetNode" , "SimScore", "Visible");
		for (ROSNodePair rMap : this.getMappingNodePairs()){
			result += String.format("%20d, %20d, %20.4f, %10s \n" , rMap.getSourceNodeId(),rMap.getTargetNodeId(), rMap.getSimScore() , rMap.isVisible());
		}
		System.out.println(result);
	}


	/**
	 * Requires rosG1 to be this map's source graph and rosG2 its target; passing them swapped
	 * throws. Each row looks up both node ids in their graphs to print the word beside the id.
	 */
	public void showMapInConsoleVerbos(ROSGraph rosG1, ROSGraph rosG2) throws Exception{

		String result="";

		// The match ignores case. If a stored id is null, equalsIgnoreCase returns false, so a map
		// whose ids were never set always reaches the exception branch.
		if (rosG1.getGraphId().equalsIgnoreCase(this.sourceGraphId) && rosG2.getGraphId().equalsIgnoreCase(this.targetGraphId)){
			result += String.format("%-35s, %-10s \n","Source Graph Id:" , this.getSourceGraphId());
			result += String.format("%-35s, %-10s \n","Target Graph Id: " , this.getTargetGraphId());
			result += String.format("%-35s, %-10d \n","Map Size: " , this.getMapSize());
			result += String.format("%-35s, %.4f \n","Average similarity: " , this.getAverageSimilarity());
			result += String.format("%-35s, %.4f \n","Average Relational similarity: " , this.getAverageRelationalSimilarity());
			result += String.format("%-35s, %.4f \n","Average Conceptual similarity: " , this.getAverageConceptualSimilarity());
			result += String.format("%-35s, %.4f \n","Jaccard Co: " , this.getJaccardCoefficient());
			result += String.format("%-35s, %.4f \n","Overlap Co: " , this.getOverlapCoefficient());
			result += String.format("%-35s, %.4f \n","Mapping ratio: " , this.getMapRatio());
			result += String.format("%-35s, %.4f \n\n","Analogical Similarity: " , this.getAnalogicalSimilarity());
			result += String.format("%-30s, %-10s, %-30s, %-10s, %10s, %10s\n" , "SourceNode" , "Node Id" ,"TargetNode" , "Node Id" , "SimScore", "Visible");
			for (ROSNodePair rMap : this.getMappingNodePairs()){
				result += String.format("%-30s, %-10d, %-30s, %-10d, %10.4f, %10s\n", rosG1.getNodeById(rMap.getSourceNodeId()).getWord(), rMap.getSourceNodeId(), 
						rosG2.getNodeById(rMap.getTargetNodeId()).getWord(), rMap.getTargetNodeId(), rMap.getSimScore() , rMap.isVisible());
			}
			System.out.println(result);	
		}
		else{
			throw new Exception("Either target graph or Source graph or both do not correspond to this  ROSMapping");
		}
	}

	/**
	 * Uses the same row layout as showMapInConsole but returns the text instead of printing it.
	 * Hidden pairs are included, with false in the Visible column.
	 */
	public String getAllMappingPairsInCSV(){
		String result="";
		result += String.format("%20s, %20s, %20s, %10s\n" , "SourceNode" , "TargetNode" , "SimScore", "Visible");
		for(ROSNodePair rMap : this.getMappingNodePairs()){
			result += String.format("%20d, %20d, %20.4f, %10s \n" , rMap.getSourceNodeId(),rMap.getTargetNodeId(), rMap.getSimScore() , rMap.isVisible());
		}
		return(result);
	}

	/**
	 * Keeps the header but skips pairs whose visible flag is false, so a map with every pair
	 * hidden yields only the header line.
	 */
	public String getVisibleMappingPairsInCSV(){
		String result="";
		result += String.format("%20s, %20s, %20s, %10s\n" , "SourceNode" , "TargetNode" , "SimScore", "Visible");
		for(ROSNodePair rMap : this.getMappingNodePairs()){
			if(rMap.isVisible()){
				result += String.format("%20d, %20d, %20.4f, %10s \n" , rMap.getSourceNodeId(),rMap.getTargetNodeId(), rMap.getSimScore() , rMap.isVisible());
			}
		}
		return(result);
	}
	

	public String getMappingPairsInCSVVerbos(ROSGraph rosG1, ROSGraph rosG2) throws Exception{
		String result="";
		// Uses the same case-insensitive id check as showMapInConsoleVerbos; on a mismatch nothing
		// is returned and the exception propagates.
		if (rosG1.getGraphId().equalsIgnoreCase(this.sourceGraphId) && rosG2.getGraphId().equalsIgnoreCase(this.targetGraphId)){
			result += String.format("%-20s, %-20s, %-25s, %-20s, %-20s, %-25s, %10s, %10s\n" , "SourceGraphId" , "SourceNodeId" , "SourceWord" , 
					"TargetGraphId" , "TargetNodeId" , "TargetWord", "SimScore", "Visible");
			// Every row repeats both graph ids next to the node ids and words, so each row can be
			// read on its own.
			for(ROSNodePair rMap : this.getMappingNodePairs()){
				result += String.format("%-20s, %-20d, %-25s, %-20s, %-20d, %-25s, %10.4f, %10s\n" ,
						rosG1.getGraphId() , rMap.getSourceNodeId() , rosG1.getNodeById(rMap.getSourceNodeId()).getWord(), 
						rosG2.getGraphId() , rMap.getTargetNodeId()  , rosG2.getNodeById(rMap.getTargetNodeId()).getWord(), rMap.getSimScore() , rMap.isVisible());
			}
		}
		else{
			throw new Exception("Either target graph or Source graph or both do not correspond to this  ROSMapping");
		}
		return(result);
	}


	/**
	 * Produces one line with no trailing newline. Its column order and widths line up with
	 * getMetricsHeader, so a change to one must be made to the other. The long counts go through
	 * %s and print as plain integers.
	 */
	public String getMetrics(){
		String indicators="";
		indicators +=  String.format("%-8s, %-8s, %-8s, %-8s, %-8s, %-8.4f, %-14.4f, %-14.4f, %-8.4f, %-8.4f, %-8.4f, %-10.4f",
				this.getSourceGraphId() ,
				this.getSourceGraphNodes(),
				this.getTargetGraphId(), 
				this.getTargetGraphNodes(), 
				this.getMapSize(),
				this.getAverageSimilarity(), 
				this.getAverageRelationalSimilarity(),
				this.getAverageConceptualSimilarity(),
				this.getJaccardCoefficient(),
				this.getOverlapCoefficient(),
				this.getMapRatio(),
				this.getAnalogicalSimilarity());
		return indicators;  						
	}

	public String getMetricsHeader(){
		String header = String.format("%-8s, %-8s, %-8s, %-8s, %-8s, %-8s, %-14s, %-14s, %-8s, %-8s, %-8s, %-10s",
				"SGraph" , "Nodes","TGraph", "Nodes", "MapSize", "SimScore", "RelSimScore", "ConcSimScore", "JCof", "OLapCof",
				"MRatio" , "AnalogSim" );
		return header;		
	}



	/**
	 * Hands this whole object, pair list included, to Converter.toJSON and returns its result.
	 */
	public String getMapInJSON(){
		return(Converter.toJSON(this));		

	}



}
