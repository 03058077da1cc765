/*
 * Adds a UDAs tab and binds it to the bean only when setObject receives a ResourceArc; other beans
 * leave the tab unbound.
 */
package com.lorvetro.compatibility.client;

public class ResourceArcCustomizer extends AbstractCustomizer {

  UDAControl udas;
  
  public ResourceArcCustomizer() {
    super();

    this.udas = new UDAControl();
    tabPane.add( "UDAs", udas );
  }

  public void setObject( Object bean ) {
    super.setObject( bean );

    if (bean instanceof ResourceArc) {
      udas.setObject( bean );
    }
  }

}
