/*
 * Builds a modal export dialog that lists object collections in a tree, lets the user tick objects
 * in a side table, and returns a target file path, a description, the ticked objects and a
 * show-log flag. Each collection is wrapped in an ObjectCollectionAdapter that loads its objects
 * on first use and keeps a boolean array parallel to them. The tree model, the table model and the
 * selection buttons all write to that same array, and getResult walks the tree to read it back.
 * Nodes holding AT definitions get one child node per definition, built on demand, each listing
 * the rows for that definition.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.dsx.DSXFileChooser;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree on the left is the only store of selection state, and every adapter in it is reached
 * from its root.
 */
public class DlgExport extends JBaseDialog implements TreeSelectionListener {

    /**
     * Shown as a tooltip on the "AT Rows" node and, with a prefix, above the table when that node
     * is selected.
     */
    static String TIPS_MESSAGE =
        "Double click to view exportable AT Rows";
    static String HELP_MESSAGE =
      "HELP:  " + TIPS_MESSAGE;

    /**
     * Used by every filter and collection built here; it is set after initForm runs but before any
     * collection is created.
     */
    ServerImpl server;
    /**
     * Outcome read by showDialog; only the OK path sets it true.
     */
    boolean rc = false;

    /**
     * The owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor,
     * which can be null.
     */
    public DlgExport(Component parent, ServerImpl server) {
        this((parent instanceof Frame ? (Frame) parent
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent)
        ), true);
        setLocationRelativeTo(parent);

        this.server = server;
        // One collection is built below for each entry of the array that Utility.add returns, with
        // NamedPath added as a single-entry array.
        Class[] all =
            (Class[])
                Utility.add(ObjectFactory.ACTIVE_VIEW_CLASSES,
                        ObjectFactory.CONFIGURATION_VIEW_CLASSES,
                        ObjectFactory.FSM_CONFIGURATION_VIEW_CLASSES,
                        ObjectFactory.VPVERSION_CONFIGURATION_VIEW_CLASSES,
                        ObjectFactory.ATROW,
                                    new Class[]{NamedPath.class});

