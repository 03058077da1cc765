/*
 * Edits one BillOfMaterials in a Swing panel. The panel shows either a lazily built tree of its
 * BOM items, alternates and plans, or a property table with one row per BomItem, and the view
 * button switches between the two. setObject is the single entry point that swaps the edited BOM:
 * it moves the listener registrations, discards the old tree nodes and builds fresh tree and table
 * models. Toolbar buttons and drag-and-drop add items, plans and references or delete them through
 * the BOM's own methods, then reselect the new object. Tree and table selections are sent out as
 * SelectEvents to registered listeners, and a double-click is sent out as an EditEvent.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.AlternateBomItem;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.ConsumptionPlan;
import com.lorvetro.compatibility.client.DlgStepSelector;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProductionPlan;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Registers itself as a ClientObjectListener and KeyedStatusListener on the edited BOM so that
 * changes to the BOM rebuild or clear the view.
 */
class BOMEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener
{
	/**
	 * The BOM being edited, or null when none is set; only setObject assigns it, so listener
	 * registration always follows it.
	 */
	private BillOfMaterials m_object = null;
	/**
	 * One list holds both the edit and the select listeners, separated by the listener class they
	 * are registered under.
	 */
	private EventListenerList m_listeners = new EventListenerList();
public BOMEditor()
{
	// The UI fields are already initialized here because field initializers run before the
	// constructor body. The viewport starts empty, so doView chooses tree view, and because it
	// runs after initForm its toolbar layout replaces the initial one.
	initForm();
	doView();
}
/**
 * Any client object event on the BOM rebuilds the whole view by passing the same object back
 * through setObject.
 */
public void dispatch(ClientObjectEvent event)
{
	setObject(getObject());
}
public void objectSaved(KeyedStatusEvent event) {setObject(getObject());}
public void objectRefreshed(KeyedStatusEvent event) {setObject(getObject());}
/**
 * A deleted BOM leaves the editor empty, with a null tree model and a table with zero rows.
 */
public void objectDeleted(KeyedStatusEvent event) {setObject(null);}
public void addEventListener(IEditEventListener listener)
{
	m_listeners.add(IEditEventListener.class, listener);
}
public void removeEventListener(IEditEventListener listener)
{
	m_listeners.remove(IEditEventListener.class, listener);
}
private void invoke(EditEvent event)
{
	EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
	// Walks backwards, so the listener registered last is notified first.
	for (int i = listeners.length - 1; i >= 0; i--)
		((IEditEventListener) listeners[i]).onEditEvent(event);
}
public void addEventListener(ISelectEventListener listener)
{
	m_listeners.add(ISelectEventListener.class, listener);
}
public void removeEventListener(ISelectEventListener listener)
{
	m_listeners.remove(ISelectEventListener.class, listener);
}
private void invoke(SelectEvent event)
{
	EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
	for (int i = listeners.length - 1; i >= 0; i--)
		((ISelectEventListener) listeners[i]).onSelectEvent(event);
}
public Object getObject()
{
	return m_object;
}
/**
 * Accepts only a BillOfMaterials or null, because the cast throws for any other type. Calling it
 * with the current object is safe: the listeners are removed first and added back at the end, so
 * the BOM never holds two registrations for this editor.
 */
public void setObject(Object object)
{
	if (m_object instanceof BillOfMaterials)
	{
		m_object.removeClientObjectListener(this);
		m_object.removeKeyedStatusListener(this);
	}

//	Clear out all nodes in current tree (if any)
	Object root = tree.getModel() != null ? tree.getModel().getRoot() : null;
	if (root instanceof TreeNodeAdapter) ((TreeNodeAdapter) root).clear();

	m_object = (BillOfMaterials) object;
	// A fresh root node is created for each call; its children are only built when the tree first
	// asks for them.
	tree.setModel(m_object != null ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);
	// The table model holds no rows itself and reads the BomItem list of m_object on every call,
	// so replacing the model is enough to refresh it.
	table.setModel(new TableModelAdapter());
	UIUtilities.resizeColumnsToFit(table, 4);

	if (m_object instanceof BillOfMaterials)
	{
		m_object.addKeyedStatusListener(this);
		m_object.addClientObjectListener(this);
	}
}
/**
 * Handles drops on the tree, the table and the scroll pane. The drop location is resolved to a
 * tree node and then to that node's user object, so parent ends up as a client object, an array or
 * a string, or null when the point is over no row.
 */
public void drop(DropTargetDropEvent e)
{
	try
	{
	//	Extract the data from the transferable...
		Object data = TransferableAdapter.toObject(e.getTransferable());
	//	Compute the object to which the data is to be dropped on...
		Object parent = tree.getPathForLocation(e.getLocation().x, e.getLocation().y);
			if (parent instanceof TreePath) parent = ((TreePath) parent).getLastPathComponent();
			if (parent instanceof TreeNodeAdapter) parent = ((TreeNodeAdapter) parent).getUserObject();
	//	Is dropping the data valid?
		if (canDrop(parent, data))
		{
	//	Yup, drop the data.
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			// The drop is accepted before doDrop runs. Any exception thrown from here on is logged
			// instead of being passed to the drag-and-drop system.
			doDrop(parent, data);
			e.dropComplete(true);
		}
		else
			e.rejectDrop();
	}
	catch (Exception x)
	{
		EventLog.dispatchException(x, this, "drop(...)");
	}
}
/**
 * Rules for a drop: nothing is accepted without a BOM. A List is accepted only when every element
 * (recursively) passes, and an empty list passes. A Keyed object with a key of zero or less is
 * refused. Otherwise only a Part or a WorkInstruction is accepted.
 */
protected boolean canDrop(Object parent, Object data)
{
	if (m_object == null)
		return false;
	else if (data instanceof List)
	{
		boolean result = true;
		ListIterator iterator = ((List) data).listIterator();
		// The loop stops at the first element that fails, so a list such as [part, 5] is rejected
		// once the number 5 is checked.
		while (iterator.hasNext() && result)
			result &= canDrop(parent, iterator.next());
		return result;
	}
	else if (data instanceof Keyed && ((Keyed) data).getKey() <= 0)
		return false;
	else
		return	data instanceof Part || data instanceof WorkInstruction;
}
/**
 * Does not repeat the canDrop checks and relies on the caller having made them. A WorkInstruction
 * becomes a reference on the whole BOM, whatever node it was dropped on.
 */
protected void doDrop(Object parent, Object data)
{
	if (data instanceof List)
	{
	//	Cascade to each element of the list...
		ListIterator iterator = ((List) data).listIterator();
		while (iterator.hasNext())
			doDrop(parent, iterator.next());
	}
	else
	if (data instanceof Part)
	{
		// A Part dropped on a BomItem becomes an alternate of that item. A Part dropped anywhere
		// else, including empty space, becomes a new top-level BomItem.
		if (parent instanceof BomItem)
			doNewAlternateBomItem((BomItem) parent, (Part) data);
		else
			doNewBomItem((Part) data);
	}
	else
	if (data instanceof WorkInstruction)
		ReferenceSupport.get(m_object).addReference(data);
}
private void _mouseClicked(MouseEvent event)
{
	// Acts only on a double (or higher) click, using the node the first click selected.
	if (event.getClickCount() <= 1) return;
	Object node  = tree.getLastSelectedPathComponent();
	Object o = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
	// Only a BOM node or a Part node raises an edit request; nodes for items, plans, groups and
	// label strings are ignored.
	if (o instanceof BillOfMaterials || o instanceof Part)
		invoke(new EditEvent(o, 0));
}
private void _valueChanged(TreeSelectionEvent event)
{
	Object node = tree.getLastSelectedPathComponent();
	Object o = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
	// Group nodes carry whole arrays as their user objects, so selecting a group sends the array
	// itself. Label strings such as part numbers or "N/A" send no event.
	if
	(
		o instanceof AbstractClient ||
		o instanceof ProductionPlan[] ||
		o instanceof ConsumptionPlan[] ||
		o instanceof AlternateBomItem[]
	)
		invoke(new SelectEvent(o));
	
	// Runs on every tree selection change, including ones that send no event, so the sub-item
	// buttons follow the current selection.
	enableToolBarButtons();
}
private void _valueChanged(ListSelectionEvent event)
{
	// Skips intermediate events while a drag selection is still under way and reacts only to the
	// final one.
	if (event.getValueIsAdjusting()) return;

	ListSelectionModel lsm = (ListSelectionModel) event.getSource();
	if (lsm.isSelectionEmpty() == false)
	{
		int row = lsm.getMinSelectionIndex();
		// Column -1 makes the table model return the row's BomItem instead of a cell value.
		Object o = table.getModel().getValueAt(row, -1);
		invoke(new SelectEvent(o));
	}
}
/**
 * Returns whatever the active view has selected. In tree view this is the node's user object,
 * which may also be an array, a Part or a string. In table view it is always a BomItem, or null
 * when no row is selected.
 */
private Object getSelected()
{
	Object selected = null;
	if (isTreeView())
	{
		selected = tree.getLastSelectedPathComponent();
			if (selected instanceof TreeNodeAdapter) selected = ((TreeNodeAdapter) selected).getUserObject();
	}
	else // Table View
	{
		int row = table.getSelectedRow();
		if (row != -1) selected = table.getModel().getValueAt(row, -1);
	}
	return selected;
}
private BomItem getSelectedBomItem()
{
	Object selected = getSelected();
	return selected instanceof BomItem ? (BomItem) selected : null;
}
/**
 * The toolbar passes a null part, so whether a BomItem without a part is allowed is up to
 * addBomItem.
 */
private void doNewBomItem(Part part)
{
	if (m_object == null) return;

	BomItem item   = m_object.addBomItem(part);
	if (isTreeView()) // Tree View
	{
		// Looks the new item up by identity in the tree. If it has no node yet, the selection is
		// left unchanged.
		TreePath tPath = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
		if (tPath != null) tree.setSelectionPath(tPath);
	}
	else // Table View
	{
		// In table view the row is found by comparing each row's BomItem by identity; -1 means it
		// was not found and nothing is selected.
		int row = ((TableModelAdapter) table.getModel()).getRowIndex(item);
		if (row != -1) table.setRowSelectionInterval(row, row);
	}
}
private void doNewAlternateBomItem(BomItem parent, Part part)
{
	if (m_object == null) return;

	// Refuses a BomItem that does not belong to the edited BOM, so a stale selection cannot change
	// another BOM.
	if (parent == null || parent.getParent() != m_object) return;

	// The alternate is stored by part number and revision, not by the Part object; with no part,
	// both values passed are null.
	AlternateBomItem item = parent.addAlternateBomItem
	(
		(part != null) ? part.getPartNumber() : null, (part != null) ? part.getPartRevision() : null
	);
	// Only tree view shows alternates, so table view reselects nothing.
	if (isTreeView()) // Tree View
	{
		TreePath tPath = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
		if (tPath != null) tree.setSelectionPath(tPath);
	}
}
private void doNewConsumptionPlan(BomItem parent)
{
	if (m_object == null) return;

	if (parent == null || parent.getParent() != m_object) return;

	// Asks for a step. The plan is created only when showDialog returns true, and the dialog is
	// disposed on both paths.
	DlgStepSelector dlg = new DlgStepSelector(this, null);
	if (dlg.showDialog())
	{
		ConsumptionPlan item = parent.addConsumptionPlan(dlg.getResult());
		if (isTreeView()) // Tree View
		{
			TreePath tPath = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
			if (tPath != null) tree.setSelectionPath(tPath);
		}
	}
	dlg.dispose();
}
/**
 * Same flow as doNewConsumptionPlan, except that it adds a production plan.
 */
private void doNewProductionPlan(BomItem parent)
{
	if (m_object == null) return;

	if (parent == null || parent.getParent() != m_object) return;

	DlgStepSelector dlg = new DlgStepSelector(this, null);
	if (dlg.showDialog())
	{
		ProductionPlan item = parent.addProductionPlan(dlg.getResult());
		if (isTreeView()) // Tree View
		{
			TreePath tPath = ((TreeModelAdapter) tree.getModel()).getTreePath(item);
			if (tPath != null) tree.setSelectionPath(tPath);
		}
	}
	dlg.dispose();
}
/**
 * Removes whatever the active view has selected, but only objects whose BomItem belongs to this
 * BOM. A selected Part, BOM or label string removes nothing.
 */
private void doDelete()
{
	if (m_object == null) return;

	Object target = getSelected();
	Object objParent = null;
	if (target instanceof BomItem)
	{
		BomItem item = (BomItem) target;
		// objParent is read after the removal, so it holds whatever getParent reports for the
		// removed item at that point.
		if (item.getParent() == m_object) m_object.removeBomItem(item);
		objParent = item.getParent();
	}
	else if (target instanceof AlternateBomItem)
	{
		AlternateBomItem item = (AlternateBomItem) target;
		BomItem bomItem = item.getParent();
		if (bomItem.getParent() == m_object) bomItem.removeAlternateBomItem(item);
		objParent = item.getParent();
	}
	else if (target instanceof ConsumptionPlan)
	{
		ConsumptionPlan item = (ConsumptionPlan) target;
		BomItem bomItem = item.getParent();
		if (bomItem.getParent() == m_object) bomItem.removeConsumptionPlan(item);
		objParent = item.getParent();
	}
	else if (target instanceof ProductionPlan)
	{
		ProductionPlan item = (ProductionPlan) target;
		BomItem bomItem = item.getParent();
		if (bomItem.getParent() == m_object) bomItem.removeProductionPlan(item);
		objParent = item.getParent();
	}
	else if (target instanceof AlternateBomItem[])
	{
		// Removing a whole group leaves objParent null, so no node is reselected afterwards.
		AlternateBomItem[] alternates = (AlternateBomItem[]) target;
		for (int i = 0; i < alternates.length; i++)
		{
			AlternateBomItem item = alternates[i];
			BomItem bomItem = item.getParent();
			if (bomItem.getParent() == m_object) bomItem.removeAlternateBomItem(item);
		}
	}
	else if (target instanceof ConsumptionPlan[])
	{
		ConsumptionPlan[] consumptions = (ConsumptionPlan[]) target;
		for (int i = 0; i < consumptions.length; i++)
		{
			ConsumptionPlan item = consumptions[i];
			BomItem bomItem = item.getParent();
			if (bomItem.getParent() == m_object) bomItem.removeConsumptionPlan(item);
		}
	}
	else if (target instanceof ProductionPlan[])
	{
		ProductionPlan[] productions = (ProductionPlan[]) target;
		for (int i = 0; i < productions.length; i++)
		{
			ProductionPlan item = productions[i];
			BomItem bomItem = item.getParent();
			if (bomItem.getParent() == m_object) bomItem.removeProductionPlan(item);
		}
	}

	// After removing an alternate or a plan, the owning BomItem is selected in its place.
	if (isTreeView() && objParent != null) // Tree View
	{
		TreePath tPath = ((TreeModelAdapter) tree.getModel()).getTreePath(objParent);
		if (tPath != null) tree.setSelectionPath(tPath);
	}
}
/**
 * Toggles the view: from tree view to table view, and otherwise (including the empty viewport at
 * construction) to tree view. The tooltip names the view the next click will switch to.
 */
private void doView()
{
	if (isTreeView()) // Tree View
	{
		pane.setViewportView(table);
		tbView.setToolTipText("Tree View");
	}
	else // Table View
	{
		pane.setViewportView(tree);
		tbView.setToolTipText("Table View");
	}
	setupButton(isTreeView());
}
private void doClose() { invoke(new EditEvent(getObject(), 16)); }
/**
 * The current view is defined only by which component the scroll pane is showing.
 */
private boolean isTreeView()
{
	if(pane.getViewport().getView() == tree)
		return true;

	return false;
}
/**
 * Rebuilds the toolbar from scratch. The alternate and plan buttons appear only when enabled is
 * true, which is what doView passes in tree view.
 */
private void setupButton(boolean enabled)
{
	toolBar.removeAll();
	toolBar.add(tbNewBomItem);
	toolBar.addSeparator();
	if (enabled)
	{
		toolBar.add(tbNewAlternateBomItem);
		toolBar.add(tbNewConsumptionPlan);
		toolBar.add(tbNewProductionPlan);
		toolBar.addSeparator();
	}
	toolBar.add(tbDelete);
	toolBar.addSeparator();
	toolBar.add(tbView);
	toolBar.addSeparator();
	toolBar.add(tbClose);
	// validate lays the toolbar out again after its components were replaced.
	toolBar.validate();
}
/**
 * The alternate and plan buttons need a selected BomItem. Only tree selection calls this method,
 * so the table selection never changes their state.
 */
private void enableToolBarButtons()
{
	boolean enabled = getSelectedBomItem() != null;
	tbNewAlternateBomItem.setEnabled(enabled);
	tbNewConsumptionPlan.setEnabled(enabled);
	tbNewProductionPlan.setEnabled(enabled);
}
	/**
	 * Shows one row per BomItem of the edited BOM and one column per BomItem property descriptor.
	 * Rows are read from the live list on every call.
	 */
	class TableModelAdapter extends PropertyTableModel
	{
	TableModelAdapter()
	{
		super();
			init(BomItem.class);
		filter(true, true, true);
		// Sorts the columns with DescriptorComparator; the column index then maps directly into
		// the sorted descriptors array.
		if (descriptors != null) Arrays.sort(descriptors, new DescriptorComparator());
	}
	/**
	 * Searches from the last row down, comparing by identity, not equals.
	 */
	int getRowIndex(Object object)
	{
		for (int i = getRowCount() - 1; i >= 0; i--)
		{
			if (getValueAt(i, -1) == object)
				return i;
		}
		return -1;
	}
	/**
	 * Ignores the column and returns the whole BomItem for the row; the property value is taken
	 * from it through the row's descriptor.
	 */
	protected Object getObject(int rowIndex, int columnIndex)
	{
		return m_object != null ? m_object.getBomItems().get(rowIndex) : null;
	}
	protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex)
	{
		return descriptors[columnIndex];
	}
	//	A negative column index yields the row's BomItem itself.
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return columnIndex < 0 ? getObject(rowIndex, columnIndex) : super.getValueAt(rowIndex, columnIndex);
	}
	public Class getColumnClass(int columnIndex) { return descriptors[columnIndex].getPropertyType(); }
	public int getColumnCount() { return descriptors.length; }
	public String getColumnName(int columnIndex) { return descriptors[columnIndex].getDisplayName(); }
	public int getRowCount() { return m_object != null ? m_object.getBomItems().size() : 0; }
	}
	/**
	 * Adds identity search over user objects to the default tree model, which is used to reselect
	 * objects after edits.
	 */
	class TreeModelAdapter extends DefaultTreeModel
	{
	TreeModelAdapter(TreeNodeAdapter root)
	{
		super(root);
	}
	/**
	 * Depth-first search that checks the children from last to first and returns the first node
	 * whose user object is target. Each getChildCount call makes a node build its children, so a
	 * search loads every node it visits.
	 */
	Object find(Object parent, Object target)
	{
	//	See if current object is the one sought after.
		if (parent instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) parent).getUserObject() == target)
			return parent;
	//	Enter looking through children...
		for (int i = getChildCount(parent) - 1; i >= 0; i--)
		{
			Object object = find(getChild(parent, i), target);
	//	If found a match, terminate at this level.
			if (object != null)
				return object;
		}
	//	Not found in this tree.
		return null;
	}
	/**
	 * Returns null when no node holds the object, and callers then keep the current selection.
	 */
	TreePath getTreePath(Object object)
	{
		TreeNode target = (TreeNode) find(getRoot(), object);
		return target != null ? new TreePath(getPathToRoot(target)) : null;
	}
	}
	/**
	 * A tree node that builds its children from its user object the first time they are asked for.
	 * While it holds an AbstractClient it listens to that object and discards its children when
	 * the object changes, so they are rebuilt on the next access.
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode
		implements ClientObjectListener, PropertyChangeListener
	{
	TreeNodeAdapter(Object object)
	{
		super();
			setUserObject(object);
	}
	/**
	 * Listener registration always follows the current user object, so clear(), which sets it to
	 * null, unhooks the node from its client.
	 */
	public void setUserObject(Object object)
	{
	//	If changing from an AbstractClient object, remove TreeNodeAdapter as a
	//	ClientObjectListener and as a PropertyChangeListener
		Object o = getUserObject();
		if (o instanceof AbstractClient)
		{
			((AbstractClient) o).removeClientObjectListener(this);
			((AbstractClient) o).removePropertyChangeListener(this);
		}
	//	Change user object...
		super.setUserObject(object);
	//	If changing to an AbstractClient object, add TreeNodeAdapter as a
	//	ClientObjectListener and as a PropertyChangeListener
		o = getUserObject();
		if (o instanceof AbstractClient)
		{
			((AbstractClient) o).addClientObjectListener(this);
			((AbstractClient) o).addPropertyChangeListener(this);
		}
	}
	public void propertyChange(PropertyChangeEvent event)
	{
		// A name change only redraws this node's label. A part number or revision change on an
		// item or alternate discards its children, because the first child's label is built from
		// those values.
		if ("name".equals(event.getPropertyName()))
			((TreeModelAdapter) tree.getModel()).nodeChanged(this);
		else
		if
		(
			(
				"partNumber".equals(event.getPropertyName()) ||
				"partRevision".equals(event.getPropertyName())
			) &&
			(
				event.getSource() instanceof BomItem ||
				event.getSource() instanceof AlternateBomItem
			)
		)
		{
			clearAllChildren();
			((TreeModelAdapter) tree.getModel()).nodeStructureChanged(this);
		}
	}
	/**
	 * Any client event on the node's object rebuilds its children from scratch the next time they
	 * are needed.
	 */
	public void dispatch(ClientObjectEvent event)
	{
		clearAllChildren();
		((TreeModelAdapter) tree.getModel()).nodeStructureChanged(this);
	}
	/**
	 * The children array being null means "not loaded yet"; a loaded empty array is not rebuilt.
	 */
	private void init(Object object)
	{
		if (children != null) return;
	//	Create and load the array...
		List objects = new Vector();
		// A BOM has its BomItems as children, in list order.
		if (object instanceof BillOfMaterials)
		{
			objects = ((BillOfMaterials) object).getBomItems();
		}
		else if (object instanceof BomItem)
		{
			// A BomItem's first child is its Part if it has one, otherwise a label built from its
			// number and revision (for example "A100" and "B" give "A100.B"), otherwise "N/A".
			// Alternates, consumption plans and production plans follow as one group child each,
			// and empty groups are left out.
			BomItem item = (BomItem) object;
			Part part = item.getPart();
			if (part != null)
				objects.add(part);
			else if (item.getPartNumber() != null)
			{
				String partNumber = item.getPartNumber();
				String revision = item.getPartRevision();
				if (revision != null)
					objects.add(partNumber + "." + revision);
				else
					objects.add(partNumber);
			}
			else
				objects.add("N/A");
			Keyed[] items = item.getAlternateBomItems();
			if (items != null && items.length > 0)
				objects.add(items);
			items = item.getConsumptionPlans();
			if (items != null && items.length > 0)
				objects.add(items);
			items = item.getProductionPlans();
			if (items != null && items.length > 0)
				objects.add(items);
		}
		else if (object instanceof AlternateBomItem)
		{
			AlternateBomItem item = (AlternateBomItem) object;
			Part part = item.getPart();
			if (part != null)
				objects.add(part);
			else if (item.getPartNumber() != null)
			{
				String partNumber = item.getPartNumber();
				String revision = item.getPartRevision();
				if (revision != null)
					objects.add(partNumber + "." + revision);
				else
					objects.add(partNumber);
			}
			else
				objects.add("N/A");
		}
		else if (object instanceof Part)
		{
			// A Part's only child is its own BOM, when it has one. A user object of any other
			// type, such as a label string, gets no children.
			BillOfMaterials bom = ((Part) object).getBillOfMaterials();
			if (bom != null)
				objects.add(bom);
		}
		else if (object instanceof Object[])
		{
			// A group node has one child for each element of its array.
			Object[] values = (Object[]) object;
			for (int i = 0; i < values.length; i++)
				objects.add(values[i]);
		}
	//	Now load the children of the node...
		children = new Vector(objects.size());
		ListIterator iterator = objects.listIterator();
		while (iterator.hasNext())
		{
			TreeNodeAdapter child = new TreeNodeAdapter(iterator.next());
				// Each child gets its parent set directly and is appended to the vector, so
				// building the children fires no model events.
				child.setParent(this);
			children.addElement(child);
		}
	}
	/**
	 * Clears the grandchildren first, so every loaded descendant drops its listeners before
	 * children is reset to null, the "not loaded" state.
	 */
	protected void clearAllChildren()
	{
		if (children == null) return;
		ListIterator iterator = children.listIterator();
		while (iterator.hasNext())
			((TreeNodeAdapter) iterator.next()).clear();
		removeAllChildren();
		children = null;
	}
	/**
	 * Used when a whole tree is thrown away; it detaches this node and all its loaded descendants.
	 */
	protected void clear()
	{
		clearAllChildren();
		setUserObject(null);
	}
	/** 
	 *	Returns the number of children TreeNodes the receiver contains.
	 *	@return	the number of children TreeNodes the receiver contains
	 */
	public int getChildCount()
	{
		// getChildCount and getChildAt are the only places that load children on demand.
		if (children == null) init(getUserObject());
		return super.getChildCount();
	}
	/**
	 *	Returns the child TreeNode at index childIndex.
	 *	@return	the child TreeNode at index childIndex
	 */
	public TreeNode getChildAt(int index)
	{
		if (children == null) init(getUserObject());
		return super.getChildAt(index);
	}
	/** 
	 *	Returns true if this TreeNode is a leaf, else false.
	 *	@return	a boolean, true if this TreeNode is a leaf, else false.
	 */
	public boolean isLeaf()
	{
		// A BomItem always reports itself as a non-leaf so that it shows an expand handle. Every
		// other node decides through super.isLeaf, which counts its children and so loads them.
		if (getUserObject() instanceof BomItem)
			return	false;
		else
			return	super.isLeaf();
	}
	public String toString()
	{
		Object o = getUserObject();
		// A group node is labelled by its element type and size; a group of three plans shows the
		// collection name followed by " (3)".
		if (o != null && o.getClass().isArray())
		{
			Object[] a = (Object[]) o;
			return ClassUtility.getCollectionString(o.getClass().getComponentType()) + " (" + a.length + ")";
		}
		else
			return super.toString();
	}
	}
