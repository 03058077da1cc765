/*
 * Describes SemanticProperty as a JavaBean through helpers inherited from CategoricalBeanInfo:
 * getType names the described class, and both descriptor methods build their results from it. Each
 * helper receives an Object array of alternating attribute names and values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.ISemanticPropertyTypes;
import com.lorvetro.shopflow.common.constants.ISemanticPropertyUsedFor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SemanticPropertyBeanInfo
   extends CategoricalBeanInfo
{
   protected Class getType()
   {
      return SemanticProperty.class;
   }

   //-----------------------------------------------------------------
   public BeanDescriptor getBeanDescriptor()
   {
      // Marks the bean as preferred and not a container; the same getType result ties this
      // descriptor to SemanticProperty.
      return createBeanDescriptor(
                getType(),
                new Object[] {
                   "preferred", Boolean.TRUE,
                   "isContainer", Boolean.FALSE,
                   "shortDescription", "SemanticProperty."
                }
            );
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Five properties are exposed, in this order. Each gives "isEditable" as its editable
      // attribute, which is the name of SemanticProperty.isEditable: false for a system-defined
      // property unless its semanticType is 3. semanticType and usedFor also take enumeration
      // values from the matching constants interfaces.
      return new PropertyDescriptor[] {
         createPropertyDescriptor("name", new Object[] {
            "isEditable", "isEditable",
            "shortDescription", "The name of the object."
         }),
         createPropertyDescriptor("category", new Object[] {
            "isEditable", "isEditable",
            "shortDescription", "The category of the object."
         }),
         createPropertyDescriptor("description", new Object[] {
            "isEditable", "isEditable",
            "shortDescription", "The description of the object."
         }),
         createPropertyDescriptor("semanticType", new Object[] {
            "isEditable", "isEditable",
            "enumerationValues", getEnumValues(ISemanticPropertyTypes.class),
            "shortDescription", "Select the type of the property."
         }),
         createPropertyDescriptor("usedFor", new Object[] {
            "isEditable", "isEditable",
            "enumerationValues", getEnumValues(ISemanticPropertyUsedFor.class),
            "shortDescription", "The property is used for..."
         }),
      };
   }
}
