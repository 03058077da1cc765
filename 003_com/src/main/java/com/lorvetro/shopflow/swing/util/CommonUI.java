package com.lorvetro.shopflow.swing.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Helpers that build the common widgets the same way in every window.
 */
public class CommonUI
{
    /** The size of a toolbar button that shows only an icon ("buttcon"). */
    public static final Dimension buttconPrefSize = new Dimension(24, 24);

    /**
     * Splits the text at each occurrence of the delimiter; empty pieces are kept, so "a\n\nb" split
     * at "\n" gives "a", "" and "b".
     */
    public static String[] stringArrayFromString(String text, String delimiter)
    {
        if (text == null)
            return new String[0];
        // Quoting makes the delimiter literal, so "." or "|" split as written. The limit of -1
        // keeps trailing empty pieces: "a\n" gives "a" and "". A null text gives an empty array.
        return text.split(Pattern.quote(delimiter), -1);
    }

    /**
     * A button with the text, the listener and the mnemonic key code; a mnemonic of 0 or less
     * means none.
     */
    public static JButton createButton(String text, ActionListener listener, int mnemonic)
    {
        JButton button = new JButton(text);
        if (listener != null)
            button.addActionListener(listener);
        // A mnemonic of 0 or less leaves the button with none.
        if (mnemonic > 0)
            button.setMnemonic(mnemonic);
        return button;
    }

    /** A combo box of the items, with the listener, editable or not. */
    public static JComboBox createComboBox(Object[] items, ActionListener listener, boolean editable)
    {
        JComboBox combo = new JComboBox(items);
        combo.setEditable(editable);
        if (listener != null)
            combo.addActionListener(listener);
        return combo;
    }

    /**
     * The frame the component is shown in; for a component in a dialog, the frame that owns the
     * dialog. Null when there is none.
     */
    public static JFrame getParentFrame(Component component)
    {
        // A Window is its own starting point, and a null component gives null.
        Window window = component instanceof Window ? (Window) component
                : component == null ? null : SwingUtilities.getWindowAncestor(component);
        // The loop climbs the owners, so a dialog owned by another dialog still reaches the frame
        // at the top. A chain without a JFrame ends in null.
        while (window != null && !(window instanceof JFrame))
            window = window.getOwner();
        // The loop stops only at null or at a JFrame, so the cast always holds.
        return (JFrame) window;
    }
}
