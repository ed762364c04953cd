/*
 * Shows two ways of mapping one pair of abstract graphs read through ROSInteract: a single best
 * mapping, then an array of mappings after switching to the PATH metric. The native library is
 * loaded from the working directory before ROSInteract is built from its properties file. Both
 * graphs are fetched once and reused by both mapping calls and by every console display.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.interactROS.ROSInteract;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExampleMultipleROSMapping {

    public static void main(String[] args) {
        //get the current project path
        String userDir = System.getProperty("user.dir");
        //load the required dll for ROSInteract
        System.load(userDir + System.getProperty("file.separator") + "GenerateROS.dll");
        //an instance of ROSInteract with the required neo4j parameter stored in ROSInteract.properties
        ROSInteract ros = new ROSInteract(userDir + System.getProperty("file.separator") + "ROSInteract.properties");
        //define rhetorical part
        int[] rhetCat = new int[]{RHETORICAL_CATEGORY.ABSTRACT.getValue()};
        //getting two graphs
        ROSGraph G1 = new ROSGraph(11L, ros, rhetCat);
        // Both graphs are limited to the ABSTRACT category, which is passed as its integer code
        // from getValue().
        ROSGraph G2 = new ROSGraph(30L, ros, rhetCat);
        
        // setup an instance of GenerateMultipleMap
        GenerateMultipleMap rosMapping = new GenerateMultipleMap();
        ROSMap bestMap = rosMapping.ROSMapping_Undirected(G1, G2, true);
        try {
            bestMap.showMapInConsoleVerbos(G1, G2);
        } catch (Exception ex) {
            Logger.getLogger(ExampleMultipleROSMapping.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        System.out.println("============================================");
        //the second option for mapping
        rosMapping.setSimMetrics(WN_METRICS.PATH);
        ROSMap[] maps = rosMapping.ROSMapping_Undirected(G1, G2, true, 5);

        for (ROSMap m : maps) {
            try {
                // Each display failure is logged, and the loop goes on to the next map.
                m.showMapInConsoleVerbos(G1, G2);
            } catch (Exception ex) {
                Logger.getLogger(ExampleMultipleROSMapping.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }
}
