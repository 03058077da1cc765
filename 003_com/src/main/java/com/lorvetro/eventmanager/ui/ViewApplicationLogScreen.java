/*
 * Shows application log messages in two panes: a tree of the server's applications with check
 * boxes for their log items, and a table of the messages logged under the checked items. The
 * constructor builds the components and wires every button and check box to showPage; init fills
 * the tree and shows the first page. Each showPage call reads the checked items from the tree,
 * asks ApplicationLogService for the message count and one page, and replaces the table model. The
 * label and buttons are then updated from the new model. The model's currentPage and total count
 * are the state the navigation buttons step from.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.service.ApplicationLogService;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.EventManager;

import echopointng.Tree;
import echopointng.tree.DefaultMutableTreeNode;

import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

/**
 * Application log viewer: a tree of the server's applications with a check box for each of their
 * application log items (left), and a table of the messages logged under the checked items, a
 * page of ApplicationLogTable.PAGE_SIZE at a time (right).
 */
public class ViewApplicationLogScreen extends ContentPane {
	static final String STYLE_BORDER_PANE = "ViewApplicationLogScreen.BorderPane";
	static final String STYLE_BUTTON = "ViewApplicationLogScreen.Button";
	static final String STYLE_ROW = "ViewApplicationLogScreen.Row";
	static final String STYLE_LABEL = "ViewApplicationLogScreen.Label";
	static final String STYLE_SPLIT_PANE = "ViewApplicationLogScreen.SplitPane";
	static final String STYLE_SPLIT_PANE_H = "ViewApplicationLogScreen.SplitPane.H";
	static final String STYLE_TABLE = "ViewApplicationLogScreen.Table";
	static final String STYLE_TABLE_HEADER = "ViewApplicationLogScreen.Table.Header.Label";
	static final String STYLE_TABLE_COLUMN = "ViewApplicationLogScreen.Table.Column.Label";

	/** The action command the log item check boxes fire through the tree. */
	static final String COMMAND_CHECKBOX_SELECTED = "checkboxselected";

	/** The screen this one is shown in; dialogs are anchored on it. */
	EventManagerScreen owner;

	/**
	 * loadApplications clears and refills this root's children, and getSelectedItems walks it to
	 * find the checked boxes.
	 */
	DefaultMutableTreeNode root;
	Tree tree;
	Table table = new Table();
	/**
	 * Only a starting empty model: every showPage call replaces it, and Previous, Next, Refresh
	 * and getPageCount read the replacement.
	 */
	ApplicationLogTable model = new ApplicationLogTable();
	Label pageLabel;
	Button btnFirst;
	Button btnPrevious;
	Button btnNext;
	Button btnLast;

