package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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
 * Modal editor for one ViewFilter. Edits go straight into the filter passed in, so Cancel does not
 * undo them; the caller must check showDialog's result or keep its own copy.
 */
class DlgViewEditor extends JBaseDialog
{
	interface Callback
	{
		boolean isValidName(ViewFilter filter);
	}

	/**
	 * Keyed by constraint data type as a Short, so lookups must also box a Short; an Integer key
	 * never matches.
	 */
	final static Hashtable mapDataTypes;

	// Relation operators allowed for each constraint data type
	static
	{
		mapDataTypes = new Hashtable();
		// Each int must equal the value of one of the public static fields of PropertyConstraint,
		// or getKey yields null for it and the combo shows a blank entry.
		mapDataTypes.put(new Short((short) 4), new int[]{1, 2, 3, -2, -3, -4});
		mapDataTypes.put(new Short((short) 6), new int[]{6, 7});
	}

	boolean rc = false;

	/**
	 * Field name to field value; the names are what the Relation combo shows and what setValueAt
	 * maps back to a number.
	 */
	Hashtable mapOperator = getEnumConstants(PropertyConstraint.class);

	ViewFilter object = null;
	Callback callback = null;

	DlgViewEditor(Component parent, ViewFilter filter, Callback callback)
	{
		// The public constructor routes through the private one so the form is built before the
		// models are set. A parent that is neither a Frame nor inside one gives a null owner.
		this(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

		setLocationRelativeTo(parent);
		object = filter;
		this.callback = callback;

		// The types table must get its model before its columns are resized, because the columns
		// only exist once a model is set.
		tTypes.setModel(new CheckedListModelAdapter(ViewFilter.TYPES));
		UIUtilities.resizeColumnsToFit(tTypes, 4);
		// Column 0 holds only the checkbox, so its width is held between one and two row heights.
		tTypes.getColumnModel().getColumn(0).setMinWidth(tTypes.getRowHeight());
		tTypes.getColumnModel().getColumn(0).setMaxWidth(tTypes.getRowHeight() * 2);

		edName.setText(filter.getName());
		tConstraints.setModel(new TableModelAdapter(filter));
		// Column 1 shares the single cbOperator, whose choices ViewTable replaces per row before
		// editing begins.
		tConstraints.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbOperator));
	}

	private DlgViewEditor(Frame parent, boolean modal)
	{
		super(parent, modal);

		initForm();

		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel, btnSelectAll, btnInvertSelection});
	}

	/**
	 * Shows the dialog modally.
	 * @return true if the dialog was closed with OK
	 */
	public boolean showDialog()
	{
		// show() blocks until the modal dialog is hidden, so rc is already set by close() when it
		// is read.
		show();
		return rc;
	}

	/**
	 * @return the public static fields of the given class, mapped by field name
	 * @param type java.lang.Class
	 */
	private Hashtable getEnumConstants(Class type)
	{
		// Every failure is logged and yields an empty map, so Relation cells then show nothing
		// rather than failing.
		try
		{
			Field[] fields = type.getFields();
			Hashtable result = new Hashtable();
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				// get(null) works only for static fields; an instance field throws and empties the
				// whole result.
				Object value = field.get(null);
				result.put(field.getName(), value);
			}
			return result;
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "getEnumConstants(" + type.getName() + ")");
			return new Hashtable();
		}
	}

	/**
	 * @return the key whose numeric value equals the given value, or null
	 * @param map java.util.Hashtable
	 * @param value int
	 */
	private String getKey(Hashtable map, int value)
	{
		// Linear scan of the values. If two fields share a value, which name comes back depends on
		// the Hashtable's order.
		for (Enumeration e = map.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			Object o = map.get(key);
			if (o instanceof Number && value == ((Number) o).intValue())
			{
				return (String) key;
			}
		}
		return null;
	}

	/**
	 * @return the relation names valid for the data type, preceded by an empty entry
	 * @param type short
	 */
	private String[] getValidRelation(short type)
	{
		// A type missing from mapDataTypes gives just { null }, so only the empty choice is
		// offered. For type 6 the result is { null, name(6), name(7) }.
		int[] values = (int[]) mapDataTypes.get(new Short(type));
		String[] result = new String[values != null ? values.length + 1 : 1];
		// The leading null lets the user clear the relation, which setValueAt stores as operator
		// 0.
		result[0] = null;
		for (int i = 1; i < result.length; i++)
			result[i] = getKey(mapOperator, values[i - 1]);
		return result;
	}

	private void btnSelectAll_actionPerformed()
	{
		Boolean t = new Boolean(true);
		for (int i = 0; i < tTypes.getModel().getRowCount(); i++)
			tTypes.getModel().setValueAt(t, i, 0);
	}

	private void btnInvertSelection_actionPerformed()
	{
		for (int i = 0; i < tTypes.getModel().getRowCount(); i++)
		{
			// Relies on CheckedListModelAdapter always returning a Boolean for column 0.
			boolean b = ((Boolean) tTypes.getModel().getValueAt(i, 0)).booleanValue();
			tTypes.getModel().setValueAt(new Boolean(!b), i, 0);
		}
	}

	private void btnOK_actionPerformed()
	{
		if (callback != null)
		{
			// The filter's name was already updated by the edName listeners, so the callback
			// checks the current text.
			boolean valid = callback.isValidName(object);
			if (!valid)
			{
				JOptionPane.showMessageDialog(this, "A view with the name you specified already exists.\nPlease specify a different name.", "Error", JOptionPane.ERROR_MESSAGE);
				// Returns with the dialog still open so the user can change the name.
				return;
			}
		}
		close(true);
	}

	private void close(boolean rc)
	{
		this.rc = rc;
		// Only hides the dialog; rc has to be set first, because showDialog reads it once show()
		// returns.
		DlgViewEditor_windowClosing();
	}

	private void DlgViewEditor_windowClosing()
	{
		setVisible(false);
	}

	class CalendarCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private JDateChooser dateChooser = new JDateChooser();

		CalendarCellEditor()
		{
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}
		/**
		 * A non-empty String is parsed to a Calendar; if parsing fails the error is logged and the
		 * chooser keeps its previous value. Any other value clears the chooser.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			if (value instanceof String && ((String) value).length() > 0)
			{
				try
				{
					dateChooser.setValue(DataConverter.toCalendar((String) value));
				}
				catch (Exception x)
				{
					EventLog.logException(x, this, "getTableCellEditorComponent(..., " + (String) value + ", ...)");
				}
			}
			else
				dateChooser.setValue(null);
			return dateChooser;
		}
		public Object getCellEditorValue()
		{
			// Returns the chooser's value, so after an edit the cell holds that object and not the
			// original String.
			return dateChooser.getValue();
		}
	}

	class CalendarCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			// Dates are turned into a Calendar so Date and Calendar values render the same way,
			// through Time.
			if (value instanceof Date)
			{
				Calendar c = Calendar.getInstance();
				c.setTime((Date) value);
				value = c;
			}
			if (value instanceof Calendar)
				value = new Time((Calendar) value);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table that uses a date editor and renderer for date values and
	 * restricts the relation choices to those valid for the row's data type.
	 */
	class ViewTable extends JTable
	{
		CalendarCellEditor editor;
		CalendarCellRenderer renderer;

		private TableCellEditor getCalendarEditor()
		{
			if (editor == null)
				editor = new CalendarCellEditor();
			return editor;
		}
		private TableCellRenderer getCalendarRenderer()
		{
			if (renderer == null)
				renderer = new CalendarCellRenderer();
			return renderer;
		}
		public TableCellEditor getCellEditor(int row, int column)
		{
			TableModel model = getModel();
			if (model instanceof TableModelAdapter)
			{
				// Called before each edit, so the combo's choices always match the row being
				// edited.
				short type =((TableModelAdapter) model).getType(row);
				if (column == 2)
				{
					switch (type)
					{
						// Value cells of type 6 use the date chooser; all other types fall through
						// to the default editor.
						case 6 :
							return getCalendarEditor();
						default :
							break;
					}
				}
				else if (column == 1)
					cbOperator.setModel(new DefaultComboBoxModel(getValidRelation(type)));
			}
			return super.getCellEditor(row, column);
		}
		public TableCellRenderer getCellRenderer(int row, int column)
		{
			TableModel model = getModel();
			if (column == 2 && model instanceof TableModelAdapter)
			{
				switch (((TableModelAdapter) model).getType(row))
				{
					case 6 :
						return getCalendarRenderer();
					default :
						break;
				}
			}
			return super.getCellRenderer(row, column);
		}
	}

	JComboBox cbOperator = new JComboBox();
	JTextField edName = new JTextField();
	JTable tConstraints = new ViewTable();
	JTable tTypes = new JTable();

	JButton btnSelectAll = new JButton();
	JButton btnInvertSelection = new JButton();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	private void initForm()
	{
		// Every text change is copied into the filter at once, so the name is current when OK runs
		// the callback.
		edName.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				object.setName(edName.getText());
			}
			public void removeUpdate(DocumentEvent e)
			{
				object.setName(edName.getText());
			}
			public void changedUpdate(DocumentEvent e)
			{
				object.setName(edName.getText());
			}
		});
		edName.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				object.setName(edName.getText());
			}
		});

		tConstraints.setRowHeight(22);
		tConstraints.setColumnSelectionAllowed(false);
		// Commits a pending cell edit when the table loses focus, so pressing OK does not drop it.
		tConstraints.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		tTypes.setShowGrid(false);
		tTypes.setTableHeader(null);

		btnSelectAll.setText("Select All");
		btnSelectAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnSelectAll_actionPerformed();
			}
		});

		btnInvertSelection.setText("Invert Selection");
		btnInvertSelection.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnInvertSelection_actionPerformed();
			}
		});

		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOK_actionPerformed();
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

		JPanel pEdit = new JPanel();
		{
			pEdit.setLayout(new BoxLayout(pEdit, BoxLayout.X_AXIS));
			pEdit.add(new JLabel("View:"));
			pEdit.add(Box.createRigidArea(new Dimension(8, 0)));
			pEdit.add(edName);
		}
		JPanel pRight = new JPanel();
		{
			pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
			pRight.add(btnOK);
			pRight.add(Box.createRigidArea(new Dimension(0, 8)));
			pRight.add(btnCancel);
			pRight.add(Box.createVerticalGlue());
			pRight.add(btnSelectAll);
			pRight.add(Box.createRigidArea(new Dimension(0, 8)));
			pRight.add(btnInvertSelection);
			pRight.add(Box.createVerticalGlue());
		}
		JPanel pCenter = new JPanel();
		{
			pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.Y_AXIS));
			pCenter.add(pEdit);
			pCenter.add(Box.createRigidArea(new Dimension(0, 11)));
			pCenter.add(new JScrollPane(tConstraints));
			pCenter.add(Box.createRigidArea(new Dimension(0, 11)));
			pCenter.add(new JScrollPane(tTypes));
		}
		JPanel panel = new JPanel();
		{
			panel.setLayout(new BorderLayout(11, 0));
			panel.add(pCenter, BorderLayout.CENTER);
			panel.add(pRight, BorderLayout.EAST);
			panel.setBorder(UIConstants.dialogBorder);
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		getRootPane().setDefaultButton(btnOK);
		setTitle("View Editor");
		// Stays hidden until showDialog calls show().
		setVisible(false);
		setSize(570, 315);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window leaves rc as it was, false unless OK already set it.
				DlgViewEditor_windowClosing();
			}
		});
	}

	class TableModelAdapter extends AbstractTableModel implements TableModel
	{
		String[] columns = {"Column", "Relation", "Value"};
		ViewFilter object;
		TableModelAdapter(ViewFilter object)
		{
			this.object = object;
		}

		private PropertyConstraint getObject(int rowIndex)
		{
			// Rows index straight into the filter's array, which is read again on every call, so
			// changes to the array show up without a model event.
			return object.getFilter()[rowIndex];
		}

		public short getType(int rowIndex)
		{
			return getObject(rowIndex).getType();
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// The Column name is read-only; only Relation and Value can be edited.
			return columnIndex != 0;
		}

		/**
		 * Returns the number of columns in the model. A
		 * <B>JTable</B> uses this method to determine how many columns it
		 * should create and display by default.
		 *
		 * @return the number of columns in the model
		 * @see #getRowCount
		 *
		 */
		public int getColumnCount()
		{
			return columns.length;
		}

		/**
		 * Overrides AbstractTableModel.getColumnName to return the column's name.
		 *
		 * @param columnIndex the column being queried
		 * @return the column name
		 * @see #getColumnClass
		 *
		 */
		public String getColumnName(int columnIndex)
		{
			return columns[columnIndex];
		}

		/**
		 * Returns the number of rows in the model. A <B>JTable</B>
		 * uses this method to determine how many rows it should display.  This
		 * method should be quick, as it is call by JTable quite frequently.
		 *
		 * @return the number of rows in the model
		 * @see #getColumnCount
		 *
		 */
		public int getRowCount()
		{
			return object.getFilter().length;
		}

		/**
		 * Returns the value for the cell at <I>columnIndex</I> and<I> rowIndex</I>.
		 * @param   rowIndex        the row whose value is to be queried
		 * @param   columnIndex     the column whose value is to be queried
		 * @return  the value Object at the specified cell
		 *
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			PropertyConstraint o = getObject(rowIndex);
			switch (columnIndex)
			{
				case 0 :
					return o.getProperty();
				case 1 :
					// Operator 0 means no relation, so both Relation and Value show blank even
					// when a value is stored.
					if (o.getOperator() != 0)
						return getKey(mapOperator, o.getOperator());
					else
						break;
				case 2 :
					if (o.getOperator() != 0)
						return o.getValue();
					else
						break;
			}
			return null;
		}

		/**
		 * Sets the value of the cell at <I>columnIndex</I> and <I>rowIndex</I> to
		 * <I>aValue</I>.
		 *
		 * @param   aValue          the new value
		 * @param   rowIndex        the row whose value is to be changed
		 * @param   columnIndex     the column whose value is to be changed
		 *
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			PropertyConstraint o = getObject(rowIndex);
			switch (columnIndex)
			{
				case 1 :
					{
						// The combo hands back a field name; null or an unknown name stores
						// operator 0. Changing the relation leaves the stored value as it is.
						Number operator = aValue != null ? (Number) mapOperator.get(aValue) : null;
						o.setOperator(operator != null ? operator.intValue() : 0);
						break;
					}
				case 2 :
					o.setValue(aValue);
					break;
			}
		}

	}

	class CheckedListModelAdapter extends AbstractTableModel implements TableModel
	{
		String[] columns = {"Enable", "Name"};
		Object[] objects;
		CheckedListModelAdapter(Object[] objects) { this.objects = objects; }

		private String toString(Object target) { return ClassUtility.getDisplayName((Class) target); }

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return columnIndex == 0;
		}

		public Class getColumnClass(int columnIndex)
		{
			return columnIndex == 0 ? Boolean.class : String.class;
		}

		/**
		 * Returns the number of columns in the model. A
		 * <B>JTable</B> uses this method to determine how many columns it
		 * should create and display by default.
		 *
		 * @return the number of columns in the model
		 * @see #getRowCount
		 *
		 */
		public int getColumnCount()
		{
			return columns.length;
		}

		/**
		 * Overrides AbstractTableModel.getColumnName to return the column's name.
		 *
		 * @param columnIndex the column being queried
		 * @return the column name
		 * @see #getColumnClass
		 *
		 */
		public String getColumnName(int columnIndex)
		{
			return columns[columnIndex];
		}

		/**
		 * Returns the number of rows in the model. A <B>JTable</B>
		 * uses this method to determine how many rows it should display.  This
		 * method should be quick, as it is call by JTable quite frequently.
		 *
		 * @return the number of rows in the model
		 * @see #getColumnCount
		 *
		 */
		public int getRowCount()
		{
			return objects.length;
		}

		/**
		 * Returns the value for the cell at <I>columnIndex</I> and<I> rowIndex</I>.
		 * @param   rowIndex        the row whose value is to be queried
		 * @param   columnIndex     the column whose value is to be queried
		 * @return  the value Object at the specified cell
		 *
		 */
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			switch (columnIndex)
			{
				case 0 :
					// Reads the enabled state live from the dialog's outer filter, not from a
					// copy.
					return new Boolean(object.isEnabled((Class) objects[rowIndex]));
				case 1 :
					return toString(objects[rowIndex]);
			}
			return null;
		}

		/**
		 * Sets the value of the cell at <I>columnIndex</I> and <I>rowIndex</I> to
		 * <I>aValue</I>.
		 *
		 * @param   aValue          the new value
		 * @param   rowIndex        the row whose value is to be changed
		 * @param   columnIndex     the column whose value is to be changed
		 *
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
			{
				// Column 0 is declared Boolean, so the checkbox editor supplies a Boolean here.
				object.setEnabled((Class) objects[rowIndex], ((Boolean) aValue).booleanValue());
				fireTableRowsUpdated(rowIndex, rowIndex);
			}
		}
	}

	/**
	 * Treats any close of the dialog as Cancel.
	 */
	protected void closeDialog() { close(false); }
}
