/*
 * Shows an activity set's variables in a tree table, with the set as the root node, one child per
 * variable, and Name, Type and Description columns. A toolbar lets the user add a variable through
 * a type-picker dialog or delete the selected one. setObject builds a fresh table each time and
 * moves this panel's client-object and status listeners from the old object to the new one.
 * Change, save and refresh events rebuild by re-setting the same object, and a delete clears the
 * panel. Row selection sends SelectEvents to registered listeners; for an EditFrame listener it
 * also narrows the "tag" property editor to tag definitions matching the variable's type.
 */
package com.lorvetro.compatibility.buildtime;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetVariable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTagDefinition;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.property.editor.ASVariableLDTagEditor;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Editor panel listing the variables of an activity set.
 */
class ActivitySetVariableControl
    extends JPanel
    implements IEditor, ISelectEvent, ClientObjectListener, KeyedStatusListener {

    /**
     * Read at class load; the static block further down iterates it, which works because static
     * initializers run in textual order.
     */
    static final short[] validVariableObjectTypes = DataObjectUtility.getValidActivitySetVariableObjectTypes();

    /**
     * Map of friendly names -> Classes.
     */
    static Hashtable map = new Hashtable();

    /**
     * Only ActivitySet or null can be stored; setObject casts, so any other type throws
     * ClassCastException there.
     */
    private ActivitySet m_object = null;

    /**
     * Holds only ISelectEventListener entries, registered and looked up by that class key.
     */
    private EventListenerList m_listeners = new EventListenerList();

    /**
     * ActivitySetVariableControl constructor.
     */
    ActivitySetVariableControl() {
        // Only the toolbar and an empty scroll pane exist until setObject puts a table into the
        // pane.
        initForm();
    }

    /**
     * This method is used part of the ClientObjectListener interface.  Whenever a property
     * of an object changes, this method is called.
     *
     * @param e The event that contains the change.
     */
    public void dispatch(ClientObjectEvent e) {
        // Rebuilds the whole table from the current object rather than patching one row; setObject
        // detaches and reattaches the listeners along the way.
        setObject(getObject());
    }

    /**
     * Receives saves for the Activity.  This method is used to update
     * the screen once the save has happened.
     *
     * @param e The event that contains the save information.
     */
    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject());
    }

    /**
     * Receives refreshes for the Activity.  This method is used to update
     * the screen once the refresh has happened.
     *
     * @param e The event that contains the refresh information.
     */
    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }

    /**
     * Receives deletes for the Activity.  This method clears the screen
     * once the delete has happened.
     *
     * @param e The event that contains the delete information.
     */
    public void objectDeleted(KeyedStatusEvent e) {
        // With a null object the new root node has no children, so the table shows no variables.
        setObject(null);
    }

    public void addEventListener(ISelectEventListener listener) {
        // Listeners added here receive every SelectEvent fired by invoke.
        m_listeners.add(ISelectEventListener.class, listener);
    }

    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    /**
     * Walks the array from last to first, so the most recently added listener is notified first.
     */
    private void invoke(SelectEvent e) {
        EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);

        for (int i = listeners.length-1; i >=0; i--) {
            ((ISelectEventListener)listeners[i]).onSelectEvent(e);
            // The tag editor is adjusted after the frame has handled the event, so it works on
            // whatever property pane the frame is showing by then.
            if (listeners[i] instanceof EditFrame) {
                setupVariablePropertyEditor((EditFrame)listeners[i], e.getSource());
            }
        }
    }

    /**
     * The activity set associated with this editor, can be null.
     *
     * @return the ActivitySet
     */
    public Object getObject() {
        return m_object;
    }

    /**
     * The activity set associated with this editor, can be null.
     *
     * @param object the ActivitySet
     */
    public void setObject(Object object) {
        // Unsubscribes from the previous object first; otherwise it would keep calling back into
        // this panel after being replaced.
        if(m_object instanceof Keyed) {
            ((Keyed)m_object).removeClientObjectListener(this);
            ((Keyed)m_object).removeKeyedStatusListener(this);
        }

        // A null argument is allowed and leaves an empty tree.
        m_object = (ActivitySet)object;

        // Each call discards the previous table and its selection; the listener below is attached
        // to the new table only.
        treeTable = new VariableTreeTable(new VariableTreeTableModelAdapter(new TreeNodeAdapter(m_object)));
        treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Ignores intermediate events while a selection is still being dragged, so one
                // change fires one SelectEvent.
                if (!e.getValueIsAdjusting()) {
                    // getSelectedRow returns -1 when the selection has been cleared; rowSelected
                    // handles that case.
                    rowSelected(treeTable.getSelectedRow());
                }
            }
        });

        // Swaps the new table into the existing scroll pane in place of the old view.
        pane.setViewportView(treeTable);

        // Subscribes to the new object so later changes, saves, refreshes and deletes drive the
        // rebuilds above.
        if(m_object instanceof Keyed)
        {
            ((Keyed)m_object).addKeyedStatusListener(this);
            ((Keyed)m_object).addClientObjectListener(this);
        }
    }

    /**
     * Called by the new toolbar button.
     */
    private void doNew() {
        // Also guards treeTable, which is still null if setObject has never run.
        if (m_object == null) {
            return;
        }

        Class type = null;

        VariableType variableType = new VariableType();
        // The picker panel is the dialog message; with null options the pane shows its default OK
        // button, and closing the dialog returns CLOSED_OPTION rather than OK_OPTION.
        int rc = JOptionPane.showOptionDialog(this, new Object[] { variableType }, "New Variable", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

        // getSelected can itself return null, for example when the "Other" field is blank or names
        // an unknown class, and then nothing is added.
        type = (rc == JOptionPane.OK_OPTION) ? variableType.getSelected() : null;
        if (type != null) {
            m_object.addVariable(type);

            // With the set in row 0 and its variables below it, the count after adding equals the
            // row of the last variable; for example, three variables give row 3.
            int index = m_object.getVariables().size();

            // The bounds check skips selecting when the table has fewer rows, such as when the
            // root is collapsed; a selection does fire rowSelected and so a SelectEvent.
            if ((index >= 0) && (index < treeTable.getModel().getRowCount())) {
                treeTable.getSelectionModel().setSelectionInterval(index, index);
            }
        }
    }

    /**
     * Called by the delete toolbar button.
     */
    private void doDelete() {
        if (m_object == null) {
            return;
        }

        Object target = getSelected();
        // Only variable rows can be deleted; selecting the root row yields the ActivitySet, which
        // falls through here untouched.
        if (target instanceof ActivitySetVariable) {
            m_object.remove((ActivitySetVariable)target);

            // Reselects the set itself so listeners stop showing the variable that was just
            // removed.
            invoke(new SelectEvent(m_object));
        }
    }

    /**
     * Return the selected object or null.
     */
    private Object getSelected() {
        int row = treeTable.getSelectedRow();

        // Column -1 asks for the row's wrapped object, since
        // VariableTreeTableModelAdapter.getValueAt returns the user object for any column at or
        // below 0.
        return (row != -1) ? treeTable.getModel().getValueAt(row, -1) : null;
    }

    /**
     * Fires a select event for the row's object, or for the activity set
     * when no row is selected.
     */
    private void rowSelected(int row) {
        // A cleared selection falls back to the set, so listeners still have something to show;
        // with no set, nothing fires.
        if (row != -1) {
            Object o = treeTable.getModel().getValueAt(row, -1);

            invoke(new SelectEvent(o));
        } else if (m_object != null) {
            invoke(new SelectEvent(m_object));
        }
    }

    /**
     * Toolbar buttons whose actions are wired in initForm.
     */
    JToolBar toolBar = new JToolBar();
    JButton tbNew = new ToolBarButton("New Variable", "images/new.gif");
    JButton tbDelete = new ToolBarButton("Delete Variable", "images/delete.gif");

    // This is the thing that will serve the tree.
    VariableTreeTable treeTable = null;

    /**
     * Stays in the layout for the panel's lifetime; only its viewport contents change in
     * setObject.
     */
    JScrollPane pane = new JScrollPane();

    static {
        // Runs once per class load; a type that fails to resolve is logged and left out, so the
        // map holds only resolved types, and a repeated display name keeps the last class put.
        Class c = null;

        for (int i = 0; i < validVariableObjectTypes.length; i++) {
            try {
                c = com.lorvetro.compatibility.client.ClassUtility.toClass(validVariableObjectTypes[i]);

                map.put(com.lorvetro.compatibility.client.ClassUtility.getDisplayName(c), c);
            } catch (Exception x) {
                EventLog.dispatchException(x, ActivitySetVariableControl.class, "static(" + Utility.getEnum(IObjectTypes.class, validVariableObjectTypes[i]) + ")");
            }
        }
    }

    /**
     * Sets up the controls displayed on the form and wires them together.
     */
    private void initForm() {
        // The toolbar actions only delegate, so doNew and doDelete carry the null checks.
        tbNew.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNew(); } });
        tbDelete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doDelete(); } });

        // Fixed toolbar, so it stays in the NORTH slot of the BorderLayout.
        toolBar.setFloatable(false);
        toolBar.add(tbNew);
        toolBar.add(tbDelete);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(pane, BorderLayout.CENTER);
    }

    /**
     * Keeps its own reference to the model so TreeNodeAdapter.propertyChange can reach the adapter
     * through getTreeTableModel.
     */
    class VariableTreeTable extends JTreeTable {
        TreeTableModel model;

        VariableTreeTable(TreeTableModel model) {
            super(model);

            this.model = model;

            // Table and tree both use 22-pixel rows so the tree column lines up with the other
            // cells.
            setIntercellSpacing(new Dimension(1, 1));
            setShowGrid(true);
            setRowHeight(22);

            // The null check skips tree styling if the base class supplies no tree.
            JTree tree = getTree();
            if (tree != null) {
                tree.setRowHeight(22);
                tree.setCellRenderer(new TreeCellRenderer());
            }
        }

        public TreeTableModel getTreeTableModel() {
            return model;
        }
    }

    /**
     * Treats only TreeNodeAdapter nodes as having children; any other node reports none.
     */
    class VariableTreeTableModelAdapter extends AbstractTreeTableModel {
        // Names of the columns.
        String[] columns = { "Name", "Type", "Description" };

        VariableTreeTableModelAdapter(Object root) {
            super(root);
        }

        // TreeModel Interface
        public Object getChild(Object parent, int index) {
            return ((parent instanceof TreeNodeAdapter) ? (Object)((TreeNodeAdapter)parent).getChildAt(index) : null);
        }
        public int getChildCount(Object parent) {
            return ((parent instanceof TreeNodeAdapter) ? ((TreeNodeAdapter)parent).getChildCount() : 0);
        }

        // TreeTableModel Interface
        public Class getColumnClass(int columnIndex) {
            // Marks column 0 as the tree column and renders the other two as strings.
            return ((columnIndex == 0) ? TreeTableModel.class : String.class);
        }
        public int getColumnCount() {
            return columns.length;
        }
        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }
        /**
         * For column 0 or below it returns the wrapped object itself, which both the tree column
         * and the row lookups with column -1 rely on.
         */
        public Object getValueAt(Object node, int columnIndex) {
            Object o = (node instanceof TreeNodeAdapter) ? ((TreeNodeAdapter)node).getUserObject() : null;

            if (columnIndex <= 0) {
                return o;
            }

            if (o instanceof ActivitySetVariable) {
                switch (columnIndex) {
                    case 1:
                        // Return the variable type as a string.
                        String name = ((ActivitySetVariable)o).getDataTypeClassName();

                        // A null class name stays null, leaving the Type cell empty.
                        name = (name != null) ? Utility.stripClassName(name) : null;
                        return name;
                    case 2:
                        // Return the description
                        return ((ActivitySetVariable)o).getDescription();
                    default:
                        break;
                }
            }

            // The root row, which wraps the ActivitySet, gets empty Type and Description cells.
            return null;
        }

        /**
         * Uses the target's parent; for the root that parent is null, so the second overload fires
         * nothing.
         */
        void nodeChanged(Object source, DefaultMutableTreeNode target) { nodeChanged(source, (DefaultMutableTreeNode)target.getParent(), new DefaultMutableTreeNode[] { target }); }
        void nodeChanged(Object source, DefaultMutableTreeNode parent, DefaultMutableTreeNode[] children) {
            // A null children array gives empty index and child arrays.
            int[] indexes = new int[((children != null) ? children.length : 0)];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = getIndexOfChild(parent, children[i]);
            }

            if (parent != null) {
                // The event carries the path from the root to the parent together with each
                // changed child's index under it.
                super.fireTreeNodesChanged(source, parent.getPath(), indexes, children);
            }
        }
    }

    /**
     * Tree node wrapping an activity set or one of its variables.
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode implements PropertyChangeListener {
        /**
         * Goes through the overridden setUserObject so the property listener is attached from
         * construction.
         */
        TreeNodeAdapter(Object object) {
            setUserObject(object);
        }

        // Override the setUserObject to nuke the listener and install a type specific listener.
        public void setUserObject(Object userObject) {
            // Moves the property listener from the old wrapped object to the new one, so a node
            // listens only to what it currently wraps.
            Object o = getUserObject();
            if (o instanceof AbstractClient) {
                ((AbstractClient)o).removePropertyChangeListener(this);
            }

            super.setUserObject(userObject);

            o = getUserObject();
            if (o instanceof AbstractClient) {
                ((AbstractClient)o).addPropertyChangeListener(this);
            }
        }

        // PropertyChangeListener interface implementation
        public void propertyChange(PropertyChangeEvent e) {
            // Only name changes repaint the row here; other property changes rely on the
            // ClientObjectListener rebuild instead.
            if ("name".equals(e.getPropertyName())) {
                // Tell the model that my name has changed.
                VariableTreeTableModelAdapter model = (VariableTreeTableModelAdapter)treeTable.getTreeTableModel();
                if (model != null) {
                    model.nodeChanged(e.getSource(), this);
                }
            }
        }

        // Lazily builds the child nodes from the activity set's variables.
        private void init(Object object) {
            // The children vector is built only once per node, so variables added later appear
            // only after setObject rebuilds the tree.
            if (children == null) {
                List objects = new Vector();
                // Variable nodes get an empty vector, which makes them leaves and stops init from
                // running again for them.
                if (object instanceof ActivitySet) {
                    objects = ((ActivitySet)object).getVariables();
                }

                children = new Vector(objects.size());
                for (ListIterator e = objects.listIterator(); e.hasNext(); ) {
                    TreeNodeAdapter child = new TreeNodeAdapter(e.next());

                    // The parent link is set by hand because the child goes straight into the
                    // vector rather than through add().
                    child.setParent(this);
                    children.addElement(child);
                }
            }
        }

        /**
         * Both child accessors trigger the lazy build before delegating, so the first call from
         * the model fills the node.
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
    }

    class TreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * TreeCellRenderer constructor.
         */
        TreeCellRenderer() {
            super();
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The base renderer sets text, colours and a default icon; below, only the icon is
            // replaced when one is found.
            Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            Icon icon = null;

            // Unwrap the TreeNodeAdapter.
            value = (value instanceof TreeNodeAdapter) ? ((TreeNodeAdapter)value).getUserObject() : value;

            if (value instanceof ActivitySetVariable) {
                // getDataType can be null, and only AbstractClient subclasses get a type icon.
                Class type = ((ActivitySetVariable)value).getDataType();

                // Only variables of AbstractClient types get an icon.
                if (type != null &&
                    AbstractClient.class.isAssignableFrom(type)) {
                    icon = IconFactory.getDefaultImage(type);
                }
            } else if (value instanceof AbstractClient) {
                icon = IconFactory.getDefaultImage(value.getClass());
            }

            // With no icon found, the default icon set by the base renderer stays.
            if (icon != null) {
                setIcon(icon);
            }

            return result;
        }
    }

    /**
     * Lets the user pick the data type of a new variable.
     * It is designed to be used in a JOptionPane.
     */
    class VariableType extends JPanel {
        /**
         * Nine fixed types sit in a grid, while "Object" picks from the class map and "Other"
         * takes a class name typed by the user.
         */
        JRadioButton rbString = new JRadioButton("String");
        JRadioButton rbInteger = new JRadioButton("Integer");
        JRadioButton rbLong = new JRadioButton("Long");
        JRadioButton rbFloat = new JRadioButton("Float");
        JRadioButton rbDouble = new JRadioButton("Double");
        JRadioButton rbBigDecimal = new JRadioButton("BigDecimal");
        JRadioButton rbDateTime = new JRadioButton("DateTime");
        JRadioButton rbBoolean = new JRadioButton("Boolean");
        JRadioButton rbMeasuredValue = new JRadioButton("MeasuredValue");
        JRadioButton rbObject = new JRadioButton("Object");
        JRadioButton rbOther = new JRadioButton("Other");

        JComboBox cbTypes;
        /**
         * The free-text field starts with java.lang.Object's name, so choosing "Other" without
         * typing yields Object.
         */
        JTextField edType = new JTextField(Object.class.getName());

        /**
         * VariableType constructor.
         */
        VariableType() {
            initForm();
        }

        /**
         * The ButtonGroup keeps at most one button selected, so the first match in this chain is
         * the only selection.
         */
        public Class getSelected() {
            if (rbString.isSelected()) {
                return String.class;
            } else if (rbInteger.isSelected()) {
                return Integer.class;
            } else if (rbLong.isSelected()) {
                return Long.class;
            } else if (rbFloat.isSelected()) {
                return Float.class;
            } else if (rbDouble.isSelected()) {
                return Double.class;
            } else if (rbBigDecimal.isSelected()) {
                return BigDecimal.class;
            } else if (rbDateTime.isSelected()) {
                return Time.class;
            } else if (rbBoolean.isSelected()) {
                return Boolean.class;
            } else if (rbMeasuredValue.isSelected()) {
                return MeasuredValue.class;
            } else if (rbObject.isSelected()) {
                // The combo box holds display names, which the map translates back to classes.
                return (Class)map.get(cbTypes.getSelectedItem());
            } else if (rbOther.isSelected()) {
                String type = edType.getText();
                type = (type != null) ? type.trim() : null;
                if (type != null && type.length() > 0) {
                    try {
                        // Needs a fully qualified name such as java.util.Date; a failed lookup is
                        // logged and null is returned, so doNew adds nothing.
                        return Class.forName(type);
                    } catch (Exception x) {
                        EventLog.dispatchException(x, this, "getSelected(" + type + ")");
                    }
                }
            }

            return null;
        }

        /**
         * The layout of components on the form is done here.
         */
        private void initForm() {
            // Display names are sorted so the combo box lists them alphabetically.
            Object[] objectTypes = map.keySet().toArray();
            Arrays.sort(objectTypes);
            cbTypes = new JComboBox(objectTypes);
            // Both stay disabled until their radio button is chosen; the change listeners below
            // toggle them.
            cbTypes.setEnabled(false);
            edType.setEnabled(false);

            // String is preselected, so getSelected returns a type even if the user just presses
            // OK.
            rbString.setSelected(true);
            rbString.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbInteger.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbLong.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbFloat.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbDouble.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbBigDecimal.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbDateTime.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbBoolean.setAlignmentX(Component.LEFT_ALIGNMENT);
            rbMeasuredValue.setAlignmentX(Component.LEFT_ALIGNMENT);

            rbObject.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) { cbTypes.setEnabled(rbObject.isSelected()); } });
            rbOther.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) { edType.setEnabled(rbOther.isSelected()); } });

            JPanel pType = new JPanel();
            // The 3 by 3 grid holds exactly the nine fixed-type buttons.
            pType.setLayout(new GridLayout(3, 3, 8, 11));
            pType.add(rbString);
            pType.add(rbInteger);
            pType.add(rbLong);
            pType.add(rbFloat);
            pType.add(rbDouble);
            pType.add(rbBigDecimal);
            pType.add(rbDateTime);
            pType.add(rbBoolean);
            pType.add(rbMeasuredValue);

            JPanel pObject = new JPanel();
            pObject.setLayout(new BorderLayout(8, 0));
            pObject.add(rbObject, BorderLayout.WEST);
            pObject.add(cbTypes, BorderLayout.CENTER);

            JPanel pOther = new JPanel();
            pOther.setLayout(new BorderLayout(8, 0));
            pOther.add(rbOther, BorderLayout.WEST);
            pOther.add(edType, BorderLayout.CENTER);

            // Stick them all in a group.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(rbString);
            buttonGroup.add(rbInteger);
            buttonGroup.add(rbLong);
            buttonGroup.add(rbFloat);
            buttonGroup.add(rbDouble);
            buttonGroup.add(rbBigDecimal);
            buttonGroup.add(rbDateTime);
            buttonGroup.add(rbBoolean);
            buttonGroup.add(rbMeasuredValue);
            buttonGroup.add(rbObject);
            buttonGroup.add(rbOther);

            JPanel pLabel = new JPanel();
            pLabel.setLayout(new BorderLayout());
            pLabel.add(new JLabel("Variable Type:"), BorderLayout.WEST);

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(pLabel);
            add(Box.createRigidArea(new Dimension(0, 11)));
            add(pType);
            add(Box.createRigidArea(new Dimension(0, 11)));
            add(pObject);
            add(Box.createRigidArea(new Dimension(0, 11)));
            add(pOther);
        }
    }
    
    
    /*
     * Returns the tag definitions whose data type matches the variable's type.
     */
    private Vector extractTagDefinition(LDTagSetDefinition tsDefinition, ActivitySetVariable var) {
        // Matches each tag definition's data type string against the variable's class name,
        // ignoring case; a null class name matches nothing, which gives an empty result.
        String variableType = var.getDataTypeClassName();
        Vector retVector = new Vector();
        Vector allDefinitions = tsDefinition.getTagDefinitions();

        for (int aa=0; aa < allDefinitions.size(); aa++) {
            LDTagDefinition tagDef = (LDTagDefinition)allDefinitions.get(aa);
            if (tagDef.getDataTypeString().equalsIgnoreCase(variableType)) {
                retVector.add(tagDef);
            }
        }
        return retVector;
    }
    
    
    
    /**
     * This method searches for a PropertySheetPanel in the EditFrame that gets
     * passed in.  If found, it searches for the "tag" property in the
     * PropertySheetPanel.  Once a "tag" property is found, an ASVariableLDTagEditor
     * editor is located and the list of valid tags is updated.
     */
    private void setupVariablePropertyEditor(EditFrame editFrame, Object selObject) {
        // Only a variable selection under a set with a tag set definition gets a narrowed tag
        // list; every other case leaves the editor unchanged.
        if ((m_object == null) || (selObject == null)) {
            return;
        }

        LDTagSetDefinition tsDefinition = m_object.getTagSetDefinition();
    
        if ((tsDefinition == null) || !(selObject instanceof ActivitySetVariable)){
            return;
        }
        // The property sheet is expected in the frame's right split component; any other component
        // is left alone.
        Component rightComponent = editFrame.hSplitPane.getRightComponent();

        if (rightComponent instanceof PropertyPane) {
            PropertyPane propertyPane = (PropertyPane)rightComponent;
            PropertySheetPanel propSheetPn = propertyPane.getPropertySheetPanel();
            Property [] properties = propSheetPn.getProperties();
            for (int pp = 0; pp < properties.length; pp++) {
                if (properties[pp].getName().equals("tag")) {
                    // Only the first property named "tag" is handled; the loop breaks after it
                    // whether or not its editor is an ASVariableLDTagEditor.
                    PropertyEditor editor = propSheetPn.getEditorFactory().createPropertyEditor(properties[pp]);
                    if (editor instanceof ASVariableLDTagEditor) {
                        Vector tagDefinitions = extractTagDefinition(tsDefinition, (ActivitySetVariable)selObject);
                        ((ASVariableLDTagEditor)editor).setTagDefinitions(tagDefinitions);
                    }
                    break;
                }
            }
        }
    }
}
