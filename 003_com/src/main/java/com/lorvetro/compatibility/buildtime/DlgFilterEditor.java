/*
 * Modal Swing dialog that edits a Filter in place: its name, a maximum row count, a list of search
 * constraints and a list of sort constraints. The constructors build the controls in initForm.
 * setObject then builds a column map from the filter class's public constants plus AT, STA and UDA
 * definitions fetched from the server, and installs two table models that read and write the
 * filter's own constraint lists. SearchConstraintTable picks a cell editor and renderer for each
 * row from the row's relation and data type, and MAP limits the relations offered for each type.
 * Every change goes into the filter as it is made, so Cancel only makes showDialog return false
 * and does not restore earlier values.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.DataCollectionItem;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSearchConstraint;
import com.lorvetro.compatibility.client.FilterSortConstraint;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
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
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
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
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The fields filter, mapColumn and server are shared by every inner model, editor and listener,
 * and setObject must have set filter before any of them runs.
 */
class DlgFilterEditor extends JBaseDialog
{
	/**
	 * Maps a data type code, as returned by SearchTableModelAdapter.getType, to the relation codes
	 * offered for that type in the Relation column. The codes are turned into names through
	 * mapRelation, and a type with no entry gets no choices.
	 */
	private static final Hashtable MAP = new Hashtable();
	/**
	 * Maps a filter object type (Filter.getObjectType) to constant names that getColumns removes
	 * from the column map for that type only.
	 */
	private static final Hashtable CLOAKED = new Hashtable();
	/**
	 * Constant names that getColumns removes from every filter's column map, whatever the object
	 * type.
	 */
	private static final String[] EXCLUDE_COLUMNS = new String[]
	{
		"ABSTRACTBOM_ATTRIBUTE_COUNT",
		"BASE_ATTRIBUTE_COUNT",
		"CATEGORICAL_ATTRIBUTE_COUNT",
		"KEYED_ATTRIBUTE_COUNT",
		"RESOURCE_ATTRIBUTE_COUNT",
		"SITE_NUMBER",
		"MAX_ROWS",
		"UDA",
		"CREATIONTIME",
		"LASTMODIFIEDTIME",
		"ATCOLUMN",
		"STACOLUMN"
	};

	/**
	 * Result returned by showDialog. Only close sets it: true from Done after validation, false
	 * from Cancel or closeDialog.
	 */
	boolean rc = false;
	Filter filter;
	/**
	 * Name-to-code maps built from the public constants of the operator and sort order interfaces.
	 * getKey turns stored codes back into names for display, and setValueAt turns a chosen name
	 * back into its code.
	 */
	Hashtable mapRelation = getEnumConstants(IFilterComparisonOperators.class);
	Hashtable mapSortOrder = getEnumConstants(IFilterSortOrders.class);
	/**
	 * Maps a column name either to a Short attribute constant or to a definition item (AT column,
	 * STA item or UDA item). setObject rebuilds it, and the models and editors read it to resolve
	 * a row's column.
	 */
	Hashtable mapColumn = null;
	/**
	 * Supplies the definition managers and object managers. It stays null unless the parent
	 * component is a Buildtime, and it is assigned before setObject runs.
	 */
	ServerImpl server = null;

	static
	{
		MAP.put(new Short((short) 1), new short[]
		{
			1, 2, 3, 4, 5, 6, 7
		});
		MAP.put(new Short((short) 2), new short[]
		{
			1, 2, 3, 4, 5, 6, 7
		});
		MAP.put(new Short((short) 3), new short[]
		{
			1, 2, 3, 4, 5, 6, 7
		});
		MAP.put(new Short((short) 4), new short[]
		{
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 17
		});
		MAP.put(new Short((short) 5), new short[]
		{
			1, 2, 3, 4, 5, 6, 7
		});
		MAP.put(new Short((short) 6), new short[]
		{
			1, 3, 4, 5, 6, 7, 11, 13, 15, 14, 16, 12
		});
		MAP.put(new Short((short) 7), new short[] {});
		MAP.put(new Short((short) 10), new short[] {});
		MAP.put(new Short((short) 8), new short[]
		{
			1, 3
		});
		MAP.put(new Short((short) 9), new short[]
		{
			1, 3
		});
		MAP.put(new Short((short) 10), new short[]
		{
			6, 4, 5, 7
		});
	}

	static
	{
		CLOAKED.put(new Short((short) 2), new String[]
		{
			"NAME"
		});
		CLOAKED.put(new Short((short) 109), new String[]
		{
			"NAME"
		});
		CLOAKED.put(new Short((short) 21), new String[]
		{
			"NAME"
		});
		CLOAKED.put(new Short((short) 101), new String[]
		{
			"NAME"
		});
		CLOAKED.put(new Short((short) 115), new String[]
		{
			"NAME"
		});
		CLOAKED.put(new Short((short) 117), new String[]
		{
			"NAME"
		});
		CLOAKED.put(new Short((short) 14), new String[]
		{
			"TYPE"
		});
		CLOAKED.put(new Short((short) 87), new String[]
		{
			"TYPE"
		});
		CLOAKED.put(new Short((short) 13), new String[]
		{
			"TYPE"
		});
		CLOAKED.put(new Short((short) 16), new String[]
		{
			"TYPE"
		});
		CLOAKED.put(new Short((short) 48), new String[]
		{
			"PASSWORD"
		});
		CLOAKED.put(new Short((short) 163), new String[]
		{
			"TASKPERMITTEDPRIVILEGEKEY",
			"MESSAGE_PACK_KEY",
			"SMALL_IMAGE_KEY",
			"LARGE_IMAGE_KEY",
			"DESCRIPTION",
			"TASK_TYPE"
		});
		CLOAKED.put(new Short((short) 161), new String[]
		{
			"DESCRIPTION"
		});
		CLOAKED.put(new Short((short) 12), new String[]
		{
			"WORKCENTER_KEY",
			"PRODUCTIONLINE_KEY"
		});
		CLOAKED.put(new Short((short) 24), new String[]
		{
			"PRODUCTIONLINE_KEY"
		});
		CLOAKED.put(new Short((short) 51), new String[]
		{
			"PRODUCTIONLINE_KEY"
		});
		CLOAKED.put(new Short((short) 186), new String[]
		{
			"NAME"
		});
	}

