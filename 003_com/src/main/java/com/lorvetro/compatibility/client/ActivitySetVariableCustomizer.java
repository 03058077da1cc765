/*
 * Editor panel for an activity set variable that adds a UDAs tab and passes the bean to it only
 * when it is an ActivitySetVariable.
 */
package com.lorvetro.compatibility.client;

public class ActivitySetVariableCustomizer extends AbstractCustomizer {

  UDAControl udas;

  public ActivitySetVariableCustomizer() {
    super();

    udas = new com.lorvetro.compatibility.client.UDAControl();
    
    tabPane.add("UDAs", udas);
  }
  
  
  public void setObject( Object bean ) {
    super.setObject( bean );
    
    
    if ( bean instanceof ActivitySetVariable ) {
      udas.setObject( bean );
    }

  }
}
