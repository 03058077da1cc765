/*
 * Applies stylesheet properties to Swing components. The engine base class passes each property
 * change to onPropertyChanged. That method branches first on the kind of value (a colour, a single
 * value or a list) and then on the property name. It writes the result into the event's JComponent
 * through setters and through the private helpers for borders, cursors, styles and icons. Every
 * JComponent is reported as both a container and a component, and its children are the AWT
 * components it holds. The border-style values are registered with the Validator when
 * specifyCustomProperties runs.
 */
package com.lorvetro.stylesheet.swing;

import com.lorvetro.stylesheet.elements.ColorValue;
import com.lorvetro.stylesheet.elements.StyleProperty;
import com.lorvetro.stylesheet.elements.StyleValue;
import com.lorvetro.stylesheet.elements.StyleValueList;
import com.lorvetro.stylesheet.elements.Value;
import com.lorvetro.stylesheet.event.PropertyEvent;
import com.lorvetro.stylesheet.manager.AbstractEngine;
import com.lorvetro.stylesheet.manager.Validator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class SwingStyleEngine extends AbstractEngine
{
    private Logger log = Logger.getLogger(SwingStyleEngine.class);

    /**
     * true if obj is derived from javax.swing.JComponent class.
     * 
     * @see com.lorvetro.stylesheet.manager.AbstractEngine#isContainer(java.lang.Object)
     */
    @Override
    public boolean isContainer(Object o)
    {
        // Any JComponent counts as a container, even a leaf widget such as a label; isComponent
        // applies the same test, so the two answers never differ.
        return o instanceof JComponent;
    }

    /**
     * true if obj is derived from javax.swing.JComponent class.
     * 
     * @see com.lorvetro.stylesheet.manager.AbstractEngine#isComponent(java.lang.Object)
     */
    @Override
    public boolean isComponent(Object o)
    {
        return o instanceof JComponent;
    }

    /**
     * calls the getComponents method of javax.swing.JComponent.
     * 
     * @see com.lorvetro.stylesheet.manager.AbstractEngine#listComponentsOfContainer(java.lang.Object)
     */
    @Override
    public Object[] listComponentsOfContainer(Object o)
    {
        // The object must be a JComponent, or the cast throws ClassCastException; a component
        // without children yields an empty array.
        JComponent container = (JComponent) o;
        return container.getComponents();
    }

    /**
     * called if a property is changed.<br>
     * the method sets the property value to the proper component.
     * 
     * @see com.lorvetro.stylesheet.manager.AbstractEngine#onPropertyChanged(com.lorvetro.stylesheet.event.PropertyEvent)
     */
    @Override
    public void onPropertyChanged(PropertyEvent e)
    {
        StyleProperty property = e.getProperty();
        String propName = property.getName();
        Value propValue = property.getValue();

        JComponent component = null;
        try
        {
            // A source that is not a JComponent makes this cast fail, and the change is dropped
            // without being applied.
            component = (JComponent) e.getSource();
        }
        catch (ClassCastException cce)
        {
            return;
        }

        // Dispatch is by the runtime type of the value first. Each name test uses String.matches,
        // but the names hold no regex metacharacters, so it acts as an exact, case-sensitive
        // comparison and "Background-Color" matches nothing.
        if (propValue instanceof ColorValue)
        {
            ColorValue color = (ColorValue) propValue;
            if (propName.matches("background-color"))
            {
                component.setBackground(color.getColor());
            }
            else if (propName.matches("foreground-color"))
            {
                component.setForeground(color.getColor());
            }
            else if (propName.matches("disabled-color"))
            {
                // The colour becomes the background only if the component is disabled when the
                // property arrives; an enabled component ignores it.
                if (!component.isEnabled())
                    component.setBackground(color.getColor());
            }
            else if (propName.matches("border-color"))
            {
                setBorderColor(component, color);
            }
        }
        else if (propValue instanceof StyleValue)
        {
            StyleValue styleValue = (StyleValue) propValue;
            if (propName.matches("height"))
            {
                // Height keeps the current width (the preferred width before layout) and pins size, preferred, maximum and minimum to
                // it so layout managers cannot stretch or shrink it; e.g. width 80 with height 24
                // gives 80x24 on all four.
                Dimension dimension = new Dimension(component.getWidth() > 0 ? component.getWidth() : component.getPreferredSize().width, styleValue.getIntegerValue());
                component.setSize(dimension);
                component.setPreferredSize(dimension);
                component.setMaximumSize(dimension);
                component.setMinimumSize(dimension);
            }
            else if (propName.matches("border-style") && !(component instanceof JViewport))
            {
                // JViewport sources skip this branch, and since no later name test matches
                // "border-style", the change has no effect on them.
                setBorderStyle(component, styleValue);
            }
            else if (propName.matches("style"))
            {
                setStyle(component, styleValue);
            }
            else if (propName.matches("cursor"))
            {
                setCursor(component, styleValue);
            }
            else if (propName.matches("font-family"))
            {
                // A single family name goes through the inherited font helper, which is given the
                // current font to derive from.
                component.setFont(deriveFontFromFontFamily(component.getFont(), propValue));
            }
            else if (propName.matches("font-size"))
            {
                // font-size and font-style share the same inherited helper, each passing the
                // current font and the raw value.
                component.setFont(deriveFontFromValue(component.getFont(), propValue));
            }
            else if (propName.matches("font-style"))
            {
                component.setFont(deriveFontFromValue(component.getFont(), propValue));
            }
            else if (propName.matches("size"))
            {
                // The first list entry becomes the preferred width and the second the preferred
                // height, e.g. entries 120 then 30 give 120x30. Only the preferred size is set, so
                // layout managers may still resize the component.
                StyleValueList valueList = (StyleValueList) propValue;
                StyleValue height = (StyleValue) valueList.getNext();
                StyleValue width = (StyleValue) valueList.getNext();
                component.setPreferredSize(new Dimension(height.getIntegerValue(), width.getIntegerValue()));
            }
            else if (propName.matches("bgimage"))
            {
                setBgImage(component, styleValue);
            }
        }
        else
        {
            // Any value that is neither a ColorValue nor a StyleValue is taken to be a list;
            // another Value type would throw ClassCastException here.
            StyleValueList valueList = (StyleValueList) propValue;
            if (propName.matches("size"))
            {
                StyleValue height = (StyleValue) valueList.getNext();
                StyleValue width = (StyleValue) valueList.getNext();
                component.setPreferredSize(new Dimension(height.getIntegerValue(), width.getIntegerValue()));
            }
            else if (propName.matches("font-family"))
            {
                // The installed family names are fetched once per change and scanned again for
                // each list entry in turn.
                GraphicsEnvironment graphicsEvn = GraphicsEnvironment.getLocalGraphicsEnvironment();
                String[] availFonts = graphicsEvn.getAvailableFontFamilyNames();

                // The first list entry that matches an installed family sets the font and ends the
                // method, so earlier entries take precedence as in CSS.
                int foundFonts = valueList.getLength();
                // If no entry matches any installed family, both loops finish and the font is left
                // unchanged; an empty list also changes nothing.
                for (int j = 0; j < valueList.getLength(); j++)
                {
                    String fontName = valueList.item(j).toString();
                    for (int i = 0; i < availFonts.length; i++)
                    {
                        // Each entry is used as a regular expression against the installed family
                        // names; the first match sets the font and stops the scan.
                        if (availFonts[i].matches(fontName))
                        {
                            // Font.decode receives the list entry itself, not the installed family
                            // name it matched.
                            component.setFont(Font.decode(fontName));
                            foundFonts = 0;
                        }

                        if (foundFonts == 0)
                            return;
                    }
                }
            }
        }
    }

    /**
     * Engine specific method. Used to register standard properties that are acceptable by a current engine.
     */
    @Override
    public void specifyCustomProperties()
    {
        // The allowed values are registered as a regular-expression alternation, so border-style
        // accepts exactly these five words.
        Validator.addPropertyValuePair("border-style", "(none|fixed-single|fixed-3d|raised-3d|etched)");
    }

    /**
     * Returns the component name.
     * 
     * @param source
     *            component object
     * @return component name, empty string in case when element doesn't have a component name.
     */
    @Override
    public String getComponentID(Object source)
    {
        if (source instanceof JComponent)
        {
            JComponent control = (JComponent) source;
            // A component with no name yields an empty string, so callers never receive null from
            // this method.
            return control.getName() != null ? control.getName() : "";

        }
        return "";
    }

    /**
     * Sets background image for a component.
     * 
     * @param component
     * @param styleValue
     * 
     * Image locations starting with "db:" are not loaded.
     */
    private void setBgImage(JComponent component, StyleValue styleValue)
    {
        String imagepath = styleValue.getStringValue();
        ImageIcon image = null;

        // Only the text up to and including the first colon is compared. For example, "db:logo"
        // gives "db:" and is skipped, while "images/a.png" has no colon, gives no prefix and is
        // loaded.
        if (!imagepath.substring(0, imagepath.indexOf(':') + 1).matches("db:"))
        {
            // ImageIcon loads the file at once; a missing file gives an icon without image data
            // rather than an exception.
            image = new ImageIcon(imagepath);
        }

        if (image != null)
        {
            // Labels, buttons and radio buttons receive the image as their icon; other component
            // types keep what they had.
            if (component instanceof JLabel)
            {
                ((JLabel) component).setIcon(image);
            }
            else if (component instanceof JButton)
            {
                ((JButton) component).setIcon(image);
            }
            else if (component instanceof JCheckBox)
            {

            }
            else if (component instanceof JRadioButton)
            {
                ((JRadioButton) component).setIcon(image);
            }
        }
    }

    /**
     * Protected method for changing border color in buttons and labels.
     * 
     * @param component
     * @param value
     *            color
     */
    @Override
    protected void setBorderColor(JComponent component, ColorValue value)
    {
        // Only buttons and labels take a border colour; for any other component the value is
        // ignored.
        if (component instanceof JButton || component instanceof JLabel)
        {
            Border b = component.getBorder();
            // A compound border whose outer part is a line border is replaced whole by a single
            // line, so its inner border is lost. A compound border with another outer part keeps
            // its border, and the colour then has no effect.
            if (b instanceof CompoundBorder)
            {
                CompoundBorder compoundBorder = (CompoundBorder) b;
                if (compoundBorder.getOutsideBorder() instanceof LineBorder)
                {
                    component.setBorder(BorderFactory.createLineBorder(value.getColor()));
                }
            }
            else if (b instanceof LineBorder || b == null)
            {
                // A plain line border, or no border at all, is replaced by a fresh one-pixel line
                // in the new colour; bevel, etched and other borders are left alone.
                component.setBorder(BorderFactory.createLineBorder(value.getColor()));
            }
        }
    }

    private void setBorderStyle(JComponent component, StyleValue styleValue)
    {
        // style notation: none|fixed-single|fixed-3d|raised-3d

        int borderStyle = 0;
        String value = styleValue.getStringValue();

        // Values are compared ignoring case and are mutually exclusive, so at most one branch
        // runs; an unknown value leaves the border unchanged.
        if (value.equalsIgnoreCase("fixed-single"))
        {
            component.setBorder(BorderFactory.createLineBorder(Color.black));
        }

        if (value.equalsIgnoreCase("fixed-3d"))
        {
            // fixed-3d is a sunken (lowered) bevel and raised-3d the raised one.
            component.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }

        if (value.equalsIgnoreCase("raised-3d"))
        {
            component.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        }

        if (value.equalsIgnoreCase("none"))
        {
            // none sets an empty border with zero insets.
            component.setBorder(BorderFactory.createEmptyBorder());
        }
    }

    private void setCursor(JComponent component, StyleValue styleValue)
    {
        // cursor notation: wait|default|hsplit|vsplit|hand

        String value = styleValue.getStringValue();

        // Matching ignores case; at most one cursor is set, and an unknown name leaves the current
        // cursor.
        if (value.equalsIgnoreCase("wait"))
        {
            component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        if (value.equalsIgnoreCase("default"))
        {
            component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        if (value.equalsIgnoreCase("hsplit"))
        {
            // hsplit maps to the north-resize cursor and vsplit to the east-resize one.
            component.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        }

        if (value.equalsIgnoreCase("vsplit"))
        {
            component.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }

        if (value.equalsIgnoreCase("hand"))
        {
            component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    private void setStyle(JComponent component, StyleValue styleValue)
    {
        // style notation: standard|flat|superflat

        String value = styleValue.getStringValue();

        // A style name that matches none of the branches leaves the border as it is.
        if (value.equalsIgnoreCase("flat"))
        {
            if (component instanceof JLabel)
            {
                // A flat label gets a line in its own current background colour, which blends in
                // yet still takes one pixel on each side; other flat components get a black line.
                component.setBorder(BorderFactory.createLineBorder(component.getBackground()));
            }
            else
            {
                component.setBorder(BorderFactory.createLineBorder(Color.black));
            }
        }
        else if (value.equalsIgnoreCase("standard"))
        {
            // standard gives an etched border and superflat an empty one.
            component.setBorder(BorderFactory.createEtchedBorder());
        }
        else if (value.equalsIgnoreCase("superflat"))
        {
            component.setBorder(BorderFactory.createEmptyBorder());
        }
    }
}
