/*
 * Provides a Swing panel that edits the label variables of one LabelDataDefinition in a table,
 * with toolbar buttons to add, delete and close. setObject binds the panel to a definition: it
 * moves listeners from the old definition to the new one, puts either the table or a placeholder
 * text pane in the scroll viewport, and queues a repaint and a validation pass on the event
 * thread. The inner table model builds its columns once from LabelVariable's bean properties,
 * filtered and placed in a fixed order and followed by one column per UDA key, and reads and
 * writes each row's variable by reflection. Property changes, client object events and
 * keyed-status events from the definition all lead back to setObject, and the close button
 * notifies registered IEditEventListeners.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.buildtime.tablehelper.CalendarCellEditor;
import com.lorvetro.compatibility.buildtime.tablehelper.CalendarCellRenderer;
import com.lorvetro.compatibility.buildtime.tablehelper.IntegerCellEditor;
import com.lorvetro.compatibility.buildtime.tablehelper.KeyedCellEditor;
import com.lorvetro.compatibility.buildtime.tablehelper.LocaleCellEditor;
import com.lorvetro.compatibility.buildtime.tablehelper.LocaleCellRenderer;
import com.lorvetro.compatibility.buildtime.tablehelper.MultipleStringCellEditor;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.core.IEditor;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as its own listener for the definition's keyed-status, client-object and property events
 * and for table selection; each of these paths ends in setObject or in the delete button's enabled
 * state.
 */
