/*
 * Shows a User in an editing panel: an ObjectControl on top and, under a vertical split, a table
 * of the user's UserGroupUser links with Add and Delete buttons, plus a Close button on the outer
 * toolbar. setObject swaps the edited User, rebuilds the table model and moves this panel's change
 * and status listener registration to the new object, so every model event just re-runs setObject
 * on the current object. Drops on the tree, table or scroll pane all go through drop, where
 * canDrop vets the data before doDrop adds group memberships or assigns a shift. Edit listeners
 * are shared with topPanel, so events from either part reach them.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DlgKeyedMultipleSelector;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserGroupUser;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements both listener interfaces so the edited User can call back into it directly;
 * registration is managed only in setObject.
 */
class UserEditor extends javax.swing.JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {
	/**
	 * The User being edited, or null when nothing is shown; while null, canDrop refuses every drop
	 * and doDelete and doNewUserGroupUser do nothing.
	 */
	private User m_object = null;
	/**
	 * One list holds both edit and select listeners, keyed by listener class.
	 */
	private EventListenerList m_listeners = new EventListenerList();
	public UserEditor() {
		initForm();
		doView();
	}
	/**
	 * Re-setting the same object rebuilds the table model and refreshes topPanel; setObject
	 * unregisters before it registers again.
	 */
	public void dispatch(ClientObjectEvent e) {
		setObject(getObject());
	}
	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}
	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}
	/**
	 * Clearing the editor also detaches it from the deleted User.
	 */
	public void objectDeleted(KeyedStatusEvent e) {
		setObject(null);
	}
	/**
	 * The listener is also handed to topPanel, so edit events raised there reach the same
	 * listeners as those sent by invoke.
	 */
	public void addEventListener(IEditEventListener listener) {
		topPanel.addEventListener(listener);
		m_listeners.add(IEditEventListener.class, listener);
	}
	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
		topPanel.removeEventListener(listener);
	}
	/**
	 * getListeners returns listeners oldest first, so this loop notifies the most recently added
	 * one first.
	 */
	private void invoke(EditEvent e) {
		Object[] listeners = m_listeners.getListeners(IEditEventListener.class);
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
	private void invoke(SelectEvent e) {
		Object[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			((ISelectEventListener)listeners[i]).onSelectEvent(e);
		}
	}
	public Object getObject() {
		return m_object;
	}
	/**
	 * Accepts null or a User; any other type fails the cast.
	 */
	public void setObject(Object object) {
		// Detach from the old User first so it stops calling back into this editor once another
		// object is shown.
		if (m_object instanceof User) {
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}
		m_object = (User)object;
		// A new adapter is built even when the object is unchanged; that is how change events make
		// the table show current links.
		userGroupUserTable.setModel(new UserGroupUserTableModelAdapter(m_object));
		topPanel.setObject(object);
		if (m_object instanceof User) {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		}
	}
	/**
	 * Shared handler for all three drop targets. The transfer is converted to an object once, and
	 * any exception is logged through EventLog instead of reaching the drag source.
	 */
	public void drop(DropTargetDropEvent e) {
		try {
			Object data = TransferableAdapter.toObject(e.getTransferable());
			if (canDrop(null, data)) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(null, data);
				e.dropComplete(true);
			} else {
				e.rejectDrop();
			}
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "drop(...)");
		}
	}
	/**
	 * A list passes only if every element passes, and the loop stops at the first refusal, so a
	 * drop is all or nothing; an empty list passes. Example: a group with key 5 and a shift with
	 * key 3 pass, but adding a group with key 0 makes the whole list fail. A Keyed item with key
	 * zero or below is refused even if it is a UserGroup or Shift.
	 */
	protected boolean canDrop(Object parent, Object data) {
		if (m_object == null) {
			return false;
		}
		if (data instanceof List) {
			boolean result = true;
			ListIterator e = ((List)data).listIterator();
			while (e.hasNext() && result) {
				result &= canDrop(parent, e.next());
			}
			return result;
		}
		if (data instanceof Keyed && ((Keyed)data).getKey() <= 0L) {
			return false;
		}
		if (!((data instanceof UserGroup) || data instanceof Shift)) {
			return false;
		}
		return true;
	}
	/**
	 * Handles list elements in order, recursing into nested lists; drop calls this only after
	 * canDrop has accepted the same data.
	 */
	protected void doDrop(Object parent, Object data) {
		if (data instanceof List) {
			ListIterator e = ((List)data).listIterator();
			while (e.hasNext()) {
				doDrop(parent, e.next());
			}
			return;
		}
		if (data instanceof UserGroup) {
			doNewUserGroupUser((UserGroup)data);
		}
		else if (data instanceof Shift) {
			// The dropped Shift replaces the user's shift, so when a list holds several shifts the
			// last one wins.
			m_object.setShift((Shift)data);
		}
	}
	/**
	 * Returns null when no row is selected.
	 */
	private Object getSelected() {
		Object selected = null;
		int row = userGroupUserTable.getSelectedRow();
		if (row != -1) {
			// column -1 yields the row's object
			selected = userGroupUserTable.getModel().getValueAt(row, -1);
		}
		return selected;
	}
	private UserGroupUser getSelectedUserGroupUser() {
		Object selected = getSelected();
		return (selected instanceof UserGroupUser) ? (UserGroupUser)selected : null;
	}
	/**
	 * Unlike doEditFilter, this does not first check getUserGroups, so whether a duplicate group
	 * is added depends on User.addUserGroup.
	 */
	private void doNewUserGroupUser(UserGroup userGroup) {
		if (m_object == null) {
			return;
		}
		m_object.addUserGroup(userGroup);
	}
	/**
	 * Removes the selected link only if its parent is the edited User, checked by identity, not
	 * equals.
	 */
	private void doDelete() {
		if (m_object == null) {
			return;
		}
		Object target = getSelected();
		Object objParent = null;
		if (target instanceof UserGroupUser) {
			UserGroupUser item = (UserGroupUser)target;
			if (item.getParent() == m_object) {
				m_object.removeUserGroupUser(item);
			}
			objParent = item.getParent();
		}
	}
	private void doView() {
		userGroupUserScrollPane.setViewportView(userGroupUserTable);
		setupButton(true);
	}
	/**
	 * Close is signalled to edit listeners as an event with the current object and code 16; the
	 * panel does not hide itself.
	 */
	private void doClose() {
		invoke(new EditEvent(getObject(), 16));
	}
	/**
	 * Rebuilds both toolbars from scratch and validates them so their layout matches the button
	 * set.
	 */
	private void setupButton(boolean enabled) {
		toolBar.removeAll();
		toolBar.add(tbClose);
		toolBar.validate();
		
		userGroupUserToolBar.removeAll();
		userGroupUserToolBar.add(tbAdd);
		userGroupUserToolBar.add(tbDelete);
		userGroupUserToolBar.validate();
	}
	private void enableToolBarButtons() {
		boolean enabled = getSelectedUserGroupUser() != null;
	}
	/**
	 * Components are created by field initializers, which run before the constructor body, so they
	 * already exist when initForm wires them.
	 */
	JToolBar toolBar = new javax.swing.JToolBar();
	JToolBar userGroupUserToolBar = new javax.swing.JToolBar();
	JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	JButton tbAdd = new ToolBarButton("images/btnView.gif");
	

	JPanel userGroupUserPanel = new JPanel();
	JScrollPane userGroupUserScrollPane = new JScrollPane();
	JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JTable userGroupUserTable = new JTable();
	ObjectControl topPanel = new ObjectControl();
	/**
	 * Wires buttons, drop targets and selection handling, then lays out the toolbar on the north
	 * and the split pane in the center.
	 */
	private void initForm() {
		tbAdd.setToolTipText("Add User Groups");
		tbAdd.setText("Add...");
		tbAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doEditFilter();
			}
		});
		
		// Delete starts disabled; the selection listener below enables it only while a row is
		// selected.
		tbDelete.setEnabled(false);
		tbDelete.setToolTipText("Delete");
		tbDelete.setText("Delete");
		tbDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doDelete();
			}
		});
		
		tbClose.setToolTipText("Close");
		tbClose.setText("Close");
		tbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});
		
		toolBar.setFloatable(false);
		toolBar.add(tbClose);
		
		userGroupUserToolBar.setFloatable(false);
		userGroupUserToolBar.add(tbAdd);
		userGroupUserToolBar.add(tbDelete);
		
		// The tree, table and scroll pane each get a DropTarget that forwards to drop, so a drop
		// on any of them is handled the same way.
		topPanel.tree.setDropTarget(new DropTarget(topPanel.tree, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				UserEditor.this.drop(dtde);
			}
		}));
		
		// Single selection keeps getSelected pointing at one link for Delete.
		userGroupUserTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		userGroupUserTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = userGroupUserTable.getSelectedRow();
				tbDelete.setEnabled(row != -1);
			}
		});
		
		userGroupUserTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				_mouseClicked(e);
			}
		});
		
		userGroupUserTable.setDropTarget(new DropTarget(userGroupUserTable, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				UserEditor.this.drop(dtde);
			}
		}));
		
		userGroupUserScrollPane.setDropTarget(new DropTarget(userGroupUserScrollPane, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				UserEditor.this.drop(dtde);
			}
		}));
		
		
		
		setLayout(new java.awt.BorderLayout());
		
		userGroupUserTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		userGroupUserTable.setRowHeight(22);
		// This JTable client property makes an active cell edit end when the table loses focus.
		userGroupUserTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		add(toolBar, java.awt.BorderLayout.NORTH);
		add(vSplitPane, java.awt.BorderLayout.CENTER);
		
		userGroupUserPanel.setLayout(new BorderLayout());
		userGroupUserPanel.add(userGroupUserToolBar, BorderLayout.NORTH);
		userGroupUserPanel.add(userGroupUserScrollPane, BorderLayout.CENTER);
		userGroupUserScrollPane.setViewportView(userGroupUserTable);
		
		vSplitPane.setTopComponent(topPanel);
		vSplitPane.setBottomComponent(userGroupUserPanel);
		vSplitPane.setDividerLocation(0.618);
		// Resize weight 0.618 gives the top panel that share of any extra height: 100 extra pixels
		// go about 62 to the top and 38 to the bottom.
		vSplitPane.setResizeWeight(0.618);
		vSplitPane.setOneTouchExpandable(true);
		
	}
	/**
	 * A double click (click count above one) raises an edit event with code 0 for the UserGroup of
	 * the row under the pointer.
	 */
	private void _mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1) {
			int row = userGroupUserTable.rowAtPoint(new Point(e.getX(), e.getY()));
			Object o = userGroupUserTable.getModel().getValueAt(row, -1);
			if (o instanceof UserGroupUser) {
				UserGroup user = ((UserGroupUser)o).getUserGroup();
				invoke(new EditEvent(user, 0));
			}
		}
	}
	/**
	 * Opens a multiple selector for UserGroup with an empty starting list. On confirmation, each
	 * chosen group not already in getUserGroups is added, so picking a current group again adds
	 * nothing. The dialog is disposed whether it was confirmed or cancelled.
	 */
	private void doEditFilter() {
		DlgKeyedMultipleSelector dlg = new DlgKeyedMultipleSelector(this, UserGroup.class, new ArrayList());
		if (dlg.showDialog()) {
			List groups = dlg.getResult();
			// A null result leaves the user unchanged.
			if (groups != null) {
				Iterator it = groups.iterator();
				while (it.hasNext()) {
					UserGroup u = (UserGroup)it.next();
					if (!m_object.getUserGroups().contains(u)) {
						m_object.addUserGroup(u);
					}
				}
			}
		}
		dlg.dispose();
	}
}
