package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Title: ActivitySetLink</p> 
 *
 * <p>Description:
 * A link between two elements in a activity set.
 *
 */
public class ActivitySetLink extends Dependent implements INamedUDA
{
    /**
     * Construct an ActivitySetLink from the given ActivitySetElements.
     */
    protected ActivitySetLink(
        ActivitySetElement aFrom,
        ActivitySetElement aTo )
    {
        // The new data object is bound to the parent of aFrom, so aFrom and aTo are expected to
        // belong to the same activity set.
        this( new DActivitySetLink(), aFrom.getParent() );
        dActivitySetLink.setFromGuid( aFrom.getGuid() );
        dActivitySetLink.setToGuid( aTo.getGuid() );
        
        // The element references are set directly rather than looked up by guid, because the link
        // is not yet part of the set's data.
        from = aFrom;
        to = aTo;
        // Marked new only after both guids are stored, so the new state never applies to a link
        // without endpoints.
        markNew();
    }

    /**
     * Construct an ActivitySetLink from DActivitySetLink.
     * @param aActivitySetLink Inner data to construct the proxy.
     * @param aContainer Inner data for the container for this proxy.
     */
    protected ActivitySetLink( DActivitySetLink aActivitySetLink, Categorical aContainer )
    {
        super( aActivitySetLink, aContainer );
        dActivitySetLink = aActivitySetLink;
        initialize( aActivitySetLink );
    }

    //
    // Serialization support
    //
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        // udaSupport is transient and the references are resolved again here; without this call a
        // deserialized link has no UDA support.
        initialize( dActivitySetLink );
    }

    private void writeObject( ObjectOutputStream aOutputStream )
        throws IOException
    {
        // Syncs guids and UDA values into dActivitySetLink before default serialization writes it.
        getInnerData();
        aOutputStream.defaultWriteObject();

    }

    //
    // Implementation methods

    /**
     * Initialize the activity set link
     * @param aActivitySetLink - The data object.
     */
    private void initialize( DActivitySetLink aActivitySetLink )
    {
        // Both endpoints are looked up by guid in the parent set, so the parent must be an
        // ActivitySet and must already hold these elements.
        from = toObject( aActivitySetLink.getFromGuid() );
        to = toObject( aActivitySetLink.getToGuid() );
        udaSupport = new UDAInstance( this, aActivitySetLink.getUserDefinedAttributes() );
    }

    /**
     * Convert from a guid to the object to which will be referenced.
     * @param aGuid The guid of the object that will be converted to
     *  a contained object via a lookup using the guid.
     * @return The object referenced by the guid.
     */
    private ActivitySetElement toObject( String aGuid )
    {
        // The cast fails with ClassCastException if the parent is any other Categorical.
        ActivitySet set = (ActivitySet)getParent();
        return set.getElementByGuid( aGuid );
    }

    //
    // Methods implementing IUDAObject
    //
    
    /**
     * Method implementing UDA interface.
     * Returns the object type.
     * @return The class type as a string.
     */
    public String getClassType()
    {
        return "ActivitySetLink";
    }

    /**
     * Return the UDAHelper if there is one, if not return null.
     * @return The UDAHelper object if there is one, null if not.
     */
    protected UDAInstance getUDA()
    {
        return udaSupport;
    }

    /**
     * Methods implementing UDA interface.
     * Given a string key, indicating a parameter name, return the object indicated by the key.
     * @param aKey The key to identify the parameter.
     * @return The object indicated by the key.
     */
    public Object getUDA( String aKey )
        throws MESException
    {
        return udaSupport.getUDA(aKey);
    }

    /**
     * Methods implementing UDA interface.
     * Given an object and a string key, indicating a parameter name, set the object indicated by the key.
     * @param aValue The value to be set.
     * @param aKey The key to identify the parameter.
     */
    public void setUDA( 
        Object aValue,
        String aKey )
        throws MESException
    {
        udaSupport.setUDA(aValue, aKey);
    }

    /**
     * Returns the from guid.
     * @return Returans the from guid.
     */
    public String getFromGuid()
    {
        return dActivitySetLink.getFromGuid();
    }
    
    /**
     * Returns the to guid.
     * @return Returns the to guid.
     */
    public String getToGuid()
    {
        return dActivitySetLink.getToGuid();
    }

    /**
     * Returns the from step.
     * @return Returns the from step.
     */
    public ActivitySetElement getFrom()
    {
        return from;
    }
    
	/**
	 * Method getTo.
	 * @return ActivitySetElement
	 */
	public ActivitySetElement getTo()
    {
		return to;
	}

	/**
     * Sets the inner data for the proxy. Used in persistence operations that
     * access the underlying data object to produce a deep copy of the proxy.
     * For example, in a cache, the return value of the getInnerData() method might
     * be placed in a new instance of a data object for storage in a cache, and
     * setInnerData(Object) might be called to place the data in a new proxy, which
     * creates the deep copy for the cache.
     * @param aDActivitySetLink an object which is the data proxied by this class
     * as a DActivitySetLink.
     */
    protected void setInnerData( DActivitySetLink aDActivitySetLink )
    {
        super.setInnerData( aDActivitySetLink );

        // The old UDA support is released before replacing the data object. The null check skips
        // this on the first assignment.
        if( dActivitySetLink != null )
        {
            udaSupport.cleanup();
            udaSupport = null;
            dActivitySetLink = null;
        }

        dActivitySetLink = aDActivitySetLink;
        // A null argument leaves the link empty and fires no refresh event.
        if( dActivitySetLink != null )
        {
            initialize( dActivitySetLink );
            fireRefreshed();
        }
    }

    /**
     * Returns the inner data for the receiver. Used in persistence operations that
     * access the underlying data object to produce a deep copy of the receiver.
     * @return a DActivitySetLink representing the underlying data.
     */
    protected Object getInnerData()
    {
        super.getInnerData();
        // from, to and udaSupport must be non-null here. The guids are taken from the current
        // element objects, not from the stored data.
        dActivitySetLink.setToGuid( to.getGuid() );
        dActivitySetLink.setFromGuid( from.getGuid() );
        dActivitySetLink.setUserDefinedAttributes( udaSupport.getInnerData() );

        return dActivitySetLink;
    }

    private DActivitySetLink dActivitySetLink;
    // fields marked transient have to be re-initialized after deserialization
    private transient UDAInstance udaSupport;
    private ActivitySetElement from;
    private ActivitySetElement to;
}
