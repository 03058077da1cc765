package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.pnuts.DsDebugContext;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

/**
 * This is an expression in the table model of expressions.
 */
public class Expression
{
  /**
   * A watch expression for the debugger, bound to at most one of an event sheet, a form or a
   * subroutine; the setters clear the other two scopes.
   */
  private String expression;
  private String eventSheetName;
  private String containerName;
  private String definitionName;
  private String formName;
  private String componentName;
  private String eventName;
  private String subroutineName;
  private boolean enabled;
  private boolean doBreak;
  private boolean computeAlways;
  private Object value;
  private String lastError;
  private ExpressionModel expressionModel;
  private EditorPanel editorPanel;

public Expression(EditorPanel editorPanel, ExpressionModel expressionModel)
{
  super();
  this.editorPanel = editorPanel;
  this.expressionModel = expressionModel;
  // New expressions have no scope, so they are computed for every evaluated script until a scope
  // name is set.
  computeAlways = true;
  enabled = true;
}
/**
 * Clone this object
 */
public Object clone()
{
  Expression ex = new Expression(editorPanel, expressionModel);
  ex.expression = expression;
  ex.enabled = enabled;
  ex.eventSheetName = eventSheetName;
  ex.containerName = containerName;
  ex.definitionName = definitionName;
  ex.formName = formName;
  ex.componentName = componentName;
  ex.eventName = eventName;
  ex.subroutineName = subroutineName;
  ex.value = value;
  ex.doBreak = doBreak;
  ex.computeAlways = computeAlways;
  ex.lastError = lastError;
  return ex;
}
/**
 * Update all the fields from the other expression.
 */
protected void update(Expression ex)
{
  expression = ex.expression;
  enabled = ex.enabled;
  eventSheetName = ex.eventSheetName;
  containerName = ex.containerName;
  definitionName = ex.definitionName;
  formName = ex.formName;
  componentName = ex.componentName;
  eventName = ex.eventName;
  subroutineName = ex.subroutineName;
  value = ex.value;
  doBreak = ex.doBreak;
  computeAlways = ex.computeAlways;
  lastError = ex.lastError;
}
/**
 * Determine if this expression should be computed for the current event.
 *
 * @param type short type (87 event sheet, 13 form, 16 subroutine)
 * @param ownerName java.lang.String
 * @param cName java.lang.String
 * @param eName java.lang.String
 */
protected boolean shouldCompute(short type, String ownerName, String cName, String eName)
{
  boolean result = false;
  // Type codes come from ExpressionModel.compute: 87 event sheet, 13 form, 16 subroutine. An
  // unknown type gives false unless computeAlways is set.
  if (expression == null || enabled == false)
  {
    result = false;
  }
  else if (computeAlways == true)
  {
    result = true;
  }
  else
  {
    switch (type)
    {
      case 87:
      {
        // ownerName, cName and eName must not be null here for types 87 and 13, or equals throws;
        // stored names may be null and then never match.
        if (ownerName.equals(eventSheetName) && cName.equals(containerName) && eName.equals(definitionName))
        {
          result = true;
        }
        break;
      }
      case 13:
      {
        if (ownerName.equals(formName) && cName.equals(componentName) && eName.equals(eventName))
        {
          result = true;
        }
        break;
      }
      case 16:
      {
        if (ownerName.equals(subroutineName))
        {
          result = true;
        }
        break;
      }
    }
  }
  return result;
}
/**
 * Evaluate an expression using the DsDebugContext passed
 *
 * @param dc DsDebugContext used to setup the Context for Pnuts
 */
protected boolean evaluate(DsDebugContext dc)
{
  boolean stop = false;
  Object old = value;
  try
  {
    if (editorPanel != null)
    {
      editorPanel.setEvaluating(true);
    }
    
    // Evaluates in a copy of the debug context, so assignments made by the expression stay in that
    // copy.
    Context c = (Context) dc.clone(false, false);
    value = Pnuts.eval(expression, c);
    // currently break only supported for boolean expressions
    if (doBreak == true && value instanceof Boolean)
    {
      stop = ((Boolean)value).booleanValue();
    }
  }
  catch (Throwable t)
  {
    // On failure the previous value is kept and only the message is recorded; lastError is not
    // cleared by a later success.
    lastError = t.getMessage();
  }
  finally
  {
    if (editorPanel != null)
    {
      editorPanel.setEvaluating(false);
    }
  }
  return stop;
}
  /**
	 * 
	 * 
	 * @return boolean
	 */
  
	public boolean getDoBreak()
	{
		return doBreak;
	}
  /**
	 * 
	 * 
	 * @param doBreak boolean
	 */
  
