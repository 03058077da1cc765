/*
 * Tests, for each group of script modules (object, tracking, GUI, utility), that loading every
 * module into a fresh Pnuts context resolves each function name its init class lists, and then
 * runs a short script of that group through a shared form environment. The static env is built
 * once in start, before any test. Every script passed to run is evaluated in env's root context,
 * so all tests share one context and one server connection. Further tests call single function
 * classes directly with that root context. The last two tests check how the top-N history queries
 * leave the named filter they read.
 */
package com.lorvetro.compatibility.pnutsfunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.ScriptingTestSupport;
import com.lorvetro.compatibility.pnutsfunctions.bom.getExpandedConsumptionVector;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeMedian;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import pnuts.lang.Context;
import pnuts.lang.Package;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;

/**
 * Checks that every module's init defines each function it lists (the init logs SYMBOL_NOT_DEFINED
 * for one it cannot), and a script of the forms' environment calls a function of each group.
 */
public class ModuleGroupsTest {

    /**
     * Module names under com.lorvetro.compatibility.pnutsfunctions. undefined appends each one to
     * that package name and loads its init class, so each entry must match a package name exactly.
     */
    private static final String[] OBJECTS = {"accessprivilege", "account", "activity", "activityset",
        "application", "area", "bom", "carrierclass", "connection", "controlrecipe", "datadictionary",
        "equipment", "equipmentclass", "flexiblestatemodel", "fsmconfiguration", "hierarchy", "library",
        "location", "masterrecipe", "namedpath", "operation", "parameter", "part", "partclass", "port",
        "processbom", "productionline", "resourcecondition", "resourceroute", "route", "semanticproperty",
        "semanticpropertyset", "shift", "site", "station", "storageunitclass", "storagezone", "templaterecipe",
        "unitofmeasure", "user", "usergroup", "usersequence", "vpversionconfig", "workcenter",
        "workcenterclass", "workflow", "workinstruction", "workschedule", "ldtagsetdefinition", "ldtemplate",
        "persistentobject", "stateproxy"};
    /**
     * Tracking modules, checked the same way by the tracking test.
     */
    private static final String[] TRACKING = {"at", "batch", "box", "carrier", "checklist", "datacollection",
        "inventorybatch", "inventorycontainerhistory", "lot", "measuredvalue", "objectstatehistory",
        "orderstep", "orderstepinput", "orderstepoutput", "pallet", "processorder", "processorderitem",
        "productionqueue", "storageunit", "sublot", "sublotrelation", "sublotstoragehistory", "test", "unit",
        "usertransaction", "workorder", "applicationlogitem"};
    /**
     * GUI modules. The test that uses them avoids the dialog functions, because no dialog can be
     * shown in a headless run.
     */
    private static final String[] GUI = {"gui", "web", "image", "label", "labeldatadefinition", "labeldesign",
        "labelvariable", "report", "livedata", "activitysettask", "editortask", "formtask", "taskgroup"};
    private static final String[] UTILITY = {"utility", "filter", "list", "locale", "messages"};

    private static FormEnvironment env;

    @BeforeClass
    public static void start() throws Exception {
        // Connects first, then builds the form environment on that connection. The second argument
        // is passed as null.
        env = ScriptingTestSupport.formEnvironment(ScriptingTestSupport.connect(), null);
    }

    /** The functions of the modules whose init leaves them undefined. */
    private static List<String> undefined(String[] modules) throws Exception {
        List<String> result = new ArrayList<String>();
        for (String module : modules) {
            // For example, bom becomes com.lorvetro.compatibility.pnutsfunctions.bom, whose init
            // class holds the list of function names.
            String name = "com.lorvetro.compatibility.pnutsfunctions." + module;
            // Each module gets a new context over a new package, so a name defined while loading
            // an earlier module cannot make a later module's lookup succeed.
            Context context = new Context(new Package("test", null));
            // usePackage returning false fails the test. The module name is the assertion message,
            // so the failure names the module that could not be used.
            assertTrue(module, context.usePackage(name));
            // javaFunctions is read by reflection, and setAccessible allows this even if the field
            // is not public. get(null) below requires the field to be static.
            Field listed = Class.forName(name + ".init").getDeclaredField("javaFunctions");
            listed.setAccessible(true);
            for (String function : (String[]) listed.get(null)) {
                try {
                    // Pnuts symbols are interned strings, so the name is interned before the
                    // lookup. A null result means the module's init left that name undefined.
                    if (context.resolveSymbol(function.intern()) == null) {
                        result.add(module + "." + function);
                    }
                } catch (Throwable t) {
                    // A lookup that throws is recorded with the exception text instead of ending
                    // the loop, so one run reports every bad function of every module.
                    result.add(module + "." + function + ": " + t);
                }
            }
        }
        // The list is empty when every listed function resolved. The tests compare its toString
        // with [], so a failure shows each missing module.function.
        return result;
    }

    private static Object run(String script) {
        // Returns the value of the script's last expression. A script error surfaces as a
        // PnutsException, which the tests catch to check its message or the throwable it wraps.
        return Pnuts.eval(script, env.getRootContext());
    }

    @Test
    public void objectModulesDefineTheirFunctionsAndAStationIsCreatedAndFound() throws Exception {
        assertEquals("[]", undefined(OBJECTS).toString());
        // The station is saved before it is looked up by name, and the script's last line is the
        // name read back from that lookup.
        assertEquals("ST-1", run("s = createStation(\"ST-1\")\ns.save(null, \"test\")\ngetStation(\"ST-1\").getName()"));
    }

