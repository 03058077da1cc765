/*
 * Shows the environment's event history in an eight-column table, twenty events per page, with
 * buttons to page, refresh and clear it. setValue and reset each build a fresh TableModelAdapter
 * from the environment's list. Each page move changes only that model's start index and then calls
 * refresh, which sets the button states and the ProgressBar value from the current page. The
 * nested renderers turn each cell value into a Label, choosing text or icon by the value's type.
 * The paging methods cast the table's model to TableModelAdapter, which setValue installs when the
 * environment is present.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.sheet.CalendarEventContainer;
import com.lorvetro.eventmanager.sheet.EMEvent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventDefinitionContainer;
import com.lorvetro.eventmanager.sheet.JMSMessageEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;
import com.lorvetro.eventmanager.sheet.MessageGroupEventContainer;
import com.lorvetro.eventmanager.sheet.SerialEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;
import com.lorvetro.eventmanager.sheet.WebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventContainer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import nextapp.echo2.app.Alignment;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.ImageReference;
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

public class ViewEventHistoryScreen extends ContentPane {
	static final String STYLE_TABLE = "ViewEventHistoryScreen.Table";
	static final String STYLE_TABLE_HEADER = "ViewEventHistoryScreen.Table.Header.Label";
	static final String STYLE_TABLE_COLUMN = "ViewEventHistoryScreen.Table.Column.Label";
	static final String STYLE_BORDER_PANE = "ViewEventHistoryScreen.BorderPane";
	static final String STYLE_BUTTON = "ViewEventHistoryScreen.Button";
	static final String STYLE_ROW = "ViewEventHistoryScreen.Row";
	static final String STYLE_SPLIT_PANE = "ViewEventHistoryScreen.SplitPane";

	/**
	 * Page size used both by the model's row window and by the paging steps.
	 */
	static final int ROWS_PER_PAGE = 20;

	Table table = new Table();

	ProgressBar progressBar;
	private Button btnOldest;
	private Button btnOlder;
	private Button btnNewest;
	private Button btnNewer;
	/**
	 * A single layout instance that centres labels; ColumnCellRenderer attaches it to every cell
	 * of columns 5 and 7.
	 */
	private TableLayoutData centerLayout;

	public ViewEventHistoryScreen() {
		super();

		table.setStyleName(STYLE_TABLE);
		table.setDefaultHeaderRenderer(new HeaderCellRenderer());
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());

		centerLayout = new TableLayoutData();
		centerLayout.setAlignment(new Alignment(Alignment.CENTER, Alignment.CENTER));
		
		BorderPane bp = new BorderPane();
		bp.setStyleName(STYLE_BORDER_PANE);
		bp.add(table);

		btnOldest = new Button(Messages.getString("ViewEventHistoryScreen.Oldest"));
		btnOldest.setToolTipText(Messages.getString("ViewEventHistoryScreen.Oldest.ToolTip"));
		btnOldest.setStyleName(STYLE_BUTTON);
		// Oldest runs doLast and Older runs doNext, moving towards higher start indices; Newer and
		// Newest below move back towards index 0.
		btnOldest.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doLast();
			}
		});
		
		btnOlder = new Button(Messages.getString("ViewEventHistoryScreen.Older"));
		btnOlder.setToolTipText(Messages.getString("ViewEventHistoryScreen.Older.ToolTip"));
		btnOlder.setStyleName(STYLE_BUTTON);
		btnOlder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doNext();
			}
		});

		progressBar = new ProgressBar();

		btnNewer = new Button(Messages.getString("ViewEventHistoryScreen.Newer"));
		btnNewer.setToolTipText(Messages.getString("ViewEventHistoryScreen.Newer.ToolTip"));
		btnNewer.setStyleName(STYLE_BUTTON);
		btnNewer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doPrev();
			}
		});

		btnNewest = new Button(Messages.getString("ViewEventHistoryScreen.Newest"));
		btnNewest.setToolTipText(Messages.getString("ViewEventHistoryScreen.Newest.ToolTip"));
		btnNewest.setStyleName(STYLE_BUTTON);
		btnNewest.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doFirst();
			}
		});

		Button btnRefresh = new Button(Messages.getString("Button.Refresh"));
		btnRefresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip"));
		btnRefresh.setStyleName(STYLE_BUTTON);
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Refresh rebuilds the model via setValue, so it also returns to page 1.
				setValue();
			}
		});
		
		Button btnReset = new Button(Messages.getString("ViewEventHistoryScreen.Reset"));
		btnReset.setToolTipText(Messages.getString("ViewEventHistoryScreen.Reset.ToolTip"));
		btnReset.setStyleName(STYLE_BUTTON);
		btnReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
		
		Row row = new Row();
		row.setStyleName(STYLE_ROW);
		row.add(btnOldest);
		row.add(btnOlder);
		row.add(progressBar);
		row.add(btnNewer);
		row.add(btnNewest);
		row.add(btnRefresh);
		row.add(btnReset);
		
		SplitPane vSplitPane = new SplitPane();
		vSplitPane.setStyleName(STYLE_SPLIT_PANE);
		vSplitPane.add(row);
		vSplitPane.add(bp);
		add(vSplitPane);
	}
	
	/**
	 * The table loads whether or not queue history is enabled; the dialog only follows the load.
	 */
	public void init() {
		super.init();
		setValue();

		if (!EventManager.getEventManager().getEnvironment().isQueueHistoryEnabled()) {
			OptionDialog.showMessageDialog(this,
					Messages.getString("ViewEventHistoryScreen.QueueHistoryNotEnabled.Title"),
					Messages.getString("ViewEventHistoryScreen.QueueHistoryNotEnabled.Message"),
					2);
		}
	}
	
	/**
	 * Replaces the model rather than updating it, so the list is re-read and paging restarts at
	 * index 0; with a null environment the old model stays.
	 */
	private void setValue() {
		EventSheetEnvironment ese = EventManager.getEventManager().getEnvironment();
		if (ese != null) {
			table.setModel(new TableModelAdapter(ese.getEventHistories(true)));
			// Column 0 (row number) and column 1 (icon) get 1 percent width each time the model is
			// replaced.
			table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
			table.getColumnModel().getColumn(1).setWidth(new Extent(1, Extent.PERCENT));
			refresh();
		}
	}

	private void doFirst() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		model.setAnchor(0);
		refresh();
	}

	private void doPrev() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		// One page back, never below 0: from 40 this gives 20, from 0 it stays 0.
		model.setAnchor(Math.max(model.getAnchor() - ROWS_PER_PAGE, 0));
		refresh();
	}

	private void doNext() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		// Moves only when rows lie past this page: with 45 rows, from 40 the test 60 < 45 fails
		// and nothing happens.
		if (model.getAnchor() + ROWS_PER_PAGE < model.getTotalRows()) {
			model.setAnchor(model.getAnchor() + ROWS_PER_PAGE);
			refresh();
		}
	}
	
	private void doLast() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		// Start of the last page: 45 rows give (45/20)*20 = 40; 40 rows take the first branch,
		// 40-20 = 20, as 40 would be an empty page; 0 rows stay at 0.
		if ((model.getTotalRows() % ROWS_PER_PAGE) == 0) {
			model.setAnchor(Math.max(0, model.getTotalRows() - ROWS_PER_PAGE));
		}
		else {
			model.setAnchor((model.getTotalRows() / ROWS_PER_PAGE) * ROWS_PER_PAGE);
		}
		refresh();
	}
	
	/**
	 * Page 1 shows 100 percent and the last page 0. Page 1 is tested first, so a single page or an
	 * empty list (0 pages) counts as page 1, leaving Older and Oldest enabled.
	 */
	private void refresh() {
		TableModelAdapter model = (TableModelAdapter) table.getModel();
		BigDecimal percent = null;
		if (model.getCurrentPage() == 1) {
			percent = new BigDecimal(100).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(btnNewer);
			setButtonDisable(btnNewest);
			setButtonEnable(btnOlder);
			setButtonEnable(btnOldest);
		} else if (model.getCurrentPage() == model.getTotalPage()) {
			percent = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonDisable(btnOlder);
			setButtonDisable(btnOldest);
			setButtonEnable(btnNewer);
			setButtonEnable(btnNewest);
		} else {
			// Only middle pages get here, so there are at least three pages and the divisor is at
			// least 2; with 5 pages, page 3 gives 100 - 2/4*100 = 50.00.
			double value = (100.0 - (double) (model.getCurrentPage() - 1)
					/ (double) (model.getTotalPage() - 1) * 100);
			percent = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
			setButtonEnable(btnNewer);
			setButtonEnable(btnOlder);
			setButtonEnable(btnNewest);
			setButtonEnable(btnOldest);
		}
		progressBar.setValue(percent);
	}
	
	private void setButtonEnable(Button button) {
		button.setEnabled(true);
		button.setForeground(Color.BLACK);
	}

	private void setButtonDisable(Button button) {
		button.setEnabled(false);
		button.setForeground(Color.DARKGRAY);
	}

	/**
	 * Histories are cleared before the list is re-read, so the new model starts at index 0 with
	 * what remains.
	 */
	private void reset() {
		EventSheetEnvironment ese = EventManager.getEventManager().getEnvironment();
		if (ese != null) {
			ese.clearHistories();
			table.setModel(new TableModelAdapter(ese.getEventHistories(true)));
			table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
			table.getColumnModel().getColumn(1).setWidth(new Extent(1, Extent.PERCENT));
			refresh();
		}
	}

	/**
	 * Shows rows startIndex to endIndex of the EMEvent list, both inclusive; the table's row
	 * numbers are offsets from startIndex.
	 */
	class TableModelAdapter extends AbstractTableModel {
		/**
		 * Eight headers for columns 0 to 7 of getValueAt; the first two, over the row number and
		 * icon, are empty.
		 */
		String[] columns = { "", "", Messages.getString("ViewEventHistoryScreen.Table.Col1"),
				Messages.getString("ViewEventHistoryScreen.Table.Col2"),
				Messages.getString("ViewEventHistoryScreen.Table.Col3"),
				Messages.getString("ViewEventHistoryScreen.Table.Col4"),
				Messages.getString("ViewEventHistoryScreen.Table.Col5"),
				Messages.getString("ViewEventHistoryScreen.Table.Col6") };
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

		/**
		 * No range check: with 45 items and value 40, endIndex = min(60, 45) - 1 = 44, giving 5
		 * rows; an empty list gives endIndex -1 and 0 rows.
		 */
		private void setAnchor(int value) {
			startIndex = value;
			endIndex = Math.min(startIndex + ROWS_PER_PAGE, objects.size()) - 1;
			fireTableDataChanged();
		}

		private int getTotalRows() {
			return objects.size();
		}
		
		/**
		 * Ceiling division: 45 rows give 3 pages, 40 give 2, 0 give 0.
		 */
		private int getTotalPage() {
			return (objects.size() / ROWS_PER_PAGE) + ((objects.size() % ROWS_PER_PAGE) == 0 ? 0 : 1);
		}
		
		private int getCurrentPage() {
			return (startIndex / ROWS_PER_PAGE) + 1;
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

		/**
		 * Echo2 passes column before row; column 0 shows the list index plus 1 as a running
		 * number.
		 */
		public Object getValueAt(int column, int row) {
			EMEvent e = (EMEvent) objects.get(row + startIndex);
			switch (column) {
			case 0:
				return Integer.toString(row + startIndex + 1);
			case 1:
				// The icon follows the type of the definition's parent container; any other parent
				// gets the event sheet icon.
				if (e.getEventDefinition().getParent() instanceof CalendarEventContainer)
					return Styles.ICON_CALENDAR_EVENT;
				else if (e.getEventDefinition().getParent() instanceof MessageGroupEventContainer)
					return Styles.ICON_MESSAGE_GROUP_EVENT;
				else if (e.getEventDefinition().getParent() instanceof LiveDataEventContainer)
					return Styles.ICON_LIVE_DATA_EVENT;
				else if (e.getEventDefinition().getParent() instanceof SerialEventContainer)
					return Styles.ICON_SERIAL_EVENT;
				else if (e.getEventDefinition().getParent() instanceof SocketEventContainer)
					return Styles.ICON_SOCKET_EVENT;
				else if (e.getEventDefinition().getParent() instanceof TimerEventContainer)
					return Styles.ICON_TIMER_EVENT;
				else if (e.getEventDefinition().getParent() instanceof WebServiceEventContainer)
					return Styles.ICON_WEB_SERVICE_EVENT;
				else if (e.getEventDefinition().getParent() instanceof JMSMessageEventContainer)
					return Styles.ICON_JMS_MESSAGE_EVENT;
				else if (e.getEventDefinition().getParent() instanceof WorkScheduleEventContainer)
					return Styles.ICON_WORK_SCHEDULE_EVENT;
				else
					return Styles.ICON_EVENT_SHEET;
			case 2:
				// Names the parent container when it is an EventDefinitionContainer, otherwise the
				// definition's event sheet.
				if (e.getEventDefinition().getParent() instanceof EventDefinitionContainer)
					return e.getEventDefinition().getParent();
				else
					return e.getEventDefinition().getEventSheet();
			case 3:
				return e.getEventDefinition();
			case 4:
				// Times go to the Date constructor as milliseconds since the epoch; queue and
				// processing times are divided by 1000 into a Double.
				return new Date(e.getEventTime());
			case 5:
				return new Double(e.getQueueTime() / 1000.0);
			case 6:
				return new Date(e.getProcessedTime());
			case 7:
				return new Double(e.getProcessingTime() / 1000.0);
			}
			return null;
		}

	}

	/**
	 * The cast holds because header values come from getColumnName, which returns entries of
	 * columns.
	 */
	class HeaderCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table, Object value, int column,
				int row) {
			Component result = new Label((String) value);
			result.setStyleName(STYLE_TABLE_HEADER);
			return result;
		}
	}

	/**
	 * Chooses content by runtime type: containers and definitions show their names, an
	 * ImageReference an icon, dates and numbers Messages formatting, others toString; null leaves
	 * the text null.
	 */
	class ColumnCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table, Object value, int column,
				int row) {
			String text = null;
			ImageReference icon = null;
			if (value instanceof EventContainer)
				text = ((EventContainer) value).getName();
			else if (value instanceof EventDefinition)
				text = ((EventDefinition) value).getName();
			else if (value instanceof ImageReference)
				icon = (ImageReference) value;
			else if (value instanceof Date)
				text = Messages.formatDateTimeShort((Date) value);
			else if (value instanceof Number)
				text = Messages.format((Number) value);
			else if (value != null)
				text = value.toString();
			Component result = (icon != null) ? new Label(icon) : new Label(text);
			result.setStyleName(STYLE_TABLE_COLUMN);
			// Columns 5 and 7 hold the Double durations and share the single centred layout.
			if (column == 5 || column == 7)
				result.setLayoutData(centerLayout);
			return result;
		}
	}

}
