/*
 * Wraps a DSemanticPropertySet data object as a client object that holds a list of semantic
 * property references, user-defined attributes and update/delete privileges. Two transient
 * helpers, one for attributes and one for property keys, are built from the data object by
 * initialize() on construction, on deserialization and whenever setInnerData installs new data.
 * getInnerData() copies the helpers' state back into the data object, and it runs before
 * serialization and inside the privilege accessors. Save, refresh and delete go to the server's
 * semantic property set manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SemanticPropertySet
	extends Categorical
	implements com.lorvetro.compatibility.client.ILinkObject, com.lorvetro.compatibility.client.INamedUDA,
	com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled, java.io.Serializable
{

	/**
	 * Typed reference to the same data object passed to the superclass; setInnerData replaces it.
	 */
	private DSemanticPropertySet dSemanticPropertySet;
	/**
	 * Transient, so it is null after default deserialization until initialize() rebuilds it from
	 * the data object's keys.
	 */
	private transient SemanticPropertyRefListSupport pSetItemSupport;
	private transient UDAInstance udaSupport;

/*******************************
 * constructor
 * @param server Server
 *******************************/
protected SemanticPropertySet( Server server )
{
	// Starts from an empty data object and flags the instance as new.
	this( new DSemanticPropertySet(), server );
	markNew();
}

/*******************************
 * constructor
 * @param aData DSemanticPropertySet
 * @param server Server
 *******************************/
protected SemanticPropertySet( DSemanticPropertySet aData, Server server )
{
	super( aData, server );
	dSemanticPropertySet = (DSemanticPropertySet)aData;
	// Must run after dSemanticPropertySet is assigned, because initialize() reads its attributes
	// and keys.
	initialize();
}

private void readObject( java.io.ObjectInputStream aInputStream )
	throws java.lang.ClassNotFoundException, java.io.IOException
{
	aInputStream.defaultReadObject();
  // The helpers are transient and come back null, so they are rebuilt from the deserialized data
  // before the object is registered in the default server's cache.
  this.initialize();
	ServerImpl.getDefaultServer().getSemanticPropertySetManager().addObjectToCache( this );
}

private void writeObject( java.io.ObjectOutputStream aOutputStream )
	throws java.io.IOException
{
	// Flushes the transient helpers' state into dSemanticPropertySet so that defaultWriteObject
	// writes current attributes and keys.
	getInnerData();
	aOutputStream.defaultWriteObject();
}

private void initialize()
{
	udaSupport = new UDAInstance( this, dSemanticPropertySet.getUserDefinedAttributes() );
	pSetItemSupport = new SemanticPropertyRefListSupport( this, dSemanticPropertySet.getSemanticPropertyKeys() );
}

public String getClassType()
{
	return "SemanticPropertySet";
}

/*******************************
 * returns an Object that holds all data which has to be saved.
 * @return Object
 *******************************/
protected synchronized Object getInnerData()
{
	super.getInnerData();
	// The superclass state is gathered first, then this class's attributes and property keys are
	// copied from the helpers into the data object.
	dSemanticPropertySet.setUserDefinedAttributes( udaSupport.getInnerData() );
	dSemanticPropertySet.setSemanticPropertyKeys( pSetItemSupport.getInnerData() );

	return dSemanticPropertySet;
}

/*******************************
 * @param aData DSemanticPropertySet
 *******************************/
protected synchronized void setInnerData( DSemanticPropertySet aData )
{
	super.setInnerData( aData );

	// Old helpers are cleaned up only if a data object was installed; after an earlier null, the
	// helpers are already null.
	if ( dSemanticPropertySet != null )
	{
		udaSupport.cleanup();
		udaSupport = null;

		pSetItemSupport.cleanup();
		pSetItemSupport = null;
	}

	dSemanticPropertySet = (DSemanticPropertySet)aData;

	// With null data the helpers stay null and no refresh event is fired.
	if ( dSemanticPropertySet != null )
	{
		initialize();
		fireRefreshed();
	}
}

protected synchronized void delete_( Time aTransactionTimeStamp, String aCategory, AccessPrivilege privlege ) throws MESException
{
	getServerImpl().getSemanticPropertySetManager().delete( this, aTransactionTimeStamp, aCategory, privlege );
}

protected synchronized void refresh_() throws MESException
{
	getServerImpl().getSemanticPropertySetManager().refresh( this );
}

protected synchronized void save_( Time transactionTimeStamp, String aCategory, AccessPrivilege privlege ) throws MESException
{
	getServerImpl().getSemanticPropertySetManager().save( this, transactionTimeStamp, aCategory, privlege );
}

protected void deleteFromDB( Keyed obj, Calendar transactionTimeStamp, String aCategory, AccessPrivilege privlege ) throws MESException
{
	System.out.println( "deleteFromDB by key is not supported in " + getClass().getName() );
}

public synchronized void Delete( Time transactionTimeStamp, String aCategory, AccessPrivilege privlege ) throws MESException
{
	// fireDeleted runs only if the manager delete returns without throwing.
	delete_( transactionTimeStamp, aCategory, privlege );
	fireDeleted();
}

