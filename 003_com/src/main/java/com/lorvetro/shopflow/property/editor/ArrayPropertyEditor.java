/*
 * Shows an object array as its element type's simple name and its length, for example "String
 * [3]", with an ellipsis button for editing. The button opens DlgStringArray on a shallow copy of
 * the current array, and a confirmed result becomes the new value. Editing the copy means the
 * current value is untouched if the dialog is cancelled. setBorderStyle maps style codes 0 to 4 to
 * borders on the label.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * array string property editor
 */
public class ArrayPropertyEditor extends EditorSupport implements ActionListener {
    private SmartEditLabel label;
    private JButton button;

    public ArrayPropertyEditor() {
        label = new SmartEditLabel();
        button = new JButton(UIConstants.ellipsisButtonText);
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

    public void setValue(Object value) {
        super.setValue(value);
        if (value != null) {
            // The component type name is fully qualified, so only the part after the last dot is
            // kept: java.lang.String becomes String. The value is cast to Object[], so the editor
            // expects arrays of reference types.
            String type = value.getClass().getComponentType().getName();
            String text = type.substring(type.lastIndexOf('.') + 1);
            label.setText(text + " [" + ((Object[])value).length + "]");
        } else {
            label.setText("");
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        if (obj instanceof JButton) {
            DlgStringArray dlg = new DlgStringArray((JButton)obj, (Object[])clone(getValue()));
            if (dlg.showDialog()) {
                setValue(dlg.getResult());
            }
            // The dialog is disposed whether it was confirmed or cancelled.
            dlg.dispose();
        }
    }

    /**
     * clone the array value
     */
    private Object clone(Object value) {
        if (value instanceof Object[]) {
            try {
                // Creates a new array with the same component type and length and copies the
                // element references, so the elements themselves are shared.
                Object[] result = (Object[])Array.newInstance(value.getClass().getComponentType(), ((Object[])value).length);
                for (int i = 0; i < result.length; i++) {
                    result[i] = ((Object[])value)[i];
                }
                return result;
            } catch (Exception x) {
                // If the copy fails, the original array is handed to the dialog instead.
                return value;
            }
        } else {
            return value;
        }
    }

    public void setBorderStyle(int value) {
        SmartEditLabel jtext = label;

        // Codes outside 0 to 4 leave the label's border unchanged, but they are still passed to
        // the label and recorded in borderStyle.
        switch (value) {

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
				jtext.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
				break;
        }

        label.setBorderStyle(value);
        borderStyle = value;
    }

}
