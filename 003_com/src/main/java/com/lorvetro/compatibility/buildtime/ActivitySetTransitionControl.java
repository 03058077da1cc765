/*
 * Edits an ActivitySetTransition's script in an embedded ScriptEditor. setObject moves status and
 * client-object listeners from the old transition to the new one. Save, refresh and change events
 * rebind the same object, and deletion binds null.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.core.IEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.text.DefaultCaret;

class ActivitySetTransitionControl extends JPanel implements IEditor, ClientObjectListener, KeyedStatusListener {
	private ActivitySetTransition m_object = null;

	ActivitySetTransitionControl() {
		initForm();
	}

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

	public Object getObject() {
		return (m_object);
	}

	public void setObject(Object object) {
		// Disregard undesired events...

		if (m_object instanceof Keyed) {
			// The instanceof Keyed guard also skips null, so the first bind and a bind after
			// deletion remove nothing.
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		} //end if

		// Bind client...

		m_object = (ActivitySetTransition) object;
		// The cast throws for a non-null object of any other type; null is passed to the editor as
		// is.
		editor.setCurrentActivitySetTransition(m_object);

		if (m_object instanceof Keyed) {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		} //end if
	}

	/**
	 * One editor serves every bound transition.
	 */
	ScriptEditor editor = new ScriptEditor();

	private void initForm() {
		// The text pane gets a plain DefaultCaret before the editor is laid out.
		editor.getCurrentTextPane().setCaret(new DefaultCaret());

		setLayout(new BorderLayout());
		add(editor, BorderLayout.CENTER);
	}
}
