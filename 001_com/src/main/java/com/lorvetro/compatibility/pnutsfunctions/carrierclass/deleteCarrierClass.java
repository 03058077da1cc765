package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function that deletes a CarrierClass, taking the object and an optional AccessPrivilege.
 */
public class deleteCarrierClass extends PnutsFunctionEx {
    public deleteCarrierClass() {
        super("deleteCarrierClass", new int[]{1,2}, "deleteCarrierClass(CarrierClass carrierclass)");
    }

    /**
     * This function can accept one or two parameters.
     * The first parameter is the CarrierClass object to delete.
     * This parameter is not optional.
     *
     * The optional second parameter is the AccessPrivilege
     * used for the deletion.
     */
    protected Object exec(Object[] args, Context context) {
        // An argument count outside the accepted set of one or two is handed to undefined() and
        // yields null.
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        // With one argument the deletion runs without an AccessPrivilege; any failure, including a
        // wrong type, is rethrown as a PnutsException.
        if (args.length == 1) {
          try {
              CarrierClass carrierclass = (CarrierClass) args[0];
              return carrierclass.delete(null, null);
          } catch (Exception e) {
              throw new PnutsException(e, context);
          }
        } else {
          try {
              CarrierClass carrierclass = (CarrierClass) args[0];
              // A second argument that is not an AccessPrivilege fails the cast here and surfaces
              // as a script error.
              return carrierclass.delete(null, null, (AccessPrivilege) args[1]);
          } catch (Exception e) {
              throw new PnutsException(e, context);
          }
        }
    }
}
