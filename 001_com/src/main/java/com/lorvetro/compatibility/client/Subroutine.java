/*
 * Wraps a DLibrary data object as a subroutine with notes, access control and server-backed
 * persistence. The subroutine text and notes live decoded in transient fields: initialize unpacks
 * them from the DLibrary blob, which holds a GZIP-compressed, length-prefixed UTF-8 string, on
 * construction, deserialization and setInnerData, and populate packs them back whenever
 * getInnerData runs. Delete, refresh, save, xref, check-in/out and access-level changes go through
 * the server's subroutine manager first, then update the local AccessControlSupport and fire
 * change events. The AccessControlSupport is rebuilt by initialize each time the data object is
 * replaced.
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

public class Subroutine extends Categorical implements
        IAccessControl,
        IUpdateDeleteAccessControlled,
        Serializable
{

    /**
     * The notes are appended at the end of the subroutine, joined by this separator.
     */
    private static String SUBROUTINE_SEPARATOR = "~~!~~" ;

    /**
     * The one serialized field here; it carries the packed blob and access info that the transient
     * fields below are rebuilt from.
     */
    private DLibrary dLibrary;
    private transient AccessControlSupport accessCtrlSupport;

    /**
     * Edits to these two fields reach dLibrary's blob only when getInnerData (and so populate)
     * next runs.
     */
    private transient String subroutine;
    private transient String notes;

    protected Subroutine( Server pServer)
    {
        this(new DLibrary(), pServer);
        // Marks the instance as new, unlike the DLibrary constructor used when wrapping an
        // existing data object.
        markNew();
    }

    protected Subroutine( DLibrary pDataObject, Server pServer)
    {
        super(pDataObject, pServer);
        dLibrary = pDataObject;
        // Must follow the assignment to dLibrary, since initialize decodes the blob and builds
        // accessCtrlSupport from the object passed.
        initialize(dLibrary);
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        //Always perform the default de-serialization first.
        aInputStream.defaultReadObject();
        // Default reading restores only dLibrary, so the transient text, notes and access support
        // are rebuilt here before the object is added to the default server's subroutine cache.
        initialize(dLibrary);
        ServerImpl.getDefaultServer().getSubroutineManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Packs the current subroutine, notes and access info into dLibrary first; otherwise edits
        // held only in transient fields would not be written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public String getClassType()
    {
        return "ClientLibrary";
    }

    protected synchronized Object getInnerData()
    {
        super.getInnerData();
        populate();
        dLibrary.setAccessControlInfo(accessCtrlSupport.getInnerData());
        return dLibrary;
    }

    /**
     * Example: subroutine "A" with null notes packs "A~~!~~", whose 6 UTF-8 bytes are written as
     * the int 6 followed by the bytes, all gzipped; after a round trip notes read back as ""
     * rather than null.
     */
    private void populate()
    {
        try
        {
            if (subroutine==null && notes==null)
            {
                // Only when both parts are null is the blob cleared, so a later initialize
                // restores both as null.
                dLibrary.setBlobData(null);
            }
            else
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream zos = new GZIPOutputStream(baos);
                BufferedOutputStream bos = new BufferedOutputStream(zos);
                DataOutputStream dos = new DataOutputStream(bos);
                String subAndNotes = (subroutine==null) ? "" : subroutine;
                subAndNotes += SUBROUTINE_SEPARATOR + ((notes==null) ? "" : notes);
                byte[] bytes = subAndNotes.getBytes("UTF-8");
                dos.writeInt(bytes.length);
                dos.write(bytes);
                dos.flush(); //just in case
                // Closing finishes the GZIP stream and writes its trailer, so the bytes taken from
                // baos next form a complete archive.
                dos.close();
                dLibrary.setBlobData(baos.toByteArray());
            }
        }
        catch(Exception ex)
        {
            // On failure the exception is logged and the blob keeps its previous contents.
            EventLog.logException(ex, this, "populate()");
        }
    }

    protected synchronized void setInnerData( DLibrary pDObject)
    {
        super.setInnerData(pDObject);

        // The access support tied to the old data object is dropped; if pDObject is null it is not
        // rebuilt, so access-control methods need a non-null data object set again.
        if (dLibrary != null)
        {
            accessCtrlSupport = null;
        }
        dLibrary = pDObject;
        if (dLibrary != null)
        {
            initialize(dLibrary);
            // Listeners are told only after the new data object has been decoded.
            fireRefreshed();
        }
    }

    private void initialize(DLibrary pDObject)
    {
        accessCtrlSupport = new AccessControlSupport(this, pDObject.getAccessControlInfo());

        byte[] ba = pDObject.getBlobData();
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
                // Reads the int length prefix written by populate, then that many bytes of the
                // UTF-8 text.
                int len = dis.readInt();
                byte[] bytes = new byte[len];
                dis.read(bytes, 0, len);
                String subAndNotes = new String(bytes, "UTF-8");
                int index = subAndNotes.indexOf(SUBROUTINE_SEPARATOR);
                if (index >= 0)
                {
                    subroutine = subAndNotes.substring(0, index);
                    notes = subAndNotes.substring(index+SUBROUTINE_SEPARATOR.length());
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
                // If decoding fails the exception is logged and subroutine and notes keep whatever
                // they held before.
                EventLog.logException(e, this, "initialize()");
            }
        }
    }

    /**
     * Deletes without a privilege and reports failure through the returned Response instead of
     * throwing.
     */
    public Response delete(Time pTrxTime, String pTrxDescription)
    {
        return delete(pTrxTime, pTrxDescription, null);
    }

    public synchronized Response delete(Time pTrxTime, String pTrxDescription, AccessPrivilege pDeletePrivilege)
    {
        Response r = new Response();
        try
        {
            Delete(pTrxTime, pTrxDescription, pDeletePrivilege);
        }
       catch (MESException me)
        {
            // A MESException is turned into its own Response; other exceptions still propagate.
            r = me.getResponse();
        }
        return r;

    }

    public void Delete( Time pTrxTime, String pTrxDescription) throws MESException
    {
        Delete(pTrxTime, pTrxDescription, null);
    }

    public void DeleteWithCUDSupport( Time pTrxTime, String pTrxDescription) throws MESException
    {
        // Uses the delete privilege returned by the inherited getDeletePrivilegeWithCUDSupport.
        Delete(pTrxTime, pTrxDescription, getDeletePrivilegeWithCUDSupport());
    }

    public synchronized void Delete( Time pTrxTime, String pTrxDescription, AccessPrivilege pDeletePrivilege) throws MESException
    {
        delete_(pTrxTime, pTrxDescription, pDeletePrivilege);
        // The deleted event fires only if the manager's delete did not throw.
        fireDeleted();
    }

    protected synchronized void delete_( Time pTrxTime, String pTrxDescription, AccessPrivilege pDeletePrivilege) throws MESException
    {
         getServerImpl().getSubroutineManager().delete(this, pTrxTime, pTrxDescription, pDeletePrivilege);
    }

    protected synchronized void refresh_() throws MESException
    {
        getServerImpl().getSubroutineManager().refresh(this);
    }

    protected synchronized void save_( Time pTrxTime, String pTrxDescription, AccessPrivilege pUpdatePrivilege) throws MESException
    {
        getServerImpl().getSubroutineManager().save(this, pTrxTime, pTrxDescription, pUpdatePrivilege);
    }

    public Response xref()
    {
        Response r = new Response();
        try
        {
            // Cross-reference results come from the subroutine manager and are carried back in the
            // Response.
            XRefResults results = xref_();
            r.setResult(results);
        }

          catch (MESException me)
        {
            r = me.getResponse();
        }

        return r;
    }

    protected synchronized XRefResults xref_() throws MESException
    {
        return getServerImpl().getSubroutineManager().xref(this);
    }

    public synchronized boolean equals(Object pObj)
    {
        boolean result = false;

        if (pObj instanceof Subroutine)
        {
            // An unsaved object (key zero or negative) equals only itself, so two new instances
            // both with key 0 are unequal; saved objects compare by key alone.
            if (getKey() <= 0)
            {
                result = (this == (Subroutine) pObj);
            }
            else
            {
                result = (getKey() == ((Subroutine) pObj).getKey());
            }
        }
        return result;
    }

    public void checkIn(boolean bRefresh) throws Exception
    {
        checkIn(bRefresh, null);
    }

    public synchronized void checkIn(boolean bRefresh, AccessPrivilege pCheckedInPrivilege) throws Exception
    {
        // The local checked-out user is cleared to 0 only after the manager's check-in succeeds.
        getServerImpl().getSubroutineManager().checkIn(this, bRefresh, pCheckedInPrivilege);

        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, bRefresh);
    }

    public void checkOut(boolean bRefresh) throws Exception
    {
        checkOut(bRefresh, null);
    }

    public synchronized void checkOut(boolean bRefresh, AccessPrivilege pCheckedOutPrivilege) throws Exception
    {
        getServerImpl().getSubroutineManager().checkOut(this, bRefresh, pCheckedOutPrivilege);

        // Records the logged-in user as the checked-out user once the manager's check-out
        // succeeds.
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

    public void setAccessLevel(short pValue) throws Exception
    {
        setAccessLevel(pValue, null);
    }

    public synchronized void setAccessLevel(short pValue, AccessPrivilege pSetAccessLevelPrivilege) throws Exception
    {
        // The server change comes first; the local access level is set and the event fired only if
        // no exception was thrown.
        getServerImpl().getSubroutineManager().changeAccessLevel(this, pValue, pSetAccessLevelPrivilege);

        accessCtrlSupport.setAccessLevel(pValue);
        fireAccessChanged(pValue);
    }

    public synchronized void setVersion(int pValue)
    {
        // Changes only the local version held by the access support; no manager call is made.
        accessCtrlSupport.setVersion(pValue);
    }

    public void undoCheckOut() throws Exception
    {
        undoCheckOut(null);
    }

    public synchronized void undoCheckOut(AccessPrivilege pCheckedInPrivilege) throws Exception
    {
        // Like checkIn, the checked-out user is cleared locally only after the manager call
        // succeeds.
        getServerImpl().getSubroutineManager().undoCheckOut(this, pCheckedInPrivilege);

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

    public synchronized void setAuthor(String value)
    {
        String oldValue = getAuthor();
        dLibrary.setAuthor(value);
        firePropertyChange("author", oldValue, getAuthor());
    }

    public void setName(String value)
    {
        if (value != null)
        {
            // Names containing "/" or made only of whitespace are rejected.
            if (value.indexOf("/") >= 0 || value.trim().equals(""))
            {
                throw new IllegalArgumentException("Invalid name");
            }
        }

        String originalName = this.getName();

        // Setting the current name again returns early, which also keeps this object from matching
        // itself in the duplicate scan below.
        if (value.equals( originalName ))
            return;

        // Scans every Subroutine in the default server's site cache and rejects a name already in
        // use; the match is exact and case-sensitive.
        Iterator iter = ServerImpl.getDefaultServer().getSiteCache().getSubroutineCache().values().iterator();

        while (iter.hasNext())
        {
            Object obj = iter.next();

            if (obj instanceof Subroutine)
            {
                String subName = ((Subroutine)obj).getName();
                
                if (value.equals( subName ))
                {
                    throw new IllegalArgumentException( "An object named "+ value +" already exists." );
                }
            }
        }

        super.setName( value );
    }

    public synchronized void setNotes(String value)
    {
        String old = getNotes();
        // Only the transient field changes here; the blob is repacked at the next getInnerData.
        notes = value;
        firePropertyChange("notes", old, value);
    }

    public synchronized void setSubroutine(String value)
    {
        String oldValue = subroutine;
        subroutine = value;
        firePropertyChange("subroutine", oldValue, value);
    }

    public synchronized void setUpdatePrivilege( AccessPrivilege pUpdatePrivilege)
    {
        // Each getInnerData call repacks the blob, so this setter encodes it twice.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = pUpdatePrivilege == null ? -1 : pUpdatePrivilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege( AccessPrivilege pDeletePrivilege)
    {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = pDeletePrivilege == null ? -1 : pDeletePrivilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;

        try
        {
            // Looks up the stored key through the access privilege manager; on MESException the
            // error is logged and null is returned.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;

        try
        {
            // Same lookup as getUpdatePrivilege but for the delete key; a failed lookup also
            // yields null.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }
}
