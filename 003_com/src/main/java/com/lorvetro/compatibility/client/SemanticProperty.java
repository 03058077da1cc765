package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Semantic Property.
 */
public class SemanticProperty extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled, Serializable {

    //Data associated with this object which comes entirely from DB.
    private DSemanticProperty dSemanticProperty;

    //=====================================================================
    //constructors
    //=====================================================================
    /**
     * Do not use this constructor.  This is for use by internal code only.
     * Use the factory method to create a SemanticProperty object.
     * @param server
     */
    protected SemanticProperty(Server server) {
        // Wraps a fresh, empty data object so a new property always has inner data before the
        // defaults below are applied.
        this(new DSemanticProperty(), server);
        //Set default values
        setSemanticType((short) 1);
        // The setters fire property change events, so listeners see the defaults being set.
        setUsedFor((short) 1);
        // Flagged new last, so the default setters run before the object is treated as unsaved.
        markNew();
    }
//--------------------------------------------------

    protected SemanticProperty(DSemanticProperty dSemanticProperty, Server server) {
        super(dSemanticProperty, server);
        this.dSemanticProperty = dSemanticProperty;
    }

    //=======================================================================
    //  serialization methods.
    //=======================================================================
    //------------------------------------------
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        // The fields come from the stream first; the object is then registered with the default
        // server's semantic property manager cache. A deserialized copy becomes the cached
        // instance for its key.
        aInputStream.defaultReadObject();


