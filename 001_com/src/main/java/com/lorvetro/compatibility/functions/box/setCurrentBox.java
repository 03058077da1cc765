package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Sets the current Box.

 Javadoc documentation for the function
 <code>setCurrentBox</code>

<pre><code> setCurrentBox(Box value)
 setCurrentBox(nil)
</code></pre>

 */
public class setCurrentBox extends PnutsFunctionEx
{
    /**
     Sets the current Box.

     Javadoc documentation for the function
     <code>setCurrentBox</code>

<pre><code> setCurrentBox(Box value)
 setCurrentBox(nil)
</code></pre>

     */
    public setCurrentBox()
    {
        super("setCurrentBox", new int[]{1},"setCurrentBox(Box value)");
    }

    /**
     Sets the current Box.

     Javadoc documentation for the function
     <code>setCurrentBox</code>

<pre><code> setCurrentBox(Box value)
 setCurrentBox(nil)
</code></pre>

     */
    protected Object exec(Object[] args, Context ctx)
    {
        if(!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        // Null passes this check, so a script can clear the current Box with nil. Any other
        // non-Box value is rejected before the environment is touched.
        if(args[0] != null && !(args[0] instanceof Box))
        {
            throw new PnutsException(new IllegalArgumentException("Current Box must be a Box object"), ctx);
        }

        // ok to null the current Box
        Environment env = getEnvironment(ctx);
        env.setProperty("_CURRENT_BOX_", args[0]);
        // The property is stored before listeners hear of the change, so a listener that reads the
        // current Box sees the new value.
        env.fireCurrentObjectEvent("Box", args[0]);
        return null;
    }
}


// EOF: setCurrentBox.java
