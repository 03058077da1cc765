package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Select;

/**
 * Renders a ListBox as a select whose option values are item indices, and reads the selection back
 * from those indices.
 */
public class ListBoxHandler extends ControlHandler {

  /**
   * Applies listbox specific properties to the supplied selection element.
   *
   * @param lb  the list box.
   * @param s  the select element.
   * @param styles  the styles.
   */
  public void applyProperties(ListBox lb, Select s,
                              StyleAttribute styles) {
    super.applyProperties(lb, s, styles);
    setBorderStyle(lb.getBorderStyle(), styles);
    styles.addElement("overflow", "auto");
  }

  public ScriptArgument[] createEventArguments(CComponent c, String event, String[] data) {
    return null;
  }

  /**
   * Gets inset width and height.
   *
   * @param comp  the component.
   */
  protected int getInset(CComponent comp) {
    if (comp instanceof ListBox) {
    }
    return super.getInset(comp);
  }

  /**
   * Determines if an index is selected or not.
   *
   * @param selected  the selected indices.
   * @param index  the index.
   *
   * @return  true, if selected; false, otherwise.
   */
  private boolean isSelected(int[] selected, int index) {
    boolean result = false;
    if (selected != null) {
      for (int i = 0; i < selected.length; i++) {
        if (selected[i] == index) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Renders the component.
   *
   * @param c  the component.
   * @param forIE  true, if Internet Explorer; false otherwise.
   */
  public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {

    ListBox lb = (ListBox) c;

    String id = createName(lb);

    // The visible row count is the item count, so every item shows without scrolling the list
    // itself.
    Select sel = new Select(id, lb.getItemCount());
    sel.setPrettyPrint(prettyPrint);
    sel.setNeedClosingTag(true);
    sel.setDisabled(!isEnabled(lb));
    sel.setID(id);
    sel.setName(id);

    // Set tab index
    int index = computeTabIndex(lb);
    sel.setTabindex(index);

    StyleAttribute styles = new StyleAttribute();
    applyProperties(lb, sel, styles);

    if (styles.hasStyles()) sel.setStyle(styles.getValue());

    // Selection modes 2 and 3 allow multiple selections
    if (lb.getSelectionMode() == 2
         || lb.getSelectionMode() == 3) {
      sel.setMultiple(true);
    }
    else if (lb.getItemCount() < 2) {
      sel.setMultiple(true);
    }

    // Add all the items
    int[] selected = lb.getSelectedIndices();
    for (int i = 0; i < lb.getItemCount(); i++) {
      Object element = lb.getItem(i);
      Option op = new Option();
      op.setPrettyPrint(prettyPrint);
      op.setNeedClosingTag(true);
      // The value is the index, not the item text; update parses it back into an index.
      op.setValue(i);
      if (element != null) {
        op.addElement(element.toString());
      }
      // A linear scan per item, so rendering costs items times selected indices.
      if (this.isSelected(selected, i)) op.setSelected(true);
      sel.addElement(op);
    }

    if (this.hasEvent(lb, "doubleClick") && this.isEnabled(lb)) {
      sel.setOnDblClick("submitTrigger('" + id + "', '"
        + "doubleClick" + "');");
    }
    if (this.hasEvent(lb, "selectedIndexChanged") && this.isEnabled(lb)) {
      sel.setOnChange("submitTrigger('" + id + "', '"
        + "selectedIndexChanged" + "');");
    }
    return (ElementAttributes) sel;
  }

  /**
   * Updates list box selection from mulitpart parameters parser.
   *
   * @param c  the component.
   * @param mpp  the multipart parameter parser.
   * @param IE  true, if for Internet Explorer; false, otherwise.
   */
  public void update(CComponent c, MultipartParameterParser mpp, boolean IE) {

    c.beginUpdating();

    ListBox lb = (ListBox) c;
    
    if (this.isEnabled(lb)) {
      String id = createName(lb);
      // Mode 0 leaves the server selection untouched; disabled lists are skipped too, since a
      // disabled select posts nothing.
      if (lb.getSelectionMode() == 0) {
        // Do nothing. Selections not allowed.
      }
      else if (lb.getSelectionMode() == 1) {
        String selStr = mpp.getStringParameter(id, "-1");
        lb.setSelectedIndex(parse(selStr));
      }
      else if (lb.getSelectionMode() == 2) {
        String[] selStr = mpp.getStringParameters(id, new String[] {});
          // Clears first so an empty post leaves nothing selected.
          lb.setSelectedIndex(-1);
          if (selStr.length > 0) {
            int start = lb.getItemCount();
            // Start begins at the item count and end at zero so the min and max loop narrows them;
            // posted 2, 5 and 3 select the range 2 to 5, including 4 even if it was not posted.
            int end = 0;
            for (int i = 0; i < selStr.length; i++) {
              int value = parse(selStr[i]);
              start = Math.min(start, value);
              end = Math.max(end, value);
            }
            lb.setSelectedRange(start, end);
          }
      }
      else {
        String[] selStr = mpp.getStringParameters(id, new String[] {});
        // Reset selection state
        lb.setSelectedIndex(-1);
        // Mode 3 keeps each posted index as an individual selection after the reset.
        for (int i = 0; i < selStr.length; i++) {
          lb.setSelected(parse(selStr[i]), true);
        }
      }

      if (this.getSelectedId() != null && id.equals(this.getSelectedId())) {
        if (lb.canFocus()) lb.select();
      }
    }

    c.endUpdating();

  }

}
