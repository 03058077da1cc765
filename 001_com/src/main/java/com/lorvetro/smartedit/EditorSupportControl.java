/*
 * Wraps a property editor chosen by class name so it can be hosted as a control. setEditorClass
 * loads the named EditorSupport class by reflection and puts its custom editor panel into
 * nativeComponent. When it replaces an earlier editor, it copies that editor's colors and font and
 * reapplies the cached border and alignment values to the new one. Most styling setters and
 * getters forward to the current editorSupport or to the children of innerPanel, so an editor must
 * already be loaded; the constructor loads StringPropertyEditor for that reason.
 * setPropertyDescriptor then calls the editor's init method by reflection.
 */
package com.lorvetro.smartedit;

import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyDescriptor;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel itself gets no children here; the editor lives in nativeComponent, which callers
 * obtain through getNativeComponent.
 */
public class EditorSupportControl extends JPanel
{
    /**
     * Also the starting value of editorSupportClass; because editorSupport is still null then, the
     * constructor's first setEditorClass call is not skipped as a repeat.
     */
    private final String DEFAULT_EDITOR_SUPPORT_CLASS = "com.lorvetro.shopflow.property.editor.StringPropertyEditor";
    /**
     * Outer BorderLayout panel holding the current editor's custom panel in CENTER; emptied and
     * refilled on each editor change.
     */
    private JPanel nativeComponent;
    /**
     * The current editor's custom panel; the font, color, focus and tooltip helpers act on its
     * direct children.
     */
    private JPanel innerPanel;
    private boolean enabled = true;
    private String editorSupportClass = DEFAULT_EDITOR_SUPPORT_CLASS;
    private PropertyDescriptor propertyDescriptor = null;
    private EditorSupport editorSupport = null;

    /**
     * Values are fully qualified editor class names, and setEditorClass checks values, not keys; a
     * listed editor gets a fixed 120x25 preferred size instead of its own panel's size.
     */
    private static java.util.HashMap mapNeedPreferredSizeEditor = new java.util.HashMap();

    /**
     * Cached so setEditorClass can reapply it to a replacement editor; getBorderStyle refreshes it
     * from the editor. Style 4 also reapplies the round border size and color.
     */
    private int borderStyle = 1;
    private int textAlign;
    private int editRoundBorderSize = 0;
    private Color editRoundBorderColor = Color.black;

    public int getEditRoundBorderSize() {
        return editRoundBorderSize;
    }

    /**
     * Stored as well as forwarded so a replacement editor can receive it; needs editorSupport to
     * be non-null.
     */
    public void setEditRoundBorderSize(int roundBorderSize) {
        this.editRoundBorderSize = roundBorderSize;
        this.editorSupport.setEditRoundBorderSize(roundBorderSize);
    }

    public Color getEditRoundBorderColor() {
        return editRoundBorderColor;
    }

    public void setEditRoundBorderColor(Color roundBorderColor) {
        this.editRoundBorderColor = roundBorderColor;
        this.editorSupport.setEditRoundBorderColor(roundBorderColor);
    }

