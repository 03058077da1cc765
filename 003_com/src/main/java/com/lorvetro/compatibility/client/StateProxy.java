package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyMember;

import java.util.ArrayList;
import java.util.Vector;

public class StateProxy extends Categorical implements INamedUDA, IStatefulObject
{
    /** inner data object that the object wrapper uses to store stateful object information. */
    private DStateProxy dStateProxy;

    /** object responsible for supporting UDAs in client side objects. */
    private UDAInstance udaSupport;

    /**
     * Constructor used to create a blank state proxy object and insert 
     * it into the server.
     * @param server the server that the state proxy object will be attached to.
     */
    public StateProxy(Server server)
    {
        // markNew() runs after the wrapping constructor, so a blank proxy is flagged as not yet
        // stored; the fetch constructor never calls it.
        this(new DStateProxy(), server);
        this.markNew();
    }
    
    /**
     * Constructor the wraps the supplied inner data state proxy object.
     * @param dStateProxy the inner data state proxy object to be wrapped.
     * @param server the server that the state proxy object belongs.
     */
    protected StateProxy(DStateProxy dStateProxy, Server server)
    {
        super(dStateProxy, server);    
        this.dStateProxy = dStateProxy;
        initialize(dStateProxy);
    }

    private void initialize(DStateProxy innerData) 
    {
        // The UDA support is built from the attributes held by the dStateProxy field, not from the
        // innerData parameter, so the field must be assigned before this is called.
        udaSupport = new UDAInstance(this, dStateProxy.getUserDefinedAttributes());
    }

    protected Object getInnerData() 
    {
        super.getInnerData();
        // The UDA values are copied back into the inner data each time it is fetched, so pending
        // UDA edits are included whenever the object is sent to the server.
        dStateProxy.setUserDefinedAttributes(udaSupport.getInnerData());
        return dStateProxy;
    }

    protected void setInnerData(DStateProxy innerData)
    {
        // Cleanup of the old UDA support must happen before dStateProxy is replaced, while the old
        // support still belongs to the previous data. Passing null leaves udaSupport null, so
        // later UDA calls will throw a NullPointerException.
        super.setInnerData(innerData);

        // cleanup existing data
        if(dStateProxy != null)
        {
            udaSupport.cleanup();
            udaSupport = null;
        }

        dStateProxy = innerData;
        
        // extract data from DStateProxy object
        if(dStateProxy != null)
        {
            initialize(dStateProxy);
            // Listeners are notified only when new data was installed, not when the data is
            // cleared.
            fireRefreshed();
        }
    }

    /**
     * Returns unique identifier of the object class corresponding.
     * @return class_id
     */
    public String getClassType()
    {
      return "StateProxy";
    }

    /**
     * Refreshes client side object from the server.
     * @exception com.lorvetro.compatibility.exception.MESException thrown for any error encountered during refresh operation
     */
    protected synchronized void refresh_() throws MESException
    {                
        getServerImpl().getStateProxyManager().refresh(this);
    }

    /**
     * Saves state proxy changes.
     * @throws com.lorvetro.compatibility.exception.MESException thrown for any error encountered during save operation
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        getServerImpl().getStateProxyManager().save(this, time, comment, accessPrivilege);
    }

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.Saveable#save()
     */
    public synchronized Response save() 
    {
        // Same as calling save(null, null), so the time and comment are left unset.
        return save ( null, null );
    }

    /**
     * Removes the state proxy from the database
     * @param trxTime - the transaction time.
     * @param comment - A user customisable message.
     * @return a Response object, holding the error if the removal failed.
     */
    public synchronized Response remove( Time trxTime, String comment, 
            AccessPrivilege accessPrivilege )
    {
        Response res = new Response();

        try
        {
            delete_( trxTime, comment, accessPrivilege );
            // post a delete event only when the delete was able to complete.
            fireDeleted();
        }
        catch( MESException exc )
        {
            res = exc.getResponse();
        }
        return res;
    }
        
    /**
     * Deletes the state proxy in the database
     * @param trxTime - the transaction time.
     * @param comment - A user customisable message.
     * @throws com.lorvetro.compatibility.exception.MESException thrown for any error encountered during delete operation
     */
    public synchronized void Delete(Time trxTime, String comment, 
              AccessPrivilege accessPrivilege) throws MESException
    {
        delete_(trxTime, comment, accessPrivilege);
        // As in remove, the event fires only after the delete succeeds, because a failure throws
        // before it is reached.
        fireDeleted();
    }
    
