package com.lorvetro.compatibility.client;

/**
 * A customizer for the MasterRecipe class.
 */
public class MasterRecipeCustomizer extends AbstractCustomizer {
	/**
	 * The controls used to edit the info for the object being customized.
	 */
	UDAControl udas = new UDAControl();
	
	/**
	 * Creates a new MasterRecipeCustomizer.
	 */
	public MasterRecipeCustomizer() {
		tabPane.add("UDAs", udas);
	}
	/**
	 * Sets the object for the customizer to edit.
	 */
	public void setObject(Object value) {
		super.setObject(value);
		// The UDA control is handed the object only when it is a MasterRecipe; other objects go to
		// the base customizer alone.
		if (value instanceof MasterRecipe) {
			udas.setObject(value);
		}
	}
}
