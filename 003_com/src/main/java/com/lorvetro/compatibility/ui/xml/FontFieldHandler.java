package com.lorvetro.compatibility.ui.xml;

import java.awt.Font;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Writes a java.awt.Font property of a control as "name,style,size" (style as Font.PLAIN, BOLD,
 * ITALIC bits) and reads it back; the name may itself hold commas, so the last two parts are taken
 * as style and size.
 */
public class FontFieldHandler extends GeneralizedFieldHandler {

    /**
     * Null stays null, so an unset font writes no text.
     */
    public Object convertUponGet(Object value) {
        if (value == null) {
            return null;
        }
        Font f = (Font) value;
        return f.getName() + "," + f.getStyle() + "," + f.getSize();
    }

    public Object convertUponSet(Object value) {
        if (value == null || value.toString().trim().length() == 0) {
            return null;
        }
        String s = value.toString();
        // Split from the end so a name holding commas stays whole: "A,B,1,12" gives name "A,B",
        // style 1, size 12.
        int j = s.lastIndexOf(',');
        int i = (j > 0) ? s.lastIndexOf(',', j - 1) : -1;
        // Fewer than two commas gives -1; an empty name, as in ",1,12", gives 0. Both are
        // rejected.
        if (i <= 0) {
            throw new IllegalArgumentException("Not a font (name,style,size): " + value);
        }
        // A style or size that is not a number throws NumberFormatException, which is an
        // IllegalArgumentException.
        return new Font(s.substring(0, i), Integer.parseInt(s.substring(i + 1, j).trim()),
                Integer.parseInt(s.substring(j + 1).trim()));
    }

    public Class getFieldType() {
        return Font.class;
    }
}
