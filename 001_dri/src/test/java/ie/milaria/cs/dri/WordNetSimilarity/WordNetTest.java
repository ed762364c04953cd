/*
 * Checks the WordNet side of scoring. SimilarityCalculation builds matrices per metric,
 * BlendedConcept and LCS find lowest common subsumers, and SimilarityDatabase caches scores in a
 * per-instance buffer before writing them to the tables, where it also counts mapping frequency
 * per graph pair.
 */
package ie.milaria.cs.dri.WordNetSimilarity;

import static ie.milaria.cs.dri.ROSMapping.Fixture.mapper;
import static ie.milaria.cs.dri.ROSMapping.Fixture.printed;
import static ie.milaria.cs.dri.ROSMapping.Fixture.query;
import static ie.milaria.cs.dri.ROSMapping.Fixture.ros;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.mit.jwi.item.ISynsetID;
import edu.mit.jwi.item.POS;
import edu.mit.jwi.item.SynsetID;

import ie.milaria.cs.dri.ROSMapping.AnalogyMapper;
import ie.milaria.cs.dri.ROSMapping.BlendedConcept;
import ie.milaria.cs.dri.ROSMapping.RHETORICAL_CATEGORY;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.WN_METRICS;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class WordNetTest {

    @Test
    public void similarityMatrixScoresWordPairsWithTheChosenMetric() throws Exception {
        mapper();
        ROSGraph g1 = new ROSGraph(5L, ros()), g2 = new ROSGraph(6L, ros());
        SimilarityCalculation sc = new SimilarityCalculation(g1, g2);
        double[][] lin = sc.initWNSimScore(true, WN_METRICS.LIN);
        // getSourceMap and getTargetMap turn node ids into matrix row and column indices.
        int heart = sc.getSourceMap().get(501L), blood = sc.getSourceMap().get(502L), carry = sc.getSourceMap().get(505L);
        assertEquals(1.0, lin[heart][sc.getTargetMap().get(601L)], 1e-9);   // heart and pump share a synset
        assertEquals(1.0, lin[carry][sc.getTargetMap().get(605L)], 0);      // the same verb
        assertEquals(0.0, lin[heart][sc.getTargetMap().get(605L)], 0);      // noun against verb
        assertEquals(0.5526, lin[blood][sc.getTargetMap().get(602L)], 1e-4);
        assertEquals(0.8863, sc.getWNSimilarity("dog", "cat", "n"), 1e-4);
        assertEquals(0.6457, sc.getWNSimilarity("run", "walk", "v"), 1e-4);
        // The metric is held by a shared calculator, so after this call getWNSimilarity also
        // scores with Path. The final Lin call restores the metric for later tests that use the
        // shared mapper.
        double[][] path = sc.initWNSimScore(true, WN_METRICS.PATH);   // the calculator is shared: Path now scores every pair
        assertEquals(0.2, sc.getWNSimilarity("dog", "cat", "n"), 1e-9);
        assertEquals(1.0, path[carry][sc.getTargetMap().get(605L)], 0);   // verb rows are scored again on each call
        // The same verb scores 1 under whichever metric is in force.
        assertEquals(1.0, sc.initWNSimScore(true)[carry][sc.getTargetMap().get(605L)], 0);
        sc.initWNSimScore(true, WN_METRICS.LIN);
    }

    @Test
    public void blendsPairEachMappedWordWithTheirLowestCommonSubsumer() throws Exception {
        AnalogyMapper m = mapper();
        ROSMap map = m.Map(958, new RHETORICAL_CATEGORY[]{RHETORICAL_CATEGORY.ABSTRACT}, 959,
                new RHETORICAL_CATEGORY[]{RHETORICAL_CATEGORY.ABSTRACT});
        // Each mapped pair prints one line, source word, target word and their subsumer, separated
        // by tabs.
        String blends = printed(() -> new BlendedConcept().generateBlend(map, m.getG1(), m.getG2()));
        assertEquals(5, blends.split("\n").length);
        assertTrue(blends, blends.contains("cell\tcomputer\tdevice\n"));
        assertTrue(blends, blends.contains("attack\tattack\tattack\n"));
        WordNet wn = new WordNet();
        assertEquals("carnivore", wn.getLCS("dog", POS.NOUN, "cat", POS.NOUN));
        assertEquals("whole", wn.getLCS("car", POS.NOUN, "lion", POS.NOUN));   // nothing of dog and cat carries over
        ArrayList<ISynsetID> dog = new ArrayList<>(Arrays.asList(SynsetID.parseSynsetID("SID-02084071-N")));
        // The subsumer of a synset with itself is that synset's own lemma.
        assertEquals("dog", new LCS(dog.get(0), dog.get(0), dog, dog).getLCSLemma());
    }

    /**
     * DBConnection.connect must come before connectToDB, and each call returns a new instance with
     * an empty buffer.
     */
    private static SimilarityDatabase connected() {
        DBConnection.connect();
        SimilarityDatabase db = new SimilarityDatabase();
        db.connectToDB();
        return db;
    }

    @Test
    public void cachedScoresComeFromTheBufferThenTheTableElseMinusTwo() throws Exception {
        mapper();
        SimilarityDatabase db = connected();
        db.addNounSim("lamp", "torch", 0.5);
        // A buffered score is found in either word order; another instance cannot see it (-2)
        // until batchWriteNounSimScore writes it to the table.
        assertEquals(0.5, db.getSimilarityScore("NounSimilarity", "lamp", "torch"), 0);
        assertEquals(0.5, db.getSimilarityScore("NounSimilarity", "torch", "lamp"), 0);
        assertEquals(-2, connected().getSimilarityScore("NounSimilarity", "lamp", "torch"), 0);
        db.batchWriteNounSimScore();
        assertEquals(0.5, connected().getSimilarityScore("NounSimilarity", "torch", "lamp"), 0);
        assertEquals(-2, connected().getSimilarityScore("VerbSimilarity", "torch", "lamp"), 0);
        // Without connectToDB the lookup returns -2 even though the row exists.
        assertEquals(-2, new SimilarityDatabase().getSimilarityScore("NounSimilarity", "torch", "lamp"), 0);
        DBConnection.close();
    }

    @Test
    public void mappingFrequenciesCountEachGraphPairOnce() throws Exception {
        mapper();
        SimilarityDatabase db = connected();
        db.addNounSim("kettle", "boiler", 0.3);
        db.batchWriteNounSimScore();
        ArrayList<String> map = new ArrayList<>(Arrays.asList("kettle__boiler__Noun"));
        // Writing the same pair twice for the same graph pair counts once, while the reversed pair
        // from a different graph pair adds one; the query matches the terms in either order.
        db.writeMaps(map, "k1", "b1");
        db.writeMaps(map, "k1", "b1");
        String frequency = "select frequency from NounMapping m join Nouns a on a.id=m.sid join Nouns b on b.id=m.tid"
                + " where a.term in ('kettle','boiler') and b.term in ('kettle','boiler')";
        assertEquals("1", query(frequency));
        db.writeMaps(new ArrayList<>(Arrays.asList("boiler__kettle__Noun")), "b1", "k1");
        assertEquals("2", query(frequency));
        assertTrue(db.getMappingFrequency("all", 100).contains("kettle__boiler__2")
                || db.getMappingFrequency("all", 100).contains("boiler__kettle__2"));
        DBConnection.close();
    }
}
