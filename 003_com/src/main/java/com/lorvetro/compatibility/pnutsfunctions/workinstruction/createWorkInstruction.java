package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkInstruction(); returns a new, unsaved WorkInstruction with no name yet;
 * the script names it before saving.
 */
public class createWorkInstruction extends PnutsFunctionEx {

    public createWorkInstruction() {
        super("createWorkInstruction", new int[] {0}, "createWorkInstruction()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count the function does not take goes to undefined, and nothing is created.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The name is passed as null. Nothing is saved here, so the work instruction exists
            // only in the script until it is saved.
            return getServer(ctx).getWorkInstructionManager().createWorkInstruction(null);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
