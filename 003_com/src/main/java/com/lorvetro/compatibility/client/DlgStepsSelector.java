/*
 * Lets the user pick a set of route steps, kept as Long step keys in keys, by browsing routes on
 * the left and toggling steps on the right in a table view and a graphical RouteControl view. The
 * route list comes either from the routes of the preset steps or from a filtered server query, and
 * choosing a route loads its steps into both views. Every toggle, from a checkbox, a table click
 * or the graphical control, goes through doSelect, doAdd or doRemove, which update keys and then
 * redraw the route's count cell and the control's selection. Callers construct the dialog, call
 * showDialog, which blocks while modal, read getResult if it returned true, then dispose it.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.controls.RouteControl;
import com.lorvetro.compatibility.ui.controls.SelectEvent;
import com.lorvetro.compatibility.ui.controls.SelectEventHandler;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

class DlgStepsSelector extends JBaseDialog implements SelectEventHandler {
	/**
	 * Static, so all dialogs share it: it holds the tab last chosen in any instance, and -1 means
	 * none has been chosen yet, leaving the pane's own default.
	 */
	static int defaultTab = -1;

	Filter filter;
	/**
	 * Both table models and the graphical control read this list, so each change must be followed
	 * by a refresh of the views.
	 */
	List keys;
	/**
	 * Becomes true only when OK closes the dialog, and showDialog returns it.
	 */
	boolean rc = false;

	/**
	 * When the parent is not a Frame, the nearest Frame ancestor becomes the owner; SwingUtilities
	 * returns null if there is none.
	 */
	DlgStepsSelector(Component parent, long[] keys) {
		this((Frame) (parent instanceof Frame ? parent : SwingUtilities
				.getAncestorOfClass(Frame.class, parent)), true);

		// keys must be filled before the branch below, which tests this.keys.
		setObject(keys);
		filter = new RouteFilter(ServerImpl.getDefaultServer());
		// Caps the route query at 100 rows.
		filter.setMaxRows(100);
		filter.addOrderBy((short) 3, (short) 1);

		// With preset keys, only the routes holding those steps are listed; otherwise the routes
		// matching the filter are listed.
		if (this.keys != null && !this.keys.isEmpty())
			doShow();
		else
			refresh(getRouteNames(filter));

		setLocationRelativeTo(parent);
	}

	/**
	 * Constructor for the dialog
	 */
	private DlgStepsSelector(Frame parent, boolean modal) {
		super(parent, modal);
		initForm();
	}

	/**
	 * Detaches the route from the graphical control before the window is released.
	 */
	public void dispose() {
		routeControl.setObject(null);
		super.dispose();
	}

	/**
	 * Set the object for this dialog.
	 */
	private void setObject(long[] keys) {
		// A null array gives an empty list, so later contains and add calls need no null check.
		this.keys = new Vector(keys != null ? keys.length : 0);

		if (keys != null) {
			for (int i = 0; i < keys.length; i++)
				this.keys.add(new Long(keys[i]));
		}
	}

	/**
	 * Asks the route manager for name and revision pairs matching the filter, joins each pair into
	 * one display name, and returns the names sorted. If the query throws, the error is logged and
	 * the names gathered so far, possibly none, are still returned.
	 */
	protected String[] getRouteNames(Filter filter) {
		ArrayList result = new ArrayList();
		List list = null;

		try {
			list = ServerImpl.getDefaultServer().getRouteManager()
					.getObjectAttributes(new String[] {
					"ROUTE.route_name", "ROUTE.route_revision" }, filter);

			if (list != null && list.size() > 0) {
				for (ListIterator e = list.listIterator(); e.hasNext();) {
					String[] arr = (String[]) e.next();
					String routeName = arr[0];
					String revision = arr[1];
					// Any revision holding NOT_VERSIONED is passed as null, so concat gets only
					// the route name.
					if (revision.indexOf("NOT_VERSIONED") > -1)
						revision = null;
					result.add(AbstractClient.Utility.concat(routeName, revision));
				}
			}
		}
		catch (Exception x) {
			EventLog.dispatchException(x, this, "getRouteNames()");
		}

		return Utility.toArray(String.class,
				Utility.sort(result));
	}

	/**
	 * Get the result of this dialog.
	 * 
	 * @see #showDialog()
	 */
	public long[] getResult() {
		// Copies the keys into a long array in the order they were selected, for example [Long 5,
		// Long 9] becomes {5, 9}.
		long[] result = new long[keys != null ? keys.size() : 0];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Number) keys.get(i)).longValue();
		return result;
	}

	/**
	 * Only Step values can count as selected, and they match by their key wrapped as a Long.
	 */
	private boolean isSelected(Object value) {
		if (value instanceof Step)
			return keys.contains(new Long(((Step) value).getKey()));
		else
			return false;
	}

	/**
	 * On any server error this logs the exception and returns null instead of throwing.
	 */
	private Step getStep(Number stepKey) {
		try {
			return ServerImpl.getDefaultServer()
					.getRouteManager().getStep(stepKey.longValue());
		}
		catch (Exception x) {
			EventLog.dispatchException(x, this, "getStep("
					+ stepKey.longValue() + ")");
			return null;
		}
	}

	/**
	 * This shows the dialog as modal. When it returns true, it means that the
	 * user performed a desired action. Otherwise, the operation should be
	 * ignored.
	 */
	public boolean showDialog() {
		// show blocks while the modal dialog is up, and close hides it, so rc already holds the
		// button choice when it returns.
		show();
		return rc;
	}

	/**
	 * Stores the result and hides the dialog.
	 */
	private void close(boolean rc) {
		this.rc = rc;
		DlgStepsSelector_windowClosing();
	}

	/**
	 * Hides the dialog when it is closed.
	 */
	private void DlgStepsSelector_windowClosing() {
		setVisible(false);
	}

	/**
	 * Loads each selected step from the server and keeps those whose parent route has the given
	 * display name. For example, with keys {5, 9}, step 5 on route A and step 9 on route B,
	 * getSelection("A") returns only step 5. The routes table calls this for every count cell it
	 * draws.
	 */
	private List getSelection(String routeName) {
		List result = new Vector();
		for (ListIterator e = keys.listIterator(); e.hasNext();) {
			Step step = getStep((Number) e.next());
			if (routeName.equals(AbstractClient.Utility.concat((Route) step.getParent())))
				result.add(step);
		}
		return result;
	}

	/**
	 * This method supports table model updates for any object that has changed.
	 * 
	 * @param object
	 */
	private void refresh(Keyed object) {
		// Repaints only the count cell (column 1) of the row whose name matches the route. A route
		// with no row, or any object that is not a Route, changes nothing.
		if (object instanceof Route) {
			RoutesTableModel model = (RoutesTableModel) tRoutes.getModel();
			int selectedRow = -1;
			for (int i = 0; i < model.objects.length; i++) {
				if (model.objects[i]
						.equals(AbstractClient.Utility.concat((Route) object))) {
					selectedRow = i;
					break;
				}
			}
			// assume that the model must be refreshed
			if (selectedRow != -1)
				model.fireTableCellUpdated(selectedRow, 1);
			return;
		}
	}

	/**
	 * A new route list means no route is chosen, so the steps table and the graphical control are
	 * cleared.
	 */
	private void refresh(String[] routeNames) {
		((RoutesTableModel) tRoutes.getModel()).setObjects(routeNames);
		((StepsTableModel) tSteps.getModel()).setObjects(null);
		routeControl.setObject(null);
	}

	/**
	 * The listener is detached while the selection is pushed in, so that any select event raised
	 * by setSelection does not come back through dispatch and toggle steps again.
	 */
	private void refresh(Step[] selection) {
		routeControl.removeOnRouteStepSelected(this);
		routeControl.setSelection(selection);
		routeControl.addOnRouteStepSelected(this);
	}

	/**
	 * Duplicates are ignored. The count is redrawn for the step's own route, but the selection is
	 * redrawn for the route shown in the control.
	 */
	private void doAdd(Step step) {
		Number stepKey = new Long(step.getKey());
		if (!keys.contains(stepKey)) {
			keys.add(stepKey);
			refresh(step.getParent());
			refresh(Utility.toArray(Step.class, getSelection(AbstractClient.Utility
					.concat((Route) routeControl.getObject()))));
		}
	}

	/**
	 * Removal goes by Long equality. A key that is not present changes nothing, but the views are
	 * still refreshed.
	 */
	private void doRemove(Step step) {
		Number stepKey = new Long(step.getKey());
		keys.remove(stepKey);
		refresh(step.getParent());
		refresh(Utility.toArray(Step.class, getSelection(AbstractClient.Utility
				.concat((Route) routeControl.getObject()))));
	}

	/**
	 * Lists each route that holds a selected step once, sorted by name. For example, keys {5, 7,
	 * 9} with steps 5 and 7 on route A and step 9 on route B give the list [A, B].
	 */
	private void doShow() {
		Hashtable map = new Hashtable();

		for (ListIterator e = keys.listIterator(); e.hasNext();) {
			Step s = getStep((Number) e.next());
			// will automatically remove duplicates from uniqueness of keys
			map.put(AbstractClient.Utility.concat((Route) s.getParent()),
					Boolean.TRUE);
		}

		refresh(Utility.toArray(String.class, Utility
				.sort(Utility.toList(map.keys()))));
	}

	/**
	 * The editor changes the shared filter in place. Routes are reloaded only on OK, and the
	 * editor is disposed either way.
	 */
	private void doSearch() {
		DlgFilterEditor dlg = new DlgFilterEditor(this, filter);
		if (dlg.showDialog())
			refresh(getRouteNames(filter));
		dlg.dispose();
	}

	/**
	 * This method handles all selection cases.
	 * 
	 * @param value
	 */
	private void doSelect(Object value) {
		// Handles every kind of selection. A Route shows its steps, a Step with a positive key is
		// toggled, and a String is looked up as a route name and handled again as a Route.
		// Anything else, including null or a step with key 0 or below, only redraws the current
		// route's selection.
		if (value instanceof Route) {
			((StepsTableModel) tSteps.getModel())
					.setObjects(((Route) value).getSteps());
			routeControl.setObject((Route) value);
			refresh(Utility.toArray(Step.class, getSelection(AbstractClient.Utility
					.concat((Route) routeControl.getObject()))));
		}
		else if (value instanceof Step && ((Step) value).getKey() > 0) {
			Number stepKey = new Long(((Step) value).getKey());

			if (keys.contains(stepKey))
				doRemove((Step) value);
			else
				doAdd((Step) value);
		}
		else if (value instanceof String) {
			try {
				// Recurses with the Route the manager returns for the name, so the Route branch
				// does the display work.
				doSelect(ServerImpl.getDefaultServer()
						.getRouteManager().getObject((String) value));
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "doSelect(" + value + ")");
			}
		}
		else
			refresh(Utility.toArray(Step.class, getSelection(AbstractClient.Utility
					.concat((Route) routeControl.getObject()))));
	}

	/**
	 * Only a List source with exactly one element is handled, and multi-element selections are
	 * ignored.
	 */
	public void dispatch(SelectEvent e) {
		if (e.getSource() instanceof List && ((List) e.getSource()).size() == 1)
			doSelect(((List) e.getSource()).get(0)); // route step selections
	}

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JButton btnShow = new JButton();
	JButton btnSearch = new JButton();
	/**
	 * Each row value is a route display name string, not a Route.
	 */
	JTable tRoutes = new JTable(new RoutesTableModel());
	JTable tSteps = new JTable(new StepsTableModel());
	RouteControl routeControl = new RouteControl();

	/**
	 * This method initializes this dialog.
	 */
	private void initForm() {
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				close(true);
			}
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				close(false);
			}
		});

		btnShow.setText("Show Selection");
		btnShow.setToolTipText("Show Selection");
		btnShow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doShow();
			}
		});

		btnSearch.setText("Search...");
		btnSearch.setToolTipText("Search...");
		btnSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doSearch();
			}
		});

		tRoutes.setColumnSelectionAllowed(false);
		tRoutes.setRowHeight(22);
		tRoutes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tRoutes.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Events during a drag are skipped, so a route is loaded once, when the
						// selection settles.
						if (e.getValueIsAdjusting())
							return;
						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();
						if (!lsm.isSelectionEmpty()) {
							int selectedRow = lsm.getMinSelectionIndex();
							// Column -1 falls through to the model's default branch and returns
							// the row's name string, which doSelect resolves to a Route.
							doSelect(tRoutes.getModel().getValueAt(
									selectedRow, -1));
						}
					}
				});

		tSteps.setRowHeight(22);
		// A checkbox edit in progress is committed when the table loses focus.
		tSteps.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		routeControl.setBackground(Color.WHITE);
		// Steps clicked in the graphical view come back through dispatch.
		routeControl.addOnRouteStepSelected(this);

		JPanel pLeftBottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pLeftBottom.add(btnShow);
		pLeftBottom.add(btnSearch);

		JPanel pLeft = new JPanel(new BorderLayout());
		pLeft.add(new JScrollPane(tRoutes), BorderLayout.CENTER);
		pLeft.add(pLeftBottom, BorderLayout.SOUTH);

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setTabPlacement(JTabbedPane.BOTTOM);
		tabPane.add("Table View", new JScrollPane(tSteps));
		tabPane.add("Graphical View", new JScrollPane(routeControl));
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				defaultTab = ((JTabbedPane) e.getSource()).getSelectedIndex();
			}
		});
		// The saved tab is applied only while it is a valid index for this pane.
		if (0 <= defaultTab && defaultTab < tabPane.getTabCount())
			tabPane.setSelectedIndex(defaultTab);

		JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		hSplitPane.setLeftComponent(pLeft);
		hSplitPane.setRightComponent(tabPane);
		hSplitPane.setResizeWeight(0.382);
		hSplitPane.setOneTouchExpandable(true);
		// A proportional divider location takes effect only after the split pane has a size. The
		// listener waits for the first divider change, removes itself first so its own
		// setDividerLocation call does not fire it again, then sets 0.382.
		hSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// divider location has been initialized so get rid of ourselves
				((JSplitPane) e.getSource()).removePropertyChangeListener(
					JSplitPane.DIVIDER_LOCATION_PROPERTY, this); // stop listening
				((JSplitPane) e.getSource()).setDividerLocation(0.382);
			}
		});

		JPanel pBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 11));
		panel.add(hSplitPane, BorderLayout.CENTER);
		panel.add(pBottom, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getRootPane().setDefaultButton(btnOK);
		setTitle("Steps Selector");
		setVisible(false);
		setSize(800, 495);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				DlgStepsSelector_windowClosing();
			}
		});
	}

	/**
	 * This class provides the table model for the tSteps table.
	 */
	class StepsTableModel extends AbstractTableModel {
		String[] columns = { "Selected", "Step", "Operation" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		List objects = null;

		/**
		 * Constructor for the class
		 */
		StepsTableModel() {
		}

		/**
		 * Set the list of objects to view in this model.
		 * 
		 * @param objects
		 */
		void setObjects(List objects) {
			this.objects = objects;
			this.fireTableDataChanged();
		}

		/**
		 * Only the Selected checkbox column is editable, and only for steps with a positive key,
		 * the same rule doSelect applies.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 0
					&& ((Step) getValueAt(rowIndex, -1)).getKey() > 0;
		}

		/**
		 * Overridden to return the data type for each column
		 */
		public Class getColumnClass(int columnIndex) {
			return columnIndex == 0 ? Boolean.class : String.class;
		}

		/**
		 * Overridden method that returns the count of columns
		 */
		public int getColumnCount() {
			return columns.length;
		}

		/**
		 * Overridden method that returns a column name
		 */
		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		/**
		 * Overridden method that returns the count of rows
		 */
		public int getRowCount() {
			return objects != null ? objects.size() : 0;
		}

		/**
		 * Overridden method that returns a value for the given row/column
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column -1 goes to the default branch, which returns the Step itself; isCellEditable
			// relies on this.
			Object object = objects.get(rowIndex);

			switch (columnIndex) {
			case 0:
				return new Boolean(isSelected(object));
			case 1:
				return object.toString();
			case 2:
				return ((Step) object).getOperationName();
			default:
				return object;
			}
		}

		/**
		 * Checkbox toggles go through doAdd and doRemove, so keys, the route count and the
		 * graphical control stay in step.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				Object object = objects.get(rowIndex);

				if (((Boolean) aValue).booleanValue())
					doAdd((Step) object);
				else
					doRemove((Step) object);
			}
		}
	}

	/**
	 * This class provides the table model for the 'routes' table.
	 */
	class RoutesTableModel extends AbstractTableModel {
		String[] columns = { "Route", "# of Steps Selected" }; //$NON-NLS-1$ //$NON-NLS-2$

		String[] objects = null;

		/**
		 * Constructor for the class
		 */
		RoutesTableModel() {
		}

		/**
		 * Set the list of objects to view in this model.
		 * 
		 * @param objects
		 */
		void setObjects(String[] objects) {
			this.objects = objects;
			this.fireTableDataChanged();
		}

		/**
		 * Overridden method that returns the count of columns
		 */
		public int getColumnCount() {
			return columns.length;
		}

		/**
		 * Overridden method that returns a column name
		 */
		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		/**
		 * Overridden method that returns the count of rows
		 */
		public int getRowCount() {
			return objects != null ? objects.length : 0;
		}

		/**
		 * Overridden method that returns a value for the given row/column
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object object = objects[rowIndex];

			switch (columnIndex) {
			case 0:
				return object;
			case 1:
				// The count is worked out anew on each call by loading every selected step from
				// the server.
				return new Integer(getSelection((String) object).size());
			default:
				return object;
			}
		}
	}

	/**
	 * Closes the dialog without accepting the selection.
	 */
	protected void closeDialog() {
		// Closing the window this way counts as Cancel, so showDialog returns false.
		close(false);
	}
}