	public void setDoBreak(boolean doBreak)
	{
		this.doBreak = doBreak;
	}
/**
 * Get the component name for which this expression should be evaluated.
 *
 * @return java.lang.String
 */
public String getComponentName()
{
  return componentName;
}
/**
 * Get the container name for which this expression should be evaluated.
 *
 * @return java.lang.String
 */
public String getContainerName()
{
  return containerName;
}
/**
 * Get the definition name for which this expression should be evaluated.
 *
 * @return java.lang.String
 */
public String getDefinitionName()
{
  return definitionName;
}
/**
 * Get whether this expression should be evaluated or not
 *
 * @return boolean
 */
public boolean isEnabled()
{
  return enabled;
}
/**
 * Get the event name for which this expression should be evaluated.
 *
 * @return java.lang.String
 */
public String getEventName()
{
  return eventName;
}
/**
 * Get the event sheet name for which this expression should be evaluated.
 *
 * @return java.lang.String
 */
public String getEventSheetName()
{
  return eventSheetName;
}
/**
 * Get the expression
 *
 * @return java.lang.String
 */
public String getExpression()
{
  return expression;
}
/**
 * Get the form name for which this expression should be evaluated.
 *
 * @return java.lang.String
 */
public String getFormName()
{
  return formName;
}
/**
 * Get the last error message
 *
 * @return java.lang.String
 */
public String getLastError()
{
  return lastError;
}
/**
 * Get the subroutine name for which this expression should be evaluated.
 *
 * @return java.lang.String
 */
public String getSubroutineName()
{
  return subroutineName;
}
/**
 * Get the value of the expression determined the last time it was computed.
 *
 * @return java.lang.Object
 */
public Object getValue()
{
  return value;
}
/**
 * Set the component name for which this expression should be evaluated.
 *
 * @param name java.lang.String
 */
public void setComponentName(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  componentName = name;

  // Only the owner-name setters call checkCompute, so setting a component, container, definition
  // or event name alone does not change computeAlways.
  if (componentName != null)
  {
    clearEventSheet();
    clearSubroutine();
  }
}
/**
 * Set the container name for which this expression should be evaluated.
 *
 * @param name java.lang.String
 */
public void setContainerName(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  containerName = name;

  if (containerName != null)
  {
    clearForm();
    clearSubroutine();
  }
}
/**
 * Set the definition name for which this expression should be evaluated.
 *
 * @param name java.lang.String
 */
public void setDefinitionName(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  definitionName = name;

  if (definitionName != null)
  {
    clearForm();
    clearSubroutine();
  }
}
/**
 * Set whether this expression should be evaluated or not
 *
 * @param enabled boolean
 */
public void setEnabled(boolean enabled)
{
  this.enabled = enabled;
}
/**
 * Set the event name for which this expression should be evaluated.
 *
 * @param name java.lang.String
 */
public void setEventName(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  eventName = name;

  if (eventName != null)
  {
    clearEventSheet();
    clearSubroutine();
  }
}
/**
 * Set the expression
 *
 * @param name java.lang.String
 */
public void setExpression(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  expression = name;
}
/**
 * Set the event sheet name for which this expression should be evaluated.
 *
 * @param name java.lang.String
 */
public void setEventSheetName(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  eventSheetName = name;

  if (eventSheetName != null)
  {
    clearForm();
    clearSubroutine();
  }
  // Scope is decided by the owner names only: with no event sheet, form or subroutine the
  // expression runs for every script.
  checkCompute();
}
/**
 * Set the form name for which this expression should be evaluated.
 *
 * @param name java.lang.String
 */
public void setFormName(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  formName = name;

  if (formName != null)
  {
    clearEventSheet();
    clearSubroutine();
  }
  checkCompute();
}
/**
 * Set the subroutine name for which this expression should be evaluated.
 *
 * @param name java.lang.String
 */
public void setSubroutineName(String name)
{
  if (name != null && name.length() == 0)
  {
    name = null;
  }
  subroutineName = name;

  if (subroutineName != null)
  {
    clearEventSheet();
    clearForm();
  }
  checkCompute();
}
/**
 * Determine whether this expression should be computed every time.
 */
private void checkCompute()
{
  if (eventSheetName == null && formName == null && subroutineName == null)
  {
    computeAlways = true;
  }
  else
  {
    computeAlways = false;
  }
}
/**
 * Clear eventsheet related parameters
 */
private void clearEventSheet()
{
  eventSheetName = null;
  containerName = null;
  definitionName = null;
}
/**
 * Clear form related parameters
 */
private void clearForm()
{
  formName = null;
  componentName = null;
  eventName = null;
}
/**
 * Clear subroutine related parameters
 */
private void clearSubroutine()
{
  subroutineName = null;
}
}
