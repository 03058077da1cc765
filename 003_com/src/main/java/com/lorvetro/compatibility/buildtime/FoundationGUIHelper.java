/*
 * Builds shared Swing pieces for configuration editors: icons, sizing and layout helpers, and
 * modal tree-based selection dialogs fed by lookups against the default server's managers. Most
 * data methods query one manager through a filter, log any exception to the event log, and return
 * either an empty Vector or null in its place. The selector factories pass those results to the
 * nested ItemSelector. The dialog lays out the items as leaves of a JTree and, on OK, hands the
 * chosen object back to the calling component according to the object's runtime type. An integer
 * field id passed by each factory picks branches in both tree building and dispatch.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskGroupTaskRelationship;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class serves a helper class for any GUI related classes with common codes.
 */
public class FoundationGUIHelper {
    /**
     * One shared 24x24 instance that formatButton applies as preferred, minimum and maximum size,
     * so toolbar-style buttons stay square whatever the layout asks for.
     */
    public static final Dimension BUTTON_DIM = new Dimension(24, 24);

    /**
     * Header labels for a three-column table of editor task items; callers index into this array,
     * so reordering it changes which header sits over which column.
     */
    public static final String[] EDITOR_TASK_ITEM_TB_COL_NAMES = new String[] {"Class Name",
                                     "Short Description", "Tooltip"};
    /**
     * Header labels for the matching form task table, in the same three-column order as the editor
     * task headers.
     */
    public static final String[] FORM_TASK_ITEM_TB_COL_NAMES = new String[] {"Form Name",
                                     "Short Description", "Tooltip"};
    /**
     * Header labels for the four-column task group table; the last column is the kind of display
     * string produced by taskTypeDisplayString.
     */
    public static final String[] TASKGROUP_TB_COL_NAMES = new String[] {"Order", "Task Name",
                                     "Short Description", "Task Type"};
    /**
     * Reference to the factory's list of active top-level classes, taken once at class
     * initialisation and read by both class-listing methods below.
     */
    private static final Class[] ACTIVE_TOP_LEVEL_CLASSES = ObjectFactory.ACTIVE_TOP_LEVEL_CLASSES;


    /**
     * This is a convenient method for constructing GridBagConstraints.
     * @param ct GridBagConstraints
     * @param column column number (zero-based)
     * @param row row number (zero-based)
     * @param gw number of grid width
     * @param gh number of grid height
     * @param wx weight for x-direction
     * @param wy weight for y-direction
     * @param ipadx inset
     * @param ipady inset
     */
    public static void makeConst(GridBagConstraints ct, int column, int row,
                                 int gw, int gh, double wx, double wy, int ipadx, int ipady) {
        // Only grid position, span, weight and internal padding are set; anchor, fill and insets
        // are left as they are, so a constraints object reused across calls keeps those from
        // earlier components.
        ct.gridx = column;
        ct.gridy = row;
        ct.gridwidth = gw;
        ct.gridheight = gh;
        ct.weightx = wx;
        ct.weighty = wy;
        ct.ipadx = ipadx;
        ct.ipady = ipady;
    }


    /**
     * Get an ImageIcon for a new class button.
     *
     * @return an ImageIcon
     */
    public static Icon getNewClassIcon() {
        // Stays null if loading throws, so callers must cope with a null icon.
        Icon newClassIcon = null;

        try {
            // The path is resolved relative to IconFactory's package, not this class's. If the
            // resource is absent, the ImageIcon constructor fails and the catch leaves the icon
            // null.
            newClassIcon = new ImageIcon(IconFactory.class.getResource("images/btnNewClass.gif"));
        } catch (Exception e) {}

        return newClassIcon;
    }


    /**
     * Get an ImageIcon for an add property button
     *
     * @return an ImageIcon
     */

    public static Icon getAddIcon() {
        Icon addIcon = null;
        try {
            // Same lookup as the other icon getters: relative to IconFactory, with null returned
            // when the image cannot be loaded.
            addIcon = new ImageIcon(IconFactory.class.getResource("images/btnNewProperty.gif"));
        } catch (Exception e) {}

        return addIcon;
    }

    /**
     * Get an ImageIcon for a delete button
     *
     * @return an ImageIcon
     */

    public static Icon getDeleteIcon() {
        Icon remIcon = null;
        try {
            // A missing or unreadable resource is swallowed here and yields a null icon.
            remIcon = new ImageIcon(IconFactory.class.getResource("images/btnDelete.gif"));
        } catch (Exception e) {}

        return remIcon;
    }


    /**
     * Get the standard ImageIcon
     *
     * @return an ImageIcon
     */

    public static Icon getStandardIcon() {
        Icon standardIcon = null;
        try {
            // This and the next two getters read from an "Icons" folder rather than "images",
            // still relative to IconFactory.
            standardIcon = new ImageIcon(IconFactory.class.getResource("Icons/standard.gif"));
        } catch (Exception e) {}

        return standardIcon;
    }


    /**
     * Get an ImageIcon for touchscreen
     *
     * @return an ImageIcon
     */

