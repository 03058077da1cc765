/*
 * Shows a UserGroup in an editing panel: an ObjectControl on top and, under a vertical split, a
 * table of the group's UserGroupUser memberships with Add and Delete buttons, plus Close on the
 * outer toolbar. setObject swaps the edited group, rebuilds the table model and moves this panel's
 * change and status listener registration to the new group; every model event re-runs it on the
 * current object. Drops on the tree, table or scroll pane go through drop, where canDrop vets the
 * data before doDrop adds users or assigns a shift. Double-clicking a row raises an edit event for
 * that member's User.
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
import com.lorvetro.shopflow.swing.util.UIUtilities;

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
 * Receives the group's change and status callbacks itself; setObject alone adds and removes that
 * registration.
 */
class UserGroupEditor extends javax.swing.JPanel implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {
	/**
	 * The UserGroup being edited, or null when the panel is empty; while null, drops are refused
	 * and the delete and add-user paths return early.
	 */
	private UserGroup m_object = null;
	/**
	 * Holds edit and select listeners together, separated by listener class.
	 */
	private EventListenerList m_listeners = new EventListenerList();
	public UserGroupEditor() {
		initForm();
		doView();
	}
	/**
	 * Any change to the group rebuilds the table by re-setting the current object; the listener is
	 * removed before it is added again.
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
	 * Clearing the editor drops both the display and the listener registration on the deleted
	 * group.
	 */
	public void objectDeleted(KeyedStatusEvent e) {
		setObject(null);
	}
	/**
	 * Also registers with topPanel so its edit events reach the same listeners.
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
	 * Walks the listener array backwards, so the newest listener hears the event first.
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
	 * Takes null or a UserGroup; anything else fails the cast.
	 */
	public void setObject(Object object) {
		// Unhook from the previous group before replacing it, so it no longer refreshes this
		// panel.
		if (m_object instanceof UserGroup) {
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}
		m_object = (UserGroup)object;
		// A new adapter per call makes the table reflect the group's current memberships after
		// each change event.
		userGroupUserTable.setModel(new UserGroupUserTableModelAdapter(m_object));
		UIUtilities.resizeColumnsToFit(table, 2);
		topPanel.setObject(object);
		if (m_object instanceof UserGroup) {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		}
	}
	/**
	 * A dropped list is accepted only when each element would be, stopping at the first refusal;
	 * an empty list is accepted. Example: two users with keys 7 and 9 pass, while a user with key
	 * 0 or below fails the whole list. Types other than User and Shift are refused.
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
		if (!((data instanceof User) || data instanceof Shift)) {
			return false;
		}
		return true;
	}
	/**
	 * Walks lists recursively in order; drop calls this only after canDrop accepted the same data.
	 */
	protected void doDrop(Object parent, Object data) {
		if (data instanceof List) {
			ListIterator e = ((List)data).listIterator();
			while (e.hasNext()) {
				doDrop(parent, e.next());
			}
			return;
		}
		if (data instanceof User) {
			doNewUserGroupUser((User)data);
		}
		else if (data instanceof Shift) {
			// Assigning the dropped Shift replaces the group's shift, so the last shift in a list
			// wins.
			m_object.setShift((Shift)data);
		}
	}
	/**
	 * Null means no row is selected.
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
	 * Does no membership check here, unlike doEditFilter, so duplicate handling rests with
	 * UserGroup.addUser.
	 */
	private void doNewUserGroupUser(User user) {
		if (m_object == null) {
			return;
		}
		m_object.addUser(user);
	}
	/**
	 * Only a link whose parent is this group, compared by identity, is removed.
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
	 * Sends edit listeners an event carrying the current object and code 16.
	 */
	private void doClose() {
		invoke(new EditEvent(getObject(), 16));
	}
	/**
	 * Clears and refills both toolbars, then validates them so the layout picks up the buttons.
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
	 * Field initializers build these components before the constructor body runs initForm.
	 */
	JToolBar toolBar = new JToolBar();
	JToolBar userGroupUserToolBar = new JToolBar();
	JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	JButton tbAdd = new ToolBarButton("images/btnView.gif");
	
	JTable table = new PropertyTable();
	
	JScrollPane userGroupPane = new JScrollPane();
	
	JPanel userGroupUserPanel = new JPanel();
	JScrollPane userGroupUserScrollPane = new JScrollPane();
	JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JTable userGroupUserTable = new JTable();
	ObjectControl topPanel = new ObjectControl();
	/**
	 * Wires button actions, drop targets and table behaviour, then lays out the outer toolbar
	 * above the split pane.
	 */
	private void initForm() {
		// Delete stays disabled until the selection listener sees a selected row.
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
		
		tbAdd.setToolTipText("Add Users");
		tbAdd.setText("Add");
		tbAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doEditFilter();
			}
		});
		
		toolBar.setFloatable(false);
		toolBar.add(tbClose);
		
		userGroupUserToolBar.setFloatable(false);
		userGroupUserToolBar.add(tbAdd);
		userGroupUserToolBar.add(tbDelete);
		
		// Tree, table and scroll pane drops all forward to drop, so each surface behaves the same.
		topPanel.tree.setDropTarget(new DropTarget(topPanel.tree, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				UserGroupEditor.this.drop(dtde);
			}
		}));
		
		// With single selection, getSelected returns exactly one membership for Delete.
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
				UserGroupEditor.this.drop(dtde);
			}
		}));
		
		userGroupUserScrollPane.setDropTarget(new DropTarget(userGroupUserScrollPane, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				UserGroupEditor.this.drop(dtde);
			}
		}));
		
	
		
		setLayout(new java.awt.BorderLayout());
		
		userGroupUserTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		userGroupUserTable.setRowHeight(22);
		// Ends an active cell edit when focus leaves the table.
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
		// The top panel takes 61.8% of any added height, e.g. about 62 of 100 extra pixels.
		vSplitPane.setResizeWeight(0.618);
		vSplitPane.setOneTouchExpandable(true);
	}
	/**
	 * Accepts the drop only after canDrop approves the converted data, applies it with doDrop,
	 * then reports completion; exceptions are logged through EventLog.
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
	 * On a double click, finds the row under the pointer and raises an edit event with code 0 for
	 * that membership's User.
	 */
	private void _mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1) {
			int row = userGroupUserTable.rowAtPoint(new Point(e.getX(), e.getY()));
			Object o = userGroupUserTable.getModel().getValueAt(row, -1);
			if (o instanceof UserGroupUser) {
				User user = ((UserGroupUser)o).getUser();
				invoke(new EditEvent(user, 0));
			}
		}
	}
	/**
	 * Opens a selector for User with an empty starting list. Each chosen user is added only if
	 * isMemberByKey reports no existing membership, so repeats are skipped. The dialog is disposed
	 * after either outcome.
	 */
	private void doEditFilter() {
		DlgKeyedMultipleSelector dlg = new DlgKeyedMultipleSelector(this, User.class, new ArrayList());
		if (dlg.showDialog()) {
			List users = dlg.getResult();
			Iterator it = users.iterator();
			while (it.hasNext()) {
				User u = (User)it.next();
				if (!m_object.isMemberByKey(u)) {
					m_object.addUser(u);
				}
			}
		}
		dlg.dispose();
	}
}
