package ie.milaria.cs.dri.ROSMapping;

import java.util.Comparator;

public class ROSNodeDegreeComparator implements Comparator<ROSNode> {

    @Override
    public int compare(ROSNode n2, ROSNode n1) {
        return Double.compare(n1.getDegree(), n2.getDegree());
    }

}
