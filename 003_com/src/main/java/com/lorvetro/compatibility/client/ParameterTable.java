/*
 * Shows Parameter objects in a Swing table and picks a cell editor and renderer for each cell from
 * the property descriptor that the model reports for that cell. One column can therefore hold
 * booleans, numbers, dates, locales, keyed objects or step lists. When the model is a
 * ParameterControl.TableModelAdapter, getCellEditor and getCellRenderer match the property name,
 * and for "value" also the parameter's type code, and return a lazily built, shared editor or
 * renderer. Every other case falls back to the class-based defaults registered in the constructor.
 * DCS names and list values are fetched from the default ServerImpl each time such an editor is
 * requested, and the inner number editors turn blank or unparsable text into null.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.controls.DlgLocale;
import com.lorvetro.shopflow.property.editor.ListPropertyEditor;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This class provides a grid (table) for editing Parameters. This
 * abstraction handles custom cell editors and renderers for parameters. For
 * example, using a ParameterTable a boolean result presents as a checkbox as
 * opposed to a textfield or dropdown.
 */
class ParameterTable extends JTable {

  /**
   * Choices 0 through 9 offered by the combo editor for the decimalScale property; built once and
   * shared by every table.
   */
  final static Integer[] DECIMAL_SCALE_VALUES;
  static {
    DECIMAL_SCALE_VALUES = new Integer[10];
    for (int i=0; i < DECIMAL_SCALE_VALUES.length; i++)
      DECIMAL_SCALE_VALUES[i] = new Integer(i);
  }

  /**
   * Shared editor instances that the constructor registers as class defaults, so every cell of a
   * given class reuses the same component.
   */
  BigDecimalCellEditor bigDecimalCellEditor = new BigDecimalCellEditor();
  ShortCellEditor shortCellEditor = new ShortCellEditor();
  IntCellEditor intCellEditor = new IntCellEditor();
  LongCellEditor longCellEditor = new LongCellEditor();
  LocaleCellEditor localeCellEditor;
  
  DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();
  DefaultTableCellRenderer stepCellRenderer;

  /**
   * One NumberFormat for the default locale, used as the display format of every
   * NumberCellEditor's field and by the short and int editors to parse typed text.
   */
  NumberFormat formatter = NumberFormat.getNumberInstance();

  /**
   * Creates a new ParameterTable.
   */
  public ParameterTable() {
    //
    // Customize this table:
    //
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setRowHeight(22);

    // Standard JTable client property: when focus leaves the table, the active edit is stopped, or
    // cancelled if it cannot stop, instead of being left open.
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    // Built here rather than as a field initializer because it takes this table to look up its
    // Frame ancestor for the locale dialog.
    localeCellEditor = new LocaleCellEditor(this, java.util.Locale.getDefault());

    //
    // Default Cell editors
    //
    setDefaultEditor(short.class, shortCellEditor);
    // JTable's built-in defaults are keyed by classes such as Number and Boolean, so primitive
    // column classes like short.class need their own entries.
    setDefaultRenderer(short.class, defaultCellRenderer);

    setDefaultEditor(int.class, intCellEditor);
    setDefaultRenderer(int.class, defaultCellRenderer);

    setDefaultEditor(long.class, longCellEditor);
    setDefaultRenderer(long.class, defaultCellRenderer); 
    
    setDefaultEditor(BigDecimal.class, bigDecimalCellEditor);
    setDefaultRenderer(BigDecimal.class, defaultCellRenderer);
    
    setDefaultEditor(java.util.Locale.class, localeCellEditor);
    setDefaultRenderer(java.util.Locale.class, defaultCellRenderer);

    // Reuses the Boolean checkbox renderer for boolean.class columns.
    setDefaultRenderer(boolean.class, getDefaultRenderer(Boolean.class));
  }

  private boolean isProperty(PropertyDescriptor desc, String key) {

    return key.equals(desc.getName());
  }

  /**
   * Lazily created combo editor shared by every enum-like property; getEnumEditor replaces its
   * model on each call, so it serves whichever cell asked last.
   */
  DefaultCellEditor tceEnumValues;
  JComboBox cbEnumValues;
  private TableCellEditor getEnumEditor(Object[] values) {

    if (tceEnumValues == null) {

      cbEnumValues = new JComboBox();
      tceEnumValues = new DefaultCellEditor(cbEnumValues);
    }
    
    // The single editor is reused; only the combo box model changes.
    cbEnumValues.setModel(new DefaultComboBoxModel(values));
    return tceEnumValues;
  }
  
