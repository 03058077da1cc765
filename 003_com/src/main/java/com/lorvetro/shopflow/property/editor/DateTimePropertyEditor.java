/*
 * Edits a Date through a JCalendarTextField with a fixed "MM/dd/yyyy" pattern that does not follow
 * any locale. An action on the field reads its Calendar and pushes the resulting Date through
 * setValue. Text that throws ParseException becomes null. setValue wraps a Date in a fresh
 * Calendar for the field, and getValue reads the field's Calendar again on each call rather than
 * returning the stored value.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.JCalendarTextField;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

public class DateTimePropertyEditor extends EditorSupport {
	private JCalendarTextField dateChooser;
	
public DateTimePropertyEditor() {
	
	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
	dateChooser = new JCalendarTextField(formatter, true);
	
	dateChooser.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			Date date = null;
			try {
				Calendar cal = dateChooser.getCalendar();
				if (cal != null)
					date = cal.getTime();
			} catch (ParseException e) { }
			setValue(date);
		}
	});
		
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
public void setValue(Object value) {
	super.setValue(value);
	if (value == null)
		dateChooser.setCalendar(null);
	else {
		try {
			Calendar cal = Calendar.getInstance();
			// A non-Date value throws ClassCastException, which is printed, leaving the field's
			// calendar as it was.
			cal.setTime((Date)value);
			dateChooser.setCalendar(cal);
		} catch (Exception ex) { ex.printStackTrace(); }
	}
}
public Object getValue() {
	Date date = null;
	try {
		Calendar cal = dateChooser.getCalendar();
		if (cal != null)
			date = cal.getTime();
	} catch (ParseException e) { }
	return date;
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
public void addDocumentListener(DocumentListener dl) {
	dateChooser.getDocument().addDocumentListener(dl);
}

}
