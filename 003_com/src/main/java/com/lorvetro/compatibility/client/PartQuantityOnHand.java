package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DPartQuantityOnHand;

import java.math.BigDecimal;

/**
 * Object containing quantity on hand information for a part.
 */
public class PartQuantityOnHand
{
    // attributes

    /**
     * Gets the quantity of bad parts.
     * 
     * @returns Quantity of bad parts.
     */    
    public BigDecimal getBadQuantity() {
    	return dpartQuantityOnHand.getBadQuantity();
    }

    /**
     * Get the container name.
     * 
     * @returns The container name.
     */    
    public String getContainerName() {
    	return dpartQuantityOnHand.getContainerName();
    }
    
    /**
     * Gets the container type.
     * 
     * @returns The container type.
     */    
    public String getContainerType() {
    	return dpartQuantityOnHand.getContainerType();
    }

    /**
     * Gets the container sub type.
     * 
     * @returns The container sub type.
     */    
    public String getContainerSubType() {
    	return dpartQuantityOnHand.getContainerSubType();
    }
        
    /**
     * Gets the quantity of good parts.
     * 
     * @returns Quantity of good parts.
     */    
    public BigDecimal getGoodQuantity() {
    	return dpartQuantityOnHand.getGoodQuantity();
    }

    /**
     * Gets the part number.
     * 
     * @returns The part number.
     */    
    public String getPartNumber() {
    	return dpartQuantityOnHand.getPartNumber();
    }

    /**
     * Gets the part revision.
     * 
     * @returns The part revision.
     */    
    public String getPartRevision() {
    	return dpartQuantityOnHand.getPartRevision();
    }

            
    // constructor

    protected PartQuantityOnHand(DPartQuantityOnHand dpartQuantityOnHand) {
    	// The data object is kept by reference, not copied. A null here makes every getter throw.
    	this.dpartQuantityOnHand = dpartQuantityOnHand;
    }

    // inner data

    protected Object getInnerData() {
    	return dpartQuantityOnHand;
    }
    
    // member variables
    
    private DPartQuantityOnHand dpartQuantityOnHand;

}
