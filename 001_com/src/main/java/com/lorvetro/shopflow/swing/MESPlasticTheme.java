/*
 * Supplies the colours and fonts for a Plastic look-and-feel theme. Grays form the secondary
 * palette, blues the primary palette, and a very dark blue stands in for black. Menu selections
 * draw white text on a mid blue. Fonts are Arial Unicode MS, sized from Plastic's font size hints.
 * The UI defaults table also gets one scroll bar setting after the parent's entries.
 */
package com.lorvetro.shopflow.swing;

import com.jgoodies.plaf.FontSizeHints;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.jgoodies.plaf.plastic.PlasticTheme;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * An application-specific theme.
 */
public class MESPlasticTheme extends PlasticTheme {

    /**
     * Gray ramp from darkest to lightest, returned by the secondary colour getters in that order;
     * the middle one is also primary1.
     */
    static final ColorUIResource GRAY_MEDIUM = new ColorUIResource(128, 128, 134);
    static final ColorUIResource GRAY_MEDIUMLIGHT = new ColorUIResource(150, 150, 156);
    static final ColorUIResource GRAY_LIGHT = new ColorUIResource(221, 221, 227);

    /**
     * The blues run from near-black, which getBlack returns, through the primary2 and primary3
     * shades.
     */
    static final ColorUIResource BLUE_REALLY_DARK = new ColorUIResource(0, 0, 64);
    static final ColorUIResource BLUE_MEDIUM_MEDIUM = new ColorUIResource(85, 115, 170);
    static final ColorUIResource BLUE_MEDIUM_LIGHT = new ColorUIResource(158, 191, 227);
    static final ColorUIResource BLUE_MEDIUM_LIGHTEST = new ColorUIResource(172, 210, 248);

    static final ColorUIResource YELLOW_FOCUS = new ColorUIResource(255, 223, 63);

    static final ColorUIResource BLUE_FOCUS = new ColorUIResource(158, 191, 227);

    public String getName() {
        return "MES Plastic";
    }

    protected ColorUIResource getBlack() {
        return BLUE_REALLY_DARK;
    }

    protected ColorUIResource getPrimary1() {
        return GRAY_MEDIUMLIGHT;
    }

    protected ColorUIResource getPrimary2() {
        return BLUE_MEDIUM_MEDIUM;
    }

    protected ColorUIResource getPrimary3() {
        return BLUE_MEDIUM_LIGHT;
    }

    protected ColorUIResource getSecondary1() {
        return GRAY_MEDIUM;
    }

    protected ColorUIResource getSecondary2() {
        return GRAY_MEDIUMLIGHT;
    }

    protected ColorUIResource getSecondary3() {
        return GRAY_LIGHT;
    }

    // MAIN MENU
    public ColorUIResource getMenuItemSelectedBackground() {
        // Selected menus and menu items share primary2's mid blue, so selection matches the rest
        // of the primary palette.
        return BLUE_MEDIUM_MEDIUM;
    }

    public ColorUIResource getMenuItemSelectedForeground() {
        return this.getWhite();
    }

    public ColorUIResource getMenuSelectedBackground() {
        return BLUE_MEDIUM_MEDIUM;
    }

    public ColorUIResource getMenuSelectedForeground() {
        return this.getWhite();
    }

    // FOCUS
    /**
     * Returns the focus color.
     * 
     * @return the focus color
     */
    public ColorUIResource getFocusColor() {
        return BLUE_FOCUS;
    }

    protected Font getFont0() {
        // The size comes from Plastic's global font size hints, so control text follows whatever
        // size the look and feel is set to.
        FontSizeHints sizeHints = PlasticLookAndFeel.getFontSizeHints();
        return getFont0(sizeHints.controlFontSize());
    }

    protected Font getFont0(int size) {
        Font font = new Font("Arial Unicode MS", Font.PLAIN, size);
        return (font != null) ? font : super.getFont0();
    }

    public FontUIResource getSubTextFont() {
        // Built once at 10 points and kept in smallFont, so later calls return the same instance.
        if (smallFont == null)
            smallFont = new FontUIResource(this.getFont0(10));
        return smallFont;
    }

    public FontUIResource getSystemTextFont() {
        // System and user text both use getFont, so one font covers both.
        return getFont();
    }

    public FontUIResource getUserTextFont() {
        return getFont();
    }

    public void addCustomEntriesToTable(UIDefaults table) {

        super.addCustomEntriesToTable(table);

        // Keys and values alternate in this array; since it is put after the parent's entries, it
        // replaces any value the parent set for this key.
        Object[] uiDefaults = { "ScrollBar.maxBumpsWidth", new Integer(30), };

        table.putDefaults(uiDefaults);
    }
}
