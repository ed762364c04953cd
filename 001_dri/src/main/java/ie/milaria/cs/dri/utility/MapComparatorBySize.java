/*
 * Orders ROSMap objects by map size, largest first, with the sizes compared as doubles.
 */
package ie.milaria.cs.dri.utility;

import ie.milaria.cs.dri.ROSMapping.ROSMap;

import java.util.Comparator;

public class MapComparatorBySize implements Comparator<ROSMap>{

    public MapComparatorBySize() {
    }

    @Override
    public int compare(ROSMap m1, ROSMap m2) {
        return Double.compare(m2.getMapSize(), m1.getMapSize());
    }
    
}
