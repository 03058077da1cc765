/*
 * Calls the part and station module's built-in functions in two ways: from scripts evaluated in
 * the root context of a forms environment, and from Java through FunctionsImpl over that same
 * context. Before each test, start connects a fresh server and logs a forms environment on without
 * a debugger. One test loads the module into a bare Pnuts context, and others check the lookup of
 * a null name and a call with the wrong argument count.
 */
package com.lorvetro.compatibility.pnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.manager.ServerImpl;

import org.junit.Before;
import org.junit.Test;

import pnuts.lang.Context;
import pnuts.lang.Package;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;

/**
 * Job 2: a built-in function of the part module, from a script of the forms' environment (which
 * loads the module through its init) and from Java through Functions.
 */
public class BuiltInFunctionTest {

    private ServerImpl server;
    private FormEnvironment env;

    @Before
    public void start() throws Exception {
        server = ScriptingTestSupport.connect();
        // The environment is started without a debugger, so scripts run without stopping at any
        // line.
        env = ScriptingTestSupport.formEnvironment(server, null);
    }

    @Test
    public void scriptCreatesAPartAndFindsItAgain() throws Exception {
        // Pnuts.eval returns the value of the last expression, which here is the part found by
        // number and revision after the script saved it.
        Object found = Pnuts.eval("p = createPart()\n"
                + "p.setPartNumber(\"P-100\")\n"
                + "p.setPartRevision(\"A\")\n"
                + "p.save(null, \"test\")\n"
                + "getPart(\"P-100\", \"A\")", env.getRootContext());
        assertEquals("P-100", ((Part) found).getPartNumber());
        // A positive key shows the part was stored, not just created.
        assertTrue(((Part) found).getKey() > 0);
    }

    @Test
    public void javaCallsTheSameFunctionsThroughFunctions() throws Exception {
        // FunctionsImpl reaches the same functions as scripts do because it works in the
        // environment's root context.
        Functions functions = new FunctionsImpl(env.getRootContext());
        Part part = functions.createPart();
        part.setPartNumber("P-200");
        part.setPartRevision("B");
        part.Save(null, "test");
        assertEquals(part.getKey(), functions.getPart("P-200", "B").getKey());
    }

    @Test
    public void javaCountsTestDefinitionsWithTheFilterItListsThemWith() throws Exception {
        Functions functions = new FunctionsImpl(env.getRootContext());
        functions.createTestDefinition("TD-1").Save(null, "test");
        TestDefinitionFilter filter = functions.createTestDefinitionFilter();
        assertEquals(1, functions.getFilteredTestDefinitions(filter).size());
        // The count for a filter must agree with the size of the list for that same filter; one
        // test definition gives 1 for both.
        assertEquals(1, functions.getFilteredTestDefinitionCount(filter));
    }

    @Test
    public void moduleInitDefinesTheFunctionsOfAFreshContext() throws Exception {
        // A bare context in a new package, outside the forms environment, shows that loading the
        // module alone defines the functions.
        Context context = new Context(new Package("test", null));
        assertTrue(context.usePackage("com.lorvetro.compatibility.pnutsfunctions.part"));
        assertTrue(context.resolveSymbol("getPart") instanceof PnutsFunctionEx);
    }

    @Test
    public void aLookupOfNoNameFindsNothing() throws Exception {
        Pnuts.eval("createStation(\"ST-1\").save(null, \"test\")", env.getRootContext());
        // A station exists, yet a lookup with a null name gives null instead of any station.
        assertNull(Pnuts.eval("getStation(null)", env.getRootContext()));
    }

    @Test
    public void wrongArgumentCountIsRefusedByTheFunction() throws Exception {
        try {
            Pnuts.eval("getPart()", env.getRootContext());
            fail("getPart ran without arguments");
        } catch (PnutsException e) {
            // The function refuses the call itself, and its message names the function and the
            // zero arguments it was given.
            assertTrue(e.getMessage(), e.getMessage().contains("getPart (0)"));
        }
    }
}
