/*
 * Provides a Swing panel for editing a NamedFilter. It has a toolbar, a tree of the filter's
 * sub-filter constraints and or-filter groups, and a FilterControl that shows whichever filter the
 * tree selection resolves to. setObject registers the panel for the filter's property and
 * saved/refreshed/deleted notifications. Every such notification rebuilds the tree and table
 * models from scratch. Toolbar actions change the filter and then look up the affected object in
 * the current model by identity to reselect it. Tree nodes hold the filter objects themselves, and
 * getFilter maps any selected node back to the Filter that edits should apply to.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FSMConfigurationItemFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterParameter;
import com.lorvetro.compatibility.client.FilterSearchConstraint;
import com.lorvetro.compatibility.client.IStatefulObject;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.ObjectStateFilter;
import com.lorvetro.compatibility.client.StateFilter;
import com.lorvetro.compatibility.client.SubFilter;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.IFilterComparisonOperators;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the editor, as a source of edit events, as a listener for property and keyed-status
 * changes on the edited filter, and as a selection listener for its own tree.
 */
public class FilterEditor extends JPanel implements IEditor,
                                                    IEditEvent,
                                                    PropertyChangeListener,
                                                    KeyedStatusListener,
                                                    TreeSelectionListener {
    /**
     * The filter being edited, or null when nothing is loaded; setObject keeps the toolbar's
     * enabled state in step with this field.
     */
    NamedFilter m_object = null;
    /**
     * Holds the IEditEventListener registrations that invoke notifies.
     */
    EventListenerList m_listeners = new EventListenerList();
public FilterEditor() {
    super();
    initForm();
}
public Object getObject() {
    return m_object;
}
/**
 * The argument must be null or a NamedFilter, otherwise the cast throws ClassCastException.
 * Listeners are detached from the old filter first, so calling setObject(getObject()) leaves
 * exactly one registration of each kind.
 */
public void setObject(Object object) {
    if (m_object instanceof NamedFilter) {
        m_object.removePropertyChangeListener(this);
        m_object.removeKeyedStatusListener(this);
    }
    m_object = (NamedFilter) object;
    // New models are built on every call, so tree expansion and selection are lost. The tree model
    // is null when nothing is loaded, while the table model takes a null filter and then reports
    // zero rows.
    filterControl.setObject((m_object != null) ? m_object.getFilter() : null);
    tree.setModel((m_object != null) ? new TreeModelAdapter(new TreeNodeAdapter(m_object.getFilter())) : null);
    table.setModel(new TableModelAdapter((m_object != null) ? m_object.getFilter() : null));
    // instanceof is false for null, so the filter-dependent buttons are disabled exactly when no
    // filter is loaded; tbClose is never disabled here.
    boolean enabled =  m_object instanceof NamedFilter;
    tbAddQuery.setEnabled(enabled);
    tbAddOrQuery.setEnabled(enabled);
    tbAddQueryCurrentState.setEnabled(enabled);
    tbRemoveQuery.setEnabled(enabled);
    tbTest.setEnabled(enabled);
    // Registration comes after the models are rebuilt, and it is the counterpart of the removal at
    // the top of the method.
    if (m_object instanceof NamedFilter) {
        m_object.addKeyedStatusListener(this);
        m_object.addPropertyChangeListener(this);
    }
}
public void addEventListener(IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
}
public void removeEventListener(IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);
}
/**
 * EventListenerList returns listeners in the order they were added, so walking the array backwards
 * notifies the most recently added listener first.
 */
private void invoke(EditEvent e) {
    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
    for (int i = listeners.length - 1; i >= 0; --i) {
        ((IEditEventListener) listeners[i]).onEditEvent(e);
    }
}
public void propertyChange(PropertyChangeEvent evt) {
    // Rebuild the tree and restore the previous selection
    Object node = tree.getLastSelectedPathComponent();
    // The user object is captured before setObject discards the old nodes, because only the
    // object, not the node, survives the rebuild.
    Object selected = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;
    setObject(getObject());
    // The lookup matches by identity (==) in the new model. If the object no longer exists, for
    // example after a removal, the result is null and the tree is left without a selection.
    selected = (selected != null) ? ((TreeModelAdapter) tree.getModel()).getTreePath(selected) : null;
    if (selected instanceof TreePath) {
        tree.setSelectionPath((TreePath) selected);
    }
}
/**
 * A save replaces nothing but still rebuilds the models, so the tree reflects the saved state.
 */
