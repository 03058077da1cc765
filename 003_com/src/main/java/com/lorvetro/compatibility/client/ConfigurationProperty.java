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

/**The <code>ConfigurationProperty</code> class represents instances of configurable properties.
*
*@see Application
*/
public class ConfigurationProperty
extends Keyed
implements ILinkObject,
           PropertyChangeListener
{

   /** The property source for a class level property value. 
    */
   public static final String CLASS_LEVEL = "CLASS";
   /** The property source for an instance level property value. 
    */
   public static final String INSTANCE_LEVEL = "OBJECT";
   /**
    * The data object holding every persisted attribute. Constructors always set it, and readObject
    * and setInnerData(non-null) re-run initialize against it.
    */
   private DConfigurationProperty dProperty;                                    // required
   private Keyed owner;
   private String propertySource = null;
   private String valueSource = null;
   private boolean cloned = false;


/**Construct a ConfigurationProperty with the specified owner.
*/
protected ConfigurationProperty(Keyed owner)
{
   // The server is taken from the owner before the owner is stored, because the chained
   // constructor needs it. A null owner gives a null server here, but setOwner below then fails on
   // owner.getKey().
   this((owner != null) ? owner.getServer() : null);
   setOwner(owner);                                                             // this sets the DConfigurationProperty owner key.
}


/**Construct a ConfigurationProperty with the specified owner and data object.
*/
protected ConfigurationProperty(AbstractClient owner,
                                DConfigurationProperty dConfigurationProperty)
{
   // The caller's data object is kept as is, so no default type or scale is forced and markNew is
   // not called. This is the path copy() uses.
   this(dConfigurationProperty, (owner != null) ? owner.getServer() : null);
   setOwner((Keyed) owner);
}


/**Construct a ConfigurationProperty with a null value.
*
*@param server The Server to associate with this object.
*/
protected ConfigurationProperty(Server server)
{
   this(new DConfigurationProperty(), server);
   // New properties start as type 4 (string) with the widest decimal scale of 9. This matches the
   // upper bound that setDecimalScale accepts.
   dProperty.setDataType((short) 4);                                            // give the property the default data type (string).
   dProperty.setDecimalScale(9);
   markNew();
}


/**Construct a ConfigurationProperty.
*
*@param dConfigurationProperty contains all the initialization data for this property.
*@param server The Server to associate with this object.
*/
protected ConfigurationProperty(DConfigurationProperty dConfigurationProperty,
                                Server server)
{
   super(dConfigurationProperty, server);
   dProperty = dConfigurationProperty;
   initialize(dProperty);
}


/**Reads the default serializable fields.
*/
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,
                                                               IOException
{
   aInputStream.defaultReadObject();                                            // read the default serializable fields
   // Runs the same initialization as the constructor. Deserialization bypasses constructors, so
   // without this a deserialized object would skip the hook.
   initialize(dProperty);                                                       // re-initialize the object when it is deserialized.
}


/**Writes the default serializable fields.
*/
private void writeObject(ObjectOutputStream aOutputStream) throws IOException
{
   // getInnerData is called only for its possible side effect before the default fields are
   // written. Its return value is ignored.
   getInnerData();                                                                // access the inner data before it is serialized.
   aOutputStream.defaultWriteObject();                                            // write the default serializable fields
}


/**The inner data of the object was changed locally.
*/
protected void markChanged()
{
   // A change to a property also marks its owner as changed, so saving the owner picks up the
   // edited property.
   super.markChanged();
   if (owner != null)
   {
      owner.markChanged();
   }
}


/**Return the owning Keyed object for this object.
*
*@see Keyed
*/
public Keyed getOwner()
{
   return(owner);
}


/**Set the owning object for this property.
*
*@param owner the owning object for the property.
*
*@see Keyed
*/
private void setOwner(Keyed owner)
{
   this.owner = owner;
   // owner must not be null here, because getKey() is dereferenced. Only the owner key is
   // persisted. The owner reference itself is kept in the field.
   dProperty.setOwnerKey(owner.getKey());

   // The owner type stays -1 unless the owner is an Application (93) or an ApplicationItem (94).
   // Application is tested first, so a class that is both gets 93.
   short ownerType = -1;
   if (owner instanceof Application)
   {
      ownerType = 93;
   }
   else if (owner instanceof ApplicationItem)
   {
      ownerType = 94;
   }

   dProperty.setOwnerType(ownerType);
}


/**Refresh the data.
*
*@exception MESException if an error occurs.
*/
protected void refresh_() throws MESException
{
}


/**Return the class type.
*
*@return The class type.
*/
public String getClassType()
{
   return("ConfigurationProperty");
}


/**Get the data object for this object.
*/
protected Object getInnerData()
{
   return((Object) dProperty);
}


/**Set the data object for this object.
*/
protected void setInnerData(DConfigurationProperty innerData)
{
   super.setInnerData(innerData);
   dProperty = innerData;
   // A null data object is stored as is, without initializing or firing a refresh. Later getters
   // that dereference dProperty would then fail.
   if (dProperty != null)
   {
      initialize(dProperty);
      fireRefreshed();
   }
}


/**Initialize the object with the data object.
*/
private void initialize(DConfigurationProperty innerData)
{
}


/**Get all the objects <code>this</code> links to and append those objects to the specified List.
*/
public void getLinkedObject(List result)
{
   // Collects the objects this value refers to, by data type: 8 adds the referenced object, 10
   // adds the measured value's unit, and 13 lets the conversion add its own links. Any failure,
   // including a ClassCastException from an unexpected value, is logged and leaves the links
   // gathered so far in result.
   try
   {
      if (getType() == 8)                                                       // object
      {
         appendLinks(result, getValue());
      }

      if (getType() == 10)                                                      // measured value
      {
         appendLinks(result, (UnitOfMeasure) ((IMeasuredValue)getValue()).getUnitOfMeasure());
      }

      if (getType() == 13)                                                      // unit of measure conversion
      {
         ((UoMConversion) getValue()).getLinkedObject(result);
      }
   }
   catch (Exception x)
   {
      EventLog.logException(x, this, "getLinkedObject()");
   }
}


/**Compares objects to see if they are the same object.
*
*@param obj The object to test.
*
*@return boolean true if the data objects have equal keys, else false.
*/
public boolean equals(Object obj)
{
   boolean result = false;

   if (obj instanceof ConfigurationProperty)
   {
      // Unsaved properties (key 0 or negative) are equal only to themselves, so two new properties
      // with the same default key are not merged. hashCode is not overridden here.
      if (dProperty.getKey() <= 0)
      {
         result = (this == (ConfigurationProperty) obj);
      }
      else
      {
         result = (dProperty.getKey() == ((ConfigurationProperty) obj).getKey());
      }
   }
   return(result);
}


/**Handle property change events.
*/
public void propertyChange(PropertyChangeEvent e)
{
   // Re-fires a nested object's change under a qualified name, for example a source class Foo with
   // property "bar" becomes "Foo.bar", so listeners can tell where the change came from.
   String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getSource().getClass().getName()) + "." + e.getPropertyName();
   firePropertyChange(propertyName, e.getOldValue(), e.getNewValue());
}


