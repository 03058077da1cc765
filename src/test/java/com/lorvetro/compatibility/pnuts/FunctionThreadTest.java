/*
 * Runs Pnuts functions on the event server environment's worker threads and times its subroutines.
 * Before each test, start connects a fresh server and logs an event server environment on. A
 * FunctionThread is started either from a script through runFunctionThread or from Java through
 * assign, and resultOf waits on it for up to 10 seconds before returning its result. The tests
 * cover a function's statistics, a failing function that leaves the pool working, and
 * per-subroutine timing that is reset when it is switched on again.
 */
package com.lorvetro.compatibility.pnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.manager.ServerImpl;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import pnuts.lang.Pnuts;
import pnuts.lang.PnutsFunction;

/**
 * Job 3: the event server's environment runs script functions on its worker threads and times
 * its subroutines.
 */
public class FunctionThreadTest {

    private ServerImpl server;
    private EventSheetEnvironment env;

    @Before
    public void start() throws Exception {
        server = ScriptingTestSupport.connect();
        env = ScriptingTestSupport.eventSheetEnvironment(server);
    }

    /**
     * Waits on the FunctionThread's monitor in 500 ms slices and checks isFinished again after
     * each one, so a missed notify costs at most one slice; the 10-second deadline then fails the
     * test with "not run".
     */
    private static Object resultOf(FunctionThread ft) throws InterruptedException {
        synchronized (ft) {
            long end = System.currentTimeMillis() + 10000;
            while (!ft.isFinished() && System.currentTimeMillis() < end) {
                ft.wait(500);
            }
        }
        assertTrue("not run", ft.isFinished());
        return ft.getResult();
    }

    @Test
    public void scriptRunsAFunctionOnAWorkerThread() throws Exception {
        // Statistics are switched on before the call, so that call is counted.
        env.setFunctionStatisticsEnabled(true);
        // where(21) returns 42 together with the name of the thread it ran on, and
        // runFunctionThread returns the FunctionThread it started.
        FunctionThread ft = (FunctionThread) Pnuts.eval(
                "function where(n) [n * 2, Thread::currentThread().getName()]\n"
                + "runFunctionThread(where, [21])", env.getRootContext());
        Object[] result = (Object[]) resultOf(ft);
        assertEquals(42, result[0]);
        // The function ran on a pool worker, not on the test thread.
        assertTrue((String) result[1], ((String) result[1]).startsWith("FunctionThreadWorker"));
        // the worker samples the call just after it marks it finished: it files the statistics
        // entry first and counts the call in it next
        FunctionThreadStatistics[] stats = env.getFunctionStatistics();
        // Polls up to 50 times, 100 ms apart, until the entry exists and has counted the call.
        for (int i = 0; (stats.length == 0 || stats[0].getCount() == 0) && i < 50; i++) {
            Thread.sleep(100);
            stats = env.getFunctionStatistics();
        }
        assertEquals(1, stats.length);
        assertEquals("where", stats[0].getFunctionName());
        assertEquals(1, stats[0].getCount());
    }

    @Test
    public void javaAssignsAFunctionToThePool() throws Exception {
        // Evaluating a function definition returns the function, which is then wrapped for the
        // pool.
        PnutsFunction f = (PnutsFunction) Pnuts.eval("function add(a, b) a + b", env.getRootContext());
        FunctionThread ft = new FunctionThread(new FunctionInfo(f, env, env.getRootContext()), new Object[] {2, 3});
        env.assign(ft);
        assertEquals(5, resultOf(ft));
        // The finish time can never be earlier than the start time.
        assertTrue(ft.getFinishedTime() >= ft.getStartTime());
    }

    @Test
    public void failingFunctionFinishesWithoutAResultAndThePoolGoesOn() throws Exception {
        FunctionThread failing = (FunctionThread) Pnuts.eval(
                "function fail() 1 / 0\nrunFunctionThread(fail)", env.getRootContext());
        // Dividing by zero fails the function, which still finishes, with a null result.
        assertNull(resultOf(failing));
        FunctionThread next = (FunctionThread) Pnuts.eval(
                "function one() 1\nrunFunctionThread(one)", env.getRootContext());
        // A later function still gives its result, so the failure did not stop the pool.
        assertEquals(1, resultOf(next));
    }

    @Test
    public void timingCollectsEachSubroutineRunAndRestartsWhenSwitchedOn() throws Exception {
        // The subroutine sleeps 20 ms and then returns 1, so each run takes at least 20 ms.
        ScriptingTestSupport.saveSubroutine(server, "slow", "Thread::sleep(20)\n1");
        env.setCollectTiming(true);
        env.subroutine(env.getRootContext(), "slow");
        env.subroutine(env.getRootContext(), "slow");
        List<?> timing = env.getTimingData();
        // Both runs of the same subroutine are gathered into one timing entry.
        assertEquals(1, timing.size());
        TimingData td = (TimingData) timing.get(0);
        assertTrue(td.isSubroutine());
        assertEquals("slow", td.getSubroutineName());
        assertEquals(2, td.getCount());
        assertTrue(td.getMinimum() >= 20 && td.getMaximum() >= td.getMinimum());
        // With exactly two runs the total is the minimum plus the maximum, for example runs of 21
        // and 25 ms give 46.
        assertEquals(td.getTotal(), td.getMinimum() + td.getMaximum());
        // Switching timing on again, even while it is already on, starts a new empty collection.
        env.setCollectTiming(true);
        assertTrue(env.getTimingData().isEmpty());
    }
}
