/*
 * Renders a task pane control as an HTML div whose id comes from createName and whose styles are
 * filled by applyProperties. Event arguments are returned as null, and update reads nothing from
 * the request.
 */
package com.lorvetro.ui.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import com.lorvetro.compatibility.web.ControlHandler;
import com.lorvetro.compatibility.web.MultipartParameterParser;
import com.lorvetro.compatibility.web.StyleAttribute;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

public class TaskPaneControlHandler extends ControlHandler {
    public TaskPaneControlHandler() {
    }

    public ScriptArgument[] createEventArguments(CComponent component,
                                                 String event,
                                                 String[] arguments) {
        return null;
    }

    public ElementAttributes render(CComponent component, boolean isIE,
                                    boolean indent) {
        // This cast throws ClassCastException unless the component is a TaskPaneControl.
        TaskPaneControl control = (TaskPaneControl)component;
        Div div = new Div();
        String name = createName(component);
        div.setPrettyPrint(indent);
        div.setNeedClosingTag(true);
        // The id uses the same generated name as the other handlers, so it ties the rendered
        // element to its component.
        div.setID(name);
        StyleAttribute style = new StyleAttribute();
        applyProperties(control, div, style);
        // An empty StyleAttribute adds no style attribute to the div.
        if (style.hasStyles()) {
            div.setStyle(style.getValue());
        }

        return div;
    }

    public void update(CComponent component, MultipartParameterParser parser,
                       boolean isIE) {
    }
}
