/*
 * Provides a modal dialog that edits a Filter in place: its search constraints, its sort
 * constraints and its row limit. The public constructor stores the filter and builds two table
 * models that read and write the filter's search and order lists directly, so each committed cell
 * edit lands in the filter at once, and rc only records whether the OK or Cancel button closed the
 * dialog. Column names come from the public static fields of the filter's class and, for object
 * types with named UDAs, from the UDA definition items fetched from the default server; mapColumn
 * holds both kinds. Relation and sort-order codes are turned into names and back by reverse lookup
 * in maps built by reflection. SearchConstraintTable picks each row's value editor and renderer
 * from that row's relation and data type.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.IFilterComparisonOperators;
import com.lorvetro.shopflow.common.constants.filtering.IFilterSortOrders;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.FilterAttributeMapFactory;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class DlgFilterEditor extends JBaseDialog {

  /**
   * Maps a data type code (a Short, as returned by getType) to the relation codes allowed for it;
   * getValidRelation turns these into names for the relation combo box.
   */
  private static final Hashtable MAP = new Hashtable();
  /**
   * Maps an object type code (a Short) to column names that getColumns removes from the column
   * list for filters of that type.
   */
  private static final Hashtable CLOAKED = new Hashtable();
  /**
   * Public field names of the filter class that getColumns always removes, so they never appear as
   * searchable or sortable columns.
   */
  private static final String[] EXCLUDE_COLUMNS = new String[] { "ABSTRACTBOM_ATTRIBUTE_COUNT", "BASE_ATTRIBUTE_COUNT",
                                                  "CATEGORICAL_ATTRIBUTE_COUNT", "KEYED_ATTRIBUTE_COUNT", "RESOURCE_ATTRIBUTE_COUNT",
                                                  "SITE_NUMBER", "MAX_ROWS", "UDA" };

  /**
   * Result returned by showDialog; only close() sets it, so closing the window with its close box
   * leaves it at its prior value, false for a new dialog.
   */
  boolean rc = false;
  Filter filter;
  /**
   * Name-to-code maps read by reflection. Instance field initializers run after the superclass
   * constructor returns and before initForm, so these maps and the component fields further down
   * exist when initForm uses them.
   */
  Hashtable mapRelation = getEnumConstants(IFilterComparisonOperators.class);
  Hashtable mapSortOrder = getEnumConstants(IFilterSortOrders.class);
  /**
   * Column name to either a Number attribute code or a UDADefinitionItem; rebuilt on every
   * setObject and read by both table models, getValidColumns and ObjectCellEditor.
   */
  Hashtable mapColumn = null;
  ServerImpl server = null;

  /**
   * Construct the dialog
   */
  DlgFilterEditor(Component parent, Filter filter) {
    // A non-Frame parent is replaced by its nearest Frame ancestor, because the private
    // constructor needs a Frame owner.
    this((Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
    setLocationRelativeTo(parent);
    // server must be set before setObject, because getColumns uses it to load UDA definitions.
    server = ServerImpl.getDefaultServer();
    setObject(filter);
  }

  private DlgFilterEditor(Frame parent, boolean modal) {
    super(parent, modal);
    initForm();
  }

  public boolean showDialog() {
    // For this modal dialog show() blocks until close() or the window close box hides it, so rc
    // holds the outcome when it is returned.
    show();
    return rc;
  }

  private void setObject(Filter newFilter) {
    // filter must be assigned first: setting edMaxRows fires its property listener, and changing
    // cbMaxRows may run checkChanged, and both write into filter.
    filter = newFilter;
    if(newFilter != null) {
      int maxRows = newFilter.getMaxRows();
      edMaxRows.setValue(new Integer(maxRows));
      cbMaxRows.setSelected(maxRows > 0);
      mapColumn = getColumns(newFilter.getClass(), newFilter.getObjectType());
      // Cell editors are set after each setModel because JTable rebuilds its column model when the
      // model changes, which would drop any editor set earlier.
      tSearch.setModel(new SearchTableModelAdapter());
      tSearch.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbRelation));
      tOrder.setModel(new SortTableModelAdapter());
      tOrder.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbOrder));
    } else {
      mapColumn = null;
      tSearch.setModel(null);
      tOrder.setModel(null);
    }
  }

  private String[] toSortedStringArray(Enumeration e) {
    // Turns the enumeration into a String array and returns it sorted; used for column names and
    // sort-order names.
    String[] result = Utility.toArray(String.class, Utility.toList(e));
    return (String[]) Utility.sort(result);
  }

  /**
   * Joins values as "[a, b]", showing null entries as empty; for example {"x", null} builds "x, ,
   * ", drops the last two characters and gives "[x, ]". A null or empty array gives "".
   */
  private String format(String[] values) {
    if(values == null || values.length == 0) return "";
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < values.length; i++) {
      sb.append(values[i] != null ? values[i] : "");
      sb.append(", ");
    }
    return "[" + sb.substring(0, sb.length() - 2) + "]";
  }

  /**
   * Reads every public field of type as a static value, keyed by field name. If any field cannot
   * be read statically the exception aborts the whole loop, is dispatched, and an empty map is
   * returned.
   */
  private Hashtable getEnumConstants(Class type) {
    try {
      Field[] fields = type.getFields();
      Hashtable result = new Hashtable();
      for(int i = 0; i < fields.length; i++) {
        Field field = fields[i];
        Object value = field.get(null);
        result.put(field.getName(), value);
      }
      return result;
    } catch(Exception x) {
      EventLog.dispatchException(x, this, "getEnumConstants(" + type.getName() + ")");
    }
    return new Hashtable();
  }

  /**
   * True when key equals one of the object type codes that DataObjectUtility lists as having named
   * UDA definitions.
   */
  private boolean hasUDA(long key) {
    short[] valid = DataObjectUtility.getValidNamedUDADefinitionTypes();
    for(int i = 0; i < valid.length; i++) {
      if(valid[i] == key) return true;
    }
    return false;
  }

  /**
   * Starts from the filter class's public constants, removes the excluded and the per-type cloaked
   * names, then adds each UDA item under its name. A UDA item named like a remaining constant
   * replaces it. If loading UDAs fails the error is logged and the map holds only constants.
   */
  private Hashtable getColumns(Class type, short key) {
    Hashtable result = getEnumConstants(type);
    for(int i = 0; i < EXCLUDE_COLUMNS.length; i++) {
      result.remove(EXCLUDE_COLUMNS[i]);
    }
    String[] columns = (String[])CLOAKED.get(new Short(key));
    if(columns != null) {
      for(int i = 0; i < columns.length; i++) {
        result.remove(columns[i]);
      }
    }
    if(hasUDA(key)) {
      try {
        UDADefinition udadef = (UDADefinition)server.getUDAManager().getObject(key);
        if(udadef != null) {
          ListIterator items = udadef.getItems().listIterator();
          while(items.hasNext()) {
            UDADefinitionItem item = (UDADefinitionItem)items.next();
            result.put(item.getName(), item);
          }
        }
      } catch(Exception x) {
        EventLog.logException(x, this, "getColumns(" + type + ", " + key + ")");
      }
    }
    return result;
  }

  /**
   * Reverse lookup: returns a key whose Number value has the same short value as o, skipping
   * values that are not Numbers (such as UDA items). Hashtable enumeration order is unspecified,
   * so with two names for one code either may be returned; no match gives null.
   */
  private String getKey(Hashtable map, short o) {
    Enumeration e = map.keys();
    while(e.hasMoreElements()) {
      Object key = e.nextElement();
      Object o2 = map.get(key);
      if(o2 instanceof Number) {
        if(o == ((Number)o2).shortValue()) return (String)key;
      }
    }
    return null;
  }

  /**
   * Lists column names not yet used by a sort constraint, so each column can be sorted at most
   * once. Attribute 1 is the value addRow passes for entries added by UDA name, so those are
   * matched by identifier and the rest by code.
   */
  private String[] getValidColumns() {
    List l = Utility.toList(mapColumn.keys());
    ListIterator e = filter.getOrderBy().listIterator();
    while(e.hasNext()) {
      FilterSortConstraint constraint = (FilterSortConstraint)e.next();
      String key = constraint.getAttribute() != 1 ? getKey(mapColumn, constraint.getAttribute())
                                                  : constraint.getAttributeIdentifier();
      if(key != null) l.remove(key);
    }
    String[] result = Utility.toArray(String.class, l);
    return (String[]) Utility.sort(result);
  }

  /**
   * Looks up the relation codes for a data type and returns their names sorted. A type missing
   * from MAP, or type 7 with its empty array, yields no relations.
   */
  private String[] getValidRelation(short type) {
    short[] values = (short[])MAP.get(new Short(type));
    String[] result = new String[values != null ? values.length : 0];
    for(int i = 0; i < result.length; i++) {
      result[i] = getKey(mapRelation, values[i]);
    }
    return (String[])Utility.sort(result);
  }

  private void btnAdd_actionPerformed() {
    // Tab 0 is "Search" and tab 1 is "Order", in the order initForm adds them.
    JTable table = tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder;
    ((TableModelAdapter)table.getModel()).addRow();
  }

  private void btnRemove_actionPerformed() {
    JTable table = tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder;
    int row = table.getSelectedRow();
    if(row != -1) {
      // Editing is stopped first so the pending value is committed to the row it belongs to before
      // deleteRow removes a row and shifts the later ones.
      DefaultCellEditor editor = (DefaultCellEditor)table.getCellEditor();
      if(editor != null) editor.stopCellEditing();
      ((TableModelAdapter)table.getModel()).deleteRow(row);
    }
  }

  /**
   * Keeps the filter's limit and the edit field in step with the check box: checked keeps a
   * positive limit or starts at 100, unchecked stores 0. The field is disabled whenever the limit
   * is 0, matching setObject, which checks the box only for a limit above 0.
   */
  private void checkChanged() {
    if(cbMaxRows.isSelected()) {
      filter.setMaxRows(filter.getMaxRows() > 0 ? filter.getMaxRows() : 100);
    } else {
      filter.setMaxRows(0);
    }
    edMaxRows.setValue(new Integer(filter.getMaxRows()));
    edMaxRows.setEnabled(filter.getMaxRows() > 0);
  }

  /**
   * Stores the outcome before hiding, because hiding ends the blocking show() in showDialog.
   */
  private void close(boolean rc) {
    this.rc = rc;
    DlgFilterEditor_windowClosing();
  }

  void DlgFilterEditor_windowClosing() {
    setVisible(false);
  }

  /**
   * cbRelation's model is replaced by getCellEditor for each row, while cbOrder is filled once in
   * initForm since sort orders do not depend on the row.
   */
  JComboBox         cbRelation       = new JComboBox();
  JComboBox         cbOrder          = new JComboBox();
  JTable            tSearch          = new SearchConstraintTable();
  JTable            tOrder           = new JTable();
  JTabbedPane       tabbedPane       = new JTabbedPane();
  JCheckBox         cbMaxRows        = new JCheckBox("Maximum number of objects to fetch");
  JFormattedTextField edMaxRows       = new JFormattedTextField(NumberFormat.getNumberInstance());
  JButton           btnAdd           = new JButton();
  JButton           btnRemove        = new JButton();
  JButton           btnOK            = new JButton();
  JButton           btnCancel        = new JButton();

  // Valid relations per data type, and attributes hidden per object type
  static {
    // Relation codes here are looked up by name in mapRelation; a data type missing from this
    // table gets no relations in the combo box.
    MAP.put(new Short((short) 1), new short[] { 1, 2, 3, 4, 5, 6, 7 });
    MAP.put(new Short((short) 2), new short[] { 1, 2, 3, 4, 5, 6, 7 });
    MAP.put(new Short((short) 3), new short[] { 1, 2, 3, 4, 5, 6, 7 });
    MAP.put(new Short((short) 4), new short[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 17 });
    MAP.put(new Short((short) 5), new short[] { 1, 2, 3, 4, 5, 6, 7 });
    MAP.put(new Short((short) 6), new short[] { 1, 3, 4, 5, 6, 7, 11, 13, 15, 14, 16, 12 });
    MAP.put(new Short((short) 7), new short[] { });
    MAP.put(new Short((short) 8), new short[] { 1, 3 });
    MAP.put(new Short((short) 9), new short[] { 1, 3 });
    CLOAKED.put(new Short((short) 2), new String[] { "NAME" });
    CLOAKED.put(new Short((short) 109), new String[] { "NAME" });
    CLOAKED.put(new Short((short) 21), new String[] { "NAME" });
    CLOAKED.put(new Short((short) 101), new String[] { "NAME" });
    CLOAKED.put(new Short((short) 115), new String[] { "NAME" });
    CLOAKED.put(new Short((short) 117), new String[] { "NAME" });
    CLOAKED.put(new Short((short) 14), new String[] { "TYPE" });
    CLOAKED.put(new Short((short) 87), new String[] { "TYPE" });
    CLOAKED.put(new Short((short) 13), new String[] { "TYPE" });
    CLOAKED.put(new Short((short) 16), new String[] { "TYPE" });
    CLOAKED.put(new Short((short) 48), new String[] { "PASSWORD" });
  }

  /**
   * Initialize this dialog
   */
  private void initForm() {
    // Load combo boxes
    cbOrder.setModel(new DefaultComboBoxModel(toSortedStringArray(mapSortOrder.keys())));

    // Setup controls
    cbMaxRows.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) { checkChanged(); }
    });
    edMaxRows.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    // The listener reacts to every property change, not only to the value, and writes the field's
    // current number into the filter; setObject therefore assigns filter before calling setValue.
    edMaxRows.addPropertyChangeListener( new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        filter.setMaxRows(((Number)edMaxRows.getValue()).intValue());
      }
    });
    tSearch.setRowHeight(22);
    tSearch.setColumnSelectionAllowed(false);
    // This Swing client property makes the table stop editing when focus leaves it, so a cell
    // being edited is committed when, for example, the OK button is pressed.
    tSearch.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    tOrder.setRowHeight(22);
    tOrder.setColumnSelectionAllowed(false);
    tOrder.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
    tabbedPane.addTab("Search", new JScrollPane(tSearch));
    tabbedPane.addTab("Order", new JScrollPane(tOrder));
    btnAdd    .setText(UIConstants.addButtonText);
    btnAdd    .addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { btnAdd_actionPerformed(); }
    });
    btnRemove .setText(UIConstants.removeButtonText);
    btnRemove .addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { btnRemove_actionPerformed(); }
    });
    btnOK     .setText(UIConstants.doneButtonText);
    btnOK     .addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { close(true); }
    });
    btnCancel .setText(UIConstants.cancelButtonText);
    btnCancel .addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { close(false); }
    });

    JPanel pMaxRows = new JPanel();
    pMaxRows.setLayout(new BoxLayout(pMaxRows, BoxLayout.X_AXIS));
    pMaxRows.add(cbMaxRows);
    pMaxRows.add(javax.swing.Box.createRigidArea(new Dimension(8, 0)));
    pMaxRows.add(edMaxRows);

    // Layout panel
    JPanel pCenter = new JPanel();
    pCenter.setLayout(new BorderLayout(0, 11));
    pCenter.add(tabbedPane, BorderLayout.CENTER);
    pCenter.add(pMaxRows, BorderLayout.SOUTH);

    JPanel pBottom = new JPanel();
    pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
    pBottom.add(btnAdd);
    pBottom.add(javax.swing.Box.createRigidArea(new Dimension(4, 0)));
    pBottom.add(btnRemove);
    pBottom.add(javax.swing.Box.createHorizontalGlue());
    pBottom.add(btnOK);
    pBottom.add(javax.swing.Box.createRigidArea(new Dimension(4, 0)));
    pBottom.add(btnCancel);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(pCenter, BorderLayout.CENTER);
    panel.add(pBottom, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Pressing Enter in the dialog triggers the OK button, which closes with rc true.
    getRootPane().setDefaultButton(btnOK);
    setTitle("Search");
    setVisible(false);
    setSize(510,315);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { DlgFilterEditor_windowClosing(); }
    });
  }

  /**
   * Chooses editors and renderers per row from its constraint, and creates each special editor and
   * renderer once on first use, so all rows share one instance.
   */
  class SearchConstraintTable extends JTable {
    CalendarCellEditor ceditor;
    CalendarCellRenderer crenderer;
    ObjectCellEditor oeditor;
    ListCellEditor leditor;
    ListCellRenderer lrenderer;

    private TableCellEditor getCalendarEditor() {
      if(ceditor == null) ceditor = new CalendarCellEditor();
      return ceditor;
    }

    private TableCellRenderer getCalendarRenderer() {
      if(crenderer == null) crenderer = new CalendarCellRenderer();
      return crenderer;
    }

    private TableCellEditor getObjectEditor() {
      if(oeditor == null) oeditor = new ObjectCellEditor();
      return oeditor;
    }

    private TableCellEditor getListEditor() {
      if(leditor == null) leditor = new ListCellEditor();
      return leditor;
    }

    private TableCellRenderer getListRenderer() {
      if(lrenderer == null) lrenderer = new ListCellRenderer();
      return lrenderer;
    }

    /**
     * For the value column, relation 2 takes precedence and selects the list editor whatever the
     * data type; type 6 gets the calendar editor and type 8 the object editor. For the relation
     * column, the shared combo's model is swapped to the row type's valid relations before the
     * default editor (the DefaultCellEditor set in setObject) is returned.
     */
    public TableCellEditor getCellEditor(int row, int column) {
      TableModel model = getModel();
      if(model instanceof SearchTableModelAdapter) {
        short type = ((SearchTableModelAdapter)model).getType(row);
        if(column == 2) {
          if(((SearchTableModelAdapter)model).getRow(row).getRelation() == 2) {
            return getListEditor();
          } else if(type == 6) {
            return getCalendarEditor();
          } else if(type == 8) {
            return getObjectEditor();
          }
        } else if(column == 1) {
          cbRelation.setModel(new DefaultComboBoxModel(getValidRelation(type)));
        }
      }
      return super.getCellEditor(row, column);
    }

    /**
     * Mirrors getCellEditor for display: the value column shows relation 2 as a formatted list and
     * type 6 through the calendar renderer; the other cells use the default renderers.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
      TableModel model = getModel();
      if(column == 2 && model instanceof SearchTableModelAdapter) {
        if(((SearchTableModelAdapter)model).getRow(row).getRelation() == 2) {
          return getListRenderer();
        } else {
          switch(((SearchTableModelAdapter)model).getType(row)) {
            case 6:
              return getCalendarRenderer();
          }
        }
      }
      return super.getCellRenderer(row, column);
    }
  }

  class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JDateChooser dateChooser = new JDateChooser();

    CalendarCellEditor() {
      dateChooser.setShowNone(true);
      dateChooser.setStyle(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // A non-empty string is parsed as the stored calendar text; an empty string or any other
      // value clears the chooser, which setShowNone allows to show no date.
      if((value instanceof String) && ((String)value).length() > 0) {
        try {
          dateChooser.setValue(DataConverter.toCalendar((String)value));
        } catch(Exception x) {
          EventLog.logException(x, this, "getTableCellEditorComponent(..., " + (String)value + ", ...)");
        }
      } else {
        dateChooser.setValue(null);
      }
      return dateChooser;
    }

    /**
     * Returns the chooser's value, which setValueAt stores into the constraint unchanged.
     */
    public Object getCellEditorValue() {
      return dateChooser.getValue();
    }
  }

  class CalendarCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if(value instanceof String) {
        try {
          // A string that does not parse is left as is and displayed as text.
          value = ISO8601CalendarFormat.parse((String)value);
        } catch(Exception x) { }
      }
      if(value instanceof Calendar) {
        value = new Time((Calendar)value);
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * Offers objects of the UDA item's object type in a combo box; the chosen object is turned into
   * its key by setValueAt.
   */
  class ObjectCellEditor extends DefaultCellEditor {

    ObjectCellEditor() {
      super(new JComboBox());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      JComboBox cbObjects = (JComboBox)getComponent();
      // The UDA item is found by the row's column 0 name; without an item the combo keeps its
      // previous list.
      UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(table.getValueAt(row, 0));
      if(item != null) {
        cbObjects.setModel(new DefaultComboBoxModel(getAvailable(item.getObjectType())));
      }
      cbObjects.setSelectedItem(value);
      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Uses the manager's cached objects, and only when that list is empty queries at most 100
     * objects with a new filter for the type. The local filter here is a new object, not the
     * dialog's filter field. Failures are logged and give an empty list.
     */
    private List fetch(short type) {
      try {
        ObjectManager factory = server.getObjectManager(type);
        List result = factory.getCachedObjects();
        if(result.isEmpty()) {
          Filter filter = FilterSupport.createFilter(type, server);
          filter.setMaxRows(100);
          result = factory.getObjects(filter);
        }
        return result;
      } catch(Exception x) {
        EventLog.logException(x, this, "fetch(" + type + ")");
      }
      return new Vector();
    }

    private List filter(List list) {
      List result = new Vector();
      if(list != null) {
        ListIterator e = list.listIterator();
        while(e.hasNext()) {
          Object o = e.next();
          if(isValid(o)) result.add(o);
        }
      }
      return result;
    }

    /**
     * Keyed objects that are new are dropped; every other object is kept.
     */
    private boolean isValid(Object target) {
      if(target instanceof Keyed) {
        if(((Keyed)target).isNew()) return false;
      }
      return true;
    }

    private Object[] getAvailable(short type) {
      // A leading empty string lets the user clear the value; the fetched, filtered list follows
      // in sorted order.
      return Utility.add(new Object[] { "" }, Utility.toArray(Utility.sort(filter(fetch(type)))));
    }
  }

  /**
   * Edits a String array shown as text, with a button that opens DlgStringList to change the whole
   * list; the array itself is the editor value.
   */
  class ListCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JLabel label = new JLabel();
    private JButton button = new JButton("...");
    private JPanel panel;
    private String[] values;

    ListCellEditor() {
      button.setMargin(new Insets(0, 2, 0, 2));
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          DlgStringList dlg = new DlgStringList(button, values);
          // The values and label change only when the list dialog returns true; otherwise the
          // previous array stays.
          if (dlg.showDialog()) {
            values = dlg.getResult();
            label.setText(format(values));
          }
          dlg.dispose();
        }
      });
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // Any value that is not a String array starts the editor with no values, shown as an empty
      // label.
      values = value instanceof String[] ? (String[])value : null;
      label.setText(format(values));
      return panel;
    }

    public Object getCellEditorValue() {
      return values;
    }
  }

  class ListCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if(value instanceof String[]) {
        value = format((String[])value);
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * Base for both table models: column 0 names the attribute chosen when the row was added and is
   * read-only, and subclasses fill columns in their constructors before the table reads it.
   */
  abstract class TableModelAdapter extends AbstractTableModel implements TableModel {
    String[] columns;

    public abstract void addRow();
    public abstract void deleteRow(int rowIndex);
    public boolean isCellEditable(int rowIndex, int columnIndex) { return columnIndex != 0; }
    public int getColumnCount() { return columns.length; }
    public String getColumnName(int columnIndex) { return columns[columnIndex]; }
  }

  class SearchTableModelAdapter extends TableModelAdapter {

    SearchTableModelAdapter() {
      columns = new String[] { "Column", "Relation", "Value" };
    }

    /**
     * Offers every column, so the same column may be searched more than once. Named constants get
     * their data type from FilterAttributeMapFactory and UDA items their item type; both start
     * with relation 3 and that type's default value. The insert event reports the new row at the
     * old row count, the end of the list.
     */
    public void addRow() {
      String[] available = toSortedStringArray(mapColumn.keys());
      if(available.length == 0) return;
      Object selected = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, available, null);
      if(selected != null) {
        Object o = mapColumn.get(selected);
        int cnt = getRowCount();
        if(o instanceof Short) {
          short attribute = ((Short)o).shortValue();
          short type = FilterAttributeMapFactory.getDataType(filter.getObjectType(), attribute);
          filter.addSearchBy(attribute, (short) 3, getDefaultValue(type));
        } else if(o instanceof UDADefinitionItem) {
          UDADefinitionItem item = (UDADefinitionItem)o;
          filter.addSearchBy(item.getName(), (short) 1, (short) 3, getDefaultValue(item.getType()));
        }
        fireTableRowsInserted(cnt, cnt);
      }
    }

    public void deleteRow(int rowIndex) {
      FilterSearchConstraint constraint = getRow(rowIndex);
      filter.removeSearchBy(constraint);
      fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Rows with an identifier and attribute 1 take their UDA item's type; any other identifier
     * row, or one whose item is no longer in mapColumn, is treated as type 4. Rows without an
     * identifier ask FilterAttributeMapFactory using the filter's object type.
     */
    public short getType(int rowIndex) {
      FilterSearchConstraint constraint = getRow(rowIndex);
      if(constraint.getAttributeIdentifier() != null) {
        switch(constraint.getAttribute()) {
          case 1:
            UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(constraint.getAttributeIdentifier());
            if(item != null) return item.getType();
            break;
        }
        return 4;
      } else {
        return FilterAttributeMapFactory.getDataType(filter.getObjectType(), constraint.getAttribute());
      }
    }

    /**
     * An index at or past the end gives null.
     */
    private FilterSearchConstraint getRow(int rowIndex) {
      if(rowIndex < getRowCount()) return (FilterSearchConstraint)getRows().get(rowIndex);
      return null;
    }

    /**
     * Each known type gets a value in its string form, for example "0" for types 1 and 2, "0.0"
     * for types 3 and 5, and the current time for type 6; any other type gives null.
     */
    private String getDefaultValue(short type) {
      switch(type) {
        case 1: case 2: return "0";
        case 4: return "";
        case 3: case 5: return "0.0";
        case 8: return "";
        case 6: return DataConverter.fromCalendar(new GregorianCalendar());
      }
      return null;
    }

    private List getRows() {
      return filter.getSearchBy();
    }

    public int getRowCount() {
      return getRows().size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      FilterSearchConstraint constraint = getRow(rowIndex);
      switch(columnIndex) {
        case 0: {
          // Shows the UDA name or the constant's name, and falls back to the raw Short code when
          // the code has no name.
          String key =  constraint.getAttributeIdentifier() != null ? constraint.getAttributeIdentifier()
                                                                    : getKey(mapColumn, constraint.getAttribute());
          if(key != null) return key; else return new Short(constraint.getAttribute());
        } case 1: {
          String key = getKey(mapRelation, constraint.getRelation());
          if(key != null) return key; else return new Short(constraint.getRelation());
        } case 2: {
          Object v = constraint.getValue();
          // Type 8 values are stored as keys; for example "42" becomes key 42 and is replaced by
          // the object loaded through the manager for the item's object type, while "" or null
          // leaves key -1 and shows null. Any exception leaves v as stored.
          if(getType(rowIndex) == 8) {
            long key = -1;
            try  {
              if(v != null && v.toString().length() > 0) key = Long.parseLong(v.toString());
              if(key > 0) {
                UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(constraint.getAttributeIdentifier());
                v = server.getObjectManager(item.getObjectType()).getObject(key);
              } else {
                v = null;
              }
            } catch(Exception x) { }
          }
          return v;
        } default: {
          return constraint;
        }
      }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      FilterSearchConstraint constraint = getRow(rowIndex);
      switch(columnIndex) {
        case 1:
          short oldRelation = constraint.getRelation();
          // The chosen name is turned back into its code through mapRelation.
          Short relation = (Short)mapRelation.get(aValue);
          constraint.setRelation(relation);
          // Switching to or from relation 2 changes the value column between list and scalar
          // editing, so that cell is repainted; the stored value is not converted.
          if((oldRelation == 2 && constraint.getRelation() != 2)
              || (oldRelation != 2 && constraint.getRelation() == 2)) {
            fireTableCellUpdated(rowIndex, 2);
          }
          break;
        case 2:
          // Keyed objects from ObjectCellEditor are stored as their Long key, the form getValueAt
          // parses for type 8; strings, calendars and arrays are stored as given.
          constraint.setValue(aValue instanceof Keyed ? new Long(((Keyed)aValue).getKey()) : aValue);
          break;
      }
    }

  }

  class SortTableModelAdapter extends TableModelAdapter {

    SortTableModelAdapter() {
      columns = new String[] { "Column", "Order" };
    }

    /**
     * Offers only columns not yet sorted on; new entries start with sort order 1, and UDA items
     * are added by name with attribute 1.
     */
    public void addRow() {
      String[] available = getValidColumns();
      if(available.length == 0) return;
      Object selected = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, available, null);
      if(selected != null) {
        Object o = mapColumn.get(selected);
        int cnt = getRowCount();
        if(o instanceof Short) {
          filter.addOrderBy(((Short)o).shortValue(), (short) 1);
        } else if(o instanceof UDADefinitionItem) {
          filter.addOrderBy(((UDADefinitionItem)o).getName(), (short) 1, (short) 1);
        }
        fireTableRowsInserted(cnt, cnt);
      }
    }

    public void deleteRow(int rowIndex) {
      FilterSortConstraint constraint = getRow(rowIndex);
      filter.removeOrderBy(constraint);
      fireTableRowsDeleted(rowIndex, rowIndex);
    }

    private FilterSortConstraint getRow(int rowIndex) {
      if(rowIndex < getRowCount()) return (FilterSortConstraint)getRows().get(rowIndex);
      return null;
    }

    private List getRows() {
      return filter.getOrderBy();
    }

    public int getRowCount() {
      return getRows().size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      FilterSortConstraint constraint = getRow(rowIndex);
      switch(columnIndex) {
        case 0: {
          String key =  constraint.getAttributeIdentifier() != null ? constraint.getAttributeIdentifier()
                                                                    : getKey(mapColumn, constraint.getAttribute());
          if(key != null) return key; else return new Short(constraint.getAttribute());
        } case 1: {
          String key = getKey(mapSortOrder, constraint.getSortOrder());
          if(key != null) return key; else return new Short(constraint.getSortOrder());
        } default: {
          return constraint;
        }
      }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      FilterSortConstraint constraint = getRow(rowIndex);
      switch(columnIndex) {
        case 1:
          // The chosen name is turned back into its code through mapSortOrder.
          Short order = (Short)mapSortOrder.get(aValue);
          constraint.setSortOrder(order);
          break;
      }
    }

  }

  /**
   * Closes as Cancel does, so showDialog returns false.
   */
  protected void closeDialog() {
    close(false);
  }
}
