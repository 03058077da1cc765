/*
 * Edits a WorkSchedule in a Swing panel as a tree: the schedule is the root, it has one group node
 * for work days and one for exception days, and each day lists its work events. Tree nodes are
 * built lazily from the client objects and are rebuilt whenever those objects report a change, so
 * the toolbar actions only change the model and then select the result. Toolbar actions add
 * exception days and work events, copy one day's work events onto other days, set semantic
 * properties on many work events at once, delete, and close. Selecting a client object raises a
 * select event, and closing raises an edit event for registered listeners.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.ExceptionDay;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.WorkDay;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JCalendarPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * Holds the edited schedule in m_object and keeps both edit and select listeners in one
 * EventListenerList, keyed by listener interface.
 */
class WorkScheduleEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent, KeyedStatusListener {
	private WorkSchedule m_object = null;
	private EventListenerList m_listeners = new EventListenerList();

	public WorkScheduleEditor() {
		initForm();
	}

	public Object getObject() {
		return m_object;
	}

	/**
	 * Detaches from the old schedule before the cast and attaches to the new one, so that at most
	 * one schedule reports status changes here. A fresh tree model is built on each call, which
	 * throws away all cached nodes; null clears the tree.
	 */
	public void setObject(Object object) {
		if(m_object instanceof WorkSchedule)
			m_object.removeKeyedStatusListener(this);
		m_object = (WorkSchedule)object;
		tree.setModel((m_object != null) ? new TreeModelAdapter(new TreeNodeAdapter(m_object)) : null);
		if(m_object instanceof WorkSchedule)
			m_object.addKeyedStatusListener(this);
	}

	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	/**
	 * Notifies listeners from the last added to the first, following the usual EventListenerList
	 * pattern.
	 */
	private void invoke(EditEvent e) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		for(int i = listeners.length - 1; i >= 0; i--)
			((IEditEventListener)listeners[i]).onEditEvent(e);
	}

	public void addEventListener(ISelectEventListener listener) {
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener) {
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	private void invoke(SelectEvent e) {
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		for(int i = listeners.length - 1; i >= 0; i--)
			((ISelectEventListener)listeners[i]).onSelectEvent(e);
	}

	/**
	 * The schedule was deleted, so the tree is emptied and the status listener removed.
	 */
	public void objectDeleted(KeyedStatusEvent event) {
		setObject(null);
	}

	/**
	 * Passing the same schedule back through setObject rebuilds the whole tree from the refreshed
	 * data; the remove-then-add inside setObject keeps the listener registered only once.
	 */
	public void objectRefreshed(KeyedStatusEvent event) {
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent event) {
		setObject(getObject());
	}

	/**
	 * Enables each toolbar action for the selection it can act on: new and copy work events need a
	 * day, and delete needs an exception day, the exception-day group or a work event. Group nodes
	 * hold plain arrays, which are not AbstractClient, so selecting them raises no select event.
	 */
	private void _valueChanged(TreeSelectionEvent e) {
		Object target = getSelected();
		tbNewWorkEvent.setEnabled(target instanceof WorkDay);
		tbCopyWorkEvent.setEnabled(target instanceof WorkDay);
		tbDelete.setEnabled((target instanceof ExceptionDay) || (target instanceof ExceptionDay[]) || (target instanceof WorkEvent));
		if(target instanceof AbstractClient)
			invoke(new SelectEvent(target));
	}

	/**
	 * Unwraps the tree node to the client object or group array it stands for; returns null when
	 * nothing is selected.
	 */
	private Object getSelected() {
		Object selected = tree.getLastSelectedPathComponent();
		if(selected instanceof TreeNodeAdapter)
			selected = ((TreeNodeAdapter)selected).getUserObject();
		return selected;
	}

	/**
	 * Looks the object up by identity in the current model; if no node holds it, the selection is
	 * left unchanged.
	 */
	private void setSelected(Object target) {
		TreePath tPath = ((TreeModelAdapter)tree.getModel()).getTreePath(target);
		if(tPath != null)
			tree.setSelectionPath(tPath);
	}

	/**
	 * Shows a calendar in an OK/Cancel dialog; on OK, adds an exception day for the chosen date
	 * and selects its new node.
	 */
	private void doNewExceptionDay() {
		JCalendarPanel panel = new JCalendarPanel();
		StringBuilder message = new StringBuilder();
		message.append("New ");
		message.append(ClassUtility.getDisplayName(ExceptionDay.class));
		int rc = JOptionPane.showOptionDialog(this, panel, message.toString(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
		if(rc == JOptionPane.OK_OPTION) {
			ExceptionDay d = m_object.addExceptionDay(new Time(panel.getCalendar()));
			setSelected(d);
		}
	}

	private void doNewWorkEvent() {
		Object target = getSelected();
		if(target instanceof WorkDay) {
			// The day's change event rebuilds its node's children, so the new event can be found
			// and selected right away.
			WorkEvent e = ((WorkDay)target).addWorkEvent();
			setSelected(e);
		}
	}

	/**
	 * Copies the work events of the selected day onto days the user ticks. Every other work day
	 * and exception day is offered, and entries with the same runtime class as the source start
	 * ticked, so a plain work day preselects the other work days and an exception day preselects
	 * the other exception days.
	 */
	private void doCopyWorkEvent() {
		Object selected = getSelected();
		if(selected instanceof WorkDay) {
			Vector available = new Vector();
			Iterator workDayIt = m_object.getWorkDays().iterator();
			while(workDayIt.hasNext())
				available.add(workDayIt.next());
			Iterator exceptionDayIt = m_object.getExceptionDays().iterator();
			while(exceptionDayIt.hasNext())
				available.add(exceptionDayIt.next());
			// The source day is taken out so it can't be chosen as its own target.
			available.remove(selected);
			boolean[] values = new boolean[available.size()];
			for(int i = 0; i < values.length; i++)
				values[i] = (available.get(i).getClass() == selected.getClass());
			final WorkEventPanel panel = new WorkEventPanel(Utility.toArray(WorkDay.class, available), values);
			// The dialog exists only after the panel has been added to it, so making it resizable
			// is deferred to the event queue.
			panel.addAncestorListener(new AncestorListener() {
				public void ancestorAdded(AncestorEvent event) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, panel);
							if(dlg != null)
								dlg.setResizable(true);
						}
					});
				}

				public void ancestorMoved(AncestorEvent event) {
				}

				public void ancestorRemoved(AncestorEvent event) {
				}
			});
			StringBuilder message = new StringBuilder();
			message.append("Copy WorkEvents from ");
			message.append(selected.toString());
			int rc = JOptionPane.showOptionDialog(this, panel, message.toString(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
			if(rc == JOptionPane.OK_OPTION) {
				WorkDay[] targets = panel.getResult();
				if(targets != null) {
					for(int i = 0; i < targets.length; i++)
						copyWorkEvents((WorkDay)selected, targets[i]);
				}
			}
		}
	}

	/**
	 * Makes the destination hold exactly as many work events as the source, then copies them
	 * pairwise by position. For example, with 3 source and 5 destination events, the events at
	 * index 4 and then 3 are removed; with 3 and 1, two events are added. Removing from the
	 * highest index down keeps the lower indices valid during the loop.
	 */
	private void copyWorkEvents(WorkDay source, WorkDay destination) {
		int scnt = source.getWorkEvents().size();
		int dcnt = destination.getWorkEvents().size();
		if(scnt > dcnt) {
			for(int i = dcnt; i < scnt; i++)
				destination.addWorkEvent();
		} else if(scnt < dcnt) {
			for(int i = dcnt - 1; i >= scnt; i--)
				destination.removeWorkEvent(destination.getWorkEvents().get(i));
		}
		// The lists are read after resizing, so both have scnt entries for the copy loop.
		List<WorkEvent> sourceWorkEvents = source.getWorkEvents();
		List<WorkEvent> destWorkEvents = destination.getWorkEvents();
		for(int i = 0; i < scnt; i++) {
			WorkEvent se = sourceWorkEvents.get(i);
			WorkEvent ws = destWorkEvents.get(i);
			copyWorkEvent(se, ws);
		}
	}

	/**
	 * Copies name, time of day, the three resource semantic slots and one semantic property for
	 * each shift. The shift list comes from the edited schedule, not from the source day.
	 */
	private void copyWorkEvent(WorkEvent source, WorkEvent destination) {
		destination.setName(source.getName());
		destination.setHour(source.getHour());
		destination.setMinute(source.getMinute());
		for(int i = 0; i < 3; i++)
			destination.setResourceSemanticProperty(i, source.getResourceSemanticProperty(i));
		Iterator shiftIt = m_object.getShifts().iterator();
		while(shiftIt.hasNext()) {
			Shift shift = (Shift)shiftIt.next();
			destination.setShiftSemanticProperty(shift, source.getShiftSemanticProperty(shift));
		}
	}

	/**
	 * Gathers every work event of every work day and exception day, lets the user pick property
	 * values and target events, and then writes the values onto each ticked event.
	 */
	private void doSetSemanticProperties() {
		Vector available = new Vector();
		Iterator workDayIt = m_object.getWorkDays().iterator();
		while(workDayIt.hasNext()) {
			Iterator eventIt = ((WorkDay)workDayIt.next()).getWorkEvents().iterator();
			while(eventIt.hasNext())
				available.add(eventIt.next());
		}
		Iterator exceptionDayIt = m_object.getExceptionDays().iterator();
		while(exceptionDayIt.hasNext()) {
			// Exception days are read through the WorkDay type here, as in the copy action.
			Iterator eventIt = ((WorkDay)exceptionDayIt.next()).getWorkEvents().iterator();
			while(eventIt.hasNext())
				available.add(eventIt.next());
		}
		final SemanticPropertyPanel panel = new SemanticPropertyPanel(Utility.toArray(WorkEvent.class, available));
		panel.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, panel);
						if(dlg != null)
							dlg.setResizable(true);
					}
				});
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		// The dialog is anchored to the enclosing frame when there is one; otherwise it is
		// anchored to this panel.
		Component parent = SwingUtilities.getAncestorOfClass(JFrame.class, this);
		int rc = JOptionPane.showOptionDialog((parent != null) ? parent : this, panel, "Set SemanticProperties", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
		if(rc == JOptionPane.OK_OPTION) {
			// The result holds the chosen values at index 0 and the ticked events at index 1.
			Object[] result = panel.getResult();
			SemanticProperty[] values = (SemanticProperty[])result[0];
			WorkEvent[] targets = (WorkEvent[])result[1];
			if(targets != null) {
				for(int i = 0; i < targets.length; i++) {
					// Value columns map the same way as the settings table: 0 to 2 are resource
					// slots and each later index j is shift j - 3. Every column is written, so a
					// column left empty sets null on each target.
					for(int j = 0; j < values.length; j++) {
						if(j < 3)
							targets[i].setResourceSemanticProperty(j, values[j]);
						else {
							Shift shift = (Shift)m_object.getShifts().get(j - 3);
							targets[i].setShiftSemanticProperty(shift, values[j]);
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes what the selection allows and then moves the selection to the schedule root or to
	 * the parent day, so the tree is not left with a selection on a removed node.
	 */
	private void doDelete() {
		if(m_object == null)
			return;
		Object target = getSelected();
		if(target instanceof ExceptionDay) {
			m_object.removeExceptionDay((ExceptionDay)target);
			setSelected(m_object);
		} else if(target instanceof ExceptionDay[]) {
			ExceptionDay[] exceptionDays = (ExceptionDay[])target;
			for(int i = 0; i < exceptionDays.length; i++)
				m_object.removeExceptionDay(exceptionDays[i]);
			setSelected(m_object);
		} else if(target instanceof WorkEvent) {
			WorkDay parent = ((WorkEvent)target).getParent();
			parent.removeWorkEvent((WorkEvent)target);
			setSelected(parent);
		}
	}

	/**
	 * Sends listeners an edit event for the current schedule with code 16.
	 */
	private void doClose() {
		invoke(new EditEvent(getObject(), 16));
	}

	/**
	 * Each button is shared between initForm and the selection handler that enables it.
	 */
	javax.swing.JTree tree = new javax.swing.JTree();
	javax.swing.JButton tbNewExceptionDay = new ToolBarButton(ExceptionDay.class);
	javax.swing.JButton tbNewWorkEvent = new ToolBarButton(WorkEvent.class);
	javax.swing.JButton tbCopyWorkEvent = new ToolBarButton("images/btnWorkEventCopy.gif");
	javax.swing.JButton tbSemanticProperty = new ToolBarButton(SemanticProperty.class);
	javax.swing.JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	javax.swing.JButton tbClose = new ToolBarButton("images/btnClose.gif");

	/**
	 * Wires the tree and the toolbar. Buttons that need a selection start disabled until
	 * _valueChanged enables them.
	 */
	private void initForm() {
		tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new TreeCellRenderer());
		tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
				_valueChanged(e);
			}
		});
		StringBuilder newExceptionDay = new StringBuilder();
		newExceptionDay.append("New ");
		newExceptionDay.append(ClassUtility.getDisplayName(ExceptionDay.class));
		newExceptionDay.append("...");
		tbNewExceptionDay.setToolTipText(newExceptionDay.toString());
		tbNewExceptionDay.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewExceptionDay();
			}
		});
		tbNewWorkEvent.setEnabled(false);
		StringBuilder newWorkEvent = new StringBuilder();
		newWorkEvent.append("New ");
		newWorkEvent.append(ClassUtility.getDisplayName(WorkEvent.class));
		tbNewWorkEvent.setToolTipText(newWorkEvent.toString());
		tbNewWorkEvent.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewWorkEvent();
			}
		});
		tbCopyWorkEvent.setEnabled(false);
		StringBuilder copyWorkEvent = new StringBuilder();
		copyWorkEvent.append("Copy ");
		copyWorkEvent.append(ClassUtility.getDisplayName(WorkEvent.class));
		copyWorkEvent.append("s from selected WorkDay to other WorkDays");
		tbCopyWorkEvent.setToolTipText(copyWorkEvent.toString());
		tbCopyWorkEvent.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doCopyWorkEvent();
			}
		});
		tbSemanticProperty.setToolTipText("Set SemanticProperties for multiple Work Events...");
		tbSemanticProperty.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doSetSemanticProperties();
			}
		});
		tbDelete.setEnabled(false);
		tbDelete.setEnabled(false);
		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doDelete();
			}
		});
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doClose();
			}
		});
		javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(tbNewExceptionDay);
		toolBar.add(tbNewWorkEvent);
		toolBar.addSeparator();
		toolBar.add(tbCopyWorkEvent);
		toolBar.add(tbSemanticProperty);
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);
		setLayout(new java.awt.BorderLayout());
		add(toolBar, java.awt.BorderLayout.NORTH);
		add(new javax.swing.JScrollPane(tree), java.awt.BorderLayout.CENTER);
	}

	/**
	 * A tree model whose nodes are TreeNodeAdapters wrapping client objects or group arrays.
	 */
	class TreeModelAdapter extends javax.swing.tree.DefaultTreeModel {
		TreeModelAdapter(TreeNodeAdapter root) {
			super(root);
		}

		/**
		 * Depth-first search for the node whose user object is the target by identity, scanning
		 * children from last to first. Calling getChildCount during the search builds child nodes
		 * that were not yet built.
		 */
		Object find(Object parent, Object target) {
			if((parent instanceof javax.swing.tree.DefaultMutableTreeNode) && ((javax.swing.tree.DefaultMutableTreeNode)parent).getUserObject() == target)
				return parent;
			for(int i = getChildCount(parent) - 1; i >= 0; i--) {
				Object object = find(getChild(parent, i), target);
				if(object != null)
					return object;
			}
			return null;
		}

		javax.swing.tree.TreePath getTreePath(Object object) {
			javax.swing.tree.TreeNode target = (javax.swing.tree.TreeNode)find(getRoot(), object);
			return (target != null) ? new javax.swing.tree.TreePath(getPathToRoot(target)) : null;
		}

		/**
		 * When the tree commits an edited value, only a WorkDay takes it, as its new name; other
		 * nodes ignore the edit.
		 */
		public void valueForPathChanged(javax.swing.tree.TreePath path, Object newValue) {
			Object target = (path != null) ? path.getLastPathComponent() : null;
			if(target instanceof TreeNodeAdapter)
				target = ((TreeNodeAdapter)target).getUserObject();
			if(target instanceof WorkDay)
				((WorkDay)target).setName((String)newValue);
		}
	}

	/**
	 * A tree node that follows its client object: it drops its children on a client object event
	 * and repaints on a name change. The children are created lazily on first access.
	 */
	class TreeNodeAdapter extends DefaultTreeNode implements ClientObjectListener, PropertyChangeListener {
		TreeNodeAdapter(Object object) {
			super(object);
		}

		/**
		 * Moves both listeners from the old user object to the new one, so a node never keeps
		 * receiving events for an object it no longer shows.
		 */
		public void setUserObject(Object userObject) {
			Object o = getUserObject();
			if(o instanceof AbstractClient) {
				((AbstractClient)o).removeClientObjectListener(this);
				((AbstractClient)o).removePropertyChangeListener(this);
			}
			super.setUserObject(userObject);
			o = getUserObject();
			if(o instanceof AbstractClient) {
				((AbstractClient)o).addClientObjectListener(this);
				((AbstractClient)o).addPropertyChangeListener(this);
			}
		}

		/**
		 * A rename only changes the label, so a node update is enough.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			if("name".equals(e.getPropertyName()))
				((TreeModelAdapter)tree.getModel()).nodeChanged(this);
		}

		/**
		 * Drops the cached children and tells the tree the structure changed; the next child
		 * access rebuilds them from current data.
		 */
		public void dispatch(ClientObjectEvent e) {
			clearAllChildren();
			((TreeModelAdapter)tree.getModel()).nodeStructureChanged(this);
		}

		/**
		 * Creates children from the user object: a schedule gives two group arrays (work days,
		 * then exception days), a day gives its work events, and a group array gives its elements.
		 * Any other object leaves children null.
		 */
		private void init(Object object) {
			Object[] items = null;
			if(object instanceof WorkSchedule)
				items = new Object[] { Utility.toArray(WorkDay.class, ((WorkSchedule)object).getWorkDays()), Utility.toArray(ExceptionDay.class, ((WorkSchedule)object).getExceptionDays()) };
			else if(object instanceof WorkDay)
				items = Utility.toArray(WorkEvent.class, ((WorkDay)object).getWorkEvents());
			else if(object instanceof Object[])
				items = (Object[])object;
			if(items != null) {
				children = new Vector(items.length);
				for(int i = 0; i < items.length; i++) {
					TreeNodeAdapter child = new TreeNodeAdapter(items[i]);
					child.setParent(this);
					children.addElement(child);
				}
			}
		}

		/**
		 * Clears descendants first, which detaches their listeners, then removes them and sets
		 * children to null so the next access rebuilds them.
		 */
		protected void clearAllChildren() {
			if(children == null)
				return;
			ListIterator childIt = children.listIterator();
			while(childIt.hasNext())
				((TreeNodeAdapter)childIt.next()).clear();
			removeAllChildren();
			children = null;
		}

		protected void clear() {
			clearAllChildren();
			setUserObject(null);
		}

		/**
		 * Builds the children on first use before answering.
		 */
		public int getChildCount() {
			if(children == null)
				init(getUserObject());
			return super.getChildCount();
		}

		public javax.swing.tree.TreeNode getChildAt(int index) {
			if(children == null)
				init(getUserObject());
			return super.getChildAt(index);
		}
	}

	/**
	 * Labels nodes by type and uses the class's default icon for client objects.
	 */
	class TreeCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
		public java.awt.Component getTreeCellRendererComponent(javax.swing.JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			if(value instanceof TreeNodeAdapter)
				value = ((TreeNodeAdapter)value).getUserObject();
			// The icon is chosen before value is replaced by label text.
			javax.swing.Icon icon = ((value instanceof AbstractClient) ? IconFactory.getDefaultImage(value.getClass()) : null);
			// An exception day is tested first so it takes its own label: its name if it is not
			// empty, otherwise its short date, otherwise the text null.
			if(value instanceof ExceptionDay) {
				String s = ((ExceptionDay)value).getName();
				Time t = ((ExceptionDay)value).getExceptionDate();
				if(s != null && !s.isEmpty())
					value = s;
				else if(t != null)
					value = t.formatShortDate();
				else
					value = String.valueOf(t);
			} else if(value instanceof ExceptionDay[]) {
				// A group shows its size, such as Exception Days (5), and is drawn as a branch
				// even when empty.
				StringBuilder sb = new StringBuilder();
				sb.append("Exception Days (").append(((Object[])value).length).append(")");
				value = sb.toString();
				leaf = false;
			} else if(value instanceof WorkDay[]) {
				StringBuilder sb = new StringBuilder();
				sb.append("Work Days (").append(((Object[])value).length).append(")");
				value = sb.toString();
				leaf = false;
			} else if(value instanceof WorkDay) {
				// A day without a name falls back to its day index.
				String s = ((WorkDay)value).getName();
				if(s != null && !s.isEmpty())
					value = s;
				else
					value = String.valueOf(((WorkDay)value).getDayIndex());
			} else if(value instanceof WorkEvent)
				value = ((WorkEvent)value).getName();
			java.awt.Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// Set after the superclass call, which sets its own icon.
			if(icon != null)
				setIcon(icon);
			return result;
		}
	}

	/**
	 * A checklist of days; getResult returns the ticked ones.
	 */
	class WorkEventPanel extends JPanel {
		WorkEventPanel(WorkDay[] objects, boolean[] selected) {
			initForm();
			tWorkDays.setModel(new TableModelAdapter(objects, selected));
			// The checkbox column is kept between one and two row heights wide.
			tWorkDays.getColumnModel().getColumn(0).setMinWidth(tWorkDays.getRowHeight());
			tWorkDays.getColumnModel().getColumn(0).setMaxWidth(tWorkDays.getRowHeight() * 2);
			Dimension d = tWorkDays.getPreferredScrollableViewportSize();
			// The height is capped at the table's own height plus 2, so short lists leave no empty
			// space below.
			tWorkDays.setPreferredScrollableViewportSize(new Dimension(325, Math.min(d.height, tWorkDays.getPreferredSize().height + 2)));
		}

		WorkDay[] getResult() {
			return ((TableModelAdapter)tWorkDays.getModel()).getSelected();
		}

		javax.swing.JTable tWorkDays = new javax.swing.JTable();

		private void initForm() {
			tWorkDays.setRowHeight(22);
			setLayout(new java.awt.BorderLayout());
			add(new javax.swing.JScrollPane(tWorkDays), java.awt.BorderLayout.CENTER);
		}

		/**
		 * Column 0 is an editable Boolean checkbox and column 1 shows the day's name. The selected
		 * array is the caller's array, kept as passed, so toggling writes into it.
		 */
		class TableModelAdapter extends javax.swing.table.AbstractTableModel implements javax.swing.table.TableModel {
			String[] columns = new String[] { "", "WorkDay" };
			WorkDay[] objects;
			boolean[] selected;

			TableModelAdapter(WorkDay[] objects, boolean[] selected) {
				this.objects = objects;
				this.selected = selected;
			}

			WorkDay[] getSelected() {
				Vector result = new Vector();
				for(int i = 0; i < selected.length; i++)
					if(selected[i])
						result.addElement(objects[i]);
				return Utility.toArray(WorkDay.class, result);
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				switch(columnIndex) {
					case 0:
						return true;
				}
				return false;
			}

			public Class getColumnClass(int columnIndex) {
				return (columnIndex == 0) ? Boolean.class : String.class;
			}

			public int getColumnCount() {
				return columns.length;
			}

			public String getColumnName(int columnIndex) {
				return columns[columnIndex];
			}

			public int getRowCount() {
				return objects.length;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				WorkDay object = objects[rowIndex];
				switch(columnIndex) {
					case 0:
						return new Boolean(selected[rowIndex]);
					case 1:
						return object.getName();
				}
				return null;
			}

			/**
			 * Only column 0 is editable, so the value is always a Boolean; rows are redrawn only
			 * when the state actually changes.
			 */
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				boolean b = ((Boolean)aValue).booleanValue();
				if(columnIndex == 0 && selected[rowIndex] != b) {
					selected[rowIndex] = b;
					fireTableRowsUpdated(rowIndex, rowIndex);
				}
			}
		}
	}

	/**
	 * Stacks a one-row settings table above a checklist of target work events.
	 */
	class SemanticPropertyPanel extends JPanel {
		SemanticPropertyPanel(WorkEvent[] objects) {
			initForm();
			// Sizes both tables to the frame width minus 28, or to 800 when the editor has no
			// frame.
			Component parent = SwingUtilities.getAncestorOfClass(JFrame.class, WorkScheduleEditor.this);
			int width = (parent != null) ? (parent.getWidth() - 28) : 800;
			tSemanticProperties.setModel(new SourceTableModelAdapter());
			Dimension d = tSemanticProperties.getPreferredScrollableViewportSize();
			tSemanticProperties.setPreferredScrollableViewportSize(new Dimension(width, Math.min(d.height, tSemanticProperties.getPreferredSize().height + 1)));
			tWorkEvents.setModel(new TargetTableModelAdapter(objects));
			tWorkEvents.getColumnModel().getColumn(0).setMinWidth(tWorkEvents.getRowHeight());
			tWorkEvents.getColumnModel().getColumn(0).setMaxWidth(tWorkEvents.getRowHeight() * 2);
			d = tWorkEvents.getPreferredScrollableViewportSize();
			tWorkEvents.setPreferredScrollableViewportSize(new Dimension(width, Math.min(d.height, tWorkEvents.getPreferredSize().height + 2)));
		}

		/**
		 * The order of this array is what doSetSemanticProperties expects: values first, then the
		 * ticked targets.
		 */
		Object[] getResult() {
			return new Object[] { ((SourceTableModelAdapter)tSemanticProperties.getModel()).result, ((TargetTableModelAdapter)tWorkEvents.getModel()).getSelected() };
		}

		javax.swing.JTable tSemanticProperties = new SemanticPropertiesTable();
		javax.swing.JTable tWorkEvents = new javax.swing.JTable();

		private void initForm() {
			SemanticPropertyCellRenderer renderer = new SemanticPropertyCellRenderer();
			tSemanticProperties.setRowHeight(22);
			tSemanticProperties.setDefaultRenderer(SemanticProperty.class, renderer);
			tWorkEvents.setRowHeight(22);
			tWorkEvents.setDefaultRenderer(SemanticProperty.class, renderer);
			JPanel pLeft = new JPanel();
			pLeft.setLayout(new BorderLayout(0, 2));
			pLeft.add(new JLabel("Settings:"), BorderLayout.NORTH);
			pLeft.add(new JScrollPane(tSemanticProperties), BorderLayout.CENTER);
			JPanel pRight = new JPanel();
			pRight.setLayout(new BorderLayout(0, 2));
			pRight.add(new JLabel("Targets:"), BorderLayout.NORTH);
			pRight.add(new JScrollPane(tWorkEvents), BorderLayout.CENTER);
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(pLeft);
			add(Box.createRigidArea(new Dimension(0, 11)));
			add(pRight);
		}

		/**
		 * Edits every SemanticProperty cell with a combo box of the properties in the set named
		 * WorkEventSemPropSet, sorted and placed after one empty slot.
		 */
		class SemanticPropertiesTable extends JTable {
			SemanticPropertiesTable() {
				Object[] values = Utility.add(new Object[1], Utility.sort(getValidSemanticProperties()));
				JComboBox cbObjects = new JComboBox();
				cbObjects.setModel(new DefaultComboBoxModel(values));
				setDefaultEditor(SemanticProperty.class, new DefaultCellEditor(cbObjects));
				setRowSelectionAllowed(false);
			}

			/**
			 * Any failure to load the set is logged and yields an empty list, so the table can
			 * still be built.
			 */
			private Object[] getValidSemanticProperties() {
				try {
					SemanticPropertySet sps = (SemanticPropertySet)m_object.getServerImpl().getSemanticPropertySetManager().getObject("WorkEventSemPropSet");
					return sps.getSemanticProperties().toArray();
				} catch(Exception x) {
					EventLog.logException(x, this, "getValidSemanticProperties()");
					return new Object[0];
				}
			}
		}

		/**
		 * One row with 3 resource slots followed by one column per shift; for example, 2 shifts
		 * give 5 columns named after slots 0 to 2 and then the shift names.
		 */
		class SourceTableModelAdapter extends AbstractTableModel implements TableModel {
			String[] columns;
			SemanticProperty[] result;

			SourceTableModelAdapter() {
				result = new SemanticProperty[3 + m_object.getShifts().size()];
				columns = new String[result.length];
				for(int i = 0; i < columns.length; i++) {
					if(i < 3) {
						StringBuilder name = new StringBuilder();
						name.append(ClassUtility.getDisplayName(SemanticProperty.class));
						name.append(" [").append(i).append("]");
						columns[i] = name.toString();
					} else {
						Shift shift = (Shift)m_object.getShifts().get(i - 3);
						columns[i] = shift.getName();
					}
				}
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return true;
			}

			public Class<?> getColumnClass(int columnIndex) {
				// Always SemanticProperty, so the combo editor and renderer apply to every column.
				return result.getClass().getComponentType();
			}

			public int getColumnCount() {
				return columns.length;
			}

			public String getColumnName(int columnIndex) {
				return columns[columnIndex];
			}

			public int getRowCount() {
				return 1;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return result[columnIndex];
			}

			/**
			 * Anything that is not a SemanticProperty, such as the empty combo slot, clears the
			 * column.
			 */
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				result[columnIndex] = (aValue instanceof SemanticProperty) ? (SemanticProperty)aValue : null;
			}
		}

		/**
		 * Columns are the checkbox, the event name, its day name, the three resource slots and one
		 * column per shift. Every row starts unticked.
		 */
		class TargetTableModelAdapter extends AbstractTableModel implements TableModel {
			String[] columns;
			WorkEvent[] objects;
			boolean[] selected;

			TargetTableModelAdapter(WorkEvent[] objects) {
				Vector v = new Vector();
				v.add("");
				v.add("WorkEvent");
				v.add("WorkDay");
				for(int i = 0; i < 3; i++) {
					StringBuilder name = new StringBuilder();
					name.append(ClassUtility.getDisplayName(SemanticProperty.class));
					name.append(" [").append(i).append("]");
					v.add(name.toString());
				}
				for(int i = 0; i < m_object.getShifts().size(); i++)
					v.add(((Shift)m_object.getShifts().get(i)).getName());
				columns = Utility.toArray(String.class, v);
				this.objects = objects;
				selected = new boolean[(objects != null) ? objects.length : 0];
				for(int i = 0; i < selected.length; i++)
					selected[i] = false;
			}

			WorkEvent[] getSelected() {
				Vector result = new Vector();
				for(int i = 0; i < selected.length; i++)
					if(selected[i])
						result.addElement(objects[i]);
				return Utility.toArray(WorkEvent.class, result);
			}

			/**
			 * Only the checkbox column is editable; the property columns show current values for
			 * reference.
			 */
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				switch(columnIndex) {
					case 0:
						return true;
				}
				return false;
			}

			public Class getColumnClass(int columnIndex) {
				switch(columnIndex) {
					case 0:
						return Boolean.class;
					case 1:
					case 2:
						return String.class;
				}
				return SemanticProperty.class;
			}

			public int getColumnCount() {
				return columns.length;
			}

			public String getColumnName(int columnIndex) {
				return columns[columnIndex];
			}

			public int getRowCount() {
				return objects.length;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				WorkEvent object = objects[rowIndex];
				switch(columnIndex) {
					case 0:
						return new Boolean(selected[rowIndex]);
					case 1:
						return object.getName();
					case 2:
						return object.getParent().getName();
				}
				// Maps a column to a property. For example, column 7 gives index 4, which is
				// beyond the three resource slots, so it reads shift 4 - 3 = 1.
				int index = columnIndex - 3;
				if(index >= 0 && index < 3)
					return object.getResourceSemanticProperty(index);
				if(index >= 3) {
					Shift shift = (Shift)m_object.getShifts().get(index - 3);
					return object.getShiftSemanticProperty(shift);
				}
				return null;
			}

			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				boolean b = ((Boolean)aValue).booleanValue();
				if(columnIndex == 0 && selected[rowIndex] != b) {
					selected[rowIndex] = b;
					fireTableRowsUpdated(rowIndex, rowIndex);
				}
			}
		}

		/**
		 * Shortens system-defined property names to the part after the last dot, for example
		 * a.b.Setup to Setup, and shows the full name as the tooltip. A name without a dot stays
		 * whole.
		 */
		class SemanticPropertyCellRenderer extends DefaultTableCellRenderer {
			private String format(SemanticProperty target) {
				String value = target.getName();
				if(target.isSystemDefined())
					return value.substring(value.lastIndexOf('.') + 1);
				return value;
			}

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				String tooltip = null;
				if(value instanceof SemanticProperty) {
					SemanticProperty sp = (SemanticProperty)value;
					value = format(sp);
					tooltip = sp.getName();
				}
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if(c instanceof JComponent)
					if(tooltip != null)
						((JComponent)c).setToolTipText(tooltip);
				return c;
			}
		}
	}
}
