/*
 * Wraps one DUDADefinitionItem, the inner data for one attribute of a UDADefinition, and exposes
 * its name, type code, object type, category, description, text length, referred definition id and
 * default value. Most setters write to the inner data and then fire a property-change event with
 * the old and new values. markChanged also marks the parent definition, so changes to an item show
 * up on the definition that saves it. Default values are kept in the inner data as text, or as a
 * text array when list support is on. setDefaultValue turns typed values into that text for each
 * type code, and getDefaultValue parses it back.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IDataTypes;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <CODE>NamedUDADefinitionItem</CODE> represents a named user-defined attribute whose
 * definition may be shared between several objects.
 */
public class UDADefinitionItem extends AbstractClient implements IDataTypes,
	Serializable {

    // The inner data object wrapped by this class.
    private DUDADefinitionItem data;

    // The parent NamedUDADefinition.
    private UDADefinition parent;

    private ArrayList udaValueLists;

    /**
     * The server handle comes from the parent, so an item built with a null parent has no server,
     * and lookups that need one (type 8, 10 and 13 defaults, getDefinition) cannot work.
     */
    protected UDADefinitionItem(UDADefinition _parent, DUDADefinitionItem _data) {
        super(_data, ( _parent != null ? _parent.getServer() : null));
        this.parent = _parent;
        this.data = _data;
    }

    /**
     * Create a new, empty UDADefinitionItem.
     * @param  _parent       The parent NamedUDADefinition.
     */
    protected UDADefinitionItem(UDADefinition _parent) {
        // Starts from a blank inner data object and flags the item as new, so it can be told apart
        // from items wrapped around data loaded from the database.
        this(_parent, new DUDADefinitionItem());
        markNew();
    }

    // Deserialize this class from disk.
    private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException {
	// Deserialize the "non-transient" and "non-static" part. (The "default" part).
	aInputStream.defaultReadObject();
    }

    // Serialize this class to disk.
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	// Called for symmetry with the parent's writeObject. Here it only returns the field, so the
	// default write stores the inner data as it is.
	getInnerData();
	aOutputStream.defaultWriteObject();
    }

    /**
     * Get the inner data object for writing to the database.
     * @return               The inner data object.
     */
    protected synchronized Object getInnerData() {
        // Returns the live inner object, not a copy. UDADefinitionItemSupport.toInnerData hands
        // this object to the parent, which puts it in its item array before a save.
        return data;
    }

    /**
     * Replace the inner data object wrapped by this item.
     */
    protected synchronized void setInnerData(DUDADefinitionItem _data) {
        // The base class and this field must both point at the new object. Otherwise getters here
        // would read stale data while the base class works on the replacement.
        super.setInnerData(_data);
        this.data = _data;
    }

    /**
     * Mark this item, and its parent definition, as changed.
     */
    protected void markChanged() {
        // Passes the change up so the parent definition counts as changed too. Without this,
        // editing only an item would leave the definition marked unchanged after it was last
        // saved.
        super.markChanged();
        if (parent != null) parent.markChanged();
    }

    /**
     * Return the type of object, as a String representation.
     * @return               Object type.
     */
    public String getClassType() {
        return com.lorvetro.core.utility.Utility.stripClassName(getClass().getName());
    }

    /**
         * Included for completeness.
         * @return               <CODE>false</CODE> if object exists in the
         *                       production database. <CODE>true</CODE> if
         *                       object exists only in the audit database.
         */
    public boolean isAudit() {
        // The item has no audit state of its own. A parent must be set before this is called,
        // because the method dereferences it directly.
        return parent.isAudit();
    }

    /**
         * Included for completeness.
         * @return               <CODE>false</CODE> if object can be changed by
         *                       transactions. <CODE>true</CODE> if object has
         *                       been marked as a historical item.
         */
    public boolean isHistorical() {
        // Historical state is also the parent's, so an item is read-only exactly when its
        // definition is.
        return parent.isHistorical();
    }

    public synchronized boolean isListSupport() {
    	// Decides which stored field the default-value methods use: the single text value or the
    	// text array.
    	return data.isListSupport();
    }

    /**
     * Returns the category for this item.
     * @return               The category.
     */
    public synchronized String getCategory() {
        return data.getCategory();
    }

    /**
     * Returns the description for this item.
     * @return               The description.
     */
    public synchronized String getDescription() {
        return data.getDescription();
    }

    /**
     * Returns the name for this item.
     * @return               The name.
     */
    public String getName() {
        return data.getName();
    }

    /**
     * Returns the type of object that this item links to.
     * @return               The object type.
     */
    public synchronized short getObjectType() {
        return data.getObjectType();
    }

    /**
     * Returns the NamedUDADefinition to which this item belongs.
     * @return               The parent NamedUDADefinition.
     */
    public synchronized UDADefinition getParent() {
        return parent;
    }

    /**
     * Returns the length of the string for this item.
     * @return               The string length.
     */
    public synchronized int getTextLength() {
        return data.getTextLength();
    }

    /**
     * Returns the data type for this item.
     * @return               The data type.
     */
    public synchronized short getType() {
        return data.getType();
    }

    /**
     * Sets the category for this item.
     * @param  _category     The desired category.
     */
    public synchronized void setCategory(String _category) {
        String oldValue = getCategory();
        data.setCategory(_category);
        firePropertyChange("category", oldValue, getCategory());
    }

    /**
     * Sets the description for this item.
     * @param  _description  The desired description.
     */
    public synchronized void setDescription(String _description) {
        String oldValue = getDescription();
        data.setDescription(_description);
        firePropertyChange("description", oldValue, getDescription());
    }

    /**
     * Sets the name for this item. An invalid name is reported and ignored.
     * @param  _name         The desired name.
     */
    public void setName(String _name) {
        // Rejects a name that contains a space, starts with '#', is empty or starts with a digit.
        // For example, "2nd" and "my col" are refused and "Item_1" is accepted. The '#' rule keeps
        // user names apart from the "#udaN"/"#udtN" keys that UDADefinition builds and filters out
        // in getNamedItems.
        if (_name.indexOf(' ') != -1 || _name.startsWith("#") ||
        	_name.length() == 0 || Character.isDigit(_name.charAt(0))) {
            // An invalid name does not reach the caller as an exception. It is logged through
            // EventLog and the old name stays, with no event fired.
            IllegalArgumentException ex = new IllegalArgumentException(
                "Invalid column name '" + _name + "'.");
            EventLog.dispatchException(ex, this, "setName");
            return;
        }

        String oldValue = getName();
        data.setName(_name);
        firePropertyChange("name", oldValue, getName());
    }

    /**
     * Sets the type of object that this item links to.
     * @param  _objectType   The desired object type.
     */
    public void setObjectType(short _objectType) {
        short oldValue = getObjectType();
        data.setObjectType(_objectType);
        firePropertyChange("objectType", oldValue, getObjectType());
    }

    /**
     * Sets the NamedUDADefinition for this item.
     * @param  _parent       The parent NamedUDADefinition.
     */
    public synchronized void setParent(UDADefinition _parent) {
        // Only the back reference changes. Nothing is moved between the definitions' item lists,
        // and no event is fired.
        this.parent = _parent;
    }

    /**
     * Sets the length of the string for this item.
     * @param  _textLength   The desired string length.
     */
    public synchronized void setTextLength(int _textLength) {
        int oldValue = getTextLength();
        data.setTextLength(_textLength);
        firePropertyChange("textLength", oldValue, getTextLength());
    }

    /**
         * Sets the type of data for this item.
         * @param  _type         The desired type.
         */
    public void setType(short _type) {
        short oldValue = getType();
        data.setType(_type);
        firePropertyChange("type", oldValue, getType());
    }

    /**
     * Returns the canonical <code>String</code> representation of this item.
     * @return               The string representation.
     */
    public String toString() {
        // The name doubles as the display text. It is also the message of the exception
        // getDefaultValue raises for a bad long list entry.
        return getName();
    }

    /**
     * Sets the default value associated with this item.
     * @param  _defaultValue The desired default value.
     */
    public synchronized void setDefaultValue(Object _defaultValue) {
        // Scalar mode writes the single text value. The else branch writes the text array and
        // ignores the scalar field.
        if (! isListSupport()) {
            // A null clears the value for every type except 8, and still fires an event. A null
            // for type 8 goes on to case 8 below, which also stores null.
            if (_defaultValue == null && getType() != 8) {
                Object oldValue = getDefaultValue();
                data.setDefaultValue(null);
                firePropertyChange("defaultValue", oldValue, null);
                return;
            }

            // Any failure in the conversions below, such as a bad number string or a wrong cast,
            // is logged and swallowed. Each conversion runs before its write, so the stored value
            // stays as it was and no event fires.
            try {
                Object oldValue = getDefaultValue();
                
                switch (getType()) {
                case 4:
                	// Type 4 stores the value's toString as given, with no check.
                	data.setDefaultValue(_defaultValue.toString());
                    firePropertyChange("defaultValue", oldValue, _defaultValue.toString());
                    break;

                case 2: {
                    if( _defaultValue instanceof String ){
	                    // The Long is built only to validate the text. For example, "42" stores
	                    // "42" and the event carries Long 42, while "4x" throws before the write
	                    // and nothing changes.
	                    Long val = new Long((String)_defaultValue);	// ensure this value is valid
	                	data.setDefaultValue((String)_defaultValue);
	                    firePropertyChange("defaultValue", oldValue, val);
	                } else  {
                    	data.setDefaultValue(_defaultValue.toString());
	                    firePropertyChange("defaultValue", oldValue, _defaultValue);
	                }
                    break;
                }
                case 3:
                case 5: {
                    if( (_defaultValue instanceof String) ){
                    	// Types 3 and 5 share a BigDecimal check. For example, "1.50" is stored as
                    	// typed, so the stored text keeps its trailing zero.
                    	BigDecimal bd = new BigDecimal((String)_defaultValue);	// ensure this value is valid
                    	data.setDefaultValue((String)_defaultValue);
	                    firePropertyChange("defaultValue", oldValue, bd);
	                } else  {
	                	data.setDefaultValue(_defaultValue.toString());
	                    firePropertyChange("defaultValue", oldValue, _defaultValue);
	                }
                    break;
                }

                case 13: {
                	// Type 13 expects a UoMConversion. Its inner DUoMConversion is turned into
                	// text by DataConverter.
                	data.setDefaultValue(DataConverter.fromUoMConversion(
                			((DUoMConversion) ((UoMConversion) _defaultValue).getInnerData())));
                    firePropertyChange("defaultValue", oldValue, _defaultValue);
                    break;
                }
                case 10: {
                	// Type 10 stores the measured value's number, scale and symbol together as one
                	// text value.
                	data.setDefaultValue(DataConverter.fromMeasuredValue(
                			((MeasuredValue) _defaultValue).getValue(),
                			((MeasuredValue) _defaultValue).getScale(),
                			((MeasuredValue) _defaultValue).getSymbol()));
                    firePropertyChange("defaultValue", oldValue, _defaultValue);
                    break;
                }

                case 6: {
                    // Type 6 needs a java.util.Date. Anything else fails the cast and is logged.
                    Date _dDefaultValue = (Date)_defaultValue;
                	data.setDefaultValue(DataConverter.fromDate(_dDefaultValue));
                    firePropertyChange("defaultValue", oldValue, _defaultValue);
                    break;
                }

                case 8: {
                	 if (_defaultValue == null){
                		 data.setDefaultValue(null);
                	 } else {
                		 // Type 8 stores only the referenced object's key as decimal text. For
                		 // example, an object with key 305 is stored as "305", and getDefaultValue
                		 // resolves it again.
                		 data.setDefaultValue(String.valueOf(((Keyed) _defaultValue).getKey()));
                	 }
                    firePropertyChange("defaultValue", oldValue, _defaultValue);
                    break;
                }

                case 9: {
                	data.setDefaultValue(DataConverter.fromBoolean((Boolean) _defaultValue));
                    firePropertyChange("defaultValue", oldValue, _defaultValue);
                    break;
                }

                // Type codes that are not handled above clear the stored value and fire no event.
                default:
                	data.setDefaultValue(null);
                }
            } catch (Exception x) {
                EventLog.dispatchException(x, this, "getDefaultValue()");
            }

        } else {
            // In list mode a null clears the array, with no event.
            if (_defaultValue == null) {
            	data.setDefaultListValue(null);
                return;
            }

            try {
                Object oldListValue = data.getDefaultListValue();

                switch (getType()) {
	                // In every list case, a plain String argument breaks out at once and leaves
	                // the stored array unchanged. A List is converted, and any other type clears
	                // the array (case 8 leaves it unchanged).
	                case 4: {
	                	String[] defaultValueStrList = null;
	                	if( _defaultValue instanceof String ) break;
	                	if( _defaultValue instanceof List ){
	                		List list = ((List)_defaultValue);
	                		// Type 4 list entries must already be Strings. toArray throws
	                		// ArrayStoreException for any other element, and the catch below logs
	                		// it.
	                		defaultValueStrList = (String[]) list.toArray(new String[list.size()]);
	                		data.setDefaultListValue(defaultValueStrList);
		                    firePropertyChange("defaultValue", oldListValue, _defaultValue);
		                    break;
	                	}
	                    data.setDefaultListValue(null);
	                    break;
	                }
	
	                case 2: {
	                	String[] defaultValueStrList = null;
	                	if( _defaultValue instanceof String ) break;
	                	if( _defaultValue instanceof List ){
	                		List list = ((List)_defaultValue);
	                		defaultValueStrList = new String[list.size()];
	                		
	        				// Each entry is converted at its own index. An entry that is neither
	        				// String nor Long leaves a null slot. For example, ["7", 8L] becomes
	        				// {"7", "8"}, and ["x"] fails toLong and stores nothing.
	        				for( int inx=0; inx < list.size(); inx++){
	        					Object val = list.get(inx);
	        					
	        					if( val instanceof String ){
	        						DataConverter.toLong((String)val);	// ensure this value is valid
	        		        		defaultValueStrList[inx] = (String)list.get(inx);
	        					} else if( val instanceof Long  ){
	        						defaultValueStrList[inx] = val.toString();
	        					}
	                		}
	
	        				data.setDefaultListValue(defaultValueStrList);
		                    firePropertyChange("defaultValue", oldListValue, _defaultValue);
		                    break;
		                } 
	        			
	                    data.setDefaultListValue(null);
	                    break;
	                }
	
	                case 3: {
	                	String[] defaultValueStrList = null;
	                	if( _defaultValue instanceof String ) break;
	                	if( _defaultValue instanceof List ){
	                		List list = ((List)_defaultValue);
	                		defaultValueStrList = new String[list.size()];
	                		
	        				// Entries are checked as floats here. Type 5 has no list case, so a
	        				// type 5 list falls to the default and is cleared.
	        				for( int inx=0; inx < list.size(); inx++){
	        					Object val = list.get(inx);
	        					
	        					if( val instanceof String ){
	        						DataConverter.toFloat((String) val);	// ensure this value is valid
	        		        		defaultValueStrList[inx] = (String)list.get(inx);
	        					} else if( val instanceof Float ){
	        						defaultValueStrList[inx] = val.toString();
	        					}
	                		}
	
	        				data.setDefaultListValue(defaultValueStrList);
		                    firePropertyChange("defaultValue", oldListValue, _defaultValue);
		                    break;
		                } 
	                    data.setDefaultListValue(null);
	                    break;
		                }
	
	                case 13: {
	                	String[] defaultValueStrList = null;
	                	if( _defaultValue instanceof String ) break;
	                	if( _defaultValue instanceof List ){
	                		List list = ((List)_defaultValue);
	                		defaultValueStrList = new String[list.size()];
	                		
	        				for( int inx=0; inx < list.size(); inx++){
	        					Object val = list.get(inx);
	        					
	        					// UoMConversion entries are converted to text. String entries are
	        					// kept without checking, so bad text only shows up when
	        					// getDefaultValue parses it.
	        					if( val instanceof UoMConversion ){
	                				defaultValueStrList[inx] = DataConverter.fromUoMConversion(
	                						(DUoMConversion)((UoMConversion) val).getInnerData());
	        					} else if( val instanceof String ){
	        						defaultValueStrList[inx] = val.toString();
	        					}
	                		}
	        				data.setDefaultListValue(defaultValueStrList);
		                    firePropertyChange("defaultValue", oldListValue, _defaultValue);
		                    break;
		                } 
	
	                    data.setDefaultListValue(null);
		                break;
		                }
	                case 10: {
	                	String[] defaultValueStrList = null;
	                	if( _defaultValue instanceof String ) break;
	                	if( _defaultValue instanceof List ){
	                		List list = ((List)_defaultValue);
	                		defaultValueStrList = new String[list.size()];
	                		
	        				for( int inx=0; inx < list.size(); inx++){
	        					Object val = list.get(inx);
	        					
	        					// MeasuredValue entries become value, scale and symbol text.
	        					// String entries pass through unchecked.
	        					if( val instanceof MeasuredValue ){
	                				defaultValueStrList[inx] = DataConverter.fromMeasuredValue(
	                					((MeasuredValue) val).getValue(),
	                					((MeasuredValue) val).getScale(),
	                					((MeasuredValue) val).getSymbol());
	        					} else if( val instanceof String ){
	        						defaultValueStrList[inx] = val.toString();
	        					}
	                		}
	        				data.setDefaultListValue(defaultValueStrList);
		                    firePropertyChange("defaultValue", oldListValue, _defaultValue);
		                    break;
		                } 
	
	                    data.setDefaultListValue(null);
		                break;
		                }
	                case 6: {
	                	String[] defaultValueStrList = null;
	                	if( _defaultValue instanceof String ) break;
	                	if( _defaultValue instanceof List ){
	                		List list = ((List)_defaultValue);
	                		defaultValueStrList = new String[list.size()];
	                		
	        				for( int inx=0; inx < list.size(); inx++){
	        					Object val = list.get(inx);
	        					
	        					// Both Time entries and String entries are normalised through a
	        					// calendar into one date text form. A String that Time cannot
	        					// parse fails the whole call.
	        					if( val instanceof Time ){
	        						defaultValueStrList[inx] = DataConverter.fromCalendar(
                						((Time) val).getCalendar());
	        					} else if( val instanceof String ){
	        						defaultValueStrList[inx] = DataConverter.fromCalendar(new Time(
	        							((String) val)).getCalendar());
	        					}
	                		}
	        				data.setDefaultListValue(defaultValueStrList);
		                    firePropertyChange("defaultValue", oldListValue, _defaultValue);
		                    break;
		                } 
	                    data.setDefaultListValue(null);
	                    break;
	                }
	
	                case 8: {
	                	String[] defaultValueStrList = null;
	                	if( _defaultValue instanceof String ) break;
	                	if( _defaultValue instanceof List ){
		                	List list = ((List)_defaultValue);
		                	// An empty list clears the array rather than storing a zero-length
		                	// one.
		                	if( list.size() == 0 ){
			                	 data.setDefaultListValue(null);
		                		 break;
		                	 }
		                 	
	                		defaultValueStrList = new String[list.size()];
		                	 for( int inx=0; inx < list.size(); inx++){
		                 		// Each element must be Keyed, and only its key is kept. Unlike the
		                 		// other cases, the event's new value is this key array, not the
		                 		// caller's list.
		                 		defaultValueStrList[inx] = String.valueOf(((Keyed)((List)_defaultValue).get(inx)).getKey());
		                 	}
	        				data.setDefaultListValue(defaultValueStrList);
		                    firePropertyChange("defaultValue", oldListValue, defaultValueStrList);
		                	break;
	                	} 
	                	// For type 8, a value that is neither String nor List leaves the array
	                	// untouched and fires no event.
	                	break;
	                }
	
	                // Type codes with no list case, such as 5 and 9, clear the stored array.
	                default:
                    data.setDefaultListValue(null);
                }
            } catch (Exception x) {
                EventLog.dispatchException(x, this, "getDefaultValue()");
            }
        }
    }

    /**
     * Turns the stored text back into a typed value using the current type code. A parse failure
     * is logged and gives null, so null can mean either unset or unreadable.
     */
    public synchronized Object getDefaultValue() {
        if (! isListSupport()) {
        	String defaultValueStr = data.getDefaultValue();
        	if( defaultValueStr == null ) return null;
        	try {
	            switch (getType()) {
	                case 4:
	                    return defaultValueStr;
	
	                case 2: {
	                    return  new Long(DataConverter.toLong(defaultValueStr));
	                }
	                case 3: {
	                    // Type 3 comes back as a Float, although setDefaultValue checked it as a
	                    // BigDecimal, so digits beyond float precision are lost on reading.
	                    return new Float(defaultValueStr);
	                }
	                case 5: {
	                	return DataConverter.toDecimal(defaultValueStr);
	                }
	
	                case 13: {
	                	return new UoMConversionFormat(getServer())
	                				.formatUoMConversion(DataConverter.toUoMConversion(defaultValueStr));
	                }
	                case 10: {
	                	// The text is trimmed and parsed with the English locale, which matches
	                	// the fixed form written by setDefaultValue.
	                	return new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer())
	                		.parse(defaultValueStr.trim());
	                }
	
	                case 6: {
	                	return new Time(DataConverter.toDate(defaultValueStr));
	                }
	
	                case 8: {
	                	long val = DataConverter.toLong(defaultValueStr);
	                    // Only a positive key is looked up. A key of 0 or less gives null. The
	                    // client class is chosen from this item's object type, so changing the
	                    // object type changes what the same key resolves to.
	                    return ((val > 0) ? _getObject(AbstractClient.getClientClass(getObjectType()), val) : null);
	                }
	
	                case 9: {
	                	return DataConverter.toBoolean(defaultValueStr);
	                }
	
	                default:
	                	return null;
	            }
	        } catch (Exception x) {
	            EventLog.dispatchException(x, this, "getDefaultValue()");
	            return null;
	        }
        } else {
        	String[] defaultValueStrList = data.getDefaultListValue();
        	// An absent or empty array gives null, not an empty list.
        	if( defaultValueStrList == null || defaultValueStrList.length == 0 ) return null;
        	List resultList = new ArrayList();

        	try {
	        	switch (getType()) {
	                case 4:
	                	for( int inx=0; inx < defaultValueStrList.length; inx++){
	                		resultList.add(defaultValueStrList[inx]);
	                	}
	               		return resultList;
	                	
	                case 2: {
	                	for( int inx=0; inx < defaultValueStrList.length;inx++){
	                		try {
	                			resultList.add(new Long(DataConverter.toLong( defaultValueStrList[inx] )));
	                		} catch( Exception e ){
	                			// A bad long entry is rethrown with the item's name as the
	                			// message. The outer catch then logs it and returns null for the
	                			// whole list.
	                			throw new IllegalArgumentException(toString());
	                		}
	                	}
	                	return resultList;
	                }

	                case 3: {
	                	for( int inx=0; inx < defaultValueStrList.length; inx++){
	                		resultList.add(new Float(DataConverter.toFloat( defaultValueStrList[inx] )));
	                	}
	                	return resultList;
	                }
	                
	                case 13: {
	                	UoMConversion uomConversion;
	                	for( int inx=0; inx < defaultValueStrList.length; inx++){
	                		uomConversion = new UoMConversionFormat(getServer())
    							.formatUoMConversion(DataConverter.toUoMConversion(defaultValueStrList[inx]));
	                		resultList.add(uomConversion);
	                	}
	                	return resultList;
	                }
	                
	                case 10: {
	                	DMeasuredValue dmv;
	                	MeasuredValue mv;
	                	for( int inx=0; inx < defaultValueStrList.length; inx++){
	                		dmv = DataConverter.toMeasuredValue(defaultValueStrList[inx]);
	                		// The scale is taken from the parsed number itself, so "2.50" keeps
	                		// scale 2.
	                		mv = new MeasuredValue(dmv.getValue(), dmv.getUnitOfMeasure(), dmv.getValue().scale(), getServer());
	                		resultList.add(mv );
	                	}
	                	return resultList;
	                }
	
	            	case 6: {
	                	for( int inx=0; inx < defaultValueStrList.length; inx++){
	                		resultList.add(new Time(DataConverter.toDate(defaultValueStrList[inx])));
	                	}
	                	return resultList;
	                }
	            	
	                case 8: {
	                	long key;
	                	for( int inx=0; inx < defaultValueStrList.length; inx++){
		                	key = DataConverter.toLong(defaultValueStrList[inx]);
		                	// Entries with keys of 0 or less are skipped, so the result can be
		                	// shorter than the stored array.
		                	if( key > 0 ){
		                		resultList.add( _getObject(AbstractClient.getClientClass(getObjectType()), key));
		                	}
	                	}
	                	return resultList;
	                }
	
	                default:
	                	return null;
	        	}
        	} catch (Exception x ){
        		 EventLog.dispatchException(x, this, "getDefaultValue()");
                 return null;
        	}
        }
    }

  /**
     * Returns the definition referred to by this item.
     * @return The referred definition, or null if there is none or it cannot be loaded.
     */
    public synchronized Keyed getDefinition() {
        // Looks up the referred definition only for a positive id. A failed or wrongly typed
        // lookup is swallowed and gives null. UDADefinition.getLinkedObject relies on this for
        // object types 64 and 168.
        if (getReferredObjectId() > 0) {
            try {
				UTDefinition atdef =
					(UTDefinition)getServerImpl().getATDefinitionManager().
					getObject(data.getReferredObjectId());
                return atdef;
            } catch (Exception e) {
            }}
        return null;
    }

    public synchronized String getDefinitionName() {
        if (getReferredObjectId() > 0) {
            try {
                UTDefinition atdef = (UTDefinition)getServerImpl().
                    getATDefinitionManager().getObject(data.getReferredObjectId());
                // Prefers the loaded definition's name. If it cannot be loaded or has no name, the
                // raw id is returned as text: id 17 gives "17", and an id of 0 or less gives "".
                if (atdef != null) {
                    if (atdef.getName() != null) {
                        return atdef.getName();
                    }
                }
            } catch (Exception e) {
            }
        }
        return ((data.getReferredObjectId() <= 0) ? "" :
                (new Long(data.getReferredObjectId())).toString());
    }

    public void setDefinitionName(String id) {
    }

    public synchronized long getReferredObjectId() {
        return data.getReferredObjectId();
    }

    public synchronized void setReferredObjectId(long id) {
        // Writes straight to the inner data, with no property-change event.
        data.setReferredObjectId(id);
    }

    public synchronized void setListSupport(boolean _value) {
    	boolean oldValue = isListSupport();
        // Only the flag changes. A value held in the other stored field is not converted, so after
        // switching, getDefaultValue reads whatever that field already holds.
        data.setListSupport(_value);
        firePropertyChange("listSupport", oldValue, isListSupport());
    }
}
