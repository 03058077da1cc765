package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DPropagationDefinition;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DTransition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Object representing a transition instance in a flexible state model.
 */
public class TransitionInstance extends Dependent implements
    SemanticPropertyOverrideOwner, IChildren, ILinkObject, Serializable
{

  /**
   * The three references below are the live model objects; the data object only carries copies of
   * their data, refreshed in getInnerData().
   */
  private DTransitionInstance dTransitionInstance;

  private State currentState;

  private State nextState;

  private Transition currentTransition;

  /**
   * The transient support lists are rebuilt by initialize() after construction and
   * deserialization.
   */
  transient private SemanticPropertyOverrideListSupport semPropOverrideListSupport;

  transient private SemanticPropertyListSupport semPropRefListSupport;

  transient private PropagationDefinitionListSupport propagationDefinitionListSupport;

  /**
   * Constructor used to create a transition instance.
   * 
   * @param parent
   *          The parent of the transition instance (generally a flexible state
   *          model).
   */
  protected TransitionInstance(Categorical parent)
  {
    this(new DTransitionInstance(), parent);

    markNew();
  }

  protected TransitionInstance(Server server)
  {
    this(new DTransitionInstance(), server);

    markNew();
  }

  /**
   * Constructor give a transition instance.
   * 
   * @param aDTransitionInstance
   *          The transition instance object.
   * @param parent
   *          The parent of the transition instance.
   */
  protected TransitionInstance(DTransitionInstance aDTransitionInstance,
      Categorical parent)
  {
    super(aDTransitionInstance, parent);
    this.dTransitionInstance = aDTransitionInstance;

    initialize();
  }

  protected TransitionInstance(DTransitionInstance aDTransitionInstance,
      Server server)
  {
    super(aDTransitionInstance, server);
    this.dTransitionInstance = aDTransitionInstance;

    initialize();
  }

  private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException
  {
    // Invoke the no arg defaultReadObject() for the Serializable interface.
    aInputStream.defaultReadObject();

    // Rebuild the transient parts of the object.
    initialize();
  }

  private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException
  {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  protected void setInnerData(DTransitionInstance innerData)
  {
    // The semantic property reference list is dropped and rebuilt from the new data; the override
    // and propagation lists are refreshed in place by initialize() instead.
    synchronized (getRootLockObject())
    {
      super.setInnerData(innerData);

      if (innerData != null)
      {
        semPropRefListSupport.cleanup();
        semPropRefListSupport = null;
      }

      this.dTransitionInstance = innerData;

      if (innerData != null)
      {
        initialize();
        fireRefreshed();
      }
    }
  }

  
  /**
   * Copies the live references back into the data object before it is returned or serialized, so
   * it reflects edits made through this object. Throws NullPointerException if any of the current
   * state, next state or transition is still unset, as on a newly created instance.
   */
  protected Object getInnerData()
  {
    synchronized (getRootLockObject())
    {
      super.getInnerData();
   
      dTransitionInstance.setCurrentState((DState) currentState.getInnerData());
      dTransitionInstance.setNextState((DState) nextState.getInnerData());
      dTransitionInstance.setCurrentTransition((DTransition) currentTransition
          .getInnerData());
   
      dTransitionInstance.setSemanticPropertyKeys(semPropRefListSupport.getInnerData());
   
      dTransitionInstance
          .setOverrideValues((DSemanticPropertyOverride[]) semPropOverrideListSupport
          .getInnerData());
   
      dTransitionInstance
          .setPropagationDefinitions((DPropagationDefinition[]) propagationDefinitionListSupport
          .getInnerData());
      
      return dTransitionInstance;
    }
  }

  /**
   * initializes all parts of the object that are not serializable. This is
   * compatible with object streams.
   */
  private void initialize()
  {
    // Only set these fields if they are not null in the data object, so that
    // existing references are not overwritten with null.
    if(dTransitionInstance.getCurrentState() != null)
      currentState = ((FlexibleStateModel) getParent())
          .getStateByKey(dTransitionInstance.getCurrentState().getKey());
   // Each reference is only replaced when the data object carries one, so existing references are
   // not overwritten with null; all lookups cast the parent to FlexibleStateModel.
   if(dTransitionInstance.getNextState() != null)
    nextState = ((FlexibleStateModel) getParent()).getStateByKey(dTransitionInstance
        .getNextState().getKey());
   
   if(dTransitionInstance.getCurrentTransition() != null)
    currentTransition = ((FlexibleStateModel) getParent())
        .getTransitionByKey(dTransitionInstance.getCurrentTransition().getKey());

    // The name has the form state-transition; for example, states "Open" and transition "Close"
    // give "Open-Close".
    if ((currentState != null) && (currentTransition != null))
    {
      setName(currentState.getName() + "-" + currentTransition.getName());
    }

    // The reference list is always created anew here, unlike the two lists below that are reused
    // and refreshed.
    long[] sps = dTransitionInstance.getSemanticPropertyKeys();
    semPropRefListSupport = new SemanticPropertyListSupport(this, sps);

    if (semPropOverrideListSupport == null)
    {
      semPropOverrideListSupport = new SemanticPropertyOverrideListSupport(
          getParent(), dTransitionInstance.getOverrideValues());
    }
    else
    {
      semPropOverrideListSupport.refresh(dTransitionInstance.getOverrideValues());
    }

    if (propagationDefinitionListSupport == null)
    {
      propagationDefinitionListSupport = new PropagationDefinitionListSupport(
          getParent(), dTransitionInstance.getPropagationDefinitions());
    }
    else
    {
      propagationDefinitionListSupport.refresh(dTransitionInstance
          .getPropagationDefinitions());
    }
  }

  /**
   * Sets all three references without marking the instance changed.
   */
  public void setReferencedData(State currentState, State nextState,
      Transition currentTransition)
  {
    synchronized (getRootLockObject())
    {
      this.currentState = currentState;
      this.nextState = nextState;
      this.currentTransition = currentTransition;
    }
  }

  /**
   * Returns the class type of TransitionInstance.
   * 
   * @return The class type of TransitionInstance.
   */
  public String getClassType()
  {
    return "TransitionInstance";
  }

  public void getLinkedObject(List linkage)
  {
    appendLinks(linkage, getSemanticPropertyOverrides());
  }

  /**
   * Computed on each call rather than read from the stored name; throws if either the current
   * state or the transition is null.
   */
  public String getName()
  {
    return currentState.getName() + "-" + currentTransition.getName();
  }

  /**
   * Returns the semantic properties associated with the transition instance.
   * 
   * @return A vector containing the semantic properties associated with the
   *         transition instance.
   */
  public Vector getSemanticProperties()
  {
    synchronized (getRootLockObject())
    {
      return (Vector) semPropRefListSupport.getAllObjects();
    }
  }

  /**
   * Returns the semantic property keys associated with the transition instance.
   * 
   * @return The keys of semantic properties associated with the transition
   *         instance.
   */
  public long[] getSemanticPropertyKeys()
  {
    synchronized (getRootLockObject())
    {
      return semPropRefListSupport.getInnerData();
    }
  }

  /**
   * Returns a semantic property with a given key, this object is one of those
   * associated with the FlexibleStateModel. If the semantic property key is not
   * found null is returned.
   * 
   * @param key
   *          The key of the semantic property wanted.
   * @return The semantic property for the given key or null if not found.
   */
  public SemanticProperty findSemanticPropertyByKey(long key)
  {
    synchronized (getRootLockObject())
    {
      Vector semPropRefs = this.getSemanticProperties();
      SemanticProperty retVal = null;

      // Linear search; the first property with a matching key wins.
      for (int spKey = 0; spKey < semPropRefs.size(); ++spKey)
      {
        SemanticProperty curSP = (SemanticProperty) semPropRefs.get(spKey);

        if (curSP.getKey() == key)
        {
          retVal = curSP;
          break;
        }
      }

      return retVal;
    }
  }

  /**
   * Returns an semantic property with a given name belonging to this transition
   * instance. If the semantic property name is not found, null is returned.
   * 
   * @param semanticPropertyName
   *          The name of the semanticProperty to find.
   * @return The semantic property if found, otherwise null.
   */
  public SemanticProperty getSemanticPropertyByName(String semanticPropertyName)
  {
    synchronized (getRootLockObject())
    {
      Vector semPropRefs = this.getSemanticProperties();
      SemanticProperty retVal = null;

      for (int cnt = 0; cnt < semPropRefs.size(); ++cnt)
      {
        SemanticProperty curSP = (SemanticProperty) semPropRefs.get(cnt);

        // Throws NullPointerException if a property in the list has a null name.
        if (curSP.getName().equals(semanticPropertyName))
        {
          retVal = curSP;
          break;
        }
      }

      return retVal;
    }
  }

  /**
   * Adds the given semantic property to the transition instance.
   * 
   * @param semanticProperty
   *          - The semantic property to add.
   * @param overrideValue
   *          - override value if any. If this is null, we assume that there is
   *          no value to set here
   */
  public boolean addSemanticProperty(SemanticProperty semanticProperty,
      Object overrideValue)
  {
    synchronized (getRootLockObject())
    {
      boolean retVal = false;

      // Only properties belonging to the parent model's sets are accepted, and a property already
      // present is not added twice; in both cases false is returned and nothing changes.
      if (((FlexibleStateModel) getParent())
          .isSemanticPropertyInSets(semanticProperty))
      {
        if (semPropRefListSupport.getObject(semanticProperty.getKey()) == null)
        {
          semPropRefListSupport.addObject(semanticProperty);
          
          // Force the transition instance to appear to be dirty.
          semPropRefListSupport.setChanged(true);
          // Both flags are needed so that the key list is written back with the instance.
          dTransitionInstance.setSemanticPropertyKeysChanged(true);
          
          if (overrideValue != null)
          {
            setOverrideValue(semanticProperty, overrideValue);
          }

          retVal = true;
        }
      }

      return retVal;
    }
  }

  /**
   * Removes the given semantic property from the transition instance.
   * 
   * @param semanticProperty
   *          The semantic property to remove.
   */
  public boolean removeSemanticProperty(SemanticProperty semanticProperty)
  {
    // Any override for the property is removed first, so no override is left pointing at a
    // property the instance no longer references. Always returns true, even when the property was
    // not present.
    synchronized (getRootLockObject())
    {
      // remove any local override for the same semantic property
      SemanticPropertyOverride semPropOverride = semPropOverrideListSupport
          .getObjectBySemanticPropertyKey(semanticProperty.getKey());

      if (semPropOverride != null)
      {
        semPropOverrideListSupport.removeObject(semPropOverride);
        semPropOverrideListSupport.setChanged(true);
      }

      semPropRefListSupport.removeObject(semanticProperty);
      semPropRefListSupport.setChanged(true);

      dTransitionInstance.setSemanticPropertyKeysChanged(true);

      // make sure this TransitionInstance gets marked dirty
      super.markChanged();

      return true;
    }
  }

  /**
   * Called by the FlexibleStateModel to notify the TransitionInstance that the
   * name of its associated startState has changed
   */
  public void startStateNameChanged(String newName)
  {
    synchronized (getRootLockObject())
    {
      // Throws NullPointerException if the current transition is unset.
      setName(newName + "-" + currentTransition.getName());
      markChanged();
    }
  }

  /**
   * Called by the FlexibleStateModel to notify the TransitionInstance that the
   * name of its associated current transition has changed
   */
  public void currentTransitionNameChanged(String newName)
  {
    synchronized (getRootLockObject())
    {
      setName(currentState.getName() + "-" + newName);
      markChanged();
    }
  }

  /**
   * Overloaded toString() method of the TransitionInstance
   */
  public String toString()
  {
    return getName();
  }

  /**
   * Returns the current (initial) state of the transition instance.
   * 
   * @return The state of the transition instance.
   */
  public State getCurrentState()
  {
    synchronized (getRootLockObject())
    {
      return currentState;
    }
  }

  /**
   * Sets the current state (initial state) of the transition.
   * 
   * @param currentState
   *          The current state of the transition instance.
   */
  public void setCurrentState(State currentState)
  {
    synchronized (getRootLockObject())
    {
      this.currentState = currentState;

      markChanged();
    }
  }

  /**
   * Returns the next state, or final state, of the transition instance.
   * 
   * @return The final state of the transition instance.
   */
  public State getNextState()
  {
    synchronized (getRootLockObject())
    {
      return nextState;
    }
  }

  /**
   * Sets the next state , or final state, of the transition instance.
   * 
   * @param nextState
   *          The state of the transition at completion.
   */
  public void setNextState(State nextState)
  {
    synchronized (getRootLockObject())
    {
      this.nextState = nextState;

      markChanged();
    }
  }

  /**
   * Returns a reference to the transition that is being used by the model.
   * 
   * @return - The current transition being used by the model
   */
  public Transition getCurrentTransition()
  {
    synchronized (getRootLockObject())
    {
      return this.currentTransition;
    }
  }

  /**
   * Sets a reference to the transition that is used by the model.
   * 
   * @param currentTransition -
   *            The current transition being used by the model
   */
  public void setCurrentTransition(Transition currentTransition)
  {
    // Like the other setters, this one marks the instance changed.
    synchronized (getRootLockObject())
    {
      this.currentTransition = currentTransition;

      if ((currentState != null) && (currentTransition != null))
      {
        setName(currentState.getName() + "-" + currentTransition.getName());
      }

      markChanged();
    }
  }

  /**
   * Returns a collection of override values for the TransitionInstance.
   * 
   * @return Collection of override values
   */
  public Vector getSemanticPropertyOverrides()
  {
    synchronized (getRootLockObject())
    {
      return (Vector) semPropOverrideListSupport.getAllObjects();
    }
  }

  /**
   * Sets the override value for the given semantic property, creating the
   * override if it does not exist yet.
   * 
   * @param semanticProperty
   *          - Semantic Property this value is associated with
   * @param overrideValue -
   *            Object reference to store the override
   * @see com.lorvetro.compatibility.client.SemanticPropertyOverride#setOverrideDataValue(Object)
   */
  public void setOverrideValue(SemanticProperty semanticProperty,
      Object overrideValue)
  {
    synchronized (getRootLockObject())
    {
      SemanticPropertyOverride semPropOverride = semPropOverrideListSupport
          .getObjectBySemanticPropertyKey(semanticProperty.getKey());
      if (semPropOverride == null)
      {
        semPropOverride = new SemanticPropertyOverride(getServer());

        // The override is attached to this instance's key with type code 140.
        semPropOverride.setMetaData(getKey(),
            (short) 140,
            semanticProperty.getKey());

        semPropOverride.setOverrideDataValue(overrideValue);

        semPropOverrideListSupport.addObject(semPropOverride);
      }
      else
      {
        semPropOverride.setOverrideDataValue(overrideValue);
      }

      // mark this transition dirty so that it receives the new override
      super.markChanged();

      // force the override to be included in the changed list
      semPropOverride.markChanged();

      // we want to make sure the ref list support marks this dependent
      // as changed as well.
      semPropOverrideListSupport.setChanged(true);
    }
  }

  /**
   * Removes the override for the given semantic property, returns true if the
   * removal was successful and false if it was not.
   */
  public boolean removeOverrideProperty(SemanticProperty semanticProperty)
  {
    synchronized (getRootLockObject())
    {
      boolean retValue = false;
      SemanticPropertyOverride semPropOverride = semPropOverrideListSupport
          .getObjectBySemanticPropertyKey(semanticProperty.getKey());

      if (semPropOverride != null)
      {
        // The changed flag follows the removal result, so a failed removal leaves the list
        // unflagged.
        retValue = semPropOverrideListSupport.removeObject(semPropOverride);

        // mark this transition dirty
        markChanged();

        // set the delete flag on the override
        semPropOverride.markDeleted();
        semPropOverrideListSupport.setChanged(retValue);
      }

      return retValue;
    }
  }

  /**
   * Allows clients to obtain a value for a particular semantic property. If the
   * override property exists for the underlying SemanticProperty, it will
   * return the value of the override.
   */
  public Object getValue(SemanticProperty semanticProperty)
  {
    synchronized (getRootLockObject())
    {
      // Returns the semantic property's own value unless this instance holds an override for it.
      if (semanticProperty == null)
        return null;

      Object dataValue = semanticProperty.getValue();

      // Check to see if the semantic property has an override. If it does use
      // the value from the override
      SemanticPropertyOverride semPropOverride = semPropOverrideListSupport
          .getObjectBySemanticPropertyKey(semanticProperty.getKey());

      if (semPropOverride != null)
      {
        dataValue = semPropOverride.getOverrideDataValue();
      }

      return dataValue;
    }
  }

  /**
   * Also marks the parent model, so any change to an instance dirties the whole
   * FlexibleStateModel.
   */
  public void markChanged()
  {
    // Bubble this call up to the FlexibleStateModel
    super.markChanged();
    ((FlexibleStateModel) getParent()).markChanged();
  }

  /**
   * This method is part of the implementation of the IChildren interface.
   * 
   * @return The lists of semantic property overrides and propagation
   *         definitions.
   */
  public List getChildren()
  {
    synchronized (getRootLockObject())
    {
      // Each entry is a whole list, not a single child object.
      Vector children = new Vector();
      // The only children which this object has that require special handling
      // are:
      // a) semantic property overrides
      // b) propagation definitions
      children.add(semPropOverrideListSupport.getAllObjects());
      children.add(propagationDefinitionListSupport.getAllObjects());
      return children;
    }
  }

  public Vector getPropagationDefinitions()
  {
    synchronized (getRootLockObject())
    {
      return (Vector) propagationDefinitionListSupport.getAllObjects();
    }
  }

  /**
   * The new definition is added to the list and flagged as changed before it is returned.
   */
  public PropagationDefinition createPropagationDefinition(
      short propagatedObjectType, boolean forFatherObjects,
      String propagationSQL, String relationshipName,
      String relationalTransitionName)
  {
    synchronized (getRootLockObject())
    {
      PropagationDefinition propagationDef = new PropagationDefinition(
          this.getServer());
      propagationDef.setData(propagatedObjectType, forFatherObjects,
          propagationSQL, relationshipName, relationalTransitionName);
      propagationDefinitionListSupport.addObject(propagationDef);
  
      super.markChanged();
      propagationDefinitionListSupport.setChanged(true);
      return propagationDef;
    }
  }

  public PropagationDefinition createPropagationDefinition()
  {
    synchronized (getRootLockObject())
    {
      PropagationDefinition propagationDef = new PropagationDefinition(
          this.getServer());
      propagationDefinitionListSupport.addObject(propagationDef);
  
      super.markChanged();
      propagationDefinitionListSupport.setChanged(true);
      return propagationDef;
    }
  }

  /**
   * Only the list is flagged here; the instance itself is not marked changed.
   */
  public boolean removePropagationDefinition(
      PropagationDefinition toBeRemovedPropagationDef)
  {
    synchronized (getRootLockObject())
    {
      boolean removalSuccess = propagationDefinitionListSupport
          .removeObject(toBeRemovedPropagationDef);
      propagationDefinitionListSupport.setChanged(removalSuccess);
      return removalSuccess;
    }
  }

  public void markPropagationDefinitionChanged()
  {
    synchronized (getRootLockObject())
    {
      // The first call marks only this instance; the last call also marks the parent model.
      super.markChanged();
  
      propagationDefinitionListSupport.setChanged(true);
  
      markChanged();
    }
  }

}
