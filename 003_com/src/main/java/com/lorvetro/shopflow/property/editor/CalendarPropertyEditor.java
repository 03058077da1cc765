/*
 * Edits a Calendar property with a JDateChooser in long style that also offers a "none" choice. A
 * pick in the chooser fires its action listener, which feeds the chooser's Calendar back through
 * setValue. setValue forwards only Calendar or null values to the chooser. getValue prefers the
 * chooser's Calendar and falls back to the superclass value when the chooser holds none. A locale
 * change also rebuilds the LONG date formatter for that locale.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CalendarPropertyEditor extends EditorSupport {
	private JDateChooser dateChooser = new JDateChooser();
	
public CalendarPropertyEditor() {
	
	dateChooser.setShowNone(true);
	dateChooser.setStyle(JDateChooser.LONG);
	dateChooser.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			setValue(dateChooser.getValue());
		}
	});
	// Records style 0 without applying a border; only setBorderStyle sets the combo panel's
	// border.
	borderStyle = 0;
	
	/**
	 * create the edit panel
	 */
	panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	panel.add(dateChooser);

}
public void setFont(Font font) {
	dateChooser.setFont(font);
	panel.setFont(font);
}
public void setLocale(Locale locale) {
	dateChooser.setLocale(locale);
	dateChooser.setFormatter(DateFormat.getDateInstance(DateFormat.LONG, locale));
	super.setLocale(locale);
}
public void setValue(Object value) {
	super.setValue(value);
	// A non-null value that is not a Calendar still reaches the superclass but leaves the chooser
	// unchanged.
	if (value == null)
		dateChooser.setValue(null);
	else if (value instanceof Calendar)
		dateChooser.setValue((Calendar)value);
}
public Object getValue() {
	Calendar c = dateChooser.getValue();
	// With no date in the chooser, the value held by the superclass is returned instead of null.
	if (c != null)
		return c;
	else
		return super.getValue();
}
public void addMouseListener(MouseListener ml) {
	dateChooser.addMouseListener(ml);
}
public void addKeyListener(KeyListener kl) {
	dateChooser.addKeyListener(kl);
}
public void addFocusListener(FocusListener fl) {
	dateChooser.addFocusListener(fl);
}
public void setBorderStyle(int value) {
	// Codes 0 to 3 give none, single, fixed 3D and raised 3D borders on the combo panel; any other
	// code changes no border but is still recorded in borderStyle.
	switch (value) {
	case 0:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.noneBorder);
		break;
		
	case 1:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.singleBorder);
		break;
		
	case 2:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.fixed3dBorder);
		break;
		
	case 3:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.raised3dBorder);
		break;
	}
	borderStyle = value;
}
public JComponent getInitialFocusedComponent() {
	// Walks the editor component by index: first child, its first child, then that one's second
	// child; any other nesting throws or returns a different component.
	return (JComponent)((JComponent)((JComponent)((JComponent)getCustomEditor()).getComponent(0)).getComponent(0)).getComponent(1);
}
public void selectAll() {
	dateChooser.getCalendarTextField().selectAll();
}

}