	/**
	 * Uses the parent itself or its nearest Frame ancestor as owner of the modal dialog. server
	 * must be set before setObject, because getColumns asks its managers for AT, STA and UDA
	 * columns.
	 */
	DlgFilterEditor(Component parent, Filter filter)
	{
		this((parent instanceof Frame) ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
		setLocationRelativeTo(parent);
		server = (parent instanceof Buildtime) ? ((Buildtime) parent).getObjectFactory() : null;
		setObject(filter);
	}

	/**
	 * Field initializers, including the control fields declared further down, run after super and
	 * before initForm, so every control exists when initForm wires it.
	 */
	private DlgFilterEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		initForm();
	}

	/**
	 * For a modal dialog show() blocks until close or the window listener hides it, so rc already
	 * holds the outcome when it is returned.
	 */
	public boolean showDialog()
	{
		show();
		return rc;
	}

	private void setObject(Filter object)
	{
		// filter is assigned before the controls are filled, because setting the name text and the
		// max-rows value fires the initForm listeners, which write into filter.
		filter = object;
		if (object != null)
		{
			int maxRows = object.getMaxRows();

			edName.setText(object.getName());
			// A filter without a name gets a disabled name field.
			edName.setEnabled(object.getName() != null);
			// Example: maxRows 0 shows 0 with the field disabled and the box unchecked, while
			// maxRows 50 shows 50 enabled and checked. setSelected fires checkChanged only when
			// the checked state actually changes.
			edMaxRows.setValue(new Integer(maxRows));
			edMaxRows.setEnabled(maxRows > 0);
			cbMaxRows.setSelected(maxRows > 0);

			mapColumn = getColumns(object);

			// setModel rebuilds the table's columns from the new model, so the relation and order
			// combos must be installed as editors again after each setModel.
			tSearch.setModel(new SearchTableModelAdapter());
			tSearch.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbRelation));

