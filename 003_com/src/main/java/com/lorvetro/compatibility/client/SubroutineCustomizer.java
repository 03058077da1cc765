/*
 * Swing customizer panel whose only content is a NotesControl, which is given the Subroutine bean
 * to edit.
 */
package com.lorvetro.compatibility.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.Customizer;

import javax.swing.JPanel;

public class SubroutineCustomizer extends JPanel implements Customizer
{
	public SubroutineCustomizer()
	{
		initForm();
	}

	public void setObject(Object bean)
	{
		// Beans that are not a Subroutine are ignored, and the control is left unchanged.
		if (bean instanceof Subroutine)
			notes.setObject(bean);
	}

	/**
	 * Field initializers run before the constructor body, so this control already exists when
	 * initForm adds it.
	 */
	NotesControl notes = new NotesControl();

	private void initForm()
	{
		this.setLayout(new BorderLayout());
		this.add(notes, BorderLayout.CENTER);
		this.setPreferredSize(new Dimension(360, 223));
	}
}
