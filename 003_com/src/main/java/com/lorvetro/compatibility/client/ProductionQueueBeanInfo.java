/*
 * Describes ProductionQueue to JavaBeans introspection. getType supplies the bean class, which
 * getBeanDescriptor passes on together with the customizer link and its flags.
 * getPropertyDescriptors lists seven properties that match getters on ProductionQueue, each with
 * its own attribute flags. The descriptors are built by the inherited createBeanDescriptor and
 * createPropertyDescriptor helpers.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
* Bean information for ProductionQueue. */
public  class ProductionQueueBeanInfo extends CategoricalBeanInfo
{


  /**
   * The same class object is handed to createBeanDescriptor, so changing it changes which bean the
   * descriptor names.
   */
  protected Class getType()
  {
    return ProductionQueue.class;
  }


  public BeanDescriptor getBeanDescriptor()
  {
    // The attribute array is laid out as name and value pairs; customizerClass ties the bean to
    // ProductionQueueCustomizer.
    return createBeanDescriptor(
      getType(),
      new Object[]
      {
        "customizerClass"  , ProductionQueueCustomizer.class ,
        "preferred"        , Boolean.TRUE                    ,
        "isContainer"      , Boolean.FALSE                   ,
        "shortDescription" , "ProductionQueue."

      });
  }


  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // lots, units and workInstructions are flagged hidden, location and productionLine carry
    // debugExtra, and name and priority have only a description.
    return new PropertyDescriptor[]
    {
      createPropertyDescriptor(
        "location",
        new Object[]
        {
          "debugExtra"       , Boolean.TRUE                    ,
          "shortDescription" , "The Location property."
        }),
   
     
      createPropertyDescriptor(
   "lots",
   new Object[]
   {
     "hidden"           , Boolean.TRUE                    ,
     "shortDescription" , "The Lots property."
   }),
   
     
    
      createPropertyDescriptor(
   "name",
   new Object[]
   {
     
     "shortDescription" , "The name of the production queue. Maximum 64 characters."
   }),
   
     
      
      createPropertyDescriptor(
   "priority",
   new Object[]
   {
     
     "shortDescription" , "The priority of the production queue. Use scripting to enforce."
   }),
   
     
    
      createPropertyDescriptor(
   "productionLine",
   new Object[]
   {
     "debugExtra"       , Boolean.TRUE                    ,
     "shortDescription" , "The ProductionLine property."
   }),
   
     
      createPropertyDescriptor(
   "units",
   new Object[]
   {
     "hidden"           , Boolean.TRUE                    ,
     "shortDescription" , "The Units property."
   }),
   

      createPropertyDescriptor(
   "workInstructions",
   new Object[]
   {
     "hidden"           , Boolean.TRUE                    ,
     "shortDescription" , "The WorkInstructions property."
   })
    };
  }

}
