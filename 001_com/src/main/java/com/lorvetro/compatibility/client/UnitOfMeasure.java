package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasureManager;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The definition of a unit of measure.
 */
public class UnitOfMeasure
	extends Categorical
	implements IUnitOfMeasure, Serializable, IUpdateDeleteAccessControlled, ILinkObject{
	
    protected DUnitOfMeasure dUnitOfMeasure;
    private transient UoMConversion uoMConversion;
    
    /**
     * Create a new UnitOfMeasure object.
     * 
     * @param server the object's host server
     */
    protected UnitOfMeasure(Server server) {
	// Wraps a fresh, empty data object and then marks this unit as new.
	this(new DUnitOfMeasure(), server);
	markNew();
    }

    /** 
     * Wraps the given DUnitOfMeasure data object.
     *
     * @param aDUnitOfMeasure the DUnitOfMeasure data object
     * @param server the object's host server
     */
    protected UnitOfMeasure(DUnitOfMeasure aDUnitOfMeasure, Server server) {
	this(null, aDUnitOfMeasure, server);
    }

    /** 
     * Wraps the given DUnitOfMeasure data object.
     *
     * @param aUoMConversion the UoMConversion to use for this unit of measure - can be null
     * @param aDUnitOfMeasure the DUnitOfMeasure data object
     * @param server the object's host server
     */
    protected UnitOfMeasure(UoMConversion aUoMConversion, DUnitOfMeasure aDUnitOfMeasure, Server server) {
	super(aDUnitOfMeasure, server);
	dUnitOfMeasure = aDUnitOfMeasure;
	uoMConversion = aUoMConversion;
	initialize();
    }

    /**
     * uoMConversion is transient, so it is rebuilt here by running initialize() again after the
     * default fields are read.
     */
    private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException{
	aInputStream.defaultReadObject();
	initialize();
	//when running on the client side and deserialized from a cache, this object appears as having been
	//freshly uncached. register it in the standard cache, overwriting any earlier value in the cache
	((ServerImpl)ServerImpl.getDefaultServer()).getUnitOfMeasureManager().addObjectToCache(this);
    }

	/**
	 * getInnerData() is called before writing so the data element exists when the default fields
	 * are written.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException{
		//ensures the existence of the data elements
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Only a unit that is already persisted and has no conversion passed in does a lookup. A found
	 * conversion is pointed back at this unit so its source is this instance rather than another
	 * copy.
	 */
	private void initialize(){
		if (!isNew() && uoMConversion == null){
			//not new and no conversion stored, do DB lookup to see if this has a
			//conversion attached to it
			uoMConversion = (UoMConversion) getUoMConversion();
			if (uoMConversion != null) {
				uoMConversion.setSourceUnitOfMeasure(this);
			}
		}
	}
	
	/**
	 * {@link com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure#getFullName getFullName}
	 */
	public synchronized String getFullName() {
		// When there is no data object, the string getters return "" and isSystemDefined returns
		// false.
		return (dUnitOfMeasure != null) ? dUnitOfMeasure.getFullName() : "";
	}
	
	/**
	 * {@link com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure#getSymbol getSymbol}
	 */
	public String getSymbol() {
		return (dUnitOfMeasure != null) ? dUnitOfMeasure.getSymbol() : "";
	}
	
	/**
	 * {@link com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure#getSystem getSystem}
	 */
	public synchronized String getSystem() {
		return (dUnitOfMeasure != null) ? dUnitOfMeasure.getSystem() : "";
	}
	
	/**
	 * {@link com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure#getType getType}
	 */
	public synchronized String getType() {
		return (dUnitOfMeasure != null) ? dUnitOfMeasure.getType() : "";
	}
	
	/**
	 * {@link com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure#isSystemDefined isSystemDefined}
	 */
	public synchronized boolean isSystemDefined() {
		return (dUnitOfMeasure != null) ? dUnitOfMeasure.isSystemDefined() : false;
	}
	
	// IMPLEMENTS IDataObject
	public synchronized Object getInnerData() {
		return dUnitOfMeasure;
	}
	
	/**
	 * Convert between this Unit of Measure and other Unit's of Measure
	 * 
	 * @return the UoMConversion
	 */
	public synchronized IUoMConversion getUoMBaseConversions() throws MESException {
		// The lookup is keyed by symbol. getSymbol() returns "" rather than null when there is no
		// data object, so this still queries the manager in that case.
		if (getSymbol() != null) {
			try {
				return getUoMConversionManager().getUoMConversionBySourceSymbol(getSymbol());

			} catch (Exception e) {
				throw ErrorHandling.createMESException(this, e);
			}
		}
		
		return null;
	}
	public synchronized boolean equals(Object obj){
		
		if( ! (obj instanceof IUnitOfMeasure ) ){
			return false;
		}
		return equals( (IUnitOfMeasure)obj );
	}
    protected synchronized boolean equals(IUnitOfMeasure inUom) {
    	boolean result = false;
    	
    	//use an identity check if not saved on server
    	if(getKey() <= 0) {
    		result = (this == inUom);
    	} else {
       	 result =  (getKey() == ((UnitOfMeasure)inUom).getKey());
    	}
    	return result;
    }
	/**
	 * returns the host server's UnitOfMeasureManager. 
	 * @returns the host server's UnitOfMeasureManager. 
	 */
	public IUnitOfMeasureManager getUnitOfMeasureManager(){
		return getServerImpl().getUnitOfMeasureManager();
	}

    /**
     * Returns the host server's UoMConversionManager.
     * @returns UoMConversionManager
     */
    public IUoMConversionManager getUoMConversionManager(){
       return getServerImpl().getUoMConversionManager();
    }

	/**
	 * Creates a conversion from this UoM to the target UoM
	 * @param targetUoM defines target UoM, not null
	 * @param factor defines multiplying factor (normally specified to the accuracy 
	 * of the new uom), not null
	 * @param offset defines the offset to add first normally 0 except for temp
	 * specify 0 if not needed
	 * @throws Exception if the targetUoM is null
	 */
	public synchronized UoMConversion createUoMConversion( IUnitOfMeasure targetUoM , BigDecimal factor , BigDecimal offset) throws Exception {	
		// A null target fails with message 8007, with the class name as its argument.
		if( targetUoM == null){
			final String[] args = { "UnitOfMeasure"};
			throw createException("8007", args);
		}
		
		UoMConversion converter = new UoMConversion(this, targetUoM, factor, offset, getServer());
		 
		return converter;
	}
	
	public synchronized UoMConversion createUoMConversion( String targetUoMSymbol , BigDecimal factor , BigDecimal offset) throws Exception {	
		IUnitOfMeasure targetUoM = null;
	
		// A null or blank symbol leaves targetUoM null, which makes the overload below throw error
		// 8007.
		if(targetUoMSymbol != null && !targetUoMSymbol.trim().equals(""))
		 targetUoM =  getUnitOfMeasureManager().getUnitOfMeasureBySymbol(targetUoMSymbol);
	
		return createUoMConversion( targetUoM , factor , offset); 

	}
    
    /**
     * Creates a new exception for the given error message id.
     *
     * @param errorMessageID the id of the message
     * @param args If the error message contains arguments, put them in this array.
     * @return an Exception object.
     */
    public Exception createException(String errorMessageID, final String args[]){
        return ErrorHandling.createMESException(errorMessageID, args, getServer());
    }
	/**
	* @return "UnitOfMeasure" the class type that this object represents.
	*/
	public String getClassType() { return "UnitOfMeasure"; }
	
	
	// IMPLEMENTS IModifiable
	
	
	/**
	 * {@link com.lorvetro.compatibility.client.Modifiable#refresh refresh}
	 */
	protected void refresh_() throws MESException{
		getServerImpl().getUnitOfMeasureManager().refresh(this);
	}
	
	/**
	 * {@link com.lorvetro.compatibility.client.Modifiable#save save}
	 */
	protected void save_(Time aTime, String aComment, 
				AccessPrivilege privilege) throws MESException{
		try{
			getServerImpl().getUnitOfMeasureManager().save(this, aTime, aComment, privilege);
		    fireSaved();
		}catch(Exception e){
			throw ErrorHandling.createMESException(this, e);
		}
	}

	/**
	 * {@link com.lorvetro.compatibility.client.Modifiable#save save}
	 */	public Response save(){
		return save(null, (String)null, (AccessPrivilege)null);
	}

	/**
	 * {@link com.lorvetro.compatibility.client.Modifiable#save save}
	 */
	public Response save(com.lorvetro.compatibility.client.AccessPrivilege priv){
		return save(null, (String)null, priv);
	}

	/**
	 *
	 * Get the name of the UnitOfMeasure.
	 *
	 * @return the unique name of the object
	 */
	public String getName() {
	return getSymbol();
	}

	/**
	 * set the type of the UnitOfMeasure.
	 *
	 * @param value the type
	 */
	public synchronized void setType(String value) {
		// Changes are accepted only while the unit is not system defined and not yet saved (key <=
		// 0). Otherwise the call is silently ignored and no event is fired.
		if ((!isSystemDefined()) && (getKey() <= 0)){
			String oldValue = getType();
			dUnitOfMeasure.setType(value);
			firePropertyChange("type", oldValue, value);
		}
	}
	
	/**
	 * set the full name of the UnitOfMeasure.
	 *
	 * @param value the full name
	 */
	public synchronized void setFullName(String value) {
		if ((!isSystemDefined()) && (getKey() <= 0)){
			String oldValue = getFullName();
			dUnitOfMeasure.setFullName(value);
			firePropertyChange("fullName", oldValue, value);
		}
	}
	
	/**
	 * set the system of the UnitOfMeasure.
	 *
	 * @param value the system
	 */
	 public synchronized void setSystem(String value) {
		 if ((!isSystemDefined()) && (getKey() <= 0)){
			 String oldValue = getSystem();
			 dUnitOfMeasure.setSystem(value);
			 firePropertyChange("system", oldValue, value);
		 }
	}
	
	/**
	 * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setUpdatePrivilege(AccessPrivilege)
	 */
	synchronized public void setUpdatePrivilege(AccessPrivilege privilege){
		long oldUpdatePrivlegeKey = (
			(IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = -1;

		if (privilege != null) {
			privilegeKey = privilege.getKey();
		}

		( (IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged(
			"updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setDeletePrivilege(AccessPrivilege)
	 */
	 synchronized public void setDeletePrivilege(AccessPrivilege privilege){
		long oldDeletePrivlegeKey = (
			(IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = -1;

		if (privilege != null) {
			privilegeKey = privilege.getKey();
		}

		( (IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged(
			"deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	 * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getUpdatePrivilege()
	 */
	 synchronized public AccessPrivilege getUpdatePrivilege(){
		com.lorvetro.compatibility.client.AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege)
				getServerImpl().
				getAccessPrivilegeManager().
				getObject(
					((IUDAccessControlled)getInnerData()).
					getUpdatePrivilegeKey()
				);
		}catch (MESException e){
			com.lorvetro.core.eventlog.EventLog.
				logException(e, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	/**
	* @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getDeletePrivilege()
	*/

	 synchronized public AccessPrivilege getDeletePrivilege(){
		com.lorvetro.compatibility.client.AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege)
				getServerImpl().
				getAccessPrivilegeManager().
				getObject(((IUDAccessControlled)getInnerData()).
				getDeletePrivilegeKey()
			);
		} catch (MESException e){
			com.lorvetro.core.eventlog.EventLog.
				logException(e, this, "getDeletePrivilege()");
		}

		return privilege;
	}
	/**
	 * {@link com.lorvetro.compatibility.client.UnitOfMeasure#delete(Time time, String comment)  delete}
	 */
	protected synchronized void delete_(Time aTime,
		String aComment, AccessPrivilege privilege) throws MESException{

		// System-defined units can never be deleted; error 9222 reports the symbol.
		if(isSystemDefined()){
			throw ErrorHandling.createMESException("9222",
				new String[]{"(name = " + getSymbol() + ")"}, getServerImpl());
		}

		getServerImpl().getUnitOfMeasureManager().delete(this, aTime, aComment, privilege);
		fireDeleted();
	}	
	
	public Response delete(Time trxTime, String comment){
		return delete(trxTime, comment, null);
	}
    
	/**
	 * Errors are returned in the Response instead of being thrown.
	 */
	public Response delete(Time trxTime, String comment, AccessPrivilege privilege){
		Response r = new Response();
		try{
			Delete(trxTime, comment, privilege);
		}catch(MESException e){
			r = e.getResponse();
		}

		return r;
	} 
	
	public void Delete(Time trxTime, String comment)  throws MESException{
		Delete(trxTime, comment, null);
	}
	
	public void DeleteWithCUDSupport(Time trxTime, String comment)  throws MESException{
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}
	
	synchronized public void Delete(Time trxTime,
			String comment, AccessPrivilege privilege) throws MESException {
		delete_(trxTime, comment, privilege);
		fireDeleted();
	}


	/**
	 * Sets the symbol, which is also used as the name.
	 *
	 * @param value the symbol
	 */
	public void setSymbol(String value) {
		// The symbol doubles as the name, so both fields are written and both property changes are
		// fired. Like the other setters, this only applies to units that are not system defined
		// and not yet saved.
		if ((!isSystemDefined()) && (getKey() <= 0)) {
			String oldName = getName();
			String oldValue = dUnitOfMeasure.getSymbol();

			dUnitOfMeasure.setSymbol(value);
			dUnitOfMeasure.setName(value);
			
			firePropertyChange("symbol", oldValue , value);
			firePropertyChange("name", oldName, getName());
		}
	}
	
	/** 
	 * @param value 
	 *  
	 * assigns the uomConversion for this units of measure
	 */
	public void setUoMConversion(UoMConversion value) throws MESException {
		if ((!isSystemDefined()) && (getKey() <= 0)) {
			
			// The same RootLock as getUoMConversion_() to make this thread safe. 
			synchronized(getRootLockObject()) {
					
				IUoMConversion oldValue = uoMConversion;
				uoMConversion = value;
				uoMConversion.setSourceUnitOfMeasure(this);
				firePropertyChange("conversionFactor", oldValue, value);
			}
		}
	}

	/**
	 *  
	 * returns the conversion for this units of measure, or null if it could not be loaded
	 * 
	 */
	public UoMConversion getUoMConversion() {
		UoMConversion retval;
		try {
			retval = getUoMConversion_();
		}catch (MESException e){
			//eat error
			retval = null;
			EventLog.logException(e, this, "getUoMConversion");
		  }
		return retval;
	}

	/**
	 * Lazy load under the root lock, shared with setUoMConversion. Only a saved unit (key > 0) is
	 * looked up, so an unsaved unit returns null until a conversion is set on it.
	 */
	protected UoMConversion getUoMConversion_() throws MESException{
		if (uoMConversion == null ){
			
			synchronized(getRootLockObject()) {
				if (getKey() > 0){
					uoMConversion = (UoMConversion) getUoMBaseConversions();
				}
			}
		}
		return uoMConversion;
	}

	/**
	 * @see com.lorvetro.compatibility.client.Modifiable#xref()
 	 */
	public Response xref(){
		Response r = new Response();
		try {
			XRefResults results = xref_();
			r.setResult(results);
		}catch(MESException e){
			 r = e.getResponse();			
		}
		return r;
	}

	/**
	 * {@link com.lorvetro.compatibility.client.Categorical#xref_ xref_}
	 */
	synchronized protected XRefResults xref_() throws MESException{
		return getServerImpl().getUnitOfMeasureManager().xref(this);
	}

	/**
	 *  Places objects related to this one in the list result
	 *
	 *
	 *@param  result           A list to place objects related to this one
	 */
	public void getLinkedObject( List result ){
		try {
			// System-defined units contribute no linked objects.
			if (isSystemDefined()) {
				return;
			} else {
				appendLinks(result, (UoMConversion) getUoMBaseConversions());
			}
		}catch (MESException e){
			EventLog.logException(e, this, "getLinkedObject(" + getSymbol() + ")");
		}
	}
    /**
     * Any conversion cached for the old data object is dropped first, then reloaded for the new
     * one. If the reload fails it is logged and the conversion stays null. fireRefreshed() is sent
     * only when the new data object is not null.
     */
    synchronized protected void setInnerData(com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure innerData) {
		super.setInnerData(innerData);

		if (dUnitOfMeasure != null) {
			uoMConversion = null;
		}

		dUnitOfMeasure = (com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure)innerData;

		if(dUnitOfMeasure != null){
			try {
				uoMConversion =(UoMConversion) getUoMBaseConversions();
			}catch (MESException e){
			  com.lorvetro.core.eventlog.EventLog.
				logException(e, this, "setInnerData(" + innerData.getName() + ")");
			}
			fireRefreshed();
		}
	}
	/**
	* Determine whether the state of this object may be changed 
	* (e.g. change of fields).
	* @return true only if this object is not system defined and not yet saved.
	*/
	synchronized public boolean isEditable(){
		// True only when the unit is not system defined and its key is <= 0, the same rule the
		// setters enforce.
		if(	dUnitOfMeasure.isSystemDefined() || (	! dUnitOfMeasure.isSystemDefined() && (getKey() > 0 ))){	
			return false;
		}
		return true;
	}
}
