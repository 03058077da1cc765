package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/** 
* This class represents the client class
*/
public class SemanticPropertySet extends Categorical
										implements ILinkObject,
										INamedUDA, IUpdateDeleteAccessControlled, Serializable {

	/////////////////////////////////////////////
	//                                         //
	//               Attributes                //
	//                                         //
	/////////////////////////////////////////////
	
	private DSemanticPropertySet dSemanticPropertySet;
	/**
	 * Transient, so serialization skips it; readObject rebuilds it from the inner data keys.
	 */
	private transient SemanticPropertyRefListSupport pSetItemSupport;
	private transient UDAInstance udaSupport;

	/**
	 * Reference list whose elements are SemanticProperty objects, resolved from the key array held
	 * in the inner data.
	 */
	class SemanticPropertyRefListSupport extends ReferenceListSupport {

		SemanticPropertyRefListSupport( AbstractClient owner, long[] keys ) {
			super( SemanticProperty.class, owner, keys );
		}
	}		

	/////////////////////////////////////////////
	//                                         //
	//          Construction/Serialization     //
	//                                         //
	/////////////////////////////////////////////
	
	/**
		Creates a new SemanticPropertySet instance.
	*/
	protected SemanticPropertySet(Server server) {
		// A fresh data object gives an unsaved instance, which markNew records so a later save
		// creates it.
		this( new DSemanticPropertySet(), server );
		markNew();
	}

	/**
		Creates a new SemanticPropertySet instance with the supplied data
		content.
	*/
	protected SemanticPropertySet(DSemanticPropertySet dSemanticPropertySet, Server server) {
		super(dSemanticPropertySet, server);
		this.dSemanticPropertySet = dSemanticPropertySet;

		// Builds the transient helpers from the data object; both constructors and readObject must
		// run this before any accessor.
		initialize();
	}

	/**
	 * Restores the serialized data object, then rebuilds the transient helpers, which are not
	 * written out.
	 */
	private void readObject( ObjectInputStream aInputStream )
		throws ClassNotFoundException, IOException {

		aInputStream.defaultReadObject();
		initialize();
		
		// make sure cache retains a reference to any restored objects
		ServerImpl.getDefaultServer().getSemanticPropertySetManager().addObjectToCache( this );
	}
	
	private void writeObject( ObjectOutputStream aOutputStream ) throws IOException{
			
		// Pushes the current UDA values and property keys into the data object first, or pending
		// edits would be lost from the stream.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}


	/**
	 * Replaces both helpers; any state they held that was not flushed through getInnerData is
	 * dropped.
	 */
	private void initialize() {
		udaSupport = new UDAInstance(this, dSemanticPropertySet.getUserDefinedAttributes());
		pSetItemSupport = new SemanticPropertyRefListSupport( this, dSemanticPropertySet.getSemanticPropertyKeys() );
	}

	/////////////////////////////////////////////
	//                                         //
	//             Participant Views           //
	//                                         //
	/////////////////////////////////////////////
	public String getClassType() {
		return "SemanticPropertySet";
	}
	/////////////////////////////////////////////
	//                                         //
	//           Object Hierarchy              //
	//                                         //
	/////////////////////////////////////////////
	/**
		For implementation of AbstractClient only.
	*/
	protected synchronized Object getInnerData() {

		// Lets the superclass flush its own state before this class copies UDAs and keys into the
		// data object.
		super.getInnerData();
		dSemanticPropertySet.setUserDefinedAttributes(udaSupport.getInnerData());
		dSemanticPropertySet.setSemanticPropertyKeys(pSetItemSupport.getInnerData());
		return( dSemanticPropertySet );
	}

	/**
		For implementation of AbstractClient only.
	*/
	protected synchronized void setInnerData(DSemanticPropertySet innerData) {

		super.setInnerData(innerData);

		// Old helpers are cleaned up only when there was previous data, since otherwise they were
		// never built.
		if( dSemanticPropertySet != null) {
			udaSupport.cleanup();
			udaSupport = null;
			pSetItemSupport.cleanup();
			pSetItemSupport = null;
		}
		

		dSemanticPropertySet = innerData;

		// A null argument leaves both helpers null and fires no refresh, so later accessors on
		// this instance would fail.
		if(dSemanticPropertySet != null) {
			initialize();

			fireRefreshed();
		}
	}

	/////////////////////////////////////////////
	//                                         //
	//              Persistence                //
	//                                         //
	/////////////////////////////////////////////
	
	/**
		Deletes the SemanticPropertySet through its manager.
	*/
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getSemanticPropertySetManager().delete(this, time, comment, accessPrivilege);
	}

	/**
		Refreshes this instance from the database.
	*/
	protected synchronized void refresh_() throws MESException {
		getServerImpl().getSemanticPropertySetManager().refresh(this);
	}

	/**
		Saves this instance to the database.
	*/
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getSemanticPropertySetManager().save(this, time, comment, accessPrivilege);
	}

	/**
		Deleting by key is not supported; only prints a notice.
	*/
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {

		System.out.println("deleteFromDB by key is not supported in "+this.getClass().getName());
	}

	// ---------------------------- Common Attribute Accessors ----------------------- //

	/**
		Deletes the SemanticPropertySet from the model.
	*/
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)  throws MESException {

		delete_(trxTime, comment, accessPrivilege);

		fireDeleted();
	}
	
	// ------------------------ SemanticPropertySet specific Accessors ------------------- //
	
	/**
		Adds a semantic property.
	*/
	public synchronized void addSemanticProperty(SemanticProperty semanticProperty) throws MESException {
		// A null property is rejected before anything touches the reference list.
		if(semanticProperty == null)
			 throw ErrorHandling.createMESException(this, "0127", new String[]{"SemanticProperty"});
		
		// An unsaved property has no key yet, so it cannot be stored in the key list and is
		// refused.
		if( semanticProperty.isNew() )
			throw ErrorHandling.createMESException(this, "0415", new String[]{semanticProperty.toString()});
		
		pSetItemSupport.addObject(semanticProperty);
		// Both flags are set so the change in keys is picked up when the set is saved.
		pSetItemSupport.setChanged(true);
		dSemanticPropertySet.setSemanticPropertyKeysChanged(true);
	}

	/**
		Removes a semantic property.
	*/
	public synchronized void removeSemanticProperty(SemanticProperty semanticProperty) {
		// No null or new check here, unlike addSemanticProperty; the change flags are set even if
		// nothing was removed.
		pSetItemSupport.removeObject(semanticProperty);
		pSetItemSupport.setChanged(true);
		dSemanticPropertySet.setSemanticPropertyKeysChanged(true);
	}

	/**
		Retrieves all semantic properties.
	*/
	public synchronized Vector getSemanticProperties() {
		return (Vector) pSetItemSupport.getAllObjects();
	}

	/**
		Retrieves all semantic property keys.
	*/
	public synchronized long [] getSemanticPropertyKeys() {
		// Keys come from the live reference list, so they include unsaved additions and removals.
		return pSetItemSupport.getInnerData();
	}

	protected synchronized UDAInstance getUDA() {
		return( udaSupport );
	}

	// ----------------------- INamedUDA Implementation ---------------------------

	public synchronized Object getUDA(String key) throws MESException {
		return( udaSupport.getUDA( key ));
	}

	public synchronized void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}
	// ------------------------------------------------------------------------------

	/**
		Saves this object with null time, comment and access privilege. 
	 */
	public Response save() {
		// Time, comment and access privilege are all passed as null.
		return save(null, null, null);
	}
	/**
		Deletes this object with given time and comment, and null access privilege. 
		Returns a Response object indicating the result of the transaction. 
	*/
	public Response delete(Time trxTime, String comment) { 
		Response res = new Response();
		try {
			// Passes a null access privilege; a failure is returned in the Response instead of
			// thrown.
			Delete(trxTime, comment, null);
		}catch(MESException exc) {
			res = exc.getResponse();
		}
		
		return res;
	}
		

	/**
		Searches for a Semantic Property with the given name.
		Returns the Semantic Property or null if it does not exist.
	 */
	public synchronized SemanticProperty findSemanticPropertyByName(String semanticPropertyName) { 
		// Returns the first match in list order; a null name finds nothing but still calls equals
		// on each property name.
		SemanticProperty foundObject = null;

		//get all properties
		Vector allProperties = this.getSemanticProperties();
		if (allProperties != null) {
			//for each property check if name matches, if yes set the return result
			for (int pp = 0; pp < allProperties.size(); pp++) {
				SemanticProperty sp = (SemanticProperty) allProperties.get(pp); 
				// A property whose name is null would throw here.
				if (sp.getName().equals(semanticPropertyName) ) {
					foundObject = sp;
					break;
				}			
			}//eo for pp
		}//eo if 

		return foundObject;
	}
	
	// From ILinkObject
	public void getLinkedObject(List result) {
		super.appendLinks(result, getSemanticProperties());
	}

	/**
		Checks equality of this SemanticPropertySet with the one
		supplied.
		@param obj Other SemanticPropertySet to check equality against.
		@return Returns true if deemed to be equal (key is equal).
		*/
	public synchronized boolean equals(Object obj) {

		boolean result = false;

		if (obj instanceof SemanticPropertySet) {
			// Without a positive key, as for an unsaved instance, only the same object counts as
			// equal.
			if (getKey() <= 0) {
				result = (this == (SemanticPropertySet)obj);

			} else {

				result = (getKey() == ((SemanticPropertySet)obj).getKey());
			}
		}

		return(result);
	}
	
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		// Listeners get both the old and the new key.
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}


	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}


	public synchronized AccessPrivilege getUpdatePrivilege(){
		AccessPrivilege privilege = null;
		try {
			// A lookup failure is logged and yields null rather than propagating.
			privilege = (AccessPrivilege) this.getServerImpl().getAccessPrivilegeManager().getObject( ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey() );
		}catch(MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	public synchronized  AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// A lookup failure is logged and yields null rather than propagating.
			privilege = (AccessPrivilege) this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}catch(MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}



}
