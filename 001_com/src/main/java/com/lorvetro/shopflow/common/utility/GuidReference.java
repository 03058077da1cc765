package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.constants.IModificationFlags;
import com.lorvetro.shopflow.common.dataobjects.DGuidReference;

import java.util.Vector;

/**
 *  This class is a wrapper around a DGuidReference object that includes several methods for managing the
 *  reference, obtaining an array of DGuidReference objects based on a vector of GuidReference objects, and
 *  vice versa.
 *
 **/
public class GuidReference
    implements IModificationFlags
{

//**************************************************************
// MEMBERS
//**************************************************************
private DGuidReference guidReference;

//**************************************************************
// Constructors
//**************************************************************
/**
 * Constructs a new GuidReference using the given object and marks the object as unchanged.
 *
 * @param guidReference <code>DGuidReference</code> representing this object.
 */
public GuidReference(DGuidReference guidReference)
{
    this.guidReference = guidReference;
    markUnchanged();
}

/**
 * Constructs a new GuidReference using the given String for the GUID, and marks that the object as new.
 *
 * @param guid <code>String</code> representing the GUID.
 */
public GuidReference(String guid)
{
    guidReference = new DGuidReference();
    guidReference.setGuid(guid);
    
    markNew();
}

//**************************************************************
// METHODS
//**************************************************************
/**
 * Indicates whether some other object is "equal to" this one.
 *
 * @param obj the reference object with which to compare
 * @return true if this object is the same as the obj argument; false otherwise.
 */
@Override
public boolean equals(Object obj)
{
    boolean result = false;
    
    // A null GUID on this side always gives false, even when compared with itself; there is no
    // matching hashCode override.
    if ((obj instanceof GuidReference) && (guidReference.getGuid() != null))
    {
        GuidReference gr = (GuidReference) obj;

        result = getGuid().equals(gr.getGuid());
    }

    return (result);
}

/**
 * Gets the GUID for this reference.
 *
 * @return String containing the GUID for this reference.
 */
public String getGuid()
{
    return (guidReference.getGuid());
}


/**
 * Returns a reference to the inner DGuidReference object.
 * This method should only be used for packaging the inner object up
 * for transmisstion, and not for general use.
 *
 * @return DGuidReference.
 */
protected DGuidReference getInnerObject()
{
    return (guidReference);
}

/**
 * Returns true if this object has been deleted; false otherwise.
 *
 * @return true if this object has been deleted; false otherwise.
 */
public boolean isDeleted()
{
    // Flag values used here: 0 new, 1 unchanged, 3 deleted; no other value is set by this class.
    if (guidReference.getModificationFlag() == DELETED)
    {
        return (true);
    }
    else
    {
        return (false);
    }
}

/**
 * Compares the given GUID to ours, returns true if we are equals false otherwise.
 *
 * @return true the given GUID equals our GUID; false otherwise.
 */
public boolean isGuid(String guid)
{
    // Throws NullPointerException when this reference has no GUID.
    return (getGuid().equals(guid));
}

/**
 * Returns true if this object is new; false otherwise.
 *
 * @return true if this object is new; false otherwise.
 */
public boolean isNew()
{
    if (guidReference.getModificationFlag() == NEW)
    {
        return (true);
    }
    else
    {
        return (false);
    }
}

/**
 * Returns true if this object is unchanged; false otherwise.
 *
 * @return true if this object is unchanged; false otherwise.
 */
public boolean isUnchanged()
{
    if (guidReference.getModificationFlag() == UNCHANGED)
    {
        return (true);
    }
    else
    {
        return (false);
    }
}

/**
 * Marks that this object has been deleted.
 */
public void markDeleted()
{
    guidReference.setModificationFlag((short) 3);
}

/**
 * Marks that this object is unchanged.
 */
public void markUnchanged()
{
    guidReference.setModificationFlag((short) 1);
}

/**
 * Marks that this object is new.
 */
private void markNew()
{
    guidReference.setModificationFlag((short) 0);
}

/**
 * This static method returns a GuidReference element from a vector which contains a GuidReference with
 * the given guid.  If we cannot find a GuidReference with the given guid within the given vector, a null
 * is returned.
 *
 * @param grv   a <code>Vector</code> containing GuidReferences to be searched.
 * @param guid  a <code>String</code> containing the GUID of the GuidReference to return.
 *
 * @return a <code>GuidReference</code> that conatins the GUID, or null if no such element exists.
 */
public static GuidReference findGuidReference(Vector grv, String guid)
{   
    GuidReference gr;
    
    GuidReference result = null;

    if (grv != null)
    {
        for (int i = 0; i < grv.size(); i++)
        {
            // Every element must be a GuidReference, or a ClassCastException is thrown.
            gr = (GuidReference) grv.get(i);

            // Returns the first match only, so duplicate GUIDs after it are never seen.
            if (gr.isGuid(guid))
            {
                result = gr;
                break;
            }
        }
    }
    
    return (result);
}

/**
 * This static method converts a vector of GuidReference elements into an array of DGuidReference
 * elements.  The original vector of GuidReference elements is unchanged.  If the vector of GuidReference
 * elements passed in is empty or null, a new empty (i.e. zero-length) DGuidReference array is returned.
 *
 * @param grv   a <code>Vector</code> of GuidReference objects.
 *
 * @return a <code>DGuidReference []</code> Array of DGuidReference objects.
 */
public static DGuidReference [] toArray(Vector grv)
{   
    DGuidReference [] result = null;
    
    if (grv != null)
    {
        result = new DGuidReference[grv.size()];
       
        for (int i = 0; i < grv.size(); i++)
        {
            // The inner objects themselves are placed in the array, so changes to them show up in
            // the wrapping GuidReferences.
            result[i] = ((GuidReference) grv.get(i)).getInnerObject();
        }
    }
    else
    {
        result = new DGuidReference[0];
    }

    return (result);
}

/**
 * This static method converts an array of DGuidReference elements into a vector of GuidReference
 * elements.  The original array of DGuidReference elements is unchanged.  If the array of DGuidReference
 * elements passed in is empty or null, a new empty (i.e. zero-size) Vector is returned.
 *
 * @param dgrs   a <code>DGuidReference[]</code> array of DGuidReference objects.
 *
 * @return a <code>Vector</code> of GuidReference objects.
 */
public static Vector toVector(DGuidReference [] dgrs)
{
    Vector result = new Vector();
    
    if (dgrs != null)
    {
        for (int i = 0; i < dgrs.length; i++)
        {
            // Each wrapper starts out marked unchanged because the DGuidReference constructor is
            // used.
            result.add(new GuidReference(dgrs[i]));
        }
    }
    
    return (result);
}

}
