/*
 * Label that shows one of three states as text, using the state constants as indexes into
 * stateString. setState updates both the stored state and the shown text, and the is methods test
 * only the stored state.
 */
package com.lorvetro.compatibility.scripteditor;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class StatusLabel extends JLabel
{
  public static Font statusFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 11);
  static final int READ_ONLY = 0;
  static final int COMPILED = 1;
  static final int IS_CHANGED = 2;
  private final String[] stateString = { "readOnly", "compiled", "changed" };
  private int state;

  public StatusLabel(int initialState)
  {
    super("", CENTER);
    // The initial state must be 0, 1 or 2, because it indexes stateString directly.
    setText(stateString[initialState]);
    setFont(statusFont);
    setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
    state = initialState;
  }

  public boolean isCompiled()
  {
    return (state == COMPILED);
  }

  public boolean isChanged()
  {
    return (state == IS_CHANGED);
  }

  public boolean isReadOnly()
  {
    return (state == READ_ONLY);
  }

  public void setState(int newState)
  {
    state = newState;
    setText(stateString[state]);
  }
}
