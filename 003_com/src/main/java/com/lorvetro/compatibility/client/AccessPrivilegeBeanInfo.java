/*
 * Describes AccessPrivilege to JavaBeans tools through a bean descriptor and five property
 * descriptors. Both are built by helpers from CategoricalBeanInfo, and each helper takes an Object
 * array that alternates attribute names with their values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor;
import com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AccessPrivilegeBeanInfo extends CategoricalBeanInfo
{
	/**
	 * Supplies the bean class that getBeanDescriptor passes to createBeanDescriptor.
	 */
	protected Class getType()
	{
		return AccessPrivilege.class;
	}
	/**
	 * Marks the bean as preferred and not a container, and names AccessPrivilegeCustomizer as its
	 * editor, which shows the group references and UDAs.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		return this.createBeanDescriptor
		( getType()
		, new Object[]
			{ "customizerClass"       , AccessPrivilegeCustomizer.class
			, "preferred"             , Boolean.TRUE
			, "isContainer"           , Boolean.FALSE
			, "shortDescription"      , "AccessPrivilege."
			} );
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
	    // Both signature properties get dedicated property editors and shorter display names. The
	    // name and verifiedBySignature entries give isEditable as a string rather than a Boolean.
	    return new PropertyDescriptor[]
	    { createPropertyDescriptor
	        ( "effectivityEnd"
	        , new Object[]
		        { "shortDescription"       , "The effectivity end day."
		        } )
	    , createPropertyDescriptor
	        ( "effectivityStart"
	        , new Object[]
		        { "shortDescription"       , "The effectivity start day."
		        } )
	    , createPropertyDescriptor
	        ( "name"
	        , new Object[]
		        { "isEditable"             , "isNotSystemDefined"
		        , "shortDescription"       , "The name of the access privilege. Maximum 64 characters."
		        } )
	    , createPropertyDescriptor
	        ( "performedBySignature"
	        , new Object[]
		        { "shortDescription"       , "The performer's e-signature."
		        , "propertyEditorClass"    , PerformerESignaturePropertyEditor.class
		        , "displayName"            , "performer signature" 
		        } )
	    , createPropertyDescriptor
	        ( "verifiedBySignature"
	        , new Object[]
		        { "shortDescription"       , "The verifier's e-signature."
		        , "isEditable"             , "hasPerformer"
		        , "propertyEditorClass"    , VerifierESignaturePropertyEditor.class
		        , "displayName"            , "second signature"
		        } )
	    };
	}
}
