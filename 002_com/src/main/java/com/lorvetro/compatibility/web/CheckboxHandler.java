package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;

/**
 * Renders a checkbox input and its label inside a no-wrap div.
 */
public class CheckboxHandler extends ControlHandler {
    public void applyProperties(FlatCheckBox fc, ElementAttributes ea, StyleAttribute styles) {
        super.applyProperties(fc, ea, styles);

        // If the checkbox is disabled, apply a disabled text color.
        if (!this.isEnabled(fc)) {
            styles.addElement("color", color2RGB(fc.getBackColor().darker()));
        }
    }

    /**
     * Create the event arguments array for the specified checkbox.
     * There currently are no supported event arguments, so return null.
     * 
     * @parameter c Checkbox whose arguments are to be created.
     * @parameter eventName Name of the event whose arguments are to be created.
     * @return ScriptArgument[] Array of arguments for the specified event.
     */
    public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers) {
        return null;
    }

    public ElementAttributes render(CComponent c, boolean ie, boolean prettyPrint) {
        FlatCheckBox fc = (FlatCheckBox) c;
        String id = this.createName(fc);
        Input check = new Input("checkbox");
        check.setID(id);
        check.setName(id);
        check.setPrettyPrint(prettyPrint);
        check.setNeedClosingTag(true);

        if (fc.getChecked()) {
            check.setChecked(true);
        }

        check.setDisabled(!this.isEnabled(fc));
        int index = this.computeTabIndex(fc);
        check.setTabindex(index);

        if (this.hasEvent(fc, "click") && this.isEnabled(fc)) {
            check.setOnClick("submitTrigger('" + id + "', '" + "click" + "');");
        }

        NOBR nobr = new NOBR();
        nobr.setPrettyPrint(prettyPrint);
        nobr.setNeedClosingTag(true);
        nobr.addElement(check);
        nobr.addElement(this.getText(fc));
        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.addElement(nobr);
        StyleAttribute styles = new StyleAttribute();
        this.applyProperties(fc, div, styles);
        // Overflow is added after applyProperties so the label is clipped to the control bounds.
        styles.addElement("overflow", "hidden");

        if (styles.hasStyles()) {
            div.setStyle(styles.getValue());
        }

        if (this.hasEvent(fc, "doubleClick") && this.isEnabled(fc)) {
            div.setOnDblClick("submitTrigger('" + id + "', '" + "doubleClick" + "');");
        }

        return div;
    }

    /**
     * beginUpdating and endUpdating bracket the change so it is applied as one update.
     */
    public void update(CComponent c, MultipartParameterParser mpp, boolean ie) {
        c.beginUpdating();
        FlatCheckBox fc = (FlatCheckBox) c;

        // Disabled inputs are not submitted by browsers, so a disabled checkbox keeps its state
        // rather than being read as unchecked.
        if (this.isEnabled(fc)) {
            String id = this.createName(fc);
            // An absent parameter means the box was unchecked, since unchecked boxes send nothing.
            boolean checked = mpp.getBooleanParameter(id, false);
            fc.setChecked(checked);

            if (this.getSelectedId() != null && id.equals(this.getSelectedId()) && fc.canFocus()) {
                fc.select();
            }
        }

        c.endUpdating();
    }
}
