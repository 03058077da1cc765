/*
 * A modal dialog that lets the user pick one or several keyed objects of a given class. It fills a
 * table from the object manager's cached objects, and the user can type a name, click rows, or run
 * a filtered search through a filter editor whose settings are kept per class in a static map.
 * Every pick goes through select(), which either replaces a single result or adds to a results
 * vector. refresh() then echoes the pick into the name field while its document listener is
 * detached. Callers construct the dialog, call showDialog(), which blocks because the dialog is
 * modal, and then read getResult() or getResults(), which turn names or rows back into keyed
 * objects through the manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class DlgKeyedSelector extends JBaseDialog implements DocumentListener
{
    /**
     * Shared by all instances and keyed by class name; it holds the DFilter data from the last
     * accepted search for that class, so a later dialog for the same type starts from that filter.
     */
    static Hashtable         map                        = new Hashtable();

    ServerImpl               server                     = ServerImpl.getDefaultServer();
    ObjectManager            manager                    = null;
    /**
     * Single-mode selection; it may be a keyed object, a table cell value, or the raw text typed
     * into the name field, and getResult() resolves it through toKeyed().
     */
    Object                   result;
    Class                    type;
    Filter                   filter;
    /**
     * Stays false unless close(true) runs, which happens on OK or on a double-click.
     */
    boolean                  rc                         = false;
    /**
     * Multi-mode selection; select() keeps nulls and duplicates out of it.
     */
    Vector                   results                    = new Vector();

    /**
     * A List as the preselection switches to multi-select first, so select() adds each element to
     * results instead of storing the list as result.
     */
    public DlgKeyedSelector(Component parent, Class type, Object selected)
    {
        this(parent, type);

        if (selected instanceof List) {
            setMultiSelect(true);
        }
        select(selected);
    }

    public DlgKeyedSelector(Component parent, Class type)
    {
        // The owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor;
        // the private constructor builds the form first, so setType() can fill tObjects.
        this((Frame) (parent instanceof Frame
                      ? parent
                      : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
        setType(type);
        setLocationRelativeTo(parent);
        setTitle(ClassUtility.getDisplayName(type) + " Selector");
    }

    public void insertUpdate(DocumentEvent e)
    {
        // Each edit replaces result with the whole text, so a typed name overrides an earlier
        // table pick until the next select().
        result = edName.getText();
    }

    public void removeUpdate(DocumentEvent e)
    {
        result = edName.getText();
    }

    public void changedUpdate(DocumentEvent e)
    {
        result = edName.getText();
    }

    /**
     * Rows come from the manager's cache; for ATDefinition, dependent definitions are dropped
     * before sorting, and toTableData() may disable Search as a side effect.
     */
    private void setType(Class type)
    {
        this.type = type;
        manager = server.getObjectManager(type);

        List l = com.lorvetro.core.utility.Utility.sort(manager.getCachedObjects());
        if (type == ATDefinition.class) {
            List temp2 = new ArrayList();
            for (int i = 0; i < manager.getCachedObjects().size(); i++) {
                ATDefinition atd = (ATDefinition) manager.getCachedObjects().get(i);
                if (!atd.isDependent()) {
                    temp2.add(atd);
                }
            }
            l = com.lorvetro.core.utility.Utility.sort(temp2);
            temp2 = null;
        }

        Object[][] data = new Object[l.size()][];
        for (int i = 0; i < data.length; i++) {
            data[i] = toTableData((Keyed) l.get(i));
        }
        tObjects.setModel(new TableModelAdapter(data));
    }

    /**
     * The listener is detached while the text is set, because setText fires remove and insert
     * updates that would replace a selected object in result with its display string; a null
     * result in single mode leaves the field untouched.
     */
    private void refresh()
    {
        edName.getDocument().removeDocumentListener(this);

        if (getMultiSelect()) {
            edName.setText(format(results));
        } else if (result != null) {
            edName.setText(result instanceof String
                           ? (String) result
                           : result.toString());
        }

        edName.getDocument().addDocumentListener(this);
    }

    /**
     * Row layout is object, description, key; the table model shows only the first two columns,
     * and doSelect() reads the hidden key in column 2.
     */
    private Object[] toTableData(Keyed target)
    {
        String description = null;
        if (target instanceof Hierarchy) {
            description = ((Hierarchy) target).getDescription();
        } else if (target instanceof Label) {
            description = ((Label) target).getName();
        } else if (target instanceof UDADefinition) {
            description = "UDA Definition for " + ((UDADefinition) target).getName();
            // UDA definitions disable the Search button while the table is being filled.
            btnSearch.setEnabled(false);
        } else if (target instanceof Categorical) {
            description = ((Categorical) target).getDescription();
        }

        return new Object[]{target, description, new Long(target.getKey())
        };
    }

    /**
     * Null or empty gives "", one value gives its string, and more give a bracketed list; for A,
     * null, B the buffer is "A, , B, " and the trailing ", " is cut to give "[A, , B]".
     */
    private String format(Vector values)
    {
        if ((values != null) && (!values.isEmpty())) {
            if (values.size() == 1) {
                Object o = values.get(0);
                return o != null
                       ? o.toString()
                       : "";
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < values.size(); i++) {
                    Object o = values.get(i);
                    sb.append(o != null
                              ? o.toString()
                              : "");
                    sb.append(", ");
                }
                return "[" + sb.substring(0, sb.length() - 2) + "]";
            }
        }
        return "";
    }

    private String format(String name, String revision)
    {
        // The "NOT_VERSIONED" revision marker yields the bare name instead of a name and revision
        // combination.
        if ("NOT_VERSIONED".equals(revision)) {
            return name;
        }
        return AbstractClient.Utility.format(name, revision);
    }

    /**
     * The filter is built once per dialog: it reuses the class's saved search data when present,
     * otherwise it creates a fresh filter capped at 100 rows with one order-by code pair for the
     * listed types and another for the rest.
     */
    private Filter getFilter()
    {
        if (filter == null) {
            DFilter data = (DFilter) map.get(type.getName());
            if (data != null) {
                filter = FilterSupport.createFilter(data, server);
            } else {
                filter = FilterSupport.createFilter(type, server);
                filter.setMaxRows(100);
                if (type == BillOfMaterials.class) {
                    filter.addOrderBy((short) 9, (short) 1);
                } else if (type == Part.class) {
                    filter.addOrderBy((short) 9, (short) 1);
                } else if (type == ProcessBillOfMaterials.class) {
                    filter.addOrderBy((short) 9, (short) 1);
                } else if (type == ProcessBillOfMaterials.class) {
                    filter.addOrderBy((short) 9, (short) 1);

                } else if (type == LabelDesign.class) {
                    filter.addOrderBy((short) 9, (short) 1);
                } else if (type == ReportDataDefinition.class) {
                    filter.addOrderBy((short) 9, (short) 1);
                } else if (type == ReportDesign.class) {
                    filter.addOrderBy((short) 9, (short) 1);
                } else {
                    filter.addOrderBy((short) 3, (short) 1);
                }
            }
        }

        return filter;
    }

    /**
     * With display columns configured, the filter returns String arrays whose length picks the
     * layout: 2 means the name doubles as description with the key second, 3 means name,
     * description, key, and 4 means name plus revision, description, key; without display columns
     * it returns keyed objects.
     */
    protected Object[][] getObjectAttributes()
    {
        Object[][] result = (Object[][]) null;
        try {
            Filter f = getFilter();

            String[] columns = FilterUtility.getDisplayColumns(type);
            List l = columns != null
                     ? f.getArrayData(columns)
                     : f.exec();

            result = new Object[l.size()][];
            for (int i = 0; i < result.length; i++) {
                Object o = l.get(i);
                if (o instanceof Keyed) {
                    result[i] = toTableData((Keyed) o);
                } else if (o instanceof String[]) {
                    String[] values = (String[]) o;
                    if (values.length == 2) {
                        result[i] = new Object[]{values[0], values[0], Long.valueOf(values[1]) };
                    } else if (values.length == 3) {
                        result[i] = new Object[]{values[0], values[1], Long.valueOf(values[2]) };
                    } else if (values.length == 4) {
                        // For example, {"P1","A","Bracket","42"} becomes format("P1","A"),
                        // "Bracket", 42L.
                        result[i] = new Object[]{format(values[0], values[1]), values[2], Long.valueOf(values[3]) };
                    }
                }
            }
        } catch (Exception x) {
            // Errors are logged and the rows built so far, or an empty array, are returned so the
            // table still gets a model.
            EventLog.dispatchException(x, this, "getObjectAttributes(" + com.lorvetro.core.utility.Utility.stripClassName(type.getName()) + ")");
        }

        return result != null
               ? result
               : new Object[][]{};
    }

    /**
     * More than three display columns means the four-column name, revision, description, key
     * layout that getObjectAttributes() formats.
     */
    private boolean isVersioned(Class type)
    {
        String[] columns = FilterUtility.getDisplayColumns(type);
        return (columns != null) && (columns.length > 3);
    }

    /**
     * Keyed values pass through unchanged, and a non-empty String is looked up by name; null, ""
     * and any other type give null, and a failed lookup is logged and also gives null.
     */
    private Keyed toKeyed(Object value)
    {
        Keyed keyed = null;
        if (value instanceof Keyed) {
            keyed = (Keyed) value;
        } else if (value instanceof String) {
            String name = (String) value;
            if (name.length() != 0) {
                if (isVersioned(type)) {
                    String separator = ".";
                    int i = name.lastIndexOf(separator);
                    // For versioned types the last "." splits the typed text, so "P1.A" is looked
                    // up as concat("P1","A"); text without a dot is looked up unchanged.
                    if (i != -1) {
                        name = AbstractClient.Utility.concat(name.substring(0, i), name.substring(i + separator.length()));
                    }
                }
                try {
                    keyed = manager.getObject(name);
                } catch (Exception x) {
                    EventLog.dispatchException(x, this, "toKeyed(" + name + ")");
                }
            }
        }

        return keyed;
    }

    public Keyed getResult()
    {
        return toKeyed(result);
    }

    public Keyed[] getResults()
    {
        // Each entry is resolved separately, so an entry that cannot be resolved becomes a null
        // element in the array.
        Keyed[] objects = new Keyed[results.size()];
        for (int i = 0; i < results.size(); i++) {
            objects[i] = toKeyed(results.get(i));
        }
        return objects;
    }

    public boolean showDialog()
    {
        // Blocks until the dialog is hidden, then reports whether it was accepted.
        show();
        return rc;
    }

    private void close(boolean rc)
    {
        // rc is set before hiding so that the blocked showDialog() call sees the value once it
        // returns.
        this.rc = rc;
        hideDialog();
    }

    private void hideDialog()
    {
        setVisible(false);
    }

    private void doSelect(int row)
    {
        // Search rows hold a name String in column 0, so the object is loaded by the key in column
        // 2; if that fails, the String itself is selected and toKeyed() resolves it later by name.
        Object o = tObjects.getModel().getValueAt(row, 0);
        if (o instanceof String) {
            try {
                long key = ((Number) tObjects.getModel().getValueAt(row, 2)).longValue();
                o = manager.getObject(key);
            } catch (Exception x) {
                EventLog.logException(x, this, "doSelect(" + o + ")");
            }
        }
        select(o);
    }

    private void select(Object value)
    {
        // Single mode overwrites result; multi mode appends, adding List elements one by one and
        // using equals() to skip anything already present.
        if (!getMultiSelect()) {
            result = value;
        } else if (value instanceof List) {
            ListIterator e = ((List) value).listIterator();
            while (e.hasNext()) {
                Object o = e.next();
                if ((o != null)
                    && (!results.contains(o))) {
                    results.add(o);
                }
            }
        } else if ((value != null)
                   && (!results.contains(value))) {
            results.add(value);
        }
        refresh();
    }

    private void doSearch()
    {
        DlgFilterEditor dlg = new DlgFilterEditor(this, getFilter());
        // Only an accepted edit reloads the table and stores the edited filter's data for this
        // class; getFilter() returns the same instance the editor changed.
        if (dlg.showDialog()) {
            tObjects.setModel(new TableModelAdapter(getObjectAttributes()));
            map.put(type.getName(), FilterSupport.getData(getFilter()));
        }
        dlg.dispose();
    }

    private boolean getMultiSelect()
    {
        // Any mode other than SINGLE_SELECTION counts as multi-select.
        return tObjects.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
    }

    public void setMultiSelect(boolean value)
    {
        tObjects.setSelectionMode(value
                                  ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                  : ListSelectionModel.SINGLE_SELECTION);
        // The name field is disabled in multi mode because typing only sets result, which
        // getResults() does not read.
        edName.setEnabled(!value);
    }

    class TableModelAdapter extends AbstractTableModel
    {
        /**
         * Only two headers are defined, so the key in column 2 of each row stays hidden.
         */
        String[] columns = {"Name", "Description" };

        Object[][] data;

        TableModelAdapter(Object[][] data)
        {
            this.data = data;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        public int getColumnCount()
        {
            return columns.length;
        }

        public String getColumnName(int columnIndex)
        {
            return columns[columnIndex];
        }

        public int getRowCount()
        {
            return data != null
                   ? data.length
                   : 0;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            return data != null
                   ? data[rowIndex][columnIndex]
                   : (Object) null;
        }
    }

    JButton    btnOK     = new JButton();

    JButton    btnCancel = new JButton();

    JButton    btnSearch = new JButton();

    JTextField edName    = new JTextField();

    JTable     tObjects  = new JTable();

    private void initForm()
    {
        tObjects.setRowHeight(22);
        tObjects.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tObjects.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Waits for the selection to settle, then rebuilds results from exactly the
                // selected rows between min and max; preselected items not shown in the table are
                // dropped at that point.
                if (!e.getValueIsAdjusting()) {
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (!lsm.isSelectionEmpty()) {
                        int minIndex = lsm.getMinSelectionIndex();
                        int maxIndex = lsm.getMaxSelectionIndex();
                        results.removeAllElements();
                        for (int i = minIndex; i <= maxIndex; i++) {
                            if (lsm.isSelectedIndex(i)) {
                                doSelect(i);
                            }
                        }
                    }
                }
            }
        });

        tObjects.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click picks the row under the pointer and closes as accepted;
                // rowAtPoint gives -1 below the last row, which is ignored.
                if (e.getClickCount() > 1) {
                    int row = tObjects.rowAtPoint(new Point(e.getX(), e.getY()));
                    if (row >= 0) {
                        doSelect(row);
                        close(true);
                    }
                }
            }
        });
        // Attached here once; refresh() later detaches and reattaches it around its own text
        // changes.
        edName.getDocument().addDocumentListener(this);

        JPanel pName = new JPanel();
        pName.setLayout(new BoxLayout(pName, BoxLayout.X_AXIS));
        pName.add(new JLabel("Name:"));
        pName.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(8, 0)));
        pName.add(edName);

        JPanel pCenter = new JPanel();
        pCenter.setLayout(new BorderLayout(0, 11));
        pCenter.add(pName, BorderLayout.NORTH);
        pCenter.add(new JScrollPane(tObjects), BorderLayout.CENTER);

        btnOK.setText(com.lorvetro.shopflow.swing.UIConstants.okButtonText);
        btnOK.setMnemonic(com.lorvetro.shopflow.swing.UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close(true);
            }
        });

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close(false);
            }
        });

        btnSearch.setText("Search...");

        btnSearch.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doSearch();
            }
        });

        JPanel pRight = new JPanel();
        pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
        pRight.add(btnOK);
        pRight.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 8)));
        pRight.add(btnCancel);
        pRight.add(javax.swing.Box.createVerticalGlue());
        pRight.add(btnSearch);
        pRight.add(javax.swing.Box.createVerticalGlue());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(11, 0));
        panel.add(pCenter, BorderLayout.CENTER);
        panel.add(pRight, BorderLayout.EAST);
        panel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);

        // Enter in the dialog presses OK, so it accepts whatever is currently in result or
        // results.
        getRootPane().setDefaultButton(btnOK);

        // Generic title; the public constructor replaces it with the type's display name.
        setTitle("Object Selector");
        setVisible(false);
        setSize(485, 300);
        addWindowListener(new WindowAdapter()
        {
            // Closing the window hides it without calling close(), so rc keeps its previous value,
            // which is false unless set earlier.
            public void windowClosing(WindowEvent e)
            {
                hideDialog();
            }
        });
    }

    private DlgKeyedSelector(Frame parent, boolean modal)
    {
        super(parent, modal);
        initForm();
        // Sizes the three buttons to a common maximum width.
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]
        {
            btnOK, btnCancel, btnSearch }
        );
    }

    @Override
    protected void closeDialog() {
        // Treated as cancel, so showDialog() returns false.
        close(false);
    }
}
