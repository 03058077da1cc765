/*
 * Hosts an editor component, created by reflection from a class name, inside a panel so it can act
 * as a form control. If creation fails, m_editor stays null; the null checks here let the empty
 * panel still take colors, fonts and focus requests. Background, foreground and enabled changes
 * are pushed by reflection through the whole component tree. The foreground pass also recolors
 * property sheet tables, their custom editors and the HTML text of editor panes. setObject hands
 * the object to the editor and then reapplies the panel's colors so newly built children take them
 * on.
 */
package com.lorvetro.compatibility.ui.controls;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.editor.EditorSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class EditorControl extends CControl
{
    private static final String[] EVENTS = { "formPropertyChanged", "globalPropertyChanged" };

    JComponent m_editor;
    JPanel m_this = new JPanel();
    private boolean enabled = true;

    public EditorControl()
    {
        try
        {
            // newInstance needs an accessible no-argument constructor, and any failure, including
            // a missing class, is logged rather than thrown.
            Class c = Class.forName("com.lorvetro.compatibility.buildtime.EditorControl");
            m_editor = (JComponent)c.newInstance();
            m_this.setLayout(new BorderLayout());
            m_this.add(m_editor, BorderLayout.CENTER);
            m_editor.setBackground(Color.white);
        }
        catch ( Throwable x )
        {
            EventLog.logException(x, this, "EditorControl()");
        }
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
        if ( m_editor != null )
        {
            m_editor.requestFocus();

            return m_editor.hasFocus();
        }

        return false;
    }

    @Override
    protected String getText_()
    {
        return null;
    }

    @Override
    protected boolean getFocused_()
    {
        return (m_editor != null) ? m_editor.hasFocus() : false;
    }

    @Override
    protected void repaint_()
    {
        if ( m_editor != null )
            m_editor.repaint();
    }

    @Override
    protected void select_()
    {
        if ( m_editor != null )
            m_editor.requestFocus();
    }

    @Override
    protected void setBackColor_(Color value)
    {
        m_this.setBackground(value);

        if ( m_editor != null )
            m_editor.setBackground(value);
        // The direct calls above reach only the panel and the editor itself; the recursive pass
        // also colors every nested child of the editor.
        try
        {
            Method method = Component.class.getMethod("setBackground", new Class[] { Color.class });

            // When m_editor is null, invoking the instance method throws, which is logged inside
            // invokeMethodRecursive, and there are no children to visit.
            invokeMethodRecursive(m_editor, new Object[] { value }, method);
        }
        catch ( Exception e )
        {
            EventLog.logException(e, this, "setBackColor_(Color value)");
        }
    }

    @Override
    protected void setEnabled_(boolean value)
    {
        this.enabled = value;

        // setEnabled_2 walks from the panel, so every descendant follows the effective state,
        // which is false while the parent is disabled.
        if ( isParentEnabled() )
        {
            m_this.setEnabled(value);
            setEnabled_2(value);
        }
        else
        {
            m_this.setEnabled(false);
            setEnabled_2(false);
        }
    }

    @Override
    protected void enable()
    {
        // enable and disable touch only the editor and the panel, not their nested children, and
        // leave the stored flag as it was.
        if ( m_editor != null )
            m_editor.setEnabled(true);
        m_this.setEnabled(true);
    }

    @Override
    protected void disable()
    {
        if ( m_editor != null )
            m_editor.setEnabled(false);
        m_this.setEnabled(false);
    }


    @Override
    protected void setFont_(Font value)
    {
        if ( m_editor != null )
            m_editor.setFont(value);
        m_this.setFont(value);
    }

    @Override
    protected void setForeColor_(Color value)
    {
        m_this.setForeground(value);
        if ( m_editor != null )
            m_editor.setForeground(value);
        try
        {
            Method method = Component.class.getMethod("setForeground", new Class[] { Color.class });

            invokeMethodRecursiveForeColor(m_editor, new Object[] { value }, method);
        }
        catch ( Exception e )
        {
            EventLog.logException(e, this, "setForeColor_(Color value)");
        }
    }

    @Override
    protected void setText_(String value)
    {
    }

    @Override
    protected void setVisible_(boolean value)
    {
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
        return "controlEditor";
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
     * IScriptEvents implementation
     */

    @Override
    public String[] getEvents()
    {
        return EVENTS;
    }

    /*
     * startable interface implementation
     */
    @Override
    protected void start_(boolean lean)
    {
        setWeb(lean);
    }

    @Override
    protected void stop_()
    {
        try
        {
            // clean up
            setObject(null);
        }
        catch ( Throwable x )
        {
            EventLog.logException(x, this, "stop_()");
        }
    }

    /*
     * KeyListener registration
     */
    @Override
    public void addKeyListener(KeyListener l)
    {
        super.addKeyListener(l);
        if ( m_editor != null )
            m_editor.addKeyListener(l);
    }
    @Override
    public void removeKeyListener(KeyListener l)
    {
        super.removeKeyListener(l);
        if ( m_editor != null )
            m_editor.removeKeyListener(l);
    }

    /*
     * access methods
     */

    public Object getObject()
    {
        // Returns null when the editor is missing or does not implement IEditor.
        return (m_editor instanceof IEditor) ? ((IEditor)m_editor).getObject() : null;
    }

    public void setObject(Object object)
    {
        if (m_editor instanceof IEditor)
            ((IEditor)m_editor).setObject(object);
        // Colors are reapplied after the object is set, since the editor may have built new child
        // components that still carry default colors.
        setForeColor_(m_this.getForeground());
        setBackColor_(m_this.getBackground());
    }

    @Override
    public boolean opaqueNotSupported()
    {
        return true;
    }

    private void invokeMethodRecursiveForeColor(Component component, Object[] args, Method method)
    {
		try
		{
			// For a property sheet, the table's category and property text get the panel
			// foreground. Each property whose editor is an EditorSupport then has its custom
			// editor tree recolored through the generic recursion.
			if ( component instanceof PropertySheetPanel )
			{
				PropertySheetPanel propSheetPanel = (PropertySheetPanel) component;
				propSheetPanel.getTable().setCategoryForeground(m_this.getForeground());
                propSheetPanel.getTable().setPropertyForeground(m_this.getForeground());
				PropertyEditorRegistry propEditorReg = propSheetPanel.getEditorFactory();
				Property[] properties = propSheetPanel.getProperties();
				for ( int idx = 0; idx < properties.length; idx++ )
				{
					Property prop = properties[idx];
					PropertyEditor propEditor = propEditorReg.getEditor(prop);
					if ( null != propEditor && propEditor instanceof EditorSupport )
					{
						try
						{
							Method method1 = Component.class.getMethod("setForeground", new Class[] { Color.class });
							invokeMethodRecursive(propEditor.getCustomEditor(), new Object[] { m_this.getForeground() }, method1);
						}
						catch ( Exception e )
						{
							EventLog.logException(e, this, "setForeColor_(Color value)");
						}
					}
				}
			}
			// The HTML is split at the first "-->". If it is absent, indexOf returns -1 and
			// substring throws, which the outer catch logs; setForeground is then skipped for this
			// pane, but its children are still visited.
			if (component instanceof JEditorPane)
            {
                /*
                 * The text color of the html is changed by inserting a body
                 * style rule in place of the "-->" end of the comment in the
                 * html code.
                 */

                Color color = m_this.getForeground();
                String style = "-->";
                String htmlCode = ((JEditorPane)component).getText();
                String htmlCode1= htmlCode.substring(0, htmlCode.indexOf(style));
                // A foreground of (255,0,0) gives " body {color: rgb(255,0,0)} ".
                String htmlCode2 = " body {color: rgb(" + color.getRed() + "," + color.getGreen() + "," +color.getBlue() + ")} ";
                // The +1 also drops the one character that follows the marker.
                String htmlCode3 = htmlCode.substring(htmlCode.indexOf(style) + style.length()+1);
                String newHtmlCode = htmlCode1 + htmlCode2 + htmlCode3;
                ((JEditorPane)component).setText(newHtmlCode);
				
            }
			// After the special cases, the component itself gets the generic setForeground call.
			method.invoke(component, args);
		}
		catch ( Exception e )
		{
			EventLog.logException(e, this, "invokeMethodRecursiveForeColor(Component component, Object[] args, Method method)");
		}
		// The descent sits outside the try block, so a failure on one component never stops its
		// children from being recolored.
		if ( component instanceof Container )
		{
			Container container = (Container) component;
			for ( int i = 0; i < container.getComponents().length; i++ )
			{
				Component comp = container.getComponents()[i];
				invokeMethodRecursiveForeColor(comp, args, method);
			}
		}
	}



private void setEnabled_2(boolean enabled)
{
	try
	{
		Method method = Component.class.getMethod("setEnabled", new Class[] { boolean.class });
		// The flag is boxed because reflective invoke takes its arguments as objects.
		invokeMethodRecursive(m_this, new Object[] { new Boolean(enabled) }, method);
	}
	catch ( Exception e )
	{
		EventLog.logException(e, this, "setEnabled_2(boolean enabled)");
	}
}

	/**
	 * Invokes the method on the component and logs any failure, then descends depth-first into
	 * each child when the component is a Container.
	 */
	private void invokeMethodRecursive(Component component,
	        Object[] args, Method method)
	{
		try
		{
			method.invoke(component, args);
		}
		catch ( Exception e )
		{
			EventLog.logException(e, this,
			        "invokeMethodRecursive(Component component, Object[] args, Method method)");
		}
		if ( component instanceof Container )
		{
			Container container = (Container) component;
			for ( int i = 0; i < container.getComponents().length; i++ )
			{
				Component comp = container.getComponents()[i];
				invokeMethodRecursive(comp, args, method);
			}
		}
	}

}
