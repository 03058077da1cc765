/*
 * Compares two forms stored as bytes. Each form is decoded into a component tree, and a tree of
 * nodes, built as rows are first asked for, pairs the two sides' event scripts and child controls
 * by name. The table model turns each pair into a left-only, changed or right-only flag. Selecting
 * a row sends both sides' text (a property dump for a control, the script text for an event) to
 * the diff panel below. The constructor decodes the forms before building the table, because the
 * root node takes formLeft and formRight when it is made.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;
import com.lorvetro.shopflow.text.JTextDiffPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Swing panel that compares two forms side by side: a tree table on top lists the controls (matched
 * by name) and their event scripts, marking each as left-only, changed or right-only; a text diff
 * below shows the selected control's properties or the selected script.
 */
public class FormDiff extends JPanel {

    /**
     * Argument list for the no-argument getters called through reflection in dump.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    private static final String EOF = System.getProperty("line.separator");
    /**
     * Names are padded with spaces to this width so values line up: "name" (4 characters) gets 21
     * spaces, and a name of 25 or more characters gets none.
     */
    private static final int PROPERTY_LENGTH = 25;
    /**
     * Property types whose text is the same for equal values; other properties (parents, native
     * components, listeners...) are left out of the dumps.
     */
    private static final Class[] VALUE_TYPES = {String.class, Number.class, Boolean.class, Character.class,
            Color.class, Font.class, Dimension.class, Point.class, Rectangle.class, Insets.class, Enum.class};

    /**
     * Decoded root of the left form, or null when that form is absent.
     */
    CComponent formLeft;

    CComponent formRight;

    /**
     * Built by initForm, so it is null until the constructor has called it.
     */
    TreeTable treeTable;

    /**
     * Receives both sides' text on each selection change.
     */
    JTextDiffPanel jtd = new JTextDiffPanel();

    public FormDiff(final DeAnzaForm left, final DeAnzaForm right) {
        super();
        setForms(left, right);
        initForm();
        // getRowCount is read again on each pass, so rows that appear when a row expands are
        // expanded later in the same loop, and the whole tree opens.
        expandAll(treeTable.getTree());
    }

    /**
     * Decodes the two forms; a form without stored content counts as absent.
     */
    public void setForms(final DeAnzaForm left, final DeAnzaForm right) {
        formLeft = decode(left);
        formRight = decode(right);
    }

    /**
     * A null form or a form with no stored bytes gives null, which the tree shows as an absent
     * side.
     */
    private static CComponent decode(final DeAnzaForm form) {
        byte[] bytes = (form != null) ? form.getForm() : null;
        return (bytes != null) ? CComponent.fromByteArray(bytes) : null;
    }

    private void expandAll(final JTree target) {
        for(int i = 0; i < target.getRowCount(); i++) {
            target.expandRow(i);
        }
    }

    /**
     * A cleared selection gives a null node, and the panel keeps the texts it last showed.
     */
    private void doSelect(final TreeNodeAdapter node) {
        if(node != null) {
            jtd.setText(text(node.left), text(node.right));
        }
    }

    /**
     * Controls show as their property dump, scripts as their text.
     */
    static String text(final Object value) {
        if(value instanceof CComponent) {
            return dump(value);
        }
        // Anything else, including an absent side, gives null.
        return (value instanceof String) ? (String)value : null;
    }

