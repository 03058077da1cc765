package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Sets the current Carrier.

 Javadoc documentation for the function
 <code>setCurrentCarrier</code>

<pre><code> setCurrentCarrier(Carrier value)
 setCurrentCarrier(nil)
</code></pre>

 */
public class setCurrentCarrier extends PnutsFunctionEx
{
    /**
     Sets the current Carrier.

     Javadoc documentation for the function
     <code>setCurrentCarrier</code>

<pre><code> setCurrentCarrier(Carrier value)
 setCurrentCarrier(nil)
</code></pre>

     */
    public setCurrentCarrier()
    {
        super("setCurrentCarrier", new int[]{1},"setCurrentCarrier(Carrier value)");
    }

    /**
     Sets the current Carrier.

     Javadoc documentation for the function
     <code>setCurrentCarrier</code>

<pre><code> setCurrentCarrier(Carrier value)
 setCurrentCarrier(nil)
</code></pre>

     */
    protected Object exec(Object[] args, Context ctx)
    {
        if(!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        // Null is allowed so a script can clear the current carrier. Any other non-Carrier value
        // is refused before the environment changes.
        if(args[0] != null && !(args[0] instanceof Carrier))
            throw new PnutsException(new IllegalArgumentException("Current Carrier must be a Carrier object"), ctx);

        // ok to null the current Carrier
        Environment env = getEnvironment(ctx);
        env.setProperty("_CURRENT_CARRIER_", args[0]);
        // The property is set before the event fires, so listeners read the value just stored.
        env.fireCurrentObjectEvent("Carrier", args[0]);
        return null;
    }
}


// EOF: setCurrentCarrier.java
