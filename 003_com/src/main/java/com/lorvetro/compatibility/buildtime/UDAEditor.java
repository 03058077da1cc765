/*
 * Swing panel that edits the named items of one UDADefinition as a table, one row per item, with a
 * toolbar for adding typed items, deleting an item and closing. setObject attaches the panel as a
 * listener to the definition and installs a fresh TableModelAdapter, which re-reads the
 * definition's named items on every call. Save, refresh and client-object events from the
 * definition call setObject again, so the table and the m_hasData lock are rebuilt from the
 * current state. UDAEditorTable swaps in a type-specific cell editor for the defaultValue column,
 * and once the definition holds data, only items that are still new can be deleted or have their
 * other columns edited.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.DlgArrayInput;
import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueControl;
import com.lorvetro.compatibility.client.RTUdaSupport;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UDADefinitionItem;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.UoMConversionControl;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.TestDefinitionManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class UDAEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener {
    
    /**
     * Maps each display name to its Short object type for every valid named UDA object type that
     * is not an AT row type; filled once by the static block, shared by all instances, and cloned
     * by doNewItem so AT row entries can be added per call without changing it.
     */
    private static Hashtable map = new Hashtable();
    private UDADefinition m_object = null;
    private EventListenerList m_listeners = new EventListenerList();
    /**
     * Loaded from m_object.hasData() in setObject; when true, existing items can be neither
     * deleted nor edited outside the defaultValue column, and only items whose isNew() is true
     * stay open to change.
     */
    private boolean m_hasData = false;
    private final String ATROW_PREFIX = "ATRow-StandAlone: ";
    private final String PARENTATROW_PREFIX = "ATRow-Parent: ";
    /**
     * Prefixed AT definition name to its Long key, filled by addATRow; doNewItem uses it to tell
     * AT row choices from plain object types and to find the key an AT row item should refer to.
     */
    private final HashMap m_atRowMap = new HashMap();;
    /**
     * The same instance as m_object, typed as Keyed; fetch and fetchFromDB take the server from
     * it, so they need setObject to have been given a non-null object first.
     */
    Keyed object = null;

    static {
        // AT row types are left out here because addATRow adds them from the database per
        // definition name; a type that fails to resolve is logged and skipped, so one bad type
        // does not stop the rest from loading.
        short[] validNamedUDAObjectTypes = DataObjectUtility.getValidNamedUDAObjectTypes();
        for (int i = 0; i < validNamedUDAObjectTypes.length; i++) {
            try {
                if (!ATRowTypeHelper.isAnyATRowObjectType(validNamedUDAObjectTypes[i])) {
                    Class c = ClassUtility.toClass(validNamedUDAObjectTypes[i]);
                    map.put(ClassUtility.getDisplayName(c), new Short(validNamedUDAObjectTypes[i]));
                }
            } catch (Exception x) {
                EventLog.dispatchException(x, UDAEditor.class, "static("+Utility.getEnum(IObjectTypes.class, validNamedUDAObjectTypes[i])+")");
            }
        }
    }
    
    /**
     * Creates the editor and builds its form.
     */
    public UDAEditor() {
        initForm();
    }
    
    /**
     * Returns a new Vector holding the elements that pass isValid, keeping their order; a null
     * list gives an empty Vector rather than null.
     */
    private List filter(List list) {
        List result = new Vector();
        if (list != null) {
            for (ListIterator iterator = list.listIterator(); iterator.hasNext();) {
                Object o = iterator.next();
                if (isValid(o))
                    result.add(o);
            }
            return result;
        } else
            return result;
    }
    
    /**
     * Rejects only AbstractClient instances whose isNew() is true; every other object, including
     * null, is accepted.
     */
    private boolean isValid(Object target) {
        if (target instanceof AbstractClient)
            if (((AbstractClient)target).isNew())
                return false;
        return true;
    }

    /**
     * Fetches the objects of the given type, drops unsaved clients, sorts the rest and passes them
     * to Utility.add along with a one-element array of null; getObjectEditor uses the result as
     * the choice list of its combo box.
     */
    protected Object[] getAvailable(Class type) {
        Object[] result = Utility.toArray(filter(fetch(type)));
        return Utility.add(new Object[1], Utility.sort(result));
    }
    
    /**
     * TestInstance is always queried through the TestDefinitionManager; other types use the
     * manager's cache and only query when the cache is empty, except UnitOfMeasure, which is
     * always queried. Every query is capped at 100 rows, and any exception is logged and turns
     * into an empty Vector, so callers never see null.
     */
    private List fetch(Class type) {
        try {
            ObjectManager factory = object.getServerImpl().getObjectManager(type);
            if (type == TestInstance.class) {
                Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                filter.setMaxRows(100);
                return ((TestDefinitionManager)factory).getTestInstances(filter);
            } else {
                List result = factory.getCachedObjects();
                if (result.isEmpty() || type == UnitOfMeasure.class) {
                    Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                    filter.setMaxRows(100);
                    result = factory.getObjects(filter);
                }
                return result;
            }
        } catch (Exception x) {
            EventLog.logException(x, this, "fetch("+type.getName()+")");
            return new Vector();
        }
    }
    
    /**
     * Unlike fetch this always queries instead of using the cache, and for ATDefinition adds an
     * extra search condition to the filter before the 100-row cap; errors are logged and give an
     * empty Vector.
     */
    private List fetchFromDB(Class type) {
        try {
            ObjectManager factory = object.getServerImpl().getObjectManager(type);
            if (type == TestInstance.class) {
                Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                filter.setMaxRows(100);
                return ((TestDefinitionManager)factory).getTestInstances(filter);
            } else {
                Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
                if (type == ATDefinition.class) {
                    filter.addSearchBy((short) 9, (short) 3, 1);
                }
                filter.setMaxRows(100);
                return factory.getObjects(filter);
            }
        } catch (Exception x) {
            EventLog.logException(x, this, "fetch("+type.getName()+")");
            return new Vector();
        }
    }

    /**
     * Re-applying the current object rebuilds the table model and re-reads hasData; setObject
     * detaches from the old object before attaching, so passing the same object leaves one
     * registration, not two.
     */
    public void dispatch(ClientObjectEvent e) {
        setObject(getObject());
    }

    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }

    /**
     * Clearing the object detaches the listeners and installs a model with no rows.
     */
    public void objectDeleted(KeyedStatusEvent e) {
        setObject(null);
    }

    /**
     * When the object being edited by the editor is closed, an EditEvent
     * is sent to the registered listeners; its source is the object that
     * was being edited.
     */
    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Listeners are called from the last registered to the first; a listener that throws stops the
     * ones registered before it from being called.
     */
    private void invoke(EditEvent e) {
        EventListener listeners[] = m_listeners.getListeners(IEditEventListener.class);

        for (int i = listeners.length - 1; i >= 0; --i)
            ((IEditEventListener) listeners[i]).onEditEvent(e);
    }

    /**
     * Returns reference to object being edited.
     */
    public Object getObject() {
        return m_object;
    }

    /**
     * The argument must be null or a UDADefinition, since it is cast to both Keyed and
     * UDADefinition. The old definition is detached before m_object is replaced, so it stops
     * calling back into this panel, and the new model is created only after m_object is set
     * because TableModelAdapter reads its rows through m_object. If hasData throws, the error is
     * logged and m_hasData keeps its previous value.
     */
    public void setObject(Object object) {
        this.object = (Keyed)object;
        if (m_object instanceof UDADefinition) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        
        m_object = (UDADefinition) object;
        table.setModel(new TableModelAdapter());
        UIUtilities.resizeColumnsToFit(table, 5);
        if (m_object instanceof UDADefinition) {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);

            try {
                m_hasData = m_object.hasData();
            } catch (Exception x) {
                EventLog.logException(x, this, "setObject("+m_object.toString()+")");
            }
        }
    }
    /**
     * Delete is enabled under the same rule doDelete checks: a selected row whose item is new, or
     * any selected row while the definition has no data; row -1 means nothing is selected and
     * disables it.
     */
    private void rowSelected(int row){
        boolean enabled = false;
        if(row != -1) {
        	// Column -1 makes TableModelAdapter.getValueAt return the UDADefinitionItem itself
        	// instead of a property value.
        	UDADefinitionItem item = ((UDADefinitionItem) table.getModel().getValueAt(row, -1));
            enabled = item.isNew() || !m_hasData;
        }
        tbDelete.setEnabled(enabled);
    }
    /**
     * Each ATDefinition from the database becomes a choice: stand-alone ones under ATROW_PREFIX
     * with subtype 64 and parent ones under PARENTATROW_PREFIX with subtype 168, and definitions
     * that are neither are skipped. The prefixes keep a stand-alone and a parent definition with
     * the same name apart, and the key of each is stored in m_atRowMap under that same prefixed
     * name.
     */
    private void addATRow(Hashtable hmap) {
        List list = fetchFromDB(ATDefinition.class);
        for (int i = 0; i < list.size(); i++) {
            ATDefinition def = (ATDefinition) list.get(i);
            if (def.isStandAlone()) {
                hmap.put(ATROW_PREFIX + def.getName(), new Short((short) 64));
                m_atRowMap.put(ATROW_PREFIX + def.getName(), new Long(def.getKey()));
            } else if (def.isParent()) {
                hmap.put(PARENTATROW_PREFIX + def.getName(), new Short((short) 168));
                m_atRowMap.put(PARENTATROW_PREFIX + def.getName(), new Long(def.getKey()));
            }
        }
    }
    
    /**
     * Adds one item of the given type code to the definition. For the Object code (8) the user
     * first picks a target type from a sorted list that merges the static map with the current AT
     * row definitions; cancelling adds nothing. Other codes keep subtype 0 and a referred key of
     * -1. The AT row query in addATRow runs on every call, before the null check and whatever the
     * type code.
     */
    private void doNewItem(short type) {
        short subType = 0;
        long referedKey = -1;
        Hashtable hmap = (Hashtable) map.clone();
        addATRow(hmap);
        if (m_object == null)
            return;
        
        if(type == 8) {
            
            Object[] objectTypes = hmap.keySet().toArray();
            Arrays.sort(objectTypes);
            JComboBox cbTypes = new JComboBox(objectTypes);
            int rc = JOptionPane.showOptionDialog(this,
                                                  new Object[] { "Type:", cbTypes },
                                                  "Input", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                                                  null,
                                                  null,
                                                  null);

            if (rc != JOptionPane.OK_OPTION)
                return;
            //for At Row and Parent AT Row objects.
            if (m_atRowMap.containsKey(cbTypes.getSelectedItem())) {
                subType = ((Short) hmap.get(cbTypes.getSelectedItem())).shortValue();
            } else {
                subType = ((Number) map.get(cbTypes.getSelectedItem())).shortValue();   
            }  

            // Only subtypes the helper classes as AT row types get a referred key; every other
            // item keeps -1.
            if (ATRowTypeHelper.isAnyATRowObjectType(subType)) {
                referedKey = ((Long) m_atRowMap.get(cbTypes.getSelectedItem())).longValue();
            }
        }            
        // setReferredObjectId is called on every new item, so non-AT-row items are stored with -1.
        UDADefinitionItem item = m_object.addItem(type, subType);
        //to set the refer Id for the newly created AT Row UDA. 
        item.setReferredObjectId(referedKey);
        // Starting text lengths follow the toolbar codes: 80 for String (4), 64 for MeasuredValue
        // (10) and 120 for UoMConversion (13); other types keep whatever addItem set.
        if (type == 4) {
            item.setTextLength(80);
        } else if (type == 10) {
            item.setTextLength(64);
        } else if (type == 13) {
            item.setTextLength(120);
        }
    }

    /**
     * Checks the same rule as rowSelected again, so an item that is neither new nor in a
     * definition without data is never removed, whatever state the button is in.
     */
    private void doDelete() {
        if (m_object == null)
            return;

        int row = table.getSelectedRow();
        if (row != -1) {
            UDADefinitionItem item = (UDADefinitionItem) table.getModel().getValueAt(row, -1);
            if (item.isNew() || !m_hasData)
                m_object.removeItem(item);
        }
    }

    /**
     * Sends an EditEvent whose source is the current object, which may be null; what happens next
     * is up to the registered listeners.
     */
    private void doClose() {
        invoke(new EditEvent(getObject(), 16));
    }
    /**
     * These fields and the table are created by field initializers, which run before the
     * constructor body, so they exist when initForm wires them.
     */
    JToolBar toolBar = new JToolBar();
    JButton tbString = new ToolBarButton("String", "images/btnString.gif");
    JButton tbLong = new ToolBarButton("Long", "images/btnInteger.gif");
    JButton tbFloat = new ToolBarButton("Float", "images/btnFloat.gif");
    JButton tbDateTime = new ToolBarButton("DateTime", "images/btnDateTime.gif");
    JButton tbMeasuredValue = new ToolBarButton("MeasuredValue", "images/btnMeasuredValue.gif");
    JButton tbUoMConversionValue = new ToolBarButton("UoMConversion", "images/btnUoMConversion.gif");
    JButton tbObject = new ToolBarButton("Object", "images/btnObject.gif");
    JButton tbDelete = new ToolBarButton("Delete", "images/btnDelete.gif");
    JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    JTable table = new UDAEditorTable();

    /**
     * Each add button passes a fixed type code to doNewItem, and toTypeString maps the same codes
     * back to the button labels. Delete starts disabled until rowSelected finds a deletable row.
     */
    private void initForm() {
        tbString.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewItem((short) 4);
                }
            });
        tbLong.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewItem((short) 2);
                }
            });
        tbFloat.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewItem((short) 3);
                }
            });
        tbDateTime.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewItem((short) 6);
                }
            });
        tbMeasuredValue.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewItem((short) 10);
                }
            });
        tbUoMConversionValue.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewItem((short) 13);
                }
            });
        tbObject.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNewItem((short) 8);
                }
            });
        tbDelete.setEnabled(false);
        tbDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doDelete();
                }
            });
        tbClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doClose();
                }
            });
        toolBar.setFloatable(false);
        toolBar.add(tbString);
        toolBar.add(tbLong);
        toolBar.add(tbFloat);
        toolBar.add(tbDateTime);
        toolBar.add(tbMeasuredValue);
        toolBar.add(tbUoMConversionValue);
        toolBar.add(tbObject);
        toolBar.addSeparator();
        toolBar.add(tbDelete);
        toolBar.addSeparator();
        toolBar.add(tbClose);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Waiting until getValueIsAdjusting is false evaluates the delete rule once per finished
        // selection change instead of on every intermediate event.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting())
                        rowSelected(table.getSelectedRow());
                }
            });
        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Accepts null, a Date, or a Time, whose Calendar supplies the date; any other value leaves
     * the chooser on its previous date. The edited value is handed back as the chooser's Date, not
     * as a Calendar.
     */
    class CalendarCellEditor extends AbstractCellEditor implements javax.swing.table.TableCellEditor {
        private JDateChooser dateChooser = new JDateChooser();

        CalendarCellEditor() {
            dateChooser.setShowNone(true);
            dateChooser.setStyle(1);
        }

        public Component getTableCellEditorComponent(final javax.swing.JTable table, final Object value, final boolean isSelected, final int row, final int column) {

            if (value == null) {
                dateChooser.setDate((java.util.Date) null);
            } else if (value instanceof java.util.Date) {
                dateChooser.setDate((java.util.Date) value);
            } else if (value instanceof Time) {
                Calendar cal = ((Time) value).getCalendar();
                java.util.Date date = cal.getTime();
                dateChooser.setDate(date);
            }

            return dateChooser;
        }

        public Object getCellEditorValue() {
            return dateChooser.getDate();
        }
    }

    /**
     * One MeasuredValueControl is reused for every cell; a value that is neither null nor a
     * MeasuredValue leaves the control showing what it held before.
     */
    class MeasuredValueCellEditor extends AbstractCellEditor implements TableCellEditor {
        private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

        /**
         * Creates an instance of MeasuredValueCellEditor.
         */
        public MeasuredValueCellEditor() {
            super();
        }

        public Component getTableCellEditorComponent(final javax.swing.JTable table, final Object value, final boolean isSelected, final int row, final int column) {

            if (value == null) {
                pMeasuredValue.setValue(null);
            } else if (value instanceof MeasuredValue) {
                pMeasuredValue.setValue((MeasuredValue) value);
            }
            return pMeasuredValue;
        }

        public Object getCellEditorValue() {
            return pMeasuredValue.getValue();
        }

        public void actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }

    }

    /**
     * The control is bound to the server given at construction; UDAEditorTable builds this editor
     * once, with the server of the definition open at that time.
     */
    class UoMConversionCellEditor extends AbstractCellEditor implements TableCellEditor {
        private UoMConversionControl pUoMConversion;

        /**
         * Creates an instance of UoMConversionCellEditor.
         */
        UoMConversionCellEditor(ServerImpl server) {
            super();
            pUoMConversion = new UoMConversionControl(server);
        }

        public Component getTableCellEditorComponent(final javax.swing.JTable table, final Object value, final boolean isSelected, final int row, final int column) {

            if (value == null) {
                pUoMConversion.setValue(null);
            } else if (value instanceof UoMConversion) {
                pUoMConversion.setValue((UoMConversion) value);
            }
            return pUoMConversion;
        }

        public Object getCellEditorValue() {
            return pUoMConversion.getValue();
        }

        public void actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }

    }

    /**
     * Shows a list value as text beside a "..." button that opens an input dialog; UDAEditorTable
     * sets type and defValue before each use. The built-in value types get DlgArrayInput, and any
     * other class is treated as keyed and gets a multi-select DlgKeyedSelector.
     */
    class ArrayValueCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        Object value = null;
        private Class type = null;
        private Object defValue = null;
        private JPanel panel;
        private JLabel label;
        private JButton button;

        ArrayValueCellEditor() {
            initForm();
        }

        private void initForm() {
            this.label = new JLabel();
            this.button = new JButton("...");
            this.button.setMargin(new Insets(0, 0, 0, 0));
            this.button.addActionListener(this);
            this.panel = new JPanel();
            this.panel.setLayout(new BorderLayout());
            this.panel.add(label, BorderLayout.CENTER);
            this.panel.add(button, BorderLayout.EAST);
        }

        public void setDefValue(Object defValue) {
            this.defValue = defValue;
        }

        private void setType(Class type) {
            this.type = type;
        }

        private void setValue(Object value) {
            this.value = value;
            label.setText(value != null ? value.toString() : "");
        }

        public Object getValue() {
            return this.value;
        }

        public Component getTableCellEditorComponent(final javax.swing.JTable table, final Object value, final boolean isSelected, final int row, final int column) {
            // The test keeps any non-null value as it is and null as null, so the label shows
            // whatever the table cell holds.
            setValue(value instanceof Object ? value : null);
            return panel;
        }

        public Object getCellEditorValue() {
            return value;
        }

        /**
         * A confirmed dialog replaces the value with its result list and ends editing; a cancelled
         * one leaves the value unchanged and editing open, and either way the dialog is disposed.
         */
        public void actionPerformed(ActionEvent evt) {
            Object obj = evt.getSource();
            if (obj instanceof JButton) {
                if ((type == String.class) || (type == Float.class) || (type == Long.class) || (type == Calendar.class) || (type == MeasuredValue.class) || (type == UoMConversion.class)) {
                    DlgArrayInput adlg = null;
                    if (type == UoMConversion.class) {
                        // The UoMConversion dialog is given ServerImpl.getDefaultServer(), not the
                        // server of the definition being edited.
                        adlg = new DlgArrayInput((JButton) obj, type, defValue, com.lorvetro.compatibility.manager.ServerImpl.getDefaultServer());
                    } else {
                        adlg = new DlgArrayInput((JButton) obj, type, defValue);
                    }
                    if (adlg.showDialog()) {
                        setValue(adlg.getResultList());
                        stopCellEditing();
                    }
                    adlg.dispose();
                } else {
                    DlgKeyedSelector dlg = new DlgKeyedSelector((JButton) obj, type, defValue);
                    dlg.setMultiSelect(true);
                    if (dlg.showDialog()) {
                        setValue(Utility.toList(dlg.getResults()));
                        stopCellEditing();
                    }
                    dlg.dispose();
                }
            }
        }
    }

    /**
     * Creates each special editor on first use and then keeps it, so every cell of one kind shares
     * a single editor instance.
     */
    class UDAEditorTable extends PropertyTable {
        CalendarCellEditor edCalendar;
        DefaultCellEditor edObject;
        JComboBox cbObjects;
        MeasuredValueCellEditor edMeasuredValue;
        ArrayValueCellEditor edArrayValue;
        UoMConversionCellEditor edUoMConversion;

        UDAEditorTable() {
            super();
        }

        private TableCellEditor getCalendarEditor() {
            if (edCalendar == null)
                edCalendar = new CalendarCellEditor();

            return edCalendar;
        }

        private MeasuredValueCellEditor getMeasuredValueCellEditor() {
            if (edMeasuredValue == null)
                edMeasuredValue = new MeasuredValueCellEditor();

            return edMeasuredValue;
        }

        /**
         * One shared instance is reconfigured on each call, so type and defValue always belong to
         * the cell most recently asked for.
         */
        private ArrayValueCellEditor getArrayValueCellEditor(Class type, Object defValue) {
            if (edArrayValue == null)
                edArrayValue = new ArrayValueCellEditor();
            edArrayValue.setType(type);
            edArrayValue.setDefValue(defValue);

            return edArrayValue;
        }

        /**
         * The server is read from m_object on the first call and kept, so later definitions reuse
         * it; this needs m_object to be non-null then, which holds when a row is being edited
         * because rows come from m_object.
         */
        private UoMConversionCellEditor getUoMConversionCellEditor() {
            if (edUoMConversion == null)
                edUoMConversion = new UoMConversionCellEditor(UDAEditor.this.m_object.getServerImpl());

            return edUoMConversion;
        }

        /**
         * Only the defaultValue column is overridden; the item's list support and type pick the
         * editor. Without list support Calendar, MeasuredValue, UoMConversion and Object types get
         * their own editors, and other codes get default editors: 2 Integer, 3 and 5 BigDecimal, 9
         * Boolean, anything else String. With list support the array editor is used; for example,
         * type 3 gets a BigDecimal editor without list support and a Float array editor with it.
         */
        public TableCellEditor getCellEditor(int row, int column) {
            TableModel model = getModel();
            if (model instanceof TableModelAdapter) {
                java.beans.PropertyDescriptor pd = ((TableModelAdapter) model).getPropertyDescriptor(row, column);

                if ("defaultValue".equals(pd.getName())) {
                    UDADefinitionItem it = (UDADefinitionItem) ((TableModelAdapter) model).getObject(row, column);
                    Object defValue = it.getDefaultValue();
                    if (!it.isListSupport()) {
                        // Utility.getClass(it.getType()) turns the item's type code into the class
                        // these branches compare against.
                        if (Utility.getClass(it.getType()) == Calendar.class)
                            return getCalendarEditor();
                        else if (Utility.getClass(it.getType()) == MeasuredValue.class)
                            return getMeasuredValueCellEditor();
                        else if (Utility.getClass(it.getType()) == UoMConversion.class)
                            return getUoMConversionCellEditor();
                        else if (Utility.getClass(it.getType()) == Object.class)
                            return getObjectEditor((it != null ? AbstractClient.getClientClass(it.getObjectType()) : null));
                        else {
                            if (it.getType() == 2)
                                return getDefaultEditor(Integer.TYPE);
                            if (it.getType() == 5)
                                return getDefaultEditor(BigDecimal.class);
                            if (it.getType() == 9)
                                return getDefaultEditor(Boolean.class);
                            if (it.getType() == 3)
                                return getDefaultEditor(BigDecimal.class);
                            return getDefaultEditor(String.class);
                        }
                    } else if (Utility.getClass(it.getType()) == Calendar.class) {
                        return getArrayValueCellEditor(Calendar.class, defValue);
                    } else if (Utility.getClass(it.getType()) == MeasuredValue.class) {
                        return getArrayValueCellEditor(MeasuredValue.class, defValue);
                    } else if (Utility.getClass(it.getType()) == UoMConversion.class) {
                        return getArrayValueCellEditor(UoMConversion.class, defValue);
                    } else if (Utility.getClass(it.getType()) == Object.class) {
                        return getArrayValueCellEditor((it != null ? AbstractClient.getClientClass(it.getObjectType()) : null), defValue);
                    } else {
                        if (it.getType() == 2)
                            return getArrayValueCellEditor(Long.class, defValue);
                        if (it.getType() == 3)
                            return getArrayValueCellEditor(Float.class, defValue);
                        if (it.getType() == 4)
                            return getArrayValueCellEditor(String.class, defValue);

                        return getArrayValueCellEditor(String.class, defValue);
                    }
                }
            }

            return super.getCellEditor(row, column);
        }

        /**
         * One combo box and its DefaultCellEditor are reused, but the combo's model is replaced on
         * each call, so every edit fetches the objects again through getAvailable.
         */
        private TableCellEditor getObjectEditor(java.lang.Class type) {
            if (edObject == null) {
                cbObjects = new JComboBox();
                edObject = new DefaultCellEditor(cbObjects);
            }

            cbObjects.setModel(new DefaultComboBoxModel(getAvailable(type)));
            return edObject;
        }
    }

    /**
     * Columns are the UDADefinitionItem property descriptors, sorted by DescriptorComparator; rows
     * are re-read from the definition on every call, so the table never caches items and changes
     * show after a repaint.
     */
    class TableModelAdapter extends PropertyTableModel {
        TableModelAdapter() {
            super();
            init(UDADefinitionItem.class);
            filter(true, true, true);
            if (descriptors != null)
                java.util.Arrays.sort(descriptors, new DescriptorComparator());
        }

        /**
         * Returns an empty Vector when no definition is set, which gives zero rows.
         */
        private List getItems() {
            return (UDAEditor.this.m_object != null ? UDAEditor.this.m_object.getNamedItems() : new Vector());
        }

        /**
         * The column is ignored; a row at or beyond the row count gives null instead of an
         * exception.
         */
        protected Object getObject(int rowIndex, int columnIndex) {
            return (rowIndex < getRowCount()) ? getItems().get(rowIndex) : null;
        }

        protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
            return descriptors[columnIndex];
        }
        
        /**
         * Strips the brackets from the list's text form, so [a, b] becomes "a, b"; an empty list
         * gives "" and null stays null.
         */
        private String toString(List result) {
            if (result != null)
                return result.toString().substring(1, result.toString().length() - 1);
            else
                return null;
        }
       

        /**
         * A negative column returns the item itself, which rowSelected and doDelete rely on. A
         * list default value is shown as comma-separated text, and definitionName is concatenated
         * with "" so a null name shows as "null".
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object o = getObject(rowIndex, columnIndex);
            if (columnIndex < 0)
                return o;

            if ("defaultValue".equals(getPropertyDescriptor(rowIndex, columnIndex).getName())) {
            	Object result = ((UDADefinitionItem) o).getDefaultValue();
            	if (result instanceof List) {
            		return toString((List)result);
            	}
                return result;
            }
            if ("definitionName".equals(getPropertyDescriptor(rowIndex, columnIndex).getName())) {
              return ((UDADefinitionItem) o).getDefinitionName() + "";  
            }
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            Object value = super.getValueAt(rowIndex, columnIndex);
            // Type and objectType codes are shown as names instead of numbers, and textLength is
            // hidden for items that are not text types.
            if (isTypeProperty(pd)) {
                if (value instanceof Number)
                    value = toTypeString(((Number) value).shortValue());
            } else if (isObjectTypeProperty(pd)) {
                if (value instanceof Number)
                    value = toObjectTypeString(((Number) value).shortValue());
            } else if (isTextProperty(pd)) {
                if (!isTextType((UDADefinitionItem) o))
                    value = null;
            }
            return value;
        }

        public int getColumnCount() {
            return descriptors.length;
        }

        public Class getColumnClass(int columnIndex) {
            return descriptors[columnIndex].getPropertyType();
        }

        /**
         * Each row reports the class of its own item's type, so two cells in one column can have
         * different classes.
         */
        public Class getCellClass(int row, int column) {
            return Utility.getClass(((UDADefinitionItem) getObject(row, column)).getType());
        }

        public String getColumnName(int columnIndex) {
            return descriptors[columnIndex].getDisplayName();
        }

        public int getRowCount() {
            return getItems().size();
        }

        /**
         * defaultValue is editable even when the definition has data; it is locked only for items
         * whose object type RTUdaSupport treats as an RT object. The other columns are locked for
         * type and objectType, for textLength on non-text items, and for saved items once the
         * definition has data, before the superclass decides.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            Object o = getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            if ("defaultValue".equals(pd.getName())) {
                short otype = ((UDADefinitionItem) o).getObjectType();
                if (RTUdaSupport.isRTObject(otype)) {
                    return false;
                }
            	return true;               
            }

            if ((o == null) || (pd == null))
                return false;

            if (isTextProperty(pd)) {
                if (!isTextType((UDADefinitionItem) o))
                    return false;
            }

            if (isTypeProperty(pd))
                return false;

            if (isObjectTypeProperty(pd))
                return false;

            if (m_hasData && !((UDADefinitionItem) o).isNew())
                return false;

            return super.isCellEditable(rowIndex, columnIndex);
        }

        /**
         * Only String (4) and UoMConversion (13) items count as text types for the textLength
         * column.
         */
        private boolean isTextType(UDADefinitionItem item) {
            if ((item.getType() == 4) || (item.getType() == 13))
                return true;
            else
                return false;
        }

        private boolean isTextProperty(PropertyDescriptor desc) {
            return "textLength".equals(desc.getName());
        }

        private boolean isTypeProperty(PropertyDescriptor desc) {
            return "type".equals(desc.getName());
        }
        private boolean isDefinitionNameProperty(PropertyDescriptor desc) {
            return "definitionName".equals(desc.getName());
        }
        
        private boolean isListSupportProperty(PropertyDescriptor desc) {
            return "listSupport".equals(desc.getName());
        }
        

        private boolean isObjectTypeProperty(PropertyDescriptor desc) {
            return "objectType".equals(desc.getName());
        }

        /**
         * Names the codes the toolbar can create; any other code falls back to its number, for
         * example 9 gives "9".
         */
        private String toTypeString(short type) {
            switch (type) {
                case 2:
                    return "Long";
                case 3:
                    return "Float";
                case 4:
                    return "String";
                case 6:
                    return "DateTime";
                case 8:
                    return "Object";
                case 10:
                    return "MeasuredValue";
                case 13:
                    return "UoMConversion";
                default:
                    return Short.toString(type);
            }
        }

        /**
         * Uses the class display name when ClassUtility resolves the code; otherwise a positive
         * code is shown as its number and zero or a negative code as null, an empty cell.
         */
        private String toObjectTypeString(short type) {
            Class c = ClassUtility.toClass(type);
            return (c != null ? ClassUtility.getDisplayName(c) : (type > 0 ? Short.toString(type) : null));
        }

        /**
         * Columns other than defaultValue go to the superclass. A default value the item rejects
         * is logged and swallowed, so editing ends without a message and the item keeps its old
         * value unless setDefaultValue changed it before throwing.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            UDADefinitionItem o = (UDADefinitionItem) getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);

            if (!"defaultValue".equals(pd.getName())) {
                super.setValueAt(aValue, rowIndex, columnIndex);
                return;
            }

            try {
                o.setDefaultValue(aValue);
            } catch (Exception x) {
                EventLog.logException(x, this, "setValueAt(..., "+rowIndex+", "+columnIndex+")");
            }
        }
    }
}