        // Must run after server is set, because every collection and filter built here is given
        // that server.
        setCollections(getCollections(all));
    }

    /**
     * Lets a caller supply ready-made collections in place of the built-in type list.
     */
    DlgExport(Component parent, ServerImpl server, IObjectCollection[] collections) {
        this((parent instanceof Frame ? (Frame) parent
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent)
        ), true);
        setLocationRelativeTo(parent);

        this.server = server;
        setCollections(collections);
    }

    /**
     * Field initializers have already created the widgets, so initForm can wire them, and the
     * width sync below sees their final texts.
     */
    private DlgExport(Frame parent, boolean modal) {
        super(parent, modal);
        initForm();
        
        // Makes the buttons and checkbox one width and the two labels one width, so the right
        // column and the field labels line up.
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{
            btnBrowse, btnOK, btnCancel, btnSelectAll, btnInvertSelection, cbShowLog
        });
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{
            label1, label2
        });
    }

    /**
     * Each exported type gets its own filter from FilterFactory4ImportAndExport, with extra
     * settings for activity sets and AT definitions.
     */
    private Filter createFilter(Class type) {
        Filter result = FilterFactory4ImportAndExport.createFilter(server, type);
        if (type == ActivitySet.class) {
            result.setWithContainedOjbect(true);
        } else if (type == ATDefinition.class) {
            result.addSearchBy((short) 9, (short) 3, 1);
        }
        result.setMaxRows(0);

        return result;
    }

    /**
     * UDA, FSM and VP version types get their own collection classes, and DataDictionary exports
     * its classes through a DataDictionaryClass collection. Every other type falls through to a
     * plain collection whose refresh runs this filter.
     */
    private IObjectCollection getCollection(Class type) {
        if (type == UDADefinition.class)
            return new FilteredCollection(server, type, createFilter(type));
        else if (type == FSMConfiguration.class)
            return new FSMConfigurationCollection(server, type, createFilter(type));
        else if (type == VPVersionConfiguration.class)
            return new VPConfigurationCollection(server, type, createFilter(type));

        else if (type == DataDictionary.class)
            return new ObjectCollection(server, DataDictionaryClass.class, createFilter(DataDictionaryClass.class));

        // Refresh runs the filter directly and passes the list through filter(); a failure is
        // logged through EventLog and does not reach the caller, so the collection keeps whatever
        // it held before.
        return new ObjectCollection(server, type, createFilter(type)) {
            protected void refresh() {
                try {
                    List objects = null;
                    if ( m_filter != null)
                           objects = m_filter.exec();
                    setObject(filter(objects));
                }
                catch (Exception x) {
                    EventLog.dispatchException(x, this, "refresh()");
                }
            }
        };
    }

    /**
     * A null array yields an empty result, so the tree then has no collection nodes.
     */
    private IObjectCollection[] getCollections(Class[] types) {
        IObjectCollection result[] = new IObjectCollection[types != null ? types.length : 0];
        for (int i = 0; i < result.length; i++)
            result[i] = getCollection(types[i]);
        return result;
    }

    /**
     * Depth-first walk that collects ticked objects from every adapter in the tree. Adapters whose
     * table was never opened have a null selection array and add nothing.
     */
    private void getSelected(DefaultTreeNode node, Vector result) {
        Object o = node.getUserObject();
        if (o instanceof ObjectCollectionAdapter)
            result.addAll(((ObjectCollectionAdapter) o).getSelectedObjects());

        for (int i = 0; i < node.getChildCount(); i++)
            getSelected((DefaultTreeNode) node.getChildAt(i), result);
    }

    /**
     * The array is positional: path text, description text, a Vector of ticked objects, and a
     * Boolean for the log checkbox. Callers read it by index, so its order must not change.
     */
    public Object[] getResult() {
        Vector selected = new Vector();
        getSelected((DefaultTreeNode) tleft.getModel().getRoot(), selected);

        return new Object[]{
            edPath.getText(),
            edDescription.getText(),
            selected,
            cbShowLog.isSelected() ? Boolean.TRUE : Boolean.FALSE
        };
    }

    /**
     * The sort runs before any adapter has loaded objects, so toString gives the bare label with
     * no counts. For example, labels "b", "A" and "c" sort as A, b, c.
     */
    private void setCollections(IObjectCollection[] collections) {
        final ObjectCollectionAdapter[] items = new ObjectCollectionAdapter[collections.length];
        for (int i = 0; i < collections.length; i++)
            items[i] = new ObjectCollectionAdapter(collections[i]);
        Arrays.sort(items, new Comparator() {
            public int compare(Object o1, Object o2) {
                return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
            }
        });
        tleft.setModel(new TreeModelAdapter(items));
    }

    /**
     * show() blocks until the modal dialog is hidden, so rc already holds the outcome when it is
     * returned.
     */
    public boolean showDialog() {
        show();
        return rc;
    }

    /**
     * The chosen file's absolute path replaces the field text, which also re-enables OK through
     * the document listener.
     */
    private void btnBrowse_actionPerformed() {
        DSXFileChooser dlg = new DSXFileChooser();
        int rc = dlg.showSaveDialog(this);
        if (rc == JFileChooser.APPROVE_OPTION)
            edPath.setText(dlg.getSelectedFile().getAbsolutePath());
    }

    private void btnSelectAll_actionPerformed() {
        selectAction(true);
    }

    private void btnInvertSelection_actionPerformed() {
        selectAction(false);
    }

    /**
     * With true every flag is set. With false the result depends on the branch: the table branch
     * flips each flag, while the other two branches clear them.
     */
    private void selectAction(boolean action) {
        TreeModelAdapter model = (TreeModelAdapter) tleft.getModel();
        TableModelAdapter tableModel;
        boolean[] selected;
        DefaultTreeNode node;
        ObjectCollectionAdapter oca;
        // With no tree selection every top-level collection is touched, and getSelected forces
        // each one to load its objects from the server.
        if (tleft.getSelectionPath() == null) {
            // No node is selected, includes AT Rows
            for (int i=0; i< model.getChildCount(model.getRoot()); i++) {
                node = (DefaultTreeNode) model.getChild(model.getRoot(),i);
                oca = (ObjectCollectionAdapter)node.getUserObject();

                // AT Row

                if (oca.collection.getType() == ATRow.class && node.getChildCount() == 0) {
                    List objects = oca.getObjects();

                    if (objects != null && objects.size() != 0
                            && (objects.get(0) instanceof ATDefinition)) {
                         findChildren(node, objects);
                    }
                }

                // Child nodes here are per-definition AT row collections, so each child's rows are
                // fetched before its flags are set.
                if (node.getChildCount() > 0) {
                    for (int k=0; k < node.getChildCount(); k++) {
                        oca = (ObjectCollectionAdapter) ((DefaultTreeNode) node.getChildAt(k)).getUserObject();
                            
                        selected = oca.getSelected();

                        for (int j=0; j< selected.length; j++)
                            selected[j] = action;
                    }
                }
                // After the child loop oca still refers to the last child adapter, so this pass
                // sets that child again; for a node without children it refers to the top-level
                // adapter itself.
                selected = oca.getSelected();
                for (int j=0; j< selected.length; j++)
                    selected[j] = action;
            }
            model.reload();
            return;
        }
        // A TableModelAdapter is installed only for a selected node that is not an AT definition
        // holder, so rows here map one to one to that adapter's flags.
        if (right.getModel() instanceof TableModelAdapter) {
            tableModel = (TableModelAdapter) right.getModel();

            for (int i=0; i<tableModel.getRowCount(); i++) {
                boolean checked = ((Boolean)tableModel.getValueAt(i, 0)).booleanValue();

                // Only unchecked rows are written, which avoids a setValueAt call, and its tree
                // reload, for each row already ticked.
                if (action) {
                    if (!checked)
                        tableModel.setValueAt(new Boolean(action), i, 0);
                } else {
                    // Each row is flipped, so with rows true, false, true the result is false,
                    // true, false.
                    tableModel.setValueAt(checked ? new Boolean(false) : new Boolean(true), i, 0);
                }
            }

            model.reload((TreeNode)tleft.getSelectionPath().getLastPathComponent());
            return;
        }
        // Reached when the selected node is an AT definition holder, whose table is the empty
        // DefaultTableModel; its children carry the flags.
        if (((DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent()).getChildCount() > 0 ) {
            node = (DefaultTreeNode)tleft.getSelectionPath().getLastPathComponent();

            for (int k=0; k < node.getChildCount(); k++) {
                oca = (ObjectCollectionAdapter) ((DefaultTreeNode) node.getChildAt(k)).getUserObject();
                selected = oca.getSelected();

                for (int j=0; j< selected.length; j++)
                    selected[j] = action;
                
                model.reload((DefaultTreeNode)node.getChildAt(k));
            }

            return;
        }
    }

    /**
     * Asks before overwriting an existing file and closes with success only when there is no
     * conflict or the user answers yes.
     */
    private void btnOK_actionPerformed() {
        String fpath = edPath.getText();

        // The check trims and upper-cases, so "out.DSX " is left alone while "out" becomes
        // "out.dsx".
        if (!fpath.trim().toUpperCase().endsWith(".DSX"))
            fpath += ".dsx";

        // The prompt quotes the field text as typed, which can lack the extension that was tested.
        if (new File(fpath).exists()) {
            int rc =
                    JOptionPane.showConfirmDialog(this,
                            edPath.getText() + " already exists.\nDo you want to replace it?",
                            "Export Objects", JOptionPane.YES_NO_OPTION);
            if (rc != JOptionPane.YES_OPTION)
                return;
        }
        close(true);
    }

    /**
     * Called for every tree selection change. It first blanks the table and help text, then fills
     * them for the newly selected node.
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreeModelAdapter model = (TreeModelAdapter) tleft.getModel();

        if (tleft.getSelectionPath() != null) {
           right.setModel(new DefaultTableModel(new String[]{"Export", "Name"},0));
            
            helpMessages.setText(null);

            TreePath selected = tleft.getSelectionPath();
            ObjectCollectionAdapter oca = (ObjectCollectionAdapter) ((DefaultTreeNode) selected.getLastPathComponent()).getUserObject();
            List objects = oca.getObjects();

            // AT Row
            if (objects != null && objects.size() != 0
                    && (objects.get(0) instanceof ATDefinition)
                        && oca.collection.getType() == ATRow.class) {
                // For an AT definition holder the table stays empty, and the help label explains
                // that the rows are reached through the child nodes.
                helpMessages.setText(HELP_MESSAGE);
                helpMessages.setVisible(true);

                // Children are built only on the first selection; later selections leave the
                // existing per-definition nodes in place.
                if (((DefaultTreeNode) selected.getLastPathComponent()).getChildCount() != 0)
                   return;

                findChildren(selected, objects);
                model.reload((DefaultTreeNode) selected.getLastPathComponent());
                return;
            }

            // The table shares the adapter's own selected array, so ticking a row changes what
            // getResult later returns with no copy step.
            right.setModel(
                new TableModelAdapter(new String[]{"Export", "Name"}, oca.getObjects(), oca.getSelected()));

            UIUtilities.resizeColumnsToFit(right, 4);
            // Column 0 is the checkbox column, limited to between one and two row heights wide.
            right.getColumnModel().getColumn(0).setMinWidth(right.getRowHeight());
            right.getColumnModel().getColumn(0).setMaxWidth(right.getRowHeight()*2);

            // Reloading repaints the node, whose label now includes the "(ticked/total)" counts
            // because getSelected has created the array.
            model.reload((DefaultTreeNode) selected.getLastPathComponent());
        }
    }

    /**
     * selected may be a TreePath or a tree node; the new children go under the path's last node or
     * under the node itself. Each definition becomes one child labelled with its name, and its row
     * list is fetched only when that child's objects are first requested.
     */
    private void findChildren(Object selected, List objects) {
        for (int i=0; i<objects.size(); i++) {
            ATDefinition definition = (ATDefinition) objects.get(i);
            IObjectCollection rowCollection = getATRowViewbyATDefinitionName(definition.getName());
            ObjectCollectionAdapter childNode = new ObjectCollectionAdapter(rowCollection);

            childNode.setDisplayName(definition.getName());

            if (selected instanceof TreePath)
                ((DefaultTreeNode) ((TreePath) selected).getLastPathComponent()).add(new DefaultTreeNode(childNode));
            else
                ((DefaultTreeNode) selected).add(new DefaultTreeNode(childNode));
        }
    }
    /**
     * The rows come from an ATRowFilter keyed by the definition name, with no further filter
     * settings.
     */
    ObjectCollection getATRowViewbyATDefinitionName(String name) {
          return new ObjectCollection(server, ATRow.class, (new ATRowFilter(name, server)));
    }


    /**
     * Stores the outcome before hiding, so showDialog returns the right value once show() returns.
     */
    private void close(boolean rc) {
        this.rc = rc;

        DlgExport_windowClosing();
    }

    /**
     * Only hides the dialog; rc keeps its current value, so closing the window leaves it false
     * unless OK already set it.
     */
    private void DlgExport_windowClosing() {
        this.setVisible(false);
    }

    /**
     * Routes the base dialog's close request through close(false), so the outcome is recorded as a
     * cancel.
     */
    protected void closeDialog() {
        close(false);
    }



    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JTextField edPath = new JTextField();
    JTextField edDescription = new JTextField();
    JTable right = new JTable();
    ExportTree tleft = new ExportTree();
    JScrollPane rightPane = new JScrollPane(right);
    JPanel rightPanel = new JPanel();

    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    JButton btnBrowse = new JButton();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JButton btnSelectAll = new JButton();
    JButton btnInvertSelection = new JButton();
    JCheckBox cbShowLog = new JCheckBox();
    JLabel helpMessages = new JLabel();

    private void initForm() {
        label1.setText("File Path:");
        label2.setText("Description:");
        // OK is enabled exactly while the path field is non-empty, checked on every edit and on
        // Enter.
        edPath.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }

            public void removeUpdate(DocumentEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }

            public void changedUpdate(DocumentEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }
        });
        edPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK.setEnabled(edPath.getText().length() > 0);
            }
        });

        // Hidden until an AT definition holder is selected.
        helpMessages.setVisible(false);

        // Single selection is needed because valueChanged, selectAction and
        // TableModelAdapter.setValueAt all read getSelectionPath() and act on its last node alone.
        tleft.getSelectionModel().addTreeSelectionListener(this);
        tleft.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        tleft.setRootVisible(false);
        tleft.setCellRenderer(new TreeCellRenderer());

        // Registration is required for Swing to call ExportTree.getToolTipText at all.
        ToolTipManager.sharedInstance().registerComponent(tleft);

        right.setShowGrid(false);
        // With no header only the checkbox and name columns show.
        right.setTableHeader(null);
        right.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        rightPane.setBorder(BorderFactory.createEmptyBorder());

        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(helpMessages, BorderLayout.NORTH);
        rightPanel.add(rightPane, BorderLayout.CENTER);
        
        hSplitPane.setLeftComponent(new JScrollPane(tleft));
        hSplitPane.setRightComponent(rightPanel);
        // The divider starts at 38.2% of the width, and 49.5% of any later resize goes to the tree
        // side.
        hSplitPane.setDividerLocation(0.382);
        hSplitPane.setResizeWeight(0.495);
        hSplitPane.setOneTouchExpandable(true);

        btnBrowse.setText("Browse...");
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBrowse_actionPerformed();
            }
        });
        btnOK.setEnabled(false);
        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed();
            }
        });
        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        });
        btnSelectAll.setText("Select All");
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSelectAll_actionPerformed();
            }
        });
        btnInvertSelection.setText("Invert Selection");
        btnInvertSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnInvertSelection_actionPerformed();
            }
        });
        cbShowLog.setText("Show Log");
        cbShowLog.setSelected(true);

        JPanel pPath = new JPanel();
        pPath.setLayout(new BoxLayout(pPath, BoxLayout.X_AXIS));
        pPath.add(label1);
        pPath.add(Box.createRigidArea(new Dimension(8, 0)));
        pPath.add(edPath);
        JPanel pDescription = new JPanel();
        pDescription.setLayout(new BoxLayout(pDescription, BoxLayout.X_AXIS));
        pDescription.add(label2);
        pDescription.add(Box.createRigidArea(new Dimension(8, 0)));
        pDescription.add(edDescription);
        JPanel pTop = new JPanel();
        pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
        pTop.add(pPath);
        pTop.add(Box.createRigidArea(new Dimension(0, 11)));
        pTop.add(pDescription);

        JPanel pCenter = new JPanel();
        pCenter.setLayout(new BorderLayout(0, 11));
        pCenter.add(pTop, BorderLayout.NORTH);
        pCenter.add(hSplitPane, BorderLayout.CENTER);
        
        JPanel pRight = new JPanel();
        pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
        pRight.add(btnBrowse);
        pRight.add(Box.createRigidArea(new Dimension(0, 8)));
        pRight.add(btnOK);
        pRight.add(Box.createRigidArea(new Dimension(0, 8)));
        pRight.add(btnCancel);
        pRight.add(Box.createVerticalGlue());
        pRight.add(btnSelectAll);
        pRight.add(Box.createRigidArea(new Dimension(0, 8)));
        pRight.add(btnInvertSelection);
        pRight.add(Box.createVerticalGlue());
        pRight.add(cbShowLog);

        JPanel panels = new JPanel();
        panels.setLayout(new BorderLayout(11, 0));
        panels.add(pCenter, BorderLayout.CENTER);
        panels.add(pRight, BorderLayout.EAST);
        panels.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panels, BorderLayout.CENTER);

        // Enter in the dialog triggers OK, which stays disabled while the path is empty.
        this.getRootPane().setDefaultButton(btnOK);

        setTitle("Export Objects");
        setVisible(false);
        setSize(544, 336);
        // The window close box hides the dialog without calling close, so rc is left as it was.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgExport_windowClosing();
            }
        });
    }

    
    /////////////////////////////////
    // Data Model
    /////////////////////////////////

    class ObjectCollectionAdapter  {
        /**
         * objects and selected start null and are filled lazily; once created, selected[i] is the
         * flag for objects.get(i).
         */
        IObjectCollection collection;
        List objects;
        boolean[] selected;
        String displayName = null;

        ObjectCollectionAdapter(IObjectCollection collection) {
            this.collection = collection;
        }

        /**
         * The first call loads and sorts the objects under a wait cursor, and later calls return
         * the cached list. The sort runs before getSelected sizes its array, so the indices stay
         * aligned.
         */
        List getObjects() {
            if (objects == null) {
                DlgExport.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                objects = collection.getChildren();
                DlgExport.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                Utility.sort(objects);
            }
            return objects;
        }

        /**
         * Creating the array forces a load, and its length is fixed at the object count at that
         * moment.
         */
        boolean[] getSelected() {
            if (selected == null) {
                selected = new boolean[getObjects().size()];
                for (int i=0; i<selected.length; i++)
                    selected[i] = false;
            }
            return selected;
        }

        /**
         * Returns 0 while the array has not been created yet.
         */
        private int getSelectedCount() {
            int result = 0;
            if (selected != null) {
                for (int i=0; i<selected.length; i++)
                    if (selected[i])
                        result++;
                return result;
            }
            return result;
        }

        /**
         * Returns an empty list when the array is absent, which is the case for any collection the
         * user never opened.
         */
        List getSelectedObjects() {
            Vector result = new Vector();
            if (selected != null) {
                for (int i=0; i<selected.length; i++)
                    if (selected[i])
                        result.addElement(getObjects().get(i));
                return result;
            }
            return result;
        }

        /**
         * The label is the type's collection string unless a display name was set. For example,
         * with 2 of 5 objects ticked it reads "Name (2/5)".
         */
        public String toString() {
            String result = ClassUtility.getCollectionString(collection.getType());
            if (displayName != null) {
                result = displayName;
            }
            // A top-level AT row node shows only the collection's child count once loaded, because
            // its ticks live on its per-definition children.
            if (collection.getType() == ATRow.class && displayName == null) {
                return objects == null
                        ? result
                        : result + " (" + collection.getChildCount() + ")";
            } else {
                return selected == null
                ? result
                : result + " (" +
                            getSelectedCount() + "/" + selected.length + ")";
            }
        }

        String getDisplayName() {
            return displayName;
        }

        void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
        
    }

    /**
     * Fixed array exposed as a list model; refresh tells listeners that the whole range changed.
     */
    class ListModelAdapter extends AbstractListModel {
        Object[] listData;

        ListModelAdapter(Object[] listData) {
            this.listData = listData;
        }

        public int getSize() {
            return listData.length;
        }

        public Object getElementAt(int i) {
            return listData[i];
        }

        public void refresh() {
            fireContentsChanged(this, 0, listData.length);
        }
    }

    /**
     * Table view of one adapter: column 0 reads and writes the shared flag array, and column 1
     * shows each object's string form.
     */
    class TableModelAdapter extends AbstractTableModel implements TableModel {
        String[] columns;
        List objects;
        boolean[] selected;

        TableModelAdapter(String[] columns, List objects, boolean[] selected) {
            this.columns = columns;
            this.objects = objects;
            this.selected = selected;
        }

        /**
         * Collects the rows whose flag is set, in table order.
         */
        List getSelected() {
            Vector result = new Vector();
            for (int i=0; i<selected.length; i++)
                if (selected[i])
                    result.addElement(objects.get(i));
            return result;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 0)
                return true;
            return false;
        }

        public Class getColumnClass(int columnIndex) {
            return columnIndex == 0
                    ? Boolean.class
                    : String.class;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        public int getRowCount() {
            return objects.size();
        }

        /**
         * Column 0 returns a Boolean so the Boolean column class shows a checkbox.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object object = objects.get(rowIndex);
            switch (columnIndex) {
                case 0 :  return new Boolean(selected[rowIndex]);
                case 1 :  return object.toString();
                default :           return null;
            }
        }

        /**
         * Only the checkbox column is writable. Each write updates the shared array, repaints the
         * row, then reloads the selected tree node so its count label follows.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                selected[rowIndex] = ((Boolean)aValue).booleanValue();
                fireTableRowsUpdated(rowIndex, rowIndex);

                // fire item status changed

                TreePath tselected = tleft.getSelectionPath();
                tselected.getLastPathComponent();

                // Relies on a tree selection being present, which holds whenever this table is
                // showing.
                DefaultTreeNode selectedNode = (DefaultTreeNode) tselected.getLastPathComponent();
                ((TreeModelAdapter)tleft.getModel()).reload(selectedNode);
            }
        }

    }

    /**
     * Holds a hidden "root" node with one child per adapter; deeper nodes are added later by
     * findChildren.
     */
    class TreeModelAdapter extends DefaultTreeModel {
        DefaultTreeNode root;

        TreeModelAdapter(Object[] objs) {
             super(null);

             root = new DefaultTreeNode("root");
             setRoot(root);
             if (objs != null)
                 for (int i=0; i<objs.length; i++)
                     root.add(new DefaultTreeNode(objs[i]));
        }
        /**
         * at is an index among the root's direct children.
         */
        void addChild(int at , Object objs) {
            DefaultTreeNode child = (DefaultTreeNode)root.getChildAt(at);

            child.add(new DefaultTreeNode(objs));
        }

        /**
         * Depth-first search that matches user objects by identity and scans children from last to
         * first, returning the first match or null.
         */
        Object find(Object parent, Object target) {
            if (parent instanceof DefaultMutableTreeNode
                    && ((DefaultMutableTreeNode)parent).getUserObject()  == target) {
                return parent;
            }
            for (int i = getChildCount(parent) - 1; i >= 0; i--) {
                Object object = find(getChild(parent, i), target);
                if (object != null)
                    return object;
            }
            return null;
        }
        /**
         * Returns null when no node holds the object.
         */
        TreePath getTreePath(Object object) {
            TreeNode target = (TreeNode)find(getRoot(), object);
            return target != null ? new TreePath(getPathToRoot(target)) : null;
        }

    }

    /**
     * Sets tooltips lazily and gives every node an empty icon in place of the default folder and
     * leaf images.
     */
    class TreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                      boolean sel, boolean expanded, boolean leaf,
                                      int row, boolean hasFocus) {
            Component result = super.getTreeCellRendererComponent(
                    tree, value, sel, expanded, leaf, row, hasFocus);

            // The tooltip is stored on the node on first paint and reused later, because the check
            // only fires while the node has no tooltip.
            if ("AT Rows".equals(value.toString())
                    && ((DefaultTreeNode)value).getTooltips() == null) {
                ((DefaultTreeNode)value).setTooltips(TIPS_MESSAGE);
            }

            Icon icon = new ImageIcon();
            if (icon != null)
                setIcon(icon);
            
            return result;
        }
    }

    class ExportTree extends JTree {

        /**
         * Returns null away from any row so no tooltip shows; otherwise it returns the node's
         * stored tooltip, which may be null.
         */
        public String getToolTipText(MouseEvent evt) {
            if (getRowForLocation(evt.getX(), evt.getY()) == -1)
                return null;
            TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
            return ((DefaultTreeNode)curPath.getLastPathComponent()).getTooltips();
        }
    }
}
