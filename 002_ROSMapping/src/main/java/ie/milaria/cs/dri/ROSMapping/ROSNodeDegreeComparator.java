/*
 * Orders nodes by degree, highest first, by swapping the operands passed to Double.compare.
 */
package ie.milaria.cs.dri.ROSMapping;

import java.util.Comparator;

public class ROSNodeDegreeComparator implements Comparator<ROSNode> {

    @Override
    public int compare(ROSNode n1, ROSNode n2) {
        return Double.compare(n2.getDegree(), n1.getDegree());
    }

}
