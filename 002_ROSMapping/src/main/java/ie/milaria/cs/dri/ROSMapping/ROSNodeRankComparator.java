package ie.milaria.cs.dri.ROSMapping;

import java.util.Comparator;

public class ROSNodeRankComparator implements Comparator<ROSNode> {

    @Override
    public int compare(ROSNode n2, ROSNode n1) {
        return Double.toString(n1.getNodeRank()).compareTo(Double.toString(n2.getNodeRank()));
    }

}
