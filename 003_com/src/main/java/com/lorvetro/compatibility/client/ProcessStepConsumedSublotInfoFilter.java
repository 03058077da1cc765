package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A step-input filter narrowed to type code 189, the type ProcessStepConsumedSublotInfo sets on
 * its data.
 */
public class ProcessStepConsumedSublotInfoFilter extends OrderStepInputFilter implements Serializable
{
    public ProcessStepConsumedSublotInfoFilter( Server aServer )
    {
       super( aServer );

       //  Replace the default object type criteria with the consumed sublot info object type.
       super.removeSearchBy( (short) 6, (short) 1 ) ;
       // The default object-type criterion (attribute 6, comparison 1) must be removed first;
       // otherwise both type criteria would apply.
       super.forObjectTypeEqualTo( (short) 189 ) ;
    }

    /**
     * Allows this filter to be serialized via java serialization.
     * 
     * @param aInputStream allows the data to be read from the input stream.
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject( ObjectInputStream aInputStream ) 
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }    
    
    /**
     * Allows this filter to be serialized via java serialization.
     * 
     * @param aOutputStream
     * @throws IOException 
     */
    private void writeObject( ObjectOutputStream aOutputStream )  
        throws IOException
    {
        // Called for its side effect, so the base state is current before default serialization.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }    
    
    
    /**
     * Add the capability to return the a sublot relationship.
     *
     * @param sublotKey
     * @return The newly qualified filter object
     */
    public ProcessStepConsumedSublotInfoFilter forSublotKeyEqualTo( long sublotKey )
    {
        // Attribute 8 is the sublot key; forSublotInFilter uses the same attribute with a nested
        // filter.
        addSearchBy( (short) 8, (short) 1, sublotKey ) ;
        return this ;
    }

    /**
     * Add the capability to return the a part key.
     * 
     * @param partKey
     * @return ProcessStepConsumedSublotInfoFilter
     */
    public ProcessStepConsumedSublotInfoFilter forPartKeyEqualTo( long partKey)
    {
        addSearchBy( (short) 9, (short) 1, partKey ) ;
        return this ;
    }
    
    /**
     * Add the capability filter by a sublot filter.
     * 
     * @param filter 
     * @return ProcessStepConsumedSublotInfoFilter
     */
    public ProcessStepConsumedSublotInfoFilter forSublotInFilter( SublotFilter filter )
    {
        // This four-argument form attaches a SublotFilter as a sub-filter on attribute 8 instead
        // of comparing it to a literal value.
        addSearchBy( (short) 8, (short) 2, (short) 2, filter ) ;
        return this ;
    }
    /**
     * Add the capability filter by a part filter.
     * 
     * @param filter 
     * @return ProcessStepConsumedSublotInfoFilter
     */
    public ProcessStepConsumedSublotInfoFilter forPartInFilter( PartFilter filter )
    {
        // This is the same sub-filter form as above, on attribute 9 (the part key).
        addSearchBy( (short) 9, (short) 2, (short) 2, filter ) ;
        return this ;
    }
    
    /**
     * Add the capability to match the processing type.
     * 
     * @param type
     * @return ProcessStepConsumedSublotInfoFilter
     */
    public ProcessStepConsumedSublotInfoFilter forProcessingTypeEqualTo(int type )
    {
        addSearchBy( (short) 10, (short) 1, type );
        return this ;
    }
}
