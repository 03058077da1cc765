package com.lorvetro.shopflow.swing;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The titled border of the controls: a TitledBorder that reads its title colour through
 * getTitleColor on every paint, so a subclass can give a colour that depends on the component's
 * state (for example greyed while disabled). An empty title takes no space.
 */
public class DTitledBorder extends TitledBorder {

    /**
     * @param border the border drawn around the title
     * @param title the title text
     * @param titleJustification one of the TitledBorder justifications, e.g. LEFT (1)
     * @param titlePosition one of the TitledBorder positions, e.g. TOP (2)
     */
    public DTitledBorder(Border border, String title, int titleJustification, int titlePosition) {
        // TitledBorder throws IllegalArgumentException for a justification or position outside its
        // own constants.
        super(border, title, titleJustification, titlePosition);
    }
}
