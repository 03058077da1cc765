/*
 * Describes ResourceRoute to bean tools. getBeanDescriptor names ResourceRouteCustomizer as its
 * editor and marks the bean preferred and not a container. getPropertyDescriptors returns a fixed
 * array of property descriptors. getType supplies the bean class to the inherited
 * createBeanDescriptor, and each property descriptor is built from a property name plus an array
 * of attribute entries.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IResourceRouteEnforcementTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ResourceRouteBeanInfo extends CategoricalBeanInfo
{
  /**
   * getBeanDescriptor builds its descriptor from this class, so an override here changes the
   * descriptor's target too.
   */
  protected Class getType()
  {
    return ResourceRoute.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // Attributes are passed as alternating name and value entries. customizerClass ties
    // ResourceRoute to ResourceRouteCustomizer, whose References and UDAs tabs edit it.
    return createBeanDescriptor(getType(),new Object[] {
      "customizerClass",ResourceRouteCustomizer.class,
      "preferred",Boolean.TRUE,
      "isContainer",Boolean.FALSE,
      "shortDescription","ResourceRoute."
    });
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Properties are listed alphabetically by name. The enforcement choices come from
    // IResourceRouteEnforcementTypes through getEnumValues, so they follow that type rather than a
    // list kept here. workInstructions is flagged hidden, yet row 1 of the customizer's References
    // table still edits it.
    return new PropertyDescriptor[] {
      createPropertyDescriptor("arcs",new Object[] {
        "shortDescription","The Arcs property."
      }),
      createPropertyDescriptor("enforcement",new Object[] {
        "enumerationValues",getEnumValues(IResourceRouteEnforcementTypes.class),
        "shortDescription","Set to _ALL to enforce the sequence of steps. Set to _NONE for unrestricted step sequence."
      }),
      createPropertyDescriptor("iconSize",new Object[] {
        "shortDescription","The size of the associated icon."
      }),
      createPropertyDescriptor("name",new Object[] {
        "shortDescription","The name of the resource route. Maximum 64 characters."
      }),
      createPropertyDescriptor("reasons",new Object[] {
        "shortDescription","The completion reasons used to support route enforcement if it is turned on. Maximum 255 characters."
      }),
      createPropertyDescriptor("resourceConditionNames",new Object[] {
        "debugExtra",Boolean.TRUE,
        "shortDescription","The ResourceConditionNames property."
      }),
      createPropertyDescriptor("resourceConditions",new Object[] {
        "debugExtra",Boolean.TRUE,
        "shortDescription","The ResourceConditions property."
      }),
      createPropertyDescriptor("resourceRouteKey",new Object[] {
        "debugExtra",Boolean.TRUE,
        "shortDescription","The ResourceRouteKey property."
      }),
      createPropertyDescriptor("resourceRouteName",new Object[] {
        "shortDescription","The resourceRouteName property."
      }),
      createPropertyDescriptor("resourceRouteState",new Object[] {
        "shortDescription","The current state of the resource route. Use scripting to enforce."
      }),
      createPropertyDescriptor("resourceStepNames",new Object[] {
        "shortDescription","The ResourceStepNames property."
      }),
      createPropertyDescriptor("resourceSteps",new Object[] {
        "shortDescription","The ResourceSteps property."
      }),
      createPropertyDescriptor("workInstructions",new Object[] {
        "hidden",Boolean.TRUE,
        "shortDescription","The WorkInstructions property."
      })
    };
  }
}
