/*
 * Event object holding a relationship name, a transition name and an optional STAInstance, all set
 * at construction and read back through getters.
 */
package com.lorvetro.compatibility.event;

import com.lorvetro.compatibility.client.STAInstance;

import java.util.EventObject;

public class PreTransitionEvent extends EventObject {
    private final String relationshipName;
    private final String transitionnName;
    private final STAInstance staInstance;
    
    /**
     * Passes null as the STAInstance, so getSTAInstance returns null for events built this way.
     */
    public PreTransitionEvent(final Object source, final String relationshipName, final String transitionName) {
        this(source, relationshipName, transitionName, null);
    }
    
    public PreTransitionEvent(final Object source, final String relationshipName, final String transitionName, final STAInstance staInstance) {
        super(source);
        this.relationshipName = relationshipName;
        this.transitionnName = transitionName;
        this.staInstance = staInstance;
    }
    
    public String getRelationshipName(){
        return this.relationshipName;
    }
    
    public STAInstance getSTAInstance(){
        return this.staInstance;
    }
    
    /**
     * Returns the transitionName value given to either constructor.
     */
    public String getTransitionnName(){
        return this.transitionnName;
    }
}
