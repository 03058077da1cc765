/*
 * Runs a modal dialog in which the user edits a list of values of one class in a two-column table,
 * seeded from a default List or comma-separated String. The constructors store the type and
 * default, build the number text fields, and then lay out the form, which installs a per-type
 * editor on the value column. showDialog blocks until OK, Cancel or the window close hides the
 * dialog, then returns whether OK was pressed. On OK, setObject copies the non-empty values into
 * result, which getResultList and getResultStr expose.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.property.editor.NumberDocument;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class DlgArrayInput extends JBaseDialog implements
		TableModelListener {
	/**
	 * Filled only by setObject when OK is pressed; getResultList hands out this same list
	 * instance.
	 */
	List result = new ArrayList();

	Object defValue = null;

	String names;

	Class type;

	/**
	 * Stays false unless OK is pressed, so Cancel and window close both report no change.
	 */
	boolean rc = false;

	CalendarCellEditor edCalendar;

	MeasuredValueCellEditor edMeasuredValue;

	UoMConversionCellEditor edUoMConversion;

	FloatCellEditor edFloatValue;
	
	LongCellEditor edLongValue;

	JButton btnAdd = new JButton();

	JButton btnRemove = new JButton();

	JButton btnOK = new JButton();

	JButton btnCancel = new JButton();

	JTable table;
	
	NumberFormat format = NumberFormat.getNumberInstance();
	
	JTextField longTextField;
	
	JTextField floatTextField;
	
	ServerImpl server;
	
	/**
	 * Constructor Window (Frame/Dialog,type,defValue)
	 */
	public DlgArrayInput(Component parent, Class type, Object defValue) {
		// Uses the parent itself as owner when it is a Frame, otherwise the nearest enclosing
		// Frame, which may be null if there is none.
		this((parent instanceof Frame) ? (Frame) parent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
						parent), true);
		setType(type);
		setDefValue(defValue);
		// Must run before initForm, because the Long and Float cell editors created there wrap
		// longTextField and floatTextField.
		initTextField();
		initForm();
		setLocationRelativeTo(parent);
	}

	/**
	 * Constructor Window (Frame/Dialog,type,defValue,server)
	 */
	public DlgArrayInput(Component parent, Class type, Object defValue, ServerImpl s) {
		this((parent instanceof Frame) ? (Frame) parent
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
						parent), true);
		// Set before initForm so the UoMConversion editor receives the server; the other
		// constructor leaves it null.
		this.server = s;
		setType(type);
		setDefValue(defValue);
		initTextField();
		initForm();
		setLocationRelativeTo(parent);
	}
	/**
	 * Internal constructor of window.
	 * 
	 * @param owner
	 *            frame of local
	 * @param isModal
	 *            modal switch
	 */
	private DlgArrayInput(Frame owner, boolean isModal) {
		super(owner, isModal);
	}

	/**
	 * Form Initializing (Layout...)
	 */
	private void initForm() {
		JPanel panelTable = new JPanel();
		JPanel panelButt = new JPanel();

		table = new JTable(new ArrayTableModel());
		panelTable.add(new JScrollPane(table));

		panelButt.add(btnAdd);
		panelButt.add(btnRemove);
		panelButt.add(btnOK);
		panelButt.add(btnCancel);

		btnAdd.setText("Add");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed();
			}
		});

		btnRemove.setText("Remove");
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed();
			}
		});

		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed();
			}
		});

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DlgArrayInput_windowClosing();
			}
		});
		table.setRowHeight(22);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Stops an open cell edit when the table loses focus, for example when OK is clicked, so
		// the typed value is in the model before setObject reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setColumnSelectionAllowed(false);

		// Column 1 holds the values; String and any other type keep the table's default editor.
		if (type == Calendar.class)
			table.getColumnModel().getColumn(1).setCellEditor(
					getCalendarEditor());
		
		if (type == MeasuredValue.class){
			table.getColumnModel().getColumn(1).setCellEditor(
					getMeasuredValueEditor());

		}
		if (type == Long.class)
			table.getColumnModel().getColumn(1).setCellEditor(
					getLongCellEditor());
		
		if (type == Float.class)
			table.getColumnModel().getColumn(1).setCellEditor(
					getFloatCellEditor());
		
		if (type == UoMConversion.class){
			table.getColumnModel().getColumn(1).setCellEditor(
					getUoMConversionEditor());

		}

		getContentPane().add(panelTable, BorderLayout.CENTER);
		getContentPane().add(panelButt, BorderLayout.SOUTH);
		setTitle("Array Value Input");
		this.setSize(500, 300);
		// Runs after the model exists and type is set, because ArrayTableModel.addRow chooses the
		// row label from type.
		initTable();
		this.setVisible(false);
	}
	
	private void initTable(){
		if (defValue == null)
			return;
		
		
		// A List adds one row per element; a String is split on commas without trimming, so "a, b"
		// gives rows "a" and " b", each stored as a String whatever the type.
		if (defValue instanceof List){
			List valueList = (List) defValue;
			if(valueList.size() == 0)
				return;
			for (int i=0; i < valueList.size(); i++){
				((ArrayTableModel) table.getModel()).addRow(valueList.get(i));
			}
		}
		
		if (defValue instanceof String){
			if (((String) defValue).equals(""))
				return;
			
			String valueStr[] = ((String) defValue).split(",");
			for (int i=0; i < valueStr.length; i++){
				((ArrayTableModel) table.getModel()).addRow(valueStr[i]);
			}
		}
		
	}

	/**
	 * Default value setting.
	 * 
	 * @param def
	 *            default value (List or comma-separated String)
	 */
	public void setDefValue(Object def) {
		defValue = def;
	}

	/**
	 * Call on change table.
	 */
	public void tableChanged(TableModelEvent arg0) {
		table.repaint();
	}

	/**
	 * ClosingWindow event processing.
	 */
	private void DlgArrayInput_windowClosing() {
		setVisible(false);
	}

	public List getResultList(){
		return result;
	}
	
	/**
	 * Strips the brackets from the list's toString, so [1, 2] becomes "1, 2" and an empty list
	 * becomes "".
	 */
	public String getResultStr(){
		if (result != null)
			return result.toString().substring(1, result.toString().length() - 1);
		else 
			return null;
	}
	

	/**
	 * ShowDialog. return modal-optional change/Cancel
	 */
	public boolean showDialog() {
		// For this modal dialog show() returns only once the dialog is hidden, so rc already
		// reflects the button that closed it.
		show();
		return this.rc;
	}

	/**
	 * Managed type property
	 * 
	 * @param type
	 */
	private void setType(Class type) {
		this.type = type;
	}

	/**
	 * Setting values to external variable.
	 */
	private void setObject() {
		// With no rows it returns before clearing, so result keeps whatever an earlier OK left in
		// it.
		int count = table.getModel().getRowCount();
		if(count == 0)
			return;
		
		if (result.size() > 0) result.clear();
		
		for (int i = 0; i < count; i++) {
			Object value = table.getValueAt(i, 1);
			// Blank rows, such as those added by Add and never filled in, are left out of the
			// result.
			if (value != null && !value.equals(""))
				result.add(value);
		}
	}
	

	/**
	 * Processing button (OK)
	 */
	private void btnOK_actionPerformed() {
		setObject();
		close(true);
	}

	/**
	 * Processing button (Add)
	 */
	private void btnAdd_actionPerformed() {
		// Adds a row whose value is null; the type label is filled in by ArrayTableModel.addRow.
		Object value = null;
		((ArrayTableModel) table.getModel()).addRow(value);
	}
	
	/**
	 * Processing button (Remove)
	 */
	private void btnRemove_actionPerformed() {
		// Multiple selection is allowed, but getSelectedRow gives only the first selected row, so
		// one row is removed per click.
		int row = table.getSelectedRow();
		if (row != -1) {
			((ArrayTableModel) table.getModel()).deleteRow(row);
		}
	}

	/**
	 * 
	 * @param rc
	 *            boolean flag
	 */
	private void close(boolean rc) {
		this.rc = rc;
		// Hiding the dialog is what lets the blocked show() in showDialog return.
		DlgFilterEditor_windowClosing();
	}

	/**
	 * Window closing event processing.
	 */
	private void DlgFilterEditor_windowClosing() {
		this.setVisible(false);
	}

	/**
	 * Each editor is created on first request and cached, so repeated calls share one instance.
	 */
	private TableCellEditor getCalendarEditor() {
		if (edCalendar == null)
			edCalendar = new CalendarCellEditor();
		return edCalendar;
	}

	private TableCellEditor getMeasuredValueEditor() {
		if (edMeasuredValue == null)
			edMeasuredValue = new MeasuredValueCellEditor();
		return edMeasuredValue;
	}

	private TableCellEditor getUoMConversionEditor() {
		if (edUoMConversion == null)
			edUoMConversion = new UoMConversionCellEditor(server);
		return edUoMConversion;
	}

	private TableCellEditor getFloatCellEditor() {
		if (edFloatValue == null)
			edFloatValue = new FloatCellEditor();
		return edFloatValue;
	}

	private TableCellEditor getLongCellEditor() {
		if (edLongValue == null)
			edLongValue = new LongCellEditor();
		return edLongValue;
	}

	/**
	 * Column 0 shows a read-only type label and column 1 holds the editable value.
	 */
	class ArrayTableModel extends DefaultTableModel {
		String columns[] = { "Type", "Value" };

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex != 0;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		/**
		 * Wraps the value in a two-element row and passes it to DefaultTableModel's array
		 * overload; types not listed get a null label.
		 */
		public void addRow(Object value) {
			if (type==String.class){
				addRow(new Object[] {"String", value});
			}else if (type == Float.class) {
				addRow(new Object[] {"Float", value});
			}else if (type == Long.class ){
				addRow(new Object[] {"Long", value});
			}else if (type == Calendar.class){
				addRow(new Object[] {"DateTime", value});
			}else if (type == MeasuredValue.class){
				addRow(new Object[] {"MeasuredValue", value});
			}else if (type == UoMConversion.class){
				addRow(new Object[] {"UoMConversion", value});
			}
			else{
				addRow(new Object[] {null, value});
			}
		}


		public void deleteRow(int rowIndex) {
			 removeRow(rowIndex);
		}
	}

	class CalendarCellEditor extends AbstractCellEditor implements
			TableCellEditor {

		private JDateChooser dateChooser = new JDateChooser();

		CalendarCellEditor() {
			dateChooser.setShowNone(true);
			dateChooser.setStyle(1);
		}

		/**
		 * Loads a Time through its Calendar or a Date directly; any other non-null value leaves
		 * the chooser showing its previous contents.
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			if (value == null) {
				dateChooser.setValue(null);
			} else {
				if (value instanceof Time) {
					dateChooser.setValue(((Time) value).getCalendar());
				} else {
					if (value instanceof Date) {
						dateChooser.setDate((Date) value);
					}
				}
			}
			return dateChooser;
		}

		public Object getCellEditorValue() {
			if (dateChooser.getValue() != null) {
				// Wraps the chooser's value in a Time; with no value chosen the cell becomes null.
				return (Object) new Time(dateChooser.getValue());
			}
			return null;
		}
	}

	class MeasuredValueCellEditor extends AbstractCellEditor implements
			TableCellEditor {

		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// A non-null value that is not a MeasuredValue leaves the control unchanged.
			if (value == null) {
				pMeasuredValue.setValue(null);
			} else {
				if (value instanceof MeasuredValue) {
					pMeasuredValue.setValue((MeasuredValue) value);
				}
			}
			return pMeasuredValue;
		}

		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}

		/**
		 * Calling this ends editing so the table takes getCellEditorValue into the cell.
		 */
		public void actionPerformed(ActionEvent evt) {
			fireEditingStopped();
		}
	}
	
	class UoMConversionCellEditor extends AbstractCellEditor implements
		TableCellEditor {

		private UoMConversionControl pUoMConversion;

		UoMConversionCellEditor(ServerImpl s){
			pUoMConversion = new UoMConversionControl(s);
		}
		
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// A non-null value that is not a UoMConversion leaves the control unchanged.
			if (value == null) {
				pUoMConversion.setValue(null);
			} else {
				if (value instanceof UoMConversion) {
					pUoMConversion.setValue((UoMConversion) value);
				}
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
	 * Treats this as a cancel, so showDialog returns false.
	 */
	protected void closeDialog() {
		close(false);
	}
	
    private void initTextField(){
    	// Each field gets a MyNumberDocument restricted to its type; the document listeners
    	// attached below do nothing.
    	longTextField = new JTextField();
    	longTextField.setDocument(new MyNumberDocument(Long.class));
    	longTextField.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					
				}
	
				public void insertUpdate(DocumentEvent e) {
					
				}
	
				public void removeUpdate(DocumentEvent e) {
					
				}
		});
		
		floatTextField = new JTextField();
		floatTextField.setDocument(new MyNumberDocument(Float.class));
		floatTextField.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					
				}
	
				public void insertUpdate(DocumentEvent e) {
					
				}
	
				public void removeUpdate(DocumentEvent e) {
					
				}
		});
    }
    class MyNumberDocument extends NumberDocument {

		private static final long serialVersionUID = 527097792936009327L;
		Class type;
		MyNumberDocument(Class type){
			this.type = type;
		}
		
		/**
		 * Long fields accept digits, '-' and 'E'; Float fields also accept the default locale's
		 * decimal separator.
		 */
		protected boolean isValid(char c) {
			char decimalSeparator = (new DecimalFormatSymbols()).getDecimalSeparator();
			if (type == Long.class)
				return Character.isDigit(c) || c == '-' || c == 'E';
			else
				return Character.isDigit(c) || c == decimalSeparator || c == '-' || c == 'E';
		}
	}
	
	class LongCellEditor extends DefaultCellEditor{

		private static final long serialVersionUID = 2066630848125378571L;
		Object oldValue;
		
		LongCellEditor(){
			super(longTextField);
		}
		
	    public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
	    	Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		    
	    	if (result instanceof JTextField) {
	            ((JTextField)result).selectAll();
	            // Records the text shown when editing starts, so a failed parse can restore it;
	            // the fallback is that String, not a Long.
	            oldValue = ((JTextField) result).getText();
			}
	    	return result;
	    }
	    
	    public Object getCellEditorValue() {
            Object result = super.getCellEditorValue();
            if (result instanceof String) {
                String s = (String )result;
                // An empty field yields null, which setObject then drops from the result.
                if (result.equals("")) {
                    result = null;
                    return result;
                }
                try {
                    // format is the default-locale number format and parses a leading number; in
                    // an English locale "12.7" gives 12, because longValue drops the fraction.
                    result = new Long(format.parse(s).longValue());

                } catch (Exception x) {
                    // Input that does not parse, such as a lone "-", falls back to the text the
                    // cell held when editing began.
                    result = oldValue;
                }
            }
		    
            return result;
        }
		    
	}
	
	class FloatCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 8888179237736718264L;
		Object oldValue;
		
	    FloatCellEditor() {
	        super(floatTextField);
	    }
	    
	    public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
	    	
	    	Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		    
	    	if (result instanceof JTextField) {
	            ((JTextField)result).selectAll();
	            oldValue = ((JTextField) result).getText();
			}
	    	return result;
	        
	    }
	    
	    public Object getCellEditorValue() {
            Object result = super.getCellEditorValue();
            if (result instanceof String) {
                String s = (String )result;
                if (s.length() > 0) {
                    try {
                        // Parsed with the same locale format; in an English locale "3.5" becomes
                        // 3.5f, and unparseable text falls back to oldValue as in the Long editor.
                        result = new Float(format.parse(s).floatValue());

                    } catch (Exception x) {
                        result = oldValue;
                    }
                } else {
                    // An empty field becomes null, so setObject leaves it out of the result.
                    result = null;
                }
            }

            return result;
        }
	    
	}

}
