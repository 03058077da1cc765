/*
 * Displays the objects of a DSExport as a tree grouped by type, with nodes built on demand.
 * toArrayOfArrayOfObjects turns the flat object array into one sorted array per type. It splits AT
 * rows further into one array per parent AT definition and orders the groups by collection name.
 * show wraps the result in a TreeNodeAdapter root. mapATDefinition is shared state: grouping fills
 * it with definition names, and both the row-array sort and TreeCellRenderer read it to label row
 * groups, so grouping must run before those arrays are sorted or drawn.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.buildtime.ClassUtility;
import com.lorvetro.compatibility.buildtime.IconFactory;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class DSXPanel extends JPanel {
    /**
     * map key = ATDefinition.getKey(); value = ATDefinition.getName();
     */
    Hashtable<Long,String> mapATDefinition = new Hashtable<Long,String>();
    /**
     * Builds the hidden tree first, then fills and reveals it with the export's objects.
     */
    DSXPanel(DSExport target) {
        this();
        show(target);
    }
    DSXPanel() {
        initForm();
    }
    /**
     * Returns an array of non-empty groups, each an array of objects sharing one
     * ImportUtility.getType. The exception is the AT row group, which holds one DATRow[] per AT
     * definition key: rows of definitions 1 and 2 become two inner arrays. Null input gives an
     * empty array.
     */
    private Object[] toArrayOfArrayOfObjects(Object[] objects) {
        List result = new Vector(); // array of array objects
        if (objects != null) {
            Hashtable map = new Hashtable();
            for (int i=0; i<objects.length; i++) {
                Class type = ImportUtility.getType(objects[i]);
                List l = (List)map.get(type);
                if (l == null) {
                    l = new Vector();
                    map.put(type, l);
                    result.add(l);
                }
                l.add(objects[i]);
            }
            // Store AT definitions
            List l = (List)map.get(ATDefinition.class);
            if (l != null) {
                for (int i=0; i<l.size(); i++) {
                    DATDefinition data = (DATDefinition)l.get(i);
                    mapATDefinition.put(new Long(data.getKey()), data.getName());
                }
            }
            // Split AT Row arrays using the parent AT definition
            l = (List)map.get(ATRow.class);
            // The type map is no longer needed because every group list is already held in result,
            // so it is cleared and reused to bucket rows by AT definition key.
            if (l != null) {
                map.clear();
                for (int i=0; i<l.size(); i++) {
                    DATRow data = (DATRow)l.get(i);
                    Long key = new Long(data.getAtDefinitionKey());
                    List ll = (List)map.get(key);
                    if (ll == null) {
                        ll = new Vector();
                        map.put(key, ll);
                    }
                    ll.add(data);
                }
                // l is the same list object stored in result, so emptying and refilling it with
                // one DATRow[] per definition replaces the rows of that group in place.
                l.clear();
                Enumeration e = map.elements();
                while (e.hasMoreElements()) {
                    List ll = (List)e.nextElement();
                    // Sort within AT Row sub array
                    Collections.sort(ll, new Comparator() {
                        private String toString(Object o) {
                            if (o instanceof DATRow) {
                                return ((DATRow)o).getName();
                            } else {
                                return "";
                            }
                        }
                        public int compare(Object o1, Object o2) {
                            return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
                        }
                    });
                    // Each bucket holds at least one row, so get(0) is always present; the
                    // bucket's array is built from its first element's class.
                    l.add(Utility.toArray(ll.get(0).getClass(), ll));
                }
            }
        }
        // Every group list received at least one element, so get(0) below cannot fail. Each list
        // is sorted case-insensitively by display name, or by parent definition name for row
        // arrays, then converted to an array.
        for (int i=0; i<result.size(); i++) {
            List l = (List)result.get(i);
            // Sort within array
            Collections.sort(l, new Comparator() {
                private String toString(Object o) {
                    if (o instanceof DATRow[] && ((DATRow[])o).length > 0) {
                        return mapATDefinition.get(new Long(((DATRow[])o)[0].getAtDefinitionKey()));
                    } else if (o instanceof DKeyed) {
                        return ImportUtility.getDisplayName((DKeyed)o);
                    } else {
                        return "";
                    }
                }
                public int compare(Object o1, Object o2) {
                    return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
                }
            });
            result.set(i, Utility.toArray(l.get(0).getClass(), l));
        }
        // Sort the arrays by collection name
        Collections.sort(result, new Comparator() {
            // Unwraps up to two array levels to reach a representative object: one level for
            // ordinary groups, and two for the AT row group, whose elements are DATRow[]. That
            // object's type gives the collection string used as the sort key.
            private String toString(Object o) {
                if (o instanceof Object[] && ((Object[])o).length > 0) {
                   o = ((Object[])o)[0];
                }
                if (o instanceof Object[] && ((Object[])o).length > 0) {
                    o = ((Object[])o)[0];
                }
                if (o instanceof DKeyed) {
                    return ClassUtility.getCollectionString(ImportUtility.getType(o));
                } else {
                    return String.valueOf(o);
                }
            }
            public int compare(Object o1, Object o2) {
                return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
            }
        });
        return result.toArray();
    }
    private void show(DSExport target) {
        Object[] targets = toArrayOfArrayOfObjects(target.getObjects());
        tree.setModel(new DefaultTreeModel(new TreeNodeAdapter(targets)));
        if (!tree.isVisible()) tree.setVisible(true);
    }
    JTree tree = new JTree();
    private void initForm() {
        tree.setRowHeight(21);
        // The root holds the whole array of groups and is hidden, so the groups themselves appear
        // as top-level rows with expansion handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new TreeCellRenderer());
        tree.setVisible(false);
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }
    // Builds its child nodes lazily from the user object
    class TreeNodeAdapter extends DefaultMutableTreeNode {
        TreeNodeAdapter(Object target) {
            super(target);
        }
        /**
         * Children are built only once per node: an array gets one child per element, and anything
         * else gets an empty list, so it stays a leaf and is not visited again.
         */
        private void init(Object target) {
            if (children == null) {
                if (target instanceof Object[]) {
                    Object[] a = (Object[])target;
                    children = new Vector(a.length);
                    for (int i=0; i<a.length; i++) {
                        TreeNodeAdapter child = new TreeNodeAdapter(a[i]);
                        child.setParent(this);
                        children.addElement(child);
                    }
                } else {
                    children = new Vector();
                }
            }
        }
        /**
         * Both accessors fill children on first use, so a nested array is wrapped only when the
         * tree asks for its children.
         */
        public int getChildCount() {
            if (children == null) init(getUserObject());
            return super.getChildCount();
        }
        public TreeNode getChildAt(int index) {
            if (children == null) init(getUserObject());
            return super.getChildAt(index);
        }
    }
    class TreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            if (value instanceof TreeNodeAdapter) {
                value = ((TreeNodeAdapter)value).getUserObject();
            }
            Icon icon = null;
            // The DATRow[] test must precede the general Object[] test, since a DATRow[] is also
            // an Object[]. For a definition named Size with three rows, the label reads Size [3].
            if (value instanceof DATRow[]) {
                DATRow[] a = (DATRow[])value;
                Class t = ImportUtility.getType(a[0]);
                value = mapATDefinition.get(new Long(a[0].getAtDefinitionKey())) + " ["+a.length+"]";
                icon = IconFactory.getFolderImage(t);
            } else if (value instanceof Object[]) {
                Object[] a = (Object[])value;
                // The AT row group contains arrays rather than rows, so its type is taken as ATRow
                // and its count is the number of definitions, not rows.
                Class t = (a[0] instanceof DATRow[])?ATRow.class:ImportUtility.getType(a[0]);
                value = ClassUtility.getCollectionString(t) + " ["+a.length+"]";
                icon = IconFactory.getFolderImage(t);
            } else if (value instanceof DKeyed) {
                Class t = ImportUtility.getType(value);
                value = ImportUtility.getDisplayName((DKeyed)value);
                icon = IconFactory.getDefaultImage(t);
            }
            Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // The superclass sets its own leaf or folder icon, so the chosen icon is applied
            // afterwards to replace it.
            if (icon != null) setIcon(icon);
            return result;
        }
    }
}
