/*
 * Supplies JavaBeans introspection metadata for Box: one bean descriptor and a fixed list of 63
 * property descriptors. Both are produced by handing flat name/value Object arrays to the
 * createBeanDescriptor and createPropertyDescriptor helpers inherited from KeyedBeanInfo, with
 * getType naming Box as the described class. The all*, contained*, containerBoxes and *History
 * properties carry a hidden flag. The billAccount, buildAccount, shipAccount, location, queue,
 * route, presentRouteStep, previousRouteStep, typeNormal and typeReusable entries carry
 * debugExtra. Every other entry carries only a shortDescription.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The java.beans Introspector looks for explicit bean info by appending BeanInfo to the bean's
 * class name, starting in the bean's own package. This class is found that way because it sits
 * beside Box under that exact name, so renaming or moving either class breaks the pairing.
 * KeyedBeanInfo supplies the descriptor-building helpers that both methods below rely on.
 */
public class BoxBeanInfo extends KeyedBeanInfo {

  /**
   * Identifies Box as the class these descriptors describe. getBeanDescriptor reads the class
   * through this method instead of naming Box.class a second time, so both places always report
   * the same type.
   */
  @Override
protected Class getType() {
    return Box.class;
  }

  /**
   * Calls createBeanDescriptor on every invocation rather than returning a stored descriptor.
   */
  @Override
public BeanDescriptor getBeanDescriptor() {
    // The Object array is laid out as alternating attribute names and values, so entries have to
    // be added in pairs. The three pairs here set preferred to true, isContainer to false and a
    // short description. preferred and shortDescription share their names with standard java.beans
    // FeatureDescriptor properties.
    return createBeanDescriptor(
      getType(),
      new Object[] {
        "preferred",      Boolean.TRUE,
        "isContainer",    Boolean.FALSE,
        "shortDescription", "Box."
      });
  }

  /**
   * Returns a freshly allocated array on every call, so a caller that sorts or edits the result
   * does not change what later callers receive. Only the names listed here are declared by this
   * method; a Box accessor left out of this list gets no descriptor from it.
   */
  @Override
public PropertyDescriptor[] getPropertyDescriptors() {
      return new PropertyDescriptor[] {
/*0*/    createPropertyDescriptor("allBoxes",
          new Object[] {
            "hidden",           Boolean.TRUE,
            "shortDescription", "The AllBoxes property."}),
/*1*/    createPropertyDescriptor("allLoadedLots",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The AllLoadedLots property."
          }),
/*2*/    createPropertyDescriptor("allLoadedUnits",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The AllLoadedUnits property."
          }),
/*3*/    createPropertyDescriptor("allLots",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The AllLots property."
          }),
/*4*/    createPropertyDescriptor("allUnits",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The AllUnits property."
          }),
/*5*/    createPropertyDescriptor("billAccount",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The BillAccount property."
          }),
/*6*/    createPropertyDescriptor("billAccountKey",
          new Object[] {
            "shortDescription" , "The BillAccountKey property."
          }),
/*7*/    createPropertyDescriptor("boxHistory",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The BoxHistory property."
          }),
/*8*/    createPropertyDescriptor("boxKey",
          new Object[] {
            "shortDescription" , "The boxKey property."
          }),
/*9*/    createPropertyDescriptor("boxName",
          new Object[] {
            "shortDescription" , "The boxName property."
          }),
/*10*/   createPropertyDescriptor("boxQueueHistory",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The BoxQueueHistory property."
          }),
/*11*/   createPropertyDescriptor("boxTypeString",
          new Object[] {
            "shortDescription" , "The boxTypeString property."
          }),
/*12*/   createPropertyDescriptor("buildAccount",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The BuildAccount property."
          }),
/*13*/   createPropertyDescriptor("buildAccountKey",
          new Object[] {
            "shortDescription" , "The BuildAccountKey property."
          }),
/*14*/   createPropertyDescriptor("capacity",
          new Object[] {
            "shortDescription" , "The capacity property."
          }),
/*15*/   createPropertyDescriptor("comment",
          new Object[] {
            "shortDescription" , "The comment property."
          }),
/*16*/   createPropertyDescriptor("containedBoxes",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The ContainedBoxes property."
          }),
/*17*/   createPropertyDescriptor("containedLots",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The ContainedLots property."
          }),
/*18*/   createPropertyDescriptor("containedUnits",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The ContainedUnits property."
          }),
/*19*/   createPropertyDescriptor("containerBoxes",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The ContainerBoxes property."
          }),
/*20*/      createPropertyDescriptor("containerBoxHistory",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The ContainerBoxHistory property."
          }),
/*21*/   createPropertyDescriptor("containerKey",
          new Object[] {
            "shortDescription" , "The containerKey property."
          }),
/*22*/   createPropertyDescriptor("containerName",
          new Object[] {
            "shortDescription" , "The containerName property."
          }),
/*23*/   createPropertyDescriptor("containerType",
          new Object[] {
            "shortDescription" , "The containerType property."
          }),
/*24*/   createPropertyDescriptor("currentStatus",
          new Object[] {
            "shortDescription" , "The currentStatus property."
          }),
