/*
 * Edits a Time property through a calendar text field that parses and shows dates as MM/dd/yyyy.
 * Entering a date fires the field's action, which turns its Calendar into a Time and stores it
 * through setValue, while setValue copies a Time back into the field. getValue ignores the stored
 * value and builds a new Time from the field on each call.
 */
package com.lorvetro.compatibility.property.editor;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.shopflow.swing.JCalendarTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class TimePropertyEditor extends EditorSupport {
    private JCalendarTextField dateTextField;
    
    private final String dateFormat = "MM/dd/yyyy";
    
    public TimePropertyEditor() {
        java.text.DateFormat dateFormatter = new java.text.SimpleDateFormat(dateFormat);
        dateTextField = new JCalendarTextField(dateFormatter, true);
        // An empty field or a failed conversion leaves time null, so the property is set to null;
        // on failure a dialog also shows the expected format.
        dateTextField.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Time time = null;
                try {
                    Calendar cal = dateTextField.getCalendar();
                    if (cal != null) {
                        time = new com.lorvetro.compatibility.ui.Time(cal);
                    }
                } catch (Exception ex) {
                    javax.swing.JOptionPane.showMessageDialog(panel.getParent(), "Date format is '" + dateFormat + "'." + ex.toString() );
                }

                setValue(time);
            }
        });
        
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
        
        panel.add(dateTextField);
    }
    
    public void setFont(java.awt.Font font) {
        dateTextField.setFont(font);
        panel.setFont(font);
    }

    public void setValue(Object value) {
        super.setValue(value);
        
        // A null value clears the field.
        if (value == null) {
            dateTextField.setCalendar(null);
        } else {
            try {
                // A value that is not a Time fails this cast and ends in the format dialog instead
                // of updating the field.
                Calendar cal = ((Time)value).getCalendar();
                dateTextField.setCalendar(cal);
            } catch (Exception exp) {
                javax.swing.JOptionPane.showMessageDialog(panel.getParent(), "Date format is '" + dateFormat + "'." + exp.toString());
            }
        }
    }
    
    public Object getValue() {
        Time time = null;

        try {
            // Returns null when the field holds no calendar.
            Calendar cal = dateTextField.getCalendar();
            if (cal != null) {
                time = new com.lorvetro.compatibility.ui.Time(cal);
            }
        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(panel.getParent(), "Date format is '" + dateFormat + "'." + ex.toString() );
        }
        
        return time;
    }
}
