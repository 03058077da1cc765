package com.lorvetro.compatibility.ui.xml;

import java.awt.Color;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Writes a java.awt.Color property of a control as "red,green,blue,alpha" (alpha is left out when
 * the color is opaque) and reads it back; mapping.xml names it for every Color property.
 */
public class ColorFieldHandler extends GeneralizedFieldHandler {

    public Object convertUponGet(Object value) {
        if (value == null) {
            return null;
        }
        Color c = (Color) value;
        String s = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
        // For example, opaque red gives "255,0,0", and red with alpha 128 gives "255,0,0,128".
        return c.getAlpha() == 255 ? s : s + "," + c.getAlpha();
    }

    public Object convertUponSet(Object value) {
        if (value == null || value.toString().trim().length() == 0) {
            return null;
        }
        // Spaces around parts are allowed. A part that is not a number throws
        // NumberFormatException, and a value outside 0 to 255 makes Color throw
        // IllegalArgumentException.
        String[] p = value.toString().split(",");
        if (p.length != 3 && p.length != 4) {
            throw new IllegalArgumentException("Not a color (red,green,blue[,alpha]): " + value);
        }
        int alpha = p.length == 4 ? Integer.parseInt(p[3].trim()) : 255;
        return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                Integer.parseInt(p[2].trim()), alpha);
    }

    public Class getFieldType() {
        return Color.class;
    }
}
