/*
 * Supplies the bean metadata a visual builder uses for MaskEdit: a preferred bean descriptor,
 * eighteen property descriptors and a 16x16 color icon. Three local tables, rebuilt on each
 * getPropertyDescriptors call, list the fixed choices for border style, focus-lost behavior and
 * text alignment as name, value and Java initializer triples. Appearance properties and
 * focusLostBehavior are flagged expert, and the valueChanged script is hidden. maskMandatory and
 * the two round-border properties carry isEditable keys, naming canMaskMandatory and canRound.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class MaskEditBeanInfo extends DBaseBeanInfo
{
  /**
   * Shared by the bean descriptor and the descriptor helper, tying both to MaskEdit.
   */
  private static final Class classMaskEdit = MaskEdit.class;

  public MaskEditBeanInfo()
  {
  }

  /**
   * Marks MaskEdit as preferred, with its description passed under shortDescription as the tooltip
   * string.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(classMaskEdit, new Object[]
      {
        "preferred", Boolean.TRUE,
        "shortDescription", "A control used to edit text while applying a mask."
      });
  }

  /**
   * Fixes the bean class so each call below passes only a property name and its key/value
   * attribute array.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object attributes[])
  {
    return super.createPropertyDescriptor(classMaskEdit, name, attributes);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // each choice: display name, value, Java initializer string
    final Object[] borderstyleEnum = new Object[] 
      { "NONE", new Integer(0), "BorderStyle.NONE",
         "FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
         "FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
         "RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D",
         "ROUND", new Integer(4), "BorderStyle.ROUND",
      };
    
    // Four behaviors numbered 0 to 3; their initializer strings point at constants on MaskEdit
    // itself, whereas the border table names BorderStyle.
    final Object[] focusBehaviorEnum = new Object[] 
      { "COMMIT", new Integer(0), "MaskEdit.COMMIT",
         "COMMIT OR REVERT", new Integer(1), "MaskEdit.COMMIT_OR_REVERT",
         "REVERT", new Integer(2), "MaskEdit.REVERT",
         "PERSIST", new Integer(3), "MaskEdit.PERSIST"
      };
    
    // Three triples for values 0 to 2; as with the border table, the trailing comma is legal and
    // adds no element, so the array's length stays nine.
    final Object[] horizontalalignmentEnum = new Object[] 
      { "LEFT", new Integer(0), "HorizontalAlignment.LEFT",
         "RIGHT", new Integer(1), "HorizontalAlignment.RIGHT",
         "CENTER", new Integer(2), "HorizontalAlignment.CENTER",
      };

    // Order here is the order of the returned array; focusLostBehavior is both expert and
    // enumerated, so the expert flag and the choice table share one attribute array.
    return (new PropertyDescriptor[]
      {
        createPropertyDescriptor("backColor", (new Object[]
          {
          "expert", Boolean.TRUE,
          "shortDescription", "The background color of the component."
          }
        )), 
        createPropertyDescriptor("focusLostBehavior", (new Object[]
          {
          "expert", Boolean.TRUE,
          "enumerationValues", focusBehaviorEnum,
          "shortDescription", "Select what should happen when the field loses focus. See online help for details."
          }
        )), 
        createPropertyDescriptor("borderStyle", (new Object[]
          {
          "enumerationValues", borderstyleEnum,
          "shortDescription", "Select the type of border around the component."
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
        createPropertyDescriptor("invalidCharacters", (new Object[]
          {
          "shortDescription", "Specify characters that you want to prevent users from entering as input. No separation required between characters."
          }
        )), 
        createPropertyDescriptor("location", (new Object[]
          {
          "expert", Boolean.TRUE,
          "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
          }
        )), 
        createPropertyDescriptor("mask", (new Object[]
          {
          "shortDescription", "Specify the mask, e.g. (###) ###-####."
          }
        )), 
        createPropertyDescriptor("maskMandatory", (new Object[]
          {
          "isEditable", "canMaskMandatory",
          "shortDescription", "Set to true to mandatorily enter according to mask."
          }
        )), 
        createPropertyDescriptor("overwriteMode", (new Object[]
          {
          "shortDescription", "Set to true to overwrite existing characters with new characters."
          }
        )), 
        createPropertyDescriptor("placeholderCharacter", (new Object[]
          {
          "shortDescription", "Specify the character to use in place of characters the user has not yet entered, i.e. the user must fill them in."
          }
        )), 
        createPropertyDescriptor("readOnly", (new Object[]
          {
          "shortDescription", "Set to true to make text in the mask edit read-only. The text can be selected, but not changed."
          }
         )),
        createPropertyDescriptor("textAlign", (new Object[]
          {
          "enumerationValues", horizontalalignmentEnum,
          "shortDescription", "Select the alignment for text entered in the mask edit control."
          }
         )), 
        
        createPropertyDescriptor("validCharacters", (new Object[]
          {
          "shortDescription", "Specify characters users can enter as input. No separation required between characters."
          }
        )), 
        createPropertyDescriptor("valueChangedScript", (new Object[]
          {
          "hidden", Boolean.TRUE,
          "shortDescription", "valueChangedScript"
          }
        )), 
        createPropertyDescriptor("valueContainsLiteralCharacters", (new Object[]
          {
          "shortDescription", "Set to true if the value contains literal characters. The returned value and set value will also contain the literal characters defined in the mask."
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

  /**
   * Takes a BeanInfo icon kind constant, and only ICON_COLOR_16x16 gets special handling.
   */
  public Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      // The MaskEdit image is tried first for this size; a null result falls back to the generic
      // CComponent image.
      case BeanInfo.ICON_COLOR_16x16:
      {
          Image image = loadImage("images/MaskEdit.gif");
          return image == null ? loadImage("images/CComponent.gif") : image;
      }
      // These kinds return exactly what the fall-through after the switch returns for any unlisted
      // kind.
      case BeanInfo.ICON_MONO_16x16:
      case BeanInfo.ICON_COLOR_32x32:
      case BeanInfo.ICON_MONO_32x32:
        return super.getIcon(iconKind);
    }
    return super.getIcon(iconKind);
  }
}