public void objectSaved(KeyedStatusEvent event) {
    setObject(getObject());
}
public void objectRefreshed(KeyedStatusEvent event) {
    setObject(getObject());
}
/**
 * A deleted filter is dropped, which clears the tree, the table and the control and disables the
 * filter-dependent buttons.
 */
public void objectDeleted(KeyedStatusEvent event) {
    setObject(null);
}
/**
 * Resolves the selection to the filter that edits target. With nothing selected, or with a user
 * object of no known kind, it falls back to the root filter, or to null when no filter is loaded.
 */
private Filter getFilter() {
    Object node = tree.getLastSelectedPathComponent();
    Object result = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;
    // An "OR" node resolves to the filter that owns it
    result = ((result instanceof java.util.List) && (node instanceof DefaultMutableTreeNode) && (((DefaultMutableTreeNode) node).getParent() instanceof DefaultMutableTreeNode))
             ? ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) node).getParent()).getUserObject()
             : result;
    // This also covers a constraint that was reached through an OR node's parent. Example:
    // selecting the OR node under constraint C yields C and then C's sub-filter.
    result = (result instanceof FilterSearchConstraint) ? ((FilterSearchConstraint) result).getSubFilter().getFilter() : result;
    return (result instanceof Filter) ? (Filter) result : ((this.m_object != null) ? this.m_object.getFilter() : null);
}
private void doAddQuery() {
    // The dialog is given the resolved filter, so a new query is attached at the level the user
    // selected.
    DlgSubFilterType dlg = new DlgSubFilterType(this, getFilter());
    FilterSearchConstraint result = null;
    if (dlg.showDialog()) {
        result = dlg.getResult();
    }
    // The dialog is disposed whether it was confirmed or cancelled; a cancelled dialog leaves the
    // result null and the selection unchanged.
    dlg.dispose();
    if (result != null) {
        // The new constraint is selected only if the tree model currently holds a node whose user
        // object is that exact constraint.
        TreePath selected = ((TreeModelAdapter) tree.getModel()).getTreePath(result);
        if (selected != null) {
            tree.setSelectionPath(selected);
        }
    }
}
private void doAddOrQuery() {
    try {
        // The copy of the selected filter is cleared by reset and then added as an or-filter of
        // that same filter. getFilter is called twice, but nothing between the two calls changes
        // the selection, so both calls return the same filter.
        Filter result = getFilter().duplicate();
        result.reset();
        getFilter().addOr(result);
        TreePath selected = ((TreeModelAdapter) tree.getModel()).getTreePath(result);
        if (selected != null) {
            tree.setSelectionPath(selected);
        }
    } catch (Exception x) {
        // Any exception is logged rather than shown, including the NullPointerException thrown
        // when no filter resolves.
        EventLog.logException(x, this, "doAddOrQuery()");
    }
}
/**
 * Builds a chain of filters and attaches it as a sub-filter constraint of the resolved filter. The
 * chain is an ObjectStateFilter restricted to that filter's object type, which holds a StateFilter
 * for the chosen state name, which may hold an FSMConfigurationItemFilter for a relationship name.
 */
