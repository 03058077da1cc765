package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A Categorical with UDAs, access privileges and FSM state, whose state calls go to the superclass
 * under this object's lock.
 */
public class Shift extends Categorical
									implements ILinkObject,
										INamedUDA, IUpdateDeleteAccessControlled,
										IStatefulObject, Serializable
{
     /*
      * Attributes
      */
     private transient UDAInstance udaSupport;
     private DShift mInnerData;

     /*
      * Construction and Serialization
      */

     protected Shift(Server server)
     {
		  // A fresh data object gives an unsaved instance, which markNew records so a later save
		  // creates it.
		  this(new DShift(), server);
		  markNew();
     }
     protected Shift(DShift aInnerData, Server server)
     {
		  super(aInnerData, server);
		  mInnerData = aInnerData;
		  
          initialize(mInnerData);
     }
     
     /**
      * Restores the data object, then rebuilds the transient UDA helper, which is not written out.
      */
     private void readObject( ObjectInputStream aInputStream )
	 	throws ClassNotFoundException,
	 			IOException
	 {
     	 aInputStream.defaultReadObject();
     	 
          // Must precede caching so the cached instance already has its UDA helper.
          initialize(mInnerData);

          // make sure cache retains a hard reference to any restored objects
          ServerImpl.getDefaultServer().getShiftManager().addObjectToCache( this );
     }
     
     private void writeObject( ObjectOutputStream aOutputStream )
	 	throws IOException
	 {
     	// Flushes UDA values into the data object before it is written out.
     	getInnerData();
     	aOutputStream.defaultWriteObject();
	 }

	 public void getLinkedObject(List result)
	 {
		  // The linked objects are the current FSM states.
		  super.appendLinks(result, this.getCurrentStates());
	 }
     
     /*
      * Object hierarchy
      */

     public String getClassType() { return "Shift"; }

     public synchronized AccessPrivilege getDeletePrivilege()
     {
		  AccessPrivilege privilege = null;
		  try
		  {
			   // A lookup failure is logged and yields null rather than propagating.
			   privilege = (AccessPrivilege) this.getServerImpl().getAccessPrivilegeManager().getObject(
					 ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		  }
		  catch(MESException e)
		  {
			   EventLog.logException(e, this, "getDeletePrivilege()");
		  }
		  return privilege;
	 }

     protected synchronized Object getInnerData()
     {
		  super.getInnerData();
		  // The superclass flushes first, then UDA values are copied into the data object.
		  mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		  return mInnerData;
     }

	 public synchronized boolean equals(Object obj)
     {
		  boolean result = false;

		  if (obj instanceof Shift)
		  {
			   // Without a positive key, as for an unsaved instance, only the same object counts
			   // as equal.
			   if (getKey() <= 0)
			   {
					result = (this == (Shift)obj);

			   }
			   else
			   {
					result = (getKey() == ((Shift)obj).getKey());
			   }
		  }

		  return(result);
     }

     // UDA Implementation
     synchronized UDAInstance getUDA()
     {
		  return(udaSupport);
     }

     public synchronized Object getUDA(String key) throws MESException
     {
		  Object result = udaSupport.getUDA(key);
		  return (result);
     }

     public synchronized AccessPrivilege getUpdatePrivilege()
     {
		  AccessPrivilege privilege = null;
		  try
		  {
			   // A lookup failure is logged and yields null rather than propagating.
			   privilege = (AccessPrivilege) this.getServerImpl().getAccessPrivilegeManager().getObject(
					 ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		  }
		  catch(MESException e)
		  {
			   EventLog.logException(e, this, "getUpdatePrivilege()");
		  }
		  return privilege;
	 }

     private void initialize(DShift innerData)
     {
		  udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
     }

     /*
      * Persistence
      */
     public synchronized void Delete(Time trxTime, String comment, AccessPrivilege privilege)throws MESException
	 {
		  delete_(trxTime, comment, privilege);

		  fireDeleted();
	 }

	 protected synchronized void delete_(Time time, String comment, AccessPrivilege privilege)throws MESException
	 {
		  getServerImpl().getShiftManager().delete(this, time, comment, privilege);
	 }

     protected synchronized void refresh_() throws MESException
	 {
		  getServerImpl().getShiftManager().refresh(this);
	 }

     protected synchronized void save_(Time time, String comment, AccessPrivilege privilege) throws MESException
	 {
		  getServerImpl().getShiftManager().save(this, time, comment, privilege);
	 }

     public synchronized void setDeletePrivilege(AccessPrivilege privilege)
     {
		  long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		  // A null privilege is stored as key -1.
		  long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

		  ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		  fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
     }

     protected synchronized void setInnerData(DShift innerData)
     {
		  super.setInnerData(innerData);

		  // The old UDA helper is cleaned up only if earlier data existed.
		  if(mInnerData != null)
		  {
			   udaSupport.cleanup();
			   udaSupport = null;
		  }

		  mInnerData = innerData;
		  // A null argument leaves udaSupport null, so later UDA calls would fail.
		  if(mInnerData != null)
		  {
		       initialize(mInnerData);
			   fireRefreshed();
		  }
     }

     public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
     {
		  long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		  // A null privilege is stored as key -1.
		  long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

		  ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		  fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
     }

     // UDA Implementation
     public synchronized void setUDA(Object value, String key) throws MESException
     {
		  udaSupport.setUDA(value, key);
     }

    /** Application of a given FSM transition to the FSMOwnerInstance */
	public Response applyTransition(  Time trxTime,
									  String fsmName,
									  String transitionName,
									  String comment,
									  AccessPrivilege accessPrivilege )
	{
		// Same as the full overload, with a null STA instance.
		return applyTransition( trxTime, fsmName, transitionName, null, comment, accessPrivilege );
	}

    /** Application of a given FSM transition to the FSMOwnerInstance */
	public synchronized Response applyTransition(  Time trxTime,
									  String fsmName,
									  String transitionName,
									  STAInstance staInstance,
									  String comment,
									  AccessPrivilege accessPrivilege )
	{
		return ( super.applyTransition( trxTime, fsmName, transitionName, staInstance, comment, accessPrivilege ));
	}

    /** Application of a given FSM state change to the FSMOwnerInstance */
	public Response changeState(  Time trxTime,
									  String fsmName,
									  String stateName,
									  String comment,
									  AccessPrivilege accessPrivilege )
	{
		// Same as the full overload, with a null STA instance.
		return changeState( trxTime, fsmName, stateName, null, comment, accessPrivilege );
	 }

    /** Application of a given FSM state change to the FSMOwnerInstance */
	public synchronized Response changeState(  Time trxTime,
									  String fsmName,
									  String stateName,
									  STAInstance staInstance,
									  String comment,
									  AccessPrivilege accessPrivilege )
	{
		return( super.changeState( trxTime, fsmName, stateName, staInstance, comment, accessPrivilege ));
	}

    /** Used to change a FSMOwner's FSM */
	public synchronized Response changeFSM(  Time trxTime,
									  String oldFSMName,
									  FlexibleStateModel newFSM,
									  String comment,
									  AccessPrivilege accessPrivilege )
	 {
		return( super.changeFSM( trxTime, oldFSMName, newFSM, comment, accessPrivilege ));
	 }

	 // ------------------------------- State and fsm info -----------------------

    /**
        Used to obtain information about the current state of this object with respect to its FSMs.
        @return Vector containing ObjectState instances.
    */
	public synchronized Vector getCurrentStates()
	{
		return( super.getCurrentStates( ));
	}

	public synchronized ObjectState getCurrentState( String fsmName )
	{
		return( super.getCurrentState( fsmName ));
	}

    /** Used to get the current state (name) of the FSMOwnerInstance for a given FSM.
     	@return Canonical state name string
   */
	public synchronized String getCurrentStateName( String fsmName )
	{
		return( super.getCurrentStateName( fsmName ));
	}

    /** Used to get the current LOCALIZED state (name) of the FSMOwnerInstance for a given FSM.
     	@return Localized state name string
   */
	public synchronized String getCurrentLocalizedStateName( String fsmName )
	{
		return( super.getCurrentLocalizedStateName( fsmName ));
	}


	 // ----------------------------- Listeners --------------------------------

    /** Used to add an STA Transition Event Listener.
    */
	public synchronized void addTransitionEventListener( ITransitionEventListener listener )
	{
		super.addTransitionEventListener( listener );
	 }


    /** Used to remove an STA Transition Event Listener.
   */
	public synchronized void removeTransitionEventListener( ITransitionEventListener listener )
	{
		super.removeTransitionEventListener( listener );
	 }


	// -----------------------------------  rollback-time checks -------------------------------------

    /**
        Used to test for preTransitionEvents that may fail, without an STA instance.
       @return Response describing the result of the test.
    */
	public Response testPreTransitionEventListeners( String fsmName,
											 String transitionName )
	{
		// Same as the full overload, with a null STA instance.
		return super.testPreTransitionEventListeners( fsmName, transitionName, null );
	}


    /**
         Used to test for preTransitionEvents that may fail.
         @return Response describing the result of the test.
    */
	public Response testPreTransitionEventListeners( String fsmName,
											 String transitionName,
                                             STAInstance staInstance )
	{
		return super.testPreTransitionEventListeners( fsmName, transitionName, staInstance );
	}

	//  ---------------------------  returns the current FSM for a particular Relationship. ---------------

    /**
        Returns the current FlexibleStateModel used by the FSMOwnerInstance for the given fsmName.
	*/
	public synchronized FlexibleStateModel getFlexibleStateModel( String fsmName )
	{
		return( super.getFlexibleStateModel( fsmName ));
	}

	/**
	* Tells whether the semantic property is defined for the current state of the given FSM.
	* @return boolean indicating property availability
	*/
	public synchronized boolean isSemanticPropertyDefinedForCurrentState( String fsmName,
																		  SemanticProperty semanticProperty )
	{
		return( super.isSemanticPropertyDefinedForCurrentState( fsmName, semanticProperty ));
	}

}
