/*
 * Describes the EditorSupportControl class to JavaBeans tools through the helpers inherited from
 * DBaseBeanInfo. getBeanDescriptor marks the bean as preferred and gives it a short description,
 * and getPropertyDescriptors exposes one property, editorClass, also marked preferred. Every
 * descriptor is built from a flat array of alternating attribute keys and values. The private
 * createPropertyDescriptor overload supplies the described class, so callers pass only the
 * property name and those pairs. Nothing is cached, and each call builds new descriptor objects.
 */
package com.lorvetro.smartedit;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Gets the attribute key constants such as Preferred and ShortDescription, and the descriptor
 * factory methods, from DBaseBeanInfo; it declares no instance fields, so every instance answers
 * the same way.
 */
public class EditorSupportControlBeanInfo extends DBaseBeanInfo {
  
  /**
   * The single class literal that both the bean descriptor and every property descriptor in this
   * class are built for, so they cannot drift apart onto different classes.
   */
  private static final Class editorSupportControl =
      com.lorvetro.smartedit.EditorSupportControl.class;

  /**
   * Gets the bean's <code>BeanDescriptors</code>s.
   *
   * @return BeanDescriptor describing this bean.
   */
  public java.beans.BeanDescriptor getBeanDescriptor() {
    // The array is read in pairs: Preferred is followed by Boolean.TRUE and ShortDescription by
    // its text, so a new attribute must be appended as a key immediately followed by its value, or
    // every later pair shifts by one.
    return createBeanDescriptor(editorSupportControl, new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "An editor support control",
    });
  }

  /**
   * Private createPropertyDescriptor function just makes the
   * rest of the code easier to read.
   */
  private PropertyDescriptor createPropertyDescriptor(String property, Object[] descriptorTuples) {
    // Fixes the first argument of the base method to editorSupportControl, so each property
    // descriptor built in this class describes a property of EditorSupportControl and callers
    // cannot pass a different class by mistake.
    return super.createPropertyDescriptor(editorSupportControl,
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
   
      // Entries come in triples of display name, value and Java initializer string, the layout
      // used by the java.beans enumerationValues attribute. Here the value and the initializer are
      // both the fully qualified editor class name, so for example the choice
      // BooleanPropertyEditor stands for
      // com.lorvetro.shopflow.property.editor.BooleanPropertyEditor. Keeping each row at exactly
      // three items matters, because a missing item would shift every later display name into a
      // value slot.
      Object[] editorSupportClassEnum = { 
        "ArrayPropertyEditor", "com.lorvetro.shopflow.property.editor.ArrayPropertyEditor",
        "com.lorvetro.shopflow.property.editor.ArrayPropertyEditor",
        "BigDecimalPropertyEditor", "com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor",
        "com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor",
        "BooleanPropertyEditor", "com.lorvetro.shopflow.property.editor.BooleanPropertyEditor",
        "com.lorvetro.shopflow.property.editor.BooleanPropertyEditor",
        "CalendarPropertyEditor", "com.lorvetro.shopflow.property.editor.CalendarPropertyEditor",
        "com.lorvetro.shopflow.property.editor.CalendarPropertyEditor",
        "ColorPropertyEditor", "com.lorvetro.shopflow.property.editor.ColorPropertyEditor",
        "com.lorvetro.shopflow.property.editor.ColorPropertyEditor",
        "CronPropertyEditor", "com.lorvetro.shopflow.property.editor.CronPropertyEditor",
        "com.lorvetro.shopflow.property.editor.CronPropertyEditor",
        "DatePropertyEditor", "com.lorvetro.shopflow.property.editor.DatePropertyEditor",
        "com.lorvetro.shopflow.property.editor.DatePropertyEditor",
        "DateTimePropertyEditor", "com.lorvetro.shopflow.property.editor.DateTimePropertyEditor",
        "com.lorvetro.shopflow.property.editor.DateTimePropertyEditor",
        "DimensionPropertyEditor", "com.lorvetro.shopflow.property.editor.DimensionPropertyEditor",
        "com.lorvetro.shopflow.property.editor.DimensionPropertyEditor",
        "EnumPropertyEditor", "com.lorvetro.shopflow.property.editor.EnumPropertyEditor",
        "com.lorvetro.shopflow.property.editor.EnumPropertyEditor",
        "FileChoosePropertyEditor", "com.lorvetro.shopflow.property.editor.FileChoosePropertyEditor",
        "com.lorvetro.shopflow.property.editor.FileChoosePropertyEditor",
        "FontPropertyEditor", "com.lorvetro.shopflow.property.editor.FontPropertyEditor",
        "com.lorvetro.shopflow.property.editor.FontPropertyEditor",
        "ImageHolderPropertyEditor", "com.lorvetro.shopflow.property.editor.ImageHolderPropertyEditor",
        "com.lorvetro.shopflow.property.editor.ImageHolderPropertyEditor",
        "InsetsPropertyEditor", "com.lorvetro.shopflow.property.editor.InsetsPropertyEditor",
        "com.lorvetro.shopflow.property.editor.InsetsPropertyEditor",
        "IntegerPropertyEditor", "com.lorvetro.shopflow.property.editor.IntegerPropertyEditor",
        "com.lorvetro.shopflow.property.editor.IntegerPropertyEditor",
        "IntPropertyEditor", "com.lorvetro.shopflow.property.editor.IntPropertyEditor",
        "com.lorvetro.shopflow.property.editor.IntPropertyEditor",
        "LocalePropertyEditor", "com.lorvetro.shopflow.property.editor.LocalePropertyEditor",
        "com.lorvetro.shopflow.property.editor.LocalePropertyEditor",
        "LongPropertyEditor", "com.lorvetro.shopflow.property.editor.LongPropertyEditor",
        "com.lorvetro.shopflow.property.editor.LongPropertyEditor",
        "MaskedStringPropertyEditor", "com.lorvetro.shopflow.property.editor.MaskedStringPropertyEditor",
        "com.lorvetro.shopflow.property.editor.MaskedStringPropertyEditor",
        "NumberPropertyEditor", "com.lorvetro.shopflow.property.editor.NumberPropertyEditor",
        "com.lorvetro.shopflow.property.editor.NumberPropertyEditor",
        "PasswordPropertyEditor", "com.lorvetro.shopflow.property.editor.PasswordPropertyEditor",
        "com.lorvetro.shopflow.property.editor.PasswordPropertyEditor",
        "PointPropertyEditor", "com.lorvetro.shopflow.property.editor.PointPropertyEditor",
        "com.lorvetro.shopflow.property.editor.PointPropertyEditor",
        "StringPropertyEditor", "com.lorvetro.shopflow.property.editor.StringPropertyEditor",
        "com.lorvetro.shopflow.property.editor.StringPropertyEditor",
        "TimePropertyEditor", "com.lorvetro.shopflow.property.editor.TimePropertyEditor",
        "com.lorvetro.shopflow.property.editor.TimePropertyEditor",
        "VectorPropertyEditor", "com.lorvetro.shopflow.property.editor.VectorPropertyEditor",
        "com.lorvetro.shopflow.property.editor.VectorPropertyEditor",
    };
  
  // PropertyDescriptor Definitions  
  
  return new PropertyDescriptor[] {
   createPropertyDescriptor("editorClass", new Object[] {
      Preferred, Boolean.TRUE,
      ShortDescription, "Specify the name of the support editor class.",
    }),
  };
    
  }
}
