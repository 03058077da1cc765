/*
 * Adds a "UDAs" tab to the inherited tab pane and hands the edited bean to it only when the bean
 * is a WorkInstruction.
 */
package com.lorvetro.compatibility.client;

/**
 * Customizer for WorkInstruction.
 */
public class WorkInstructionCustomizer extends AbstractCustomizer
{
  UDAControl udas = new UDAControl();

  public WorkInstructionCustomizer()
  {
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object bean)
  {
    super.setObject(bean);

    if (bean instanceof WorkInstruction)
    {
      udas.setObject(bean);
    }
  }
}
