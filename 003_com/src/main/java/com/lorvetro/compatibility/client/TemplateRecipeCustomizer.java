/*
 * Customizer for TemplateRecipe beans that adds a UDAs tab and hands that tab only TemplateRecipe
 * instances.
 */
package com.lorvetro.compatibility.client;

public class TemplateRecipeCustomizer extends AbstractCustomizer {

	UDAControl udas = new UDAControl();

	public TemplateRecipeCustomizer() {
		tabPane.add("UDAs", udas);
	}
	

	/**
	 * Specified by java.beans.Customizer
	 **/
	public void setObject(Object bean) {
		super.setObject(bean);
		if (bean instanceof TemplateRecipe)
			udas.setObject(bean);
	}

}
