/*
 * Adds a UDAs tab holding a UDAControl to the inherited tab pane; setObject hands the bean to the
 * parent and, for BomItem beans only, to that control.
 */
package com.lorvetro.compatibility.client;

/**
 * Customizer for BomItem, adding a UDA tab.
 */
public class BomItemCustomizer 
	extends AbstractCustomizer
{
  UDAControl udas = new UDAControl();

  public BomItemCustomizer()
  {
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object bean)  {
     super.setObject(bean);
    if (bean instanceof BomItem)  {
      udas.setObject(bean);
    }

  }

}
