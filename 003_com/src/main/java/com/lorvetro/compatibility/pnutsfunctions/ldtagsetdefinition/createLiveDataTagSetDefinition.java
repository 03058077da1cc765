package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLiveDataTagSetDefinition(String name); creates a new, unsaved
 * LiveDataTagSetDefinition through its manager, which gives it a temporary key and caches it until
 * it is saved.
 */
public class createLiveDataTagSetDefinition extends PnutsFunctionEx {

    public createLiveDataTagSetDefinition() {
        // Exactly one argument, the name, is accepted. Other counts go to undefined().
        super("createLiveDataTagSetDefinition", new int[] {1}, "createLiveDataTagSetDefinition(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // A null name passes the cast unchanged and is handed to the manager as is.
        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getLDTagSetDefinitionManager().createLDTagSetDefinition((String) args[0]);
        }
        catch (Exception e) {
            // A failure in the manager's create call reaches the script as a PnutsException tied
            // to this context.
            throw new PnutsException(e, ctx);
        }
    }
}
