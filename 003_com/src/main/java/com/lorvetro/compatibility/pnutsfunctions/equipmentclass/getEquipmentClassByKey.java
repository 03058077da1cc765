package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets a equipmentClass object by key
 * @see com.lorvetro.compatibility.client.EquipmentClass
 */
public class getEquipmentClassByKey extends PnutsFunctionEx {



    public getEquipmentClassByKey() {
        // Registers the function with exactly one argument, the key.
        super("getEquipmentClassByKey", new int[]{1}, "getEquipmentClassByKey(long key)");
    }

     /**
     * Gets a equipmentclass object for a given key.
     *
     * <dt> Example to get equipmentclass object by setting the key.
     * 
     * <pre>
     * <code>
     *   key = 569;
     *   EquipmentClass equipmentClass1 = getEquipmentClassByKey(key);
     * </code>
     * </pre>
     */
     protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }

        try {
            // The key may arrive as any Number, such as an Integer from the script, so it is
            // widened through longValue(); a non-numeric argument fails the cast and becomes a
            // PnutsException.
            return getServer(ctx).getEquipmentClassManager().getObject(((Number) argv[0]).longValue());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