  CalendarCellEditor tceCalendar;
  private TableCellEditor getCalendarEditor() {

    if (tceCalendar == null) {

      tceCalendar = new CalendarCellEditor();
    }

    return tceCalendar;
  }
  
  DefaultCellEditor tceListValues;
  JComboBox cbListValues;
  /**
   * Like getEnumEditor, but the combo box is editable, so the user may type a value that is not in
   * the list.
   */
  private TableCellEditor getListEditor(Object[] values) {

    if (tceListValues == null) {

      cbListValues = new JComboBox();
      cbListValues.setEditable(true);
      tceListValues = new DefaultCellEditor(cbListValues);
    }

    cbListValues.setModel(new DefaultComboBoxModel(values));
    return tceListValues;
  }
  StepListCellEditor tceSteps;
  private TableCellEditor getStepsEditor() {

    if (tceSteps == null) {

      tceSteps = new StepListCellEditor();
    }
    
    return tceSteps;
  }
  
  MeasuredValueCellEditor tceMeasuredValue;
  private TableCellEditor getMeasuredValueEditor() {

    if (tceMeasuredValue == null) {

      tceMeasuredValue = new MeasuredValueCellEditor();
    }

    return tceMeasuredValue;
  }
  
  UoMConversionCellEditor tceUoMConversion;
  private TableCellEditor getUoMConversionEditor() {
    // Built with the default server the first time a unit-of-measure conversion value is edited.
    if (tceUoMConversion == null) tceUoMConversion = new UoMConversionCellEditor(ServerImpl.getDefaultServer());
    return tceUoMConversion;
  }
  
  KeyedCellEditor tceObject;
  private TableCellEditor getObjectEditor(Class type) {

    if (tceObject == null) {

      tceObject = new KeyedCellEditor();
    }
    
    // The single KeyedCellEditor is retargeted to the requested class on every call, which also
    // undoes any switch to ParentATRow made during an earlier edit.
    tceObject.setType(type);
    return tceObject;
  }

  /**
   * Reads the DCS.dcs_name attribute of the data collection sets matched by a
   * DataCollectionSetFilter and returns them sorted as a String array; a failing server call is
   * dispatched to the event log rather than thrown.
   */
  protected String[] getDcsNames() {

    List result = null;

    try {
      result = ServerImpl.getDefaultServer()
        .getDcsManager()
        .getObjectAttributes(new String[] {"DCS.dcs_name"}, new DataCollectionSetFilter(ServerImpl.getDefaultServer()));
    }
    catch (Exception x) {

      EventLog.dispatchException(x, this, "getDcsNames()");
    }

    return Utility.toArray(String.class, Utility.sort(result));
  }

  /**
   * Looks up the named DsList and returns its values sorted; returns null when no list has that
   * name or when the lookup fails, the failure being logged.
   */
  protected String[] getListValues(String name) {

    String[] result = null;

    try {

      DsList object = (DsList)ServerImpl.getDefaultServer().getListManager().getObject(name);

      if (object != null) {

        result = Utility.toArray(String.class, object.getValues());

        if (result != null) Arrays.sort(result);
      }
    }
    catch (Exception x) {

      EventLog.logException(x, this, "getListValues(" + name + ")");
    }

    return result;
  }

