/*
 * Shows an About table of property/value pairs. The build string always comes first in the map.
 * The schema version is added only when the database info can be fetched from the event manager's
 * factory owner. The map is filled in the constructor, and init then sets a table model that takes
 * a sorted snapshot of its keys. Both cell renderers wrap values in styled Labels.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.VersionInformation;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.shopflow.common.dataobjects.DDBInfo;

import java.util.HashMap;

import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.table.AbstractTableModel;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

public class HelpAboutScreen extends ContentPane {
	static final String STYLE_TABLE = "HelpAboutScreen.Table";

	static final String STYLE_TABLE_HEADER = "HelpAboutScreen.Table.Header.Label";

	static final String STYLE_TABLE_COLUMN = "HelpAboutScreen.Table.Column.Label";

	static final String STYLE_BORDER_PANE = "HelpAboutScreen.BorderPane";

	Table table;

	/**
	 * Property label mapped to display value. Its keys become the table's rows, in the order
	 * Utility.sort gives.
	 */
	HashMap properties = new HashMap();

	public HelpAboutScreen() {
		table = new Table();
		table.setStyleName(STYLE_TABLE);
		table.setDefaultHeaderRenderer(new HeaderCellRenderer());
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());

		BorderPane bp = new BorderPane();
		bp.setStyleName(STYLE_BORDER_PANE);
		bp.add(table);
		this.add(bp);

		// build the properties here
		properties.put(Messages.getString("HelpAboutScreen.Build"),
				VersionInformation.BUILD);
		try {
			DDBInfo ddbInfo = getDBInfo().getDDBInfo();
			String separator = ".";
			// The minor version is padded to two digits, so major 3 with minor 5 shows "3.05" and
			// minor 12 shows "3.12".
			if (ddbInfo.getActiveDBSchemaMinorVersion() < 10)
				separator = ".0";
			properties.put(Messages.getString("HelpAboutScreen.Schema"),
					ddbInfo.getActiveDBSchemaMajorVersion() + separator
							+ ddbInfo.getActiveDBSchemaMinorVersion());
		} catch (Exception x) {

		}
	}

	/**
	 * @see nextapp.echo2.app.Component#init()
	 */
	public void init() {
		super.init();
		// The model is built here, after the constructor has filled properties, because it copies
		// the key set once when it is created.
		table.setModel(new TableModelAdapter());
	}

	private DBInfo getDBInfo() throws Exception {
		DBInfo dbInfo = null;
		try {
			ServerImpl server = EventManager.getEventManager()
					.getFactoryOwner();
			dbInfo = server.getDBInfo();
			return dbInfo;
		} catch (Exception e) {
			// Logs the failure and then rethrows it, so the caller decides whether the screen goes
			// on without database info.
			EventLog
					.writeError("Shop Operations Server is not connected to the ProductionCentre server.");
			throw e;
		}
	}

	class HeaderCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table,
				Object value, int column, int row) {
			// Header values come from getColumnName, so the cast to String holds.
			Component result = new Label((String) value);
			result.setStyleName(STYLE_TABLE_HEADER);
			return result;
		}
	}

	class ColumnCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table,
				Object value, int column, int row) {
			// Null cells, returned for rows outside the key snapshot, render as nothing.
			if (value == null)
				return null;
			Label label = new Label(value.toString());
			label.setStyleName(STYLE_TABLE_COLUMN);
			return label;
		}
	}

	class TableModelAdapter extends AbstractTableModel {
		String[] columns = new String[] {
				Messages.getString("HelpAboutScreen.Property"),
				Messages.getString("HelpAboutScreen.Value") };

		Object[] keys;

		TableModelAdapter() {
			// Keys added to properties after this point never show in the table.
			keys = Utility.sort(properties.keySet().toArray());
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getColumnCount() {
			return columns.length;
		}

		public int getRowCount() {
			return keys.length;
		}

		public Object getValueAt(int column, int row) {
			if (row < getRowCount()) {
				Object key = keys[row];
				// Column 0 shows the property label and any other column shows its value.
				return column == 0 ? key : properties.get(key);
			} else
				return null;
		}
	}
}
