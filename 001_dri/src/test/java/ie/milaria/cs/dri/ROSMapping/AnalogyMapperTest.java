/*
 * Checks AnalogyMapper end to end over the one shared Fixture mapper and its database: the three
 * Map signatures and their metrics, inference, the batch experiments that write CSV and JSON,
 * in-memory graph loading, and the frequency report. The tests share database rows and mapper
 * state, so a count asserted here can depend on what earlier mappings stored.
 */
package ie.milaria.cs.dri.ROSMapping;

import static ie.milaria.cs.dri.ROSMapping.Fixture.A;
import static ie.milaria.cs.dri.ROSMapping.Fixture.B;
import static ie.milaria.cs.dri.ROSMapping.Fixture.mapper;
import static ie.milaria.cs.dri.ROSMapping.Fixture.printed;
import static ie.milaria.cs.dri.ROSMapping.Fixture.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ie.milaria.cs.dri.ROSInference.ROSInference;
import ie.milaria.cs.dri.WordNetSimilarity.DBConnection;
import ie.milaria.cs.dri.WordNetSimilarity.SimilarityDatabase;
import ie.milaria.cs.dri.utility.Converter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class AnalogyMapperTest {

    @Test
    public void mapInItsThreeFormsScoresAndStoresTheMapping() throws Exception {
        AnalogyMapper m = mapper();
        // With no categories given, the whole of graphs 5 and 6 is mapped, and analogical
        // similarity must equal the Jaccard coefficient times the average similarity.
        ROSMap whole = m.Map(5, 6);
        assertEquals(15, whole.getSourceGraphNodes());
        assertEquals(13, whole.getTargetGraphNodes());
        assertTrue(whole.getMapSize() > 0);
        assertEquals(whole.getJaccardCoefficient() * whole.getAverageSimilarity(), whole.getAnalogicalSimilarity(), 1e-12);

        // The category form replaces G1 with the 5-node ABSTRACT part of 958, which getG1 then
        // exposes.
        ROSMap one = m.Map(958, A, 959, A);
        assertEquals(5, m.getG1().getGraphNodeCount());
        assertEquals(5, one.getMapSize());
        // 6's pump -> push -> water -> carry -> heat fits 11's gravity -> bind -> planet -> orbit -> sun
        // once a rejected pair no longer bars every other pair of its nodes.
        assertEquals(5, m.Map(11, A, 6, A).getMapSize());

        // Giving the source both categories grows it to 11 nodes while the target stays at 5, and
        // the map still covers the target fully (ratio 1.0).
        ROSMap both = m.Map(958, new RHETORICAL_CATEGORY[]{A, B}, 959, new RHETORICAL_CATEGORY[]{A});
        assertEquals(11, both.getSourceGraphNodes());
        assertEquals(5, both.getTargetGraphNodes());
        assertEquals(1.0, both.getMapRatio(), 0);

        // Map(5, 6) must have left a StoredMapping row keyed by graph ids as strings, a cached
        // blood/water noun score in either order, and at least one NounMapping row.
        assertEquals("1", query("select count(*) from StoredMapping where sGid='5' and tGid='6'"));
        assertNotNull(query("select SimScore from NounSimilarity s join Nouns a on a.id=s.sid join Nouns b on b.id=s.tid"
                + " where a.term in ('blood','water') and b.term in ('blood','water')"));
        assertTrue(Integer.parseInt(query("select count(*) from NounMapping")) > 0);
    }

    @Test
    public void inferenceCarriesUnmappedSourceNeighboursOverToTheTarget() throws Exception {
        AnalogyMapper m = mapper();
        // generateInference prints inferred triples as JSON, and node ids such as 95810 carry the
        // graph id 958 as their prefix.
        String out = printed(ExampleROSMappingUnix::generateInference);
        // fever -> kill -> virus in 958, with virus mapped onto the target's worm (95902).
        assertTrue(out, out.contains("\"subId\":95810,\"verbId\":95811,\"objId\":95902,\"sub\":\"fever\",\"verb\":\"kill\",\"obj\":\"worm\""));
        assertTrue(out, out.contains("\"sub\":\"body\",\"verb\":\"produce\",\"obj\":\"firewall\""));

        // Where no source node has more links than its target, nothing is inferred.
        ROSMap same = m.Map(959, A, 958, A);
        assertEquals(5, same.getMapSize());
        assertTrue(new ROSInference(m.getG1(), m.getG2()).getInference(same).getInferredTriples().isEmpty());
    }

    @Test
    public void batchExperimentWritesOneMetricsCsvPerTarget() throws Exception {
        mapper();
        // The file is deleted first so that the read below sees only this run's output.
        File csv = new File("C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment1\\18.csv");
        csv.delete();
        String out = printed(CASAExperiment::option1);
        assertTrue(out, out.contains("ray"));
        String[] rows = new String(Files.readAllBytes(csv.toPath())).split("\n");
        assertEquals(2, rows.length);
        assertTrue(rows[0].startsWith("SGraph"));
        // The first five metric fields are numbers followed by padding spaces, then a comma.
        assertTrue(rows[1], rows[1].matches("28 +, 7 +, 18 +, 7 +, 7 +, .*"));
        csv.delete();
    }

    @Test
    public void mapAndInferBatchWritesMappingAndInferenceJson() throws Exception {
        mapper();
        String dir = "C:\\DRINVENTOR_PROJECT\\Complet-Experiment-Setups\\CASAEvaluation\\Experiment4\\";
        File count = new File(dir + "Inference_Count.csv");
        count.delete();
        // Each Inference_Count row is target id, source id and the count of inferred triples, and
        // it names the Mapping and Inference JSON files for that pair.
        CASAEvaluationMapAndInference.option1();
        String[] rows = new String(Files.readAllBytes(count.toPath())).split("\n");
        assertEquals(10, rows.length);
        for (String row : rows) {
            String[] f = row.split(",");
            String pair = "_AbsAbs_" + f[0] + "_" + f[1] + ".json";
            File mapping = new File(dir + "Mapping" + pair), inference = new File(dir + "Inference" + pair);
            assertEquals(f[1], Converter.fromJSONToROSMap(new String(Files.readAllBytes(mapping.toPath()))).getSourceGraphId());
            String triples = new String(Files.readAllBytes(inference.toPath()));
            // Splitting on "subId" gives one piece more than the number of triples.
            assertEquals(f[2], String.valueOf(triples.split("\"subId\"").length - 1));
            if (f[1].equals("644")) {
                assertTrue(triples, triples.contains("\"sub\":\"pressure\",\"verb\":\"move\",\"obj\":\"current\""));
            }
            // Removing the pair's files keeps a later run from passing on output left over from
            // this one.
            mapping.delete();
            inference.delete();
        }
        assertEquals("1174,644", rows[0].substring(0, 8));
        count.delete();

        // option3 maps each target with its abstract and background.
        int targetNodes = new ROSGraph(1174L, Fixture.ros(), new int[]{A.getValue(), B.getValue()}).getGraphNodeCount();
        File mapping = new File(dir + "Mapping_AbsAppAbsBg_1174_537.json");
        for (Fixture.Action option3 : new Fixture.Action[]{CASAEvaluationMapAndInference::option3,
                ie.milaria.cs.dri.Experiments.CASAEvaluationMapAndInference::option3}) {
            // Deleting before each run makes sure the second option3 is checked on its own file,
            // not on the first one's.
            mapping.delete();
            option3.run();
            assertEquals(targetNodes, Converter.fromJSONToROSMap(new String(Files.readAllBytes(mapping.toPath()))).getTargetGraphNodes());
        }
    }

    @Test
    public void experimentRecordsEachMappedPairInMappingResults() throws Exception {
        AnalogyMapper m = mapper();
        RHETORICAL_CATEGORY[] cat = {A};
        // Experiments.CASAExperiment1's loop, on the sample ids of its range.
        m.loadInMemoryGraph(new int[]{644, 1173}, cat, new int[]{1174}, cat);
        for (Integer t : m.getTmap().keySet()) {
            for (Integer s : m.getSmap().keySet()) {
                ROSGraph g1 = m.getInMemoryGraph()[s], g2 = m.getInMemoryGraph()[t];
                ROSMap map = m.generateMapping(g1, g2);
                // One MappingResults row per source-target pair; the categories are stored as text
                // such as [ABSTRACT].
                new SimilarityDatabase().writeMapingResults(g1.getGraphId(), cat, g2.getGraphId(), cat,
                        map.getAnalogicalSimilarity(), 0f, map.getMapInJSON());
            }
        }
        assertEquals("2", query("select count(*) from MappingResults where tGid='1174' and tCat='[ABSTRACT]'"));
        // The stored JSON must rebuild a map whose analogical similarity matches the separately
        // stored column.
        ROSMap stored = Converter.fromJSONToROSMap(query("select Mapping from MappingResults where sGid='644'"));
        assertEquals(stored.getAnalogicalSimilarity(),
                Double.parseDouble(query("select AnalogicalSimilarity from MappingResults where sGid='644'")), 1e-9);
    }

    @Test
    public void setupCreatesTheTablesAndTheReportListsFrequentPairs() throws Exception {
        AnalogyMapper m = mapper();
        // setupdb must have created exactly eight tables in the SimilarityScore schema.
        assertEquals("8", query("select count(*) from information_schema.tables where lower(table_schema)='similarityscore'"));
        m.Map(5, 6);
        // At most three lines, each word__word__count with a positive count.
        String[] lines = printed(() -> m.showFrequetMappingTerms("noun", 3)).trim().split("\n");
        assertTrue(lines.length >= 1 && lines.length <= 3);
        for (String line : lines) {
            assertTrue(line, line.matches("[a-z_]+__[a-z_]+__[1-9][0-9]*"));
        }
    }

    @Test
    public void categorySetsCompareWithoutOrderAndEqualSetsShareLoadedGraphs() throws Exception {
        AnalogyMapper m = mapper();
        // compare treats the arrays as sets: order does not matter, but lengths and members must
        // match.
        assertTrue(m.compare(new int[]{1, 2}, new int[]{2, 1}));
        assertFalse(m.compare(new int[]{1}, new int[]{1, 2}));
        assertFalse(m.compare(new int[]{1, 3}, new int[]{1, 2}));

        m.loadInMemoryGraph(new int[]{958, 959}, new RHETORICAL_CATEGORY[]{A}, new int[]{959}, new RHETORICAL_CATEGORY[]{A});
        // Index 1 is source 959 and index 2 is target 959; with equal category sets they share one
        // graph object, and adding BACKGROUND gives the target its own 7-node graph.
        assertSame(m.getInMemoryGraph()[1], m.getInMemoryGraph()[2]);
        m.loadInMemoryGraph(new int[]{958, 959}, new RHETORICAL_CATEGORY[]{A}, new int[]{959}, new RHETORICAL_CATEGORY[]{A, B});
        assertNotSame(m.getInMemoryGraph()[1], m.getInMemoryGraph()[2]);
        assertEquals(7, m.getInMemoryGraph()[2].getGraphNodeCount());
    }

    @Test
    public void multipleMappingsPrintTheBestAndTheTopMapsWithWords() throws Exception {
        mapper();
        // A score cached in the database named to the calculator is used as it stands.
        DBConnection.connect();
        SimilarityDatabase db = new SimilarityDatabase();
        db.connectToDB();
        db.addNounSim("sun", "nucleus", 0.25);
        db.batchWriteNounSimScore();
        DBConnection.close();
        String out = printed(() -> ExampleMultipleROSMapping.main(new String[0]));
        // The output has two sections around a line of equals signs: the best map first, then the
        // top maps, each headed by Source Graph Id.
        String[] parts = out.split("=====+");
        assertEquals(2, parts.length);
        assertTrue(parts[0], parts[0].matches("(?s).*\nsun +, 1101 +, nucleus +, 3001 +, +0\\.2500,.*"));
        assertTrue(parts[1].split("Source Graph Id:").length > 2);

        ROSGraph g1 = new ROSGraph(11L, Fixture.ros(), new int[]{A.getValue()}), g2 = new ROSGraph(30L, Fixture.ros(), new int[]{A.getValue()});
        // Graphs 11 and 30 share no similar words, so the single map and the first of the top maps
        // both average 0.
        assertEquals(0, new GenerateMultipleMap().ROSMapping_Undirected(g1, g2, false).getAverageSimilarity(), 0);
        assertEquals(0, new GenerateMultipleMap().ROSMapping_Undirected(g1, g2, false, 1)[0].getAverageSimilarity(), 0);
    }
}
