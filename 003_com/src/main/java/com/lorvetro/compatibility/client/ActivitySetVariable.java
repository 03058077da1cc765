/*
 * Wraps a DActivitySetVariable data object as an editable variable owned by an ActivitySet, and
 * exposes its fields as bound properties whose setters fire change events. User-defined attributes
 * live in a separate UDAInstance, and the tag set definition is borrowed from the parent. Both are
 * transient, so initialize rebuilds them after construction, after deserialization and after a
 * data swap. UDA values are copied back into the data object whenever getInnerData runs. The
 * setters for name, default value and persistence type validate first and throw
 * IllegalArgumentException with the first error message, while validate collects its checks into
 * one Response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.PersistentValue;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IActivitySetVariablePersistenceType;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Supports activity set variables that are associated with one
 * or more activities within an activity set.
 */

public class ActivitySetVariable
        extends Dependent
        implements INamedUDA {
    // Map the inner data object for convenience.
    private DActivitySetVariable dActivitySetVariable;
    /**
     * Rebuilt from the data object by initialize; its values reach the data object only when
     * getInnerData copies them back.
     */
    private transient UDAInstance udaSupport;
    /**
     * Taken from the parent ActivitySet rather than owned here; while it is null, getTag returns
     * null and canSetTag returns false.
     */
    private transient LDTagSetDefinition tagSetDefinition;
    public static final String PROPERTY_SETUP_VARIABLE = "setupVariable";
    public static final String PROPERTY_TAG = "tag";

    /**
     * Creates an empty data object for a variable not yet stored; markNew flags it as new, which
     * the other constructor does not do for loaded data.
     */
    protected ActivitySetVariable(ActivitySet parent) {
        this(new DActivitySetVariable(), parent);
        markNew();
    }

    protected ActivitySetVariable(DActivitySetVariable innerData,
                                  ActivitySet parent) {
        super(innerData, parent);
        dActivitySetVariable = innerData;
        initialize(innerData);
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // The default read restores the data object but not the transient helpers, so initialize
        // must run here or every UDA call would hit a null field.
        initialize(dActivitySetVariable);
    }

    // Before serializing we publish the UDA data.
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // Called for its side effect: it copies the current UDA values into the data object before
        // the default write serializes that object, so edits made through setUDA are kept.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * The parent must be an ActivitySet, since the cast fails otherwise.
     */
    private void initialize(DActivitySetVariable data) {
        udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
        tagSetDefinition = ((ActivitySet) getParent()).getTagSetDefinition();
    }

    public String getClassType() {
        return "ActivitySetVariable";
    }

    ///////////////////////////////////////////////////////////////////////////
    // UDA methods
    ///////////////////////////////////////////////////////////////////////////

    protected UDAInstance getUDA() {
        return udaSupport;
    }

    public Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }

    public void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }

    protected void setInnerData(DActivitySetVariable innerData) {
        super.setInnerData(innerData);
        // The old UDA helper is cleaned up only when a previous data object existed; a null
        // argument leaves both fields null and fires no refresh event.
        if (dActivitySetVariable != null) {
            udaSupport.cleanup();
            udaSupport = null;
            dActivitySetVariable = null;
        }

        dActivitySetVariable = innerData;
        if (dActivitySetVariable != null) {
            initialize(innerData);
            fireRefreshed();
        }
    }

    /**
     * Besides returning the data object, it syncs UDA values into it and rereads the tag set
     * definition, so a parent that changed its definition is picked up here.
     */
    protected Object getInnerData() {
        super.getInnerData();
        dActivitySetVariable.setUserDefinedAttributes(udaSupport
                .getInnerData());
        // Refresh the tag set definition from the parent.
        tagSetDefinition = ((ActivitySet) getParent()).getTagSetDefinition();
        return dActivitySetVariable;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Property methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns true if the data type property can be changed.
     */

    public boolean canSetDataType() {
        // Always false, and the bean info names this method as the data type's editable flag, so
        // tools keep that property read-only.
        return false;
    }

    /**
     * Gets the data type of the activity set variable.
     */

    public Class getDataType() {
        // Returns null both when no type name is stored and when the named class cannot be loaded;
        // only the second case is logged.
        if (dActivitySetVariable.getDataType() != null) {
            try {
                return Class.forName(dActivitySetVariable.getDataType());
            }
            catch (ClassNotFoundException ex) {
                EventLog.logException(ex, this, "getDataType");
                return null;
            }
        }
        return null;
    }

    public String getDataTypeClassName() {
        return dActivitySetVariable.getDataType();
    }

    /**
     * Gets the default value of the activity set variable.
     */

    public String getDefaultValue() {
        return dActivitySetVariable.getDefaultValue();
    }

    public int getPersistenceType() {
        return dActivitySetVariable.getPersistenceType();
    }

    /**
     * Indicates whether this is an input variable of the activity set.
     */

    public boolean isInputVariable() {
        return dActivitySetVariable.isInputVariable();
    }

    /**
     * Indicates whether this is an output variable of the activity set.
     */

    public boolean isOutputVariable() {
        return dActivitySetVariable.isOutputVariable();
    }

    /**
     * Sets the data type of the activity set variable.
     */

    public void setDataType(Class dataType) {
        Class old = getDataType();
        // Only the class name is stored, so a null argument throws before anything changes; both
        // event values are reread through getDataType.
        dActivitySetVariable.setDataType(dataType.getName());
        firePropertyChange("dataType", old, getDataType());
    }

    /**
     * Sets the default value of the activity set variable.
     */

    public void setDefaultValue(String defaultValue) {
        // Validation runs before the old value is read or anything is stored, so a rejected value
        // leaves the data and listeners untouched.
        Response resp = validateDefaultValue( defaultValue );
        if ( resp.isError() ) {
            throw new IllegalArgumentException( resp.getFirstErrorMessage() );
        }

        String old = getDefaultValue();
        dActivitySetVariable.setDefaultValue(defaultValue);
        firePropertyChange("defaultValue", old, getDefaultValue());
    }

    /**
     * Sets the inputVariable property of the activity set variable.
     */

    public void setInputVariable(boolean inputVariable) {
        boolean old = isInputVariable();
        dActivitySetVariable.setInputVariable(inputVariable);
        firePropertyChange("inputVariable", old, isInputVariable());
    }

    /**
     * Sets the outputVariable property of the activity set variable.
     */

    public void setOutputVariable(boolean outputVariable) {
        boolean old = isOutputVariable();
        dActivitySetVariable.setOutputVariable(outputVariable);
        firePropertyChange("outputVariable", old, isOutputVariable());
    }

    public void setPersistenceType( int persistenceType ) {
        // The check depends on the current data type, so when both change, the data type should be
        // set before the persistence type.
        Response r = validatePersistenceType( persistenceType );
        if ( r.isError() ) {
            throw new IllegalArgumentException( r.getFirstErrorMessage() );
        }

        int old = getPersistenceType();
        dActivitySetVariable.setPersistenceType( persistenceType );
        firePropertyChange("persistenceType", old, getPersistenceType());
    }

    /**
     * Gets the description of the activity set variable.
     */

    public String getDescription() {
        return dActivitySetVariable.getDescription();
    }

    /**
     * Sets the description of the activity set variable.
     */

    public void setDescription(String description) {
        String old = getDescription();
        dActivitySetVariable.setDescription(description);
        firePropertyChange("description", old, getDescription());
    }

    public void setName( String value ) {
        Response r =validateName( value );
        if ( r.isError() ) {
            throw new IllegalArgumentException( r.getFirstErrorMessage() );
        }

        // The old name must be read before super.setName replaces it, because the parent's name
        // registry is given the key, the new name and the old name.
        String oldValue = getName();
        super.setName( value );
        ((ActivitySet) getParent()).getNameValidationSupport().addVariableName( getKey(), value, oldValue );
    }

    /**
     * The checks form an else-if chain, so at most one error is added; for example, "_count1"
     * passes the pattern, while "1count" fails as an invalid name and skips the later lookups.
     */
    private Response validateName( String value ) {
        Response result = new Response();
        if ( null == value ) {
            result.addError( new Error( this, "8125", new String[] { "No name specified" } ) );
        }
        else if ( !value.matches( "[a-zA-Z_][a-zA-Z_0-9]*" ) ) {
            result.addError( new Error( this, "8125", new String[] { "Invalid name" } ) );
        }
        else if ( null != ActivitySetUtility.lookupStaticPnutsName( value ) ) {
            result.addError( new Error( this, "8125", new String[] { "Name is already used in Pnuts" } ) );
        }
        else if ( "transitionUtil".equals( value ) ) {
            result.addError( new Error( this, "8125", new String[] { "Name conflicts with the transition utility" } ) );
        }
        else if ( ( ( ActivitySet ) getParent() ).getNameValidationSupport().hasVariableName(
                getKey(), value, getName() ) ) {
            result.addError( new Error( this, "8125", new String[] { "Name conflicts with a another previously used name" } ) );
        }

        return result;
    }

    private Response validatePersistenceType( int persistenceType ) {
        Response result = new Response();
        Class dataType = getDataType();
        if ( !ActivitySetUtility.isVariablePersistenceAllowed( getServerImpl(), dataType, persistenceType ) ) {
            // When the data type cannot be loaded, the message falls back to the stored class
            // name, or to the text "null" when none is stored.
            result.addError(
                    new Error( this, "8125",
                               new String[] { "Persistence type " +
                                              com.lorvetro.core.utility.Utility.stripClassName( com.lorvetro.core.utility.Utility.getEnum(
                                                      IActivitySetVariablePersistenceType.class, persistenceType ) ) +
                                              " not allowed for " +
                                              com.lorvetro.core.utility.Utility.stripClassName( dataType != null ? dataType.getName() : String.valueOf( getDataTypeClassName() ) ) +
                                              " data type"
                               } ) );
        }
        return result;
    }


    protected Response validateDefaultValue( String defaultStr ) {
        Response result = new Response();
        
        Class cls = getDataType();
        // Null or empty text and an unresolved data type pass with no error; otherwise the text is
        // converted with the persistence class, and a null result is the only failure.
        if ( null != defaultStr && 0 < defaultStr.length() && cls != null) {
            Object obj = ActivitySetUtility.getValueByString( getServerImpl(), cls, defaultStr, getPersistenceClass() );
            if ( null == obj ) {
                result.addError( new Error( this,
                                            "8125", new String[] { "Cannot resolve default value" } ) );
            }
        }
        
        return result;
    }
    
    public Response validate() {
        Response result = new Response();
        result.addResponse( validateName( getName() ) );

        // Persistence type 2 gets only the allowed-type check, and 3 gets only the custom class
        // check; every other type skips both.
        int persistenceType = getPersistenceType();
        if ( 2 == persistenceType ) {
            result.addResponse( validatePersistenceType( persistenceType ) );
        } else if ( 3 == persistenceType ) {
            result.addResponse( validateCustomPersistenceClass() );
        }

        Class cls = getDataType();
        // A missing or unloadable data type returns early, so the default value is not checked
        // until the type resolves.
        if ( null == cls ) {
            result.addError(
                    new Error( this, "8125", new String[] { "Invalid data type" } ) );
            return result;
        }

        result.addResponse( validateDefaultValue( getDefaultValue() ) );
        result.addResponse( validateName( getName() ) );
        return result;
    }

    public Response validateCustomPersistenceClass() {
        Response resp = new Response();

        // Only the custom persistence type uses a custom class.
        if ( 3 != getPersistenceType() ) {
            return resp;
        }

        // Lookup errors go into resp; if the lookup returns null, the call on it throws, and the
        // catch adds one more generic error, so a bad class can yield two messages.
        Class cls = getPersistenceClass( resp );
        try {
            cls.newInstance();
            // The converter is registered only after a trial instance is created without error.
            ActivitySetUtility.registerVariablePersistentConverter(
                    getDataType(), cls );
        }
        catch ( Exception any ) {
            resp.addError(
                    new Error( this, "8125", new String[] { "Invalid Custom Persistence Class" } ) );
        }
        return resp;
    }

    /**
     * Gets the custom persistence class.
     */

    public String getCustomPersistenceClass() {
        return dActivitySetVariable.getCustomPersistenceClass();
    }

    /**
     * Sets the custom persistence class.
     */
    public void setCustomPersistenceClass( String customPersistenceClass ) {
        String old = getCustomPersistenceClass();
        dActivitySetVariable.setCustomPersistenceClass( customPersistenceClass );
        firePropertyChange("customPersistenceClass", old,
                           getCustomPersistenceClass());
    }

    public String toString() {
        return getName();
    }

    /**
     * Reports problems into resp instead of throwing. Type 2 goes straight to the shared lookup by
     * data type, type 3 returns the loaded custom class or null, and any other type returns null.
     * For example, with type 3 and a class that loads and extends PersistentValue but whose
     * instance rejects the data type, an error is added yet the class is still returned.
     */
    protected Class getPersistenceClass( Response resp ) {
        switch ( getPersistenceType() ) {
            case 2:
                break;
            case 3:
                if ( null == getCustomPersistenceClass() || 0 >= getCustomPersistenceClass().length() ) {
                    resp.addError(
                            new Error( this, "8125",
                                       new String[] { "Custom Persistence Class is not defined." } ) );
                    return null;
                } else {
                    try {
                        Class cls = Class.forName( getCustomPersistenceClass() );
                        if ( !PersistentValue.class.isAssignableFrom( cls ) ) {
                            resp.addError(
                                    new Error( this, "8125",
                                               new String[] { "Custom persistence class does not derive from PersistentValue." } ) );
                            return null;
                        } else {
                            PersistentValue pValue =
                                    ActivitySetUtility.createVariablePersistentInstance(getServerImpl(), cls );
                            if ( null == pValue ) {
                                resp.addError(
                                        new Error( this, "8125",
                                                   new String[] { "The custom persistence class cannot be instatiated." } ) );
                                return null;
                            } else if ( !pValue.supportsClass( getDataType() ) ) {
                                resp.addError(
                                        new Error( this, "8125",
                                                   new String[] { "The custom persistence class does not support this variable data type." } ) );
                            }
                            // Reached with or without the support error above, so callers must
                            // check resp as well as the result.
                            return cls;
                        }
                    }
                    catch ( ClassNotFoundException e ) {
                        resp.addError(
                                new Error( this, "8125",
                                           new String[] { "Custom Persistence Class does not exist." } ) );
                    }
                    // After a load failure, this break leaves the switch, so the data-type default
                    // below is returned together with the error.
                    break;
                }
            default:
                return null;
        }
        return ActivitySetUtility.getVariablePersistentClass(
                getServerImpl(), getDataType() );
    }

    /**
     * Discards any reasons, so a null or default result carries no explanation to this caller.
     */
    public Class getPersistenceClass() {
        return getPersistenceClass( new Response() );
    }
    
    /**
     * Returns whether this variable is a setup variable.
     */
    public boolean isSetupVariable() {
        return dActivitySetVariable.isSetupVariable();
    }
    
    /**
     * Sets whether this variable is a setup variable.
     */
    public void setSetupVariable(boolean setupVariable) {
        boolean oldSetupVariable = dActivitySetVariable.isSetupVariable();
        dActivitySetVariable.setSetupVariable(setupVariable);
        firePropertyChange(PROPERTY_SETUP_VARIABLE, oldSetupVariable, isSetupVariable());
    }    

    /**
     * Returns the name of the tag definition that this variable represents
     */
    public String getTag() {
        // Searches the definitions one by one for the stored key, and returns null when no tag set
        // definition is held or no definition has that key.
        long tagDefKey = dActivitySetVariable.getTagDefinitionKey();
        if (tagSetDefinition != null) {
            Vector tagDefs = tagSetDefinition.getTagDefinitions();
            LDTagDefinition tagDef;
            for (int i = 0; tagDefs != null && i < tagDefs.size(); i++) {
                tagDef = (LDTagDefinition) tagDefs.elementAt(i);
                if (tagDef.getKey() == tagDefKey) {
                    return tagDef.getName();
                }
            }
        }
        return null;
    }

    /**
     * Sets the name of a tag definition that this variable will represent
     */
    public void setTag(String tagDefinitionName) {
        // Does nothing when canSetTag is false. A name that does not resolve to a definition with
        // a positive key stores -1, yet the event still reports the requested name as the new
        // value.
        if (canSetTag()) {
            String oldTagDefName = getTag();
            long key = -1;
            if (tagSetDefinition != null) {
                LDTagDefinition tagDef = tagSetDefinition.getTagDefinitionByName(tagDefinitionName);
                if (tagDef != null && tagDef.getKey() > 0) {
                    key = tagDef.getKey();
                }
            }
            dActivitySetVariable.setTagDefinitionKey(key); 
            firePropertyChange(PROPERTY_TAG, oldTagDefName, tagDefinitionName);
        }
    }
    
    
    /**
     * Returns true if the data type is a simple type and a tag set
     * definition is available, so that the tag can be set.
     */
    public boolean canSetTag() {
        boolean retValue = false;
        String dataTypeClassName = getDataTypeClassName();
        // The comparison ignores case, so "java.lang.string" also qualifies; a stored type name is
        // required, since a null one throws here.
        if ((dataTypeClassName.equalsIgnoreCase("java.lang.String") ||
            dataTypeClassName.equalsIgnoreCase("java.lang.Float") ||
            dataTypeClassName.equalsIgnoreCase("java.lang.Double") ||
            dataTypeClassName.equalsIgnoreCase("java.lang.Integer") ||
            dataTypeClassName.equalsIgnoreCase("java.lang.Boolean")) &&
            tagSetDefinition != null) {
            retValue = true;
        }
        return retValue;

    }
    
    /**
     * Returns the Tag Set Definition.
     */
    protected LDTagSetDefinition getTagSetDefinition() {
        return tagSetDefinition;
    }
    
    /**
     * Sets the Tag Set Definition for use with this variable.
     */
    protected void setTagSetDefinition(LDTagSetDefinition tagSetDefinition) {
        // Replaces only this field, and the next getInnerData call overwrites it again from the
        // parent.
        this.tagSetDefinition = tagSetDefinition;
    }
}
