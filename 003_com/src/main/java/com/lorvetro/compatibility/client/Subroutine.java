/*
 * Client-side subroutine object that keeps its subroutine text and notes in two transient strings
 * on top of a DLibrary data object. Before the data is handed out or serialized, populate packs
 * the two strings into a gzipped, length-prefixed UTF-8 blob on the DLibrary. initialize unpacks
 * that blob whenever the DLibrary is constructed, replaced or deserialized. Saving, deleting,
 * cross-referencing, check-in and check-out and access-level changes go to the server's subroutine
 * manager first; the local access-control state is updated and listeners are notified only after
 * that call returns.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Subroutine extends Categorical implements IAccessControl, IUpdateDeleteAccessControlled, Serializable
{
	/**
	 * Joins the subroutine and the notes into one string; initialize splits at the first
	 * occurrence of this separator.
	 */
	private static String SUBROUTINE_SEPARATOR = "~~!~~";
	private DLibrary dLibrary;
	/**
	 * These three fields are transient and are rebuilt from dLibrary by initialize, so only
	 * dLibrary's state needs to be written during serialization.
	 */
	private transient AccessControlSupport accessCtrlSupport;
	private transient String subroutine;
	private transient String notes;

	protected Subroutine(Server server)
	{
		this(new DLibrary(), server);
		markNew();
	}

	protected Subroutine(DLibrary dlibrary, Server server)
	{
		super(dlibrary, server);
		dLibrary = dlibrary;
		// initialize must run after dLibrary is assigned, because it decodes that object's blob
		// and builds access control from it.
		initialize(dLibrary);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// After default reading, the transient fields are null, so they are rebuilt here before
		// the object is registered in the default server's subroutine cache.
		initialize(dLibrary);
		ServerImpl.getDefaultServer().getSubroutineManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// The text and notes are transient, so they are copied into dLibrary first; without this
		// step, edits made since the last getInnerData would not be written.
		getInnerData();

		aOutputStream.defaultWriteObject();
	}

	public String getClassType()
	{
		return "ClientLibrary";
	}

	/**
	 * Returns the DLibrary after re-encoding the blob and copying the current access-control info
	 * into it.
	 */
	protected synchronized Object getInnerData()
	{
		super.getInnerData();
		populate();
		dLibrary.setAccessControlInfo(accessCtrlSupport.getInnerData());
		return dLibrary;
	}

	private void populate()
	{
		try
		{
			// A blob of null is stored only when both strings are null; a single null is encoded
			// as an empty string, so subroutine "x" with null notes becomes "x~~!~~" and reads
			// back with notes "".
			if ((subroutine == null) && (notes == null))
			{
				dLibrary.setBlobData(null);
			}
			else
			{
				// Writes pass through DataOutputStream, then a buffer, then gzip, then the byte
				// array; close on dos finishes the gzip stream, so toByteArray must come after it.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GZIPOutputStream zos = new GZIPOutputStream(baos);
				BufferedOutputStream bos = new BufferedOutputStream(zos);
				DataOutputStream dos = new DataOutputStream(bos);

				String subAndNotes = (subroutine == null ? "" : subroutine) + SUBROUTINE_SEPARATOR + (notes == null ? "" : notes);
				byte[] bytes = subAndNotes.getBytes("UTF-8");
				// The 4-byte prefix counts UTF-8 bytes, not characters; for example, "ab~~!~~c"
				// gives 8.
				dos.writeInt(bytes.length);
				dos.write(bytes);
				dos.flush();
				dos.close();

				dLibrary.setBlobData(baos.toByteArray());
			}
		}
		catch (Exception ex)
		{
			// On failure the exception is only logged, and the blob keeps whatever value it had
			// before.
			EventLog.logException(ex, this, "populate()");
		}
	}

	/**
	 * When the old data was non-null, access control is dropped. When the new data is null,
	 * nothing is rebuilt, no refresh fires, and subroutine and notes keep their old values.
	 */
	protected synchronized void setInnerData(DLibrary innerData)
	{
		super.setInnerData(innerData);

		if (dLibrary != null)
		{
			accessCtrlSupport = null;
		}

		dLibrary = innerData;

		if (dLibrary != null)
		{
			initialize(dLibrary);
			fireRefreshed();
		}
	}

	/**
	 * Creates fresh access-control support from the data, then reverses populate: it gunzips,
	 * reads the length prefix, decodes UTF-8 and splits at the separator.
	 */
	private void initialize(DLibrary innerData)
	{
		accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());

		byte[] ba = innerData.getBlobData();

		if (ba == null)
		{
			subroutine = null;
			notes = null;
		}
		else
		{
			try
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(ba);
				GZIPInputStream zis = new GZIPInputStream(bais);
				BufferedInputStream bis = new BufferedInputStream(zis);
				DataInputStream dis = new DataInputStream(bis);

				int len = dis.readInt();
				byte[] bytes = new byte[len];
				dis.read(bytes, 0, len);
				String subAndNotes = new String(bytes, "UTF-8");

				// Without a separator, the whole text becomes the subroutine and the notes are set
				// to "".
				int index = subAndNotes.indexOf(SUBROUTINE_SEPARATOR);
				if (index >= 0)
				{
					subroutine = subAndNotes.substring(0, index);
					notes = subAndNotes.substring(index + SUBROUTINE_SEPARATOR.length());
				}
				else
				{
					subroutine = subAndNotes;
					notes = "";
				}

				dis.close();
			}
			catch (Exception e)
			{
				// On failure the exception is logged; access control has already been rebuilt,
				// while subroutine and notes keep their previous values.
				EventLog.logException(e, this, "initialize()");
			}
		}
	}

	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	}

	/**
	 * Turns a thrown MESException into its Response; on success, an empty new Response is
	 * returned.
	 */
	public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();

		try
		{
			Delete(trxTime, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}

		return r;
	}

	public void Delete(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, null);
	}

	/**
	 * Deletes this object using the delete privilege returned by
	 * {@code getDeletePrivilegeWithCUDSupport()}.
	 * @param trxTime - the time this Delete operation is recorded to.
	 * @param comment - a comment associated to this Delete operation.
	 * @throws MESException
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * fireDeleted runs only if the manager's delete did not throw.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		getServerImpl().getSubroutineManager().delete(this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getSubroutineManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		getServerImpl().getSubroutineManager().save(this, time, comment, accessPrivilege);
	}

	/**
	 * Wraps xref_ in the same way as delete: the results go into a new Response, and on
	 * MESException its Response is returned instead.
	 */
	public Response xref()
	{
		Response r = new Response();

		try
		{
			XRefResults results = xref_();

			r.setResult(results);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}

		return r;
	}

	protected synchronized XRefResults xref_() throws MESException
	{
		return getServerImpl().getSubroutineManager().xref(this);
	}

	/**
	 * For saved objects, equality depends only on the key: two instances that both have key 42 are
	 * equal.
	 */
	public synchronized boolean equals(Object obj)
	{
		boolean result = false;

		if (obj instanceof Subroutine)
		{
			// When the object is new and has not yet been saved, it has no
			// valid key. For this case we have to use the == operator.
			if(getKey()<=0)
				result = (this == (Subroutine)obj);
			else
				result = (getKey() == ((Subroutine)obj).getKey());
		}

		return result;
	}

	public void checkIn(boolean bRefresh) throws Exception
	{
		checkIn(bRefresh, null);
	}

	/**
	 * The server call comes first; the checked-out key is reset to 0 and event 2 fires only if
	 * that call succeeds.
	 */
	public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
	{
		getServerImpl().getSubroutineManager().checkIn(this, bRefresh, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, bRefresh);
	}

	public void checkOut(boolean bRefresh) throws Exception
	{
		checkOut(bRefresh, null);
	}

	/**
	 * After the server call succeeds, the logged-in user's key is recorded as the checked-out user
	 * and event 4 fires.
	 */
	public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
	{
		getServerImpl().getSubroutineManager().checkOut(this, bRefresh, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, bRefresh);
	}

	public synchronized short getAccessLevel()
	{
		return accessCtrlSupport.getAccessLevel();
	}

	public synchronized User getCheckedOutBy()
	{
		return accessCtrlSupport.getCheckedOutUser();
	}

	public synchronized int getVersion()
	{
		return accessCtrlSupport.getVersion();
	}

	public synchronized boolean isCheckedOut()
	{
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short value) throws Exception
	{
		setAccessLevel(value, null);
	}

	public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception
	{
		// The server changes the level first, then the local copy is updated and the new level is
		// passed to listeners.
		getServerImpl().getSubroutineManager().changeAccessLevel(this, value, accessPrivilege);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	/**
	 * Changes only the local version; it makes no server call and fires no event.
	 */
	public synchronized void setVersion(int value)
	{
		accessCtrlSupport.setVersion(value);
	}

	public void undoCheckOut() throws Exception
	{
		undoCheckOut(null);
	}

	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception
	{
		// Like checkIn, this clears the checked-out key after the server call, but it fires event
		// 8.
		getServerImpl().getSubroutineManager().undoCheckOut(this, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	public synchronized String getAuthor()
	{
		return dLibrary.getAuthor();
	}

	public synchronized String getNotes()
	{
		return notes;
	}

	public synchronized String getSubroutine()
	{
		return subroutine;
	}

	public synchronized void setAuthor(String aAuthor)
	{
		String oldValue = getAuthor();
		// The author is stored directly on dLibrary, so unlike text and notes it needs no
		// encoding.
		dLibrary.setAuthor(aAuthor);
		firePropertyChange("author", oldValue, getAuthor());
	}

	public void setName(String name)
	{
		// Names that contain "/" or are blank are rejected; a null name passes this test but then
		// fails on name.equals.
		if ((name != null) && ((name.indexOf("/") >= 0) || name.trim().equals("")))
			throw new IllegalArgumentException("Invalid name");
		// Returning early keeps the duplicate scan from matching this object against its own
		// cached entry.
		if (name.equals(getName()))
			return;

		// Every cached Subroutine is checked by an exact, case-sensitive name comparison; any
		// match throws.
		Iterator iter = ServerImpl.getDefaultServer().getSiteCache().getSubroutineCache().values().iterator();
		while (iter.hasNext())
		{
			Object obj = iter.next();
			if (obj instanceof Subroutine)
			{
				String subName = ((Subroutine)obj).getName();
				if (name.equals(subName))
				{
					throw new IllegalArgumentException("An object named " + name + " already exists.");
				}
			}
		}
		super.setName(name);
	}

	/**
	 * Only the transient field changes here; it is encoded into the blob the next time
	 * getInnerData runs.
	 */
	public synchronized void setNotes(String value)
	{
		String old = getNotes();
		notes = value;
		firePropertyChange("notes", old, value);
	}

	public synchronized void setSubroutine(String value)
	{
		String oldValue = subroutine;
		subroutine = value;
		firePropertyChange("subroutine", oldValue, value);
	}

	/**
	 * Each getInnerData call re-encodes the blob, and a null privilege is stored as key -1.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
	{
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey = (privilege == null ?  -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}
	public synchronized void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = (privilege == null ?  -1 : privilege.getKey());
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	 * Looks up the privilege by its stored key; if the lookup throws MESException, the exception
	 * is logged and null is returned.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;

	}
	/**
	 * Mirrors getUpdatePrivilege, but uses the delete privilege key.
	 */
	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}
}
