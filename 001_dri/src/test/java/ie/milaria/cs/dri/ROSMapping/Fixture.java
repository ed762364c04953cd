/*
 * Shared test support. It builds one AnalogyMapper per JVM over a freshly dropped SimilarityScore
 * database, reads the graph store from ROSInteract.properties in the working directory, and offers
 * a single-value SQL query and a capture of standard output.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.interactROS.ROSInteract;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Test fixture: the program's own start (graph store, fresh similarity database, Lin) once per run. */
public final class Fixture {

    static final RHETORICAL_CATEGORY A = RHETORICAL_CATEGORY.ABSTRACT, B = RHETORICAL_CATEGORY.BACKGROUND;
    private static AnalogyMapper mapper;

    /**
     * The database is dropped only on the first call, so later tests see whatever earlier ones
     * stored. setupdb must follow the drop to recreate the tables before the Lin metric is chosen.
     */
    public static synchronized AnalogyMapper mapper() throws SQLException {
        if (mapper == null) {
            try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/", "root", "")) {
                c.createStatement().executeUpdate("DROP DATABASE IF EXISTS SimilarityScore");
            }
            mapper = new AnalogyMapper();
            mapper.loadROSInteractUnix();
            mapper.setupdb("root", "");
            mapper.setSimMetrics(WN_METRICS.LIN);
        }
        return mapper;
    }

    public static ROSInteract ros() {
        return new ROSInteract(System.getProperty("user.dir") + "/ROSInteract.properties");
    }

    /** The first column of the first row of a query on the similarity database. */
    public static String query(String sql) throws SQLException {
        // Each call opens its own connection and returns null when the query yields no row.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/SimilarityScore", "root", "")) {
            ResultSet rs = c.createStatement().executeQuery(sql);
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so method references such as
     * CASAExperiment::option1 fit.
     */
    public interface Action {
        void run() throws Exception;
    }

    /** What the action prints on standard output. */
    public static String printed(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            // Restoring in finally keeps a failing action from leaving standard output captured
            // for the rest of the run.
            System.setOut(out);
        }
        return buffer.toString();
    }

    private Fixture() {
    }
}
