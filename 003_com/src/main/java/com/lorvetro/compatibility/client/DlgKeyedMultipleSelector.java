/*
 * Shows a modal dialog where the user picks several keyed objects of one class, either by
 * selecting table rows or by typing comma-separated names. setType fills the table from the object
 * manager's cached objects, and row selection rewrites the shared result list and the name field.
 * A document listener copies the field's text into names, and getResult resolves those names back
 * to objects through the object manager. The static map is shared by every instance and holds two
 * kinds of entries: column lists keyed by Class, and saved filters keyed by class name, so a
 * filter saved by Search applies to later dialogs for the same type. showDialog returns true only
 * when OK closed the dialog.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class DlgKeyedMultipleSelector extends JBaseDialog
{
	/**
	 * Maps object types to their columns, and type names to saved filters
	 */
	static Hashtable map = new Hashtable();

	/**
	 * Holds the same list the caller passed in, and row selection and getResult clear and refill
	 * it in place.
	 */
	List result;
	/**
	 * Always the field's full current text, or null if the field has never received text. A null
	 * here makes getResult return null.
	 */
	String names;
	Class type;
	Filter filter;
	/**
	 * Set only through close, so it stays false unless OK was pressed.
	 */
	boolean rc = false;

	/**
	 * The dialog is owned by the parent itself or its nearest Frame ancestor
	 */
	public DlgKeyedMultipleSelector(Component parent, Class type, List selected) {
		// getAncestorOfClass returns null when no Frame encloses the parent, and the dialog is
		// then created without an owner.
		this((parent instanceof Frame) ? (Frame)parent : 
			(Frame)SwingUtilities.getAncestorOfClass(
					Frame.class, parent), true);
		setType(type);
		// initForm has already registered the document listener, so the setText done here also
		// fills names with the initial selection.
		setObject(selected);
		setLocationRelativeTo(parent);
	}
	
	private DlgKeyedMultipleSelector(Frame parent, boolean modal) {
		super(parent, modal);

		initForm();

		// make the buttons the same width
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(
			new JComponent[] {
				btnOK,
				btnCancel,
				btnSearch
			});
	}
	
	/**
	 * Walks the sorted cache backwards, so the list comes out in reverse sort order and leaves out
	 * keys of zero or below. For example, sorted [A, B, C] where B has key 0 gives [C, A].
	 */
	private List getSavedKeyListfilterOutUnsaveKeyObj(){
		List list = new ArrayList();
		List cached = Utility.sort(ServerImpl.getDefaultServer().getObjectManager(type).getCachedObjects());
		if(null!=cached){
			for (int i = cached.size() - 1; i >= 0; i--) {
				if (((Keyed)cached.get(i)).getKey() > 0)
					list.add(cached.get(i));
			}
		}
		return list;
	}
	/**
	 * Column 0 holds the object itself, which the table renders with toString and the selection
	 * handler adds to result. Any object that is not a Hierarchy must be Categorical, or the cast
	 * throws.
	 */
	private void setType(Class type) {
		this.type = type;

		List l = getSavedKeyListfilterOutUnsaveKeyObj();
		Object[][] data = new Object[l.size()][];
		
		for (int i = 0; i < data.length; i++) {
			Keyed o = (Keyed)l.get(i);
			data[i] = new Object[] {
					o,
					(o instanceof Hierarchy) ? (Object)((Hierarchy)o).getDescription() :
						((Categorical)o).getDescription()
			};
		}

		tObjects.setModel(new TableModelAdapter(data));
	}

	private void setObject(List object) {
		result = object;

		// Strips the brackets from the list's toString, so [A, B] shows as "A, B", which is the
		// comma form that getResult splits and trims.
		if(result != null)
			edName.setText(object.toString().substring(1,object.toString().length()-1));
	}

	/**
	 * Builds the filter once per dialog and then reuses it. A filter saved for this type name
	 * takes precedence. Otherwise a new filter is limited to 100 rows and ordered one way for
	 * BillOfMaterials and Part and another way for every other type.
	 */
	private Filter getFilter() {
		if (filter == null) {
			DFilter data = (DFilter)map.get(type.getName());
			if (data != null) {
				filter = FilterSupport.createFilter(data, ServerImpl.getDefaultServer());
			} else {
				filter = FilterSupport.createFilter(type, ServerImpl.getDefaultServer());
				filter.setMaxRows(100);

				// the sort column depends on the type
				if (type == BillOfMaterials.class)
					filter.addOrderBy((short)9, (short)1);
				else if (type == Part.class)
					filter.addOrderBy((short)9, (short)1);
				else
					filter.addOrderBy((short)3, (short)1);
			}
		}

		return filter;
	}

	/**
	 * Column names come from the Class-keyed entries of map, and a type without an entry is
	 * reported as an error. The rows produced here hold Strings, not objects, so after a search,
	 * selecting a row puts those strings into result.
	 */
	protected Object[][] getObjectAttributes() {
		Object[][] result = (Object[][])null;
		try {
			String[] columns = (String[])map.get(type);
			if (columns == null)
				throw new IllegalArgumentException(type.getName());

			List l = ServerImpl.getDefaultServer().getObjectManager(type).
				getObjectAttributes(columns, getFilter());

			result = new Object[l.size()][];
			for (int i = 0; i < result.length; i++) {
				String[] values = (String[])l.get(i);
				// Two values are copied as name and description. Three values, as with the BOM and
				// Part column lists, have their first two values merged by format into one name
				// column, with the description last. Rows of any other length stay null.
				if (values.length == 2) {
					result[i] = new String[] {
						values[0],
						values[1]
					};
				} else if (values.length == 3) {
					result[i] = new String[] {
						AbstractClient.Utility.format(values[0], values[1]),
						values[2]
					};
				}
			}
		} catch (Exception x) {
			// Failures are logged rather than thrown. If the failure happens before the array is
			// allocated, the method returns an empty array.
			EventLog.dispatchException(x, this, "getObjectAttributes(" + Utility.stripClassName(type.getName()) + ")");
		}

		return (result != null) ? result : new Object[0][0];
	}

	/**
	 * Rebuilds result from the typed text, not from the table. Each comma-separated token is
	 * trimmed and looked up by name, and tokens that are not found or are repeated are skipped, so
	 * "A, B, A" yields [A, B]. A lookup failure is logged and leaves the objects resolved so far.
	 */
	public List getResult() {
		if(null==names){
			result = null;
		}else{
			result.clear();
			try {
				String[] nameArray = names.split(",");
				for(int i =0;i< nameArray.length;i++){
					Object o = ServerImpl.getDefaultServer().getObjectManager(type).getObject(nameArray[i].trim());
					if(null!=o && !result.contains(o))
						result.add(o);
				}
			} catch (Exception x) {
				EventLog.dispatchException(x, this, "getResult(" + names + ")");
			}
		}
		return result;
	}

	/**
	 * Returns the list as it stands, without re-reading the name field.
	 */
	public List getResultList() {
		return result;
	}
	
	public boolean showDialog() {
		// show() blocks here because the dialog is modal, so rc has already been set when it is
		// read.
		show();
		return rc;
	}

	private void close(boolean rc) {
		// rc must be stored before hiding, because hiding is what lets showDialog return.
		this.rc = rc;
		DlgKeyedSelector_windowClosing();
	}

	private void DlgKeyedSelector_windowClosing() {
		setVisible(false);
	}

	/**
	 * Adds the value only if it is absent and then refreshes the field, which in turn updates
	 * names.
	 */
	private void doSelect(Object value) {
		if(!result.contains(value))
			result.add(value);
		edName.setText(result.toString().substring(1,result.toString().length()-1));
	}

	/**
	 * Update query
	 */
	private void doSearch() {
		// The editor works on this dialog's own filter. On confirmation the table is reloaded and
		// the filter data is saved under the type name. On cancel the table is left unchanged.
		DlgFilterEditor dlg = new DlgFilterEditor(this, getFilter());
		if (dlg.showDialog()) {
			tObjects.setModel(new TableModelAdapter(getObjectAttributes()));

			map.put(type.getName(), FilterSupport.getData(getFilter()));
		}
		dlg.dispose();
	}

	/**
	 * Has fixed Name and Description headers, and every cell is read-only.
	 */
	class TableModelAdapter extends DefaultTableModel {
		TableModelAdapter(Object[][] data) {
			super(data,
				new Object[] {
					"Name",
					"Description"
				});
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JButton btnSearch = new JButton();
	JTextField edName = new JTextField();

	JTable tObjects = new JTable();

	static {
		map.put(AccessPrivilege.class,
			new String[] {
				"ACCESS_PRIVILEGE.access_privilege_name",
				"ACCESS_PRIVILEGE.description"
		});
		map.put(Account.class,
			new String[] {
				"ACCOUNT.account_name",
				"ACCOUNT.description"
		});
		map.put(Area.class,
			new String[] {
				"AREA.area_name",
				"AREA.description"
		});
		map.put(BillOfMaterials.class,
			new String[] {
				"BOM.bom_name",
				"BOM.bom_revision",
				"BOM.description"
		});
		map.put(Carrier.class,
			new String[] {
				"CARRIER.carrier",
				"CARRIER.description"
			});
		map.put(CarrierClass.class,
			new String[] {
				"CARRIER_CLASS.carrier_class_name",
				"CARRIER_CLASS.description"
		});
		map.put(ChecklistDefinition.class,
			new String[] {
				"CHECKLIST.checklist_name",
				"CHECKLIST.description"
		});
		map.put(DataCollectionSet.class,
			new String[] {
				"DCS.dcs_name",
				"DCS.description"
			});
		map.put(Site.class,
				new String[] {
					"SITE.site_name",
					"SITE.description"
		});
		map.put(Equipment.class,
			new String[] {
				"EQUIPMENT.equip_name",
				"EQUIPMENT.description"
		});
		map.put(EquipmentClass.class,
			new String[] {
				"EQUIPMENT_CLASS.equip_class_name",
				"EQUIPMENT_CLASS.description"
		});
		map.put(NamedFilter.class,
			new String[] {
				"DS_OBJECT.object_name",
				"DS_OBJECT.description"
			});
		map.put(Hierarchy.class,
				new String[] {
					"HIERARCHY.hierarchy_name",
					"HIERARCHY.description"
		});
		map.put(DsImage.class,
				new String[] {
					"DS_OBJECT.object_name",
					"DS_OBJECT.description"
		});
		map.put(DsList.class,
				new String[] {
					"DS_LIST.list_name",
					"DS_LIST.description"
		});
		map.put(Location.class,
			new String[] {
				"LOCATION.location",
				"LOCATION.description"
			});
		map.put(Part.class,
			new String[] {
				"PART.part_number",
				"PART.part_revision",
				"PART.description"
		});
		map.put(PartClass.class,
			new String[] {
				"PART_CLASS.part_class_name",
				"PART_CLASS.description"
		});
		map.put(ProductionLine.class,
			new String[] {
				"PRODUCTION_LINE.p_line_name",
				"PRODUCTION_LINE.description"
		});
		map.put(ProductionQueue.class,
			new String[] {
				"PRODUCTION_QUEUE.p_queue_name",
				"PRODUCTION_QUEUE.description"
			});
		map.put(ResourceCondition.class,
			new String[] {
				"RESOURCE_CONDITION.resource_condition_name",
				"RESOURCE_CONDITION.description"
		});
		map.put(ResourceRoute.class,
				new String[] {
					"RESOURCE_ROUTE.resource_route_name",
					"RESOURCE_ROUTE.description"
			});
		map.put(Route.class,
				new String[] {
					"ROUTE.route_name",
					"ROUTE.description"
			});
			
		map.put(Operation.class,
				new String[] {
					"OPERATION.op_name",
					"OPERATION.description"
			});			
		map.put(Station.class,
				new String[] {
					"STATION.station",
					"STATION.description"
				});
		map.put(TestDefinition.class,
			new String[] {
				"TEST_DEFINITION.test_definition_name",
				"TEST_DEFINITION.description"
		});
		map.put(User.class,
			new String[] {
				"APP_USER.user_name",
				"APP_USER.description"
		});
		map.put(UserGroup.class,
			new String[] {
				"APP_GROUP.group_name",
				"APP_GROUP.description"
			});
		map.put(WorkCenter.class,
			new String[] {
				"WORK_CENTER.wc_name",
				"WORK_CENTER.description"
			});
		map.put(WorkCenterClass.class,
			new String[] {
				"WORK_CENTER_CLASS.wc_class_name",
				"WORK_CENTER_CLASS.description"
			});
		map.put(WorkInstruction.class,
			new String[] {
				"INSTRUCTION.inst_name",
				"INSTRUCTION.description"
			});
		map.put(SemanticProperty.class,
				new String[] {
					"SEMANTIC_PROPERTY.sem_prop_name",
					"SEMANTIC_PROPERTY.description"				
					});
		map.put(SemanticPropertySet.class,
				new String[] {
					"SEMANTIC_PROPERTY_SET.sem_prop_set_name",
					"SEMANTIC_PROPERTY_SET.description"		
					});
	}

	private void initForm() {
		// setup JTable
		tObjects.setRowHeight(22);

		tObjects.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	tObjects.getSelectionModel().addListSelectionListener(
    		new ListSelectionListener() {
    			public void valueChanged(ListSelectionEvent e) {
    				// the selected rows replace the current result
    				if (!e.getValueIsAdjusting() && tObjects.getSelectedRows().length > 0){
    				    result.clear();
    					int[] selectRows = tObjects.getSelectedRows();
    					for(int i = 0;i< selectRows.length;i++)
    					{
    						result.add(tObjects.getModel().getValueAt(selectRows[i], 0));
    					}
    					// Selecting rows A and C shows "A, C". The resulting document events
    					// update names, so getResult later resolves exactly these names.
    					edName.setText(result.toString().substring(1,result.toString().length()-1));
    				}
    					
    			}
    		});
		tObjects.addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});

		// Each of the three events copies the whole text, so names always matches the field after
		// any edit.
		edName.getDocument().addDocumentListener(new DocumentListener() {
    		public void insertUpdate(DocumentEvent e) {
    			names = edName.getText();
    		}
    		public void removeUpdate(DocumentEvent e) {
    			names = edName.getText();
    		}
    		public void changedUpdate(DocumentEvent e) {
    			names = edName.getText();
    		}
    	});

		// setup left side
		JPanel pName = new JPanel();
		pName.setLayout(new BoxLayout(pName, BoxLayout.X_AXIS));

		pName.add(new JLabel("Name:"));
		pName.add(Box.createRigidArea(new Dimension(8, 0)));
		pName.add(edName);

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout(0, 11));

		pCenter.add(pName, BorderLayout.NORTH);

		pCenter.add(new JScrollPane(tObjects), BorderLayout.CENTER);

		// setup right side
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(true);
				}
			});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close(false);
				}
			});
		
		btnSearch.setText("Search...");
		btnSearch.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DlgKeyedMultipleSelector.this.doSearch();
				}
			});

		JPanel pRight = new JPanel();
		pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));

		pRight.add(btnOK);
		pRight.add(Box.createRigidArea(new Dimension(0, 8)));
		pRight.add(btnCancel);
		pRight.add(Box.createVerticalGlue());
		pRight.add(btnSearch);
		pRight.add(Box.createVerticalGlue());

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(11, 0));

		panel.add(pCenter, BorderLayout.CENTER);
		panel.add(pRight, BorderLayout.EAST);

		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		// Enter triggers OK, which closes the dialog with rc set to true.
		getRootPane().setDefaultButton(btnOK);

		setTitle("Object Selector");
		setVisible(false);
		setSize(485, 300);

		// event handlers
		this.addWindowListener(
			new WindowAdapter() {
				// Hides the dialog without touching rc, so closing the window acts like Cancel
				// unless OK set rc earlier.
				public void windowClosing(WindowEvent e) {
					DlgKeyedMultipleSelector.this.DlgKeyedSelector_windowClosing();
				}
			});
	}
	protected void closeDialog() {
		// Treated the same as Cancel, with rc set to false.
		close(false);
	}
}
