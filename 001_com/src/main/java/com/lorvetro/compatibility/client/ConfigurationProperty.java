package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This object manages information for configuration properties of Application/
 * ApplicationItem.  Each of these objects is a user defined property.
 * 
 * Each property holds a value of one of several data types.
 * 
 * @see Keyed
 * @see ApplicationItem
 * @see Application
 * @see AbstractClient
 * @see DConfigurationProperty
 * 
 */
public class ConfigurationProperty extends Keyed
    implements ILinkObject, PropertyChangeListener
{
    private DConfigurationProperty dProperty;

    public static final String CLASS_LEVEL = "CLASS";
    public static final String INSTANCE_LEVEL = "OBJECT";
    private String propertySource = null;
    private String valueSource = null;
    private boolean cloned = false;
    
    private Keyed owner;
    
    /**
     * Constructor for creating a new ConfigurationProperty client for the
     * given owner.
     *
     * @param owner - a Keyed object (Application or ApplicationItem) that will
     * receive the new object.
     */
    protected ConfigurationProperty(Keyed owner)
    {
        // The owner may be null here, but setOwner reads its key, so a null owner ends in a
        // NullPointerException after the server lookup is skipped.
        this(owner != null ? owner.getServer():null);
        setOwner(owner);
    }

    /**
     * Constructor for creating an new ConfigurationProperty client that is
     * based on an existing D* object with an owner.
     *
     * @param owner - a Keyed object (Application or ApplicationItem) that will
     * receive the new object.
     * @param dConfigurationProperty - the base object that defines this client.
     */
    protected ConfigurationProperty(AbstractClient owner,
                                    DConfigurationProperty dConfigurationProperty)
    {
        // A non-null owner must be a Keyed, since setOwner casts it; the server is taken from the
        // owner, not from the inner data.
        this(dConfigurationProperty, owner != null? owner.getServer():null);
        setOwner((Keyed) owner);
    }

    /**
     * This constructor creates a new string property with a decimal scale
     * of 9 and marks it as new.
     *
     * @param server server the ConfigurationProperty resides on
     */
    protected ConfigurationProperty(Server server)
    {
        // A fresh property starts as data type 4, which getValue returns as the raw String, with
        // the widest scale that setDecimalScale accepts (9).
        this(new DConfigurationProperty(), server);
        dProperty.setDataType((short) 4);
        dProperty.setDecimalScale(9);
        // Marked new only on this path; wrapping an existing DConfigurationProperty leaves its
        // state as loaded.
        markNew();
    }

    protected ConfigurationProperty(DConfigurationProperty aInnerData,
                                    Server aManager)
    {
        super(aInnerData, aManager);
        // dProperty must be set before initialize and before any getter, since every accessor
        // reads through it.
        this.dProperty = aInnerData;
        initialize(dProperty);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,
            IOException
    {
        // Owner, sources and the cloned flag come back from the stream as written; only the inner
        // data is re-initialized afterwards.
        aInputStream.defaultReadObject();
        initialize(dProperty);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Called before the default write so any subclass work done by getInnerData runs first;
        // the return value is not needed.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * A change to a property also marks its owning Application or ApplicationItem changed, so
     * saving the owner picks up the edit.
     */
    protected void markChanged()
    {
        super.markChanged();
        if (owner != null)
        {
            owner.markChanged();
        }
    }

    /**
     * Returns the owner. This clients may be alive through Application or
     * ApplicationItem having the configuration properties.
     *
     * @return Keyed target - a Keyed object as the owner.
     */
    public Keyed getOwner()
    {
        return owner;
    }

    /**
     * Requires a non-null owner. The owner type is 93 for an Application, 94 for an
     * ApplicationItem, and -1 for any other Keyed.
     */
    private void setOwner(Keyed newOwner)
    {
        owner = newOwner;
        dProperty.setOwnerKey(newOwner.getKey());
        short ownerType = - 1;
        if (newOwner instanceof Application)
        {
            ownerType = 93;
        }
        else if (newOwner instanceof ApplicationItem)
        {
            ownerType = 94;
        }
        dProperty.setOwnerType(ownerType);
    }

    protected void refresh_() throws MESException
    {
    }

    public java.lang.String getClassType()
    {
        return "ConfigurationProperty";
    }

    protected Object getInnerData()
    {
        return dProperty;
    }

    /**
     * A null argument clears dProperty without initializing or firing a refresh, so later getters
     * on this object would fail.
     */
    protected void setInnerData(DConfigurationProperty aDProperty)
    {
        super.setInnerData(aDProperty);
        this.dProperty = aDProperty;
        if (dProperty != null)
        {
            initialize(dProperty);
            fireRefreshed();
        }

    }

    private void initialize(DConfigurationProperty aDProperty)
    {
    }

    /**
     * Implemnets the ILinkObject
     * getLinkedObject method.
     *
     * @see ILinkObject
     * @param result a List of visited links
     */
    public void getLinkedObject(List result)
    {
        // Type 8 links the referenced object, type 10 links the unit of measure of the measured
        // value, and type 13 lets the conversion add its own links. Failures are logged and the
        // list keeps what was added before the failure.
        try
        {
            if (this.getType() == 8)
            {
                appendLinks(result, this.getValue());
            }
            if(this.getType() == 10)
            {
                appendLinks(result, (UnitOfMeasure)((IMeasuredValue)this.getValue()).getUnitOfMeasure());
            }
            if(this.getType() == 13)
            {
                ((UoMConversion)this.getValue()).getLinkedObject(result);
            }                
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "getLinkedObject()");
        }
    }

    /**
     * Unsaved properties (key 0 or below) are equal only to themselves; saved ones compare by key,
     * even across distinct client objects. hashCode is not overridden alongside this.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof ConfigurationProperty)
        {
            if (dProperty.getKey() <= 0)
            {
                result = ( this == (ConfigurationProperty)obj );
            }
            else
            {
                result = ( dProperty.getKey() == ((ConfigurationProperty)obj).getKey() );
            }
        }
        return result;
    }

    /**
     * <code>propertyChange</code> method implementation.
     * Passes the received change on to this object's listeners, with the
     * property name prefixed by the short class name of the event source.
     *
     * @param e a <code>PropertyChangeEvent</code> value
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // A change from a source of class x.y.Foo with property "name" is re-fired as "Foo.name",
        // so listeners can tell which source changed.
        String propertyName = com.lorvetro.core.utility.Utility.stripClassName(
                                      e.getSource().getClass().getName());
        propertyName += "." + e.getPropertyName();
        firePropertyChange( propertyName, e.getOldValue(), e.getNewValue());
    }

    public int getDecimalScale()
    {
        return dProperty.getDecimalScale();
    }

    public java.lang.String getHelpId()
    {
        return dProperty.getHelpId();
    }

    public java.lang.String getDisplayNameId()
    {
        return dProperty.getDisplayNameId();
    }

    /**
     * A negative stored length means no limit was set and reads as 1024, the same ceiling
     * setStringLength enforces.
     */
    public int getStringLength()
    {
        int maxLength = dProperty.getStringLength();
        if (maxLength < 0)
        {
            maxLength = 1024;
        }
        return maxLength;
    }

    public short getObjectType()
    {
        return dProperty.getObjectType();
    }

    public short getType()
    {
        return dProperty.getDataType();
    }

    public long getMessagePackKey()
    {
        return dProperty.getMessagePackKey();
    }

    public java.lang.String getMessagePack()
    {
        String packName = null;
        DsMessages pack = getLocalizationPack();
        if (pack != null)
        {
            packName = pack.getName();
        }
        return packName;
    }

    /**
     * Keys of 0 or below mean no pack; lookup failures are logged and give null, as do missing
     * packs.
     */
    public DsMessages getLocalizationPack()
    {
        DsMessages pack = null;
        try
        {
            long key = dProperty.getMessagePackKey();
            if (key > 0)
            {
                pack = (DsMessages)getServerImpl().getMessagesManager().getObject(key);
            }
        }
        catch (Exception x)
        {
            EventLog.logException(x, this, "getMessagePack()");
        }
        return pack;
    }

    /**
     * The stored value is always a String; it is converted by data type on every read, so each
     * call builds a new object. Conversion errors are dispatched and give null rather than
     * throwing.
     */
    public java.lang.Object getValue()
    {
        Object result = null;
        String value = dProperty.getValue();
        if (value == null)
        {
            return null;
        }
        try
        {
            switch (this.getType())
            {
                case 9 :
                    result = DataConverter.toBoolean(value);
                    break;
                case 4 :
                    result = value;
                    break;
                case 2 :
                    result = new Long(DataConverter.toLong(value));
                    break;
                case 6 :
                    result = new Time(DataConverter.toDate(value));
                    break;
                case 5 :
                    result = DataConverter.toDecimal(value, getDecimalScale());
                    break;
                case 10:
                    // Parsed with the English locale so the stored text reads the same whatever
                    // the user's locale is.
                    result = new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer()).parse(value.trim());
                    break;
                case 13:
                    result =  new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion(value));
                    break;
                // Any type not listed is read as an object key; a key of 0 or below gives null.
                default : //TYPE_OBJECT = 8
                    long key = DataConverter.toLong(value);
                    if (key > 0)
                    {
                        Class type = AbstractClient.getClientClass(dProperty.
                            getObjectType());
                        result = _getObject(type, key);
                    }
            }
        }
        catch (Exception x)
        {
            EventLog.dispatchException(x, this, "getValue()");
        }

        return result;
    }

    /**
     * Only 0 to 9 is accepted. For a decimal value the current value is checked first so that
     * rescaling cannot silently drop digits.
     */
    public void setDecimalScale(int aDecimals) throws Exception
    {
        if ((aDecimals >= 0) && (aDecimals <= 9))
        {
            if (getType() == 5)
            {
                AbstractClient.Utility.validateDecimalRescaling( this,
                    "setDecimalScale",
                    (java.math.BigDecimal) getValue(),
                    aDecimals);
            }
            int oldValue = getDecimalScale();
            dProperty.setDecimalScale(aDecimals);
            firePropertyChange("decimalScale", oldValue, aDecimals);
        }
        else
        {
            throw new IllegalArgumentException("Decimal Scale value "
                                               + aDecimals
                                               + " is out of range 0 to 9.");
        }
    }

    public void setMessagePackKey(long aKey)
    {
        long oldValue = getMessagePackKey();
        dProperty.setMessagePackKey(aKey);
        firePropertyChange("messagePackKey", oldValue, aKey);
    }

    /**
     * A null or empty name, or a lookup failure (logged), stores -1, which getLocalizationPack
     * treats as no pack. The event is fired under "messagePack" but carries keys, not names.
     */
    public void setMessagePack(java.lang.String aMessagePack)
    {
        long oldValue = dProperty.getMessagePackKey();
        long newValue = - 1;
        if ((aMessagePack != null) && (aMessagePack.length() > 0))
        {
            DsMessages pack = null;
            try
            {
                pack = (DsMessages)ServerImpl.getDefaultServer().
                        getMessagesManager().getObject(aMessagePack);
                newValue = pack.getKey();
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "setMessagePack()");
            }
        }
        dProperty.setMessagePackKey(newValue);
        firePropertyChange("messagePack", oldValue, newValue);
    }

    public void setHelpId(java.lang.String aHelpId)
    {
        String oldValue = getHelpId();
        dProperty.setHelpId(aHelpId);
        firePropertyChange("helpId", oldValue, aHelpId);
    }

    public void setDisplayNameId(java.lang.String aDisplayNameId)
    {
        String oldValue = getDisplayNameId();
        dProperty.setDisplayNameId(aDisplayNameId);
        firePropertyChange("displayNameId", oldValue, aDisplayNameId);
    }

    /**
     * A current String value longer than the new limit is refused before the range check; an empty
     * value never blocks. The allowed range is 0 to 1024.
     */
    public void setStringLength(int aNewLength)
    {
        if (getValue() instanceof String)
        {
            int length = ((String)getValue()).length();
            if ( (length > 0) && (length > aNewLength))
            {
                String msg = "The current string length of " + length;
                msg += " is greater than the new length of ";
                msg += aNewLength + ".";
                throw new IllegalArgumentException(msg);
            }
        }
        if (aNewLength <= 1024 && aNewLength >= 0)
        {
            int oldValue = getStringLength();
            dProperty.setStringLength(aNewLength);
            firePropertyChange("stringLength", oldValue, aNewLength);
        }
        else
        {
            String msg = "The string length of " + aNewLength;
            msg += " must be between 0 and 1024.";
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Switching to type 8 clears the value through setType; staying on type 8 clears it only if
     * the object type differs, because a key for the old class would be read as the new one.
     */
    public void setObjectType(short aNewType) throws Exception
    {
        short oldObjectType = getObjectType();

        if (getType() != 8)
        {
            setType((short) 8); //will generate a valueChanged.
        }
        else if (oldObjectType != aNewType) //only reset value if type changed
        {
            try
            {
                setValue(null); //reset value because objectType has changed.
            }
            catch (Exception x)
            {
                //nothing to do here.
            }
        }
        dProperty.setObjectType(aNewType);
        firePropertyChange("objectType", oldObjectType, aNewType);
    }

    /**
     * Types 7, 3 and 1 are refused. Any real change of type clears the value first, because the
     * stored text would not parse as the new type; failures during the clear are ignored.
     */
    public void setType(short aNewType) throws Exception
    {
        short oldValue = getType();
        if (aNewType == 7 ||
            aNewType == 3 ||
            aNewType == 1)
        {
            throw new Exception("value " + aNewType + " is not allowed here.");
        }
        if (oldValue != aNewType)
        {
            //reset value because dataType has changed.
            try
            {
                setValue(null);
            }
            catch (Exception x)
            {
                //nothing to do here.
            }
        }
        dProperty.setDataType(aNewType);
        firePropertyChange("type", oldValue, aNewType);
    }

    /**
     * The property source depends on the type of the owner.
     * If the owner is an ApplicationItem then the property name is
     * being defined at the Class level.When the owner is an Application
     * then the property is at the Application Instance level.
     *
     * @param target The ApplicationItem or Application
     */
    protected void setSource(Keyed target)
    {
        String propSource = CLASS_LEVEL;
        String valueSource = CLASS_LEVEL;

        if (target instanceof ApplicationItem)
        {
            ApplicationItem appItem = (ApplicationItem)target;
            if (!appItem.isClassLevel())
            {
                ApplicationItem TemplateItem = ((ApplicationItem)appItem.getOwner());
                if (!TemplateItem.hasConfigurationProperty(this))
                {
                    propSource = INSTANCE_LEVEL;
                }
                if (appItem.hasConfigurationProperty(this))
                {
                    valueSource = INSTANCE_LEVEL;
                }
            }
        }
        else if (target instanceof Application)
        {
            propSource = INSTANCE_LEVEL;
            valueSource = INSTANCE_LEVEL;
        }

        setPropertySource(propSource);
        setValueSource(valueSource);
    }

    /**
     * On a class-level item the name is first checked against instance properties; a clash is
     * thrown and the name is left unchanged.
     */
    public void setPropertyName(String propertyName) throws Exception
    {
        Keyed owner = getOwner();
        if ( (owner != null) && (owner instanceof ApplicationItem) )
        {
            ApplicationItem item = (ApplicationItem)owner;
            if (item.isClassLevel())
            {
                try
                {
                    item.checkInstanceProperty(propertyName);
                }
                catch (Exception ex)
                {
                    //nothing to do here but we dont set it.
                    throw ex;
                }
            }
        }
        setName(propertyName);
    }

    public String getPropertyName()
    {
        return getName();
    }

    /**
     * The old value is read first for the change event. Each type accepts only the listed Java
     * classes, and anything else throws with the property name. Null always clears the value
     * whatever the type.
     */
    public void setValue(Object aValue) throws Exception
    {
        Object oldValue = getValue();
        Keyed owner = getOwner();
        if (aValue == null)
        {
            dProperty.setValue(null);
        }
        else
        {
            switch (this.dProperty.getDataType())
            {
                case 9 :
                    if (aValue instanceof Boolean)
                    {
                        dProperty.setValue(DataConverter.fromBoolean(
                            (Boolean)aValue));
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }
                    break;
                case 4 :
                    if (aValue instanceof String)
                    {
                        // The limit comes from getStringLength, so an unset (negative) limit
                        // allows up to 1024 characters.
                        int maxLength = getStringLength();
                        int length = ((String)aValue).length();
                        if (length > maxLength)
                        {
                            String msg = "The string length of " + length;
                            msg += " is greater than the allowed length of ";
                            msg += maxLength;
                            throw new IllegalArgumentException(msg);
                        }
                        dProperty.setValue((String)aValue);
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }
                    break;
                case 2 :
                    if (aValue instanceof java.lang.Number)
                    {
                        dProperty.setValue(DataConverter.fromLong(
                            ( (Number)aValue).longValue()));
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }
                    break;
                case 6 :
                    if (aValue instanceof Time)
                    {
                        Time t = (Time)aValue;
                        dProperty.setValue(DataConverter.fromCalendar(t.
                            getCalendar()));
                    }
                    else if (aValue instanceof Calendar)
                    {
                        Calendar t = (Calendar)aValue;
                        dProperty.setValue(DataConverter.fromCalendar(t));
                    }
                    else if (aValue instanceof Date)
                    {
                        Date t = (Date)aValue;
                        dProperty.setValue(DataConverter.fromDate(t));
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }
                    break;
                case 5 :
                    if (aValue instanceof BigDecimal)
                    {
                        // The value is checked against the property's decimal scale before storing, so
                        // a value with too many decimals is refused rather than rounded.
                        AbstractClient.Utility.validateDecimalRescaling( this,
                            "setValue",
                            (java.math.BigDecimal) aValue,
                            getDecimalScale());
                        dProperty.setValue(DataConverter.fromDecimal(
                            (BigDecimal)aValue));
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }
                    break;
                case 10:
                    if (aValue instanceof String)
                    {
                        aValue = new MeasuredValueFormat(getServer()).parse( ((String)aValue).trim());                        
                    }
                    if (aValue instanceof MeasuredValue)
                    {
                        dProperty.setValue(DataConverter.fromMeasuredValue(
                                            ((MeasuredValue)aValue).getValue(),
                                            ((MeasuredValue)aValue).getScale(),
                                            ((MeasuredValue)aValue).getSymbol()));
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }                    
                    break;
                case 13:
                    if (aValue instanceof String)
                    {
                        aValue =  new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion( (String)aValue));
                    }
                    if (aValue instanceof UoMConversion)
                    {
                        dProperty.setValue(DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)aValue).getInnerData()));
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }                    
                    break;                    
                default : //TYPE_OBJECT
                    // Only an instance of the client class mapped from the object type is
                    // accepted; the stored text is its key.
                    Class type = AbstractClient.getClientClass(dProperty.
                        getObjectType());
                    if (type.isInstance(aValue))
                    {
                        dProperty.setValue(Long.toString( ( (Keyed)aValue).
                            getKey()));
                    }
                    else
                    {
                        throw new IllegalArgumentException(this.toString());
                    }
            }
        }
        //recompute where the property and its value are defined
        setSource(owner);
        firePropertyChange("value", oldValue, getValue());
    }

    public void setValue(boolean aValue) throws Exception
    {
        setValue(new Boolean(aValue));
    }

    public void setValue(long aValue) throws Exception
    {
        setValue(new Long(aValue));
    }

    public void setValue(int aValue) throws Exception
    {
        setValue(new Long(aValue));
    }

    public void setValue(short aValue) throws Exception
    {
        setValue(new Long(aValue));
    }

    /**
     * Going through Double.toString keeps the short decimal form, e.g. 0.1 becomes 0.1 rather than
     * the long binary expansion that new BigDecimal(0.1) would give.
     */
    public void setValue(double aValue) throws Exception
    {
        setValue(new BigDecimal(Double.toString(aValue)));
    }

    public void setPropertySource(String aSource)
    {
        propertySource = aSource;
    }

    /**
     * A null source is computed lazily from the current owner.
     */
    public String getPropertySource()
    {
        if (propertySource == null)
        {
            setSource(owner);
        }
        return propertySource;
    }

    public void setValueSource(String aSource)
    {
        valueSource = aSource;
    }

    public String getValueSource()
    {
        if (valueSource == null)
        {
            setSource(owner);
        }
        return valueSource;
    }

    public boolean getCloned()
    {
        return cloned;
    }

    public void setCloned(boolean value)
    {
        cloned = value;
    }

    /**
     * Sets the name of this ConfigurationProperty object. This is a unique name.
     * If the name already exists an IllegalArgumentException is throw with
     * a detailed message.
     *
     * @param name - the name for this ConfigurationProperty object.
     */
    public void setName(String name)
    {
        if (getName() != null)
        {
            if (getName().equals(name))
            {
                return;
            }
        }

        //verify that the name is unique among the owner's properties
        Vector params = null;
        if ( (getOwner() != null) && (getOwner() instanceof Application))
        {
            Application app = (Application)getOwner();
            params = app.getOwnedConfigurationProperties();
        }
        else if ( (getOwner() != null) && (getOwner() instanceof ApplicationItem))
        {
            ApplicationItem item = (ApplicationItem)getOwner();
            params = item.getOwnedConfigurationProperties();
            item.resetPropertyHash();
        }

        if (params != null)
        {
            for (int i = 0; i < params.size(); i++)
            {
                ConfigurationProperty cp = (ConfigurationProperty)params.get(i);
                if (cp.getName().equals(name))
                {
                    String msg = "A property named " + name + " already exists.";
                    throw new IllegalArgumentException(msg);
                }
            }
        }
        super.setName(name);
    }

    /**
     * This method creates a copy of this configuration property and sets the
     * new owner to the specified Keyed object.
     *
     * @param newOwner - the new owner Keyed object.
     * @return ConfigurationProperty the new copy.
     */
    public ConfigurationProperty copy(Keyed newOwner)
    {
        // Modification flag 0 marks the copy as not yet stored. The key and owner fields are not
        // copied; the constructor sets the owner from newOwner.
        DConfigurationProperty dCloneProperty = new DConfigurationProperty();
        dCloneProperty.setModificationFlag((short) 0);
        dCloneProperty.setName(dProperty.getName());
        dCloneProperty.setValue(dProperty.getValue());
        dCloneProperty.setDataType(dProperty.getDataType());
        dCloneProperty.setDecimalScale(dProperty.getDecimalScale());
        dCloneProperty.setDisplayNameId(dProperty.getDisplayNameId());
        dCloneProperty.setHelpId(dProperty.getHelpId());
        dCloneProperty.setMessagePackKey(dProperty.getMessagePackKey());
        dCloneProperty.setObjectType(dProperty.getObjectType());
        dCloneProperty.setStringLength(dProperty.getStringLength());

        ConfigurationProperty property = new ConfigurationProperty(newOwner, dCloneProperty);
        property.cloned = true;
        return property;
    }

    /**
     * <p>Get the text for a given messageId from the specified message pack.</p>
     * <p>The message pack is used with the specified locale if it is not null,
     * otherwise the message pack's test locale is used if that is not null.
     * Otherwise the message pack's browser locale is used, if that is not null.
     * Otherwise, the system's default locale is used.</p>
     * <p>When testing is enabled in the message pack, it is up to the caller
     * to specify the locale desired for the test, or the test locale will be
     * used by default.</p>
     *
     * @param packKey - key to the message pack to use
     * @param messageId - String identifier for the message
     * @param locale - the desired locale for the message. Use null to use
     * the default message pack testing locale or browser locale or system
     * default as described above.
     * @return the loacalized text for the messageId. If the message could
     * not be found, null is returned.
     * @throws Exception - on an error
     */
    private String getTextForLocale(long packKey, String messageId, Locale locale) throws
        Exception
    {
        String text = null;
        // Pack keys below 1 or a null id give null without a lookup. The locale falls back in
        // order: the given one, the pack's test locale, the browser locale, then the system
        // default.
        if ( (packKey >= 1) && (messageId != null))
        {
            try
            {
                DsMessages pack = (DsMessages) getServerImpl().getMessagesManager().getObject(packKey);
                if (pack != null)
                {
                    Locale ourLocale = locale;
                    if (ourLocale == null)
                    {
                        ourLocale = pack.getTestLocale();
                        if (ourLocale == null)
                        {
                            ourLocale = pack.getBrowserLocale();
                            if (ourLocale == null)
                            {
                                ourLocale = Locale.getDefault();
                            }
                        }
                    }
                    text = pack.getValue(messageId, ourLocale);
                }
            }
            catch (Exception e)
            {
                throw e;
            }

        }
        return text;
    }

    /**
     * Get the help text in the specified locale associated with this
     * ConfigurationProperty.
     *
     * @param locale - the locale to use for the text. Use null for the system's
     * default locale.
     * @return String containing the help text or null if not found.
     * @throws Exception on an error.
     */
    public String getLocalizedHelpText(Locale locale) throws Exception
    {
        return getTextForLocale(getMessagePackKey(), getHelpId(), locale);
    }

    /**
     * Get the display name in the specified locae associated with this
     * ConfigurationProperty.
     *
     * @param locale - the locale to use for the text. Use null for the
     * system's default locale.
     * @return String containing the display name or null if not found.
     * @throws Exception on an error.
     */
    public String getLocalizedDisplayName(Locale locale) throws Exception
    {
        return getTextForLocale(getMessagePackKey(), getDisplayNameId(),
                                locale);
    }
    
    public String toString()
    {
        return this.getName();
    }

}
