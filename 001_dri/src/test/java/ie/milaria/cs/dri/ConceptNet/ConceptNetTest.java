/*
 * Starts the association server from the conceptnet package on a free local port and points the
 * JVM's HTTP proxy at it, so ConceptNetSimilarity's requests are answered there. The scores it
 * returns must be symmetric and lie strictly between 0 and 1. Once the proxy port has no listener,
 * the same call must return 0 and print something.
 */
package ie.milaria.cs.dri.ConceptNet;

import static ie.milaria.cs.dri.ROSMapping.Fixture.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import conceptnet.ConceptNetServer;

import java.net.ServerSocket;

import org.junit.Test;

public class ConceptNetTest {

    /**
     * Port 0 lets the OS choose a free port, and the socket is closed before returning so the
     * caller can bind that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void scoresComeFromTheAssociationServiceAndFailuresGiveZero() throws Exception {
        String port = String.valueOf(freePort());
        ConceptNetServer.main(new String[]{port, "../stubs/conceptnet-assoc.tsv"});
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", port);
        ConceptNetSimilarity cn = new ConceptNetSimilarity();
        double heartPump = cn.getCNSimilarityScore("heart", "pump");
        assertTrue(heartPump > 0 && heartPump < 1);
        assertEquals(heartPump, cn.getCNSimilarityScore("pump", "heart"), 1e-12);
        assertEquals(0.0, cn.getCNSimilarityScore("heart", "zebra"), 0);
        assertTrue(cn.getCNSimilarityScore("heart", "blood-vessel") > 0);   // asked for, and answered, as blood_vessel

        System.setProperty("http.proxyPort", String.valueOf(freePort()));
        String out = printed(() -> assertEquals(0.0, cn.getCNSimilarityScore("heart", "pump"), 0));
        assertFalse(out.isEmpty());
        // Both properties are cleared so that later tests in the same JVM do not send HTTP through
        // a proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