    static {
        mapNeedPreferredSizeEditor.put("ArrayPropertyEditor", "com.lorvetro.shopflow.property.editor.ArrayPropertyEditor");
        mapNeedPreferredSizeEditor.put("BigDecimalPropertyEditor", "com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor");
        mapNeedPreferredSizeEditor.put("BooleanPropertyEditor", "com.lorvetro.shopflow.property.editor.BooleanPropertyEditor");
        mapNeedPreferredSizeEditor.put("CharPropertyEditor", "com.lorvetro.shopflow.property.editor.CharPropertyEditor");
        mapNeedPreferredSizeEditor.put("CronPropertyEditor", "com.lorvetro.shopflow.property.editor.CronPropertyEditor");
        mapNeedPreferredSizeEditor.put("CalendarPropertyEditor", "com.lorvetro.shopflow.property.editor.CalendarPropertyEditor");
        mapNeedPreferredSizeEditor.put("DatePropertyEditor", "com.lorvetro.shopflow.property.editor.DatePropertyEditor");
        mapNeedPreferredSizeEditor.put("DateTimePropertyEditor", "com.lorvetro.shopflow.property.editor.DateTimePropertyEditor");
        mapNeedPreferredSizeEditor.put("EnumPropertyEditor", "com.lorvetro.shopflow.property.editor.EnumPropertyEditor");
        mapNeedPreferredSizeEditor.put("IntegerPropertyEditor", "com.lorvetro.shopflow.property.editor.IntegerPropertyEditor");
        mapNeedPreferredSizeEditor.put("IntPropertyEditor", "com.lorvetro.shopflow.property.editor.IntPropertyEditor");
        mapNeedPreferredSizeEditor.put("LocalePropertyEditor", "com.lorvetro.shopflow.property.editor.LocalePropertyEditor");
        mapNeedPreferredSizeEditor.put("LongPropertyEditor", "com.lorvetro.shopflow.property.editor.LongPropertyEditor");
        mapNeedPreferredSizeEditor.put("MaskedStringPropertyEditor", "com.lorvetro.shopflow.property.editor.MaskedStringPropertyEditor");
        mapNeedPreferredSizeEditor.put("NumberPropertyEditor", "com.lorvetro.shopflow.property.editor.NumberPropertyEditor");
        mapNeedPreferredSizeEditor.put("ObjectPropertyEditor", "com.lorvetro.shopflow.property.editor.ObjectPropertyEditor");
        mapNeedPreferredSizeEditor.put("PasswordPropertyEditor", "com.lorvetro.shopflow.property.editor.PasswordPropertyEditor");
        mapNeedPreferredSizeEditor.put("PointPropertyEditor", "com.lorvetro.shopflow.property.editor.PointPropertyEditor");
        mapNeedPreferredSizeEditor.put("ShortPropertyEditor", "com.lorvetro.shopflow.property.editor.ShortPropertyEditor");
        mapNeedPreferredSizeEditor.put("StringPropertyEditor", "com.lorvetro.shopflow.property.editor.StringPropertyEditor");
        mapNeedPreferredSizeEditor.put("TimePropertyEditor", "com.lorvetro.shopflow.property.editor.TimePropertyEditor");
        mapNeedPreferredSizeEditor.put("VectorPropertyEditor", "com.lorvetro.shopflow.property.editor.VectorPropertyEditor");
        mapNeedPreferredSizeEditor.put("MeasuredValuePropertyEditor","com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor");

        mapNeedPreferredSizeEditor.put("ListPropertyEditor", "com.lorvetro.shopflow.property.editor.ListPropertyEditor");
        mapNeedPreferredSizeEditor.put("FSMMessageIDEditor", "com.lorvetro.shopflow.property.editor.FSMMessageIDEditor");
        mapNeedPreferredSizeEditor.put("FSMMessagePackEditor", "com.lorvetro.shopflow.property.editor.FSMMessagePackEditor");
        mapNeedPreferredSizeEditor.put("LocaleVariantPropertyEditor","com.lorvetro.shopflow.property.editor.LocaleVariantPropertyEditor");
        mapNeedPreferredSizeEditor.put("SecurityMaskPropertyEditor","com.lorvetro.shopflow.property.editor.SecurityMaskPropertyEditor");
        mapNeedPreferredSizeEditor.put("VerifierESignaturePropertyEditor","com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor");
        mapNeedPreferredSizeEditor.put("PerformerESignaturePropertyEditor","com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor");


    }

