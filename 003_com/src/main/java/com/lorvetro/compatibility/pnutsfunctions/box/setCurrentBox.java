/*
 * Script function that makes a Box, or null, the current box. It stores the value in the
 * environment property _CURRENT_BOX_ and fires a current-object event for Box.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentBox
    extends PnutsFunctionEx
{
    public setCurrentBox()
    {
        super("setCurrentBox",
              new int []
              {
                  1
              },
              "setCurrentBox(Box value)");
    }

    protected Object exec(Object [] arg, Context ctx)
    {
        if (!defined(arg.length))
        {
            undefined(arg, ctx);
            return null;
        }

        // Null passes this check and is stored and announced as the current box. Any other value
        // that is not a Box fails with an IllegalArgumentException.
        if (arg[0] != null && !(arg[0] instanceof Box))
        {
            throw new PnutsException(new IllegalArgumentException("Current Box must be a Box object"), ctx);
        }

        Environment env = getEnvironment(ctx);

        env.setProperty("_CURRENT_BOX_", arg[0]);
        env.fireCurrentObjectEvent("Box", arg[0]);

        return null;
    }
}
