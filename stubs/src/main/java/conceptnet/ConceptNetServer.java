/*
 * Stand-in for the ConceptNet 5.3 association API (GET /data/5.3/assoc/c/en/<c1>?filter=/c/en/<c2>),
 * whose host no longer serves it. It answers from an association data file of lines
 * concept<TAB>concept<TAB>weight: a concept's vector holds the weights of its associations and 1 for
 * itself, and the score is the cosine of the two vectors. The reply is
 * {"similar": [["/c/en/<c2>", score]]} when both concepts are known, else {"similar": []}. The
 * unchanged client reaches it through the JVM proxy setting; see README.md.
 * Usage: java conceptnet.ConceptNetServer <port> <association file>
 */
package conceptnet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConceptNetServer {

    private static final String PREFIX = "/data/5.3/assoc/c/en/", FILTER = "filter=/c/en/";

    private final Map<String, Map<String, Double>> vectors = new HashMap<>();

    public ConceptNetServer(String associationFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(associationFile))) {
            String[] f = line.split("\t");
            if (f.length == 3) {
                vector(f[0]).put(f[1], Double.parseDouble(f[2]));
                vector(f[1]).put(f[0], Double.parseDouble(f[2]));
            }
        }
    }

    private Map<String, Double> vector(String concept) {
        return vectors.computeIfAbsent(concept, c -> new HashMap<>(Map.of(c, 1.0)));
    }

    /** The cosine of the two association vectors, or null when either concept is unknown. */
    Double score(String c1, String c2) {
        Map<String, Double> v1 = vectors.get(c1), v2 = vectors.get(c2);
        if (v1 == null || v2 == null) {
            return null;
        }
        double dot = 0, n1 = 0, n2 = 0;
        for (Map.Entry<String, Double> e : v1.entrySet()) {
            dot += e.getValue() * v2.getOrDefault(e.getKey(), 0.0);
            n1 += e.getValue() * e.getValue();
        }
        for (double w : v2.values()) {
            n2 += w * w;
        }
        return dot / Math.sqrt(n1 * n2);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
        String c1 = path.substring(PREFIX.length()).toLowerCase(), c2 = "";
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith(FILTER)) {
                c2 = param.substring(FILTER.length()).toLowerCase();
            }
        }
        Double score = score(c1, c2);
        String body = "{\"similar\": [" + (score == null ? "" : "[\"/c/en/" + c2 + "\", " + score + "]") + "]}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ConceptNetServer cn = new ConceptNetServer(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext(PREFIX, cn::handle);
        server.start();
        System.out.println("ConceptNet stand-in listening on localhost:" + args[0]);
    }
}
