package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Models a portion of the data object tree.
 * <P>
 * 
 */
public class ChecklistItem extends com.lorvetro.compatibility.client.Dependent implements com.lorvetro.compatibility.client.IBoundObject
{
	private com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem dChecklistInstanceItem;

	/**
   * Defines a new instance of the class ChecklistItem with the given wrapped data
   * object.
   * 
   * @param dChecklistInstanceItem
   *          The data object wrapped by this object. This data object is
   *          never exposed, but is delegated to with each method call.
   * @param parent
   *          The Parent object of this Dependent. If this value is null,
   *          then this object represents a root in the tree.
   */

  protected ChecklistItem(com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem dChecklistInstanceItem, Categorical parent)
  {
    // The same data object goes to the base class and to the typed field, so both must be given
    // one instance.
    super(dChecklistInstanceItem, parent);
    this.dChecklistInstanceItem = dChecklistInstanceItem;
    this.initialize(dChecklistInstanceItem);
  }

  /**
   * Handles the custom deserialization needs of this client class
   * 
   * @param aInputStream
   *          The stream from which the data will be read.
   * @throws ClassNotFoundException
   *           if an unknown class is serialized.
   * @throws IOException
   *           if there is a problem reading the stream.
   */
  private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException
  {
    aInputStream.defaultReadObject();
    // The wrapped item is read by default serialization, so initialize is run again to restore any
    // derived state.
    this.initialize(dChecklistInstanceItem);
  }

  /**
   * Handles the custom serialization needs for this client class.
   * 
   * @param aOutputStream
   *          An output stream into which the serialization data is written.
   * @throws IOException
   *           propagates any io exceptions.
   */

  private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
  {
    this.getInnerData();
    aOutputStream.defaultWriteObject();
  }

  /**
   * Returns the name of the poly class.
   * 
   * @return The name will be the unqualified name of the class.
   */
  public String getClassType()
  {
    return "ChecklistItem";
  }

	private Keyed getRootLock()
	{
		// With no parent this item is its own lock; otherwise the whole tree shares its root's
		// lock, so all members serialize on one monitor.
		if (this.getParent() == null)
			return this;
		else
			return this.getParent().getRootLockObject();
	}

  /**
   * Return the wrapped data object to the outside world. This method is
   * synchronized upon the RootLockObject, which is either the Root object, or a
   * Dependent if none are available.
   */
  protected Object getInnerData()
  {
    synchronized (this.getRootLock())
    {
      super.getInnerData();
      return (dChecklistInstanceItem);
    }
  }

  /**
   * Allows an out side entity to set the inner data of this dependent. It is up
   * to the receiver to ensure that the data passed in is indeed of the correct
   * type.
   * 
   * @param innerData
   *          An instance of DChecklistInstanceItem.
   */
  protected void setInnerData(DChecklistInstanceItem innerData)
  {
    synchronized (this.getRootLock())
    {
      super.setInnerData(innerData);
      if (dChecklistInstanceItem != null)
      {
      }
      // The new data object replaces the old one even when it is null; refresh events fire only
      // for a non-null object.
      dChecklistInstanceItem = innerData;
      if (dChecklistInstanceItem != null)
      {
        initialize(dChecklistInstanceItem);
        this.fireRefreshed();
      }
    }
  }

  /**
   * Initializes this class.
   */
  private void initialize(DChecklistInstanceItem innerData)
  {
  }

	public String getItemName()
	{
		synchronized (this.getRootLock())
		{
			return dChecklistInstanceItem.getName();
		}
	}

	public String getDescription()
	{
		synchronized (this.getRootLock())
		{
			return dChecklistInstanceItem.getDescription();
		}
	}
	
	public int getCheckState()
	{
		synchronized (this.getRootLock())
		{
			return dChecklistInstanceItem.getCheckState();
		}	
	}

	public String getComment()
	{
		synchronized (this.getRootLock())
		{
			return dChecklistInstanceItem.getComment();
		}	
	}

	public String getDataItemName()
	{
		synchronized (this.getRootLock())
		{
			return dChecklistInstanceItem.getDataItemName();
		}	
	}

	/**
	 * Always returns a new Vector, empty when the data array is null, so callers can change it
	 * without touching the wrapped item.
	 */
	public Vector getData()
	{
		synchronized (this.getRootLock())
		{
			if (dChecklistInstanceItem.getData() != null)
                {
                    List data = java.util.Arrays.asList(dChecklistInstanceItem.getData());
			return new Vector(data);
                }

			return new Vector();
		}	
	}

	public void setCheckState(int value)
	{
		int oldValue;
		synchronized (this.getRootLock())
		{
			// The old value is read under the lock so the change event reports the true before and
			// after states.
			oldValue = this.getCheckState();
			dChecklistInstanceItem.setCheckState(value);
			this.firePropertyChange("checkState", oldValue, this.getCheckState());		
		}	
	}

	public void setComment(String value)
	{
		String oldValue;
		synchronized (this.getRootLock())
		{
			oldValue = this.getComment();
			dChecklistInstanceItem.setComment(value);
			this.firePropertyChange("comment", oldValue, this.getComment());				
		}	
	}

	public void setData(Vector values)
	{
		Vector oldValue;
		synchronized (this.getRootLock())
		{
			oldValue = this.getData();
			// A null vector leaves the stored data as is, yet a change event still fires with
			// equal old and new values.
			if (values != null)
				dChecklistInstanceItem.setData((String[])values.toArray(new String[0]));
			this.firePropertyChange("data", oldValue, this.getData());
		}	
	}
	public final static int MAX_DATANAME = 5;
}
