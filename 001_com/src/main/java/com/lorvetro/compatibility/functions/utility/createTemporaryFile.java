/*
 * Produces a unique temporary path in the platform's default temporary directory, with the prefix
 * "temp" and a normalised extension. The file that File.createTempFile creates is deleted at once
 * and is also registered for deletion on exit. The returned File therefore names a path that does
 * not exist on disk when the script receives it. An IOException becomes a RuntimeException, which
 * exec wraps in a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.io.File;
import java.io.IOException;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Create a temporary file and return the File object.
 */

public class createTemporaryFile extends PnutsFunctionEx {
    
    public createTemporaryFile() {
        super("createTemporaryFile", new int[] { 1 }, "createTemporaryFile(String fileExtension)");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            File f = createTempFile((String)args[0]);
            
            return f;
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }

    private File createTempFile(String fileExtension) {
		File tempFile = null;
        
		try {
			String ext = null;
            
			// A null or blank extension becomes ".tmp". "csv" becomes ".csv", and ".csv" is used
			// unchanged.
			if (fileExtension == null || fileExtension.trim().length() == 0) {
				ext = ".tmp";
			}
			else {
				if (fileExtension.startsWith(".")) {
					ext = fileExtension;
				}
				else {
					ext = new StringBuilder(".").append(fileExtension).toString();
				}
			}
            
			tempFile = File.createTempFile("temp", ext);
            
			// Removing the file leaves the caller an unused unique name, and deleteOnExit cleans
			// up anything later written at that path when the JVM exits.
			if (tempFile.exists()) {
				tempFile.delete();
			}
            
			tempFile.deleteOnExit();
		}
		catch (IOException e) {
			// Only the original exception's toString text is kept, in the message.
			throw new RuntimeException(new StringBuilder("Cannot find default temporary directory: ").append(e.toString()).toString());
		}
        
		return tempFile;
	}
    
}
