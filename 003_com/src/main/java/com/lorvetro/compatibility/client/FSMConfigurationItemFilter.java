package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IFSMConfigItemFilterAttributes;

import java.io.Serializable;

/** 
 * Represents the filtered list of <code>FSMConfigurationItem</code> objects. 
 * <br><br>For filter guidelines, see the template documentation.  
 * <br><br>For more information about the Filtering objects in the MES System, see 
 * <code>BaseFilter</code>. 
 */

public class FSMConfigurationItemFilter
       extends Filter
       implements IFSMConfigItemFilterAttributes, Serializable
{
    /** Creates a filter for <code>FSMConfigurationItem</code> objects.
      * @param server The <code>Server</code> used for all transactions within the MES system.
      */
    public FSMConfigurationItemFilter(Server server)
    {
        // The type code selects the object type this filter searches.
        super((short)136, server);
    }
    
    private void readObject (java.io.ObjectInputStream aInputStream)
        throws ClassNotFoundException, java.io.IOException
    { // always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }
    
    private void writeObject (java.io.ObjectOutputStream aOutputStream) 
        throws java.io.IOException
    {     
        getInnerData(); //Make sure that all changes are propagated to inner data
        // perform the default serialization 
        aOutputStream.defaultWriteObject();
    } 
    
    /**
     * True means this filter is only used inside another filter, never run on its own.
     */
    protected boolean isSubFilterOnly()
    {
      return true;
    }    
    
    /** Filters the FSM configuration item list for FSM  
    * objects whose relationship name starts with the specified string.
    * @param fsmRelationshipName The string representing the leading 
    * characters of the relationship name.
    * @return self
    */    
    protected FSMConfigurationItemFilter forFSMRelationshipNameStartingWith(String fsmRelationshipName)
    {
        // Attribute code 10 is the relationship name field; the operator codes match the other
        // filters, with 8 meaning "starts with".
        addSearchBy((short)10,(short)8,fsmRelationshipName);
        return this;
    }
    
    /** Filters the FSM configuration item list for FSM  
    * objects whose relationship name is equal to the specified value.
    * @param fsmRelationshipName The string representing the name of the 
    * relationship name to search.
    * @return self
    */
    protected FSMConfigurationItemFilter forFSMRelationshipNameEqualTo(String fsmRelationshipName)
    {
        addSearchBy((short)10,(short)1,fsmRelationshipName);
        return this;
    }
    
    /** Filters the FSM configuration item list for FSM  
    * objects whose relationship name contains the specified string.
    * @param fsmRelationshipName The string representing the substring of the 
    * relationship name to search.
    * @return self
    */
    protected FSMConfigurationItemFilter forFSMRelationshipNameContaining(String fsmRelationshipName)
    {
        addSearchBy((short)10,(short)10,fsmRelationshipName);
        return this;
    }
}
