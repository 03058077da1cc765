/*
 * Supplies bean metadata for RoundButton: a preferred bean descriptor, five property descriptors
 * and a 16x16 colour icon. The descriptors come from the inherited factories, with the class
 * constant fixing the bean class. The style property is tied to the string disableStyle under
 * isEditable, clickScript is hidden and iconTextGap is marked expert.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class RoundButtonBeanInfo extends DBaseBeanInfo
{
 /**
  * Bean class used by both the bean descriptor and the private factory.
  */
 static private final Class  classRoundButton        = RoundButton.class;

/**
 * Gets the bean's BeanDescriptor.
 *
 * @return BeanDescriptor describing the editable
 * properties of this bean.
 */
 public BeanDescriptor getBeanDescriptor()
 {

      // The description escapes its inner quotes, so the stored text contains the word round in
      // double quotes.
      BeanDescriptor retVal = createBeanDescriptor( classRoundButton,

            new Object[] {
            			"preferred",Boolean.TRUE,
                        "shortDescription"    , "An implementation of a \"round\" button."
            }
            );

      return retVal;
 }

 /**
  * Overload that fixes the bean class to RoundButton for each descriptor built below.
  */
 private PropertyDescriptor createPropertyDescriptor(String name, Object[] args)
 {

    return super.createPropertyDescriptor(classRoundButton, name, args);
 }

 /**
  * Gets the bean's PropertyDescriptor's.
  *
  * @return An array of PropertyDescriptors describing the editable
  * properties supported by this bean.
  */
 public PropertyDescriptor[] getPropertyDescriptors()
 {

   	// Alignment choices as nine triples of display label, Integer value and qualified name string.
   	// The Integers are not consecutive, so keep each one with its own label and name when
   	// reordering or adding entries.
   	Object [] contentalignment = {"TOP LEFT",new Integer(33),"ContentAlignment.TOPLEFT",
                                      "TOP CENTER",new Integer(34),"ContentAlignment.TOPCENTER",
                                      "TOP RIGHT",new Integer(36),"ContentAlignment.TOPRIGHT",
                                      "MIDDLE LEFT",new Integer(17),"ContentAlignment.MIDDLELEFT",
                                      "MIDDLE CENTER",new Integer(18),"ContentAlignment.MIDDLECENTER",
                                      "MIDDLE RIGHT",new Integer(20),"ContentAlignment.MIDDLERIGHT",
                                      "BOTTOM LEFT",new Integer(65),"ContentAlignment.BOTTOMLEFT",
                                      "BOTTOM CENTER",new Integer(66),"ContentAlignment.BOTTOMCENTER",
                                      "BOTTOM RIGHT",new Integer(68),"ContentAlignment.BOTTOMRIGHT"
                                    };

        // The help texts for imageAlign and imageHolder are joined with + into single constant
        // strings at compile time.
        PropertyDescriptor[] rv = new PropertyDescriptor[] {

        createPropertyDescriptor( "style",
                        new Object[] {
	                        "isEditable", "disableStyle", 
                            "shortDescription", "This component not supported style property."
                        }
                        ),

            createPropertyDescriptor( "clickScript",
                        new Object[] {
	                        "hidden",Boolean.TRUE, 
                            "shortDescription", "clickScript"
                        }
                        ),


            createPropertyDescriptor( "iconTextGap",
                        new Object[] {
                            "expert", Boolean.TRUE,
                            "shortDescription", "Defines the space between the text and image, if both are defined"
                        }
                        ),

			createPropertyDescriptor( "imageAlign",
						new Object[] {
							 "enumerationValues", contentalignment,
							 "shortDescription", "Select the alignment of the image within "
								+ "the control."
						}
						),

			createPropertyDescriptor( "imageHolder",
						new Object[] {
							 "shortDescription", "Select the image to display in the "
								+ "control. To set, check the checkbox."
						}
						)

        };

      return rv;
 }

 public Image getIcon(int iconKind) {
     // Only the 16x16 colour kind loads RButton.gif, falling back to CComponent.gif when that is
     // null. Other kinds use the superclass result.
     switch(iconKind)
     {
         case BeanInfo.ICON_COLOR_16x16:

            {
              Image retVal = loadImage( "images/RButton.gif" );

                if(retVal == null)
                    retVal = loadImage( "images/CComponent.gif" );

                return retVal;
            }

         default:
            return super.getIcon( iconKind );
     }
 }
}
