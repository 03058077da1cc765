/*
 * Script function that searches a Vector of BoxHistory entries for the one whose route step name
 * equals the given step name.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class returnBoxHistory
    extends PnutsFunctionEx
{
    public returnBoxHistory()
    {
        super("returnBoxHistory",
              new int []
              {
                  2
              },
              "returnBoxHistory(Vector histories, String stepName)");
    }

    protected Object exec(Object [] arg, Context ctx)
    {
        if (!defined(arg.length))
        {
            undefined(arg, ctx);
            return null;
        }

        try
        {
            Vector histories = (Vector) arg[0];
            String stepName  = (String) arg[1];
            BoxHistory boxHistory  = null;
            
            // The loop does not stop at a match, so the last matching entry wins. For steps A, B,
            // A and stepName A, it returns the entry at index 2. An empty vector or no match
            // returns null.
            for ( int i = 0; i < histories.size(); i++ )
            {
            	BoxHistory bh = (BoxHistory)histories.elementAt(i);
            	
            	if(bh.getRouteStepName().equals(stepName)) {
            		boxHistory = bh;
            	}
            }
                        
            return boxHistory;
        }
        catch (Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
