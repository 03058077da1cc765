/*
 * Event carrying an IActivity source, an integer state and a server Response, passed to
 * ActivityStateChangeEventListener.stateChanged when an activity's state changes.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.client.Response;

import java.util.EventObject;

// Simple activity state change event object
public class ActivityStateChangeEvent extends EventObject {
    private int state;
    private Response response;
    /**
     * Creates new ActivityStateChangeEvent
     */
    public ActivityStateChangeEvent(com.lorvetro.activity.IActivity source, int state, Response resp) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.state = state;
        response = resp;
    }

    public Response getResponse() {
        return response;
    }
    
    public int getState() {
        return state;
    }
}