/**
 * Gives each node that holds an AbstractClient the default image for that object's class, when one
 * exists; any other node keeps the standard leaf or folder icon.
 */
class TreeCellRenderer extends DefaultTreeCellRenderer
{
public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
{
	Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	if (value instanceof TreeNodeAdapter)
		value = ((TreeNodeAdapter) value).getUserObject();
	Icon icon = value instanceof AbstractClient ? IconFactory.getDefaultImage(value.getClass()) : null;
	if (icon != null) setIcon(icon);
	return result;
}
}
	JToolBar toolBar = new JToolBar();
	/**
	 * Buttons for new sub-items take their image from the class of object they create; the others
	 * are built from image paths.
	 */
	JButton tbNewBomItem = new ToolBarButton(BomItem.class);
	JButton tbNewAlternateBomItem = new ToolBarButton(AlternateBomItem.class);
	JButton tbNewConsumptionPlan = new ToolBarButton(ConsumptionPlan.class);
	JButton tbNewProductionPlan = new ToolBarButton(ProductionPlan.class);
	JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	JButton tbView = new ToolBarButton("images/btnView.gif");
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	/**
	 * Both the tree and the table exist the whole time; only the one set as the scroll pane's view
	 * is visible.
	 */
	JTree tree = new JTree();
	JTable table = new PropertyTable();
	JScrollPane pane = new JScrollPane();
	/**
	 *	Method called when form is initiated.
	 *	Adds listeners to UI elements.
	 */
	private void initForm()
	{
		tbNewBomItem.setToolTipText("New BomItem");
		tbNewBomItem.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A new BomItem from the toolbar starts without a part.
					doNewBomItem(null);
				}
			}
		);
		tbNewAlternateBomItem.setToolTipText("New AlternateBomItem");
		// The three sub-item buttons start disabled until a BomItem is selected in the tree.
		tbNewAlternateBomItem.setEnabled(false);
		tbNewAlternateBomItem.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doNewAlternateBomItem(getSelectedBomItem(), null);
				}
			}
		);
		tbNewConsumptionPlan.setToolTipText("New ConsumptionPlan");
		tbNewConsumptionPlan.setEnabled(false);
		tbNewConsumptionPlan.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doNewConsumptionPlan(getSelectedBomItem());
				}
			}
		);
		tbNewProductionPlan.setToolTipText("New ProductionPlan");
		tbNewProductionPlan.setEnabled(false);
		tbNewProductionPlan.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doNewProductionPlan(getSelectedBomItem());
				}
			}
		);
		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doDelete();
				}
			}
		);
		tbView.setToolTipText("View");
		tbView.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doView();
				}
			}
		);
		tbClose.setToolTipText("Close");
		tbClose.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doClose();
				}
			}
		);
		// This initial layout matches the tree-view layout that setupButton builds.
		toolBar.setFloatable(false);
		toolBar.add(tbNewBomItem);
		toolBar.addSeparator();
		toolBar.add(tbNewAlternateBomItem);
		toolBar.add(tbNewConsumptionPlan);
		toolBar.add(tbNewProductionPlan);
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbView);
		toolBar.addSeparator();
		toolBar.add(tbClose);
		tree.setCellRenderer(new TreeCellRenderer());
		// The tree, the table and the scroll pane all send their drops to the same drop method, so
		// a drop on the empty area below the rows is also handled.
		tree.setDropTarget
		(
			new DropTarget(tree, new DropTargetAdapter()
				{
					public void drop(DropTargetDropEvent e) { BOMEditor.this.drop(e); }
				}
			)	
		);	
		// Single selection keeps getLastSelectedPathComponent and getSelectedRow unambiguous for
		// the editing actions.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.addMouseListener
		(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e) { _mouseClicked(e); }
			}
		);
		tree.addTreeSelectionListener
		(
			new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e) { _valueChanged(e); }
			}
		);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDropTarget
		(
			new DropTarget(table, new DropTargetAdapter()
				{
					public void drop(DropTargetDropEvent e) { BOMEditor.this.drop(e); }
				}
			)	
		);
		table.getSelectionModel().addListSelectionListener
		(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e) { _valueChanged(e); }
			}
		);
		pane.setDropTarget
		(
			new DropTarget(tree, new DropTargetAdapter()
				{
					public void drop(DropTargetDropEvent e) { BOMEditor.this.drop(e); }
				}
			)	
		);		
		// The toolbar sits above the scroll pane, which holds whichever view is active.
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}
}
