/*
 * Checks that subroutine scripts saved on the server through ScriptingTestSupport can be run by
 * name in a FormEnvironment with positional or named arguments, imported into a Pnuts context,
 * called from a script, and read back as source text through a dscp: URL. Each test gets a fresh
 * connection and environment from start and saves its subroutines before calling them. The error
 * cases are a parse error, an unknown name and a body of blanks only.
 */
package com.lorvetro.compatibility.pnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;

import pnuts.lang.Context;
import pnuts.lang.ParseException;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;

/**
 * Job 1: subroutines stored on the server run by name in the forms' environment, through the
 * dscp: URLs of the session.
 */
public class SubroutineTest {

    /**
     * Set anew before each test, so subroutines saved in one test are saved again by any test that
     * needs them.
     */
    private ServerImpl server;
    private FormEnvironment env;

    @Before
    public void start() throws Exception {
        server = ScriptingTestSupport.connect();
        // The environment is built on the connected server, so the connection has to come first.
        env = ScriptingTestSupport.formEnvironment(server, null);
    }

    @Test
    public void runsASubroutineByNameWithItsArguments() throws Exception {
        ScriptingTestSupport.saveSubroutine(server, "addTwo", "arg1 + arg2");
        // Positional arguments bind in order to arg1 and arg2, so 2 and 3 give 2 + 3 = 5.
        assertEquals(5, env.subroutine(env.getRootContext(), "addTwo", 2, 3));
        // Named arguments bind by name, so qty 4 and price 10 make the saved script qty * price
        // give 40.
        ScriptArgument[] args = {new ScriptArgument("qty", 4), new ScriptArgument("price", 10)};
        ScriptingTestSupport.saveSubroutine(server, "total", "qty * price");
        assertEquals(40, env.evaluateSubroutine(env.getRootContext(), "total", args));
    }

    @Test
    public void importedSubroutineDefinesItsFunctionsInTheContext() throws Exception {
        ScriptingTestSupport.saveSubroutine(server, "lib", "function twice(x) x * 2");
        // A child of the root context, so the imported function is defined in a context of the
        // test's own.
        Context context = new Context(env.getRootContext());
        env.importSubroutine("lib", context);
        // twice resolves only because importSubroutine ran the library body in this context: 21 *
        // 2 = 42.
        assertEquals(42, Pnuts.eval("twice(21)", context));
    }

    @Test
    public void scriptsNameSubroutinesThroughDscpUrls() throws Exception {
        ScriptingTestSupport.saveSubroutine(server, "hello", "\"hi\"");
        // Inside a script, subroutine("hello") runs the saved body, whose string literal evaluates
        // to hi.
        assertEquals("hi", Pnuts.eval("subroutine(\"hello\")", env.getRootContext()));
        // the handler is registered once an environment exists, so the URL resolves from its text
        try (InputStream in = new URL("dscp:/subroutine/hello/" + env.sessionIdStr).openStream()) {
            // The URL yields the stored source, not its result, so the expected text keeps the
            // quotes.
            assertEquals("\"hi\"", new String(in.readAllBytes()));
        }
    }

    @Test
    public void syntaxErrorGivesTheParseErrorWithItsPosition() throws Exception {
        ScriptingTestSupport.saveSubroutine(server, "broken", "x = 1\ny = (x +\n");
        try {
            env.subroutine(env.getRootContext(), "broken");
            fail("a broken script ran");
        } catch (PnutsException e) {
            // The parse failure arrives wrapped in a PnutsException.
            assertTrue(e.getThrowable() instanceof ParseException);
            // The formatted text doubles as the assertion message, so a failure shows what was
            // reported.
            assertTrue(env.format(e), env.format(e).contains("line 2"));
        }
    }

    @Test
    public void unknownSubroutineIsRefusedAndABlankOneDoesNotRun() throws Exception {
        try {
            env.subroutine(env.getRootContext(), "nosuch");
            fail("ran a subroutine that does not exist");
        } catch (IllegalArgumentException e) {
            // The message text is compared exactly.
            assertEquals("No subroutine named: nosuch", e.getMessage());
        }
        ScriptingTestSupport.saveSubroutine(server, "blank", "  ");
        // A body of blanks only runs nothing and gives null instead of an error.
        assertNull(env.subroutine(env.getRootContext(), "blank"));
    }
}
