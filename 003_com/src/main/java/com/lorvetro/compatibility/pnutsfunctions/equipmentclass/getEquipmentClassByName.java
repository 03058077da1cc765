package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets a equipmentClass object by name
 * @see com.lorvetro.compatibility.client.EquipmentClass
 */
public class getEquipmentClassByName extends PnutsFunctionEx {



    public getEquipmentClassByName() {
        // Registers the function with exactly one argument, the name.
        super("getEquipmentClassByName", new int[]{1}, "getEquipmentClassByName(String name)");
    }

    /**
     * Gets a equipmentclass for a given name.
     *
     * <dt> Example to get equipmentclass object by setting the name.
     * 
     * <pre>
     * <code>
     *   name = "equipmentclass1";
     *   EquipmentClass equipmentClass1 = getEquipmentClassByName(name);
     * </code>
     * </pre>
     */
    protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and is rethrown as a PnutsException.
            return getServer(ctx).getEquipmentClassManager().getObject((String) argv[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
