/*
 * Builds search criteria for states as a chain: each for... method records one criterion through
 * addSearchBy and returns this, so calls can be strung together. Name criteria are stored directly
 * on this filter. FSM relationship criteria go to a new FSMConfigurationItemFilter, which is
 * registered as a nested search entry. Serialization uses the default field handling, and
 * getInnerData is called before writing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStateFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class StateFilter extends Filter implements IStateFilterAttributes, Serializable
{

  public StateFilter( Server server)
  {
      // The fixed short code and the server are passed to Filter.
      super( (short) 133, server );
  }
  
    private void readObject(ObjectInputStream aInputStream)
                    throws ClassNotFoundException, IOException
    {
        //always perform the default deserialization first
        aInputStream.defaultReadObject();

    }


    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }	  
  
    protected boolean isSubFilterOnly(){ return true;}
    
    private FSMConfigurationItemFilter getFSMConfigurationItemFilter()
    {    
    	// A new sub-filter is made on every call and takes this filter's current object source.
    	// Two FSM relationship criteria in one chain therefore end up in two separate nested
    	// entries.
    	FSMConfigurationItemFilter result = new FSMConfigurationItemFilter(this.getServer());
        result.setObjectSource(this.getObjectSource());
        this.addSearchBy((short) 9,
				(short) 2, (short) 2,result);
        return result;
    }
    
    public StateFilter forNameEqualTo(String value) {
        // All five name methods pass 3 as the first code. They differ only in the second code and
        // in whether one string or an array is passed.
        this.addSearchBy((short) 3, 
                      (short) 1, 
                      value); 
        return this;
    }	
    
    public StateFilter forNameNotEqualTo(String value) {
        this.addSearchBy((short) 3, 
                      (short) 3, 
                      value); 
        return this;
    }	
    
    public StateFilter forNameIn(String[] valueList) {
        this.addSearchBy((short) 3, 
                      (short) 2, 
                      valueList); 
        return this;
    }	
    
    public StateFilter forNameStartingWith(String value) {
        this.addSearchBy((short) 3, 
                      (short) 8, 
                      value); 
        return this;
    }	
    
    public StateFilter forNameContaining(String value) {
        this.addSearchBy((short) 3, 
                      (short) 10, 
                      value); 
        return this;
    }
    
    protected StateFilter forFSMRelationshipNameStartingWith(String fsmRelationshipName) {
      
        // The criterion is set on the nested sub-filter. This filter only gains the nested entry
        // and is returned for chaining.
        this.getFSMConfigurationItemFilter().forFSMRelationshipNameStartingWith(fsmRelationshipName);
        return this;
    }	
    
    protected StateFilter forFSMRelationshipNameEqualTo(String fsmRelationshipName) {
      
        this.getFSMConfigurationItemFilter().forFSMRelationshipNameEqualTo(fsmRelationshipName);
        return this;
    }	
    
    protected StateFilter forFSMRelationshipNameContaining(String fsmRelationshipName) {
      
        this.getFSMConfigurationItemFilter().forFSMRelationshipNameContaining(fsmRelationshipName);
        return this;
    }	
    
}