    @Test
    public void trackingModulesDefineTheirFunctionsAndALotIsCreated() throws Exception {
        assertEquals("[]", undefined(TRACKING).toString());
        // Part P-1 revision A is saved first, so the lot can name it. The last line fetches the
        // lot by name, so the result is the Lot itself.
        Object lot = run("p = createPart()\np.setPartNumber(\"P-1\")\np.setPartRevision(\"A\")\np.save(null, \"test\")\n"
                + "createStandAloneLot(\"LOT-1\", 5, \"P-1\", \"A\", null, null, null, false, 1, null)\n"
                + "getLotByName(\"LOT-1\")");
        assertEquals("LOT-1", ((Lot) lot).getName());
        try {
            // This is the same call with the quantity given as text. The wrapped throwable, not
            // the PnutsException itself, must be a ClassCastException.
            run("createStandAloneLot(\"LOT-2\", \"five\", \"P-1\", \"A\", null, null, null, false, 1, null)");
            fail("a lot was made with a text quantity");
        } catch (PnutsException e) {
            assertTrue(String.valueOf(e.getThrowable()), e.getThrowable() instanceof ClassCastException);
        }
    }

    @Test
    public void guiModulesDefineTheirFunctionsAndAColorIsMade() throws Exception {
        assertEquals("[]", undefined(GUI).toString());
        // the tests run headless, where the dialog functions cannot show their dialogs
        assertEquals(20, run("createColor(10, 20, 30).getGreen()"));
        try {
            run("createColor(\"red\")");
            fail("a colour was made from a name");
        } catch (PnutsException e) {
            // A single text argument must be rejected, with createColor (1) in the error message.
            assertTrue(e.getMessage(), e.getMessage().contains("createColor (1)"));
        }
    }

    @Test
    public void utilityModulesDefineTheirFunctionsAndAStringIsConverted() throws Exception {
        assertEquals("[]", undefined(UTILITY).toString());
        // stringToInt yields a number, so adding 1 gives 43 rather than a string made by joining
        // the two values.
        assertEquals(43, run("stringToInt(\"42\") + 1"));
        // there is no Internet Explorer here: the call fails, as any COM failure does
        try {
            run("launchInternetExplorer(\"http://localhost/\", true, true, true)");
            fail("Internet Explorer was launched");
        } catch (PnutsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("InternetExplorer.Application"));
        }
    }

    @Test
    public void theMedianOfAnEvenCountIsTheMeanOfTheTwoMiddleValues() {
        Vector<Double> values = new Vector<Double>(Arrays.asList(4.0, 1.0, 3.0, 2.0));
        // The values 4, 1, 3 and 2 sort to 1, 2, 3 and 4. With an even count the median is (2 + 3)
        // / 2 = 2.5.
        assertEquals(2.5, new computeMedian().call(new Object[] {values, "doubleValue"}, env.getRootContext()));
    }

    @Test
    public void aFractionalRemainderIsExpandedIntoOnePartCarryingIt() throws Exception {
        // A runtime BOM item built from a new data object: quantity 2.5 at scale 9, with nothing
        // consumed yet.
        BomItem item = ManagerSupport.createBomItem(new DRuntimeBomItem(), env.getServer());
        item.setDecimalScale(9);
        item.setQuantity(new BigDecimal("2.5"));
        item.setQuantityConsumed(BigDecimal.ZERO);
        Vector parts = (Vector) new getExpandedConsumptionVector().call(new Object[] {item}, env.getRootContext());
        assertEquals(1, parts.size());
        // BigDecimal.equals also compares scale, so 2.500000000 would not match. The part must
        // carry 2.5 with scale 1.
        assertEquals(new BigDecimal("2.5"), ((ConsumedPart) parts.get(0)).getPrecisePartQuantity());
    }

    @Test
    public void aTopHistoryQueryLeavesTheNamedFilterItUsedUncapped() throws Exception {
        // Saves a named filter built by a script and notes its max rows. It then runs a top-1
        // query through it and reloads it by name; the saved max rows must be unchanged, so the
        // query's limit of 1 must not be stored on the filter.
        NamedFilter named = env.getServer().getNamedFilterManager().create("EQUIPMENT-HISTORY");
        named.setFilter((Filter) run("createEquipmentHistoryFilter()"));
        named.Save(null, "test");
        int maxRows = named.getMaxRows();
        run("getTopFilteredEquipmentHistory(1, \"EQUIPMENT-HISTORY\")");
        assertEquals(maxRows, ((NamedFilter) run("getFilterByName(\"EQUIPMENT-HISTORY\")")).getMaxRows());
    }

    @Test
    public void aTopHistoricalBoxQueryLeavesTheNamedFilterItUsedCurrent() throws Exception {
        // This is the same check for boxes, and the reloaded filter must also still be
        // non-historical after the historical query ran through it.
        NamedFilter named = env.getServer().getNamedFilterManager().create("BOXES");
        named.setFilter((Filter) run("createBoxFilter()"));
        named.Save(null, "test");
        int maxRows = named.getMaxRows();
        run("getTopFilteredHistoricalBoxes(1, \"BOXES\")");
        NamedFilter saved = (NamedFilter) run("getFilterByName(\"BOXES\")");
        assertEquals(false, saved.getHistorical());
        assertEquals(maxRows, saved.getMaxRows());
    }
}
