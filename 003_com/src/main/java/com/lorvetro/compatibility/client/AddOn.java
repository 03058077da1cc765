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

/**
 * Add-On class to support backward compatibility.
 */
public class AddOn extends Categorical implements IAddOnTypes, ILinkObject, IUpdateDeleteAccessControlled
{
   /**
    * The inner data object is the single store for every property; the support helpers below are
    * transient and rebuilt from it after deserialization or replacement.
    */
   private DAddOn dAddOn;
	//implementation of IUpdateDeleteAccessControlled
	private transient AccessControlSupport accessCtrlSupport;
	/**
	 * Holds the live message pack reference; its key is copied back into dAddOn only when
	 * getInnerData() runs.
	 */
	private transient DsMessagesSupport messagesSupport;
/**
 * AddOn constructor comment.
 */
protected AddOn(DAddOn dAddOn, Server server)
{
	super( dAddOn, server );
	this.dAddOn = dAddOn;
	initialize(dAddOn);
}
/**
 * AddOn constructor comment.
 */
protected AddOn( Server server )
{
	// A new add-on starts as a GUI activity and is marked new, so the first save inserts rather
	// than updates.
	this( new DAddOn(), server );
	setType(ADDON_TYPE_GUI_ACTIVITY);
	markNew();
}
private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException
{
	// The transient helpers are null after default deserialization, so initialize() must run
	// before any getter touches them.
	aInputStream.defaultReadObject();
	initialize(dAddOn);
	
	// The deserialized copy is registered with the default server's add-on cache, so this instance
	// becomes the one other lookups see.
	ServerImpl.getDefaultServer().getAddOnManager().addObjectToCache(this);
}
private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException
{
	// Called for its side effect: it pushes the current message pack key into dAddOn before dAddOn
	// is written.
	getInnerData();
	aOutputStream.defaultWriteObject();
}
public Response delete(Time time, String text)
{
	Response r = new Response();
	try
	{
		// Failures become the returned response instead of propagating; a successful delete
		// returns an empty response.
		Delete(time, text);
	}
	catch (MESException x)
	{
		r = x.getResponse();
	}
	return r;
}
public synchronized void Delete(Time time, String text, AccessPrivilege privilege)
	throws MESException
{
	delete_(time, text, privilege);
	// Listeners are told of the deletion only after the manager call returns without throwing.
	fireDeleted();
}
/**
 * <p>
 * Forwards the delete request on to the AddOn manager.
 * </p>
 *
 * @param  time  time to assign to delete transaction
 */
public synchronized void Delete(Time time, String text)
	throws MESException
{
	delete_(time, text, null);
	fireDeleted();
}
/**
 * <p>
 * Does delete operation within component level lock on instance.
 * </p>
 *
 * @param  time  time to assign to delete transaction
 */
protected synchronized void delete_(Time time, String text, AccessPrivilege privilege)
	throws MESException
{
	getServerImpl().getAddOnManager().delete(this, time, text, privilege);
}
public synchronized boolean equals(Object object)
{
	boolean result = false;

	if( object instanceof AddOn )
	{
		// An unsaved add-on (key zero or less) equals only itself; saved ones compare by key, so
		// two instances with the same key are equal.
		if( getKey() <= 0 )
			result = this == (AddOn)object;
		else
			result = getKey() == ((AddOn)object).getKey();
	}

	return result;
}
/**
 * Appends the linked message pack.
 *
 * @param   result   The list collecting the linked objects.
 */
public void getLinkedObject( List result )
{
   appendLinks(result, getMessagePack());
}
/**
 * <p>
 * General notification that AddOn data has expired and needs refetching.
 * </p><p>
 * Firing a "wild card" property change should refresh all listeners
 * bound to the properties of this object.
 * </p>
 */
protected synchronized void firePropertyChanged()
{
	// A generic property name with differing old and new values makes every bound listener
	// refresh.
	firePropertyChange( "property", "old", "new" );
}
/**
 * <p>
 * Gets the author of the AddOn.
 * </p>
 *
 * @return  author
 */
protected synchronized String getAuthor()
{
  return dAddOn.getAuthor();
}
/**
 * <p>
 * Gets the class name of the add-on.
 * </p>
 *
 * @return  class name
 */
public synchronized String getClassName()
{
	return dAddOn.getClassName();
}
public String getClassType()
{
    return "AddOn";
}
/**
 * <p>
 * Gets the AddOn GUID
 * </p>
 *
 * @return  GUID
 */
public synchronized String getGuid()
{
	return dAddOn.getGuid();
}
protected synchronized Object getInnerData()
{
	super.getInnerData();
	// The message pack key lives in the support object while in use, so it must be copied back
	// here before the data is saved or serialized.
	dAddOn.setMessagePackKey(messagesSupport.getInnerData());
	return dAddOn;
}
/**
 * <p>
 * Gets the AddOn jar file.
 * </p>
 *
 * @return  jar file as byte array
 */
public synchronized byte[] getJarBytes()
{
	// The jar is loaded from the database on first access and kept in dAddOn. If loading fails the
	// error is swallowed and null is returned, so a later call tries again.
	if (null == dAddOn.getBlobData())
	{
		try
		{
			byte[] data = getServerImpl().getAddOnManager().retrieveBlobFromDB(dAddOn.getBlobKey());
			dAddOn.setBlobData(data);
		}
		catch (MESException e)
		{
		}
	}
	return dAddOn.getBlobData();
}
/**
 * <p>
 * Gets the name of the AddOn.
 * </p>
 *
 * @return  name
 */
public String getName()
{
	return dAddOn.getName();
}
/**
 * <p>
 * Gets the AddOn system version.
 * </p>
 *
 * @return  system version
 */
public synchronized String getSystemVersion()
{
	return dAddOn.getSystemVersion();
}
/**
 * <p>
 * Gets the type of the AddOn.
 * </p>
 *
 * @return  type
 */
public synchronized int getType()
{
		try
		{
			// A type of zero or less is derived from the class. An Activity subclass gives the
			// non-GUI type, any other IActivity the GUI type, and anything else leaves it unset.
			// Activity is tested first because it is the more specific match.
			if (dAddOn.getType() <= 0 && getClassName() != null
			        && getClassName().length() > 0)
			{
			    Class clazz = Class.forName(getClassName());
				if (Activity.class.isAssignableFrom(clazz))
					setType(ADDON_TYPE_NON_GUI_ACTIVITY);
				else if (IActivity.class.isAssignableFrom(clazz))
					setType(ADDON_TYPE_GUI_ACTIVITY);
			}
		}
		catch (Throwable x)
		{
		    // any failure while deriving the type is logged and otherwise ignored
	        EventLog.writeError("AddOn getType() Exception ignore:" + x.getMessage());
		    // Any failure, including a missing class, leaves the stored type unchanged, so the
		    // getter still returns a value.
		    x.printStackTrace();
		}
	return dAddOn.getType();
}
/**
 * <p>
 * Gets the user version of the add-on.
 * </p>
 *
 * @return  user version
 */
public synchronized String getUserVersion()
{
	return dAddOn.getUserVersion();
}
/**
 * <p>
 * Gets the file path of the add-on jar
 * </p>
 *
 * @return  file path
 */
public synchronized String getFilePath()
{
	return dAddOn.getFilePath();
}
/**
 * <p>
 * Initializes this AddOn object.
 * </p>
 */
private void initialize(DAddOn dAddOn)
{
	accessCtrlSupport = new AccessControlSupport(this,null);
	messagesSupport = new DsMessagesSupport(this, dAddOn.getMessagePackKey());
}
/**
 * Refresh this instance from the database
 */
protected synchronized void refresh_()
	throws MESException
{
	getServerImpl().getAddOnManager().refresh(this);
}
/**
 * <p>
 * Sets the author of the AddOn.
 * </p>
 *
 * @param  author  new author
 */
protected synchronized void setAuthor(String author)
{
	String oldValue = getAuthor();
	dAddOn.setAuthor(author);
	firePropertyChange( "author", oldValue, getAuthor() );
}
/**
 * <p>
 * Sets the class name of the object.
 * </p>
 *
 * @param  className  new class name
 */
public synchronized void setClassName(String className)
{
	String oldValue = getClassName();
	dAddOn.setClassName(className);
	firePropertyChange( "className", oldValue, getClassName() );
}
/**
 * <p>
 * Sets the AddOn GUID
 * </p>
 *
 * @param  guid  new GUID
 */
public synchronized void setGuid(String guid)
{
	dAddOn.setGuid(guid);
}
/**
 * <p>
 * Sets the inner data of this object.
 * </p>
 *
 * @param  dAddOn  new inner data
 */
protected synchronized void setInnerData(DAddOn dAddOn)
{
	super.setInnerData(dAddOn);

	// Only the access control helper is dropped here; initialize() below rebuilds both helpers
	// when the new data is not null.
	if( this.dAddOn != null )
		accessCtrlSupport = null;

	this.dAddOn = dAddOn;
	if( this.dAddOn != null )
	{
		initialize(dAddOn);
		fireRefreshed();
	}
}
/**
 * <p>
 * Sets the AddOn jar file.
 * </p>
 *
 * @param  jarBytes  new jar byte data for AddOn
 */
public synchronized void setJarBytes(byte[] jarBytes)
{
	// Reading the old value can trigger a database load of the previous jar just to report it in
	// the change event.
	byte[] oldValue = getJarBytes();
	dAddOn.setBlobData(jarBytes);
	firePropertyChange( "jarBytes", oldValue, jarBytes );
}
/**
 * <p>
 * Sets the name of the add-on.
 * </p>
 *
 * @param  name  new name
 */
public void setName(String name)
{
	// Null names and names containing '/' are rejected before any state changes.
	if (null == name || name.indexOf("/") >= 0) throw new IllegalArgumentException("Invalid name");
	String oldValue = getName();
	// A changed name also gets a fresh GUID, so renaming makes a new identity. If GUID generation
	// fails, the old GUID is kept.
	if (!name.equals(oldValue))
	{
		// new guid for new names
		try
		{
			String guid = (new GUID()).toString();
			setGuid(guid);
		} catch (Exception e)
		{
		}
	}
	super.setName(name);
}
/**
 * <p>
 * Sets the AddOn system version.
 * </p>
 *
 * @param  systemVersion  new system version
 */
public synchronized void setSystemVersion(String systemVersion)
{
	dAddOn.setSystemVersion(systemVersion);
}
/**
 * <p>
 * Sets the type of the AddOn.
 * </p>
 *
 * @param  type  new type
 */
public synchronized void setType( int type )
{
	// The old value is read straight from the record, so no type is derived before storing.
	int oldValue = dAddOn.getType();
	dAddOn.setType(type);
	firePropertyChange( "type", oldValue, getType() );
}
/**
 * <p>
 * Sets the color of the add-on.
 * </p>
 */
public synchronized void setColor( Color color )
{
	Color oldValue = getColor();
	// Only the RGB value is stored; a null color throws NullPointerException before any change is
	// made.
	dAddOn.setColor(color.getRGB());
	firePropertyChange( "color", oldValue, getColor() );
}
/**
 * <p>
 * Gets the color of the add-on.
 * </p>
 */
public synchronized Color getColor()
{
	return new Color(dAddOn.getColor());
}
/**
 * <p>
 * Sets the user version of the AddOn.
 * </p>
 *
 * @param  userVersion  new user version
 */
public synchronized void setUserVersion(String userVersion)
{
	String oldValue = getUserVersion();
	dAddOn.setUserVersion(userVersion);
	firePropertyChange( "userVersion", oldValue, getUserVersion() );
}
/**
 * <p>
 * Sets the file path of the add-on jar
 * </p>
 */
public synchronized void setFilePath(String filePath)
{
	dAddOn.setFilePath(filePath);
}
/**
 * Performs a cross-reference to find out where this add-on is used.
 *
 */
public Response xref()
{
	Response r = new Response();
	try
	{
		XRefResults xrefResults = xref_();
		r.setResult(xrefResults);
	}
	catch (MESException x)
	{
		r = x.getResponse();
	}
	return r;
}
/**
 * Performs a cross-reference to find out where this add-on is used.
 *
 * @return the cross-reference results
 */
protected synchronized XRefResults xref_()
	throws MESException
{
	return getServerImpl().getAddOnManager().xref(this);
}
protected synchronized void save_(Time time, String text, AccessPrivilege privilege)
	throws MESException
{
	getServerImpl().getAddOnManager().save(this, time, text, privilege);
}
public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
{
  long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
  // A null privilege is stored as key -1, which clears the restriction.
  long privilegeKey = (null == privilege ) ? -1L : privilege.getKey();
  ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
  fireAccessPrivilegeChanged("updatePrivilegeKey",oldUpdatePrivlegeKey,privilegeKey);
}
public synchronized void setDeletePrivilege(AccessPrivilege privilege)
{
  long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
  long privilegeKey = (null == privilege ) ? -1L : privilege.getKey();
  ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
  fireAccessPrivilegeChanged("deletePrivilegeKey",oldDeletePrivlegeKey,privilegeKey);
}
public synchronized AccessPrivilege getUpdatePrivilege()
{
	ServerImpl serverImpl = null;
	AccessPrivilege updatePriv = null;
	try
	{
	   serverImpl = getServerImpl();
	   updatePriv = (AccessPrivilege)serverImpl.getAccessPrivilegeManager()
	       .getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
	}
	catch(MESException x)
	{
	   EventLog.logException(x,this,"getUpdatePrivilege()");
	}
	return updatePriv;
}
public synchronized AccessPrivilege getDeletePrivilege()
{
	ServerImpl serverImpl = null;
	AccessPrivilege deletePriv = null;
	try
	{
	   serverImpl = getServerImpl();
	   deletePriv = (AccessPrivilege)serverImpl.getAccessPrivilegeManager()
	       .getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
	}
	catch(MESException x)
	{
	   EventLog.logException(x,this,"getDeletePrivilege()");

	}
	return deletePriv;
}
public synchronized short getModificationFlag()
{
	DAddOn inner = (DAddOn)getInnerData();
	return inner.getModificationFlag();
}
/**
 * <p>
 * Returns the default text displayed for the AddOn text field
 * </p>
 */
public synchronized String getText()
{
	return dAddOn.getText();
}
/**
 * <p>
 * Sets the default text of the AddOn by text field
 * </p>
 */
public synchronized void setText(String text)
{
	String old = getText();
	dAddOn.setText(text);
	firePropertyChange("text", old, getText());
}
/**
 * <p>
 * Returns the object text reference
 * </p>
 */
public synchronized String getTextID()
{
	return dAddOn.getTextID();
}
/**
 * <p>
 * Sets the object text reference.  Note that it doesn't immediately store
 * the text value, just the ID.
 * </p>
 */
public synchronized void setTextID(String textID)
{
	// An empty ID is treated as null. A non-empty ID must exist in the current message pack, and
	// is rejected when there is no pack.
	if (textID != null)
	{
		if (textID.length() == 0)
		{
			textID = null;
		}
		else
		{
			if (getMessagePack() == null)
				throw new IllegalArgumentException("No message pack associated with this object");
			if (!getMessagePack().getMessageIDs().contains(textID))
				throw new IllegalArgumentException("Text ID '" + textID + "' not found in '"+ getMessagePack().getName() + "'");
		}
	}
	String old = getTextID();
	dAddOn.setTextID(textID);
	firePropertyChange("textID", old, getTextID());
}
/**
 * <p>
 * Support for supplying DsMessages to this object.
 * <p>
 */
class DsMessagesSupport extends ReferenceObjectSupport
{
	protected DsMessagesSupport(AbstractClient owner, long initialKey)
	{
		super(DsMessages.class, owner, initialKey);
	}
}
/**
 * <p>
 * Returns the object's message pack
 * </p>
 */
public synchronized DsMessages getMessagePack()
{
	return (DsMessages)messagesSupport.getObject();
}
/**
 * <p>
 * Sets the object's message pack
 * </p>
 */
public synchronized void setMessagePack(DsMessages messages)
{
	// Only saved packs (key above zero) can be linked, because only the key is persisted.
	if (messages != null && messages.getKey() <= 0)
		throw new IllegalArgumentException("Messages '" + messages.getName() + "' has not been saved.");
	messagesSupport.setObject(messages);
	// Changing or clearing the pack drops a text ID that the new pack does not contain, so the ID
	// never points outside its pack.
	if (getTextID() != null)
	{
		if (getMessagePack() == null || !getMessagePack().getMessageIDs().contains(getTextID()))
			setTextID(null);
	}
}
public boolean hasMessagePack()
{
	return getMessagePack() != null;
}
/**
 * Returns the key of the associated message pack.
 * @return long
 */
public synchronized long getMessagePackKey()
{
	return messagesSupport.getInnerData();
}
/**
 * Sets the associated message pack by its key; a key of zero or less clears it.
 * @param value long
 */
public synchronized void setMessagePackKey(long value)
{
	try
	{
		// Errors from loading or linking the pack are logged and the previous pack is kept.
		setMessagePack(value > 0 ? _getDsMessages(value) : null);
	}
	catch (Exception x)
	{
		EventLog.logException(x, this, "setMessagePackKey(" + value + ")");
	}
}
/**
 * <p>
 * Gets the referenced message pack ID.
 * </p>
 *
 * @return   messages ID.
 */
public synchronized MessageIdHolder getMessageId()
{
	DsMessages m = getMessagePack();
	MessageIdHolder result = new MessageIdHolder();
	result.setMessagesName(m != null ? m.getName() : null);
	result.setMessageId(getTextID());

	return result;
}
/**
 * <p>
 * Sets the referenced message pack ID.
 * </p>
 *
 * @param    messageId   message pack ID.
 */
public void setMessageId(MessageIdHolder messageId)
{
	setTextID(messageId != null ? messageId.getMessageId() : null);
}
/**
 * Internal utility method to get the display name.
 * Used to allow overriding of this method.
 *
 * @return   The display name from the message pack (if any) or regular text field.
 */
protected synchronized String getDisplayName()
{
	String text = null;
	if (getMessagePack() != null)
	{
		if (getTextID() != null)
		{
			text = getMessagePack().getValue(getTextID());
		}
	}
	// The message pack text wins when both the pack and the ID are set and the ID has a value;
	// otherwise the plain text field is used.
	return text != null ? text : getText();
}

public boolean isActivity() {
    if ((getType() == ADDON_TYPE_GUI_ACTIVITY) || (getType() == ADDON_TYPE_NON_GUI_ACTIVITY)) {
	    return true;
    }
    return false;
}
}
