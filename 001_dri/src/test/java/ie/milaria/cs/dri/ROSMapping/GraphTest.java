/*
 * Checks how ROSGraph is built from the graph store and how it is exposed. The checks cover
 * largest-component selection by category, PageRank ordering and the fixed-point equation from
 * NodeRank, triple, console and JSON views, and GenerateMap's pair feasibility together with the
 * metric arithmetic of toROSMap.
 */
package ie.milaria.cs.dri.ROSMapping;

import static ie.milaria.cs.dri.ROSMapping.Fixture.mapper;
import static ie.milaria.cs.dri.ROSMapping.Fixture.printed;
import static ie.milaria.cs.dri.ROSMapping.Fixture.ros;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.milaria.cs.dri.interactROS.ROSInteract;
import ie.milaria.cs.dri.utility.Converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class GraphTest {

    /**
     * A TreeSet keeps the words sorted and collapses repeats, so the comparison below ignores node
     * order.
     */
    private static Set<String> words(ROSGraph g) {
        Set<String> words = new TreeSet<>();
        for (ROSNode n : g.getGraphNodes()) {
            words.add(n.getWord());
        }
        return words;
    }

    @Test
    public void graphKeepsTheLargestComponentOfTheChosenCategories() {
        ROSInteract ros = ros();
        // BACKGROUND of 958: "the virus damages the tissue, the body produces antibodies and fever
        // kills the virus" splits into body-produce-antibody and the larger virus component.
        ROSGraph background = new ROSGraph(958L, ros, new int[]{RHETORICAL_CATEGORY.BACKGROUND.getValue()});
        assertEquals(new TreeSet<>(Arrays.asList("damage", "fever", "kill", "tissue", "virus")), words(background));
        // Virus links to both damage and kill, and kill's edge into it is labelled obj.
        ROSNode virus = background.getNodeById(95802);
        assertEquals(2, virus.getDegree());
        assertEquals("obj", virus.getInNodeRelations(95811));

        // A graph id with no data yields an empty graph whose id array is null rather than empty.
        ROSGraph missing = new ROSGraph(4242L, ros);
        assertEquals(0, missing.getGraphNodeCount());
        assertNull(missing.getGraphNodeIds());
    }

    @Test
    public void stringIdGraphsListNodesByDescendingPageRank() {
        // The String-id constructor runs the ranking and lists nodes highest rank first.
        ROSGraph g = new ROSGraph("958", ros());
        ROSNode[] nodes = g.getGraphNodes();
        int n = nodes.length;
        assertEquals(17, n);
        for (int i = 1; i < n; i++) {
            assertTrue(nodes[i - 1].getNodeRank() >= nodes[i].getNodeRank());
        }
        // Each rank is the PageRank fixed point: (1 - d) / N plus d times the in-neighbours' shares.
        for (ROSNode node : nodes) {
            double share = 0;
            for (long in : node.getInNodeId()) {
                // NodeRank skips in-neighbours missing from the graph, but this sum would fail on
                // one, so it relies on every in-id being present. NodeRank stops once no rank
                // moves more than 1e-6 in a round (or after 100 rounds), hence the looser 1e-5
                // here.
                share += g.getNodeById(in).getNodeRank() / g.getNodeById(in).getOutNodeId().length;
            }
            assertEquals(0.15 / n + 0.85 * share, node.getNodeRank(), 1e-5);
        }
        assertEquals("virus", nodes[0].getWord());

        ROSNode ten = new ROSNode(), nine = new ROSNode();
        ten.setNodeRank(10);
        nine.setNodeRank(9.5);
        // Both this comparator and compareTo order by ascending rank, so the larger rank compares
        // greater.
        assertTrue(ROSNode.RosNodeRankComparator.compare(ten, nine) > 0);
        assertTrue(ten.compareTo(nine) > 0);
    }

    @Test
    public void graphAndMapViewsShowTheSameTriplesAndRoundTripThroughJson() throws Exception {
        AnalogyMapper m = mapper();
        ROSMap map = m.Map(958, Fixture.A, 959, Fixture.A);
        ROSGraph g2 = m.getG2();
        String triples = g2.generatTriples();
        assertTrue(triples.startsWith("Subject,Verb, Object \n"));
        assertTrue(triples.contains("firewall,attack, worm\n"));
        assertTrue(triples.contains("worm,infect, computer\n"));
        assertEquals("firewall -> attack -> worm\n\n", printed(() -> g2.showAsTriple(95903)));
        // showData prints six lines for this 5-node graph.
        assertEquals(6, printed(g2::showData).split("\n").length);
        String json = Converter.toJSON(g2);
        assertTrue(json, json.contains("\"graphId\":\"959\"") && json.contains("\"word\":\"firewall\""));

        // Header and metrics must have the same number of comma-separated fields.
        assertEquals(map.getMetricsHeader().split(",").length, map.getMetrics().split(",").length);
        assertEquals(6, map.getAllMappingPairsInCSV().split("\n").length);
        assertTrue(map.getMappingPairsInCSVVerbos(m.getG1(), g2).contains("antibody"));
        assertTrue(printed(map::showMapInConsole).contains("Map Size:                          , 5"));

        // The JSON round trip must keep the metrics and the pairs unchanged.
        ROSMap back = Converter.fromJSONToROSMap(map.getMapInJSON());
        assertEquals(map.getMetrics(), back.getMetrics());
        assertEquals(map.getAllMappingPairsInCSV(), back.getAllMappingPairsInCSV());
    }

    @Test
    public void matcherPairsOnlyConsistentNodesAndScoresTheMapping() {
        ROSInteract ros = ros();
        int[] cat = {RHETORICAL_CATEGORY.ABSTRACT.getValue()};
        ROSGraph g1 = new ROSGraph(958L, ros, cat), g2 = new ROSGraph(959L, ros, cat);
        GenerateMap gm = new GenerateMap(g1, g2);
        // A pair is feasible only when both nodes share a part of speech, neither is already
        // mapped, and the edges to already-mapped nodes match on both sides.
        assertFalse(gm.isFeasiblePair(95801, 95903));   // antibody is a noun, attack a verb
        assertTrue(gm.isFeasiblePair(95801, 95901));    // antibody -> firewall
        gm.addPair(95801, 95901);
        assertFalse(gm.isFeasiblePair(95801, 95904));   // antibody is already mapped
        assertFalse(gm.isFeasiblePair(95803, 95905));   // attack follows antibody, infect does not follow firewall
        assertTrue(gm.isFeasiblePair(95803, 95903));    // attack -> attack

        ArrayList<ROSNodePair> pairs = new ArrayList<>();
        pairs.add(new ROSNodePair(95801, 95901));
        pairs.add(new ROSNodePair(95803, 95903));
        pairs.add(new ROSNodePair(95802, 95902));
        pairs.get(0).setSimScore(0.4);
        pairs.get(1).setSimScore(1.0);
        pairs.get(2).setSimScore(-1);   // not visible: left out of the averages
        // Worked numbers for two 5-node graphs and 3 pairs. Average (0.4+1.0)/2 = 0.7 (the -1 pair
        // is excluded). Relational is the verb pair 1.0 and conceptual the noun pair 0.4. Jaccard
        // is 3/(5+5-3) = 3/7, overlap and ratio are 3/5 = 0.6, and analogical is 3/7 × 0.7 = 0.3.
        ROSMap map = gm.toROSMap(pairs);
        assertEquals(0.7, map.getAverageSimilarity(), 1e-12);
        assertEquals(1.0, map.getAverageRelationalSimilarity(), 1e-12);
        assertEquals(0.4, map.getAverageConceptualSimilarity(), 1e-12);
        assertEquals(3.0 / 7, map.getJaccardCoefficient(), 1e-12);
        assertEquals(0.6, map.getOverlapCoefficient(), 1e-12);
        assertEquals(0.6, map.getMapRatio(), 1e-12);
        assertEquals(0.3, map.getAnalogicalSimilarity(), 1e-12);
    }
}
