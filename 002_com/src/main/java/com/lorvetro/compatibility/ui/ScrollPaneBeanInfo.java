/*
 * Supplies bean metadata for ScrollPane: a preferred bean descriptor, seven property descriptors,
 * all flagged expert, and a 16x16 colour icon. The descriptors come from the inherited factories,
 * with the class constant fixing the bean class. The two scroll bar policies each carry a
 * three-entry choice list. The arrays are rebuilt on each call to getPropertyDescriptors.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ScrollPaneBeanInfo extends DBaseBeanInfo
{
 /**
  * Bean class shared by the descriptor methods in this class.
  */
 static private final Class  classScrollPane        = ScrollPane.class;

/**
 * Gets the bean's BeanDescriptor.
 *
 * @return BeanDescriptor describing the editable
 * properties of this bean.
 */
 public BeanDescriptor getBeanDescriptor()
 {

      BeanDescriptor retVal = createBeanDescriptor( classScrollPane,

            new Object[] {
            			"preferred",Boolean.TRUE,
                        "shortDescription"    , "ScrollPane."
            }
            );

      return retVal;
 }

 /**
  * Binds the inherited factory to ScrollPane, so each entry passes only a name and its attribute
  * pairs.
  */
 private PropertyDescriptor createPropertyDescriptor(String name, Object[] args)
 {

    return super.createPropertyDescriptor(classScrollPane, name, args);
 }

 /**
  * Gets the bean's PropertyDescriptor's.
  *
  * @return An array of PropertyDescriptors describing the editable
  * properties supported by this bean.
  */
 public PropertyDescriptor[] getPropertyDescriptors()
 {
 
    // Horizontal policy choices as triples of display label, Integer value and qualified name
    // string. The Integers run 32, 30, 31 in the order listed, so the list is not sorted by value;
    // keep each Integer beside its own label.
    Object [] enumHorizontalScrollBarPolicy = { "HORIZONTAL_SCROLLBAR_ALWAYS",new Integer(32),"ScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS"
      ,"HORIZONTAL_SCROLLBAR_AS_NEEDED", new Integer(30), "ScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED"
      ,"HORIZONTAL_SCROLLBAR_NEVER", new Integer(31), "ScrollPane.HORIZONTAL_SCROLLBAR_NEVER"
     };
  
   	// Vertical policy choices in the same layout, with Integers 22, 20, 21 in the order listed.
   	Object [] enumVerticalScrollBarPolicy = { "VERTICAL_SCROLLBAR_ALWAYS",new Integer(22),"ScrollPane.VERTICAL_SCROLLBAR_ALWAYS"
                                  ,"VERTICAL_SCROLLBAR_AS_NEEDED", new Integer(20), "ScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED"
                                  ,"VERTICAL_SCROLLBAR_NEVER", new Integer(21), "ScrollPane.VERTICAL_SCROLLBAR_NEVER"
                                };

      // Every descriptor here sets expert to TRUE. The two policy entries add their choice list
      // under enumerationValues next to the help text.
      PropertyDescriptor[] rv = new PropertyDescriptor[] {
            createPropertyDescriptor( "backColor",
                        new Object[] {
							"expert", Boolean.TRUE,	                        
							"shortDescription", "The background color of the component."
                        }
                        ),		

	        createPropertyDescriptor( "font",
	        			new Object[] {
							"expert", Boolean.TRUE,
							"shortDescription", "The font, size, and style used to display text associated with the component."
						}
						 ),

	        
        	createPropertyDescriptor( "foreColor",
	       				new Object[] {
							"expert", Boolean.TRUE,                       
							"shortDescription", "The foreground color of the component."
	                     }
	       				 ),   

			createPropertyDescriptor( "location",
						new Object[] {
							"expert", Boolean.TRUE,                        
							"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
						}
						),

                        createPropertyDescriptor( "horizontalScrollBarPolicy",
                        			new Object[] {
										"expert", Boolean.TRUE,                        			
											"enumerationValues", enumHorizontalScrollBarPolicy,
											"shortDescription", "The horizontal scroll bar policy."
                        			}
                        			),

                        createPropertyDescriptor( "verticalScrollBarPolicy",
                        			new Object[] {
										"expert", Boolean.TRUE,                        			
											"enumerationValues", enumVerticalScrollBarPolicy,
											"shortDescription", "The vertical scroll bar policy."
                        			}
                        			),
                        createPropertyDescriptor( "wheelScrollingEnabled",
                        			new Object[] {
										"expert", Boolean.TRUE,                        			                        			
											"shortDescription", "Set to true to enable wheel scrolling."
                        			}
                        			)
 			};                          

      return rv;
 }

 public Image getIcon(int iconKind) {
     // For the 16x16 colour kind, ScrollPane.gif is tried first and CComponent.gif if that yields
     // null. Other kinds defer to the superclass.
     switch(iconKind)
     {
         case BeanInfo.ICON_COLOR_16x16:

            {
              Image retVal = loadImage( "images/ScrollPane.gif" );

                if(retVal == null)
                    retVal = loadImage( "images/CComponent.gif" );

                return retVal;
            }

         default:
            return super.getIcon( iconKind );
     }
 }
}