public synchronized void addSemanticProperty( SemanticProperty item ) throws MESException
{
	// A null item is rejected with code "0127". An item still flagged new is rejected with code
	// "0415" before it reaches the key list.
	if ( item == null ) {
		throw ErrorHandling.createMESException( this, "0127", new String[]{ "SemanticProperty" } );
	}	
	if ( item.isNew() ) {
		throw ErrorHandling.createMESException( this, "0415", new String[]{ item.toString() } );
	}
	pSetItemSupport.addObject( item );
	// Both the helper and the data object are flagged so the change is visible to the save path.
	pSetItemSupport.setChanged( true );
	dSemanticPropertySet.setSemanticPropertyKeysChanged( true );
}

public synchronized void removeSemanticProperty( SemanticProperty item )
{
	// No null or membership check here; the change flags are set even if nothing was removed.
	pSetItemSupport.removeObject( item );
	pSetItemSupport.setChanged( true );
	dSemanticPropertySet.setSemanticPropertyKeysChanged( true );
}

public synchronized Vector getSemanticProperties()
{
	// The cast relies on the helper returning a Vector.
	return (Vector)pSetItemSupport.getAllObjects();
}

public synchronized long[] getSemanticPropertyKeys()
{
	// Returns the keys held by the helper, not those last copied into the data object.
	return pSetItemSupport.getInnerData();
}

protected synchronized UDAInstance getUDA()
{
	return udaSupport;
}

public synchronized Object getUDA( String key ) throws MESException
{
	return udaSupport.getUDA( key );
}

public synchronized void setUDA( Object value, String key ) throws MESException
{
	udaSupport.setUDA( value, key );
}


/**
 * Binds the generic reference list support to the SemanticProperty class for this owner's keys.
 */
class SemanticPropertyRefListSupport extends ReferenceListSupport
{
	SemanticPropertyRefListSupport( AbstractClient owner, long[] keys )
	{
		super( com.lorvetro.compatibility.client.SemanticProperty.class,
		         owner,
		         keys );
	}
}

/**************************************************************************************
 * Saves this semantic property set to the data server.
 * @return Response
 **************************************************************************************/
 public Response save()
 {
  // Delegates to the three-argument save with every argument null.
  return (save(null, null, null));
 }

/**************************************************************************************
 * Request to delete this semantic property set in data server
 * @return Response
 **************************************************************************************/
 public Response delete(Time transactionTimeStamp,
                        String category
                          )
 {
   // Stays the default Response on success; a failed delete returns the exception's Response
   // instead of throwing. No privilege is passed.
   Response res = new Response();
	 try
	   	 {
	   	 	 Delete(transactionTimeStamp, category, null);
	     }
	   	 catch( MESException exc )
	   {
      res = exc.getResponse();
	   }
   return res;
 }
 
 /************************************************************
  * Find a SemanticProperty with `semanticPropertyName` in the PropertySet.
  * If not found, return null. If found, return the semantic property.
  * @param semanticPropertyName
  * @return the matching semantic property or null
  ************************************************************/
 public synchronized SemanticProperty findSemanticPropertyByName( String semanticPropertyName ) {
 	// Linear scan that returns the first property whose name equals the argument exactly; a null
 	// argument never matches.
 	SemanticProperty foundObject = null;
 	Vector allProperties = getSemanticProperties();
	if (allProperties != null) {
		for (int pp=0;pp<allProperties.size();pp++) {
			SemanticProperty sp = (SemanticProperty)allProperties.get(pp);
			if (sp.getName().equals( semanticPropertyName)) {
				foundObject = sp;
				break;
			}
		}
	}
 	return foundObject;
 }
 
public void getLinkedObject( List result )
{
	// Adds every referenced semantic property to the caller's link list.
	appendLinks( result, getSemanticProperties() );
}

/******************************
 * equals
 * @param obj Object
 * @return boolean
 ******************************/
 public synchronized boolean equals( Object obj )
 {
 	boolean result = false;
 	if ( obj instanceof SemanticPropertySet )
		{
			// Unsaved sets (key <= 0) are equal only to themselves; saved ones compare by key, so
			// two instances with key 42 are equal.
			if ( getKey() <= 0 )
				result = ( this == (SemanticPropertySet)obj );
			else
				result = ( getKey() == ((SemanticPropertySet)obj).getKey() );
		}
		return result;
 }
 
 public synchronized void setUpdatePrivilege( AccessPrivilege privilege )
 {
	 // getInnerData() also flushes the helpers; a null privilege is stored as key -1, and the
	 // event carries the old and new keys.
	 long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
	 long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
	 ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
	 fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey );
 }
 
 public synchronized void setDeletePrivilege( AccessPrivilege privilege )
 {
	 // Same pattern as the update privilege: null is stored as -1 and the old and new keys are
	 // reported.
	 long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
	 long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
	 ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
	 fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey );
 }
 
 public synchronized AccessPrivilege getUpdatePrivilege()
 {
	 AccessPrivilege privilege = null;
	 try {
		 // Resolves the stored key through the access privilege manager; on failure the exception
		 // is logged and null is returned.
		 privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
	 } catch(MESException e)
	 {
		 EventLog.logException(e, this, "getUpdatePrivilege()");
	 }
	 return privilege;
 }
 
 public synchronized AccessPrivilege getDeletePrivilege()
 {
	 AccessPrivilege privilege = null;
	 try {
		 // Logs a lookup failure and returns null, like getUpdatePrivilege.
		 privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
	 } catch(MESException e)
	 {
		 EventLog.logException(e, this, "getDeletePrivilege()");
	 }
	 return privilege;
 }
 
}
