/*
 * Pnuts script function that looks up a bill of materials by name through the server's BOM
 * manager. It accepts one or two arguments, and any failure from the lookup is rethrown as a
 * PnutsException tied to the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Find BillOfMaterials object based on string name.
 */
public class getBom extends PnutsFunctionEx {
    public getBom() {
        super("getBom", new int[] {1, 2}, "getBom(String bomName, [String bomRevision])");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }

        try {
            // With one argument the revision handed to the manager is null.
            if (args.length == 1) {
                return getServer(context).getBomManager().
                    getBillOfMaterials((String) args[0],null);                
            } else {
                return getServer(context).getBomManager().
                    getBillOfMaterials((String) args[0], (String) args[1]);                
            }
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
