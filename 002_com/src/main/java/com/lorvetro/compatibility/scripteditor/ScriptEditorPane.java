/*
 * Editor pane that reports a preferred width 40 pixels wider than JEditorPane computes.
 */
package com.lorvetro.compatibility.scripteditor;

import java.awt.Dimension;

import javax.swing.JEditorPane;

public class ScriptEditorPane extends JEditorPane
{
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    d.width += 40;
    return d;
  }
}