    /**
     * Removes the state proxy in the database
     * @param trxTime - the transaction time.
     * @param comment - A user customisable message.
     * @throws com.lorvetro.compatibility.exception.MESException thrown for any error encountered during delete operation
     */
    protected synchronized void delete_(Time time, String comment, 
              AccessPrivilege accessPrivilege) throws MESException
    {
        getServerImpl().getStateProxyManager().delete(this, time, comment,
              accessPrivilege);
    }
    
    /**
     * Associates the supplied supported state proxy object with the state proxy.
     * @param time the transaction time.
     * @param supportStateProxy the supported state proxy object to attach to the state proxy
     * @param comment a user custom message.
     * @param accessPrivilege the access privilege.
     * @return a response object containing the key of the added member upon success or the error upon failure.
     */
    public Response associate(Time time, 
                                ISupportStateProxy supportStateProxy, 
                                String comment, 
                                AccessPrivilege accessPrivilege )
    {
        Response res = null;
        
        try
        {
         DStateProxyMember addedMember = getServerImpl().
                                                getStateProxyManager().
                                                     addSupportStateProxyMember(this,
                                                                                      supportStateProxy,
                                                                                      time,
                                                                                      comment,
                                                                                      accessPrivilege);
         res = new Response();
         // On success the result is the new member's key, wrapped as a Long.
         res.setResult(new Long(addedMember.getKey()));
         
        }
        catch (MESException exc)
        {
            res = exc.getResponse();
        }

        return res;
    }
    /**
     * Associates the supplied supported state proxy objects with the state proxy.
     * @param time the transaction time.
     * @param iSupportStateProxyObjects the supported state proxy objects to attach to the state proxy
     * @param comment a user custom message.
     * @param accessPrivilege the access privilege.
     * @return a response object containing the added members upon success, with any member errors added,
     *         or the error upon failure.
     */
    
    public Response associate(Time time, 
            Vector<ISupportStateProxy> iSupportStateProxyObjects, 
            String comment, 
            AccessPrivilege accessPrivilege )
    {
        Response res = null;

        try
        {
            DStateProxyMember [] objs =getServerImpl().
                    getStateProxyManager().
                    addSupportStateProxyMembers(this, iSupportStateProxyObjects, time, comment,accessPrivilege); 
            res = new Response();
            // Each array slot lines up with a member returned by the server; a slot stays null
            // when that member reported no error.
            Error[] errorArray = new Error[ objs.length ];
            long[] addedKeys = new long[objs.length];
            boolean hasError=false;
            for(int ii =0;ii<objs.length;ii++)
            {
                DStateProxyMember addedMember = objs[ii];
                String errorMsg = addedMember.getError();                
                if ( errorMsg != null )
                {
                    errorArray[ii] = new Error( new Exception( errorMsg ), getServerImpl() );} 
                    // Keys are collected for every member, including ones that failed.
                    addedKeys[ii] = addedMember.getKey();
                    
                    if(errorArray[ii] !=null)
                    {
                        hasError = true;
                    }
            } 
            
            if(hasError)
            {
                // With any member error, the full error array is attached, including its null
                // slots.
                res.addErrors(errorArray);
            }
            else
            {
                res.setResult(addedKeys);
            }
            // This replaces any result set above, so on success the Response always ends up
            // holding the DStateProxyMember array rather than the keys.
            res.setResult(objs);
        }
        
        catch (MESException exc)
        {
            res = exc.getResponse();
        }

        return res;
    }
    
    /**
     * Disassociates the supplied supported state proxy object from the state proxy.
     * @param time the transaction time.
     * @param supportStateProxy the supported state proxy object to detach from the state proxy
     * @param comment a user custom message.
     * @param accessPrivilege the access privilege.
     * @return a response object containing the key of the removed member upon success or the error upon failure.
     */
    public Response disassociate(Time time, 
                                ISupportStateProxy supportStateProxy, 
                                String comment,
                                AccessPrivilege accessPrivilege )
    {
        Response res = null;
        
        try
        {
         long key = getServerImpl().getStateProxyManager().removeSupportStateProxyMember(this,
                                                                                              supportStateProxy,
                                                                                              time,
                                                                                              comment,
                                                                                              accessPrivilege);
         res = new Response();
         res.setResult(new Long(key));
        }
        catch (MESException exc)
        {
            exc.printStackTrace();
            res = exc.getResponse();
        }
        
        
        return res;
    }
 
