/*
 * Script function that makes a Carrier, or null, the current carrier. It stores the value under
 * the environment property _CURRENT_CARRIER_ and fires a Carrier current-object event with it.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentCarrier
    extends PnutsFunctionEx
{
    public setCurrentCarrier()
    {
        super("setCurrentCarrier",
              new int []
              {
                  1
              },
              "setCurrentCarrier(Carrier value)");
    }

    protected Object exec(Object [] arg, Context ctx)
    {
        if (!defined(arg.length))
        {
            undefined(arg, ctx);
            return null;
        }

        // Null is let through and stored as it is. Any other value that is not a Carrier is
        // rejected with an IllegalArgumentException wrapped in a PnutsException.
        if (arg[0] != null && !(arg[0] instanceof Carrier))
        {
            throw new PnutsException(new IllegalArgumentException("Current Carrier must be a Carrier object"), ctx);
        }

        Environment env = getEnvironment(ctx);

        env.setProperty("_CURRENT_CARRIER_", arg[0]);
        env.fireCurrentObjectEvent("Carrier", arg[0]);

        return null;
    }
}
