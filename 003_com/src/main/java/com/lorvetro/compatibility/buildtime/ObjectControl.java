/*
 * Shows one Keyed object as a JTree and lets the user act on it and its referenced objects through
 * a right-click menu and drag and drop. setObject swaps the tree model and moves the access,
 * status and client-object listeners from the old object to the new one. Those listener callbacks
 * rebuild the tree by calling setObject again with the same object. Menu actions and tree
 * selections become EditEvents and SelectEvents for registered listeners, while drops and Remove
 * change references through ReferenceSupport for the shown object.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class ObjectControl extends JPanel implements IEditor, IEditEvent, ISelectEvent, ISelectEventListener, ClientObjectListener, KeyedStatusListener, AccessControlListener {

	/**
	 * The shown object; null means the tree has no model.
	 */
	private Keyed m_object = null;
	/**
	 * Set by each right-click popup and read by the menu handlers, so it stays the last clicked
	 * node until the next popup.
	 */
	private IObjectNode m_target = null;
	private EventListenerList m_listeners = new EventListenerList();

	public ObjectControl() {
		initForm();
	}

	public void dispatch(ClientObjectEvent e) {
		// Rebuilds the tree from the same object so the change shows.
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent e) {
		// A deleted object is dropped, which empties the tree and removes the listeners.
		setObject(null);
	}

	public void accessChanged(AccessControlEvent e) {
		// Actions 2 and 4 fall through to the rebuild only when the event asks for a refresh.
		// Action 8 always rebuilds, and other actions are ignored.
		switch (e.getAction()) {
			case 2: 
			case 4: {
				if (!e.getRefresh()) { 
					break;
				}
			}
			case 8: {
				setObject(getObject());
			}
		}
	}

	public Object getObject() {
		return m_object;
	}

	public void setObject(Object object) {
		// Listeners come off the old object first, so a replaced object no longer triggers
		// rebuilds here.
		if (m_object instanceof Keyed) {
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
			m_object.removeAccessControlListener(this);
		}
		// The old root is cleared even when the same object is set again, as the callbacks do,
		// because a fresh root node is built each time.
		Object root = (tree.getModel() != null ? tree.getModel().getRoot() : null);
		if (root instanceof ObjectTreeNode) {
			((ObjectTreeNode)root).clear();
		}
		// Any non-null argument must be Keyed, or this cast throws.
		m_object = (Keyed)object;
		tree.setModel(m_object != null ? new ObjectTreeModel(new ObjectTreeNode(m_object)) : null);
		if (m_object instanceof Keyed) {
			m_object.addAccessControlListener(this);
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		}
	}

	public void addEventListener(IEditEventListener listener) {
		// Edit listeners are also registered on the tree, so they get the tree's own edit events
		// as well as the menu actions fired here.
		tree.addEventListener(listener);
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
		tree.removeEventListener(listener);
	}

	private void invoke(EditEvent e) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Listeners are called newest first, walking the array backwards.
		for (int i = listeners.length-1; i >= 0; i--) {
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	public void addEventListener(ISelectEventListener listener) {
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener) {
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	private void invoke(SelectEvent e) {
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		for (int i = listeners.length-1; i >= 0; i--) {
			((ISelectEventListener)listeners[i]).onSelectEvent(e);
		}
	}

	/**
	 * Tree selections are re-sent with the selected node's object as the source. If no object maps
	 * to the selection, the shown object is used; for example, selecting the node for object X
	 * sends SelectEvent(X).
	 */
	public void onSelectEvent(SelectEvent e) {
		Object target = e.getSource();
		if (target instanceof IObjectNode) {
			target = ((IObjectNode)target).getObject();
		}
		if (target == null) target = getObject();
		invoke(new SelectEvent(target));
	}
	
	public void drop(DropTargetDropEvent e) {
		try {
			// The drop is accepted only if every dragged item is a valid reference; a list with
			// one invalid item is rejected whole. Exceptions are logged.
			Object data = TransferableAdapter.toObject(e.getTransferable());
			if (canDrop(data)) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(data);
				e.dropComplete(true);
			}
			else {
				e.rejectDrop();
			}
		}
		catch (Exception x) {
			EventLog.dispatchException(x, this, "drop(...)");
		}
	}
		
	/**
	 * Lists are checked item by item, recursing into nested lists, and the check stops at the
	 * first invalid item. An empty list counts as droppable.
	 */
	protected boolean canDrop(Object data) {
		boolean result = true;
		if (data instanceof List) {
			for (ListIterator e = ((List)data).listIterator(); e.hasNext() && result;) {
				result = result && canDrop(e.next());
			}
		}
		else {
			result = ReferenceSupport.get(m_object).isValidReference(data);
		}
		return result;
	}
		
	/**
	 * Only AbstractClient items become references; other items are skipped even if canDrop
	 * accepted them.
	 */
	protected void doDrop(Object data) {
		if (data instanceof List) {
			for (ListIterator e = ((List)data).listIterator(); e.hasNext();) {
				doDrop(e.next());
			}
		}
		else if (data instanceof AbstractClient) {
			ReferenceSupport.get(m_object).addReference(data);
		}
	}

	private void doOpen(IObjectNode target) {
		invoke(new EditEvent(target, 0));
	}

	/**
	 * For a collection node, one event goes out per member, last to first; otherwise one event
	 * goes out for the node's object.
	 */
	private void doSave(IObjectNode target) {
		if (target instanceof IObjectCollection) {
			List l = (List)((IObjectCollection)target).getObject();
			for (int i = l.size()-1; i >= 0; i--) {
				invoke(new EditEvent(l.get(i), 1));
			}
		}
		else if (target instanceof IObjectNode) {
			invoke(new EditEvent(target.getObject(), 1));
		}
	}

	/**
	 * Walks collection members in the same backwards order as doSave.
	 */
	private void doRestore(IObjectNode target) {
		if (target instanceof IObjectCollection) {
			List l = (List)((IObjectCollection)target).getObject();
			for (int i = l.size()-1; i >= 0; i--) {
				invoke(new EditEvent(l.get(i), 2));
			}
		}
		else if (target instanceof IObjectNode) {
			invoke(new EditEvent(target.getObject(), 2));
		}
	}

	/**
	 * Removes references from the shown object: every member for a collection node, otherwise the
	 * node's object.
	 */
	private void doRemove(IObjectNode target) {
		if (target instanceof IObjectCollection) {
			List l = (List)((IObjectCollection)target).getObject();
			for (int i = l.size()-1; i >= 0; i--) {
				ReferenceSupport.get(m_object).removeReference(l.get(i));
			}
		}
		else if (target instanceof IObjectNode) {
			ReferenceSupport.get(m_object).removeReference(target.getObject());
		}
	}

	/**
	 * The click point is resolved to a tree path, then its last node, then that node's user
	 * object. Only IObjectNode user objects get a menu, so clicking empty space shows nothing.
	 */
	private void contextMenu_popup(MouseEvent e) {
		Object target = null;
		if (e.getComponent() instanceof JTree) {
			target = ((JTree)e.getComponent()).getPathForLocation(e.getX(), e.getY());
		}
		if (target instanceof TreePath) {
			target = ((TreePath)target).getLastPathComponent();
		}
		if (target instanceof ObjectTreeNode) {
			target = ((ObjectTreeNode)target).getUserObject();
		}
		m_target = (target instanceof IObjectNode ? (IObjectNode)target : null);
		if (m_target == null) {
			miOpen.setEnabled(false);
			miOpen.setText("Open");
			miSave.setEnabled(false);
			miSave.setText("Save");
			miRestore.setEnabled(false);
			miRestore.setText("Restore");
			miRemove.setEnabled(false);
			miRemove.setText("Remove");
		}
		else if (m_target instanceof IObjectCollection) {
			// A changed item counts only as changed, even if it is also new. For example, one
			// changed and one new item enable both Save and Restore, while only new items enable
			// Save but not Restore.
			int cntChanged = 0;
			int cntNew = 0;
			for (ListIterator l = ((List)m_target.getObject()).listIterator(); l.hasNext();) {
				Keyed o = (Keyed)l.next();
				if (o.isChanged()) {
					cntChanged++;
				}
				else if (o.isNew()) {
					cntNew++;
				}
			}
			miOpen.setEnabled(true);
			miOpen.setText("Open " + m_target.toString());
			miSave.setEnabled(cntChanged > 0 || cntNew > 0);
			miSave.setText("Save " + m_target.toString());
			miRestore.setEnabled(cntChanged > 0);
			miRestore.setText("Restore " + m_target.toString());
			miRemove.setEnabled(true);
			miRemove.setText("Remove " + m_target.toString());
		}
		else if (m_target instanceof IObjectNode) {
			// Each item is enabled by its own rule. Remove is off for the shown object itself.
			Keyed o = (Keyed)m_target.getObject();
			miOpen.setEnabled(canOpen(o));
			miOpen.setText("Open " + o.toString());
			miSave.setEnabled(canSave(o));
			miSave.setText("Save " + o.toString());
			miRestore.setEnabled(canRestore(o));
			miRestore.setText("Restore " + o.toString());
			miRemove.setEnabled(o != m_object);
			miRemove.setText("Remove " + o.toString());
		}
		if (m_target != null) {
			contextMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Dependent objects, ports and connections can never be opened, saved or restored from this
	 * menu.
	 */
	private boolean canOpen(Keyed target) {
		if(target instanceof Dependent){
			return false;
		}
		if(target instanceof Port || target instanceof Connection){
			return false;
		}else
			return true;
	}

	private boolean canSave(Keyed target) {
		if(target instanceof Dependent){
			return false;
		}
		if(target instanceof Port || target instanceof Connection){
			return false;
		}
		else{
			if(target.isChanged() || target.isNew()){//есть изменения, сохранить
				// Saving also needs write access: the current user's security code for the
				// object's class must be 'W'.
				if(target.getServerImpl().getUserManager().getCurrentUser().getUserSecurity(target.getClass()) == 'W')
					return true;
				else
					return false;
			}
			else
				return false;
		}
	}

	private boolean canRestore(Keyed target) {
		if(target instanceof Dependent){
			return false;
		}
		if(target instanceof Port || target instanceof Connection){
			return false;
		}
		else{
			// Restore needs unsaved changes to an object that already exists.
			return target.isChanged() && !target.isNew();
		}
	}

	/**
	 * These field initializers run before the constructor body, so initForm can use them.
	 */
	JPopupMenu contextMenu = new JPopupMenu();
	JMenuItem miOpen = new JMenuItem("Open");
	JMenuItem miSave = new JMenuItem("Save");
	JMenuItem miRestore = new JMenuItem("Restore");
	JMenuItem miRemove = new JMenuItem("Remove");
	ObjectTreeView tree = new ObjectTreeView();

	private void initForm() {
		miOpen.setMnemonic(KeyEvent.VK_O);
		miOpen.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {doOpen(m_target);}});
		miSave.setMnemonic(KeyEvent.VK_S);
		miSave.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {doSave(m_target);}});
		miRestore.setMnemonic(KeyEvent.VK_R);
		miRestore.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {doRestore(m_target);}});
		miRemove.setMnemonic(KeyEvent.VK_E);
		miRemove.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {doRemove(m_target);}});
		contextMenu.add(miOpen);
		contextMenu.addSeparator();
		contextMenu.add(miSave);
		contextMenu.add(miRestore);
		contextMenu.addSeparator();
		contextMenu.add(miRemove);
		// Single selection keeps each selection event tied to one node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Drops on the tree are handled by drop above.
		tree.setDropTarget(new DropTarget(tree, new DropTargetAdapter() {public void drop(DropTargetDropEvent dtde) {ObjectControl.this.drop(dtde);}}));
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					contextMenu_popup(e);
				}
			}
		});
		// Tree selections reach onSelectEvent, which re-sends them to this control's listeners.
		tree.addEventListener(this);
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}
	
}
