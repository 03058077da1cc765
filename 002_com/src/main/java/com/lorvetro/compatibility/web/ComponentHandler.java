/*
 * Abstract base for handlers that turn a CComponent into an ECS HTML element (render), build
 * script arguments for its events, and apply request parameters back to it (update). Each handler
 * holds state that callers set: the session environment, the id of the selected control, a tab
 * list, and the page body and form. The static helpers produce hex colors and form-qualified
 * names, which subclasses use as element ids and request parameter names.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.pnuts.SessionEnvironment;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.util.Vector;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Body;
import org.apache.ecs.html.Form;

abstract public class ComponentHandler {
    protected static final int DEFAULT_OFFSET = 0;
    protected static final int DEFAULT_INSET = 0;
    protected SessionEnvironment sessionEnvironment = null;
    /**
     * Compared by subclasses against createName results during update to decide which control to
     * reselect.
     */
    protected String selectedId = null;
    protected Vector tabList = null;
    protected Body body = null;
    protected Form form = null;

    /**
     * Each channel becomes two lowercase hex digits and alpha is dropped. For example,
     * Color(255,8,0) gives "ff", "08" and "00", which is "#ff0800".
     */
    public static String color2RGB(Color c) {
        String r = java.lang.Integer.toString(c.getRed(), 16);
        String g = java.lang.Integer.toString(c.getGreen(), 16);
        String b = java.lang.Integer.toString(c.getBlue(), 16);

        if (r.length() < 2) {
            r = "0" + r;
        }

        if (g.length() < 2) {
            g = "0" + g;
        }

        if (b.length() < 2) {
            b = "0" + b;
        }

        return "#" + r + g + b;
    }

    /**
     * With a top parent named "main" and a control named "ok", this returns "main:ok". Without a
     * top parent it returns the bare name.
     */
    public static String createName(CComponent comp) {
        String name = comp.getName();
        com.lorvetro.compatibility.ui.Form f = comp.getTopParent();

        if (f != null) {
            name = f.getName() + ":" + name;
        }

        return name;
    }

    /**
     * The default does nothing. Subclasses overload it with narrower parameter types and call
     * super first.
     */
    public void applyProperties(CComponent comp, ElementAttributes ea, StyleAttribute styles) {
    }

    abstract public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers);

    /**
     * Prints to standard output each parameter name for the control and every value the request
     * holds for it.
     */
    protected void displayParameters(CComponent c, MultipartParameterParser mpp) {
        String id = createName(c);
        System.out.println("Request Parameters for control: " + id);
        String[] names = mpp.getParameterNames(c);

        for (int i = 0; i < names.length; i++) {
            System.out.println("    Parameter name: " + names[i]);
            String[] values = mpp.getRequest().getParameterValues(names[i]);

            if (values != null) {
                for (int j = 0; j < values.length; j++) {
                    System.out.println("        value[" + j + "]: " + values[j]);
                }
            }
        }
    }

    public Body getBody() {
        return this.body;
    }

    public Form getForm() {
        return this.form;
    }

    protected int getOffset(CComponent comp) {
        return DEFAULT_OFFSET;
    }

    protected int getInset(CComponent comp) {
        return DEFAULT_INSET;
    }

    public String getSelectedId() {
        return this.selectedId;
    }

    public SessionEnvironment getSessionEnvironment() {
        return this.sessionEnvironment;
    }

    public Vector getTabList() {
        return this.tabList;
    }

    /**
     * A component that keeps its own event list is decided only by that list. Otherwise the event
     * counts only if retrieve returns non-blank source, so a result of "   " means no event.
     */
    protected boolean hasEvent(CComponent c, String eventName) {
        boolean result = false;

        // if the component keeps its own list of events
        if (c.hasCComponentEvent()) {
            // check for an event with the given name
            if (c.hasCComponentEventByName(eventName)) {
                return true;
            }
            return false;
        }

        String src = c.retrieve(eventName);
        result = src != null && src.trim().length() > 0;

        return result;
    }

    /**
     * Returns -1 for any input Integer.parseInt rejects, including null; the combo box handler
     * relies on this.
     */
    public int parse(String value) {
        int result = -1;

        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    abstract public ElementAttributes render(CComponent c, boolean ie, boolean prettyPrint);

    public void setBody(Body body) {
        this.body = body;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    public void setSessionEnvironment(SessionEnvironment ses) {
        this.sessionEnvironment = ses;
    }

    public void setTabList(Vector v) {
        this.tabList = v;
    }

    abstract public void update(CComponent c, MultipartParameterParser mpp, boolean ie);
}
