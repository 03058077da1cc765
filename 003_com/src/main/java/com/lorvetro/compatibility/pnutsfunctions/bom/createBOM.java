package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBOM(); returns a new, unsaved BillOfMaterials with no name or revision yet;
 * the script sets both before saving.
 */
public class createBOM extends PnutsFunctionEx {

    public createBOM() {
        super("createBOM", new int[] {0}, "createBOM()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Any failure in the server or BOM manager lookup, or in creation itself, is rethrown as a
        // PnutsException so the script sees it with this context.
        try {
            return getServer(ctx).getBomManager().createBillOfMaterials(null, null);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
