/*
 * Carries a control recipe as an XML-bound data object, adding to the DCategorical base the
 * recipe's current states, initial order step references, long keys linking it to other records,
 * user-defined attributes, runtime MFC entries and a target quantity. Every setter stores the
 * given reference or value as is, and every getter returns it, so arrays passed in are shared with
 * the caller, not copied. The overridden accessors fulfil IStateful (current states) and
 * IExtendable (user-defined attributes).
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DControlRecipe", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DControlRecipe extends DCategorical implements IExtendable, IStateful
{
  /**
   * Stays null until setCurrentStates is called, and the getter returns this same array instance.
   */
  private DObjectState[] currentStates;
  private DGuidReference[] initialOrderStepReferences;
  /**
   * The key fields are primitives, so a key that was never set reads as 0 rather than null.
   */
  private long masterRecipeKey;
  private long processBomKey;
  private long processOrderItemKey;
  private DUDAInstance userDefinedAttributes;
  private short objectType;
  /**
   * Only stored here: nothing in this class increments it, so it holds whatever the caller last
   * set, 0 by default.
   */
  private int sequenceCounter;
  private DRuntimeMFC[] runtimeMFC;
  private long producedPartKey;
  /**
   * A reference to the caller's object, null until set.
   */
  private DMeasuredValue targetQuantity;
  private long templateRecipeKey;

  public int getSequenceCounter()
  {
    return sequenceCounter;
  }
  public void setSequenceCounter(int sequenceCounter)
  {
    this.sequenceCounter = sequenceCounter;
  }

  public long getProducedPartKey()
  {
    return producedPartKey;
  }
  public void setProducedPartKey(long producedPartKey)
  {
    this.producedPartKey = producedPartKey;
  }

  public DMeasuredValue getTargetQuantity()
  {
    return targetQuantity;
  }
  public void setTargetQuantity(DMeasuredValue targetQuantity)
  {
    this.targetQuantity = targetQuantity;
  }

  @Override
  public DObjectState[] getCurrentStates()
  {
    return currentStates;
  }

  public DGuidReference[] getInitialOrderStepReferences()
  {
    return initialOrderStepReferences;
  }

  public long getMasterRecipeKey()
  {
    return masterRecipeKey;
  }

  public long getProcessOrderItemKey()
  {
    return processOrderItemKey;
  }

  @Override
  public DUDAInstance getUserDefinedAttributes()
  {
    return userDefinedAttributes;
  }

  @Override
  public void setCurrentStates(DObjectState[] currentStates)
  {
    this.currentStates = currentStates;
  }

  public void setInitialOrderStepReferences(DGuidReference[] initialOrderStepReferences)
  {
    this.initialOrderStepReferences = initialOrderStepReferences;
  }

  public void setMasterRecipeKey(long masterRecipeKey)
  {
    this.masterRecipeKey = masterRecipeKey;
  }

  public void setProcessOrderItemKey(long processOrderItemKey)
  {
    this.processOrderItemKey = processOrderItemKey;
  }

  @Override
  public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes)
  {
    this.userDefinedAttributes = userDefinedAttributes;
  }

  public short getObjectType()
  {
    return objectType;
  }
  public void setObjectType(short objectType)
  {
    this.objectType = objectType;
  }

  public DRuntimeMFC[] getRuntimeMFC()
  {
    return runtimeMFC;
  }
  public void setRuntimeMFC(DRuntimeMFC[] runtimeMFC)
  {
    this.runtimeMFC = runtimeMFC;
  }

  public long getTemplateRecipeKey()
  {
    return templateRecipeKey;
  }
  public void setTemplateRecipeKey(long templateRecipeKey)
  {
    this.templateRecipeKey = templateRecipeKey;
  }

	public long getProcessBomKey()
	{
		return processBomKey;
	}

	public void setProcessBomKey(long processBomKey)
	{
		this.processBomKey = processBomKey;
	}
}