private void doAddQueryCurrentState() {
    Filter f = getFilter();
    Class type = ClassUtility.toClass(f.getObjectType());
    // Only object types assignable to IStatefulObject are accepted; the button's tooltip text is
    // reused as the message title.
    if (!IStatefulObject.class.isAssignableFrom(type)) {
        JOptionPane.showMessageDialog(this, new StringBuilder("Current state filtering for '").append(ClassUtility.getDisplayName(type)).append("' type not supported!").toString(), tbAddQueryCurrentState.getToolTipText(), JOptionPane.INFORMATION_MESSAGE);
        return;
    }
    CurrentStatePanel panel = new CurrentStatePanel();
    int rc = JOptionPane.showOptionDialog(this, new Object[]{panel}, "Current State", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
    // With DEFAULT_OPTION the single OK button returns 0, while closing the window returns
    // CLOSED_OPTION (-1), so anything other than 0 abandons the action without changing the
    // filter.
    if (rc != 0) {
        return;
    }
    // Both combo boxes are editable, so each entry is either a listed item or typed text. A null
    // or blank relationship name skips the FSM restriction.
    Object[] values = panel.getResult();
    String fsmRelationshipName = (String) values[0];
    String value = (String) values[1];
    StateFilter sf = new StateFilter(f.getServer());
    sf.forNameEqualTo(value);
    // Optionally restrict the state to a given FSM relationship
    FSMConfigurationItemFilter fsmcif = null;
    if ((fsmRelationshipName != null) && (fsmRelationshipName.trim().length() > 0)) {
        fsmcif = new FSMConfigurationItemFilter(f.getServer());
        fsmcif.addSearchBy((short) 10,
                           (short) 1,
                           fsmRelationshipName);
        sf.addSearchBy((short) 9,
                       (short) 2,
                       (short) 2,
                       fsmcif);
    }
    ObjectStateFilter osf = new ObjectStateFilter(f.getServer());
    osf.forObjectTypeEqualTo(f.getObjectType());
    osf.addSearchBy((short) 10,
                    (short) 2,
                    (short) 2,
                    sf);
    f.addSearchForSubFilter((short) 2,
                            (short) 2,
                            (short) 11,
                            osf);
    // getFilterPath is used because these filters appear in the tree only as sub-filters of
    // constraint nodes, which getTreePath's object lookup would not match. The parent of the
    // deepest new node is expanded so the whole chain shows, and then the object-state node is
    // selected.
    TreePath tp = ((TreeModelAdapter) tree.getModel()).getFilterPath((fsmcif != null) ? (Filter) fsmcif : sf);
    if (tp != null) {
        tree.expandPath(tp.getParentPath());
    }
    tp = ((TreeModelAdapter) tree.getModel()).getFilterPath(osf);
    if (tp != null) {
        tree.setSelectionPath(tp);
    }
}
/**
 * Chooses by the selected node's user object. A constraint is removed from its owning filter. An
 * OR node's list has all its or-filters removed. A single non-root or-filter is removed from the
 * filter two levels up. The root filter matches none of these branches, so it cannot be removed.
 */
private void doRemoveQuery() {
    TreePath selected = tree.getSelectionPath();
    Object node = tree.getLastSelectedPathComponent();
    Object target = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : null;
    if ((target instanceof FilterSearchConstraint) && (selected != null)) {
        // getParentPath is non-null here because the root always holds a Filter, so any constraint
        // or List node has a parent.
        Object parentNode = selected.getParentPath().getLastPathComponent();
        Object parent = (parentNode instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) parentNode).getUserObject() : null;
        if (parent instanceof Filter) {
            ((Filter) parent).removeSearchBy((FilterSearchConstraint) target);
        } else if (parent instanceof FilterSearchConstraint) {
            ((FilterSearchConstraint) parent).getSubFilter().getFilter().removeSearchBy((FilterSearchConstraint) target);
        }
        // The parent is found in whatever model the tree holds after the removal, so the owner is
        // still found by identity if the removal rebuilt the tree through propertyChange.
        selected = ((TreeModelAdapter) tree.getModel()).getTreePath(parent);
        if (selected != null) {
            tree.setSelectionPath(selected);
            tree.expandPath(selected);
        }
    } else if ((target instanceof java.util.List) && (selected != null)) {
        // "OR" node: remove all or-filters of the owning filter
        Object parentNode = selected.getParentPath().getLastPathComponent();
        Object parent = (parentNode instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) parentNode).getUserObject() : null;
        if (parent instanceof Filter) {
            Filter f = (Filter) parent;
            for (ListIterator e = f.getOrFilters().listIterator(); e.hasNext(); ){
                f.removeOr((Filter) e.next());
            }
        } else if (parent instanceof FilterSearchConstraint) {
            Filter f = ((FilterSearchConstraint) parent).getSubFilter().getFilter();
            for (ListIterator e = f.getOrFilters().listIterator(); e.hasNext(); ){
                f.removeOr((Filter) e.next());
            }
        }
        // After the or-filters are gone, the owner is selected and expanded in place of the
        // vanished OR node.
        selected = ((TreeModelAdapter) tree.getModel()).getTreePath(parent);
        if (selected != null) {
            tree.setSelectionPath(selected);
            tree.expandPath(selected);
        }
    } else if ((target instanceof Filter) && (target != m_object.getFilter()) && (selected != null)) {
        // Single or-filter: its owner sits two levels up, above the "OR" node
        Object parentNode = selected.getParentPath().getParentPath().getLastPathComponent();
        Object parent = (parentNode instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) parentNode).getUserObject() : null;
        if (parent instanceof Filter) {
            ((Filter) parent).removeOr((Filter) target);
        } else if (parent instanceof FilterSearchConstraint) {
            ((FilterSearchConstraint) parent).getSubFilter().getFilter().removeOr((Filter) target);
        }
        selected = ((TreeModelAdapter) tree.getModel()).getTreePath(parent);
        if (selected != null) {
            // Prefer selecting the remaining "OR" node, if any
            parentNode = selected.getLastPathComponent();
            if (parentNode instanceof DefaultMutableTreeNode) {
                // children() sees built nodes, because getTreePath's search already called
                // getChildCount on every node it visited, which forces the lazy build.
                for (Enumeration e = ((DefaultMutableTreeNode) parentNode).children(); e.hasMoreElements(); ){
                    DefaultMutableTreeNode tn = (DefaultMutableTreeNode) e.nextElement();
                    if (tn.getUserObject() instanceof java.util.List) {
                        selected = ((TreeModelAdapter) tree.getModel()).getTreePath(tn.getUserObject());
                        break;
                    }
                }
            }
            // If the owner has no OR child left, the owner's own path stays selected.
            tree.setSelectionPath(selected);
            tree.expandPath(selected);
        }
    }
}
/**
 * The button handler calls this only when a filter is loaded. The result type decides what is
 * shown: a Number is a row count, a List is a set of objects and an Object[] is array data. A
 * cancelled dialog yields null and shows nothing.
 */
