/*
 * Builds a Swing panel that lists the configuration properties of one Application or
 * ApplicationItem in a table and lets the user add or delete them. setConfiguredItem stores the
 * object and installs a fresh ConfigurationTableModelAdapter, which re-reads the object's
 * properties on every row access, so the table always reflects the object's current collection.
 * The Add button opens a PropertyType chooser in an option dialog, derives a numbered name through
 * generateName, creates the property on the object and sets its numeric type code. The Delete
 * button removes the selected row's property, and the selection listener enables Delete only when
 * that property may be removed at the current level.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.ConfigurationProperty;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigurationPanel extends JPanel
{
	// Object type codes that may be used as the type of an object property
	static final short[] validPropertyObjectType = new short[]{
		98, 1, 123, 158, 96, 93, 171, 60, 2, 5, 67, 6, 141, 8, 159, 12,
		87, 68, 13, 160, 128, 66, 15, 14, 100, 101, 172, 173, 147, 17, 88, 18,
		107, 20, 21, 69, 109, 23, 24, 115, 117, 26, 28, 30, 32, 129,
		130, 198, 170, 38, 208, 209, 211, 16, 161, 221, 41, 48, 91, 49, 51, 166,
		53, 199
	};

	/**
	 * Maps each object type's display name to its class; the PropertyType combo lists these keys
	 * and getSelected turns the chosen key back into a class.
	 */
	static Hashtable map = new Hashtable();

	/**
	 * Runs once when the class loads and fills map from validPropertyObjectType; a code whose
	 * class or display name cannot be resolved is logged and left out, so the combo lists only the
	 * codes that resolved.
	 */
	static
	{
		for (int i = 0; i < validPropertyObjectType.length; i++)
		{
			try
			{
				Class c = ClassUtility.toClass(validPropertyObjectType[i]);
				String key = ClassUtility.getDisplayName(c);
				map.put(key, c);
			}
			catch (Exception x)
			{
				EventLog.logException(x, ConfigurationPanel.class, "static(" + validPropertyObjectType[i] + ")");
			}
		}
	}

	/**
	 * Object whose properties are shown; the table model, generateName and both button handlers
	 * read it, and each does nothing or returns empty results while it is null.
	 */
	Keyed configuredObject = null;
	/**
	 * These radio buttons belong to the outer panel rather than to a PropertyType, so every New
	 * Property dialog reuses the same instances and getSelected reads their state after the dialog
	 * closes.
	 */
	JRadioButton rbString = new JRadioButton("String");
	JRadioButton rbLong = new JRadioButton("Long");
	JRadioButton rbDecimal = new JRadioButton("Decimal");
	JRadioButton rbDateTime = new JRadioButton("DateTime");
	JRadioButton rbBoolean = new JRadioButton("Boolean");
	JRadioButton rbMeasuredValue = new JRadioButton("Measured Value");
	JRadioButton rbUoMConversion = new JRadioButton("UoMConversion");
	JRadioButton rbObject = new JRadioButton("Object");
	JComboBox cbTypes;
	JTable table = new ConfigurationTable();
	JToolBar toolBar = new JToolBar();
	JButton btnAdd = new ToolBarButton("Add Property", "images/btnNewProperty.gif");
	JButton btnRemove = new ToolBarButton("Delete Property", "images/btnDelete.gif");
	private static final String DEFAULT_CONFIG_TEXT = "Configuration Properties";
	JLabel lblConfiguredObject = new JLabel(DEFAULT_CONFIG_TEXT);
	/**
	 * Column index used by ColumnComparator and by the header marker in getColumnName; -1 means no
	 * column is sorted, so no marker is shown.
	 */
	int m_sortCol = -1;
	/**
	 * Sort direction: compare negates its result when this is false, and getColumnName picks the
	 * marker character from it.
	 */
	boolean m_sortAsc = true;
	Class m_type = null;

	static Hashtable columnMap = new Hashtable();

	public ConfigurationPanel()
	{
		initForm();
	}

	ConfigurationTable getTable()
	{
		return (ConfigurationTable)table;
	}

	/**
	 * @param item
	 */
	public void setConfiguredItem(Keyed item)
	{
		String text = DEFAULT_CONFIG_TEXT;
		if (item != null)
		{
			text = new StringBuilder("Configuration properties for ").append(item).toString();
		}
		lblConfiguredObject.setText(text);
		configuredObject = item;
		table.setModel(new ConfigurationTableModelAdapter());
		UIUtilities.resizeColumnsToFit(table, 4);
		if (item != null)
		{
			btnAdd.setEnabled(true);
			btnRemove.setEnabled(false);
		}
		else
		{
			btnAdd.setEnabled(false);
			btnRemove.setEnabled(false);
		}
	}

	/**
	 * Returns the highest integer that directly follows prefix in any property name, or 0 if none
	 * does; for names "a_long1" and "a_long7" with prefix "long" it returns 7. Only the first
	 * occurrence of prefix is used, and names whose remainder does not parse as an int are
	 * skipped.
	 */
	private int getLargestCount(Vector properties, String prefix)
	{
		int largest = 0;
		for (int i = 0; i < properties.size(); i++)
		{
			String name = ((ConfigurationProperty)properties.get(i)).getPropertyName();
			int idx = name.indexOf(prefix);
			if (idx != -1)
			{
				String end = name.substring(idx + prefix.length());
				try
				{
					int thisCount = Integer.parseInt(end);
					if (thisCount > largest)
					{
						largest = thisCount;
					}
				}
				catch (NumberFormatException nfe)
				{
				}
			}
		}
		return largest;
	}

	/**
	 * Same search as the Vector overload, but walks the values of a Hashtable, as returned by an
	 * ApplicationItem's merged properties.
	 */
	private int getLargestCount(Hashtable properties, String prefix)
	{
		int largest = 0;
		Enumeration e = properties.elements();
		while (e.hasMoreElements())
		{
			String name = ((ConfigurationProperty)e.nextElement()).getPropertyName();
			int idx = name.indexOf(prefix);
			if (idx != -1)
			{
				String end = name.substring(idx + prefix.length());
				try
				{
					int thisCount = Integer.parseInt(end);
					if (thisCount > largest)
					{
						largest = thisCount;
					}
				}
				catch (NumberFormatException nfe)
				{
				}
			}
		}
		return largest;
	}

	/**
	 * Builds a property name from a level tag, the prefix and one more than the highest existing
	 * number. For an instance-level ApplicationItem with merged properties "i_string1" and
	 * "i_string3" and prefix "string", the count is 3 and the result is "i_string4"; a class-level
	 * item gives "c_string4", an Application gives "a_" names. The prefix alone is returned when
	 * there is no object or when it is neither kind.
	 */
	private String generateName(String prefix) throws Exception
	{
		// An "add-on" prefix is replaced by "activity" before numbering, so the search and the
		// name both use "activity".
		if (prefix.equalsIgnoreCase("add-on"))
		{
			prefix = "activity";
		}
		String result = prefix;

		if (configuredObject == null)
		{
			return result;
		}

		int count = 0;
		String level = "";

		if (configuredObject instanceof ApplicationItem)
		{
			Hashtable properties = ((ApplicationItem)configuredObject).getMergedConfigurationProperties();
			count = getLargestCount(properties, prefix);
			level = "i_";
			if (((ApplicationItem)configuredObject).isClassLevel())
			{
				level = "c_";
			}
		}
		else if (configuredObject instanceof Application)
		{
			Vector properties = ((Application)configuredObject).getOwnedConfigurationProperties();
			count = getLargestCount(properties, prefix);
			level = "a_";
		}
		else
		{
			return result;
		}
		return level + result + (count+1);
	}

	/**
	 * Linear search of the allowed codes for the one whose class is exactly type; returns -1 when
	 * no code maps to it.
	 */
	private short toObjectType(Class type)
	{
		for (int i = 0 ; i < validPropertyObjectType.length; i++)
		{
			if (ClassUtility.toClass(validPropertyObjectType[i]) == type)
			{
				return validPropertyObjectType[i];
			}
		}
		return -1;
	}

	/**
	 * Shows the type chooser, then creates the property on the configured object and assigns its
	 * type code; each exception thrown here is caught and dropped by the button's listener, so a
	 * failure leaves the dialog closed without a message.
	 */
	private void btnAdd_actionPerformed() throws Exception
	{
		if (configuredObject == null)
		{
			return;
		}

		PropertyType propertyType = new PropertyType();

		// Display the new property dialog
		int rc = JOptionPane.showOptionDialog(this,
							  new Object[] { propertyType },
							  "New Property",
							  JOptionPane.OK_CANCEL_OPTION,
							  JOptionPane.PLAIN_MESSAGE,
							  null,
							  null,
							  null);

		// If they selected cancel, just return
		if (rc != JOptionPane.OK_OPTION)
		{
			return;
		}

		// Else get the type of the new property
		Class type = propertyType.getSelected();

		// Create the new property
		if (type != null)
		{
			// Taken before the property is added, so this old row count is the index the new row
			// will occupy in the insert event below.
			int row = table.getModel().getRowCount();
			// The name prefix is the lower-cased result of Utility.stripClassName on the chosen
			// class name, and generateName appends the level tag and the next number.
			String name = generateName(Utility.stripClassName(type.getName()).toLowerCase());

			ConfigurationProperty property = null;
			if (configuredObject instanceof ApplicationItem)
			{
				property = ((ApplicationItem)configuredObject).addConfigurationProperty(name);
			}
			else if (configuredObject instanceof Application)
			{
				property = ((Application)configuredObject).addConfigurationProperty(name);
			}
			else
			{
				return;
			}

			// The codes set here are the same ones toTypeString turns back into labels, so
			// String.class gives 4, which the table shows as "String".
			if (type == String.class)
			{
				property.setType((short) 4);
			}
			else if (type == Long.class)
			{
				property.setType((short) 2);
			}
			else if (type == BigDecimal.class)
			{
				property.setType((short) 5);
			}
			else if (type == Time.class)
			{
				property.setType((short) 6);
			}
			else if (type == Boolean.class)
			{
				property.setType((short) 9);
			}
			else if (type == MeasuredValue.class)
			{
				property.setType((short) 10);
			}
			else if (type == UoMConversion.class)
			{
				property.setType((short) 13);
			}
			else
			{
				// Any other class is stored as the generic code 8 plus the object type code found
				// by toObjectType, which the table shows through toObjectTypeString.
				property.setType((short) 8);
				property.setObjectType(toObjectType(type));
			}

			UIUtilities.resizeColumnsToFit(table, 4);
			((ConfigurationTableModelAdapter)table.getModel()).fireTableRowsInserted(row, row);
		}
	}

	/**
	 * Removes the property in the selected row from the configured object; nothing happens when no
	 * object is set or no row is selected.
	 */
	private void btnRemove_actionPerformed() throws Exception
	{
		if (configuredObject == null)
		{
			return;
		}
		int row = table.getSelectedRow();
		if (row == -1)
		{
			return;
		}
		ConfigurationTableModelAdapter model = (ConfigurationTableModelAdapter)getTable().getModel();
		// Column -1 makes getValueAt return the row's ConfigurationProperty itself instead of a
		// cell value.
		ConfigurationProperty property = (ConfigurationProperty)model.getValueAt(row, -1);

		if (configuredObject instanceof ApplicationItem)
		{
			ApplicationItem item = (ApplicationItem)configuredObject;
			item.removeConfigurationProperty(property);
		}
		else if (configuredObject instanceof Application)
		{
			((Application)configuredObject).removeConfigurationProperty(property);
		}
		else
		{
			return;
		}

		((ConfigurationTableModelAdapter)table.getModel()).fireTableRowsDeleted(row, row);
		// The selection that enabled the button no longer refers to this property, so Delete is
		// disabled until a new row is selected.
		btnRemove.setEnabled(false);
	}

	/**
	 * @param e
	 */
	private void _valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (!lsm.isSelectionEmpty())
		{
			int row = lsm.getMinSelectionIndex();
			ConfigurationProperty property = (ConfigurationProperty)table.getModel().getValueAt(row, -1);
			Keyed owner = property.getOwner();
			if ((owner != null) && (owner instanceof ApplicationItem))
			{
				ApplicationItem item = (ApplicationItem)owner;
				if (!item.isClassLevel())
				{
					//If the property was defined at the class level, remove button should be disabled
					if (property.getValueSource().equals("CLASS"))
					{
						btnRemove.setEnabled(false);
					}
					else
					{
						btnRemove.setEnabled(true);
					}
				}
				else
				{
					btnRemove.setEnabled(true);
				}
			}
			else if ((owner != null) && (owner instanceof Application))
			{
				btnRemove.setEnabled(true);
			}
		}
	}

	/**
	 * Wires the table, both buttons and the header, then lays out the label above a panel holding
	 * the toolbar and the scrolling table; both buttons start disabled until setConfiguredItem is
	 * given an object.
	 */
	private void initForm()
	{
		table.getTableHeader().setReorderingAllowed(false);
		// Single selection matches the handlers, which act only on one row at a time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Terminate cell editing on focus lost
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Enable the remove button depending on where the selected property is defined
		ListSelectionModel lsm = table.getSelectionModel();
		lsm.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				_valueChanged(e);
			}
		});

		btnAdd.setToolTipText("Add a configuration property.");
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					btnAdd_actionPerformed();
				}
				catch (Exception x)
				{
				}
			}
		});
		btnAdd.setEnabled(false);

		btnRemove.setToolTipText("Remove a configuration property.");
		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					btnRemove_actionPerformed();
				}
				catch (Exception x)
				{
				}
			}
		});
		btnRemove.setEnabled(false);

		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				_headerClicked(e);
			}
		});

		// Layout the components
		toolBar.setFloatable(false);
		toolBar.add(btnAdd);
		toolBar.add(btnRemove);
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(toolBar, BorderLayout.NORTH);
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
		setLayout(new BorderLayout(0, 2));
		add(lblConfiguredObject, BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
		setBorder(UIConstants.dialogBorder);

	}

	private void _headerClicked(MouseEvent e)
	{
	}

	private void reorder()
	{
	}

	public void objectRefreshed(KeyedStatusEvent e)
	{
		reorder();
	}

	/**
	 * This class implements Comparator to sort the properties displayed
	 * in the ConfigurationTableModelAdapter
	 */
	class ColumnComparator implements java.util.Comparator
	{
		Class type = null;
		boolean comparable = false;

		/**
		 * The type is fixed to String here; when type is a primitive it is swapped for its
		 * wrapper, and comparable records whether the class directly lists Comparable among its
		 * interfaces.
		 */
		ColumnComparator()
		{
			type = String.class;
			if (type != null)
			{
				if (type == int.class)
				{
					type = Integer.class;
				}
				else if (type == long.class)
				{
					type = Long.class;
				}
				else if (type == short.class)
				{
					type = Short.class;
				}
				else if (type == byte.class)
				{
					type = Byte.class;
				}
				else if (type == float.class)
				{
					type = Float.class;
				}
				else if (type == double.class)
				{
					type = Double.class;
				}
				else if (type == char.class)
				{
					type = Character.class;
				}
				else if (type == boolean.class)
				{
					type = Boolean.class;
				}

				Class[] interfaces = type.getInterfaces();
				for (int i = 0; i < interfaces.length; i++)
				{
					if (interfaces[i] == Comparable.class)
					{
						comparable = true;
						break;
					}
				}
			}
		}

		public int compare(Object o1, Object o2)
		{
			ConfigurationTableModelAdapter model = (ConfigurationTableModelAdapter)getTable().getModel();
			PropertyDescriptor pd = model.getPropertyDescriptor(-1, m_sortCol);
			Object value1 = model.getPropertyValue(o1, pd);
			Object value2 = model.getPropertyValue(o2, pd);

			// Keyed values are compared by their names; the second value is cast as well, so both
			// values in a column are expected to be Keyed.
			if (value1 instanceof Keyed)
			{
				value1 = ((Keyed)value1).getName();
				value2 = ((Keyed)value2).getName();
			}

			int result = _compare(value1, value2);
			return m_sortAsc ? result : -result;
		}

		/**
		 * Nulls sort before non-null values and two nulls are equal; Strings compare
		 * case-insensitively, Calendars by their time, other Comparables natively, and anything
		 * else by case-insensitive toString.
		 */
		private int _compare(Object v1, Object v2)
		{
			if ((v1 == null) && (v2 == null))
			{
				return 0;
			}
			if ((v1 == null) && (v2 != null))
			{
				return -1;
			}
			if ((v1 != null) && (v2 == null))
			{
				return 1;
			}
			if (type == String.class)
			{
				return String.CASE_INSENSITIVE_ORDER.compare((String)v1, (String)v2);
			}
			else if (type == Calendar.class)
			{
				return ((Calendar)v1).getTime().compareTo(((Calendar)v2).getTime());
			}
			else if (comparable)
			{
				return ((Comparable)v1).compareTo(v2);
			}
			else
			{
				return String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
			}
		}
	}

	/**
	 * Table model adapter for the configuration properties of the configured object.
	 */
	class ConfigurationTableModelAdapter extends PropertyTableModel
	{
		/**
		 * Row whose edit flag is held in canEdit; isCellEditable recomputes the flag only when
		 * asked about a different row.
		 */
		private int lastRowIndex = -1;
		boolean canEdit = true;

		Vector sortedProperties = null;

		ConfigurationTableModelAdapter()
		{
			super();

			init(ConfigurationProperty.class);
			// init reads the bean properties of ConfigurationProperty into descriptors, which
			// every column method below indexes.
			filter(true, true, true);

			if (descriptors != null)
			{
				// Sort the descriptors
				// so that the properties always appear in the same order.
				Arrays.sort(descriptors,
							new java.util.Comparator()
				{
					// Named columns have negative weights and sort first by weight; two unnamed
					// columns (weight 0) sort alphabetically ignoring case. For "name" (-7)
					// against "value" (-6) the result is -1, and against any unnamed column it is
					// -7, so name always comes first.
					public int compare(Object o1, Object o2)
					{
						FeatureDescriptor f1 = (FeatureDescriptor)o1;
						FeatureDescriptor f2 = (FeatureDescriptor)o2;

						int v1 = this.getWeight(f1.getDisplayName());
						int v2 = this.getWeight(f2.getDisplayName());

						if ((v1 >= 0) && (v2 >= 0))
						{
							return String.CASE_INSENSITIVE_ORDER.compare(f1.getDisplayName(), f2.getDisplayName());
						}
						else
						{
							return v1 - v2;
						}
					}

					private int getWeight(String key)
					{
						if ("name".equals(key))
						{
							return -7;
						}
						if ("value".equals(key))
						{
							return -6;
						}
						if ("type".equals(key))
						{
							return -5;
						}
						if ("objectType".equals(key))
						{
							return -4;
						}

						if ("propertySource".equals(key))
						{
							return -3;
						}

						if ("valueSource".equals(key))
						{
							return -2;
						}
						return 0;
					}
				});
			}
		}

		/**
		 * Rebuilds the row array from the configured object on each call; an ApplicationItem gives
		 * the values of its merged properties, an Application its owned ones, and a failure is
		 * dispatched to the event log while an empty array is returned.
		 */
		private Object[] getItems()
		{
			Object[] items = new Object[0];

			if (configuredObject == null)
			{
				return items;
			}

			try
			{
				if (configuredObject instanceof ApplicationItem)
				{
					Hashtable properties = ((ApplicationItem) configuredObject).getMergedConfigurationProperties();
					items = properties.values().toArray();
				}
				else if (configuredObject instanceof Application)
				{
					Vector properties = ((Application)configuredObject).getOwnedConfigurationProperties();
					items = properties.toArray();
				}
				else
				{
					return items;
				}
			}
			catch (Exception x)
			{
				EventLog.dispatchException(x, this, "getItems()");
			}

			return items;
		}

		void clearSortedProperties()
		{
			this.sortedProperties = null;
		}

		Vector getSortedProperties()
		{
			return sortedProperties;
		}

		/**
		 * Reads through getItems, so each cell access sees the object's current properties.
		 */
		protected Object getObject(int rowIndex, int columnIndex)
		{
			return (rowIndex < getRowCount()) ? getItems()[rowIndex] : null;
		}

		protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex)
		{
			return ((columnIndex >= 0) && (columnIndex < descriptors.length)) ? descriptors[columnIndex] : null;
		}

		public Object getPropertyValue(Object target, PropertyDescriptor property)
		{
			return getProperty(target, property);
		}

		/**
		 * A negative column returns the whole row object; for the type and objectType columns,
		 * numeric values are replaced by their display strings.
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object o = getObject(rowIndex, columnIndex);
			if (columnIndex < 0)
			{
				return o;
			}
			if ((columnIndex >= 0) && (columnIndex < descriptors.length))
			{
				PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
				Object value = super.getValueAt(rowIndex, columnIndex);
				if(isTypeProperty(pd))
				{
					if(value instanceof Number)
					{
						value = toTypeString(((Number)value).shortValue());
					}
				}
				else if(isObjectTypeProperty(pd))
				{
					if(value instanceof Number)
					{
						value = toObjectTypeString(((Number)value).shortValue());
					}
				}
				return value;
			}
			return null;
		}

		public int getColumnCount()
		{
			return descriptors.length;
		}

		public Class getColumnClass(int columnIndex)
		{
			return ((columnIndex >= 0) && (columnIndex < descriptors.length)) ? descriptors[columnIndex].getPropertyType() : null;
		}

		public String getColumnName(int columnIndex)
		{
			String result = null;

			if (descriptors == null)
			{
				return result;
			}

			if ((columnIndex >= 0) && (columnIndex < descriptors.length))
			{
				result = descriptors[columnIndex].getDisplayName();
			}

			// The sorted column's header gets a trailing » when ascending or « when descending.
			if (columnIndex == m_sortCol)
			{
				result += (" " + (m_sortAsc ? '\u00BB' : '\u00AB'));
			}

			return result;
		}

		public int getRowCount()
		{
			return getItems().length;
		}

		/**
		 * Editing is decided per column: the row-object column and the type, objectType,
		 * propertySource and valueSource columns are read-only, value is always editable, and
		 * every other column is editable only when the property's source equals its value source.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// The value column is always editable; the other columns are editable
			// only if the property's value comes from the property's own source.
			ConfigurationProperty property = (ConfigurationProperty)getObject(rowIndex, columnIndex);
			// Computed before the column checks, so the row's property must exist even when the
			// column is rejected afterwards.
			if(rowIndex != lastRowIndex)
			{
				if (property.getPropertySource().equals(property.getValueSource()))
				{
					canEdit = true;
				}
				else
				{
					canEdit = false;
				}
				//Record the most recent row with the edit rights flag
				lastRowIndex = rowIndex;
			}

			if(columnIndex < 0)
			{
				return false;
			}
			if ((columnIndex >= 0) && (columnIndex < descriptors.length))
			{
				PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
				if(pd == null)
				{
					return false;
				}
				// The type property is always read-only.
				if(isTypeProperty(pd))
				{
					return false;
				}

				if(isObjectTypeProperty(pd))
				{
					return false;
				}

				if(isPropertySourceProperty(pd))
				{
					return false;
				}

				if(isValueSourceProperty(pd))
				{
					return false;
				}

				// Make the value editable
				if(isValueProperty(pd))
				{
					return true;
				}

				return canEdit;
			}
			return super.isCellEditable(rowIndex, columnIndex);
		}

		private boolean isTypeProperty(PropertyDescriptor desc)
		{
			return "type".equals(desc.getName());
		}

		private boolean isObjectTypeProperty(PropertyDescriptor desc)
		{
			return "objectType".equals(desc.getName());
		}

		private boolean isPropertySourceProperty(PropertyDescriptor desc)
		{
			return "propertySource".equals(desc.getName());
		}

		private boolean isValueSourceProperty(PropertyDescriptor desc)
		{
			return "valueSource".equals(desc.getName());
		}

		private boolean isValueProperty(PropertyDescriptor desc)
		{
			return "value".equals(desc.getName());
		}

		/**
		 * Writes the cell, then resizes columns, clears the selection, disables Delete and fires a
		 * full data change so every row is redrawn.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			PropertyDescriptor descriptor = this.descriptors[columnIndex];
			String propertyName = null;

			//Special logic to clear the displayNameID and HelpID when a new MessagePack is selected
			if(descriptor.getName().equals("messagePack"))
			{
				for(int j = 0; j < this.descriptors.length; j++)
				{
					descriptor = this.descriptors[j];
					propertyName = descriptor.getName();

					if(propertyName.equals("helpId") || propertyName.equals("displayNameId"))
					{
						super.setValueAt("", rowIndex, j);
					}

				}
			}
			if ((columnIndex >= 0) && (columnIndex < descriptors.length))
			{
				super.setValueAt(aValue, rowIndex, columnIndex);
			}

			UIUtilities.resizeColumnsToFit(table, 4);
			table.clearSelection();
			btnRemove.setEnabled(false);
			//Refresh the table
			((ConfigurationTableModelAdapter)table.getModel()).fireTableDataChanged();
		}

		/**
		 * @param type
		 * @return
		 */
		private String toTypeString(short type)
		{
			switch (type)
			{
				case 4:
					return "String";
				case 2:
					return "Long";
				case 5:
					return "BigDecimal";
				case 6:
					return "DateTime";
				case 8:
					return "Object";
				case 9:
					return "Boolean";
				case 10:
					return "MeasuredValue";
				case 13:
					return "UoMConversion";
				default:
					return Short.toString(type);
			}
		}

		/**
		 * Shows a resolved code as its class display name; an unresolved positive code as its
		 * number; zero or negative, such as the -1 from toObjectType, as null.
		 */
		private String toObjectTypeString(short type)
		{
			Class c = ClassUtility.toClass(type);
			return (c != null) ? ClassUtility.getDisplayName(c) : (type > 0) ? Short.toString(type) : null;
		}
	}

	/**
	 * Panel for choosing the type of a new property.
	 */
	class PropertyType extends JPanel
	{
		PropertyType()
		{
			initForm();
		}

		/**
		 * Checks the radio buttons in display order and returns the class of the first selected
		 * one; Object returns the class map holds for the combo's current display name.
		 */
		public Class getSelected()
		{
			if (rbString.isSelected())
			{
				return String.class;
			}
			else if (rbLong.isSelected())
			{
				return Long.class;
			}
			else if (rbDecimal.isSelected())
			{
				return BigDecimal.class;
			}
			else if (rbDateTime.isSelected())
			{
				return Time.class;
			}
			else if (rbBoolean.isSelected())
			{
				return Boolean.class;
			}
			else if (rbMeasuredValue.isSelected())
			{
				return MeasuredValue.class;
			}
			else if (rbUoMConversion.isSelected())
			{
				return UoMConversion.class;
			}
			else if (rbObject.isSelected())
			{
				return (Class)map.get(cbTypes.getSelectedItem());
			}
			else
			{
				return null;
			}
		}

		/**
		 * Each call makes a new combo and a new ButtonGroup for the shared radio buttons and
		 * selects String again, so every dialog opens with String chosen and the combo disabled.
		 */
		private void initForm()
		{
			Object[] objectTypes = map.keySet().toArray();
			// The combo lists the display names that resolved in the static block, in sorted
			// order.
			Arrays.sort(objectTypes);
			cbTypes = new JComboBox(objectTypes);
			cbTypes.setMaximumRowCount(16);
			cbTypes.setEnabled(false);

			rbString.setSelected(true);
			rbString.setAlignmentX(LEFT_ALIGNMENT);
			rbLong.setAlignmentX(LEFT_ALIGNMENT);
			rbDecimal.setAlignmentX(LEFT_ALIGNMENT);
			rbDateTime.setAlignmentX(LEFT_ALIGNMENT);
			rbBoolean.setAlignmentX(LEFT_ALIGNMENT);
			rbMeasuredValue.setAlignmentX(LEFT_ALIGNMENT);
			rbUoMConversion.setAlignmentX(LEFT_ALIGNMENT);

			// The combo is enabled only while Object is the chosen radio button.
			rbObject.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					cbTypes.setEnabled(rbObject.isSelected());
				}
			});

			JPanel p = new JPanel();
			p.setAlignmentX(LEFT_ALIGNMENT);
			p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
			p.add(rbObject);
			p.add(Box.createRigidArea(new Dimension(16, 0)));
			p.add(cbTypes);

			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(rbString);
			buttonGroup.add(rbLong);
			buttonGroup.add(rbDecimal);
			buttonGroup.add(rbDateTime);
			buttonGroup.add(rbBoolean);
			buttonGroup.add(rbMeasuredValue);
			buttonGroup.add(rbUoMConversion);
			buttonGroup.add(rbObject);

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(new JLabel("Property Type:"));
			add(Box.createRigidArea(new Dimension(0, 2)));
			add(rbString);
			add(rbLong);
			add(rbDecimal);
			add(rbDateTime);
			add(rbBoolean);
			add(rbMeasuredValue);
			add(rbUoMConversion);
			add(p);
		}
	}
}
