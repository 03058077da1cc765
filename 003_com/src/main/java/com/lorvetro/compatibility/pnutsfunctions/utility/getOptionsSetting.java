/*
 * Script function that takes no arguments and returns a Response whose result is a new
 * OptionsSetting.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOptionsSetting extends PnutsFunctionEx {
	public getOptionsSetting() {
		super("getOptionsSetting", new int[] {0}, "getOptionsSetting()");
	}

	protected Object exec(Object[] args,Context context) {
		Response response = new Response();
        if (!defined(args.length)) {
            undefined(args,context);
            return (null);
        }
		try {
			// Each call builds a fresh OptionsSetting instance for its own Response.
			response.setResult(new OptionsSetting ());
			return response;
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
    }
}
