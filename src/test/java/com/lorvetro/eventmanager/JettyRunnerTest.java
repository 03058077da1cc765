/*
 * Starts Jetty on a freshly chosen port and expects HTTP 200 from the status path. It then checks
 * that a second runner on the same port fails with the occupied-port message, and that stopping
 * the first runner leaves it not started.
 */
package com.lorvetro.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

/** Jetty alone: it serves the status screens on its port and refuses a port that is taken. */
public class JettyRunnerTest {

    @Test
    public void servesTheStatusScreensAndRefusesAnOccupiedPort() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port, and the try block releases it again
        // before Jetty binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        JettyRunner jetty = new JettyRunner(port);
        jetty.start();
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + port + "/ShopOperationsServer").openConnection();
            assertEquals(200, http.getResponseCode());
            http.disconnect();
            try {
                new JettyRunner(port).start();
                fail("started on a port that is taken");
            } catch (Exception e) {
                assertEquals("Port " + port + " is occupied by other application!", e.getMessage());
            }
        } finally {
            jetty.stop();
        }
        // Checked after the finally block, so it confirms that stop really ended the runner.
        assertFalse(jetty.isStarted());
    }
}
