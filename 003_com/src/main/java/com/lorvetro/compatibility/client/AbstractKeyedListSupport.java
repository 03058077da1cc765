/*
 * Keyed-object list support layered on AbstractClientListSupport. It registers itself as a
 * client-object listener on every element and turns their child events into property changes on
 * the owner. Saved elements that are removed are marked deleted and kept in a removed list, so
 * getInnerData still reports them until a save or cleanup clears it. refresh rebuilds the list
 * from DKeyed data, reusing existing instances matched by key or by name and moving deleted ones
 * aside.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

abstract class AbstractKeyedListSupport extends AbstractClientListSupport implements ClientObjectListener, Serializable
{
  protected AbstractKeyedListSupport(AbstractClient owner, Object[] objects)
  {
    super(owner, objects);

    // Every initial element must be Keyed, otherwise this cast fails.
    if( this.objects != null )
    {
      ListIterator e = this.objects.listIterator();
      while( e.hasNext() )
      {
        ((Keyed)e.next()).addClientObjectListener(this);
      }
    }
  }

//=====================================================================================================================
// Serializable
//=====================================================================================================================

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
  {
  	// The result is discarded, but the call runs getRemoved, so the removed list exists before the
  	// fields are written.
  	getInnerData();
    aOutputStream.defaultWriteObject();
  }

//=====================================================================================================================

  protected List removed = null;
  /**
   * Creates the list on first use, so callers never see null.
   */
  private List getRemoved()
  {
    if( removed == null )
    {
      removed = new Vector();
    }
    return removed;
  }

//=====================================================================================================================

  protected void cleanup()
  {
    // Listeners are detached before the superclass cleanup; afterwards the pending deletions are
    // dropped too.
    if( objects != null )
    {
      ListIterator e = objects.listIterator();
      while( e.hasNext() )
      {
        ((Keyed)e.next()).removeClientObjectListener(this);
      }
    }
    super.cleanup();
    getRemoved().clear();
  }

//=====================================================================================================================

  public void dispatch(ClientObjectEvent e)
  {
    // Any child event marks the list changed, whatever its ID.
    setChanged(true);
    String propertyName = Utility.stripClassName(e.getParent().getClass().getName()) + "." + Utility.stripClassName(e.getChild().getClass().getName());
    // Added children appear as the new value, removed children as the old value, and any other
    // event as the event's text.
    switch( e.getID() )
    {
      case 11000: // child added
        owner.firePropertyChange(propertyName, null, e.getChild());
        break;
      case 11001: // child removed
        owner.firePropertyChange(propertyName, e.getChild(), null);
        break;
      default:
        owner.firePropertyChange(propertyName, null, ((Object)e).toString());
        break;
    }
  }

  public void objectSaved(KeyedStatusEvent event)
  {
    super.objectSaved(event);
    // Once saved, the deletions are no longer pending.
    getRemoved().clear();
  }

  protected boolean addObject(Object object)
  {
    boolean rc = super.addObject(object);
    // Only objects the superclass actually accepted get the listener.
    if( rc )
    {
      ((Keyed)object).addClientObjectListener(this);
    }
    return rc;
  }

  protected boolean removeObject(Object object)
  {
    boolean rc = super.removeObject(object);
    if( rc )
    {
      ((Keyed)object).removeClientObjectListener(this);
      // New objects are simply dropped. Saved ones are marked deleted and kept so that the
      // deletion is included in getInnerData.
      if( !((AbstractClient)object).isNew() )
      {
        ((AbstractClient)object).markDeleted();
        getRemoved().add(object);
      }
    }
    return rc;
  }

  /**
   * Linear scan that returns the first element with an equal name; a null name returns null.
   */
  protected final Object getObject(String name)
  {
    if( objects != null
      && name != null )
    {
      for( int i=0; i<objects.size(); i++ )
      {
        Keyed temp = (Keyed)objects.get(i);
        if( name.equals(temp.getName()) )
        {
          return temp;
        }
      }
    }
    return null;
  }

  /**
   * Linear scan that returns the first element with the given key.
   */
  protected final Object getObject(long key)
  {
    if( objects != null )
    {
      for( int i=0; i<objects.size(); i++ )
      {
        Keyed temp = (Keyed)objects.get(i);
        if( key == temp.getKey() )
        {
          return temp;
        }
      }
    }
    return null;
  }