  /**
   * Renders Step objects grouped by parent: each parent in sorted order, followed by its sorted
   * steps in brackets. For steps A1 and A2 under P and B1 under Q this gives "P [A1, A2], Q [B1]"
   * when the sort keeps that order. A null list returns "" at once, and an empty list returns ""
   * through the length check at the end.
   */
  private String format(List objects) {

    if (objects == null) return "";

    Hashtable map = new Hashtable();

    for (ListIterator e=objects.listIterator(); e.hasNext(); ) {

      // Every element must be a Step; each is filed under its parent so that steps sharing a
      // parent are printed together.
      Step s = (Step)e.next();

      List l = (List)map.get(s.getParent());

      if (l == null) {

        l = new Vector();
        map.put(s.getParent(), l);
      }

      l.add(s);
    }

    StringBuffer result = new StringBuffer();

    for (ListIterator e=Utility.sort(Utility.toList(map.keys())).listIterator();
        e.hasNext(); ) {

      Object key = e.next();

      result.append(key.toString() + " ");

      StringBuffer sb = new StringBuffer();

      for (ListIterator ee=Utility.sort((List)map.get(key)).listIterator();
          ee.hasNext();) {

        sb.append(ee.next().toString() + ", ");
      }

      // Each group holds at least one step, so trimming the final ", " here never cuts into a
      // step's text.
      result.append("[" + sb.substring(0, sb.length() - 2) + "], ");
    }

    if (result.length() == 0) return "";

    // Drops the trailing ", " after the last group.
    return result.substring(0, result.length() - 2);
  }
  /**
   * Returns renderer for a given column and row position in this table. 
   *
   * @return A cell renderer.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {

    // Custom rendering applies only with the ParameterControl adapter, which can map a cell to a
    // property descriptor and its Parameter.
    if (getModel() instanceof ParameterControl.TableModelAdapter) {
      
      ParameterControl.TableModelAdapter model = (ParameterControl.TableModelAdapter)getModel();

      PropertyDescriptor pd = model.getPropertyDescriptor(row, column);

      if (pd != null) {

        if (isProperty(pd, "value")) {

          Parameter p = (Parameter)model.getObject(row, column);

          // Only type code 9 gets a special renderer, the checkbox; other codes fall through to
          // the class-based default at the end.
          switch(p.getType()) {

            case 9: return getDefaultRenderer(Boolean.class); 
          }
        }
        else if (isProperty(pd, "steps")) {

          // Created once and kept; it formats step lists through format and passes any other value
          // through unchanged.
          if (stepCellRenderer == null) {

            stepCellRenderer = new DefaultTableCellRenderer() {

              protected void setValue(Object value) {

                if (value instanceof List) {

                  super.setValue(format((List)value));
                }
                else {

                  super.setValue(value);
                }
              }
            };
          }

          return stepCellRenderer;
        }
      }
    }
    
    return super.getCellRenderer(row, column);
  }

  public TableCellEditor getCellEditor(int row, int column) {

    if (getModel() instanceof ParameterControl.TableModelAdapter) {
      
      ParameterControl.TableModelAdapter model = (ParameterControl.TableModelAdapter)getModel();

      PropertyDescriptor pd = model.getPropertyDescriptor(row, column);

      if (pd != null) {
        
        // The first matching property name wins. Cells whose descriptor uses ListPropertyEditor
        // get an editable combo filled from the DsList named by the descriptor's "enumerationList"
        // attribute. For "value", type codes without a case, like unmatched cells, fall back to
        // JTable's class default.
        if (isProperty(pd, "dcsName")) {

          // A leading null entry lets the user clear the DCS name; the names are fetched from the
          // server each time editing starts.
          return getEnumEditor(Utility.add(new Object[] {null}, getDcsNames()));
        }
        else if (isProperty(pd, "decimalScale")) {

          return getEnumEditor(DECIMAL_SCALE_VALUES);
        }
        else if (isProperty(pd, "steps")) {

          return getStepsEditor();
        }
        else if (isProperty(pd, "value")) {

          // The row's Parameter, whose type code picks the editor below.
          Parameter p = (Parameter)model.getObject(row, column);

          switch (p.getType()) {

            case 9: return getDefaultEditor(Boolean.class);
            case 2: return getDefaultEditor(long.class);
            case 5: return getDefaultEditor(BigDecimal.class);
            case 6: return getCalendarEditor();
            case 8: {

              // The keyed editor is narrowed to the class named by the parameter's object type,
              // and that class is passed on to the selector it opens.
              Class c = ClassUtility.toClass(p.getObjectType());

              return getObjectEditor(c);
            }
            case 10:
              return getMeasuredValueEditor();
            case 13:
              return getUoMConversionEditor();
          }
        }
        else if (pd.getPropertyEditorClass() == ListPropertyEditor.class) {

          // Lookup list values from the dataservice.

          return getListEditor(getListValues((String)pd.getValue("enumerationList")));
        }
      }
    }
    
    return super.getCellEditor(row, column);
  }

  /**
   * Edits dates with a JDateChooser that allows no date. A Time value loads its Calendar, a Date
   * loads directly and null clears the chooser; any other type leaves it showing its previous
   * value.
   */
  class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JDateChooser dateChooser = new JDateChooser();
    
