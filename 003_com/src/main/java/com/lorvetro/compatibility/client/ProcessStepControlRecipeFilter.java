package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A control recipe filter narrowed to type code 191.
 */
public class ProcessStepControlRecipeFilter extends ControlRecipeFilter implements Serializable
{     

    /**
     * Constructs a new control recipe filter.
     * 
     * @param aServer the server on which the control recipe exists.
     */    
    public ProcessStepControlRecipeFilter( Server aServer )
    {
        super( aServer );
        // The filter's own type and the object-type criterion are both set to 191; change them
        // together.
        setObjectType( (short) 191 );
        forObjectTypeEqualTo( (short) 191 );    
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
        getInnerData();
        aOutputStream.defaultWriteObject();
    }      
    
    /**
     * forProcessBomEqualTo
     * @param bom Adds the search equal for the BOM
     * @return object filter for further chaining
     */
    public ProcessStepControlRecipeFilter forProcessBomEqualTo( ProcessBillOfMaterials bom )
    {
      // A null bill of materials is ignored and adds no criterion, so the filter is left
      // unchanged.
      if (bom != null)
        addSearchBy( (short) 15, (short) 10, bom.getKey() ) ;
      return this ;
    }
    
    /**
     * forProducedPartKeyEqualTo
     * @param keyOfPart filter the produced part key
     * @return object filter for further chaining
     */
    public ProcessStepControlRecipeFilter forProducedPartKeyEqualTo( long keyOfPart )
    {
        addSearchBy( (short) 13, (short) 1, keyOfPart ) ;
        return this ;
    }
    
    
    /**
     * forTargetQuantityGreaterThanOrEqualTo
     * @param value Filter by a greaterThanOrEqualTo value
     * @return object filter for further chaining
     */
    public ProcessStepControlRecipeFilter forTargetQuantityGreaterThanOrEqualTo( MeasuredValue value ) 
    {
    	// Target quantity uses attribute 14 with comparison codes 6, 4, 5 and 7 for >=, >, < and
    	// <=, the same ones the item quantity filter uses.
    	addSearchBy( (short) 14, (short) 6, value ) ;
    	return this ;
    }
    
  

    /**
     * forTargetQuantityGreaterThan
     * @param value Filter by a greaterThan value
     * @return object filter for further chaining
     */
    public ProcessStepControlRecipeFilter forTargetQuantityGreaterThan( MeasuredValue value ) 
    {
    	addSearchBy( (short) 14, (short) 4, value ) ;
    	return this ;
    }
    
    /**
     * forTargetQuantityLessThan
     * @param value Filter by a lessThan value
     * @return object filter for further chaining
     */
    public ProcessStepControlRecipeFilter forTargetQuantityLessThan( MeasuredValue value ) 
    {
    	addSearchBy( (short) 14, (short) 5, value ) ;
    	return this ;
    }
    
    /**
     * forTargetQuantityLessThanOrEqualTo
     * @param value Filter by a lessThanOrEqualTo value
     * @return object filter for further chaining
     */
    public ProcessStepControlRecipeFilter forTargetQuantityLessThanOrEqualTo( MeasuredValue value ) 
    {
    	addSearchBy( (short) 14, (short) 7, value ) ;
    	return this ;
    }
    
    /**
     * orderByTargetQuantity
     * @param ascending - Determines order to put results is
     * @return object filter for further chaining
     */
    public ProcessStepControlRecipeFilter orderByTargetQuantity( boolean ascending ) 
    {
    	// Direction codes are 1 for ascending and 2 for descending.
    	addOrderBy( (short) 14, (ascending)? (short) 1: (short) 2 ) ;
    	return this ;
    }
   
}
