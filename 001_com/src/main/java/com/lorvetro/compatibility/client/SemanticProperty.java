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
 * SemanticProperty is a CategoricalDataCore describing the properties associated with an MES data object instance.
 * SemanticProperty allows custom data additions to the standard shopflow schema.
 * 
 */
public class SemanticProperty extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled, Serializable{

	private DSemanticProperty dSemanticProperty;
	
	/**
	 * Creates a new, unsaved property with semantic type 1 and used-for 1; markNew runs last so
	 * the setters' change events fire before the object is flagged new.
	 */
	protected SemanticProperty(Server server) {
		this(new DSemanticProperty(), server);

		setSemanticType((short) 1);
		setUsedFor((short) 1);
		markNew();
	}
	
	/**
	 * Keeps its own typed reference to the inner data so the accessors below need no cast of the
	 * value held by the superclass.
	 */
	protected SemanticProperty(DSemanticProperty dSemanticProperty, Server server) {
		super(dSemanticProperty, server);
		this.dSemanticProperty = dSemanticProperty;
	}

	/**
	 * Overridden readObject so we can add the object to 
	 * the semantic property cache in the manager of the default server.
	 * @param s
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
	{
		// Restores the fields before registering, so the manager cache receives a fully populated
		// instance; every deserialized copy is registered with the default server, not the one it
		// came from.
		s.defaultReadObject();
		ServerImpl.getDefaultServer().getSemanticPropertyManager().addObjectToCache(this);
	}
	
	/**
	 * Overridden writeObject so we can persist the inner data.
	 * @param s
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// The return value is ignored; the call is kept so the superclass getInnerData runs before
		// the default fields are written.
		getInnerData();
		s.defaultWriteObject();
	}

	/**
	 * SemanticProperty.getClassType
	 * Overridden method retrieves class type.  Do not remove.
	 */
	public String getClassType(){ return "SemanticProperty"; }
	
	/**
	 * SemanticProperty.getInnerData
	 * This is an accessor method for the SemanticProperty inner class, DSemanticProperty.
	 */
	protected synchronized Object getInnerData(){ super.getInnerData(); return dSemanticProperty; }
	
	/**
	 * SemanticProperty.setInnerData
	 * This is an mutator method for the inner class, DSemanticProperty.
	 * Do not remove.  This method should be called instead of setting individual attributes.
	 * Fires a refreshed event when the new inner data is not null.
	 */
	protected synchronized void setInnerData(DSemanticProperty _dSemanticProperty) { super.setInnerData(_dSemanticProperty); dSemanticProperty = _dSemanticProperty;if (dSemanticProperty != null) fireRefreshed();}
	
	/**
	 * SemanticProperty.delete_ 
	 * Called from Delete method.  Overide to call the proper manafer delete method
	 * The 'leaf' class should implement the delete_ method to in turn call the proper class method.
	 */
	protected synchronized void delete_(Time _tTrxTime, String _strTrxType, AccessPrivilege _apPrivilege) throws MESException { getServerImpl().getSemanticPropertyManager().delete(this,_tTrxTime, _strTrxType, _apPrivilege); }
	
	/**
	 * SemanticProperty.refresh_  
	 * Called from refresh method.  Overide to call the proper manafer refresh method
	 * The 'leaf' class should implement the refresh_ method to in turn call the proper class method.
	 */
	protected synchronized void refresh_() throws MESException { getServerImpl().getSemanticPropertyManager().refresh(this); }
	
	/**
	 * SemanticProperty.save_ 
	 * Called from save method.  Overide to call the proper manafer save method
	 * The 'leaf' class should implement the save_ method to in turn call the proper class method.
	 */
	protected synchronized void save_(Time _tTrxTime, String _strTrxType, AccessPrivilege _apPrivilege) throws MESException { getServerImpl().getSemanticPropertyManager().save(this,_tTrxTime, _strTrxType, _apPrivilege); }

	/**
	 * SemanticProperty.deleteFromDB
	 * Intentionally does nothing.
	 */
	protected void deleteFromDB(Keyed _obj, Calendar _calTrxTime, String _strTrxType, AccessPrivilege _apPrivilege) throws MESException {}

