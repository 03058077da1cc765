/*
 * Swing editor panel for one MasterRecipe. The upper half is a tree table of the recipe's MFCs,
 * with one column for each Keyed-typed MFC bean property. The lower half is a table of step
 * capacities. setObject binds a recipe: it rebuilds the tree table, re-registers this panel as a
 * listener on the recipe, and runs again whenever the recipe reports a change, save or refresh.
 * Toolbar buttons open modal option dialogs built from the nested panels, and their getArgs arrays
 * feed the recipe's add methods. Selections and open or close requests go out through invoke to
 * the edit and select listeners kept in one EventListenerList.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FilterUtility;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MFC;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueControl;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StepCapacity;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Edits one MasterRecipe at a time. The nested panels and models read the recipe through m_object,
 * and the dialogs dereference its process BOM, route or server when they are built, so they are
 * only created after setObject has bound a recipe.
 */
class MasterRecipeEditor
		extends JPanel
		implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {

    /**
     * The bound recipe. It is null before the first setObject call and after the recipe reports
     * deletion, and every tree, table and dialog reads it live.
     */
    private MasterRecipe		m_object = null;
    /**
     * Holds both the IEditEventListener and the ISelectEventListener registrations, keyed by
     * listener class, so each invoke overload reaches only its own kind.
     */
    private EventListenerList	m_listeners = new EventListenerList();

	/**
	 * Builds only the toolbars and the split layout. The tree table stays null until setObject
	 * supplies a recipe.
	 */
	public MasterRecipeEditor() {
		super();
		initForm();
	}


	public Object getObject() {
		return m_object;
	}

	/**
	 * Rebinds the editor to object, which must be a MasterRecipe or null because of the cast
	 * below. The change, save and refresh callbacks also call it with the current recipe, so it
	 * has to cope with being called repeatedly with the same object; it detaches first and
	 * re-attaches at the end, which keeps the registrations paired.
	 */
	public void setObject(Object object) {
        // Detaches from the old recipe and resets both Open buttons to disabled before the swap.
        // They are re-enabled below only when the new recipe has a process BOM or a route.
        if (m_object instanceof MasterRecipe) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            tbProcessBom.setToolTipText("Open");
            tbProcessBom.setEnabled(false);
            tbRoute.setToolTipText("Open");
            tbRoute.setEnabled(false);
        }

		// The tree table is replaced rather than updated because TreeNodeAdapter builds its child
		// list only once. Replacing it is how added or removed MFCs become visible.
		m_object = (MasterRecipe)object;

		//	connect tree
		mfcTable = new MFCTreeTable(new MFCTreeTableModelAdapter(new TreeNodeAdapter(m_object)));
		// Single selection means rowSelected always gets one row index, and only the final,
		// non-adjusting selection change is forwarded.
		mfcTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mfcTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					rowSelected(mfcTable.getSelectedRow());
				}
			}
		});
		// The fresh table goes into the existing scroll pane. The step-capacity table keeps its
		// component but gets a new model, which reads the capacities live from m_object.
		mfcScrollPane.setViewportView(mfcTable);

		//	connect table
		stepCapacityTable.setModel(new StepCapacityTableModelAdapter());

		//	initialize the UI
		UIUtilities.resizeColumnsToFit(mfcTable, 4);
		// After the columns are fitted, the tree column (column 0) gets 12 pixels added to
		// whatever minimum width the fit produced.
		TableColumn tc = mfcTable.getColumnModel().getColumn(0);
		tc.setMinWidth(tc.getMinWidth() + 12);
		// setupButton reads the new m_object, so it has to run after the assignment.
		setupButton();

        // Listeners are attached only to a non-null recipe. With null, the editor shows an empty
        // tree and both Open buttons stay disabled.
        if (m_object instanceof MasterRecipe) {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            ProcessBillOfMaterials bom = m_object.getProcessBOM();

            if (bom != null) {
                tbProcessBom.setToolTipText("Open " + bom.toString());
                tbProcessBom.setEnabled(true);
            }

            Route route = m_object.getRoute();

            if (route != null) {
                tbRoute.setToolTipText("Open " + route.toString());
                tbRoute.setEnabled(true);
            }
        }
	}

	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	/**
	 * Listeners are called from the last registered to the first, because getListeners returns
	 * them in registration order and the loop counts down. If A is added and then B, B hears the
	 * event first.
	 */
	private void invoke(EditEvent e) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

		for (int i = listeners.length - 1; i >= 0; i--) {
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	public void addEventListener(ISelectEventListener listener) {
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener) {
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	/**
	 * Uses the same last-to-first order as the edit-event overload.
	 */
	private void invoke(SelectEvent e) {
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);

		for (int i = listeners.length - 1; i >= 0; i--) {
			((ISelectEventListener)listeners[i]).onSelectEvent(e);
		}
	}

	/**
	 * Any change reported for the recipe triggers a full rebuild through setObject, which reloads
	 * the MFC tree, the capacity model and the Open buttons.
	 */
	public void dispatch(ClientObjectEvent e) {
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent event) {
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent event) {
		setObject(getObject());
	}

	/**
	 * A deleted recipe unbinds the editor: setObject(null) removes this panel from the recipe's
	 * listeners and leaves an empty tree.
	 */
	public void objectDeleted(KeyedStatusEvent event) {
		setObject(null);
	}

	/**
	 * Takes the objects of the given type from the object manager's cache. Only when the cache is
	 * empty does it run a server query, capped at 100 rows by the filter. A failure is logged and
	 * an empty Vector is returned.
	 */
	private List fetch(Class type) {
		try {
			ObjectManager factory = ((ServerImpl)m_object.getServer()).getObjectManager(type);
			List result = factory.getCachedObjects();

			if (result.isEmpty()) {
				Filter filter = FilterSupport.createFilter(type, m_object.getServer());
				filter.setMaxRows(100);	//	NOTE: truncate
				result = factory.getObjects(filter);
			}

			return result;
		}
		catch (Exception x) {
			EventLog.logException(x, this, "fetch(" + type.getName() + ")");
		}

		return new Vector();
	}

	/**
	 * Copies the elements that pass isValid into a new Vector. A null list yields an empty Vector,
	 * and the input is not modified.
	 */
	private List filter(List list) {
		List result = new Vector();

		if (list != null) {
			for (ListIterator e = list.listIterator(); e.hasNext(); ) {
				Object o = e.next();

				if (isValid(o)) {
					result.add(o);
				}
			}

			return result;
		}
		else {
			return result;
		}
	}

	/**
	 * Rejects client objects whose isNew is true. Anything that is not an AbstractClient passes.
	 */
	private boolean isValid(Object target) {
		if (target instanceof AbstractClient && ((AbstractClient)target).isNew()) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Supplies the choices for a Keyed-typed cell editor. For an MFC-typed column, the candidates
	 * are this recipe's own MFCs that MFC.canBeSuccessor accepts. Any other type is fetched
	 * through the object manager with new objects removed. Both paths are sorted.
	 */
	protected Object[] getAvailable(Class type) {
		Object[] result;

		if (type == MFC.class) {
			List l = new Vector();

			for (ListIterator e = m_object.getMFCs().listIterator(); e.hasNext(); ) {
				MFC o = (MFC)e.next();

				if (MFC.canBeSuccessor(o)) {
					l.add(o);
				}
			}

			result = Utility.toArray(l);
		}
		else {
			result = Utility.toArray(filter(fetch(type)));
		}

		return Utility.sort(result);
	}

	/**
	 * Returns a sorted snapshot of the process BOM's items for the reference-type table. It needs
	 * a recipe with a non-null process BOM.
	 */
	protected Object[] getProcessBomItems() {
		List result = m_object.getProcessBOM().getBomItems();
		return Utility.sort(Utility.toArray(result));
	}

	/**
	 * Returns a sorted snapshot of the route's steps, used to fill every step combo box. It needs
	 * a non-null route.
	 */
	protected Object[] getSteps() {
		List result = m_object.getRoute().getSteps();
		return Utility.sort(Utility.toArray(result));
	}

	/**
	 * Shows the input-MFC dialog, and only OK leads to a call. The type of args[0] picks the
	 * addInputMFC overload: a ProcessBomItem comes from the table, a Part from the part panel. A
	 * null selection matches neither branch, so nothing is added.
	 */
	private void doNewInputMFC() {
		ReferenceTypeInStepsPanel panel = new ReferenceTypeInStepsPanel();
		int rc = JOptionPane.showOptionDialog(this, new Object[] { panel }, "New Input Material Flow Control",
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if (rc == JOptionPane.OK_OPTION) {
			Object[] args = panel.getArgs();

			if (args != null && args.length == 2) {
				try {
					MFC item = null;

					if (args[0] instanceof ProcessBomItem) {
						item = m_object.addInputMFC((ProcessBomItem)args[0], (Step)args[1]);
					}
					else if (args[0] instanceof Part) {
						item = m_object.addInputMFC((Part)args[0], (Step)args[1]);
					}

					if (item != null) {
						int index = m_object.getMFCs().size();

						if (index >= 0 && index < mfcTable.getModel().getRowCount()) {
							mfcTable.getSelectionModel().setSelectionInterval(index, index);
						}
					}
				}
				catch (Exception x) {
					// Exceptions from the recipe's add call go through EventLog.dispatchException,
					// while fetch only logs its failures with logException.
					EventLog.dispatchException(x, this, "doNewInputMFC()");
				}
			}
		}
	}

	/**
	 * Transfer MFCs take three arguments: the reference, then an out step, then an in step,
	 * matching the order of ReferenceTypeOutStepsInStepsPanel.getArgs.
	 */
	private void doNewTransferMFC() {
		ReferenceTypeOutStepsInStepsPanel panel = new ReferenceTypeOutStepsInStepsPanel();
		int rc = JOptionPane.showOptionDialog(this, new Object[] { panel }, "New Transfer Material Flow Control",
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if (rc == JOptionPane.OK_OPTION) {
			Object[] args = panel.getArgs();

			if (args != null && args.length == 3) {
				try {
					MFC item = null;

					if (args[0] instanceof ProcessBomItem) {
						item = m_object.addTransferMFC((ProcessBomItem)args[0], (Step)args[1], (Step)args[2]);
					}
					else if (args[0] instanceof Part) {
						item = m_object.addTransferMFC((Part)args[0], (Step)args[1], (Step)args[2]);
					}

					if (item != null) {
						int index = m_object.getMFCs().size();

						if (index >= 0 && index < mfcTable.getModel().getRowCount()) {
							mfcTable.getSelectionModel().setSelectionInterval(index, index);
						}
					}
				}
				catch (Exception x) {
					EventLog.dispatchException(x, this, "doNewTransferMFC()");
				}
			}
		}
	}

	/**
	 * The panel preselects the Part reference type (21), but the addOutputMFC overload is still
	 * chosen by the runtime type of args[0].
	 */
	private void doNewOutputMFC() {
		ReferenceTypeOutStepsPanel panel = new ReferenceTypeOutStepsPanel();
		int rc = JOptionPane.showOptionDialog(this, new Object[] { panel }, "New Output Material Flow Control",
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if (rc == JOptionPane.OK_OPTION) {
			Object[] args = panel.getArgs();

			if (args != null && args.length == 2) {
				try {
					MFC item = null;

					if (args[0] instanceof ProcessBomItem) {
						item = m_object.addOutputMFC((ProcessBomItem)args[0], (Step)args[1]);
					}
					else if (args[0] instanceof Part) {
						item = m_object.addOutputMFC((Part)args[0], (Step)args[1]);
					}

					if (item != null) {
						int index = m_object.getMFCs().size();

						if (index >= 0 && index < mfcTable.getModel().getRowCount()) {
							mfcTable.getSelectionModel().setSelectionInterval(index, index);
						}
					}
				}
				catch (Exception x) {
					EventLog.dispatchException(x, this, "doNewOutputMFC()");
				}
			}
		}
	}

	/**
	 * Same flow as the output case, using the out-step panel and dispatching to addCoProductMFC.
	 */
	private void doNewCoProductMFC() {
		ReferenceTypeOutStepsPanel panel = new ReferenceTypeOutStepsPanel();
		int rc = JOptionPane.showOptionDialog(this, new Object[] { panel }, "New Co-Product Material Flow Control",
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if (rc == JOptionPane.OK_OPTION) {
			Object[] args = panel.getArgs();

			if (args != null && args.length == 2) {
				try {
					MFC item = null;

					if (args[0] instanceof ProcessBomItem) {
						item = m_object.addCoProductMFC((ProcessBomItem)args[0], (Step)args[1]);
					}
					else if (args[0] instanceof Part) {
						item = m_object.addCoProductMFC((Part)args[0], (Step)args[1]);
					}

					if (item != null) {
						int index = m_object.getMFCs().size();

						if (index >= 0 && index < mfcTable.getModel().getRowCount()) {
							mfcTable.getSelectionModel().setSelectionInterval(index, index);
						}
					}
				}
				catch (Exception x) {
					EventLog.dispatchException(x, this, "doNewCoProductMFC()");
				}
			}
		}
	}

	/**
	 * The five doNew methods differ only in their panel, title and recipe add method; this one
	 * dispatches to addByProductMFC.
	 */
	private void doNewByProductMFC() {
		ReferenceTypeOutStepsPanel panel = new ReferenceTypeOutStepsPanel();
		int rc = JOptionPane.showOptionDialog(this, new Object[] { panel }, "New By-Product Material Flow Control",
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if (rc == JOptionPane.OK_OPTION) {
			Object[] args = panel.getArgs();

			if (args != null && args.length == 2) {
				try {
					MFC item = null;

					if (args[0] instanceof ProcessBomItem) {
						item = m_object.addByProductMFC((ProcessBomItem)args[0], (Step)args[1]);
					}
					else if (args[0] instanceof Part) {
						item = m_object.addByProductMFC((Part)args[0], (Step)args[1]);
					}

					if (item != null) {
						int index = m_object.getMFCs().size();

						if (index >= 0 && index < mfcTable.getModel().getRowCount()) {
							mfcTable.getSelectionModel().setSelectionInterval(index, index);
						}
					}
				}
				catch (Exception x) {
					EventLog.dispatchException(x, this, "doNewByProductMFC()");
				}
			}
		}
	}

	/**
	 * Deletes the MFC behind the selected row. Column -1 is this file's convention for asking a
	 * model for a row's underlying object. With no selection, or a row holding something other
	 * than an MFC, nothing happens.
	 */
	private void doDelete() {
		int row = mfcTable.getSelectedRow();
		Object target = (row != -1 ? mfcTable.getModel().getValueAt(row, -1) : null);

		if (target instanceof MFC) {
			m_object.removeMFC((MFC)target);
		}
	}

	/**
	 * Offers only the steps that have no capacity yet. For example, a route with steps S1 to S4
	 * and capacities on S1 and S3 leaves S2 and S4 in the combo. When every step already has a
	 * capacity, the method returns without showing a dialog.
	 */
	private void doAddStepCapacity() {
		List steps = m_object.getRoute().getSteps();

		for (ListIterator e = m_object.getStepCapacities().listIterator(); e.hasNext(); ) {
			steps.remove(((StepCapacity)e.next()).getStep());
		}

		// The remaining steps are sorted, then turned into a Step array for the combo model.
		Object[] available = Utility.toArray(Step.class, Utility.sort(steps));

		if (available.length == 0) {
			return;
		}

		StepCapacityPanel panel = new StepCapacityPanel(available);
		int rc = JOptionPane.showOptionDialog(this, new Object[] { panel }, "Add Step Capacity",
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if (rc == JOptionPane.OK_OPTION) {
			Object[] args = panel.getArgs();

			if (args != null && args.length == 1) {
				try {
					m_object.addStepCapacity((Step)args[0]);
				}
				catch (Exception x) {
					EventLog.dispatchException(x, this, "doAddStepCapacity()");
				}
			}
		}
	}

	/**
	 * Removes the capacity in the selected row, or does nothing when no row is selected. Column -1
	 * returns the StepCapacity object itself.
	 */
	private void doRemoveStepCapacity() {
		int row = stepCapacityTable.getSelectedRow();

		if (row != -1) {
			StepCapacity target = (StepCapacity)stepCapacityTable.getModel().getValueAt(row, -1);

			m_object.removeStepCapacity(target);
		}
	}

	/**
	 * Asks the listeners to open target with edit-event code 0. doClose sends code 16 with the
	 * recipe as its object; the listeners decide what the codes mean.
	 */
	private void doOpen(Keyed target) {
		invoke(new EditEvent(target, 0));
	}

	private void doClose() {
		invoke(new EditEvent(getObject(), 16));
	}

	/**
	 * Selecting an MFC row publishes that row's object. Clearing the selection publishes the
	 * recipe instead, so while a recipe is bound the listeners always have a selected object.
	 */
	private void rowSelected(int row) {
		if (row != -1) {
			Object o = mfcTable.getModel().getValueAt(row, -1);

			invoke(new SelectEvent(o));
		}
		else if (m_object != null) {
			invoke(new SelectEvent(m_object));
		}
	}

	/**
	 * Renders a step as step:operation, e.g. step S10 with operation Mix shows "S10:Mix". Embedded
	 * steps skip the operation lookup and show "???", as do steps whose operation is null.
	 */
	private String format(Step target) {
		Object o = (target instanceof EmbeddedStep ? null : target.getOperation());
		return target.toString() + ":" + (o != null ? o.toString() : "???");
	}

	/**
	 * Enables Add Step Capacity only while some route step still lacks a capacity: 3 capacities on
	 * a 4-step route enable it, 4 of 4 disable it. It is recomputed only in setObject, so it
	 * follows the recipe's next change event.
	 */
	private void setupButton() {
		if (m_object != null) {
			tbAddStepCapacity.setEnabled(
					m_object.getStepCapacities().size() < m_object.getRoute().getSteps().size()
			);
		}
	}


	//	ui components
	JButton tbNewInputMFC = new ToolBarButton("images/inputMFC.gif");
	/**
	 * These five new-MFC buttons are also the icon source for TreeCellRenderer, which copies their
	 * icons onto MFC tree nodes by type code.
	 */
	JButton tbNewTransferMFC = new ToolBarButton("images/transferMFC.gif");
	JButton tbNewOutputMFC = new ToolBarButton("images/outputMFC.gif");
	JButton tbNewCoProductMFC = new ToolBarButton("images/coproductMFC.gif");
	JButton tbNewByProductMFC = new ToolBarButton("images/byproductMFC.gif");
	JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	/**
	 * setObject sets the tooltips of the two Open buttons to the names of the opened objects and
	 * enables them only when those objects exist.
	 */
	JButton tbProcessBom = new ToolBarButton(ProcessBillOfMaterials.class);
	JButton tbRoute = new ToolBarButton(Route.class);
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	MFCTreeTable mfcTable = null;	//	NOTE: need to be dynamically set
	JScrollPane mfcScrollPane = new JScrollPane();
	JButton tbAddStepCapacity = new ToolBarButton("images/stepCapacity.gif");
	JButton tbRemoveStepCapacity = new ToolBarButton("images/btnDelete.gif");
	/**
	 * The capacity table picks its own editor and renderer for each column class; setObject
	 * installs its model.
	 */
	JTable stepCapacityTable = new StepCapacityTable();


	/**
	 * Wires each toolbar button to its handler and places the MFC tree above the capacity table in
	 * a vertical split.
	 */
	private void initForm() {
		tbNewInputMFC.setToolTipText("New Input MFC");
		tbNewInputMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewInputMFC();
			}
		});
		tbNewTransferMFC.setToolTipText("New Transfer MFC");
		tbNewTransferMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewTransferMFC();
			}
		});
		tbNewOutputMFC.setToolTipText("New Output MFC");
		tbNewOutputMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewOutputMFC();
			}
		});
		tbNewCoProductMFC.setToolTipText("New Co-Product MFC");
		tbNewCoProductMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewCoProductMFC();
			}
		});
		tbNewByProductMFC.setToolTipText("New By-Product MFC");
		tbNewByProductMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewByProductMFC();
			}
		});
		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doDelete();
			}
		});
		tbProcessBom.setToolTipText("Open");
		tbProcessBom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The Open actions check for an unbound editor. With a recipe bound, setObject has
				// already disabled the button if the BOM or route is missing.
				if (m_object != null) {
					doOpen(m_object.getProcessBOM());
				}
			}
		});
		tbRoute.setToolTipText("Open");
		tbRoute.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (m_object != null) {
					doOpen(m_object.getRoute());
				}
			}
		});
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doClose();
			}
		});

		JToolBar mfcToolBar = new JToolBar();
		mfcToolBar.setFloatable(false);
		mfcToolBar.add(tbNewInputMFC);
		mfcToolBar.add(tbNewTransferMFC);
		mfcToolBar.add(tbNewOutputMFC);
		mfcToolBar.add(tbNewCoProductMFC);
		mfcToolBar.add(tbNewByProductMFC);
		mfcToolBar.addSeparator();
		mfcToolBar.add(tbDelete);
		mfcToolBar.addSeparator();
		mfcToolBar.add(tbProcessBom);
		mfcToolBar.add(tbRoute);
		mfcToolBar.addSeparator();
		mfcToolBar.add(tbClose);

		JPanel pTop = new JPanel();
		pTop.setLayout(new BorderLayout());
		pTop.add(mfcToolBar, BorderLayout.NORTH);
		pTop.add(mfcScrollPane, BorderLayout.CENTER);

		tbAddStepCapacity.setToolTipText("Add Step Capacity");
		tbAddStepCapacity.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doAddStepCapacity();
			}
		});
		tbRemoveStepCapacity.setToolTipText("Remove Step Capacity");
		tbRemoveStepCapacity.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doRemoveStepCapacity();
			}
		});

		JToolBar stepCapacityToolBar = new JToolBar();
		stepCapacityToolBar.setFloatable(false);
		stepCapacityToolBar.add(tbAddStepCapacity);
		stepCapacityToolBar.addSeparator();
		stepCapacityToolBar.add(tbRemoveStepCapacity);

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new BorderLayout());
		pBottom.add(stepCapacityToolBar, BorderLayout.NORTH);
		pBottom.add(new JScrollPane(stepCapacityTable), BorderLayout.CENTER);

		// The top pane gets 61.8 percent of the height at the start and the same share of any
		// extra space on resize.
		JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		vSplitPane.setTopComponent(pTop);
		vSplitPane.setBottomComponent(pBottom);
		vSplitPane.setDividerLocation(0.618);	// golden proportions
		vSplitPane.setResizeWeight(0.618);		// golden proportions
		vSplitPane.setOneTouchExpandable(true);

		setLayout(new BorderLayout());
		add(vSplitPane, BorderLayout.CENTER);
	}


	/**
	 * Table renderer that shows Step values in the step:operation form from format. All other
	 * values render as DefaultTableCellRenderer would render them.
	 */
	class KeyedCellRenderer extends DefaultTableCellRenderer {
		public KeyedCellRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof Step) {
				value = format((Step)value);
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Cell editor that reuses one MeasuredValueControl for every cell. A null cell clears the
	 * control, a MeasuredValue is loaded into it, and any other value leaves the control as it
	 * was. The edited value is whatever the control holds when editing stops.
	 */
	class MeasuredValueCellEditor
			extends AbstractCellEditor
			implements TableCellEditor {

		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		public MeasuredValueCellEditor() {
			super();
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (value == null) {
				pMeasuredValue.setValue((MeasuredValue)null);
			}
			else if (value instanceof MeasuredValue) {
				pMeasuredValue.setValue((MeasuredValue)value);
			}

			return pMeasuredValue;
		}

		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}
	}

	/**
	 * Tree table for the MFCs. Keyed-typed property columns get the step-aware renderer and a
	 * combo-box editor; other columns use the JTreeTable defaults. The model is kept in a field so
	 * that getTreeTableModel returns the adapter.
	 */
	class MFCTreeTable extends JTreeTable {
		TreeTableModel model;
		DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
		DefaultCellEditor tceKeyed;
		JComboBox cbObjects;

		MFCTreeTable(TreeTableModel model) {
			super(model);

			this.model = model;
			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			setRowHeight(22);
			// Commits a pending edit when focus leaves the table, through the JTable client
			// property of that name.
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

			JTree tree = getTree();

			// Table rows and tree rows are both 22 pixels high, so the tree column lines up with
			// the property columns.
			if (tree != null) {
				tree.setRowHeight(22);
				tree.setCellRenderer(new TreeCellRenderer());
			}
		}

		/**
		 * One combo box and one editor are created on first use and shared by all Keyed columns.
		 * The combo model is rebuilt on every call, so the choices follow the current recipe and
		 * the column's property type. The candidates are combined through Utility.add with a
		 * one-slot array whose only element is null.
		 */
		private TableCellEditor getObjectEditor(Class type) {
			if (tceKeyed == null) {
				cbObjects = new JComboBox();
				tceKeyed = new DefaultCellEditor(cbObjects);
			}

			cbObjects.setModel(new DefaultComboBoxModel(Utility.add(new Object[1], MasterRecipeEditor.this.getAvailable(type))));

			return tceKeyed;
		}

		/**
		 * Picks the renderer from the property behind the column, giving Keyed property types
		 * tcrKeyed. Column 0 has no descriptor, so the tree column keeps its default renderer.
		 */
		public TableCellRenderer getCellRenderer(int row, int column) {
			if (getTreeTableModel() instanceof MFCTreeTableModelAdapter) {
				MFCTreeTableModelAdapter model = (MFCTreeTableModelAdapter)getTreeTableModel();
				PropertyDescriptor pd = model.getPropertyDescriptor(column);

				if (pd != null) {
					if (Keyed.class.isAssignableFrom(pd.getPropertyType())) {
						return tcrKeyed;
					}
				}
			}
			return super.getCellRenderer(row, column);
		}

		/**
		 * Uses the same property lookup as getCellRenderer, giving Keyed columns the shared combo
		 * editor filled with candidates of that exact property type.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			if (getTreeTableModel() instanceof MFCTreeTableModelAdapter) {
				MFCTreeTableModelAdapter model = (MFCTreeTableModelAdapter)getTreeTableModel();
				PropertyDescriptor pd = model.getPropertyDescriptor(column);

				if (pd != null) {
					if (Keyed.class.isAssignableFrom(pd.getPropertyType())) {
						return getObjectEditor(pd.getPropertyType());
					}
				}
			}

			return super.getCellEditor(row, column);
		}

		public TreeTableModel getTreeTableModel() {
			return model;
		}
	}

	/**
	 * Tree node that wraps one object: the recipe at the root, and one MFC for each child. It
	 * listens for property changes on its wrapped client object and builds its children lazily.
	 */
	class TreeNodeAdapter extends DefaultTreeNode implements PropertyChangeListener {
		TreeNodeAdapter(Object object) {
			super(object);
		}

		/**
		 * Moves the property-change registration from the previous user object to the new one, so
		 * the node does not keep listening to an object it no longer wraps.
		 */
		public void setUserObject(Object userObject) {
			Object o = getUserObject();

			if (o instanceof AbstractClient) {
				((AbstractClient)o).removePropertyChangeListener(this);
			}

			super.setUserObject(userObject);

			o = getUserObject();

			if (o instanceof AbstractClient) {
				((AbstractClient)o).addPropertyChangeListener(this);
			}
		}

		/**
		 * Runs only while children is still null. A recipe root gets one child for each MFC, in
		 * getMFCs order. Any other object gets an empty child list and so becomes a leaf. The list
		 * is never rebuilt, so MFC additions or removals show only after setObject builds a new
		 * root.
		 */
		private void init() {
			if (children == null) {
				children = new Vector();

				if (getUserObject() instanceof MasterRecipe) {
					List l = ((MasterRecipe)getUserObject()).getMFCs();

					for (int i = 0; i < l.size(); i++) {
						add(new TreeNodeAdapter(l.get(i)));
					}

					return;
				}
			}
		}

		/**
		 * Both child accessors trigger init, so the tree model can ask for the count or a child in
		 * either order.
		 */
		public int getChildCount() {
			if (children == null) {
				init();
			}

			return super.getChildCount();
		}

		public TreeNode getChildAt(int index) {
			if (children == null) {
				init();
			}

			return super.getChildAt(index);
		}

		/**
		 * Only name changes are handled. The node change is fired, then the row that was selected
		 * before the event is selected again later on the event thread through SelectRow.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			if ("name".equals(e.getPropertyName())) {
				int index = mfcTable.getSelectedRow();

				((MFCTreeTableModelAdapter)mfcTable.getTreeTableModel()).nodeChanged(e.getSource(), this);

				if (index != -1) {
					SwingUtilities.invokeLater(new SelectRow(index));
				}
			}
		}

		/**
		 * Posted with SwingUtilities.invokeLater, so run executes on the event dispatch thread.
		 */
		class SelectRow extends Thread {
			int index;

			SelectRow(int index) {
				this.index = index;
			}

			public void run() {
				mfcTable.getSelectionModel().setSelectionInterval(index, index);
			}
		}
	}

	/**
	 * Tree-table model whose column 0 is the MFC tree and whose remaining columns are MFC bean
	 * properties. descriptors fixes the column order: column c shows descriptors[c - 1].
	 */
	class MFCTreeTableModelAdapter extends AbstractTreeTableModel {
		BeanDescriptor beanDescriptor;
		BeanInfo beanInfo;
		PropertyDescriptor[] descriptors;

		/**
		 * Keeps only Keyed-typed properties that are writable, not hidden, not expert and not
		 * activity-hidden (debugExtra ones are allowed). It sorts them with DescriptorComparator,
		 * then swaps inStep and outStep. For example, a sorted [carrierClass, inStep, outStep,
		 * part] becomes [carrierClass, outStep, inStep, part].
		 */
		MFCTreeTableModelAdapter(Object root) {
			super(root);
			init(MFC.class);
			filter(true, true, true, false, true);

			if (descriptors != null) {
				Arrays.sort(descriptors, new DescriptorComparator());

				int in = -1;
				int out = -1;

				for (int i = 0; i < descriptors.length; i++) {
					if ("inStep".equals(descriptors[i].getDisplayName())) {
						in = i;
					}
					else if ("outStep".equals(descriptors[i].getDisplayName())) {
						out = i;
					}
				}
				// The swap happens only when both display names were found; if either is missing,
				// the sorted order stays.
				if (in != -1 && out != -1) {
					PropertyDescriptor save = descriptors[in];
					descriptors[in] = descriptors[out];
					descriptors[out] = save;
				}
			}
		}

		/**
		 * Loads the bean info for type. If none is found, descriptors stays null and the filter
		 * step leaves it null.
		 */
		private void init(Class type) {
			beanInfo = BeanInfoFactory.getBeanInfo(type);
			if (beanInfo != null) {
				descriptors = beanInfo.getPropertyDescriptors();
				beanDescriptor = beanInfo.getBeanDescriptor();
			}
		}

		/**
		 * Each true flag turns on one exclusion test. The descriptors are re-read from beanInfo
		 * first, so the filter always starts from the full property set.
		 */
		private void filter(boolean notReadOnly, boolean notHidden, boolean notExpert, boolean noDebugExtra, boolean inActivity) {
			if (beanInfo != null) {
				descriptors = beanInfo.getPropertyDescriptors();
			}
			descriptors = filter(descriptors, notReadOnly, notHidden, notExpert, noDebugExtra, inActivity);
		}

		/**
		 * A descriptor is kept only if it passes every enabled test and, whatever the flags, has a
		 * property type assignable to Keyed. A null input array is returned unchanged.
		 */
		private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors, boolean notReadOnly, boolean notHidden, boolean notExpert, boolean noDebugExtra, boolean inActivity) {
			if (descriptors != null) {
				ArrayList v = new ArrayList(descriptors.length);

				for (int i = 0; i < descriptors.length; i++) {
					if (!inActivity || !isTrue(descriptors[i], "activityHidden")) {
						if (!notReadOnly || descriptors[i].getWriteMethod() != null) {
							if (!notHidden || !descriptors[i].isHidden()) {
								if (!notExpert || !descriptors[i].isExpert()) {
									if (!noDebugExtra || !isTrue(descriptors[i], "debugExtra")) {
										if (Keyed.class.isAssignableFrom(descriptors[i].getPropertyType())) {
											v.add(descriptors[i]);
										}
									}
								}
							}
						}
					}
				}

				return (PropertyDescriptor[])v.toArray(new PropertyDescriptor[v.size()]);
			}

			return descriptors;
		}

		/**
		 * Reads a named attribute from the descriptor. A missing or non-Boolean value counts as
		 * false.
		 */
		private boolean isTrue(PropertyDescriptor pd, String key) {
			Object v = pd.getValue(key);
			return (v instanceof Boolean ? ((Boolean)v).booleanValue() : false);
		}

		/**
		 * Only TreeNodeAdapter parents expose children; any other parent reports none.
		 */
		public Object getChild(Object parent, int index) {
			if (parent instanceof TreeNodeAdapter) {
				return ((TreeNodeAdapter)parent).getChildAt(index);
			}
			else {
				return null;
			}
		}

		public int getChildCount(Object parent) {
			if (parent instanceof TreeNodeAdapter) {
				return ((TreeNodeAdapter)parent).getChildCount();
			}
			else {
				return 0;
			}
		}

		/**
		 * Column 0 reports TreeTableModel.class, which isCellEditable uses to recognize the tree
		 * column. Every other column reports the type of its property.
		 */
		public Class getColumnClass(int columnIndex) {
			if (columnIndex == 0) {
				return TreeTableModel.class;
			}
			else {
				return getPropertyDescriptor(columnIndex).getPropertyType();
			}
		}

		/**
		 * One column for each kept descriptor plus the tree column, so three Keyed properties give
		 * four columns.
		 */
		public int getColumnCount() {
			return descriptors.length + 1;
		}

		public String getColumnName(int columnIndex) {
			if (columnIndex == 0) {
				return "Material Flow Control";
			}
			else {
				return getPropertyDescriptor(columnIndex).getDisplayName();
			}
		}

		/**
		 * Column -1 and column 0 both return the wrapped object: doDelete and rowSelected use -1
		 * to get the MFC, and 0 feeds the tree. Property columns are read by reflection only for
		 * MFC nodes; any other node gives null.
		 */
		public Object getValueAt(Object node, int columnIndex) {
			Object result = null;

			if (columnIndex < 0) {
				result = ((TreeNodeAdapter)node).getUserObject();
			}
			else if (columnIndex == 0) {
				result = ((TreeNodeAdapter)node).getUserObject();
			}
			else if (node instanceof TreeNodeAdapter) {
				Object o = ((TreeNodeAdapter)node).getUserObject();

				if (o instanceof MFC) {
					MFC item = (MFC)o;
					PropertyDescriptor pd = getPropertyDescriptor(columnIndex);

					return (o == null || pd == null ? null : getProperty(o, pd));
				}
			}

			return result;
		}

		/**
		 * Calls the descriptor's read method on target. Any reflection failure is printed and the
		 * method returns null.
		 */
		protected Object getProperty(Object target, PropertyDescriptor property) {
			Method getter = property.getReadMethod();
			Object result = null;

			if (getter != null) {
				// For an ordinary getter the parameter list is empty, so args is empty and the
				// loop below does nothing.
				Class[] paramTypes = getter.getParameterTypes();
				Object[] args = new Object[paramTypes.length];
				try {
					for (int i = 0; i < paramTypes.length; i++) {
						System.out.println("\tShouldn't happen! getValueAt getter = " + getter + " parameter = " + paramTypes[i]);
						args[i] = (paramTypes[i]).newInstance();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					result = getter.invoke(target, args);
				} catch (IllegalArgumentException x) {
					x.printStackTrace();
				} catch (IllegalAccessException x) {
					x.printStackTrace();
				} catch (InvocationTargetException x) {
					x.printStackTrace();
				} catch (NoSuchMethodError x) {
					System.out.println("NoSuchMethodError for method invocation");
					System.out.println("Bean: " + target.toString());
					System.out.println("Getter: " + getter.getName());
					System.out.println("Getter args: ");
					for (int i = 0; i < args.length; i++) {
						System.out.println("\ttype: " + paramTypes[i] + " value: " + args[i]);
					}
					x.printStackTrace();
				}
			}

			return result;
		}

		/**
		 * Maps a table column to its descriptor. Column 0, the tree, gives null; column c gives
		 * descriptors[c - 1], so column 2 reads descriptors[1].
		 */
		protected PropertyDescriptor getPropertyDescriptor(int column) {
			return (column > 0 ? descriptors[column - 1] : null);
		}

		/**
		 * The tree column is always editable. Among the property columns, only carrierClass and
		 * successor can be edited, and only when the MFC's canSetCarrierClass or canSetSuccessor
		 * allows it. Every other cell is read-only.
		 */
		public boolean isCellEditable(Object node, int column) {
			if (getColumnClass(column) == TreeTableModel.class) {
				return true;
			}

			Object o = ((TreeNodeAdapter)node).getUserObject();

			if (o instanceof MFC) {
				PropertyDescriptor pd = getPropertyDescriptor(column);

				if (o == null || pd == null) {
					return false;
				}
				else if ("carrierClass".equals(pd.getName())) {
					return ((MFC)o).canSetCarrierClass();
				}
				else if ("successor".equals(pd.getName())) {
					return ((MFC)o).canSetSuccessor();
				}
			}

			return false;
		}

		/**
		 * Re-checks editability, so a direct call cannot write a locked property. Property columns
		 * are written by reflection, and the tree column is left to the superclass.
		 */
		public void setValueAt(Object aValue, Object node, int column) {
			if (isCellEditable(node, column)) {
				if (column > 0) {
					Object o = ((TreeNodeAdapter)node).getUserObject();
					PropertyDescriptor pd = getPropertyDescriptor(column);

					setProperty(o, pd, aValue);
				}
				else {
					super.setValueAt(aValue, node, column);
				}
			}
		}

		/**
		 * Calls the write method with value and returns true on success. Each reflection failure
		 * opens an error dialog naming the property and the value, with null shown as <null>, and
		 * returns false.
		 */
		protected boolean setProperty(Object target, PropertyDescriptor property, Object value) {
			Method setter = property.getWriteMethod();

			if (setter != null) {
				try {
					setter.invoke(target, new Object[] { value });
					return true;
				}
				catch (IllegalArgumentException x) {
					String message = "IllegalArgumentException: setting property " + property.getName()
							+ " to " + formatValue(value);

					showError(message);
				}
				catch (IllegalAccessException x) {
					String message = "IllegalAccessException: setting property " + property.getName()
							+ " to " + formatValue(value);

					showError(message);
				}
				catch (InvocationTargetException x) {
					// The setter's own exception is printed before the dialog, because the dialog
					// text names only the wrapper exception class.
					if (x.getTargetException() != null) {
						x.getTargetException().printStackTrace();
					}

					String message = "InvocationTargetException: setting property " + property.getName()
							+ " to " + formatValue(value);

					showError(message);
				}
			}

			return false;
		}

		private String formatValue(Object obj) {
			if (obj == null) {
				return "<null>";
			}
			else {
				return obj.toString();
			}
		}

		protected void showError(Component parentComponent, String message) {
			JOptionPane.showMessageDialog(parentComponent, message, "Property Error", JOptionPane.ERROR_MESSAGE);
		}

		/**
		 * A null parent lets JOptionPane place the dialog over its default frame.
		 */
		protected void showError(String message) {
			showError(null, message);
		}

		/**
		 * Fires a change for a single node under its own parent; the name listener uses this to
		 * repaint one MFC row.
		 */
		void nodeChanged(Object source, DefaultTreeNode target) {
			nodeChanged(source, (DefaultTreeNode)target.getParent(), new DefaultTreeNode[] { target });
		}

		/**
		 * Looks up each child's index under parent and reports them through fireTreeNodesChanged
		 * with the parent's path. A null parent, as for the root, fires nothing.
		 */
		void nodeChanged(Object source, DefaultTreeNode parent, DefaultTreeNode[] children) {
			int[] indexes = new int[children != null ? children.length : 0];

			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = getIndexOfChild(parent, children[i]);
			}

			if (parent != null) {
				super.fireTreeNodesChanged(source, parent.getPath(), indexes, children);
			}
		}
	}

	/**
	 * Picks an icon from the wrapped object: MFCs by type code, other client objects by class
	 * through IconFactory. When no icon is found, the one chosen by DefaultTreeCellRenderer stays.
	 */
	class TreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (value instanceof TreeNodeAdapter) {
				value = ((TreeNodeAdapter)value).getUserObject();
			}

			Icon icon = null;

			if (value instanceof MFC) {
				//	MFC types: 1 input, 2 transfer, 3 output, 4 co-product, 5 by-product
				switch (((MFC)value).getType()) {
					case 1:
						icon = tbNewInputMFC.getIcon();
						break;
					case 2:
						icon = tbNewTransferMFC.getIcon();
						break;
					case 3:
						icon = tbNewOutputMFC.getIcon();
						break;
					case 4:
						icon = tbNewCoProductMFC.getIcon();
						break;
					case 5:
						icon = tbNewByProductMFC.getIcon();
						break;
					default:
						break;
				}
			}
			else if (value instanceof AbstractClient) {
				icon = IconFactory.getDefaultImage(value.getClass());
			}

			if (icon != null) {
				setIcon(icon);
			}

			return result;
		}
	}

	/**
	 * List renderer for the combo boxes. Steps show as step:operation, other values by toString,
	 * and null as an empty string.
	 */
	class KeyedListRenderer extends JLabel implements ListCellRenderer {
		public KeyedListRenderer() {
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setFont(list.getFont());

			if (value instanceof Step) {
				setText(format((Step)value));
			}
			else {
				setText(value != null ? value.toString() : "");
			}

			return this;
		}
	}

	/**
	 * Read-only table of the recipe's process BOM items, captured once when the model is built.
	 * Column -1 returns the item itself for getSelection.
	 */
	class ProcessBomItemTableModelAdapter extends AbstractTableModel {
		String[] columns = new String[] {
			"Name", "Type", "Part Number", "Part Revision"
		};

		Object[] objects;

		ProcessBomItemTableModelAdapter() {
			objects = getProcessBomItems();
		}

		/**
		 * These processing-type codes start at 0, unlike the MFC type codes in TreeCellRenderer,
		 * which start at 1. A code outside 0 to 5 gives null, so the Type cell stays empty.
		 */
		private String getDisplayName(short type) {
			switch (type) {
				case 0:
					return "INPUT";
				case 1:
					return "OUTPUT";
				case 2:
					return ("CO-PRODUCT");
				case 3:
					return ("BY-PRODUCT");
				case 4:
					return ("INTERMEDIATE");
				case 5:
					return ("OPTIONAL");
			}

			return null;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		public int getRowCount() {
			return (objects != null ? objects.length : 0);
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			Object object = objects[rowIndex];

			if (object instanceof ProcessBomItem) {
				ProcessBomItem o = (ProcessBomItem)object;

				switch (columnIndex) {
					case -1:
						return o;
					case 0:
						return o.getBomItemName();
					case 1:
						return getDisplayName(o.getProcessingType());
					case 2:
						return o.getPartNumber();
					case 3:
						return o.getPartRevision();
				}
			}

			return null;
		}
	}

	/**
	 * Lets the user pick the MFC's reference, either a process BOM item from a table or a part
	 * from PartPanel, chosen with two radio buttons. Only the control for the selected kind is
	 * visible.
	 */
	class ReferenceTypePanel extends JPanel {
		ReferenceTypePanel(short referenceType) {
			initForm();

			table.setModel(new ProcessBomItemTableModelAdapter());

			// Preselects the first BOM item, so pressing OK without a click still yields a
			// reference. An empty BOM leaves nothing selected.
			if (table.getRowCount() > 0) {
				table.getSelectionModel().setSelectionInterval(0, 0);
			}

			UIUtilities.resizeColumnsToFit(table, 5);

			//	110 preselects the process BOM item, 21 the part
			if (referenceType == 110) {
				rbBomItem.setSelected(true);
			}
			else if (referenceType == 21) {
				rbPart.setSelected(true);
			}
			// With a code other than 110 or 21, neither radio button is selected, setEnabled hides
			// both controls, and getSelection uses the table path.
			setEnabled();

			// The JDialog ancestor only exists once JOptionPane has wrapped this panel, so the
			// resizable flag is set on a later event-queue turn. If no JDialog ancestor is found
			// then, nothing changes.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, ReferenceTypePanel.this);

					if (dlg != null) {
						dlg.setResizable(true);
					}
				}
			});
		}

		/**
		 * In part mode, returns the resolved part, which is null if the lookup failed. Otherwise
		 * returns the selected BOM row's item through column -1, or null when no row is selected.
		 */
		public Object getSelection() {
			if (rbPart.isSelected()) {
				return pPart.getResult();
			}
			else {
				int row = table.getSelectedRow();
				return row != -1 ? table.getValueAt(row, -1) : null;
			}
		}

		/**
		 * Visibility follows the radio buttons. The hidden control keeps its state, so switching
		 * back shows the earlier choice again.
		 */
		private void setEnabled() {
			scrollPane.setVisible(rbBomItem.isSelected());
			pPart.setVisible(rbPart.isSelected());
		}

		JLabel lReferenceType = new JLabel("Reference Type:");
		JRadioButton rbBomItem = new JRadioButton(ClassUtility.getDisplayName(ProcessBomItem.class));
		JRadioButton rbPart = new JRadioButton(ClassUtility.getDisplayName(Part.class));
		JLabel lPadding = new JLabel();
		JTable table = new JTable();
		JScrollPane scrollPane = new JScrollPane(table);
		/**
		 * Created with the panel, so building any reference dialog also queries the recipe's parts
		 * and sets up the part search filter.
		 */
		PartPanel pPart = new PartPanel();


		private void initForm() {
			rbBomItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setEnabled();
				}
			});
			rbPart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setEnabled();
				}
			});

			// The ButtonGroup keeps at most one of the two radio buttons selected.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(rbBomItem);
			buttonGroup.add(rbPart);

			JPanel pTop = new JPanel();
			pTop.setLayout(new BoxLayout(pTop, BoxLayout.X_AXIS));
			pTop.add(lReferenceType);
			pTop.add(Box.createRigidArea(new Dimension(8, 0)));
			pTop.add(rbBomItem);
			pTop.add(Box.createRigidArea(new Dimension(8, 0)));
			pTop.add(rbPart);
			pTop.add(Box.createHorizontalGlue());

			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			table.setRowHeight(22);

			JPanel pCenter = new JPanel();
			pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.X_AXIS));
			// The empty lPadding label sits left of the table. The enclosing step panels pass it,
			// with their own labels, to setPreferredWidthToMaximumPreferredWidth.
			pCenter.add(lPadding);
			pCenter.add(Box.createRigidArea(new Dimension(8, 0)));
			pCenter.add(scrollPane);
			pCenter.add(pPart);

			setLayout(new BorderLayout(0, 2));
			add(pTop, BorderLayout.NORTH);
			add(pCenter, BorderLayout.CENTER);
		}
	}

	/**
	 * Body of the input-MFC dialog: a reference chooser preselected to BOM items (110) and one
	 * in-step combo.
	 */
	class ReferenceTypeInStepsPanel extends JPanel {
		ReferenceTypePanel pReferenceType = new ReferenceTypePanel((short)110);
		JLabel lInStep = new JLabel("In Step:", SwingConstants.RIGHT);
		JComboBox cbInSteps = new JComboBox();

		ReferenceTypeInStepsPanel() {
			initForm();

			cbInSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
			cbInSteps.setRenderer(new KeyedListRenderer());

			UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {
				pReferenceType.lReferenceType, pReferenceType.lPadding, lInStep
			});
		}

		/**
		 * Always two elements, reference first and in step second, matching the length check in
		 * doNewInputMFC.
		 */
		public Object[] getArgs() {
			return new Object[] {
				pReferenceType.getSelection(),
				cbInSteps.getSelectedItem()
			};
		}

		private void initForm() {
			//	bottom panel
			JPanel pBottom = new JPanel();
			pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
			pBottom.add(lInStep);
			pBottom.add(Box.createRigidArea(new Dimension(8, 0)));
			pBottom.add(cbInSteps);

			setLayout(new BorderLayout(0, 11));
			add(pReferenceType, BorderLayout.CENTER);
			add(pBottom, BorderLayout.SOUTH);
		}
	}

	/**
	 * Body of the output, co-product and by-product dialogs: a reference chooser preselected to
	 * parts (21) and one out-step combo. getArgs yields reference, then out step.
	 */
	class ReferenceTypeOutStepsPanel extends JPanel {
		ReferenceTypePanel pReferenceType = new ReferenceTypePanel((short)21);
		JLabel lOutStep = new JLabel("Out Step:", SwingConstants.RIGHT);
		JComboBox cbOutSteps = new JComboBox();

		ReferenceTypeOutStepsPanel() {
			initForm();

			cbOutSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
			cbOutSteps.setRenderer(new KeyedListRenderer());

			UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {
				pReferenceType.lReferenceType, pReferenceType.lPadding, lOutStep
			});
		}

		public Object[] getArgs() {
			return new Object[] {
				pReferenceType.getSelection(),
				cbOutSteps.getSelectedItem()
			};
		}

		private void initForm() {
			//	bottom panel
			JPanel pBottom = new JPanel();
			pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
			pBottom.add(lOutStep);
			pBottom.add(Box.createRigidArea(new Dimension(8, 0)));
			pBottom.add(cbOutSteps);

			setLayout(new BorderLayout(0, 11));
			add(pReferenceType, BorderLayout.CENTER);
			add(pBottom, BorderLayout.SOUTH);
		}
	}

	/**
	 * Body of the transfer dialog, with two step combos each filled from a fresh call to getSteps.
	 */
	class ReferenceTypeOutStepsInStepsPanel extends JPanel {
		ReferenceTypePanel pReferenceType = new ReferenceTypePanel((short)21);
		JLabel lOutStep = new JLabel("Out Step:", SwingConstants.RIGHT);
		JComboBox cbOutSteps = new JComboBox();
		JLabel lInStep = new JLabel("In Step:", SwingConstants.RIGHT);
		JComboBox cbInSteps = new JComboBox();

		ReferenceTypeOutStepsInStepsPanel() {
			initForm();

			cbOutSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
			cbOutSteps.setRenderer(new KeyedListRenderer());
			cbInSteps.setModel(new DefaultComboBoxModel(MasterRecipeEditor.this.getSteps()));
			cbInSteps.setRenderer(new KeyedListRenderer());

			UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {
				pReferenceType.lReferenceType, pReferenceType.lPadding, lOutStep, lInStep
			});
		}

		/**
		 * The order is reference, out step, in step; doNewTransferMFC passes args[1] and args[2]
		 * to addTransferMFC in that order.
		 */
		public Object[] getArgs() {
			return new Object[] {
				pReferenceType.getSelection(),
				cbOutSteps.getSelectedItem(),
				cbInSteps.getSelectedItem()
			};
		}

		private void initForm() {
			//	bottom panel
			JPanel pOutSteps = new JPanel();
			pOutSteps.setLayout(new BoxLayout(pOutSteps, BoxLayout.X_AXIS));
			pOutSteps.add(lOutStep);
			pOutSteps.add(Box.createRigidArea(new Dimension(8, 0)));
			pOutSteps.add(cbOutSteps);
			JPanel pIntSteps = new JPanel();
			pIntSteps.setLayout(new BoxLayout(pIntSteps, BoxLayout.X_AXIS));
			pIntSteps.add(lInStep);
			pIntSteps.add(Box.createRigidArea(new Dimension(8, 0)));
			pIntSteps.add(cbInSteps);

			JPanel pBottom = new JPanel();
			pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.Y_AXIS));
			pBottom.add(pOutSteps);
			pBottom.add(Box.createRigidArea(new Dimension(0, 11)));
			pBottom.add(pIntSteps);

			setLayout(new BorderLayout(0, 11));
			add(pReferenceType, BorderLayout.CENTER);
			add(pBottom, BorderLayout.SOUTH);
		}
	}

	/**
	 * Capacity table that sends Step columns to the step:operation renderer and MeasuredValue
	 * columns to a lazily created MeasuredValueCellEditor, chosen by the model's column class.
	 */
	class StepCapacityTable extends JTable {
		DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
		MeasuredValueCellEditor tceMeasuredValue;

		public StepCapacityTable() {
			super();
			setRowHeight(22);
			// Commits a pending capacity edit when the table loses focus.
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		private TableCellEditor getMeasuredValueEditor() {
			if (tceMeasuredValue == null) {
				tceMeasuredValue = new MeasuredValueCellEditor();
			}

			return tceMeasuredValue;
		}

		public TableCellEditor getCellEditor(int row, int column) {
			if (getModel().getColumnClass(column) == MeasuredValue.class) {
				return getMeasuredValueEditor();
			}

			return super.getCellEditor(row, column);
		}

		public TableCellRenderer getCellRenderer(int row, int column) {
			if (getModel().getColumnClass(column) == Step.class) {
				return tcrKeyed;
			}

			return super.getCellRenderer(row, column);
		}
	}

	/**
	 * Reads the step capacities straight from m_object on each call, so no stale copy is kept. The
	 * step column is read-only; only the capacity column writes back, through
	 * StepCapacity.setCapacity.
	 */
	class StepCapacityTableModelAdapter extends AbstractTableModel {
		String[] columns = new String[] {
			"Step", "Capacity"
		};

		private Object getObject(int rowIndex) {
			return (MasterRecipeEditor.this.m_object != null ? MasterRecipeEditor.this.m_object.getStepCapacities().get(rowIndex) : null);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return (columnIndex != 0);
		}

		public Class getColumnClass(int columnIndex) {
			return (columnIndex == 0 ? Step.class : MeasuredValue.class);
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		/**
		 * With no recipe the table has zero rows, so no row lookup reaches getObject.
		 */
		public int getRowCount() {
			return (MasterRecipeEditor.this.m_object != null ? MasterRecipeEditor.this.m_object.getStepCapacities().size() : 0);
		}

		/**
		 * Column -1 returns the StepCapacity itself, which doRemoveStepCapacity uses.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			StepCapacity object = (StepCapacity)getObject(rowIndex);

			switch (columnIndex) {
				case -1:
					return object;
				case 0:
					return object.getStep();
				case 1:
					return object.getCapacity();
			}

			return null;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			StepCapacity object = (StepCapacity)getObject(rowIndex);

			switch (columnIndex) {
				case 1:
					object.setCapacity((MeasuredValue)aValue);
					break;
			}
		}
	}

	/**
	 * Dialog body with one labelled combo of the steps that still lack a capacity. getArgs returns
	 * the chosen step as its only element.
	 */
	class StepCapacityPanel extends JPanel {
		StepCapacityPanel(Object[] steps) {
			initForm();
			cbArg1.setModel(new DefaultComboBoxModel(steps));
			cbArg1.setRenderer(new KeyedListRenderer());
		}

		public Object[] getArgs() {
			return new Object[] {
				cbArg1.getSelectedItem()
			};
		}

		JLabel label1 = new JLabel("Steps:", SwingConstants.RIGHT);
		JComboBox cbArg1 = new JComboBox();


		/**
		 * Builds a one-row, two-column GridBag. The label cell has 11-pixel top and bottom insets
		 * and an 8-pixel right inset. The combo cell takes all the extra width, with weightx 100
		 * against 0.
		 */
		private void initForm() {
			GridBagConstraints[][] c = new GridBagConstraints[1][2];

			for (int i = 0; i < c.length; i++) {
				for (int j = 0; j < c[i].length; j++) {
					c[i][j] = new GridBagConstraints();
					c[i][j].fill = GridBagConstraints.HORIZONTAL;
					c[i][j].gridx = j;
					c[i][j].gridy = i;

					if (j == 1) {
						c[i][j].weightx = 100.0;
					}
					else {
						c[i][j].insets = new Insets(11, 0, 11, 8);
					}

					c[i][j].weighty = 100.0;
				}
			}

			setLayout(new GridBagLayout());

			add(label1, c[0][0]);
			add(cbArg1, c[0][1]);
		}
	}

	/**
	 * Part chooser. The referenced-parts tab and the search tab both feed a text field, and result
	 * holds whatever was chosen last: a part from the list, a ListItem from the search, or text
	 * the user typed. getResult turns it into a part.
	 */
	class PartPanel extends JPanel implements DocumentListener {
		Object result = null;

		PartPanel() {
			initForm();

			// The search list starts empty and fills only when Refresh is pressed.
			filterControl.setObject(FilterFactory.createFilter(m_object.getServerImpl(), Part.class, 100));

			showList(lReferenced, getReferencedParts());
			showList(lFiltered, new Vector());

			//	detect the value
			setResult(MasterRecipeEditor.this.m_object.getPart());
		}

		/**
		 * Stores value and shows it in the name field. The document listener is removed around
		 * setText so the programmatic text change does not overwrite result with its own string
		 * form.
		 */
		private void setResult(Object value) {
			result = value;

			//	display as Name.Version
			edName.getDocument().removeDocumentListener(this);
			edName.setText(value != null ? value.toString() : null);
			edName.getDocument().addDocumentListener(this);
		}

		/**
		 * Resolves result to a part through the part manager and stores it back, so later calls
		 * return the same object. Typed text is looked up by name, with its last "." turned into a
		 * tab followed by ".", e.g. "Widget.B" becomes "Widget\t.B". A ListItem is looked up by
		 * key, and anything else is returned unchanged. A failed lookup is reported and yields
		 * null.
		 */
		public Object getResult() {
			try {
				ObjectManager manager = m_object.getServerImpl().getPartManager();

				if (result instanceof String) {
					String name = (String)result;
					String separator = ".";
					int i = (name != null ? name.lastIndexOf(separator) : -1);

					if (i != -1) {
						name = name.substring(0, i) + "\t." + name.substring(i + separator.length());
					}

					result = manager.getObject(name);
				}
				else if (result instanceof ListItem) {
					result = manager.getObject(((ListItem)result).getKey());
				}
			}
			catch (Exception x) {
				EventLog.dispatchException(x, this, "getResult(" + result + ")");
				result = null;
			}

			return result;
		}

		/**
		 * Collects the recipe's own part, then its BOM items' parts, then its MFCs' parts, without
		 * duplicates, and returns them sorted. If an error stops it part way, it is reported and
		 * the parts gathered so far are still returned.
		 */
		private List getReferencedParts() {
			Vector result = new Vector();

			try {
				Part p = m_object.getPart();

				if (p != null && !result.contains(p)) {
					result.add(p);
				}

				for (Iterator bomIter=m_object.getProcessBOM().getBomItems().iterator();
					 bomIter.hasNext(); ) {
					ProcessBomItem o = (ProcessBomItem)bomIter.next();
					p = o.getPart();

					if (p != null && !result.contains(p)) {
						result.add(p);
					}
				}

				for (Iterator mfcIter=m_object.getMFCs().iterator();
						mfcIter.hasNext(); ) {
					MFC o = (MFC)mfcIter.next();
					p = o.getPart();

					if (p != null && !result.contains(p)) {
						result.add(p);
					}
				}
			}
			catch (Throwable x) {
				EventLog.dispatchException(x, this, "getReferencedParts()");
			}

			return Utility.sort(result);
		}

		protected void showList(JList target, List objects) {
			target.setListData(Utility.toArray(objects));
		}

		/**
		 * Coming back to the first tab reloads the referenced parts, picking up parts added since
		 * the dialog opened.
		 */
		private void tabbedPane_stateChanged() {
			switch (tabbedPane.getSelectedIndex()) {
				case 0:
					showList(lReferenced, getReferencedParts());
					break;
			}
		}

		/**
		 * The wait cursor is reset on both the success path and the failure path.
		 */
		private void onRefresh() {
			try {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				showList(lFiltered, fetch((Filter)filterControl.getObject()));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			catch (Exception x) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				EventLog.dispatchException(x, this, "onRefresh()");
			}
		}

		/**
		 * When display columns are known, each raw row becomes a ListItem: values[0] and [1] form
		 * the label, [2] is the description and [3] the key. For example, {"Bolt","C","hex","42"}
		 * gives the label "Bolt.C" and key 42. Each row needs at least four values, the fourth
		 * numeric. Without display columns, the filter's own objects are listed.
		 */
		private List fetch(Filter filter) throws Exception {
			String[] columns = FilterUtility.getDisplayColumns(Part.class);

			if (columns != null) {
				List l = filter.getArrayData(columns);
				List result = new Vector(l.size());

				for (int i = 0; i < l.size(); i++) {
					String[] values = (String[])l.get(i);
					result.add(new ListItem(format(values[0], values[1]), values[2], Long.valueOf(values[3])));
				}

				return result;
			}
			else {
				return filter.exec();
			}
		}

		/**
		 * Appends ".revision" only for a non-empty revision other than "NOT_VERSIONED", so
		 * ("Bolt", "NOT_VERSIONED") gives "Bolt". A null name gives "".
		 */
		private String format(String name, String revision) {
			return (revision != null && revision.length() != 0
					&& !"NOT_VERSIONED".equals(revision) ?
					name + "." + revision : (name != null ? name : ""));
		}


		/**
		 * Every edit of the name field, whether insert, remove or attribute change, replaces
		 * result with the raw text, which getResult later resolves by name.
		 */
		public void insertUpdate(DocumentEvent e) {
			result = edName.getText();
		}

		public void removeUpdate(DocumentEvent e) {
			result = edName.getText();
		}

		public void changedUpdate(DocumentEvent e) {
			result = edName.getText();
		}


		JList lReferenced = new JList();
		JList lFiltered = new JList();
		FilterControl filterControl = new FilterControl();

		JTabbedPane tabbedPane = new JTabbedPane();
		JButton btnRefresh = new JButton("Refresh");
		JLabel lType = new JLabel(ClassUtility.getDisplayName(Part.class) + ":");
		JTextField edName = new JTextField();


		private void initForm() {
			// VERTICAL_WRAP with a visible row count of 0 makes the list wrap into columns that
			// fill the available height.
			lReferenced.setLayoutOrientation(JList.VERTICAL_WRAP);
			lReferenced.setVisibleRowCount(0);
			lReferenced.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Picking a referenced part shows it in the name field and makes it the result.
			lReferenced.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						setResult(lReferenced.getSelectedValue());
					}
				}
			});

			lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
			lFiltered.setVisibleRowCount(0);
			lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lFiltered.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						setResult(lFiltered.getSelectedValue());
					}
				}
			});
			// A zero preferred size with a 284-pixel minimum width lets the split pane give the
			// filter control whatever space the 0.618 divider leaves.
			filterControl.setPreferredSize(new java.awt.Dimension(0, 0));
			filterControl.setMinimumSize(new java.awt.Dimension(284, 0));
			btnRefresh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					onRefresh();
				}
			});

			JPanel rightBottomPanel = new JPanel();
			rightBottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			rightBottomPanel.add(btnRefresh);

			JPanel pRight = new JPanel();
			pRight.setLayout(new BorderLayout(0, 11));
			pRight.add(filterControl, BorderLayout.CENTER);
			pRight.add(rightBottomPanel, BorderLayout.SOUTH);

			JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			hSplitPane.setLeftComponent(new JScrollPane(lFiltered));
			hSplitPane.setRightComponent(pRight);
			hSplitPane.setDividerLocation(0.618);
			hSplitPane.setResizeWeight(0.618);
			hSplitPane.setOneTouchExpandable(true);

			// Tab 0 must stay the referenced-parts list, because tabbedPane_stateChanged reloads
			// that list when index 0 is selected.
			tabbedPane.addTab("Parts referenced by ProcessBomItems, MFCs", new JScrollPane(lReferenced));
			tabbedPane.addTab("Search", hSplitPane);
			tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					tabbedPane_stateChanged();
				}
			});

			//	bottom panel
			edName.getDocument().addDocumentListener(this);

			JPanel pBottom = new JPanel();
			pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
			pBottom.add(lType);
			pBottom.add(Box.createRigidArea(new Dimension(8, 0)));
			pBottom.add(edName);

			setLayout(new BorderLayout(0, 11));
			add(tabbedPane, BorderLayout.CENTER);
			add(pBottom, BorderLayout.SOUTH);
			// A fixed 485 by 300 size gives the option dialog a usable starting size.
			setSize(485, 300);
			setPreferredSize(new Dimension(485, 300));
		}

		/**
		 * One search result: the label shown in the list, a description, and the numeric key that
		 * getResult uses for the lookup.
		 */
		class ListItem {
			String name;
			String description;
			long key;

			/**
			 * The key arrives as a Number and is kept as a primitive long, so a null key fails
			 * here.
			 */
			ListItem(String name, String description, Number key) {
				this.name = name;
				this.description = description;
				this.key = key.longValue();
			}

			public String getName() {
				return name;
			}

			public String getDescription() {
				return description;
			}

			public long getKey() {
				return key;
			}

			public String toString() {
				return name;
			}
		}
	}
}
