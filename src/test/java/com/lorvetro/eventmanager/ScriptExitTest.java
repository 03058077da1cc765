/*
 * Runs small scripts as the afterStart event of an event sheet installed into a logged-on
 * environment. A proxy debug support records every exception the environment shows. The two static
 * methods are called from the script text to throw DebugExit or ThreadStop. The tests expect those
 * two to show nothing, and an ordinary number-parsing failure to show exactly one exception.
 */
package com.lorvetro.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvetro.compatibility.pnuts.DebugExit;
import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.compatibility.pnuts.IDebugSupport;
import com.lorvetro.compatibility.pnuts.ScriptingTestSupport;
import com.lorvetro.compatibility.ui.ThreadStop;
import com.lorvetro.eventmanager.sheet.EventSheet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A DebugExit or ThreadStop thrown while an event script runs ends the script quietly; any other
 * failure is shown through the environment's debug support.
 */
public class ScriptExitTest {

    /**
     * Called by class and method name from the script text, so renaming it breaks the first test's
     * script.
     */
    public static void debugExit() {
        throw new DebugExit();
    }

    public static void threadStop() {
        throw new ThreadStop();
    }

    private final List<Exception> shown = new ArrayList<Exception>();
    private EventSheetEnvironment env;

    @Before
    public void logOn() throws Exception {
        // A dynamic proxy implements IDebugSupport without any user interface: only showException
        // calls are collected, and every method returns null.
        IDebugSupport debugSupport = (IDebugSupport) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {IDebugSupport.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showException")) {
                        shown.add((Exception) args[0]);
                    }
                    return null;
                });
        env = new EventSheetEnvironment(ScriptingTestSupport.connect(), null, false, debugSupport, null, null);
        assertTrue(env.logon("admin", "admin"));
    }

    @After
    public void logOff() {
        env.logoff();
    }

    private void runAfterStart(String script) throws Exception {
        EventSheet sheet = new EventSheet("ExitSheet");
        sheet.setName("ExitSheet");
        // The sheet is named the same in the constructor and setName, and installing it is what
        // runs the afterStart script, so each call executes its script once.
        sheet.getEventDefinition(new String[] {"EventSheetDefinitions", "afterStart"}).setScript(script);
        env.installEventSheet(sheet);
    }

    @Test
    public void debugExitAndThreadStopEndTheScriptQuietly() throws Exception {
        runAfterStart("import com.lorvetro.eventmanager.ScriptExitTest\nScriptExitTest::debugExit()");
        runAfterStart("import com.lorvetro.eventmanager.ScriptExitTest\nScriptExitTest::threadStop()");
        assertEquals(new ArrayList<Exception>(), shown);
    }

    @Test
    public void anyOtherFailureIsShown() throws Exception {
        // Parsing "x" throws NumberFormatException, which is not an exit signal, so it must reach
        // showException exactly once.
        runAfterStart("Integer::parseInt(\"x\")");
        assertEquals(1, shown.size());
    }
}