private void doTest() {
    DlgTestFilter dlg = new DlgTestFilter(this, m_object.getFilter());
    Object result = dlg.showDialog() ? dlg.getResult() : null;
    dlg.dispose();
    if (result instanceof Number) {
        JOptionPane.showMessageDialog(this,
                                      new StringBuilder("Total ").append(((Number) result).longValue()).append(" row(s) found.").toString(),
                                      "Test getCount()",
                                      JOptionPane.INFORMATION_MESSAGE);
    } else if (result instanceof java.util.List) {
        List components = new Vector();
        java.util.List list = (java.util.List) result;
        components.add(new JLabel(new StringBuilder("Total ").append(list.size()).append(" row(s) found.").toString()));
        if (list.size() > 0) {
            FilterResultView view = new FilterResultView();
            // The result view is typed by the first element's class, so an empty list shows only
            // the count label.
            view.init(list.get(0).getClass(), list);
            components.add(view);
        }
        JOptionPane.showMessageDialog(this, Utility.toArray(components), "Test exec()", JOptionPane.INFORMATION_MESSAGE);
    } else if (result instanceof Object[]) {
        List components = new Vector();
        // Array result: [0] rows, [1] column names
        String[][] rows = (String[][]) ((Object[]) result)[0];
        String[] columns = (String[]) ((Object[]) result)[1];
        components.add(new JLabel(new StringBuilder("Total ").append(rows.length).append(" row(s) found.").toString()));
        if (rows.length > 0) {
            JTable table = new JTable(rows, columns);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setRowHeight(22);
            UIUtilities.resizeColumnsToFit(table, 4);
            components.add(new JScrollPane(table));
        }
        JOptionPane.showMessageDialog(this, Utility.toArray(components), "Test getArrayData()", JOptionPane.INFORMATION_MESSAGE);
    }
}
private void doClose() {
    // The panel only notifies listeners with the current object and event code 16; it never closes
    // itself.
    invoke(new EditEvent(getObject(), 16));
}
/**
 * With no selection, node is null, so the control gets the root filter and is not marked as a
 * sub-filter. Any non-root node marks it as a sub-filter.
 */
public void valueChanged(TreeSelectionEvent e) {
    Object node = tree.getLastSelectedPathComponent();
    filterControl.setObject(getFilter());
    filterControl.setSubFilter((node instanceof DefaultMutableTreeNode) ? !((DefaultMutableTreeNode) node).isRoot() : false);
}
/**
 * Maps a number to the name of a public field on the class, or on the object's class, whose Number
 * value matches it. Fields are read statically with get(null), and the first match in the array
 * wins. Values are narrowed with shortValue before comparing, so an int constant of 65539 would
 * match attribute 3. If nothing matches, or the scan throws, the number itself is returned as
 * text; any exception ends the whole scan.
 */
private String getEnumText(Object target, short attribute) {
    // Looks up the name of the public constant whose value equals the attribute
    if (target != null) {
        Class type = (target instanceof java.lang.Class) ? (Class) target : target.getClass();
        try {
            Field[] fields = type.getFields();
            for (int i = 0; i < fields.length; i++) {
                Object value = fields[i].get(null);
                if ((value instanceof Number) && (((Number) value).shortValue() == attribute)) {
                   return fields[i].getName();
                }
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, this, new StringBuilder("getEnumText(").append(type.getName()).append(", ").append(attribute).append(")").toString());
        }
    }
    return Short.toString(attribute);
}
/**
 * Runs the query through the resolved filter's server and keeps the first column of each row, so
 * every row must be a String[]. On failure, including when no filter resolves, the error is logged
 * and the rows gathered so far are returned. The result is sorted.
 */
