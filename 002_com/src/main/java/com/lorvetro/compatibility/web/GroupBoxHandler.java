package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.GroupBox;

import java.awt.Color;
import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.NOBR;
import org.apache.ecs.html.Span;

/**
 * Renders a GroupBox as a bordered panel with its text as a title on the top border. The radio
 * buttons in it share one input name (the group's id + "_radio", see RadioButtonHandler) whose
 * posted value is the id of the checked button, so the group reads their state back.
 */
public class GroupBoxHandler extends PanelHandler {

    public ElementAttributes render(CComponent obj, boolean forIE, boolean prettyPrint) {
        GroupBox gb = (GroupBox) obj;
        Div div = new Div();
        String id = createName(gb);

        div.setPrettyPrint(prettyPrint);
        div.setNeedClosingTag(true);
        div.setID(id);

        StyleAttribute styles = new StyleAttribute();
        applyProperties(gb, div, styles);
        // The title sits over the top border, so it must not be clipped.
        styles.addElement("overflow", "visible");
        if (styles.hasStyles()) div.setStyle(styles.getValue());

        String text = getText(gb);
        if (text != null && text.length() > 0) {
            Span title = new Span();
            title.setPrettyPrint(prettyPrint);
            title.setNeedClosingTag(true);
            // The title span's id is the group id with ":title" added.
            title.setID(id + ":title");
            title.setClass("gtitl");
            StyleAttribute ts = new StyleAttribute();
            // Raises the title by half the font size plus two pixels, centring it on the top
            // border. Without a font the size defaults to 12, which gives -8px.
            int size = (getFont(gb) != null) ? getFont(gb).getSize() : 12;
            ts.addElement("top", String.valueOf(-(size / 2 + 2)) + "px");
            ts.addElement("padding", "0px 2px 0px 2px");
            Color back = gb.getBackColor();
            // The title takes the group's back colour, so it covers the border line behind it.
            if (back != null) ts.addElement("background-color", color2RGB(back));
            title.setStyle(ts.getValue());
            // NOBR keeps the title on one line.
            NOBR nobr = new NOBR();
            nobr.setPrettyPrint(prettyPrint);
            nobr.setNeedClosingTag(true);
            nobr.addElement(text);
            title.addElement(nobr);
            div.addElement(title);
        }

        ArrayList children = renderChildren(gb, forIE, prettyPrint);
        for (int i = 0; i < children.size(); i++) {
            div.addElement((Element) children.get(i));
        }

        return div;
    }

    public void update(CComponent obj, MultipartParameterParser mpp, boolean forIE) {
        GroupBox gb = (GroupBox) obj;

        if (isEnabled(gb)) {
            // Disabled radios post nothing, so the group only changes the enabled ones.
            String checked = mpp.getStringParameter(createName(gb) + "_radio", null);
            CComponent[] controls = gb.getControls();
            gb.beginUpdating();
            for (int i = 0; i < controls.length; i++) {
                if (controls[i] instanceof FlatRadioButton && isEnabled((FlatRadioButton) controls[i])) {
                    FlatRadioButton fr = (FlatRadioButton) controls[i];
                    fr.beginUpdating();
                    // The posted value is the id of the checked button. With no value, as when
                    // none is checked, every enabled radio is unchecked.
                    fr.setChecked(createName(fr).equals(checked));
                    fr.endUpdating();
                }
            }
            gb.endUpdating();
        }

        // Children, radios included, are updated after the group has set the checked states, and
        // also when the group is disabled.
        updateChildren(gb, mpp, forIE);
    }
}