public int getDecimalScale()
{
   return(dProperty.getDecimalScale());
}


/**Return the message identifier for the help text.
*
*@return the message identifier for the help text.
*/
public String getHelpId()
{
   return(dProperty.getHelpId());
}


/**Return the message id for the property display name.
*/
public String getDisplayNameId()
{
   return(dProperty.getDisplayNameId());
}


/**Return the length of the string, if the property type is DataTypes.STRING.
*/
public int getStringLength()
{
   int maxLength = dProperty.getStringLength();
   // A negative stored length means unlimited up to the cap, and reads as 1024. setStringLength
   // never stores a negative value.
   if (maxLength < 0)
   {
      maxLength = 1024;
   }
   return(maxLength);
}


/**Return the object type.
*/
public short getObjectType()
{
   return(dProperty.getObjectType());
}


/**Return the data type for the property.
*
*@return the data type for the property.
*/
public short getType()
{
   return(dProperty.getDataType());
}


/**Return the messages pack key. If not positive, there is no messages object for the property.
*
*@see #getMessagePack
*@see #setMessagePack
*/
public long getMessagePackKey()
{
   return(dProperty.getMessagePackKey());
}


/**Return the messages associated with the property.
*
*@return The name of the messages object that contains the localized text.
*        Return null if this property has no messages object associated.
*
*@see #getLocalizationPack
*@see #setMessagePack
*/
public String getMessagePack()
{
   String packName = null;
   DsMessages pack = getLocalizationPack();
   if (pack != null)
   {
      packName = pack.getName();
   }
   return(packName);
}


