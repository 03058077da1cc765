/*
 * Edits a password property without showing it: the label always displays the fixed asterisk mask
 * set in the constructor, and the ellipsis button opens a password dialog. When the dialog is
 * confirmed, the first element of its result becomes the value. The dialog is disposed whether or
 * not it was confirmed.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PasswordPropertyEditor extends EditorSupport implements ActionListener {
    private SmartEditLabel label = new SmartEditLabel("**********");
    private JButton button = new JButton(UIConstants.ellipsisButtonText);

    public PasswordPropertyEditor() {
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }
    
    public void setFont(Font font) {
        label.setFont(font);
        button.setFont(font);
        panel.setFont(font);
    }

    /**
     * Only button events open the dialog, and the editor registers itself on the ellipsis button
     * alone.
     */
    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        if(obj instanceof JButton) {
            DlgPassword dlg = new DlgPassword(panel);
            if(dlg.showDialog()) {
                setValue(dlg.getResult()[0]);
            }
            dlg.dispose();
        }
    }

    /**
     * Styles 0 to 3 use the shared UIConstants borders, and 4 uses a rounded border from the
     * inherited size and color. The style is also passed to the label and recorded.
     */
    public void setBorderStyle(int value) {
        JLabel jtext = label;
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
                jtext.setBorder(new RoundBorder(editRoundBorderSize,editRoundBorderColor)); 
                break;
            default: break;
            }
        label.setBorderStyle(value);
        borderStyle = value;
    }

}
