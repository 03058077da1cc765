/*
 * Creates a BOM item for scripts by delegating to ManagerSupport with the server of the script
 * context; the call is made only once the argument count has been accepted.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBomItem(); returns a new BomItem, to be added to a bill of materials.
 */
public class createBomItem extends PnutsFunctionEx {

    public createBomItem() {
        super("createBomItem", new int[] {0}, "createBomItem()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return ManagerSupport.createBomItem(getServer(ctx));
        }
        catch (Exception e) {
            // A creation failure reaches the script as a PnutsException tied to ctx.
            throw new PnutsException(e, ctx);
        }
    }
}
