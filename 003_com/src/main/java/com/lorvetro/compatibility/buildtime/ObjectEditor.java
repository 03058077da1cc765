/*
 * Wraps an ObjectControl with a toolbar holding a Close button. Object access and edit-listener
 * registration pass through to the inner control. Listeners are also kept in this editor's own
 * list, so Close can send them an EditEvent for the current object.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.core.IEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

class ObjectEditor extends JPanel implements IEditor, IEditEvent {

	private EventListenerList m_listeners = new EventListenerList();

	public ObjectEditor() {
		super();
		initForm();
	}

	public Object getObject() {
		return tree.getObject();
	}

	public void setObject(Object object) {
		tree.setObject(object);
	}

	/**
	 * Registering in both places means a listener gets the control's menu events as well as this
	 * editor's close event.
	 */
	public void addEventListener(IEditEventListener listener) {
		tree.addEventListener(listener);
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
		tree.removeEventListener(listener);
	}

	private void invoke(EditEvent e) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Listeners are called newest first.
		for (int i = listeners.length-1; i >= 0; i--) {
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	private void doClose() {
		// The event carries the shown object, which is null when nothing is set.
		invoke(new EditEvent(getObject(), 16));
	}

	JToolBar toolBar = new JToolBar();
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
	ObjectControl tree = new ObjectControl();

	private void initForm() {
		tbClose.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {doClose();}});
		toolBar.setFloatable(false);
		toolBar.add(tbClose);
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(tree, BorderLayout.CENTER);
	}

}
