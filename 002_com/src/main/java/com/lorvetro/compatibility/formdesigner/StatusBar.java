package com.lorvetro.compatibility.formdesigner;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The designer's status line: the description of the action under the mouse or the last message.
 */
class StatusBar extends JPanel
{
    private final JLabel message = new JLabel(" ");

    StatusBar()
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        add(message, BorderLayout.CENTER);
    }

    void setMessage(String text)
    {
        // an empty label would collapse the bar
        message.setText(text == null || text.length() == 0 ? " " : text);
    }
}