	/**
	 * 
	 * SemanticProperty.Delete
	 * 
	 */
	public synchronized void Delete( Time _tTrxTime, String _strTrxType, AccessPrivilege _apPrivilege) throws MESException
	{
		// System-defined properties can never be deleted; exception 8062 carries the property
		// name, and nothing is deleted or fired.
		if (isSystemDefined())
			throw ErrorHandling.createMESException(this,"8062",new String[]{getName()});
		// The deleted event fires only after the manager delete returns without throwing.
		delete_(_tTrxTime, _strTrxType,_apPrivilege);
		fireDeleted();
	}
	
	/**
	 * 
	 * SemanticProperty.isEditable
	 * Returns false if this semantic property is system defined
	 * and its semantic type is not 3.
	 *     
	 * @return Returns true if Semantic Property is editable.
	 */
	public synchronized boolean isEditable()
	{
		// The second operand is always true when the first is, so this reduces to: system defined
		// and semantic type not 3. A system-defined property is editable only when its type is 3;
		// any other property is always editable.
		if ((dSemanticProperty.isSystemDefined()) &&
		    ((!dSemanticProperty.isSystemDefined()) ||
		     (dSemanticProperty.getSemanticType() != 3)))
		{
			return false;
		}
		return true;	
	}
	
 	
	/**
	 * 
	 * SemanticProperty.isSystemDefined
	 * 
	 */
	public synchronized boolean isSystemDefined()
	{
		return dSemanticProperty.isSystemDefined();
	}

    /**
     * SemanticProperty.getSemanticType
     * Gets Semantic Type - OPTIONAL: Property has no impact on existing Functional code.
	 * RECOMMENDED: Property is a semantic excepted by existing Functional code.
	 * REQUIRED:  Property is a semantic required by existing Functional code and must
	 * be populated with an initial value for each record.
	 * Does not currently check for type cast or key validity.
	 *
     * @returns Semantic Type
     * @see SemanticProperty#setSemanticType
     */
    public synchronized short getSemanticType()
    { 
        return dSemanticProperty.getSemanticType();
    }
    
    /**
     * SemanticProperty.setSemanticType
     * Sets Semantic Type - OPTIONAL: Property has no impact on existing Functional code.
	 * RECOMMENDED: Property is a semantic excepted by existing Functional code.
	 * REQUIRED:  Property is a semantic required by existing Functional code and must
	 * be populated with an initial value for each record.
	 * Does not currently check for type cast or key validity.
	 *
     * @param Semantic Type
     * @see SemanticProperty#getSemanticType
     */
    public synchronized void setSemanticType(short _iValue)
    {
        // The old value is read before the set so the change event carries both values.
        short iOldValue = dSemanticProperty.getSemanticType();
        dSemanticProperty.setSemanticType(_iValue);
        firePropertyChange("semanticType", iOldValue, _iValue);
    }
    
    /**
     * SemanticProperty.getUsedFor
     * Gets the used for flag indicating the semantic is used for objects or for variables.
     *				@returns Used For
     * @see SemanticProperty#setUsedFor
     */
    public synchronized short getUsedFor()
    { 
        return dSemanticProperty.getUsedFor();
    }
    
    /**
     * SemanticProperty.setUsedFor
     * Sets the used for flag indicating whether the semantic is for a variable or for an object.
     *				@param Used For
     * @see SemanticProperty#getUsedFor
     */
    public synchronized void setUsedFor(short v)
    {
    	short iOldValue = dSemanticProperty.getUsedFor();
    	dSemanticProperty.setUsedFor(v);
        firePropertyChange("usedFor", iOldValue, v);
    }
	