        //Once the Object is input, get it into the Object Cache
        ServerImpl.getDefaultServer()
                .getSemanticPropertyManager()
                .addObjectToCache(this);
    }

    //-----------------------------------------------------------------
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // Lets the superclass sync its inner data before the fields are written, so the stream
        // carries current data.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    ///////////////////////////////////////////////////////////////////////
    //public methods
    ///////////////////////////////////////////////////////////////////////
    //---------------------------------------------------------------


    /**
     * Identifies the type of object.
     * @return "SemanticProperty"
     */
    public String getClassType() {
        return "SemanticProperty";
    }

    //---------------------------------------------------------------
    protected synchronized Object getInnerData() {
        // The superclass is given its turn first; the typed data object is returned to callers
        // such as the list support and writeObject.
        super.getInnerData();
        return dSemanticProperty;
    }

    //----------------------------------------------------------------------
    protected synchronized void setInnerData(DSemanticProperty dSemanticProperty) {
        super.setInnerData(dSemanticProperty);

        if (this.dSemanticProperty != null) {
        }

        // The superclass is updated before the typed field so both refer to the same data object.
        // A null argument clears the field without firing a refresh.
        this.dSemanticProperty = dSemanticProperty;

        if (this.dSemanticProperty != null) {
            fireRefreshed();
        }
    }

    //----------------------------------------------------------------------
    /**
     * Deletes this persistent object through the semantic property manager.
     */
    protected synchronized void delete_(Time transactionTime, String comment,
                                        AccessPrivilege accessPrivilege)
                                        throws MESException {
        getServerImpl().getSemanticPropertyManager()
        .delete(this, transactionTime, comment, accessPrivilege);
    }


    //----------------------------------------------------------------------
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getSemanticPropertyManager().refresh(this);
    }

    //-------------------------------------------------------
    protected synchronized void save_(Time transactionTime, String comment,
                                      AccessPrivilege accessPrivilege)
                                      throws MESException {
        getServerImpl().getSemanticPropertyManager()
        .save(this, transactionTime, comment, accessPrivilege);
    }

    //
    //---------------------------------------------------------------------
    protected void deleteFromDB(Keyed obj, Calendar transactionTime,
                                String comment, AccessPrivilege accessPrivilege)
                                throws MESException {
    }

    /**
     * Deletes this object unless it is system defined.
     * @param transactionTime
     * @param comment
     * @throws MESException
     */
    public synchronized void Delete(Time transactionTime, String comment,
                                    AccessPrivilege accessPrivilege)
                                    throws MESException {
        // Properties flagged system defined are never deleted. Error "8062" is raised with the
        // name, and no deleted event fires.
        if (isSystemDefined()) {
            throw ErrorHandling.createMESException(
                    this, "8062", new String[] {getName()});
        }
        else {
            delete_(transactionTime, comment, accessPrivilege);
            // The deleted event fires only after the manager's delete returns without an
            // exception.
            fireDeleted();
        }
    }
    //-------------------------------------------------------------------

    /**
     * SemanticProperty is uneditable except the data value if the data object is systemDefined.
     * @return true if isSystemDefined is false or isSystemDefined is true
     * and semantic property type is user defined data; otherwise false.
     */
    public synchronized boolean isEditable() {
        // Editable when not system defined, or when system defined with semantic type 3. The
        // second check on isSystemDefined is redundant, so the rule reduces to (not system
        // defined) or (type == 3).
        return (!dSemanticProperty.isSystemDefined() ||
                (dSemanticProperty.isSystemDefined() &&
                dSemanticProperty.getSemanticType() == 3));

    }

    //----------------------------------------------------------
    /**
    * A system defined object is not allowed deletion.
    * @return true if the object is defined by the system; otherwise false
   	*/
    public synchronized boolean isSystemDefined() {
    	return dSemanticProperty.isSystemDefined();
    }

    /**
     * @return semantic property type.  The valid values are defined in ISemanticPropertyTypes.
     */
    synchronized public short getSemanticType() {
        return dSemanticProperty.getSemanticType();
    }
    //------------------------------------------------------
    synchronized public void setSemanticType(short semanticType) {
        short oldValue = dSemanticProperty.getSemanticType();
        dSemanticProperty.setSemanticType(semanticType);
        // The old value is read before the set so listeners receive the real before and after
        // pair.
        firePropertyChange("semanticType",
                oldValue, semanticType);
    }

    /**
     * Get used for.  The valid values are defined in ISemanticPropertyUsedFor.
     * @return used for.  The valid values are defined in ISemanticPropertyUsedFor.
     */
    synchronized public short getUsedFor() {
        return dSemanticProperty.getUsedFor();
    }
    //------------------------------------------------------
    synchronized public void setUsedFor(short usedFor) {
        short oldValue = dSemanticProperty.getUsedFor();
        dSemanticProperty.setUsedFor(usedFor);
        firePropertyChange("usedFor",
                oldValue, usedFor);
    }

    //----------------------------------------------------------------------
    protected synchronized Object fromStringValue(String value) {
        // Null and the empty string both map to a null value, so an empty stored default cannot be
        // told apart from an unset one.
        if (value == null || value.equals("")) {
            return null;
        }

        Object retObj = null;

        // Turns the stored string back into an object using the stored data type. On a parse
        // failure the exception is dispatched and null is returned; nothing is thrown.
        switch (this.getDataType()) {
        case 1:
        case 2:
            try {
                // Type 1 parses as Integer, type 2 as Long.
                retObj = (this.getDataType() == 2) ? (Object) Long.valueOf(value) : (Object) Integer.valueOf(value);
            } catch (Exception f) {
                EventLog.dispatchException(f,
                        this,
                        "fromStringValue(" + value +
                        ") IDataTypes.TYPE_LONG");
            }

            break;

        case 3:
            try {
                Float fValue = Float.valueOf(value);
                retObj = fValue;
            } catch (Exception f) {
                EventLog.dispatchException(f,
                        this,
                        "fromStringValue(" + value +
                        ") IDataTypes.TYPE_FLOAT");
            }

            break;

        case 5:
            try {
                retObj = new BigDecimal(value);
            } catch (Exception f) {
                EventLog.dispatchException(f,
                        this,
                        "fromStringValue(" + value +
                        ") IDataTypes.TYPE_DECIMAL");
            }

            break;

        case 6:
            try {
                // Uses the default locale's date-time format. A string written under a different
                // locale or pattern fails to parse and yields null.
                DateFormat df1 = DateFormat.getDateTimeInstance();
                retObj = df1.parse(value);
            } catch (Exception f) {
                EventLog.dispatchException(f,
                        this,
                        "fromStringValue(" + value +
                        ") IDataTypes.TYPE_DATETIME");
            }

            break;

        case 8:
            try {
                // The string is read as a key, and the object is fetched through the manager for
                // this property's object type.
                long defaultValueLong = Long.parseLong(value);
                retObj = getServerImpl().getObjectManager(getObjectType()).getObject(defaultValueLong);
            } catch (Exception f) {
                EventLog.dispatchException(f,
                        this,
                        "fromStringValue(" + value +
                        ") IDataTypes.TYPE_OBJECT");
            }

            break;

        case 9:

            // Only the exact text "false" gives FALSE. Any other non-empty text, such as "no",
            // gives TRUE.
            if (value.equals(Boolean.FALSE.toString())) {
                retObj = Boolean.FALSE;
            } else {
                retObj = Boolean.TRUE;
            }

            break;

        case 10:

            try {
                retObj = (new MeasuredValueFormat(getServer())).parse(value);
            } catch (Exception f) {
                EventLog.dispatchException(f,
                        this,
                        "fromStringValue(" + value +
                        ") IDataTypes.TYPE_MEASUREDVALUE");
            }

            break;

        case 4:
        default:
            // Type 4 and any unknown type are returned as the raw string.
            retObj = value;

            break;
        }

        return retObj;
    }

    //----------------------------------------------------------------------
    protected String toStringValue(Object value) throws Exception {
        // This is the inverse of fromStringValue and is used by overrides. Keyed objects are
        // stored by key, dates use the default date-time format, and unmatched types return null.
        if (value == null) {
            return null;
        }

        if (value instanceof Boolean) {
            return value.toString();
        } else if ((value instanceof Integer) || (value instanceof Long)) {
            return value.toString();
        } else if ((value instanceof Float) || (value instanceof Double)) {
            return value.toString();
        } else if (value instanceof BigDecimal) {
            return value.toString();
        } else if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Date) {
            DateFormat df = DateFormat.getDateTimeInstance();
            return df.format((Date) value);
        } else if (value instanceof MeasuredValue) {
            return value.toString();
        } else if (value instanceof Keyed) {
            short objectType = ClassUtility.toObjectType((Keyed) value);
            // A non-positive object type means the class has no known mapping, so the key alone
            // could not be resolved later; error "0010" is raised.
            if (objectType > 0) {
                return String.valueOf(((Keyed) value).getKey());
            } else {
                throw ErrorHandling.createMESException(this, "0010",
                        new String[] {"Object Type of " + value.toString() +
                        " is unknown"});

            }
        }

        return null;
    }


    //----------------------------------------------------------------------
    /**
     * Get <b>value</b> (of the data that comes with it as the user defined data) associated with
     * this Semantic Property.  The dataType and objectType indicate the type of
     * object returned.
     *
     * <table summary="dataTypes" border=thin cellpadding=3 cellspacing=0
     * bordercolor=#000000
     * style='border-collapse: collapse'>
     *    <tr>
     *      <td><p align="center" style='font-weight:bold'>dataType</font></p style='font-weight:bold'></td>
     *      <td><p align="center" style='font-weight:bold'>Object Type</font></p style='font-weight:bold'></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_BOOLEAN</font></p></td>
     *      <td><p>java.lang.Boolean</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_DATETIME</font></p></td>
     *      <td><p>java.util.Date</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_INT</font></p></td>
     *      <td><p>Integer</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_LONG</font></p></td>
     *      <td><p>Long</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_FLOAT</font></p></td>
     *      <td><p>Float</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_DECIMAL</font></p></td>
     *      <td><p>BigDecimal</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_MEASUREDVALUE</font></p></td>
     *      <td><p>MeasuredValue</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_OBJECT</font></p></td>
     *      <td><p>Object</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_STRING</font></p></td>
     *      <td><p>String</font></p></td>
     *    </tr>
     *    <tr>
     *      <td><p>TYPE_UNDEFINED</font></p></td>
     *      <td><p>String</font></p></td>
     *    </tr>
     *  </table>
     * @return value, a java object
     */
    synchronized public Object getValue() {
    	// The stored default string is converted on every call, so each call builds a new object.
    	String defaultValue = dSemanticProperty.getDefaultDataValue();

        return fromStringValue(defaultValue);
    }

    //-------------------------------------------------------
    /**
     * Set the default data <b>value</b> which will be translated into a String to be stored in the DSemanticProperty.
     * The data type is derived from the class of <b>value</b>.
     * @param value
     * @throws MESException, if <b>value</b> is a Keyed object whose object type is unknown.
     */
    synchronized public void setValue(Object value) throws MESException {
    	// A null value clears only the stored string. The data type and object type are left as
    	// they were.
    	if (value == null) {
            dSemanticProperty.setDefaultDataValue(null);
            markChanged();

            return;
        }

        String originalValue = dSemanticProperty.getDefaultDataValue();

        // Null is treated as "" so the comparison below treats a missing default as different from
        // any non-empty new text.
        if (originalValue == null) {
            originalValue = "";
        }

        // default
        String newValue = value.toString();

        // if the new value is an instance of Keyed, get name
        if (value instanceof Keyed) {
            newValue = ((Keyed) value).getName();
        } else if (value instanceof Date) {
            DateFormat datetimeFormat = DateFormat.getDateTimeInstance();
            newValue = datetimeFormat.format((Date) value);
        }

        // When the text is unchanged and the stored value already reads back as the class of the
        // new value, nothing is stored and markChanged is not called. Integer 5 after String "5"
        // is stored, so the data type changes.
        if (!originalValue.equals(newValue) || (getValue() != null && !value.getClass().isInstance(getValue()))) {
            if (value instanceof Boolean) {
                dSemanticProperty.setDataType((short) 9);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            } else if (value instanceof Integer) {
                dSemanticProperty.setDataType((short) 1);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            } else if (value instanceof Long) {
                dSemanticProperty.setDataType((short) 2);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            } else if ((value instanceof Float) || (value instanceof Double)) {
                // Double shares type 3 with Float, but it is read back as a Float and can lose
                // precision.
                dSemanticProperty.setDataType((short) 3);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            } else if (value instanceof BigDecimal) {
                dSemanticProperty.setDataType((short) 5);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            } else if (value instanceof String) {
                dSemanticProperty.setDataType((short) 4);
                dSemanticProperty.setDefaultDataValue(newValue);
            } else if (value instanceof Date) {
                dSemanticProperty.setDataType((short) 6);
                DateFormat datetimeFormat = DateFormat.getDateTimeInstance();
                dSemanticProperty.setDefaultDataValue(datetimeFormat.format((Date) value));
            } else if (value instanceof MeasuredValue) {
                dSemanticProperty.setDataType((short) 10);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            } else {
                // Any other class is recorded as type 8. A value that is not Keyed gets the type
                // set, but the stored string is left unchanged.
                dSemanticProperty.setDataType((short) 8);

                if (value instanceof Keyed) {
                    short objectType = ClassUtility.toObjectType((Keyed) value);
                    if (objectType > 0) {
                        dSemanticProperty.setObjectType(objectType);
                        dSemanticProperty.setDefaultDataValue(String.valueOf(((Keyed) value).getKey()));

                    } else {
                        throw ErrorHandling.createMESException(this, "0010",
                                new String[] {"Object Type of " + value.toString() +
                                " is unknown"});

                    }
                }
            }

            markChanged();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Set the data type of default value
     * @param dataType, must be one of IDataTypes.TYPE_*
     */
    synchronized public void setDataType(short dataType) {
    	// No check is made here that the stored default string still parses under the new type.
    	dSemanticProperty.setDataType(dataType);
        markChanged();
    }
    //--------------------------------------------------------------------------
    /**
     * Get the data type
     * @return dataType, must be one of IDataTypes.TYPE_*
     */
    synchronized public short getDataType() {
        return dSemanticProperty.getDataType();
    }

		/**
     * getObjectType.
     * Returns one of the IObjectTypes value.
     * @return short
     */
    public synchronized short getObjectType() {
        return dSemanticProperty.getObjectType();
    }

    /**
     * set the object type to one of the IObjectTypes values.
     * @param objectType
     */
    public synchronized void setObjectType(short objectType) {
        dSemanticProperty.setObjectType(objectType);
        markChanged();
    }

    //----------------------------------------------------------------------
   /**
    * Notifies listeners that this object has changed.
    */
    protected synchronized void markChanged(){
    	// Delegates to the superclass.
    	super.markChanged();
    }

  /**
   * Saves this client-side object.  Wraps exceptions in an MESException.
   * If modifying multiple objects, use manager method for transactional
   * update.
   */
    public Response save() {
        // The null time, comment and privilege are passed straight through to the three-argument
        // save.
        return save(null, null, null);
    }

    /**
     * Delete this object.  Wraps exceptions in MESException.
     */
    public Response delete(Time transactionTime, String comment) {
        Response res = new Response();

        try {
            // A failure comes back inside the Response rather than being thrown. A system defined
            // property therefore yields the "8062" error response.
            Delete(transactionTime, comment, null);
        } catch (MESException ex) {
            res = ex.getResponse();
        }

        return res;
    }

    //--------------------------------------------------------------------------
    /**
     * Only when the semantic property's dataType is TYPE_OBJECT, the link will be checked.
     * Recursively, the links from  the object referred by this semantic property value will be added.
     *
     *@param result a list of hashtables, each hashtable contain link objects from an unchecked server.
     */
    public void getLinkedObject(List result) {
        // Only type 8 values refer to another object, so no other type contributes links.
        if (getDataType() == 8) {
            appendLinks(result, getValue());
        }
    }
    //-------------------------------------------------------------------------
    public synchronized boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof SemanticProperty) {
            // Unsaved objects with a key of 0 or less are equal only to themselves. Saved ones are
            // equal by key. hashCode is not overridden here.
            if (getKey() <= 0) {
                result = (this == (SemanticProperty) obj);
            } else {
                result = (getKey() == ((SemanticProperty) obj).getKey());
            }
        }

        return result;
    }

    /**
     * Sets the update privilege.
     *
     * @param privilege An AccessPrivilege.
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)
                                     getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(
                privilegeKey);
        // The change event carries the old and new keys, not the privilege objects.
        fireAccessPrivilegeChanged("updatePrivilegeKey",
                                   oldUpdatePrivlegeKey, privilegeKey);
    }

    /**
     * Sets the delete privilege.
     *
     * @param privilege An AccessPrivilege.
     */
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)
                                     getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(
                privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey",
                                   oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * Gets the update privilege.
     *
     * @return An AccessPrivilege.
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege) getServerImpl().
                        getAccessPrivilegeManager().getObject((
                    (IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            // A lookup failure is logged and null is returned, so null may mean either no
            // privilege or an error.
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    /**
     * Gets the delete privilege.
     *
     * @return An AccessPrivilege.
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege) getServerImpl().
                        getAccessPrivilegeManager().getObject((
                    (IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }
}
