/*
 * Renames or moves a file through File.renameTo and reports the outcome as a Boolean, so a refused
 * rename gives false instead of an exception. Arguments that are not Strings fail the cast and are
 * rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class renameFile extends PnutsFunctionEx {

    public renameFile() {
        super("renameFile", new int[]{2}, "renameFile(String oldName, String newName)");
    }

    @Override
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            File oldFile = new File((String) args[0]);
            File newFile = new File((String) args[1]);

            return new Boolean(oldFile.renameTo(newFile));
        } catch (Exception e) {
            throw new PnutsException(e, context);  // throw the exception
        }
    }
}
