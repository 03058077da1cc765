/*
 * Wraps one persisted add-on record (DAddOn) and exposes its fields as properties, firing a
 * property-change event from most setters so listeners see old and new values. Saving, deleting,
 * refreshing and cross-referencing are passed to the server's add-on manager, and the jar bytes
 * are loaded from there on first read. A linked message pack is held through a reference helper,
 * and its key is copied back into the record by getInnerData before the record is handed out or
 * serialized. After deserialization the transient helpers are rebuilt and the object is registered
 * in the default server's add-on cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.IActivity;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IAddOnTypes;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.GUID;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class AddOn extends Categorical implements IAddOnTypes, ILinkObject, IUpdateDeleteAccessControlled {

	private DAddOn dAddOn;

    /**
     * Rebuilt by initialize whenever the record is set or the object is deserialized, because
     * transient fields come back null.
     */
    private transient AccessControlSupport accessCtrlSupport;
    
    private transient DsMessagesSupport messagesSupport;

	protected AddOn(DAddOn dAddOn, Server server) {
		super(dAddOn, server);
		this.dAddOn = dAddOn;
		initialize(dAddOn);
	}

	protected AddOn(Server server) {
		// A new add-on starts with type 1 and is marked new, so the first save is treated as an
		// insert.
		this(new DAddOn(), server);
		setType(1);
		markNew();
	}
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException { 
        aInputStream.defaultReadObject();
		initialize(dAddOn);
		// Registers the deserialized copy with the default server's add-on manager, not with the
		// server the object was created with.
		ServerImpl.getDefaultServer().getAddOnManager().addObjectToCache(this);
    }    

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData(); // populates inner data with changes from subobjects
        aOutputStream.defaultWriteObject();
    }

	/**
	 * Turns a thrown MESException into its Response; on success an empty Response is returned.
	 */
	public Response delete(Time trxTime, String comment) {
		Response r = new Response();
		try {
			Delete(trxTime, comment);
		} catch(MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	/**
	 * fireDeleted runs only after delete_ returns, so a failed delete notifies no listeners.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}
	public synchronized void Delete(Time trxTime, String comment) throws MESException {
		delete_(trxTime, comment, null);
		fireDeleted();
	}
	
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
	throws MESException {
		getServerImpl().getAddOnManager().delete(this, time, comment, accessPrivilege);
	}
    
    /**
     * Unsaved objects (key 0 or below) are equal only to themselves, and saved ones are equal when
     * their keys match, for example two copies loaded with key 42.
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof AddOn) {
            if (getKey() <= 0) {
                result = this == (AddOn) obj;
            } else {
                result = this.getKey() == ((AddOn) obj).getKey();
            }
        }
        return result;
    }

	public void getLinkedObject(List result) {
	    appendLinks(result, getMessagePack());
	}

	protected synchronized void firePropertyChanged() {
		firePropertyChange("property", "old", "new");
	}

	protected synchronized String getAuthor() {
		return dAddOn.getAuthor();
	}

    public synchronized String getClassName() {
		return dAddOn.getClassName();
	}
	
	public String getClassType() {
		return "AddOn";
	}

	public synchronized String getGuid() {
		return dAddOn.getGuid();
	}

	/**
	 * Copies the current message pack key into the record before returning it, so the record a
	 * save or serialization uses reflects the latest setMessagePack call.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		dAddOn.setMessagePackKey( messagesSupport.getInnerData() );
		return dAddOn;
	}

	/**
	 * Fetches the blob by its key only while no data is cached. A failed fetch is swallowed, so
	 * null is returned and the next call tries again.
	 */
	public synchronized byte[] getJarBytes() {
		if(dAddOn.getBlobData() == null) {
			try {
				byte[] blobData = getServerImpl().
					getAddOnManager().retrieveBlobFromDB(dAddOn.getBlobKey());
				dAddOn.setBlobData(blobData);
			} catch(MESException e) {
			}
		}
		return dAddOn.getBlobData();
	}

	public String getName() {
		return dAddOn.getName();
	}

	public synchronized String getSystemVersion() {
		return dAddOn.getSystemVersion();
	}

    public synchronized int getType()
    {
        // derive the type from the class when none is set; errors while loading the class are ignored
        try {
            // Example: stored type 0 with a class extending Activity stores 2 through setType,
            // which fires a change event, and later calls return 2 without loading the class.
            // Activity is tested before IActivity, so a class assignable to both gets 2, and a
            // class assignable to neither leaves the type unchanged.
            if ( dAddOn.getType() <= 0 && getClassName() != null && getClassName().length() > 0 ) {
                Class cls = Class.forName( getClassName() );
                if ( Activity.class.isAssignableFrom( cls ) )
                    setType(2);
                else if ( IActivity.class.isAssignableFrom( cls ) )
                    setType(1);
            }
        }
        catch (Throwable ex) {
            EventLog.writeError("AddOn getType() Exception ignore:" + ex.getMessage());
            ex.printStackTrace();
        }
        return dAddOn.getType();
    }

	public synchronized String getUserVersion() {
		return dAddOn.getUserVersion();
	}

	public synchronized String getFilePath() {
		return dAddOn.getFilePath();
	}

	private void initialize(DAddOn innerData) {
		// The access control helper is created with no initial data, while the message pack helper
		// starts from the key stored in the record.
		accessCtrlSupport = new AccessControlSupport(this, null);
		messagesSupport = new DsMessagesSupport(this, innerData.getMessagePackKey());
	}

	protected synchronized void refresh_() throws MESException {
		getServerImpl().getAddOnManager().refresh(this);
	}

	protected synchronized void setAuthor(String author) {
		String oldValue;
		oldValue = getAuthor();
		dAddOn.setAuthor(author);
		firePropertyChange("author", oldValue, getAuthor());
	}

	public synchronized void setClassName(String className) {
		String oldValue = getClassName();
		dAddOn.setClassName(className);
		firePropertyChange("className", oldValue, getClassName());
	}
	
	public synchronized void setGuid(String guid) {
		dAddOn.setGuid( guid );
	}

	/**
	 * Dropping the old access helper and calling initialize gives the new record fresh helpers.
	 * With a null record no helpers are rebuilt and no refresh event fires.
	 */
	protected synchronized void setInnerData(DAddOn innerData) {
        super.setInnerData(innerData);
        if (dAddOn != null) {
             accessCtrlSupport = null;
        }
		dAddOn = innerData;
        if (dAddOn != null) {
    		initialize(dAddOn);
			fireRefreshed();
        }
	}

	public synchronized void setJarBytes(byte[] form) {
		// Reading the old value through getJarBytes may first load the blob from the database.
		byte[] oldValue = getJarBytes();
		dAddOn.setBlobData(form);
		firePropertyChange("jarBytes", oldValue, form);
	}
	
	/**
	 * Names containing a slash are rejected. A changed name gets a fresh GUID before the name is
	 * stored, while setting the same name again keeps the GUID, and a failure creating the GUID is
	 * ignored.
	 */
	public void setName(String name) {
	    if(name == null || name.indexOf("/") >= 0) throw new IllegalArgumentException("Invalid name");
	    String oldValue = getName();
	    if(!name.equals(oldValue)) {
	    	try {
	    		String guid = new GUID().toString();
	    		this.setGuid(guid);
	    	} catch(Exception e) {}
	    }
	    super.setName(name);
	}

	public synchronized void setSystemVersion(String systemVersion) {
		dAddOn.setSystemVersion(systemVersion);
	}

	public synchronized void setType(int value) {
		// The old value is read straight from the record, so no type is derived before storing.
		int oldValue = dAddOn.getType();
		dAddOn.setType(value);
		firePropertyChange("type", oldValue, getType());
	}

	/**
	 * color must not be null because getRGB is called on it. getColor rebuilds the value with new
	 * Color(int), which ignores the alpha bits, so a translucent color is read back as opaque.
	 */
	public synchronized void setColor(Color color) {
		Color oldValue = getColor();
		dAddOn.setColor(color.getRGB());
		firePropertyChange("color", oldValue, getColor());
	}

	public synchronized Color getColor() {
		return new Color(dAddOn.getColor());
	}

	public synchronized void setUserVersion(String userVersion) {
		String oldValue;
		oldValue = getUserVersion();
		dAddOn.setUserVersion(userVersion);
		firePropertyChange("userVersion", oldValue, getUserVersion());
	}

	public synchronized void setFilePath(String filePath) {
		dAddOn.setFilePath(filePath);
	}
	
	/**
	 * Same Response wrapping as delete, with the cross-reference results set as the result on
	 * success.
	 */
	public Response xref() {
		Response r = new Response();
		try {
			XRefResults results = xref_();
			r.setResult(results);
		} catch(MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	protected synchronized XRefResults xref_() throws MESException {
		return getServerImpl().getAddOnManager().xref(this);
	}

    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
    throws MESException {
        getServerImpl().getAddOnManager().save(this, time, comment, accessPrivilege);
    }


	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// Clearing a privilege with null stores key -1, and the event carries both the old and the
		// new key.
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey( privilegeKey );
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}
	
	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey( privilegeKey );
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Resolves the stored key through the access privilege manager. A lookup failure is
			// logged and null is returned.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}
		
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}
	
	public synchronized short getModificationFlag() {
		return ((DAddOn) getInnerData()).getModificationFlag();
	}

	public synchronized String getText() {
		return dAddOn.getText();
	}
	
	public synchronized void setText(String value) {
		String old = getText();
		dAddOn.setText(value);
		firePropertyChange("text", old, getText());
	}

	public synchronized String getTextID() {
		return dAddOn.getTextID();
	}
	
	/**
	 * An empty string is stored as null. A non-empty ID must appear in the current message pack,
	 * otherwise IllegalArgumentException is thrown, and null is stored without any check.
	 */
	public synchronized void setTextID(String value) {
		if(value != null) {
			if(value.length() == 0) {
				value = null;
			} else {
				if(getMessagePack() == null)
					throw new IllegalArgumentException("No message pack associated with this object");
				if(! getMessagePack().getMessageIDs().contains(value))
					throw new IllegalArgumentException("Text ID '" + value 
						+ "' not found in '" + getMessagePack().getName() 
						+ "'");
			}
		}
		String old = getTextID();
		dAddOn.setTextID(value);
		firePropertyChange("textID", old, getTextID());
	}

	public synchronized DsMessages getMessagePack() {
		return (DsMessages) messagesSupport.getObject();
	}

	public synchronized void setMessagePack(DsMessages object) {
		// Only saved packs with a positive key can be linked.
		if(object != null && object.getKey() <= 0) {
			throw new IllegalArgumentException("Messages '" + object.getName() + "' has not been saved.");
		}
		messagesSupport.setObject(object);
		// Keeps the text ID consistent with the pack. Example: if the ID is found in the old pack
		// but not in the new one, or the pack is cleared, the ID is reset to null.
		if(getTextID() != null)
			if(getMessagePack() == null || ! getMessagePack().getMessageIDs().contains(getTextID()))
				setTextID(null);
	}

	public boolean hasMessagePack() {		
		if ( getMessagePack() != null )
			{return true;}
		else
			{return false;}
	}

	public synchronized long getMessagePackKey() {
		return messagesSupport.getInnerData();
	}

	public synchronized void setMessagePackKey(long value) {
		try {
			// A key of 0 or less clears the pack. Any failure, including the
			// IllegalArgumentException from setMessagePack, is logged and not thrown, and the
			// current pack is left as it was.
			setMessagePack(value > 0 ? _getDsMessages(value) : null);
		} catch(Exception x) {
			EventLog.logException(x, this, "setMessagePackKey(" + value + ")");
		}
	}
	
	public synchronized MessageIdHolder getMessageId() {
		DsMessages m = getMessagePack();
		MessageIdHolder result = new MessageIdHolder();
		result.setMessagesName( m != null ? m.getName() : null );
		result.setMessageId( getTextID() );
		return result;
	}

	public void setMessageId(MessageIdHolder value) {
		setTextID(value != null ? value.getMessageId() : null);
	}
	
	/**
	 * Prefers the pack's text for the text ID, and falls back to the plain text when the pack or
	 * ID is missing or the pack has no value for it.
	 */
	protected synchronized String getDisplayName() {
		String result = null;
		if ( getMessagePack() != null && getTextID() != null )
			result = getMessagePack().getValue(getTextID());
		return ( result != null ? result : getText() );
	}

	/**
	 * Reference helper that resolves a DsMessages object from its key for the owning add-on.
	 */
	class DsMessagesSupport extends ReferenceObjectSupport {

		protected DsMessagesSupport(AbstractClient owner, long key) {
			super(DsMessages.class, owner, key);
		}
	}

    /**
     * Goes through getType, so it may derive and store a type from the class name first.
     */
    public boolean isActivity() {
      if(getType() == 1 || getType() == 2)
        return true;
      else
        return false;
    }

}
