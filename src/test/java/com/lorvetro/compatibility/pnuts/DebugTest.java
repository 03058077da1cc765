/*
 * Runs a saved subroutine in a forms environment started with a CommandListener acting as
 * debugger. The listener sees each line update of that subroutine, records the line, and at
 * breakLine either throws DebugExit or hands the debug context to the test through stops and then
 * waits on resume. The test thread reads variables while the script thread is held there. The last
 * two tests drive BreakpointModel's static breakpoint store through reflection and clear it again,
 * because that state is shared across the JVM.
 */
package com.lorvetro.compatibility.pnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.compatibility.formdesigner.BreakpointModel;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import pnuts.lang.PnutsException;
import pnuts.tools.CommandEvent;
import pnuts.tools.CommandListener;

/**
 * Job 5: the forms' environment started with a debugger (a CommandListener) runs scripts in
 * DsDebugContexts; a breakpoint holds the script on its line while the debugger reads variables.
 */
public class DebugTest {

    private static final String SCRIPT = "x = 10\ny = x * 2\nx + y";

    private ServerImpl server;
    private static final String NAME = "counted";
    /**
     * Carries the held debug context from the script thread to the test thread.
     */
    private final BlockingQueue<DsDebugContext> stops = new LinkedBlockingQueue<DsDebugContext>();
    /**
     * The test counts this down once to let the held script go on.
     */
    private final CountDownLatch resume = new CountDownLatch(1);
    /**
     * Volatile because tests set it on their own thread and the listener reads it on the script
     * thread.
     */
    private volatile int breakLine = 3;
    private volatile boolean exitAtBreak;
    /**
     * Filled on the script thread and read by the test thread, so a copy-on-write list is used.
     */
    private final List<Integer> linesRun = new CopyOnWriteArrayList<Integer>();

    /** Stops at breakLine of the subroutine, as the script editor's debugger does. */
    private final CommandListener debugger = new CommandListener() {
        public void signal(CommandEvent event) {
            // Only line updates are handled; every other debugger event passes through.
            if (event.getType() != CommandEvent.LINE_UPDATED) {
                return;
            }
            DsDebugContext dc = (DsDebugContext) event.getSource();
            Object source = dc.getScriptSource();
            // Only lines of this test's subroutine, whose source URL path starts with
            // /subroutine/counted/, are recorded or stopped.
            if (!(source instanceof URL && ((URL) source).getFile().startsWith("/subroutine/" + NAME + "/"))) {
                return;
            }
            linesRun.add(dc.getBeginLine());
            if (dc.getBeginLine() == breakLine) {
                if (exitAtBreak) {
                    // Throwing here ends the script at the breakpoint line before that line runs.
                    throw new DebugExit();
                }
                stops.add(dc);
                try {
                    // The script is held for at most 10 seconds, after which it goes on even if
                    // the test never released it.
                    resume.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupted wait also ends the script.
                    throw new DebugExit();
                }
            }
        }
    };

    private FormEnvironment env;

    @Before
    public void start() throws Exception {
        server = ScriptingTestSupport.connect();
        env = ScriptingTestSupport.formEnvironment(server, debugger);
        // Each test saves the subroutine again on its own fresh server.
        ScriptingTestSupport.saveSubroutine(server, NAME, SCRIPT);
    }

    @Test
    public void breakpointHoldsTheScriptWhileItsVariablesAreRead() throws Exception {
        // The script runs on its own thread because the breakpoint blocks the thread it runs on.
        FutureTask<Object> run = new FutureTask<Object>(() -> env.subroutine(env.getRootContext(), NAME));
        new Thread(run, "script").start();
        DsDebugContext dc = stops.poll(10, TimeUnit.SECONDS);
        assertNotNull("the breakpoint was not reached", dc);
        assertFalse(run.isDone());
        assertEquals(10, dc.getCurrentPackage().get("x", dc));
        assertEquals(20, dc.getCurrentPackage().get("y", dc));
        resume.countDown();
        assertEquals(30, run.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void stoppingInTheDebuggerEndsTheScriptAtItsLine() throws Exception {
        breakLine = 2;
        exitAtBreak = true;
        try {
            // This runs on the test thread because exitAtBreak means the listener never waits.
            env.subroutine(env.getRootContext(), NAME);
            fail("the script went on after the debugger stopped it");
        } catch (PnutsException e) {
            // Pnuts 1.2 hands every Throwable but its own Escape on wrapped
            assertTrue(e.getThrowable() instanceof DebugExit);
        }
        assertFalse(linesRun.toString(), linesRun.contains(3));
    }

    @Test
    public void aSecondBreakpointListShowsEachBreakpointOnce() throws Exception {
        // opening the editor again after closing it builds a new debug window, and with it a new model
        Method clear = BreakpointModel.class.getDeclaredMethod("clearAllBreakpoints");
        Method set = BreakpointModel.class.getDeclaredMethod("setBreakpoints", String.class, ArrayList.class);
        clear.setAccessible(true);
        set.setAccessible(true);
        // The breakpoints are static, so the test clears them before and after so that no other
        // test sees them.
        clear.invoke(null);
        new BreakpointModel(null);
        set.invoke(null, NAME, new ArrayList<Integer>(Arrays.asList(2, 3)));
        // A second model must show the two breakpoints once each, not once per model built.
        assertEquals(2, new BreakpointModel(null).getSize());
        clear.invoke(null);
    }

    @Test
    public void breakpointsSetBeforeTheFirstListAreShownInIt() throws Exception {
        // the editor keeps breakpoints before any debug window, and so any model, has been built
        Method clear = BreakpointModel.class.getDeclaredMethod("clearAllBreakpoints");
        Method set = BreakpointModel.class.getDeclaredMethod("setBreakpoints", String.class, ArrayList.class);
        clear.setAccessible(true);
        set.setAccessible(true);
        clear.invoke(null);
        // Setting both static fields to null puts the class back to its state before any model has
        // been built.
        for (String name : new String[] {"breakpoints", "model"}) {
            Field field = BreakpointModel.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        set.invoke(null, NAME, new ArrayList<Integer>(Arrays.asList(2, 3)));
        // The first model built after that must still show the two breakpoints set before it.
        assertEquals(2, new BreakpointModel(null).getSize());
        clear.invoke(null);
    }
}
