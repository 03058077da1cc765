/*
 * Script function that takes one name and asks the server's label data definition manager to
 * create a definition with it, returning whatever the manager returns.
 */
package com.lorvetro.compatibility.functions.labeldatadefinition;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLabelDataDefinition extends PnutsFunctionEx {
    
    public createLabelDataDefinition() {
        super("createLabelDataDefinition", new int[] {1}, "createLabelDataDefinition(String name)");
    }
    
    protected Object exec(Object[] args, Context context) {
        String name;
        
        // If the argument count is not accepted, undefined handles the call and null is returned.
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try { 
            // A non-String argument fails this cast and, like any manager error, is rethrown as a
            // PnutsException bound to the context.
            name = (String)args[0];            
            return this.getServer(context).getLabelDataDefinitionManager().createLabelDataDefinition(name);
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }	
    }
}
