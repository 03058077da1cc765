package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;

/**
 * Class NonVisualHandler.
 *
 */
public class NonVisualHandler extends ComponentHandler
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
    // No event arguments are built for these components.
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
   * @param   obj           CComponent
   * @param   bIE           boolean
   * @param   bPrettyPrint  boolean
   * @return                ElementAttributes
   *
   */
  public ElementAttributes render(CComponent obj, boolean bIE,
                                  boolean bPrettyPrint)
  {
    // Nothing is rendered; callers must accept a null result.
    return null;
  }
}
