/*
 * Orders ROSMap objects by average similarity, highest first; equal averages compare as 0.
 */
package ie.milaria.cs.dri.utility;

import ie.milaria.cs.dri.ROSMapping.ROSMap;

import java.util.Comparator;

public class MapComparatorBySimilarity implements Comparator<ROSMap> {

    @Override
    public int compare(ROSMap m1, ROSMap m2) {
        return Double.compare(m2.getAverageSimilarity(), m1.getAverageSimilarity());
    }

}
