/*
 * Builds a side-by-side comparison of two event sheets as a Swing panel, with a tree table on top
 * and a text diff pane below. Both holders' byte arrays are decoded into esLeft and esRight. A
 * root TreeNodeAdapter pairing the two sheets is wrapped in TreeTableModelAdapter and shown in
 * TreeTable. Nodes build their children lazily from both sheets, and each child holds the left and
 * right object of the same name, or null where one side lacks it. The model derives the Left Only,
 * Changed and Right Only flags from that pair, and selecting a row sends the pair to the diff pane
 * as bean-property text or script text.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.sheet.ActivityEventContainer;
import com.lorvetro.eventmanager.sheet.ActivitySetEventContainer;
import com.lorvetro.eventmanager.sheet.CalendarEventContainer;
import com.lorvetro.eventmanager.sheet.CalendarEventDefinition;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventDefinitionContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.JMSMessageEventContainer;
import com.lorvetro.eventmanager.sheet.JMSMessageEventDefinition;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventDefinition;
import com.lorvetro.eventmanager.sheet.MessageGroupEventContainer;
import com.lorvetro.eventmanager.sheet.MessageGroupEventDefinition;
import com.lorvetro.eventmanager.sheet.SerialEventContainer;
import com.lorvetro.eventmanager.sheet.SerialEventDefinition;
import com.lorvetro.eventmanager.sheet.Socket2EventDefinition;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer2;
import com.lorvetro.eventmanager.sheet.SocketEventDefinition;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;
import com.lorvetro.eventmanager.sheet.TimerEventDefinition;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventDefinition;
import com.lorvetro.eventmanager.sheet.WebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.WebServiceEventDefinition;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventContainer;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventDefinition;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;
import com.lorvetro.shopflow.text.JTextDiffPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.tree.TreePath;

public class EventSheetDiff extends JPanel {

    /**
     * Empty argument list for invoking the no-argument getters in dump.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    /**
     * Line separator that ends each property line written by formatProperty.
     */
    private static final String EOF = System.getProperty("line.separator");
    /**
     * Width that formatProperty pads property names to with spaces; longer names are left as they
     * are.
     */
    private static final int PROPERTY_LENGTH = 15;
    /**
     * Maps each container class to the child names that TreeNodeAdapter.init reads, as a String[],
     * for nodes holding an EventDefinitionContainer.
     */
    private static final Hashtable map = new Hashtable();

    static {
        map.put(ActivityEventContainer.class, ActivityEventContainer.events);
        map.put(ActivitySetEventContainer.class, ActivitySetEventContainer.events);
        map.put(CalendarEventContainer.class, CalendarEventDefinition.calendarEvents);
        map.put(JMSMessageEventContainer.class, JMSMessageEventDefinition.jmsMessageEvents);
        map.put(LiveDataEventContainer.class, LiveDataEventDefinition.liveDataEvents);
        map.put(MessageGroupEventContainer.class, MessageGroupEventDefinition.messageGroupEvents);
        map.put(SerialEventContainer.class, SerialEventDefinition.serialEvents);
        map.put(SocketEventContainer.class, SocketEventDefinition.socketEvents);
        map.put(SocketEventContainer2.class, Socket2EventDefinition.socket2Events);
        map.put(TimerEventContainer.class, TimerEventDefinition.timerEvents);
        map.put(UserWebServiceEventContainer.class, UserWebServiceEventDefinition.serviceEvents);
        map.put(WebServiceEventContainer.class, WebServiceEventDefinition.webServiceEvents);
        map.put(WorkScheduleEventContainer.class, WorkScheduleEventDefinition.workScheduleEvents);
    }

    /**
     * Creates a new <code> EventSheetDiff</code> instance.
     */
    public EventSheetDiff(final EventSheetHolder esh1, final EventSheetHolder esh2) {
        super();
        // The sheets must be decoded before initForm, because it builds the root node from esLeft
        // and esRight.
        setEventSheets(esh1, esh2);
        initForm();
        // Expanding every row makes each node run its lazy child build now, so the whole tree of
        // both sheets is built before the panel is shown.
        expandAll(treeTable.getTree());
    }

    /**
     * Decodes both holders' sheets into esLeft and esRight. The root node captures the pair when
     * initForm builds it, and the root's children read these fields when they are first built.
     */
    public void setEventSheets(final EventSheetHolder esh1, final EventSheetHolder esh2) {
        esLeft = EventSheet.fromByteArray(esh1.getEventSheet());
        esRight = EventSheet.fromByteArray(esh2.getEventSheet());
    }

    private void expandAll(final JTree target) {
        // getRowCount is read again on each pass. Expanding a row inserts its children below it,
        // and later passes reach and expand those rows too.
        for(int i = 0; i < target.getRowCount(); i++) {
            target.expandRow(i);
        }
    }

    /**
     * Sheets and definition containers become their bean-property text, script strings pass
     * through, and anything else, such as a plain EventContainer or a missing side, is sent as
     * null. A null node, which means no row is selected, leaves the pane unchanged.
     */
    private void doSelect(final TreeNodeAdapter path) {
        if(path != null) {
            Object left = path.left;
            Object right = path.right;
            if(left instanceof EventSheet || left instanceof EventDefinitionContainer) {
                left = dump(left);
            }
            if(right instanceof EventSheet || right instanceof EventDefinitionContainer) {
                right = dump(right);
            }
            jtd.setText((left instanceof String) ? (String)left : null, (right instanceof String) ? (String)right : null);
        }
    }

    /**
     * Builds one formatted line for each readable JavaBeans property of the target, skipping the
     * class property and hidden ones. The same text is used both for display and for the Changed
     * test in TreeTableModelAdapter.equals.
     */
    private String dump(final Object target) {
        final StringBuffer sb = new StringBuffer();
        try {
            final BeanInfo beanInfo = Introspector.getBeanInfo(target.getClass());
            final PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            for(int i = 0; i < propertyDescriptors.length; i++) {
                if(!"class".equals(propertyDescriptors[i].getName()) && !propertyDescriptors[i].isHidden()) {
                    final String propertyName = propertyDescriptors[i].getName();
                    final Method readMethod = propertyDescriptors[i].getReadMethod();
                    final Object value = readMethod.invoke(target, EMPTY_OBJECT_ARRAY);
                    sb.append(formatProperty(propertyName, value));
                }
            }
        }
        catch(Exception e) {
            // Any failure, such as a getter that throws, ends the walk; the error is printed and
            // the lines gathered so far are still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Pads the name to PROPERTY_LENGTH columns so the values line up. For example, "script" (6
     * characters) gets 9 spaces before its value, and EOF then ends the line.
     */
    private String formatProperty(final String name, final Object value) {
        final StringBuffer sb = new StringBuffer();
        sb.append(name);
        while(sb.length() < PROPERTY_LENGTH) {
            sb.append(" ");
        }
        sb.append(formatValue(value));
        sb.append(EOF);
        return sb.toString();
    }

    /**
     * Strings, numbers, booleans and other objects all come out as their toString text. Only null
     * gets the marker <null>, so in the dump a null property differs from an empty string.
     */
    private String formatValue(final Object value) {
        String result = null;
        if(value instanceof String) {
            result = (String)value;
        }
        else if(value instanceof Number) {
            result = ((Number)value).toString();
        }
        else if(value instanceof Boolean) {
            result = ((Boolean)value).toString();
        }
        else if(value != null) {
            result = value.toString();
        }
        else {
            result = "<null>";
        }
        return result;
    }

    /**
     * Returns the node behind the selected row, or null when nothing is selected. The cast needs
     * the model to hand back the node itself for column -1, as TreeTableModelAdapter.getValueAt
     * does for any negative column.
     */
    private TreeNodeAdapter getSelectedNode() {
        int row = treeTable.getSelectedRow();
        if(row != -1) {
            return (TreeNodeAdapter)treeTable.getModel().getValueAt(row, -1);
        }
        return null;
    }

    /**
     * Decoded left-hand sheet; the root's children are looked up in it by name.
     */
    EventSheet esLeft;

    /**
     * Decoded right-hand sheet, read the same way as esLeft.
     */
    EventSheet esRight;

    /**
     * Tree table built in initForm; getSelectedNode reads its selected row.
     */
    TreeTable treeTable;

    /**
     * Tree-table model over TreeNodeAdapter nodes. The structure comes from the nodes' lazy
     * children, and the three flag columns are computed on every read from each node's left and
     * right objects.
     */
    class TreeTableModelAdapter extends AbstractTreeTableModel {

        /**
         * Column 0 shows the tree; columns 1 to 3 hold the flags computed in getValueAt.
         */
        String[] columns = {"Event Sheet", "Left Only", "Changed", "Right Only"};

        Class[] types = {TreeTableModel.class, Boolean.class, Boolean.class, Boolean.class};

        TreeTableModelAdapter(Object root) {
            super(root);
        }

        @Override
        public Object getChild(Object parent, int index) {
            if(parent instanceof TreeNodeAdapter) {
                return ((TreeNodeAdapter)parent).getChildAt(index);
            }
            return null;
        }

        @Override
        public int getChildCount(Object parent) {
            if(parent instanceof TreeNodeAdapter) {
                return ((TreeNodeAdapter)parent).getChildCount();
            }
            return 0;
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return types[columnIndex];
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        @Override
        public Object getValueAt(Object node, int columnIndex) {
            // A flag column yields Boolean.TRUE when its case holds and null otherwise, never
            // FALSE, and column 0 always yields null. For a node with left set and right null,
            // column 1 is TRUE and columns 2 and 3 are null.
            Object result = null;
            if(columnIndex < 0) {
                result = node;
            }
            else {
                Object l = ((TreeNodeAdapter)node).left;
                Object r = ((TreeNodeAdapter)node).right;
                switch(columnIndex) {
                    case 1:
                        if(l != null && r == null) {
                            result = Boolean.TRUE;
                        }
                        break;
                    case 2:
                        if(l != null && r != null) {
                            // Changed is recomputed on every read, so sheets and definition
                            // containers are dumped to text again each time the cell is asked for.
                            if(!equals(l, r)) {
                                result = Boolean.TRUE;
                            }
                        }
                        break;
                    case 3:
                        if(l == null && r != null) {
                            result = Boolean.TRUE;
                        }
                        break;
                }
            }
            return result;
        }

        /**
         * Compares the sides as they are shown: sheets and definition containers by their dump
         * text, scripts as strings, and plain EventContainers as null. A container present on both
         * sides is therefore never flagged Changed itself, and its differences show on its
         * children. The sheet and definition-container test comes first, so such an object is
         * dumped even if it is also an EventContainer.
         */
        private boolean equals(Object s1, Object s2) {
            if(s1 instanceof EventSheet || s1 instanceof EventDefinitionContainer) {
                s1 = dump(s1);
            }
            else if(s1 instanceof EventContainer) {
                s1 = null;
            }
            if(s2 instanceof EventSheet || s2 instanceof EventDefinitionContainer) {
                s2 = dump(s2);
            }
            else if(s2 instanceof EventContainer) {
                s2 = null;
            }
            // Two nulls count as equal, and null against a value counts as changed.
            if(s1 == null) {
                if(s2 == null) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return s1.equals(s2);
            }
        }

    }

    /**
     * Tree node that pairs the same-named left and right objects, either of which may be null. Its
     * user object is the display name, and init uses that name to decide how children are found.
     */
    class TreeNodeAdapter extends DefaultMutableTreeNode {

        Object left;

        Object right;

        TreeNodeAdapter(final String name, final Object left, final Object right) {
            super(name);
            this.left = left;
            this.right = right;
        }

        /**
         * Builds the children once, on first use through getChildCount or getChildAt.
         */
        private void init() {
            if(children == null) {
                // Children must be set before any add, because DefaultMutableTreeNode.add calls
                // getChildCount, which would otherwise run init again. A node that matches no
                // branch keeps this empty Vector and stays a leaf.
                children = new Vector();
                if("EventSheet".equals(getUserObject())) {
                    final String[] eventSheetChildNames = {"EventSheetDefinitions", "ActivityEvents", "ActivitySetEvents",
                            "CalendarEvents", "JMSMessageEvents", "LiveDataEvents", "MessageGroupEvents", "SerialEvents",
                            "SocketEvents", "TimerEvents", "UserWebServiceEvents", "WebServiceEvents", "WorkScheduleEvents"};
                    for(int i = 0; i < eventSheetChildNames.length; i++) {
                        // Each top-level section pairs the child of esLeft and the child of
                        // esRight that have the same name.
                        add(new TreeNodeAdapter(eventSheetChildNames[i], esLeft.getChild(eventSheetChildNames[i]),
                                            esRight.getChild(eventSheetChildNames[i])));
                    }
                }
                else if("ActivityEvents".equals(getUserObject()) || "ActivitySetEvents".equals(getUserObject()) ||
                        "CalendarEvents".equals(getUserObject()) || "JMSMessageEvents".equals(getUserObject()) ||
                        "LiveDataEvents".equals(getUserObject()) || "MessageGroupEvents".equals(getUserObject()) ||
                        "SerialEvents".equals(getUserObject()) || "SocketEvents".equals(getUserObject()) ||
                        "TimerEvents".equals(getUserObject()) || "UserWebServiceEvents".equals(getUserObject()) ||
                        "WebServiceEvents".equals(getUserObject()) || "WorkScheduleEvents".equals(getUserObject())) {
                    // Children are the union of both containers' children by name, in the order
                    // Utility.sort gives the names. This local map shadows the static one only
                    // inside this branch.
                    final Hashtable map = getEventContainerChildren((EventContainer)left, (EventContainer)right);
                    for(Iterator iterator = Utility.sort(Utility.toList(map.keys())).iterator(); iterator.hasNext();) {
                        String name = (String)iterator.next();
                        Object[] values = (Object[])map.get(name);
                        add(new TreeNodeAdapter(name, values[0], values[1]));
                    }
                }
                else if("EventSheetDefinitions".equals(getUserObject())) {
                    // The sheet definitions node has exactly these five script children, each
                    // pairing the script text of the two sides.
                    final String[] scriptNames = {"afterStart", "afterStop", "beforeStart", "beforeStop", "functions"};
                    for(int i = 0; i < scriptNames.length; i++) {
                        // A missing side stays null instead of being looked up.
                        final Object l = left != null ? ((EventContainer)left).getChild(scriptNames[i]) : null;
                        final Object r = right != null ? ((EventContainer)right).getChild(scriptNames[i]) : null;
                        add(new TreeNodeAdapter(scriptNames[i], getScript(l), getScript(r)));
                    }
                }
                else if(left instanceof EventDefinitionContainer || right instanceof EventDefinitionContainer) {
                    // Here map is the static class-to-names table. The name list comes from the
                    // left object's class when it is a definition container, otherwise from the
                    // right one's.
                    String[] a = (String[])map.get(left instanceof EventDefinitionContainer ? left.getClass() : right.getClass());
                    for(int i = 0; i < a.length; i++) {
                        final Object l = left != null ? ((EventContainer)left).getChild(a[i]) : null;
                        final Object r = right != null ? ((EventContainer)right).getChild(a[i]) : null;
                        // Leaf script nodes hold the script text, or null when the script is
                        // absent or blank, so a blank script on one side shows as present only on
                        // the other.
                        add(new TreeNodeAdapter(a[i], getScript(l), getScript(r)));
                    }
                }
            }
        }

        /**
         * Returns the definition's script only when it has non-whitespace text. Blank scripts, and
         * anything that is not an EventDefinition, give null.
         */
        private String getScript(final Object target) {
            String result = null;
            if(target instanceof EventDefinition) {
                final String s = ((EventDefinition)target).getScript();
                if(s != null && !s.trim().isEmpty()) {
                    result = s;
                }
            }
            return result;
        }

        /**
         * Pairs children by name into two-slot arrays, with left in slot 0, right in slot 1, and
         * null for a side that lacks the name. For example, left children A and B with right
         * children B and C give A [a, null], B [b, b'], C [null, c]. A repeated name on the same
         * side replaces the earlier child in its slot.
         */
        private Hashtable getEventContainerChildren(final EventContainer ecLeft, final EventContainer ecRight) {
            final Hashtable result = new Hashtable();
            if(ecLeft != null) {
                final EventComponent[] ec = ecLeft.getChildren();
                if(ec != null) {
                    for(int i = 0; i < ec.length; i++) {
                        final String name = ec[i].getName();
                        final Object[] pair = new Object[2];
                        pair[0] = ec[i];
                        result.put(name, pair);
                    }
                }
            }
            if(ecRight != null) {
                final EventComponent[] ec = ecRight.getChildren();
                if(ec != null) {
                    for(int i = 0; i < ec.length; i++) {
                        if(!result.containsKey(ec[i].getName())) {
                            final String name = ec[i].getName();
                            final Object[] pair = new Object[2];
                            pair[1] = ec[i];
                            result.put(name, pair);
                        }
                        else {
                            ((Object[])result.get(ec[i].getName()))[1] = ec[i];
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public int getChildCount() {
            // Builds children on demand, so the sheets are read only for nodes the tree asks
            // about.
            if(children == null) {
                init();
            }
            return super.getChildCount();
        }

        @Override
        public TreeNode getChildAt(final int index) {
            if(children == null) {
                init();
            }
            return super.getChildAt(index);
        }

        /**
         * Path from the root down to this node.
         */
        public TreePath getTreePath() {
            return new TreePath(getPath());
        }

    }

    /**
     * Tree table with a visible grid and tree rows 20 pixels high with no icons.
     */
    class TreeTable extends JTreeTable {

        TreeTableModel model;

        TreeTable(final TreeTableModel model) {
            super(model);
            this.model = model;
            setIntercellSpacing(new Dimension(1, 1));
            setShowGrid(true);
            final JTree tree = getTree();
            // The tree's renderer is cast to DefaultTreeCellRenderer so its folder and leaf icons
            // can be cleared.
            if(tree != null) {
                ((DefaultTreeCellRenderer)tree.getCellRenderer()).setOpenIcon(null);
                ((DefaultTreeCellRenderer)tree.getCellRenderer()).setClosedIcon(null);
                ((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(null);
                tree.setShowsRootHandles(true);
                tree.setRowHeight(20);
            }
        }

        /**
         * Flag cells use the Boolean renderer only when the model returns a Boolean. A null flag
         * falls back to the String renderer, so the cell shows empty instead of an unticked box.
         */
        @Override
        public TableCellRenderer getCellRenderer(final int row, final int column) {
            final TableCellRenderer result;
            if(column == 1 || column == 2 || column == 3) {
                final Object o = getModel().getValueAt(row, column);
                if(o instanceof Boolean) {
                    result = super.getCellRenderer(row, column);
                }
                else {
                    result = getDefaultRenderer(String.class);
                }
            }
            else {
                result = super.getCellRenderer(row, column);
            }
            return result;
        }

    }

    /**
     * Text diff pane below the tree. It is created with the instance, before the constructor body
     * runs, so doSelect can always reach it.
     */
    JTextDiffPanel jtd = new JTextDiffPanel();

    /**
     * Builds the root node named "EventSheet", the name init matches for the top level. Single-row
     * selection is wired to doSelect so the pane follows the selected row.
     */
    private void initForm() {
        treeTable = new TreeTable(new TreeTableModelAdapter((new TreeNodeAdapter("EventSheet", esLeft, esRight))));
        treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                doSelect(getSelectedNode());
            }

        });
        final JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        vSplitPane.setTopComponent(new JScrollPane(treeTable));
        vSplitPane.setBottomComponent(jtd);
        vSplitPane.setDividerLocation(0.25);
        // A resize weight of 0.25 gives the tree a quarter of any extra height and the diff pane
        // the rest.
        vSplitPane.setResizeWeight(0.25);
        vSplitPane.setOneTouchExpandable(true);
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(801, 460));
        add(vSplitPane, BorderLayout.CENTER);
    }

}
