/*
 * Client-side image object that wraps a DGeneric bean and keeps its access-control data and image
 * bytes in two transient helper objects. The helpers are rebuilt from the bean on construction,
 * after deserialization and in setInnerData. getInnerData copies their current state back into the
 * bean before serialization or any modification. Persistence, check-in/out, access-level changes
 * and cross-reference queries all go to the server's image manager, and local state and events are
 * updated only after that call returns. toBlackAndWhite renders the picture into a two-colour
 * palette and returns it as a new, unsaved DsImage.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.swing.ImageHolder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class DsImage extends Categorical implements IAccessControl, IUpdateDeleteAccessControlled, Serializable
{
	//-------------- Private Attributes ------------------------------------
	/** The JavaBean object containing the persistent values of DsImage */
	private DGeneric dGeneric;

	/** Access control information of DsImage */
	private transient AccessControlSupport accessCtrlSupport;

	/** Blob data of the Image */
	private transient ImageBlobSupport blobSupport;

	//-------------- Construction ------------------------------------------
	/** Create a new DsImage object from scratch (memory only) and mark as new. */
	protected DsImage(Server server)
	{
		// Builds a fresh bean and sets its type from DsImage's class name through stripClassName
		// before the object is marked new.
		this(new DGeneric(), server);
		dGeneric.setType(com.lorvetro.core.utility.Utility.stripClassName(DsImage.class.getName()));
		markNew();
	}

	/** Constructs a DsImage object from a DGeneric for client usage */
	protected DsImage(DGeneric dgeneric, Server server)
	{
		super(dgeneric, server);
		this.dGeneric = dgeneric;
		initialize(dgeneric);
	}

	/**
	 * The helper fields are transient, so they are rebuilt from the deserialized bean before the
	 * object is registered in the image manager's cache. That way the cached instance is already
	 * usable.
	 */
	private void readObject(ObjectInputStream aInputStream) throws
			 ClassNotFoundException, IOException
	{
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();

		initialize(dGeneric);

		// Ensure only one instance of DsImage is on client
		ServerImpl.getDefaultServer().getImageManager().addObjectToCache(this);

	}

	/**
	 * Because the helpers are transient, the bytes held by an ImageHolder and the access info
	 * reach the stream only through the getInnerData call, which copies them into dGeneric.
	 * Without it, an edited picture would be serialized stale.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// ensure latest copy of data and sub-data before serialization
		getInnerData();

		// perform the default serialization for the non-transient, non-static fields
		aOutputStream.defaultWriteObject();
	}

	public String getClassType()
	{
		return "DsImage";
	}

	/** return Data Object on any modification request to sync state with any sub components */
	protected Object getInnerData()
	{
		// sync with any sub-data
		super.getInnerData();

		// sync access control data
		dGeneric.setAccessControlInfo(accessCtrlSupport.getInnerData());

		// sync blob data
		dGeneric.setBlobData(blobSupport.getInnerData());

		// make sure return latest but ok to use super.innerData for comparison
		return dGeneric;
	}

	/**
	 * The old helpers are cleared only when a previous bean existed. New helpers are built and a
	 * refresh is fired only for a non-null bean. After a null bean the helpers stay cleared.
	 */
	protected void setInnerData(DGeneric innerData)
	{
		super.setInnerData(innerData);
		if (this.dGeneric != null)
		{
			accessCtrlSupport = null;
			this.blobSupport = null;
		}
		dGeneric = innerData;
		if (dGeneric != null)
		{
			initialize(dGeneric);
			fireRefreshed();
		}
	}

	/**
	 * Each call replaces both helpers, so an ImageHolder whose bytes were not yet copied back
	 * through getInnerData is dropped.
	 */
	private void initialize(DGeneric innerData)
	{
		accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
		this.blobSupport = new ImageBlobSupport(this, innerData.getBlobData());
	}

	//-----------------------------------------------------------------
	// Persistent functions

	/**
	 * Deletes this object from the Database.
	 */
	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	}

	//-----------------------------------------------------------------
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		// A fresh Response means success. On MESException the exception's own Response is returned
		// instead of throwing.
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

	//-----------------------------------------------------------------
	public void Delete(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, null);
	}

	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		// Same delete, but the privilege comes from getDeletePrivilegeWithCUDSupport rather than
		// the caller.
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	//-----------------------------------------------------------------
	public void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	throws MESException
	{
		// fireDeleted runs only if the manager's delete returned without throwing.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}


	//-----------------------------------------------------------------
	protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
	throws MESException
	{
		getServerImpl().getImageManager().delete(this, time, comment, accessPrivilege);
	}


	//----------------------------------------------------------------
	protected void refresh_() throws MESException
	{
		getServerImpl().getImageManager().refresh(this);
	}

	//-----------------------------------------------------------------
	protected void save_(Time time, String comment, AccessPrivilege accessPrivilege)
	throws MESException
	{
		// The historical check runs before the manager is contacted, so a refused save sends
		// nothing to the server.
		disallowTransactionIfHistorical();
		getServerImpl().getImageManager().save(this, time, comment, accessPrivilege);
	}

	//-----------------------------------------------------------------
	// Getting back xref data from database
	public Response xref()
	{
		// Wraps the manager's XRefResults in a Response, or returns the exception's Response on
		// MESException.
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

	protected XRefResults xref_() throws MESException
	{
		return getServerImpl().getImageManager().xref(this);
	}

	//-----------------------------------------------------------------
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof DsImage)
		{
			// An unsaved image (key 0 or below) equals only itself. A saved one equals any DsImage
			// with the same key, e.g. two instances loaded with key 17.
			if (getKey() <= 0)
				result = this == (DsImage) obj;
			else
				result = (getKey() == ((DsImage) obj).getKey());
		}
		return result;
	}

	//-----------------------------------------------------------------
	// Methods implementing IAccessControl
	public void checkIn(boolean bRefresh) throws Exception
	{
		checkIn(bRefresh, null);
	}

	public void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
	{
		getServerImpl().getImageManager().checkIn(this, bRefresh, accessPrivilege);
		// Once the server check-in succeeds, the local checked-out user key is reset to 0 and
		// access-changed code 2 is fired.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, bRefresh);
	}

	public void checkOut(boolean bRefresh) throws Exception
	{
		checkOut(bRefresh, null);
	}

	public void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
	{
		getServerImpl().getImageManager().checkOut(this, bRefresh, accessPrivilege);
		// The local checked-out user becomes the logged-in user's key, and access-changed code 4
		// is fired.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, bRefresh);
	}

	public short getAccessLevel()
	{
		return accessCtrlSupport.getAccessLevel();
	}

	public com.lorvetro.compatibility.client.User getCheckedOutBy()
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
		setAccessLevel(value, null);
	}

	public void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception
	{
		getServerImpl().getImageManager().changeAccessLevel(this, value, accessPrivilege);
		// If the server call throws, the local access level and listeners are left untouched.
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	public void setVersion(int value)
	{
		accessCtrlSupport.setVersion(value);
	}

	public void undoCheckOut() throws Exception
	{
		undoCheckOut(null);
	}

	public void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception
	{
		getServerImpl().getImageManager().undoCheckOut(this, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		// Clears the checked-out user as check-in does, but fires code 8.
		fireAccessChanged(8);
	}

	/**
	 * Get ImageIcon from Image
	 * @return ImageIcon
	 */
	public ImageIcon getImage()
	{
		// getImageHolder creates the holder from the raw bytes on first use.
		return getImageHolder().getImageIcon();
	}

	public ImageHolder getImageHolder()
	{
		return blobSupport.getImageHolder();
	}

	public void setImageHolder(ImageHolder imageHolder)
	{
		// Reading the old holder may itself create one from the current bytes, so the event always
		// carries a holder as old value.
		ImageHolder old = getImageHolder();
		blobSupport.setImageHolder(imageHolder);
		firePropertyChange("image", old, getImageHolder());
	}

	//-----------------------------------------------------------------
	// Methods implementing IUpdateDeleteAccessControlled
	public void setUpdatePrivilege(AccessPrivilege privilege)
	{
		// getInnerData also syncs the helpers into the bean before the privilege key is read. A
		// null privilege is stored as key -1.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey",
				oldUpdatePrivlegeKey, privilegeKey);
	}



	public void setDeletePrivilege(AccessPrivilege privilege)
	{
		// Same pattern as setUpdatePrivilege, with a null privilege stored as -1.
		long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey",
				oldDeletePrivlegeKey, privilegeKey);
	}

	public com.lorvetro.compatibility.client.AccessPrivilege getUpdatePrivilege()
	{
		com.lorvetro.compatibility.client.AccessPrivilege privilege = null;
		try
		{
			// The stored key is resolved through the access privilege manager. On MESException it
			// is logged and null is returned.
			privilege = (com.lorvetro.compatibility.client.AccessPrivilege)
				getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch(MESException e)
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	public com.lorvetro.compatibility.client.AccessPrivilege getDeletePrivilege()
	{
		com.lorvetro.compatibility.client.AccessPrivilege privilege = null;
		try
		{
			privilege = (com.lorvetro.compatibility.client.AccessPrivilege)
				getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch(MESException e)
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}
	//-----------------------------------------------------------------
	public DsImage toBlackAndWhite()
	{
	    // Reads the current picture through the lazily built ImageHolder.
	    Image colorImage = getImage().getImage();

	    // (byte) ~0 is 0xFF, so the two palette entries are pure black (0,0,0) and pure white
	    // (255,255,255).
	    byte[] comp = {(byte) 0, (byte) ~0};
	    IndexColorModel cm = new IndexColorModel(2, 2, comp, comp, comp);

	    int w = colorImage.getWidth(null);
	    int h = colorImage.getHeight(null);
	    // A TYPE_BYTE_INDEXED image with this 1-bit model can hold only the two palette colours,
	    // so drawing into it converts every pixel to black or white.
	    BufferedImage bwImage = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, cm);

	    Graphics2D g = bwImage.createGraphics();
	    g.drawImage(colorImage, 0, 0, null);
	    g.dispose();

	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
			// On an encoding failure only the stack trace is printed, and the copy is built from
			// whatever bytes bos holds.
			ImageIO.write(bwImage, "jpg", bos);
		} catch (IOException e) {
			e.printStackTrace();
		}


		// The copy is a new image with its own DGeneric bean, so its blob data is separate from this
		// image's.
		DsImage bwDsImage = new DsImage(getServer());
		// Sets the raw bytes directly. The new image has no ImageHolder yet, so its first
		// getImageHolder call decodes these bytes.
		bwDsImage.blobSupport.setInnerData(bos.toByteArray());
		return bwDsImage;
	}
	//-----------------------------------------------------------------
	/**
	 * Holds the image blob data and its ImageHolder.
	 * This assumes the Parent object's getInnerData() is synchronized on the
	 * objects Lock for the Sub-Data get and set method to be thread safe
	 */
	class ImageBlobSupport
	{
		/**
		 * Owning image, raw blob bytes, and the lazily created holder that takes over as the
		 * source of the bytes once it exists.
		 */
		Categorical 	owner;
		byte[] 			data;
		ImageHolder  	imageHolder;

		ImageBlobSupport(DsImage owner, byte[] data)
		{
			this.owner = owner;
			setInnerData(data);
		}

		void setInnerData(byte[] data)
		{
			this.data = data;
		}

		byte[] getInnerData()
		{
			// Once a holder exists its bytes replace data, so edits made through the holder win
			// over bytes set with setInnerData.
			if (imageHolder != null)
			{
				data = imageHolder.getByteArray();
			}
			return data;
		}

		ImageHolder getImageHolder()
		{
			if (imageHolder == null)
			{
				// Created from data only once. Later setInnerData calls do not reach an existing
				// holder.
				imageHolder = new ImageHolder(data);
			}
			return imageHolder;
		}

		void setImageHolder(ImageHolder img)
		{
			// data is not updated here. The new holder's bytes replace it on the next getInnerData
			// call.
			imageHolder = img;
		}
	}
}
