/*
 * Represents a queue-history record for a box and resolves its Box lazily: getBox and getName both
 * go through fetchBox, which caches the result in mBox. Historical records are found with a
 * historical BoxFilter on key and site number, current ones by key from the box manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class BoxQueueHistory extends QueueHistory
        implements IBoundObject
{

    /* Member State */
    private Box mBox = null;



    /* Construction and Initialization */
    protected BoxQueueHistory(DTrackedObjectQueueHistory dTrackedObjectQueueHistory,
            Server server)
    {
        super(dTrackedObjectQueueHistory, server);
    }



    /* Serialization */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }



    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }



    /* Properties */
    public Box getBox()
    {
        fetchBox();
        return mBox;
    }



    @Override
    public String getName()
    {
        Box b = getBox();
        return (b != null) ? b.getName() : null;
    }



    private void fetchBox()
    {
        try
        {
            // Keys of zero or less skip the lookup and leave getBox returning null; a box already
            // cached is never fetched again.
            if (mBox == null && getTrackedObjectKey() > 0)
            {
                if (isHistorical())
                {
                    BoxFilter f = new BoxFilter(getServer());
                    f.setHistorical(true);
                    f.forBoxKeyEqualTo(getTrackedObjectKey());
                    f.forSiteNumberEqualTo(getSiteNumber());
                    List l = getServerImpl().getBoxManager().getObjects(f);
                    if (l != null)
                    {
                        // The first match is taken; an empty list makes get(0) throw, and the
                        // catch leaves mBox null.
                        mBox = (Box)l.get(0);
                    }
                }
                else
                {
                    mBox = (Box)getServerImpl().getBoxManager().getObject(getTrackedObjectKey());
                }
            }
        }
        catch (Exception e)
        {
            // Any failure leaves mBox null, so the next getBox call tries the lookup again.
            mBox = null;
        }
    }
}
