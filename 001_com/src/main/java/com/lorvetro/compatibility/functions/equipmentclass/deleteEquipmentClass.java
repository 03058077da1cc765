/*
 * Lets Pnuts scripts delete an equipment class: exec casts the first argument to EquipmentClass
 * and calls its delete method with two null arguments, also passing the second argument as an
 * AccessPrivilege when there is one.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteEquipmentClass extends PnutsFunctionEx {

  public deleteEquipmentClass() {
    // The one-argument and two-argument branches in exec match the argument counts declared here.
    super("deleteEquipmentClass", new int[] { 1, 2 }, "deleteEquipmentClass(EquipmentClass equipmentclass)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    if (args.length == 1) {
      try {
        EquipmentClass equipmentclass = (EquipmentClass)args[0];

        return equipmentclass.delete( null, null);
      } catch (Exception e) {
        // A failed cast or a failure inside delete reaches the script as a PnutsException bound to
        // this context.
        throw new PnutsException(e, context);
      }
    } else {
      try {
        EquipmentClass equipmentclass = (EquipmentClass)args[0];

        return equipmentclass.delete( null, null, (AccessPrivilege)args[1]);
      } catch (Exception e) {
        throw new PnutsException(e, context);
      }
    }
  }
}
