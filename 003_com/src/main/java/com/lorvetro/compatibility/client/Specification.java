package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Client-side Specification object.
 */
public class Specification extends Keyed implements Serializable
{

  /**
   * The data object is what serialization writes and what every accessor reads, so it must never
   * be null while the object is in use.
   */
  private DSpecification dspecification;      // Storage object for Specification

  private Parameter parent = null;            // Parent of Specification

  /**
   * Constructor.
   */
  protected Specification(Parameter parent)
  {
    // The server is taken from the parent, and a null parent gives a null server; the limit
    // getters and setters still dereference the parent, so a parent-less Specification fails on
    // first use.
    this(parent != null ? parent.getServer() : null);
    this.parent = parent;
  }

  /**
   * Constructor.
   */
  protected Specification(DSpecification dspecification,
                          Parameter parent)
  {
    this(dspecification, parent != null ? parent.getServer() : null);
    this.parent = parent;
  }

  /**
   * Constructor.
   */
  protected Specification(Server server)
  {
    // A fresh data object stands for a record that does not exist yet, which is why it is marked
    // new.
    this(new DSpecification(), server);
    markNew();
  }

  /**
   * Constructor. Requires an explicit DSpecification.
   */
  protected Specification(DSpecification dspecification,
                          Server server)
  {
    super(dspecification, server);
    this.dspecification = dspecification;
    // The same initialize call runs after deserialization and after a refresh, so all three paths
    // leave the object in the same state.
    initialize(this.dspecification);
  }

  /**
   * {@inheritDoc}
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
    // Default deserialization restores fields but runs no constructor, so initialization is
    // repeated here.
    initialize(this.dspecification);
  }

  /**
   * {@inheritDoc}
   */
  private void writeObject(java.io.ObjectOutputStream aOutputStream) throws IOException
  {
    // This runs before the default write so any pending client changes are pushed into the data
    // object that is about to be serialized.
    getInnerData(); // This call is made to force the Specification to emit its data
    // if necessary.
    aOutputStream.defaultWriteObject();
  }

  /**
   * {@inheritDoc}
   */
  protected void markChanged()
  {
    // A change to a limit also makes the owning Parameter dirty, so saving the parent includes
    // this specification.
    super.markChanged();
    if (parent != null)
    {
      parent.markChanged();
    }
  }

  /**
   * Return a string description of this class.
   * 
   * @return The String representing this class.
   */
  public String getClassType()
  {
    return "Specification";
  }

  /**
   * {@inheritDoc}
   */
  protected Object getInnerData()
  {
    // The superclass must sync its data first so the returned object is complete.
    super.getInnerData();
    return dspecification;
  }

  /**
   * {@inheritDoc}
   */
  protected void setInnerData(DSpecification dspecification)
  {
    super.setInnerData(dspecification);
    if (this.dspecification != null)
    {
    }
    // A null argument clears the data object without initializing or firing a refresh.
    this.dspecification = dspecification;
    if (this.dspecification != null)
    {
      initialize(this.dspecification);
      // Notify listeners that the data has been refreshed.
      fireRefreshed();
    }
  }

  /**
   * Performs initialization. Should be called after an DSpecification is provided and before the
   * class is accessed.
   */
  private void initialize(DSpecification _dspecification)
  {
  }

  /**
   * {@inheritDoc}
   */
  public boolean equals(Object obj)
  {
    boolean result = false;
    if (obj instanceof Specification)
    {
      // Unsaved objects have a key of zero or less and are equal only to themselves; saved ones
      // compare by key. hashCode is not overridden here.
      if (dspecification.getKey() <= 0)
        result = (this == (Specification) obj);
      else
        result = (dspecification.getKey() == ((Specification) obj).getKey());
    }
    return result;
  }

  // ****************************************************************************//
  // ****************** BEGIN ACCESSORS & MODIFIERS AREA ********************//
  // ****************************************************************************//

  /**
   * Getter for <code>lowerBoundary</code>.
   * 
   * @return The Lower Boundary.
   */
  public BigDecimal getLowerBoundary()
  {
    // Limits are stored unscaled and rescaled on every read to the parent's decimal scale, so a
    // stored 1.5 with scale 3 reads back as 1.500 when toDecimal pads to that scale.
    if (dspecification.getLowerBoundary() == null)
      return null;
    else
      return DataConverter.toDecimal(dspecification.getLowerBoundary().toString(),
                                     this.parent.getDecimalScale());
  }

  /**
   * Getter for <code>lowerControlLimit</code>.
   * 
   * @return The Lower Control Limit.
   */
  public BigDecimal getLowerControlLimit()
  {
    if (dspecification.getLowerControlLimit() == null)
      return null;
    else
      return DataConverter.toDecimal(dspecification.getLowerControlLimit().toString(),
                                     this.parent.getDecimalScale());
  }

