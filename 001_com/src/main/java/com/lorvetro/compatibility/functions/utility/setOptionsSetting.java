package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Saves an OptionsSetting passed from a script and returns a Response. An argument of the wrong
 * type does not throw; it adds an Error wrapping a ClassCastException to the response. An
 * exception from save itself is rethrown as a PnutsException.
 */
public class setOptionsSetting extends PnutsFunctionEx {

    public setOptionsSetting() {
        super("setOptionsSetting", new int[]{1}, "setOptionsSetting(OptionsSetting optionsSetting)");
    }

    protected Object exec(Object[] args, Context context) {
        // The response is created before the arity check, but a wrong argument count still returns
        // null, not this response.
        Response response = new Response();

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            if (args[0] instanceof OptionsSetting) {
                OptionsSetting options = (OptionsSetting) args[0];

                options.save();
            } else {
                response.addError(new com.lorvetro.compatibility.client.Error(new ClassCastException(), getServer(context)));
            }

            return response;  // return the response
        } catch (Exception e) {
            throw new PnutsException(e, context);  // throw the exception
        }
    }
}
