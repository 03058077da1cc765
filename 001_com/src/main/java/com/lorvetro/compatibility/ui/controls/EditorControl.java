/*
 * Wraps a Swing component, created by reflection from a class name, in a BorderLayout panel, and
 * exposes that panel as the native component. The underscore hooks forward font, colour, focus,
 * visibility and enabled state to the panel and to the inner editor. Colour and enabled changes
 * are also pushed through every descendant by reflectively calling the matching Component setter
 * on each node. setObject hands the object to the editor when it implements IEditor, then
 * reapplies both colours so the component tree built for the new object picks them up.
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

/**
 * EditorControl is a facade for a native editor component, wrapped in a panel.
 *
 */
public class EditorControl extends CControl
{
	/**
	 * Names returned by getEvents.
	 */
	private final static String[] EVENTS = {"formPropertyChanged", "globalPropertyChanged"};

	/**
	 * Stays null when reflective creation fails, which is why every forwarding method checks it.
	 */
	JComponent m_editor;

	JPanel m_this = new JPanel();

	/**
	 * Holds the value the caller asked for, which getEnabled_ reports. The panel can still be
	 * disabled while this is true, when the parent is disabled.
	 */
	private boolean enabled = true;

	public EditorControl()
	{
		try
		{
			// Loaded by name, so this class has no compile-time reference to it. A missing class,
			// a failed instantiation or a failed JComponent cast all end in the catch, with
			// m_editor left null.
			Class c = Class.forName("com.lorvetro.compatibility.buildtime.EditorControl");
			m_editor = (JComponent)c.newInstance();

			m_this.setLayout(new BorderLayout());
			m_this.add(m_editor, BorderLayout.CENTER);

			m_editor.setBackground(Color.white);
		}
		catch (Throwable x)
		{
			EventLog.logException(x, this, "EditorControl()");
		}
	}

	protected boolean getEnabled_()
	{
		return enabled;
	}

	/**
	 * Swing focus transfer is asynchronous, so hasFocus right after requestFocus can still be
	 * false.
	 */
	protected boolean focus_()
	{
		if (m_editor != null)
		{
			m_editor.requestFocus();
			return m_editor.hasFocus();
		}
		else
		{
			return false;
		}
	}

	protected String getText_()
	{
		return null;
	}

	protected boolean getFocused_()
	{
		return (m_editor != null) ? m_editor.hasFocus() : false;
	}

	protected void repaint_()
	{
		if (m_editor != null)
		{
			m_editor.repaint();
		}
	}

	protected void select_()
	{
		if (m_editor != null)
		{
			m_editor.requestFocus();
		}
	}

