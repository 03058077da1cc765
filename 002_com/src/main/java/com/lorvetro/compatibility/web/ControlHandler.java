package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.FlatBase;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JComponent;

import org.apache.ecs.ElementAttributes;

/**
 * This is the base class to handle controls.
 */
public abstract class ControlHandler extends ComponentHandler {
    /**
     * Applies various properties onto the div.
     */
    public void applyProperties(CControl ctrl,
                                ElementAttributes ea,
                                StyleAttribute styles) {
        // The base class styles go in first. The position, colour, font and title below are added
        // on top of them.
        super.applyProperties(ctrl, ea, styles);

        setPosition(ctrl, styles);

        // A null fore or back colour adds no colour style, so the browser default applies.
        Color c = ctrl.getForeColor();
        if (c != null) {
            styles.addElement("color", color2RGB(c));
        }
        c = ctrl.getBackColor();
        if (c != null) {
            styles.addElement("background-color", color2RGB(c));
        }

        Font f = getFont(ctrl);
        setFontStyles(f, styles);

        String tooltip = getTooltip(ctrl);
        if (tooltip != null) {
            ea.setTitle(tooltip);
        }
    }

    /**
     * Finds the index of this control in the tab list.
     * If not found, then -1 is returned.
     * N.B. The index begins at 1.
     */
    protected int computeTabIndex(CControl c) {
        // The result is 1-based: the first entry in the tab list gives 1. It stays -1 when the
        // control is not a tab stop, there is no tab list, or the control is not in the list.
        int result = -1;

        if (c.getTabStop() && (getTabList() != null)) {
            result = getTabList().indexOf(c);
            result = (result < 0) ? result : result+1;
        }

        return result;
    }

    /**
     * Returns the position of this control with respect to the entire
     * document body.
     */
    protected Point bodyPosition(CControl c) {
        Point pos = new Point(c.getLeft(), c.getTop());
        CContainer parent = c.getParent();

        // The offset starts at the parent because pos already holds the control's own left/top.
        parentOffset(pos, parent);

        return pos;
    }

    /**
     * Returns true if this component on this client is enabled.
     * This is a compromise among client/server controls used to
     * compute whether a control is enabled.
     */
    protected boolean isEnabled(CControl c) {
        JComponent jc = c.getJComponent();
        if (jc != null) {
            // Enabled only when both the Swing component and the control report enabled.
            return jc.isEnabled() && c.getEnabled();
        } else {
            return c.getEnabled();
        }
    }

    /**
     * Updates the position in increments as it traverses the
     * containership hierarchy.
     */
    protected void parentOffset(Point pos, CControl control) {
        // Each level adds its location to pos. A control at (5,5) inside a form at (100,50) ends
        // at (105,55). The walk stops at a null parent or at a form that is not embedded.
        if (control != null) {
            Point p1 = control.getLocation();

            pos.x += p1.x;
            pos.y += p1.y;

            if (control instanceof Form) {
                Form f = (Form) control;
                // An embedded form continues through its embedded form, not through getParent.
                if (f.isEmbedded()) {
                    parentOffset(pos, f.getEmbeddedForm());
                }
            }
            else {
                parentOffset(pos, control.getParent());
            }
        }
    }

    /**
     * Returns the font for this control.
     */
    protected Font getFont(CControl c) {
        return c.getFont();
    }

    /**
     * Creates a unique name and registers the image under that
     * name with the ImageManager.
     * @return A concatenation of "url(" + name + ")".
     */
    protected String getImageURL(CControl c, Image image) {
        return getImageURL(createName(c), image);
    }

    /**
     * Given a unique ID associated with the image, it registers this
     * ID with the image manager for producing the image itself.
     * @return A concatenation of "url(" + name + ")".
     */
    protected String getImageURL(String id, Image image) {
        String src = ImageManager.getManager().getHtmlImageSrc(id);
        MemoryImage memImg = null;

        // A null image is still registered under the id, as null, and a URL is still returned.
        if (image != null) {
            memImg = new MemoryImage(image);
        }

        ImageManager.getManager().put(id, memImg);

        return "url(\"" + src + "\")";
    }

