package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * DisplayItem wraps a DDisplayItem data bean and exposes its fields to the client. Every accessor
 * except getSourceName reads or writes the bean while holding the root lock object, and every
 * setter fires a property change carrying the old and new values.
 */
public class DisplayItem extends Dependent  implements ILinkObject, Serializable
{
	//-------------- Public Constants -------------------	
	public static final int LOCATION_LEFT = 10;
	/**
	 * Center positions run from 21 to 26, between LOCATION_LEFT (10) and LOCATION_RIGHT (30). The
	 * setter does not check the value, so any short can be stored.
	 */
	public static final int LOCATION_RIGHT = 30;
	public static final int LOCATION_CENTER_21 = 21;
	public static final int LOCATION_CENTER_22 = 22;
	public static final int LOCATION_CENTER_23 = 23;
	public static final int LOCATION_CENTER_24 = 24;
	public static final int LOCATION_CENTER_25 = 25;
	public static final int LOCATION_CENTER_26 = 26;

	//-------------- Private Attributes -----------------
	private DDisplayItem dDisplayItem; // the JavaBean Inner Data object
		
	/**
	 * This field is never read or written in this class.
	 */
	private String formName;
	
	
	// protected constructor creates memory only object
	protected DisplayItem(Categorical parent)
	{
		// The fresh bean is passed to the two-argument constructor, which stores it in both the
		// superclass and this class. markNew then flags the object as not yet persisted.
		this(new DDisplayItem(), parent);
		markNew();
	}

	// protected constructor creates memory only object
	protected DisplayItem(Server server)
	{
		this(new DDisplayItem(), server);
		markNew();
	}

	// Construct Dependent for client usage to use when reading from server.
	protected DisplayItem(DDisplayItem dDisplayItem, Categorical parent)
	{
		// The superclass gets the same bean instance this class keeps, so changes made through
		// either reference stay in step.
		super(dDisplayItem, parent);
		this.dDisplayItem = dDisplayItem;

		initialize();
	}

	// Construct Dependent for client usage to use when reading from server.
	protected DisplayItem(DDisplayItem dDisplayItem, Server server)
	{
		super(dDisplayItem, server);
		this.dDisplayItem = dDisplayItem;

		initialize();
	}

	// needed when de-serializing objects
	private void readObject(ObjectInputStream aInputStream)
			 throws ClassNotFoundException, IOException
	{
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
		// This class holds no transient state, so initialize is effectively a no-op here. It keeps
		// the deserialization path the same as the constructor path.
		initialize();
	}

	/**
	 * getInnerData is called before the default write so that any sub-data is pushed into the bean
	 * first and the serialized bean is current.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// ensure latest copy of data and sub-data before serialization
		getInnerData();

		// perform the default serialization for the non-transient, non-static fields
		aOutputStream.defaultWriteObject();
	}

	/**
	 * The string returned here is a fixed type identifier.
	 */
	public String getClassType()
	{
		return "DisplayItem";
	}

	private void initialize()
	{
	}

