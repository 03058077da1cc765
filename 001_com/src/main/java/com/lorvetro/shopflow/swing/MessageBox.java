package com.lorvetro.shopflow.swing;

import java.awt.Component;
import java.text.BreakIterator;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Message box with a configurable line length; long Japanese messages get a
 * space after each sentence so they can be wrapped.
 */
public class MessageBox extends JOptionPane
{
    // maximum number of characters per line
    static int MAX_CHARACTERS_PER_LINE = 150;

    /**
     * Constructs an instance of <b>MessageBox</b>.
     */
    MessageBox(Object message, int messageType)
    {
        super(message, messageType);
    }

    public int getMaxCharactersPerLineCount()
    {
        // JOptionPane calls this to wrap message text, so every MessageBox wraps at 150
        // characters.
        return MAX_CHARACTERS_PER_LINE;
    }

    private static String addSentenceBreak(String s)
    {
        StringBuffer sbuf = new StringBuffer();

        // Sentence boundaries follow the default locale's rules, not the locale passed to show.
        BreakIterator boundary = BreakIterator.getSentenceInstance();
        boundary.setText(s);
        int start = boundary.first();

        // A space is appended after every sentence, including the last. For example, "A。B。"
        // becomes "A。 B。 ", which gives the wrapper break points that Japanese text lacks.
        for (int end = boundary.next(); end != BreakIterator.DONE; end = boundary.next()) {
            String sentence = s.substring(start, end);
            sbuf.append(sentence + " ");
            start = end;
        }

        return sbuf.toString();
    }

    /**
     * Shows a message box.
     * 
     * @param host the parent frame of the message box
     * @param msg the message to show
     * @param title the title of the message box
     * @param messageType the type of message to show
     */
    public static void show(Component host, String msg, String title, int messageType)
    {

        show(host, Locale.getDefault(), msg, title, messageType);
    }

    public static void show(Component host, Locale current, String msg, String title,
        int messageType)
    {
        // Messages of 150 characters or fewer are shown unchanged. A null locale falls back to the
        // default.
        if (msg != null && msg.length() > MAX_CHARACTERS_PER_LINE) {
            if (current == null)
                current = Locale.getDefault();
            if (current != null && Locale.JAPANESE.getLanguage().equals(current.getLanguage()))
                msg = addSentenceBreak(msg);
            
        }

        JDialog dialog = new MessageBox(msg, messageType).createDialog(host, title);
        dialog.setResizable(false);
        // The dialog from createDialog is modal, so this blocks until it closes; dispose then
        // frees it.
        dialog.show();
        dialog.dispose();
    }
}
