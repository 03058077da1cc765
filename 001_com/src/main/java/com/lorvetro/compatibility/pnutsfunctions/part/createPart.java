package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPart(); returns a new, unsaved Part with no number or revision yet; the
 * script sets both before saving.
 */
public class createPart extends PnutsFunctionEx {

    public createPart() {
        super("createPart", new int[] {0}, "createPart()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Takes no arguments and passes null for both values. Failures from creation are
            // rethrown as PnutsException.
            return getServer(ctx).getPartManager().createPart(null, null);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
