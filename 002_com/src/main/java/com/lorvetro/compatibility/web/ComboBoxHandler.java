/*
 * Renders a ComboBox as an HTML select and maps the submitted option value back to a selected
 * index. When nothing is selected, a blank option with value 0 comes first and every item's value
 * is shifted up by one. update repeats the same test on the current index to undo that shift.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;

public class ComboBoxHandler extends ControlHandler {
    public void applyProperties(ComboBox cb, Select s, StyleAttribute styles) {
        super.applyProperties(cb, s, styles);
    }

    /**
     * Combo boxes build no event arguments, so event handling gets null.
     */
    public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers) {
        return null;
    }

    public ElementAttributes render(CComponent c, boolean ie, boolean prettyPrint) {
        ComboBox cb = (ComboBox) c;
        String id = this.createName(cb);
        Select sel = new Select();
        sel.setPrettyPrint(prettyPrint);
        sel.setNeedClosingTag(true);
        sel.setName(id);
        sel.setID(id);
        sel.setDisabled(!this.isEnabled(cb));
        int index = this.computeTabIndex(cb);
        sel.setTabindex(index);
        StyleAttribute styles = new StyleAttribute();
        this.applyProperties(cb, sel, styles);

        if (styles.hasStyles()) {
            sel.setStyle(styles.getValue());
        }

        int selected = cb.getSelectedIndex();

        /* If nothing is selected, add a blank option with value 0
           and shift the values of the items by one.
         */
        int offset = 0;

        // A negative index means no selection, so the blank entry is the one shown as selected.
        if (selected < 0) {
            Option op = new Option();
            op.setPrettyPrint(prettyPrint);
            op.setNeedClosingTag(true);
            op.setValue(0);
            op.addElement("");
            op.setSelected(true);
            sel.addElement(op);
            offset = 1;
        }

        for (int i = 0; i < cb.getItemCount(); i++) {
            Object item = cb.getItem(i);
            Option op = new Option();
            op.setPrettyPrint(prettyPrint);
            op.setNeedClosingTag(true);
            // With no selection and items A and B, the values are 0 for the blank entry, 1 for A
            // and 2 for B; with a selection they are 0 for A and 1 for B.
            op.setValue(i + offset);
            op.addElement(item != null ? item.toString() : "");

            if (selected == i) {
                op.setSelected(true);
            }

            sel.addElement(op);
        }

        if (this.hasEvent(cb, "selectedIndexChanged") && this.isEnabled(cb)) {
            sel.setOnChange("submitTrigger('" + id + "', '" + "selectedIndexChanged" + "');");
        }

        return sel;
    }

    public void update(CComponent c, MultipartParameterParser mpp, boolean ie) {
        // beginUpdating and endUpdating bracket the whole method and run even when the combo box
        // is disabled.
        c.beginUpdating();
        ComboBox cb = (ComboBox) c;

        if (this.isEnabled(cb)) {
            // The offset comes from the current index, so it matches the rendered options only if
            // the selection has not changed since render.
            int selected = cb.getSelectedIndex();
            int offset = 0;

            if (selected < 0) {
                offset = 1;
            }

            String id = this.createName(cb);
            String selStr = mpp.getStringParameter(id, "-1");
            // For example, with no selection and B chosen, the value 2 gives 2 - 1 = 1. A missing
            // or non-numeric value becomes -1 before the offset is subtracted.
            cb.setSelectedIndex(this.parse(selStr) - offset);

            if (this.getSelectedId() != null && id.equals(this.getSelectedId()) && cb.canFocus()) {
                cb.select();
            }
        }

        c.endUpdating();
    }
}
