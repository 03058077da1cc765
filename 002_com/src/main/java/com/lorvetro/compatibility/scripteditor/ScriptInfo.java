package com.lorvetro.compatibility.scripteditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The message line under the script: results of parsing and searching, warnings in red with a
 * beep, and a help text for the current message as its tool tip.
 */
class ScriptInfo extends JPanel
{
  private final JLabel text = new JLabel(" ");

  ScriptInfo()
  {
    super(new BorderLayout());
    setBackground(ScriptEditor.infoColor);
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    add(text, BorderLayout.CENTER);
  }

  void message(String msg)
  {
    text.setForeground(Color.black);
    text.setText(msg);
    // A new message drops the help of the previous one, so setHelp must follow message or warning.
    text.setToolTipText(null);
  }

  void warning(String msg)
  {
    Toolkit.getDefaultToolkit().beep();
    text.setForeground(Color.red);
    text.setText(msg);
    text.setToolTipText(null);
  }

  void setHelp(String help)
  {
    text.setToolTipText(help);
  }

  void clear()
  {
    // A single space keeps the label's height, where an empty text would let the line collapse.
    message(" ");
  }
}
