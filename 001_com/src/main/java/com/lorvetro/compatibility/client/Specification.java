/*
 * Client wrapper around a DSpecification that exposes six decimal limits: lower and upper
 * boundary, control limit and spec limit. Each getter rescales the stored value to the owning
 * Parameter's decimal scale. Each setter validates the value against that scale, stores it and
 * fires a property change. A Parameter passed at construction gets markChanged calls whenever this
 * specification changes.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

public class Specification 
  extends Keyed
  implements Serializable
{
	private DSpecification  dspecification;
	/**
	 * Owning parameter; it supplies the decimal scale and receives change marks. It is null when
	 * built from a Server alone.
	 */
	private Parameter		parent = null;

	protected Specification( Parameter parent )
	{
		// The server comes from the parent; a null parent gives a null server.
		this( parent != null ? parent.getServer() : null );
		// Set after the chained constructor returns, so it is still null while that constructor
		// runs.
		this.parent = parent;
	}
	
	protected Specification( DSpecification dspecification, Parameter parent )
	{
		this( dspecification, parent != null ? parent.getServer() : null );
		this.parent = parent;
	}
	
	protected Specification( Server server )
	{
		this( new DSpecification(), server );
		markNew();
	}
	
	protected Specification( DSpecification dspecification, Server server )
	{
		super( dspecification, server );
		this.dspecification = dspecification;
		initialize( dspecification );
	}
	
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// Reruns initialization for the deserialized data object.
		initialize( dspecification );
	}
	
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException {
		// Lets getInnerData gather state before default serialization.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected void markChanged()
	{
		// Propagates the change mark to the parent, so editing a specification also marks its
		// parameter as changed.
		super.markChanged();
		if ( parent != null )
			parent.markChanged();
	}

	public String getClassType()
	{
		return "Specification";
	}

	protected Object getInnerData()
	{
		super.getInnerData();
		return dspecification;
	}

	protected void setInnerData( DSpecification innerData )
	{
		// The superclass is updated first; the refresh event fires only for non-null data.
		super.setInnerData( innerData );
		
		dspecification = innerData;
		if ( dspecification != null )
		{
		  initialize( dspecification );
			fireRefreshed();
		}
	}

	private void initialize( DSpecification innerData )
	{
	}

	public boolean equals( Object obj )
	{
		boolean result = false;
		if ( obj instanceof Specification )
		{
			// Unsaved specifications (key <= 0) are equal only to themselves; saved ones compare
			// by key, so key 7 equals any other specification with key 7.
			if ( dspecification.getKey() <= 0 )
				result = ( this == (Specification)obj );
			else
				result = ( dspecification.getKey() == ((Specification)obj).getKey() );
		}
		return result;
	}

	public BigDecimal getLowerBoundary()
	{
		if ( dspecification.getLowerBoundary() == null )
		    return null;
		// The stored value is converted through its string form and rescaled to the parent's
		// decimal scale; a null limit returns null without consulting the parent.
		return DataConverter.toDecimal( dspecification.getLowerBoundary().toString(), parent.getDecimalScale() );
	}
	
	public BigDecimal getLowerControlLimit()
	{
		if ( dspecification.getLowerControlLimit() == null )
		  return null;
		return DataConverter.toDecimal( dspecification.getLowerControlLimit().toString(), parent.getDecimalScale() );
	}
	
	public BigDecimal getLowerSpecLimit()
	{
		if ( dspecification.getLowerSpecLimit() == null )
		  return null;
		return DataConverter.toDecimal( dspecification.getLowerSpecLimit().toString(), parent.getDecimalScale() );
	}
	
	public BigDecimal getUpperBoundary()
	{
		if ( dspecification.getUpperBoundary() == null )
		  return null;
		return DataConverter.toDecimal( dspecification.getUpperBoundary().toString(), parent.getDecimalScale() );
	}
	
	public BigDecimal getUpperControlLimit()
	{
		if ( dspecification.getUpperControlLimit() == null )
		  return null;
		return DataConverter.toDecimal( dspecification.getUpperControlLimit().toString(), parent.getDecimalScale() );
	}

	public BigDecimal getUpperSpecLimit()
	{
		if ( dspecification.getUpperSpecLimit() == null )
		  return null;
		return DataConverter.toDecimal( dspecification.getUpperSpecLimit().toString(), parent.getDecimalScale() );
	}
	
	public void setLowerBoundary( BigDecimal value ) throws Exception
	{
		// Validation runs before any change, so a value that fails it leaves the stored limit
		// untouched and fires no event.
		AbstractClient.Utility.validateDecimalRescaling(this, "setLowerBoundary", value, parent.getDecimalScale());
		// The old value is read through the getter, so the event carries it rescaled the same way
		// the getter returns it.
		BigDecimal oldValue = getLowerBoundary();
		dspecification.setLowerBoundary( value );
		// The new value is reported as passed in, not rescaled.
		firePropertyChange( "lowerBoundary", oldValue, value );
	}
	
	public void setLowerControlLimit( BigDecimal value ) throws Exception
	{
		AbstractClient.Utility.validateDecimalRescaling(this, "setLowerControlLimit", value, parent.getDecimalScale());
		BigDecimal oldValue = getLowerControlLimit();
		dspecification.setLowerControlLimit( value );
		firePropertyChange( "lowerControlLimit", oldValue, value );
	}
	
	public void setLowerSpecLimit( BigDecimal value ) throws Exception
	{
		AbstractClient.Utility.validateDecimalRescaling(this, "setLowerSpecLimit", value, parent.getDecimalScale());
		BigDecimal oldValue = getLowerSpecLimit();
		dspecification.setLowerSpecLimit( value );
		firePropertyChange( "lowerSpecLimit", oldValue, value );
	}

	public void setUpperBoundary( BigDecimal value ) throws Exception
	{
		AbstractClient.Utility.validateDecimalRescaling(this, "setUpperBoundary", value, parent.getDecimalScale());
		BigDecimal oldValue = getUpperBoundary();
		dspecification.setUpperBoundary( value );
		firePropertyChange( "upperBoundary", oldValue, value );
	}
	
	public void setUpperControlLimit( BigDecimal value ) throws Exception
	{
		AbstractClient.Utility.validateDecimalRescaling(this, "setUpperControlLimit", value, parent.getDecimalScale());
		BigDecimal oldValue = getUpperControlLimit();
		dspecification.setUpperControlLimit( value );
		firePropertyChange( "upperControlLimit", oldValue, value );
	}
	
	public void setUpperSpecLimit( BigDecimal value ) throws Exception
	{
		AbstractClient.Utility.validateDecimalRescaling(this, "setUpperSpecLimit", value, parent.getDecimalScale());
		BigDecimal oldValue = getUpperSpecLimit();
		dspecification.setUpperSpecLimit( value );
		firePropertyChange( "upperSpecLimit", oldValue, value );
	}
}
