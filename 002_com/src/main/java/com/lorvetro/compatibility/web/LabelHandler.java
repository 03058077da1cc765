/*
 * Renders a flat label as an HTML div with class "vmid" whose inline style carries the shared
 * control properties, an optional background image and the text layout. Text goes into the div
 * directly when the label counts as multiline, with line separators turned into <br>; otherwise it
 * is wrapped in a NOBR that clips overflow and carries the text alignment. An empty label gets a
 * non-breaking space, and enabled labels with click or doubleClick handlers call submitTrigger
 * with the element id.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.FontMetrics;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.NOBR;

public class LabelHandler extends ControlHandler {

  /**
   * Applies component specific properties to the supplied attribute element.
   *
   * @param fl  the label.
   * @param ea  the element.
   */
  public void applyProperties(FlatLabel fl, ElementAttributes ea,
                              StyleAttribute styles) {
    // The base handler fills in the common attributes and styles first, so the disabled colour
    // added next is appended to them.
    super.applyProperties(fl, ea, styles);
    if (!isEnabled(fl)) {
      // A disabled label shows its text in a darker shade of its own back colour rather than the
      // normal fore colour.
      styles.addElement("color", color2RGB(fl.getBackColor().darker()));
    } 
  }

  public ScriptArgument[] createEventArguments(CComponent c, String event, String[] data) {
    return null;
  }

  public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {

    FlatLabel fl = (FlatLabel) c;

    String id = createName(fl);
    ElementAttributes ea = null;

    Div lblDiv = new Div();
    lblDiv.setPrettyPrint(prettyPrint);
    lblDiv.setNeedClosingTag(true);
    lblDiv.setID(id);
    lblDiv.setClass("vmid");
    ea = lblDiv;

    StyleAttribute styles = new StyleAttribute();
    // All properties go into one StyleAttribute, and the image and overflow styles below are
    // appended to it before it is written onto the div at the end.
    applyProperties(fl, ea, styles);

    // Check for image
    ImageIcon icon = (ImageIcon) fl.getImage();

    if (icon != null) {
      String url = getImageURL(fl, icon.getImage());
      setFlatBaseImageAlignment(fl, styles);
      styles.addElement("background-image", url);
    }

    // Check for text
    String text = this.getText(fl);

    boolean hasText = text != null && text.length() > 0;

    if (hasText) {
      
      // Multiline text stays inside the div with scrolling allowed, so long or broken text scrolls
      // instead of being cut off.
      if (this.isMultiline(fl)) {
        styles.addElement("overflow", "auto");
        // Each platform line separator becomes an HTML break so the browser shows the same line
        // breaks as the label text.
        text = text.replaceAll(System.getProperty("line.separator"), "<br>");
        lblDiv.addElement(text);
      }
      else {
        // Single-line text sits in a NOBR with its own style, so hidden overflow and alignment
        // apply to the text and not to the background image on the div.
        NOBR nobr = new NOBR();
        nobr.addElement(text);
        nobr.setPrettyPrint(prettyPrint);
        nobr.setNeedClosingTag(true);
        StyleAttribute sa = new StyleAttribute();
        sa.addElement("overflow", "hidden");
        setFlatBaseTextAlignment(fl, sa);
        if (sa.hasStyles()) nobr.setStyle(sa.getValue());
        lblDiv.addElement(nobr);
      }
    }

    // The style is written only after both branches, because the multiline branch may still add
    // overflow:auto.
    if (styles.hasStyles()) lblDiv.setStyle(styles.getValue());

    // Without any content the div could collapse and lose its size and click area.
    if (icon == null && !hasText) lblDiv.addElement("&nbsp;");

    if (this.hasEvent(fl, "click") && this.isEnabled(fl)) {
      lblDiv.setOnClick("submitTrigger('" + id + "', '"
        + "click" + "');");
    }

    if (this.hasEvent(fl, "doubleClick") && this.isEnabled(fl)) {
      lblDiv.setOnDblClick("submitTrigger('" + id + "', '"
        + "doubleClick" + "');");
    }

    return ea;
  }

  // Labels in WEB_ dialogs that are wider than the label or contain line breaks are rendered multiline with scroll bars
  private boolean isMultiline(FlatLabel fl) {
    // A label is multiline only in a dialog form whose name starts with "WEB_", and only when its
    // text is wider in pixels than the label or contains a line separator.
    CControl c = fl.getTopLevelControl();
    if (c instanceof Form && ((Form)c).isDialog()){
      String name = ((Form)c).getName();
      if (name != null && name.startsWith("WEB_")){
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(fl.getFont());
        String text = this.getText(fl);
        if (fm.stringWidth(fl.getText())>fl.getWidth()){
          return true;
        }
        else if (text != null && text.indexOf(System.getProperty("line.separator")) != -1){
          return true;
        }
      }
    }
    return false;
  }



  /**
   * Labels take nothing back from the posted form, so the body is empty.
   */
  public void update(CComponent c, MultipartParameterParser mpp, boolean IE) {
  }

}
