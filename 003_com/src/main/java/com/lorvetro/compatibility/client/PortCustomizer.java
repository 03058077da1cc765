/*
 * Customizer panel for Port that adds a UDA tab beside the inherited tabs.
 */
package com.lorvetro.compatibility.client;

public class PortCustomizer extends AbstractCustomizer {

		UDAControl udas = new UDAControl();
  
		public PortCustomizer () {
				super();
				tabPane.add("UDAs", udas);
		}
		
		public void setObject(Object object) {
				super.setObject(object);

				// For any other object type, the UDA tab stays unbound.
				if(object instanceof Port)
						udas.setObject(object);
		}
}
