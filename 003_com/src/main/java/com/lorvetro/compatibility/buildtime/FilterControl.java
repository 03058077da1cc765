/*
 * Swing panel for editing a Filter's search constraints, sort order, row limit and distinct flag.
 * setObject binds a Filter, builds mapColumn (the selectable column names) from the filter class's
 * public constants plus dynamic definition items, and installs fresh table models that read and
 * write the filter directly. The Search table chooses an editor and renderer for each row from
 * that row's data type and relation. The toolbar's add and remove buttons act on whichever tab is
 * selected, through that tab's model. Models, editors and listeners all share m_object and
 * mapColumn, so setObject must run first; with a null Filter the tables are empty and the controls
 * are disabled.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionItem;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSearchConstraint;
import com.lorvetro.compatibility.client.FilterSortConstraint;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STADefinitionItem;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UDADefinitionItem;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.IFilterComparisonOperators;
import com.lorvetro.shopflow.common.constants.filtering.IFilterSortOrders;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.FilterAttributeMapFactory;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.property.editor.DlgMeasuredValue;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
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
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class FilterControl extends JPanel {
	/**
	 * Maps a data type code (as Short) to the relation codes a search row of that type may use;
	 * getValidRelation turns these into names for the relation combo box.
	 */
	static final Hashtable MAP = new Hashtable();
        /**
         * Maps a filter's object type code (as Short) to column names that getColumns removes from
         * the selectable columns for that object type.
         */
        static final Hashtable CLOAKED= new Hashtable();
	/**
	 * Column names removed from every filter's column map before object-type-specific removals and
	 * dynamic items are applied.
	 */
	static final String[] EXCLUDE_COLUMNS = {"ABSTRACTBOM_ATTRIBUTE_COUNT", 
	   "ABSTRACTBOMITEM_ATTRIBUTE_COUNT", "ATCOLUMN", "BASE_ATTRIBUTE_COUNT", 
	   "CATEGORICAL_ATTRIBUTE_COUNT", "DCITEM", "KEYED_ATTRIBUTE_COUNT", 
	   "RESOURCE_ATTRIBUTE_COUNT", "TRACKABLE_ATTRIBUTE_COUNT", "MAX_ROWS", "UDA"
           , "STACOLUMN"};

	/**
	 * mapSortOrder and mapRelation map constant names to their code values and are fixed per
	 * instance; mapColumn is rebuilt by setObject and maps column names to either a Short
	 * attribute code or a definition item.
	 */
	Hashtable mapSortOrder = getEnumConstants(IFilterSortOrders.class), mapRelation = getEnumConstants(IFilterComparisonOperators.class), mapColumn = null;
	/**
	 * The filter being edited; every model and editor reads it through getObject or getServer, and
	 * null means nothing is bound.
	 */
	Filter m_object = null;

	// Valid comparison operators per data type
	static {
		MAP.put(new Short((short) 1), new short[] { 1, 2, 3, 4, 5, 6, 7 });
		MAP.put(new Short((short) 2), new short[] { 1, 2, 3, 4, 5, 6, 7 });
		MAP.put(new Short((short) 3), new short[] { 1, 2, 3, 4, 5, 6, 7 });
		MAP.put(new Short((short) 4), new short[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 17 });
		MAP.put(new Short((short) 5), new short[] { 1, 2, 3, 4, 5, 6, 7 });
		MAP.put(new Short((short) 6), new short[] { 1, 3, 4, 5, 6, 7, 11, 13, 15, 14, 16, 12 });
		MAP.put(new Short((short) 7), new short[0]);
		MAP.put(new Short((short) 10), new short[0]);
		MAP.put(new Short((short) 8), new short[] { 1, 3 });
		MAP.put(new Short((short) 9), new short[] { 1, 3 });
		// Key 10 is put twice, so the later array {6, 4, 5, 7} replaces the empty one, and
		// getValidRelation(10) yields four names.
		MAP.put(new Short((short) 10), new short[] { 6, 4, 5, 7 });

		// Columns hidden per object type
                CLOAKED.put(new Short((short) 2), new String[]{"NAME"});
		CLOAKED.put(new Short((short) 109), new String[]{"NAME"});
                CLOAKED.put(new Short((short) 21), new String[]{"NAME"});
                CLOAKED.put(new Short((short) 9), new String[]{"NAME", "PARTNUMBER"});
                CLOAKED.put(new Short((short) 14), new String[]{"TYPE", "SITE_NUMBER"});
                CLOAKED.put(new Short((short) 87), new String[]{"TYPE", "SITE_NUMBER"});
                CLOAKED.put(new Short((short) 13), new String[]{"TYPE", "SITE_NUMBER"});
                CLOAKED.put(new Short((short) 50), new String[]{"SITE_NUMBER"});
                CLOAKED.put(new Short((short) 16), new String[]{"TYPE", "SITE_NUMBER"});
                CLOAKED.put(new Short((short) 101), new String[]{"NAME"});
                CLOAKED.put(new Short((short) 115), new String[]{"NAME"});
                CLOAKED.put(new Short((short) 117), new String[]{"NAME"});
                CLOAKED.put(new Short((short) 66), new String[]{"SITE_NUMBER"});
                CLOAKED.put(new Short((short) 22), new String[]{"SITE_NUMBER"});
		CLOAKED.put(new Short((short) 4), new String[]{"TBOM_KEY"});
		CLOAKED.put(new Short((short) 19), new String[]{"CATEGORY"});
                CLOAKED.put(new Short((short) 47), new String[]{"CATEGORY", "NAME"});
		CLOAKED.put(new Short((short) 48), new String[]{"PASSWORD"});
		CLOAKED.put(new Short((short) 27), new String[]{"RESOURCE_TYPE", "NAME"});
		CLOAKED.put(new Short((short) 45), new String[]{"TRACKED_OBJECT_TYPE", "NAME"});
		CLOAKED.put(new Short((short) 44), new String[]{"TRACKED_OBJECT_TYPE", "NAME"});
		CLOAKED.put(new Short((short) 35), new String[]{"TYPE", "NAME"});
		CLOAKED.put(new Short((short) 52), new String[]{"COMPLETETIME"});
		CLOAKED.put(new Short((short) 54), new String[]{"CATEGORY"});
		CLOAKED.put(new Short((short) 42), 
		   new String[]{"CATEGORY", "DESCRIPTION", "NAME", "COMPLETE_COUNT"});
		CLOAKED.put(new Short((short) 163), 
                   new String[]{"TASKPERMITTEDPRIVILEGEKEY", 
                   "MESSAGE_PACK_KEY", "SMALL_IMAGE_KEY", 
                   "LARGE_IMAGE_KEY", "DESCRIPTION", "TASK_TYPE"});
		CLOAKED.put(new Short((short) 161), new String[]{"DESCRIPTION"});
                CLOAKED.put(new Short((short) 12), new String[]{"WORKCENTER_KEY", "PRODUCTIONLINE_KEY"});
                CLOAKED.put(new Short((short) 24), new String[]{"PRODUCTIONLINE_KEY"});
                CLOAKED.put(new Short((short) 51), new String[]{"PRODUCTIONLINE_KEY"});
                CLOAKED.put(new Short((short) 186), new String[]{"NAME"});
                CLOAKED.put(new Short((short) 112), new String[]{"NAME", "CREATIONTIME"});
                CLOAKED.put(new Short((short) 114), new String[]{"OBJECT_TYPE"});
	}

	private void initForm() {
		// The sort order combo lists every sort order constant name in sorted order;
		// SortTableModelAdapter.setValueAt maps the chosen name back through mapSortOrder.
		cbOrder.setModel(new DefaultComboBoxModel(toSortedStringArray(mapSortOrder.keys())));
		tSearch.setRowHeight(22);
		tSearch.setColumnSelectionAllowed(false);
		// Ends an active cell edit when focus leaves the table, so a typed value is written into
		// the filter instead of being lost when the user clicks elsewhere.
		tSearch.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tOrder.setRowHeight(22);
		tOrder.setColumnSelectionAllowed(false);
		tOrder.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Search must stay at tab index 0: doAdd and doRemove treat index 0 as tSearch and any
		// other index as tOrder.
		tabbedPane.addTab("Search", new JScrollPane(tSearch));
		tabbedPane.addTab("Order", new JScrollPane(tOrder));

		cbMaxRows.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbMaxRowsChanged();
			}
		});
		edMaxRows.setPreferredSize(new Dimension(60, edMaxRows.getPreferredSize().height));
		edMaxRows.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		// Copies the field's value into the filter on any property change of the field, not only
		// value changes, so getValue must hold a Number whenever a filter is bound.
		edMaxRows.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent e) {
				if (m_object != null)
					m_object.setMaxRows(((Number) edMaxRows.getValue()).intValue());
			}
		});
		cbDistinctOnly.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (m_object != null)
					m_object.setDistinctOnly(cbDistinctOnly.isSelected());
			}
		});

		JPanel pMaxRows = new JPanel();
		pMaxRows.setLayout(new FlowLayout(FlowLayout.LEFT, 11, 0));
		pMaxRows.add(cbMaxRows);
		pMaxRows.add(edMaxRows);

		JPanel pDistinctOnly = new JPanel();
		pDistinctOnly.setLayout(new FlowLayout(FlowLayout.LEFT, 11, 0));
		pDistinctOnly.add(cbDistinctOnly);

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.Y_AXIS));
		pBottom.add(pMaxRows);
		pBottom.add(Box.createRigidArea(new Dimension(0, 11)));
		pBottom.add(pDistinctOnly);
		pBottom.setBorder(BorderFactory.createEmptyBorder(11, 0, 11, 0));

		tbAdd.setToolTipText(UIConstants.addButtonText);
		tbAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAdd();
			}
		});
		tbRemove.setToolTipText(UIConstants.removeButtonText);
		tbRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemove();
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(tbAdd);
		toolBar.add(tbRemove);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);
		add(pBottom, BorderLayout.SOUTH);
	}

	/**
	 * The panel starts with no filter bound; setObject must be called before the tables show rows
	 * or accept edits.
	 */
	FilterControl() {
		initForm();
	}

	public Object getObject() {
		return m_object;
	}

	/**
	 * Rebinds the panel to a new filter. m_object and mapColumn are set before the models are
	 * created, because both adapters read them on their first call.
	 */
	public void setObject(Object object) {
		m_object = (Filter) object;
		mapColumn = getColumns(m_object);
		tSearch.setModel(new SearchTableModelAdapter());
		// The relation editor is installed after setModel because JTable rebuilds its column model
		// from a new model by default, which drops earlier column editors.
		tSearch.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbRelation));
		tOrder.setModel(new SortTableModelAdapter());
		tOrder.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbOrder));

		if (m_object != null) {
			int maxRows = m_object.getMaxRows();
			// Setting the checkbox can fire cbMaxRowsChanged; because m_object is already set and
			// a positive maxRows is kept as is, the stored limit does not change.
			edMaxRows.setValue(new Integer(maxRows));
			cbMaxRows.setSelected(maxRows > 0);
			cbDistinctOnly.setSelected(m_object.isDistinctOnly());
		}
		// The row count field is enabled only when a filter is bound and its limit is positive,
		// matching what cbMaxRowsChanged sets later.
		edMaxRows.setEnabled(m_object != null && m_object.getMaxRows() > 0);
		cbMaxRows.setEnabled(m_object != null);
		cbDistinctOnly.setEnabled(m_object != null);
		tbAdd.setEnabled((m_object != null));
		tbRemove.setEnabled((m_object != null));
	}

	/**
	 * true hides the Order tab by removing the last tab and disables the row limit controls; false
	 * adds the Order tab back only when just the Search tab remains, so repeated calls don't add
	 * duplicate tabs.
	 */
	public void setSubFilter(boolean value) {
		if (!value) {
			if (tabbedPane.getTabCount() <= 1)
				tabbedPane.addTab("Order", new JScrollPane(tOrder));
		} else if (tabbedPane.getTabCount() > 1)
			tabbedPane.remove(tabbedPane.getTabCount() - 1);
		edMaxRows.setEnabled(!value);
		cbMaxRows.setEnabled(!value);
	}

	/**
	 * Falls back to the default server when no filter is bound, so editors and column lookups
	 * still have a server to query.
	 */
	private ServerImpl getServer() {
		return (m_object != null ? m_object.getServer() : ServerImpl.getDefaultServer());
	}

	/**
	 * Adds a row to the table on the selected tab; failures from the model, such as from server
	 * lookups, are logged and do not propagate.
	 */
	private void doAdd() {
		JTable table = (tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder);
		try {
			((TableModelAdapter) table.getModel()).addRow();
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "doAdd()");
		}
	}

	/**
	 * Deletes the selected row of the current tab's table; with no selection (-1) nothing happens.
	 */
	private void doRemove() {
		JTable table = (tabbedPane.getSelectedIndex() == 0 ? tSearch : tOrder);
		int row = table.getSelectedRow();
		if (row != -1) {
			// Any active edit is stopped first, so the editor commits to the row before that row
			// is removed from the filter.
			DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor();
			if (editor != null)
				editor.stopCellEditing();
			((TableModelAdapter) table.getModel()).deleteRow(row);
		}
	}

	/**
	 * Joins values as a bracketed, comma-separated list with null shown as empty, e.g. {"a", null,
	 * "b"} gives "[a, , b]"; null or empty input gives "".
	 */
	private String format(String[] values) {
		if (values == null || values.length == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			sb.append(values[i] != null ? values[i] : "").append(", ");
		}
		// The last ", " separator is cut off before the closing bracket is added.
		return "[" + sb.substring(0, sb.length() - 2) + "]";
	}

	/**
	 * Builds the column name map for a filter: public constants of its class, minus
	 * EXCLUDE_COLUMNS and the CLOAKED names for its object type, plus data collection, AT or STA
	 * items by name, plus UDA items when the object type has UDAs. A later put with the same name
	 * replaces the earlier value.
	 */
	private Hashtable getColumns(Filter target) {
		if (target == null)
			return new Hashtable();
		// Column constants are read from the filter's runtime class, so each Filter subclass
		// supplies its own set of static column codes.
		Class type = target.getClass();
		short key = target.getObjectType();
		Hashtable result = getEnumConstants(type);
		for (int i = 0; i < EXCLUDE_COLUMNS.length; i++)
			result.remove(EXCLUDE_COLUMNS[i]);
                String[] columns = (String[]) CLOAKED.get(new Short(key));
                if (columns != null)
                   for (int i=0; i < columns.length; i++)
                       result.remove(columns[i]);
		// Filter classes are compared exactly, so a subclass of one of these three classes gets no
		// dynamic items from this chain.
		if (type == DCInstanceFilter.class) {
			try {
				// The filter's object identifier names the data collection set whose items become
				// extra columns; an error is logged and leaves the map with only the static
				// columns.
				DataCollectionSet dcsdef = (DataCollectionSet) getServer().getDcsManager().getObject(target.getObjectIdentifier());
				if (dcsdef != null) {
					ListIterator e = dcsdef.getDataCollectionItems().listIterator();
					while (e.hasNext()) {
						DataCollectionItem item = (DataCollectionItem) e.next();
						if (isDataTypeSupported(item._getType()))
							result.put(item.getName(), item);
					}
				}
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "getColumns(" + type + ", " + target.getObjectIdentifier() + ")");
			}
		} else if (type == ATRowFilter.class) {
			try {
				ATDefinition atdef = (ATDefinition) getServer().getATDefinitionManager().getObject(target.getObjectIdentifier());
				if (atdef != null) {
					ListIterator e = atdef.getATColumnDefinitions().listIterator();
					while (e.hasNext()) {
						ATColumnDefinition item = (ATColumnDefinition) e.next();
						if (isDataTypeSupported(item.getDataType()))
							result.put(item.getName(), item);
					}
				}
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "getColumns(" + type + ", " + target.getObjectIdentifier() + ")");
			}
		} else if (type == STAInstanceFilter.class) {
			try {
                             FlexibleStateModel fsm = (FlexibleStateModel) getServer().getFlexibleStateModelManager().getObject(target.getObjectIdentifier());
                             // STA items come from the definition held by the flexible state
                             // model; a missing model or definition adds no columns.
                             STADefinition stadef = (fsm != null ? fsm.getSTADefinition() : null);
				if (stadef != null) {
					ListIterator e = stadef.getSTADefinitionItems().listIterator();
					while (e.hasNext()) {
                                           STADefinitionItem item = (STADefinitionItem) e.next();
						if (isDataTypeSupported(item.getDataType()))
							result.put(item.getName(), item);
					}
				}
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "getColumns(" + type + ", " + target.getObjectIdentifier() + ")");
			}
                	}
		if (type == ObjectStateHistoryFilter.class)
		   result.remove("NAME");
		if (hasUDA(key)) {
			try {
				// The UDA definition is looked up by the object type code, not by the filter's
				// object identifier.
				UDADefinition udadef = (UDADefinition) getServer().getUDAManager().getObject(key);
				if (udadef != null) {
					ListIterator e = udadef.getItems().listIterator();
					while (e.hasNext()) {
						UDADefinitionItem item = (UDADefinitionItem) e.next();
						if (isDataTypeSupported(item.getType()))
							result.put(item.getName(), item);
					}
                                        // Returns as soon as UDA items are added; the result is
                                        // the same as falling through to the final return.
                                        return result;
				}
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "getColumns(" + type + ", " + key + ")");
			}
		}
		return result;
	}

	/**
	 * Items of data type 7 are left out of the column map, so they can never be chosen for search
	 * or sort; every other type is accepted.
	 */
	private boolean isDataTypeSupported(short type) {
		switch (type) {
			case 7 :
				return false;
		}
		return true;
	}

	/**
	 * Maps every public field name of the class to its value read with a null instance; any
	 * exception is logged and the map built so far is returned.
	 */
	private Hashtable getEnumConstants(Class type) {
		Hashtable result = new Hashtable();
		try {
			Field[] fields = type.getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				Object value = field.get(null);
				result.put(field.getName(), value);
			}
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "getEnumConstants(" + type.getName() + ")");
		}
		return result;
	}

	/**
	 * Reverse lookup from code to constant name: returns the first key whose Number value has the
	 * same short value, or null. Hashtable order is unspecified, so if two names share a value,
	 * either one may be returned.
	 */
	private String getKey(Hashtable map, short value) {
		Enumeration e = map.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Object o = map.get(key);
			if (o instanceof Number) {
				if (value == ((Number) o).shortValue())
					return (String) key;
			}
		}
		return null;
	}

	/**
	 * Example: type 8 has codes {1, 3}, so the result holds the two matching relation names in
	 * sorted order; a type with no MAP entry gives an empty array.
	 */
	private String[] getValidRelation(short type) {
		short[] values = (short[]) MAP.get(new Short(type));
		String[] result = new String[(values != null ? values.length : 0)];
		for (int i = 0; i < result.length; i++)
			result[i] = getKey(mapRelation, values[i]);
		return (String[]) Utility.sort(result);
	}

	/**
	 * The key is compared against the object types that DataObjectUtility reports as having named
	 * UDA definitions.
	 */
	private boolean hasUDA(long key) {
		short[] valid = DataObjectUtility.getValidNamedUDADefinitionTypes();
		for (int i = 0; i < valid.length; i++) {
			if (valid[i] == key)
				return true;
		}
		return false;
	}

	/**
	 * Checking the box keeps a positive limit or starts at 100; unchecking stores 0, which
	 * setObject and this method both treat as having no limit. m_object must be non-null, which
	 * holds because the box is disabled without a filter.
	 */
	private void cbMaxRowsChanged() {
		if (cbMaxRows.isSelected()) {
			m_object.setMaxRows((m_object.getMaxRows() > 0) ? m_object.getMaxRows() : 100);
		} else {
			m_object.setMaxRows(0);
		}
		edMaxRows.setValue(new Integer(m_object.getMaxRows()));
		edMaxRows.setEnabled(m_object.getMaxRows() > 0);
	}

	/**
	 * Converts the list to a String array and sorts it, so every column and relation chooser shows
	 * names in sorted order.
	 */
	private String[] toSortedStringArray(List l) {
		String[] result = Utility.toArray(String.class, l);
		return (String[]) Utility.sort(result);
	}

	private String[] toSortedStringArray(Enumeration e) {
		return toSortedStringArray(Utility.toList(e));
	}

	JComboBox cbRelation = new JComboBox(), cbOrder = new JComboBox();
	/**
	 * tSearch is a SearchConstraintTable, so its editors and renderers vary per row; tOrder is a
	 * plain JTable using only the sort order combo editor.
	 */
	JTable tSearch = new SearchConstraintTable(), tOrder = new JTable();
	JTabbedPane tabbedPane = new JTabbedPane();

	JCheckBox cbMaxRows = new JCheckBox("Maximum number of objects to fetch");
	JFormattedTextField edMaxRows = new JFormattedTextField(NumberFormat.getNumberInstance());
	JCheckBox cbDistinctOnly = new JCheckBox("Distinct only");

	JToolBar toolBar = new JToolBar();
	JButton tbAdd = new ToolBarButton("images/new.gif"), tbRemove = new ToolBarButton("images/btnDelete.gif");

	/**
	 * Editor for values of data type 10: a text field showing a MeasuredValue plus a "..." button
	 * that opens DlgMeasuredValue. The value is always reparsed from the text field on read.
	 */
	class MeasuredValueEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		/**
		 * The locale used both to format the value into the field and to parse it back, so the two
		 * directions stay consistent.
		 */
		private transient Locale testLocale = Locale.getDefault();
		private JPanel panel;
		private JTextField tfMeasuredValue = new JTextField();
		private JButton button = new JButton("...");
		private FocusListener fListener;

		MeasuredValueEditor() {
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(this);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(tfMeasuredValue, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);

			tfMeasuredValue.addKeyListener(new KeyAdapter() {
				public void keyPressed(final KeyEvent event) {
					// Right arrow moves focus from the field to the button, detaching fListener
					// from the field first so that moving focus inside the editor does not trigger
					// it.
					if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
						tfMeasuredValue.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								button.requestFocusInWindow();
							}
						});
					}
					// Keys that leave the cell reattach fListener to both components after the
					// event has been handled.
					if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB || event.getKeyCode() == KeyEvent.VK_UP
					   || event.getKeyCode() == KeyEvent.VK_DOWN) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								tfMeasuredValue.addFocusListener(fListener);
								button.addFocusListener(fListener);
							}
						});
					}
				}
			});
			button.addKeyListener(new KeyAdapter() {
				public void keyPressed(final KeyEvent event) {
					// Right arrow on the button moves focus back to the text field and reattaches
					// fListener once focus has moved.
					if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
						button.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								tfMeasuredValue.requestFocusInWindow();
								button.addFocusListener(fListener);
							}
						});
					}
					if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB || event.getKeyCode() == KeyEvent.VK_UP
					   || event.getKeyCode() == KeyEvent.VK_DOWN) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								button.addFocusListener(fListener);
								tfMeasuredValue.addFocusListener(fListener);
							}
						});
					}
				}
			});
		}

		public Object getCellEditorValue() {
			return getValue();
		}

		/**
		 * Non-MeasuredValue input is converted from its trimmed string form; the field is updated
		 * only when the incoming or converted value is a MeasuredValue, otherwise it keeps its
		 * earlier text.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			MeasuredValueFormat format = new MeasuredValueFormat(FilterControl.this.getServer());
			try {
				if (value != null && !(value instanceof MeasuredValue)) {
					value = format.formatMeasuredValue(value.toString().trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (value instanceof MeasuredValue) {
					setValue(value);
				}
			}
			return panel;
		}

		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			if (obj instanceof JButton) {
				// The dialog opens with the value parsed from the current text; on OK the field is
				// updated only when MeasuredValueUtility says the new value differs, and the
				// dialog is disposed either way.
				DlgMeasuredValue dlg = new DlgMeasuredValue(panel, (MeasuredValue) getValue(), FilterControl.this.getServer());
				if (dlg.showDialog()) {
					try {
						MeasuredValue newMV = dlg.getResult();
						MeasuredValue oldMV = (MeasuredValue) getValue();
						boolean isEquals = MeasuredValueUtility.isEquals(oldMV, newMV);
						if (!isEquals)
							setValue(newMV);
					} catch (Exception x) {
						EventLog.dispatchException(x, this, "actionPerformed()");
					}
				}
				dlg.dispose();
			}
		}

		public void setValue(Object value) {
			if (value instanceof MeasuredValue)
				tfMeasuredValue.setText(((MeasuredValue) value).toString(testLocale));
			else {
				tfMeasuredValue.setText(null);
			}
		}

		/**
		 * Parses the field text with the editor locale; blank text gives null, and unparsable text
		 * clears the field, is logged and gives null.
		 */
		public Object getValue() {
			if (tfMeasuredValue.getText() != null && tfMeasuredValue.getText().trim().length() != 0) {
				String text = tfMeasuredValue.getText();
				try {
					return new MeasuredValueFormat(testLocale, FilterControl.this.getServer()).parse(tfMeasuredValue.getText());
				} catch (Exception x) {
					try {
						tfMeasuredValue.setText("");
					} catch (IllegalStateException e) {
						Thread.currentThread().interrupt();
						tfMeasuredValue.setText(""); // retry
					}
					EventLog.dispatchException(x, this, "getValue(" + text + ")");
                                        return null;
				}
			}
  			return null;
		}
	}

	/**
	 * Editor for data type 6 cells: a JDateChooser that allows no date. String values are parsed
	 * with DataConverter.toCalendar.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor {
		private JDateChooser dateChooser = new JDateChooser();
		CalendarCellEditor() {
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// An empty or non-String value shows no date; a parse failure is logged and the
			// chooser keeps its previous date.
			if (value instanceof String && ((String) value).length() > 0) {
				try {
					dateChooser.setValue(DataConverter.toCalendar((String) value));
				} catch (Exception x) {
					EventLog.logException(x, this, "getTableCellEditorComponent(..., " + (String) value + ", ...)");
				}
			} else
				dateChooser.setValue(null);
			return dateChooser;
		}

		public Object getCellEditorValue() {
			return dateChooser.getValue();
		}
	}

	/**
	 * Editor for data type 8 cells: a combo box filled with the objects of the type named by the
	 * row's UDA item or AT column definition.
	 */
	class ObjectCellEditor extends DefaultCellEditor {
		ObjectCellEditor() {
			super(new JComboBox());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox cbObjects = (JComboBox) getComponent();
			// The row's column name in column 0 selects the definition item from mapColumn; for
			// any other kind of item the combo keeps its previous model.
			Object obj = mapColumn.get(table.getValueAt(row, 0));
			if (obj != null && obj instanceof UDADefinitionItem) {
				UDADefinitionItem item = (UDADefinitionItem) obj;
				cbObjects.setModel(new DefaultComboBoxModel(getAvailable(item.getObjectType())));
			} else if (obj != null && obj instanceof ATColumnDefinition) {
				ATColumnDefinition item = (ATColumnDefinition) obj;
				cbObjects.setModel(new DefaultComboBoxModel(getAvailable(item.getObjectType())));
			}
			cbObjects.setSelectedItem(value);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * Uses the manager's cached objects when there are any, otherwise fetches at most 100
		 * through a new filter; on error the error is logged and an empty list is returned.
		 */
		private List fetch(short type) {
			try {
				ObjectManager factory = getServer().getObjectManager(type);
				List result = factory.getCachedObjects();
				if (result.isEmpty()) {
					Filter filter = FilterSupport.createFilter(type, getServer());
					filter.setMaxRows(100);
					result = factory.getObjects(filter);
				}
				return result;
			} catch (Exception x) {
				EventLog.logException(x, this, "fetch(" + type + ")");
			}
			return new Vector();
		}

		private List filter(List list) {
			List result = new Vector();
			if (list != null) {
				ListIterator e = list.listIterator();
				while (e.hasNext()) {
					Object o = e.next();
					if (isValid(o))
						result.add(o);
				}
				return result;
			}
			return result;
		}

		/**
		 * Keyed objects that are still new are left out, because only objects that have a key can
		 * be stored as a search value.
		 */
		private boolean isValid(Object target) {
			if ((target instanceof Keyed)) {
				return !((Keyed) target).isNew();
			}
			return true;
		}

		/**
		 * The leading "" lets the user pick no object; setValueAt stores it as "", which
		 * getValueAt reads back as null.
		 */
		private Object[] getAvailable(short type) {
			return Utility.add(new Object[] { "" }, Utility.toArray(Utility.sort(filter(fetch(type)))));
		}
	}

	/**
	 * Editor for rows using relation 2: shows the String[] value formatted, and the "..." button
	 * edits it in DlgStringList. If the dialog is cancelled, the earlier array is kept.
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
			// Any value that is not a String[] is treated as no list.
			values = (value instanceof String[] ? (String[]) value : null);
			label.setText(format(values));
			return panel;
		}
		public Object getCellEditorValue() {
			return values;
		}
	}

	/**
	 * Renders strings parsed as ISO 8601 and Calendars as Time objects; a string that fails to
	 * parse is shown unchanged.
	 */
	class CalendarCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof String) {
				try {
					value = ISO8601CalendarFormat.parse((String) value);
				} catch (Exception e) {
				}
			}
			if (value instanceof Calendar) {
				value = new Time((Calendar) value);
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	class ListCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof String[]) {
				value = format((String[]) value);
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Chooses an editor and renderer for each cell from the row's relation and data type. Each
	 * special editor and renderer is created on first use and then shared by all rows.
	 */
	class SearchConstraintTable extends JTable {

		CalendarCellEditor ceditor;
		CalendarCellRenderer crenderer;
		ObjectCellEditor oeditor;
		ListCellEditor leditor;
		ListCellRenderer lrenderer;
		MeasuredValueEditor mveditor;

		private TableCellEditor getMeasuredValueEditor() {
			if (mveditor == null)
				mveditor = new MeasuredValueEditor();
			return mveditor;
		}

		private TableCellEditor getCalendarEditor() {
			if (ceditor == null)
				ceditor = new CalendarCellEditor();
			return ceditor;
		}

		private TableCellRenderer getCalendarRenderer() {
			if (crenderer == null)
				crenderer = new CalendarCellRenderer();
			return crenderer;
		}

		private TableCellEditor getObjectEditor() {
			if (oeditor == null)
				oeditor = new ObjectCellEditor();
			return oeditor;
		}

		private TableCellEditor getListEditor() {
			if (leditor == null)
				leditor = new ListCellEditor();
			return leditor;
		}

		private TableCellRenderer getListRenderer() {
			if (lrenderer == null)
				lrenderer = new ListCellRenderer();
			return lrenderer;
		}

		public TableCellEditor getCellEditor(int row, int column) {
               TableModel model = getModel();
			if (model instanceof SearchTableModelAdapter) {
    				short type = ((SearchTableModelAdapter) model).getType(row);
				// A relation of 2 always gets the list editor, before the data type is checked;
				// type 6 gets the calendar editor, type 10 the measured value editor, type 8 the
				// object editor, and other types the default editor.
				if (column == 2) {
        				if (((SearchTableModelAdapter) model).getRow(row).getRelation() == 2) {
             				return getListEditor();
        				}
					if (type == 6) {
						return getCalendarEditor();
					} else if (type == 10) {
						return getMeasuredValueEditor();
					} else if (type == 8) {
						return getObjectEditor();
					}
				} else if (column == 1) {
					// Dynamic relation values
					cbRelation.setModel(new DefaultComboBoxModel(getValidRelation(type)));
				}
			}
			return super.getCellEditor(row, column);
		}

		/**
		 * Mirrors getCellEditor for display: relation 2 shows the formatted list and type 6 shows
		 * the calendar rendering, while everything else uses the default renderer.
		 */
		public TableCellRenderer getCellRenderer(int row, int column) {
     			TableModel model = getModel();
			if (column == 2 && model instanceof SearchTableModelAdapter) {
                  	if (((SearchTableModelAdapter) model).getRow(row).getRelation() == 2) {
               			return getListRenderer();
                  	}
				switch (((SearchTableModelAdapter) model).getType(row)) {
					case 6 :
						return getCalendarRenderer();
				}
			}
			return super.getCellRenderer(row, column);
		}
	}

	/**
	 * Base class for both tab models; rows live in the bound filter, not in the model, and column
	 * 0 (the column name) is read-only.
	 */
	abstract class TableModelAdapter extends AbstractTableModel implements TableModel {
		String[] columns;

		protected Filter getFilter() {
			return (Filter) FilterControl.this.getObject();
		}

		public abstract void addRow();
		public abstract void deleteRow(int rowIndex);
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return (columnIndex != 0);
		}
		public int getColumnCount() {
			return columns.length;
		}
		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}
	}

	class SortTableModelAdapter extends TableModelAdapter {
		SortTableModelAdapter() {
			columns = new String[] { "Column", "Order" };
		}
		/**
		 * Offers only columns not yet used for sorting; an empty choice list or a cancelled dialog
		 * adds nothing.
		 */
		public void addRow() {
			String[] available = getValidColumns();
			if (available.length == 0) {
				return;
			}
			Object selected =
				JOptionPane
					.showInputDialog(FilterControl.this, "", "Select Column", JOptionPane.WARNING_MESSAGE, null, available, null);
			if (selected == null) // Cancel
				return;
			Object o = mapColumn.get(selected);
			int cnt = getRowCount();
			// Static columns are added by code; items are added by name with the same attribute
			// codes that getType uses to resolve them (7 for AT, 17 for data collection, 6 for
			// STA, 1 for UDA), and all start with sort order 1.
			if (o instanceof Short) {
				getFilter().addOrderBy(((Short) o).shortValue(), (short) 1);
			} else if (o instanceof ATColumnDefinition) {
				getFilter().addOrderBy(((ATColumnDefinition) o).getName(), (short) 7, (short) 1);
			} else if (o instanceof DataCollectionItem) {
				getFilter().addOrderBy(((DataCollectionItem) o).getName(), (short) 17, (short) 1);
			} else if (o instanceof STADefinitionItem) {
                        getFilter().addOrderBy(((STADefinitionItem) o).getName(), (short) 6, (short) 1);
			} else if (o instanceof UDADefinitionItem) {
				getFilter().addOrderBy(((UDADefinitionItem) o).getName(), (short) 1, (short) 1);
			}
			// The new constraint is assumed to be appended, so the insert is reported at the old
			// row count.
			fireTableRowsInserted(cnt, cnt);
		}

		public void deleteRow(int rowIndex) {
			FilterSortConstraint object = getRow(rowIndex);
			getFilter().removeOrderBy(object);
			fireTableRowsDeleted(rowIndex, rowIndex);
		}
		private String[] getValidColumns() {
			List l = Utility.toList(mapColumn.keys());
			ListIterator e = getRows().listIterator();
			while (e.hasNext()) {
				FilterSortConstraint object = (FilterSortConstraint) e.next();
				// Rows with attribute 1 are named by their identifier; other rows are named
				// through a reverse lookup of their attribute code in mapColumn. Names that match
				// are removed from the choices.
				String key =
					(object.getAttribute() != 1
						? getKey(mapColumn, object.getAttribute())
						: object.getAttributeIdentifier());
				if (key != null) {
					l.remove(key);
				}
			}
			return toSortedStringArray(l);
		}

		public int getRowCount() {
			return getRows().size();
		}
		private List getRows() {
			return (getFilter() != null ? getFilter().getOrderBy() : new Vector());
		}
		private FilterSortConstraint getRow(int rowIndex) {
			List l = getRows();
			return (rowIndex < l.size() ? (FilterSortConstraint) l.get(rowIndex) : null);
		}
		/**
		 * Column 0 shows the identifier, the constant name, or the raw Short code when no name
		 * matches; column 1 shows the sort order name or its raw code.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			FilterSortConstraint object = getRow(rowIndex);
			switch (columnIndex) {
				case 0 :
					String key =
						(object.getAttributeIdentifier() != null
							? object.getAttributeIdentifier()
							: getKey(mapColumn, object.getAttribute()));
					return (key != null ? (Object) key : (Object) new Short(object.getAttribute()));
				case 1 :
					key = getKey(mapSortOrder, object.getSortOrder());
					return (key != null ? (Object) key : (Object) new Short(object.getSortOrder()));
				default :
					return object;
			}
		}
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			FilterSortConstraint object = getRow(rowIndex);
			switch (columnIndex) {
				case 1 :
					// aValue is a name taken from cbOrder, whose items come from mapSortOrder
					// keys, so the lookup finds its code.
					Short order = (Short) mapSortOrder.get(aValue);
					object.setSortOrder(order.shortValue());
					break;
			}
		}
	}

	class SearchTableModelAdapter extends TableModelAdapter {
		SearchTableModelAdapter() {
			columns = new String[] { "Column", "Relation", "Value" };
		}
		/**
		 * Unlike sorting, any column can be searched more than once, so the whole map is offered
		 * every time.
		 */
		public void addRow() {
			String[] available = toSortedStringArray(mapColumn.keys());
			if (available.length == 0) {
				return;
			}
			Object selected =
				JOptionPane
					.showInputDialog(FilterControl.this, "", "Select Column", JOptionPane.WARNING_MESSAGE, null, available, null);
			if (selected == null) // Cancel
				return;
			Object o = mapColumn.get(selected);
			int cnt = getRowCount();
			// The default relation and value are derived from the data type; for static columns
			// the type comes from FilterAttributeMapFactory and the object type. Example: a type 1
			// column starts with relation 3 and value "0".
			if (o instanceof Short) {
				short attribute = ((Short) o).shortValue();
				short type = FilterAttributeMapFactory.getDataType(getFilter().getObjectType(), attribute);
				getFilter().addSearchBy(attribute, getDefaultRelation(type), getDefaultValue(type));
			} else if (o instanceof ATColumnDefinition) {
				ATColumnDefinition item = (ATColumnDefinition) o;
				getFilter().addSearchBy(item.getName(), (short) 7, getDefaultRelation(item.getDataType()), getDefaultValue(item.getDataType()));
			} else if (o instanceof DataCollectionItem) {
				DataCollectionItem item = (DataCollectionItem) o;
				getFilter().addSearchBy(item.getName(), (short) 17, getDefaultRelation(item._getType()), getDefaultValue(item._getType()));
			} else if (o instanceof UDADefinitionItem) {
				UDADefinitionItem item = (UDADefinitionItem) o;
				getFilter().addSearchBy(item.getName(), (short) 1, getDefaultRelation(item.getType()), getDefaultValue(item.getType()));
			} else if (o instanceof STADefinitionItem) {
           		STADefinitionItem item = (STADefinitionItem) o;
				getFilter().addSearchBy(item.getName(), (short) 6, getDefaultRelation(item.getDataType()), getDefaultValue(item.getDataType()));
			}
			fireTableRowsInserted(cnt, cnt);
		}
		public void deleteRow(int rowIndex) {
			FilterSearchConstraint object = getRow(rowIndex);
			getFilter().removeSearchBy(object);
			fireTableRowsDeleted(rowIndex, rowIndex);
		}
		/**
		 * Rows with an identifier are resolved through mapColumn according to their attribute code
		 * (1 UDA, 17 data collection, 7 AT, 6 STA); a missing item or another code gives 4. Rows
		 * without an identifier are resolved from the object type and attribute code.
		 */
		public short getType(int rowIndex) {

	                FilterSearchConstraint object = getRow(rowIndex);
			if (object.getAttributeIdentifier() != null) {
   	                short attribute = object.getAttribute();
				switch (attribute) {
					case 1 :
						UDADefinitionItem item = (UDADefinitionItem) mapColumn.get(object.getAttributeIdentifier());
						if (item != null)
							return item.getType();
						break;
					case 17 :
						DataCollectionItem item2 = (DataCollectionItem) mapColumn.get(object.getAttributeIdentifier());
						if (item2 != null)
							return item2._getType();
						break;
					case 7 :
						ATColumnDefinition item3 = (ATColumnDefinition) mapColumn.get(object.getAttributeIdentifier());
						if (item3 != null)
							return item3.getDataType();
						break;
					case 6 :
						STADefinitionItem item4 = (STADefinitionItem) mapColumn.get(object.getAttributeIdentifier());
						if (item4 != null)
							return item4.getDataType();
						break;
				}
				return 4;
			}
			return FilterAttributeMapFactory.getDataType(getFilter().getObjectType(), object.getAttribute());
		}
		private FilterSearchConstraint getRow(int rowIndex) {
                	List l = getRows();
			return (rowIndex < l.size() ? (FilterSearchConstraint) l.get(rowIndex) : null);
		}
		/**
		 * Rebuilt on every call and limited to constraints without a subfilter, so row indexes
		 * count only top-level constraints. deleteRow removes by object for this reason, not by
		 * position in the filter's list.
		 */
		private List getRows() {
			List result = new Vector();
			if (getFilter() != null) {
				ListIterator e = getFilter().getSearchBy().listIterator();
				while (e.hasNext()) {
				   FilterSearchConstraint fsc = (FilterSearchConstraint) e.next();
				   if (fsc.getSubFilter() == null)
				      result.add(fsc);
				}
				return result;
			}
			return result;
		}
		/**
		 * Types 1 and 2 start at "0", 3 and 5 at "0.0", 4 and 8 at "", and 6 at the current time
		 * converted by DataConverter; any other type, such as 10, starts as null.
		 */
		private String getDefaultValue(short type) {
			switch (type) {
				case 1 :
				case 2 :
					return "0";
				case 3 :
				case 5 :
					return "0.0";
				case 4 :
					return "";
				case 6 :
					return DataConverter.fromCalendar(new GregorianCalendar());
				case 8 :
					return "";
			}
			return null;
		}
		/**
		 * Type 10 starts with relation 5 and every other type with relation 3.
		 */
		private short getDefaultRelation(short type) {
			switch (type) {
				case 10 :
					return 5;
				default :
					return 3;
			}
		}
		public int getRowCount() {
			return getRows().size();
		}
		public Object getValueAt(int rowIndex, int columnIndex) {
			FilterSearchConstraint object = getRow(rowIndex);
			switch (columnIndex) {
				case 0 :
					String key =
						(object.getAttributeIdentifier() != null
							? object.getAttributeIdentifier()
							: getKey(mapColumn, object.getAttribute()));
					return (key != null ? (Object) key : (Object) new Short(object.getAttribute()));
				case 1 :
					key = getKey(mapRelation, object.getRelation());
					return (key != null ? (Object) key : (Object) new Short(object.getRelation()));
				case 2 :
                 // String values are trimmed before they are shown or edited.
                 Object v = object.getValue();
                 if (v instanceof String) v = ((String)v).trim();
                 try {
                    // For type 8 the stored value is an object key: it is parsed as a long and
                    // loaded through the manager of the item's object type. An empty value or a
                    // key of 0 or less shows null, and a key that does not parse is logged and the
                    // trimmed text is shown.
                    if (getType(rowIndex) == 8) {
                       long _key = -1;
                       if (v != null && v.toString().length() > 0)
                          _key = Long.parseLong(v.toString());
                       if (_key > 0) {
					      Object obj = mapColumn.get(object.getAttributeIdentifier());
						   if (obj instanceof UDADefinitionItem) {
						   	UDADefinitionItem item = (UDADefinitionItem) obj;
						   	v = (Object) getServer().getObjectManager(item.getObjectType()).getObject(_key);
					    		} else if (obj instanceof ATColumnDefinition) {
							  	ATColumnDefinition item = (ATColumnDefinition) obj;
							  	v = (Object) getServer().getObjectManager(item.getObjectType()).getObject(_key);
					    }
                       } else
                          v = null;
					}
                 } catch (Exception x) {
                     EventLog.logException(x, this, "getValueAt(" + rowIndex + ", " + columnIndex  +")");
                 }
                 return v;
				default :
					return object;
			}
		}
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			FilterSearchConstraint object = getRow(rowIndex);
			switch (columnIndex) {
				case 1 :
					short oldRelation = object.getRelation();
					Short relation = (Short) mapRelation.get(aValue);
					object.setRelation(relation.shortValue());
					// Switching into or out of relation 2 changes which editor and renderer the
					// value cell uses, so that cell is repainted.
					if (oldRelation == 2 && object.getRelation() != 2
				    || oldRelation != 2 && object.getRelation() == 2)
                  		fireTableCellUpdated(rowIndex, 2);
					break;
				case 2 :
					// Keyed objects picked in ObjectCellEditor are stored as their Long key, which
					// getValueAt parses back for type 8 rows; any other value is stored as given.
					object.setValue(aValue instanceof Keyed ? (Object) new Long(((Keyed) aValue).getKey()) : aValue);
					break;
			}
		}
	}
}
