/*
 * Lets a script build an EditorTaskFilter for the server found through its Pnuts context. The call
 * first checks its argument count against the single zero-argument form registered in the
 * constructor.
 */
package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.compatibility.client.EditorTaskFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createEditorTaskFilter(); returns a new, empty EditorTaskFilter bound to the
 * current server.
 */
public class createEditorTaskFilter extends PnutsFunctionEx {

    public createEditorTaskFilter() {
        super("createEditorTaskFilter", new int[] {0}, "createEditorTaskFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new EditorTaskFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any failure while getting the server or building the filter reaches the script as a
            // PnutsException tied to this context.
            throw new PnutsException(e, ctx);
        }
    }
}