	/**
	 * This method converts a stored String value into an Object according to the data type.
	 * @return Object The value.
	 */
	protected synchronized Object fromStringValue(String dataValue )
	{
		Object retObj = null;
		// Null and the empty string both map to null, whatever the data type.
		if ((dataValue == null) || (dataValue.equals("")))
			return null;
		switch (getDataType())
		{
			case 1:
			case 2:
				try
				{
					// Type 2 is parsed as Long, type 1 as Integer.
					retObj = (getDataType() == 2) ? (Object) Long.valueOf(dataValue) : (Object) Integer.valueOf(dataValue);
				}
				catch (Exception e)
				{
					EventLog.dispatchException(e,this,"fromStringValue(" + dataValue + ") IDataTypes.TYPE_LONG");
				}
				break;
			case 3:
				try
				{
					retObj = Float.valueOf(dataValue);
				}
				catch (Exception e)
				{
					EventLog.dispatchException(e,this,"fromStringValue(" + dataValue + ") IDataTypes.TYPE_FLOAT");
				}
				break;
			case 5:
				try
				{
					retObj = new BigDecimal(dataValue);
				}
				catch (Exception e)
				{
					EventLog.dispatchException(e,this,"fromStringValue(" + dataValue + ") IDataTypes.TYPE_DECIMAL");
				}
				break;
			case 4:
				retObj = dataValue;
				break;
			case 6:
				try
				{
					// Uses the default locale's date-time format, the same one toStringValue and
					// setValue write with; a string written under another locale may not parse
					// back.
					DateFormat df = DateFormat.getDateTimeInstance();
					retObj = (Date) df.parse(dataValue);
				}
				catch (Exception e)
				{
					EventLog.dispatchException(e,this,"fromStringValue(" + dataValue + ") IDataTypes.TYPE_DATETIME");
				}
				break;
			case 9:
				// Only the exact text "false" gives FALSE; any other non-empty text, such as "no"
				// or "FALSE", gives TRUE.
				if (dataValue.equals(Boolean.FALSE.toString()))
					retObj = Boolean.FALSE;
				else
					retObj = Boolean.TRUE;
				break;
			case 8:
				try
				{
					// An object value is stored as its key in decimal, looked up through the
					// manager for this property's object type.
					long intValue = Long.parseLong(dataValue);
					retObj = getServerImpl().getObjectManager(getObjectType()).getObject(intValue);
				}
				catch (Exception e)
				{
					EventLog.dispatchException(e,this,"fromStringValue(" + dataValue + ") IDataTypes.TYPE_OBJECT");
				}
				break;
			case 10:
				
				try
				{
					MeasuredValueFormat mformat = new com.lorvetro.compatibility.client.MeasuredValueFormat(getServer());
					retObj = mformat.parse(dataValue);
				}
				catch (Exception e)
				{
					EventLog.dispatchException(e,this,"fromStringValue(" + dataValue + ") IDataTypes.TYPE_MEASUREDVALUE");
				}
				break;
			default:
				retObj = dataValue;
		};
		return retObj;
	}
	
	/**
	 * This method converts Object value to a String value by encoding it.
	 * @result String The value be stored.
	 * @throws Exception
	 */
	protected String toStringValue(Object objValue) throws Exception
	{
		// Encodes the Java value to the stored string form; the inverse of fromStringValue. A
		// Keyed value is stored by its key, and any unlisted class gives null.
		if (objValue==null) return null;
		if (objValue instanceof Boolean) return objValue.toString();
		else if ((objValue instanceof Integer) || 
						(objValue instanceof Long)) return objValue.toString();
		else if ((objValue instanceof Float) ||
		         (objValue instanceof Double)) return objValue.toString();
		else if (objValue instanceof BigDecimal) return objValue.toString();
		else if (objValue instanceof String) return (String) objValue;
		else if (objValue instanceof Date)
		{
			DateFormat df = DateFormat.getDateTimeInstance();
			return df.format((Date) objValue);
		}
		else if (objValue instanceof MeasuredValue)
		{
			return objValue.toString();
		}
		else if (objValue instanceof Keyed)
		{
			short iType = ClassUtility.toObjectType((Keyed) objValue);

			// A non-positive object type means the class could not be mapped, so it cannot be
			// stored by key.
			if (iType >0)
				return String.valueOf(((Keyed) objValue).getKey());
			else {  throw ErrorHandling.createMESException(this,"0010",new String[] {"Object Type of " + objValue.toString() + " is unknown"});
			}	
		}
		return null;
	}

