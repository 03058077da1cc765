package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;

/**
 * Cards reuse panel rendering and expose no event arguments.
 */
public class CardHandler extends PanelHandler {
    /**
     * Create the event arguments array for the specified Card.
     * There currently are no supported event arguments, so return null.
     * 
     * @parameter c Card whose arguments are to be created.
     * @parameter eventName Name of the event whose arguments are to be created.
     * @return ScriptArgument[] Array of arguments for the specified event.
     */
    public ScriptArgument[] createEventArguments(CComponent c, String eventName, String[] triggers) {
        return null;
    }
}
