package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILocationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LocationFilter extends Filter implements ILocationFilterAttributes, Serializable {

    public LocationFilter(Server server){
       // Filter type code 18; the same code is passed to every current-state search below.
       super((short) 18, server);
    }

    //------------------------------------------------------------------
    // Serialization
    //------------------------------------------------------------------
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Brings the inner data up to date so the default write does not serialize a null.
        getInnerData(); //make sure it is not null
        aOutputStream.defaultWriteObject();
    }
    //------------------------------------------------------------------
    // end Serialization
    //------------------------------------------------------------------

    /**
     * Matches the same string identically.
     */
    public LocationFilter forNameEqualTo(String value){
      // The codes are passed to the base class as they stand; the method returns this so calls can
      // be chained.
      addSearchBy((short) 3,
                  (short) 1,
                  value);
    return this;
    }


    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateStartingWith(String fsmRelationshipName, String value){
        // Field code 2 with the FSM relationship name limits the match to that relationship's
        // state.
        super._forCurrentStateStartingWith((short) 2,
                fsmRelationshipName, value, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateEqualTo(String fsmRelationshipName, String value){
        super._forCurrentStateEqualTo((short) 2,
                fsmRelationshipName, value, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateContaining(String fsmRelationshipName, String value){
        super._forCurrentStateContaining((short) 2,
                fsmRelationshipName, value, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value){
        super._forCurrentStateNotEqualTo((short) 2,
                fsmRelationshipName, value, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList){
        super._forCurrentStateIn((short) 2,
                fsmRelationshipName, valueList, (short) 18);
        return this;
    }

    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateNotEqualTo(String value){
        // The forms without a relationship name pass the same codes but match the state on no
        // particular relationship.
        super._forCurrentStateNotEqualTo((short) 2,
                value, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateIn(String[] valueList){
        super._forCurrentStateIn((short) 2,
                valueList, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateStartingWith(String value){
        super._forCurrentStateStartingWith((short) 2,
                value, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateEqualTo(String value){
        super._forCurrentStateEqualTo((short) 2,
                value, (short) 18);
        return this;
    }
    /**
     * Filters on the current state field.
     */
    public LocationFilter forCurrentStateContaining(String value){
        super._forCurrentStateContaining((short) 2,
                value, (short) 18);
        return this;
    }
}