public class LabelDataDefinitionEditor extends JPanel implements IEditor, KeyedStatusListener,
        ClientObjectListener, PropertyChangeListener, IEditEvent, ListSelectionListener {
	
	/**
	 * Null until setObject is called; the table model reads this field on every call, so the table
	 * always shows whatever definition is set here.
	 */
	private LabelDataDefinition labelDataDefinition = null;
	/**
	 * Holds the IEditEventListeners added through addEventListener; invoke reads them to fire edit
	 * events.
	 */
	private EventListenerList	m_listeners = new EventListenerList();
	
    private JToolBar toolBar = new JToolBar();
    
    /**
     * Its columns are fixed when it is built from LabelVariable's bean info, while its rows are
     * read live from labelDataDefinition.
     */
    final AbstractTableModel model = new LabelVariableTableModel();
    
    private JButton tbAdd = new ToolBarButton("New variable", "images/btnItem.gif");
    private JButton tbDelete = new ToolBarButton("Delete variable", "images/btnDelete.gif");
    /**
     * Shows the first validation failure or duplicate name as red HTML; validateVariables clears
     * it at the start of each run.
     */
    private JLabel lblErrorMessage = new JLabel("");
    private JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    
    private LabelVariableTable tblAllVariablesOfDataDefinition = new LabelVariableTable(); 
    /**
     * Placeholder shown in the viewport instead of the table when the definition has no variables.
     */
    private JEditorPane edpNoVariableLoaded = new JEditorPane();
    private JScrollPane scpForTable = new JScrollPane(edpNoVariableLoaded); 
    /**
     * Set by valueChanged and doDelete; doDelete removes this variable from the definition.
     */
    private LabelVariable selectedVariable;
	
	public LabelDataDefinitionEditor() {
		initForm();
	}
	/**
	 * Action codes 2 and 4 fall through into the case 8 reload only when the event asks for a
	 * refresh; case 8 always reloads through objectRefreshed, and any other code is ignored.
	 */
	public void accessChanged(AccessControlEvent e) {
		switch (e.getAction()) {
		case 2:
		case 4:
			if (!e.getRefresh()) {
				break;
			}
		case 8:
			objectRefreshed(null);
			break;
		}
	}

	public LabelDataDefinition getLabelDataDefinition() {
		return this.labelDataDefinition;
	}

	public Object getObject() {
		return labelDataDefinition;
	}

	/**
	 * Listeners are detached from the old definition first and attached to the new one last, so
	 * the editor listens to only one definition at a time; the instanceof checks also act as null
	 * checks. propertyChange, dispatch, objectSaved and objectRefreshed all call this method again
	 * with the current definition, so it has to cope with being called many times with the same
	 * object.
	 */
	public void setObject(Object object) {
		if (this.labelDataDefinition instanceof LabelDataDefinition) {
			this.labelDataDefinition.removePropertyChangeListener(this);
			this.labelDataDefinition.removeClientObjectListener(this);
			this.labelDataDefinition.removeKeyedStatusListener(this);
		}

		// A non-null object of any other type makes this cast throw ClassCastException.
		this.labelDataDefinition = (LabelDataDefinition) object;

		if (this.labelDataDefinition != null && this.labelDataDefinition.getLabelVariableCount() > 0) {
			this.labelDataDefinition.getAllLabelVariables();
			// The repaint and the validation are queued with invokeLater, so they run on the event
			// thread after this method returns and see labelDataDefinition as it is at that later
			// time.
			Runnable updateAComponent = new Runnable() {
				public void run() {
					tblAllVariablesOfDataDefinition.updateUI();
				}
			};
			SwingUtilities.invokeLater(updateAComponent);
			
			// Registers each variable's type with the type column editor, so types beyond the four
			// built-in choices are offered too, and then validates all rows.
			Runnable validationThread = new Runnable() {
				public void run() {
					// Guards against the field having been set to null, for example by
					// objectDeleted, before this queued task runs.
					if(labelDataDefinition != null) {
						Vector<LabelVariable> allLabels = labelDataDefinition.getAllLabelVariables();
						Iterator<LabelVariable> iter = allLabels.iterator();
						while (iter.hasNext()) {
							tblAllVariablesOfDataDefinition.typeAdded(iter.next().getType());
						}
					}
					validateVariables();
				}
			};
			SwingUtilities.invokeLater(validationThread);
			
			// Swaps the view only when the table is not already shown, so repeated reloads do not
			// remove and re-add it.
			if(scpForTable.getViewport().getComponent(0)!=tblAllVariablesOfDataDefinition) {
				scpForTable.getViewport().removeAll();
				scpForTable.getViewport().add(tblAllVariablesOfDataDefinition);
			}
		} else if(this.labelDataDefinition != null && this.labelDataDefinition.getLabelVariableCount() == 0) {
			scpForTable.getViewport().removeAll();
			edpNoVariableLoaded.setText("Actually no variables defined for \"" + this.labelDataDefinition.getName() + "\".");
			scpForTable.getViewport().add(edpNoVariableLoaded);
		}

		if (this.labelDataDefinition instanceof LabelDataDefinition) {
			this.labelDataDefinition.addKeyedStatusListener(this);
			this.labelDataDefinition.addClientObjectListener(this);
			this.labelDataDefinition.addPropertyChangeListener(this);
		}
	}

    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }
    /**
     * Every property change except "values" reloads the editor; "values" changes do not.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (! ("values".equals(evt.getPropertyName()))) {
            setObject(this.getObject());
        }
    }
    public void dispatch(ClientObjectEvent e) {
        setObject(this.getObject());
    }
    /**
     * Passes e to every registered IEditEventListener, looping from the last array entry down to
     * the first.
     */
    private void invoke(EditEvent e) {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length-1; i>=0; i--) {
          ((IEditEventListener)listeners[i]).onEditEvent(e);
        }
    }
    /**
     * Only fires an edit event carrying the current definition and code 16; the panel does not
     * remove itself here.
     */
    private void doClose() {
        this.invoke(new EditEvent(this.getObject(), 16));
    }
	
	/**
	 * Builds the layout and wires the buttons; it runs once, from the constructor.
	 */
	private void initForm() {
        toolBar.add(tbAdd);
        toolBar.add(tbDelete);
        toolBar.add(tbClose);
        toolBar.setFloatable(false);
        
        this.setLayout(new BorderLayout());
        this.add(toolBar, BorderLayout.NORTH);
        this.add(scpForTable, BorderLayout.CENTER);
        this.add(lblErrorMessage, BorderLayout.SOUTH);
        
        // Layout the table
        tblAllVariablesOfDataDefinition.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        tblAllVariablesOfDataDefinition.setRowHeight(22);
        // Stops an open cell edit when the table loses focus, so a toolbar click does not leave
        // the edit pending.
        tblAllVariablesOfDataDefinition.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The SINGLE_SELECTION mode set on the same model below replaces this one, so only one row
        // can be selected at a time; valueChanged relies on that because it reads only the lowest
        // selected index.
        tblAllVariablesOfDataDefinition.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel lsm = tblAllVariablesOfDataDefinition.getSelectionModel();
        lsm.addListSelectionListener(this);
        tblAllVariablesOfDataDefinition.setSelectionModel(lsm);
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // None of the model's methods fires a table change event, so adds and deletes refresh the
        // table through updateUI.
        tblAllVariablesOfDataDefinition.setModel(model);
        
        // Layout the 'No Content Editor Pane'
        edpNoVariableLoaded.setText("Actually no variables defined for current LabelDataDefinition.");
        edpNoVariableLoaded.setEditable(false);
        edpNoVariableLoaded.setEnabled(false);
        
        String enable = "Deletes the selected variable.";
        String disable = "Please select a variable for deletion first.";
        // Delete starts disabled; valueChanged enables it once a row is selected and disables it
        // again when the selection becomes empty.
        UIUtilities.registerTTTComponent(tbDelete, enable, disable);
        UIUtilities.disableComponent(tbDelete);
        tbDelete.setActionCommand("delete");
        tbDelete.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                LabelDataDefinitionEditor.this.doDelete();
            }
        });
        
        this.tbAdd.setToolTipText("Create a new variable for this definition.");
        this.tbAdd.setActionCommand("create");
        this.tbAdd.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	LabelDataDefinitionEditor.this.doNewItem();
            }
        });
        
        this.tbClose.setToolTipText("Close this dialog.");
        this.tbClose.setActionCommand("close");
        this.tbClose.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	LabelDataDefinitionEditor.this.doClose();
            }
        });
	}
	
	/**
	 * Skips events sent while the selection is still adjusting. The row index is used directly as
	 * an index into getAllLabelVariables, so table rows must stay in the definition's order; the
	 * cast holds because this listener is registered only on the table's own selection model.
	 */
	public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting()) { // get rid of the second mouse event
            int rowIndex = ((DefaultListSelectionModel)e.getSource()).getMinSelectionIndex();
            if(rowIndex >= 0) {
            	this.selectedVariable = (LabelVariable)this.getLabelDataDefinition().getAllLabelVariables().get(rowIndex);
            	UIUtilities.enableComponent(tbDelete);
            } else {
            	this.selectedVariable = null;
            	UIUtilities.disableComponent(tbDelete);
            }
        }
	}
	
	private void validateVariables() {
		this.lblErrorMessage.setText("");
		Enumeration e = this.labelDataDefinition.getAllLabelVariables().elements();
		
		// An empty definition leaves the message blank.
		if(!e.hasMoreElements()) {
			return;
		}
		
		Vector allLabels = new Vector();
		int count = 0;
		while (e.hasMoreElements()) {
			count++;
			LabelVariable currentLbl = (LabelVariable)e.nextElement();
			allLabels.add(currentLbl.getName());
			String valid = this.getVariableValidationMessage(currentLbl);
			if(valid != null) {
				this.lblErrorMessage.setText("<html> <font color=red> Line " + count + ": " + valid + "</font></html>");
				return;
			}
		}
		
		String current = null;
		String compareTo = null;
		for(int i = 0; i < allLabels.size(); i++) {
			current = (String)allLabels.get(i);
			for(int j = 0; j < i; j++) {
				compareTo = (String)allLabels.get(j);
				// Names are non-null here because every variable passed the empty-name check
				// above.
				if(current.equals(compareTo)) {
					this.lblErrorMessage.setText("<html> <font color=red>Line " + (i+1) + " and " + (j+1) + ": " +
							"Label with name \"" + current + "\" exits twice.</font></html>");
				}
			}
		}
	}
	
	/**
	 * Returns the message of the first rule broken, or null when the variable is valid: the name
	 * must have 1 to 64 characters, so 64 passes and 65 fails, and the description must be null or
	 * at most 255 characters.
	 */
	private String getVariableValidationMessage(LabelVariable labelVariable) {
		if(labelVariable == null) {
			return "Variable not defined";
		} else if (labelVariable.getName() == null || labelVariable.getName().length() == 0) {
			return "Name of Variable could not be empty";
		} else if (labelVariable.getName().length() > 64) {
			return "Name of Variable too long (max. 64 chars).";
		} else if (labelVariable.getDescription() != null && labelVariable.getDescription().length() > 255) {
			return "Description too long (max. 255 chars).";
		} else {
			return null;
		}
	}
	
	/**
	 * Removes selectedVariable and repaints, then looks up the variable at the row the table still
	 * reports as selected, so selectedVariable follows whatever now sits in that row; if that
	 * lookup throws ArrayIndexOutOfBoundsException, the selection is reset to none.
	 */
	private void doDelete() {
		labelDataDefinition.removeLabelVariable(this.selectedVariable);
		tblAllVariablesOfDataDefinition.updateUI();
		
		int row = tblAllVariablesOfDataDefinition.getSelectedRow();
		try {
			this.selectedVariable = labelDataDefinition.getLabelVariable(row);
		} catch (ArrayIndexOutOfBoundsException e) {
			this.selectedVariable = null;
			this.tblAllVariablesOfDataDefinition.clearSelection();
		}
	}

	/**
	 * Does nothing without a definition; otherwise the definition creates the new variable and
	 * updateUI refreshes the table.
	 */
	private void doNewItem() {
		if(this.labelDataDefinition == null) {
			return;
		}
		this.labelDataDefinition.createNewLabelVariable();
		tblAllVariablesOfDataDefinition.updateUI();
	}
	
	/**
	 * Saving and refreshing both rebind the same definition, which rebuilds the view and queues a
	 * new validation pass.
	 */
	public void objectSaved(KeyedStatusEvent event) {
		this.setObject(this.getObject());
	}
	
	public void objectRefreshed(KeyedStatusEvent event) {
		this.setObject(this.getObject());
	}

	/**
	 * setObject(null) detaches the listeners and leaves the viewport as it was, and the model then
	 * reports zero rows.
	 */
	public void objectDeleted(KeyedStatusEvent event) {
		this.setObject(null);
	}
	
	/**
	 * Column indices below columns.length map to bean properties and the rest map to udas[index -
	 * columns.length]; for example, 7 properties and 2 UDA keys give 9 columns, and column 8 is
	 * udas[1].
	 */
	class LabelVariableTableModel extends AbstractTableModel implements javax.swing.table.TableModel {
	    protected PropertyDescriptor[] columns; 
	    protected String[] udas;
	    
	    private LabelVariableTableModel() {
	    	this(LabelVariable.class);
	    }
		
		private LabelVariableTableModel(Class type) {
			// Keeps only writable, non-hidden, non-expert properties and places the known ones in
			// fixed slots; a type with no descriptors gets no property columns.
			java.beans.PropertyDescriptor[] descriptors = com.lorvetro.shopflow.property.util.BeanInfoFactory.getBeanInfo(type).getPropertyDescriptors();
			if (descriptors != null) {
				this.columns = this.filter(descriptors, true, true, true);
				this.columns = this.sortDescriptors(this.columns);
			} else {
				this.columns = new PropertyDescriptor[0];
			}
			// Each UDA item's toString serves as both the column header and the key passed to
			// getUDA and setUDA.
			com.lorvetro.compatibility.client.UDADefinition udadef = com.lorvetro.compatibility.client.ClientUtility.getUDADefinition(type);

			Vector keys = new Vector();
			if (udadef != null) {
				ListIterator e = udadef.getItems().listIterator();
				while (e.hasNext()) {
					com.lorvetro.compatibility.client.UDADefinitionItem item = (com.lorvetro.compatibility.client.UDADefinitionItem) e.next();
					keys.add(item.toString());
				}
			}
			this.udas = com.lorvetro.core.utility.Utility.toArray(String.class, keys);
		}

		/**
		 * Every cell is editable, so the check in setValueAt always passes.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}
		
		/**
		 * Property columns are set through the bean setter; UDA columns go through setUDA, using
		 * the column name as the key, and a MESException is reported in an error dialog.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (this.isCellEditable(rowIndex,columnIndex)) {
				LabelVariable l = labelDataDefinition.getLabelVariable(rowIndex);
				if (columnIndex < columns.length) {
					PropertyDescriptor pd = columns[columnIndex];
					this.setProperty(l, pd, aValue);
				} else {
					try {
						l.setUDA(aValue, this.getColumnName(columnIndex));
					} catch (MESException e) {
						String message = e.getClass().getName() + "IllegalArgumentException: setting uda " + this.getColumnName(columnIndex) + " to " + aValue;
						JOptionPane.showMessageDialog(null, message, "UDA Error", JOptionPane.ERROR_MESSAGE);
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Puts type, name, defaultValue, maximumSize, locale, description and category in slots 0
		 * to 6, which the table's editors and renderers use by model index (0 type, 3 maximumSize,
		 * 4 locale); any other property goes into the slot counted by additional, which starts at
		 * 1.
		 */
		private PropertyDescriptor[] sortDescriptors(PropertyDescriptor[] descriptors) {
			PropertyDescriptor[] sortedDesc = new PropertyDescriptor[descriptors.length];
			int additional = 1;
			for(int i = 0; i < descriptors.length; i++) {
				if(descriptors[i].getName().equals("type")) {
					sortedDesc[0] = descriptors[i];
				} else if(descriptors[i].getName().equals("name")) {
					sortedDesc[1] = descriptors[i];
				} else if(descriptors[i].getName().equals("defaultValue")) {
					sortedDesc[2] = descriptors[i];
				} else if(descriptors[i].getName().equals("maximumSize")) {
					sortedDesc[3] = descriptors[i];
				} else if(descriptors[i].getName().equals("locale")) {
					sortedDesc[4] = descriptors[i];
				} else if(descriptors[i].getName().equals("description")) {
					sortedDesc[5] = descriptors[i];
				} else if(descriptors[i].getName().equals("category")) {
					sortedDesc[6] = descriptors[i];
				} else {
					sortedDesc[additional] = descriptors[i];
					additional++;
				}
			}
			return sortedDesc;
		}
		
		/**
		 * Passes the value to the setter as it is, so cell editors must produce the property's
		 * type; returns false when there is no setter or the call throws, and shows an error
		 * dialog in the second case.
		 */
		protected boolean setProperty(Object target, java.beans.PropertyDescriptor property, Object value) {
			java.lang.reflect.Method setter = property.getWriteMethod();
			if (setter != null) {
				try {
					setter.invoke(target, value);
					return true;
				} catch (Exception x) {
						String message = x.getClass().getName() + "IllegalArgumentException: setting property " + property.getName() + " to " + this.formatValue(value);
						JOptionPane.showMessageDialog(null, message, "Property Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			return false;
		}

		/**
		 * Used in error messages so that a null value prints as "<null>" instead of throwing.
		 */
		private String formatValue(Object obj) {
			if (obj == null) {
				return "<null>";
			} else {
				return obj.toString();
			}
		}
		
		/**
		 * Joins the values with ", " inside brackets and treats null entries as empty: {"a", null,
		 * "b"} builds "a, , b, ", drops the trailing ", " and returns "[a, , b]"; a null or empty
		 * array gives "".
		 */
		private String format(String[] values) {
			if (values == null || values.length == 0) {
				return "";
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < values.length; i++) {
				sb.append((values[i] != null) ? values[i] : "");
				sb.append(", ");
			}
			return "[" + sb.substring(0, sb.length() - 2) + "]"; // drop last ", "
		}
		
		/**
		 * A negative column returns the row's LabelVariable itself; Calendar values are turned
		 * into date-time text with the default DateFormat.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			LabelVariable source = labelDataDefinition.getLabelVariable(rowIndex);
			if (columnIndex < 0) {
				return source;
			}

			Object result = this.getValue(source, columnIndex);
			if (result instanceof java.util.Calendar) {
				result = java.text.DateFormat.getDateTimeInstance().format(((java.util.Calendar) result).getTime());
			}
			return result;
		}
		
		/**
		 * Property columns come first and UDA columns follow.
		 */
		public int getColumnCount() { 
	        return (columns != null) ? columns.length + udas.length : 0; 
	    }
	    
	    public String getColumnName(int columnIndex) {
	    	if (columns == null) {
	    		return null;
	    	}
	    	String result = (columnIndex < columns.length)
	    		? this.columns[columnIndex].getDisplayName()
	    		: this.udas[columnIndex - this.columns.length];
	    	return result;
	    }
	    
		/**
		 * Returns zero rows while no definition is bound.
		 */
		public int getRowCount() { 
			if(labelDataDefinition == null) {
				return 0;
			}
			return (labelDataDefinition.getLabelVariableCount()); 
		}
		
		/**
		 * String[] property values are shown as one bracketed, comma-separated string.
		 */
		protected Object getValue(Object target, int columnIndex) {
			if (columnIndex < columns.length) {
				Object result = this.getProperty(target, columns[columnIndex]);
				if (result instanceof String[]) {
					result = this.format((String[]) result);
				}
				return result;
			} else {
				return this.getUDA(target, this.udas[columnIndex - columns.length]);
			}
		}

		/**
		 * Passes an array of nulls sized to the getter's parameter count, which is empty for a
		 * plain getter; on failure the exception is logged and its text becomes the cell value.
		 */
		private Object getProperty(Object target, java.beans.PropertyDescriptor property) {
			java.lang.reflect.Method getter = property.getReadMethod();
			if (getter != null) {
				try {
					return getter.invoke(target, new Object[getter.getParameterTypes().length]);
				} catch (Exception x) {
					x.printStackTrace();
					com.lorvetro.core.eventlog.EventLog.dispatchException(x, this, "getProperty(" + target.toString() + ", " + property.getDisplayName() + ")");
					return x.toString();
				}
			}
			return null;
		}

		/**
		 * Looks up getUDA(String) on the row object by reflection; on any failure it logs the
		 * exception and returns null.
		 */
		private Object getUDA(Object target, String key) {
			try {
				java.lang.reflect.Method m = target.getClass().getMethod("getUDA", new Class[] { String.class });
				return m.invoke(target, new Object[] { key });
			} catch (Exception x) {
				x.printStackTrace();
				com.lorvetro.core.eventlog.EventLog.logException(x, this, target.toString() + ".getUDA(" + key + ")");
			}
			return null;
		}
		
		/**
		 * Each flag, when true, drops properties without a setter, hidden ones or expert ones;
		 * properties marked debugExtra and any property named password are always dropped.
		 */
		private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors, boolean notReadOnly, boolean notHidden, boolean notExpert) {
			ArrayList v = new ArrayList(descriptors.length);
			for (int i = 0; i < descriptors.length; i++) {
				if ((!notReadOnly || descriptors[i].getWriteMethod() != null)
						&& (!notHidden || !descriptors[i].isHidden())
						&& (!notExpert || !descriptors[i].isExpert())
						&& (!isTrue(descriptors[i], "debugExtra"))
						&& (!"password".equals(descriptors[i].getName()))
				) {
					v.add(descriptors[i]);
				}
			}
			return (PropertyDescriptor[]) v.toArray(new PropertyDescriptor[v.size()]);
		}

		/**
		 * True only when the descriptor attribute is a Boolean set to true; a missing attribute or
		 * a value of another type counts as false.
		 */
		private boolean isTrue(PropertyDescriptor pd, String key) {
			Object v = pd.getValue(key);
			return (v instanceof Boolean) ? ((Boolean) v).booleanValue() : false;
		}
	}
	
	/**
	 * Chooses cell editors and renderers by model column index, and accepts Locale drops onto a
	 * row to set that variable's locale.
	 */
	class LabelVariableTable extends JTable {
		private final MultipleStringCellEditor typeCellEditor;
		
		private LabelVariableTable() {
			// While something is dragged over the table the row under the pointer is selected, and
			// a drop is passed to doDrop.
			this.setDropTarget(new DropTarget(this, new DropTargetAdapter() {
				public void drop(DropTargetDropEvent dtde) {
					LabelVariableTable.this.doDrop(dtde);
				}
				public void dragOver(DropTargetDragEvent dtde) {
					LabelVariableTable.this.doDragOver(dtde);
				}
			}));
			
			// The four base types offered by the type column; typeAdded adds the types found on
			// loaded variables.
			String[] strings = {"String", "Long", "Boolean", "DateTime"};
			typeCellEditor = new MultipleStringCellEditor(LabelDataDefinitionEditor.this, "Type", strings);
		}
		
		private void typeAdded(String newString) {
			typeCellEditor.newValueAdded(newString);
		}
		
		/**
		 * Uses the model index, not the view index, so a moved column keeps its renderer: model
		 * columns 12 to 14 get a calendar renderer and column 4, the locale slot, gets a locale
		 * renderer.
		 */
		public TableCellRenderer getCellRenderer(int row, int column){
			TableColumn col = columnModel.getColumn(column);
			int index = col.getModelIndex();
			
			if(index > 11 && index < 15) { // Date Renderer
				return new CalendarCellRenderer();
			} if(index == 4) {
				return new LocaleCellRenderer();
			}
			return super.getCellRenderer(row,column);
		}
		
		/**
		 * Column 0 shares one type editor, column 4 gets a locale editor seeded with that row's
		 * locale, and column 3 (maximumSize) gets an integer editor. For other columns the first
		 * variable is asked for the UDA subtype of the column name, and a KeyedCellEditor is used
		 * only when that class directly extends Keyed, Categorical or Dependent; otherwise, or on
		 * any exception, the default editor is returned.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			TableColumn col = columnModel.getColumn(column);
			int index = col.getModelIndex();
			
			if(index == 0) {
				return typeCellEditor;
			} else if(index == 4) {
				return new LocaleCellEditor(this, labelDataDefinition.getLabelVariable(row).getLocale(),true);
			} else if(index == 3) {
				return new IntegerCellEditor();
			} else if(index > 11 && index < 15) { // Date Editor
				return new CalendarCellEditor();
			} else {
				if(labelDataDefinition.getLabelVariableCount() > 0) {
					LabelVariable source = labelDataDefinition.getLabelVariable(0);

					try {
						Class nUda = source.getUDASubType(this.getModel().getColumnName(index));
						if (nUda != null && (nUda.getSuperclass() == com.lorvetro.compatibility.client.Keyed.class
								|| nUda.getSuperclass() == com.lorvetro.compatibility.client.Categorical.class
								|| nUda.getSuperclass() == com.lorvetro.compatibility.client.Dependent.class)) {
							return new KeyedCellEditor(nUda);
						}
					} catch (Exception e) {
						// do nothing
					}
				}
			}
			
			return super.getCellEditor(row,column);
		}
		
		/**
		 * Only a Locale payload is accepted; the row under the drop point gets that locale, and
		 * exceptions go to the event log.
		 */
		public void doDrop( DropTargetDropEvent e ) {
			try {
				Object data = TransferableAdapter.toObject(e.getTransferable());
				if(!(data instanceof Locale)) {
					return;
				}
				Locale locale = (Locale)data;
				e.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
				Point pMouse 	= e.getLocation();
				Component c = this.getComponentAt(pMouse.x, pMouse.y);
				// getComponentAt returns the table itself when no child component lies at that
				// point, so only drops landing on the table body are applied.
				if (c.equals(this)) {
					JTable lvTable = (JTable)c;
					int i = this.rowAtPoint(e.getLocation());
					if (i < 0 || i > getRowCount()) {
						e.rejectDrop();
						return;
					}
					labelDataDefinition.getLabelVariable(i).setLocale(locale);
				}
				e.dropComplete( true );
			}
			catch ( Exception x ) {
				com.lorvetro.core.eventlog.EventLog.dispatchException( x, this, "drop(...)" );
			}
		}
		/**
		 * Selecting the row under the pointer also fires valueChanged, which updates
		 * selectedVariable and enables delete while dragging.
		 */
		private void doDragOver(DropTargetDragEvent e) {
			int i = this.rowAtPoint(e.getLocation());
			if (i >= 0 && i <= getRowCount()) {
				this.setRowSelectionInterval(i,i);
			}
		}
	}
	
}
