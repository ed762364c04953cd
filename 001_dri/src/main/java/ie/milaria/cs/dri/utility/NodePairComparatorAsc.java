/*
 * Comparator for ROSNodePair objects; under Double.compare, a NaN score sorts after every other
 * score.
 */
package ie.milaria.cs.dri.utility;

import ie.milaria.cs.dri.ROSMapping.ROSNodePair;

import java.util.Comparator;

public class NodePairComparatorAsc implements Comparator<ROSNodePair>{ 

    @Override
    public int compare(ROSNodePair n1, ROSNodePair n2) {
        // Sort node pairs in ascending order of similarity score
        return Double.compare(n1.getSimScore(), n2.getSimScore());
        
    }    
}
