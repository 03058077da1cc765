package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.TabPage;

import java.util.ArrayList;

import org.apache.ecs.Element;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Class PanelHandler.
 *
 */
public class PanelHandler extends ContainerHandler
{
  /**
   * Creates a new PanelHandler object.
   *
   */
  public PanelHandler()
  {
  }

  /**
   * applyProperties
   *
   * @param   panel   Panel
   * @param   div     Div
   * @param   styles  StyleAttribute
   */
  public void applyProperties(Panel panel, Div div, StyleAttribute styles)
  {
    // TabPages get no border style of their own.
    if (!(panel instanceof TabPage))
      setBorderStyle(panel.getBorderStyle(), styles);

    // The border style goes in before the parent's properties are applied.
    super.applyProperties(panel, div, styles);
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
   * getInset
   *
   * @param   comp  CComponent
   * @return        int
   *
   */
  protected int getInset(CComponent comp)
  {
    // Bordered panels report a fixed one-pixel inset; TabPages and borderless styles use the
    // inherited inset.
    if (comp instanceof Panel)
    {
      // Only subtract the inset if we're _not_ a TabPage
      if (!(comp instanceof TabPage))
      {
        Panel panel = (Panel)comp;

        // Bordered styles take one pixel of inset
        switch (panel.getBorderStyle())
        {
          case 1:
          case 2:
          case 3:
            return 1;
        }
      }
    }

    return super.getInset(comp);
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
    Panel panel = (Panel)obj;
    Div div = new Div();
    String id = createName(obj);

    div.setPrettyPrint(bPrettyPrint);
    div.setNeedClosingTag(true);
    div.setID(id);

    StyleAttribute styles = new StyleAttribute();

    applyProperties(panel, div, styles);

    if (styles.hasStyles())
      div.setStyle(styles.getValue());

    // Children are rendered in list order, so the later ones come later in the div.
    ArrayList children = renderChildren(panel, bIE, bPrettyPrint);

    for (int i = 0; i < children.size(); i++)
    {
      div.addElement((Element)children.get(i));
    }

    return div;
  }

  /**
   * update
   *
   * @param   obj   CComponent
   * @param   mpp   MultipartParameterParser
   * @param   bIE   boolean
   */
  public void update(CComponent obj, MultipartParameterParser mpp,
                     boolean bIE)
  {
    Panel panel = (Panel)obj;

    // A panel has no value of its own; only its children read the request.
    updateChildren(panel, mpp, bIE);
  }
}
