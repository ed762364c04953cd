/*
 * Prints, for each mapped node pair, the source word, the target word and their WordNet lowest
 * common subsumer, separated by tabs, as a lexical blend of the two.
 */
package ie.milaria.cs.dri.ROSMapping;

import edu.mit.jwi.item.POS;

import ie.milaria.cs.dri.WordNetSimilarity.WordNet;

public class BlendedConcept {

	public BlendedConcept(){}
	
	
	/**
	 * This function provides individual lexical blends for each nodes.
	 * @param bestMap ROSMap object with mappings nodes
	 * @param G1 Source ROSGraph
	 * @param G2 Target ROSGraph
	 * */
	
	public void generateBlend(ROSMap bestMap, ROSGraph G1, ROSGraph G2){
		
		String sourceW, targetW, pos1, pos2;
		WordNet wn;
		
		for(ROSNodePair mappingNode: bestMap.getMappingNodePairs()){
			wn = new WordNet();
			
			sourceW = G1.getNodeById(mappingNode.getSourceNodeId()).getWord();
			pos1 = G1.getNodeById(mappingNode.getSourceNodeId()).getLabel();
			
			targetW = G2.getNodeById(mappingNode.getTargetNodeId()).getWord();
			pos2 = G2.getNodeById(mappingNode.getTargetNodeId()).getLabel();
			
			// Each side's label is mapped on its own: "noun" in any case becomes POS.NOUN, and any
			// other label is looked up as a verb.
			System.out.println(sourceW + "\t" + targetW + "\t" + wn.getLCS(sourceW, (pos1.equalsIgnoreCase("noun")?POS.NOUN:POS.VERB), 
					targetW, (pos2.equalsIgnoreCase("noun")?POS.NOUN:POS.VERB)));
		}
	}
}
