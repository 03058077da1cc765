package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

public class UTColumnDefinition
	extends Dependent
	implements ILinkObject
{
	/** The supported data types. */
	public static short[] SUPPORTED_TYPES = new short[] {
    98, 1, 123, 93, 171, 60, 105, 2, 3, 4, 5, 67, 6, 206, 7, 113, 141, 8, 9,
    10, 12, 68, 11, 66, 128, 15, 14, 233, 103, 100, 101, 173, 175, 172, 17, 18, 19, 107, 20, 114, 207, 21, 69,
    214, 109, 111, 112, 188, 191, 110, 23, 24, 26, 115, 117, 118, 28, 29, 30, 33, 34, 32, 129, 130, 198, 170,
    38, 231, 208, 209, 211, 106, 221, 41, 42, 43, 48, 49, 47, 91, 51, 166, 53, 54, 55, 199, 234
	};

	 /** The value of maximum length of column name */
	private static final short MAX_COLUMN_LENGTH = 26;
    
	protected UTColumnDefinition(DATColumnDefinition aInnerData, Categorical aParent)
	{
		// The inner data must be handed to the superclass before this class keeps its own
		// reference, so both views refer to the same object.
		super(aInnerData, aParent);
		
		this.datColumnDefinition = aInnerData;
		initialize();
	}

	/**
	 * Name	:	UTColumnDefinition
	 *
	 * This is the constructor for the Dependent
	 *
	 * @param	parent	The parent dependent object for this ATColumnDefinition object
	 *
	 */
	protected UTColumnDefinition(Categorical parent)
	{
		// A fresh definition starts with an empty inner data object and is flagged as new, which
		// checkColumnName uses to decide which prefix rule applies.
		this(new DATColumnDefinition(), parent);
		markNew();
	}

	/**
	 * Transient state is not restored by default deserialization, so initialize runs again after
	 * the fields are read.
	 */
	private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();

        initialize();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
         // Called for its synchronized side effect on the superclass before the fields are
         // written; the returned value is not used.
         getInnerData();

        //perform the default serialization for all fields
        aOutputStream.defaultWriteObject();
    }   

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.ILinkObject#getLinkedObject(java.util.List)
	 */
	public void getLinkedObject(List result)
	{
		// Adds the referenced application table, which is null when no key is set or the lookup
		// fails.
		appendLinks(result, this.getApplicationTable());
	}
	
	public interface IColumnType 
	{
		public boolean isNullable();
		public short getDataType();
	}
	
	/**
	 * Inner classes read and write the enclosing column's inner data, so each instance is tied to
	 * the column that created it.
	 */
	public abstract class ColumnDataType implements IColumnType
	{
		public abstract short getDataType();
		
		public boolean isNullable()
		{
			return datColumnDefinition.isNullable();
		}
	}
	
	public class TypeBinary extends ColumnDataType
	{
		/**
		 * Creating a type object also writes its code into the inner data; constructing one is
		 * therefore not free of side effects.
		 */
		TypeBinary()
		{
			datColumnDefinition.setDataType((short) 7);
		}
		
		public short getDataType()
		{
			return 7;
		}
		
		/**
		 * Returns the length of the text field.
		 */
		public int getTextLength()
		{
			return datColumnDefinition.getTextLength();
		}
	}
	
	public class TypeBoolean extends ColumnDataType
	{
		TypeBoolean()
		{
			datColumnDefinition.setDataType((short) 9);
		}
		
		/**
		 * Get the default value.
		 */
		public Boolean getDefaultValue()
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
				return new Boolean(datColumnDefinition.getDefaultValue());
		}
		
		public short getDataType()
		{
			return 9;
		}
	}
	
	public class TypeDatetime extends ColumnDataType
	{
		TypeDatetime()
		{
			datColumnDefinition.setDataType((short) 6);
		}
		
		public short getDataType()
		{
			return 6;
		}
		
		public Time getDefaultValue()
			throws ParseException
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
				return toTime(datColumnDefinition.getDefaultValue());
		}
	}
	
	public class TypeMeasuredValue extends ColumnDataType
	{
		TypeMeasuredValue()
		{
			datColumnDefinition.setDataType((short) 10);
		}
		
		public short getDataType()
		{
			return 10;
		}
		
		
		public MeasuredValue getDefaultValue()
			throws ParseException
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
				return toMeasuredValue(DataConverter.toMeasuredValue(datColumnDefinition.getDefaultValue()));
		}
	}
	
	public class TypeUoMConversion extends ColumnDataType
	{
		TypeUoMConversion()
		{
			datColumnDefinition.setDataType((short) 13);
		}
		
		public short getDataType()
		{
			return 13;
		}
		
		public UoMConversion getDefaultValue()
			throws ParseException
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
			{
				try
				{
					// Any failure while building or formatting the conversion is logged and yields
					// null rather than propagating.
					UoMConversionFormat format = new UoMConversionFormat(getServerImpl());
					return format.formatUoMConversion(DataConverter.toUoMConversion(datColumnDefinition.getDefaultValue()));
				}
				catch(Exception ex)
				{
					EventLog.logException(ex, this, "getDefaultValue()");									
					return null;
				}
			}
		}
		
		public int getTextLength()
		{
			return datColumnDefinition.getTextLength();
		}
	}
	
	public class TypeDecimal extends ColumnDataType
	{
		TypeDecimal()
		{
			datColumnDefinition.setDataType((short) 5);
		}
		
		public short getDataType()
		{
			return 5;
		}
		
		public BigDecimal getDefaultValue()
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
				return DataConverter.toDecimal(datColumnDefinition.getDefaultValue());
		}
	}
	
	public class TypeFloat extends ColumnDataType
	{
		TypeFloat()
		{
			datColumnDefinition.setDataType((short) 3);
		}
		public short getDataType()
		{
			return 3;
		}
		public Float getDefaultValue()
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
				return new Float(datColumnDefinition.getDefaultValue());
		}
	}
	
	public class TypeLong extends ColumnDataType
	{
		TypeLong()
		{
			datColumnDefinition.setDataType((short) 2);
		}
		public short getDataType()
		{
			return 2;
		}
		public Long getDefaultValue()
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
				return new Long(datColumnDefinition.getDefaultValue());
		}
	}
	
	public class TypeObject extends ColumnDataType
	{
		TypeObject()
		{
			datColumnDefinition.setDataType((short) 8);
		}
		public short getDataType()
		{
			return 8;
		}
		
		public Long getDefaultValue()
		{
			if (datColumnDefinition.getDefaultValue() == null)
				return null;
			else
				return new Long(datColumnDefinition.getDefaultValue());
		}
		
		public long getReferencedKey()
		{
			// The referenced key is only meaningful when the referenced type is a row object type;
			// otherwise the call fails with IllegalStateException.
			if (!ATRowTypeHelper.isAnyATRowObjectType(datColumnDefinition.getReferencedType()))
				throw new IllegalStateException();

			return datColumnDefinition.getReferencedKey();
		}
		
		public short getReferencedType()
		{
			return datColumnDefinition.getReferencedType();
		}
		
		public String getObjectTypeAsString()
		{
			// Zero or negative referenced types mean no object type is set and yield null.
			if (datColumnDefinition.getReferencedType() > 0)
				return DataTypeMapper.getClassNameByType(datColumnDefinition.getReferencedType());
			else
				return null;
		}
		
	}
	
	public class TypeString extends ColumnDataType
	{
		TypeString()
		{
			datColumnDefinition.setDataType((short) 4);
		}
		public short getDataType()
		{
			return 4;
		}
		
		public String getDefaultValue()
		{
			return datColumnDefinition.getDefaultValue();
		}
		
		public int getTextLength()
		{
			return datColumnDefinition.getTextLength();
		}
	}
	
	/**
	 * Codes 1 and 2 both map to TypeLong, whose constructor stores 2, so asking for type 1
	 * rewrites the stored code to 2. Any code other than 1 to 10 and 13 is rejected, including 11
	 * and 12.
	 */
	private IColumnType getColumnDataType(short dataType)
		throws IllegalArgumentException
	{
		switch(dataType)
		{
		// Falls through to the long case.
		case 1:
		case 2:
			return new TypeLong();
		case 3:
			return new TypeFloat();
		case 5:
			return new TypeDecimal();
		case 4:
			return new TypeString();
		case 6:
			return new TypeDatetime();
		case 7:
			return new TypeBinary();
		case 10:
			return new TypeMeasuredValue();
		case 9:
			return new TypeBoolean();
		case 8:
			return new TypeObject();
		case 13:
                        return new TypeUoMConversion();
		default:
			throw new IllegalArgumentException("Invalid dataType: " + dataType);
		}
	}
	private transient IColumnType columnType = null; 
	
	/**
	 * The type object is built lazily from the stored code and cached; building it rewrites the
	 * stored code, as described for getColumnDataType. An unsupported stored code makes this throw
	 * IllegalArgumentException.
	 */
	public IColumnType getColumnType()
	{
        synchronized (getRootLockObject())
        {
            if (columnType == null)
            {
                columnType = getColumnDataType(getDataType()); 
            }
            
            return columnType;
        }		
	}
	
	/**
	 * Name:	getDataType
	 *
	 * Return tha type of the column.
	 *
	 * @return	tha type of the column.
	 *
	 */
	public short getDataType()
	{
        synchronized (getRootLockObject())
        {
            return datColumnDefinition.getDataType();
        }
	}
	
    /**
     * Same as {@link #getDataType()}.
     */
    public short getType()
    {
       return getDataType(); 
    }

	/**
	 * Name:	getDataTypeAsString
	 *
	 * Return the type of the column.
	 *
	 * @return	The data type as string
	 *
	 */
	public String getDataTypeAsString()
	{
        synchronized (getRootLockObject())
        {
            return DataTypeMapper.convertToItemTypeString(datColumnDefinition.getDataType());
        }
	}
	
	/**
	 * Name:	getObjectTypeAsString
	 *
	 * Return the referenced object type of the column.
	 *
	 * @return	The class name of the referenced type, or null if none is set
	 *
	 */
	public String getObjectTypeAsString()
	{
        synchronized (getRootLockObject())
        {
            if (datColumnDefinition.getReferencedType() > 0)
                return DataTypeMapper.getClassNameByType(datColumnDefinition.getReferencedType());
            else
                return null;
        }
	}
	/**
	 * Name	:	getDefaultValue
	 *
	 * Returns the default value for the cloumn. If no default value has
	 * been set then null will be returned.
	 *
	 * @return	The default value
	 *
	 */
	public String getDefaultValue()
	{
        synchronized (getRootLockObject())
        {
            return datColumnDefinition.getDefaultValue();
        }
	}

	/**
	 * Name	:	getDescription
	 *
	 * Return the description for the column Object
	 *
	 * @return	The description
	 *
	 */
    public final String getDescription()
    {
        synchronized (getRootLockObject())
        {
            return datColumnDefinition.getDescription();
        }
    }

    protected Object getInnerData()
    {
        synchronized (getRootLockObject())
        {
            super.getInnerData();
            return datColumnDefinition;
        }            
    }
	/**
	 * Name	:	getLastModifiedTime
	 *
	 * Return the date and time which the object was last modified.
	 *
	 * @return	The Time when modified
	 *
	 */
	public final Time getLastModifiedTime()
	{
        synchronized (getRootLockObject())
        {
            return toTime(datColumnDefinition.getLastModifiedTime());
        }
	}

	/**
	 * Name:	getName
	 *
	 * Return the name of the column definition
	 *
	 * @return	The name
	 *
	 */
	public String getName()
	{
		return datColumnDefinition.getName();
	}
	
	public short getObjectType()
	{
	    synchronized (getRootLockObject())
        {
            return this.getReferencedType();
        }
	}
	
	public short getReferencedType()
	{
        synchronized (getRootLockObject())
        {
            return datColumnDefinition.getReferencedType();
        }
	}
	
	public long getReferencedKey()
	{
		return datColumnDefinition.getReferencedKey();
	}
	
	public UTDefinition getApplicationTable()
	{
        synchronized (getRootLockObject())
        {
    		// Keys of zero or below mean no table is linked.
    		if (getReferencedKey() > 0)
    		{
    		    try
                {
    		        // Lookup failures are logged and reported as null, so callers cannot tell a
    		        // failed lookup from an unset link.
    		        return (UTDefinition) _getObject(UTDefinition.class, getReferencedKey());
                }
                catch (Exception x)
                {
                    EventLog.logException(x, this, "getApplicationTable(" + getReferencedKey() + ")");                   
                    return null;
                }
    		}
    		else
                return null;
        }
	}
	/**
	 * Name:	getTextLength
	 *
	 * Return the length of the text field.
	 *
	 * @return	The length
	 *
	 */
	public int getTextLength()
	{
        synchronized (getRootLockObject())
        {
            return datColumnDefinition.getTextLength();
        }
	}

	/**
	 * Name:	getTypedDefaultValue
	 *
	 * Get the defaultvalue in the corret format
	 *
	 */
	public Object getTypedDefaultValue()
		throws Exception
	{
        synchronized (getRootLockObject())
        {
            short itemType = datColumnDefinition.getDataType();
            // Codes without a case, including 1 and 7, fall through to the final null. Code 13
            // treats an empty string like null; the other cases do not.
            switch (itemType)
            {
                case 2:
                case 8:
                    return (datColumnDefinition.getDefaultValue() != null ? new Long(DataConverter.toLong(datColumnDefinition.getDefaultValue())) : null);
                case 3:
                    return (datColumnDefinition.getDefaultValue() != null ? new Float(DataConverter.toFloat(datColumnDefinition.getDefaultValue())) : null);

                case 4:
                    return datColumnDefinition.getDefaultValue();
                case 6:
                    return (datColumnDefinition.getDefaultValue() != null ? new Time(DataConverter.toCalendar(datColumnDefinition.getDefaultValue())) : null);
                case 5:
                    return (datColumnDefinition.getDefaultValue() != null ? DataConverter.toDecimal(datColumnDefinition.getDefaultValue()) : null);
                case 9:
                    return (datColumnDefinition.getDefaultValue() != null ? DataConverter.toBoolean(datColumnDefinition.getDefaultValue()) : null);                    
                case 10:
                {
                    if (datColumnDefinition.getDefaultValue() == null)
                        return null;
                    // Parsing uses the English locale so stored defaults read the same regardless
                    // of the client locale.
                    MeasuredValueFormat format = new MeasuredValueFormat(java.util.Locale.ENGLISH, this.getServer());
                    return format.parse(datColumnDefinition.getDefaultValue());
                }
                case 13:
                {
                    if (datColumnDefinition.getDefaultValue() == null || datColumnDefinition.getDefaultValue().equals(""))
                        return null;
                    UoMConversionFormat format = new UoMConversionFormat(this.getServerImpl());
                    return format.formatUoMConversion(DataConverter.toUoMConversion(datColumnDefinition.getDefaultValue()));
                }
            }
            return null;
        }
	}

	/**
	 * Name:	initialize
	 *
	 * Initialize the object.
	 *
	 */
	private void initialize()
	{
	}

	/**
	 * Name:	isNullable
	 *
	 * Return true if the colum is nullable
	 *
	 * @return	true if the column is nullable
	 *
	 */
	public boolean isNullable()
	{
        synchronized (getRootLockObject())
        {
            return datColumnDefinition.isNullable();
        }
	}

	/**
	 * Name:	isValidName
	 *
	 * validates the name
	 *
	 * @param	name	The name to check
	 *
	 * @return	true if name is valid
	 *
	 */
	private boolean isValidName(String name)
	{
		// name must not have any space inside and cannot be greater than maximum length
		if (name == null || name.length() == 0 || name.length() > MAX_COLUMN_LENGTH)
			return false;
		// Only the space character is rejected; tabs and other whitespace pass. Example: "Lot Id"
		// fails, "LotId" passes, "1Lot" fails below, and a 27-character name fails the length
		// check.
		if (name.indexOf(' ') != -1)
			return false;
		
		// cannot start with a digit
		if (Character.isDigit(name.charAt(0)))
				return false;
		
		return true;
	}
	/**
	 * Name: isDuplicateName
	 * 
	 * Checks that no other column of the parent table already uses the name.
	 * 
	 * @param name
	 *            The name to check
	 * @return true if the name is not used by another column
	 * 
	 */
	private boolean isDuplicateName(String name) 
	{
	    // Despite its name this returns true when the name is free. Without a parent every name is
	    // accepted.
	    UTDefinition at = (UTDefinition)this.getParent();
	    if (at != null)
	    {
	        // Renaming a column to its own current name, ignoring case, is allowed even though it
	        // appears in the parent's list.
	        if (name.equalsIgnoreCase(getName()))
	            return true;	        
	        
	        List columns = at.getUTColumnDefinitionNames();
	        for(int  i = 0; i < columns.size(); i++)
	        {
	            if (((String) columns.get(i)).equalsIgnoreCase(name))
	                return false;
	        }
	        
	        return true;
	    }
	    else 
	    {
	        return true;
	    }
	}

	/**
	 * Name:	setApplicationTable
	 *
	 * Set the referenced key to the key of the given UTDefinition,
	 * or to 0 if it is null.
	 *
	 */
	public void setApplicationTable(UTDefinition object)
	{
		setReferencedKey((object != null ? object.getKey() : 0));
	}

    
    public IColumnType setColumnType(short dataType)
	{
        synchronized (getRootLockObject())
        {
            // The type object is built first so an unsupported code throws before the stored code
            // or listeners are touched.
            short oldValue = datColumnDefinition.getDataType();
            columnType = getColumnDataType(dataType);    
            datColumnDefinition.setDataType(dataType);
            // Listeners receive the requested code, although building the type object may already
            // have stored a different one, such as 2 for a request of 1.
            firePropertyChange("columnType", oldValue, dataType);
        
            return columnType;
        }
	}
    
	/**
	 * Name:	setDataType
	 *
	 * Sets the type of the column.
	 *
	 * @param	value	The data type
	 *
	 */
	public void setDataType(short value)
	{
		setColumnType(value);
	}

	/**
	 * Name	:	setDefaultValue
	 *
	 * Set the default value for the column
	 *
	 * @param	value	The defaultvalue
	 *
	 */
    public final void setDefaultValue(String value)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getDefaultValue();
            datColumnDefinition.setDefaultValue(value);
            firePropertyChange("defaultValue", oldValue, getDefaultValue());
        }
    }

	/**
	 * Name	:	setDescription
	 *
	 * Set the description for this column
	 *
	 * @param	value	The description
	 *
	 */
    public final void setDescription(String value)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getDescription();
            datColumnDefinition.setDescription(value);
            firePropertyChange("description", oldValue, getDescription());
        }
    }

    protected void setInnerData(DATColumnDefinition aInnerData)
    {
        synchronized (getRootLockObject())
        {
            super.setInnerData(aInnerData);
            datColumnDefinition = aInnerData;
            columnType = null;
            if (datColumnDefinition!= null)
                initialize();
        }
    }
    
	/**
	 * Name:	setName
	 *
	 * Sets the name of the column
	 *
	 * @param	value	The name
	 *
	 */
	public void setName(String value)
	{
		// Checks run in order: format, uniqueness, then the product prefix rule; the first failure
		// throws and nothing is changed.
		if( !isValidName(value) )
			throw new IllegalArgumentException("setName(" + (value != null ? value : "null") + ")");
		if (!isDuplicateName(value))
		    throw new IllegalArgumentException("Column name '"+value+"' already exist.");		
		if (checkColumnName(value)) {
		    // A modification flag of 0 selects the message about the prefix; any other value
		    // selects the message about renaming.
		    if( datColumnDefinition.getModificationFlag() == 0) {
		        throw new IllegalArgumentException("You cannot set the name with current prefix. Please use a different column name");
		    }
		    else {
		        throw new IllegalArgumentException("You cannot modify the current column name");
		    }
		}

        String oldValue = datColumnDefinition.getName();
		datColumnDefinition.setName(value);
		firePropertyChange("name", oldValue, value);
	}
	
	private boolean checkColumnName(String aNewName) {
	    UTDefinition atDefinition = (UTDefinition) getParent();
	    // Without a parent there is no prefix, so the prefix rule does not apply.
	    if (atDefinition == null) {
	        return false;
	    }
	    String prefix = atDefinition.getProductColumnPrefix();
	    String oldName = getName();
	    if (prefix == null || prefix.isEmpty()) {
	        return false;
	    }
	    
	    // Setting this system property to "true", in any case, turns the prefix rule off.
	    String atPrefix = System.getProperty("java.at.prefix");
	    if ( atPrefix != null && atPrefix.equalsIgnoreCase("true")) {
	        return false;
	    }
	    
	    // For a saved column, renaming is blocked whenever the current name starts with the
	    // prefix, compared case-sensitively.
	    if ( oldName != null && !oldName.isEmpty() && !isNew()) {	        
	        if ( oldName.startsWith(prefix)) {
	            return true;    
	        }
	    }
	    else if (isNew() ) {
	        // For a new column, the proposed name may not start with the prefix, compared ignoring
	        // case.
	        if ( aNewName.toLowerCase().startsWith(prefix.toLowerCase())) {
                return true;    
            }
	    }
	        
	    return false;
	}

	/**
	 * Name	:	setNullable
	 *
	 * Set if the column is nullable.
	 *
	 * @param	nullable	Set to true if column can be nulled
	 *
	 */
	public void setNullable(boolean nullable)
	{
        synchronized (getRootLockObject())
        {
            boolean oldValue = datColumnDefinition.isNullable();
            datColumnDefinition.setNullable(nullable);
            firePropertyChange("nullable", oldValue, nullable);
        }
	}

	/**
	 * Name:	setObjectType
	 *
	 * Set the referenced object type
	 *
	 */
	public void setObjectType(short refType)
	{
	    synchronized(getRootLockObject())
        {
            short oldTypeValue = datColumnDefinition.getReferencedType();
            datColumnDefinition.setReferencedType(refType);
            firePropertyChange("objectType", oldTypeValue, refType);
        }
	}

	/**
	 * Name:	setReferencedKey
	 *
	 * Set the referenced key.
	 *
	 */
    public void setReferencedKey(long refKey)
    {
        synchronized (getRootLockObject())
        {
            long oldKeyValue = datColumnDefinition.getReferencedKey();
            datColumnDefinition.setReferencedKey(refKey);
            firePropertyChange("referencedKey", oldKeyValue, refKey);
        }
    }

	/**
	 * Name:	setTextLength
	 *
	 * Set the length of the text field.
	 *
	 * @param	value	The length
	 *
	 */
	public void setTextLength(int value)
	{
		synchronized (getRootLockObject())
        {
            int oldValue = datColumnDefinition.getTextLength();
            datColumnDefinition.setTextLength(value);
            firePropertyChange("textLength", oldValue, value);
        }
	}

    /**
     * Same as {@link #setDataType(short)}.
     */
    public void setType(short value)
    {
        setDataType(value);
    }
    
    private DATColumnDefinition datColumnDefinition;
    private UTDefinition parent;
}
