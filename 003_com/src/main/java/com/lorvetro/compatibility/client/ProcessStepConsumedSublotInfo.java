package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  The class for returning information about a consumption recorded during a Process Step.  The object provides
 *  details about the consumption and the sublot that was consumed from.
 */
public class ProcessStepConsumedSublotInfo extends Dependent implements INamedUDA, Serializable 
{
    /**
     * This data object is the serialized state. udaSupport is transient and is rebuilt from it
     * after reading.
     */
    private DOrderStepInput dOrderStepInput;
    private transient UDAInstance udaSupport;
    
    /**
     * Both constructors call initialize() only after dOrderStepInput is assigned, because
     * initialize dereferences it.
     */
    protected ProcessStepConsumedSublotInfo( DOrderStepInput aOrderStepInput, Categorical owner ) 
    {
        super( aOrderStepInput, owner );
        dOrderStepInput = aOrderStepInput;
        initialize();
    }
    
    protected ProcessStepConsumedSublotInfo( DOrderStepInput aOrderStepInput, Server aServer )
    {
        super( aOrderStepInput, aServer );
        dOrderStepInput = aOrderStepInput;
        initialize();
    }
    
    /**
     * Allows the consumed sublot info object to be serialized.
     * 
     * @param aInputStream
     * @throws java.lang.ClassNotFoundException
     * @throws java.io.IOException 
     */
    private void readObject( ObjectInputStream aInputStream  ) 
        throws ClassNotFoundException, IOException
    {
        // udaSupport is transient, so it is null after default deserialization until initialize()
        // rebuilds it from the stored attributes.
        aInputStream.defaultReadObject();
        initialize();
    }

    /**
     * Allows the consumed sublot info object to be serialized.
     * 
     * @param aOutputStream 
     * @throws java.io.IOException 
     */
    private void writeObject( ObjectOutputStream aOutputStream ) 
        throws IOException
    {
        // getInnerData copies the current UDA values into dOrderStepInput before it is written;
        // without it, UDA edits made since construction would be lost.
        getInnerData();
        aOutputStream.defaultWriteObject();   
    }

    /**
     * Forces the object type to 189, the same code the matching filter selects on, and wraps the
     * data object's UDAs. Any UDA state not yet copied back by getInnerData is discarded when this
     * runs.
     */
    private void initialize()
    {
        // The type is set on every construction and deserialization, so this object always carries
        // code 189 whatever type the data object had before.
        dOrderStepInput.setObjectType( (short) 189 );        
        udaSupport = new UDAInstance( this, dOrderStepInput.getUserDefinedAttributes() );
    }

    /**
     * The class type of this object
     * @return The static string that identifies object types
     */
    @Override
    public String getClassType()
    {
      return "ProcessStepConsumedSublotInfo";
    }


    /**
     * Returns the data object for this class.
     */
    @Override
    protected Object getInnerData()
    {
        // This is the only place UDA values flow back into the data object; it runs under the root
        // lock so the copy and the return are consistent.
        synchronized( getRootLockObject() )
        {
            dOrderStepInput.setUserDefinedAttributes( udaSupport.getInnerData() );
            return dOrderStepInput;
        }
    }

    /**
     * This replaces the data object and rebuilds udaSupport to wrap the new object's UDAs.
     */
    protected void setInnerData( DOrderStepInput data )
    {
        dOrderStepInput = data ;
        udaSupport = new UDAInstance( this, dOrderStepInput.getUserDefinedAttributes() );
    }

    /**
     * Sets the time that this consumption was attached to the parent.
     * @param time contains the time of a specific consumption. 
     */
    public void setTime( Time time )
    {
        // A null time is ignored, and so is any conversion failure in the try below; in both cases
        // the previous attach time stays unchanged.
        if( time != null )
        {
          try
          {
            // Convert the calendar to a timestamp
            DTimestamp dtime = DataConverter.toTimestamp( time.getCalendar() );
            dOrderStepInput.setAttachTime( dtime );
          }
          catch( Exception any ) 
          {
          }
        }
    }

    /**
     * Returns the time that the consumption was recorded.
     * @return the time that the consumption was  recorded. 
     */
    public synchronized Time getConsumptionTime()
    {
        // This locks on this instance rather than the root lock object used by the other
        // accessors.
        return toTime( dOrderStepInput.getAttachTime() );
    }

    /**
      * Returns the Part associated with this consumption.
      * @return Returns the Part associated with this consumption.
      */
    public Part getPart()
    {
      synchronized( getRootLockObject() )
      {
        Part part = null;

        try
        {
            long partKey = dOrderStepInput.getPartKey();
            // A key of zero or less means no part; the lookup is skipped and null is returned.
            if ( partKey > 0L )
            {
                // Lookup failures are logged and turned into a null result, so callers cannot tell
                // "no part" from "lookup failed".
                Object temp = getServerImpl().getPartManager().getObject( partKey );
                if ( temp != null ) part = (Part) temp;
            }
        }
        catch ( Exception exc )
        {
            EventLog.logException( exc, this, "getPart()" );
        }

        return part;
      }
    }
    
    /**
     * Retrieves the part number of the part associated with this consumed object.  Part is critical information for 
     * understand what material was consumed and what it was consumed by.
     * 
     * @return the part number 
     */
    public String getPartNumber()
    {
        String partNumber = null;
        // Each getPart* accessor performs its own part lookup; callers that need several fields
        // should call getPart once.
        Part thePart = getPart();
        if( thePart != null )
        {
            partNumber = thePart.getPartNumber();    
        }
        return partNumber;
    }
    
