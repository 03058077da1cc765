package com.lorvetro.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.manager.RuntimeActivitySetManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlowObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

/**
 * Task items, user-defined attribute definitions and work flows through the client objects, against
 * the stand-in application server.
 */
public class TasksDefinitionsWorkFlowsTest {

    /**
     * Replaced before every test by logOn, so no state on the server carries over between tests.
     */
    private ServerImpl server;

    @Before
    public void logOn() throws Exception {
        server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        // Also registers the server as the default one, as ScriptingTestSupport.connect does.
        ServerImpl.setDefaultServer(server);
    }

    @Test
    public void aTaskItemNamesTheFormItNowRefersTo() throws Exception {
        DeAnzaForm first = server.getFormManager().createForm("F-1");
        // Saving gives the form its key, which the task item refers to below.
        first.Save(null, "first");
        DeAnzaForm second = server.getFormManager().createForm("F-2");
        second.Save(null, "second");
        TaskItem item = new TaskItem(server);
        item.setFormKey(first.getKey());
        assertEquals("F-1", item.getFormName());
        // The item looks the name up from its current form key, so changing the key changes the
        // name it reports.
        item.setFormKey(second.getKey());
        assertEquals("F-2", item.getFormName());
    }

    @Test
    public void aTaskOfATypeWithoutItsOwnClassIsRefused() throws Exception {
        DTask data = new DTask();
        data.setName("T-1");
        data.setTaskType((short) 161);
        // The task is written through the storage proxy rather than the task manager, so a record
        // of this type is stored without the manager building a task for it.
        DKeySet keys = server.getProxyFactory().getObjectStorage2Proxy().saveTask(data, null, "task", null);
        try {
            // Reading it back through the task manager must throw MESException instead of
            // returning an object.
            server.getTaskManager().getObject(keys.getObjectKey());
            fail("a task of type 161 was built");
        } catch (MESException expected) {
            // refused, not recursing
        }
    }

    @Test
    public void aDefinitionWithoutColumnsHasNoValues() throws Exception {
        // A definition made from null has no columns, so index 0 is not valid.
        UDADefinition definition = ManagerSupport.createUDADefinition(null, server);
        assertFalse(definition.isValidIndex(0));
        assertNull(definition.getValue(0));
        assertNull(definition.getString(0));
        // No assertion follows: the test only requires that setting a value at an invalid index
        // does not throw.
        definition.setValue("x", 0);
    }

    @Test
    public void listsTheObjectsOfAWorkFlowWithADefectRepairEntry() throws Exception {
        Part part = server.getPartManager().createPart("P-100", "A");
        part.save(null, "part");
        DWorkFlowObject entry = new DWorkFlowObject();
        entry.setObjectKey(5);
        // No object with key 5 is saved, so this entry is a DefectRepairEntry that the server
        // cannot supply.
        entry.setObjectType("DefectRepairEntry");
        DWorkFlowObject attachedPart = new DWorkFlowObject();
        attachedPart.setObjectKey(part.getKey());
        attachedPart.setObjectType("Part");
        DWorkFlow data = new DWorkFlow();
        data.setWorkFlowObjects(new DWorkFlowObject[] {entry, attachedPart});
        WorkFlow workFlow = new WorkFlow(data, server);
        // Only the saved part is listed, so the DefectRepairEntry is left out instead of failing
        // the whole list.
        assertEquals(1, workFlow.getObjects().size());
        assertEquals(part.getKey(), ((Keyed) workFlow.getObjects().get(0)).getKey());
    }

    @Test
    public void aRuntimeActivitySetKeepsItsStoredValuesWhenANewValueCannotBeStored() throws Exception {
        ActivitySet set = server.getActivitySetManager().createActivitySet("AS-1");
        // addVariable chooses the variable's name, so the test keeps the names it returns and uses
        // them for every later lookup.
        String count = set.addVariable(Integer.class).getName();
        String items = set.addVariable(Vector.class).getName();
        assertTrue(set.save(null, "set", null).isOk());
        RuntimeActivitySet run = ManagerSupport.createRuntimeActivitySet(set);
        RuntimeActivitySetManager runs = server.getRuntimeActivitySetManager();
        run.setValue(count, Integer.valueOf(5));
        // The first save stores count = 5 and returns the key that is read back at the end.
        long key = runs.saveRuntimeActivitySet(run, null, "counted", null);
        Vector held = new Vector();
        held.add(new Object());
        // The second save offers a Vector holding a plain Object under the Vector-typed variable,
        // and its return value is not checked.
        run.setValue(items, held);
        runs.saveRuntimeActivitySet(run, null, "held", null);
        RuntimeActivitySet read = (RuntimeActivitySet) runs.getObject(key);
        // The value stored by the first save must survive the second save.
        assertEquals(Integer.valueOf(5), read.getValue(count));
    }

    /** The first list inside a component, depth first. */
    private static JList list(Component c) {
        if (c instanceof JList) {
            return (JList) c;
        }
        if (c instanceof Container) {
            // Children are searched in getComponents order, and the first JList found at any depth
            // is returned.
            for (Component child : ((Container) c).getComponents()) {
                JList l = list(child);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * The 30-second limit makes a dialog that is never closed fail the test instead of hanging the
     * run.
     */
    @Test(timeout = 30000)
    public void modifyingAnInputMappingOffersOnlyTheVariablesOfTheItemsType() throws Exception {
        // The test is skipped, not failed, on a headless JVM.
        assumeFalse("the mapping dialog needs a display", GraphicsEnvironment.isHeadless());
        ActivitySet set = server.getActivitySetManager().createActivitySet("AS-1");
        ActivitySetVariable count = set.addVariable(Integer.class);
        // Only the Integer variable matches the Integer item type used below, so this String
        // variable must not be offered.
        set.addVariable(String.class);
        ActivitySetStepCustomizer customizer = new ActivitySetStepCustomizer();
        customizer.setObject(set.addStep());
        // The one-element array lets the timer's lambda hand the model back to the test, because a
        // lambda cannot assign a local variable.
        ListModel[] offered = new ListModel[1];
        // The Swing timer fires every 100 ms on the event thread, takes the list model of a
        // showing dialog that holds a list and disposes that dialog, so the call that opened it
        // can go on.
        Timer close = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && list(w) != null) {
                    offered[0] = list(w).getModel();
                    w.dispose();
                }
            }
        });
        close.start();
        // onModify runs on the event thread for an item named quantity whose type is Integer;
        // invokeAndWait returns once the dialog has been closed.
        SwingUtilities.invokeAndWait(() -> customizer.inputs.onModify(new ItemDescriptor("quantity", Object.class, Integer.class)));
        close.stop();
        assertEquals(2, offered[0].getSize()); // "<New Integer Variable...>" and count
        // The count variable follows the new-variable entry at index 1, and it must be that same
        // object.
        assertSame(count, offered[0].getElementAt(1));
    }
}
