/*
 * Shows a DsGrid's column definitions as rows of an editable table, one row per grid column, so
 * that row order is the grid's left-to-right column order. setObject must run first: it stores the
 * grid, resolves the grid's bound class to fill the property-name choices, and fills the
 * heading-id choices and rows while the loading flag is set. After that, tableChanged turns any
 * model event (a cell edit, add, remove or move) into a fresh ColumnDefinition array and writes it
 * back to the grid. Each editable column gets its own combo or radio-button editor, and row
 * selection drives which buttons are enabled.
 */
package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ListFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.ui.MessagesHolder;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Customizer for editing the column definitions of a DsGrid
 */
public class GridCustomizer extends JPanel implements Customizer,
    ActionListener, TableModelListener, ListSelectionListener {
    /**
     * Column order is fixed. The constructor assigns editors by these indices, and
     * getColumnDefinitions and setColumnDefinitions read and write cells by the same indices with
     * casts, so reordering entries breaks all three.
     */
    private static final String[] COLUMN_NAMES = {
        "Heading", "Heading Id", "Alignment", "Width", "Sort Type",
        "Word Breaks", "Prop Name", "Prop Arg", "Edit Type", "Combo List",
    };
    /**
     * An entry's position is the numeric alignment kept in ColumnDefinition: Left=0, Center=1,
     * Right=2. setColumnDefinitions indexes this array directly, so a stored value outside 0..2
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final Object[] alignStrings = {
        "Left", "Center", "Right",
    };
    /**
     * An entry's position is the numeric sort type: Alphabetic=0, Number=1, Time=2. It is looked
     * up with findInArray when saving and indexed directly when loading.
     */
    private static final Object[] sortTypeStrings = {
        "Alphabetic", "Number", "Time",
    };
    /**
     * Text forms of the multiline flag held in the Word Breaks column. convertToBoolean turns
     * "true" back into true and any other text into false.
     */
    private static final Object[] wordBreakStrings = {
        "false", "true",
    };
    /**
     * The empty entry means no control type. getColumnDefinitions turns "" into null, and
     * setColumnDefinitions turns null back into "", so the combo always has a matching item.
     */
    private static final Object[] editTypeStrings = {
        "", "CheckBox", "ComboBox", "DateTimePicker", "Edit", "SmartEdit",
    };
    // property names added to the list box when the bound class has a matching getter
    private static final String[] EXTRA_PROPERTIES = {
        "UDA", "UDT", "ContactAddress", "TypedValue", "Value", "CurrentStateName",
    };

    /**
     * Set only by setObject; until then tableChanged writes nothing back.
     */
    private DsGrid grid;
    private JTable table;
    /**
     * Each row is one column definition. Every cell holds a String or null, except column 1, which
     * holds a MessageIdHolder.
     */
    private DefaultTableModel model;
    /**
     * Kept as a field so setObject can refill its choices from the bound class.
     */
    private PropertyNameCellEditor propNameEditor;
    /**
     * Kept as a field so setObject can refill its choices from the grid's messages.
     */
    private HeadingIdCellEditor headingIdEditor;
    private JButton addButton;
    private JButton removeButton;
    private JButton upButton;
    private JButton downButton;
    private JLabel countLabel;
    /**
     * True while setObject fills the model, so the addRow calls inside it don't trigger
     * tableChanged and push half-loaded definitions back to the grid.
     */
    private boolean loading;

    /**
     * Constructor
     */
    public GridCustomizer() {
        super(new BorderLayout());
        model = new DefaultTableModel(COLUMN_NAMES, 0);
        // GridCustTable reads the table field in prepareRenderer; this assignment makes it the
        // same instance.
        table = new GridCustTable(model);
        table.setRowHeight(22);
        table.setColumnSelectionAllowed(true);
        table.setRowSelectionAllowed(true);
        // Makes JTable stop editing when focus leaves it, so a pending edit is committed to the
        // model and reaches tableChanged instead of being lost.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Without this listener, edits would stay in the table and never reach the grid.
        model.addTableModelListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        // Column selection is allowed, so selection changes that arrive through the column model
        // also refresh the buttons.
        table.getColumnModel().getSelectionModel().addListSelectionListener(this);
        // setup custom columns
        // Message Id editor
        TableColumn col = table.getColumnModel().getColumn(1);
        headingIdEditor = new HeadingIdCellEditor();
        col.setCellEditor(headingIdEditor);
        // Alignment
        col = table.getColumnModel().getColumn(2);
        col.setCellEditor(new AlignmentCellEditor());
        // Sort Type
        col = table.getColumnModel().getColumn(4);
        col.setCellEditor(new SortTypeCellEditor());
        // Word breaks
        col = table.getColumnModel().getColumn(5);
        col.setCellEditor(new WordBreakCellEditor());
        // Property Name
        propNameEditor = new PropertyNameCellEditor();
        col = table.getColumnModel().getColumn(6);
        col.setCellEditor(propNameEditor);
        // Edit Type
        col = table.getColumnModel().getColumn(8);
        col.setCellEditor(new EditTypeCellEditor());
        // Combo List
        col = table.getColumnModel().getColumn(9);
        col.setCellEditor(new ComboListCellEditor());
        // Add the table to a scrolling pane
        JScrollPane scroll = new JScrollPane(table);
        this.add(scroll, BorderLayout.CENTER);
        JPanel infoPanel = new JPanel(new GridLayout(0, 1));
        this.add(infoPanel, BorderLayout.SOUTH);
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        infoPanel.add(btnPanel);
        // Add
        addButton = new JButton("Add Column");
        addButton.setToolTipText("Add a column to the grid");
        addButton.setActionCommand("add");
        addButton.addActionListener(this);
        btnPanel.add(addButton);
        // Remove
        removeButton = new JButton("Remove Column");
        removeButton.setToolTipText("Remove a column from the grid");
        removeButton.setActionCommand("remove");
        removeButton.addActionListener(this);
        btnPanel.add(removeButton);
        // Up
        upButton = new JButton("Move Up");
        upButton.setToolTipText("Move row up (causes column to move left)");
        upButton.setActionCommand("up");
        upButton.addActionListener(this);
        btnPanel.add(upButton);
        // Down
        downButton = new JButton("Move Down");
        downButton.setToolTipText("Move row down (causes column to move right)");
        downButton.setActionCommand("down");
        downButton.addActionListener(this);
        btnPanel.add(downButton);
        // Size info label
        JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        infoPanel.add(sizePanel);
        JLabel lbl = new JLabel("Number of columns in grid");
        sizePanel.add(lbl);
        countLabel = new JLabel("0");
        sizePanel.add(countLabel);

        // No row is selected yet, so remove, up and down start disabled.
        setupButtons();

        this.setPreferredSize(new Dimension(800, 400));
    }

    /**
     * Sets the remove/up/down button states to an appropriate value
     */
    private void setupButtons() {
        // Example: with 3 rows and row 2 selected, remove and up are enabled and down is disabled.
        // With a single row selected at index 0, both up and down are disabled.
        int selected = table.getSelectedRow();
        int size = model.getRowCount();
        if (selected >= 0) {
            removeButton.setEnabled(true);
            upButton.setEnabled(selected != 0);
            downButton.setEnabled(selected != size - 1);
        } else {
            removeButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        setupButtons();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Commands match the action commands set in the constructor. Each handler changes the row
        // count or the selection, so the button states are recomputed afterwards.
        String action = e.getActionCommand();
        if ("up".equals(action)) {
            handleUp();
        } else if ("down".equals(action)) {
            handleDown();
        } else if ("add".equals(action)) {
            handleAdd();
        } else if ("remove".equals(action)) {
            handleRemove();
        }
        setupButtons();
    }

    /**
     * Adds a new column to the grid  
     */
    private void handleAdd() {
        // The width falls back to 60 only when there is no grid; otherwise the grid's own column
        // width is used.
        int width = 60;
        if (grid != null) {
            width = grid.getColumnWidth();
        }
        // The default heading is based on the row count, e.g. 3 rows give "Col4". After a removal
        // it can repeat an existing heading: removing one of Col1..Col3 and then adding gives
        // another "Col3".
        int num = model.getRowCount() + 1;
        Vector rowdata = new Vector();
        rowdata.add("Col" + String.valueOf(num));
        // The new heading id carries the grid's messages name but no message id.
        MessageIdHolder mih = new MessageIdHolder();
        MessagesHolder mh = grid.getMessages();
        mih.setMessagesName(mh.getMessagesName());
        rowdata.add(mih);
        // Defaults are Center, Alphabetic, not multiline, no property or argument, "" for edit
        // type and no list. addRow fires tableChanged, so the grid gets the new column at once.
        rowdata.add(alignStrings[1]);
        rowdata.add(String.valueOf(width));
        rowdata.add(sortTypeStrings[0]);
        rowdata.add(wordBreakStrings[0]);
        rowdata.add(null);
        rowdata.add(null);
        rowdata.add("");
        rowdata.add(null);
        model.addRow(rowdata);
        countLabel.setText(String.valueOf(model.getRowCount()));
    }

    /**
     * Moves the selected row down 
     */
    private void handleDown() {
        // The row is moved in the model's backing vector, and one full data-changed event then
        // makes tableChanged push the reordered columns. The moved row is selected again at its
        // new index, e.g. row 1 of 3 moves to row 2 and stays selected.
        int selected = table.getSelectedRow();
        if (selected >= 0 && selected + 1 < model.getRowCount()) {
            int index = selected + 1;
            Vector data = model.getDataVector();
            Object row = data.remove(selected);
            data.insertElementAt(row, index);
            model.fireTableDataChanged();
            table.getSelectionModel().setSelectionInterval(index, index);
        }
    }
    
    /**
     * Removes the selected row 
     */
    private void handleRemove() {
        // Removes the row directly from the backing vector and fires one change event, which
        // rebuilds the grid's columns without that one. The count label is refreshed even when
        // nothing was selected.
        int selected = table.getSelectedRow();
        if (selected != -1) {
            Vector data = model.getDataVector();
            data.remove(selected);
            model.fireTableDataChanged();        
        }
        countLabel.setText(String.valueOf(model.getRowCount()));
    }

    /**
     * Moves the selected row up 
     */
    private void handleUp() {
        // Row 0 can't move up. Otherwise the steps mirror handleDown: the row moves one place
        // toward index 0 and stays selected.
        int selected = table.getSelectedRow();
        if (selected >= 1) {
            int index = selected - 1;
            Vector data = model.getDataVector();
            Object row = data.remove(selected);
            data.insertElementAt(row, index);
            model.fireTableDataChanged();
            table.getSelectionModel().setSelectionInterval(index, index);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e) {
        // Every model event rebuilds the whole definition array from all rows, not only the
        // changed cells, so the grid always matches the table as a whole.
        if (!loading && grid != null) {
            grid.setColumnDefinitions(getColumnDefinitions());
            setupButtons();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.beans.Customizer#setObject(java.lang.Object)
     */
    public void setObject(Object value) {
        // Values that aren't a DsGrid are ignored. An empty bound class name, or one that can't be
        // loaded (logged), leaves the class null, which empties the property-name choices.
        if (value instanceof DsGrid) {
            loading = true;
            grid = (DsGrid)value;
            String boundClassName = grid.getBoundClassType();
            Class boundClassType = null;
            if (!"".equals(boundClassName)) {
                try {
                        boundClassType = classForName(boundClassName);
                } catch (ClassNotFoundException e) {
                    EventLog.logException(e, this, "setObject()");
                }
            }
            propNameEditor.setupProperties(boundClassType);
            headingIdEditor.setupIds(grid.getMessages());
            setColumnDefinitions(grid.getColumnDefinitions());
            loading = false;
        }
    }
    
    private Class classForName(String name) throws ClassNotFoundException {
        // Bound classes are resolved through the class loader that loaded Keyed.
        ClassLoader loader = Keyed.class.getClassLoader();
        return loader.loadClass(name);

    }

    /**
     * @return an array of ColumnDefinitions from the data in the model
     */
    private ColumnDefinition[] getColumnDefinitions() {
        // Reverses setColumnDefinitions. Display text is mapped back to indices, e.g. "Right" to
        // alignment 2. Text not found in its array becomes -1, and a width that isn't a number
        // becomes 0.
        int num = model.getRowCount();
        ColumnDefinition[] colDefs = new ColumnDefinition[num];
        for (int i = 0; i < num; i++) {
            String heading = (String)model.getValueAt(i, 0);
            MessageIdHolder headingId = (MessageIdHolder)model.getValueAt(i, 1);
            String alignment = (String)model.getValueAt(i, 2);
            String width = (String)model.getValueAt(i, 3);
            String sortType = (String)model.getValueAt(i, 4);
            String breakType = (String)model.getValueAt(i, 5);
            String propName = (String)model.getValueAt(i, 6);
            String argName = (String)model.getValueAt(i, 7);
            String controlType = (String)model.getValueAt(i, 8);
            // The editor stores "" for "no edit type"; the definition uses null for that case.
            controlType = controlType.equals("") ? null : controlType;
            String listName = (String)model.getValueAt(i, 9);

            colDefs[i] = new ColumnDefinition();
            colDefs[i].setHeading(heading);
            colDefs[i].setHeadingId(headingId);
            colDefs[i].setAlignment(findInArray(alignStrings, alignment));
            colDefs[i].setWidth(convertToInt(width));
            colDefs[i].setSortType(findInArray(sortTypeStrings, sortType));
            colDefs[i].setIsMultiline(convertToBoolean(breakType));
            colDefs[i].setBoundObjectPropName(propName);
            colDefs[i].setBoundObjectArg(argName);
            colDefs[i].setControlType(controlType);
            colDefs[i].setListName(listName);
        }
        return colDefs;
    }

    /**
     * @param value
     * @return a boolean version of the String value 
     */
    private boolean convertToBoolean(String value) {
        // Parsing ignores case: "TRUE" gives true, while null or any other text gives false.
        return Boolean.valueOf(value).booleanValue();
    }
    
    /**
     * @param num
     * @return an int version of the String 
     */
    private int convertToInt(String num) {
        // Example: "120" gives 120, while "12px" or null gives 0, because Integer.parseInt throws
        // NumberFormatException for both.
        int value = 0;
        try {
            value = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * @param array
     * @param target
     * @return the array index location of target
     */
    private int findInArray(Object[] array, String target) {
        // The match is exact and case-sensitive: "center" gives -1, and so does a null array or a
        // null target.
        int location = -1;
        if (array != null && target != null) {
            for (int i = 0; i < array.length; i++) {
                if (target.equals((String)array[i])) {
                    location = i;
                    break;
                }
            }
            return location;
        }
        return location;
    }

    /**
     * Populates the table with the data from the array of ColumnDefinitions 
     * @param colDefs
     */
    private void setColumnDefinitions(ColumnDefinition[] colDefs) {
        // Runs while loading is true, so each addRow here skips the write-back in tableChanged.
        // Numbers are turned into display text, e.g. alignment 2 becomes "Right" and true becomes
        // "true".
        if (colDefs != null) {
            countLabel.setText(String.valueOf(colDefs.length));
            for (int i = 0; i < colDefs.length; i++) {
                Vector rowdata = new Vector();
                rowdata.add(colDefs[i].getHeading());
                rowdata.add(colDefs[i].getHeadingId());
                rowdata.add(alignStrings[colDefs[i].getAlignment()]);
                rowdata.add(String.valueOf(colDefs[i].getWidth()));
                rowdata.add(sortTypeStrings[colDefs[i].getSortType()]);
                rowdata.add(String.valueOf(colDefs[i].getIsMultiline()));
                rowdata.add(colDefs[i].getBoundObjectPropName());
                rowdata.add(colDefs[i].getBoundObjectArg());
                String controlType = colDefs[i].getControlType();
                controlType = controlType == null ? "" : controlType;
                rowdata.add(controlType);
                rowdata.add(colDefs[i].getListName());
                model.addRow(rowdata);
            }
        } else {
            countLabel.setText("0");
        }
    }
    
    /**
     * Shows the customizer below a sample grid in a frame.
     * 
     * @param args
     */
    public static void main(String[] args) {

        // Demo frame: the sample grid sits on top, the customizer below, and setObject links them.
        // Closing the window disposes the frame and exits the JVM.
        JFrame f = new JFrame();
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                JFrame frame = (JFrame)e.getSource();
                frame.dispose();
                System.exit(0);
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        GridCustomizer gc = new GridCustomizer();
        DsGrid grid = new DsGrid();
        split.setTopComponent(grid.getJComponent());
        split.setBottomComponent(gc);
        gc.setObject(grid);
        f.getContentPane().add(split);
        f.pack();
        f.show();
    }

    /**
     * Because column selection is on, the default renderer would only highlight the selected
     * cells. This subclass paints every cell of the selected row in the selection color and every
     * other cell white.
     */
    class GridCustTable extends JTable {
        public GridCustTable() {
            super();
        }

        public GridCustTable(TableModel tm) {
            super(tm);
        }        
        
        public Component prepareRenderer(TableCellRenderer renderer,
            int row, int column) {
            Component c = super.prepareRenderer(renderer, row, column);
            int selected = table.getSelectedRow();
            if (selected == row) {
                c.setBackground(getSelectionBackground());
            } else {
                c.setBackground(Color.white);
            }
            return c;
        }
    }


    /**
     * A combo of MessageIdHolder items for the Heading Id column. The cell value is the selected
     * holder object itself, not its text.
     */
    class HeadingIdCellEditor extends AbstractCellEditor implements TableCellEditor,
        ItemListener {
        JComboBox component;

        public HeadingIdCellEditor() {
            component = new JComboBox();
            component.removeAllItems();
            component.addItemListener(this);
        }

        /**
         * Any item change, including the deselect event of the old item, ends editing, so a choice
         * is committed to the model as soon as it is made.
         */
        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }

        /**
         * With a null holder, the combo is left empty.
         */
        protected void setupIds(MessagesHolder mh) {
            component.removeAllItems();
            if (mh != null) {
                Vector msgs = getMessageIdHolders(mh);
                component.setModel(new DefaultComboBoxModel(msgs));
            }
        }
        
        /**
         * Builds the choices: a blank holder first, then one holder per message id of the messages
         * object that the server's messages manager returns for mh's name, sorted
         * case-insensitively by toString. With no messages name, or when no object is found, only
         * the blank holder is returned. An MESException is logged, and the holders added before it
         * are kept.
         */
        private Vector getMessageIdHolders(MessagesHolder mh) {
            Vector result = null;
            if (mh != null) {
                try {
                    result = new Vector();
                    result.add(new MessageIdHolder());
                    if (mh.getMessagesName() != null) {
                        DsMessages dsm = (DsMessages)
                            ServerImpl.getDefaultServer().getMessagesManager().
                                getObject(mh.getMessagesName());
                        if (dsm != null) {
                            List messageIds = dsm.getMessageIDs();
                            for (int i = 0; i < messageIds.size(); i++) {
                                MessageIdHolder holder = new MessageIdHolder();
                                holder.setMessageId((String)messageIds.get(i));
                                holder.setMessagesName(mh.getMessagesName());
                                result.add(holder);
                            }
                            Collections.sort(result, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());                                
                                }
                            });
                        }
                    }
                } catch (MESException e) {
                    EventLog.logException(e, this, "getMessageIdHolders()");
                }               
            }
            return result;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int rowIndex, int vColIndex) {
            component.setSelectedItem((MessageIdHolder)value);
            return component;
        }

        /**
         * Returns the holder object, which getColumnDefinitions casts from column 1.
         */
        public Object getCellEditorValue() {
            return component.getSelectedItem();
        }        
    }

    
    /**
     * Fixed choices from alignStrings. The selected text is stored in the cell and turned into an
     * index by getColumnDefinitions.
     */
    class AlignmentCellEditor extends AbstractCellEditor implements TableCellEditor,
        ItemListener {
        JComboBox component;

        public AlignmentCellEditor() {
            component = new JComboBox();
            component.removeAllItems();
            for (int i = 0; i < alignStrings.length; i++) {
                component.addItem(alignStrings[i]);
            }
            component.addItemListener(this);
        }

        /**
         * Commits as soon as the user picks an entry.
         */
        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int rowIndex, int vColIndex) {
            component.setSelectedItem((String)value);
            return component;
        }

        public Object getCellEditorValue() {
            return component.getSelectedItem();
        }
    }


    /**
     * Fixed choices from sortTypeStrings; the text is turned into an index on save.
     */
    class SortTypeCellEditor extends AbstractCellEditor implements TableCellEditor,
        ItemListener {
        JComboBox component;

        public SortTypeCellEditor() {
            component = new JComboBox();
            component.removeAllItems();
            for (int i = 0; i < sortTypeStrings.length; i++) {
                component.addItem(sortTypeStrings[i]);
            }
            component.addItemListener(this);
        }

        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int rowIndex, int vColIndex) {
            component.setSelectedItem((String)value);
            return component;
        }

        public Object getCellEditorValue() {
            return component.getSelectedItem();
        }
    }


    /**
     * Choices for the Prop Name column, filled from the grid's bound class by setupProperties.
     */
    class PropertyNameCellEditor extends AbstractCellEditor implements TableCellEditor,
        ItemListener {
        JComboBox component;

        public PropertyNameCellEditor() {
            component = new JComboBox();
            component.removeAllItems();
            component.addItemListener(this);
        }

        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }

        /**
         * A null class leaves the combo empty. With a data dictionary, the choices come from the
         * grid's extended bean info: hidden properties are skipped, and the rest are added only
         * when the grid shows read-only properties or the property is editable and has a write
         * method. Without one, the choices are the introspected properties with simple read types,
         * which include "class" from getClass, plus any EXTRA_PROPERTIES name with a one-argument
         * getter. In both paths the blank entry sorts first, since "" orders before any other
         * string.
         */
        protected void setupProperties(Class cls) {
            component.removeAllItems();
            if (cls != null) {
                try {
                    Vector data = new Vector();
                    
                    if (grid != null && grid.isUseDataDictionary()) {
                    	ExtendedBeanInfo beanInfo = grid.getExtendedBeanInfo();
                    	ExtendedPropertyDescriptor[] propertyDescriptors = beanInfo.getExtendedPropertyDescriptors();
                    	
                    	// Add a blank item to the list
                        data.add("");

                        for (int i = 0; i < propertyDescriptors.length; i++) {
                        	ExtendedPropertyDescriptor propertyDescriptor
                        		= propertyDescriptors[i];
                        	if (propertyDescriptor.isHidden()) {
                        		continue;
                        	}
                        	// If we only want to populate this list with writable bean
                        	// properties and this property doesn't have a
                        	// writeMethod, then we can't add it.
                        	if (grid.isShowReadOnly()
                        		|| (propertyDescriptor.isEditable()
                        		    && propertyDescriptor.getWriteMethod() != null)) {
                        		data.add(propertyDescriptor.getName());
                        	}
                        }
                    }
                    else {
                    	// Add a blank item to the list
                        data.add("");

                        BeanInfo beanInfo = Introspector.getBeanInfo(cls);
                        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
                        for (int i = 0; i < propertyDescriptors.length; i++) {
                            if (isSimpleType(propertyDescriptors[i])) {
                                String propertyName = propertyDescriptors[i].getName();
                                data.add(propertyName);
                            }
                        }
                        for (int i = 0; i < EXTRA_PROPERTIES.length; i++) {
                            if (methodExists(cls, EXTRA_PROPERTIES[i])) {
                                data.add(EXTRA_PROPERTIES[i]);
                            }
                        }
                    }
                    Collections.sort(data, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());                                
                        }
                    });
                    DefaultComboBoxModel model = new DefaultComboBoxModel(data);
                    component.setModel(model);
                } catch (IntrospectionException e) {
                    // On an introspection failure, the combo stays empty because it was cleared
                    // above.
                    EventLog.logException(e, this, "setupProperties(" + cls.getName() + ")");
                }
            }
        }

        /**
         * @param pd
         * @return true if the property represented by pd is a simple type
         */
        private boolean isSimpleType(PropertyDescriptor pd) {
            // Properties without a read method are rejected. List, array and Keyed return types
            // are rejected; every other type, Time included, is accepted. Example: a String[]
            // getter is excluded and an int getter is included.
            boolean simple = false;
            Method readMethod = pd.getReadMethod();            
            if (readMethod != null) { 
                Class returnType = readMethod.getReturnType();
                if (List.class.isAssignableFrom(returnType) 
                    || returnType.isArray()
                    ) {
                    simple = false;
                } else if (Keyed.class.isAssignableFrom(returnType)) {
                    simple = false;
                } else if (Time.class.isAssignableFrom(returnType)) {
                    simple = true;
                } else {
                    simple = true;
                }
            }
            return simple;
        }

        /**
         * @param cls
         * @param propName
         * @return true if a one-argument get method for the named property exists on the class
         */
        private boolean methodExists(Class cls, String propName) {
            // Looks among the class's public methods, inherited ones included, for get plus the
            // name taking exactly one argument. For example, "UDA" needs getUDA with one
            // parameter, so a no-argument getUDA() does not count. Any exception is logged and
            // counts as no match.
            boolean result = false;
            String methodName = "get" + propName;
            try {
                Method[] methods = cls.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(methodName)
                        && methods[i].getParameterTypes().length == 1) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
                EventLog.logException(e, this, "methodExists(" + cls.getName()
                    + ", " + propName + ")");
                result = false;
            }
            return result;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int rowIndex, int vColIndex) {
            component.setSelectedItem((String)value);
            return component;
        }

        public Object getCellEditorValue() {
            return component.getSelectedItem();
        }
    }
    
    /**
     * Combo of list names for the Combo List column. The list is loaded from the server once, when
     * the editor is built, so lists created later don't appear.
     */
    class ComboListCellEditor extends AbstractCellEditor implements TableCellEditor,
        ItemListener {
        JComboBox component;

        public ComboListCellEditor() {
            component = new JComboBox();
            component.removeAllItems();
            setupList();
            component.addItemListener(this);
        }

        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }        

        /**
         * The blank entry is added first so a column can have no list. Any failure is logged, and
         * the combo keeps the blank plus whatever was added before it.
         */
        protected void setupList() {
            try {
                component.addItem("");
                List lists = ServerImpl.getDefaultServer().getListManager().getObjectAttributes(
                    new String[] {"DS_LIST.list_name"}, 
                    new ListFilter(ServerImpl.getDefaultServer()));
                // Sorting relies on the natural order of the returned elements.
                Collections.sort(lists);
                for (int i = 0; i < lists.size(); i++) {
                    component.addItem(lists.get(i));    
                }
            } catch (Exception x) {
                EventLog.logException(x, this, "setupList()");
            }            
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int rowIndex, int vColIndex) {
            component.setSelectedItem((String)value);
            return component;
        }

        public Object getCellEditorValue() {
            return component.getSelectedItem();
        }
    }
        
    /**
     * Fixed choices from editTypeStrings. The blank entry stands for no control type, which is
     * saved as null.
     */
    class EditTypeCellEditor extends AbstractCellEditor implements TableCellEditor,
        ItemListener {
        JComboBox component;

        public EditTypeCellEditor() {
            component = new JComboBox();
            component.removeAllItems();
            for (int i = 0; i < editTypeStrings.length; i++) {
                component.addItem(editTypeStrings[i]);
            }
            component.addItemListener(this);
        }

        /**
         * Commits as soon as the user picks an entry.
         */
        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int rowIndex, int vColIndex) {
            component.setSelectedItem((String)value);
            return component;
        }

        public Object getCellEditorValue() {
            return component.getSelectedItem();
        }
    }

    
    /**
     * A radio button for the Word Breaks column. Unlike the combo editors, toggling it does not
     * end editing; the value is committed when the table stops editing, for instance when focus
     * leaves it.
     */
    class WordBreakCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        JRadioButton component;

        public WordBreakCellEditor() {
            component = new JRadioButton();            
            component.addActionListener(this);
        }

        /**
         * Keeps the button label showing the current state as "true" or "false".
         */
        public void actionPerformed(ActionEvent e) {
            setText();
        }        

        private void setText() {
            component.setText(String.valueOf(component.isSelected()).toLowerCase());
        }
        
        /**
         * Accepts either a Boolean or its text form; any other value, null included, shows as
         * false.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int rowIndex, int vColIndex) {
            boolean flag = false;
            if (value instanceof Boolean) {
                flag = ((Boolean)value).booleanValue();
            } else if (value instanceof String) {
                flag = Boolean.valueOf((String)value).booleanValue();
            }
            component.setSelected(flag);
            setText();
            return component;
        }

        public Object getCellEditorValue() {
            // Returns text rather than a Boolean, because getColumnDefinitions casts column 5 to
            // String.
            return String.valueOf(component.isSelected());
        }
    }
    
}
