/*
 * Turns a control that shows another form into HTML and hands posted values on to that form's
 * controls. render nests two divs: the outer one carries the control's own properties and
 * scrolling, and the inner one holds the shown form's rendered children at the form's preferred
 * size. Both render and update fetch the form through getDsForm on each call, so with no form the
 * control renders a placeholder and update does nothing.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Renders an EmbeddedForm as a positioned div holding the controls of the form it shows; the
 * controls keep the embedded form's name in their ids, so their events reach that form.
 */
public class EmbeddedFormHandler extends ContainerHandler {

    public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers) {
        return null;
    }

    public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
        EmbeddedForm ef = (EmbeddedForm) c;
        Div div = new Div();
        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.setID(createName(ef));

        StyleAttribute styles = new StyleAttribute();
        applyProperties(ef, div, styles);
        // A scrollable control gets CSS overflow auto, so a form larger than the control can be
        // scrolled; otherwise the part outside the control is clipped.
        styles.addElement("overflow", ef.getScrollable() ? "auto" : "hidden");
        if (styles.hasStyles()) div.setStyle(styles.getValue());

        Form form = ef.getDsForm();
        if (form == null) {
            // With no form, the div holds just a non-breaking space and no inner div.
            div.addElement("&nbsp;");
            return div;
        }

        // The form's own area, at its preferred size, inside the control.
        Div formDiv = new Div();
        formDiv.setPrettyPrint(prettyPrint);
        formDiv.setNeedClosingTag(true);
        formDiv.setID(form.getName());
        StyleAttribute fs = new StyleAttribute();
        Dimension size = form.getPreferredSize();
        fs.addElement("position", "absolute");
        fs.addElement("top", "0px");
        fs.addElement("left", "0px");
        // Example: a preferred size of 400 by 300 yields width 400px and height 300px.
        fs.addElement("width", String.valueOf(size.width) + "px");
        fs.addElement("height", String.valueOf(size.height) + "px");
        Color back = form.getBackColor();
        if (back != null) fs.addElement("background-color", color2RGB(back));
        formDiv.setStyle(fs.getValue());

        ArrayList children = renderChildren(form, forIE, prettyPrint);
        for (int i = 0; i < children.size(); i++) {
            formDiv.addElement((Element) children.get(i));
        }
        div.addElement(formDiv);

        return div;
    }

    /**
     * Posted values go to the shown form's controls, not to this control itself.
     */
    public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
        Form form = ((EmbeddedForm) c).getDsForm();
        if (form != null) {
            updateChildren(form, mpp, forIE);
        }
    }
}
