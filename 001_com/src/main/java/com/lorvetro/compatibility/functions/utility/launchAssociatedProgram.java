/*
 * Exposes a one-argument script function that opens a file with the program Windows associates
 * with it, by running rundll32 with the FileProtocolHandler entry of url.dll.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Launches a file with its associated program.
 */

public class launchAssociatedProgram extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public launchAssociatedProgram() {
        super("launchAssociatedProgram", new int[] { 1 }, "launchAssociatedProgram(String filePath)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                String filePath = (String) args[0];
                // Passing an array to exec keeps a path that contains spaces as one argument,
                // instead of splitting it on whitespace.
                String[] cmd = { "rundll32", "url.dll,FileProtocolHandler", filePath };
                // The process is started but not waited on, so the function returns null at once.
                // A failure to start the process becomes a PnutsException.
                Runtime.getRuntime().exec(cmd);
                return null;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
