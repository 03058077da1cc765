/*
 * Column layout for a three-column item table with Name, Type and Description columns, each drawn
 * by its own ItemNameRenderer instance and none given a cell editor here.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.ItemDescriptor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ItemPaneColumnModel2 extends DefaultTableColumnModel {
	private static final String COL_LABEL_NAME = "Name";
	private static final String COL_LABEL_TYPE = "Type";
	private static final int minColWidth = 150;

	/**
	 * Renders the same way as in ItemPaneColumnModel: the tooltip comes from the row's
	 * ItemDescriptor short description, and unselected cells are painted in the look-and-feel
	 * control colour.
	 */
	class ItemNameRenderer extends DefaultTableCellRenderer {
		public ItemNameRenderer() {

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// Requires the table model to be an ItemTableModel; otherwise the cast throws.
			ItemTableModel model = (ItemTableModel) table.getModel();
			ItemDescriptor desc = model.getItemDescriptor(row, column);

			setToolTipText(desc.getShortDescription());
			setBackground(UIManager.getColor("control"));

			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}

	private static final String COL_LABEL_DESC = "Description";

	public ItemPaneColumnModel2() {
		TableColumn column;

		column = new TableColumn(0);
		column.setHeaderValue(COL_LABEL_NAME);
		// The starting widths of 150, 300 and 300 pixels hold until ItemPane2.tableResize
		// recomputes them.
		column.setPreferredWidth(minColWidth);
		column.setCellRenderer(new ItemNameRenderer());
		addColumn(column);

		// Each column index, 0 to 2, is the model column that column reads.
		column = new TableColumn(1);
		column.setHeaderValue(COL_LABEL_TYPE);
		column.setPreferredWidth(300);
		column.setCellRenderer(new ItemNameRenderer());
		addColumn(column);
		
		column = new TableColumn(2);
		column.setHeaderValue(COL_LABEL_DESC);
		column.setPreferredWidth(300);
		column.setCellRenderer(new ItemNameRenderer());
		addColumn(column);
	}

}
