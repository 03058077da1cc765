/*
 * Wraps a ConnectableControl in a scroll pane so it can act as a scriptable form control. The
 * anonymous subclass first asks script subroutines for each element's color and label, named by
 * customPaint and customText. It falls back to the default drawing when a hook gives nothing
 * usable. Selection events from the inner control are narrowed to the first element of a list. For
 * an IConnectable, Port or Connection, outside web mode, they run the elementSelected script with
 * one "ConnectableElement" argument. Script functions are built lazily from the top form's context
 * or the form environment, and cached once built.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.Functions;
import com.lorvetro.compatibility.pnuts.FunctionsImpl;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JScrollPane;

import pnuts.lang.Context;

public class ConnectableViewer extends CControl
        implements ISelectEventListener
{
    public static final String ELEMENT_SELECTED = "elementSelected";
    private static final String[] EVENTS = { ELEMENT_SELECTED, "formPropertyChanged", "globalPropertyChanged" };

    /**
     * Each paint and text lookup tries the script hook first, and a null result from the hook
     * means "use the default". So an unset or failing hook never blanks the drawing.
     */
    ConnectableControl m_control =
            new ConnectableControl()
    {
        @Override
        protected Color getPaint(Object target, boolean selected)
        {
            Color c = ConnectableViewer.this.getCustomPaint(target, selected);

            return (c != null) ? c : super.getPaint(target, selected);
        }
        @Override
        protected String getText(Object target)
        {
            String s = ConnectableViewer.this.getCustomText(target);

            return (s != null) ? s : super.getText(target);
        }
    };
    /**
     * The scroll pane is the native component handed to the form, so colors, fonts and enabled
     * state are applied to it as well as to the inner control.
     */
    JScrollPane m_this = new JScrollPane(m_control);
    /**
     * Holds the state most recently requested through setEnabled_, kept apart from what the
     * components show while a parent is disabled.
     */
    private boolean enabled = true;

    private String customPaint = null;
    private String customText = null;
    private Functions functions = null;
    private Environment environment = null;

    public ConnectableViewer()
    {
        setBackColor_(Color.white);
        setForeColor_(Color.GRAY);
        setFont_(new Font("Arial Unicode MS", Font.PLAIN, 9));

        // Selection events from the inner control arrive in onSelectEvent, which is what turns a
        // click on an element into the elementSelected script.
        m_control.addEventListener(this);
    }

    /*
     * CControl implementation
     */

    @Override
    protected boolean getEnabled_()
    {
        return enabled;
    }

    @Override
    protected boolean focus_()
    {
        // Swing may grant focus asynchronously, so the returned value reports only whether focus
        // has already arrived, which can be false right after the request.
        m_control.requestFocus();

        return m_control.hasFocus();
    }

    @Override
    protected String getText_()
    {
        // The viewer has no text of its own; setText_ likewise ignores its argument.
        return null;
    }

    @Override
    protected boolean getFocused_()
    {
        return m_control.hasFocus();
    }

    @Override
    protected void repaint_()
    {
        m_control.repaint();
    }

    @Override
    protected void select_()
    {
        m_control.requestFocus();
    }

    @Override
    protected void setBackColor_(Color value)
    {
        m_this.setBackground(value);
        m_control.setBackground(value);
    }

    /**
     * The stored flag keeps the requested state while the scroll pane and the inner control stay
     * disabled as long as the parent is disabled.
     */
    @Override
    protected void setEnabled_(boolean value)
    {
        this.enabled = value;
        if ( isParentEnabled() )
        {
            m_control.setEnabled(value);
            m_this.setEnabled(value);
        }
        else
        {
            m_control.setEnabled(false);
            m_this.setEnabled(false);
        }
    }

    @Override
    protected void enable()
    {
        // Unlike setEnabled_, enable and disable change only the components and leave the stored
        // flag untouched, so getEnabled_ still reports the last requested state.
        m_control.setEnabled(true);
        m_this.setEnabled(true);
    }

    @Override
    protected void disable()
    {
        m_control.setEnabled(false);
        m_this.setEnabled(false);
    }


    @Override
    protected void setFont_(Font value)
    {
        m_control.setFont(value);
        m_this.setFont(value);
    }

    @Override
    protected void setForeColor_(Color value)
    {
        m_this.setForeground(value);
        m_control.setForeground(value);
    }

    @Override
    protected void setText_(String value)
    {
    }

    @Override
    protected void setVisible_(boolean value)
    {
        // Only the scroll pane is toggled; the inner control is its child and is hidden or shown
        // with it.
        m_this.setVisible(value);
    }

    @Override
    protected void setToolTipText_(String text)
    {
        m_this.setToolTipText(text);
    }

    @Override
    public String getBaseName()
    {
        return "controlConnectable";
    }

    /*
     * IControl implementation
     */
    @Override
    public Object getNativeComponent()
    {
        return m_this;
    }

    /*
     * access methods
     */

    public ConnectableControl getConnectableControl()
    {
        return m_control;
    }

    /*
     * IScriptEvents implementation
     */

    @Override
    public String[] getEvents()
    {
        return EVENTS;
    }

    public String getElementSelectedScript()
    {
        return retrieve(ELEMENT_SELECTED);
    }
    public void setElementSelectedScript(String value)
    {
        put(ELEMENT_SELECTED, value);
    }

    /*
     * startable interface implementation
     */
    @Override
    protected void start_(boolean lean)
    {
        // Lean start puts the control in web mode, in which onSelectEvent does not run the
        // selection script.
        setWeb(lean);
    }

    @Override
    protected void stop_()
    {
        // Stopping clears the displayed object so nothing from the previous run stays on screen.
        m_control.setObject(null);
    }

    /*
     * KeyListener registration
     */
    @Override
    public void addKeyListener(KeyListener l)
    {
        // Listeners are added to the inner control too, so keystrokes reach them while that
        // control holds focus.
        super.addKeyListener(l);
        m_control.addKeyListener(l);
    }
    @Override
    public void removeKeyListener(KeyListener l)
    {
        super.removeKeyListener(l);
        m_control.removeKeyListener(l);
    }

    /*
     * ISelectEventListener implementation
     */
    @Override
    public void onSelectEvent(SelectEvent e)
    {
        Object o = e.getSource();

        // handle the various types of objects we care about
        if ( o instanceof List )
            if ( !((List)o).isEmpty() )
                o = ((List)o).get(0);

        if ( o instanceof IConnectable ||
             o instanceof Port ||
             o instanceof Connection )
        {
            ScriptArgument[] args =
                    new ScriptArgument[] {
                            new ScriptArgument("ConnectableElement", o)
                    };

            // The script runs only outside web mode; the type test above already drops any other
            // kind of selection.
            if ( !isWeb() )
                fireEvaluateScript(ELEMENT_SELECTED, args);
        }
    }

    /*
     * access methods
     */
    public IConnectable getObject()
    {
        return (IConnectable)m_control.getObject();
    }

    public void setObject(IConnectable object)
    {
        m_control.setObject(object);
    }

    public boolean getShowGrid()
    {
        return m_control.getShowGrid();
    }
    public void setShowGrid(boolean value)
    {
        // The old value is read before the change so property listeners receive both the previous
        // and the new flag.
        boolean oldValue = getShowGrid();

        m_control.setShowGrid(value);
        firePropertyChange("showGrid", oldValue, value);
    }

    public String getCustomPaint()
    {
        return customPaint;
    }
    public void setCustomPaint(String value)
    {
        String oldValue = getCustomPaint();

        customPaint = value;
        firePropertyChange("customPaint", oldValue, value);

        // A repaint is needed because the new subroutine name only takes effect when getPaint is
        // next called during painting.
        m_control.repaint();
    }

    public String getCustomText()
    {
        return customText;
    }
    public void setCustomText(String value)
    {
        String oldValue = getCustomText();

        customText = value;
        firePropertyChange("customText", oldValue, value);

        // Repainting makes getText consult the new subroutine for every element.
        m_control.repaint();
    }

    /*
     * private access methods
     */
    private Functions getFunctions()
    {
        // Lookup order is the top form's context, then the FormEnvironment's function context,
        // then the environment's root context. If none is found, the field stays null and the
        // lookup repeats on the next call.
        if ( functions == null)
        {
            Form form = getTopParent();

            if (form != null && form.getContext() != null)
            {
                Context context = form.getContext();
                functions = new FunctionsImpl(context);
            }
            else
            {
                // getEnvironmentGeneral fills the environment field as a side effect, which the
                // following instanceof test relies on. When no environment exists it throws
                // IllegalStateException instead of returning null.
                if (getEnvironmentGeneral() != null && environment instanceof FormEnvironment &&
                        ((FormEnvironment) environment).getFunctionContext() != null)
                {
                    functions = new FunctionsImpl(((FormEnvironment) environment).getFunctionContext());
                }
                else if (getEnvironmentGeneral() != null)
                {
                    functions = new FunctionsImpl(environment.getRootContext());
                }
            }
        }

        return functions;
    }

    private Environment getEnvironmentGeneral()
    {
        // The environment is taken from the script listener only when that listener is a
        // FormEnvironment, and is kept for later calls.
        if ( environment == null && scriptListener != null &&
                scriptListener instanceof FormEnvironment )
            environment = (FormEnvironment)scriptListener;

        if ( environment == null )
            throw new IllegalStateException("Form environment not set.");

        return environment;
    }

    private Color getCustomPaint(Object target, boolean selected)
    {
        Object result = null;

        if ( customPaint != null && !customPaint.isEmpty() )
        {
            try
            {
                // The subroutine gets the element and the selection flag. Any Throwable, including
                // a missing environment or a null functions object, is swallowed so painting goes
                // on with the default color.
                result = getFunctions().subroutine(customPaint, // name
                        target, // element
                        selected // selected
                );
            }
            catch ( Throwable x ) { }
        }

        // A null or non-Color result yields null, which makes getPaint in the anonymous control
        // fall back to super.
        return (result instanceof Color) ? (Color)result : null;
    }

    private String getCustomText(Object target)
    {
        Object result = null;

        if ( customText != null && !customText.isEmpty() )
        {
            try
            {
                // The text subroutine receives only the element. Failures are swallowed just as in
                // getCustomPaint.
                result = getFunctions().subroutine(customText, // name
                        target); // element
            }
            catch ( Throwable x ) { }
        }

        // Only a String result replaces the default label; anything else returns null.
        return (result instanceof String) ? (String)result : null;
    }

    @Override
    public boolean opaqueNotSupported()
    {
        return true;
    }
}
