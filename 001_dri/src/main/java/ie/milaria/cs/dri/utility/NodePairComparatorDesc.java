/*
 * Comparator that puts the highest-scoring ROSNodePair first; under Double.compare, a NaN score
 * sorts before every other score.
 */
package ie.milaria.cs.dri.utility;

import ie.milaria.cs.dri.ROSMapping.ROSNodePair;

import java.util.Comparator;

public class NodePairComparatorDesc implements Comparator<ROSNodePair>{ 

    @Override
    public int compare(ROSNodePair n1, ROSNodePair n2) {
        // Sort node pairs in descending order of similarity score
        return Double.compare(n2.getSimScore(), n1.getSimScore());
        
    }    
}