  /**
   * Getter for <code>lowerSpecLimit</code>.
   * 
   * @return The Lower Specification Limit.
   */
  public BigDecimal getLowerSpecLimit()
  {
    if (dspecification.getLowerSpecLimit() == null)
      return null;
    else
      return DataConverter.toDecimal(dspecification.getLowerSpecLimit().toString(),
                                     this.parent.getDecimalScale());
  }

  /**
   * Getter for <code>upperBoundary</code>.
   * 
   * @return The Upper Boundary.
   */
  public BigDecimal getUpperBoundary()
  {
    if (dspecification.getUpperBoundary() == null)
      return null;
    else
      return DataConverter.toDecimal(dspecification.getUpperBoundary().toString(),
                                     this.parent.getDecimalScale());
  }

  /**
   * Getter for <code>upperControlLimit</code>.
   * 
   * @return The Upper Control Limit.
   */
  public BigDecimal getUpperControlLimit()
  {
    if (dspecification.getUpperControlLimit() == null)
      return null;
    else
      return DataConverter.toDecimal(dspecification.getUpperControlLimit().toString(),
                                     this.parent.getDecimalScale());
  }

  /**
   * Getter for <code>upperSpecLimit</code>.
   * 
   * @return The Upper Specification Limit.
   */
  public BigDecimal getUpperSpecLimit()
  {
    if (dspecification.getUpperSpecLimit() == null)
      return null;
    else
      return DataConverter.toDecimal(dspecification.getUpperSpecLimit().toString(),
                                     this.parent.getDecimalScale());
  }

  /**
   * Setter for <code>lowerBoundary</code>.
   * 
   * @param value The lowerBoundary.
   */
  public void setLowerBoundary(BigDecimal value) throws Exception
  {
    // Validation runs first so a value that cannot be rescaled to the parent's scale throws before
    // anything is stored or any event fires.
    AbstractClient.Utility.validateDecimalRescaling(this, "setLowerBoundary", value, this.parent.getDecimalScale());

    // The old value is read through the getter, so listeners receive it at the parent's scale
    // while the new value is passed as given.
    BigDecimal oldValue = getLowerBoundary();
    dspecification.setLowerBoundary(value);
    firePropertyChange("lowerBoundary", oldValue, value);
  }

  /**
   * Setter for <code>lowerControlLimit</code>.
   * 
   * @param value The lowerControlLimit.
   */
  public void setLowerControlLimit(BigDecimal value) throws Exception
  {
    AbstractClient.Utility.validateDecimalRescaling(this,
                                     "setLowerControlLimit",
                                     value,
                                     this.parent.getDecimalScale());

    BigDecimal oldValue = getLowerControlLimit();
    dspecification.setLowerControlLimit(value);
    firePropertyChange("lowerControlLimit", oldValue, value);
  }

  /**
   * Setter for <code>lowerSpecLimit</code>.
   * 
   * @param value The lowerSpecLimit.
   */
  public void setLowerSpecLimit(BigDecimal value) throws Exception
  {
    AbstractClient.Utility.validateDecimalRescaling(this, "setLowerSpecLimit", value, this.parent.getDecimalScale());

    BigDecimal oldValue = getLowerSpecLimit();
    dspecification.setLowerSpecLimit(value);
    firePropertyChange("lowerSpecLimit", oldValue, value);
  }

  /**
   * Setter for <code>upperBoundary</code>.
   * 
   * @param value The upperBoundary.
   */
  public void setUpperBoundary(BigDecimal value) throws Exception
  {
    AbstractClient.Utility.validateDecimalRescaling(this, "setUpperBoundary", value, this.parent.getDecimalScale());

    BigDecimal oldValue = getUpperBoundary();
    dspecification.setUpperBoundary(value);
    firePropertyChange("upperBoundary", oldValue, value);
  }

  /**
   * Setter for <code>upperControlLimit</code>.
   * 
   * @param value The Upper Control Limit.
   */
  public void setUpperControlLimit(BigDecimal value) throws Exception
  {
    AbstractClient.Utility.validateDecimalRescaling(this,
                                     "setUpperControlLimit",
                                     value,
                                     this.parent.getDecimalScale());

    BigDecimal oldValue = getUpperControlLimit();
    dspecification.setUpperControlLimit(value);
    firePropertyChange("upperControlLimit", oldValue, value);
  }

  /**
   * Setter for <code>upperSpecLimit</code>.
   * 
   * @param value The upperSpecLimit.
   */
  public void setUpperSpecLimit(BigDecimal value) throws Exception
  {
    AbstractClient.Utility.validateDecimalRescaling(this, "setUpperSpecLimit", value, this.parent.getDecimalScale());

    BigDecimal oldValue = getUpperSpecLimit();
    dspecification.setUpperSpecLimit(value);
    firePropertyChange("upperSpecLimit", oldValue, value);
  }

}
