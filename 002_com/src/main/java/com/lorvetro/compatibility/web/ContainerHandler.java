/*
 * Base for handlers of controls that hold children: it renders and updates each visible child
 * through the handler HandlerManager returns for it. In the rendered list, children that are not
 * containers come first and nested containers follow, each group in its original order. Container
 * divs get overflow hidden, so children beyond the bounds are clipped.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;

import java.util.ArrayList;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Span;

public abstract class ContainerHandler extends ControlHandler {
    public void applyProperties(CContainer cont, Div div, StyleAttribute styles) {
        super.applyProperties(cont, div, styles);
        styles.addElement("overflow", "hidden");
    }

    /**
     * Skips hidden controls, controls with no handler and NonVisualHandler handlers. Nested
     * containers are held back and appended after the plain children.
     */
    protected ArrayList renderChildren(CContainer parent, boolean ie, boolean prettyPrint) {
        ArrayList children = new ArrayList();
        ArrayList containers = new ArrayList();
        CComponent[] controls = parent.getControls();

        for (int i = 0; i < controls.length; i++) {
            // Skip controls that are not visible
            if (this.shouldRender(controls[i])) {
                ComponentHandler ch = HandlerManager.getComponentHandler(controls[i], ie, this);

                if (ch != null && !(ch instanceof NonVisualHandler)) {
                    ElementAttributes ea = ch.render(controls[i], ie, prettyPrint);

                    if (controls[i] instanceof CContainer) {
                        containers.add(ea);
                    } else {
                        children.add(ea);
                    }
                }
            }
        }

        children.addAll(containers);

        // The placeholder is added only when the container has no controls at all. If every
        // control is hidden, the list stays empty.
        if (controls.length == 0) {
            Span sp = new Span();
            sp.setPrettyPrint(prettyPrint);
            sp.setNeedClosingTag(true);
            sp.addElement("&nbsp;");
            children.add(sp);
        }

        return children;
    }

    /**
     * Only CControl instances can be hidden; any other component is always rendered.
     */
    protected boolean shouldRender(CComponent c) {
        boolean should = true;

        if (c instanceof CControl) {
            should = ((CControl) c).getVisible();
        }

        return should;
    }

    /**
     * Only children that are rendered are updated, as hidden ones send no parameters.
     */
    protected void updateChildren(CContainer parent, MultipartParameterParser mpp, boolean ie) {
        CComponent[] controls = parent.getControls();

        for (int i = 0; i < controls.length; i++) {
            if (!this.shouldRender(controls[i])) {
                continue;
            }

            ComponentHandler ch = HandlerManager.getComponentHandler(controls[i], ie, this);

            // Unlike renderChildren, this also updates children whose handler is a
            // NonVisualHandler.
            if (ch != null) {
                ch.update(controls[i], mpp, ie);
            }
        }
    }
}
