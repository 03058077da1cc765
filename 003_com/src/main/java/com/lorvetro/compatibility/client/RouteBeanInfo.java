/*
 * Describes the Route bean to JavaBeans tooling. It gives a bean descriptor that names
 * RouteCustomizer as the customizer, and one property descriptor per exposed Route property with
 * its description text. Inherited helpers build both kinds of descriptor from arrays of attribute
 * names, each followed by its value. The boxes, lots and units properties are flagged hidden, and
 * productionLines carries a debugExtra flag. The enforcement property gets its allowed values from
 * the route enforcement type constants.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IRouteEnforcementTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class RouteBeanInfo
    extends CategoricalBeanInfo
{
  /**
   * Gives the class the descriptors refer to; getBeanDescriptor reads it through this method
   * rather than naming Route directly.
   */
  protected Class getType()
  {
    return Route.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // Each attribute name is followed directly by its value, so new entries must be added as
    // name-value pairs to keep the rest of the array aligned.
    return createBeanDescriptor(
      getType(),
      new Object[]
      {
        "customizerClass", RouteCustomizer.class,
        "preferred",                            Boolean.TRUE,
        "isContainer",                          Boolean.FALSE,
        "shortDescription",                     "Route."
      }
      );
  }

  /**
   * A new array is built on every call, in the order written here. That order is not alphabetical:
   * name comes after operations, and the revision and effectivity entries come last.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Each entry gives a Route property name and its attribute pairs. For enforcement, the allowed
    // values come from IRouteEnforcementTypes through getEnumValues, and the description spells
    // out what each choice enforces.
    return new PropertyDescriptor[]
    {
      createPropertyDescriptor("arcs",
                               new Object[]
      {
        "shortDescription",  "The Arcs property."
      }
      ),
      createPropertyDescriptor("boxes",
                               new Object[]
      {
        "hidden", Boolean.TRUE,
        "shortDescription",  "The Boxes property."
      }
      ),
      createPropertyDescriptor("enforcement",
                               new Object[]
      {
        "enumerationValues",  getEnumValues(IRouteEnforcementTypes.class),
        "shortDescription",  "_ALL: enforce sequence of steps, requires start and complete. _COMPLETE: enforce sequence of steps, records complete only. _NONE: unrestricted step sequence."
      }
      ),
      createPropertyDescriptor("entryQueue",
                               new Object[]
      {
        "shortDescription",  "The EntryQueue property."
      }
      ),
      createPropertyDescriptor("exitQueue",
                               new Object[]
      {
        "shortDescription",  "The ExitQueue property."
      }
      ),
      createPropertyDescriptor("iconSize",
                               new Object[]
      {
        "shortDescription",  "The size of the associated icon."
      }
      ),
      createPropertyDescriptor("lots",
                               new Object[]
      {
        "hidden", Boolean.TRUE,
        "shortDescription",  "The Lots property."
      }
      ),
      createPropertyDescriptor("operations",
                               new Object[]
      {
        "shortDescription",  "The Operations property."
      }
      ),
      createPropertyDescriptor("name",
                               new Object[]
      {
        "shortDescription",  "The name of the route. Maximum 64 characters."
      }
      ),
      createPropertyDescriptor("postProcess",
                               new Object[]
      {
        "shortDescription",  "The PostProcess property."
      }
      ),
      createPropertyDescriptor("productionLines",
                               new Object[]
      {
        "debugExtra", Boolean.TRUE,        "shortDescription", "The ProductionLines property."
      }
      ),
      createPropertyDescriptor("queues",
                               new Object[]
      {
        "shortDescription",  "The Queues property."
      }
      ),
      createPropertyDescriptor("reasons",
                               new Object[]
      {
        "shortDescription",  "The completion reasons used to support route enforcement if it is turned on. Maximum 255 characters."
      }
      ),
      createPropertyDescriptor("routeState",
                               new Object[]
      {
        "shortDescription",  "The current state of the route. Use scripting to enforce."
      }
      ),
      createPropertyDescriptor("routeStepNames",
                               new Object[]
      {
        "shortDescription",  "The RouteStepNames property."
      }
      ),
      createPropertyDescriptor("steps",
                               new Object[]
      {
        "shortDescription",  "The Steps property."
      }
      ),
      createPropertyDescriptor("units",
                               new Object[]
      {
        "hidden", Boolean.TRUE,
        "shortDescription",  "The Units property."
      }
      ),
      createPropertyDescriptor("extendedRevision",
                               new Object[]
      {
        "shortDescription",  "Extension revision"
      }
      ),
      createPropertyDescriptor("revision",
                               new Object[]
      {
        "shortDescription",  "revision"
      }
      ),
      createPropertyDescriptor( "effectivityStart",
                                new Object[]
      {
        "shortDescription",  "The beginning date for using this revision."
      }
      ),
      createPropertyDescriptor( "effectivityEnd",
                                new Object[]
      {
        "shortDescription",  "The ending date for using this revision."
      }
      )
    };
  }
}
