/*
 * Declares an array of work instruction keys with its own changed flag, plus a single list key.
 * The interface leaves it to implementers whether the flag is set by the key setter.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;

public interface IHasWorkInstructions
{

    /**
     * A null array is left out of the XML rather than written as nil.
     */
    @XmlElement( nillable = false )
    long[] getWorkInstructionKeys();
    boolean isWorkInstructionKeysChanged();
    
    long getWorkInstructionListKey();

    void setWorkInstructionKeys( long[] workInstructionKeys );
    void setWorkInstructionKeysChanged( boolean changed );
    void setWorkInstructionListKey( long workInstructionListKey );
}
