package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ProgressBar;
import com.lorvetro.compatibility.ui.ScriptArgument;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Class ProgressBarHandler.
 *
 */
public class ProgressBarHandler extends ControlHandler
{
  /**
   * applyProperties
   *
   * @param   progressBar                ProgressBar
   * @param   div                        Div
   * @param   styles                     StyleAttribute
   */
  public void applyProperties(ProgressBar progressBar, Div div,
                              StyleAttribute styles)
  {
    // Here the border style is added after the inherited properties, the reverse of the panel
    // handler.
    super.applyProperties(progressBar, div, styles);
    setBorderStyle(progressBar.getBorderStyle(), styles);
  }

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
    ProgressBar target = (ProgressBar)c;
    Div div = new Div();
    String id = createName(c);

    div.setPrettyPrint(bPrettyPrint);
    div.setNeedClosingTag(true);
    div.setID(id);

    StyleAttribute styles = new StyleAttribute();
    applyProperties(target, div, styles);

    if (styles.hasStyles())
      div.setStyle(styles.getValue());

    return div;
  }

  /**
   * getInset
   *
   * @param   comp  CComponent
   * @return        int
   */
  protected int getInset(CComponent comp)
  {
    // Bordered styles 1 to 3 give a one-pixel inset; others use the inherited inset.
    if (comp instanceof ProgressBar)
    {
      ProgressBar progressBar = (ProgressBar)comp;
      // Bordered styles take one pixel of inset
      switch (progressBar.getBorderStyle())
      {
        case 1:
        case 2:
        case 3:
          return 1;
      }
    }

    return super.getInset(comp);
  }
}