    /**
     * Disassociates the supplied supported state proxy objects from the state proxy.
     * @param time the transaction time.
     * @param supportStateProxyObjs the supported state proxy objects to detach from the state proxy
     * @param comment a user custom message.
     * @param accessPrivilege the access privilege.
     * @return a response object containing an array of the removed member keys upon success or the error upon failure.
     */
    public Response disassociate(Time time, 
    		Vector<ISupportStateProxy> supportStateProxyObjs, 
            String comment, 
            AccessPrivilege accessPrivilege )
    {
    	Response res = null;    	

    	try
    	{
    		DStateProxyMember [] removeObjs = getServerImpl().
    												getStateProxyManager().
    													removeSupportStateProxyMembers(this,supportStateProxyObjs, time, comment, accessPrivilege);
    		long [] keys = new long[removeObjs.length];
    		res = new Response();  
    		for(int ii =0; ii<removeObjs.length;ii++)
    		{
    			// A null member leaves a key of 0 in the matching slot, so the keys array keeps
    			// the same length and order as the server reply.
    			if(removeObjs[ii] !=null)
    			{
    				keys[ii] = removeObjs[ii].getKey();
    			}
    		}
    		res.setResult(keys);
    	}
       
    	catch (MESException exc)
    	{
    		exc.printStackTrace();
            res = exc.getResponse();
    	}

    	return res;
    }
    
    /**
     * Disassociates all of the supported state proxy members from the state proxy.
     * @param time the transaction time.
     * @param comment a user custom message.
     * @param accessPrivilege the access privilege.
     * @return a response object containing an array of the removed member keys upon success or the error upon failure.
     */
    public Response dissassociateAll(Time time, 
            String comment, 
            AccessPrivilege accessPrivilege )
    {
        Response res = null;
        
        try
        {
            DStateProxyMember [] removeObjs = getServerImpl().
                                                    getStateProxyManager().
                                                        removeAllMembersOfStateProxy(this, time, comment, accessPrivilege);
            long [] keys = new long[removeObjs.length];
            res = new Response();  
            // Same key mapping as disassociate: a null entry yields 0 at that index.
            for(int ii =0; ii<removeObjs.length;ii++)
            {
                if(removeObjs[ii] !=null)
                {
                    keys[ii] = removeObjs[ii].getKey();
                }
            }
            res.setResult(keys);
        }
       
        catch (MESException exc)
        {
            exc.printStackTrace();
            res = exc.getResponse();
        }

        
        return res;
    }
    
    /**
     * Retrieves the current active members of the state proxy
     * @return an array list with the supported state members.
     */
    public ArrayList<ISupportStateProxy> getActiveStateProxyMembers(){
        ArrayList<ISupportStateProxy> activeMembers = null;
        try{
            // Returns null, not an empty list, when the server lookup fails; the exception is only
            // printed.
            activeMembers = this.getServerImpl().getStateProxyManager().getActiveStateProxyMembersOfStateProxy(getKey()) ; 
        }
        catch( MESException exc){
            exc.printStackTrace();
        }
        return activeMembers;
    }
    
    

    /**
     * Used by the UDAInstance class to retrieve its the UDA support class.
     * It is hidden from the client side using the protected access modifier.
     * @return the UDA support object.
     */
    protected synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    //------------------------------------------------------------------------
    // INamedUDA interface implementation
    //------------------------------------------------------------------------
    /**
     * Returns the specified named UDA
     * @param udaName - the name of the attribute
     * @return the value of the UDA attribute
     */
    public synchronized Object getUDA(String udaName) throws MESException
    {
        // Throws a NullPointerException if the inner data was cleared through setInnerData(null).
        return udaSupport.getUDA(udaName);
    }

    /**
     * Sets the UDA with the specified name (updates if it already exists).
     * @param value - The user customized object.
     * @param udaName - The udaName.
     */
    public synchronized void setUDA(Object value, String udaName) throws MESException
    {
        udaSupport.setUDA(value, udaName);
    }


    /**
     * @ss_userapi
     * Applies a transition to the object as part of a Flexible State Model.
     * Performs specified transition on a PA object and returns a response object.
     * <p>
     * Note: No semantic action instance is used for the transition.
     * </p>      
     * @param trxTime - transaction time - if null, the server operation 
     *                  mode is used to stamp the transaction.
     * @param relationshipName the name of the fsm relationship to transition on 
     * @param transitionName the symbolic name of the transition to perform.
     * @param comment - A user customisable message.
     * @param accessPrivilege the access privilege.
     * @return A Response object containing:
     *         1) A null value upon successful transition for every object
     *         2) A MESException upon failure to apply the transition for an
     *            object.
     */
    public Response applyTransition(
            Time trxTime,
            String relationshipName,
            String transitionName,
            String comment,
            AccessPrivilege accessPrivilege)
    {
        return this.applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }    