    CalendarCellEditor() {
      
      dateChooser.setShowNone(true);
      dateChooser.setStyle(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) { 

      if (value == null) {

        dateChooser.setValue(null);
      }
      else if (value instanceof Time) {

        dateChooser.setValue(((Time)value).getCalendar());
      }
      else if (value instanceof Date) {
        
        dateChooser.setDate((Date)value);
      }
      
      return dateChooser;
    }

    public Object getCellEditorValue() {

      return dateChooser.getValue();
    }
  }
  
  /**
   * Base of the numeric editors: a formatted text field on the shared formatter whose text is
   * fully selected on entry, so typing replaces the old number instead of appending to it.
   */
  class NumberCellEditor extends DefaultCellEditor {

    NumberCellEditor() {
      
      super(new JFormattedTextField(formatter));
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {

      Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      
      if (result instanceof JTextField) {
        
        ((JTextField)result).selectAll();
      }

      return result;
    }
  }

  class ShortCellEditor extends NumberCellEditor {

    ShortCellEditor() {

      super();
    }

    /**
     * The delegate returns the field text, which is parsed with the locale formatter, so locale
     * grouping separators are accepted. Narrowing wraps values out of range, so 40000 becomes
     * -25536, and fractions are truncated, so "3.7" gives 3. Blank or unparsable text gives null.
     */
    public Object getCellEditorValue() {

      Object result = super.getCellEditorValue();

      if (result instanceof String) {

        try {

          result = new Short(formatter.parse((String)result).shortValue());
        }
        catch (Exception x) {

          result = null;
        }
      }

      return result;
    }
  }

  class IntCellEditor extends NumberCellEditor {

    IntCellEditor() {

      super();
    }

    /**
     * Same as ShortCellEditor but narrowing to int, so 3000000000 wraps to -1294967296.
     */
    public Object getCellEditorValue() {

      Object result = super.getCellEditorValue();

      if (result instanceof String) {

        try {

          result = new Integer(formatter.parse((String)result).intValue());
        }
        catch (Exception x) {

          result = null;
        }
      }

      return result;
    }
  }

  class LongCellEditor extends NumberCellEditor {

    LongCellEditor() {

      super();
    }

    /**
     * Unlike the short and int editors, this passes the text to the Long constructor rather than
     * the formatter, so it must be plain digits with an optional sign. Blank text quietly maps to
     * null; other unparsable text is dispatched to the event log and also gives null.
     */
    public Object getCellEditorValue() {

      Object result = super.getCellEditorValue();

      if (result instanceof String) {

        if (result.equals("")) {

          result = null;
          return result;
        }

        try {

          result = new Long((String)result);
        }
        catch (Exception x) {

          EventLog.dispatchException(x, this, "getCellEditorValue(" + (String)result + ")");
          result = null;
        }
      }

      return result;
    }
  }
  
  class BigDecimalCellEditor extends NumberCellEditor {

    BigDecimalCellEditor() {
      
      super();
    }
    
    /**
     * Parses with the BigDecimal string constructor, which keeps the typed scale, so "2.50" stays
     * 2.50; blank text gives null, and other bad text is logged and gives null.
     */
    public Object getCellEditorValue() {

      Object result = super.getCellEditorValue();

      if (result instanceof String) {

        if (result.equals("")) {

          result = null;
          return result;
        }

        try {

          result = new BigDecimal((String)result);
        }
        catch (Exception x) {

          EventLog.dispatchException(x, this, "getCellEditorValue(" + (String)result + ")");
          result = null;
        }
      }

      return result;
    }
  }

  /**
   * Shows the current Keyed object as a label beside a "..." button; the button opens a selector,
   * and the object chosen there becomes the cell value. type must be set through getObjectEditor
   * before editing starts.
   */
  class KeyedCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    Keyed object = null;
    Class type = null;

    KeyedCellEditor() {

      initForm();
    }

