/*
 * Swing panel that shows and edits a User's security mask as a two-column table, one row per
 * object type with that type's access code ('-', 'R' or 'W'). Each row name maps to a fixed
 * character offset in the mask string. Rows are sorted by name, and an edit replaces one character
 * and writes the whole mask back through setSecurityMask. setObject must be called before the
 * table shows anything; it also installs the combo box editor on the access column.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class SecurityMaskControl extends JPanel {

	// no access, read, write
	private static final String[] SECURITY_MASK_CODES = {String.valueOf('-'),String.valueOf('R'),String.valueOf('W')};


	public SecurityMaskControl() {
		initForm();
	}

	/**
	 * A new model rebuilds the table's columns, so the combo box editor has to be put on column 1
	 * again after every setModel.
	 */
	public void setObject(User object) {
		table.setModel(new TableModelAdapter(object));
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbSecurityMaskCodes));
	}

	JTable table=new JTable();
	JComboBox cbSecurityMaskCodes=new JComboBox(SECURITY_MASK_CODES);

	private void initForm() {
		table.setRowHeight(22);
		// Commits a pending cell edit when focus leaves the table, so a chosen code is not lost.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		this.setLayout(new BorderLayout());
		add(new JScrollPane(table),BorderLayout.CENTER);
	}

	// Maps each object type name to its character offset in the user's security mask.
	class TableModelAdapter extends AbstractTableModel {
		/**
		 * Offsets are not contiguous (13, 27, 28 and others are skipped) and reach 57, so the
		 * user's mask must be at least 58 characters long or charAt throws
		 * StringIndexOutOfBoundsException.
		 */
		Hashtable map=new Hashtable();
		String[] keys;
		User object;

		TableModelAdapter(User object) {
			this.object=object;
			map.put("Access Privilege",new Integer(35));
			map.put("Account",new Integer(0));
			map.put("Application",new Integer(37));
			map.put("Bill of Materials",new Integer(1));
			map.put("Carrier",new Integer(2));
			map.put("CarrierClass",new Integer(29));
			map.put("Checklist Definition",new Integer(3));
			map.put("DCS Definition",new Integer(4));
			map.put("Equipment",new Integer(5));
			map.put("EquipmentClass",new Integer(30));
			map.put("Form",new Integer(6));
			map.put("Hierarchy",new Integer(7));
			map.put("List",new Integer(8));
			map.put("Location",new Integer(9));
			map.put("Master Recipe",new Integer(41));
			map.put("Route Operation",new Integer(10));
            map.put("Part",new Integer(11));
            map.put("PartClass",new Integer(31));
            map.put("Process Bill of Materials",new Integer(42));
			map.put("Production Line",new Integer(12));
            map.put("Resource Condition",new Integer(14));
			map.put("Resource Route",new Integer(15));
			map.put("Route",new Integer(16));
			map.put("Station",new Integer(17));
			map.put("Subroutine",new Integer(18));
			map.put("Test Definition",new Integer(19));
			map.put("User",new Integer(20));
			map.put("User Group",new Integer(36));
			map.put("Work Center",new Integer(21));
			map.put("Work Center Class",new Integer(57));
			map.put("Work Instruction",new Integer(22));
			map.put("Image",new Integer(23));
			map.put("Messages",new Integer(24));
			map.put("UDA Definition",new Integer(25));
			map.put("Production Queue",new Integer(26));
			// Sorting fixes row order alphabetically, for example row 0 is "Access Privilege"
			// (offset 35) and row 1 is "Account" (offset 0).
			keys=Utility.toArray(String.class,Utility.toList(map.keys()));
			Arrays.sort(keys);
		}

		private int getOffset(int rowIndex) {
			// Converts a table row into its mask offset through the sorted name, for example row 1
			// gives "Account", which gives 0.
			return ((Number)map.get(keys[rowIndex])).intValue();
		}

		public int getColumnCount() {return 2;}
		public String getColumnName(int columnIndex) {return columnIndex==0?"Type":"Access";}
		public boolean isCellEditable(int rowIndex,int columnIndex) {return columnIndex!=0;}
		public int getRowCount() {return keys.length;}
		public Object getValueAt(int rowIndex,int columnIndex) {
			if (columnIndex==0) return keys[rowIndex];
			else return String.valueOf(object.getSecurityMask().charAt(getOffset(rowIndex)));
		}

		public void setValueAt(Object aValue,int rowIndex,int columnIndex) {
			int offset=getOffset(rowIndex);
			char[] mask=object.getSecurityMask().toCharArray();
			// Only the first character of the edited value is written; all other mask positions
			// are kept.
			mask[offset]=((String)aValue).charAt(0);
			object.setSecurityMask(new String(mask));
		}
	};
}