private String[] getColumnValues(String sql) {
    List result = new Vector();
    try {
        Vector v = getFilter().getServer().getUtilityManager().getArrayDataFromActive(sql, 0);
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                result.add(((String[]) v.get(i))[0]);
            }
        }
    } catch (Exception x) {
        EventLog.logException(x, this, new StringBuilder("getColumnValues(").append(sql).append(")").toString());
    }
    return (String[]) Utility.sort(Utility.toArray(String.class, result));
}
private String[] getAvailableFSMRelationshipNames(short type) {
    // The join on fsm_config_key limits relationship names to FSM configurations for the given
    // object type.
    String sql = new StringBuilder("select distinct fsm_relationship_name from FSM_CONFIG_ITEM").append(" join FSM_CONFIG on FSM_CONFIG_ITEM.fsm_config_key=FSM_CONFIG.fsm_config_key where FSM_CONFIG.object_type=").append(type).toString();
    String[] result = getColumnValues(sql);
    // Leading empty entry allows choosing no relationship
    return (String[]) Utility.add(new String[1], result);
}
private String[] getAvailableStates() {
    // Lists every state name regardless of relationship; it fills the value combo before any
    // relationship is chosen.
    String sql = "select distinct state_name from STATE";
    return getColumnValues(sql);
}

private String[] getAvailableStatesByRelationshipName(String relationshipName) {
    // Single quotes are doubled so a name stays inside the SQL string literal, for example it's
    // becomes it''s.
    String escapedName = (relationshipName != null) ? relationshipName.replace("'", "''") : null;
    String sql = new StringBuilder("select distinct state_name from STATE join FSM_CONFIG_ITEM on FSM_CONFIG_ITEM.fsm_key=STATE.fsm_key where fsm_relationship_name='").append(escapedName).append("'").toString();
    return getColumnValues(sql);
}
/**
 * These fields are initialised before the constructor body runs, so initForm can wire them.
 */
JToolBar toolBar = new JToolBar();
JButton tbAddQuery = new ToolBarButton(NamedFilter.class);
JButton tbAddOrQuery = new ToolBarButton("images/btnAddOrQuery.gif");
JButton tbAddQueryCurrentState = new ToolBarButton(FSMConfiguration.class);
JButton tbRemoveQuery = new ToolBarButton("images/btnDelete.gif");
JButton tbTest = new ToolBarButton("images/btnView.gif");
JButton tbClose = new ToolBarButton("images/btnClose.gif");
FilterControl filterControl = new FilterControl();
JTree tree = new JTree();
/**
 * Receives a fresh TableModelAdapter on each setObject; its layout setup lives in initForm.
 */
JTable table = new JTable();
/**
 * Wires each button to its action, lays out the toolbar and sets up the tree so its selection
 * drives filterControl. The tree sits in the top half of a vertical split, with the control below
 * it.
 */
private void initForm() {
    tbAddQuery.setToolTipText(new StringBuilder(String.valueOf(UIConstants.addButtonText)).append(" Query").toString());
    tbAddQuery.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doAddQuery();
        }
    });
    tbAddOrQuery.setToolTipText(new StringBuilder(String.valueOf(UIConstants.addButtonText)).append(" Or Query").toString());
    tbAddOrQuery.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doAddOrQuery();
        }
    });
    tbAddQueryCurrentState.setToolTipText(new StringBuilder(String.valueOf(UIConstants.addButtonText)).append(" Query for Current State").toString());
    tbAddQueryCurrentState.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doAddQueryCurrentState();
        }
    });
    tbRemoveQuery.setToolTipText(new StringBuilder(String.valueOf(UIConstants.removeButtonText)).append(" Query").toString());
    tbRemoveQuery.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doRemoveQuery();
        }
    });
    tbTest.setToolTipText("Test");
    tbTest.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The null check repeats the disabled state so doTest never runs without a filter.
            if (m_object != null) {
                doTest();
            }
        }
    });
    tbClose.setToolTipText("Close");
    tbClose.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doClose();
        }
    });

    toolBar.setFloatable(false);
    toolBar.add(tbAddQuery);
    toolBar.add(tbAddOrQuery);
    toolBar.add(tbAddQueryCurrentState);
    toolBar.addSeparator();
    toolBar.add(tbRemoveQuery);
    toolBar.addSeparator();
    toolBar.addSeparator();
    toolBar.add(tbTest);
    toolBar.addSeparator();
    toolBar.add(tbClose);
    tree.setCellRenderer(new TreeCellRenderer());
    // Single selection matters because getFilter, valueChanged and doRemoveQuery read only the
    // last selected path component.
    tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    tree.addTreeSelectionListener(this);
    // A JTree shows no per-node tooltips unless it is registered with ToolTipManager; the renderer
    // sets the tooltip text.
    ToolTipManager.sharedInstance().registerComponent(tree);
    table.setRowHeight(22);
    table.setColumnSelectionAllowed(false);
    // This Swing client property stops cell editing when focus leaves the table.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    filterControl.setPreferredSize(new Dimension(0, 0));
    JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), filterControl);
    vSplitPane.setDividerLocation(0.382);
    // A resize weight of 0.382 gives the tree 38.2% of any extra height when the split pane grows.
    vSplitPane.setResizeWeight(0.382);
    vSplitPane.setOneTouchExpandable(true);
    setLayout(new BorderLayout());
    add(toolBar, BorderLayout.NORTH);
    add(vSplitPane, BorderLayout.CENTER);
}
/**
 * Sets each node's tooltip from its description and picks its icon. OR nodes, which resolve to no
 * filter, get the folder icon. The root and constraint nodes get the filter icon. Or-filter nodes
 * get the add-or image from the class's resources. The early icon choice is always overwritten by
 * the branch below it.
 */
