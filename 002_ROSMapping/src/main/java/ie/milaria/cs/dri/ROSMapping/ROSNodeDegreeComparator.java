package ie.milaria.cs.dri.ROSMapping;

import java.util.Comparator;

public class ROSNodeDegreeComparator implements Comparator<ROSNode> {

    @Override
    public int compare(ROSNode n2, ROSNode n1) {
        return Double.toString(n1.getDegree()).compareTo(Double.toString(n2.getDegree()));   
    }

}
