package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * clearProcessOrderCache represents a PNUTS function used to flush the 
 * process order cache.
 * 
 */
public class clearProcessOrderCache 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>clearProcessOrderCache</code> function representation.
     */
    public clearProcessOrderCache()
    {
        // Takes no arguments.
        super("clearProcessOrderCache", new int[] {0}, "clearProcessOrderCache()");
    }

    /**
     * Execute the PNUTS function. This deletes the current process order
     * property and fires a current object event informing listeners that
     * there is no current process order.
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object
     */
    protected Object exec(Object argsp[], Context context)
    {
        if(!defined(argsp.length))
        {
            undefined(argsp, context);
            return null;
        }
        // The cache is cleared before the current order property is removed, so listeners notified
        // below never see a stale cached order.
        getSiteCache(context).getProcessOrderCache().clear();
        Environment env = getEnvironment(context);
        env.deleteProperty("_CURRENT_PROCESS_ORDER_");
        // Listeners are told there is no current ProcessOrder by firing the event with a null
        // object.
        env.fireCurrentObjectEvent("ProcessOrder", null);
        return null;
    }
}