	/**
	 * This method gets the Default Data Value for the SemanticProperty.
	 * @return Object The value.
	 */
	public synchronized Object getValue()
	{
		String dataValue = dSemanticProperty.getDefaultDataValue();
		return fromStringValue(dataValue);
	}
	
	/**
	 * This sets the Default Data Value for the SemanticProperty.
	 * @param Object The value.
	 */
	public synchronized void setValue(Object objValue) throws MESException
	{
		// Null is allowed.
		if (objValue == null)
		{
			dSemanticProperty.setDefaultDataValue(null);
			markChanged();
			return;
		}
		
		String sCurrValue = dSemanticProperty.getDefaultDataValue();
		// Null current value is compared as "" so an empty-string new value counts as unchanged.
		sCurrValue = (sCurrValue == null)?"":sCurrValue;
		String sNewValue = objValue.toString(); 
		// A Keyed value is compared by name, while it is stored below by key, so the comparison
		// against a stored key string differs almost always and a save is usually marked.
		if (objValue instanceof Keyed)
			sNewValue = ((Keyed)objValue).getName();
		else if (objValue instanceof Date)
		{
			DateFormat df = DateFormat.getDateTimeInstance();
			sNewValue = df.format((Date) objValue);
		}
		
		if (!sCurrValue.equals(sNewValue) || (getValue() != null && !objValue.getClass().isInstance(getValue())))
		{
			if (objValue instanceof Boolean)
			{
				dSemanticProperty.setDataType((short) 9);
				dSemanticProperty.setDefaultDataValue( sNewValue.toString());
			}
			else if (objValue instanceof Integer)
			{
				dSemanticProperty.setDataType((short) 1);
				dSemanticProperty .setDefaultDataValue( sNewValue.toString());
			}
			else if (objValue instanceof Long)
			{
				dSemanticProperty.setDataType((short) 2);
				dSemanticProperty.setDefaultDataValue(sNewValue.toString());
			}
			else if ((objValue instanceof Float) ||
			         (objValue instanceof Double))
			{
				dSemanticProperty.setDataType((short) 3);
				dSemanticProperty.setDefaultDataValue(sNewValue.toString());
			}
			else if (objValue instanceof BigDecimal)
			{
				dSemanticProperty.setDataType((short) 5);
				dSemanticProperty.setDefaultDataValue(sNewValue.toString());
			}
			else if (objValue instanceof java.lang.String)
			{
				dSemanticProperty.setDataType((short) 4);
				dSemanticProperty.setDefaultDataValue((String) sNewValue);
			}
			else if (objValue instanceof Date)
			{
				dSemanticProperty.setDataType((short) 6);
				DateFormat df = DateFormat.getDateTimeInstance();
				dSemanticProperty.setDefaultDataValue(df.format((Date) objValue));
			}
			else if (objValue instanceof MeasuredValue)
			{
				dSemanticProperty.setDataType((short) 10);
				dSemanticProperty.setDefaultDataValue(sNewValue.toString());
			}
			else
			{ // object
				dSemanticProperty.setDataType((short) 8);
				if (objValue instanceof Keyed)
				{
					short iType = ClassUtility.toObjectType((Keyed) objValue);

					if (iType >0)
					{
						dSemanticProperty.setObjectType(iType);
						dSemanticProperty.setDefaultDataValue(String.valueOf(((Keyed) objValue).getKey()));
					}
					else {  throw ErrorHandling.createMESException(this,"0010",new String[] {"Object Type of " + objValue.toString() + " is unknown"});
					}
				}
			}
			// Nothing is marked changed when the string form matches the current value and that
			// value already reads back as the class of the new one.
			markChanged();
		}		
	}
	
	/**
	 * SemanticProperty.setDataType
	 * Sets Data Type of semantic property
	 *  see IData for constants
	 *				@param Data Type
	 */
	public synchronized void setDataType(short datatype)
	{
	    dSemanticProperty.setDataType(datatype);
	    markChanged();
	}
	