class TreeCellRenderer extends DefaultTreeCellRenderer {
    public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        java.awt.Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof TreeNodeAdapter) {
            setToolTipText(((TreeNodeAdapter) value).getDescription());
            Object o = ((TreeNodeAdapter) value).getUserObject();
            javax.swing.Icon icon = null;
            icon = ((TreeNodeAdapter) value).getFilter() != null
                   ? IconFactory.getDefaultImage(NamedFilter.class)
                   : IconFactory.getFolderImage(NamedFilter.class);
            if (((TreeNodeAdapter) value).getFilter() != null) {
                // Or-filters get their own icon; root and sub-filters get the filter icon
                if ((o instanceof FilterSearchConstraint) || (o == FilterEditor.this.m_object.getFilter())) {
                    icon = IconFactory.getDefaultImage(NamedFilter.class);
                } else {
                    icon = new ImageIcon(FilterEditor.class.getResource("images/btnAddOrQuery.gif"));
                }
            } else {
                icon = IconFactory.getFolderImage(NamedFilter.class);
            }
            if (icon != null) {
                setIcon(icon);
            }
        }
        return result;
    }
}
/**
 * Finds nodes in two ways: by user-object identity and by the filter a node resolves to. Both
 * searches are depth first and try children from last to first, so when an object appears twice
 * the later occurrence wins. Searching calls getChildCount, which builds every lazily built node
 * it visits.
 */
class TreeModelAdapter extends DefaultTreeModel {
    TreeModelAdapter(TreeNodeAdapter root) {
        super(root);
    }
    /**
     * Example: if root R holds constraint C with sub-filter S, this finds C's node for C but
     * nothing for S, because no node's user object is S.
     */
    Object find(Object parent, Object target) {
        if ((parent instanceof DefaultMutableTreeNode) && (((DefaultMutableTreeNode) parent).getUserObject() == target)) {
            return parent;
        }
        for (int i = this.getChildCount(parent) - 1; i >= 0; i--) {
            Object object = find(getChild(parent, i), target);
            if (object != null) {
                return object;
            }
        }
        return null;
    }
    /**
     * target is declared as Object, so this overload resolves to the identity search even when a
     * Filter is passed.
     */
    TreePath getTreePath(Object object) {
        TreeNode target = (TreeNode) find(getRoot(), object);
        return (target != null) ? new TreePath(getPathToRoot(target)) : null;
    }
    /**
     * Matches the filter a node resolves to, so constraint nodes are found through their
     * sub-filter and OR nodes, which resolve to null, never match a non-null target.
     */
    TreeNode find(Object parent, Filter target) {
        if ((parent instanceof TreeNodeAdapter) && (((TreeNodeAdapter) parent).getFilter() == target)) {
            return (TreeNode) parent;
        }
        for (int i = this.getChildCount(parent) - 1; i >= 0; i--) {
            TreeNode object = find(getChild(parent, i), target);
            if (object != null) {
                return object;
            }
        }
        return null;
    }
    TreePath getFilterPath(Filter target) {
        TreeNode node = find(getRoot(), target);
        return (node != null) ? new TreePath(getPathToRoot(node)) : null;
    }
}
/**
 * Wraps a Filter (the root or an or-filter), a FilterSearchConstraint (shown as its sub-filter) or
 * the List of or-filters (the OR node). Only constraints that carry a sub-filter become children,
 * so constraints without one do not appear in the tree.
 */
