/*
 * Describes the SmartEdit control, a label paired with an editor, to JavaBeans design tools.
 * getBeanDescriptor marks the bean as preferred, and getIcon supplies a 16x16 colour icon.
 * getPropertyDescriptors first builds local choice tables for borders, label placement, alignment,
 * flat style and editor support class, then creates one descriptor per exposed property through
 * the private helper, which binds every descriptor to SmartEdit. The tables are rebuilt on each
 * call, and they only affect descriptors that pass them under EnumerationValues. Other properties
 * carry just flags such as Preferred or Expert and a short description.
 */
package com.lorvetro.smartedit;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.BorderLayout;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Relies on DBaseBeanInfo for the attribute keys, including IsEditable and EnumerationValues, and
 * for createBeanDescriptor, createPropertyDescriptor and the icon loading used below.
 */
public class SmartEditBeanInfo extends DBaseBeanInfo {
  
  /**
   * Shared by getBeanDescriptor and the private createPropertyDescriptor, so the bean and all its
   * properties are described against the same SmartEdit class.
   */
  private static final Class classSmartEdit =
      com.lorvetro.smartedit.SmartEdit.class;

  /**
   * Gets the bean's <code>BeanDescriptors</code>s.
   *
   * @return BeanDescriptor describing this bean.
   */
  public java.beans.BeanDescriptor getBeanDescriptor() {
    // Alternating key and value pairs: Preferred is set to Boolean.TRUE and ShortDescription to
    // the text shown for the bean as a whole.
    return createBeanDescriptor(classSmartEdit, new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "A smart edit control",
    });
  }

  /**
   * Private createPropertyDescriptor function just makes the
   * rest of the code easier to read.
   */
  private PropertyDescriptor createPropertyDescriptor(String property, Object[] descriptorTuples) {
    // Supplies classSmartEdit as the first argument, so each property name listed in
    // getPropertyDescriptors is resolved against SmartEdit.
    return super.createPropertyDescriptor(classSmartEdit,
      property, descriptorTuples);
  }

  
  
  
  /**
   * Gets the beans <code>PropertyDescriptor</code>s.
   *
   * @return An array of PropertyDescriptors describing the editable
   * properties supported by this bean.
   *
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
   
  // Choices for borderStyle as triples of display name, Integer value and initializer text;
  // choosing "FIXED 3D", for example, stores Integer 2, with "BorderStyle.FIXED_3D" as its code
  // form.
  Object[] borderstyleEnum = { 
"NONE", new Integer(0), "BorderStyle.NONE",
"FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
"FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
"RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D",
"ROUND", new Integer(4), "BorderStyle.ROUND",
};  

    // A separate array with the same five border choices, used for editorBorderStyle, so the
    // editor's border can be set apart from the border of the whole component.
    Object[] editorBorderstyleEnum = { 
"NONE", new Integer(0), "BorderStyle.NONE",
"FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
"FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
"RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D",
"ROUND", new Integer(4), "BorderStyle.ROUND",
};

// Placement choices for componentsLocation; the stored values are the BorderLayout side constants,
// so "Label NORTH" stores BorderLayout.NORTH rather than an integer.
Object[] locationEnum =
{
 "Label WEST", new String(BorderLayout.WEST), "BorderLayout.WEST",
 "Label EAST", new String( BorderLayout.EAST), "BorderLayout.EAST",
 "Label SOUTH", new String(BorderLayout.SOUTH), "BorderLayout.SOUTH",
 "Label NORTH", new String(BorderLayout.NORTH), "BorderLayout.NORTH",
};

    // Choices for editorSupportClass, where each value is the fully qualified class name of a
    // property editor. The first entry, "Other", pairs with alternativeEditorSupportClass, whose
    // description tells the user to enter a custom class there when this choice is selected.
    // Adding an editor means adding a full triple of label, class name and initializer text.
    Object[] editorSupportClassEnum = { 
        "Other", new String(""), "",
        "Array", new String("com.lorvetro.shopflow.property.editor.ArrayPropertyEditor"), "com.lorvetro.shopflow.property.editor.ArrayPropertyEditor",
        "BigDecimal", new String("com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor"), "com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor", 
        "Boolean", new String("com.lorvetro.shopflow.property.editor.BooleanPropertyEditor"), "com.lorvetro.shopflow.property.editor.BooleanPropertyEditor", 
        "Char", new String("com.lorvetro.shopflow.property.editor.CharPropertyEditor"), "com.lorvetro.shopflow.property.editor.CharPropertyEditor", 
        "Cron", new String("com.lorvetro.shopflow.property.editor.CronPropertyEditor"), "com.lorvetro.shopflow.property.editor.CronPropertyEditor", 
        "Calendar", new String("com.lorvetro.shopflow.property.editor.CalendarPropertyEditor"), "com.lorvetro.shopflow.property.editor.CalendarPropertyEditor", 
        "Color", new String("com.lorvetro.shopflow.property.editor.ColorPropertyEditor"), "com.lorvetro.shopflow.property.editor.ColorPropertyEditor",
        "Date", new String("com.lorvetro.shopflow.property.editor.DatePropertyEditor"), "com.lorvetro.shopflow.property.editor.DatePropertyEditor",  
        "Dimension", new String("com.lorvetro.shopflow.property.editor.DimensionPropertyEditor"), "com.lorvetro.shopflow.property.editor.DimensionPropertyEditor",  
        "Enum", new String("com.lorvetro.shopflow.property.editor.EnumPropertyEditor"), "com.lorvetro.shopflow.property.editor.EnumPropertyEditor",  
        "FileChooser", new String("com.lorvetro.shopflow.property.editor.FileChooserPropertyEditor"), "com.lorvetro.shopflow.property.editor.FileChooserPropertyEditor",  
        "Font", new String("com.lorvetro.shopflow.property.editor.FontPropertyEditor"), "com.lorvetro.shopflow.property.editor.FontPropertyEditor",  
        "FSMMessageID", new String("com.lorvetro.shopflow.property.editor.FSMMessageIDEditor"), "com.lorvetro.shopflow.property.editor.FSMMessageIDEditor",  
        "FSMMessagePack", new String("com.lorvetro.shopflow.property.editor.FSMMessagePackEditor"), "com.lorvetro.shopflow.property.editor.FSMMessagePackEditor",  
        "ImageHolder", new String("com.lorvetro.shopflow.property.editor.ImageHolderPropertyEditor"), "com.lorvetro.shopflow.property.editor.ImageHolderPropertyEditor",  
        "Insets", new String("com.lorvetro.shopflow.property.editor.InsetsPropertyEditor"), "com.lorvetro.shopflow.property.editor.InsetsPropertyEditor",  
        "Integer", new String("com.lorvetro.shopflow.property.editor.IntPropertyEditor"), "com.lorvetro.shopflow.property.editor.IntPropertyEditor",  
        "List", new String("com.lorvetro.shopflow.property.editor.ListPropertyEditor"), "com.lorvetro.shopflow.property.editor.ListPropertyEditor",   
        "Locale", new String("com.lorvetro.shopflow.property.editor.LocalePropertyEditor"), "com.lorvetro.shopflow.property.editor.LocalePropertyEditor", 
        "LocaleVariant", new String("com.lorvetro.shopflow.property.editor.LocaleVariantPropertyEditor"), "com.lorvetro.shopflow.property.editor.LocaleVariantPropertyEditor", 
        "Long", new String("com.lorvetro.shopflow.property.editor.LongPropertyEditor"), "com.lorvetro.shopflow.property.editor.LongPropertyEditor", 
        "MaskedString", new String("com.lorvetro.shopflow.property.editor.MaskedStringPropertyEditor"), "com.lorvetro.shopflow.property.editor.MaskedStringPropertyEditor", 
        "MeasuredValue", new String("com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor"), "com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor", 
        "Password", new String("com.lorvetro.shopflow.property.editor.PasswordPropertyEditor"), "com.lorvetro.shopflow.property.editor.PasswordPropertyEditor", 
        "PerformerESignature", new String("com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor"), "com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor", 
        "Point", new String("com.lorvetro.shopflow.property.editor.PointPropertyEditor"), "com.lorvetro.shopflow.property.editor.PointPropertyEditor",   
        "Rectangle", new String("com.lorvetro.shopflow.property.editor.RectanglePropertyEditor"), "com.lorvetro.shopflow.property.editor.RectanglePropertyEditor",  
        "SecurityMask", new String("com.lorvetro.shopflow.property.editor.SecurityMaskPropertyEditor"), "com.lorvetro.shopflow.property.editor.SecurityMaskPropertyEditor",  
        "Short", new String("com.lorvetro.shopflow.property.editor.ShortPropertyEditor"), "com.lorvetro.shopflow.property.editor.ShortPropertyEditor",
        "String", new String("com.lorvetro.shopflow.property.editor.StringPropertyEditor"), "com.lorvetro.shopflow.property.editor.StringPropertyEditor",  
        "Time", new String("com.lorvetro.shopflow.property.editor.TimePropertyEditor"), "com.lorvetro.shopflow.property.editor.TimePropertyEditor",  
        "Vector", new String("com.lorvetro.shopflow.property.editor.VectorPropertyEditor"), "com.lorvetro.shopflow.property.editor.VectorPropertyEditor",
        "VerifierESignature", new String("com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor"), "com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor"
    };

    // Alignment choices for labelTextAlign; each label stores the integer listed beside it, for
    // example "MIDDLE CENTER" stores 18, so these numbers must stay as listed for stored values to
    // keep their meaning.
    Object[] contentalignment = {
   "TOP LEFT", new Integer(33), "ContentAlignment.TOPLEFT",
   "TOP CENTER", new Integer(34), "ContentAlignment.TOPCENTER", 
   "TOP RIGHT", new Integer(36), "ContentAlignment.TOPRIGHT",
   "MIDDLE LEFT", new Integer(17), "ContentAlignment.MIDDLELEFT",
   "MIDDLE CENTER", new Integer(18), "ContentAlignment.MIDDLECENTER",
   "MIDDLE RIGHT", new Integer(20), "ContentAlignment.MIDDLERIGHT",
   "BOTTOM LEFT", new Integer(65), "ContentAlignment.BOTTOMLEFT",
   "BOTTOM CENTER", new Integer(66), "ContentAlignment.BOTTOMCENTER",
   "BOTTOM RIGHT", new Integer(68), "ContentAlignment.BOTTOMRIGHT",
};
 
    // Style choices for labelStyle, stored as Integers 0 to 3 in the order listed, with "FLAT" as
    // 0 and "ROUND" as 3.
    Object[] flatstyle = {
   "FLAT", new Integer(0), "FlatStyle.FLAT",
   "STANDARD", new Integer(1), "FlatStyle.STANDARD", 
   "SUPERFLAT", new Integer(2), "FlatStyle.SUPERFLAT",
   "ROUND", new Integer(3), "FlatStyle.ROUND",
};


  // Text alignment choices for editorTextAlign, where LEFT, RIGHT and CENTER store 0, 1 and 2 in
  // that order.
  Object[] horizontalalignmentEnum = {
   "LEFT", new Integer(0), "HorizontalAlignment.LEFT",
   "RIGHT", new Integer(1), "HorizontalAlignment.RIGHT",
   "CENTER", new Integer(2), "HorizontalAlignment.CENTER"
};

  // PropertyDescriptor Definitions  
  
    return new PropertyDescriptor[] {
  createPropertyDescriptor("backColor", new Object[] {
      ShortDescription, "The background color of the editor.",
  }),
  createPropertyDescriptor("labelBackColor", new Object[] {
      ShortDescription, "The background color of the label.",
  }),
  createPropertyDescriptor("foreColor", new Object[] {
      ShortDescription, "The foreground color of the editor.",
  }),
  createPropertyDescriptor("labelForeColor", new Object[] {
      ShortDescription, "The foreground color of the label.",
  }),
  createPropertyDescriptor("font", new Object[] {
      Expert, Boolean.TRUE,
      ShortDescription, "The font, size, and style used to display text associated with the editor.",
  }),
  createPropertyDescriptor("labelFont", new Object[] {
      Expert, Boolean.TRUE,
      ShortDescription, "The font, size, and style used to display text associated with the label.",
  }),
  createPropertyDescriptor("labelTextAlign", new Object[] {
      EnumerationValues, contentalignment,
      ShortDescription, "Select the alignment of the text on the label.",
  }),
  createPropertyDescriptor("labelStyle", new Object[] {
      EnumerationValues, flatstyle,
      ShortDescription, "Select the style of the component.",
  }),
  createPropertyDescriptor("location", new Object[] {
      Expert, Boolean.TRUE,
      ShortDescription, "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container.",
  }),
  createPropertyDescriptor("editorKeyShortcut", new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "Key shortcut to focus on the edit field.",
  }),  
  createPropertyDescriptor("borderStyle", new Object[] {
      EnumerationValues, borderstyleEnum,
      ShortDescription, "Select the type of border around the component.",
  }),
  createPropertyDescriptor("editorBorderStyle", new Object[] {
      EnumerationValues, editorBorderstyleEnum,
      ShortDescription, "Select the type of border of editor.",
  }),
  createPropertyDescriptor("editorTextAlign", new Object[] {
      EnumerationValues, horizontalalignmentEnum,
      ShortDescription, "Select the alignment for text entered in the editor",
  }),
  createPropertyDescriptor("labelVisible", new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "Visibility of the label",
  }),
  createPropertyDescriptor("labelText", new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "The label text for the SmartEdit.",
  }),
    createPropertyDescriptor("componentsSpacing", new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "The spacing between label and editor.",
  }),  
  createPropertyDescriptor("labelWidth", new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "The width of the label.",
  }),
  createPropertyDescriptor("labelTextId", new Object[] {
      ShortDescription, "The messageId used for localized label text",
  }),
   createPropertyDescriptor("editorSupportClass", new Object[] {
      EnumerationValues, editorSupportClassEnum,
      ShortDescription, "Editor Support Class for the SmartEdit.",
  }),
  createPropertyDescriptor("alternativeEditorSupportClass", new Object[] {
      ShortDescription, "If editorSupportClass is 'Other' you can enter a custom editor support class for the smart edit here.",
  }),
  createPropertyDescriptor("componentsLocation", new Object[] {
      EnumerationValues, locationEnum,
      ShortDescription, "Set the location of Label and EditSupportControl.",
  }),
    createPropertyDescriptor("roundBorderSize", new Object[] {
      IsEditable, "canRound",
      ShortDescription, "The arc size of the Round border.",
  }),
  createPropertyDescriptor("roundBorderColor", new Object[] {
      IsEditable, "canRound",
      ShortDescription, "The color of the Round border.",
  }),


  };
  }
  
    /**
   * Load the icon, if it can be found.  Otherwise just load
   * the generic component icon.
   */
  public Image getIcon(int iconType) { 
    // Only one icon type is served from this class's own image; every other requested type goes to
    // the base implementation.
    switch ( iconType) { 
      // Covers the 16x16 colour request, the one icon type for which a SmartEdit image is provided
      // here.
      case ICON_COLOR_16x16: { 
        // loadImage gives null when the image cannot be loaded, which is the case checked on the
        // next line.
        Image icon16 = loadImage("images/SmartEdit.gif");
        // Falls back to the generic component image when SmartEdit.gif is missing, so a missing
        // SmartEdit image still leaves a 16x16 icon as long as CComponent.gif loads.
        return (icon16 != null) ? icon16 : 
            loadImage("images/CComponent.gif");
      }
      // Covers the 32x32 and monochrome icon types, which have no images of their own in this
      // class.
      default: {
        // Leaves the answer for these types to the base class, so any icon it provides for them
        // applies to SmartEdit unchanged.
        return super.getIcon( iconType);
      }
    }
  }
}
