/*
 * Script function that opens a file with the program Windows associates with it, by running
 * rundll32 with the url.dll FileProtocolHandler entry point.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class launchAssociatedProgram extends PnutsFunctionEx 
{
	public launchAssociatedProgram() 
	{
		super("launchAssociatedProgram", new int[] {1}, "launchAssociatedProgram(String filePath)");
	}
	
	protected Object exec(Object[] args,Context context) 
	{
        if (!defined(args.length)) 
        {
            undefined(args,context);
            return (null);
        }
		try 
		{
			String filePath = (String)args[0];
			// Passing an array keeps a path that contains spaces as a single argument.
			String[] cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", filePath};
			
			// The process is started but not waited for, so the call returns at once.
			Runtime.getRuntime().exec(cmd);
	        return (null);
		}
		catch (Exception e) 
		{
			throw new PnutsException(e,context);
		}
	}
}
