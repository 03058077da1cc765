/*
 * Script function that, only when a Response reports an error, passes it to the session
 * environment's error display, optionally with a message and font.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import java.awt.Font;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class checkAndDisplayResponse extends PnutsFunctionEx {

	public checkAndDisplayResponse() {
		super("checkAndDisplayResponse",
			  new int[] {1, 2, 3},
			  "checkAndDisplayResponse([String msg,[Font msgFont,]] Response response)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		if (!defined(args.length)) {
			undefined(args, context);
			return null;			
		}
				
		try {
			Environment env = getEnvironment(context);
			
			if (env instanceof SessionEnvironment) {
				String msg = null;
				Font   msgFont = null;
				Response response = null;
				
				// Arguments are read by count: one is just the response, two is message then
				// response, three is message, font, response; e.g. ("Save failed", font, resp)
				// fills all three.
				if (args.length == 1) {
					response = (Response) args[0];
				} else if (args.length == 2) {
					msg = (String) args[0];
					response = (Response) args[1];
				} else if (args.length == 3) {
					msg = (String) args[0];
					msgFont = (Font) args[1];
					response = (Response) args[2];
				}
				
				// A null or error-free response shows nothing, as does any non-session
				// environment.
				if (response != null) {
					if (response.isError()) {
						((SessionEnvironment) env).checkAndDisplayResponse(msg,
																		   msgFont,
																		   response);
					}
				}
			}
		} catch (Exception e) {
            // Failed casts or display errors are rethrown as a script exception tied to this
            // context.
            throw new PnutsException(e, context);
        }
		
		return null;
	}
}