	/**
	 * SemanticProperty.getDataType
	 * Gets Data type of semantic property
	 *  see IData for constants
	 *				@return Data Type
	 */
	public synchronized short getDataType()
	{
		return dSemanticProperty.getDataType();
	}
	
    /**
	 * SemanticProperty.getObjectType
	 * Gets Object Type of semantic property (if the property type is object).
	 *  see IData for OBJECT_TYPE constants
	 *				@return Data Type
	 */
	public synchronized short getObjectType()
	{
		return dSemanticProperty.getObjectType();
	}

    /**
	 * SemanticProperty.setObjectType
	 * Sets Object Type of semantic property
	 *  see IData for OBJECT_TYPE constants
	 *				@param Object Type
	 */
	public synchronized void setObjectType(short type)
	{
		dSemanticProperty.setObjectType(type);
		markChanged();
	}

	/*
	 * SemanticProperty.markChanged
 	 * This method calls super.markChanged.
 	 * It is called whenever ANY data in the class changes.
	 */
	protected synchronized void markChanged()
	{
		super.markChanged();
	}
	
	/**
	 * SemanticProperty.save
 	 * This method is called to save the object data.
	 */
	public Response save()
	{
		return save(null,null,null);
	}
	
	/**
	 * SemanticProperty.delete
	 * Deletes the object and returns the resulting Response.
	 */
	public Response delete(Time _tTrxTime, String _strTrxType)
	{
		Response res = new Response();
		try
		{   
			// Passes no access privilege; a MESException is turned into the returned Response
			// instead of propagating.
			Delete(_tTrxTime,_strTrxType,null);
		}
		catch(MESException exc)
		{   res = exc.getResponse();
		}
		
		return res;
	}
	
    //----------ILinkObject------------------------------------------------------------------
	public void getLinkedObject(List _intoSet)
	{
		// Only object-typed properties (type 8) link to another object through their value.
		if (getDataType() == 8)
			appendLinks(_intoSet, getValue());
	}
	
	/** SemanticProperty.equals   
	 *  Tests equality based on key.   
	 **/
	public synchronized boolean equals(Object _obj)
	{
		boolean bResult = false;
		
		if (_obj instanceof SemanticProperty)
		{
			// An unsaved object (key 0 or less) equals only itself; saved objects compare by key
			// alone.
			if ( getKey() <= 0 )
				bResult = ( this == (SemanticProperty) _obj );
			else 
				bResult = ( getKey() == ((SemanticProperty) _obj).getKey());
		}
		return bResult;
	}	
	
	
	//---------------SemanticProperty Accessor methods-----------------------------------------
	/**
	 * SemanticProperty.setUpdatePrivilege
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege _PrivilegeInfo)
	{
		long iOldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long iUpdatePrivilegeKey = (_PrivilegeInfo == null) ? -1 : _PrivilegeInfo.getKey();
		
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(iUpdatePrivilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", iOldUpdatePrivlegeKey, iUpdatePrivilegeKey);
	}

	/**
	 * SemanticProperty.setDeletePrivilege
	 */
	public synchronized void setDeletePrivilege(AccessPrivilege _PrivilegeInfo)
	{
		long iOldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long iDeletePrivilegeKey   = (_PrivilegeInfo == null) ? -1 : _PrivilegeInfo.getKey();
		
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(iDeletePrivilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", iOldDeletePrivlegeKey, iDeletePrivilegeKey);
	}

	/**
	 * SemanticProperty.getUpdatePrivilege
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try {
			// A lookup failure is logged and null is returned.
			privilege = (AccessPrivilege) (getServerImpl()
					.getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey()));
		} catch (MESException e) {
			EventLog.logException(e,this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	/**
	 * SemanticProperty.getDeletePrivilege
	 */
	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege) (getServerImpl()
					.getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey()));
		} catch (MESException e) {
			EventLog.logException(e,this, "getDeletePrivilege()");
		}
		return privilege;
	}
}
