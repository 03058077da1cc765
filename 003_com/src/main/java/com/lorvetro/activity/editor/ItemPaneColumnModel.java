/*
 * Column layout for the item table: an Item column drawn by ItemNameRenderer, and a Value column
 * that uses ItemValueEditor and ItemValueRenderer.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.ItemDescriptor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ItemPaneColumnModel extends DefaultTableColumnModel {
	private static final String COL_LABEL_ITEM = "Item";

	private static final String COL_LABEL_VALUE = "Value";

	/**
	 * Used as the starting preferred width of the Item column; tableResize in ItemPane later
	 * replaces both widths.
	 */
	private static final int minColWidth = 150;

	class ItemNameRenderer extends DefaultTableCellRenderer {
		public ItemNameRenderer() {

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			ItemTableModel model = (ItemTableModel) table.getModel();
			// The descriptor comes from the table's model, so this renderer works only in a table
			// whose model is an ItemTableModel.
			ItemDescriptor desc = model.getItemDescriptor(row, column);

			setToolTipText(desc.getShortDescription());
			// DefaultTableCellRenderer stores this as its unselected background, so unselected
			// cells take the control colour while selected cells still show the selection colour.
			setBackground(UIManager.getColor("control"));

			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}

	private static final String COL_LABEL_DESC = "Description";

	public ItemPaneColumnModel() {
		TableColumn column;

		column = new TableColumn(0);
		column.setHeaderValue(COL_LABEL_ITEM);
		column.setPreferredWidth(minColWidth);
		column.setCellRenderer(new ItemNameRenderer());

		addColumn(column);

		column = new TableColumn(1);
		column.setHeaderValue(COL_LABEL_VALUE);
		column.setPreferredWidth(300);
		column.setCellEditor(new ItemValueEditor());
		column.setCellRenderer(new ItemValueRenderer());

		addColumn(column);
	}

}
