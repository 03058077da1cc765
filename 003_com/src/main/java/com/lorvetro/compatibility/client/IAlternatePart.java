package com.lorvetro.compatibility.client;

/**
 * This interface represents the common characteristics
 * for all alternate part types. This allows classes
 * to deal with AlternateParts and AlternatePartGroups
 * interchangably.
 */
public interface IAlternatePart
{
    
    /**
     * Returns the maximum amount of a part consumed
     * that can be recorded as triggering an ECO.
     */
    public MeasuredValue getMaxReplacementPercent();
    
    /**
     * Sets the maximum amount of a part consumed
     * that can be recorded as triggering an ECO.
     * @param newMaxReplacementPercent
     * @throws Exception
     */
    public void setMaxReplacementPercent(MeasuredValue newMaxReplacementPercent) throws Exception;

    /**
     * Returns the name of the alternate part
     */
    public String getAlternatePartName();
    
    /**
     * Sets the name of the alternate part
     */
    public void setAlternatePartName(String partName);

    /**
     * @return true if this alternate part definition 
     * is a part group (a group of parts all of any 
     * of which may be consumed to satisfy a BOM part
     * requirement. This implies that it contains
     * AlternatePart(s). 
     */
    public boolean isGroup();
}
