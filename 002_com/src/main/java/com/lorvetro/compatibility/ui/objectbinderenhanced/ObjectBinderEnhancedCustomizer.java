/*
 * Provides a bean customizer panel for editing the bindings of an ObjectBinderEnhanced, one table
 * row per ObjectBindingEnhanced, linking a form control and one of its properties to a property of
 * the bound class. setObject must be called first: it stores the binder, attaches each binding's
 * component and loads the rows. The table model reads and writes row cells by reflection on each
 * binding, using the column name as the property name, and pushes the full binding array back to
 * the binder after each change. Two shared tables drive the dropdown editors: one maps control
 * names to the control properties already bound, and one maps control names to form controls.
 */
package com.lorvetro.compatibility.ui.objectbinderenhanced;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UDAManager;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class ObjectBinderEnhancedCustomizer extends JPanel implements Customizer
{
	/**
	 * Column identifiers double as property names on ObjectBindingEnhanced, so "controlName" is
	 * read through getControlName and written through setControlName.
	 */
	private static final String TABLE_HEADER_CONTROL_NAME = "controlName";
	private static final String TABLE_HEADER_CONTROL_PROPERTY = "controlProperty";
	private static final String TABLE_HEADER_PROPERTY_NAME = "propertyName";
	private static final String TABLE_HEADER_PROPERTY_ARGUMENT = "propertyArgument";
	private static final String TABLE_HEADER_PROPERTY_VALUE = "propertyValue";
	private static final String DD_PROPERTY_DEFAULT= "Value";
	/**
	 * The first four entries match COLUMN_HEADERS, so an index below four names the same column in
	 * either array.
	 */
	private static final String[] COLUMN_HEADERS = new String[]{TABLE_HEADER_CONTROL_NAME , TABLE_HEADER_CONTROL_PROPERTY , TABLE_HEADER_PROPERTY_NAME , TABLE_HEADER_PROPERTY_ARGUMENT};
	private static final String[] COLUMN_HEADERS_WITH_DD = new String[]{TABLE_HEADER_CONTROL_NAME , TABLE_HEADER_CONTROL_PROPERTY , TABLE_HEADER_PROPERTY_NAME , TABLE_HEADER_PROPERTY_ARGUMENT , TABLE_HEADER_PROPERTY_VALUE};
	private static final String VIEW_CHOICES[] = new String[]{"All" , "Standard" , "Advanced"};
	/**
	 * These indices match the positions in VIEW_CHOICES, so the combo's selected index can be
	 * stored directly in currentView.
	 */
	public static final int VIEW_ALL = 0;
	public static final int VIEW_STANDARD = 1;
	public static final int VIEW_ADVANCED = 2;
	private int currentView = VIEW_ALL;
	
	/**
	 * Maps a control name to a Vector of control property names already bound on that control;
	 * those names are left out of the control property dropdown so a property is not offered
	 * twice.
	 */
	private Hashtable controlNameToReservedProperties; 
	/**
	 * Rebuilt each time the control name dropdown is built; setValueAt later resolves a chosen
	 * name to its component through it.
	 */
	private Hashtable controlNameToControlHash;
	private ObjectBinderEnhanced binder;
	private JComboBox viewCombo;
	private ObjectBindingTableModel objectBindingTableModel;
	private ObjectBindingTable bindingTable;
	
	
	public ObjectBinderEnhancedCustomizer()
	{
		setLayout(new BorderLayout());
		bindingTable = new ObjectBindingTable();
		bindingTable.setRowHeight(25);
		objectBindingTableModel = new ObjectBindingTableModel();
		objectBindingTableModel.setColumnIdentifiers(COLUMN_HEADERS);
		bindingTable.setModel(objectBindingTableModel);
		
		JTextField textFieldEditor = new JTextField();

		// Mirrors every edit in the shared text editor into column 3 (propertyArgument) of the
		// selected row as it is typed, not only when editing stops.
		textFieldEditor.getDocument().addDocumentListener
        (new DocumentListener()
        	{
			        public void insertUpdate(DocumentEvent e)
			        	{
			        		try
			        		{
			        			int selectedRow = bindingTable.getSelectedRow();
			        			// Failures such as no selected row (index -1) are ignored.
			        			bindingTable.setValueAt(e.getDocument().getText(0,e.getDocument().getLength()), selectedRow,3);			        			
			        		}
			        		catch (Exception ex)
			        		{
			        			
			        		}
			        	}
			        public void changedUpdate(DocumentEvent e) 
			        {
			        }
			        public void removeUpdate(DocumentEvent e)
			        {
	        			int selectedRow = bindingTable.getSelectedRow();
	        			// A deletion clears the cell first; if text remains, the insert that
	        			// follows writes it back.
	        			bindingTable.setValueAt("", selectedRow,3);			        			
			        		
			        }
			    }
    	);

		// Registered for String.class; getColumnClass reports String for empty cells, so most text
		// cells use this editor unless ObjectBindingTable supplies a combo.
		bindingTable.setDefaultEditor(String.class,new DefaultCellEditor(textFieldEditor));


		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(new JButton(new AbstractAction("add") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Starts a blank binding; the model reports its cell values from the binding
				// object itself.
				objectBindingTableModel.addRow(new ObjectBindingEnhanced());
			}
		}));

		buttonPanel.add(new JButton(new AbstractAction("remove") 
		{
			public void actionPerformed(ActionEvent e)
			{
				
				// JTable returns the selected indices in ascending order, which the shift
				// arithmetic below relies on.
				int[] selectedRows = bindingTable.getSelectedRows();
				
				if (selectedRows.length>1)
				{
					int cf =	JOptionPane.showConfirmDialog(ObjectBinderEnhancedCustomizer.this ,"Are you sure you want to delete all selected rows?","Confirm Delete",JOptionPane.YES_NO_OPTION );
					int shift = 0;
					if (cf==JOptionPane.YES_OPTION)
					{
						// each removal moves the following rows up by one
						for (int i=0;i<selectedRows.length;i++)
						{
							// Example: selected rows 2, 5 and 7 are removed at indices 2, 4 and 5,
							// because each earlier removal shifts the later rows up by one.
							objectBindingTableModel.removeRow(selectedRows[i]-shift);
							shift++;
						}
					}
				}
				else
				{
					// With nothing selected this passes -1, which removeRow ignores.
					objectBindingTableModel.removeRow(bindingTable.getSelectedRow());
					
				}
			}
			
		}));
		buttonPanel.add(new JButton(new AbstractAction("copy") 
		{
			public void actionPerformed(ActionEvent e)
			{
				
				objectBindingTableModel.copyRow(bindingTable.getSelectedRow());
			}
		}));
		viewCombo = new JComboBox(VIEW_CHOICES);
		viewCombo.setSelectedItem(VIEW_CHOICES[currentView]);
		viewCombo.setPreferredSize(new Dimension(100,30));
		viewCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					// Changing the view changes which properties getPropertyDescriptors and
					// getBeanPropertiesList return.
					if (viewCombo.getSelectedIndex()!=currentView)
					{	
						currentView = viewCombo.getSelectedIndex();
						int row = bindingTable.getSelectedRow();
						
						// Restarting the edit on a control property or property name cell rebuilds
						// its combo with the list for the new view.
						if ( row>0 && (bindingTable.getSelectedColumn()==1 || bindingTable.getSelectedColumn()==2))
						{
							bindingTable.changeSelection(bindingTable.getSelectedRow(),bindingTable.getSelectedColumn(),true,true);
							bindingTable.editCellAt(bindingTable.getSelectedRow(), bindingTable.getSelectedColumn());
							bindingTable.repaint();
						}									
					}
				}				
			}
		);
		
		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		filterPanel.add(viewCombo);
		
		add(filterPanel,BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.SOUTH);
		add(new JScrollPane(bindingTable), BorderLayout.CENTER);

		// Filled in setObject and kept in step by the model's setValueAt and removeRow.
		controlNameToReservedProperties = new Hashtable();
	}
	
	
	public void setObject(Object value)
	{
		if (value instanceof ObjectBinderEnhanced)
		{
			binder = (ObjectBinderEnhanced) value;
			// Bindings are checked before their controls are looked up below.
			binder.checkAllBindings();
			ObjectBindingEnhanced[] ob = binder.getObjectBindings();
			
			for (int i = 0; i < ob.length; i++)
			{
				
				ObjectBindingEnhanced bi = ob[i];
				// A binding whose control is found gets its component attached and its control
				// property reserved under the control name.
				if (binder.getComponent(bi.getControlName())!=null)
				{
					bi.setComponent(binder.getComponent(bi.getControlName()));
					Vector v = new Vector();
					
					if (controlNameToReservedProperties.containsKey(bi.getControlName()))
					{	
						v = (Vector) controlNameToReservedProperties.get(bi.getControlName());						
					}
					v.add(bi.getControlProperty());
					controlNameToReservedProperties.put(bi.getControlName(),v);
				}
				else
				{
					// Bindings whose control name matches no component have both control fields
					// cleared, so the row shows no control.
					bi.setControlName(null);
					bi.setControlProperty(null);
				}
				
			}
			
			objectBindingTableModel.setObjectBindings(ob);
			// The data dictionary adds a fifth column, propertyValue.
			if (binder.isUseDataDictionary())
				objectBindingTableModel.setColumnIdentifiers(COLUMN_HEADERS_WITH_DD );

		}
		
		
	}
	
	/**
	 * Supplies a fresh combo editor per cell from the current row, the current view and the
	 * binder's form and bound class; when no list applies, the table's default editor is used.
	 */
	class ObjectBindingTable extends JTable 
	{									   
		

		public TableCellEditor getCellEditor(int row, int column)
		{
			ObjectBindingTableModel model = (ObjectBindingTableModel) getModel();
			ObjectBindingEnhanced ob = model.getRowObject(row);
			// The column index is mapped through the five-column array, whose first four names are
			// the same as the four-column array.
			TableCellEditor editor = getCellEditor(ob,COLUMN_HEADERS_WITH_DD[column]);
			if (editor!=null)
				return editor;
			else
				return super.getCellEditor(row,column);

		}
		
		private TableCellEditor getCellEditor(ObjectBindingEnhanced ob, String property)
		{
			Vector choiceList = null;
			
			if (TABLE_HEADER_CONTROL_NAME.equals(property)) //CONTROL NAME
			{
				choiceList = getListControls(binder.getTopParent());
			}
			else if (TABLE_HEADER_CONTROL_PROPERTY.equals(property))// CONTROL PROPERTY
			{
				// No control properties can be listed until a control is chosen, so the default
				// editor is used.
				if (ob.getComponent()==null)
					return null;
				
				choiceList = getControlPropertiesList(ob.getComponent().getClass(),ob);
			}
			else if (TABLE_HEADER_PROPERTY_NAME.equals(property)) //BEAN PROPERTY NAME
			{
				
				try
				{
					Class boundClass = Class.forName(binder.getBoundClass());
					choiceList = getBeanPropertiesList(boundClass);
					// The row's current property name is kept selectable even when the bound class
					// does not report it.
					if (ob!=null )
						if (ob.getPropertyName()!=null &&!choiceList.contains(ob.getPropertyName()))
							choiceList.add(ob.getPropertyName());
				}
				catch (ClassNotFoundException e)
				{
					EventLog.logException(e, ObjectBinderEnhancedCustomizer.this, "ObjectBindingTable.getCellEditor");
				}
				
			}
			else if (TABLE_HEADER_PROPERTY_VALUE.equals(property))
			{
				choiceList = getListFromDD();			
			}
			
			// Each list is sorted case-insensitively before it goes into the combo.
			if (choiceList!=null)
			{
				sortList(choiceList);
				return new DefaultCellEditor(new JComboBox(choiceList));
			}
			
			
			return null;
		}
		
		
		
		/**
		 * Lists the data dictionary choices: "Value" first, then the readable properties of
		 * ExtendedPropertyDescriptor, then the names of the user defined attribute items fetched
		 * from the default server. Any exception ends the list at whatever was collected so far.
		 */
		private Vector getListFromDD()
		{
			
			Vector entries = new Vector();
			entries.add(DD_PROPERTY_DEFAULT);
						
			

			try
			{			
				BeanInfo beanInfo = Introspector.getBeanInfo(ExtendedPropertyDescriptor.class, Introspector.IGNORE_ALL_BEANINFO);
				PropertyDescriptor pds[] = beanInfo.getPropertyDescriptors();
		        
	            for (int i = 0; i < pds.length; i++)
	            {
	                PropertyDescriptor pd = pds[i];
	                
	                if (pd.getReadMethod() != null)
	                {
	                	entries.add(pd.getName());
	                }
	            }
	            
	            UDAManager manager = new UDAManager(ServerImpl.getDefaultServer());
	            DUDAInstance udaInstance = manager.getUserDefinedAttributes((short) 142);
	            
				DUDAInstanceItem[] udaItems = udaInstance.getDataItems();
				for (int i=0;i<udaItems.length;i++)
				{
					DUDAInstanceItem item = udaItems[i]; 
					entries.add(item.getName()); 
				}
					
			
			}
			catch (Exception e)
			{
				
			}
			
			
			return entries;
		}
		
		/**
		 * Lists the bound class's property names and, outside the Standard view, appends each
		 * ObjectBinderEnhanced.EXTRA_PROPERTIES entry not already present.
		 */
		private Vector getBeanPropertiesList(Class clz)
		{
			Vector entries = new Vector();
			PropertyDescriptor[] pd = null;
			
			pd = getPropertyDescriptors(clz);
		
			for (int i =0;i<pd.length;i++)
			{
				entries.add(pd[i].getName());
					
			}
			
			if (currentView != VIEW_STANDARD)
			{
				for (int i = 0;i<ObjectBinderEnhanced.EXTRA_PROPERTIES.length;i++)
				if (!entries.contains(ObjectBinderEnhanced.EXTRA_PROPERTIES[i]))
					entries.add(ObjectBinderEnhanced.EXTRA_PROPERTIES[i]);
			}
			
			return entries;
		}
		
		/**
		 * Lists the control's properties minus those already reserved for its control name, then
		 * adds the preferred default property when it is free, and finally the row's own current
		 * property, so the value in the cell always stays in the list.
		 */
		private Vector getControlPropertiesList(Class clz, ObjectBindingEnhanced rowObject)
		{
			Vector entries = new Vector();
			PropertyDescriptor[] pd = null;
			
			pd = getPropertyDescriptors(clz);
				
			Object ob = controlNameToReservedProperties.get(rowObject.getControlName());
			Vector v = new Vector();
			if (ob!=null)
			{
				v = (Vector) ob; 
			}
			
			for (int i =0;i<pd.length;i++)
			{
				if (!v.contains(pd[i].getName()))
					entries.add(pd[i].getName());
					
			}
			
			Object defaultProp = getDefaultProperty(clz);
			if (defaultProp!=null && !v.contains(defaultProp) && !entries.contains(defaultProp))
				entries.add(defaultProp);
			
			if (rowObject!=null && rowObject.getControlProperty()!=null  && !entries.contains(rowObject.getControlProperty()))
				entries.add(rowObject.getControlProperty());
			
			
			return entries;
		}
		
		/**
		 * In the All view, introspection ignores BeanInfo classes and nothing is filtered;
		 * otherwise BeanInfo is used and the filter keeps hidden properties, keeps expert ones
		 * only in the Advanced view, and requires both a getter and a setter. Descriptors with
		 * neither a public get/is getter nor a matching public setter are then dropped.
		 */
		private PropertyDescriptor[] getPropertyDescriptors(Class clz)
		{
			try
			{
				
				BeanInfo beanInfo = null; 
				if (currentView==VIEW_ALL)
					beanInfo = Introspector.getBeanInfo(clz,Introspector.IGNORE_ALL_BEANINFO );
				else
					beanInfo = Introspector.getBeanInfo(clz);
				
				PropertyDescriptor[] pd = beanInfo.getPropertyDescriptors();
				
				
				if (currentView !=VIEW_ALL)
					pd = filter(pd, true, currentView == VIEW_ADVANCED, false, false);
			
				for (int i = 0; i<pd.length ;i++) 
				{
					Method getter = objectBindingTableModel.getReadMethod(clz,pd[i].getName());
					Class returnType = Object.class;
					
					if (getter!=null)
						returnType = getter.getReturnType();
					// The setter must take the getter's return type, or Object when no getter was
					// found.
					Method setter = objectBindingTableModel.getWriteMethod(clz,pd[i].getName(),returnType);
					if (setter==null && getter==null)
						pd[i]=null;
				}
				
				// Nulled entries are compacted into a new array so callers see only kept
				// descriptors.
				Vector removeNull = new Vector();
				
				for (int mm = 0 ; mm < pd.length; mm++)
					if (pd[mm]!=null)
						removeNull.add(pd[mm]);
				
				
				PropertyDescriptor[] pd1 =  new PropertyDescriptor[removeNull.size()]; 
				for (int nn = 0 ; nn < pd1.length; nn++)
					pd1[nn]=(PropertyDescriptor)removeNull.elementAt(nn);
							
				
				return pd1;
			
			}
			catch (IntrospectionException e)
			{
				EventLog.logException(e, ObjectBinderEnhancedCustomizer.this, "ObjectBindingTable?getListByClass");
				return null;
			}		
			
		}
		/**
		 * Collects the names of all controls on the form and rebuilds the name-to-control table;
		 * with duplicate names the later control wins in the table.
		 */
		private Vector getListControls(Form f)
		{
			List controls = f.getAllControls();
			Vector entries = new Vector();
			controlNameToControlHash = new Hashtable();
			
			for (int i = 0; i < controls.size(); i++)
			{
				CComponent component = (CComponent) controls.get(i);
				entries.add(component.getName());
				controlNameToControlHash.put(component.getName(),component );

			}

			return entries;
		}
		/**
		 * Keeps a descriptor only when it passes all four tests: writable or showReadOnly,
		 * readable or showWriteOnly, not hidden or showHidden, not expert or showExpert. A null
		 * array is returned unchanged.
		 */
		private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors,boolean showHidden,boolean showExpert,boolean showWriteOnly,boolean showReadOnly)
		{
			if(descriptors != null) 
			{
				ArrayList v = new ArrayList(descriptors.length);

				for(int i = 0; i < descriptors.length; i++)
				{
					PropertyDescriptor currentPropDesc = descriptors[i];

					if((showReadOnly || currentPropDesc.getWriteMethod() != null) && (showWriteOnly || currentPropDesc.getReadMethod() != null) && (showHidden || !currentPropDesc.isHidden()) && (showExpert || !currentPropDesc.isExpert()))
					{
						v.add(currentPropDesc);
					}
				}

				return(PropertyDescriptor[]) v.toArray(new PropertyDescriptor[v.size()]);
			}
			else
			{
				return descriptors;
			}
		}
		/**
		 * Walks up the superclass chain to the nearest class with a preferred property; for
		 * example a subclass with no entry of its own inherits its parent's entry. Returns null
		 * when no ancestor has one.
		 */
		private Object getDefaultProperty(Class clz)
		{
			
			while(clz != null && !ObjectBinderEnhanced.preferedCCompProps.containsKey(clz)) {
				clz = clz.getSuperclass();
			}

			if (clz!=null )
				 return ObjectBinderEnhanced.preferedCCompProps.get(clz);
			
			return null;
		}
	
	}

	/**
	 * Keeps the bindings in its own Vector as row objects; the DefaultTableModel rows only keep
	 * the row count in step, and cell values come from the bindings by reflection.
	 */
	class ObjectBindingTableModel extends DefaultTableModel
	{
		private Vector objectBindings = new Vector();
		
		private ObjectBindingTableModel()
		{
		}

		public void setObjectBindings(ObjectBindingEnhanced[] objectBindings)
		{
			this.objectBindings.removeAllElements();

			for (int i = 0; i < objectBindings.length; i++)this.objectBindings.add(objectBindings[i]);

			setRowCount(objectBindings.length);
			// The column count follows the binder's data dictionary setting, so the binder must be
			// set first.
			setColumnCount(binder.isUseDataDictionary()?COLUMN_HEADERS_WITH_DD.length:COLUMN_HEADERS.length);

		}

		public boolean isCellEditable(int row, int column)
		{
			ObjectBindingEnhanced ob2 = getRowObject(row);
			// Control property stays locked until a control name is chosen; argument and value
			// stay locked until a property name is chosen.
			if (TABLE_HEADER_CONTROL_PROPERTY == getColumnName(column))
			{
				if (ob2==null || ob2.getControlName()==null)
					return false;
			}
			else if (  (TABLE_HEADER_PROPERTY_ARGUMENT == getColumnName(column)|| TABLE_HEADER_PROPERTY_VALUE == getColumnName(column)) )
				if (  ob2==null || ob2.getPropertyName()==null)
					return false;
			
			return true;
		}

		public void addRow(ObjectBindingEnhanced ob)
		{
			// The binder is updated before the table row is added, so it sees the new binding at
			// once.
			objectBindings.add(ob);
			refreshObjectBinder();
			super.addRow((Vector) null);
		}

		public void removeRow(int row)
		{
			if (row < 0)
				return;

			ObjectBindingEnhanced o = getRowObject(row);
			try
			{
				// Releases the removed row's control property for reuse on its control; rows with
				// no control name or no reserved list are skipped.
				Vector v = (Vector) controlNameToReservedProperties.get(o.getControlName());
				
				v.remove(o.getControlProperty());
				controlNameToReservedProperties.put(o.getControlName(),v);
				
			}
			catch (NullPointerException ex)
			{
				
			}
			
			objectBindings.remove(row);
			refreshObjectBinder();
			super.removeRow(row);			
		}

		public void copyRow(int row)
		{
			if (row >=0 )
			{
				
				ObjectBindingEnhanced selectedRow = (ObjectBindingEnhanced) objectBindings.get(row);
				// The deep copy becomes the new binding, while the table row gets the source row's
				// cell values.
				ObjectBindingEnhanced newRow = selectedRow.deepCopy();
				objectBindings.add(newRow);							
				refreshObjectBinder();
				
				Object[] rowObject = null;
				if (binder.isUseDataDictionary())
					rowObject = new Object[]{selectedRow.getControlName(),selectedRow.getControlProperty(),selectedRow.getPropertyName(),selectedRow.getPropertyArgument(),selectedRow.getPropertyValue()};
				else
					rowObject = new Object[]{selectedRow.getControlName(),selectedRow.getControlProperty(),selectedRow.getPropertyName(),selectedRow.getPropertyArgument()};
				super.addRow(rowObject);
				
				// Selects the new last row and opens its control property cell for editing.
				bindingTable.changeSelection(getRowCount()-1,0,true,true);
				bindingTable.editCellAt(getRowCount()-1,1);

			}

		}
		/**
		 * Sends a snapshot array of the current bindings to the binder.
		 */
		private void refreshObjectBinder()
		{
			ObjectBindingEnhanced[] obArray = new ObjectBindingEnhanced[objectBindings.size()];
			objectBindings.copyInto(obArray);
			binder.setObjectBindings(obArray);
		}

		

		private Method getWriteMethod(Class clz, String controlProperty,Class valueClass)
		{

			Method setterMethod = null;
			try
			{
				// Example: "controlName" becomes "setControlName", looked up as a public method
				// taking valueClass; any failure returns null.
				String setter = "set" + controlProperty.substring(0, 1).toUpperCase() + controlProperty.substring(1);
				setterMethod = clz.getMethod(setter, new Class[]{valueClass});
			}
			catch (Exception e)
			{
			}

			return setterMethod;
		}

		/**
		 * Tries "get" and then "is", so boolean properties with an is-getter are found.
		 */
		private Method getReadMethod(Class clz, String controlProperty)
		{

			Method getterMethod = null;

			getterMethod = getMethod(clz, "get", controlProperty);
			if (getterMethod == null)
			{
				getterMethod = getMethod(clz, "is", controlProperty);
			}

			return getterMethod;
		}

		private Method getMethod(Class clz, String methodPrefix, String controlProperty)
		{
			Method method = null;
			// Names of one character or less, and null, yield no method.
			if (controlProperty!=null && controlProperty.length()>1)
			{
				controlProperty = controlProperty.substring(0, 1).toUpperCase() + controlProperty.substring(1);
				
			
				try
				{
					method = clz.getMethod(methodPrefix + controlProperty,null);
				}
				catch (NoSuchMethodException e2)
				{
				}
			}
			
			return method;
		}

		/**
		 * The column name picks the getter, so column 0 reads getControlName on the row's binding;
		 * any failure, such as a missing row, gives null.
		 */
		public Object getValueAt(int row, int column)
		{
			ObjectBindingEnhanced ob = getRowObject(row);
			String columnName = getColumnName(column);
			
			try
			{
				return getReadMethod(ob.getClass(), columnName).invoke(ob,null);
			}
			catch (Exception e)
			{
				return null;
			}
		}
		public ObjectBindingEnhanced getRowObject(int row)
		{
			// Out-of-range rows, including -1, return null.
			if (objectBindings.size()>row && row > -1)
				return (ObjectBindingEnhanced ) objectBindings.get(row);
			else 
				return null;
		}


		public void setValueAt(Object aValue, int row, int column)
		{
			Object lastValue = getValueAt(row, column);

			// Unchanged values return early, which also stops the nested setValueAt calls below
			// from repeating work.
			if ( lastValue == null && aValue == null) return;
		    if(lastValue!=null && lastValue.equals( aValue) ) return;

			ObjectBindingEnhanced ob = getRowObject(row);
			String columnName = getColumnName(column);
			
			try
			{
				// The setter takes the getter's return type; failures are ignored and the
				// reserved-property bookkeeping below still runs.
				Class valueClass = getReadMethod(ob.getClass(), columnName).getReturnType();
				Method setter = getWriteMethod(ob.getClass(), columnName,valueClass);
				setter.invoke(ob, new Object[]
				{
					aValue
				});
			}
			catch (Exception e)
			{
				
			}
			if (columnName.equals(TABLE_HEADER_CONTROL_NAME))
			{
			
				CComponent comp = null;
				
				// The previous control's reserved property for this row is released; at this point
				// column 1 still holds the old control property.
				if (lastValue!=null )
				{
					Vector v = new Vector();
					if (controlNameToReservedProperties.containsKey(lastValue))
						v = (Vector) controlNameToReservedProperties.get(lastValue);
					
					v.remove(getValueAt(row,1));
				
				}
				if (aValue!=null)
				{
					// The name must have been loaded by the control name dropdown, since that is
					// where the lookup table is filled.
					comp = (CComponent ) controlNameToControlHash.get(aValue);
					ob.setComponent(comp);
					Class clz = comp.getClass();
					
	
			
					while(clz != null && !ObjectBinderEnhanced.preferedCCompProps.containsKey(clz)) {
						clz = clz.getSuperclass();
					}

					Vector v = new Vector();
					if (controlNameToReservedProperties.containsKey(aValue))
							v = (Vector) controlNameToReservedProperties.get(aValue);
						
					
					// When the control's class or an ancestor has a preferred property that is
					// still free, it is reserved and written into column 1; otherwise column 1 is
					// cleared.
					if (clz != null && ObjectBinderEnhanced.preferedCCompProps.containsKey(clz))
					{	
						
						if (!v.contains(ObjectBinderEnhanced.preferedCCompProps.get(clz)))
						{
							v.add(ObjectBinderEnhanced.preferedCCompProps.get(clz));
							setValueAt (ObjectBinderEnhanced.preferedCCompProps.get(clz), row, 1);
						}
						else
							setValueAt (null, row, 1);
					
						
					}
					else
						setValueAt(null,row,1);
				
					
					ObjectBinderEnhancedCustomizer.this.repaint();	
					controlNameToReservedProperties.put(aValue,v);
				}
			}
			else if (columnName.equals(TABLE_HEADER_CONTROL_PROPERTY))
			{
				ObjectBindingEnhanced ob2 = getRowObject(row);
				Vector v = new Vector();
				if (controlNameToReservedProperties.containsKey(ob2.getControlName()))
					v = (Vector) controlNameToReservedProperties.get(ob2.getControlName());
				
				if (aValue!=null)
				{	
					v.remove (lastValue);
					if (!v.contains(aValue))
						v.add(aValue);
				}
				// Changing the control property releases the previous one and reserves the new
				// one, without duplicates, under the row's control name.
				controlNameToReservedProperties.put(ob2.getControlName(),v);
			}
			else if (columnName.equals(TABLE_HEADER_PROPERTY_NAME))
			{							
				if (binder.isUseDataDictionary())
				{
					// With the data dictionary on, choosing a property name resets the value
					// column to the "Value" default.
					setValueAt(DD_PROPERTY_DEFAULT , row,4);
					ObjectBinderEnhancedCustomizer.this.repaint();	
				}
			}
				
			
			// Every accepted change is pushed to the binder.
			refreshObjectBinder();			
		}
		
		
		/**
		 * The class comes from row 0's current value, so an empty or null first cell gives String
		 * and the shared text editor.
		 */
		public Class getColumnClass(int c)
		{
			Object o = getValueAt(0, c);
			if (o!=null)
				return o.getClass();
			else
				return String.class;
		}

		

	}
	/**
	 * Orders entries case-insensitively by their toString form, so "background", "Enabled" and
	 * "name" sort in that order; null lists are left alone.
	 */
	private void sortList(List al)
	{
		if (al ==null )
			return;

		Collections.sort(al, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(),o2.toString());
			}
		});
	}	
}
