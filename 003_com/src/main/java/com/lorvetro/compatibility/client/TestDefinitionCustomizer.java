/*
 * Edits a TestDefinition in two tabs: a References table whose rows hold the defect, repair and
 * test result code lists and the work instructions, and a UDA control. setObject installs a
 * TableModelAdapter over the bean and puts a ReferenceCellEditor on the value column. When a cell
 * is edited, the cell editor asks getEditor for the editor that matches the row, and the model's
 * setValueAt writes the edited value back through the TestDefinition setters. Row numbers tie
 * these together: rows 0 to 2 are the code lists and row 3 the work instructions, in the order of
 * the row labels.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This is a Customizer for <code>TestDefinition</code> making special use of
 * the Reference* classes.
 */
public class TestDefinitionCustomizer extends AbstractCustomizer {
	/**
	 * Construction for TestDefinitionCustomizer.
	 */
    public TestDefinitionCustomizer() {
        super();

		// The field initializers for table and udas have run by the time super() returns, so both
		// exist here; terminateEditOnFocusLost makes the table end an edit when focus leaves it.
		table.setTableHeader(null);
		table.setRowHeight(22);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		tabPane.add("References", new JScrollPane(table));
		tabPane.add("UDAs", udas);
    }

	/**
	 * Sets the Object to be customized.
	 * 
	 * @param bean java.lang.Object
	 */
	public void setObject(Object bean) {
        super.setObject(bean);
        if (bean instanceof TestDefinition) {
			// setModel rebuilds the column model from the new model, so the column 1 editor is set
			// after it, again for every bean.
			table.setModel(new TableModelAdapter((TestDefinition) bean));
			table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
            udas.setObject(bean);
        }
    }

	JTable table = new JTable();
	UDAControl udas = new UDAControl();

	ReferenceObjectEditor objectEditor;
	ReferenceListEditor listEditor;

    /**
     * Rows 0 to 2 share one lazily created ReferenceObjectEditor, re-initialized on each call with
     * the currently available DsList objects; row 3 uses a ReferenceListEditor over available
     * WorkInstruction objects, and any other row gets null.
     */
    protected EditorSupport getEditor(int row) {
        EditorSupport result = null;

        switch (row) {
            case 0:
            case 1:
            case 2:
                if (objectEditor == null) {
                    objectEditor = new ReferenceObjectEditor();
                }
                objectEditor.init(getAvailable(DsList.class));
				result = objectEditor;
				break;

            case 3:
                if (listEditor == null) {
                    listEditor = new ReferenceListEditor();
                }
                listEditor.init(getAvailable(WorkInstruction.class));
                result = listEditor;
                break;
        }

        return result;
    }

    class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
        protected EditorSupport editor = null;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            editor = getEditor(row);
            editor.setValue(value);
            // The instanceof test is false when editor is null, so the component returned is null.
            return editor instanceof EditorSupport ? editor.getComponent() : null;
        }

        public Object getCellEditorValue() {
            return editor instanceof EditorSupport ? editor.getValue() : null;
        }
    }

    class TableModelAdapter extends ReferenceTableModel {
        TestDefinition object;

        TableModelAdapter(TestDefinition object) {
            super(new String[] {
                    "Defect Code List",
                    "Repair Code List",
                    "Test Result Code List",
                    "Work Instructions"
            });
            this.object = object;
        }

        @SuppressWarnings(value = { "synthetic-access" })
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 shows the row label from keys; column 1 shows the referenced object, so row
            // 2 returns the test result code list.
            if (columnIndex == 0) {
                return keys[rowIndex];
            }
            switch (rowIndex) {
                case 0:
                    return object.getDefectCodeList();
                case 1:
                    return object.getRepairCodeList();
				case 2:
                    return object.getTestResultCodeList();
                case 3:
                    return object.getWorkInstructions();
                default:
                    return null;
            }
        }

        @SuppressWarnings(value = { "synthetic-access" })
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (isCellEditable(rowIndex, columnIndex)) {
				switch (rowIndex) {
					case 0:
                        // A value that is not a DsList clears the reference, and
                        // setDefectCodeList(null) also sets the defect code list key to -1.
                        object.setDefectCodeList(aValue instanceof DsList ? (DsList) aValue : null);
                        break;
                    case 1:
                        object.setRepairCodeList(aValue instanceof DsList ? (DsList) aValue : null);
                        break;
					case 2:
                        object.setTestResultCodeList(aValue instanceof DsList ? (DsList) aValue : null);
                        break;
                    case 3:
                        // Anything other than a List reaches setWorkInstructions as null.
                        object.setWorkInstructions(aValue instanceof List ? (List) aValue : null);
                        break;
                }
            }
        }
    }
}