    private void setType(Class type) {

      this.type = type;
    }
    
    /**
     * Keeps the label and the value in step; a null object shows an empty label.
     */
    private void setObject(Keyed object) {
      
      this.object = object;
      label.setText((object != null)?object.toString():"");
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {

      // Values that are not Keyed, including null, start the edit empty.
      setObject((value instanceof Keyed)?(Keyed)value:null);
      return panel;
    }

    public Object getCellEditorValue() {

      return object;
    }

    public void actionPerformed(ActionEvent evt) {

      Object obj = evt.getSource();
      if (obj instanceof JButton) {
        
        // ATRow and ParentATRow types use a selector panel reached by reflection; every other type
        // uses DlgKeyedSelector.
        if (type == ATRow.class || type == ParentATRow.class) {
          
          // A selected ParentATRow switches the editor's type to ParentATRow.
          try {
            List<ATRow> values = new Vector<ATRow>();
            // The current object is handed to the selector only when it is an ATRow; otherwise the
            // list is empty.
            if (object instanceof ATRow) values.add((ATRow)object);
            
            // The ATRowSelectorPanel is looked up and invoked by reflection.
            Class c = Class.forName("com.lorvetro.compatibility.buildtime.ATRowSelectorPanel");
            Method m = c.getMethod("showDialog", new Class[] {Component.class, String.class, ServerImpl.class, List.class});
            Keyed o = (Keyed)m.invoke(null, new Object[] {(JButton)obj, "Select ATRow", ServerImpl.getDefaultServer(), values});
            if (o != null) {

              if (o instanceof ParentATRow)
                setType(ParentATRow.class);
              setObject(o);
            }

            // Editing stops even when the selector returns null, which keeps the previous object;
            // any failure, including a missing class, is logged and leaves the edit open.
            stopCellEditing();
            
          } catch (Throwable x) {
            EventLog.logException(x, this, "actionPerformed");
          }
        }
        else { 
        
          DlgKeyedSelector dlg = new DlgKeyedSelector((JButton)obj, type, object);

          // Only a confirmed dialog updates and commits the value; cancelling keeps the edit open.
          if (dlg.showDialog()) {

            setObject(dlg.getResult());
            stopCellEditing();
          }

          // Disposed on both paths so the dialog's window resources are released.
          dlg.dispose();
        }
      }
    }

    private JPanel panel;
    private JLabel label;
    private JButton button;

    /**
     * Builds the cell component once, with this editor as the button's listener.
     */
    private void initForm()  {

      label = new JLabel();
      button = new JButton("...");
      button.setMargin(new Insets(0, 0, 0, 0));
      button.addActionListener(this);

      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }
  }

  /**
   * Edits a list of Step objects by key: the current steps become keys for DlgStepsSelector, and
   * the chosen keys are loaded back into Step objects through the route manager.
   */
  class StepListCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    List result = null;

    StepListCellEditor() {

      initForm();
    }

    private void setObject(List objects) {
      
      result = objects;
      label.setText(format(result));
    }
    
    private Step getStep(long key) throws MESException {
      
      return ServerImpl.getDefaultServer().getRouteManager().getStep(key);
    }

    /**
     * Keys that resolve to null or throw are skipped, failures going to the event log, so the
     * returned list can be shorter than keys.
     */
    private List fromKeys(long[] keys) {

      List result = new Vector(keys.length);

      for (int i=0; i < keys.length; i++) {
        
        try {
          
          Step s = getStep(keys[i]);
          
          if (s != null) result.add(s);
        }
        catch (Exception x) {
          
          EventLog.dispatchException(x, this, "fromKeys(" + keys[i] + ")");
        }
      }

      return result;
    }

