/*
 * Gson target that holds the reply's similar rows, each read by ConceptNetSimilarity as a concept
 * and a score.
 */
package ie.milaria.cs.dri.ConceptNet;

public class SimilarityJson {
	
	Object[][] similar;
	
	public SimilarityJson(){}
	
	public SimilarityJson(Object[][] o)
	{
		this.similar = o;
	}
	
	public void setSimilarityJson(Object[][] o)
	{
		this.similar = o;
	}
	
	public Object[][] getSimilarityJson()
	{
		return this.similar;
	}

}