/**Return the messages associated with the property.
*
*@return The messages object that contains the localized text.
*        Return null if this property has no messages object associated.
*
*@see #getMessagePackKey
*@see #setMessagePack
*/
public DsMessages getLocalizationPack()
{
   DsMessages pack = null;
   try
   {
      long key = dProperty.getMessagePackKey();
      // Only a positive key refers to a messages object. -1 is what setMessagePack stores when it
      // finds no match.
      if (key > 0)
      {
         pack = (DsMessages) getServerImpl().getMessagesManager().getObject(key);
      }
   }
   catch (Exception x)
   {
      EventLog.logException(x, this, "getMessagePack()");
   }
   return(pack);
}


/**Return the Object value of this Configuration Property.
*
*@return the Object value of this Configuration Property.
*/
public Object getValue()
{
   String value = dProperty.getValue();

   // The value is kept as a string and converted on every read according to the data type. A null
   // string always reads as null, whatever the type.
   if      (value == null)
   {
      return(null);
   }
   else
   {
      try
      {
         switch (getType())
         {
            case 2:                                                             // integer
            {
               // Note the type 13 read path returns whatever formatUoMConversion yields, while
               // setValue only stores UoMConversion instances.
               return(new Long(DataConverter.toLong(value)));
            }
            case 4:                                                             // string
            {
               return(value);
            }
            case 9:                                                             // boolean
            {
               return(DataConverter.toBoolean(value));
            }
            case 6:                                                             // date
            {
               return(new Time(DataConverter.toDate(value)));
            }
            case 5:                                                             // decimal
            {
               return(DataConverter.toDecimal(value, getDecimalScale()));
            }
            case 10:                                                            // measured value
            {
               // Parsing always uses Locale.ENGLISH so the stored text reads the same in any
               // default locale. setValue parses Strings with the default constructor instead.
               return(new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer()).parse(value.trim()));
            }
            case 13:                                                            // unit of measure conversion
            {
               return(new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion(value)));
            }
            default:
            {
               // Any other type, in practice 8 (object), stores the referenced object's key as
               // text. A key of 0 or below means no object.
               long key = DataConverter.toLong(value);
               if (key > 0)
               {
                  return(_getObject(AbstractClient.getClientClass(dProperty.getObjectType()), key));
               }
               else
               {
                  return(null);
               }
            }
         }
      }
      catch (Exception x)
      {
         // Conversion errors are dispatched and the method returns null, so callers cannot tell a
         // bad stored value from an empty one.
         EventLog.dispatchException(x, this, "getValue()");
      }
   }
   return(null);
}


/**Set the decimal scale of the property. An existing decimal value is validated against the new scale.
*/
public void setDecimalScale(int value) throws Exception
{
   // The scale is limited to 0..9, the same range that the bean enumeration offers.
   if ((value < 0) || (value > 9))
   {
      throw new IllegalArgumentException("Decimal Scale value " + value + " is out of range 0 to 9.");
   }

   if (getType() == 5)
   {
      // For decimals the current value is validated against the new scale before the scale is
      // stored, so a rejection leaves the scale unchanged.
      AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", (BigDecimal)getValue(), value);
   }
   
   int oldValue = getDecimalScale();
   dProperty.setDecimalScale(value);
   firePropertyChange("decimalScale", oldValue, value);
}


/**Set the messages key.
*
*@see #getMessagePack
*@see #setMessagePack
*
*@param value
*/
public void setMessagePackKey(long value)
{
   long oldValue = getMessagePackKey();
   dProperty.setMessagePackKey(value);
   firePropertyChange("messagePackKey", oldValue, value);
}


