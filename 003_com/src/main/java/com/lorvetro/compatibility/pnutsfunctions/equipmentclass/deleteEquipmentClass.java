package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Deletes a EquipmentClass object
 * @see com.lorvetro.compatibility.client.EquipmentClass
 */
public class deleteEquipmentClass extends PnutsFunctionEx {



    public deleteEquipmentClass() {
        // Registers the function under its script name and accepts one or two arguments, so the
        // optional second argument must be handled in exec.
        super("deleteEquipmentClass", new int[]{1,2}, "deleteEquipmentClass(EquipmentClass equipmentclass)");
    }

    /**
     * Implemenation of the <code>deleteEquipmentClass</code> function
     *
     * @param argv The argument array.
     * <ul>
     * <li>equipmentclass -  Ec
     * </ul>
     * <p>
     * <dt>The deleteEquipmentClass function takes one argument of EquipmentClass object and deletes it from the server.
     * The EquipmentClass object must already exist on the server.
     * @see com.lorvetro.compatibility.client.EquipmentClass
     *
     * Example:
     * <pre>
     * <code>
     *   equipmentclass_a = createEquipmentClass("equipmentclass_a","equipmentclassdescription");
     *   equipmentclass_a = deleteEquipmentClass(equipmentclass_a);
     * </code>
     * </pre>
     */
     protected Object exec(Object[] argv, Context ctx) {

        // A call with an argument count that is not registered is passed to undefined() and yields
        // null, and no delete is attempted.
        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }

        if (argv.length == 1) {
            try {
                EquipmentClass equipmentclass = (EquipmentClass) argv[0];

                // With one argument the delete runs without an explicit access privilege; any
                // failure, including a failed cast, is rethrown as a PnutsException carrying the
                // script context.
                return equipmentclass.delete(null, null);
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        } else {
            //custom access privilege
            try {
                EquipmentClass equipmentclass = (EquipmentClass) argv[0];

                // With two arguments the second must be an AccessPrivilege, or the cast fails and
                // surfaces as a PnutsException.
                return equipmentclass.delete(null, null, (AccessPrivilege)argv[1]);
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
    }

}
