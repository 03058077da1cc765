/*
 * Edits a string property in a masked password field placed alone in a horizontal panel. getValue
 * reads the field's characters directly, so it always reflects what is typed. commit copies that
 * text into the stored value on Enter or on focus loss. Mouse, key, focus and document listeners
 * and selectAll are forwarded to the password field, so callers see that field's events.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class MaskedStringPropertyEditor extends EditorSupport {
    private SmartPasswordTextField passwordfield = new SmartPasswordTextField();

    public MaskedStringPropertyEditor() {
        super();
        passwordfield.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Enter commits the typed text.
                commit();
            }
        });
        
        passwordfield.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				// Leaving the field also commits, so edits are kept without pressing Enter.
				commit();
			}
        });
        
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(passwordfield);
    }

    public void setFont(java.awt.Font fnt) {
        passwordfield.setFont(fnt);
        panel.setFont(fnt);
    }
    
    private void commit() {
    	// Goes to super.setValue so only the stored value changes; this class's setValue would
    	// also rewrite the field text.
    	super.setValue(getValue());
    }
    
    public void setValue(Object value) {
        super.setValue(value);
        // A null value shows as an empty field, so a later getValue returns "" rather than null.
        passwordfield.setText(value != null? value.toString() : "");
    }
    
    public Object getValue() {
    	// Builds a new String from the field's char array on each call; an empty field gives "".
    	return new String(passwordfield.getPassword());
    }
   
    public void addMouseListener(MouseListener ml) {
        passwordfield.addMouseListener(ml);
    }

    public void addKeyListener(KeyListener kl) {
        passwordfield.addKeyListener(kl);
    }
    
    public void addFocusListener(FocusListener fl) {
        passwordfield.addFocusListener(fl);
    }

    public void addDocumentListener(DocumentListener dl) {
        passwordfield.getDocument().addDocumentListener(dl);
    }

    public void setBorderStyle(int value) {
        JTextField jtext = passwordfield;
        // Values 0 to 4 pick a border; other values leave the border unchanged but are still
        // recorded.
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
            case 4:
                jtext.setBorder(new RoundBorder(this.editRoundBorderSize, this.editRoundBorderColor));
        }
        passwordfield.setBorderStyle(value);
        this.borderStyle = value;
    }
    
    public void setOpaque(boolean value) {
    	super.setOpaque(value);
		// passwordfield is assigned only after the superclass constructor returns, so a call made
		// during that constructor would see null here.
		if (passwordfield != null) passwordfield.setOpaque(value);
    }
     
    public void selectAll() {
    	passwordfield.selectAll();
    }
    
}
