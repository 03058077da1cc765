/*
 * Runs the builder's model classes against ServerImpl, whose state is cleared before and after
 * each test. Setup logs on through a fresh ObjectFactory, empties the JVM-wide site cache and
 * saves two parts, so every test starts from the same data. Tests then save, refresh, duplicate,
 * filter and version objects through that factory and read the results back. Two tests that need a
 * display skip themselves with assumeFalse when headless. The static helpers walk Swing component
 * trees depth first to reach a table or a button by text.
 */
package com.lorvetro.compatibility.buildtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.buildtime.tablehelper.MultipleStringCellEditor;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The builder's jobs on the stand-in server, without a display (Buildtime's trees need one): the
 * object tree's counts (job 1), save and read back as File > Save and Restore do, File > New and
 * Save As, and the refused empty name (job 2), a filter of the Filter tab and a form's versions (job 3).
 * The export dialog and the new value dialog of a table cell need a display; without one their
 * tests are skipped.
 */
public class BuildtimeJobsTest {

    /**
     * Created in logOn and logged out in logOff; every helper and test reaches the server through
     * it.
     */
    private ObjectFactory factory;

    @Before
    public void logOn() throws Exception {
        ServerImpl.clear();
        // A random host in the IIOP address gives each test its own server address, so no two
        // tests share one.
        factory = new ObjectFactory(new ServerInfo("iiop://" + UUID.randomUUID() + ":3700", null));
        factory.login("admin", "admin");
        // the client caches objects per site for the whole JVM: drop those of earlier tests
        factory.getSiteCache().clearAllCaches();
        // These two are the only parts saved in setup, which is why the Parts node counts 2.
        part("P-100");
        part("P-200");
    }

    @After
    public void logOff() throws Exception {
        factory.logout();
        ServerImpl.clear();
    }

    private Part part(String number) {
        // Revision "A" is fixed, and a failed save fails the setup itself.
        Part p = factory.getPartManager().createPart(number, "A");
        assertTrue(p.save(null, "test").isOk());
        return p;
    }

