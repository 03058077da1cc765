/*
 * Overrides the password editor's action: a JButton event opens a password dialog over the editor
 * panel. On OK, it stores EncryptionUtils' encrypted form of the first returned string as the
 * value.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.common.utility.EncryptionUtils;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class EncryptPasswordPropertyEditor
    extends
 PasswordPropertyEditor {

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        if (obj instanceof JButton) {
            DlgPassword dlg = new DlgPassword(panel);
            if (dlg.showDialog()) {
                setValue(EncryptionUtils.getEncryptedPassword(dlg.getResult()[0], true));
            }
            dlg.dispose();
        }
    }
}
