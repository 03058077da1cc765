/*
 * Renders a scales control as an HTML div, named by createName, with styles collected by the
 * inherited applyProperties. Event argument creation returns null, and update does nothing.
 */
package com.lorvetro.ui.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.compatibility.web.ControlHandler;
import com.lorvetro.compatibility.web.MultipartParameterParser;
import com.lorvetro.compatibility.web.StyleAttribute;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class ScalesControlHandler extends ControlHandler {
    public ScalesControlHandler() {
    }

    public ScriptArgument[] createEventArguments(CComponent component,
                                                 String event,
                                                 String[] arguments) {
        return null;
    }

    public ElementAttributes render(CComponent component, boolean isIE,
                                    boolean indent) {
        // A component that is not a ScalesControl makes this cast throw ClassCastException.
        ScalesControl scales = (ScalesControl)component;
        Div div = new Div();
        String name = createName(component);
        div.setPrettyPrint(indent);
        // The closing tag is forced so that the div is written as a separate open and close tag.
        div.setNeedClosingTag(true);
        div.setID(name);
        StyleAttribute style = new StyleAttribute();
        applyProperties(scales, div, style);
        // The style attribute is written only when applyProperties added at least one style, so no
        // empty attribute is emitted.
        if (style.hasStyles()) {
            div.setStyle(style.getValue());
        }

        return div;
    }

    public void update(CComponent component, MultipartParameterParser parser,
                       boolean isIE) {
    }
}
