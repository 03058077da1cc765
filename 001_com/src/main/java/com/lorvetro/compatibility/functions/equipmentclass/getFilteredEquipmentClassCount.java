/*
 * Counts the equipment classes that match a filter. retrieveFilterFromArgument turns the script
 * argument into a Filter with EquipmentClass as the target type, and the manager's count is
 * returned boxed as a Long.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentClassCount extends PnutsFunctionEx {

  public getFilteredEquipmentClassCount() {
    super("getFilteredEquipmentClassCount",
          new int[] { 1 },
          "getFilteredEquipmentClassCount(Object filter)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      Filter filter = retrieveFilterFromArgument(args[0], EquipmentClass.class, context);
      // The count is boxed because exec returns an Object to the script.
      return new Long(getServer(context).getEquipmentClassManager().getCount(filter));
    } catch (Exception e) {
      throw new PnutsException(e, context);
    }
  }
}
