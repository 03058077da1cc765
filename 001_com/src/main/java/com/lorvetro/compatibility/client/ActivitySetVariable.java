package com.lorvetro.compatibility.client;

import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.PersistentValue;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IActivitySetVariablePersistenceType;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;

import java.util.Vector;

public class ActivitySetVariable extends Dependent implements INamedUDA
{
	private DActivitySetVariable dActivitySetVariable;
	private transient UDAInstance udaSupport;
	private transient LDTagSetDefinition tagSetDefinition;
	
	public static final String PROPERTY_SETUP_VARIABLE = "setupVariable";
	public static final String PROPERTY_TAG = "tag";

/**
 * Create a new activity set variable for the given parent.
 * @param parent ActivitySet
 */
protected ActivitySetVariable(ActivitySet parent)
{
	this(new DActivitySetVariable(), parent);
	markNew();
}

/**
 * Create an activity set variable wrapping the given inner data.
 * @param innerData DActivitySetVariable objects
 */
protected ActivitySetVariable(DActivitySetVariable innerData, ActivitySet parent)
{
	super(innerData, parent);
	dActivitySetVariable = (DActivitySetVariable) innerData;
	this.initialize((DActivitySetVariable) innerData);
}

/**
 * Method to support objects serialization.
 * @exception java.lang.ClassNotFoundException The exception description.
 * @exception java.io.IOException The exception description.
 */
private void readObject(java.io.ObjectInputStream aInputStream)
 throws ClassNotFoundException, java.io.IOException
{
	// The UDA support and tag set definition are transient, so they are rebuilt from the restored
	// inner data after the default fields are read.
	aInputStream.defaultReadObject();
	this.initialize(dActivitySetVariable);
}

/**
 * Method to support objects serialization.
 * @exception java.io.IOException The exception description.
 */
private void writeObject(java.io.ObjectOutputStream aOutputStream)
 throws java.io.IOException
 {
	// Called for its side effect: it copies the current UDA values into the inner data before that
	// data is written.
	this.getInnerData();
	aOutputStream.defaultWriteObject();
}

/**
 * Initialize this object with it's inner data.
 * @param innerData DActivitySetVariable
 */
private void initialize(DActivitySetVariable innerData)
{
	udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	tagSetDefinition = ((ActivitySet)getParent()).getTagSetDefinition();
}


/**
 * Get the class type of this object.
 */
public String getClassType()
{
	return "ActivitySetVariable";
}

protected UDAInstance getUDA()
{
	return udaSupport;
}

/**
 * Get a user defined attribute.
 * @param name the Name of the user defined attribute (required).
 * @return java.lang.Object the value of the user defined attribute.
 * @exception MESException Thrown if there is a problem on the server.
 */
public java.lang.Object getUDA(java.lang.String name) throws MESException
{
	return udaSupport.getUDA(name);
}

/**
 * Set the value of a user defined attribute.
 * @param value the Value of the user defined attribute to set (required).
 * @param name the Name of the user defined attribute to set (required).
 * @exception MESException Thrown if there is a problem on the server.
 */
public void setUDA(java.lang.Object value, java.lang.String name)
								throws MESException
{
	udaSupport.setUDA(value, name);
}

/**
 * Update the inner data associated with this object.
 * @param innerData DActivitySetVariable
 */
protected void setInnerData(DActivitySetVariable innerData)
{
	// set the inner data
	super.setInnerData(innerData);
	//remove the reference to the uda listener
	if(dActivitySetVariable!=null)
	{
		udaSupport.cleanup();
		udaSupport = null;
		dActivitySetVariable = null;
	}
	// attach the inner data again
	dActivitySetVariable = innerData;
	// A null inner data leaves this object detached, with no UDA support and no refresh event.
	if (dActivitySetVariable != null)
	{
		initialize(dActivitySetVariable);
		fireRefreshed();
	}
}
/**
 * Return the inner data as an Object.
 * @return Object
 */
protected Object getInnerData()
{
	super.getInnerData();
	// Pending UDA edits live in udaSupport, so they are pushed into the inner data each time it is
	// handed out.
	dActivitySetVariable.setUserDefinedAttributes(udaSupport.getInnerData());
	tagSetDefinition = ((ActivitySet)getParent()).getTagSetDefinition();
	return dActivitySetVariable;
}

public boolean canSetDataType()
{
	return false;
}
/**
 * Get the data type of this variable.
 * @return java.lang.Class, or null if not set or not loadable
 */
public java.lang.Class getDataType()
{
	if (dActivitySetVariable.getDataType() != null)
	{
		try
		{
			// The type name is loaded on each call; a name that cannot be loaded is logged and
			// null is returned.
			return Class.forName(dActivitySetVariable.getDataType());
		}
		catch (ClassNotFoundException e)
		{
			EventLog.logException(e, this, "getDataType");
		}
	}
	return null;
}
public java.lang.String getDataTypeClassName()
{
	return dActivitySetVariable.getDataType();
}
/**
 * @return java.lang.String
 */
public java.lang.String getDefaultValue()
{
	return dActivitySetVariable.getDefaultValue();
}
/**
 * @return int
 */
public int getPersistenceType()
{
	return dActivitySetVariable.getPersistenceType();
}
/**
 * @return boolean
 */
public boolean isInputVariable()
{
	return dActivitySetVariable.isInputVariable();
}
/**
 * @return boolean
 */
public boolean isOutputVariable()
{
	return dActivitySetVariable.isOutputVariable();
}

/**
 * Sets the dataType.
 * @param dataType type of data to use
 */
public void setDataType(java.lang.Class dataType)
{
	Class old = getDataType();
	// The data type is stored by class name, so a null class fails here before anything is
	// changed.
	dActivitySetVariable.setDataType(dataType.getName());
	this.firePropertyChange("dataType", old, this.getDataType());
}

/**
 * Set the default value.
 * @param newDefaultValue the string representing the new default value
 * @exception IllegalArgumentException if the default value cannot be resolved
 */
public void setDefaultValue(String newDefaultValue)
{
	Response resp = validateDefaultValue(newDefaultValue);
	// An invalid default throws before anything changes, so no property change is fired for it.
	if (resp.isError())
	{
		throw new IllegalArgumentException(resp.getFirstErrorMessage());
	}
	String old = this.getDefaultValue();
	dActivitySetVariable.setDefaultValue(newDefaultValue);
	this.firePropertyChange("defaultValue", old, this.getDefaultValue());
}
/**
 * Set the inputVariable property.
 * @param inputVariable whether to set as input variable
 */
public void setInputVariable(boolean inputVariable)
{
	boolean old = this.isInputVariable();
	dActivitySetVariable.setInputVariable(inputVariable);
	this.firePropertyChange("inputVariable", old, this.isInputVariable());
}
/**
 * Set the outputVariable property.
 * @param outputVariable whether to set as output variable
 */
public void setOutputVariable(boolean outputVariable)
{
	boolean old = this.isOutputVariable();
	dActivitySetVariable.setOutputVariable(outputVariable);
	this.firePropertyChange("outputVariable", old, this.isOutputVariable());
}

/**
 * Sets the persistence.
 * @param persistenceType the integer that represents the persistence management type
 */
public void setPersistenceType(int persistenceType)
{
	Response r = validatePersistenceType(persistenceType);
	// The persistence type is checked against the current data type before it is stored.
	if (r.isError())
	{
		throw new IllegalArgumentException(r.getFirstErrorMessage());
	}
	int old = this.getPersistenceType();
	dActivitySetVariable.setPersistenceType(persistenceType);
	this.firePropertyChange("persistenceType", old, this.getPersistenceType());
}

/**
 * Get the description
 * @return java.lang.String description associated with this object
 */
public String getDescription()
{
	return dActivitySetVariable.getDescription();
}

/**
 * Set the description
 * @param description Description of the object
 */
public void setDescription(String description)
{
	String old = this.getDescription();
	dActivitySetVariable.setDescription(description);
	this.firePropertyChange("description", old, this.getDescription());
}

/**
 * Set the name for the object. Valid named contains [a-z|A-Z|_][a-z|A-Z|_|0-9]*.
 * @param value the name object object
 * @exception IllegalArgumentException if the name is invalid
 */
@Override
public void setName(String value)
{
	// The name is checked before the old value is read and changed, so a rejected name leaves the
	// object and the parent's name registry untouched.
	Response r = validateName(value);
	if (r.isError())
	{
		throw new IllegalArgumentException(r.getFirstErrorMessage());
	}
	String oldValue = getName();
	super.setName(value);
	
	// register this name with the parent's name validation support
	((ActivitySet) getParent()).getNameValidationSupport().addVariableName(
		getKey(), value, oldValue);
}

/**
 * Validate name.
 * @param value java.lang.String
 * @return Response
 */
private Response validateName(String value)
{
	Response result = new Response();
	if (value == null)
	{
		result.addError(new Error(this, "8125", new String[]{"No name specified"}));
	}
	else if (!value.matches("[a-zA-Z_][a-zA-Z_0-9]*"))
	{
		result.addError(new Error(this, "8125", new String[]{"Invalid name"}));
	}
	else if (ActivitySetUtility.lookupStaticPnutsName(value) != null)
	{
		result.addError(new Error(this, "8125", new String[]{"Name is already used in Pnuts"}));
	}
	else if ("transitionUtil".equals(value))
	{
		result.addError(new Error(this, "8125", new String[]{"Name conflicts with the transition utility"}));
	}
	else
	{
		// check whether the name conflicts with another name in the activity set
		if (
			((ActivitySet) getParent()).getNameValidationSupport().hasVariableName(
				getKey(),
				value,
				getName()))
		{
			result.addError(
				new Error(
					this,
					"8125",
					new String[]{"Name conflicts with a another previously used name"}));
		}
	}
	return result;
}

/**
 * Validate persistence type.
 * @param persistenceType int
 * @return Response
 */
private Response validatePersistenceType(int persistenceType)
{
	Response result = new Response();
	Class dataType = getDataType();
	if (!ActivitySetUtility.isVariablePersistenceAllowed(getServerImpl(),dataType,persistenceType))
	{
		result.addError(
			new Error(this,
				"8125",
				new String[]{"Persistence type "
					+ com.lorvetro.core.utility.Utility.stripClassName(
						(com.lorvetro.core.utility.Utility.getEnum(IActivitySetVariablePersistenceType.class, persistenceType)))
					+ " not allowed for "
					+ com.lorvetro.core.utility.Utility.stripClassName(dataType != null ? dataType.getName() : String.valueOf(getDataTypeClassName()))
					+ " data type"}));
	}
	return result;
}

protected Response validateDefaultValue(String defaultStr)
{
	Response result = new Response();
	Class cls = this.getDataType();
	if ((defaultStr != null) && (defaultStr.length() > 0) && (cls != null))
	{
		Object obj =
			ActivitySetUtility.getValueByString(getServerImpl(), cls, defaultStr,getPersistenceClass());
		if (obj == null)
		{
			result.addError(
				new Error(this, "8125", new String[]{"Cannot resolve default value"}));
		}
	}
	return result;
}
public Response validate()
{
	Response result = new Response();
	result.addResponse(validateName(getName()));
	int persistenceType = getPersistenceType();

	// Persistence type 2 is checked against the data type, and type 3 against its custom
	// persistence class; any other type adds no persistence check here.
	if (2 == persistenceType)
	{
		result.addResponse(validatePersistenceType(persistenceType));
	}else if (3 == persistenceType)
		{
			result.addResponse(validateCustomPersistenceClass());
		}
	Class cls = getDataType();
	// Without a loadable data type the default value cannot be resolved, so validation stops here
	// and returns the errors gathered so far.
	if (cls == null)
	{
		result.addError(new Error(this, "8125", new String[]{"Invalid data type"}));
		return result;
	}
	else
	{	
		result.addResponse(validateDefaultValue(getDefaultValue()));
	}
	result.addResponse(validateName(getName()));
	return result;
}

public Response validateCustomPersistenceClass()
{
	Response resp = new Response();
	
	// Only persistence type 3 is checked; every other type returns an empty response.
	if(3 !=getPersistenceType())
	{
		//Not validating this variable since the persistence type is not CUSTOM
		return resp;	
	}
	
	Class cls =getPersistenceClass(resp);
		
	try
	{
		// Any exception from building an instance, or from registering the converter, is reported
		// as a single invalid-class error rather than thrown.
		cls.newInstance();
		ActivitySetUtility.registerVariablePersistentConverter(getDataType(),cls);
	}
	catch( Exception ex)
	{
		resp.addError(
			new Error(this, "8125", new String[]{"Invalid Custom Persistence Class"}));
	}	
	return resp;		
}

public String getCustomPersistenceClass()
{
	return dActivitySetVariable.getCustomPersistenceClass();
}

public void setCustomPersistenceClass(String customPersistenceClass)
{
	String old = this.getCustomPersistenceClass();
	dActivitySetVariable.setCustomPersistenceClass(customPersistenceClass);
	this.firePropertyChange("customPersistenceClass", old, this.getCustomPersistenceClass());
}



public String toString()
{
	return getName();
}



protected Class getPersistenceClass(Response resp)
{
	Class cls = null;
	
	
	// For any persistence type other than 2 or 3 no class is looked up and null is returned.
	switch (getPersistenceType())
	{
	case 2:

		cls = ActivitySetUtility.getVariablePersistentClass(getServerImpl(),getDataType());	
		break;
				
	case 3:
		//check if custom persistence class is available
		
		if ((getCustomPersistenceClass()) == null ||(getCustomPersistenceClass().length()==0))
		{
			resp.addError(new Error(this, "8125", new String[]{"Custom Persistence Class is not defined."}));
			return null;
		}
		
		try
		{
			cls = Class.forName(getCustomPersistenceClass());
		}	
		catch(ClassNotFoundException e)
		{
			resp.addError(new Error(this, "8125", new String[]{"Custom Persistence Class does not exist."}));	
			// fall back to the standard persistence class for the data type
			return ActivitySetUtility.getVariablePersistentClass(getServerImpl(),getDataType());
		}
		if ( !PersistentValue.class.isAssignableFrom(cls) )
		{
			resp.addError(new Error(this, "8125", new String[]{"Custom persistence class does not derive from PersistentValue."}));
			return null;
		}
		PersistentValue pValue = ActivitySetUtility.createVariablePersistentInstance(getServerImpl(),cls);
		if(pValue == null)
		{
			resp.addError(new Error(this, "8125", new String[]{"The custom persistence class cannot be instatiated."}));
			return null;
		}
		// An unsupported data type only adds an error; the loaded class is still returned so
		// callers can tell this case from a class that failed to load.
		if( !pValue.supportsClass(getDataType()) )
		{
			resp.addError(new Error(this, "8125", new String[]{"The custom persistence class does not support this variable data type."}));
		}
		break;		
	}	
	return cls;				
}

public Class getPersistenceClass()
{
	return getPersistenceClass(new Response());
}


public boolean isSetupVariable() {
	return dActivitySetVariable.isSetupVariable();
}

/**
 * @param setupVariable
 */
public void setSetupVariable(boolean setupVariable) {
	boolean old = dActivitySetVariable.isSetupVariable();
	dActivitySetVariable.setSetupVariable(setupVariable);
	firePropertyChange(PROPERTY_SETUP_VARIABLE,old,isSetupVariable());

}

/**
 * @return the Tag associated with this variable.
 */
public String getTag() {
	long tagDefKey = dActivitySetVariable.getTagDefinitionKey();
	if (tagSetDefinition != null) {
		Vector tagDefs = tagSetDefinition.getTagDefinitions();
		for (int i=0; tagDefs != null && i < tagDefs.size(); i++) {
			LDTagDefinition tagDef = (LDTagDefinition) tagDefs.elementAt(i);
			// Tag definitions are matched by key; if none matches, or there is no tag set
			// definition, the tag is null.
			if (tagDef.getKey() == tagDefKey) {
				return tagDef.getName();
			}
		}
	}
	
	return null;

}

/**
 * @param tagDefinitionName name of the tag definition to associate with this variable
 */
public void setTag(String tagDefinitionName) {
	// When tags cannot be set, the call is ignored without error or event.
	if (canSetTag()) {
		String oldTagDefName = getTag();
		
		// A key of -1 is stored when the name is not found, has no positive key, or there is no
		// tag set definition, which clears the tag.
		long key = -1;
		
		if (tagSetDefinition != null) {
			LDTagDefinition tagDef = tagSetDefinition.getTagDefinitionByName(tagDefinitionName);
			if (tagDef != null && tagDef.getKey() > 0) {
				key = tagDef.getKey();
			}
		}
		dActivitySetVariable.setTagDefinitionKey(key);		
		// The event carries the requested name even when it matched no definition and the stored
		// key is -1.
		firePropertyChange(PROPERTY_TAG,oldTagDefName,tagDefinitionName);
	}	
}

/**
 * @return true if can set this variable's tag.
 */
public boolean canSetTag() {
	
	boolean retValue = false;
	String dataTypeClassName = getDataTypeClassName();
	// Only String, Float, Double, Integer and Boolean data types can carry a tag, matched ignoring
	// case, and only if a tag set definition is present.
	if (dataTypeClassName != null
		&& (dataTypeClassName.equalsIgnoreCase("java.lang.String")
		|| dataTypeClassName.equalsIgnoreCase("java.lang.Float")
		|| dataTypeClassName.equalsIgnoreCase("java.lang.Double")
		|| dataTypeClassName.equalsIgnoreCase("java.lang.Integer")
		|| dataTypeClassName.equalsIgnoreCase("java.lang.Boolean"))							
		&& tagSetDefinition != null) {
		retValue = true;
	}
	
	
	return retValue;
}






protected LDTagSetDefinition getTagSetDefinition() {
	return tagSetDefinition;
}

/**
 * @param definition
 */
protected void setTagSetDefinition(LDTagSetDefinition definition) {
	tagSetDefinition = definition;
}

}
