/*
 * Shows an Account's three contact addresses side by side in an editable property grid, one row
 * per ContactAddress property and one column per address. The editor listens to the account it
 * holds: changes, saves and refreshes rebuild the grid through setObject, a deletion clears it,
 * and the Close button tells registered edit listeners to close the editor.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ContactAddress;
import com.lorvetro.core.IEditor;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

class AccountEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener {
	private Account m_object = null;							// The Account edited
	private EventListenerList m_listeners = new EventListenerList();
	
	/**
	 * Construct the account editor
	 */
	public AccountEditor() {
		initForm();
	}
	
	/**
	 * Re-setting the same account rebuilds the model so the grid shows current values, detaching
	 * and re-attaching this editor's listeners on the way.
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

	public void objectDeleted(KeyedStatusEvent e) {
		setObject(null);
	}

	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}
	
	private void invoke(EditEvent e) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Listeners are called from the last registered back to the first.
		for (int i = listeners.length -1 ; i >= 0; i--) {
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	/**
	 * Answer the Account to be edited
	 * @return The Account
	 */
	public Object getObject() {
		return this.m_object;
	}
	
	/**
	 * Set the Account to be edited
	 * @param object The Account
	 */
	public void setObject(Object object) {
		// Listeners come off the old account before it is replaced, so that account no longer
		// drives this editor; the cast means only an Account or null may be passed.
		if (this.m_object instanceof Account) {
			this.m_object.removeClientObjectListener(this);
			this.m_object.removeKeyedStatusListener(this);
		}
		this.m_object = (Account)object;
		table.setModel(new TableModelAdapter());
		// Column widths are refit after each model swap because automatic resizing is off.
		UIUtilities.resizeColumnsToFit(table, 4);
		if (this.m_object instanceof Account) {
			this.m_object.addKeyedStatusListener(this);
			this.m_object.addClientObjectListener(this);
		}
	}
	
	private void doClose() {
		// Event code 16 requests closing the editor
		invoke(new EditEvent(getObject(), 16));
	}
	
	JToolBar toolBar = new JToolBar();
	JButton  tbClose = new ToolBarButton("Close", "images/btnClose.gif");
	
	JTable table = new JTable();
	private void initForm() {
		tbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});
		
		toolBar.setFloatable(false);
		toolBar.add(tbClose);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(22);
		// Makes the table end an active cell edit when it loses focus, so a typed value is not
		// left pending.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
	
	class TableModelAdapter extends PropertyTableModel {
		String[] columns = new String[] {
				"Property",
                "Contact Address [0]",
                "Contact Address [1]",
				"Contact Address [2]"
		};
		
		TableModelAdapter() {
			// Rows come from ContactAddress's property descriptors, sorted with
			// DescriptorComparator when any are found.
			init(ContactAddress.class);
			filter(true, true, true);
			if (descriptors != null) {
				Arrays.sort(descriptors, new DescriptorComparator());
			}
		}
		
		protected Object getObject(int rowIndex, int columnIndex) {
			// Table column 1 maps to address index 0, so columns 1 to 3 show addresses 0 to 2;
			// with no account every cell's object is null.
			return m_object != null ? m_object.getContactAddress(columnIndex - 1) : null;
		}
		
		protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
			return descriptors[rowIndex];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				// Column 0 shows each property's display name instead of a value.
				return descriptors[rowIndex].getDisplayName();
			}
			return super.getValueAt(rowIndex, columnIndex);
		}
		
		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		public int getRowCount() {
			return descriptors.length;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// The name column is never editable; value columns follow the base model's rule.
			if (columnIndex == 0) return false;
            if (super.isCellEditable(rowIndex, columnIndex))
				return true;
            return false;
		}
	}
}
