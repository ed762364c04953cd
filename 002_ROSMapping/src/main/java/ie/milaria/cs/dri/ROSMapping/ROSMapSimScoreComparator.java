package ie.milaria.cs.dri.ROSMapping;

import java.util.Comparator;

/**
 * This class is used to compare two ROSMap based on their simscore.
 */
public class ROSMapSimScoreComparator implements Comparator<ROSMap> {

	@Override
	public int compare(ROSMap n1, ROSMap n2) {
		// higher scores first
		return Double.compare(n2.getSimScore(), n1.getSimScore());
	}
}