			tOrder.setModel(new SortTableModelAdapter());
			tOrder.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbOrder));
		}
		else
		{
			mapColumn = null;

			tSearch.setModel(null);
			tOrder.setModel(null);
		}
	}

	/**
	 * Collects the enumeration into a String array ordered by Utility.sort. It supplies the
	 * choices for Add on the Search tab and for the sort order combo.
	 */
	private String[] toSortedStringArray(Enumeration e)
	{
		String[] result = Utility.toArray(String.class, Utility.toList(e));
		return (String[]) Utility.sort(result);
	}

	/**
	 * Joins values into bracketed text with ", " between them and shows null entries as empty.
	 * Example: {"a", null, "b"} gives "[a, , b]", and a null or empty array gives "".
	 */
	private String format(String[] values)
	{
		if ((values != null) && (values.length != 0))
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < values.length; i++)
			{
				sb.append((values[i] != null) ? values[i] : "");
				sb.append(", ");
			}

			// The loop leaves a trailing ", ", which is cut off here with length minus 2.
			return new StringBuilder().append("[").append(sb.substring(0, sb.length() - 2)).append("]").toString();
		}

		return "";
	}

	/**
	 * Reads every public field of type through f.get(null) and keys its value by field name, so
	 * only static constants can be read. Any exception is logged and an empty table is returned,
	 * which leaves every lookup in that map empty.
	 */
	private Hashtable getEnumConstants(Class type)
	{
		try
		{
			Field[] fields = type.getFields();
			Hashtable result = new Hashtable();
			for (int i = 0; i < fields.length; i++)
			{
				Field f = fields[i];
				Object value = f.get(null);
				result.put(f.getName(), value);
			}

			return result;
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, new StringBuilder().append("getEnumConstants(").append(type.getName()).append(")").toString());
		}
		return new Hashtable();
	}

	/**
	 * True when key is one of the object types that DataObjectUtility reports as able to carry
	 * named UDA definitions; getColumns then adds that type's UDA items.
	 */
	private boolean hasUDA(long key)
	{
		short[] valid = DataObjectUtility.getValidNamedUDADefinitionTypes();
		for (int i = 0; i < valid.length; i++)
			if (valid[i] == key)
				return true;
		return false;
	}

	/**
	 * Starts from the filter class's public constants (name to Short attribute) and drops
	 * EXCLUDE_COLUMNS and the type's CLOAKED names. It then adds AT column, STA item or UDA item
	 * definitions keyed by their names, skipping unsupported data types. A later put under an
	 * existing name replaces the earlier value.
	 */
	private Hashtable getColumns(Filter target)
	{
		if (target == null)
			return new Hashtable();
		Class type = target.getClass();
		short key = target.getObjectType();

		Hashtable result = getEnumConstants(type);

		//removing non-real columns
		for (int i = 0; i < EXCLUDE_COLUMNS.length; i++)
			result.remove(EXCLUDE_COLUMNS[i]);

		String[] columns = (String[]) CLOAKED.get(new Short(key));
		if (columns != null)
			for (int i = 0; i < columns.length; i++)
				result.remove(columns[i]);

		// The class is compared exactly, so only a filter whose runtime class is ATRowFilter or
		// STAInstanceFilter picks up AT or STA columns.
		if (type == ATRowFilter.class)
		{
			try
			{
				String name = ((ATRowFilter) target).getATDefinitionName();
				// The AT definition is looked up by the name stored in the filter; if none is
				// found, no AT columns are added.
				ATDefinition atdef = (ATDefinition) server.getATDefinitionManager().getObject(name);
				if (atdef != null)
				{
					for (ListIterator e = atdef.getATColumnDefinitions().listIterator(); e.hasNext();)
					{
						ATColumnDefinition item = (ATColumnDefinition) e.next();
						if (isDataTypeSupported(item.getDataType()))
							result.put(item.getName(), item);
					}
				}
			}
			catch (MESException e)
			{
				EventLog.dispatchException(e, this, "setObject(ATRowFilter)");
			}
		}
		else
		if (type == STAInstanceFilter.class)
		{
			try
			{
				String name = ((STAInstanceFilter) target).getFSMName();
				FlexibleStateModel fsm = (FlexibleStateModel) server.getFlexibleStateModelManager().getObject(name);
				// A missing state model, or one without an STA definition, adds nothing.
				STADefinition stadef = (fsm != null) ? fsm.getSTADefinition() : null;
				if (stadef != null)
				{
					for (ListIterator e = stadef.getSTADefinitionItems().listIterator(); e.hasNext();)
					{
						STADefinitionItem item = (STADefinitionItem) e.next();
						if (isDataTypeSupported(item.getDataType()))
							result.put(item.getName(), item);
					}
				}
			}
			catch (MESException e)
			{
				EventLog.dispatchException(e, this, "setObject(STAInstanceFilter)");
			}
		}

		if (hasUDA(key))
		{
			try
			{
				// The UDA definition is looked up by the filter's object type; if none is found,
				// the map built so far is returned.
				UDADefinition udadef = (UDADefinition) server.getUDAManager().getObject(key);
				if (udadef == null)
					return result;

				for (ListIterator e = udadef.getItems().listIterator(); e.hasNext();)
				{
					UDADefinitionItem item = (UDADefinitionItem) e.next();
					if (isDataTypeSupported(item.getType()))
						result.put(item.getName(), item);
				}
			}
			catch (Exception x)
			{
				// A failure is logged, and the map built so far is still returned.
				EventLog.dispatchException(x, this, new StringBuilder().append("getColumns(").append(type).append(", ").append(key).append(")").toString());
			}
		}

		return result;
	}

	/**
	 * Only data type 7 is rejected, so definition items of that type never appear as columns.
	 */
	private boolean isDataTypeSupported(short type)
	{
		switch (type)
		{
		case 7:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Reverse lookup that returns a key whose value is a Number equal to value, or null if there
	 * is none. Hashtable enumeration order is unspecified, so if two names share a code either one
	 * may come back. Definition items are never matched because they are not Numbers.
	 */
	private String getKey(Hashtable map, short value)
	{
		for (Enumeration e = map.keys(); e.hasMoreElements(); )
		{
			Object key = e.nextElement();
			Object o = map.get(key);
			if ((o instanceof Number) && (value == ((Number) o).shortValue()))
				return ((String) key);
		}
		return null;
	}

	/**
	 * Returns the column names not yet in the sort list, and Add on the Order tab offers only
	 * these. Entries with attribute 1 are matched by their identifier, all others by reverse
	 * lookup of the attribute code. Example: with NAME, KEY and a UDA named Color, and NAME
	 * already sorted, the result is KEY and Color.
	 */
	private String[] getValidColumns()
	{
		List l = Utility.toList(mapColumn.keys());
		for (ListIterator e = filter.getOrderBy().listIterator(); e.hasNext();)
		{
			FilterSortConstraint object = (FilterSortConstraint) e.next();
			String key = (object.getAttribute() != 1) ? getKey(mapColumn, object.getAttribute()) : object.getAttributeIdentifier();
			if (key != null)
				l.remove(key);
		}

		String[] result = Utility.toArray(String.class, l);
		return (String[]) Utility.sort(result);
	}

	/**
	 * Example: a row of data type 8 maps to codes 1 and 3, so it offers the two names getKey finds
	 * for them. A type with no MAP entry yields an empty array.
	 */
	private String[] getValidRelation(short type)
	{
		short[] values = (short[]) MAP.get(new Short(type));
		String[] result = new String[(values != null) ? values.length : 0];
		for (int i = 0; i < result.length; i++)
			result[i] = getKey(mapRelation, values[i]);
		return (String[]) Utility.sort(result);
	}

	/**
	 * FilterFactory.verbose decides whether the filter is accepted; when it returns false the
	 * dialog stays open.
	 */
	private void btnOK_actionPerformed()
	{
		if (FilterFactory.verbose(this, filter))
			close(true);
	}

	private void btnAdd_actionPerformed()
	{
		// Tab 0 is Search and tab 1 is Order, in the order initForm adds them.
		JTable table = (tabbedPane.getSelectedIndex() == 0) ? tSearch : tOrder;
		// A table without a model from setObject has no columns, so Add does nothing then.
		if (table.getColumnCount() > 0)
			((TableModelAdapter) table.getModel()).addRow();
	}

	private void btnRemove_actionPerformed()
	{
		JTable table = (tabbedPane.getSelectedIndex() == 0) ? tSearch : tOrder;
		int row = table.getSelectedRow();
		if (row != -1)
		{
			// The pending edit is committed first, while the row index still points at the edited
			// row. Deleting first would leave the editor writing into a row that has moved or no
			// longer exists.
			DefaultCellEditor editor = (DefaultCellEditor) table.getCellEditor();
			if (editor != null)
				editor.stopCellEditing();
			((TableModelAdapter) table.getModel()).deleteRow(row);
		}
	}

	/**
	 * Checking the box keeps a positive limit or falls back to 100, and unchecking sets 0.
	 * Example: with a limit of 0, checking the box gives 100 and an enabled field.
	 */
	private void checkChanged()
	{
		//controls synchronization
		if (cbMaxRows.isSelected())
			filter.setMaxRows((filter.getMaxRows() > 0) ? filter.getMaxRows() : 100);
		else
			filter.setMaxRows(0);

		// setValue fires the "value" listener, which writes the same number back into filter.
		edMaxRows.setValue(new Integer(filter.getMaxRows()));
		edMaxRows.setEnabled(filter.getMaxRows() > 0);
	}

  /**
   * Hiding the dialog ends the blocking show() in showDialog, which then returns the rc stored
   * here.
   */
  private void close(boolean rc)
  {
    this.rc = rc;
    DlgFilterEditor_windowClosing();
  }

	/**
	 * Only hides the dialog; it is not disposed here.
	 */
	private void DlgFilterEditor_windowClosing()
	{
		setVisible(false);
	}

	//Controls
	JComboBox cbRelation = new JComboBox();
	/**
	 * Editor for the Order column. Its choices are the sort order names, filled once in initForm.
	 */
	JComboBox cbOrder = new JComboBox();
	JLabel lFilter = new JLabel();
	JTextField edName = new JTextField();
	/**
	 * tSearch is a SearchConstraintTable so that its editors can differ by row. cbRelation,
	 * declared above, is the shared Relation editor, and that table replaces its model for each
	 * row.
	 */
	JTable tSearch = new SearchConstraintTable();
	JTable tOrder = new JTable();
	JTabbedPane tabbedPane = new JTabbedPane();
	JCheckBox cbMaxRows = new JCheckBox("Maximum number of objects to fetch");
	/**
	 * NumberFormat parsing may give a Long or a Double, which is why the value listener reads the
	 * value through Number.intValue.
	 */
	JFormattedTextField edMaxRows = new JFormattedTextField(NumberFormat.getNumberInstance());
	JButton btnAdd = new JButton();
	JButton btnRemove = new JButton();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	/**
	 * JTable that chooses the editor and renderer for each search row. Each special editor and
	 * renderer is created on first use and then shared by all rows.
	 */
	class SearchConstraintTable extends JTable
	{
		CalendarCellEditor ceditor;
		CalendarCellRenderer crenderer;
		ObjectCellEditor oeditor;
		ListCellEditor leditor;
		ListCellRenderer lrenderer;
		MeasuredValueEditor mveditor;

		private TableCellEditor getMeasuredValueEditor()
		{
			if (mveditor == null)
				mveditor = new MeasuredValueEditor();
			return mveditor;
		}

		private TableCellEditor getCalendarEditor()
		{
			if (ceditor == null)
				ceditor = new CalendarCellEditor();
			return ceditor;
		}

		private TableCellRenderer getCalendarRenderer()
		{
			if (crenderer == null)
				crenderer = new CalendarCellRenderer();
			return crenderer;
		}

		private TableCellEditor getObjectEditor()
		{
			if (oeditor == null)
				oeditor = new ObjectCellEditor();
			return oeditor;
		}

		private TableCellEditor getListEditor()
		{
			if (leditor == null)
				leditor = new ListCellEditor();
			return leditor;
		}

		private TableCellRenderer getListRenderer()
		{
			if (lrenderer == null)
				lrenderer = new ListCellRenderer();
			return lrenderer;
		}

		/**
		 * In the Value column a relation of 2 takes precedence over the data type, so such a row
		 * is edited as a list of strings even when its type is 6, 8 or 10. Other types fall
		 * through to JTable's usual editor.
		 */
		public TableCellEditor getCellEditor(int row, int column)
		{
			TableModel model = getModel();
			if (model instanceof SearchTableModelAdapter)
			{
				short type = ((SearchTableModelAdapter) model).getType(row);
				if (column == 2)
				{
					if (((SearchTableModelAdapter) model).getRow(row).getRelation() == 2)
						return getListEditor();
					else
					if (type == 10)
						return getMeasuredValueEditor();
					else
					if (type == 6)
						return getCalendarEditor();
					else
					if (type == 8)
						return getObjectEditor();
				}
				else
				if (column == 1)
					cbRelation.setModel(new DefaultComboBoxModel(getValidRelation(type)));
			}
			// For column 1 this returns the DefaultCellEditor around cbRelation installed by
			// setObject, so it shows the model replaced just above. Example: a type 8 row offers
			// only the names for relation codes 1 and 3.
			return super.getCellEditor(row, column);
		}

		/**
		 * Mirrors getCellEditor: relation 2 gets the list display and type 6 the date display.
		 * Other values, including objects resolved for type 8, use the default renderer.
		 */
		public TableCellRenderer getCellRenderer(int row, int column)
		{
			TableModel model = getModel();
			if ((column == 2) && (model instanceof SearchTableModelAdapter))
			{
				if (((SearchTableModelAdapter) model).getRow(row).getRelation() == 2)
					return getListRenderer();
				else
				switch (((SearchTableModelAdapter) model).getType(row))
				{
				case 6:
					return getCalendarRenderer();
				}
			}
			return super.getCellRenderer(row, column);
		}
	}

	/**
	 * Edits a date with a JDateChooser. The stored text is converted by DataConverter.toCalendar
	 * when editing starts, and the chooser's value is handed to setValueAt when editing stops.
	 */
	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private JDateChooser dateChooser = new JDateChooser();

		CalendarCellEditor()
		{
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// A conversion failure is only logged, so the chooser keeps the value it held from the
			// previous edit. An empty or non-string value clears it.
			if ((value instanceof String) && (((String) value).length() > 0))
				try
				{
					dateChooser.setValue(DataConverter.toCalendar((String) value));
				}
				catch (Exception x)
				{
					EventLog.logException(x, this, new StringBuilder().append("getTableCellEditorComponent(..., ").append((String) value).append(", ...)").toString());
				}
			else
				dateChooser.setValue(null);

			return dateChooser;
		}

		public Object getCellEditorValue()
		{
			return dateChooser.getValue();
		}
	}

	/**
	 * Shows a stored date string as a Time. Text that ISO8601CalendarFormat cannot parse stays a
	 * String and is shown unchanged.
	 */
	class CalendarCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (value instanceof String)
				try
				{
					value = ISO8601CalendarFormat.parse((String) value);
				}
				catch (Exception e)
				{
					// not a parsable date, the raw text is shown
				}

			if (value instanceof Calendar)
				value = new Time((Calendar) value);

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Combo editor for type 8 values. It lists the objects of the UDA item's object type, with an
	 * empty entry first so that the value can be cleared.
	 */
	class ObjectCellEditor extends DefaultCellEditor
	{
		ObjectCellEditor()
		{
			super(new JComboBox());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			JComboBox cbObjects = (JComboBox) getComponent();
			// The column name in column 0 of the row finds the UDA item in mapColumn. Without one,
			// the combo keeps the list from the previous edit.
			UDADefinitionItem item = (UDADefinitionItem) mapColumn.get(table.getValueAt(row, 0));
			if (item != null)
				cbObjects.setModel(new DefaultComboBoxModel(getAvailable(item.getObjectType())));
			// getValueAt has already resolved the stored key to an object, so this selects the
			// matching entry in the list.
			cbObjects.setSelectedItem(value);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * Uses the manager's cached objects when there are any; otherwise it queries at most 100
		 * through a new filter for the type. A failure is logged and gives an empty list.
		 */
		private List fetch(short type)
		{
			try
			{
				ObjectManager factory = server.getObjectManager(type);
				List result = factory.getCachedObjects();
				if (result.isEmpty())
				{
					Filter filter = FilterSupport.createFilter(type, server);
					filter.setMaxRows(100);
					result = factory.getObjects(filter);
				}
				return result;
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, new StringBuilder().append("fetch(").append(type).append(")").toString());
			}
			return new Vector();
		}

		private List filter(List list)
		{
			List result = new Vector();
			if (list != null)
				for (ListIterator e = list.listIterator(); e.hasNext(); )
				{
					Object o = e.next();
					if (isValid(o))
						result.add(o);
				}
			else
				return result;

			return result;
		}

		/**
		 * Objects that are Keyed and still new are left out; every other object passes.
		 */
		private boolean isValid(Object target)
		{
			if ((target instanceof Keyed) && ((Keyed) target).isNew())
				return false;
			return true;
		}

		/**
		 * Example: if fetch returns three saved objects and one new one, the combo offers "" and
		 * then the three saved objects in Utility.sort order.
		 */
		private Object[] getAvailable(short type)
		{
			return Utility.add(new Object[] {""}, Utility.toArray(Utility.sort(filter(fetch(type)))));
		}
	}

	/**
	 * Editor for relation 2 rows: a label shows the current list, and the "..." button opens
	 * DlgStringList. values holds the array being edited and is what getCellEditorValue returns.
	 */
	class ListCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private JLabel label = new JLabel();
		private JButton button = new JButton("...");
		private JPanel panel;
		private String[] values;

		ListCellEditor()
		{
			button.setMargin(new Insets(0, 2, 0, 2));
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DlgStringList dlg = new DlgStringList(button, values);
					// values changes only when the list dialog is confirmed; cancelling it keeps
					// the current list.
					if (dlg.showDialog())
					{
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

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// A value that is not a String array, such as text left from another relation, starts
			// with an empty list.
			values = (value instanceof String[]) ? (String[]) value : null;
			label.setText(format(values));
			return panel;
		}

		public Object getCellEditorValue()
		{
			return values;
		}
	}

	class ListCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (value instanceof String[])
				value = format((String[]) value);

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Base of both table models. Column 0, the column name, is read-only, and subclasses fill
	 * columns in their constructors.
	 */
	abstract class TableModelAdapter extends AbstractTableModel implements TableModel
	{
		String[] columns;

		public abstract void addRow();
		public abstract void deleteRow(int rowIndex);

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return (columnIndex != 0);
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int columnIndex)
		{
			return columns[columnIndex];
		}
	}

	/**
	 * Its rows are the filter's search constraints, read afresh from filter.getSearchBy() on each
	 * call, and edits write straight into the constraint objects.
	 */
	class SearchTableModelAdapter extends TableModelAdapter
	{
		SearchTableModelAdapter()
		{
			super();
			columns = new String[] {"Column", "Relation", "Value"};
		}

		/**
		 * Every column name is offered, including ones already used, so one column can appear in
		 * several search rows.
		 */
		public void addRow()
		{
			String[] available = toSortedStringArray(mapColumn.keys());
			if (available.length == 0)
				return;

			Object selected = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, available, null);
			if (selected != null)
			{
				Object o = mapColumn.get(selected);
				int cnt = getRowCount();
				// The kind of value in mapColumn decides how the constraint is added. A Short is a
				// built-in attribute whose data type comes from FilterAttributeMapFactory.
				// Definition items are added by name with attribute code 1 (UDA), 7 (AT column) or
				// 6 (STA item). Each new row starts with its type's default relation and value.
				if (o instanceof Short)
				{
					short attribute = ((Short) o).shortValue();
					short type = FilterAttributeMapFactory.getDataType(filter.getObjectType(), attribute);
					filter.addSearchBy(attribute, getDefaultRelation(type), getDefaultValue(type));
				}
				else
				if (o instanceof UDADefinitionItem)
				{
					UDADefinitionItem item = (UDADefinitionItem) o;
					filter.addSearchBy(item.getName(), (short) 1, getDefaultRelation(item.getType()), getDefaultValue(item.getType()));
				}
				else
				if (o instanceof ATColumnDefinition)
					filter.addSearchBy(((ATColumnDefinition) o).getName(), (short) 7, getDefaultRelation(((ATColumnDefinition) o).getDataType()), getDefaultValue(((ATColumnDefinition) o).getDataType()));
				else
				if (o instanceof STADefinitionItem)
					filter.addSearchBy(((STADefinitionItem) o).getName(), (short) 6, getDefaultRelation(((STADefinitionItem) o).getDataType()), getDefaultValue(((STADefinitionItem) o).getDataType()));
				// The insert is announced at the old row count, so the new constraint is taken to
				// be appended at the end of the filter's list.
				fireTableRowsInserted(cnt, cnt);
			}
		}

		public void deleteRow(int rowIndex)
		{
			FilterSearchConstraint object = getRow(rowIndex);
			filter.removeSearchBy(object);
			fireTableRowsDeleted(rowIndex, rowIndex);
		}

		/**
		 * Named constraints take their type from the definition item in mapColumn, chosen by
		 * attribute code 1, 7, 6 or 17. A name missing from mapColumn, or any other code, gives 4.
		 * Unnamed constraints ask FilterAttributeMapFactory using the filter's object type.
		 * Example: a UDA row named Color that is absent from mapColumn gets 4 and so uses the
		 * default editor.
		 */
		public short getType(int rowIndex)
		{
			FilterSearchConstraint object = getRow(rowIndex);
			if (object.getAttributeIdentifier() != null)
			{
				switch (object.getAttribute())
				{
				case 1:
					{
						UDADefinitionItem item = (UDADefinitionItem) mapColumn.get(object.getAttributeIdentifier());
						if (item != null)
							return item.getType();
					}
					break;
				case 7:
					{
						ATColumnDefinition item = (ATColumnDefinition) mapColumn.get(object.getAttributeIdentifier());
						if (item != null)
							return item.getDataType();
					}
					break;
				case 6:
					{
						STADefinitionItem item = (STADefinitionItem) mapColumn.get(object.getAttributeIdentifier());
						if (item != null)
							return item.getDataType();
					}
					break;
				case 17:
					{
						DataCollectionItem item = (DataCollectionItem) mapColumn.get(object.getAttributeIdentifier());
						if (item != null)
							return item._getType();
					}
					break;
				}
				return 4;
			}
			else
				return FilterAttributeMapFactory.getDataType(filter.getObjectType(), object.getAttribute());
		}

		/**
		 * Returns null for an index at or past the row count.
		 */
		private FilterSearchConstraint getRow(int rowIndex)
		{
			return (rowIndex < getRowCount()) ? (FilterSearchConstraint) getRows().get( rowIndex) : null;
		}

		/**
		 * Example: type 1 gives "0", type 3 gives "0.0", and type 6 gives the current time as
		 * produced by DataConverter.fromCalendar. Types not listed, including 10, start as null.
		 */
		private String getDefaultValue(short type)
		{
			switch (type)
			{
			case 1:
			case 2:
				return "0";
			case 3:
			case 5:
				return "0.0";
			case 4:
				return "";
			case 6:
				return DataConverter.fromCalendar(new GregorianCalendar());
			case 8:
				return "";
			default:
				return null;
			}
		}

		/**
		 * Type 10 starts with relation 5; every other type starts with 3.
		 */
		private short getDefaultRelation(short type)
		{
			switch (type)
			{
			case 10:
				return 5;
			default:
				return 3;
			}
		}

		private List getRows()
		{
			return filter.getSearchBy();
		}

		public int getRowCount()
		{
			return getRows().size();
		}

		/**
		 * Column 0 shows the identifier or the attribute's constant name, and column 1 shows the
		 * relation name. When no name is found, the raw Short code is shown.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			FilterSearchConstraint object = getRow(rowIndex);
			switch (columnIndex)
			{
			case 0:
				{
					String key = (object.getAttributeIdentifier() != null) ? object.getAttributeIdentifier() : getKey(mapColumn, object.getAttribute());
					if (key != null)
						return key;
					return new Short(object.getAttribute());
				}
			case 1:
				{
					String key = getKey(mapRelation, object.getRelation());
					if (key != null)
						return key;
					return new Short(object.getRelation());
				}
			case 2:
				{
					Object v = object.getValue();
					if (v instanceof String)
						v = ((String) v).trim();
					// Type 8 values hold an object key, which is turned into the object so that
					// the combo editor can select it. Example: " 42 " trims to "42", parses to 42
					// and is fetched from the UDA item's object manager. "" or 0 gives null, and
					// "abc" fails to parse and stays "abc".
					if (getType(rowIndex) == 8)
					{
						long k = -1;
						try
						{
							k = ((v != null) && (v.toString().length() > 0)) ? Long.parseLong(v.toString()) : -1;
							if (k > 0)
							{
								UDADefinitionItem item = (UDADefinitionItem) mapColumn.get(object.getAttributeIdentifier());
								ObjectManager factory = server.getObjectManager(item.getObjectType());
								v = factory.getObject(k);
							}
							else
								v = null;
						}
						catch (Exception x)
						{
							// the value is shown as stored when the object cannot be resolved
						}
					}
					return v;
				}
			default:
				return object;
			}
		}

		/**
		 * Column 0 is not editable, so only the relation and value columns reach here.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			FilterSearchConstraint object = getRow(rowIndex);
			switch (columnIndex)
			{
			case 1:
				{
					short oldRelation = object.getRelation();
					Short relation = (Short) mapRelation.get(aValue);
					object.setRelation(relation.shortValue());
					// Moving into or out of relation 2 changes which editor and renderer the Value
					// cell uses, so that cell is redrawn. Example: changing 3 to 2 redraws it;
					// changing 3 to 5 does not.
					if (((oldRelation == 2) && (object.getRelation() != 2)) || ((oldRelation != 2) && (object.getRelation() == 2)))
						fireTableCellUpdated(rowIndex, 2);
				}
				break;
			case 2:
				// A chosen object is stored as its key in a Long, the form that getValueAt
				// resolves back. Other editor results, such as strings, String arrays, chooser
				// dates or measured values, are stored as they come.
				object.setValue((aValue instanceof Keyed) ? new Long (((Keyed) aValue).getKey()) : aValue);
				break;
			}
		}
	}

	/**
	 * Its rows are the filter's sort constraints, read from filter.getOrderBy() on each call; only
	 * the Order column can be edited.
	 */
	class SortTableModelAdapter extends TableModelAdapter
	{
		SortTableModelAdapter()
		{
			super();
			columns = new String[] {"Column", "Order"};
		}

		/**
		 * A new row starts with sort order 1. A UDA item is added by name with attribute code 1,
		 * and an STA item with code 6.
		 */
		public void addRow()
		{
			String[] available = getValidColumns();
			if (available.length == 0)
				return;

			Object selected = JOptionPane.showInputDialog(DlgFilterEditor.this, "", btnAdd.getText(), JOptionPane.WARNING_MESSAGE, null, available, null);
			if (selected != null)
			{
				Object o = mapColumn.get(selected);
				int cnt = getRowCount();
				if (o instanceof Short)
					filter.addOrderBy(((Short) o).shortValue(), (short) 1);
				else
				if (o instanceof UDADefinitionItem)
					filter.addOrderBy(((UDADefinitionItem) o).getName(), (short) 1, (short) 1);
				else
				if (o instanceof STADefinitionItem)
					filter.addOrderBy(((STADefinitionItem) o).getName(), (short) 6, (short) 1);
				fireTableRowsInserted(cnt, cnt);
			}
		}

		public void deleteRow(int rowIndex)
		{
			FilterSortConstraint object = getRow(rowIndex);
			filter.removeOrderBy(object);
			fireTableRowsDeleted(rowIndex, rowIndex);
		}

		private FilterSortConstraint getRow(int rowIndex)
		{
			return (rowIndex < getRowCount()) ? (FilterSortConstraint) getRows().get( rowIndex) : null;
		}

		private List getRows()
		{
			return filter.getOrderBy();
		}

		public int getRowCount()
		{
			return getRows().size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			FilterSortConstraint object = getRow(rowIndex);
			switch (columnIndex)
			{
			case 0:
				{
					String key = (object.getAttributeIdentifier() != null) ? object.getAttributeIdentifier() : getKey(mapColumn, object.getAttribute());

					if (key != null)
						return key;

					return new Short(object.getAttribute());
				}
			case 1:
				{
					// Shows the sort order name for the stored code, or the raw code when no name
					// matches.
					String key = getKey(mapSortOrder, object.getSortOrder());
					if (key != null)
						return key;
					return new Short(object.getSortOrder());
				}
			default:
				return object;
			}
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			FilterSortConstraint object = getRow(rowIndex);
			switch (columnIndex)
			{
			case 1:
				{
					// The combo offers the names from mapSortOrder, so the chosen name maps back
					// to its Short code.
					Short order = (Short) mapSortOrder.get(aValue);
					object.setSortOrder(order.shortValue());
				}
				break;
			}
		}
	}

	/**
	 * Value editor for type 10: a text field holds the measured value in the default locale's
	 * form, and a "..." button opens DlgMeasuredValue. The text is parsed back when editing stops.
	 */
	class MeasuredValueEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
	{
		private transient Locale testLocale = Locale.getDefault();
		private JPanel panel;
		private JTextField tfMeasuredValue = new JTextField();
		private JButton button = new JButton("...");
		private FocusListener fListener;

		MeasuredValueEditor()
		{
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(this);

			panel = new JPanel();
			panel.setLayout(new BorderLayout());

			panel.add(tfMeasuredValue, BorderLayout.CENTER);
			panel.add(button, BorderLayout.EAST);

			tfMeasuredValue.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent event)
				{
					// Right arrow in the text field moves focus to the button. invokeLater queues
					// the focus change so that it runs after the current key event is handled.
					if (event.getKeyCode() == KeyEvent.VK_RIGHT)
					{
						tfMeasuredValue.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								button.requestFocusInWindow();
							}});
					}

					if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB || event.getKeyCode() == KeyEvent.VK_UP || event.getKeyCode() == KeyEvent.VK_DOWN)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								tfMeasuredValue.addFocusListener(fListener);
								button.addFocusListener(fListener);
							}
						});
					}
				}
			});

			button.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent event)
				{
					// Right arrow on the button moves focus back to the text field, deferred in
					// the same way.
					if (event.getKeyCode() == KeyEvent.VK_RIGHT)
					{
						button.removeFocusListener(fListener);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								tfMeasuredValue.requestFocusInWindow();
								button.addFocusListener(fListener);
							}
						});
					}

					if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB || event.getKeyCode() == KeyEvent.VK_UP || event.getKeyCode() == KeyEvent.VK_DOWN)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								button.addFocusListener(fListener);
								tfMeasuredValue.addFocusListener(fListener);
							}
						});
					}
				}
			});
		}

		public Object getCellEditorValue()
		{
			return getValue();
		}

		/**
		 * A stored value that is not yet a MeasuredValue is converted from its trimmed text by
		 * MeasuredValueFormat. If the conversion fails or the value is null, setValue is not
		 * called and the field keeps the text from the previous edit.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			MeasuredValueFormat format = new MeasuredValueFormat(server);
			try
			{
				if(value != null && !((value instanceof MeasuredValue)))
					value = format.formatMeasuredValue(value.toString().trim());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(value instanceof MeasuredValue)
					setValue(value);
			}

			return panel;
		}

		public void actionPerformed(ActionEvent e)
		{
			Object obj = e.getSource();
			if (obj instanceof JButton)
			{
				// The dialog starts from the value parsed from the current text. The field is
				// rewritten only when the confirmed result differs from that value.
				DlgMeasuredValue dlg = new DlgMeasuredValue(panel, (MeasuredValue) getValue(), server);
				if (dlg.showDialog())
				{
					try
					{
						MeasuredValue newMV = dlg.getResult();
						MeasuredValue oldMV = (MeasuredValue) getValue();
						//to prevent updating if nothing has changed
						boolean isEquals = MeasuredValueUtility.isEquals(oldMV, newMV);
						if(!isEquals)
							setValue(newMV);
					}
					catch (Exception x)
					{
						EventLog.dispatchException(x, this, "actionPerformed()");
					}
				}
				dlg.dispose();
			}
		}

		/**
		 * Any argument that is not a MeasuredValue, including null, clears the field.
		 */
		public void setValue(Object value)
		{
			if(value instanceof MeasuredValue)
				tfMeasuredValue.setText(((MeasuredValue)value).toString(testLocale));
			else
				tfMeasuredValue.setText(null);
		}

		/**
		 * Blank text gives null. Text that MeasuredValueFormat cannot parse is cleared from the
		 * field, the error is logged and null is returned, so the cell value becomes null.
		 */
		public Object getValue()
		{
			String text;
			if ((tfMeasuredValue.getText() != null) && (tfMeasuredValue.getText().trim().length() != 0))
			{
				text = tfMeasuredValue.getText();
				try
				{
					return new MeasuredValueFormat(testLocale, server).parse(tfMeasuredValue.getText());
				}
				catch (Exception x)
				{
					// try to clear state
					try
					{
						tfMeasuredValue.setText("");
					}
					catch(IllegalStateException e)
					{
						Thread.currentThread().interrupt();
						tfMeasuredValue.setText("");
					}
					EventLog.dispatchException(x, this, new StringBuilder().append("getValue(").append(text).append(")").toString());
				}
			}
			return null;
		}
	}

	/**
	 * Builds the controls and the layout and wires the listeners. All the listeners act on filter,
	 * which setObject assigns only afterwards.
	 */
	private void initForm()
	{
		cbOrder.setModel(new DefaultComboBoxModel(toSortedStringArray(mapSortOrder.keys())));
		lFilter.setText("Filter:");

		// Every edit of the name text is copied into the filter at once, so the filter holds the
		// text as shown.
		edName.getDocument().addDocumentListener
		(
			new DocumentListener()
			{
				public void insertUpdate(DocumentEvent e)
				{
					filter.setName(edName.getText());
				}

				public void removeUpdate(DocumentEvent e)
				{
					filter.setName(edName.getText());
				}

				public void changedUpdate(DocumentEvent e)
				{
					filter.setName(edName.getText());
				}
			}
		);
		edName.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					filter.setName(edName.getText());
				}
			}
		);

		cbMaxRows.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					checkChanged();
				}
			}
		);

		// Text that does not parse is reverted when the field loses focus, so only committed
		// numbers reach the value listener.
		edMaxRows.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		edMaxRows.addPropertyChangeListener
		(
			"value", new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent e)
				{
					// Every committed value of the field is written straight into the filter (JDK 9+
					// also reports other properties, e.g. graphicsConfiguration, before it has one).
					filter.setMaxRows(((Number) edMaxRows.getValue()).intValue());
				}
			}
		);
		tSearch.setRowHeight(22);
		tSearch.setColumnSelectionAllowed(false);
		// Ends an active edit when the table loses focus, so a value being typed is stored before
		// Done or the other tab is clicked.
		tSearch.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tOrder.setRowHeight(22);
		tOrder.setColumnSelectionAllowed(false);
		tOrder.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// btnAdd and btnRemove treat tab index 0 as the Search table, which depends on the order
		// of these addTab calls.
		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		tabbedPane.addTab("Search", new JScrollPane(tSearch));
		tabbedPane.addTab("Order", new JScrollPane(tOrder));

		btnAdd.setText(UIConstants.addButtonText);
		btnAdd.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnAdd_actionPerformed();
				}
			}
		);
		btnRemove.setText(UIConstants.removeButtonText);
		btnRemove.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnRemove_actionPerformed();
				}
			}
		);

		btnOK.setText(UIConstants.doneButtonText);
		btnOK.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnOK_actionPerformed();
				}
			}
		);

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close(false);
				}
			}
		);

		JPanel pEdit = new JPanel();
		pEdit.setLayout(new BoxLayout(pEdit, BoxLayout.X_AXIS));
		pEdit.add(lFilter);
		pEdit.add(Box.createRigidArea(new Dimension(8, 0)));
		pEdit.add(edName);

		JPanel pMaxRows = new JPanel();
		pMaxRows.setLayout(new BoxLayout(pMaxRows, BoxLayout.X_AXIS));
		pMaxRows.add(cbMaxRows);
		pMaxRows.add(Box.createRigidArea(new Dimension(8, 0)));
		pMaxRows.add(edMaxRows);

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout(0, 11));
		pCenter.add(pEdit, BorderLayout.NORTH);
		pCenter.add(tabbedPane, BorderLayout.CENTER);
		pCenter.add(pMaxRows, BorderLayout.SOUTH);

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
		pBottom.add(btnAdd);
		pBottom.add(Box.createRigidArea(new Dimension(4, 0)));
		pBottom.add(btnRemove);
		pBottom.add(Box.createHorizontalGlue());
		pBottom.add(btnOK);
		pBottom.add(Box.createRigidArea(new Dimension(4, 0)));
		pBottom.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 11));
		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pBottom, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		// Pressing Enter in the dialog triggers Done.
		getRootPane().setDefaultButton(btnOK);

		setTitle("Filter Editor");

		setVisible(false);
		setSize(510, 315);
		addWindowListener
		(
			new WindowAdapter()
			{
				// Closing the window hides the dialog without setting rc, so showDialog returns
				// whatever rc already holds.
				public void windowClosing(WindowEvent e)
				{
					DlgFilterEditor_windowClosing();
				}
			}
		);
	}

/**
 * Closes with result false, as Cancel does.
 */
protected void closeDialog()
{
  this.close(false);
}
}