    /**
     * nativeComponent must exist before setEditorClass runs, because that method clears it;
     * loading the default editor leaves editorSupport set for the forwarding methods.
     */
    public EditorSupportControl()
    {
        this.nativeComponent = new JPanel(new java.awt.BorderLayout());
        try
        {
            setEditorClass(DEFAULT_EDITOR_SUPPORT_CLASS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getBaseName()
    {
        return "EditorSupportControl";
    }

    public Object getNativeComponent()
    {
        return nativeComponent;
    }

    protected void start_( boolean lean) throws Exception { }

    protected void stop_() { }

    public EditorSupport getEditorSupport()
    {
        return editorSupport;
    }

    // public getter/setter to comply with Java Bean conventions
    public String getEditorClass()
    {
        return editorSupportClass;
    }

    public String getDummy()
    {
        return "";
    }
    public void setDummy(String aa)
    {
        return;
    }


    /**
     * Switches the hosted editor and fires an editorClass property change. A name containing
     * "class " loses its first six characters, so Class.toString() output such as "class a.b.C"
     * becomes "a.b.C". Loading failures are logged, leaving editorSupportClass set to the new name
     * and nativeComponent emptied.
     */
    public void setEditorClass(String editorStr)
    {
        String editor = editorStr;

        if(editorStr!=null&&editorStr.length()>0&&editorStr.contains("class "))
        {
            editor = editorStr.substring(6);
        }

        String oldValue = editorSupportClass;

        // Setting the current name again while an editor exists returns at once, without firing a
        // change.
        if (oldValue != null && oldValue.equals(editor) && editorSupport != null)
        {
            return;
        }
        this.editorSupportClass = editor;
        nativeComponent.removeAll();
        Class editorSupportClass;
        try
        {
            if (editor != null && !editor.equals(""))
            {
                editorSupportClass = Class.forName(editor);
                if (editorSupportClass != null)
                {
                    EditorSupport oldEditorSupport = editorSupport;
                    // newInstance needs a public no-argument constructor; the new editor copies
                    // the current opacity of nativeComponent.
                    editorSupport = (EditorSupport) editorSupportClass.newInstance();
                    editorSupport.setOpaque(nativeComponent.isOpaque());
                    // Expects getCustomEditor to return a JPanel; any other type raises
                    // ClassCastException, which the generic catch below logs.
                    JPanel l = (JPanel) editorSupport.getCustomEditor();

                    // For example, DatePropertyEditor's full name is a listed value, so it gets
                    // 120x25, while an unlisted class gets its panel's own preferred size.
                    if(mapNeedPreferredSizeEditor.containsValue(editor))
                    {
                        nativeComponent.setPreferredSize(new Dimension(120, 25));
                    }
                    else
                    {
                        nativeComponent.setPreferredSize(l.getPreferredSize());
                    }
                    innerPanel = l;
                    nativeComponent.add(l, java.awt.BorderLayout.CENTER);
                    // innerPanel already points at the new panel here, so the helper setters below
                    // restyle the new editor using values read from the old one.
                    if (oldEditorSupport != null)
                    {
                        JPanel oldInnerPanel = (JPanel) oldEditorSupport.getCustomEditor();
                        this.setBackColor_(oldInnerPanel.getBackground());
                        // Reads child 0 of the old panel, so that panel must hold at least one
                        // component.
                        this.setForeColor_(oldInnerPanel.getComponent(0).getForeground());
                        this.setFont_(oldInnerPanel.getComponent(0).getFont());
                        this.setBorderStyle(this.borderStyle);
                        // getBorderStyle reads back from the new editor, which was just given the
                        // cached style.
                        if(this.getBorderStyle() == 4)
                        {
                            this.setEditRoundBorderSize(this.getEditRoundBorderSize());
                            this.setEditRoundBorderColor(this.getEditRoundBorderColor());
                        }
                        JPanel custom = (JPanel) oldEditorSupport.getCustomEditor();
                        // If the old editor's panel held a JDateChooser or JComboBox, border style
                        // 1 is forced on the new editor, overriding the value just restored; the
                        // loop stops at the first match.
                        for(int i=0;i<custom.getComponentCount();i++)
                        {
                            Component c = custom.getComponent(i);
                            if((c instanceof JDateChooser)||(c instanceof JComboBox))
                            {
                                this.setBorderStyle(1);
                                break;
                            }
                        }
                        this.setTextAlign(textAlign);
                    }
                    else if (editorSupport instanceof StringPropertyEditor)
                    {
                        JTextField jt = null;
                        jt = (JTextField)l.getComponent(0);
                        if (jt != null)
                            innerPanel.setBackground(jt.getBackground());
                    }
                }
            }
        }
        catch (InstantiationException e)
        {
             com.lorvetro.core.eventlog.EventLog.logException(e, this, "setEditorClass(): Failed to create editor for class: " + editor);
        }
        catch (ClassNotFoundException e)
        {
             com.lorvetro.core.eventlog.EventLog.logException(e, this, "setEditorClass(): Failed to find class: " + editor);
        }
        catch (Exception e)
        {
             com.lorvetro.core.eventlog.EventLog.logException(e, this, "setEditorClass(): " + editor);
        }
        finally
        {
            // Runs whether or not loading succeeded, so the emptied or refilled panel is laid out
            // again.
            nativeComponent.validate();
        }

        // Fired even after a load failure, with the name as it stands after any prefix stripping.
        this.firePropertyChange("editorClass", oldValue, editor);
    }

    protected void select_()
    {
    }

    /**
     * Applies the font to each direct child of the editor panel; nothing changes when the panel
     * has none.
     */
    protected void setFont_(java.awt.Font value)
    {
        if( innerPanel.getComponents().length > 0)
        {
            for(int i=0;i<innerPanel.getComponents().length;i++)
            {
                innerPanel.getComponent(i).setFont(value);
            }
        }
    }

    protected void setEnabled_(boolean value)
    {

    }

    protected boolean getFocused_()
    {
        return false;
    }

    protected String getText_()
    {
        return null;
    }


    /**
     * Colors the panel and each direct child, but only when the panel has children; an empty panel
     * keeps its background.
     */
    protected void setBackColor_(Color value)
    {
        if( innerPanel.getComponents().length > 0)
        {
            innerPanel.setBackground(value);
            for(int i=0; i<innerPanel.getComponents().length; i++)
            {
                if( innerPanel.getComponent(i) != null )
                    innerPanel.getComponent(i).setBackground(value);
            }
        }
    }


    protected java.awt.Color getBackColor_()
    {
        return innerPanel.getBackground();
    }

    /**
     * Only the first child gets the foreground color.
     */
    protected void setForeColor_(java.awt.Color value)
    {
        if( innerPanel.getComponents().length > 0)
        {
            innerPanel.getComponent(0).setForeground(value);
        }
    }

    /**
     * Focuses the first child, or the panel itself when slot 0 holds null. It reports whether
     * focus was taken immediately; requestFocus can complete later, so false does not prove the
     * request failed.
     */
    protected boolean focus_()
    {
        java.awt.Component comp = innerPanel.getComponent(0);
        if (comp == null)
        {
            comp = innerPanel;
        }
        comp.requestFocus();
        return comp.isFocusOwner();
    }

    protected void repaint_()
    {
        nativeComponent.repaint();
    }

    protected boolean getEnabled_()
    {
        return this.enabled;
    }


    protected void setVisible_(boolean value)
    {
    }

    /**
     * The tooltip goes only to the first child, and only when that child is a JComponent.
     */
    protected void setToolTipText_(String value)
    {
        if( innerPanel.getComponent(0) instanceof JComponent)
            ((JComponent)innerPanel.getComponent(0)).setToolTipText(value);
    }


    protected void setText_(String value)
    {
    }

    /**
     * A null descriptor is ignored and the previous one is kept. The editor's public
     * init(PropertyDescriptor) is found and called by reflection; if the editor lacks it or it
     * throws, the stack trace is printed but the descriptor stays stored.
     */
    public void setPropertyDescriptor(PropertyDescriptor pd)
    {
        if (pd == null)
            return;
        this.propertyDescriptor = pd;
        if (editorSupport != null)
        {
            try
            {
                java.lang.reflect.Method initMethod = editorSupport.getClass().getMethod("init", new Class[] { PropertyDescriptor.class });
                Object[] args = { pd };
                initMethod.invoke(editorSupport, args);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Value storage and conversion belong entirely to the current editorSupport.
     */
    public Object getValue()
    {
        return editorSupport.getValue();
    }

    public void setValue(Object value)
    {
        editorSupport.setValue(value);
    }

    /**
     * Compares by identity, so an equal but distinct Font object is still applied. Errors from the
     * editor are swallowed so the panel's own font is set regardless.
     */
    public void setFont(Font font)
    {
        if(font != this.getFont())
        {
            try
            {
                editorSupport.setFont(font);
            }
            catch (Throwable t)
            {
            }
            super.setFont(font);
        }
    }
    /**
     * Only non-null locales are forwarded, and errors from the editor are swallowed.
     */
    public void setLocale(java.util.Locale newLocale)
    {
        if(newLocale != null)
        {
            try
            {
                editorSupport.setLocale(newLocale);
            }
            catch (Throwable t)
            {
            }
        }
    }


    /**
     * Caches the style so setEditorClass can reapply it after switching editors.
     */
    public final void setBorderStyle(int value)
    {
        this.borderStyle = value;
        editorSupport.setBorderStyle(value);
    }

    /**
     * Refreshes the cache from the editor, so the editor's own value wins over whatever was set
     * here earlier.
     */
    public final int getBorderStyle()
    {
        this.borderStyle = editorSupport.getBorderStyle();
        return this.borderStyle;
    }

    /**
     * Cached for setEditorClass, which reapplies it to a replacement editor.
     */
    public void setTextAlign(int textAlign)
    {
        this.textAlign = textAlign;
        editorSupport.setTextAlign(this.textAlign);
    }

    /**
     * Like getBorderStyle, overwrites the cache with the editor's current value.
     */
    public int getTextAlign()
    {
        this.textAlign = editorSupport.getTextAlign();
        return this.textAlign;
    }


    /**
     * The null checks let this run before the fields are set up, since the superclass constructor
     * can call setOpaque before field initializers run.
     */
    public void setOpaque(boolean value)
    {
         super.setOpaque(value);
         if(nativeComponent!=null)
         {
             nativeComponent.setOpaque(value);
         }
         if(this.getEditorSupport()!=null)
         {
             this.getEditorSupport().setOpaque(value);
         }
    }

}
