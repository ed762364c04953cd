/*
 * Exercises the mapping entry points of 002_ROSMapping: the MapROS command line and its argument
 * checks, Example, both VF2 mappers on graphs 5 and 6, and the node comparators. Output is
 * captured with a local Runnable-based helper.
 */
package ie.milaria.cs.dri.ROSMapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;

public class MappingTest {

    private static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void mapROSPrintsTheBestMatchWithWordsAndWordNetScores() {
        String out = printed(() -> MapROS.main(new String[]{"5", "6", "true"}));
        assertTrue(out, out.contains("Largest mapping size: 13"));
        // Each line pads the words, gives the node ids, and ends with the WordNet score to six
        // decimals (heart/pump 1.000000, blood/water 0.5526).
        assertTrue(out, out.matches("(?s).*\nheart +, +501, +pump, +601, 1\\.000000\n.*"));
        assertTrue(out, out.matches("(?s).*\nblood +, +502, +water, +602, 0\\.5526.*"));
    }

    @Test
    public void mapROSExplainsItsArguments() {
        assertTrue(printed(() -> MapROS.main(new String[]{"-h"})).startsWith("Help\n"));
        String wrong = printed(() -> MapROS.main(new String[]{"5", "6"}));
        // The argument count is echoed before two arguments are rejected as invalid.
        assertTrue(wrong, wrong.startsWith("User arguments= 2\nInvalid number of arguments"));
    }

    @Test
    public void exampleMapsGraphsFiveAndSix() {
        String out = printed(() -> Example.main(new String[0]));
        assertTrue(out, out.contains("Largest mapping size: 13"));
    }

    @Test
    public void vf2MappersReturnTheBestMapping() {
        // Each mapper returns one ROSMap per matched node pair, 13 here.
        ArrayList<ROSMap> directed = new ROSMappingVF2_Directed().ROSMappingVF2_Directed(new ROSGraph(5L), new ROSGraph(6L), true);
        assertEquals(13, directed.size());
        ArrayList<ROSMap> undirected = new ROSMappingVF2_Undirected().ROSMappingVF2_Undirected(new ROSGraph(5L), new ROSGraph(6L), true);
        assertEquals(13, undirected.size());   // the ends of the chains too
        for (ROSMap m : undirected) {
            // Node ids in this data are the graph id times 100 plus an index, so dividing by 100
            // recovers the graph.
            assertTrue(m.getPair(), m.getSourceNodeId() / 100 == 5 && m.getTargetNodeId() / 100 == 6);
        }
        boolean heartToPump = false;
        for (ROSMap m : directed) {
            heartToPump |= m.getSourceNodeId() == 501 && m.getTargetNodeId() == 601 && m.getSimScore() == 1.0;
        }
        assertTrue(heartToPump);
    }

    @Test
    public void graphsRankNodesByNumberAndAMissingGraphThrows() {
        ROSNode ten = new ROSNode(), nine = new ROSNode();
        ten.setNodeRank(10);
        ten.setDegree(10);
        nine.setNodeRank(9.5);
        nine.setDegree(9);
        // The standalone comparators put the highest rank or degree first, while the nested
        // comparator and compareTo order ascending.
        assertTrue(new ROSNodeRankComparator().compare(ten, nine) < 0);   // highest first
        assertTrue(new ROSNodeDegreeComparator().compare(ten, nine) < 0);
        assertTrue(ROSNode.RosNodeRankComparator.compare(ten, nine) > 0);
        assertTrue(ten.compareTo(nine) > 0);
        // Here a graph id with no data makes the constructor throw NullPointerException.
        assertThrows(NullPointerException.class, () -> new ROSGraph(4242L));
    }
}
