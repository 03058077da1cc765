/*
 * Shows the environment's println history as a one-column table of strings, with Refresh and Reset
 * buttons above it. setValue and reset each install a new TableModelAdapter built from the
 * environment's list. The model exposes at most the first 500 entries from index 0, and no control
 * here moves that window.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.eventmanager.EventManager;

import java.util.List;

import nextapp.echo2.app.Alignment;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.TableLayoutData;
import nextapp.echo2.app.table.AbstractTableModel;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

public class ViewPrintlnOutputScreen extends ContentPane {
	static final String STYLE_TABLE = "ViewPrintlnOutputScreen.Table";
	static final String STYLE_TABLE_HEADER = "ViewPrintlnOutputScreen.Table.Header.Label";
	static final String STYLE_TABLE_COLUMN = "ViewPrintlnOutputScreen.Table.Column.Label";
	static final String STYLE_BORDER_PANE = "ViewPrintlnOutputScreen.BorderPane";
	static final String STYLE_BUTTON = "ViewPrintlnOutputScreen.Button";
	static final String STYLE_ROW = "ViewPrintlnOutputScreen.Row";
	static final String STYLE_SPLIT_PANE = "ViewPrintlnOutputScreen.SplitPane";

	/**
	 * Only the first 500 entries of the list reach the table, since every model here starts at
	 * index 0.
	 */
	static final int ROWS_PER_PAGE = 500;

	Table table = new Table();
	private TableLayoutData centerLayout;

	public ViewPrintlnOutputScreen() {
		super();

		table.setStyleName(STYLE_TABLE);
		// No header renderer is set here; the single header is an empty string.
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());

		centerLayout = new TableLayoutData();
		centerLayout.setAlignment(new Alignment(Alignment.CENTER, Alignment.CENTER));
		
		BorderPane bp = new BorderPane();
		bp.setStyleName(STYLE_BORDER_PANE);
		bp.add(table);

		Button btnRefresh = new Button(Messages.getString("Button.Refresh"));
		btnRefresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip"));
		btnRefresh.setStyleName(STYLE_BUTTON);
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rebuilds the model from a fresh read of the environment's list.
				setValue();
			}
		});
		
		Button btnReset = new Button(Messages.getString("ViewPrintlnOutputScreen.Reset"));
		btnReset.setToolTipText(Messages.getString("ViewPrintlnOutputScreen.Reset.ToolTip"));
		btnReset.setStyleName(STYLE_BUTTON);
		btnReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
		
		Row row = new Row();
		row.setStyleName(STYLE_ROW);
		row.add(btnRefresh);
		row.add(btnReset);
		
		SplitPane vSplitPane = new SplitPane();
		vSplitPane.setStyleName(STYLE_SPLIT_PANE);
		vSplitPane.add(row);
		vSplitPane.add(bp);
		add(vSplitPane);
	}
	
	public void init() {
		super.init();
		setValue();
	}
	
	/**
	 * With a null environment the old model stays in place; otherwise the list is read again and
	 * replaces it.
	 */
	private void setValue() {
		EventSheetEnvironment ese = EventManager.getEventManager().getEnvironment();
		if (ese != null) {
			table.setModel(new TableModelAdapter(ese.getPrintlnHistories(false)));
			refresh();
		}
	}

	private void refresh() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
	}

	private void reset() {
		EventSheetEnvironment ese = EventManager.getEventManager().getEnvironment();
		if (ese != null) {
			// Histories are cleared before the list is read again, so the new model holds only
			// what the environment returns after clearing.
			ese.clearPrintlnHistories();
			table.setModel(new TableModelAdapter(ese.getPrintlnHistories(false)));
			refresh();
		}
	}

	/**
	 * Same window scheme as the event history model, with one column: rows startIndex to endIndex
	 * inclusive, offset into the list.
	 */
	class TableModelAdapter extends AbstractTableModel {
		String[] columns = { "" };
		List objects;
		int startIndex;
		int endIndex;

		TableModelAdapter(List objects) {
			this.objects = objects;
			setAnchor(0);
		}

		private int getAnchor() {
			return startIndex;
		}

		private void setAnchor(int value) {
			startIndex = value;
			// With 1200 lines the window is 0 to 499; with 30 lines endIndex is 29; with none it
			// is -1, giving zero rows.
			endIndex = Math.min(startIndex + ROWS_PER_PAGE, objects.size()) - 1;
			fireTableDataChanged();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getRowCount() {
			return objects != null ? endIndex - startIndex + 1 : 0;
		}

		public Object getValueAt(int column, int row) {
			// Echo2 passes column before row; the row is within the window, so the list index is
			// row + startIndex.
			String s = (String) objects.get(row + startIndex);
			switch (column) {
			case 0:
				return s;
			}
			return null;
		}

	}

	/**
	 * Renders any value as a label of its toString text; a null value gives a label with null
	 * text.
	 */
	class ColumnCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table, Object value, int column,
				int row) {
			String text = null;
			if (value != null)
				text = value.toString();
			Component result = new Label(text);
			result.setStyleName(STYLE_TABLE_COLUMN);
			return result;
		}
	}

}
