/*
 * Shows a ProcessBillOfMaterials as a Swing tree under a toolbar, and edits it by adding and
 * removing BOM items, alternate parts and alternate part groups. setObject moves this editor's
 * listeners from the old bill to the new one, clears the old tree and builds a TreeModelAdapter
 * over a TreeNodeAdapter root. Each node fetches its children from its user object on first query
 * and rebuilds them when that object reports a change. Toolbar actions and drops call the bill's
 * add and remove methods, then setSelected looks up the node of the affected object and selects
 * it. Tree selection changes set which buttons are enabled and broadcast SelectEvents, while
 * double clicks and the open and close buttons broadcast EditEvents.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.AlternatePart;
import com.lorvetro.compatibility.client.AlternatePartGroup;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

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
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts both as an editor and as a source of edit and select events; listeners of both kinds share
 * one EventListenerList.
 */
class ProcessBomEditor extends JPanel
	implements IEditor, IEditEvent, ISelectEvent, 
	ClientObjectListener, KeyedStatusListener
{
	/**
	 * The bill being edited, or null when nothing is loaded; the add and delete actions and
	 * canDrop do nothing while it is null.
	 */
	private ProcessBillOfMaterials m_object = null;
	/**
	 * Holds IEditEventListener and ISelectEventListener entries side by side, told apart by the
	 * class key passed to add, remove and getListeners.
	 */
	private EventListenerList m_listeners;
	
	///	IEditor implementation
	
	public ProcessBomEditor()
	{
		m_listeners = new EventListenerList();
		// Field initializers for the toolbar buttons and the tree have already run by this point,
		// so initForm can configure them.
		initForm();
	}
	
	/**
	 * Rebuilds the view when the edited object reports a change.
	 */
	public void dispatch(ClientObjectEvent e)
	{
		// Passing the same object back detaches and reattaches the listeners and builds a new tree
		// model from fresh nodes, so every change shows; the model change also clears the tree
		// selection.
		setObject(getObject());
	}
	
	/**
	 * Rebuilds the view when the edited object has been saved.
	 */
	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(getObject());
	}
	
	/**
	 * Rebuilds the view when the edited object has been refreshed.
	 */
	public void objectRefreshed(KeyedStatusEvent e)
	{
		setObject(getObject());
	}
	
	public void objectDeleted(KeyedStatusEvent e)
	{
		// Detaches this editor from the deleted bill, disables the open button and leaves the tree
		// with no model.
		setObject(null);
	}
	
	///	IEditEvent implementation
	
	/**
	 * Adds an <code>IEditEvent</code> subscription.
	 * @param listener Listener to add. <b>null</b> is ignored.
	 * @return none
	 */
	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class, listener);
	}
	
	/**
	 * Removes an <code>IEditEvent</code> subscription.
	 * @param listener Listener to remove. <b>null</b> is ignored.
	 * @return none
	 */
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}
	
	/**
	 * Broadcasts <code>IEditEvent</code> notifications.
	 * @param e <code>EditEvent</code> to broadcast.
	 * Listeners are sent <b>onEditEvent(EditEvent)</b>
	 * @return none
	 */
	private void invoke(EditEvent e)
	{
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		
		// Listeners are notified from the last entry of the array to the first.
		for (int i = listeners.length-1; i >= 0; i--)
			((IEditEventListener)listeners[i]).onEditEvent(e);
	}
	
	///	ISelectEvent implementation
	
	/**
	 * Adds an <code>ISelectEvent</code> subscription.
	 * @param listener Listener to add. <b>null</b> is ignored.
	 * @return none
	 */
	public void addEventListener(ISelectEventListener listener)
	{
		m_listeners.add(ISelectEventListener.class, listener);
	}
	
	/**
	 * Removes an <code>ISelectEvent</code> subscription.
	 * @param listener Listener to remove. <b>null</b> is ignored.
	 * @return none
	 */
	public void removeEventListener(ISelectEventListener listener)
	{
		m_listeners.remove(ISelectEventListener.class, listener);
	}
	
	/**
	 * Broadcasts <code>ISelectEvent</code> notifications.
	 * @param e <code>SelectEvent</code> to broadcast.
	 * Listeners are sent <b>onSelectEvent(SelectEvent)</b>
	 * @return none
	 */
	private void invoke(SelectEvent e)
	{
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		
		for (int i = listeners.length-1; i >= 0; i--)
			((ISelectEventListener)listeners[i]).onSelectEvent(e);
	}
	
	/**
	 * Gets the object being edited.
	 */
	public Object getObject()
	{
		return m_object;
	}
	
	/**
	 * Sets the object to be edited; must be null or a <code>ProcessBillOfMaterials</code> object.
	 * @param object Object to manage.
	 */
	public void setObject(Object object)
	{
		// The old bill is detached first so it no longer drives this editor; the open button is
		// reset here and enabled below only when the new bill has a produced part.
		if (m_object instanceof ProcessBillOfMaterials)
		{
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
			
			tbPart.setToolTipText("Open");
			tbPart.setEnabled(false);
		}
		
		//	Clean up the old tree, otherwise its TreeNodeAdapters keep receiving notifications
		//	from the retired ProcessBillOfMaterials object.
		Object root = (tree.getModel() != null) ? tree.getModel().getRoot() : null;
		// The model that JTree starts with holds plain DefaultMutableTreeNode nodes, so this check
		// skips clearing it.
		if (root instanceof TreeNodeAdapter)
			((TreeNodeAdapter)root).clear();
		
		// A non-null object of another type throws ClassCastException here, after the old bill's
		// listeners and tree have already been released.
		m_object = (ProcessBillOfMaterials)object;
		
		tree.setModel((m_object != null) ?
			new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);
		
		if (m_object instanceof ProcessBillOfMaterials)
		{
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			
			Part part = m_object.getPartProduced();
			
			if (part != null)
			{
				tbPart.setToolTipText("Open " + part.toString());
				tbPart.setEnabled(true);
			}
		}
	}
	
	public void drop(DropTargetDropEvent e)
	{
		try
		{
			Object data = TransferableAdapter.toObject(e.getTransferable());
			// The drop point is mapped to a domain object: take the node under the cursor, move an
			// alternates-array node up to its owning item node, then take that node's user object.
			// For example, dropping a Part on "Alternates for X (2)" yields the ProcessBomItem X.
			Object parent = tree.getPathForLocation(e.getLocation().x, e.getLocation().y);
			
			if (parent instanceof TreePath)
				parent = ((TreePath)parent).getLastPathComponent();
			
			if (parent instanceof TreeNodeAdapter &&
				((TreeNodeAdapter)parent).getUserObject() instanceof Object[])
				parent = ((TreeNodeAdapter)parent).getParent();
			
			if (parent instanceof TreeNodeAdapter)
				parent = ((TreeNodeAdapter)parent).getUserObject();
			
			// Dropping on empty space leaves parent null, which doDrop treats as adding a new BOM
			// item to the bill.
			if (canDrop(parent, data))
			{
				// The drop is accepted only after canDrop approves the whole payload, so a list
				// holding one unsupported element is rejected as a whole.
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(parent,data);
				e.dropComplete(true);
			}
			else
			{
				e.rejectDrop();
			}
		}
		catch (Exception x)
		{
			// Failures from reading the transferable or from the add calls are reported to the
			// event log.
			EventLog.dispatchException(x, this, "drop(...)");
		}
	}
	
	protected boolean canDrop(Object parent, Object data)
	{
		if (m_object == null) return false;
		
		// A list can be dropped only if every element can; the loop stops at the first false, and
		// an empty list yields true.
		if (data instanceof List)
		{
			boolean result = true;
			
			for (ListIterator e = ((List)data).listIterator(); e.hasNext() && result;)
				result &= canDrop(parent, e.next());
			
			return result;
		}
		
		/// Objects without a valid key can't be dropped
		
		if (data instanceof Keyed && ((Keyed)data).getKey() <= 0) return false;
		
		// Only Part and WorkInstruction pass: the empty statements after the first two conditions
		// accept the value and fall through to return true.
		if (data instanceof Part);
		else if (data instanceof WorkInstruction);

		else return false;

		return true;
	}
	
	protected void doDrop(Object parent, Object data) throws Exception
	{
		// Elements are handled in order with the same parent, so several parts dropped on one item
		// each become an alternate of it, and the last one added ends up selected.
		if (data instanceof List)
		{
			for (ListIterator e = ((List)data).listIterator(); e.hasNext();)
				doDrop(parent, e.next());
			
			return;
		}
		
		if (data instanceof Part)
		{
			Part p = (Part)data;
			
			// The parent decides what a dropped part becomes: an alternate of an item, a member of
			// a group, or otherwise a new BOM item on the bill.
			if (parent instanceof ProcessBomItem)
			{
				AlternatePart o = ((ProcessBomItem)parent).addAlternatePart(p);
				setSelected(o);
			}
			else if (parent instanceof AlternatePartGroup)
			{
				AlternatePart o = ((AlternatePartGroup)parent).addAlternatePart(p);
				setSelected(o);
			}
			else if (m_object != null)
			{
				ProcessBomItem o = m_object.addBomItem(p);
				setSelected(o);
			}
		}
		else if (data instanceof WorkInstruction)
		{
			// A work instruction is attached to the bill as a reference wherever in the tree it
			// was dropped; parent is not consulted.
			ReferenceSupport.get(m_object).addReference(data);
		}
	}
	
	private void _mouseClicked(MouseEvent e)
	{
		// Works on the current selection, not the clicked point; only the bill itself or a part is
		// opened, with the same code 0 that doOpen sends.
		if (e.getClickCount() > 1)
		{
			Object node = tree.getLastSelectedPathComponent();
			Object o = node instanceof DefaultMutableTreeNode ?
					  ((DefaultMutableTreeNode)node).getUserObject() : null;

			if (o instanceof ProcessBillOfMaterials ||
				o instanceof Part)
				invoke(new EditEvent(o, 0));
		}
	}
	
	private void _valueChanged(TreeSelectionEvent e)
	{
		Object node = tree.getLastSelectedPathComponent();
		Object o = node instanceof DefaultMutableTreeNode ?
				  ((DefaultMutableTreeNode)node).getUserObject() : null;

		// An Object[] user object is the alternates-array node under a BOM item; the action
		// methods map it back to that item.
		tbNewAltPart.setEnabled(
			o instanceof ProcessBomItem ||
			o instanceof AlternatePartGroup ||
			o instanceof Object[]);
		
		tbNewAltPartGroup.setEnabled(
			o instanceof ProcessBomItem || 
			o instanceof Object[]);
		
		tbDelete.setEnabled(
			o instanceof ProcessBomItem ||
			o instanceof AlternatePart ||
			o instanceof AlternatePartGroup ||
			o instanceof Object[]);
		
		// Only AbstractClient objects are broadcast, so label strings, alternates arrays and an
		// empty selection send nothing.
		if (o instanceof AbstractClient)
			invoke(new SelectEvent(o));
	}
	
	///	Actions

	private Object getSelected()
	{
		// Returns the selected node's user object, the node itself if it is not a TreeNodeAdapter,
		// or null when nothing is selected.
		Object selected = tree.getLastSelectedPathComponent();
		
		if (selected instanceof TreeNodeAdapter)
			selected = ((TreeNodeAdapter)selected).getUserObject();
		
		return selected;
	}
	
	private void setSelected(Object target)
	{
		// find walks every node, so it forces lazy child creation across the whole tree; when no
		// node holds the object the selection is left as it was.
		TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(target);

		if (tPath != null)
			tree.setSelectionPath(tPath);
	}
	
	private void doNewBomItem()
	{
		if (m_object == null) return;
		
		SelectorPanel panel = new SelectorPanel(m_object.getServerImpl(), Part.class);
		
		// The selector panel is the dialog's message; DEFAULT_OPTION gives a single OK button, and
		// closing the window returns CLOSED_OPTION, which skips the add.
		int rc = JOptionPane.showOptionDialog(this,
				new Object[] { panel },
				"New " + ClassUtility.getDisplayName(ProcessBomItem.class),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
				null, null, null);
		if (rc == JOptionPane.OK_OPTION)
		{
			Part part = (Part)panel.getResult();
			
			ProcessBomItem item = m_object.addBomItem(part);
			setSelected(item);
		}
	}
	
	private void doNewAlternatePart()
	{
		if (m_object == null) return;
		
		SelectorPanel panel = new SelectorPanel(m_object.getServerImpl(), Part.class);
		
		int rc = JOptionPane.showOptionDialog(this,
				new Object[] { panel },
				"New " + ClassUtility.getDisplayName(AlternatePart.class),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
				null, null, null);
		if (rc == JOptionPane.OK_OPTION)
		{
			try
			{
				Part part = (Part)panel.getResult();
				Object target = getSelected();
				
				// An alternates-array node has no add methods, so the target moves up to the BOM
				// item node that owns the array.
				if (target instanceof Object[])
				{
					Object selected = tree.getLastSelectedPathComponent();
					
					if (selected instanceof TreeNodeAdapter)
						selected = ((TreeNodeAdapter)selected).getParent();
					
					if (selected instanceof TreeNodeAdapter)
						target = ((TreeNodeAdapter)selected).getUserObject();
				}
				
				// Any other target, such as the bill or an AlternatePart, adds nothing even though
				// OK was pressed.
				if (target instanceof ProcessBomItem)
				{
					AlternatePart item = ((ProcessBomItem)target).addAlternatePart(part);
					setSelected(item);
				}
				else if (target instanceof AlternatePartGroup)
				{
					AlternatePart item = ((AlternatePartGroup)target).addAlternatePart(part);
					setSelected(item);
				}
			}
			catch (Throwable x)
			{
				EventLog.dispatchException(x, this, "doNewAlternatePart()");
			}
		}
	}
	
	private void doNewAlternatePartGroup()
	{
		if (m_object == null) return;
		
		try
		{
			Object target = getSelected();
			
			if (target instanceof Object[])
			{
				Object selected = tree.getLastSelectedPathComponent();
				
				if (selected instanceof TreeNodeAdapter)
					selected = ((TreeNodeAdapter)selected).getParent();
				
				if (selected instanceof TreeNodeAdapter)
					target = ((TreeNodeAdapter)selected).getUserObject();
			}
			
			
			// Groups can be added only to a BOM item, which matches the enablement rule in
			// _valueChanged.
			if (target instanceof ProcessBomItem)
			{
				AlternatePartGroup item = ((ProcessBomItem)target).addAlternatePartGroup();
				setSelected(item);
			}
		}
		catch (Throwable x)
		{
			EventLog.dispatchException(x, this, "doNewAlternatePartGroup()");
		}
	}
	
	private void doDelete()
	{
		if (m_object == null) return;
		
		Object target = getSelected();
		
		if (target instanceof ProcessBomItem)
		{
			ProcessBomItem item = (ProcessBomItem)target;
			
			// Only items directly owned by the edited bill are removed, and the bill's root node
			// is selected afterwards.
			if (item.getParent() == m_object)
			{
				m_object.removeBomItem(item);
				setSelected(m_object);
			}
		}
		else if (target instanceof AlternatePart)
		{
			// An alternate part is removed from whichever owner holds it, an item or a group, and
			// that owner is selected afterwards.
			Keyed parent = ((AlternatePart)target).getParent();
			
			if (parent instanceof ProcessBomItem)
			{
				((ProcessBomItem)parent).removeAlternate((AlternatePart)target);
				setSelected(parent);
			}
			else if (parent instanceof AlternatePartGroup)
			{
				((AlternatePartGroup)parent).removeAlternatePart((AlternatePart)target);
				setSelected(parent);
			}
		}
		else if (target instanceof AlternatePartGroup)
		{
			Keyed parent = ((AlternatePartGroup)target).getParent();
			
			if (parent instanceof ProcessBomItem)
			{
				((ProcessBomItem)parent).removeAlternate((AlternatePartGroup)target);
				setSelected(parent);
			}
		}
		else if (target instanceof Object[])
		{
			// Deleting the alternates array removes each part and group in it from its owning
			// item; parent ends up as the owner of the last recognized element, and that owner is
			// selected.
			Object[] a = (Object[])target;
			Keyed parent = null;
			
			for (int i = 0; i < a.length; i++)
			{
				if (a[i] instanceof AlternatePart)
				{
					parent = ((AlternatePart)a[i]).getParent();
					
					if (parent instanceof ProcessBomItem)
						((ProcessBomItem)parent).removeAlternate((AlternatePart)a[i]);
				}
				else if (a[i] instanceof AlternatePartGroup)
				{
					parent = ((AlternatePartGroup)a[i]).getParent();
					
					if (parent instanceof ProcessBomItem)
						((ProcessBomItem)parent).removeAlternate((AlternatePartGroup)a[i]);
				}
			}
			
			setSelected(parent);
		}

	}
	
	private void doOpen(Keyed target)
	{
		invoke(new EditEvent(target, 0));
	}
	
	/**
	 * Sends the current object with code 16, where opening uses 0.
	 */
	private void doClose()
	{
		invoke(new EditEvent(getObject(), 16));
	}
	
	///	Form elements
	
	JToolBar toolBar = new JToolBar();
	
	JButton tbNewBomItem = new ToolBarButton(ProcessBomItem.class);
	JButton tbNewAltPart = new ToolBarButton(AlternatePart.class);
	JButton tbNewAltPartGroup = new ToolBarButton(AlternatePartGroup.class);
	JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	JButton tbPart = new ToolBarButton(Part.class);
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	
	JTree tree = new JTree();
	
	private void initForm()
	{
		tbNewBomItem.setToolTipText("New " + ClassUtility.getDisplayName(ProcessBomItem.class) + "...");
		tbNewBomItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doNewBomItem(); } });

		// The alternate, group and delete buttons start disabled, and only _valueChanged toggles
		// them; the new-item button stays enabled and checks m_object itself.
		tbNewAltPart.setEnabled(false);
		tbNewAltPart.setToolTipText("New " + ClassUtility.getDisplayName(AlternatePart.class) + "...");
		tbNewAltPart.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewAlternatePart(); } });
		
		tbNewAltPartGroup.setEnabled(false);
		tbNewAltPartGroup.setToolTipText("New " + ClassUtility.getDisplayName(AlternatePartGroup.class));
		tbNewAltPartGroup.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewAlternatePartGroup(); } });
		
		tbDelete.setEnabled(false);
		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doDelete(); } });
		
		tbPart.setToolTipText("Open");
		tbPart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The produced part is read when the button is clicked rather than taken from the
				// tooltip set in setObject.
				if (m_object != null) doOpen(m_object.getPartProduced()); } });
		
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose(); } });
		
		toolBar.setFloatable(false);
		
		toolBar.add(tbNewBomItem);
		
		toolBar.addSeparator();
		
		toolBar.add(tbNewAltPart);
		toolBar.add(tbNewAltPartGroup);
		
		toolBar.addSeparator();
		
		toolBar.add(tbDelete);
		
		toolBar.addSeparator();
		
		toolBar.add(tbPart);
		
		toolBar.addSeparator();
		
		toolBar.add(tbClose);
		
		tree.setCellRenderer(new TreeCellRenderer());
		
		// Drops on the tree are routed to this panel's drop method, which decides acceptance
		// itself.
		tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter()
			{ public void drop(DropTargetDropEvent e) { ProcessBomEditor.this.drop(e); } }));
		
		// With single selection, getLastSelectedPathComponent is the one node that every action
		// works on.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.setShowsRootHandles(true);
		tree.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent e) { ProcessBomEditor.this._mouseClicked(e); } });
		
		tree.addTreeSelectionListener(new TreeSelectionListener() { public void valueChanged(TreeSelectionEvent e) { ProcessBomEditor.this._valueChanged(e); } });
		
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}
	
	class TreeModelAdapter extends DefaultTreeModel
	{
		TreeModelAdapter(TreeNodeAdapter root)
		{
			super(root);
		}
		
		/**
		 * Depth-first search by reference equality, checking the node before its children and
		 * visiting children from last to first, so when the same object sits at two sibling nodes
		 * the later one is found.
		 */
		Object find(Object parent, Object target)
		{
			if (parent instanceof DefaultMutableTreeNode &&
				((DefaultMutableTreeNode)parent).getUserObject() == target)
				return parent;
			
			for (int i = getChildCount(parent)-1; i >= 0; i--)
			{
				Object object = find(getChild(parent, i), target);
				
				if (object != null)
					return object;
			}
			
			return null;
		}
		
		TreePath getTreePath(Object object)
		{
			TreeNode target = (TreeNode)find(getRoot(), object);
			
			// getPathToRoot lists the nodes from the root down to the target, which become the
			// TreePath.
			return (target != null) ? new TreePath(getPathToRoot(target)) : null;
		}
	}
	
	/**
	 * Tree node that fetches its children lazily and listens for changes on its user object.
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode
		implements ClientObjectListener, PropertyChangeListener
	{
		TreeNodeAdapter(Object object)
		{
			// Going through setUserObject subscribes this node to the object.
			setUserObject(object);
		}
		
		/**
		 * Sets/clears the user object AND listens for supported events
		 */
		public void setUserObject(Object userObject)
		{
			{
				Object o = getUserObject(); 
				// The previous object is detached first so that a replaced or cleared node stops
				// receiving its events.
				if (o instanceof AbstractClient)
				{
					((AbstractClient)o).removeClientObjectListener(this);
					((AbstractClient)o).removePropertyChangeListener(this);
				}
			}
			
			super.setUserObject(userObject);

			{
				Object o = getUserObject(); 
				// Strings and arrays are not AbstractClient, so nodes holding them listen to
				// nothing.
				if (o instanceof AbstractClient)
				{
					((AbstractClient)o).addClientObjectListener(this);
					((AbstractClient)o).addPropertyChangeListener(this);
				}
			}
		}
		
		public void propertyChange(PropertyChangeEvent e)
		{
			// A rename only repaints this node's label; a change of part number or revision on a
			// BOM item rebuilds its children, because the item's first child label is made from
			// those values.
			if ("name".equals(e.getPropertyName()))
			{
				((TreeModelAdapter)tree.getModel()).nodeChanged(this);
			}
			else
			if (("partNumber".equals(e.getPropertyName()) ||
				"partRevision".equals(e.getPropertyName())) &&
				e.getSource() instanceof ProcessBomItem)
			{
				clearAllChildren();
				((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
			}
		}
		
		/**
		 * Handles update notifications from the underlying client object by rebuilding the child nodes.
		 */
		public void dispatch(ClientObjectEvent e)
		{
			// Children are dropped and built again on the next child query that follows
			// nodeStructureChanged.
			clearAllChildren();
			((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
		}
		
		/**
		 * Init lazy-fetch of children. Each child object of <b>object</b>
		 * is wrapped as a <code>TreeNodeAdapter</code>.
		 * 
		 * @param object User object of this node
		 */
		private void init(Object object)
		{
			// Runs only while children is null, that is once until clearAllChildren resets it.
			if (children == null)
			{

				List		objects	= new Vector();
				
				if (object instanceof ProcessBillOfMaterials)
					objects = ((ProcessBillOfMaterials)object).getBomItems();

				else
				if (object instanceof ProcessBomItem)
				{
					ProcessBomItem item = (ProcessBomItem)object;
					
					// The item's first child is its Part, otherwise a label "number.revision" or
					// just the number, otherwise "N/A"; for example number A100 with revision 2
					// gives "A100.2".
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
						
					// All alternates are put into one Object[] child so they appear under a single
					// "Alternates for ..." node; an item with none has only its part child.
					Vector alt = (Vector)item.getAlternateParts();
					
					if (!alt.isEmpty())
						objects.add(alt.toArray());
				}
				else
				if (object instanceof AlternatePartGroup)
				{
					AlternatePartGroup group = (AlternatePartGroup)object;
					
					for (Iterator e = group.getAlternateParts().iterator(); e.hasNext();)
					{
						AlternatePart altPart = (AlternatePart)e.next();
						
						objects.add(altPart);
					}
				}
				else
				if (object instanceof AlternatePart)
				{
					AlternatePart altPart = (AlternatePart)object;
					
					Part part = altPart.getPart();
					
					if (part != null)
						objects.add(part);
					else if (altPart.getPartNumber() != null)
					{
						String partNumber = altPart.getPartNumber();
						String revision = altPart.getPartRevision();
						
						if (revision != null)
							objects.add(partNumber + "." + revision);
						else
							objects.add(partNumber);
					}
					else
						objects.add("N/A");
				}
				else
					if (object instanceof Object[])
					{
						Object[] a = (Object[])object;
						
						for (int i = 0; i < a.length; i++)
							objects.add(a[i]);
					}
				
				children = new Vector(objects.size());
				
				for (ListIterator e = objects.listIterator(); e.hasNext();)
				{
					Object obj = e.next();
					// Each child is wrapped in a new TreeNodeAdapter, which subscribes to its
					// object; setParent links it without an insert call, so no model events fire
					// while it is being built.
					TreeNodeAdapter tnWrapper = new TreeNodeAdapter(obj);
					
					tnWrapper.setParent(this);
					children.addElement(tnWrapper);
				}
			}
		}
		
		/**
		 * Helper method to unregister all notifications from child nodes and drop them
		 */
		protected void clearAllChildren()
		{
			// Null children means they were never fetched, so there is nothing to unsubscribe.
			if (children == null) return;
			
			// Descendants are cleared recursively, so every one of them unsubscribes before the
			// vector is discarded.
			for (ListIterator e = children.listIterator(); e.hasNext();)
			{
				((TreeNodeAdapter)e.next()).clear();
			}
			
			removeAllChildren();
			// Resetting to null rather than to an empty vector makes the next child query call
			// init again.
			children = null;
		}
		
		protected void clear()
		{
			clearAllChildren();
			// Clearing the user object detaches this node from the object it listened to.
			setUserObject(null);
		}
		
		/**
		 * Lazy-fetch of children
		 */
		public int getChildCount()
		{
			if (children == null)
				init(getUserObject());
			return super.getChildCount();
		}
		
		/**
		 * Lazy-fetch of children
		 */
		public TreeNode getChildAt(int index)
		{
			if (children == null)
				init(getUserObject());
			return super.getChildAt(index);
		}
		
		public boolean isLeaf()
		{
			// A BOM item always shows an expand handle, because init gives it at least one child:
			// its part, a label or "N/A".
			if (getUserObject() instanceof ProcessBomItem)
				return false;
			return super.isLeaf();
		}
		
		/**
		 * Formats alternate part groups, alternate parts and alternate arrays into a descriptive string
		 */
		public String toString()
		{
			Object o = getUserObject();

			// A group shows its label plus its member count, for example "name (3)"; an alternate
			// part inside a group shows "partNumber of groupName"; an alternate part under an item
			// falls through to the default text.
			if (o instanceof AlternatePartGroup)
			{
				return super.toString() +
				" (" + ((AlternatePartGroup)o).getAlternateParts().size() + ")";
			}
			else 
			if (o instanceof AlternatePart)
			{
				Keyed parent = ((AlternatePart)o).getParent();
				
				if (parent instanceof AlternatePartGroup)
					return ((AlternatePart)o).getPartNumber() + " of " + parent.getName();
			}
			else 
			if (o != null && o.getClass().isArray())
			{
				Object[] a = (Object[])o;
				// An array under a BOM item with two entries shows "Alternates for item (2)"; an
				// array anywhere else is labeled by its component type.
				Object p = getParent() instanceof DefaultMutableTreeNode ? 
					((DefaultMutableTreeNode)getParent()).getUserObject() : null;
				
				if (p instanceof ProcessBomItem)
					return "Alternates for " + p.toString() + " (" + a.length + ")";	
				else
					return ClassUtility.getCollectionString(o.getClass().getComponentType()) + " (" + a.length + ")";	
			}
			
			return super.toString();
		}
	}
	
	class TreeCellRenderer extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree, 
		    Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The default renderer sets the text and the default icon first; the icon is replaced
			// only for AbstractClient objects that IconFactory has an image for, so strings and
			// arrays keep the default one.
			Component result = super.getTreeCellRendererComponent(
			    tree, value, sel, expanded, leaf, row, hasFocus);
						
			if (value instanceof TreeNodeAdapter)
				value = ((TreeNodeAdapter)value).getUserObject();
			
			Icon icon = value instanceof AbstractClient ?
				IconFactory.getDefaultImage(value.getClass()) : null;

			if (icon != null)
				setIcon(icon);

			return result;
		}
	}
}
