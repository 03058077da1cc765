/*
 * Supplies JavaBeans metadata for Carrier by pairing it with CarrierCustomizer and describing each
 * property it exposes. getBeanDescriptor describes the class returned by getType, and both
 * descriptor methods pass attributes as alternating name and value entries in an Object array. The
 * loaded, contained and all-lots lists, the type flags, carrierName and comment are marked hidden,
 * while location is marked debugExtra. The type and sublot-access properties draw their choices
 * from constants interfaces.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.ICarrierSublotAccessTypes;
import com.lorvetro.shopflow.common.constants.ICarrierTypes;
import com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Builds every descriptor through the inherited createBeanDescriptor and createPropertyDescriptor
 * helpers.
 */
public class CarrierBeanInfo extends CategoricalBeanInfo
   {
   @Override
   protected Class getType()
      {
      // getBeanDescriptor uses this as the class being described, so changing it retargets the
      // descriptor.
      return Carrier.class;
      }
   
   
   
   @Override
   public BeanDescriptor getBeanDescriptor()
      {
      // Each attribute name is followed by its value: CarrierCustomizer as customizerClass, the
      // preferred flag on and isContainer off.
      return createBeanDescriptor(getType(), new Object[]
         {
         "customizerClass",   CarrierCustomizer.class,
         "preferred",         Boolean.TRUE,
         "isContainer",       Boolean.FALSE,
         "shortDescription",  "Carrier."
         });
      }
   
   
   
   @Override
   public PropertyDescriptor[] getPropertyDescriptors()
      {
      // Each entry is built from a property name and its name/value attribute pairs. The capacity
      // text says scripting must enforce the limit, and the name text states a 128-character
      // maximum; nothing in this class checks either. carrierTypeString and sublotAccessType take
      // enumerationValues from getEnumValues over ICarrierTypes and ICarrierSublotAccessTypes, and
      // sublotCapacity is edited through MeasuredValuePropertyEditor. The trailing comma after the
      // last entry is legal in a Java array initializer, so a new entry can be added after it.
      return new PropertyDescriptor[]
         {
         createPropertyDescriptor("allLoadedLots", new Object[] 
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The AllLoadedLots property."
            }),
         
         createPropertyDescriptor("allLoadedUnits", new Object[] 
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The AllLoadedUnits property."
            }),
         
         createPropertyDescriptor("allLots", new Object[] 
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The AllLots property."
            }),
         
         createPropertyDescriptor("carrierName", new Object[] 
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The name property."
            }),
         
         createPropertyDescriptor("capacity", new Object[] 
            {
            "shortDescription",  "The maximum number of items allowed on the Carrier. " + 
                                 "Use scripting to enforce."
            }),
         
         createPropertyDescriptor("carrierTypeString", new Object[] 
            {
            "displayName",       "carrier Type",
            "isEditable",        "isEditable",
            "enumerationValues",  getEnumValues(ICarrierTypes.class),
            "shortDescription",  "The type property."
            }),
         
         createPropertyDescriptor("comment", new Object[]
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The comment property."
            }),

         createPropertyDescriptor("containedCarriers", new Object[]
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The ContainedCarriers property."
            }),

         createPropertyDescriptor("containedLots", new Object[]
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The WorkInstructions property."
            }),
         
         createPropertyDescriptor("containedUnits", new Object[]
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The WorkInstructions property."
            }),
         
         createPropertyDescriptor("location", new Object[]
            {
            "debugExtra",        Boolean.TRUE,
            "shortDescription",  "The Location property."
            }),
         
         createPropertyDescriptor("name", new Object[]
            {
            "shortDescription",  "The name of the carrier. Maximum 128 characters."
            }),
            
         createPropertyDescriptor("parentKey", new Object[]
            {
            "shortDescription",  "The parentKey property."
            }),
            
         createPropertyDescriptor("parentName", new Object[]
            {
            "shortDescription",  "The parentName property."
            }),

         createPropertyDescriptor("quantity", new Object[]
            {
            "shortDescription",  "The quantity property."
            }),
         
         createPropertyDescriptor("sublotAccessType", new Object[]
            {
            "enumerationValues",  getEnumValues(ICarrierSublotAccessTypes.class),
            "shortDescription",  "The sublot access property."
            }),
         
         createPropertyDescriptor("sublotCapacity", new Object[]
            {
            "propertyEditorClass",  MeasuredValuePropertyEditor.class,
            "shortDescription",     "The sublot capacity quantity."
            }),
            
         createPropertyDescriptor("typeBin", new Object[]
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The TypeBin property."
            }),
         
         createPropertyDescriptor("typeNormal", new Object[]
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The TypeNormal property."
            }),
         
         createPropertyDescriptor("typeInventory", new Object[]
            {
            "hidden",            Boolean.TRUE,
            "shortDescription",  "The TypeInventory property."
            }),
         };
      }
   }
