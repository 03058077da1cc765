/*
 * Renders a radio button as an input followed by its text inside a NOBR, wrapped in a div that
 * clips overflow. Radios inside a GroupBox share a name built from the group, so the browser
 * treats them as one set. Any other radio is named by its own id. update reads the posted form
 * back for radios not in a GroupBox and restores focus to the selected control.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.NOBR;

/**
 * Class RadioButtonHandler.
 *
 */
public class RadioButtonHandler extends ControlHandler
{
  /**
   * applyProperties
   *
   * @param   fr    FlatRadioButton
   * @param   ea    ElementAttributes
   * @param   ssa   StyleAttribute
   *
   */
  public void applyProperties(FlatRadioButton fr, ElementAttributes ea,
                              StyleAttribute ssa)
  {
    super.applyProperties(fr, ea, ssa);

    // A disabled radio gets a text colour one shade darker than its back colour. It is added after
    // the superclass properties.
    if (!isEnabled(fr))
      ssa.addElement("color", color2RGB(fr.getBackColor().darker()));
  }

  /**
   * createEventArguments
   *
   * @param   comp            CComponent
   * @param   strDataItem     String
   * @param   astrArguments   String[]
   * @return                  ScriptArgument[]
   *
   */
  public ScriptArgument[] createEventArguments(CComponent comp,
      String strDataItem, String[] astrArguments)
  {
    return null;
  }

  /**
   * render
   *
   * @param   comp          CComponent
   * @param   bIE           boolean
   * @param   bPrettyPrint  boolean
   * @return                ElementAttributes
   *
   */
  public ElementAttributes render(CComponent comp, boolean bIE,
                                  boolean bPrettyPrint)
  {
    FlatRadioButton fr = (FlatRadioButton)comp;
    String id = createName(fr);
    Input radio = new Input("radio");

    radio.setPrettyPrint(bPrettyPrint);
    radio.setNeedClosingTag(true);
    radio.setID(id);
    // The value is the radio's own id, even when its name is the group's.
    radio.setValue(id);

    int index = computeTabIndex(fr);

    radio.setTabindex(index);

    if (fr.getChecked())
      radio.setChecked(true);

    radio.setDisabled(!isEnabled(fr));

    // Outside a GroupBox the name is the radio's own id, so each such radio forms a group of one.
    String name = id;

    if ((fr.getParent() != null)
        && (fr.getParent() instanceof GroupBox))
      name = createName(fr.getParent()) + "_radio";

    radio.setName(name);

    if (hasEvent(fr, "click") && isEnabled(fr))
    {
      radio.setOnClick("submitTrigger('" + id + "', '" + "click" + "');");
    }

    NOBR nobr = new NOBR();

    nobr.setPrettyPrint(bPrettyPrint);
    nobr.setNeedClosingTag(true);
    nobr.addElement(radio);
    nobr.addElement(getText(fr));

    Div div = new Div();

    div.setPrettyPrint(bPrettyPrint);
    div.setNeedClosingTag(true);
    div.addElement(nobr);

    StyleAttribute ssa = new StyleAttribute();

    applyProperties(fr, div, ssa);
    // overflow hidden is added after applyProperties, so it is always present in the style.
    ssa.addElement("overflow", "hidden");

    if (ssa.hasStyles())
      div.setStyle(ssa.getValue());

    if (hasEvent(fr, "doubleClick") && isEnabled(fr))
    {
      div.setOnDblClick("submitTrigger('" + id + "', '" + "doubleClick" + "');");
    }

    return div;
  }

  /**
   * update
   *
   * @param   comp          CComponent
   * @param   mpp           MultipartParameterParser
   * @param   bIE           boolean
   */
  public void update(CComponent comp, MultipartParameterParser mpp, boolean bIE)
  {
    // State changes are bracketed by beginUpdating and endUpdating. A new early return must still
    // reach endUpdating.
    comp.beginUpdating();

    FlatRadioButton fr = (FlatRadioButton)comp;

    // Disabled inputs are not submitted by browsers, so a disabled radio keeps its state rather
    // than being read as unchecked.
    if (isEnabled(fr))
    {
      String id = createName(fr);

      // The checked state is read by id only when the radio is not in a GroupBox, because grouped
      // radios are posted under the group's name. A missing parameter means unchecked.
      if (!(fr.getParent() instanceof GroupBox))
      {
        String set = mpp.getStringParameter(id, null);

        fr.setChecked(set != null);
      }

      // Selects the radio when its id matches the id returned by getSelectedId and canFocus allows
      // it.
      if ((getSelectedId() != null) && id.equals(getSelectedId())
          && fr.canFocus())
        fr.select();
    }

    comp.endUpdating();
  }
}
