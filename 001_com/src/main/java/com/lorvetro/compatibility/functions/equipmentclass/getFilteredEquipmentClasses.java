/*
 * Returns the equipment classes that match a filter argument. retrieveFilterFromArgument converts
 * the argument into a Filter for the EquipmentClass type, and the manager's getObjects then runs
 * it.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentClasses extends PnutsFunctionEx  {

  public getFilteredEquipmentClasses() {
    super("getFilteredEquipmentClasses",
          new int[] { 1 },
          "getFilteredEquipmentClasses(Object filter)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    try {
      Object filter = retrieveFilterFromArgument(args[0], EquipmentClass.class, context);
      return getServer(context).getEquipmentClassManager().getObjects((Filter)filter);
    } catch (Exception e) {
      // A failure in converting the filter or in running the query is rethrown as a
      // PnutsException.
      throw new PnutsException(e, context);
    }
  }
}