    /**
     * Return this control's text.
     */
    protected String getText(CControl c) {
        return c.getText();
    }

    /**
     * Return the tool tip text for this control.
     */
    protected String getTooltip(CControl c) {
        return c.getToolTipText();
    }

    /**
     * Sets the border style: 0 none, 1 single, 2 inset, 3 outset.
     */
    protected void setBorderStyle(int style, StyleAttribute styles) {
        // Codes outside 0..3 add no border styles.
        switch (style) {
            case 0:
                {
                    styles.addElement("border-style", "none");
                    break;
                }
            case 1:
                {
                    styles.addElement("border-style", "solid");
                    styles.addElement("border-color", color2RGB(Color.black));
                    styles.addElement("border-width", "1px");
                    break;
                }
            case 2:
                {
                    styles.addElement("border-style", "inset");
                    styles.addElement("border-width", "1px");
                    break;
                }
            case 3:
                {
                    styles.addElement("border-style", "outset");
                    styles.addElement("border-width", "1px");
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Sets the alignment of a flat base's image.
     * Alignment codes: 17/18/20 middle, 33/34/36 top, 65/66/68 bottom
     * (left/center/right respectively).
     */
    protected void setFlatBaseImageAlignment(FlatBase fb,
                                             StyleAttribute styles) {
        // The cases combine a vertical part (16 middle, 32 top, 64 bottom) with a horizontal part
        // (1 left, 2 center, 4 right); for example 33 = 32 + 1 is top left. Any other code keeps
        // "center center".
        String align = "center center";
        switch (fb.getImageAlign()) {
            case 17:
                {
                    align = "center left";
                    break;
                }
            case 18:
                {
                    align = "center center";
                    break;
                }
            case 20:
                {
                    align = "center right";
                    break;
                }
            case 33:
                {
                    align = "top left";
                    break;
                }
            case 34:
                {
                    align = "top center";
                    break;
                }
            case 36:
                {
                    align = "top right";
                    break;
                }
            case 65:
                {
                    align = "bottom left";
                    break;
                }
            case 66:
                {
                    align = "bottom center";
                    break;
                }
            case 68:
                {
                    align = "bottom right";
                    break;
                }
            default:
                break;
        }
        styles.addElement("background-position", align);
        styles.addElement("background-repeat", "no-repeat");
    }

    /**
     * Positions the text within the flat base.
     */
    protected void setFlatBaseTextAlignment(FlatBase fb,
                                            StyleAttribute styles) {
        // The font must not be null here, unlike in setFontStyles. Example: height 24 and font
        // size 12 give fontSize 14 and height 22, so middle codes get top 4 and bottom codes get
        // top 8.
        int fontSize = getFont(fb).getSize()+2;
        int height = fb.getHeight()-2;
        int top = 0;

        //
        // Set top position
        //
        switch (fb.getTextAlign()) {
            case 17:
            case 18:
            case 20:
                {
                    top = (height-fontSize)/2;
                    break;
                }
            case 65:
            case 66:
            case 68:
                {
                    top = height-fontSize;
                    break;
                }
            // Top codes (33/34/36) and unknown codes leave top at 0.
            default:
                break;
        }

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(top)+"px");
        styles.addElement("left", "0px");
        // Full width lets text-align place the text across the whole flat base.
        styles.addElement("width", "100%");

        //
        // Set left/center/right alignment
        //
        switch (fb.getTextAlign()) {
            case 17:
            case 33:
            case 65:
                {
                    styles.addElement("text-align", "left");
                    break;
                }
            case 18:
            case 34:
            case 66:
                {
                    styles.addElement("text-align", "center");
                    break;
                }
            case 20:
            case 36:
            case 68:
                {
                    styles.addElement("text-align", "right");
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Sets font related styles: font-family, font-size, etc.
     */
    protected void setFontStyles(Font f, StyleAttribute styles) {
        // A null font adds no font styles.
        if (f != null) {
            styles.addElement("font-family", f.getName()+", sans-serif");
            // Plain fonts skip this block, so no bold or italic style is written for them.
            if (!f.isPlain()) {
                if (f.isBold()) {
                    styles.addElement("font-weight", "bold");
                }
                if (f.isItalic()) {
                    styles.addElement("font-style", "italic");
                }
            }
            // The font size in points is written directly as pixels.
            styles.addElement("font-size", String.valueOf(f.getSize())+"px");
        }
    }

    /**
     * Updates position, width/height using the local property.
     */
    protected void setPosition(CControl ctrl, StyleAttribute styles) {
        // The offset shifts both top and left. The inset is removed from both sides: width 100
        // with inset 1 gives 98px.
        Rectangle bounds = ctrl.getBounds();

        styles.addElement("position", "absolute");
        styles.addElement("top", String.valueOf(bounds.y+getOffset(ctrl))+"px");
        styles.addElement("left", String.valueOf(bounds.x+getOffset(ctrl))+"px");
        styles.addElement("width", String.valueOf(bounds.width-2*getInset(ctrl))+"px");
        styles.addElement("height", String.valueOf(bounds.height-2*getInset(ctrl))+"px");
    }

    /**
     * Attempts to parse a date of the format: "Sunday, October 10, 1948".
     */
    protected Time parseDate(String value) throws Exception {
        // "Sunday, October 10, 1948" splits into "Sunday", " October 10" and " 1948". The weekday
        // is never checked. Missing parts or non-numeric numbers throw before the month lookup.
        String[] token = value.split(",");
        int year = Integer.parseInt(token[2].trim());

        token = token[1].trim().split(" ");
        int day = Integer.parseInt(token[1].trim());
        String[] m  = new DateFormatSymbols(
                                getSessionEnvironment().getRequestLocale())
                                    .getMonths();

        // The month name must match the request locale's full month name exactly, case included.
        // The index is 0-based, so it is shifted to a 1-based month.
        for (int i = 0; i < m.length; i++) {
            if (m[i].equals(token[0])) {
                return new Time(year, i+1, day);
            }
        }
        throw new ParseException(value, 0);
    }

    /**
     * Attempts to parse a time of the format: "hh:mm:ss a".
     */
    protected Time parseTime(String value) throws Exception {
        // "hh" is a 12-hour clock and "a" is the request locale's am/pm marker. Only time fields
        // are parsed, so the date part does not come from the old value.
        Calendar c = Calendar.getInstance(
                            getSessionEnvironment().getCurrentTimeZone(),
                            getSessionEnvironment().getRequestLocale());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "hh:mm:ss a",
                            getSessionEnvironment().getRequestLocale());
        dateFormat.setTimeZone(c.getTimeZone());
        c.setTime(dateFormat.parse(value));

        return new Time(c);
    }

    /**
     * Attempt to parse a date based on the given custom format.
     */
    protected Time parseCustom(String value, Time old, String customFormat)
                                                    throws Exception {
        // A null or empty custom format always fails with ParseException.
        if ((customFormat != null) && (customFormat.length() > 0)) {
            try {
                SimpleDateFormat dateFormat
                    = new SimpleDateFormat(
                        customFormat, getSessionEnvironment().getRequestLocale());
                TimeZone tz = null;

                // The zone of the previous value wins, and the session zone is used only when
                // there is none.
                if (old != null) { tz = old.getTimeZone(); }
                if (tz == null) { tz = getSessionEnvironment().getCurrentTimeZone(); }

                Calendar c = Calendar.getInstance(
                    tz, getSessionEnvironment().getRequestLocale());
                // The formatter and the calendar share one zone, so the parsed instant is read
                // back in the same zone.
                dateFormat.setTimeZone(tz);
                c.setTime(dateFormat.parse(value));

                return new Time(c);
            }
            catch (Exception ex) {
                // Any failure, including an invalid pattern, is reported as a ParseException at
                // offset 0.
                throw new ParseException(value, 0);
            }
        }
        else {
            throw new ParseException(value, 0);
        }
    }
}
