/*
 * Wraps a DForm data object as a client-side form and delegates delete, refresh, save,
 * cross-reference, check-in/out and access-level changes to the server's form manager. After each
 * manager call returns, it updates its local access state and fires events. Access state lives in
 * a transient AccessControlSupport built from the DForm's access control info and copied back into
 * the DForm by getInnerData. For that reason, writeObject calls getInnerData before writing, and
 * readObject rebuilds the support. When a Saveable is bound, save_ first copies its bytes into the
 * form blob.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.Saveable;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.utility.IFormCategorical;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

/**
 * Represents a deAnza form.
 */
@SuppressWarnings("serial")
public class DeAnzaForm
extends Categorical
implements IAccessControl, IFormCategorical, IUpdateDeleteAccessControlled, Serializable
{
	
	/**
	 * The wrapped, inner data object
	 */
	private DForm dForm;
	
	/**
	 * Not serialized; initialize rebuilds it from dForm in both constructors, readObject and
	 * setInnerData.
	 */
	private transient AccessControlSupport accessCtrlSupport;
	
	/**
	 * The saveable facade (if this form is not bound to a saveable, this will be null)
	 */
    private Saveable saveable;

    
    /**
     * Constructs an unbound DeAnzaForm
     */
	protected DeAnzaForm(Server server)
	{
		this(new DForm(), server);
		// Only this constructor marks the object new; the constructor taking an existing DForm
		// does not.
		markNew();
	}
	
	/**
	 * Constructs a DeAnzaForm wrapping the indicated data object
	 * 
	 * @param dform the inner data object
	 */
	protected DeAnzaForm(DForm dform, Server server)
	{
		super(dform, server);
		dForm = dform;
		// The super constructor runs before dForm is assigned, so access control support can only
		// be built here.
		initialize(dForm);
	}
	
	/**
	 * Handle deserialization
	 * 
	 * @param aInputStream
	 * @throws IOException
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
	{
		aInputStream.defaultReadObject();
		// dForm is restored by the default read, but the transient support must be rebuilt from
		// it.
		initialize(dForm);
		// Registers the deserialized instance in the default server's form manager cache, not this
		// object's own server.
		ServerImpl.getDefaultServer().getFormManager().addObjectToCache(this);
	}

	//------------------------------------------------------------------------------------------------
	// Serialization methods
	// Bring the inner data object up to date before it is written
	//------------------------------------------------------------------------------------------------
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// The return value is discarded; the call is made so access control state is copied into
		// dForm before it is written.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	public String getClassType() { return "ClientForm"; }

	/**
	 * Return this Form's inner data object
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		// Pushes the current access control state into dForm, so the returned object carries any
		// check-out or level changes.
		dForm.setAccessControlInfo(accessCtrlSupport.getInnerData());
		return dForm;
	}
	
	/**
	 * Set this Form's inner data object
	 * 
	 * @param innerData the wrapped, inner data object
	 */
	protected void setInnerData(DForm innerData)
	{
		super.setInnerData(innerData);
		// Drops support tied to the old data object; with a null argument dForm becomes null and
		// nothing is rebuilt or fired.
		if(dForm != null)
		{
			accessCtrlSupport = null;
		}
		dForm = innerData;
		if(dForm != null)
		{
			initialize(dForm);
			// Fired only after the support is rebuilt, so listeners read access state from the new
			// data.
			fireRefreshed();
		}
	}
	
	private void initialize(DForm innerData)
	{
		accessCtrlSupport = new AccessControlSupport(this,innerData.getAccessControlInfo());
	}
	
	
	/**
	 * <p>Deletes this DeAnzaForm.
	 *
	 * @return the response of the delete
	 */
	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime,comment,null);
	}

	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			Delete(trxTime,comment,accessPrivilege);
		}
		catch(MESException e)
		{
			// On failure the exception's response is returned; on success an empty new Response
			// is.
			r = e.getResponse();
		}
		return r;
	}

	
	public void Delete(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime,comment,null);
	}
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime,comment,getDeletePrivilegeWithCUDSupport());
	}
	public void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// fireDeleted is reached only when the manager's delete does not throw.
		delete_(trxTime,comment,accessPrivilege);
		fireDeleted();
	}


	protected void delete_(Time time,String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		getServerImpl().getFormManager().delete(this,time,comment,accessPrivilege);
	}
	
	/**
	 * <p>Causes the data in the object to be refreshed from the server
	 */
	protected void refresh_() throws MESException
	{
		getServerImpl().getFormManager().refresh(this);
	}
	
	protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// Goes through setForm, so a "form" property change fires before the save is sent.
		if(saveable!=null) setForm(saveable.toByteArray());
		getServerImpl().getFormManager().save(this,time,comment,accessPrivilege);
	}
	
	public Response xref()
	{
		Response r = new Response();
		try
		{
			XRefResults results = xref_();
			r.setResult(results);
		}
		catch(MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}
	protected XRefResults xref_() throws MESException
	{
		return getServerImpl().getFormManager().xref(this);
	}
	
	/**
	 * Two client objects which represents the same persisted object are identical (ie, 
	 * equals returns true).
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj instanceof  DeAnzaForm)
		{
			// Unsaved forms (key 0 or less) compare by identity only; saved ones compare by key,
			// so two instances with key 42 are equal.
			if(this.getKey() <= 0)
			{
				result = (this == ((DeAnzaForm)obj));
			}
			else
			{	
				result = (this.getKey() == ((DeAnzaForm)obj).getKey());
			}
		}
		return result;
	}

	public void checkIn(boolean bRefresh) throws Exception 
	{
		checkIn(bRefresh,null);
	}
	public void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception 
	{
		// Local state changes only after the manager call returns without throwing.
		getServerImpl().getFormManager().checkIn(this,bRefresh,accessPrivilege);
		// Key 0 is stored to mean no one has the form checked out.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2,bRefresh);
	}
	
	
	public void checkOut(boolean bRefresh)throws Exception 
	{
		checkOut(bRefresh,null);
	}
	public void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege)throws Exception 
	{
		getServerImpl().getFormManager().checkOut(this,bRefresh,accessPrivilege);
		// Records the logged-in user as the holder after a successful check-out.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4,bRefresh);
	}

	public short getAccessLevel() 
	{
		return accessCtrlSupport.getAccessLevel();
	}
	
	public User getCheckedOutBy()
	{
		return accessCtrlSupport.getCheckedOutUser();
	}
	
	public int getVersion()
	{
		return accessCtrlSupport.getVersion();
	}

	public boolean isCheckedOut()
	{
		return accessCtrlSupport.isCheckedOut();
	}
	
	public void setAccessLevel(short value) throws Exception 
	{
		setAccessLevel(value,null);
	}
	public void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception 
	{
		getServerImpl().getFormManager().changeAccessLevel(this, value,accessPrivilege);
		accessCtrlSupport.setAccessLevel(value);
		// The new level itself is passed as the event value.
		fireAccessChanged(value);
	}

	public void setVersion(int value)
	{
		accessCtrlSupport.setVersion(value);
	}
	
	public void undoCheckOut()throws Exception 
	{
		undoCheckOut(null);
	}
	public void undoCheckOut(AccessPrivilege accessPrivilege)throws Exception 
	{
		getServerImpl().getFormManager().undoCheckOut(this,accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}
	
	protected void fireScriptChanged()
	{
		firePropertyChange("script", "old", "new");
	}
	
	protected void firePropertyChanged()
	{
		firePropertyChange("property", "old", "new");
	}
	
	protected void setSaveable(Saveable saveable)
	{
		this.saveable = saveable;
	}

	protected String getAuthor() {
		return dForm.getAuthor();
	}
	
	public byte[] getForm() {
		return dForm.getBlobData();
	}
	
	public String getName() {
		return dForm.getName();
	}
	
	protected void setAuthor(String author) {
		// The old value is read before the change so the event carries both values.
		String oldValue = getAuthor();
		dForm.setAuthor(author);
		firePropertyChange("author", oldValue, getAuthor());
	}
	
	public void setForm(byte[] form) {
		byte[] oldValue = getForm();
		dForm.setBlobData(form);
		firePropertyChange("form", oldValue, getForm());
	}
	
	public void setName(String name) {
		// Null passes this check; a name containing "/" or made only of blanks, such as "a/b" or "
		// ", is rejected.
		if (name != null && (name.indexOf("/") >= 0 || name.trim().equals(""))) {
			throw new IllegalArgumentException("Invalid name");
		}
		
		/*
		 * Find if there is an existing object with this name. If so, reject the name.
		 */
		for (Iterator iter = ServerImpl.getDefaultServer().getSiteCache().getFormCache().values().iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof DeAnzaForm && !equals(obj)) {
				String formName = ((DeAnzaForm)obj).getName();
				if (name != null && name.equals(formName)) {
					throw new IllegalArgumentException("An object named " + name + " already exists.");
				}
				
			}
		}
		
		super.setName(name);
	}
	
	public void setUpdatePrivilege(AccessPrivilege privilege)
	{
		// getInnerData also copies access control state into dForm as a side effect.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		
		// A null privilege is stored as key -1.
		long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
		
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	public void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		
		long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
		
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}
	
	
	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		
		try
		{
			// A lookup failure is logged and null is returned instead of the exception being
			// thrown.
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch(MESException e)
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		
		return privilege;
	}

	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		
		try
		{
			// Same lookup as the update privilege, but using the stored delete privilege key.
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch(MESException e)
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		
		return privilege;
	}
}
