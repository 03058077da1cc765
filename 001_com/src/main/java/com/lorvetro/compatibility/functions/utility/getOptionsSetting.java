/*
 * Exposes a no-argument script function that wraps a newly built OptionsSetting in a Response and
 * returns it.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a response holding a new options setting.
 */
public class getOptionsSetting extends PnutsFunctionEx {
    /**
     * Default constructor.
     */
    public getOptionsSetting() {
        super("getOptionsSetting", new int[] { 0 }, "getOptionsSetting()");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        // The Response is created before the argument check but returned only on the accepted
        // path; the undefined path returns null.
        Response response = new Response();
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // Each call builds a new OptionsSetting, so two calls never return the same
                // instance.
                OptionsSetting optionsSetting = new OptionsSetting();
                response.setResult(optionsSetting);
                return response;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
