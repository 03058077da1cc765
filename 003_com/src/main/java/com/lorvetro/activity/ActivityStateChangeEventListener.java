package com.lorvetro.activity;

import java.util.EventListener;

// Listener for activity state change events.
public interface ActivityStateChangeEventListener extends EventListener {
    /**
     * Called for each state change, with the new state and its response.
     */
    public void stateChanged(com.lorvetro.activity.ActivityStateChangeEvent e);
}
