/*
 * Searches the transition instances of the FlexibleStateModel that owns a given State for
 * transitions leaving that state. Each method casts the state's parent to FlexibleStateModel and
 * walks its transition instance list in order. It stops at the first instance whose current state
 * has the same key as the given state and that passes its own test on the next state or the
 * transition name. The methods share no state and can be called in any order.
 */
package com.lorvetro.compatibility.utility;

import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.State;
import com.lorvetro.compatibility.client.TransitionInstance;

import java.util.Vector;

public class FlexibleStateModelUtility
{
    public FlexibleStateModelUtility() 
    {    
    }
    
    /**
     * Returns a two-element Vector holding the matching transition and then its next state, an
     * empty Vector when nothing matches, or null when the state or property name is null.
     */
    public Vector findTransitionToState(State currentState, String semanticPropertyName, String semanticPropertyValue)
    {
        if (currentState == null || semanticPropertyName == null)
        {
            return null;
        }
        
        Vector returnValue = new Vector();
        FlexibleStateModel fsm = (FlexibleStateModel) currentState.getParent();
        Vector instances = fsm.getTransitionInstances();
        
        // The size check ends the loop once a pair is added, so only the first match in list order
        // is returned.
        for(int i = 0; returnValue.size() == 0 && i < instances.size(); i++)
        {
            TransitionInstance instance = (TransitionInstance) instances.get(i);
            
            if(instance != null && instance.getCurrentState().getKey() == currentState.getKey())
            {
                State nextState = instance.getNextState();

                SemanticProperty property = nextState.getSemanticPropertyByName(semanticPropertyName);

                if(property != null)
                {
                    // A null or empty value only requires the property to exist on the next state.
                    if(semanticPropertyValue == null || semanticPropertyValue.length() == 0)
                    {
                        returnValue.add(instance.getCurrentTransition());
                        returnValue.add(nextState);
                    }
                    else
                    {
                        Object propertyValue = nextState.getValue(property);
                        
                        // Values are compared as strings, so a stored value whose toString is "5"
                        // matches the argument "5".
                        if(propertyValue != null && semanticPropertyValue.equals(propertyValue.toString()))
                        {
                            returnValue.add(instance.getCurrentTransition());
                            returnValue.add(nextState);
                        }
                    }
                }
            }
        }
        
        return returnValue;
    }
    
    /**
     * Same search and result shape as findTransitionToState, but matches the first next state that
     * does not have the named property.
     */
    public Vector findTransitionToStateWithoutProperty(State currentState, String semanticPropertyName)
    {
        if (currentState == null || semanticPropertyName == null)
        {
            return null;
        }
        
        Vector returnValue = new Vector();
        FlexibleStateModel fsm = (FlexibleStateModel) currentState.getParent();
        Vector instances = fsm.getTransitionInstances();
        
        for(int i = 0; returnValue.size() == 0 && i < instances.size(); i++)
        {
            TransitionInstance instance = (TransitionInstance) instances.get(i);
            
            if(instance != null && instance.getCurrentState().getKey() == currentState.getKey())
            {           
                State nextState = instance.getNextState();
                SemanticProperty property = nextState.getSemanticPropertyByName(semanticPropertyName);

                if(property == null)
                {
                    returnValue.add(instance.getCurrentTransition());
                    returnValue.add(nextState);
                }
            }
        }
        
        return returnValue;
    }
    
    /**
     * Returns the next state of the first instance leaving this state whose transition name equals
     * transitionName, or null if none matches.
     */
    public State getNextStateForTransition(State currentState, String transitionName)
    {
        if (currentState == null || transitionName == null)
        {
            return null;
        }
        
        State nextState = null;
        FlexibleStateModel fsm = (FlexibleStateModel) currentState.getParent();
        Vector instances = fsm.getTransitionInstances();
        
        for(int i = 0; nextState == null && i < instances.size(); i++)
        {
            TransitionInstance instance = (TransitionInstance) instances.get(i);
            
            if(instance != null)
            {
                if(instance.getCurrentState().getKey() == currentState.getKey() &&
                instance.getCurrentTransition().getName().equals(transitionName) 
                )
                {
                    nextState = instance.getNextState();
                }
            }
        }
        
        return nextState;
    }
}
