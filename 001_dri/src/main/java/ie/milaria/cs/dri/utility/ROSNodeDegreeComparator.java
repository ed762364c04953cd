/*
 * Comparator for sorting ROSNode objects so that the node with the highest degree comes first.
 */
package ie.milaria.cs.dri.utility;

import ie.milaria.cs.dri.ROSMapping.ROSNode;

import java.util.Comparator;

public class ROSNodeDegreeComparator implements Comparator<ROSNode>{
    
    @Override
    public int compare(ROSNode first, ROSNode second) {
        // Sort nodes in descending order of degree
        return Double.compare(second.getDegree(), first.getDegree());
        
    }
    
}
