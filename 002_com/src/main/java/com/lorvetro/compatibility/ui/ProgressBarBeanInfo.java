/*
 * Supplies bean metadata for ProgressBar: a preferred bean descriptor, twelve property descriptors
 * and a 16x16 colour icon. All of them are built through the inherited factories, with the class
 * constant fixing the bean class. The colour, font and location properties are flagged expert,
 * while the range, value and display switches are left unflagged.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ProgressBarBeanInfo extends DBaseBeanInfo
{
   /**
    * Bean class passed to every factory call in this class.
    */
   static private final Class  classProgressBar        = ProgressBar.class;

   public BeanDescriptor getBeanDescriptor()
   {
        BeanDescriptor retVal = createBeanDescriptor( classProgressBar,

            new Object[] {
          			"preferred",Boolean.TRUE,
                        "shortDescription"    , "ProgressBar."
            }
            );

      return retVal;
   }

	/**
	 * Binds the inherited factory to ProgressBar, so each entry below passes only a name and its
	 * attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] args) {
		return super.createPropertyDescriptor(classProgressBar, name, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {

		// Border choices as triples of display label, Integer value and qualified name string.
		// There are four triples, with no ROUND entry as the PictureBox list has.
		Object[] borderstyleEnum = { "NONE", new Integer(0), "BorderStyle.NONE",
									 "FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
									 "FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
									 "RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D"
									};

		// Orientation choices in the same triple layout, with HORIZONTAL as 0 and VERTICAL as 1.
		Object[] orientation = {"HORIZONTAL",new Integer(0),"ProgressBar.HORIZONTAL",
								"VERTICAL",new Integer(1),"ProgressBar.VERTICAL"
								};

		// The trailing commas inside the attribute arrays and after the last descriptor are legal
		// Java and add no elements.
		PropertyDescriptor[] rv = new PropertyDescriptor[] {
			createPropertyDescriptor("backColor", new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The background color of the component.",
			}),

	        createPropertyDescriptor("font", new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The font, size, and style used to display text associated with the component.",
    	    }),

        	createPropertyDescriptor("foreColor", new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The foreground color of the component.",
	        }),

			createPropertyDescriptor( "location", new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			}),

			createPropertyDescriptor( "borderPainted", new Object[] {
					"shortDescription", "Set to true if the progress bar should paint its border."
			}),

			createPropertyDescriptor( "borderStyle", new Object[] {
					"enumerationValues", borderstyleEnum,
					"shortDescription", "Select the type of border around the component."
			}),

			createPropertyDescriptor( "indeterminate", new Object[] {
					"shortDescription", "Set to true for indeterminate - unknown task length - mode."
			}),

			createPropertyDescriptor( "maximum", new Object[] {
					"shortDescription", "Specify the maximum value for the progress bar."
			}),

			createPropertyDescriptor( "minimum", new Object[] {
					"shortDescription", "Specify the minimum value for the progress bar."
			}),

			createPropertyDescriptor( "stringPainted", new Object[] {
					"shortDescription", "Set to true to also include a string version of the progress bar value. Displayed as a percentage."
			}),

			createPropertyDescriptor( "orientation", new Object[] {
					"enumerationValues", orientation,
					"shortDescription", "Specify the orientation of the progress bar."
			}),

			createPropertyDescriptor( "value", new Object[] {
					"shortDescription", "Specify a current value for the progress bar."
			}),

        };

	    return rv;
    }

	public Image getIcon(int iconKind) {
		// The 16x16 colour icon falls back to CComponent.gif when ProgressBar.gif loads as null,
		// and that result is returned even if it is still null. Other kinds go to the superclass.
		switch(iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
			{
				Image retVal = loadImage( "images/ProgressBar.gif" );

				if(retVal == null)
					retVal = loadImage( "images/CComponent.gif" );

				return retVal;
			}

			default:
				return super.getIcon( iconKind );
		}
	}
}
