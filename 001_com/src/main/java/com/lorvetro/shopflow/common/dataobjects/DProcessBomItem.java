package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A single BOM line. It extends DKeyed, not DCategorical, and it carries audit information of its
 * own.
 */
@XmlRootElement
@XmlType(name = "DProcessBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProcessBomItem extends DKeyed implements IExtendable, IAuditable {

    /**
     * The key of the owning BOM. A primitive long, so an unassigned owner reads as 0.
     */
    private long bomKey;

    private String category;

    private String description;

    /**
     * The lower and upper bounds are separate values from quantity. Nothing here checks that
     * lower, quantity and upper are in order, or that they share a unit.
     */
    private DMeasuredValue lowerBoundaryQuantity;

    private String partNumber;

    private String partRevision;

    private DMeasuredValue quantity;

    /**
     * This defaults to true, so a new item, or one deserialized without this element, is treated
     * as scaling.
     */
    private boolean doScaling = true;

    private DMeasuredValue upperBoundaryQuantity;

    private DUDAInstance userDefinedAttributes;

    /** Physical, Virtual or Construction */
    private short processingType;
    
    
    /** Working Part or Alternate Part indicator */
    private String replacementType;
    
    /** Array of possible alternate parts for this entry */
    private DAlternatePart[] alternateParts;
    
    /** Array of possible alternate groups for this entry */
    private DAlternatePartGroup[] alternatePartGroups;
    
    private DAuditInfo auditInfo;

    /**
     * Returns the bomKey.
     * @return long
     */
    public long getBomKey() {
        return bomKey;
    }

    /**
     * Sets the bomKey.
     * @param bomKey The bomKey to set
     */
    public void setBomKey(long bomKey) {
        this.bomKey = bomKey;
    }

    /**
     * Returns the category.
     * @return String
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the category.
     * @param category The category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the description.
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     * @param description The description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the lowerBoundaryQuantity.
     * @return DMeasuredValue
     */
    public DMeasuredValue getLowerBoundaryQuantity() {
        return lowerBoundaryQuantity;
    }

    /**
     * Sets the lowerBoundaryQuantity.
     * @param lowerBoundaryQuantity The lowerBoundaryQuantity to set
     */
    public void setLowerBoundaryQuantity(DMeasuredValue lowerBoundaryQuantity) {
        this.lowerBoundaryQuantity = lowerBoundaryQuantity;
    }

    /**
     * Returns the partNumber.
     * @return String
     */
    public String getPartNumber() {
        return partNumber;
    }

    /**
     * Sets the partNumber.
     * @param partNumber The partNumber to set
     */
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * Returns the partRevision.
     * @return String
     */
    public String getPartRevision() {
        return partRevision;
    }

    /**
     * Sets the partRevision.
     * @param partRevision The partRevision to set
     */
    public void setPartRevision(String partRevision) {
        this.partRevision = partRevision;
    }

    /**
     * Returns the quantity.
     * @return DMeasuredValue
     */
    public DMeasuredValue getQuantity() {
        return quantity;
    }

    /**
     * Sets the quantity.
     * @param quantity The quantity to set
     */
    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }
    
    public boolean isDoScaling()
    {
    	return doScaling;
    }
    
    public void setDoScaling(boolean value)
    {
    	this.doScaling = value;
    }

    /**
     * Returns the upperBoundaryQuantity.
     * @return DMeasuredValue
     */
    public DMeasuredValue getUpperBoundaryQuantity() {
        return upperBoundaryQuantity;
    }

    /**
     * Sets the upperBoundaryQuantity.
     * @param upperBoundaryQuantity The upperBoundaryQuantity to set
     */
    public void setUpperBoundaryQuantity(DMeasuredValue upperBoundaryQuantity) {
        this.upperBoundaryQuantity = upperBoundaryQuantity;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
     */
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(DUDAInstance)
     */
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public short getProcessingType() {
        return processingType;
    }

    public void setProcessingType(short processingType) {
        this.processingType = processingType;
    }
    
    
    /**
     * Provides a mechanism to determine what type of element this is relative to
     * other possible alternates for the same position.
     * 
     * @return value to determine the working part vs. alternate part indicator.
     */
    public String getReplacementType()
    {
    	return replacementType;
    }
    
    
    public void setReplacementType(String value)
    {
    	this.replacementType = value;
    }
    
    public com.lorvetro.shopflow.common.dataobjects.DAlternatePart[] getAlternateParts()
	{
		return alternateParts;
	}

	public void setAlternateParts(com.lorvetro.shopflow.common.dataobjects.DAlternatePart[] alternateParts)
	{
		this.alternateParts = alternateParts;
	}

	public com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup[] getAlternatePartGroups()
	{
		return alternatePartGroups;
	}

	public void setAlternatePartGroups(com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup[] alternatePartGroups)
	{
		this.alternatePartGroups = alternatePartGroups;
	}

    /**
	 * @see com.lorvetro.shopflow.common.dataobjects.IAuditable#getAuditInfo()
	 */
	public DAuditInfo getAuditInfo() {
		return auditInfo;
	}

	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IAuditable#setAuditInfo(com.lorvetro.shopflow.common.dataobjects.DAuditInfo)
	 */
	public void setAuditInfo(DAuditInfo info) {
		this.auditInfo = info;
		
	}

}
