/*
 * Edits a String property in one SmartTextField, and hands editing to an EnumPropertyEditor when
 * the descriptor given to init has an enumerationValues attribute. After init, setValue, getValue
 * and getCustomEditor route to whichever mode was chosen, and property change listeners are
 * registered on both editors. Pressing Enter in the text field commits its text as the stored
 * value, with empty text committed as null. Mouse, key, focus and document listeners go to the
 * text field rather than to this editor.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Property editor for simple property with String values.
 * <P>
 * When the property is an enumeration, editing is delegated to an
 * <code>EnumPropertyEditor</code>.
 */
public class StringPropertyEditor
    extends EditorSupport
{

    private EnumPropertyEditor enumEditor = new EnumPropertyEditor();
    /**
     * Set by init; it stays false, which means text mode, until an init call finds
     * enumerationValues.
     */
    private boolean isEnumeration = false;

    private SmartTextField textfield = new SmartTextField();

    public StringPropertyEditor()
    {
        // Enter in a JTextField fires an action event, and commit is called only from here.
        textfield.addActionListener(new ActionListener()
        {
            @Override public void actionPerformed(ActionEvent e)
            {
                commit();
            }
        });
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(textfield);
    }

    private void commit()
    {
        // Calls the superclass setValue directly so the text field is not rewritten with the text
        // it just supplied.
        super.setValue(getValue());
    }

    @Override
    public void setValue(Object value)
    {
        // In enumeration mode the superclass value and the text field are both left untouched.
        if (isEnumeration)
        {
            enumEditor.setValue(value);
        }
        else
        {
            super.setValue(value);
            // A null value shows as empty text, which getValue turns back into null.
            textfield.setText(value != null ? value.toString() : "");
        }
    }

    @Override
    public Object getValue()
    {
        if (isEnumeration)
        {
            return enumEditor.getValue();
        }

        String text = textfield.getText();
        // Example: after setValue(""), the field is empty and this branch returns null rather than
        // "".
        if (text.equals(""))
            return null;
        return text;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Registered on the enum editor as well, so listeners hear changes made in either mode;
        // removal mirrors this.
        enumEditor.addPropertyChangeListener(l);
        super.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        enumEditor.removePropertyChangeListener(l);
        super.removePropertyChangeListener(l);
    }

    @Override
    public void init(PropertyDescriptor descriptor)
    {
        // Only the presence of the attribute is tested; its contents are left to the enum editor.
        isEnumeration = (descriptor.getValue("enumerationValues") != null);
        if (isEnumeration)
        {
            enumEditor.init(descriptor);
        }
    }

    @Override
    public void init(ItemDescriptor descriptor)
    {
        // Same rule as the PropertyDescriptor overload, applied to an ItemDescriptor.
        isEnumeration = (descriptor.getValue("enumerationValues") != null);
        if (isEnumeration)
        {
            enumEditor.init(descriptor);
        }
    }

    @Override
    public Component getCustomEditor()
    {
        return isEnumeration ? enumEditor.getCustomEditor() : super.getCustomEditor();
    }

    @Override public void addMouseListener(MouseListener ml)
    {
        // Listeners attach to the text field, where input events arise, instead of to this editor.
        textfield.addMouseListener(ml);
    }

    @Override public void addKeyListener(KeyListener kl)
    {
        textfield.addKeyListener(kl);
    }

    @Override public void addFocusListener(FocusListener fl)
    {
        textfield.addFocusListener(fl);
    }

    @Override
    public void addDocumentListener(DocumentListener dl)
    {
        // The listener is attached to the field's current Document; a Document set on the field
        // later would not carry it.
        textfield.getDocument().addDocumentListener(dl);
    }

    public void removeDocumentListener(DocumentListener dl)
    {
        textfield.getDocument().removeDocumentListener(dl);
    }

    @Override
    public void setFont(Font font)
    {
        textfield.setFont(font);
        panel.setFont(font);
    }

    @Override
    public void setBorderStyle(int value)
    {
        JTextField jtext = textfield;

        // Codes 0 to 3 pick shared borders from UIConstants, and 4 builds a new RoundBorder from
        // the inherited editRoundBorderSize and editRoundBorderColor. Other codes keep the current
        // border but are still recorded below.
        switch (value)
        {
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
            default:
                break;
        }

        // Passed on to the field, which reinstalls its UI delegate.
        textfield.setBorderStyle(value);
        borderStyle = value;
    }

    @Override
    public void setOpaque(boolean value)
    {
        super.setOpaque(value);

        // textfield is null only when this runs before the field initializers, which means from
        // the superclass constructor.
        if (textfield != null)
            textfield.setOpaque(value);
    }

    @Override
    public void selectAll()
    {
        textfield.selectAll();
    }

}
