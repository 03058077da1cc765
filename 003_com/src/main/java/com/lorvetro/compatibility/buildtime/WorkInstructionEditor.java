/*
 * Wraps an ObjectControl with a toolbar for a WorkInstruction: the control holds the object, Open
 * shows the instruction's retrieved file in a DocumentDisplayDialog, and Close sends an EditEvent
 * to this editor's listeners. Listeners added here are registered on both the control and this
 * editor, so they hear events from either.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.utility.DocumentDisplayDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

class WorkInstructionEditor extends JPanel implements IEditor, IEditEvent
{

	private EventListenerList m_listeners = new EventListenerList();

	public WorkInstructionEditor()
	{
		initForm();
	}

	public Object getObject()
	{
		return tree.getObject();
	}

	public void setObject(Object object)
	{
		tree.setObject(object);
	}

	/**
	 * Registers on the inner control too, so one listener receives edit events from both;
	 * removeEventListener undoes both registrations.
	 */
	public void addEventListener(IEditEventListener listener)
	{
		tree.addEventListener(listener);
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
		tree.removeEventListener(listener);
	}

	private void invoke(EditEvent e)
	{
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	private void doOpen()
	{
		// The cast sits outside the try, so an object of another type throws instead of being
		// logged. retrieveFile supplies the path the dialog opens, titled with the object's text,
		// and failures there are logged.
		WorkInstruction o = (WorkInstruction)getObject();
		if (o != null)
		{
			try
			{
				//initialize the file to display
				String fpath = o.retrieveFile();
				(new DocumentDisplayDialog(this, o.toString(), fpath)).show();
			}
			catch (Exception x)
			{
				EventLog.dispatchException(x, this, "doOpen()");
			}

		}
	}

	private void doClose()
	{
		// Sends the current object with code 16 only to this editor's own listener list, not
		// through the inner control.
		invoke(new EditEvent(getObject(), 16));
	}

	JToolBar toolBar = new JToolBar();

	JButton tbOpen = new ToolBarButton("Open", "images/open.gif");

	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	ObjectControl tree = new ObjectControl();

	private void initForm()
	{
		tbOpen.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				WorkInstructionEditor.this.doOpen();
			}
		});

		tbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				WorkInstructionEditor.this.doClose();
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(tbOpen);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(tree, BorderLayout.CENTER);
	}
}