    /**
     * Retrieves the part revision of the part associated with this consumed object.  Part is critical information for 
     * understand what material was consumed and what it was consumed by.
     * 
     * @return the part revision 
     */
    public String getPartRevision()
    {
        String partRevision = null;
        Part thePart = getPart();
        if( thePart != null )
        {
            partRevision = thePart.getPartRevision();    
        }
        return partRevision;
    }
    
    /**
     * Retrieves the part name of the part associated with this consumed object.  Part is critical information for 
     * understand what material was consumed and what it was consumed by.
     * 
     * @return the part name
     */
    public String getPartName()
    {
        String partName = null;
        Part thePart = getPart();
        if( thePart != null )
        {
            partName = thePart.getName();    
        }
        return partName;
    }
    
    /**
     * Retrieves the part description of the part associated with this consumed object.  Part is critical information for 
     * understand what material was consumed and what it was consumed by.
     * 
     * @return the part description
     */
    public String getPartDescription()
    {
        String partDescription = null;
        Part thePart = getPart();
        if( thePart != null )
        {
            partDescription = thePart.getDescription();    
        }
        return partDescription;
    }
    

    /**
      * Returns the Sublot this consumption is attached to.
      * @return Returns the Sublot associated with this consumption.
      */
    public Sublot getSublot()
    {
      synchronized( getRootLockObject() )
      {
        Sublot sublot = null ;

        try
        {
          long sublotKey = dOrderStepInput.getAttachSublotKey() ;
          // A key of zero or less means the consumption has no sublot, the same test
          // isSublotConsumption uses.
          if ( sublotKey > 0L )
          {
            Object temp = getServerImpl().getSublotManager().getObject( sublotKey );
            if( temp != null ) sublot = (Sublot) temp ;
          }
        }
        catch ( Exception exc )
        {
          EventLog.logException( exc, this, "getSublot()" ) ;
        }

        return sublot ;
      }
    }

    /**
      * Returns the Quantity of this consumption
      * @return Returns the actual Quantity of this consumption
      */
    public MeasuredValue getQuantity()
    {
      synchronized( getRootLockObject() )
      {
         DMeasuredValue qty =  dOrderStepInput.getActualQuantity() ;
         // A missing actual quantity gives null rather than a zero measured value.
         if( qty != null )
            return toMeasuredValue(qty) ;
         else
            return null ;
      }
    }

    /* (non-Javadoc)
     * @see com.lorvetro.shopflow.common.dataobjects.DNamedUDAInstance
     */
    protected UDAInstance getUDA()
    {
        // This protected no-argument overload returns the live UDA wrapper, not a copy.
        synchronized( getRootLockObject() )
        {
            return  udaSupport ;
        }
    }


    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.INamedUDA#getUDA(java.lang.String)
     * @see com.lorvetro.shopflow.common.dataobjects.DNamedUDAInstance
     */
     @Override
     public Object getUDA( String uda) throws MESException
     {
         synchronized( getRootLockObject() )
         {
             return udaSupport.getUDA(uda) ;
         }
     }

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.INamedUDA#setUDA(java.lang.Object, java.lang.String)
     * @see com.lorvetro.shopflow.common.dataobjects.DNamedUDAInstance
     */
     @Override
     public void setUDA( Object value, String uda) throws MESException
     {
         synchronized( getRootLockObject() )
         {
             udaSupport.setUDA(value, uda) ;
         }
     }
     
    /**
     * Get the parent process order for this consumption.
     * 
     * @return the parent process order.
     * @throws com.lorvetro.compatibility.client.MESException if an error occurs.
     */
    public ProcessOrder getProcessOrder()
        throws MESException
    {
        ProcessOrder po = null;
        
        // The path is control recipe, then order item, then its parent. Null is returned if the
        // key is zero or less, the lookup is not a ProcessStepControlRecipe, or no item is found.
        long scrKey = dOrderStepInput.getControlRecipeKey();
        if ( scrKey > 0 )
        {
            Object obj = getServerImpl().getProcessStepControlRecipeManager()
                .getObject( scrKey );
            if ( obj instanceof ProcessStepControlRecipe )
            {
                ProcessOrderItem poItem = 
                    ((ProcessStepControlRecipe) obj).getProcessOrderItem();
                // The parent is cast to ProcessOrder without a check, so any other parent type
                // throws ClassCastException.
                po = ( poItem == null ) ? null : (ProcessOrder) poItem.getParent();
            }
        }
        return po;
    }    
    
    /**
     * Gets the contributor id.  
     * 
     * @return the contributor id. 
     */   
     public String getContributorId()
     {
         synchronized( getRootLockObject() )
         {
             return dOrderStepInput.getContributorID();
         }
     } 
     
     /**
      * Checks if this is a material consumption and not a sublot consumption.
      * 
      * @return true if this is not a sublot consumption.
      */
     public boolean isMaterialConsumption()
     {
         // This is always the exact opposite of isSublotConsumption.
         return ( isSublotConsumption() ) ? false : true;
     }
     
     /**
      * This method returns true if the item is a sublot consumption and not a
      * consumption of material during an assembly.
      * 
      * @return true if this is a sublot consumption.
      */
     public boolean isSublotConsumption()
     {
         long sublotKey = dOrderStepInput.getAttachSublotKey();        
         // Only the sublot key decides this: any key above zero counts as a sublot consumption.
         return ( sublotKey > 0L ) ? true : false;
     }
}
