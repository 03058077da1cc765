package com.lorvetro.compatibility.client;

import java.util.Vector;

/**
	Semantic property override support.
*/
public interface SemanticPropertyOverrideOwner{
	
	/** Returns a Vector containing semantic properties */
	 Vector getSemanticProperties();
	 
	 /** Adds a semantic property override to the semantic property override set */
	 boolean addSemanticProperty(SemanticProperty property, Object overrideNewValue);
	 
	 /** Removes a semantic property from semantic property set */
	 boolean removeSemanticProperty(SemanticProperty aSemanticProperty);
	 /** Returns a semantic property keys */
	 long[] getSemanticPropertyKeys();
	 
	 /** Finds a semantic property by key */
	 SemanticProperty findSemanticPropertyByKey(long semanticPropertyKey);
	 
	 /** Returns a Vector containint semantic property overrides */
	 Vector getSemanticPropertyOverrides();
	 
	 /** Sets an override value on the specified semantic property */
	 void setOverrideValue(SemanticProperty semanticProperty, Object overrideValue);
	 
	 /** Removes a semantic property override */
	 boolean removeOverrideProperty(SemanticProperty semanticProperty);
	 /** Returns the value propagated */
	 Object getValue(SemanticProperty semanticProperty);
	 
}
