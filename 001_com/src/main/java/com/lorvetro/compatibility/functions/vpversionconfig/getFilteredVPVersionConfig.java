/*
 * Script function that takes one filter argument, turns it into a Filter for
 * VPVersionConfiguration objects with retrieveFilterFromArgument, and returns what the server's
 * version configuration manager gives back for that filter.
 */
package com.lorvetro.compatibility.functions.vpversionconfig;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredVPVersionConfig extends PnutsFunctionEx{

        public getFilteredVPVersionConfig() {
        super("getFilteredVPVersionConfig", new int[]{1}, "getFilteredVPVersionConfig (Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)){
            undefined(args,ctx);
            return null;
        }
        try{
            Object linkObj = args[0];
            // The value from retrieveFilterFromArgument is cast to Filter, so a value of any other
            // type fails here and reaches the script as a PnutsException.
            Filter filter = (Filter)retrieveFilterFromArgument(linkObj, VPVersionConfiguration.class, ctx);
            return getServer(ctx).getVPVersionConfigurationManager().getObjects(filter);
        }
        catch(Exception e){
            throw new PnutsException(e,ctx);
        }
    }

}
