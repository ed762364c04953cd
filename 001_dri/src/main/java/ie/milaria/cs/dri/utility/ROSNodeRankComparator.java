/*
 * Comparator for sorting ROSNode objects so that the node with the highest rank comes first.
 */
package ie.milaria.cs.dri.utility;

import ie.milaria.cs.dri.ROSMapping.ROSNode;

import java.util.Comparator;

public class ROSNodeRankComparator implements Comparator<ROSNode>{
    
    @Override
    public int compare(ROSNode first, ROSNode second) {
        // Sort nodes in descending order of rank
        return Double.compare(second.getNodeRank(), first.getNodeRank());
        
    }
    
}