class TreeNodeAdapter extends DefaultMutableTreeNode {
    TreeNodeAdapter(Object object) {
        super(object);
    }
    // Builds the child nodes lazily on first access
    private void init(Object object) {
        // Children are built once and never refreshed, so any change to the filter needs a new
        // model from setObject.
        if (children == null) {
            java.util.List objects = new Vector();
            object = (object instanceof FilterSearchConstraint) ? ((FilterSearchConstraint) object).getSubFilter().getFilter() : object;
            if (object instanceof Filter) {
                Filter f = (Filter) object;
                java.util.List ors = f.getOrFilters();
                // getConstraintsWithSubFilter returns a new Vector, so appending the or-filter
                // list alters only the node's own list. The OR node appears after the constraints
                // and only when or-filters exist.
                objects = getConstraintsWithSubFilter(f);
                if (!ors.isEmpty()) {
                    objects.add(ors);
                }
            } else if (object instanceof java.util.List) {
                // An OR node's children are the or-filters themselves, each of which becomes a
                // Filter node.
                objects = (java.util.List) object;
            }
            children = new Vector(objects.size());
            for (ListIterator e = objects.listIterator(); e.hasNext(); ) {
                TreeNodeAdapter child = new TreeNodeAdapter(e.next());
                // The parent link is set directly; getDescription and getPathToRoot depend on it.
                child.setParent(this);
                children.addElement(child);
            }
        }
    }
    private List getConstraintsWithSubFilter(Filter target) {
        List result = new Vector();
        for (ListIterator e = target.getSearchBy().listIterator(); e.hasNext(); ) {
            FilterSearchConstraint o = (FilterSearchConstraint) e.next();
            if (o.getSubFilter() != null) {
                result.add(o);
            }
        }
        return result;
    }
    /**
     * Both overrides force the lazy build; DefaultMutableTreeNode's isLeaf and the model's child
     * queries go through them.
     */
    public int getChildCount() {
        if (children == null) {
            init(getUserObject());
        }
        return super.getChildCount();
    }
    public TreeNode getChildAt(int index) {
        if (children == null) {
            init(getUserObject());
        }
        return super.getChildAt(index);
    }
    /**
     * Produces the owning filter's class name, a dot, and the column identifier or, when there is
     * none, the name of the owning filter's constant that matches the attribute. Then come the
     * name of the comparison operator constant and the same class-and-column form for the
     * sub-filter. The parent cast holds because only constraint nodes call this, and they always
     * have a parent.
     */
    private String getDescription(FilterSearchConstraint fsc) {
        StringBuffer result = new StringBuffer();
        short attribute = fsc.getAttribute();
        String column = fsc.getAttributeIdentifier();
        Object parent = ((TreeNodeAdapter) FilterEditor.TreeNodeAdapter.this.getParent()).getUserObject();
        parent = (parent instanceof FilterSearchConstraint) ? ((FilterSearchConstraint) parent).getSubFilter().getFilter() : parent;
        if (parent instanceof Filter) {
            result.append(Utility.stripClassName(parent.getClass().getName()));
            result.append('.');
            result.append(column != null ? column : FilterEditor.this.getEnumText(parent, attribute));
        }
        result.append(' ');
        result.append(FilterEditor.this.getEnumText(IFilterComparisonOperators.class, fsc.getRelation()));
        result.append(' ');
        SubFilter sf = fsc.getSubFilter();
        attribute = sf.getAttribute();
        column = sf.getAttributeIdentifier();
        Filter f = sf.getFilter();
        result.append(Utility.stripClassName(f.getClass().getName()));
        result.append('.');
        result.append(column != null ? column : FilterEditor.this.getEnumText(f, attribute));
        return result.toString();
    }
    /**
     * OR nodes return null, which leaves them without a tooltip.
     */
    protected String getDescription() {
        Object o = getUserObject();
        if (o instanceof FilterSearchConstraint) {
            return getDescription((FilterSearchConstraint) o);
        } else if (o instanceof java.util.List) {
            return null;
        } else {
            return Utility.stripClassName(o.getClass().getName());
        }
    }
    /**
     * Returns null only for OR list nodes; the renderer and getFilterPath rely on that.
     */
    protected Filter getFilter() {
        Object o = getUserObject();
        if (o instanceof FilterSearchConstraint) {
            return ((FilterSearchConstraint) o).getSubFilter().getFilter();
        } else {
            return (o instanceof Filter) ? (Filter) o : null;
        }
    }

