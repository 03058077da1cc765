package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateExitExpression;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Represents a single state node in the Flexible State Machine.
 */
public class State extends Dependent implements SemanticPropertyOverrideOwner, IChildren,
                                    ILinkObject, Serializable
{

  /**
   * DState object held by this <code>State</code> object.
   */
  private DState dState;

  /**
   * DStateExitExpression associated with this <code>State</code> object.
   */
  private transient DStateExitExpression dSEExpression;

  /**
   * Support class for the semantic property overrides list.
   */
  private transient SemanticPropertyOverrideListSupport semPropOverrideListSupport;

  /**
   * Support class for {@link SemanticProperty semantic properties} list.
   */
  private transient SemanticPropertyListSupport semPropRefListSupport;

  /**
   * Creates new standard <code>State</code> object.
   */
  protected State(Categorical parent)
  {
    // A new data object means an unsaved record, so the state starts marked new.
    this(new DState(), parent);
    markNew();
  }

  /**
   * Creates new standard <code>State</code> object.
   */
  protected State(Server server)
  {
    this(new DState(), server);
    markNew();
  }

  /**
   * Constructor.
   */
  protected State(DState dState,
                  Categorical parent)
  {
    super(dState, parent);
    this.dState = dState;
    initialize();
  }

  /**
   * Constructor.
   */
  protected State(DState dState,
                  Server server)
  {
    super(dState, server);
    this.dState = dState;
    initialize();
  }

  /**
   * {@inheritDoc}
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    // The support lists and the exit expression are transient, so they are rebuilt from the
    // restored data object.
    aInputStream.defaultReadObject();
    initialize();
  }

  /**
   * {@inheritDoc}
   */
  private void writeObject(java.io.ObjectOutputStream aOutputStream) throws IOException
  {
    getInnerData(); // This call is made to force the State and its children to emit their data
    // if necessary.
    aOutputStream.defaultWriteObject();
  }

  /**
   * {@inheritDoc}
   */
  protected void setInnerData(DState dState)
  {
    // All changes happen under the root lock so readers never see the old and new data mixed.
    synchronized (this.getRootLockObject())
    {
      // Set the new value
      super.setInnerData(dState);

      // Only when refreshing (not when new), clean up the old reference
      if (dState != null)
      {
        // Clean up the old semantic property list support
        semPropRefListSupport.cleanup();

        // The old key list is dropped because initialize builds a fresh one from the new data
        // object.
        semPropRefListSupport = null;
      }

      // set the State reference field
      this.dState = dState;

      // update all of the data in the fields
      if (dState != null)
      {
        // Reinitializing rebuilds lists and the exit expression before listeners are told about
        // the refresh.
        initialize();
        // Indicate that this object has been refreshed.
        fireRefreshed();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  protected Object getInnerData()
  {
    synchronized (this.getRootLockObject())
    {
      // update inner data object with changes
      super.getInnerData();

      // use the key array that was built in the field
      this.dState.setSemanticPropertyKeys(semPropRefListSupport.getInnerData());
      // The override list is written back together with the key list so both reach the data object
      // before it is returned.
      this.dState.setOverrideValues((DSemanticPropertyOverride[]) semPropOverrideListSupport.getInnerData());

      // Only send exit expression if it has data
      String expression = this.getExitExpression();

      // if the expression, for some reason, exists, but is an empty string
      // then clear out the reference in the DState object
      if ((expression != null) && (expression.trim().length() > 0))
      {
        // update DStateExitExpression
        this.dState.setStateExitExpression(dSEExpression);
      }
      else
      {
        // otherwise, clear the exit expression reference.
        this.dState.setStateExitExpression(null);
      }

      // get inner copy of data
      return this.dState;
    }
  }

  /**
   * Performs initialization. Should be called after an DState is provided and before the class is
   * accessed.
   */
  private void initialize()
  {
    // get the array of the SemanticProperty references
    long[] semPropKeys = dState.getSemanticPropertyKeys();
    // The key list is always rebuilt, while the override list below is kept and refreshed so
    // existing references to it stay valid.
    this.semPropRefListSupport = new SemanticPropertyListSupport(this, semPropKeys);

    // create a list of semantic properties that
    // have overrides
    if (semPropOverrideListSupport == null)
    {
      semPropOverrideListSupport = new SemanticPropertyOverrideListSupport(getParent(),
                                                                           dState.getOverrideValues());
    }
    else
    {
      semPropOverrideListSupport.refresh(dState.getOverrideValues());
    }

    // create a DStateExitExpression data transfer object
    // if one already exists, leave it do be, if one does
    // not exist it needs to be created.
    dSEExpression = dState.getStateExitExpression();

    // if the data structure was marked deleted
    // we need to create a new one, which is
    // saved as a "new" record.
    if ((dSEExpression != null)
        && (dSEExpression.getModificationFlag() == 3))
    {
      // A deleted exit expression (flag 3) is replaced by a fresh object so it is saved as a new
      // record.
      dSEExpression = new DStateExitExpression();
    }

    // otherwise, if the exit expression has
    // started-off as a null reference (i.e. new records have
    // never been saved), we need to create a new reference.
    if (dSEExpression == null)
    {
      dSEExpression = new DStateExitExpression();
      if (!isNew())
      {
        // Only a saved state has a real key to link the new exit expression to; a new state leaves
        // it unset.
        dSEExpression.setStateKey(getKey());
      }
    }
  }

  /**
   * Returns a convenience string describing this object class type.
   * 
   * @return String...
   */
  public String getClassType()
  {
    return "State";
  }

  /**
   * Set the Exit Expression.
   * 
   * @param exitExpression String
   */
  public void setExitExpression(String exitExpression)
  {
    synchronized (getRootLockObject())
    {
      String oldValue = dSEExpression.getExpression();
      dSEExpression.setExpression(exitExpression);

      // A loaded or deleted exit expression is marked changed so that it is saved.
      if ((dSEExpression.getModificationFlag() == 1)
          || (dSEExpression.getModificationFlag() == 3))
      {
        // Flags 1 and 3 are turned into 2 so the edited expression is saved; other flags are left
        // as they are.
        dSEExpression.setModificationFlag((short) 2);
      }

      // notify anyone interested
      firePropertyChange("exitExpression", oldValue, exitExpression);
    }
  }

  /**
   * Retrieve the Exit Expression.
   * 
   * @return String
   */
  public String getExitExpression()
  {
    synchronized (getRootLockObject())
    {
      return dSEExpression.getExpression();
    }
  }

  /**
   * Method to "clean-out" the Exit Expression text.
   */
  public void cleanExitExpression()
  {
    synchronized (getRootLockObject())
    {
      short oldValue = dSEExpression.getModificationFlag();
      // Marking the expression deleted clears it on save; the event carries the old and new flags,
      // not the text.
      dSEExpression.setModificationFlag((short) 3);

      firePropertyChange("exitExpression", oldValue, (short) 3);
    }
  }

  /**
   * Setter for state transition.
   * 
   * @param trueTransitionName String
   */
  public void setTrueTransitionName(String trueTransitionName)
  {
    synchronized (getRootLockObject())
    {
      String oldValue = getTrueTransitionName();
      dSEExpression.setIsTrueTransitionName(trueTransitionName);

      // A loaded or deleted exit expression is marked changed so that it is saved.
      if ((dSEExpression.getModificationFlag() == 1)
          || (dSEExpression.getModificationFlag() == 3))
      {
        dSEExpression.setModificationFlag((short) 2);
      }

      // notify anyone interested
      firePropertyChange("trueTransitionName", oldValue, trueTransitionName);
    }
  }

  /**
   * Returns the name of the true transition.
   * 
   * @return String
   */
  public String getTrueTransitionName()
  {
    synchronized (getRootLockObject())
    {
      return dSEExpression.getIsTrueTransitionName();
    }
  }

  /**
   * Setter for state transition.
   * 
   * @param falseTransitionName String
   */
  public void setFalseTransitionName(String falseTransitionName)
  {
    synchronized (getRootLockObject())
    {
      String oldValue = getFalseTransitionName();
      dSEExpression.setIsFalseTransitionName(falseTransitionName);

      // A loaded or deleted exit expression is marked changed so that it is saved.
      if ((dSEExpression.getModificationFlag() == 1)
          || (dSEExpression.getModificationFlag() == 3))
      {
        dSEExpression.setModificationFlag((short) 2);
      }

      // notify anyone interested
      firePropertyChange("falseTransitionName", oldValue, falseTransitionName);
    }
  }

  /**
   * Returns the name of the false transition.
   * 
   * @return String
   */
  public String getFalseTransitionName()
  {
    synchronized (getRootLockObject())
    {
      return dSEExpression.getIsFalseTransitionName();
    }
  }

  /**
   * Setter for name message ID.
   * 
   * @param messageId String
   */
  public void setMessageId(String messageId)
  {
    synchronized (getRootLockObject())
    {
      // The event's new value is read back from the data object rather than taken from the
      // argument.
      String oldValue = this.getMessageId();
      // store the name with the DState object
      dState.setNameMessageId(messageId);

      // notify anyone interested
      firePropertyChange("messageId", oldValue, getMessageId());
    }
  }

  /**
   * Getter for name message ID.
   * 
   * @return messageId String
   */
  public String getMessageId()
  {
    synchronized (getRootLockObject())
    {
      // retrieve the name message id from the DState
      // object
      return dState.getNameMessageId();
    }
  }

  /**
   * Getter for the message pack ID to which this object messages belong.
   * 
   * @return An <code>long</code> of the message pack ID
   */
  public long getMessagePackKey()
  {
    // Assumes the parent is a FlexibleStateModel; any other parent throws ClassCastException.
    return ((FlexibleStateModel) getParent()).getMessagePackKey();
  }

  /**
   * Getter for the name of the message pack to which this object messages belong.
   * 
   * @return An <code>String</code> of the message pack name
   */
  public String getMessagePack()
  {
    return ((FlexibleStateModel) getParent()).getMessagePackName();
  }

  /**
   * Tells whether the <code>name</code> field is editable.
   * 
   * @return true
   */
  public boolean isNameEditable()
  {
    return true;
  }

  /**
   * Tells whether this object is editable.
   * 
   * @return false
   */
  public boolean isEditable()
  {
    return false;
  }

  /**
   * Returns the name of this state.
   * 
   * @see java.lang.Object#toString()
   * @return The state name.
   */
  public String toString()
  {
    return dState.getName();
  }

  /**
   * Compares the names of two states, ignoring case.
   * 
   * @param otherState
   * @return true if both states have the same name.
   */
  public boolean equals(State otherState)
  {
    boolean retValue = false;
    synchronized (this.getRootLockObject())
    {
      // Names are compared ignoring case; this overloads rather than overrides Object.equals, so
      // collections still use identity.
      retValue = this.getName().equalsIgnoreCase(otherState.getName());
    }
    return retValue;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////
  // /////////////////////////// SEMANTIC PROPERTIES SUPPORT AREA /////////////////////////
  // //////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Getter for all SemanticProperties.
   * 
   * @return A Vector containing the associated SemanticProperties.
   */
  public Vector getSemanticProperties()
  {
    Vector allObjects = null;
    synchronized (this.getRootLockObject())
    {
      // Get the SemanticProperty array
      allObjects = (Vector) semPropRefListSupport.getAllObjects();
    }
    return allObjects;
  }

  /**
   * Getter for all SemanticPropertyKeys.
   * 
   * @return A long array containing the key values of the associated SemanticProperties.
   */
  public long[] getSemanticPropertyKeys()
  {
    synchronized (this.getRootLockObject())
    {
      // Get the SemanticProperty array
      return semPropRefListSupport.getInnerData();
    }
  }

  /**
   * Retrieve a SemanticProperty from a list of existing SemanticProperty objects using the object's
   * synthetic key.
   * 
   * @param key The key of the SemanticProperty to be retrieved.
   * @return The retrieved SemanticProperty or null, if no SemanticProperty is found associated with
   *         the supplied key.
   */
  public SemanticProperty findSemanticPropertyByKey(long key)
  {
    synchronized (this.getRootLockObject())
    {
      // Perform a linear search.
      Vector semanticProperties = this.getSemanticProperties();
      SemanticProperty foundObj = null;
      SemanticProperty thisObj = null;
      for (int kk = 0; kk < semanticProperties.size(); kk++)
      {
        thisObj = (SemanticProperty) semanticProperties.get(kk);
        if (thisObj.getKey() == key)
        {
          foundObj = thisObj;
          break;
        }
      }
      return foundObj;
    }
  }

  /**
   * Retrieve a SemanticProperty from a list of existing SemanticProperty objects using the object's
   * name.
   * 
   * @param semanticPropertyName The name of the SemanticProperty to be retrieved.
   * @return The retrieved SemanticProperty or null, if no SemanticProperty is found associated with
   *         the supplied name.
   */
  public synchronized SemanticProperty getSemanticPropertyByName(String semanticPropertyName)
  {
    synchronized (this.getRootLockObject())
    {
      // Perform a linear search.
      Vector semanticProperties = this.getSemanticProperties();
      SemanticProperty foundObj = null;
      SemanticProperty thisObj = null;
      for (int i = 0; i < semanticProperties.size(); i++)
      {
        thisObj = (SemanticProperty) semanticProperties.get(i);
        if (thisObj.getName().equals(semanticPropertyName))
        {
          foundObj = thisObj;
          break;
        }
      }
      return foundObj;
    }
  }

  /**
   * Adds the SemanticProperty reference to the semantic property list for this
   * <code>State</code>.
   * 
   * @param semanticProperty The SemanticProperty that needs to be added to the list.
   * @param overrideValue the value of the override (null if no override).
   * @return The boolean indicating the success of the operation.
   */
  public boolean addSemanticProperty(SemanticProperty semanticProperty,
                                     Object overrideValue)
  {
    boolean retVal = false;
    // The check runs before taking the lock; a property is added only if the parent model's sets
    // contain it and it is not already listed, so duplicates are refused.
    boolean condition = ((FlexibleStateModel) getParent()).isSemanticPropertyInSets(semanticProperty)
                        && (semPropRefListSupport.getObject(semanticProperty.getKey()) == null);
    synchronized (this.getRootLockObject())
    {
      if (condition)
      {
        // if nothing was found and the property is within one
        // of the sets of the parent model
        // add the semantic property
        semPropRefListSupport.addObject(semanticProperty);
        semPropRefListSupport.setChanged(true);
        dState.setSemanticPropertyKeysChanged(true);

        if (overrideValue != null)
          setOverrideValue(semanticProperty, overrideValue);

        retVal = true;
      }
    }
    // return results
    return retVal;
  }

  /**
   * Removes the previously added SemanticProperty reference and its override, if any, from this
   * <code>State</code>.
   * 
   * @param semanticProperty An SemanticProperty object to be removed.
   * @return Always true.
   */
  public boolean removeSemanticProperty(SemanticProperty semanticProperty)
  {
    synchronized (this.getRootLockObject())
    {

      // Any override is removed first so no override is left for a property that is no longer
      // referenced.
      SemanticPropertyOverride semPropOverride = semPropOverrideListSupport.getObjectBySemanticPropertyKey(semanticProperty.getKey());

      if (semPropOverride != null)
      {
        semPropOverrideListSupport.removeObject(semPropOverride);
        semPropOverrideListSupport.setChanged(true);
      }
      // remove the reference of the semantic property
      semPropRefListSupport.removeObject(semanticProperty);

      semPropRefListSupport.setChanged(true);
      // mark the semantic property keys changed.
      dState.setSemanticPropertyKeysChanged(true);
      // make sure this object is persisted on the next save.
      super.markChanged();
    }
    // The result is true whether or not the property was in the list.
    return true;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////
  // ///////////////// SemanticPropertyOverrideOwner methods AREA //////////////////////
  // //////////////////////////////////////////////////////////////////////////////////////////

  /**
   * @return the SemanticPropertyOverride objects of this state.
   */
  public Vector getSemanticPropertyOverrides()
  {
    Vector allObjects = null;
    synchronized (this.getRootLockObject())
    {
      allObjects = (Vector) semPropOverrideListSupport.getAllObjects();
    }

    return allObjects;
  }

  /**
   * set the overrideValue.
   * 
   * @param semanticProperty SemanticProperty
   * @param overrideValue Object
   */
  public void setOverrideValue(SemanticProperty semanticProperty,
                               Object overrideValue)
  {
    synchronized (this.getRootLockObject())
    {
      SemanticPropertyOverride semPropOverride = semPropOverrideListSupport.getObjectBySemanticPropertyKey(semanticProperty.getKey());
      if (semPropOverride == null)
      {
        semPropOverride = new SemanticPropertyOverride(getServer());
        // The override is tied to this state's key, so on a new state it carries the key the state
        // has before saving.
        semPropOverride.setMetaData(getKey(),
                                    (short) 133,
                                    semanticProperty.getKey());

        semPropOverride.setOverrideDataValue(overrideValue);
        semPropOverrideListSupport.addObject(semPropOverride);
      }
      else
      {
        semPropOverride.setOverrideDataValue(overrideValue);
      }

      // mark this object changed.
      super.markChanged();
      // make sure object is persisted next time.
      semPropOverride.markChanged();
      // make sure the list gets saved
      semPropOverrideListSupport.setChanged(true);
    }
  }

  /**
   * Removes the overrideValue property for this object.
   * 
   * @param semanticProperty SemanticProperty
   * @return boolean
   */
  public boolean removeOverrideProperty(SemanticProperty semanticProperty)
  {
    synchronized (this.getRootLockObject())
    {
      boolean retValue = false;
      // get a SemanticPropertyOverride object for this semantic property

      SemanticPropertyOverride semPropOverride = semPropOverrideListSupport.getObjectBySemanticPropertyKey(semanticProperty.getKey());

      if (semPropOverride != null)
      {

        // remove the override from the list
        retValue = semPropOverrideListSupport.removeObject(semPropOverride);

        // This calls this class's markChanged, so the parent model is also marked changed.
        markChanged();

        // mark this override property deleted, so that
        // the inner data persistance gets removed at the
        // next save operation.
        semPropOverride.markDeleted();

        // make sure the list gets saved next time
        // around by marking it changed
        semPropOverrideListSupport.setChanged(retValue);
      }
      return retValue;
    }
  }

  /**
   * Method to retrieve the state semantic property value (either override value or the original
   * value).
   * 
   * @param semanticProperty SemanticProperty
   * @return Object
   */
  public Object getValue(SemanticProperty semanticProperty)
  {
    if (semanticProperty == null)
      return null;

    // Without an override, the property's own value is returned.
    Object overrideValue = semanticProperty.getValue();

    SemanticPropertyOverride semPropOverride = semPropOverrideListSupport.getObjectBySemanticPropertyKey(semanticProperty.getKey());
    if (semPropOverride != null)
      overrideValue = semPropOverride.getOverrideDataValue();

    return overrideValue;
  }

  /**
   * Indicate that this object has changed.
   */
  public void markChanged()
  {
    super.markChanged();

    // mark also the parent for refresh.
    ((FlexibleStateModel) getParent()).markChanged();
  }

  /**
   * @return a list holding the collection of semantic property overrides.
   */
  public List getChildren()
  {
    List result = null;
    synchronized (this.getRootLockObject())
    {
      result = new Vector();
      // The whole override collection is added as a single element, so the returned list has
      // exactly one entry.
      result.add(semPropOverrideListSupport.getAllObjects());
    }
    return result;
  }

  /**
   * Returns the collection of the <code>Transition</code> objects of the transition instances whose
   * current state is this state.
   * 
   * @return A <code>Vector</code> collection of the valid <code>Transition</code> instances.
   */
  @SuppressWarnings("unchecked")
  public Vector getValidTransitions()
  {
    Vector validTransitions = new Vector();

    // The transition instances are fetched before locking; a transition is kept when its
    // instance's current state has the same name as this one.
    Vector transitionInstances = ((FlexibleStateModel) getParent()).getTransitionInstances();
    synchronized (this.getRootLockObject())
    {
      for (int tt = 0; tt < transitionInstances.size(); tt++)
      {
        TransitionInstance transInstance = (TransitionInstance) transitionInstances.get(tt);

        State theState = transInstance.getCurrentState();

        // check whether this is the state we are looking for
        if (this.equals(theState))
        {
          // add this transition instance
          validTransitions.add(transInstance.getCurrentTransition());
        }
      }
    }
    return validTransitions;
  }

  /**
   * Get linked objects, ILinkObject interface implementation
   * 
   * @param result
   */
  public void getLinkedObject(List result)
  {
    appendLinks(result, getSemanticPropertyOverrides());
  }

  /**
   * Returns the localized message name of this state.
   * 
   * @return name String
   */
  @SuppressWarnings("unchecked")
  public String getLocalizedName()
  {
    synchronized (this.getRootLockObject())
    {
      // initialize the name value
      String localizedName = null;
      try
      {
        // retrieve the message pack object using this object's
        // message pack key.
        DsMessages msgPack = (DsMessages) getParent().getServerImpl().getMessagesManager().getObject(this.getMessagePackKey());

        // Look up the locale message
        localizedName = msgPack.getValue(this.getMessageId());
      }
      catch (Exception any)
      {
        // fall back to the default name.
        localizedName = this.getName();
      }
      // if no locale message was found for the message
      // ID, use the default name.
      if (localizedName == null)
      {
        localizedName = this.getName();
      }
      // return the value
      return localizedName;
    }
  }
}
