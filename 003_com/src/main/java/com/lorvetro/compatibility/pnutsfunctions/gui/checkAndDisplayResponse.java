package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Font;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's checkAndDisplayResponse function.
 * 
 * <code>checkAndDisplayResponse([String msg,[Font msgFont,]] Response response)</code>
 * 
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class checkAndDisplayResponse extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public checkAndDisplayResponse() {
		// The int array lists the accepted argument counts, so one, two or three arguments reach
		// exec and any other count is rejected there.
		super("checkAndDisplayResponse", new int[] { 1, 2, 3}, "checkAndDisplayResponse([String msg,[Font msgFont,]] Response response)");
	}

	/**
	 * Takes a Response and displays it if it results in an error, otherwise it continues.
	 * 
	 * @param args
	 *         For one argument: Response.
	 *         For two arguments: String, Response.
	 *         For three arguments: String, Font, Response.  
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		Response r = null;
		String msg = null;
		Font f = null;

		// Position decides meaning: the Response is always the last argument, and msg and f stay
		// null when fewer are given.
		if (args.length == 1) {
			r = (Response)args[0];
		}
		else if (args.length == 2) {
			msg = (String)args[0];
			r = (Response)args[1];
		}
		else if (args.length == 3) {
			msg = (String)args[0];
			f = (Font)args[1];
			r = (Response)args[2];
		}
		   
		// A null Response or one without an error returns null quietly, so the environment check
		// below only runs on the error path.
		if (r != null && r.isError()) {
	        try {
	        	if (!(getEnvironment(context) instanceof FormEnvironment)) {
	        		throw new Exception("checkAndDisplayResponse is not valid in this environment");
	        	}

	        	((FormEnvironment)getEnvironment(context)).checkAndDisplayResponse(msg, f, r);
	        }
	        catch (Exception e) {
	        	// Every failure, including a ClassCastException from a wrong argument type,
	        	// reaches the script as a PnutsException.
	        	throw new PnutsException(e, context);
	        }
		}
		
		return null;
	}
}
