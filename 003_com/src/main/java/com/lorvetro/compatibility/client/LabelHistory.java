package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DLabelHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Client-side view of a label history record. All state lives in dLabelHistory, which shares the
 * same instance with the superclass.
 */
public class LabelHistory extends Keyed implements Serializable
{
   /**
    * The data object holding the state of this LabelHistory.
    */   
   
   private DLabelHistory dLabelHistory = null;

   /** 
     * Constructs a new object and sets the Server.
     * 
     * @param server - Server object
     * 
     **/
   protected LabelHistory(Server server)
   {
       // A fresh data object is created and then marked new, so the record is treated as not yet
       // stored.
       this(new DLabelHistory(), server);
       markNew();
   }
   
   /**
    * Constructs a LabelHistory object.
    *
    * @param innerData used to maintain the state
    * @param server to retrieve object from the server.
    */
   protected LabelHistory(DLabelHistory innerData, Server server)
   {
       super(innerData, server);
       // Keeps a typed reference to the same object the superclass was given, so both read the
       // same state.
       this.dLabelHistory = innerData;
   }
   
   
    // ------------------------------------------------------------------------
    //                            Serialization
    // ------------------------------------------------------------------------
   
      /**
       * readObject
       * @param aInputStream an ObjectInputStream, provided by Java's serialization facility.
       * @throws ClassNotFoundException  when class is not found
       * @throws IOException when an I/O exception is encountered
       */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Fields must be restored before the object is cached; otherwise the cache would hold an
        // empty instance.
        aInputStream.defaultReadObject();
        // Registers with the default server's manager, not with the server given at construction.
        ServerImpl.getDefaultServer().getLabelHistoryManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        //ensure cache is not stale before serialization.
        getInnerData();
        // Must follow getInnerData() so the refreshed state is what gets written.
        aOutputStream.defaultWriteObject();
    }
 
   
    /** 
     * getClassType
     * 
     * @return the class type name
     */
    public String getClassType()
    {
        return "LabelHistory";
    }
    
    public synchronized String getAction() 
    {  
        return dLabelHistory.getAction();   
    }  
    public synchronized Time getActionTime() 
    {  
        // A null action time is never returned to callers; it becomes new Time() instead.
        Time result = toTime(dLabelHistory.getActionTime());
      
        if (result != null)
        {
           return result;      
        }
      
        return new Time();
    }
    public synchronized Time getCreationTime() 
    { 
        // Same null rule as getActionTime: a missing creation time yields new Time().
        Time result =  toTime(dLabelHistory.getCreationTime());
      
        if (result != null)
        {
           return result;      
        }
        return new Time();
      
    }
    public synchronized String getGuid() 
    { 
       return dLabelHistory.getGuid();
    }
    
    public synchronized byte[] getLabelData() 
    { 
       // The array from the data object is returned as is, with no copy made here.
       return dLabelHistory.getLabelData();
    }

    /**
     * Not synchronized; it reads the key held by the superclass.
     */
    public long getLabelHistoryKey()
    {  
        return getKey();   
    }   
    
    /**
     * Not synchronized, unlike most getters here.
     */
    public long getLabelKey() 
    {  
       return dLabelHistory.getLabelKey();   
    }    
    public synchronized Time getLastModifiedTime()
    {
       // A missing last-modified time yields new Time(), so callers never get null.
       Time result = toTime(dLabelHistory.getLastModifiedTime());
      
       if (result != null)
       {
           return result;      
       }
       return new Time();
      
    }
    public synchronized String getPrinter() 
    { 
       return dLabelHistory.getPrinter(); 
    }
    public synchronized String getResult() 
    { 
       return dLabelHistory.getResult(); 
    }
    
    public synchronized long getSiteNum() 
    { 
       return dLabelHistory.getSiteNumber();
    }
    public synchronized String getUserName() 
    { 
       return dLabelHistory.getUserName();   
    }
    public synchronized String getWorkstation() 
    { 
       return dLabelHistory.getWorkstation();   
    }
}
