/*
 * Keeps a list of AbstractClient children for an owner client and listens to every child it holds:
 * listeners are attached for the initial objects and each added one, and detached on removal and
 * cleanup. Child events arrive in dispatch, which marks the list changed and re-fires them on the
 * owner as property changes. Serialization writes the default fields after calling getInnerData.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.core.utility.Utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ListIterator;
import java.util.Vector;

abstract class OwnerListSupport
   extends AbstractClientListSupport
   implements ClientObjectListener, Serializable
{

    protected OwnerListSupport(AbstractClient owner, Object[] objects)
    {
        super(owner, objects);

        // The inherited list may be null after construction, so listeners are attached only when
        // it exists.
        if (this.objects != null)
        {
            ListIterator iterator = this.objects.listIterator();

            while (iterator.hasNext())
            {
                AbstractClient object = (AbstractClient) iterator.next();

                object.addClientObjectListener(this);
            }
        }
    }

    private void readObject(ObjectInputStream aInputStream)
       throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
       throws IOException
    {
        // getInnerData is called only for its effect; its result is discarded before the default
        // fields are written.
        getInnerData();

        aOutputStream.defaultWriteObject();
    }

    protected void cleanup()
    {
        if (objects != null)
        {
            // Each child drops this listener before the superclass cleanup runs.
            ListIterator iterator = objects.listIterator();

            while (iterator.hasNext())
            {
                AbstractClient object = (AbstractClient) iterator.next();

                object.removeClientObjectListener(this);
            }
        }

        super.cleanup();
    }

    public boolean addObject(int position, Object object)
    {
        if (object != null)
        {
            if (objects == null)
            {
                objects = new Vector();
            }

            // Duplicates are rejected: adding an object already in the list returns false and
            // fires nothing. The position must lie between zero and the list size, or Vector.add
            // throws.
            if (!objects.contains(object))
            {
                objects.add(position, object);
                owner.markChanged();
                // Event id 11000 is the one dispatch treats as a part being added.
                owner.fireClientObjectEvent(11000,
                    object);
                setChanged(true);
                ((AbstractClient) object).addClientObjectListener(this);

                return true;
            }
        }

        return false;
    }

    public void dispatch(ClientObjectEvent e)
    {
        setChanged(true);

        // The property name is the stripped parent class name, a dot, then the stripped child
        // class name.
        String propertyName = Utility.stripClassName(e.getParent().getClass().
            getName()) + "." +
            Utility.stripClassName(e.getChild().getClass().getName());

        switch (e.getID())
        {
            // part added
            case 11000:
                owner.firePropertyChange(propertyName, null, e.getChild());
                break;

            // part removed
            case 11001:
                owner.firePropertyChange(propertyName, e.getChild(), null);
                break;

            default:
                // For any other event id, the old value is null and the new value is the event's
                // text.
                owner.firePropertyChange(propertyName, null, e.toString());
                break;
        }
    }

    protected boolean removeObject(Object object)
    {
        boolean rc = super.removeObject(object);

        // The listener is detached only when the superclass actually removed the object.
        if (rc)
        {
            ((AbstractClient) object).removeClientObjectListener(this);
        }

        return rc;
    }

    protected final Object getObject(String name)
    {
        if (objects != null && name != null)
        {
            // A linear scan returns the first child whose name equals the argument; a null name, a
            // null list or no match all give null.
            for (int i = 0; i < objects.size(); ++i)
            {
                AbstractClient temp = (AbstractClient) objects.get(i);

                if (name.equals(temp.getName()))
                {
                    return temp;
                }
            }
        }
        else
        {
            return null;
        }

        return null;
    }

}