/*25*/   createPropertyDescriptor("finishedTime",
          new Object[] {
            "shortDescription" , "The finishedTime property."
          }),
/*26*/   createPropertyDescriptor("location",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The Location property."
          }),
/*27*/   createPropertyDescriptor("name",
          new Object[] {
             "shortDescription", "The Name property."
          }),
/*28*/     createPropertyDescriptor("presentOperationName",
          new Object[] {
             "shortDescription", "The presentOperationName property."
		  }),
/*29*/     createPropertyDescriptor("presentRouteStep",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The PresentRouteStep property."
          }),
/*30*/   createPropertyDescriptor("presentRouteStepAndOperationName",
          new Object[] {
            "shortDescription", "The presentRouteStepAndOperationName property."
		  }),
/*31*/     createPropertyDescriptor("presentRouteStepName",
          new Object[] {
             "shortDescription", "The presentRouteStepName property."
		  }),
	/*32*/     createPropertyDescriptor("previousNodeName",
          new Object[] {
             "shortDescription", "The previousNodeName property."
		  }),
/*33*/     createPropertyDescriptor("previousNodeType",
          new Object[] {
             "shortDescription", "The previousNodeType property."
		  }),
/*34*/     createPropertyDescriptor("previousOperationName",
          new Object[] {
             "shortDescription", "The previousOperationName property."
		  }),
/*35*/     createPropertyDescriptor("previousRouteStep",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The PreviousRouteStep property."
          }),
/*36*/     createPropertyDescriptor("previousRouteStepName",
          new Object[] {
             "shortDescription", "The previousRouteStepName property."
		  }),
/*37*/     createPropertyDescriptor("productionLineKey",
          new Object[] {
             "shortDescription", "The productionLineKey property."
		  }),
/*38*/     createPropertyDescriptor("productionLineName",
          new Object[] {
             "shortDescription", "The productionLineName property."
		  }),
/*39*/     createPropertyDescriptor("productionQueueKey",
          new Object[] {
             "shortDescription", "The productionQueueKey property."
		  }),
/*40*/     createPropertyDescriptor("productionQueueName",
          new Object[] {
             "shortDescription", "The productionQueueName property."
		  }),
/*41*/     createPropertyDescriptor("quantity",
          new Object[] {
             "shortDescription", "The quantity property."
		  }),
/*42*/     createPropertyDescriptor("queue",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The Queue property."
          }),
/*43*/     createPropertyDescriptor("queueKey",
          new Object[] {
             "shortDescription", "The queueKey property."
		  }),
/*44*/     createPropertyDescriptor("queueName",
          new Object[] {
             "shortDescription", "The queueName property."
		  }),
/*45*/     createPropertyDescriptor("reason",
          new Object[] {
             "shortDescription", "The reason property."
		  }),
/*46*/   createPropertyDescriptor("route",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The Route property."
          }),
/*47*/     createPropertyDescriptor("routeKey",
          new Object[] {
             "shortDescription", "The routeKey property."
		  }),
/*48*/   createPropertyDescriptor("routeName",
          new Object[] {
             "shortDescription", "The routeName property."
		  }),
/*49*/     createPropertyDescriptor("routeStepKey",
          new Object[] {
             "shortDescription", "The routeStepKey property."
		  }),
/*50*/     createPropertyDescriptor("routeStepStartTime",
          new Object[] {
             "shortDescription", "The routeStepStartTime property."
		  }),
/*51*/     createPropertyDescriptor("routeStepCompletedTime",
          new Object[] {
             "shortDescription", "The routeStepCompletedTime property."
		  }),			
/*52*/   createPropertyDescriptor("shipAccount",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The ShipAccount property."
          }),
/*53*/   createPropertyDescriptor("shipAccountKey",
          new Object[] {
            "shortDescription" , "The ShipAccountKey property."
          }),
/*54*/   createPropertyDescriptor("shippedTime",
          new Object[] {
            "shortDescription" , "The shippedTime property."
          }),
/*55*/   createPropertyDescriptor("totalHistory",
          new Object[] {
            "hidden"           , Boolean.TRUE,
            "shortDescription" , "The TotalHistory property."
          }),
/*56*/   createPropertyDescriptor("trxState",
          new Object[] {
            "shortDescription" , "The trxState property."
          }),
/*57*/   createPropertyDescriptor("type",
          new Object[] {
            "shortDescription" , "The type property."
          }),
/*58*/   createPropertyDescriptor("workCenterKey",
          new Object[] {
            "shortDescription" , "The workCenterKey property."
          }),
/*59*/   createPropertyDescriptor("workCenterName",
          new Object[] {
            "shortDescription" , "The workCenterName property."
          }),
/*60*/   createPropertyDescriptor("typeGroup",
          new Object[] {
            "shortDescription" , "The TypeGroup property."
          }),
/*61*/   createPropertyDescriptor("typeNormal",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The TypeNormal property."
          }),
/*62*/   createPropertyDescriptor("typeReusable",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The TypeResuable property."
          })
      };
  }
}
