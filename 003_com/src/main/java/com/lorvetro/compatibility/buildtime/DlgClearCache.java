/*
 * Shows a modal dialog that lists a fixed set of client types by their collection strings, each
 * with a checkbox, and hands back the Class objects of the rows the user checked. A static
 * initializer builds the sorted string array and a string-to-Class table once for the class. Every
 * dialog instance wraps that array in a ModelAdapter, whose boolean array holds the checkmarks.
 * Callers construct the dialog and call showDialog, which blocks until OK, Cancel or a window
 * close hides it, then call getResult when it returned true. Select All and Invert Selection
 * change only the checkmarks, and they do it through the table model.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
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
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class DlgClearCache extends JBaseDialog {
	/**
	 * Outcome read by showDialog. Only close assigns it, so closing the window with its close
	 * control leaves the previous value, which is false on a fresh dialog.
	 */
	boolean rc = false;
	
	/**
	 * Uses parent as owner when it is a Frame, otherwise its nearest Frame ancestor; when there is
	 * none, the cast yields null and null is passed as the owner.
	 */
	DlgClearCache(Component parent) {
		this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
		setLocationRelativeTo(parent);
		
		// Every instance reads the same static available array, so rows always appear in the
		// sorted order built by the static initializer.
		table.setModel(new ModelAdapter(available));
		
		// Keeps the checkbox column narrow: with a 16-pixel row height it may size between 16 and
		// 32 pixels, leaving the rest of the width to the string column.
		table.getColumnModel().getColumn(0).setMinWidth(table.getRowHeight());
		table.getColumnModel().getColumn(0).setMaxWidth(table.getRowHeight() * 2);
	}

	private DlgClearCache(Frame parent, boolean modal) {
		super(parent, modal);
		initForm();
		
		// This forces all the buttons on this dialog to be the same width, which is the 
		// maximum preferred width for all buttons.
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(
			new JComponent[] {
				btnOK,
				btnCancel,
				btnSelectAll,
				btnInvertSelection
			});
	}

	/**
	 * Maps each checked row's string back to its Class through map, in table order. With rows A, B
	 * and C and only B checked, the result is a one-element array holding map.get of B; nothing
	 * checked gives an empty array.
	 */
	public Class[] getResult() {
		List selected = ((ModelAdapter)table.getModel()).getSelected();
		Class[] result = new Class[selected.size()];
		for (int i = 0 ; i < result.length ; i++)
			result[i] = (Class)map.get((String)selected.get(i));
		return result;
	}
	
	/**
	 * show blocks here because the dialog is modal, so rc is read only after close or the window
	 * handler has hidden the dialog.
	 */
	public boolean showDialog() {
		show();
		return rc;
	}

	/**
	 * Records the outcome before hiding. The order matters because hiding the modal dialog
	 * releases the blocked show call in showDialog, which then returns rc.
	 */
	protected void close(boolean rc) {
		this.rc = rc;
		DlgClearCache_windowClosing();
	}
	
    /**
     * Goes through setValueAt rather than the array, so the model fires a row update for each row
     * that actually changes and the checkboxes repaint.
     */
    private void btnSelectAll_actionPerformed() {
    	ModelAdapter m = (ModelAdapter)table.getModel();
    	for (int i = 0 ; i < m.getRowCount() ; i++)
    		m.setValueAt(new Boolean(true), i, 0);
    }

    private void btnInvertSelection_actionPerformed() {
    	ModelAdapter m = (ModelAdapter)table.getModel();
    	for (int i = 0 ; i < m.getRowCount() ; i++) {
    		// Reads the current state through getValueAt, which wraps the boolean array entry,
    		// then writes the negation back, so checked and unchecked rows swap in one pass.
    		boolean b = ((Boolean)m.getValueAt(i, 0)).booleanValue();
    		m.setValueAt(new Boolean(!b), i, 0);
    	}
    }

	/**
	 * Lookup from collection string to Class, filled once by the static initializer. If two types
	 * produced the same string, the later put would replace the earlier class, and getResult would
	 * return that class for both rows.
	 */
	static Hashtable map = new Hashtable();
	
	/**
	 * Sorted collection strings shown as table rows; null only until the static initializer has
	 * run.
	 */
	static String[] available = null;

	static {
		// The order of this list does not affect the display, because the strings are sorted
		// below.
		Class[] types = new Class[] {
			AccessPrivilege.class,
			Account.class,
			ActivitySet.class,
			ActivitySetTask.class,
			AddOn.class,
			Application.class,
			Area.class,
			ATDefinition.class,
			BillOfMaterials.class,
			Carrier.class,
			CarrierClass.class,
			ChecklistDefinition.class,
			DataCollectionSet.class,
			DataDictionary.class,
			EditorTask.class,
			Equipment.class,
			EquipmentClass.class,
			EventSheetHolder.class,
			FlexibleStateModel.class,
			FSMConfiguration.class,
			NamedFilter.class,
			DeAnzaForm.class,
			FormTask.class,
			Hierarchy.class,
			DsImage.class,
			LabelDataDefinition.class,
			LabelDesign.class,
			LibraryHolder.class,
			LDTemplate.class,
			LDTagSetDefinition.class,
			DsList.class,
			Locale.class,
			Location.class,
			MasterRecipe.class,
			NamedPath.class,
			TemplateRecipe.class,
			DsMessages.class,
			Part.class,
			PartClass.class,
			ProcessBillOfMaterials.class,
			ProductionLine.class,
			ProductionQueue.class,
			ReportDataDefinition.class,
			ReportDesign.class,
			ResourceCondition.class,
			ResourceRoute.class,
			Route.class,
			Operation.class,
			SemanticProperty.class,
			SemanticPropertySet.class,
			Shift.class,
			Site.class,
			Station.class,
			StorageUnit.class,
			StorageUnitClass.class,
			StorageZone.class,
			Subroutine.class,
			TaskGroup.class,
			TestDefinition.class,
			User.class,
			UserGroup.class,
			UnitOfMeasure.class,
			VPVersionConfiguration.class,
			WorkCenter.class,
			WorkCenterClass.class,
			WorkInstruction.class,
			WorkSchedule.class,
		};
		available = new String[types.length];
		for (int i = 0 ; i < types.length ; i++) {
			// Each row label comes from ClassUtility.getCollectionString and also serves as the
			// key that getResult uses to find the class again.
			available[i] = ClassUtility.getCollectionString(types[i]);
			map.put(available[i], types[i]);
		}
		// Sorting happens after map is filled, so the pairing of keys to classes survives even
		// though the array order changes.
		Utility.sort(available);
	}

	/**
	 * Two-column model over a string array: column 0 is an editable Boolean checkbox backed by
	 * selected, and column 1 is the read-only string.
	 */
	class ModelAdapter extends AbstractTableModel implements TableModel {
		String[] columns = new String[] {
			"Save",
			"Type",
		};

		String[] objects;
		/**
		 * Parallel to objects: selected[i] is the checkmark for objects[i], so both arrays must
		 * keep the same length.
		 */
		boolean[] selected;
		
		/**
		 * Stores the array reference without copying it; a null array gives an empty selected
		 * array, and all rows start unchecked.
		 */
		ModelAdapter(String[] objects) {
			this.objects = objects;
			this.selected = new boolean[objects != null ? objects.length : 0];
			for (int i = 0 ; i < selected.length ; i++)
				selected[i] = false;
		}
		
		/**
		 * Collects the strings of checked rows, in row order, into a Vector returned as the List
		 * that getResult reads.
		 */
		List getSelected() {
			Vector result = new Vector();
			for (int i = 0 ; i < selected.length ; i++)
				if (selected[i])
					result.addElement(objects[i]);
			return result;
		}
		
		/**
		 * Only the checkbox column accepts edits, so the table calls setValueAt only for column 0.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex == 0)
				return true;
			else
				return false;
		}

		/**
		 * Reporting Boolean for column 0 makes JTable render and edit that column as a checkbox.
		 */
		public Class getColumnClass(int columnIndex) {
			return columnIndex == 0 ? Boolean.class : String.class;
		}
		
		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		public int getRowCount() {
			return objects.length;
		}

		/**
		 * Column 0 wraps the checkmark in a new Boolean, column 1 returns the row string, and any
		 * other column yields null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object object = objects[rowIndex];
			switch (columnIndex) {
				case 0 :
					return new Boolean(selected[rowIndex]);
				case 1 :
					return object.toString();
				default :
					return null;				
			}
		}

		/**
		 * Casts the value to Boolean before checking the column, so callers must pass a Boolean. A
		 * row update fires only when the checkmark actually changes, so pressing Select All again
		 * repaints nothing.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			boolean b = ((Boolean)aValue).booleanValue();
			if (columnIndex == 0 && selected[rowIndex] != b) {
				selected[rowIndex] = b;
				fireTableRowsUpdated(rowIndex, rowIndex);
			}
		}
	}
	
    /**
     * Only hides the dialog. Both close and the window-closing listener end here, and hiding
     * releases the modal show.
     */
    private void DlgClearCache_windowClosing() {
        setVisible(false);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Form
    ////////////////////////////////////////////////////////////////////////////////
    protected void closeDialog() {
        // The base dialog's close hook is treated as Cancel and records false.
        close(false);
    }

    JTable table = new JTable();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JButton btnSelectAll = new JButton();
    JButton btnInvertSelection = new JButton();
    
    private void initForm() {
    	table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setShowGrid(false);
        // Removing the header means the Save and Type column names are never displayed, and the
        // scroll pane shows no header row.
        table.setTableHeader(null);

        btnOK.setText(UIConstants.okButtonText);
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(true);
            }
        });

        btnCancel.setText(UIConstants.cancelButtonText);
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	close(false);
            }
        });

        btnSelectAll.setText("Select All");
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSelectAll_actionPerformed();
            }
        });

        btnInvertSelection.setText("Invert Selection");
        btnInvertSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnInvertSelection_actionPerformed();
            }
        });

        JPanel pButton = new JPanel();
        pButton.setLayout(new BoxLayout(pButton, BoxLayout.Y_AXIS));
        pButton.add(btnOK);
        pButton.add(Box.createRigidArea(new Dimension(0, 8)));
        pButton.add(btnCancel);
        // Vertical glue pushes Select All and Invert Selection to the bottom of the button column,
        // leaving OK and Cancel at the top.
        pButton.add(Box.createVerticalGlue());
        pButton.add(btnSelectAll);
        pButton.add(Box.createRigidArea(new Dimension(0, 8)));
        pButton.add(btnInvertSelection);
    	
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(11, 0));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(pButton, BorderLayout.EAST);
        panel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        // Pressing Enter triggers OK, which records true.
        getRootPane().setDefaultButton(btnOK);
        
        setTitle("Clear Cache");

        setVisible(false);
        setSize(436, 270);

        // The close control hides the dialog without calling close, so rc keeps its current value.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgClearCache_windowClosing();
            }
        });
    }
}