    /*
    * @ss_userapi
    * Applies a transition to the object as part of a Flexible State Model
    * Performs specified transition on a PA object and returns a response object.
    * The trxTime and the STAInstance object represent the source of the transition.
    *
    * @param trxTime transaction time - if null, the server operation mode is used to stamp the transaction.
    * @param relationshipName the name of the fsm relationship to transition on 
    * @param transitionName the symbolic name of the transition to apply 
    * @param staInstance the semantic action instance that encapsulates the 
    *        data that was assigned to the managed attributes of an object instance.
    * @param comment a user customisable message.
    * @param accessPrivilege the access privilege.
    * @return A Response object containing:
    *      A null value upon successful transition for every object
    *      A MESException upon failure to apply the transition for an object.
    * @see com.lorvetro.compatibility.client.STAInstance object representing data 
    * assigned to the managed attributes of an managedProfile
    * during a semantic action.
    */
    public synchronized Response applyTransition(
        Time trxTime,
        String relationshipName,
         String transitionName,
         STAInstance staInstance,
         String comment,
         AccessPrivilege accessPrivilege)
    {
        return super.applyTransition(trxTime,
                                     relationshipName,
                                     transitionName,
                                     staInstance,
                                     comment,
                                     accessPrivilege);
    }


    /*
     * @ss_userapi
     * Tells the server to perform the specified state change 
     * on a PA object and returns a response object.
     * <p>
     * Note: No semantic action instance is used. 
     * </p>  
     * @comment a user custom message.
     * @param accessPrivilege the access privilege.
     * @param trxTime transaction time - if null, the server operation 
     *        mode is used to stamp the transaction.
     * @param relationshipName the name of the fsm relationship to transition on 
     * @param stateName the name of the state to transition to.
     * @return A Response object containing:
     *         1) A null value upon successful transition.
     *         2) A MESException upon failure to apply the transition.
     */
     public Response changeState(
          Time trxTime,
          String relationshipName,
          String stateName,
          String comment,
          AccessPrivilege accessPrivilege)
    {
        // Passes a null STAInstance, so the state change is made without a semantic action.
        return this.changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }    

     /*
      * @ss_userapi
      * Tells the server to perform the specified state change 
      * on a PA object and returns a response object.
      * The trxTime and STAInstance object represent the source of the transition.
      *
      * @comment a user customisable message.
      * @param accessPrivilege the access privilege.
      * @param trxTime transaction time - if null, the server operation 
      *        mode is used to stamp the transaction.
      * @param relationshipName the name of the fsm relationship to transition on 
      * @param stateName the name of the state to transition to.
      * @param staInstance the semantic action instance that encapsulates the 
      *        data that was assigned to the managed attributes of an object instance.
      * @return A Response object containing:
      *     A null value upon successful transition for every object
      *     A MESException upon failure to apply the transition for an object.
      * @see com.lorvetro.compatibility.client.STAInstance object representing data 
      * assigned to the managed attributes of an managedProfile during a semantic action.
      */
      public synchronized Response changeState(
         Time trxTime,
         String relationshipName,
         String stateName,
         STAInstance staInstance,
         String comment,
         AccessPrivilege accessPrivilege)
      {
         return super.changeState(trxTime,
                                      relationshipName,
                                      stateName,
                                      staInstance,
                                      comment,
                                      accessPrivilege);
      }

    /**
     * Changes a flexible state model for an object. The object being changed
     * must currently have the flexible state model that is being changed.
     * @param trxTime - transaction time - if null, the server operation mode 
     *        is used to stamp the transaction.
     * @param relationshipName - the name of the fsm relationship that is to be changed 
     * @param fsm - the new flexible state model for the object.
     * @param comment - A user customisable message.
     * @param accessPrivilege the access privilege.
     */
    public synchronized Response changeFSM(
        Time trxTime,
        String relationshipName,
        FlexibleStateModel fsm,
        String comment,
        AccessPrivilege accessPrivilege)
    {
     return super.changeFSM(trxTime,
                                relationshipName,
                                fsm,
                                comment,
                                accessPrivilege);
    }

