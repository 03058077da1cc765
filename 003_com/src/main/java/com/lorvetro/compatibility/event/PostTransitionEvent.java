/*
 * Event object that records a relationship name, a transition name and a Vector of transition info
 * items at construction, and hands each back through a getter.
 */
package com.lorvetro.compatibility.event;

import java.util.EventObject;
import java.util.Vector;

public class PostTransitionEvent extends EventObject {
    private final Vector transitionInfoItems;
    private final String relationshipName;
    private final String transitionName;
    
    public PostTransitionEvent(
            final Object source, 
            final Vector transitionInfoItems,
            final String relationshipName,
            final String transitionName) {
        super(source);
        this.transitionInfoItems = transitionInfoItems;
        this.relationshipName = relationshipName;
        this.transitionName = transitionName;
    }
    
    public String getRelationshipName(){
        return this.relationshipName;
    }
    
    public String getTransitionName(){
        return this.transitionName;
    }
    
    /**
     * Returns the same Vector that was passed to the constructor, so any change made through it is
     * seen by every holder of this event.
     */
    public Vector getTransitionInfoItems(){
        return this.transitionInfoItems;
    }
    
}
