package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.UUID;

import javax.swing.JFrame;

import pnuts.tools.CommandListener;

/**
 * Starts the scripting environments as their programs do, on a server stand-in of their own
 * (src/test/resources/jndi.properties) with the user admin/admin.
 *
 * Environment's static block connects to the application-log database on localhost's HSQLDB
 * port, and starts that server in this JVM when none answers. A server running in this JVM is shut
 * down when the JVM ends, so a second run finds the port free and the database files unlocked; one
 * that another process runs is used as it is and left alone.
 */
public final class ScriptingTestSupport {

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(ScriptingTestSupport::shutDownLogDatabase));
    }

    private ScriptingTestSupport() {
    }

    /** Saves "WS1", a one-day schedule from today whose one work event, "shiftStart", is due this minute. */
    public static void saveWorkScheduleDueThisMinute(ServerImpl server) throws Exception {
        Time now = new Time();
        if (now.getSecond() > 50) {
            // the event would be past before the scheduler sees it: take the next minute
            Thread.sleep((61 - now.getSecond()) * 1000L);
            now = new Time();
        }
        WorkSchedule schedule = server.getWorkScheduleManager().createWorkSchedule("WS1");
        schedule.setScheduleStartDay(now);
        schedule.setNumDays(1);
        WorkEvent due = schedule.getWorkDayByIndex(0).addWorkEvent();
        due.setName("shiftStart");
        due.setHour(now.getHour());
        due.setMinute(now.getMinute());
        if (!schedule.save(null, "test").isOk()) {
            throw new AssertionError("the work schedule was not saved");
        }
    }

    private static void shutDownLogDatabase() {
        boolean runsHere = false;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            runsHere |= t.getName().startsWith("HSQLDB Server");
        }
        if (runsHere) {
            try (Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost/xdb", "sa", "")) {
                c.createStatement().execute("SHUTDOWN");
            } catch (Exception e) {
                // it did not come up
            }
        }
    }

    /** A server of its own, registered as the default one as the programs' starts do. */
    public static ServerImpl connect() throws Exception {
        ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        ServerImpl.clear();
        ServerImpl.setDefaultServer(server);
        return server;
    }

    /** The forms' environment, logged on through it without launching the default form. */
    public static FormEnvironment formEnvironment(ServerImpl server, CommandListener debugger) {
        FormEnvironment env = new FormEnvironment(server, (JFrame) null, debugger, false, null, null, null);
        if (!env.logon("admin", "admin", false)) {
            throw new IllegalStateException("logon refused");
        }
        return forgetEarlierServers(env);
    }

    /** The event server's environment, created and logged on as EventManager.connect does. */
    public static EventSheetEnvironment eventSheetEnvironment(ServerImpl server) {
        EventSheetEnvironment env = new EventSheetEnvironment(server, null, false, null, null, null);
        if (!env.logon("admin", "admin")) {
            throw new IllegalStateException("logon refused");
        }
        return forgetEarlierServers(env);
    }

    /** The client's site cache is kept per site number for the JVM; each test's server starts empty. */
    private static <E extends Environment> E forgetEarlierServers(E env) {
        env.getServer().getSiteCache().clearAllCaches();
        return env;
    }

    public static Subroutine saveSubroutine(ServerImpl server, String name, String script) throws Exception {
        Subroutine sub = server.getSubroutineManager().createSubroutine(name);
        sub.setSubroutine(script);
        sub.Save(null, "test");
        return sub;
    }
}
