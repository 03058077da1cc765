package com.lorvetro.compatibility.formdesigner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The property rules of the browser check: a control is listed when a checked property holds a
 * value the web client cannot show.
 */
public class BrowserCheckRulesTest {

    /** A control with the kinds of properties the browser check reads. */
    public static class Control {
        private int borderStyle;
        private boolean labelEdit;
        private String format;

        /**
         * The checks find a property through a bean getter by name, using get for int and String
         * and is for boolean.
         */
        public int getBorderStyle() { return borderStyle; }
        public void setBorderStyle(int value) { borderStyle = value; }
        public boolean isLabelEdit() { return labelEdit; }
        public void setLabelEdit(boolean value) { labelEdit = value; }
        public String getFormat() { return format; }
        public void setFormat(String value) { format = value; }
    }

    @Test
    public void flagsOnlyTheUnsupportedValues() {
        Control c = new Control();
        // This checker fails only when the int value equals 4, so style 1 passes and style 4
        // fails.
        PropertyChecker roundBorder = new IntPropertyChecker(4);
        c.setBorderStyle(1);
        assertFalse(roundBorder.failsCheck(c, "borderStyle"));
        c.setBorderStyle(4);
        assertTrue(roundBorder.failsCheck(c, "borderStyle"));

        // This checker fails only when the value is true, so the default false passes.
        PropertyChecker labelEditing = new BooleanPropertyChecker(true);
        assertFalse(labelEditing.failsCheck(c, "labelEdit"));
        c.setLabelEdit(true);
        assertTrue(labelEditing.failsCheck(c, "labelEdit"));

        // This checker fails only for a string with content: null and "" both pass.
        PropertyChecker customFormat = new ValuedStringPropertyChecker();
        assertFalse(customFormat.failsCheck(c, "format"));
        c.setFormat("");
        assertFalse(customFormat.failsCheck(c, "format"));
        c.setFormat("dd.MM.yyyy");
        assertTrue(customFormat.failsCheck(c, "format"));
    }

    @Test
    public void aPropertyTheControlLacksNeverFails() {
        Control c = new Control();
        // Control has no getter for style or twoWayBinding, so neither check can fail.
        assertFalse(new IntPropertyChecker(0).failsCheck(c, "style"));
        assertFalse(new BooleanPropertyChecker(false).failsCheck(c, "twoWayBinding"));
        // the row height rule lists every control that has the property set at all
        assertTrue(new IntPropertyChecker().failsCheck(c, "rowHeight"));
    }
}
