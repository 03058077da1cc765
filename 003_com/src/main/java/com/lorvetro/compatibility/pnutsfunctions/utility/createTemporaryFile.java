package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;
import java.io.IOException;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This PNUTS function creates a temporary file on the system's
 * canonical default temporary-file directory and return the File reference
 */
public class createTemporaryFile
    extends PnutsFunctionEx
{
    public createTemporaryFile()
    {
        super("createTemporaryFile", new int[] {1}, "createTemporaryFile(String fileExtension)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            return createTempFile((java.lang.String) args[0]);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }

    private File createTempFile(String fileExtension)
    {
    	File tempFile = null;

        try
        {
        	String ext = null;
        	// A blank or null extension becomes ".tmp", and a missing leading dot is added. For
        	// example, "csv" becomes ".csv".
        	if (fileExtension != null && fileExtension.trim().length() != 0)
        	{
        		if (fileExtension.startsWith("."))
        			ext = fileExtension;
        		else
        			ext = "." + fileExtension;
        	}
        	else
        		ext = ".tmp" ;

        	tempFile = File.createTempFile("temp", ext);
        	// createTempFile has already created the file, so it is deleted here. The returned
        	// File names a path that does not currently exist.
        	if (tempFile.exists()) //file already exists on the system
        		tempFile.delete(); //delete the file since we will create a new one

        	tempFile.deleteOnExit(); //delete the temporary file when the JVM exits
        	return tempFile;
        }
        catch (IOException e)
        {
        	// IOException is rewrapped unchecked, and exec then turns it into a PnutsException.
        	throw new RuntimeException ("Cannot find default temporary directory: " + e.toString());
        }
    }
}
