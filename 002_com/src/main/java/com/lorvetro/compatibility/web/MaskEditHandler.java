/*
 * Renders a masked edit control as a div that holds a visible text input and a hidden input named
 * with the suffix ":hdn". The visible input shows the text formatted with the mask, placeholders
 * filling unfilled positions, and a keydown handler passes the mask, placeholder and the valid and
 * invalid character sets to the client filter function. The hidden input holds only the characters
 * the user typed, with literals and placeholders removed. On post, update reads both parameters
 * and sets the control text from the visible field.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.MaskEdit;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;

public class MaskEditHandler extends ControlHandler {

  /**
   * Apply properties specific to this control.
   *
   * @param me
   * @param div
   * @param styles
   */
  public void applyProperties(MaskEdit me, Div div,
                                 StyleAttribute styles) {
    // The border style goes onto the outer div, so the inner input below is drawn with no border
    // of its own.
    super.applyProperties(me, div, styles);
    setBorderStyle(me.getBorderStyle(), styles);
  }

  public ScriptArgument[] createEventArguments(CComponent c, String event, String[] data) {
    return null;
  }

  /**
   * Get text that is input by the user
   *
   */
  private String getHiddenText(String text, String mask, String placeholder) {

    StringBuffer sb = new StringBuffer("");
    char ph = placeholder.charAt(0);

    // With no mask every character counts as user input.
    if (mask == null) return text;

    int length;

    // Only positions covered by both the text and the mask are compared, and any text past the end
    // of the mask is dropped.
    if (text.length() > mask.length()) {
      length = mask.length();
    } else {
      length = text.length();
    }

    for (int i = 0; i < length; i++)
    {
      // A character is kept when it differs from the mask at that position and is not the
      // placeholder; for example text "12-3_" with mask "##-##" and placeholder "_" gives "123".
      if (text.charAt(i) != mask.charAt(i)) {
        if (text.charAt(i) != ph) {
          sb.append(text.charAt(i));
        }
      }
    }

    return sb.toString();
  }

  /**
   * Gets inset width and height.
   *
   * @param comp  the component.
   */
  protected int getInset(CComponent comp) {
    // Border styles 1 to 3 take one pixel of inset, and any other style uses the base handler's
    // inset.
    if (comp instanceof MaskEdit) {
      switch (((MaskEdit) comp).getBorderStyle()) {
        case 1:
        case 2:
        case 3:
          return 1;
        default:
          break;
      }
    }
    return super.getInset(comp);
  }

  /**
   * Applies the mask at load time
   *
   */
  private String getText(String text, String mask, String placeholder) {

    int tlength = (text != null ? text.length() : 0);
    int mlength = (mask != null ? mask.length() : 0);

    // Text whose length already equals the mask length is treated as already formatted and
    // returned as is.
    if (tlength != mlength) {

      StringBuffer sb = new StringBuffer();
      // Each mask position that takes input consumes the next text character or, once the text
      // runs out, the placeholder; for example mask "##-##", text "12" and placeholder "_" give
      // "12-__".
      ArrayList tokens = makeTokens(mask);

      for (int i = 0; i < tokens.size(); i++) {
        String token = (String) tokens.get(i);
        if (isMaskChar(token)) {
          if (text.length() != 0) {
            sb.append(text.charAt(0));
            text = text.substring(1);
          } else {
            sb.append(placeholder);
          }
        } else if (token.length() == 1) {
          sb.append(token);
        } else {
          // A two-character token is a quote followed by a character, so only the character after
          // the quote is shown.
          sb.append(token.substring(1, 2));
        }
      }
      return sb.toString();
    }
    else {
      return text;
    }
  }

  private boolean isMaskChar(String val) {

    // Only single-character tokens can be input positions, which keeps quote-prefixed tokens
    // literal.
    if (val.length() > 1) return false;

    char c = val.charAt(0);

    switch (c) {
      case '#':
      case '*':
      case '?':
      case 'A':
      case 'H':
      case 'L':
      case 'U':
        return true;
      default:
        return false;
    }
  }

  private ArrayList makeTokens(String mask) {
    ArrayList tokens = new ArrayList();

    if (mask != null) {
      for (int i = 0; i < mask.length(); i++) {
        boolean esc = false;
        char c = mask.charAt(i);

        switch (c) {
          case '#':
          case '*':
          case '?':
          case 'A':
          case 'H':
          case 'L':
          case 'U':
            store(c, esc, tokens);
            esc = false;
            break;
          // A quote adds no token of its own.
          case '\'':
            esc = true;
            break;
          default :
            if (esc) {
              tokens.add("'");
              esc = false;
            }
            tokens.add(String.valueOf(c));
            break;
        }
      }
    }

    return tokens;
  }

  /**
   * Renders the component.
   *
   * @param c  the component.
   * @param forIE  true, if Internet Explorer; false otherwise.
   */
  public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {

    MaskEdit me = (MaskEdit) c;
    String id = createName(me);

    Div div = new Div();
    div.setPrettyPrint(prettyPrint);
    div.setNeedClosingTag(true);
    StyleAttribute styles = new StyleAttribute();

    applyProperties(me, div, styles);

    if (styles.hasStyles()) div.setStyle(styles.getValue());

    String placeHolder = me.getPlaceholderCharacter();

    String valid = me.getValidCharacters();
    valid = ((valid == null || valid.trim().length() == 0) ? "" : valid);

    String invalid = me.getInvalidCharacters();
    invalid = ((invalid == null || invalid.trim().length() == 0) ? "" : invalid);

    Input txt = new Input("text");

    txt.setPrettyPrint(prettyPrint);
    txt.setNeedClosingTag(true);
    txt.setID(id);
    txt.setName(id);

    // Set tab index
    int index = computeTabIndex(me);
    txt.setTabindex(index);

    String text = getText(me.getText(), me.getMask(), me.getPlaceholderCharacter());
    txt.setValue(text);

    txt.setDisabled(!isEnabled(me));

    if (me.getMask() == null || me.getMask().length() == 0) {
      // Without a mask, the max length is set to zero.
      txt.setMaxlength(0);
    }

    // Add JavaScript to control key strokes
    if (this.isEnabled(me)) {
      // Null valid and invalid sets, or ones made only of whitespace, were turned into empty
      // strings above, so the script always gets four string arguments.
      String filter = "return filter(event.keyCode, this, '" + me.getMask() + "', '"
        +  placeHolder + "', '" + valid + "', '" + invalid + "');";
      txt.setOnKeyDown(filter);
      if (this.hasEvent(me, "valueChanged")) {
      }
    }


    // At runtime all the css properties are set here
    styles = new StyleAttribute();

    Rectangle bounds = me.getBounds();
    styles.addElement("position", "absolute");
    styles.addElement("top", String.valueOf(0) + "px");
    styles.addElement("left", String.valueOf(0) + "px");
    // The input fills the div minus one pixel of border plus the inset on each side; a
    // 100-pixel-wide control with border style 1 gets 100 - 2 * (1 + 1) = 96px.
    styles.addElement("width", String.valueOf(bounds.width - 2 * (1 + this.getInset(me))) + "px");
    styles.addElement("height", String.valueOf(bounds.height - 2 * (1 + this.getInset(me))) + "px");
    styles.addElement("border-style", "none");

    Color color = me.getForeColor();

    if (c != null) styles.addElement("color", color2RGB(color));

    color = me.getBackColor();

    if (c != null) styles.addElement("background-color", color2RGB(color));

    java.awt.Font f = getFont(me);
    setFontStyles(f, styles);

    txt.setStyle(styles.getValue());

    div.addElement(txt);

    // Hidden input variable
    Input hidden = new Input("hidden");
    // The hidden field's id and name are derived from the control id so that update can find it
    // again in the posted parameters.
    String hidId = id + ":hdn";
    hidden.setID(hidId);
    hidden.setName(hidId);
    hidden.setPrettyPrint(prettyPrint);
    hidden.setNeedClosingTag(true);

    String hiddentext = getHiddenText(me.getText(), me.getMask(), me.getPlaceholderCharacter());
    hidden.setValue(hiddentext);

    div.addElement(hidden);

    return div;
  }

  /**
   * Applies the mask at runtime
   *
   */
  private String setText(String text, String mask, String placeholder) {

    StringBuffer sb = new StringBuffer();
    ArrayList tokens = makeTokens(mask);

    // Formats with the same token rules as getText, but without the shortcut for text that already
    // matches the mask length.
    for (int i = 0; i < tokens.size(); i++) {
      String token = (String) tokens.get(i);

      if (isMaskChar(token)) {
        if (text.length() != 0) {
          sb.append(text.charAt(0));
          text = text.substring(1);
        } else {
          sb.append(placeholder);
        }
      } else if (token.length() == 1) {
        sb.append(token);
      } else {
        sb.append(token.substring(1, 2));
      }
    }
    return sb.toString();
  }

  /**
   * An escaped character is stored as a two-character token beginning with a quote, which
   * isMaskChar rejects and the formatters print as a literal.
   */
  private void store(char c, boolean esc, ArrayList tokens) {
    if (esc) {
      tokens.add("'" + c);
    } else {
      tokens.add(String.valueOf(c));
    }
  }

  public void update(CComponent c, MultipartParameterParser mpp, boolean IE) {

    c.beginUpdating();

    MaskEdit me = (MaskEdit) c;

    if (this.isEnabled(me)) {
      String id = createName(me);

      // The result of formatting the hidden value is not kept; the control text comes from the
      // visible field on the next line.
      String value = mpp.getStringParameter(id + ":hdn", "");
      this.setText(value, me.getMask(), me.getPlaceholderCharacter());

      String value1 = mpp.getStringParameter(id, "");
      me.setText(value1);

      // Focus goes back to this control when the posted selected id names it and it can take
      // focus.
      if (this.getSelectedId() != null && id.equals(this.getSelectedId())) {
        if (me.canFocus()) me.select();
      }
    }

    c.endUpdating();
  }
}
