/*
 * Deletes the named file or directory and returns whether the deletion happened, as a Boolean.
 * Exceptions are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteFile extends PnutsFunctionEx {
    
    public deleteFile() {
        super("deleteFile", new int[] { 1 }, "deleteFile(String fileName)");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            File f = new File((String)args[0]);
            // File.delete returns false, without throwing, for a missing path, a non-empty
            // directory or a refused deletion, so the script must check the Boolean.
            return new Boolean(f.delete());
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
