/*
 * Hands scripts a new configuration property: exec stops when defined() rejects the argument
 * count, otherwise it asks ManagerSupport to create the property for the server of the script
 * context.
 */
package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createConfigurationProperty(); returns a new ConfigurationProperty, to be added
 * to an Application.
 */
public class createConfigurationProperty extends PnutsFunctionEx {

    public createConfigurationProperty() {
        super("createConfigurationProperty", new int[] {0}, "createConfigurationProperty()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return ManagerSupport.createConfigurationProperty(getServer(ctx));
        }
        catch (Exception e) {
            // Errors from creation are rethrown as PnutsException with ctx, so the script gets a
            // script failure instead of a Java exception.
            throw new PnutsException(e, ctx);
        }
    }
}