    public static Icon getTouchScreenIcon() {
        Icon touchscreenIcon = null;

        try {
            // Returns null rather than throwing when the resource cannot be loaded.
            touchscreenIcon = new ImageIcon(IconFactory.class.getResource("Icons/touchscreen.gif"));
        } catch (Exception e) {}

        return touchscreenIcon;
    }


    /**
     * Get an ImageIcon for a masthead
     *
     * @return an ImageIcon
     */
    public static Icon getMastheadIcon() {
        Icon icon = null;

        try {
            // Null on failure, like the other icon getters.
            icon = new ImageIcon(IconFactory.class.getResource("Icons/square8080.gif"));
        } catch (Exception e) {}

        return icon;
    }


    /**
     * Set the size of the button etc
     *
     * @param button JButton etc.
     */
    public static void formatButton(JButton button)
    {
        // All three size hints are set because different layout managers honour different ones;
        // setting only the preferred size would let, for example, BoxLayout stretch the button.
        button.setPreferredSize(BUTTON_DIM);
        button.setMaximumSize(BUTTON_DIM);
        button.setMinimumSize(BUTTON_DIM);
    }


    /**
     * Construct an empty JPanel with zero insets. User should add in any layoutmanager and components.
     * The JPanel is useful in an editor.
     *
     * @return a JPanel with no inset.
     */
    public static JPanel createEmptyPanel() {
        // Overriding getInsets means any border later set on the panel adds no space around the
        // children, so content sits flush against the edge.
        JPanel pn = new JPanel() {
                public Insets getInsets() {
                    return new Insets(0, 0, 0, 0);
                }
            };

        return pn;
    }


    /**
     * Get the all the form names in database.
     *
     * @return a Vector of String objects of all form names.
     */
    public static Vector getAllFormNames() {
        // Stays null if the query throws, so callers such as getFormSelector may receive null.
        Vector formNames = null;

        try {
            Filter filter = new FormFilter(ServerImpl.getDefaultServer());
            // Distinct-only makes a form name that appears on several rows show up once in the
            // result.
            filter.setDistinctOnly(true);
            // Fetches a single column rather than whole form objects, so the Vector holds whatever
            // values the manager returns for that column, not form instances.
            formNames = ServerImpl.getDefaultServer().getFormManager()
                        .getObjectAttributes(new String[] {"FORM.form_name"},
                                             filter);
        } catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getAllFormNames()");
        }

