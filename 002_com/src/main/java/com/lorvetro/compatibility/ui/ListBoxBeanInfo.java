/*
 * Describes the ListBox bean to a visual builder: a preferred bean descriptor, twelve property
 * descriptors and a 16x16 color icon. Two enumeration tables, built fresh on each
 * getPropertyDescriptors call, give the border style and selection mode their fixed choices.
 * Colors, font and location are flagged expert, and the two script properties are hidden. The
 * round-border size and color carry the same isEditable value, canRound, so one condition governs
 * both.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ListBoxBeanInfo extends DBaseBeanInfo
{
  /**
   * Used by both getBeanDescriptor and the helper, so the descriptors and the bean descriptor name
   * the same class.
   */
  private static final Class classListBox = ListBox.class;

  public ListBoxBeanInfo()
  {
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(classListBox, new Object[]
      {
        "preferred", Boolean.TRUE,
        "shortDescription", "A listbox implementation."
      });
  }

  /**
   * Narrows the superclass call to ListBox so each entry below needs only a name and its attribute
   * pairs.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object attributes[])
  {
    return super.createPropertyDescriptor(classListBox, name, attributes);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // each choice: display name, value, Java initializer string
    final Object[] borderstyle = new Object[] 
      { "NONE", new Integer(0), "BorderStyle.NONE",
         "FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
         "FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
         "RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D",
         "ROUND", new Integer(4), "BorderStyle.ROUND",
      };
    
    // Four choices with values 0 to 3, laid out as name, value and initializer triples like the
    // border table; that table's trailing comma adds no element, so it holds five triples for
    // values 0 to 4.
    final Object[] selectionmode = new Object[] 
      { "NONE", new Integer(0), "SelectionMode.NONE",
        "ONE", new Integer(1), "SelectionMode.ONE",
        "MULTI_SIMPLE", new Integer(2), "SelectionMode.MULTI_SIMPLE",
        "MULTI_EXTENDED", new Integer(3), "SelectionMode.MULTI_EXTENDED"
      };
    
    // Each attribute array alternates key and value; for example, borderStyle pairs
    // enumerationValues with the fifteen-entry borderstyle table and shortDescription with its
    // tooltip text.
    return (new PropertyDescriptor[]
      {
       
        createPropertyDescriptor("backColor", (new Object[]
          {
            "expert", Boolean.TRUE,
            "shortDescription", "The background color of the component."
          }
        )),
        createPropertyDescriptor("font", (new Object[]
          {
            "expert", Boolean.TRUE,
            "shortDescription", "The font, size, and style used to display text associated with the component."
          }
        )),
        createPropertyDescriptor("foreColor", (new Object[]
          {
            "expert", Boolean.TRUE,
            "shortDescription", "The foreground color of the component."
          }
        )),
        createPropertyDescriptor("location", (new Object[]
           {
             "expert", Boolean.TRUE,
             "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
           }
         )),
        createPropertyDescriptor("borderStyle", (new Object[]
          {
            "enumerationValues", borderstyle,
            "shortDescription", "Select the type of border around the component."
          }
         )),
        createPropertyDescriptor("sorted", (new Object[]
            {
              "shortDescription", "Select true if you want the list items sorted alphabetically."
            }
           )),
        createPropertyDescriptor("stringVector", (new Object[]
         {
           "shortDescription", "Click the ellipses to specify string elements for the listbox."
         }
        )),
        createPropertyDescriptor("selectionMode", (new Object[]
          {
            "enumerationValues", selectionmode, 
            "shortDescription", "Select the selection mode for the listbox. See online help for definitions."
          }
         )),
        
        createPropertyDescriptor("doubleClickScript", (new Object[]
            {
              "hidden", Boolean.TRUE,
              "shortDescription", "doubleClickScript"
            }
           )),
        createPropertyDescriptor("selectedIndexChangedScript", (new Object[]
            {
              "hidden", Boolean.TRUE,
              "shortDescription", "selectedIndexChangedScript"
            }
           )),
        createPropertyDescriptor("roundBorderSize", (new Object[]
          {
            "isEditable", "canRound",
            "shortDescription", "The arc size of the Round border."
          }
         )),
        createPropertyDescriptor("roundBorderColor", (new Object[]
          {
            "isEditable", "canRound",
            "shortDescription", "The color of the Round border."
          }
         ))
      });
  }

  public Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      // Only this size gets the ListBox image, falling back to the generic CComponent image when
      // loading returns null.
      case BeanInfo.ICON_COLOR_16x16:
      {
        Image image = loadImage("images/ListBox.gif");
        return image == null ? loadImage("images/CComponent.gif") : image;
      }
      // Grouped with the default path: every other icon kind is passed to the superclass
      // unchanged.
      case BeanInfo.ICON_MONO_16x16:
      case BeanInfo.ICON_COLOR_32x32:
      case BeanInfo.ICON_MONO_32x32:
        return super.getIcon(iconKind);
    }
    return super.getIcon(iconKind);
  }
}
