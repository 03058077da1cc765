/*
 * Runs two failover monitors in one JVM on free ports and records each status change through a
 * listener. It checks that the master reaches running while the slave reports standby and nothing
 * else, and that the slave reaches running once the master closes. The monitor threads write the
 * status lists while the test thread reads them, so both lists are CopyOnWriteArrayLists. After
 * each test, any monitor still set is closed, so a test that fails halfway leaves no monitor
 * running.
 */
package com.lorvetro.eventmanager.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvetro.compatibility.pnuts.ScriptingTestSupport;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

/**
 * Two failover nodes in one JVM: the configured master runs its sheet, the other node waits as the
 * slave and takes over when the master stops. The slave's master host is a loopback address other
 * than this host's, so only the master node counts as the configured master.
 */
public class FailoverMonitorTest {

    private FailoverMonitor master;
    private FailoverMonitor slave;

    @After
    public void close() {
        // Closes both monitors even when an assertion failed before the test closed the master;
        // the null check covers a failure before either monitor was started.
        for (FailoverMonitor m : new FailoverMonitor[] {master, slave}) {
            if (m != null) {
                m.close();
            }
        }
    }

    /**
     * Port 0 makes the OS choose a free port; the socket is closed again so a monitor can bind
     * that port number.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Both nodes get the same timings. The listener is added before start so the first status
     * change is not missed.
     */
    private static FailoverMonitor start(FailoverConfig config, List<Integer> statuses) throws Exception {
        config.setIiopURL("iiop://localhost:3700");
        config.setClusteredTimeout(5000);
        config.setConnectionTimeout(1000);
        config.setPingPeriod(100);
        FailoverMonitor monitor = new FailoverMonitor(config);
        // The listener runs on the monitor's thread and stores the new status value.
        monitor.addEventListener(e -> statuses.add((Integer) e.getNewValue()));
        // A daemon thread cannot keep the JVM alive if a monitor is left running.
        monitor.setDaemon(true);
        monitor.start();
        return monitor;
    }

    private static void waitFor(List<Integer> statuses, int status) throws InterruptedException {
        // Polls up to 300 times at 100 ms, so at most about 30 seconds. On a timeout it returns
        // quietly, and the assertion that follows reports the failure.
        for (int i = 0; i < 300 && !statuses.contains(status); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void theSlaveTakesOverWhenTheMasterStops() throws Exception {
        // before it takes over, the slave checks that the application server answers
        ServerImpl server = ScriptingTestSupport.connect();
        server.login("admin", "admin");
        String local = InetAddress.getLocalHost().getHostName();
        String other = InetAddress.getLocalHost().getHostAddress().equals("127.0.0.2") ? "127.0.0.3" : "127.0.0.2";
        int masterPort = freePort();
        int slavePort = freePort();
        List<Integer> masterStatuses = new CopyOnWriteArrayList<Integer>();
        List<Integer> slaveStatuses = new CopyOnWriteArrayList<Integer>();
        // The two configs swap the host arguments but keep the same port order, so each node
        // describes the same pair from its own side.
        master = start(new FailoverConfig(local, masterPort, other, slavePort), masterStatuses);
        slave = start(new FailoverConfig(other, masterPort, local, slavePort), slaveStatuses);

        waitFor(masterStatuses, FailoverMonitor.STATUS_RUNNING);
        assertEquals(FailoverMonitor.STATUS_RUNNING, masterStatuses.get(masterStatuses.size() - 1).intValue());
        // The slave must have fired exactly one event so far, standby.
        assertEquals("[" + FailoverMonitor.STATUS_STANDBY + "]", slaveStatuses.toString());

        master.close();
        waitFor(slaveStatuses, FailoverMonitor.STATUS_RUNNING);
        assertEquals(FailoverMonitor.STATUS_RUNNING, slaveStatuses.get(slaveStatuses.size() - 1).intValue());
        master.join(2000);
        assertFalse("a closed monitor stops monitoring", master.isAlive());
        // Counts live threads whose classes are nested in FailoverCommunicationChannel; once the
        // master has closed, only the slave's two should remain.
        long channelThreads = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getEnclosingClass() == FailoverCommunicationChannel.class).count();
        assertEquals("only the slave's client and server threads go on", 2, channelThreads);
        server.logout();
    }
}