	//-----------------------------------------------------------------
	/**
	 * isHideLabel - gets if the associated label is hidden or not
	 * @returns boolean
	 * true if the label is not to be displayed next to the data, false otherwise.
	 */
	public boolean isHideLabel()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.isHideLabel();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * getLabelText - returns the label text
	 * Returns user defined text associated with the displayed data.
	 * @returns String - the label text.
	 */
	public String getLabelText()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.getLabelText();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * getLabelTextId - gets the label text ID
	 * @returns String -  the identifier used to lookup text for the displayed item.
	 */
	public String getLabelTextId()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.getLabelTextId();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * getLocation - returns the location that the displayed data is to appear on the task display screen.
	 * @returns short
	 * the display location:
		<i>LOCATION_LEFT</i> - left.
		<i>LOCATION_RIGHT</i> - right.
		<i>LOCATION_CENTER_21</i> - first position down the center.
		<i>LOCATION_CENTER_22</i> - second position down the center.
		etc.
		21, 22, 23, 24, 25, or 26.
	 */
	public short getLocation()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.getLocation();
		}
	}

	//-----------------------------------------------------------------
	/**
	@return the displayItem Source
	*/
	public short getSource()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.getSource();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * getSourceAttribute
	 * @returns String
	 * the attribute identifier that is used to display the value of the source data.
	 */
	public String getSourceAttribute()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.getSourceAttribute();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * getSourceClass
	 * @returns String
	 * gets the class identifier for the source item that is being utilized in
	 * the Display Item Data.
	 * Example:
	 * <code>WorkOrder, ManufacturingItem
	 * </code>
	 */
	public String getSourceClass()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.getSourceClass();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * getSourceName - gets the name of the source field associated with the displayItem
	 * @returns String
	 * The name of the field that is to be used when retrieving the value that is to be displayed.
	 */
	public String getSourceName()
	{
		// Unlike the other getters, this one reads the bean without taking the root lock.
		return dDisplayItem.getSourceName();
	}

	//-----------------------------------------------------------------
	/**
	 * getTaskKey - returns the ID of the task that this DisplayItem is linked to
	 * @returns long
	 * the ID of the task that this DisplayItem is associated to.
	 */
	public long getTaskKey()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.getTaskKey();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * Returns if the displayed data is hidden from the user.
	 * @returns boolean
	 * true if displayed data (not the label) is to be hidden, false otherwise.
	 */
	public boolean isHideContent()
	{
		synchronized (getRootLockObject())
		{
			return dDisplayItem.isHideContent();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setHideLabel - sets whether or not the label text is to be displayed for this displayItem
	 * @param newHideLabel boolean
	 * if true then the label text is not displayed.
	 */
	public void setHideLabel(boolean newHideLabel)
	{
		synchronized (getRootLockObject())
		{
			// The old value is captured before the write so that listeners receive both the
			// previous and the new value.
			boolean old = dDisplayItem.isHideLabel();
			dDisplayItem.setHideLabel(newHideLabel);
			firePropertyChange("hideLabel", old, newHideLabel);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setLabelText - sets the label text that is to be displayed for this DisplayItem.
	 * @param newLabelText String
	 */
	public void setLabelText(String newLabelText)
	{
		synchronized (getRootLockObject())
		{
			String old = dDisplayItem.getLabelText();
			dDisplayItem.setLabelText(newLabelText);
			firePropertyChange("labelText", old, newLabelText);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setLabelTextId - sets the ID of the label text for this DisplayItem.
	 * @param newLabelTextId String
	 * the identifier used to get the label text for the display item.
	 */
	public void setLabelTextId(String newLabelTextId)
	{
		synchronized (getRootLockObject())
		{
			String old = dDisplayItem.getLabelTextId();
			dDisplayItem.setLabelTextId(newLabelTextId);
			firePropertyChange("labelTextId", old, newLabelTextId);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setLocation - sets the location on the layout for the field associated with this DisplayItem.
	 * @param newLocation short
	 * The location that the content of this DisplayItem will be displayed.
	 * The locations:
		<i>LOCATION_LEFT</i> - left.
		<i>LOCATION_RIGHT</i> - right.
		<i>LOCATION_CENTER_21</i> - first position down the center.
		<i>LOCATION_CENTER_22</i> - second position down the center.
		etc.
		21, 22, 23, 24, 25, or 26.
	 */
	public void setLocation(short newLocation)
	{
		synchronized (getRootLockObject())
		{
			short old = dDisplayItem.getLocation();
			dDisplayItem.setLocation(newLocation);
			// The old and new values are shorts and are passed as such to firePropertyChange.
			firePropertyChange("location", old, newLocation);
		}
	}

	//-----------------------------------------------------------------
	/**
	@param newSource
	*/
	public void setSource(short newSource)
	{
		synchronized (getRootLockObject())
		{
			short old = dDisplayItem.getSource();
			dDisplayItem.setSource(newSource);
			firePropertyChange("source", old, newSource);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setSourceAttribute
	 * Sets the attribute identifier to the value of the source data of this DisplayItem.
	 * @param newSourceAttribute String
	 */
	public void setSourceAttribute(String newSourceAttribute)
	{
		synchronized (getRootLockObject())
		{
			String old = dDisplayItem.getSourceAttribute();
			dDisplayItem.setSourceAttribute(newSourceAttribute);
			firePropertyChange("sourceAttribute", old, newSourceAttribute);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setSourceClass
	 * Sets the class identifier whose source data is being used for this DisplayItem
	 * @param newSourceClass String
	 * Example:
	 * <code>WorkOrder, ManufacturingItem
	 * </code>
	 */
	public void setSourceClass(String newSourceClass)
	{
		synchronized (getRootLockObject())
		{
			String old = dDisplayItem.getSourceClass();
			dDisplayItem.setSourceClass(newSourceClass);
			firePropertyChange("sourceClass", old, newSourceClass);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setSourceName - sets the name that is used for this DisplayItem
	 * @param newSourceName String
	 * The name of the field that is to be used when retrieving information from its source location
	 */
	public void setSourceName(String newSourceName)
	{
		synchronized (getRootLockObject())
		{
			String old = dDisplayItem.getSourceName();
			dDisplayItem.setSourceName(newSourceName);
			firePropertyChange("sourceName", old, newSourceName);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * Defines the Task whose DisplayItem we are looking at.
	 * @param newTaskKey long
	 * the Task ID of the Task object that is associated with this DisplayItem.
	 */
	public void setTaskKey(long newTaskKey)
	{
		synchronized (getRootLockObject())
		{
			long old = dDisplayItem.getTaskKey();
			dDisplayItem.setTaskKey(newTaskKey);
			firePropertyChange("taskKey", old, newTaskKey);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setHideContent
	 * @param newHideContent if true hide the data of the associated ID.
	 */
	public void setHideContent(boolean newHideContent)
	{
		synchronized (getRootLockObject())
		{
			boolean old = dDisplayItem.isHideContent();
			dDisplayItem.setHideContent(newHideContent);
			firePropertyChange("hideContent", old, newHideContent);
		}
	}

	//-----------------------------------------------------------------
	/**
	 * Gets the image object that is associated with this DisplayItem.
	 * @return DsImage
	 * if non-null returns the image object that is being used for this DisplayItem.
	 */
	public DsImage getImage()
	{
		synchronized (getRootLockObject())
		{
			// The method returns null when no image key is set, meaning a key of 0 or less, or
			// when the image manager lookup throws. The exception is logged and not rethrown.
			DsImage image = null;
			long imgKey = dDisplayItem.getImageKey();
			// Keys of 0 or less mean there is no image, so the manager is not called for them.
			if (imgKey > 0)
			{
				try
				{
					image =
							(DsImage) getServerImpl().getImageManager().getObject(
							imgKey);
				}
				catch(Exception any)
				{
					EventLog.dispatchException(any, this,
							"Method getImage exception " + any.getClass().getName());
				}
			}
			return image;
		}
	}

	//-----------------------------------------------------------------
	/**
	 * setImage - sets the associated image object for this content item .
	 * @param newImage DsImage
	 * if non-null New image to be associated with this item.  If set to null then no image is applied to the content item.
	 */
	public void setImage(DsImage newImage)
	{
		synchronized (getRootLockObject())
		{
			long old = dDisplayItem.getImageKey();
			// -1 is the "no image" key. Because getImage only loads keys greater than 0, clearing
			// the image makes getImage return null.
			long newKey = -1;
			if (newImage == null)
			{
				dDisplayItem.setImageKey(-1);
			}
			else
			{
				newKey = newImage.getKey();
				dDisplayItem.setImageKey(newKey);
			}
			// The event carries the raw keys, not DsImage objects. When the image is cleared, the
			// new value is -1.
			firePropertyChange("imageKey", old, newKey);
		}
	}


	//-----------------------------------------------------------------
	/**
	 * replaceInnerData - replaces the dDisplayItem inner data with the new Object.
	 * @param dItem DDisplayItem
	 * The inner data to replace the current Inner data object with.
	 */
	public void replaceInnerData(DDisplayItem dItem)
	{
		synchronized (getRootLockObject())
		{
			// The superclass and the local field must point at the same bean. This swap happens
			// under the root lock so readers never see the two out of step.
			super.setInnerData(dItem);
			dDisplayItem = dItem;
		}
	}

	/** return Data Object on any modification request to synchronize inner state of any sub component
	 **/
	protected Object getInnerData()
	{
		// sync with any sub-data
		super.getInnerData();

		// make sure return latest but ok to use super.innerData for comparison
		return dDisplayItem;
	}

	//-----------------------------------------------------------------
	/**
	 * setInnerData - sets the Inner Data object associated with the DisplayItem
	 * @param innerData DDisplayItem
	 * the inner data object being used by the dDisplayItem object
	 */
	protected void setInnerData(DDisplayItem innerData)
	{
		// Unlike replaceInnerData, this method does not take the root lock. A null bean is stored
		// as given, and in that case no refresh event is fired.
		super.setInnerData(innerData);
		dDisplayItem = innerData;
		if (dDisplayItem != null)
		{
			initialize();
			fireRefreshed();
		}
	}

	//-----------------------------------------------------------------
	/**
	 * getParentTask
	 */
	public Task getParentTask()
	{
		// This cast throws ClassCastException if the parent is not a Task, for example when the
		// item was built with the Server constructor.
		return (Task) getParent();
	}

	//------------------------------------------------------------------
	/**
	 * Inherited from ILinkObject
	 * used to link all client objects together that are referenced by more
	 * than  one object
	 */
	public void getLinkedObject(List objects)
	{
		// getImage may return null when there is no image or the lookup failed, and that null is
		// passed to appendLinks.
		appendLinks(objects, getImage());
	}
}