	/**
	 * Sets the panel and editor directly, then walks every descendant of the editor with the same
	 * setter.
	 */
	protected void setBackColor_(Color value)
	{
		m_this.setBackground(value);
		if (m_editor != null)
			m_editor.setBackground(value);

		try
		{
			Method method = Component.class.getMethod("setBackground", new Class[]{Color.class});
			invokeMethodRecursive(m_editor, new Object[]{value}, method);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "setBackColor_(Color value)");
		}

	}

	/**
	 * When isParentEnabled is false, the panel and all descendants are disabled whatever value is
	 * passed. The requested value is still stored.
	 */
	protected void setEnabled_(boolean value)
	{
		enabled = value;
		if (isParentEnabled())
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

	/**
	 * Unlike setEnabled_, this and disable only touch the panel and the editor, not deeper
	 * descendants.
	 */
	protected void enable()
	{
		if (m_editor != null)
			m_editor.setEnabled(true);
		m_this.setEnabled(true);
	}

	protected void disable()
	{
		if (m_editor != null)
			m_editor.setEnabled(false);
		m_this.setEnabled(false);
	}

	protected void setFont_(Font value)
	{
		if (m_editor != null)
		{
			m_editor.setFont(value);
		}
		m_this.setFont(value);
	}

	/**
	 * The panel foreground must be set before the walk, because invokeMethodRecursiveForeColor
	 * reads m_this.getForeground() rather than its arguments for the property sheet and HTML
	 * cases.
	 */
	protected void setForeColor_(Color value)
	{
		m_this.setForeground(value);
		if (m_editor != null)
			m_editor.setForeground(value);

		try
		{
			Method method = Component.class.getMethod("setForeground", new Class[]{Color.class});
			invokeMethodRecursiveForeColor(m_editor, new Object[]{value}, method);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "setForeColor_(Color value)");
		}

	}

	/**
	 * Preorder walk. Each node gets its special handling and then the setter, and its children are
	 * visited even if that node failed and was logged.
	 */
	@SuppressWarnings("unchecked")
	private void invokeMethodRecursiveForeColor(Component component, Object[] args, Method method)
	{
		try
		{
			if (component instanceof PropertySheetPanel)
			{
				PropertySheetPanel propSheetPanel = (PropertySheetPanel)component;

				propSheetPanel.getTable().setCategoryForeground(m_this.getForeground());
				propSheetPanel.getTable().setPropertyForeground(m_this.getForeground());

				// For each property whose editor is an EditorSupport, the custom editor's whole
				// tree gets the panel foreground by the plain walk.
				PropertyEditorRegistry propEditorReg = (PropertyEditorRegistry)propSheetPanel.getEditorFactory();
				Property[] properties = propSheetPanel.getProperties();

				for (int idx = 0; idx < properties.length; idx++)
				{
					Property prop = properties[idx];

					PropertyEditor propEditor = propEditorReg.getEditor(prop);

					if (propEditor != null && propEditor instanceof EditorSupport)
					{
						try
						{
							Method method1 = Component.class.getMethod("setForeground", new Class[]{Color.class});
							invokeMethodRecursive(propEditor.getCustomEditor(), new Object[]{m_this.getForeground()}, method1);
						}
						catch (Exception e)
						{
							EventLog.logException(e, this, "setForeColor_(Color value)");
						}

					}
				}

			}

			// Replaces the text up to and including the first "-->" and one following character
			// with a body colour rule. For example, colour (10,20,30) turns "a-->Xb" into "a body
			// {color: rgb(10,20,30)} b".
			if (component instanceof JEditorPane)
			{
				Color color = m_this.getForeground();

				String style = "-->";

				String htmlCode = ((JEditorPane)component).getText();

				String htmlCode1 = htmlCode.substring(0, htmlCode.indexOf(style));

				String htmlCode2 = " body {color: rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")} ";

				String htmlCode3 = htmlCode.substring(htmlCode.indexOf(style) + style.length() + 1);

				String newHtmlCode = htmlCode1 + htmlCode2 + htmlCode3;

				((JEditorPane)component).setText(newHtmlCode);
			}

			method.invoke(component, args);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "invokeMethodRecursiveForeColor(Component component, Object[] args, Method method)");
		}

		if (component instanceof Container)
		{
			Container parent = (Container)component;

			for (int i = 0; i < parent.getComponents().length; i++)
			{
				final Component o = (Component)parent.getComponents()[i];
				invokeMethodRecursiveForeColor(o, args, method);
			}
		}
	}

	protected void setText_(String value)
	{
		return;
	}


	protected void setVisible_(boolean value)
	{
		m_this.setVisible(value);
	}

	@Override
	protected void setToolTipText_(String text)
	{
		m_this.setToolTipText(text);
	}


	public String getBaseName()
	{
		return "controlEditor";
	}

	public Object getNativeComponent()
	{
		return m_this;
	}

	public String[] getEvents()
	{
		return EVENTS;
	}

	protected void start_(boolean lean)
	{
		setWeb(lean);
	}

	/**
	 * setObject(null) also reapplies the current colours to what remains.
	 */
	protected void stop_()
	{
		try
		{
			setObject(null);
		}
		catch (Throwable x)
		{
			EventLog.logException(x, this, "stop_()");
		}
	}


	/**
	 * Registered on the inner editor too, so keys typed there reach the listener.
	 * removeKeyListener mirrors this.
	 */
	@Override
	public void addKeyListener(KeyListener l)
	{
		super.addKeyListener(l);
		if (m_editor != null)
		{
			m_editor.addKeyListener(l);
		}
	}

	@Override
	public void removeKeyListener(KeyListener l)
	{
		super.removeKeyListener(l);
		if (m_editor != null)
		{
			m_editor.removeKeyListener(l);
		}
	}

	public Object getObject()
	{
		return (m_editor instanceof IEditor) ? ((IEditor)m_editor).getObject() : null;
	}

	/**
	 * Colours are reapplied after the handoff because the editor may have built new child
	 * components for the object.
	 */
	public void setObject(Object object)
	{
		if (m_editor instanceof IEditor)
		{
			((IEditor)m_editor).setObject(object);
		}

		setForeColor_(m_this.getForeground());
		setBackColor_(m_this.getBackground());
	}

	public boolean opaqueNotSupported()
	{
		return true;
	}

	/**
	 * Depth-first over the editor's component tree. A failure at one node is logged and its
	 * children are still visited.
	 */
	private void invokeMethodRecursive(Component component, Object[] args, Method method)
	{
		try
		{
			method.invoke(component, args);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "invokeMethodRecursive(Component component, Object[] args, Method method)");
		}

		if (component instanceof Container)
		{
			Container parent = (Container)component;

			for (int i = 0; i < parent.getComponents().length; i++)
			{
				final Component o = (Component)parent.getComponents()[i];
				invokeMethodRecursive(o, args, method);
			}
		}
	}

	/**
	 * Starts at m_this, so the panel, the editor and every descendant get the same state.
	 */
	private void setEnabled_2(boolean enabled)
	{
		try
		{
			Method method = Component.class.getMethod("setEnabled", new Class[]{boolean.class});
			invokeMethodRecursive(m_this, new Object[]{new Boolean(enabled)}, method);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "setEnabled_2(boolean enabled)");
		}

	}
}
