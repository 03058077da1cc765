/*
 * Shows an object value as read-only label text, with a clear button beside it that sets the value
 * to null. setValue stores the value in the superclass and then refreshes the label, showing a
 * Keyed object's name and any other object's toString. The button is both the first and the last
 * focusable component, so keyboard focus enters and leaves the editor through it.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ObjectLabelPropertyEditor extends EditorSupport {
    private JLabel labelDisplay = new JLabel();
    private JButton button = new JButton();

    public ObjectLabelPropertyEditor() {
        button.setMargin(BUTTON_MARGIN);
        button.setText(UIConstants.clearButtonText);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setValue(null);
            }
        });
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(labelDisplay, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }
    
    public void setFont(Font font) {
        button.setFont(font);
        labelDisplay.setFont(font);
        panel.setFont(font);
    }

    /**
     * The value is stored before the label changes; null blanks the label instead of reaching
     * toString, which could not handle it.
     */
    public void setValue(Object value) {
        super.setValue(value);
        if(value == null)
            labelDisplay.setText(null);
        else
            labelDisplay.setText(toString(value));
    }
    
    /**
     * Only styles 0 to 3 change the label border; any other value leaves the border as is but is
     * still recorded in borderStyle.
     */
    public void setBorderStyle(int value) {
        JLabel jtext = labelDisplay;
        switch(value) {
            case 0: 
                jtext.setBorder(UIConstants.noneBorder); 
                break;
            case 1:
                jtext.setBorder(UIConstants.singleBorder); 
                break;
            case 2: 
                jtext.setBorder(UIConstants.fixed3dBorder); 
                break;
            case 3: 
                jtext.setBorder(UIConstants.raised3dBorder); 
                break;
            default: break;
            }
        borderStyle = value;
    }

    public void addMouseListener(MouseListener ml) {
        labelDisplay.addMouseListener(ml);
    }

    public JComponent getLastFocusComponent() {
        return button;
    }

    public JComponent getInitialFocusedComponent() {
        return button;
    }
    
    /**
     * Keyed objects show their name instead of toString; the value must not be null here.
     */
    protected String toString(Object value) {
        if(value instanceof Keyed)
            return ((Keyed) value).getName();
        else
            return value.toString();
    }
   
}