/**Set the messages. The key will be set to -1L (no messages object), if the specified name is invalid.
*
*@see #getMessagePack
*@see #setMessagePackKey
*
*@param value The name of messages object to associate with the property.
*/
public void setMessagePack(String value)
{
   long oldValue = dProperty.getMessagePackKey();
   // An empty or unknown name, or a lookup failure, resets the key to -1, meaning no messages
   // object, rather than keeping the old key. The event fires in either case.
   long newValue = -1;
   DsMessages pack = null;

   if ((value != null) && (value.length() > 0))
   {
      try
      {
         // The lookup goes through the default server, not this object's server as
         // getLocalizationPack does.
         pack = (DsMessages) ServerImpl.getDefaultServer().getMessagesManager().getObject(value);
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


/**Sets the message identifier for the help text.
*
*@param value
*/
public void setHelpId(String value)
{
   String oldValue = getHelpId();
   dProperty.setHelpId(value);
   firePropertyChange("helpId", oldValue, value);
}


/**Set the message id for the property display name.
*/
public void setDisplayNameId(String value)
{
   String oldValue = getDisplayNameId();
   dProperty.setDisplayNameId(value);
   firePropertyChange("displayNameId", oldValue, value);
}


/**Set the length of the string, if the property type is DataTypes.STRING.
*/
public void setStringLength(int value)
{
   if (getValue() instanceof String)
   {
      int length = ((String)getValue()).length();
      // Shrinking below the length of the current value is rejected, so a stored string never
      // exceeds its limit. This check runs before the range check, so for a negative limit this
      // message can come first.
      if ((length > 0) && (length > value))
      {
         String msg = "The current string length of " + length;
         msg += " is greater than the new length of " + value + ".";
         throw new IllegalArgumentException(msg);
      }
   }
   if ((value <= 1024) && (value >= 0))
   {
      int oldValue = getStringLength();
      dProperty.setStringLength(value);
      firePropertyChange("stringLength", oldValue, value);
   }
   else
   {
      String msg = "The string length of " + value;
      msg += " must be between 0 and 1024.";
      throw new IllegalArgumentException(msg);
   }
}


/**Set the object type.
*
*@see #getObjectType
*@see AbstractClient#getClientClass
*/
public void setObjectType(short value) throws Exception
{
   short oldValue = getObjectType();
   // Setting an object type forces the data type to 8. setType already clears the value, so only a
   // real change of object type within type 8 clears it here.
   if (getType() != 8)
   {
      setType((short) 8);
   }
   else if (oldValue != value)
   {
      try
      {
         // Clearing can throw if the null value is refused. The error is ignored so that the type
         // change still goes through.
         setValue(null);
      }
      catch (Exception x)                                                       // not allowed
      {
      }
   }
   dProperty.setObjectType(value);
   firePropertyChange("objectType", oldValue, value);
}


/**Set the data type for the property.
*
*@param value
*
*@exception Exception if the data type is not allowed.
*/
public void setType(short value) throws Exception
{
   short oldValue = getType();

   // Types 7, 3 and 1 are refused before anything is changed, yet a "type" change event is still
   // fired with equal old and new values.
   if ((value == 7) ||                                                          // don't allow the setting of illegal types.
       (value == 3) ||
       (value == 1))
   {
      throw new Exception("value " + value + " is not allowed here.");
   }
   else
   {
      // Changing the type discards the old value, because the stored text would be misread under
      // the new type.
      if (oldValue != value)
      {
         try
         {
            setValue(null);
         }
         catch (Exception x)                                                    // not allowed
         {
         }
      }
      // This is a second clear, done after the data type is set.
      dProperty.setDataType(value);
   }
   firePropertyChange("type", oldValue, value);
}


/*Set the property source and the value source from the specified owner.
*
*@param owner
*/
protected void setSource(Keyed owner)
{
   // Defaults to class level. For a non-class item, the property becomes instance level if the
   // class item lacks it, and the value becomes instance level if the item itself holds the
   // property. Application owners are always instance level.
   String propertySource = CLASS_LEVEL;
   String valueSource = CLASS_LEVEL;

   if (owner instanceof ApplicationItem)
   {
      ApplicationItem itemOwner = (ApplicationItem) owner;
      if (!itemOwner.isClassLevel())
      {
         // This assumes the owner of a non-class item is an ApplicationItem, so the cast fails
         // otherwise.
         ApplicationItem classItemOwner = (ApplicationItem) itemOwner.getOwner();
         if (!(classItemOwner.hasConfigurationProperty(this)))
         {
            propertySource = INSTANCE_LEVEL;
         }
         if (itemOwner.hasConfigurationProperty(this))
         {
            valueSource = INSTANCE_LEVEL;
         }
      }
   }
   else if (owner instanceof Application)
   {
      propertySource = INSTANCE_LEVEL;
      valueSource = INSTANCE_LEVEL;
   }
   setPropertySource(propertySource);
   setValueSource(valueSource);
}


/**Set the name of the property.
*
*@see #getPropertyName
*@see #getName
*@see #setName
*/
public void setPropertyName(String value) throws Exception
{
   Keyed owner = getOwner();
   if ((owner != null) && (owner instanceof ApplicationItem))
   {
      ApplicationItem item = (ApplicationItem) owner;
      // Only class-level items are checked against the names their instances already use. The
      // exception is rethrown unchanged and the name is not set.
      if (item.isClassLevel())
      {
         try
         {
            item.checkInstanceProperty(value);
         }
         catch (Exception ex)
         {
            throw ex;
         }
      }
   }
   setName(value);
}


/**Return the name of the property.
*
*@return the name of the property.
*
*@see #setPropertyName
*@see #getName
*@see #setName
*/
public String getPropertyName()
{
   return(getName());
}


/**Set the object based on the specified value.
*
*@param value the new value for the property
*/
public void setValue(Object value) throws Exception
{
   // The old value is read through getValue, so a stored value that cannot be converted is
   // reported as null in the change event.
   Object oldValue = getValue();
   if      (value == null)
   {
      dProperty.setValue(null);
   }
   else
   {
      // Each type accepts only its listed Java types and throws IllegalArgumentException(name) for
      // anything else. Nothing is stored when it throws.
      switch (dProperty.getDataType())
      {
         case 9:                                                                // boolean
         {
            if (value instanceof Boolean)
            {
               dProperty.setValue(DataConverter.fromBoolean((Boolean) value));
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
         case 6:                                                                // date
         {
            if      (value instanceof Time)
            {
               dProperty.setValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
            }
            else if (value instanceof Calendar)
            {
               dProperty.setValue(DataConverter.fromCalendar((Calendar) value));
            }
            else if (value instanceof Date)
            {
               dProperty.setValue(DataConverter.fromDate((Date) value));
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
         case 5:                                                                // decimal
         {
            if (value instanceof BigDecimal)
            {
               // The value is validated against the property's configured scale.
               AbstractClient.Utility.validateDecimalRescaling(this, "setValue", (BigDecimal)value, getDecimalScale());

               dProperty.setValue(DataConverter.fromDecimal((BigDecimal) value));
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
         case 2:                                                                // integer
         {
            if (value instanceof Number)
            {
               dProperty.setValue(DataConverter.fromLong(((Number) value).longValue()));
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
         case 10:                                                               // measured value
         {
            // Strings are parsed in the default locale, while getValue parses with Locale.ENGLISH,
            // so locale-formatted input may not read back the same.
            if (value instanceof String)
            {
               value = new MeasuredValueFormat(getServer()).parse(((String) value).trim());
            }
            if (value instanceof MeasuredValue)
            {
               dProperty.setValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(),
                                                                        ((MeasuredValue)value).getScale(),
                                                                        ((MeasuredValue)value).getSymbol()));
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
         case 4:                                                                // string
         {
            if (value instanceof String)
            {
               int maxLength = getStringLength();
               int length = ((String) value).length();
               // A string exactly at the limit is allowed. With no limit set, 1024 applies.
               if (length > maxLength)
               {
                  String msg = "The string length of " + length;
                  msg += " is greater than the allowed length of " + maxLength;
                  throw new IllegalArgumentException(msg);
               }
               dProperty.setValue((String) value);
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
         case 13:                                                               // unit of measure conversion
         {
            if (value instanceof String)
            {
               // Note this assignment yields what formatUoMConversion returns, and it is then
               // tested as UoMConversion.
               value = new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion((String) value));
            }
            if (value instanceof UoMConversion)
            {
               dProperty.setValue(DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) value).getInnerData()));
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
         default:                                                               // object
         {
            Class type = AbstractClient.getClientClass(dProperty.getObjectType());
            // The value must be an instance of the client class for the object type. Only its key
            // is stored.
            if (type.isInstance(value))
            {
               dProperty.setValue(Long.toString(((Keyed) value).getKey()));
            }
            else
            {
               throw new IllegalArgumentException(toString());
            }
            break;
         }
      }
   }
   // The sources are recomputed after every successful set, because a value set on an instance
   // item moves the value source to instance level.
   setSource(owner);
   // The new value is re-read rather than taken from the argument, because conversion may have
   // changed it.
   firePropertyChange("value", oldValue, getValue());                                     // data object may be modified.
}


/**Set the value of the property as a boolean when the data type is DataTypes.BOOLEAN.
*/
public void setValue(boolean value) throws Exception
{
   setValue(new Boolean(value));
}


/**Set the value of the property as a long when the data type is DataTypes.INTEGER or
*  when the type is DataTypes.OBJECT and value is the key value of an object.
*/
public void setValue(long value) throws Exception
{
   setValue(new Long(value));
}


/**Set the value of the property as a int when the data type is DataTypes.INTEGER or
*  when the type is DataTypes.OBJECT and value is the key value of an object.
*/
public void setValue(int value) throws Exception
{
   setValue(new Long(value));
}


/**Set the value of the property as a short when the data type is DataTypes.INTEGER or
*  when the type is DataTypes.OBJECT and value is the key value of an object.
*/
public void setValue(short value) throws Exception
{
   setValue(new Long(value));
}


/**Set the value of the property as a double when the data type is DataTypes.DECIMAL.
*/
public void setValue(double value) throws Exception
{
   // Goes through Double.toString so that, for example, 0.1 becomes 0.1 and not the exact binary
   // expansion the BigDecimal(double) constructor would give.
   setValue(new BigDecimal(Double.toString(value)));
}


/*Set the property source.
*
*@param source
*/
public void setPropertySource(String source)
{
   propertySource = source;
}


/*Return the property source.
*/
public String getPropertySource()
{
   // The source is computed lazily from the owner on first read and after deserialization. Setting
   // it explicitly overrides that.
   if (propertySource == null)
   {
      setSource(owner);
   }
   return(propertySource);
}


/*Set the value source.
*
*@param source
*/
public void setValueSource(String source)
{
   valueSource = source;
}


/*Return the value source.
*/
public String getValueSource()
{
   if (valueSource == null)
   {
      setSource(owner);
   }
   return(valueSource);
}


/**Return true if this property is being edited on a Cloneable object.
*/
public boolean getCloned()
{
   return(cloned);
}


/**Set true if this property is being edited on a Cloneable object.
*/
public void setCloned(boolean value)
{
   cloned = value;
}


/**Set the name of the property
*/
public void setName(String value)
{
   // Renaming to the current name is a no-op, which avoids a false duplicate error against this
   // property itself.
   if (   (getName() != null)
       && (getName().equals(value)))
   {
      return;
   }

   Vector properties = null;

   if      ((getOwner() != null) && (getOwner() instanceof Application))
   {
      Application application = (Application) getOwner();
      properties = application.getOwnedConfigurationProperties();
   }
   else if ((getOwner() != null) && (getOwner() instanceof ApplicationItem))
   {
      ApplicationItem item = (ApplicationItem)getOwner();
      properties = item.getOwnedConfigurationProperties();
      // The item's property hash is reset before the duplicate check. It is reset even if the
      // rename is then rejected.
      item.resetPropertyHash();
   }

   if (properties != null)
   {
      for (int i = 0; i < properties.size(); i++)
      {
         ConfigurationProperty property = (ConfigurationProperty)properties.get(i);
         // Names are compared case-sensitively against every sibling owned by the same Application
         // or ApplicationItem. Properties with no such owner are not checked.
         if (property.getName().equals(value))
         {
            String msg = "A property named " + value + " already exists.";
            throw new IllegalArgumentException(msg);
         }
      }
   }
   super.setName(value);
}


/**Create a copy of this property with all the same values that can be edited locally.
*
*@param newOwner The owner for the new property.
*/
public ConfigurationProperty copy(Keyed newOwner)
{
   DConfigurationProperty dCloneProperty = new DConfigurationProperty();

   // The copy gets no key and a modification flag of 0. The owner key and type come from newOwner.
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
   // Marks the copy as a local edit on a cloned owner. The original is unchanged.
   property.cloned = true;
   return(property);
}


private String getTextForLocale(long packKey, String messageId, Locale locale) throws Exception
{
   String text = null;

   // With no pack (key below 1) or no message id, the result is null without any lookup. Lookup
   // errors propagate to the caller.
   if ((packKey >= 1) && (messageId != null))
   {
      try
      {
         DsMessages pack = (DsMessages) getServerImpl().getMessagesManager().getObject(packKey);
         if (pack != null)
         {
            Locale ourLocale = locale;
            // When no locale is given, the fallback order is the pack's test locale, then its
            // browser locale, then the JVM default.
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
   return(text);
}


public String getLocalizedHelpText(Locale locale) throws Exception
{
   return(getTextForLocale(getMessagePackKey(), getHelpId(), locale));
}


public String getLocalizedDisplayName(Locale locale) throws Exception
{
   return(getTextForLocale(getMessagePackKey(), getDisplayNameId(), locale));
}


/**Return the string name for this object.
*
*@return the string name for this object.
*/
public String toString()
{
   // May return null for a property with no name. setValue uses this as its exception message.
   return(getName());
}


}

// end ConfigurationProperty