//=====================================================================================================================

  protected Object[] getInnerData()
  {
    // Data for removed objects comes first, followed by the live list's data.
    return Utility.add(getInnerData(getRemoved()), super.getInnerData());
  }

  protected void setInnerData(Object[] objects)
  {
    super.setInnerData(objects);

    if( this.objects != null )
    {
      // The loop runs backwards, so removing by index never shifts elements that have not been
      // visited yet.
      for( int i=this.objects.size()-1; i>=0; i-- )
      {
        Keyed o = (Keyed)this.objects.get(i);
        if( o.isDeleted() )
        {
          this.objects.remove(i);
          getRemoved().add(o);
        }
      }
    }
  }

  protected void refresh(Object[] objects)
  {
    // Old instances are filed under their name when new and named, and otherwise under their key.
    // This lets an object not yet saved be found by name once the server data gives it a key.
    Hashtable map = new Hashtable();
    if( !getRemoved().isEmpty() )
    {
      ListIterator e = getRemoved().listIterator();
      while( e.hasNext() )
      {
        Keyed o = (Keyed)e.next();
        if( o.isNew()
          && o.getName() != null )
        {
          map.put(o.getName(), o);
        }
        else
        {
          map.put(new Long(o.getKey()), o);
        }
      }
      // Pending deletions are cleared here; an object is added back below only if the incoming
      // data still marks it deleted.
      getRemoved().clear();
    }
    if( this.objects != null )
    {
      ListIterator e = this.objects.listIterator();
      while( e.hasNext() )
      {
        Keyed o = (Keyed)e.next();
        // Listeners come off every old instance; only instances that end up in the new live list
        // get them back.
        o.removeClientObjectListener(this);
        o.removePropertyChangeListener(this);
        if( o.isNew()
          && o.getName() != null )
        {
          map.put(o.getName(), o);
        }
        else
        {
          map.put(new Long(o.getKey()), o);
        }
      }
    }
    this.objects = new Vector(objects != null? objects.length : 0);
    changed = false;
    if( objects != null )
    {
      for( int i=0; i<objects.length; i++ )
      {
        DKeyed d = (DKeyed)objects[i];
        // Lookup is by key first, then by name, and remove keeps one instance from being matched
        // twice.
        Keyed o = (Keyed)map.remove(new Long(d.getKey()));
        if( o == null
          && d.getName() != null )
        {
          o = (Keyed)map.remove(d.getName());
        }
        if( o != null )
        {
          try
          {
            // Prefers a setInnerData declared on the object's own class for this exact data class.
            // If that method is absent or fails, the error is logged and the general setInnerData
            // is used.
            Method m = o.getClass().getDeclaredMethod("setInnerData", new Class[]{ d.getClass() });
            m.invoke(o, new Object[]{ d });
          }
          catch( Throwable x )
          {
            EventLog.logException(x, AbstractKeyedListSupport.this, "refresh(" + o.getClass() + ", " + d.getClass() + ")");
            o.setInnerData(d);
          }
        }
        else
        {
          // Data with no matching instance becomes a new object.
          o = (Keyed)fromInnerData(d);
        }
        // Deleted objects go to the removed list instead of the live list and get no listeners.
        if( o.isDeleted() )
        {
          getRemoved().add(o);
        }
        else
        {
          this.objects.add(o);
          o.addClientObjectListener(this);
          o.addPropertyChangeListener(this);
        }
      }
    }
  }
}
