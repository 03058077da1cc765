/*
 * Shows the output of scripts under test in a read-only pane. The two PrintWriters each sit on a
 * ConsoleWriter over the same pane: the error one has a red foreground, the other has no
 * attributes. A write is buffered and flushed at once. flush empties the buffer under its lock and
 * hands the text to the event thread, which appends it, scrolls to the end and asks the debug
 * window to show the console. Writers may be used from any thread, and text arrives in the order
 * it was flushed.
 */
package com.lorvetro.compatibility.formdesigner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The debugger's output console: what scripts under test print goes to getOut, their errors (in
 * red) to getErr, and the debug window turns to the console when output arrives.
 */
public class DebuggerConsole extends JPanel
{
    private final JTextPane text = new JTextPane();
    private final DebugWindow debugWindow;
    private final PrintWriter out;
    private final PrintWriter err;

    public DebuggerConsole(EditorPanel editorPanel, DebugWindow debugWindow, String title)
    {
        super(new BorderLayout());
        this.debugWindow = debugWindow;
        setBorder(BorderFactory.createTitledBorder(title));
        text.setEditable(false);
        text.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
        add(new JScrollPane(text), BorderLayout.CENTER);
        SimpleAttributeSet error = new SimpleAttributeSet();
        StyleConstants.setForeground(error, Color.red);
        // Autoflush also flushes on println. A null style inserts the text with the document's
        // plain attributes.
        out = new PrintWriter(new ConsoleWriter(null), true);
        err = new PrintWriter(new ConsoleWriter(error), true);
    }

    /** The writer of the scripts' standard output. */
    public PrintWriter getOut()
    {
        return out;
    }

    /** The writer of the scripts' error output. */
    public PrintWriter getErr()
    {
        return err;
    }

    public void clear()
    {
        // Clears at once. When this runs on the event thread, text already queued with invokeLater
        // but not yet inserted still appears after the clear.
        text.setText("");
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        text.setEnabled(enabled);
    }

    /**
     * Appends written characters to the console on the event thread.
     */
    private class ConsoleWriter extends Writer
    {
        private final SimpleAttributeSet style;
        private final StringBuffer buffer = new StringBuffer();

        ConsoleWriter(SimpleAttributeSet style)
        {
            this.style = style;
        }

        public void write(char[] cbuf, int off, int len)
        {
            synchronized (buffer)
            {
                buffer.append(cbuf, off, len);
            }
            // scripts print without line ends too
            flush();
        }

        public void flush()
        {
            final String s;
            synchronized (buffer)
            {
                // Taking the text and emptying the buffer under one lock keeps a concurrent write
                // from being lost or shown twice.
                s = buffer.toString();
                buffer.setLength(0);
            }
            // With nothing to show, no event is queued and the debug window does not switch to the
            // console.
            if (s.length() == 0)
                return;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    StyledDocument doc = text.getStyledDocument();
                    try
                    {
                        doc.insertString(doc.getLength(), s, style);
                    }
                    catch (BadLocationException x)
                    {
                        // Runnable.run cannot throw checked exceptions, so a failed insert is
                        // rethrown unchecked on the event thread.
                        throw new IllegalStateException(x);
                    }
                    // Moving the caret to the end scrolls the pane to the newest text before the
                    // console is brought to the front.
                    text.setCaretPosition(doc.getLength());
                    debugWindow.displayConsole();
                }
            });
        }

        public void close()
        {
            flush();
        }
    }
}