	public ViewApplicationLogScreen(EventManagerScreen owner) {
		super();
		this.owner = owner;

		root = new DefaultMutableTreeNode(Messages.getString("ViewApplicationLogScreen.Applications"));
		tree = new Tree(root);
		tree.setCellRenderer(new ApplicationLogItemTreeCellRenderer());
		tree.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A check box changed: the first page of the new selection is shown.
				if (COMMAND_CHECKBOX_SELECTED.equals(e.getActionCommand())) {
					showPage(0);
				}
			}
		});

		table.setStyleName(STYLE_TABLE);
		table.setDefaultHeaderRenderer(new HeaderCellRenderer());
		table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
		table.setModel(model);

		btnFirst = createButton("ViewApplicationLogScreen.First");
		btnFirst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(0);
			}
		});
		btnPrevious = createButton("ViewApplicationLogScreen.Previous");
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On page 0 this asks for page -1; showPage brings it back to 0, either through
				// the clamp or because a total of 0 forces page 0.
				showPage(model.currentPage - 1);
			}
		});
		btnNext = createButton("ViewApplicationLogScreen.Next");
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(model.currentPage + 1);
			}
		});
		btnLast = createButton("ViewApplicationLogScreen.Last");
		btnLast.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Uses the count read by the last showPage; if the log has grown or shrunk since,
				// showPage clamps the page to the new count.
				showPage(getPageCount() - 1);
			}
		});
		Button btnRefresh = createButton("Button.Refresh");
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs the query again for the current page with the current check boxes, so new
				// messages and a changed count appear.
				showPage(model.currentPage);
			}
		});

		pageLabel = new Label();
		pageLabel.setStyleName(STYLE_LABEL);

		Row row = new Row();
		row.setStyleName(STYLE_ROW);
		row.add(btnFirst);
		row.add(btnPrevious);
		row.add(pageLabel);
		row.add(btnNext);
		row.add(btnLast);
		row.add(btnRefresh);

		BorderPane treePane = new BorderPane();
		treePane.setStyleName(STYLE_BORDER_PANE);
		treePane.add(tree);

		BorderPane tablePane = new BorderPane();
		tablePane.setStyleName(STYLE_BORDER_PANE);
		tablePane.add(table);

		SplitPane hSplitPane = new SplitPane();
		hSplitPane.setStyleName(STYLE_SPLIT_PANE_H);
		hSplitPane.add(treePane);
		hSplitPane.add(tablePane);

		SplitPane vSplitPane = new SplitPane();
		vSplitPane.setStyleName(STYLE_SPLIT_PANE);
		vSplitPane.add(row);
		vSplitPane.add(hSplitPane);
		// The button row goes in first, so it is the first pane of the split; the tree and table
		// split fills the second.
		add(vSplitPane);
	}

	/**
	 * Loads the application tree, then shows the (empty) first page.
	 */
	public void init() {
		super.init();
		loadApplications();
		showPage(0);
	}

	private Button createButton(String key) {
		Button button = new Button(Messages.getString(key));
		// The tooltip key is the label key plus ".ToolTip", e.g.
		// "ViewApplicationLogScreen.First.ToolTip".
		button.setToolTipText(Messages.getString(key + ".ToolTip"));
		button.setStyleName(STYLE_BUTTON);
		return button;
	}

	/**
	 * Builds a node for each application of the server, with its application items and log items
	 * under it. A failure to reach the server is logged and reported; the tree stays empty.
	 */
	void loadApplications() {
		// Clearing first keeps a second load from adding every application twice.
		root.removeAllChildren();
		try {
			ServerImpl server = EventManager.getEventManager().getFactoryOwner();
			List applications = server.getApplicationManager().getObjects(new ApplicationFilter(server));
			for (Iterator it = applications.iterator(); it.hasNext();) {
				Object application = it.next();
				// Any object the manager returns that is not an Application gets no node.
				if (application instanceof Application) {
					ApplicationLogItemTree node = new ApplicationLogItemTree((Application) application);
					root.add(node);
					// The node is attached to root before its init fills in the nodes below it.
					node.init();
				}
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "loadApplications");
			OptionDialog.showMessageDialog(owner, Utility.stripClassName(e.getClass().getName()),
					String.valueOf(e.getMessage()), OptionDialog.ERROR_MESSAGE);
		}
		// Runs after a failure as well, so the tree then shows just the expanded root.
		tree.expandAll();
	}

	/**
	 * @return the log items whose check boxes are checked, in tree order
	 */
	Vector<ApplicationLogItem> getSelectedItems() {
		Vector<ApplicationLogItem> result = new Vector<ApplicationLogItem>();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof ApplicationLogItemTree) {
				ApplicationLogItemTree item = (ApplicationLogItemTree) node;
				// Only nodes that carry a log item and hold a CheckBox as user object count, so
				// application nodes are never returned.
				if (item.mAppLogItem != null && item.getUserObject() instanceof CheckBox
						&& ((CheckBox) item.getUserObject()).isSelected()) {
					result.add(item.mAppLogItem);
				}
			}
		}
		return result;
	}

	int getPageCount() {
		// Rounds up: a total of 2*PAGE_SIZE+1 gives 3 pages. A total of 0 gives 0, which is raised
		// to 1 so the label reads page 1 of 1.
		int count = (model.getTotalLogCount() + ApplicationLogTable.PAGE_SIZE - 1) / ApplicationLogTable.PAGE_SIZE;
		return Math.max(count, 1);
	}

	/**
	 * Shows the given page (clamped to the pages there are) of the messages of the checked log
	 * items; with no item checked the table is empty. A failure of the log store is logged and
	 * reported, and leaves the table empty.
	 */
	void showPage(int page) {
		Vector<ApplicationLogItem> selected = getSelectedItems();
		Vector<ApplicationLog> logs = new Vector<ApplicationLog>();
		int total = 0;
		if (!selected.isEmpty()) {
			// Holds the keys of the checked items, in the same order as selected.
			long[] keys = new long[selected.size()];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = selected.get(i).getKey();
			}
			try {
				// The count is fetched first so the requested page can be clamped before the page
				// itself is read.
				total = ApplicationLogService.getApplicationLogMessagesCount(null, null, keys);
				int pages = Math.max((total + ApplicationLogTable.PAGE_SIZE - 1) / ApplicationLogTable.PAGE_SIZE, 1);
				// Clamps into 0..pages-1: with 3 pages, 5 becomes 2 and -1 becomes 0.
				page = Math.max(Math.min(page, pages - 1), 0);
				logs.addAll(ApplicationLogService.getApplicationLogMessages(null, null, keys,
						page * ApplicationLogTable.PAGE_SIZE, ApplicationLogTable.PAGE_SIZE));
			} catch (Throwable e) {
				EventLog.writeError("Application log cannot be read: " + e);
				total = 0;
				logs.clear();
				OptionDialog.showMessageDialog(owner, Messages.getString("ViewApplicationLogScreen.Error.Title"),
						String.valueOf(e.getMessage()), OptionDialog.ERROR_MESSAGE);
			}
		}
		// Covers the cases where the clamp never ran: nothing checked, or the read failed, e.g.
		// Previous from page 0 with no boxes checked passes -1 and lands here as 0.
		if (total == 0) {
			page = 0;
		}
		// The new model carries currentPage, which the navigation buttons step from.
		model = new ApplicationLogTable(logs, selected);
		model.currentPage = page;
		model.setTotalLogCount(total);
		// The offset of this page's first row within the whole result, e.g. page 2 starts at
		// 2*PAGE_SIZE.
		model.setLogIndex(page * ApplicationLogTable.PAGE_SIZE);
		table.setModel(model);

		// getPageCount reads the model just set, so the count matches total.
		int pages = getPageCount();
		// Passes the 1-based page, the page count and the total, e.g. page 0 of 3 pages with 120
		// messages gives 1, 3 and 120.
		pageLabel.setText(Messages.getFormattedString("ViewApplicationLogScreen.Page",
				new Object[] { Integer.valueOf(page + 1), Integer.valueOf(pages), Integer.valueOf(total) }));
		// First and Previous are off on the first page and Next and Last on the last; with a
		// single page all four are off.
		btnFirst.setEnabled(page > 0);
		btnPrevious.setEnabled(page > 0);
		btnNext.setEnabled(page < pages - 1);
		btnLast.setEnabled(page < pages - 1);
	}

	class HeaderCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {
			// String.valueOf turns a null header value into the text "null" rather than failing.
			Label label = new Label(String.valueOf(value));
			label.setStyleName(STYLE_TABLE_HEADER);
			return label;
		}
	}

	class ColumnCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {
			// A null cell value yields no component at all.
			if (value == null)
				return null;
			// Dates get the short date-time format; any other value shows its toString.
			Label label = new Label(value instanceof Date ? Messages.formatDateTimeShort((Date) value) : value.toString());
			label.setStyleName(STYLE_TABLE_COLUMN);
			return label;
		}
	}
}