    /**
     * One line per readable property of a value type, sorted by name as the introspector gives
     * them; "class" and hidden properties are skipped and a failing getter is shown as its error.
     */
    static String dump(final Object target) {
        final StringBuffer sb = new StringBuffer();
        try {
            final BeanInfo beanInfo = Introspector.getBeanInfo(target.getClass());
            final PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            for(int i = 0; i < propertyDescriptors.length; i++) {
                final Method readMethod = propertyDescriptors[i].getReadMethod();
                if("class".equals(propertyDescriptors[i].getName()) || propertyDescriptors[i].isHidden()
                        || readMethod == null || !isValueType(propertyDescriptors[i].getPropertyType())) {
                    continue;
                }
                Object value;
                try {
                    // Method.invoke wraps a getter's own exception in InvocationTargetException,
                    // so that wrapper's class name is what the dump shows.
                    value = readMethod.invoke(target, EMPTY_OBJECT_ARRAY);
                }
                catch(Exception x) {
                    value = x.getClass().getName();
                }
                sb.append(formatProperty(propertyDescriptors[i].getName(), value));
            }
        }
        catch(Exception e) {
            // An introspection failure ends the dump, and the lines built so far are still
            // returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static boolean isValueType(final Class type) {
        // getPropertyType is null for a property that has only indexed accessors.
        if(type == null) {
            return false;
        }
        // Primitive types are accepted here because they are not assignable to the wrapper classes
        // in VALUE_TYPES.
        if(type.isPrimitive()) {
            return true;
        }
        for(int i = 0; i < VALUE_TYPES.length; i++) {
            // isAssignableFrom lets subtypes match, so Integer passes through Number and any enum
            // passes through Enum.
            if(VALUE_TYPES[i].isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }

    private static String formatProperty(final String name, final Object value) {
        final StringBuffer sb = new StringBuffer();
        sb.append(name);
        while(sb.length() < PROPERTY_LENGTH) {
            sb.append(" ");
        }
        sb.append(value != null ? value.toString() : "<null>");
        sb.append(EOF);
        return sb.toString();
    }

    /**
     * Two sides are equal when both are absent or their texts match.
     */
    static boolean same(final Object left, final Object right) {
        final String l = text(left);
        final String r = text(right);
        // Two absent sides are equal, one absent side is not. Two controls count as equal when
        // every dumped property matches, even if properties left out of the dump differ.
        return (l == null) ? r == null : l.equals(r);
    }

    private TreeNodeAdapter getSelectedNode() {
        int row = treeTable.getSelectedRow();
        if(row != -1) {
            // Relies on a negative column being answered with the node itself, as
            // TreeTableModelAdapter.getValueAt does.
            return (TreeNodeAdapter)treeTable.getModel().getValueAt(row, -1);
        }
        return null;
    }

    class TreeTableModelAdapter extends AbstractTreeTableModel {

        String[] columns = {"Form", "Left Only", "Changed", "Right Only"};

        /**
         * One class per column, by index, matching the four names above.
         */
        Class[] types = {TreeTableModel.class, Boolean.class, Boolean.class, Boolean.class};

        TreeTableModelAdapter(Object root) {
            super(root);
        }

        public Object getChild(Object parent, int index) {
            return ((TreeNodeAdapter)parent).getChildAt(index);
        }

        public int getChildCount(Object parent) {
            return ((TreeNodeAdapter)parent).getChildCount();
        }

        public Class getColumnClass(int columnIndex) {
            return types[columnIndex];
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        /**
         * A negative column returns the node itself; flag columns hold TRUE or nothing.
         */
        public Object getValueAt(Object node, int columnIndex) {
            if(columnIndex < 0) {
                return node;
            }
            Object l = ((TreeNodeAdapter)node).left;
            Object r = ((TreeNodeAdapter)node).right;
            boolean flag = false;
            // Column 0 matches no case and gives null. Example: a script present only on the left
            // gives TRUE in column 1 and null in columns 2 and 3. Two controls whose dumps differ
            // give TRUE in column 2 only.
            switch(columnIndex) {
                case 1:
                    flag = l != null && r == null;
                    break;
                case 2:
                    flag = l != null && r != null && !same(l, r);
                    break;
                case 3:
                    flag = l == null && r != null;
                    break;
            }
            return flag ? Boolean.TRUE : null;
        }

    }

    /**
     * A control present on either side, or one of its event scripts. Children are built when first
     * asked for: the event scripts, then the child controls matched by name.
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode {

        /**
         * A CComponent for a control, a String for a script, or null when this side lacks it.
         */
        Object left;

        Object right;

        TreeNodeAdapter(final String name, final Object left, final Object right) {
            super(name);
            this.left = left;
            this.right = right;
        }

        private void init() {
            // Children are built once and cached, so later changes to the forms do not show in the
            // tree.
            if(children != null) {
                return;
            }
            // Set before the early return so that script nodes report zero children and are not
            // rebuilt.
            children = new Vector();
            // A script node, or a node absent on both sides, has no children.
            if(!(left instanceof CComponent) && !(right instanceof CComponent)) {
                return;
            }
            final CComponent l = (CComponent)left;
            final CComponent r = (CComponent)right;
            // Maps each event name to its {left, right} pair; slot 0 is the left side, slot 1 the
            // right.
            final Hashtable events = new Hashtable();
            addEvents(events, l, 0);
            addEvents(events, r, 1);
            // Names are sorted so rows appear alphabetically, whatever order the Hashtable keeps.
            for(Iterator iterator = Utility.sort(Utility.toList(events.keys())).iterator(); iterator.hasNext();) {
                final String event = (String)iterator.next();
                final Object[] pair = (Object[])events.get(event);
                // An event listed on a side with only a blank script leaves that slot null, so an
                // event blank on both sides gets no row.
                if(pair[0] != null || pair[1] != null) {
                    add(new TreeNodeAdapter(event, pair[0], pair[1]));
                }
            }
            final Hashtable controls = new Hashtable();
            addControls(controls, l, 0);
            addControls(controls, r, 1);
            for(Iterator iterator = Utility.sort(Utility.toList(controls.keys())).iterator(); iterator.hasNext();) {
                final String name = (String)iterator.next();
                final Object[] pair = (Object[])controls.get(name);
                // Every control key has at least one non-null side, since only real controls
                // create pairs.
                add(new TreeNodeAdapter(name, pair[0], pair[1]));
            }
        }

        /**
         * Blank scripts count as absent.
         */
        private void addEvents(final Hashtable result, final CComponent c, final int side) {
            final String[] names = (c != null) ? c.getEvents() : null;
            for(int i = 0; names != null && i < names.length; i++) {
                final String script = c.retrieve(names[i]);
                // The slot is created even for a blank script, which is stored as null.
                pair(result, names[i])[side] = (script != null && script.trim().length() > 0) ? script : null;
            }
        }

        private void addControls(final Hashtable result, final CComponent c, final int side) {
            final CComponent[] controls = (c != null) ? c.getControls() : null;
            for(int i = 0; controls != null && i < controls.length; i++) {
                // String.valueOf turns a null name into "null", so unnamed controls share one key,
                // and when a side has two controls with one name, the later one replaces the
                // earlier.
                pair(result, String.valueOf(controls[i].getName()))[side] = controls[i];
            }
        }

        /**
         * Returns the existing pair for the name, or creates and stores an empty one.
         */
        private Object[] pair(final Hashtable map, final String name) {
            Object[] pair = (Object[])map.get(name);
            if(pair == null) {
                pair = new Object[2];
                map.put(name, pair);
            }
            return pair;
        }

        public int getChildCount() {
            // init runs first so the children vector exists before the superclass reads it.
            init();
            return super.getChildCount();
        }

        public TreeNode getChildAt(final int index) {
            init();
            return super.getChildAt(index);
        }

    }

    class TreeTable extends JTreeTable {

        TreeTable(final TreeTableModel model) {
            super(model);
            setIntercellSpacing(new Dimension(1, 1));
            setShowGrid(true);
            final JTree tree = getTree();
            // Blank icons leave only the node names and the expand handles in the tree column.
            if(tree != null) {
                ((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
                ((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
                ((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
                tree.setShowsRootHandles(true);
                tree.setRowHeight(20);
            }
        }

        /**
         * Empty flag cells render as blank text instead of an unchecked box.
         */
        public TableCellRenderer getCellRenderer(final int row, final int column) {
            // Flag cells holding null use the String renderer and so show blank.
            if(column > 0 && !(getModel().getValueAt(row, column) instanceof Boolean)) {
                return getDefaultRenderer(String.class);
            }
            return super.getCellRenderer(row, column);
        }

    }

    private void initForm() {
        // The root row, named "Form", pairs the two decoded roots.
        treeTable = new TreeTable(new TreeTableModelAdapter(new TreeNodeAdapter("Form", formLeft, formRight)));
        treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent e) {
                // Runs on every selection change, including a cleared selection.
                doSelect(getSelectedNode());
            }
        });
        final JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        vSplitPane.setTopComponent(new JScrollPane(treeTable));
        vSplitPane.setBottomComponent(jtd);
        // A proportional divider location has no effect until the split pane has a size. The
        // resize weight gives the top 35% of any extra space.
        vSplitPane.setDividerLocation(0.35);
        vSplitPane.setResizeWeight(0.35);
        vSplitPane.setOneTouchExpandable(true);
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(801, 460));
        add(vSplitPane, BorderLayout.CENTER);
    }

}
