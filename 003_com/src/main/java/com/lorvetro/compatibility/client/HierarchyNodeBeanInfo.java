package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/*****************************************************************
* This object represents the beaninfo for the HierarchyNode object.
*/


public class HierarchyNodeBeanInfo extends AbstractClientBeanInfo
{


/*****************************************************************
* Returns the type of Class for this BeanInfo. This method is used
* by the base class to retrieve default information which is not 
* provided through aternative methods.
*/

protected Class getType()
{
   // The base class reads default bean information from this class, so it must name the bean class
   // itself and not a subclass or the data bean.
   return HierarchyNode.class;
}

/*****************************************************************
* Returns the properties that have been explicitly set.
*/

public PropertyDescriptor[] getPropertyDescriptors()
{
   // Each name must match a getter on HierarchyNode or the descriptor cannot be created; the array
   // order is the order tools list the properties.
   return new PropertyDescriptor[] {
      createPropertyDescriptor("children", new Object[] {
         "shortDescription", "The Children property."}),
      createPropertyDescriptor("hierarchy", new Object[] {
         "shortDescription", "The Hierarchy property."}),
      createPropertyDescriptor("key", new Object[] {
         "shortDescription", "The Key property."}),
      createPropertyDescriptor("level", new Object[] {
         "shortDescription", "The Level property."}),
      createPropertyDescriptor("name", new Object[] {
         "shortDescription", "The Name property."}),
      createPropertyDescriptor("parentNode", new Object[] {
         "shortDescription", "The ParentNode property."}),
      createPropertyDescriptor("audit", new Object[] {
         "shortDescription", "The Audit property."}),
      createPropertyDescriptor("leaf", new Object[] {
         "shortDescription", "The Leaf property."}),
      createPropertyDescriptor("valid", new Object[] {
         "shortDescription", "The Valid property."}),
   };
}

}
