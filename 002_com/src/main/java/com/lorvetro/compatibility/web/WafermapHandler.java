package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.Wafermap;
import com.lorvetro.shopflow.swing.DieEvent;

import java.awt.Image;
import java.awt.Point;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * <code>WafermapHandler</code> renders a <code>com.lorvetro.compatibility.ui.Wafermap</code>.
 */
public class WafermapHandler extends ControlHandler {

  /**
   * Renders the various properties of the wafermap view component.
   */
  public void applyProperties(Wafermap wm, Div div, StyleAttribute styles) {
    super.applyProperties(wm, div, styles);
    styles.addElement("background-position", "center center");
    styles.addElement("background-repeat", "no-repeat");
  }
  
  /**
   * @see com.lorvetro.compatibility.web.ComponentHandler#createEventArguments(CComponent, String, String[])
   */
  public ScriptArgument[] createEventArguments(CComponent c, String event, String[] args) {
    // The click location is converted to the die row and column supplied to the event handler.
    try {
      Wafermap wm = (Wafermap)c;
      // A missing or non-numeric coordinate throws, and the catch below turns that into no event
      // arguments.
      int x = Integer.parseInt(args[0]);
      int y = Integer.parseInt(args[1]);
      // A click outside every die gives null, so no event argument is created.
      Point rc = wm.getRowColumnAt(x, y);
      if (rc == null) {
        return null;
      }
      DieEvent dieEvent = new DieEvent(c.getJComponent(), rc.x, rc.y);
      ScriptArgument[] sa = new ScriptArgument[1];
      sa[0] = new ScriptArgument("DieEvent", dieEvent);
      return sa;
    } catch (Exception e) {}
    return null;
  }

  /**
   * @see com.lorvetro.compatibility.web.ComponentHandler#render(CComponent, boolean, boolean)
   */
  public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
    Wafermap wm = (Wafermap)c;
    Div div = new Div();
    String id = this.createName(c);
    div.setPrettyPrint(prettyPrint);
    div.setNeedClosingTag(true);
    div.setID(id);

    StyleAttribute styles = new StyleAttribute();
    // The wafer image is set as the div background; the centering and no-repeat styles from
    // applyProperties position it.
    Image image = wm.createWafermapImage().getImage();
    if (image != null) {
      String url = getImageURL(wm, image);
      styles.addElement("background-image", url);
    } else {
      // With no image, the div gets a non-breaking space so it is not empty.
      div.addElement("&nbsp;");
    }
    
    applyProperties(wm, div, styles);
    if (styles.hasStyles()) {
      div.setStyle(styles.getValue());
    }
    
    if (hasEvent(wm, "dieSelected") && isEnabled(wm)) {
      // The event object is passed to the script except for IE.
      if (forIE) {
        div.setOnClick("submitXYTrigger('" + id + "', '" + "dieSelected" + "');");
      } else {
        div.setOnClick("submitXYTrigger(event, '" + id + "', '" + "dieSelected" + "');");
      }
    }
    return div;
  }

  /**
   * @see com.lorvetro.compatibility.web.ComponentHandler#update(CComponent, MultipartParameterParser, boolean)
   */
  public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
    // Nothing to update when component is loaded.
  }
}
