/*
 * Stand-in for the maker's ROSInteract, a JNI wrapper over the native GenerateROS library that
 * builds ROS graphs out of a Neo4j database; neither can be had here. This plain Java class serves
 * the same calls from a folder of graph files, one file a graph, named by its id:
 *   S <sentenceId> <categoryCode>
 *   N <nodeId> <type> <word> <sentenceId>[,<sentenceId>...]
 *   E <fromNodeId> <toNodeId>
 * with # starting a comment. The folder is the graphstore key of the properties file (a relative
 * path resolves against the run folder). See README.md.
 */
package ie.milaria.cs.dri.interactROS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ROSInteract {

    /** ALL_EXCEPT_ABSTRACT accepts every category but ABSTRACT. */
    private static final int ALL_EXCEPT_ABSTRACT = 11, ABSTRACT = 10;

    /** The graph folder, kept as a path so that Gson can write a ROSGraph that holds this. */
    private String store;

    public ROSInteract(String propertiesPath) {
        Properties prop = new Properties();
        try (InputStream in = new FileInputStream(propertiesPath)) {
            prop.load(in);
            store = resolve(prop.getProperty("graphstore", ""));
        } catch (IOException e) {
            System.err.println("Cannot read " + propertiesPath + ": " + e.getMessage());
        }
    }

    public ROSInteract() {
        this(System.getProperty("user.dir") + File.separator + "ROSInteract.properties");
    }

    /** The stand-in has no server: host names the graph folder, user and password are unused. */
    public ROSInteract(String host, String user, String password) {
        store = resolve(host);
    }

    private static String resolve(String path) {
        File f = new File(path);
        return (f.isAbsolute() ? f : new File(System.getProperty("user.dir"), path)).getPath();
    }

    public detailednode[][] GraphNodesSplitConnectedComponent(long graphId) {
        return GraphNodesSplitConnectedComponent(String.valueOf(graphId), null);
    }

    public detailednode[][] GraphNodesSplitConnectedComponent(String graphId) {
        return GraphNodesSplitConnectedComponent(graphId, null);
    }

    public detailednode[][] GraphNodesSplitConnectedComponent(long graphId, int[] rhetoricalCategories) {
        return GraphNodesSplitConnectedComponent(String.valueOf(graphId), rhetoricalCategories);
    }

    /**
     * The nodes of the graph whose sentences carry one of the given category codes (all nodes for
     * null), with only the edges between them, split into weakly connected components, smallest
     * first. An unknown graph gives an empty array.
     */
    public detailednode[][] GraphNodesSplitConnectedComponent(String graphId, int[] rhetoricalCategories) {
        Graph g = read(graphId);
        if (g == null) {
            return new detailednode[0][];
        }
        Map<Long, detailednode> kept = new LinkedHashMap<>();
        for (detailednode n : g.nodes.values()) {
            if (rhetoricalCategories == null || inCategory(g, n, rhetoricalCategories)) {
                kept.put(n.nodeId, n);
            }
        }
        // Union-find over the kept edges gives the weakly connected components.
        Map<Long, Long> parent = new HashMap<>();
        for (long id : kept.keySet()) {
            parent.put(id, id);
        }
        List<long[]> edges = new ArrayList<>();
        for (long[] e : g.edges) {
            if (kept.containsKey(e[0]) && kept.containsKey(e[1])) {
                edges.add(e);
                parent.put(find(parent, e[0]), find(parent, e[1]));
            }
        }
        Map<Long, List<Long>> components = new LinkedHashMap<>();
        for (long id : kept.keySet()) {
            components.computeIfAbsent(find(parent, id), k -> new ArrayList<>()).add(id);
        }
        List<List<Long>> sorted = new ArrayList<>(components.values());
        // Smallest first; between equal sizes, the lower smallest node id first.
        sorted.sort(Comparator.<List<Long>>comparingInt(List::size).thenComparingLong(Collections::min));
        detailednode[][] result = new detailednode[sorted.size()][];
        for (int i = 0; i < result.length; i++) {
            List<Long> ids = sorted.get(i);
            Map<Long, Long> self = new HashMap<>();
            for (long id : ids) {
                self.put(id, id);
            }
            result[i] = build(kept, ids, edges, self);
        }
        return result;
    }

    public detailednode[] GetNeo4jGraphNodes(long graphId) {
        return GetNeo4jGraphNodes(String.valueOf(graphId));
    }

    /**
     * Every node of the graph; here in and out ids are positions in the returned array. An unknown
     * graph gives null.
     */
    public detailednode[] GetNeo4jGraphNodes(String graphId) {
        Graph g = read(graphId);
        if (g == null) {
            return null;
        }
        List<Long> ids = new ArrayList<>(g.nodes.keySet());
        Map<Long, Long> position = new HashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            position.put(ids.get(i), (long) i);
        }
        return build(g.nodes, ids, g.edges, position);
    }

    private static boolean inCategory(Graph g, detailednode n, int[] codes) {
        for (long s : n.sentenceId) {
            Integer cat = g.categories.get(s);
            for (int code : codes) {
                if (cat != null && (cat == code || (code == ALL_EXCEPT_ABSTRACT && cat != ABSTRACT))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long find(Map<Long, Long> parent, long id) {
        while (parent.get(id) != id) {
            id = parent.get(id);
        }
        return id;
    }

    /** Copies the nodes named by ids with the edges among them, each end written as ref maps it. */
    private static detailednode[] build(Map<Long, detailednode> nodes, List<Long> ids, List<long[]> edges, Map<Long, Long> ref) {
        detailednode[] result = new detailednode[ids.size()];
        for (int i = 0; i < result.length; i++) {
            detailednode src = nodes.get(ids.get(i));
            List<Long> in = new ArrayList<>(), out = new ArrayList<>();
            for (long[] e : edges) {
                if (e[1] == src.nodeId && ref.containsKey(e[0])) {
                    in.add(ref.get(e[0]));
                }
                if (e[0] == src.nodeId && ref.containsKey(e[1])) {
                    out.add(ref.get(e[1]));
                }
            }
            detailednode n = new detailednode();
            n.nodeId = src.nodeId;
            n.type = src.type;
            n.Word = src.Word;
            n.sentenceId = src.sentenceId;
            n.inNodeIds = in.stream().mapToLong(Long::longValue).toArray();
            n.outNodeIds = out.stream().mapToLong(Long::longValue).toArray();
            n.inDegree = n.inNodeIds.length;
            n.outDegree = n.outNodeIds.length;
            n.degree = n.inDegree + n.outDegree;
            result[i] = n;
        }
        return result;
    }

    private static class Graph {
        Map<Long, Integer> categories = new HashMap<>();
        Map<Long, detailednode> nodes = new LinkedHashMap<>();
        List<long[]> edges = new ArrayList<>();
    }

    private Graph read(String graphId) {
        File file = new File(store, graphId);
        if (store == null || !file.isFile()) {
            return null;
        }
        Graph g = new Graph();
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] f = line.trim().split("\\s+");
                if (f[0].equals("S")) {
                    g.categories.put(Long.parseLong(f[1]), Integer.parseInt(f[2]));
                } else if (f[0].equals("N")) {
                    detailednode n = new detailednode();
                    n.nodeId = Long.parseLong(f[1]);
                    n.type = Integer.parseInt(f[2]);
                    n.Word = f[3];
                    String[] s = f[4].split(",");
                    n.sentenceId = new long[s.length];
                    for (int i = 0; i < s.length; i++) {
                        n.sentenceId[i] = Long.parseLong(s[i]);
                    }
                    g.nodes.put(n.nodeId, n);
                } else if (f[0].equals("E")) {
                    g.edges.add(new long[]{Long.parseLong(f[1]), Long.parseLong(f[2])});
                }
            }
        } catch (IOException e) {
            System.err.println("Cannot read graph " + graphId + ": " + e.getMessage());
            return null;
        }
        return g;
    }
}
