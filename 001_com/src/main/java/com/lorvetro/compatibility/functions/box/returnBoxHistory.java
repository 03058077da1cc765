package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns a single BoxHistory object by Route Step

 Javadoc documentation for the function
 <code>returnBoxHistory</code>

<pre><code> BoxHistory returnBoxHistory(Vector[BoxHistory] histories, String stepName)
</code></pre>

 */
public class returnBoxHistory extends PnutsFunctionEx
{
    /**
     Returns a single BoxHistory object by Route Step

     Javadoc documentation for the function
     <code>returnBoxHistory</code>

<pre><code> BoxHistory returnBoxHistory(Vector[BoxHistory] histories, String stepName)
</code></pre>

     */
    public returnBoxHistory()
    {
        super("returnBoxHistory", new int[]{2}, "returnBoxHistory(Vector histories, String stepName)");
    }

    /**
     Returns a single BoxHistory object by Route Step

     Javadoc documentation for the function
     <code>returnBoxHistory</code>

<pre><code> BoxHistory returnBoxHistory(Vector[BoxHistory] histories, String stepName)
</code></pre>

     */
    protected Object exec(Object[] args, Context ctx)
    {
        if(!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        try
        {
            // The first argument must be a Vector of BoxHistory. Any other type fails its cast and
            // is rethrown as a PnutsException.
            Vector  histories   = (Vector)args[0];
            String  stepName    = (String)args[1];

            BoxHistory returnHistory = null;

            // The loop does not stop at the first match, so the last history with the step name
            // wins. For entries A, B, A it returns the second A. If nothing matches, the result is
            // null.
            for(int i = 0; i < histories.size(); i++)
            {
                BoxHistory bh = (BoxHistory)histories.elementAt(i);

                // A null route step name on any entry throws here, and that is wrapped as a
                // PnutsException. A null stepName simply never matches.
                if(bh.getRouteStepName().equals(stepName))
                    returnHistory = bh;
            }

            return returnHistory;

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: returnBoxHistory.java
