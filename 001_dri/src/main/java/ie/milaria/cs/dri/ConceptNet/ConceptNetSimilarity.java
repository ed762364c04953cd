/*
 * Scores how related two English concepts are by querying the ConceptNet association API over HTTP
 * and reading the score out of its JSON reply. getCNSimilarityScore calls getCNSimilarityData for
 * the raw body, parses it with Gson into SimilarityJson, and picks the row for the second concept.
 * Any failure along the way gives a score of 0.0.
 */
package ie.milaria.cs.dri.ConceptNet;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <h1>ConceptNetSimilarity</h1> 
 * ConceptNetSimilarity class uses the ConcpetNet http API to get the similarity score between two concepts.
 * 
 * <p>
 * This class does not require any initialization. It has getCNSimilarityScore function which returns the similary 
 * score between the two concepts passed as argument. 
 */


public class ConceptNetSimilarity {
	

	
	/**
	 * This function returns ConceptNet similarity score for the two concepts.
	 * 
	 * @param concept1 - First concept
	 * @param concept2 - Second concept
	 */

	public double getCNSimilarityScore(String concept1, String concept2)
	{
		Gson gson = new Gson();
		double simScore = 0.0;
		
		try{
			
			String CNData = getCNSimilarityData(concept1, concept2);
			// Gson fills the similar field from the reply, and each row is read as a [concept URI,
			// score] pair.
			SimilarityJson sJson = gson.fromJson(CNData, SimilarityJson.class);
			
			Object[][] simObject = sJson.getSimilarityJson();
			
			for(int i = 0; i < simObject.length; i++){
				
				// Returns the score of the first row whose URI equals the English concept path of
				// concept2 as requested (hyphens as underscores), ignoring case; if no row matches,
				// the loop ends and 0.0 is returned.
				if(simObject[i][0].toString().equalsIgnoreCase("/c/en/" + concept2.replace("-", "_"))){
					simScore = (Double) simObject[i][1];
					return simScore;
				}
			}
		}
		catch(Exception e){
			// Network errors, a parse failure, a missing list or a score that is not a Double all
			// land here and leave simScore at 0.0.
			System.out.println(e.getMessage());
		}
		
		return simScore;
	}
	
	/**
	 * Asks for the associations of concept1, filtered to concept2 and limited to 100 results, and
	 * returns the body with a newline after each line.
	 */
	public static String getCNSimilarityData(String concept1, String concept2) throws IOException {
		StringBuilder stringBuffered = new StringBuilder();
		
		// Hyphens become underscores, so "ice-cream" is requested as "ice_cream".
		concept1 = concept1.replace("-", "_");
		concept2 = concept2.replace("-", "_");
		
		URL url = new URL(" http://conceptnet-api-1.media.mit.edu/data/5.3/assoc/c/en/" + concept1 + "?filter=/c/en/"+ concept2 + "&limit=100");
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();	
		
		// Only the connect phase is limited to 1000 ms; no read timeout is set.
		conn.setConnectTimeout(1000);
		conn.setRequestMethod("GET");
		conn.connect();
		
		// Any status other than 200 leaves the body empty, which the caller turns into a score of
		// 0.0.
		if (conn.getResponseCode()==200){
		    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
		    for (String str; (str = bufferedReader.readLine()) != null; ) {
		    	stringBuffered.append(str);
				stringBuffered.append("\n");
		    }
		    }
		}
		else
		{
			System.out.println("Connection time out");            
        }
	
		return stringBuffered.toString();
	}
}