    /**
     * A null list gives an empty array; every element must be Keyed.
     */
    private long[] toKeys(List objects) {

      long[] result = new long[objects != null?objects.size():0];

      for (int i=0; i < result.length; i++) {

        result[i] = ((Keyed)objects.get(i)).getKey();
      }

      return result;
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {

      // A value that is not a List starts as null, which shows as an empty label.
      setObject((value instanceof List)?(List)value:null);
      return panel;
    }

    public Object getCellEditorValue() {

      return result;
    }

    public void actionPerformed(ActionEvent evt) {

      Object obj = evt.getSource();
      if (obj instanceof JButton) {
        
        DlgStepsSelector dlg = new DlgStepsSelector((JButton)obj, toKeys(result));

        // Cancelling leaves both the list and the edit unchanged.
        if (dlg.showDialog()) {

          setObject(fromKeys(dlg.getResult()));
          stopCellEditing();
        }

        dlg.dispose();
      }
    }

    private JPanel panel;
    private JLabel label;
    private JButton button;

    private void initForm()  {

      label = new JLabel();
      button = new JButton("...");
      button.setMargin(new Insets(0, 0, 0, 0));
      button.addActionListener(this);

      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }
  }

  /**
   * Edits a Locale through a button that opens DlgLocale; the chosen locale is held in this editor
   * and returned when editing stops.
   */
  class LocaleCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    private JButton btnSelectLocale = new JButton("Choose language");
    private java.util.Locale locale = null;
    private final Frame ancestor;

    public LocaleCellEditor(Component parent, java.util.Locale defaultLocale) {

      locale = defaultLocale;
      // Looked up once here, so it reflects where parent sits at construction time; it is null
      // when parent has no Frame ancestor.
      ancestor = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);
    }

    /**
     * Does not stop editing; the new locale is read when the table stops the edit, for example on
     * focus loss.
     */
    public void actionPerformed(ActionEvent e) {

      java.util.Locale oldLocale = locale;

      // A null result means the dialog was cancelled.
      locale = showLocaleDialog();

      // if OK was not pressed, reset locale to last one.

      if (locale == null) locale = oldLocale;

      if (btnSelectLocale != null)
        btnSelectLocale.setText(locale.toString());
    }

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {

      // The cell's value is not read; the button shows the locale kept from the last choice, or
      // the default locale given to the constructor.
      String lang = null;
      if (locale != null) {

        lang = locale.toString();
      }

      btnSelectLocale.setText(lang);
      // Removing first keeps exactly one registration of this listener, since the same button is
      // returned for every edit.
      btnSelectLocale.removeActionListener(this);
      btnSelectLocale.addActionListener(this);

      return btnSelectLocale;
    }

    public Object getCellEditorValue() {

      return locale;
    }

    private java.util.Locale showLocaleDialog() {

      Vector localesVec = null;

      try {
        
        // A failed lookup is logged and localesVec stays null; the dialog is still shown with it.
        localesVec = ServerImpl.getDefaultServer().getLocaleManager().getJavaLocales();

      } catch (MESException e) {
          
        EventLog.dispatchException(e, this, "getJavaLocalesFromDB");
        e.printStackTrace();
      }

      // The dialog is seeded with the JVM default locale, not with this editor's current locale.
      DlgLocale dlg = new DlgLocale(ancestor, java.util.Locale.getDefault(), localesVec);

      // may return null:

      java.util.Locale loc = (dlg.showDialog()) ?
        dlg.getResult() : null;

      dlg.dispose();

      return loc;
    }
  }

  /**
   * Loads the cell's MeasuredValue into one shared control and returns the control's value; a
   * non-null value of another type leaves the control's previous contents.
   */
  class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {

    private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {

      if (value == null) {

        pMeasuredValue.setValue(null);
      }
      else if (value instanceof MeasuredValue) {

        pMeasuredValue.setValue((MeasuredValue)value);
      }

      return pMeasuredValue;
    }

    public Object getCellEditorValue() {

      return pMeasuredValue.getValue();
    }
  }
  
  /**
   * Same pattern as MeasuredValueCellEditor for UoMConversion values, with the control bound to
   * the server passed in.
   */
  class UoMConversionCellEditor extends AbstractCellEditor implements TableCellEditor {

    private UoMConversionControl pUoMConversion;
    
    UoMConversionCellEditor(ServerImpl server) {
      pUoMConversion = new UoMConversionControl(server);
    }

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {

      if (value == null) {

        pUoMConversion.setValue(null);
      }
      else if (value instanceof UoMConversion) {

        pUoMConversion.setValue((UoMConversion)value);
      }

      return pUoMConversion;
    }

    public Object getCellEditorValue() {

      return pUoMConversion.getValue();
    }
  }
}
