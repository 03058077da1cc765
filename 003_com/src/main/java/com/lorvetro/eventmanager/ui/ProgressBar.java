/*
 * Renders a percentage as a ten-slot text bar on a styled label, writing the value and a percent
 * sign into the slot it falls in and an underscore into every other slot.
 */
package com.lorvetro.eventmanager.ui;

import java.math.BigDecimal;

import nextapp.echo2.app.Label;

class ProgressBar extends Label {
    static final String STYLE_LABEL = "ViewErrorLogScreen.ProgressBar.Label"; //$NON-NLS-1$

    ProgressBar() {
        setStyleName(STYLE_LABEL);
    }

    public void setValue(BigDecimal percent) {
        StringBuffer labelStr = new StringBuffer(""); //$NON-NLS-1$
        for (int i = 0; i < 10; i++) {
            // For 35.00, slots 0 to 2 give an underscore each, slot 3 gives 35.00% plus one
            // underscore and slots 4 to 9 six more; 100 matches only slot 9, through the second
            // clause, and gets no padding.
            if ((i * 10 <= percent.doubleValue()) && (percent.doubleValue() < (i + 1) * 10) || ((i + 1) * 10 == percent.doubleValue() && percent.doubleValue() == 100)) {
                labelStr.append(percent)
                        .append("%"); //$NON-NLS-1$
                if (9.0 < percent.doubleValue() && percent.doubleValue() < 100) {
                    labelStr.append("_"); //$NON-NLS-1$
                } else if (percent.doubleValue() < 10) {
                    labelStr.append("__"); //$NON-NLS-1$
                }
            } else {
                labelStr.append("_"); //$NON-NLS-1$
            }
        }
        setText(labelStr.toString());
    }
}