        return formNames;
    }


    /**
     * Get all the classes which are editable.
     *
     * @return a Vector of Class objects.
     */
    public static Vector getEditableClasses() {
        // Always non-null; the six excluded types are left out, and every other active top-level
        // class is kept in the factory's order.
        Vector editableClasses = new Vector();

         for (int tt = 0; tt < ACTIVE_TOP_LEVEL_CLASSES.length; tt++) {
            if (    ACTIVE_TOP_LEVEL_CLASSES[tt] != FlexibleStateModel.class &&
                    ACTIVE_TOP_LEVEL_CLASSES[tt] != SemanticProperty.class &&
                    ACTIVE_TOP_LEVEL_CLASSES[tt] != SemanticPropertySet.class &&
                    ACTIVE_TOP_LEVEL_CLASSES[tt] != Subroutine.class &&
                    ACTIVE_TOP_LEVEL_CLASSES[tt] != DeAnzaForm.class &&
                    ACTIVE_TOP_LEVEL_CLASSES[tt] != ActivitySet.class)
            {
                editableClasses.add(ACTIVE_TOP_LEVEL_CLASSES[tt]);
            }
        }

        // Each of the four order-related classes is loaded by name in its own try block, so one
        // missing class is skipped silently without stopping the rest, and they are appended after
        // the top-level classes.
        try {
            Class clazz = Class.forName("com.lorvetro.compatibility.client.Order");
            editableClasses.add(clazz);
        } catch (Exception e) {}

        try {
            Class clazz = Class.forName("com.lorvetro.compatibility.client.OrderItem");
            editableClasses.add(clazz);
        } catch (Exception e) {}

        try {
            Class clazz = Class.forName("com.lorvetro.compatibility.client.ProcessOrder");
            editableClasses.add(clazz);
        } catch (Exception e) {}

        try {
            Class clazz = Class.forName("com.lorvetro.compatibility.client.ProcessOrderItem");
            editableClasses.add(clazz);
        } catch (Exception e) {}

        return editableClasses;
    }


    /**
     * Get the names of all active top-level classes other than the task classes.
     *
     * @return a Vector of class names.
     */
    public static Vector getSourceClassNames() {
        // Unlike getEditableClasses this returns names (Strings), not Class objects, and drops
        // only the three task types.
        Vector editableClasses = new Vector();

        for (int tt = 0; tt < ACTIVE_TOP_LEVEL_CLASSES.length; tt++) {

            if (ACTIVE_TOP_LEVEL_CLASSES[tt] != ActivitySetTask.class &&
                ACTIVE_TOP_LEVEL_CLASSES[tt] != EditorTask.class &&
                ACTIVE_TOP_LEVEL_CLASSES[tt] != FormTask.class) {
                editableClasses.add(ACTIVE_TOP_LEVEL_CLASSES[tt].getName());
            }
        }

        return editableClasses;
    }


    /**
     * Get all the message packs.
     *
     * @return message packs.
     */
    public static Vector getMessagePack() {
        Vector msgPacks = null;

        try {
            Filter filter = FilterSupport.createFilter(DsMessages.class, ServerImpl.getDefaultServer());
            // Lifts the row cap so that every message pack is returned; compare getDsImages and
            // getAllPrivileges, which stop at 100.
            filter.setMaxRows(Integer.MAX_VALUE);
            msgPacks =(Vector) ServerImpl.getDefaultServer().getMessagesManager()
                .getObjects(filter);
            // Sorting happens in place on the fetched Vector, so getMessagePackNames sees the
            // packs already in sorted order.
            Utility.sort(msgPacks);
        }
        catch (Exception x) {
            // Failure yields an empty Vector rather than null, so callers can iterate without a
            // null check.
            msgPacks = new Vector();
            EventLog.logException(x, FoundationGUIHelper.class, "getMessagePacks()");
        }

        return msgPacks;
    }


    /**
     * Get all the message pack names of message packs
     *
     * @return message packs names.
     */
    public static Vector getMessagePackNames() {
        // Builds a name list index-aligned with getMessagePack's sorted order; for packs [A, B] it
        // returns [A's name, B's name].
        Vector msgPackNames = new Vector();
        Vector messagePacks = getMessagePack();
        DsMessages dsMsg = null;

        for (int mm = 0; mm < messagePacks.size(); mm++) {
            dsMsg = (DsMessages) messagePacks.get(mm);
            // Inserting at index mm equals appending, because mm always matches the current size.
            msgPackNames.add(mm, dsMsg.getName());
        }

       return msgPackNames;
    }


    /**
     * Get all the message id from a message pack
     *
     * @param msgPack the pack where message ids are extracted.
     * @return all the message ids.
     */
    public static Vector getMessageIDsForMessagePack(DsMessages msgPack)
    {
       // The caller must pass a non-null pack. The result of the sort is cast back to Vector, and
       // getMessageIDSelector guards against it being null.
       return (Vector)Utility.sort(msgPack.getMessageIDs());
    }


    /**
     * Field id 0 marks this as message pack selection; on OK, a DsMessages selection is routed to
     * FoundationBasicConfigPanel.setMessagePack when that is the caller.
     */
    public static JDialog getMessagePackSelector(JComponent caller) {
        Vector msgPacks = getMessagePack();
        ItemSelector selector = new ItemSelector(caller, msgPacks, "Select A Message Pack",
                                                 "Message Packs", 0);

        return selector;
    }


    /**
     * The dialog title stays fixed while the pack's name becomes the tree root's text; the pack
     * and field id are kept on the dialog.
     */
    public static JDialog getMessageIDSelector(JComponent caller, DsMessages msgPack, int fieldID) {
        Vector msgIDs = getMessageIDsForMessagePack(msgPack);

        if (msgIDs == null) {
            msgIDs = new Vector();
        }

        ItemSelector selector = new ItemSelector(caller, msgIDs, "Select A Message ID - "
                                                 , msgPack.getName(),msgPack,fieldID);
        return selector;
    }


    /**
     * Items are Class objects; the dispatch for Class selections does not look at the field id, so
     * -1 here only rules out the task and form-name branches.
     */
    public static JDialog getEditableClassSelector(JComponent caller)
    {
        Vector editableClassNames = getEditableClasses();
        ItemSelector selector = new ItemSelector(caller, editableClassNames,
                                                 "Select A Class Name",
                                                 "Classes with supported Editor",
                                                 -1);

        return selector;
    }


    /**
     * Get a dailog where a vector of form names are displayed in a JTree.
     *
     * @param caller JComponent from where this method is called.
     * @return a JDialog for form name selections.
     */
    public static JDialog getFormSelector(JComponent caller)
    {
        // May pass null when the form name query failed.
        Vector allFormNames = getAllFormNames();
        // Field id 3 is the only value that lets a selected String reach the caller; there it goes
        // to FoundationTaskEditor.addItem.
        ItemSelector selector = new ItemSelector(caller, allFormNames,
                                                 "Select A Form",
                                                 "Form Names",
                                                 3);

        return selector;
    }


    public static Vector getDsImages() {
        Vector dsImages = null;

        try {
            Filter filter = FilterSupport.createFilter(DsImage.class, ServerImpl.getDefaultServer());
            // At most 100 images come back, so with more stored some are not offered.
            filter.setMaxRows(100);
            dsImages = (Vector) ServerImpl.getDefaultServer().getImageManager()
                       .getObjects(filter);
        }
        catch (Exception x) {
            // An empty Vector replaces the result on any failure.
            dsImages = new Vector();
            EventLog.logException(x, FoundationGUIHelper.class, "getDsImages()");
        }

        return dsImages;
    }


    /**
     * Get all the Privilege objects
     * @return  Vector of AccessPrivilege objects
     */
    public static Vector getAllPrivileges() {
        Vector allPriv = null;

        try {
            Filter filter = FilterSupport.createFilter(AccessPrivilege.class, ServerImpl.getDefaultServer());
            // Capped at 100 rows like getDsImages; on failure the method returns an empty Vector.
            filter.setMaxRows(100);
            allPriv = (Vector) ServerImpl.getDefaultServer()
                        .getAccessPrivilegeManager().getObjects(filter);
        } catch (Exception x) {
            allPriv = new Vector();
            EventLog.logException(x, FoundationGUIHelper.class, "getAllPrivileges()");
        }

        return allPriv;
    }


    /**
     * Looks up a single privilege by key; returns null both when the manager throws and whenever
     * it returns nothing itself.
     */
    public static AccessPrivilege getPrivilegeObject(long key){
        AccessPrivilege object = null;

        try {
            object =(AccessPrivilege) ServerImpl.getDefaultServer().getAccessPrivilegeManager()
                      .getObject(key);
        }
        catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getPrivilegeObject()");
        }

        return object;
    }


    /**
     * The caller chooses the field id. AccessPrivilege objects match none of the typed branches in
     * ItemSelector.actionPerformed, so OK only closes this dialog.
     */
    public static JDialog getAccessPrivilegeSelector(JComponent caller, int fieldID) {
        Vector accesses = getAllPrivileges();
        ItemSelector selector = new ItemSelector(caller, accesses,
                                                 "Select Access Privilege",
                                                 "Access Privileges", fieldID);

        return selector;
    }


    /**
     * Reads the manager's cached objects without issuing a filtered query; a failure or a null
     * cache both become an empty Vector.
     */
    public static Vector getActivitySetTaskFromCache()
    {
        Vector cachedActivitySetTasks = null;

        try {
            cachedActivitySetTasks = (Vector) ServerImpl.getDefaultServer().getActivitySetTaskManager()
                                               .getCachedObjects();
        } catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class,
                                  "getActivitySetTaskFromCache()");
        }

        if (cachedActivitySetTasks == null) {
            cachedActivitySetTasks = new Vector();
        }

        return cachedActivitySetTasks;
    }


    /**
     * Same contract as the activity set task cache read: never null, empty on failure.
     */
    public static Vector getEditorTaskFromCache() {
        Vector cachedEditorTasks = null;

        try {
            cachedEditorTasks = (Vector) ServerImpl.getDefaultServer()
                                 .getEditorTaskManager().getCachedObjects();
        }
        catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getAllCachedTasks()");
        }

        if (cachedEditorTasks == null) {
            cachedEditorTasks = new Vector();
        }

        return cachedEditorTasks;
    }


    /**
     * Same never-null contract for form tasks.
     */
    public static Vector getFormTaskFromCache() {
        Vector formTasks = null;

        try {
            formTasks = (Vector) ServerImpl.getDefaultServer()
                         .getFormTaskManager().getCachedObjects();
        }
        catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getAllCachedTasks()");
        }

        if (formTasks == null) {
            formTasks = new Vector();
        }

        return formTasks;
    }


    /**
     * get all tasks.
     *
     * @return a vector of vectors of all tasks
     */
    private static Vector getAllTasks()
    {
        // The result is a Vector of three Vectors at fixed positions: 0 activity set tasks, 1
        // editor tasks, 2 form tasks. ItemSelector's task branch reads them by those indices.
        Vector allTasks = new Vector();
        Filter filter;

        try {
            filter = FilterSupport.createFilter(ActivitySetTask.class, ServerImpl.getDefaultServer());
            // No row cap, so every task of each kind is listed.
            filter.setMaxRows(Integer.MAX_VALUE);

            Vector activitySetTasks = (Vector) ServerImpl.getDefaultServer().getActivitySetTaskManager()
                    .getObjects(filter);

            // A null from the manager becomes an empty list, so an empty group still takes its
            // slot.
            if (activitySetTasks == null)
                activitySetTasks = new Vector();

            // Insertion uses explicit indices, so each slot's position depends on the earlier
            // slots already being present.
            allTasks.add(0, Utility.sort(activitySetTasks));
        } catch (Exception x) {

            EventLog.logException(x, FoundationGUIHelper.class, "getAllTasks()");
        }

        try {
            filter = FilterSupport.createFilter(EditorTask.class, ServerImpl.getDefaultServer());
            filter.setMaxRows(Integer.MAX_VALUE);

            Vector editorTasks = (Vector) ServerImpl.getDefaultServer()
                                           .getEditorTaskManager().getObjects(filter);

            if (editorTasks == null)
                editorTasks = new Vector();

            // Slot 1 holds editor tasks, sorted before they are stored.
            allTasks.add(1, Utility.sort(editorTasks));
        } catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getAllTasks()");
        }

        try {
            filter = FilterSupport.createFilter(FormTask.class, ServerImpl.getDefaultServer());
            filter.setMaxRows(Integer.MAX_VALUE);

            Vector formTasks = (Vector) ServerImpl.getDefaultServer()
                                 .getFormTaskManager().getObjects(filter);

            if (formTasks == null)
                formTasks = new Vector();

            // Slot 2 holds form tasks, sorted the same way.
            allTasks.add(2, Utility.sort(formTasks));
        } catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getAllTasks()");
        }
        return allTasks;
    }


    /**
     * A dialog where you can select a task by displaying all tasks types along with its names.
     *
     * @param caller JComponent from where this method is called.
     *
     * @return JDialog; user can later display this.
     */
    public static JDialog getTaskSelector(JComponent caller)
    {
        // Field id 10 makes ItemSelector build the three-group tree instead of a flat list.
        Vector allTasks = getAllTasks();

        // Selected tasks go to TaskGroupEditor.addTask, so the caller is expected to be a
        // TaskGroupEditor.
        ItemSelector selector = new ItemSelector(caller, allTasks,
                                                 "Select A Task",
                                                 "Tasks",
                                                 10);

        return selector;
    }


    /**
     * get all activity set objects.
     *
     * @return vector of activity set objects.
     */
    public static Vector getAllActivitySet()
    {
        // Stays null if the query throws.
        Vector allActivitySets = null;

        try {
            Filter filter = FilterSupport.createFilter(ActivitySet.class,
                                                       ServerImpl.getDefaultServer());
            // Asks the manager not to load contained objects along with each activity set, keeping
            // the list light for display.
            filter.setWithContainedOjbect(false);

            allActivitySets = (Vector) ServerImpl.getDefaultServer()
                                .getActivitySetManager().getObjects(filter);
        } catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getAllActivitySet()");
        }

        return allActivitySets;
    }


    /**
     * Returns only the name column, not activity set objects; null on failure.
     */
    public static Vector getAllActivitySetNames()
    {
        Vector asNames = null;
        try {
            Filter filter = FilterSupport.createFilter(ActivitySet.class,
                                                       ServerImpl.getDefaultServer());
            String[] colNames = new String[] {"ACTIVITY_SET.activity_set_name"};
            asNames =  ServerImpl.getDefaultServer().getActivitySetManager()
                        .getObjectAttributes(colNames, filter);

        } catch (Exception x) {
            EventLog.logException(x, FoundationGUIHelper.class, "getActivitySetNames()");
        }

        return asNames;
    }


    /**
     * Get a dialog where all activity sets can be displayed in JTree.
     *
     * @param caller JComponent from where this method is called.
     *
     * @return a JDialog for ActivitySet selection.
     */
    public static JDialog getActivitySetSelector(JComponent caller)
    {
        // A selected ActivitySet is passed to ActivitySetTaskEditor.setActivitySet, so the caller
        // is expected to be that editor.
        Vector allActivitySets = getAllActivitySet();

        ItemSelector selector = new ItemSelector(caller, allActivitySets,
                                                 "Select An ActivitySet",
                                                 "Activity Set",
                                                 -1);

        return selector;
    }


    /**
     * Get a dialog for selection where all the selectable items are considered to be single
     * level.
     *
     * @param caller JComponent from where this method is called.
     * @param data Vector containing all selectable objects.
     * @param title title for a dialog.
     * @param rootNodeText text of the tree's root node.
     *
     * @return a JDialog for selection.
     */
    public static JDialog getSelector(JComponent caller,
                                              Vector data, String title,
                                              String rootNodeText)
    {
        // Field id -1 keeps the tree flat. On OK only type-based dispatch applies, so a selected
        // String is ignored.
        ItemSelector selector = new ItemSelector(caller, data, title, rootNodeText,
                                                 -1);

        return selector;
    }



    /**
     * Every selector is a JDialog where user can select an object from a list of objects displayed
     * as a JTree.
     *
     */
    static class ItemSelector extends JBaseDialog implements ActionListener {
        /**
         * Kept as the dispatch target; actionPerformed casts it to the editor type implied by the
         * selected object.
         */
        private Object caller;
        private JButton btnOK, btnCancel;
        private JTree selectorTree;
        private DsMessages msgPack;
        /**
         * Mode code set by the factory: 10 builds the grouped task tree, 3 allows String
         * selections to be returned. The other values used, 0 and -1, change neither step.
         */
        private int fieldID;

        private ItemSelector(JComponent caller,
                             Vector items,
                             String title,
                             String rootNodeText,
                             DsMessages msgPack,
                             int fieldID)
        {
            // Builds the whole dialog through the other constructor first, then records the
            // message pack.
            this(caller, items,title,rootNodeText,fieldID);
            this.msgPack = msgPack;
        }


        private ItemSelector(JComponent caller,
                             Vector items,
                             String title,
                             String rootNodeText,
                             int fieldID)

        {
            // Parents the modal dialog to the caller's enclosing Frame. If there is none, the
            // lookup gives null and the cast of null passes, leaving the dialog without an owner.
            super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, caller), title, true);
            this.caller = caller;
            this.fieldID = fieldID;
            // Closing from the window frame disposes the dialog, just as both buttons do.
            setDefaultCloseOperation(JBaseDialog.DISPOSE_ON_CLOSE);

            // This dialog listens to both buttons, so every click ends up in actionPerformed.
            btnOK = com.lorvetro.shopflow.swing.util.CommonUI
                  .createButton(com.lorvetro.shopflow.swing.UIConstants.okButtonText,
                                this,
                                com.lorvetro.shopflow.swing.UIConstants.okButtonMnemonic);
            btnCancel = com.lorvetro.shopflow.swing.util.CommonUI
                      .createButton(com.lorvetro.shopflow.swing.UIConstants.cancelButtonText,
                                    this,
                                    com.lorvetro.shopflow.swing.UIConstants.cancelButtonMnemonic);

            JPanel buttonPn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPn.add(btnOK);
            buttonPn.add(btnCancel);

            selectorTree = new JTree();
            // Single selection, so actionPerformed reads exactly one path.
            selectorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootNodeText);
            // With asksAllowsChildren true, nodes created with allowsChildren false show as
            // leaves. The group nodes keep the default true and so display as folders even when a
            // group is empty.
            selectorTree.setModel(new DefaultTreeModel(rootNode, true));

            // Task selection: items holds the activity set, editor and form task vectors
            if (10 == fieldID) {
                Vector activitySetTasks;
                Vector editorTasks;
                Vector formTasks;

                // Relies on getAllTasks' fixed slot order; a Vector with fewer than three entries
                // would make these gets throw.
                activitySetTasks = (Vector)items.get(0);
                DefaultMutableTreeNode activitySetTasksNode =
                new DefaultMutableTreeNode("Activity Set Tasks");
                ((DefaultTreeModel) selectorTree.getModel())
                .insertNodeInto(activitySetTasksNode, rootNode, 0);
                populateNode(activitySetTasksNode, activitySetTasks);
                // Only the activity set group is expanded up front; the editor and form groups
                // start collapsed.
                selectorTree.expandPath(new TreePath(activitySetTasksNode));

                editorTasks = (Vector)items.get(1);
                DefaultMutableTreeNode editorTasksNode =
                new DefaultMutableTreeNode("Editor Tasks");
                ((DefaultTreeModel) selectorTree.getModel())
                .insertNodeInto(editorTasksNode, rootNode, 1);
                populateNode(editorTasksNode, editorTasks);

                formTasks = (Vector)items.get(2);
                DefaultMutableTreeNode formTasksNode =
                new DefaultMutableTreeNode("Form Tasks");
                ((DefaultTreeModel) selectorTree.getModel())
                .insertNodeInto(formTasksNode, rootNode, 2);
                populateNode(formTasksNode, formTasks);

            } else {
                // Every non-task mode shows the items as direct children of the root.
                populateNode(rootNode, items);
            }

            // Expanding the root makes the first level visible without a click.
            selectorTree.expandPath(new TreePath(rootNode));

            Container pane = getContentPane();
            pane.add(new JScrollPane(selectorTree), BorderLayout.CENTER);
            pane.add(buttonPn, BorderLayout.SOUTH);
            // Enter triggers OK, which returns the current selection.
            getRootPane().setDefaultButton(btnOK);

            // Sizes the dialog to the tree before centring it on the caller; swapping these two
            // calls would centre a zero-size window.
            pack();
            setLocationRelativeTo(caller);
        }

        /**
         * Appends one leaf per element in Vector order, each wrapping the element itself as its
         * user object, so the tree shows each item's toString. Inserting through the model fires
         * events that refresh the tree.
         */
        private void populateNode(DefaultMutableTreeNode parentNode, Vector children) {
            DefaultMutableTreeNode childNode;
            Object userObj;

            for (int cc = 0; cc < children.size(); cc++) {
                userObj = children.get(cc);
                childNode = new DefaultMutableTreeNode(userObj, false);

                if (childNode != null) {
                    ((DefaultTreeModel) selectorTree.getModel())
                    .insertNodeInto(childNode, parentNode, parentNode.getChildCount());
                }
            }
        }

        public void actionPerformed(ActionEvent evt) {
            // Only OK with a selection calls back; Cancel and OK with nothing selected both just
            // close the dialog.
            if (evt.getSource().equals(btnOK)) {
                TreePath selectedPath = selectorTree.getSelectionPath();

                if (selectedPath != null) {
                    // The user object may be an item, a group label, or the root's text; labels
                    // and root text are Strings.
                    Object userObj = ((DefaultMutableTreeNode)selectedPath.
                                      getLastPathComponent()).getUserObject();

                    // Checks run in this order and the first match wins. Each branch casts the
                    // caller to a specific editor type, so every item kind must come from a dialog
                    // opened by the matching editor.
                    if (userObj instanceof DsMessages && caller instanceof FoundationBasicConfigPanel) {
                      ((FoundationBasicConfigPanel) caller)
                            .setMessagePack(((DsMessages) userObj));
                    } else if ((userObj instanceof String)){
                        // 3: form name selection
                        if (caller instanceof FoundationTaskEditor
                            && fieldID == 3) {
                                ((FoundationTaskEditor) caller).addItem(userObj);
                        }
                    } else if (userObj instanceof Class) {
                        ((FoundationTaskEditor) caller).addItem(userObj);
                    } else if (userObj instanceof Task) {
                        ((TaskGroupEditor) caller).addTask(userObj);
                    } else if (userObj instanceof TaskGroupTaskRelationship) {
                        ((TaskGroupEditor) caller)
                            .setStartupTask((TaskGroupTaskRelationship) userObj);
                    } else if (userObj instanceof ActivitySet) {
                        ((ActivitySetTaskEditor) caller)
                            .setActivitySet((ActivitySet) userObj);
                    }
                }
            }

            // Runs for either button, whether or not anything was dispatched.
            dispose();
        }


        /**
         * Override that closes by disposing, like the buttons.
         */
        protected void closeDialog() {
            dispose();
        }
    }   // End ItemSelector class



    /**
     * Lists bean property names readable through a getter, skipping List and array types, for use
     * as choices.
     */
    public static String[] getProperties(String className) {
        Vector<String> properties = new Vector<String>();
        // A blank first entry is always present; a null or empty class name returns just that
        // single blank.
        properties.add("");
        if (className == null || className.equals(""))
          return properties.toArray(new String[0]);
        try {
          Class cls = Class.forName(className);
          // The getter-derived properties include "class" from getClass. A bean with getName() and
          // getItems() returning a List yields "", "class" and "name".
          BeanInfo beanInfo = Introspector.getBeanInfo(cls);
          PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
          for (int i = 0; i < propertyDescriptors.length; i++) {
              String propertyName = propertyDescriptors[i].getName();
              Method readMethod = propertyDescriptors[i].getReadMethod();
              if (readMethod == null)
                continue;
              Class returnType = readMethod.getReturnType();
              // Properties whose getter returns a List or array are left out, so only
              // single-valued properties are offered.
              if (List.class.isAssignableFrom(returnType) || returnType.isArray())
                continue;
              properties.add(propertyName);
          }
        } catch (Exception ex) {
        }
        String[] result = new String[properties.size()];
        result = properties.toArray(result);
        return result;
    }


    /**
     * Maps three object-type codes to fixed labels; any other code displays as "Unknown".
     */
    public static String taskTypeDisplayString (short iObjectTypes_code) {
        String taskType;

        if (iObjectTypes_code == 158) {
            taskType = "ACTIVITY";
        } else if (iObjectTypes_code == 159) {
            taskType = "EDITOR";
        } else if (iObjectTypes_code == 160) {
            taskType = "FORM";
        } else {
            taskType = "Unknown";
        }

        return taskType;

    }



    /**
     * Display an image in a JLabel target.  An image larger than the default icon in both
     * dimensions is scaled down to the default icon's size.
     * @param target JLabel target that to display the image.
     * @param image Image that to be displayed.
     * @param defaultIcon default icon to be displayed when image is failed to be loaded.
     */
    static void showImage(JLabel target, ImageIcon image, Icon defaultIcon)
    {
        // Scales only when the image is larger than the default icon in both width and height. A
        // 200x150 image against an 80x80 icon becomes 80x80, without keeping proportions, while
        // 200x50 is shown unscaled.
        if (image != null && image.getImage() != null &&
                    defaultIcon != null && image.getIconWidth() > defaultIcon.getIconWidth() &&
                    image.getIconHeight() > defaultIcon.getIconHeight()) {
            // Scale the image to match the icon width and height
            ImageIcon tmp = new ImageIcon(image.getImage().
                                          getScaledInstance(defaultIcon.getIconWidth(),
                                          defaultIcon.getIconHeight(), Image.SCALE_DEFAULT));

            // Keeps the original image if the scaled copy could not be made.
            if (tmp != null && tmp.getImage() != null) {
                image = tmp;
            }
        }

        // A null image, or one whose Image is null, falls back to the default icon, which may
        // itself be null.
        if (image != null && image.getImage() != null) {
            target.setIcon(image);
        } else {
            target.setIcon(defaultIcon);
        }
    }


    /**
     * Make all JLabels within JPanel targets which are added to first column of a GridBagLayout the
     * same size.  Size of the labels is based on the maximum dimension of the existing label plus
     * adding padding value.
     * @param targets array of JPanel which label components need to be modified for their size.
     * @param padding added to the maximum dimension of label of being targets.
     */
     static void resizeLabelsAtFirstColumn(JPanel[] targets, int padding) {
        // Collects across all panels, so labels in separate panels end up sharing one width.
        Vector labelList = new Vector();

        if (targets != null) {
           for (int i=0; i<targets.length; i++) {
                JPanel target = targets[i];
                LayoutManager layout = target.getLayout();

                // Panels with any other layout are skipped, because only GridBagLayout constraints
                // say which column a child sits in.
                if (layout instanceof GridBagLayout) {
                   Component[] children = target.getComponents();

                   if (children != null) {
                      for (int j=0; j<children.length; j++) {
                           GridBagConstraints gbc =
                               ((GridBagLayout)layout).getConstraints(children[j]);

                           // Only JLabels in grid column 0 are resized; labels in other columns
                           // keep their size.
                           if ((gbc != null) && (gbc.gridx == 0) && (children[j] instanceof JLabel)) {
                                labelList.add(children[j]);
                           }
                      }
                   }
                }
           }
        }

        JLabel[] labels = Utility.toArray(JLabel.class, labelList);
        // With no labels found, max stays at MIN_VALUE but the loops below do not run, so nothing
        // changes.
        int max = Integer.MIN_VALUE;

        for (int i=0; i<labels.length; i++) {
             int width = labels[i].getPreferredSize().width;

             if (max < width) {
                 max = width;
             }
        }

        // Widths become max plus padding while each label keeps its own height. Widths 60 and 85
        // with padding 10 both become 95. Because preferred sizes are now fixed, a second call
        // starts from 95 and adds the padding again.
        for (int i=0; i<labels.length; i++) {
             Dimension size =
                    new Dimension(max+padding, labels[i].getPreferredSize().height);
             labels[i].setPreferredSize(size);
        }
     }
     /**
      * Fully qualified class names with a blank first entry, like the list returned by
      * getProperties. A few task-related names use a different package from the rest.
      */
     public static final String[] SOURCE_CLASS_NAMES = { "",
            "com.lorvetro.compatibility.client.AccessPrivilege",
            "com.lorvetro.compatibility.client.Account",
            "com.lorvetro.compatibility.client.ActivitySet",
            "com.lorvetro.ia.foundation.ActivitySetTask",
            "com.lorvetro.compatibility.client.Application",
            "com.lorvetro.compatibility.client.ATDefinition",
            "com.lorvetro.compatibility.client.Batch",
            "com.lorvetro.compatibility.client.BillOfMaterials",
            "com.lorvetro.compatibility.client.Box",
            "com.lorvetro.compatibility.client.Carrier",
            "com.lorvetro.compatibility.client.CarrierClass",
            "com.lorvetro.compatibility.client.ChecklistDefinition",
            "com.lorvetro.compatibility.client.ConsumedPart",
            "com.lorvetro.compatibility.client.ControlRecipe",
            "com.lorvetro.compatibility.client.DataCollectionSet",
            "com.lorvetro.compatibility.client.DataDictionary",
            "com.lorvetro.compatibility.client.DsImage",
            "com.lorvetro.compatibility.client.DsList",
            "com.lorvetro.compatibility.client.DsMessages",
            "com.lorvetro.ia.foundation.EditorTask",
            "com.lorvetro.compatibility.client.Equipment",
            "com.lorvetro.compatibility.client.EquipmentClass",
            "com.lorvetro.ia.foundation.FormTask",
            "com.lorvetro.compatibility.client.Hierarchy",
            "com.lorvetro.compatibility.client.LabelDataDefinition",
            "com.lorvetro.compatibility.client.LabelDesign",
            "com.lorvetro.compatibility.client.Locale",
            "com.lorvetro.compatibility.client.Location",
            "com.lorvetro.compatibility.client.MasterRecipe",
            "com.lorvetro.compatibility.client.NamedFilter",
            "com.lorvetro.compatibility.client.Operation",
            "com.lorvetro.compatibility.client.Order",
            "com.lorvetro.compatibility.client.OrderItem",
            "com.lorvetro.compatibility.client.OrderStep",
            "com.lorvetro.compatibility.client.OrderStepInput",
            "com.lorvetro.compatibility.client.OrderStepOutput",
            "com.lorvetro.compatibility.client.Part",
            "com.lorvetro.compatibility.client.PartClass",
            "com.lorvetro.compatibility.client.ProcessBillOfMaterials",
            "com.lorvetro.compatibility.client.ProcessBomItem",
            "com.lorvetro.compatibility.client.ProcessOrder",
            "com.lorvetro.compatibility.client.ProcessOrderItem",
            "com.lorvetro.compatibility.client.ProductionLine",
            "com.lorvetro.compatibility.client.ProductionQueue",
            "com.lorvetro.compatibility.client.ReportDataDefinition",
            "com.lorvetro.compatibility.client.ReportDesign",
            "com.lorvetro.compatibility.client.ResourceCondition",
            "com.lorvetro.compatibility.client.ResourceRoute",
            "com.lorvetro.compatibility.client.Route",
            "com.lorvetro.compatibility.client.Station",
            "com.lorvetro.compatibility.client.Step",
            "com.lorvetro.compatibility.client.Sublot",
            "com.lorvetro.ia.foundation.TaskGroup",
            "com.lorvetro.compatibility.client.TestDefinition",
            "com.lorvetro.compatibility.client.Unit",
            "com.lorvetro.compatibility.client.User",
            "com.lorvetro.compatibility.client.UserGroup",
            "com.lorvetro.compatibility.client.WorkCenter",
            "com.lorvetro.compatibility.client.WorkFlow",
            "com.lorvetro.compatibility.client.WorkInstruction",
            "com.lorvetro.compatibility.client.WorkCenterClass" };
}