    /**
     * Retrieves the current states the state proxy is in
     * @return aVector of com.lorvetro.compatibility.client.CurrentState objects.
     * each representing the fsm relationship and state for an object    
     */
    public synchronized Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    /**
     * Retrieves the current state that the state proxy is
     * currently in for the specified fsm relationship.
     * @param relationshipName the name of the relationship to retrieve the
     * current state for.
     * @return the current state that the state proxy is in for the specified
     * fsm relationship.
     */
    public synchronized ObjectState getCurrentState(String relationshipName)
    {
        return super.getCurrentState(relationshipName);
    }

    /**
     * Retrieves the current state name that the state proxy is
     * currently in for the specified fsm relationship.
     * @param relationshipName the name of the relationship to retrieve the
     * current state for.
     * @return the current state name that the state proxy is
     * currently in for the specified fsm relationship.
     */
    public synchronized String getCurrentStateName(String relationshipName)
    {
        return super.getCurrentStateName(relationshipName);
    }

    /**
     * Retrieves the current localized state name that the state proxy is
     * currently in for the specified fsm relationship.
     * @param relationshipName the name of the relationship to retrieve the
     * current state for.
     * @return the current localized state name that the state proxy is
     * currently in for the specified fsm relationship.
     */
    public synchronized String  getCurrentLocalizedStateName(String relationshipName)
    {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    /**
     * Adds the supplied listener to retrieve events relative to state changes and or transitioning. 
     * @param listener listener to add.
     */
    public synchronized void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }

    /**
     * Removes the supplied listener from being notified of state change and or transitioning events.
     * @param listener the listener to remove.
     */
    public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Tests to see if the PreTransitionEventListeners would allow the specified
     * transition to occur without an exception. The pre transition event
     * listeners are notified as are the post transition listeners but these are
     * only notified if the PreTransitionEventListeners do not throw an exception.
     * @param fsmRelationship the flexible state model to transition on
     * @param transitionName the name of the transition to execute
     * @return a MESException if the PreTransitionEventListeners throw an
     * exception.
     **/
    public Response testPreTransitionEventListeners(String fsmRelationship, String transitionName)
    {
        // Passes a null station action to the shared pre-transition test.
        return super.testPreTransitionEventListeners(fsmRelationship, transitionName, null);
    }

    /**
     * Tests to see if the PreTransitionEventListeners would allow the specified
     * transition to occur without an exception. The pre transition event
     * listeners are notified as are the post transition listeners but these are
     * only notified if the PreTransitionEventListeners do not throw an exception.
     * @param fsmRelationship the flexible state model to transition on
     * @param transition the name of the transition to execute
     * @param stationAction station action instance that encapsulates the data 
     * that was assigned to the managed attributes of this business object instance 
     * during a station action.
     * @return a MESException if the PreTransitionEventListeners throw an
     * exception.
     **/
    public Response testPreTransitionEventListeners(
    	String fsmRelationship,
    	String transition,
    	STAInstance stationAction)
    {
        return super.testPreTransitionEventListeners(fsmRelationship,
                     transition, stationAction);
    }

    /*
     * Gets the flexible state model used by the object for the specified state
     * definition relationship.
     * @param relationshipName the name of the state definition relationship for the
     * flexible state model being requested.
     * @return The flexible state model for the object, if null then the flexible 
     * state model does not exist.
     **/
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
    {
        return super.getFlexibleStateModel(relationshipName);
    }


   /**
    * Returns a boolean value indicating if the semantic property is defined for the current
    * state or not.
    * @param  relationshipName a String representing the name of the fsm relationship to check the current
    *          state for.
    * @param semanticProperty a SemanticProperty object representing the semantic
    *           property in question.
    * @return <code>true</code> if the property is supported for the current state, 
    *     otherwise <code>false</code>.
    */
    public synchronized boolean isSemanticPropertyDefinedForCurrentState(
       String relationshipName, SemanticProperty semanticProperty)
    {
      return super.isSemanticPropertyDefinedForCurrentState(relationshipName,
                 semanticProperty);
    }

    /**
     * Reference list of the supported state proxy objects.
     */
    class SupportStateProxySupport extends ReferenceListSupport
    {
        SupportStateProxySupport(AbstractClient owner, long[] keys)
        {
            // Members are checked against the ISupportStateProxy type.
            super(ISupportStateProxy.class, owner, keys);
        }
    }

}
