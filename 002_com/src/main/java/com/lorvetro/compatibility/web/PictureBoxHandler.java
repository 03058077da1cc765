/*
 * Renders a picture box as a div that shows its image as a CSS background. getSizedImage picks the
 * positioning from the size mode and may scale the image or resize the control. render then adds
 * the image URL, the border style and the common control properties, and a click trigger when the
 * control is enabled and has that event. Bordered styles also report a one-pixel inset.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;

/**
 * Class PictureBoxHandler.
 *
 */
public class PictureBoxHandler extends ControlHandler
{
  /**
   * applyProperties
   *
   * @param   pb    PictureBox
   * @param   div   Div
   * @param   ssa   StyleAttribute
   *
   */
  public void applyProperties(PictureBox pb, Div div, StyleAttribute ssa)
  {
    // The border style goes into the same style attribute before the superclass adds the common
    // control properties.
    setBorderStyle(pb.getBorderStyle(), ssa);
    super.applyProperties(pb, div, ssa);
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
   * getInset
   *
   * @param   comp  CComponent
   * @return        int
   *
   */
  protected int getInset(CComponent comp)
  {
    // Border styles 1, 2 and 3 take one pixel. Any other style, or a component that is not a
    // PictureBox, falls back to the superclass inset.
    if (comp instanceof PictureBox)
    {
      PictureBox pb = (PictureBox)comp;

      // Bordered styles take one pixel of inset
      switch (pb.getBorderStyle())
      {
        case 1:
        case 2:
        case 3:
          return 1;
      }
    }

    return super.getInset(comp);
  }

  /**
   * Returns the image to use as the background and, as a side effect, adds background-position and
   * background-repeat to ssa. Returns null when getImage is not an ImageIcon, or when the size
   * mode is not 0 to 3.
   */
  private Image getSizedImage(PictureBox pb, StyleAttribute ssa)
  {
    Image image = null;

    if (pb.getImage() instanceof ImageIcon)
    {
      ImageIcon icon = (ImageIcon)pb.getImage();
      int value = pb.getSizeMode();

      switch (value)
      {
        // Clip
        case 0:
        {
          ssa.addElement("background-position", "top left");
          image = icon.getImage();
        }
        break;

        // Stretch to the control's bounds
        case 1:
        {
          ssa.addElement("background-position", "top left");

          Image inImage = icon.getImage();
          int width = pb.getBounds().width;
          int height = pb.getBounds().height;
          // The two axes scale separately, so the aspect ratio is not kept. For example, a 50x25
          // image in a 200x50 control scales by 4.0 and 2.0.
          double scaledW = (double)width / inImage.getWidth(null);
          double scaledH = (double)height / inImage.getHeight(null);

          // TYPE_INT_RGB has no alpha channel, so transparency in the source is not carried into
          // the scaled copy.
          BufferedImage outImage = new BufferedImage(width, height,
            BufferedImage.TYPE_INT_RGB);
          AffineTransform tx = new AffineTransform();

          tx.scale(scaledW, scaledH);

          Graphics2D g2d = outImage.createGraphics();

          g2d.drawImage(inImage, tx, null);
          g2d.dispose();

          image = outImage;
        }
        break;

        // Resize the control to the image
        case 2:
        {
          ssa.addElement("background-position", "top left");

          Dimension size = new Dimension(icon.getIconWidth(),
                                         icon.getIconHeight());

          // This mode changes the component itself. render calls getSizedImage before
          // applyProperties, so the icon-sized bounds are already set when the properties are
          // applied.
          pb.setPreferredSize(size);
          pb.setSize(size.width, size.height);
          image = icon.getImage();
        }
        break;

        // Center
        case 3:
        {
          ssa.addElement("background-position", "center center");
          image = icon.getImage();
        }
        break;

        default:
          break;
      }

      // no-repeat is added for every ImageIcon, including the default case where no image is
      // returned.
      ssa.addElement("background-repeat", "no-repeat");
    }

    return image;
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
    PictureBox pb = (PictureBox)comp;
    // Copies the parent's background colour onto the picture box before its styles are built. This
    // changes the component's state on each render.
    CControl parent = pb.getParent();

    if (parent != null)
      pb.setBackColor(parent.getBackColor());

    Div div = new Div();
    String id = createName(comp);

    div.setPrettyPrint(bPrettyPrint);
    div.setNeedClosingTag(true);
    div.setID(id);

    StyleAttribute ssa = new StyleAttribute();
    // getSizedImage and applyProperties write to the same ssa, so the background styles and
    // control styles end up in one style string.
    Image image = getSizedImage(pb, ssa);

    if (image != null)
    {
      String url = getImageURL(pb, image);
      ssa.addElement("background-image", url);
    }
    else
    {
      // A non-breaking space keeps the div from being empty when there is no image.
      div.addElement("&nbsp;");
    }

    applyProperties(pb, div, ssa);

    if (ssa.hasStyles())
      div.setStyle(ssa.getValue());

    // The click trigger is added only when a click event exists and the control is enabled.
    if (hasEvent(pb, "click") && isEnabled(pb))
    {
      div.setOnClick("submitTrigger('" + id + "', '" + "click" + "');");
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
  }
}
