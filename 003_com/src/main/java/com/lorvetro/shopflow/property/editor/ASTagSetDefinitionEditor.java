/*
 * Lets the user pick a tag set definition name from a non-editable combo box and stores the chosen
 * name as the editor value. init fills the combo from the default server's tag set definition
 * manager, with a blank first entry. The combo's action events flow through actionPerformed into
 * setValue. Both setValue and init detach the editor's own listener while they change the combo,
 * so changes made from code never loop back as user selections.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Editor that lets the user select a tag set definition by name
 * from a combo box.
 */
public class ASTagSetDefinitionEditor extends EditorSupport implements ActionListener {
    private JComboBox tagSetDefCombo;

    public ASTagSetDefinitionEditor() {
        tagSetDefCombo = new JComboBox();
        tagSetDefCombo.setEditable(false);
        // A fixed zero preferred size keeps the longest definition name from setting the editor's
        // preferred width.
        tagSetDefCombo.setPreferredSize(new Dimension(0, 0));
        tagSetDefCombo.addActionListener(this);

        // setBorderStyle is a no-op in this class, so the border style stays 0.
        borderStyle = 0;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(tagSetDefCombo);
    }

    public void setFont(Font font) {
        tagSetDefCombo.setFont(font);
    }

    public void setValue(Object value) {
        super.setValue(value);
        // Detaching the listener keeps the programmatic selection from firing actionPerformed and
        // calling setValue again.
        tagSetDefCombo.removeActionListener(this);
        tagSetDefCombo.setSelectedItem(value);
        tagSetDefCombo.addActionListener(this);
    }

    // no border is applied to this editor
    public void setBorderStyle(int value) {
    }

    /**
     * get list of tag set definitions from the default server
     * and fill the contents of the Combo.
     */
    public void init(PropertyDescriptor descriptor) {
        try {
            Vector tagSetDefinitions = null;

            // The query is capped at 100 rows, so any definitions past the first 100 returned are
            // not offered.
            Filter filter = FilterSupport.createFilter(LDTagSetDefinition.class, ServerImpl.getDefaultServer());
            filter.setMaxRows(100);

            try {
                tagSetDefinitions =
                        (Vector)ServerImpl.getDefaultServer().getLDTagSetDefinitionManager().getObjects(filter);
            } catch (Exception any) {
                // If the fetch fails, an empty list is used, so the combo still gets its blank
                // entry instead of being left unchanged.
                tagSetDefinitions = new Vector();
            }

            // first entry is empty, followed by the definition names
            Vector tagSetDefNames = new Vector();
            tagSetDefNames.add("");
            for (int mm = 0; mm < tagSetDefinitions.size(); mm++) {
                LDTagSetDefinition tsDef = (LDTagSetDefinition)tagSetDefinitions.get(mm);
                // Each name goes at position mm + 1, after the blank at index 0; for definitions A
                // and B the model becomes "", "A", "B".
                tagSetDefNames.add(mm + 1, tsDef.getName());
            }

            tagSetDefCombo.removeActionListener(this);
            tagSetDefCombo.setModel(new DefaultComboBoxModel(tagSetDefNames));
            tagSetDefCombo.addActionListener(this);
        } catch (Exception x) {
            // Any other failure while building the model is logged with the descriptor's name, and
            // the combo keeps its previous contents.
            EventLog.logException(x, this, "init(" + descriptor.getName() + ")");
        }
    }


    public void actionPerformed(ActionEvent evt) {

        Object evtSrc = evt.getSource();

        //If Combo-Box changed then continue
        if (evtSrc.equals(tagSetDefCombo)) {

            // get selected item
            Object value = tagSetDefCombo.getSelectedItem();

            // Only a non-null selection that differs from the current value is stored; picking the
            // blank entry stores the empty string.
            if (value != null && !value.equals(getValue())) {

                // set new value
                setValue(value);
            }
        }
    }

}
