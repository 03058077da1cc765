/*
 * Describes the PictureBox component to bean-aware tools: a bean descriptor marked preferred,
 * seven property descriptors with help texts and choice lists, and a 16x16 colour icon. Every
 * descriptor is built through the inherited factory methods. The class constant supplies the bean
 * class, so each call names only the property and its attribute pairs. Nothing is cached, so each
 * getter builds new objects on every call.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class PictureBoxBeanInfo extends DBaseBeanInfo
{
   /**
    * Bean class shared by getBeanDescriptor and the private factory below, so both describe the
    * same class.
    */
   static private final Class  classPictureBox        = PictureBox.class;

/**
 * Gets the bean's BeanDescriptor.
 *
 * @return BeanDescriptor describing the editable
 * properties of this bean.
 */
 public BeanDescriptor getBeanDescriptor()
 {

      // The attribute array alternates names and values; keep each pair together, or a name would
      // be left without its value.
      BeanDescriptor retVal = createBeanDescriptor( classPictureBox,

            new Object[] {
            			"preferred",Boolean.TRUE,
                        "shortDescription"    , "PictureBox."
            }
            );

      return retVal;
 }

 /**
  * Overload that binds the inherited factory to PictureBox, so each entry in
  * getPropertyDescriptors passes only the property name and its attribute pairs.
  */
 private PropertyDescriptor createPropertyDescriptor(String name, Object[] args)
 {

    return super.createPropertyDescriptor(classPictureBox, name, args);
 }

 /**
  * Gets the bean's PropertyDescriptor's.
  *
  * @return An array of PropertyDescriptors describing the editable
  * properties supported by this bean.
  */
 public PropertyDescriptor[] getPropertyDescriptors()
 {

   	// Border choices as repeating triples of display label, Integer value and qualified name
   	// string. There are five triples and fifteen elements, so adding a choice means adding all
   	// three parts.
   	Object [] borderstyle = { "NONE"    ,new Integer(0),"BorderStyle.NONE"
                                  ,"FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE"
                                  ,"FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D"
                                  ,"RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D"
                                  ,"ROUND", new Integer(4), "BorderStyle.ROUND"
                                };

   	// Size-mode choices in the same triple layout, four entries with Integers 0 through 3.
   	Object [] pictureboxsizemode = { "NORMAL"    ,new Integer(0),"PictureBoxSizeMode.NORMAL"
                                        ,"STRETCH_IMAGE", new Integer(1), "PictureBoxSizeMode.STRETCH_IMAGE"
                                        ,"AUTO_SIZE", new Integer(2), "PictureBoxSizeMode.AUTO_SIZE"
                                        ,"CENTER_IMAGE", new Integer(3), "PictureBoxSizeMode.CENTER_IMAGE"
                                };

      // The location and imageHolder entries carry only help text, and clickScript is flagged
      // hidden. The two round-border entries pass the string canRound under isEditable rather than
      // a Boolean.
      PropertyDescriptor[] rv = new PropertyDescriptor[] {
            createPropertyDescriptor( "location",
                        new Object[] {
                             "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
                        }
                        ),

            createPropertyDescriptor( "borderStyle",
                        new Object[] {
                             "enumerationValues", borderstyle,
                             "shortDescription", "Select the type of border around the component."
                        }
                        ),

            createPropertyDescriptor( "imageHolder",
                        new Object[] {
                             "shortDescription", "Select the image to display in the control. To set, check the checkbox."
                        }
                        ),

            createPropertyDescriptor( "sizeMode",
                        new Object[] {
                             "enumerationValues", pictureboxsizemode,
                             "shortDescription", "Select how the PictureBox handles image placement and sizing. See online help for details."
                        }
                        ),

            createPropertyDescriptor( "clickScript",
                        new Object[] {
	                        "hidden",Boolean.TRUE, 
                            "shortDescription", "clickScript"
                        }
                        ),

            createPropertyDescriptor( "roundBorderSize",
                        new Object[] {
                             "isEditable", "canRound",
                             "shortDescription", "The arc size of the Round border."
                        }
                        ),

            createPropertyDescriptor( "roundBorderColor",
                        new Object[] {
                             "isEditable", "canRound",
                             "shortDescription", "The color of the Round border."
                        }
                        )
      };

      return rv;
 }

 public Image getIcon(int iconKind) {
     // Only the 16x16 colour request gets a component-specific image; every other kind is answered
     // by the superclass.
     switch(iconKind)
     {
         case BeanInfo.ICON_COLOR_16x16:
            {
              // If PictureBox.gif loads as null, the shared CComponent.gif is tried; if that is
              // also null, null is returned.
              Image retVal = loadImage( "images/PictureBox.gif" );

                if(retVal == null)
                    retVal = loadImage( "images/CComponent.gif" );

                return retVal;
            }

         default:
            return super.getIcon( iconKind );
     }
 }
}
