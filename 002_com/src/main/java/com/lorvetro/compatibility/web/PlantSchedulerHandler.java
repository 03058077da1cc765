package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Class PlantSchedulerHandler.
 *
 */
public class PlantSchedulerHandler extends ControlHandler
{
  /**
   * createEventArguments
   *
   * @param   c             CComponent
   * @param   aEvent        String
   * @param   astrValues    String[]
   * @return                ScriptArgument[]
   *
   */
  public ScriptArgument[] createEventArguments(CComponent c, String aEvent,
                                               String[] astrValues)
  {
    // No event arguments are built.
    return null;
  }

  /**
   * update
   *
   * @param   c     CComponent
   * @param   mpp   MultipartParameterParser
   * @param   bIE   boolean
   */
  public void update(CComponent c, MultipartParameterParser mpp, boolean bIE)
  {
  }

  /**
   * render
   *
   * @param   c             CComponent
   * @param   bIE           boolean
   * @param   bPrettyPrint  boolean
   * @return                ElementAttributes
   *
   */
  public ElementAttributes render(CComponent c, boolean bIE,
                                  boolean bPrettyPrint)
  {
    // The cast throws ClassCastException for any other component type.
    PlantScheduler target = (PlantScheduler)c;
    Div div = new Div();
    String id = createName(c);

    div.setPrettyPrint(bPrettyPrint);
    div.setNeedClosingTag(true);
    div.setID(id);

    StyleAttribute styles = new StyleAttribute();

    applyProperties(target, div, styles);

    if (styles.hasStyles())
      div.setStyle(styles.getValue());

    // The div has no child content.
    return div;
  }
}