    /** The label of the Active tree's node for a type, e.g. "Parts (*{@literal /}2)". */
    private String label(String collection) {
        // A new tree model is built on every call, so the label reflects the server's current
        // counts. Only the root's direct children are scanned. Matching on the name plus " ("
        // stops "Parts" from matching a longer name, and null comes back when no node matches.
        TreeModel model = factory.getActiveView().createTreeModel();
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
            String text = String.valueOf(model.getChild(model.getRoot(), i));
            if (text.startsWith(collection + " (")) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void theObjectTreeCountsTheObjectsByType() {
        // OBJECT_COUNT of the stand-in lists no type, so each is counted with its filter
        assertEquals("Parts (*/2)", label("Parts"));
        assertEquals("Users (*/1)", label("Users"));
        assertEquals("Routes (*/0)", label("Routes"));
    }

    /** File > Save of the builder (its e-signature dialog aside). */
    private void save(Keyed object) throws Exception {
        // Saving uses the object's own create-or-update privilege, as the builder's Save does.
        factory.save(object, object.getCreateOrUpdatePrivilegeWithCUDSupport());
    }

    /** What the editor's Restore reads back from the server. */
    private void restore(Keyed object) throws Exception {
        factory.refresh(object);
    }

    @Test
    public void changesSavedFromTheEditorsAreReadBack() throws Exception {
        Part part = factory.getPartManager().getPart("P-100", "A");
        // Save 30 to the server, then change only the local copy to 40. Restore must overwrite the
        // unsaved 40 with the saved 30.
        part.setShelfLife(30);
        save(part);
        part.setShelfLife(40);
        restore(part);
        assertEquals(30, part.getShelfLife());
    }

    /** File > New (name and revision for a part) and File > Save As (a copy under a new name). */
    @Test
    public void newAndSaveAsSaveObjectsThatAreReadBack() throws Exception {
        // A null revision is passed for the route, while the part gets revision "B".
        Route route = (Route) factory.create(Route.class, new String[] {"R-100", null});
        route.setIconSize(48);
        save(route);
        // The copy is saved under a new key and shares the original's icon size.
        Keyed copy = factory.dup(route, new String[] {"R-101", "B"});
        save(copy);
        Part part = (Part) factory.create(Part.class, new String[] {"P-300", "B"});
        save(part);
        // With the cache emptied, the reads below come from the server, not from the objects still
        // held in memory.
        factory.getSiteCache().clearAllCaches();
        assertEquals(48, ((Route) factory.getRouteManager().getObject("R-101")).getIconSize());
        // The original must keep its value after the copy is saved.
        assertEquals(48, ((Route) factory.getRouteManager().getObject("R-100")).getIconSize());
        assertNotNull(factory.getPartManager().getPart("P-300", "B"));
    }

    @Test
    public void anEmptyPartNumberIsRefused() throws Exception {
        Part part = factory.getPartManager().getPart("P-200", "A");
        // A single space counts as an empty number, and the save must be refused with error 9104.
        part.setPartNumber(" ");
        try {
            save(part);
            fail("saved a part without a number");
        } catch (MESException e) {
            Error error = e.getResponse().getErrors()[0];
            assertEquals("9104", error.getMessageId());
            // The error's message id becomes the text the builder shows.
            assertEquals("Error 9104", Buildtime.messageOf(e));
        }
        // After the refused save, Restore brings back the stored number, which shows the server
        // was not changed.
        restore(part);
        assertEquals("P-200", part.getPartNumber());
    }

    @Test
    public void aFilterOfTheFilterTabKeepsTheMatchingObjects() throws Exception {
        FilterCollection parts = new FilterCollection(factory, Part.class);
        FilteredCollection filter = parts.create();
        filter.getFilter().addSearchBy((short) 9, (short) 1, (Object) "P-100"); // NUMBER EQUAL_TO
        // The filter joins the collection before its first refresh, and the first filter of the
        // collection is expected to be named "filter1".
        parts.addObject(filter);
        filter.refresh();
        List found = (List) filter.getObject();
        assertEquals(1, found.size());
        assertEquals("P-100", ((Part) found.get(0)).getPartNumber());
        assertEquals("filter1", filter.getFilter().getName());
    }

    @Test
    public void aFormSavedTwiceHasTwoVersions() throws Exception {
        DeAnzaForm form = factory.getFormManager().createForm("F-100");
        form.setForm(new byte[] {1});
        form.Save(null, "first");
        form.setForm(new byte[] {2});
        form.Save(null, "second");
        // Integer.MAX_VALUE as the limit returns every saved revision, here two.
        List versions = factory.getFormManager().getAuditRevisions(form.getKey(), Integer.MAX_VALUE);
        assertEquals(2, versions.size());
        // the rows of Show Versions: newest first, each saved state's version and audit time
        DeAnzaForm current = (DeAnzaForm) versions.get(0);
        DeAnzaForm earlier = (DeAnzaForm) versions.get(1);
        assertEquals(2, current.getForm()[0]);
        assertEquals(2, current.getVersion());
        assertEquals(1, earlier.getForm()[0]);
        assertEquals(1, earlier.getVersion());
        assertTrue(current.isAudit() && earlier.isAudit());
        assertNotNull(current.getAuditTime().getCalendar());
        assertNotNull(earlier.getAuditTime().getCalendar());
        // Both saves may carry the same audit time, so the check only asks that the earlier one is
        // not later.
        assertTrue(!earlier.getAuditTime().getCalendar().after(current.getAuditTime().getCalendar()));
    }

    /** The first table inside a component, depth first. */
    private static JTable table(Component c) {
        // Returns the first JTable met in child order, or null when the component holds none.
        if (c instanceof JTable) {
            return (JTable) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTable t = table(child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void theFormTaskEditorOfADeletedTaskShowsNoItems() throws Exception {
        FormTask task = (FormTask) factory.create(FormTask.class, new String[] {"FT-100"});
        task.createNewFormTaskItem("F-100");
        FormTaskEditor editor = new FormTaskEditor();
        editor.setObject(task);
        JTable items = table(editor);
        // The editor shows the task's single item.
        assertEquals(1, items.getRowCount());
        // A selected row is kept while the object is cleared, so clearing with a selection in
        // place is exercised.
        items.setRowSelectionInterval(0, 0);
        editor.setObject(null); // as objectDeleted does
        assertEquals(0, items.getRowCount());
    }

    @Test
    public void theExportDialogOffersTheClassesOfTheDataDictionaries() {
        assumeFalse("the dialog needs a display", GraphicsEnvironment.isHeadless());
        // The parent is null, and the dialog is disposed in the finally block even when an
        // assertion fails.
        DlgExport dialog = new DlgExport(null, factory);
        try {
            TreeModel model = dialog.tleft.getModel();
            List<String> types = new ArrayList<>();
            for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
                types.add(String.valueOf(model.getChild(model.getRoot(), i)));
            }
            // The data dictionary classes' collection must be offered, while the data
            // dictionaries' own collection must not.
            assertTrue(types.toString(), types.contains(ClassUtility.getCollectionString(DataDictionaryClass.class)));
            assertFalse(types.contains(ClassUtility.getCollectionString(DataDictionary.class)));
        } finally {
            dialog.dispose();
        }
    }

    @Test
    public void aFilterTestShowsStateInstancesThatHaveNoItemNames() {
        // A bare DSTAInstance carries no item names, and the result view must still build its
        // columns.
        STAInstance instance = new STAInstance(new DSTAInstance(), factory) {};
        FilterResultView view = new FilterResultView();
        view.init(STAInstance.class, Collections.singletonList(instance));
        assertTrue(view.table.getColumnCount() > 0);
    }

    /** The button with the given text inside a component, depth first. */
    private static AbstractButton button(Component c, String text) {
        // The text must equal the button's text exactly, and the first match in depth-first order
        // wins.
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = button(child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * The timeout ends the test if the dialog is never cancelled and the wait below never returns.
     */
    @Test(timeout = 30000)
    public void cancellingANewValueWithoutPresetValuesLeavesThePlaceholderOutOfTheCell() throws Exception {
        assumeFalse("the editor's new value dialog needs a display", GraphicsEnvironment.isHeadless());
        MultipleStringCellEditor editor = new MultipleStringCellEditor(null);
        JComboBox values = (JComboBox) editor.getTableCellEditorComponent(null, null, false, 0, 0);
        // A Swing Timer repeats every 100 ms on the event thread until stopped. Each tick clicks
        // Cancel in any showing window that has that button, which closes the new value dialog
        // opened by selecting the placeholder.
        Timer cancel = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && button(w, UIConstants.cancelButtonText) != null) {
                    button(w, UIConstants.cancelButtonText).doClick();
                }
            }
        });
        cancel.start();
        // Selecting the placeholder runs on the event thread, and invokeAndWait returns only after
        // the handling of that selection, dialog included, has finished.
        SwingUtilities.invokeAndWait(() -> values.setSelectedItem("<new Value>"));
        cancel.stop();
        // After the cancel, the cell holds no value and the placeholder is not kept as one.
        assertNull(editor.getCellEditorValue());
    }
}