    /**
     * DefaultTreeCellRenderer uses this text as the node label. A filter's object identifier, when
     * present, is appended in brackets after the stripped class name.
     */
    public String toString() {
        Object o = getUserObject();
        if (o instanceof java.util.List) {
            return "OR";
        } else {
            String suffix = "";
            o = (o instanceof FilterSearchConstraint) ? ((FilterSearchConstraint) o).getSubFilter().getFilter() : o;
            if ((o instanceof Filter) && (((Filter) o).getObjectIdentifier() != null)) {
                suffix = new StringBuilder(" [").append(((Filter) o).getObjectIdentifier()).append("]").toString();
            }
            return new StringBuilder(String.valueOf(Utility.stripClassName(o.getClass().getName()))).append(suffix).toString();
        }
    }
}
/**
 * Presents the filter's parameters, one row per element of getParameters(), which is read on each
 * call. All cells are editable. setValueAt casts to String, so the cell editor must supply
 * strings.
 */
class TableModelAdapter extends AbstractTableModel implements javax.swing.table.TableModel {
    String[] columns = {
        "Parameter", "Default Value"
    };
    Filter filter;
    public TableModelAdapter(Filter filter) {
        this.filter = filter;
    }
    /**
     * The range check goes through getRowCount, so a null filter or an out-of-range row yields
     * null instead of an exception.
     */
    protected FilterParameter getObject(int rowIndex) {
        return ((rowIndex >= 0) && (rowIndex < getRowCount()))
               ? (FilterParameter) filter.getParameters().get(rowIndex)
               : null;
    }
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }
    public Object getValueAt(int rowIndex, int columnIndex) {
        FilterParameter o = getObject(rowIndex);
        if (o != null) {
            if (columnIndex == 0) {
                return o.getName();
            } else if (columnIndex == 1) {
                return o.getDefaultValue();
            }
        }
        // Column indices outside 0 and 1 return the parameter object itself; out-of-range rows
        // return null.
        return o;
    }
    public int getColumnCount() {
        return columns.length;
    }
    public String getColumnName(int columnIndex) {
        return columns[columnIndex];
    }
    public int getRowCount() {
        return (filter != null) ? filter.getParameters().size() : 0;
    }
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        FilterParameter o = getObject(rowIndex);
        if (o != null) {
            if (columnIndex == 0) {
                o.setName((String) aValue);
            } else if (columnIndex == 1) {
                o.setDefaultValue((String) aValue);
            }
        }
    }
}

/**
 * As an inner class it queries the database in its field initialisers, through the editor's
 * current selection, before its constructor runs. getFilter must therefore resolve to a filter
 * when it is created.
 */
class CurrentStatePanel extends JPanel implements java.awt.event.ItemListener{
    String values[] = FilterEditor.this.getAvailableStates();

    /**
     * The relationship list is limited to the selected filter's object type and starts with an
     * empty entry.
     */
    JComboBox cbFSMRelationshipName = new JComboBox(FilterEditor.this.getAvailableFSMRelationshipNames(FilterEditor.this.getFilter().getObjectType()));
    JComboBox cbValue = new JComboBox(values);

CurrentStatePanel() {
    super();
    initForm();
}
public Object[] getResult() {
  // The order [relationship name, state name] matches what doAddQueryCurrentState reads from
  // indices 0 and 1.
  return new Object[] {
    cbFSMRelationshipName.getSelectedItem(),
    cbValue.getSelectedItem(),
  };
}
private void initForm(){
    cbFSMRelationshipName.setEditable(true);
    cbFSMRelationshipName.addItemListener(this);
    cbValue.setEditable(true);
    // A two-by-two grid with 8 pixels between columns and 11 between rows puts each label beside
    // its combo box.
    setLayout(new GridLayout(2, 2, 8, 11));
    add(new JLabel("FSM Relationship Name:"));
    add(cbFSMRelationshipName);
    add(new JLabel("Value:"));
    add(cbValue);
}
// Reloads the state list for the chosen relationship name
public void itemStateChanged(java.awt.event.ItemEvent e) {
    // Only SELECTED events act, because a combo box also fires DESELECTED for the item it
    // replaces. Refilling cbValue fires events on that combo, not on this listener's source.
    if(e.getStateChange() == ItemEvent.SELECTED){
        String relationShipName = (String)cbFSMRelationshipName.getSelectedItem();
        values = FilterEditor.this.getAvailableStatesByRelationshipName(relationShipName);
        cbValue.removeAllItems();
        for(int i = 0; (values != null) && (i < values.length); i++){
            cbValue.addItem(values[i]);
        }
        cbValue.repaint();
    }
}
}
}
