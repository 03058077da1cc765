/*
 * Holds one OPC tag's id, value category, quality, timestamp and value. The Item/ItemState
 * constructor maps the JIVariant type code to a TYPE_ constant through setValueType and converts
 * the variant in setValue, throwing for types outside the mapping. The typed getters then cast the
 * stored value and substitute 0, 0f or false when it is null.
 */
package com.lorvetro.opc.server.tag;

import java.util.Calendar;
import java.util.Date;

import org.jinterop.dcom.core.JIVariant;
import org.openscada.opc.lib.da.Item;
import org.openscada.opc.lib.da.ItemState;

public class TagInfo {

	
	public static final int TYPE_STRING = 0;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_EMPTY = 3;
	
	static short STATUS_GOOD = 0xC0;
	
	String tagId;
	int valueType;
	short quality;
	Date timeStamp;
	Object value;
	
	public TagInfo(String tagId, int valueType){
		this.tagId = tagId;
		this.valueType = valueType;
	}
	
	public TagInfo(String channelName, String deviceName, String tagName, int valueType){
		
		// Joins the three parts with dots, so "Channel1", "Dev" and "Temp" give
		// "Channel1.Dev.Temp".
		this.tagId = channelName + "."+deviceName + "." + tagName; 
		this.valueType = valueType;
	}
	
	public TagInfo(Item item, ItemState state) throws Exception{
		
		this.tagId = item.getId();
		this.quality = state.getQuality();
		int jValueType = state.getValue().getType();
		setValueType(jValueType);
		
		this.setTimeStamp(state.getTimestamp());
		this.setValue(state.getValue());
	}
	
	private void setValueType(int dataType) throws Exception{
		
		// Six integer and floating-point VT codes all map to TYPE_NUMBER, and any code not listed
		// throws, so the Item constructor fails for such a tag.
		switch(dataType){
		
			case JIVariant.VT_BSTR:
				this.valueType = TYPE_STRING;
				break;
			case JIVariant.VT_BOOL:
				this.valueType = TYPE_BOOLEAN;
				break;
			case JIVariant.VT_I2:
			case JIVariant.VT_I4:
			case JIVariant.VT_R4:
			case JIVariant.VT_R8:
			case JIVariant.VT_I1:
			case JIVariant.VT_I8:
				this.valueType = TYPE_NUMBER;
				break;
			case JIVariant.VT_EMPTY:
			case JIVariant.VT_NULL:
				this.valueType = TYPE_EMPTY;
				break;
			default:
				throw new Exception("can not read the data type,the data type is:"+dataType);
		
		}
		
	}
	
	public int getValueType(){
		return this.valueType;
	}
	
	public String getTagId(){
		
		return this.tagId;
	}
	
	public boolean getStatus(){
		
		// Requires an exact match: a quality of 0xC0 gives true, while any other value, for
		// example 0xC1, gives false.
		return getQuality() == STATUS_GOOD;
	}
	
	public short getQuality(){
		
		return quality;
	}
	
	public Date getTimeStamp(){
		
		return timeStamp;
	}
	
	public Object getValue() {
		return value;
	}
	
	public Integer getIntegerValue(){
		
		// Casts to Number, so a Boolean or String value makes this throw ClassCastException, and a
		// null value yields 0.
		return getValue()==null?0: ((Number)getValue()).intValue();
		

	}
	
	public Float getFloatValue(){
	
		return getValue()==null?0f: ((Number)getValue()).floatValue();
	}
	
	public Boolean getBooleanValue(){
		
		return getValue()==null?false: ((Boolean)getValue());
	}
	
	public String getStringValue(){
		
		// A null value gives the string "null".
		return String.valueOf(getValue());
	}
	
	public void setQuality(short quality){
		
		this.quality = quality;
	}
	
	public void setTimeStamp(Date timestamp){
		
		this.timeStamp = timestamp;
	}
	
	public void setTimeStamp(Calendar timeStamp){
		
		this.timeStamp = timeStamp.getTime();
	}
	
	public void setValue(Object value){
		
		this.value = value;
	}
	
	public void setValue(JIVariant jValue) throws Exception{
		
		if(jValue == null){
			
			this.value = null;
		} else {
			
			// Re-derives valueType from this variant, so the switch below picks the conversion for
			// the variant's own type.
			this.setValueType(jValue.getType());
			
			try{
			
				switch(this.valueType){
				
					case TYPE_NUMBER:
							
						// Every TYPE_NUMBER code, whether integer or floating, is converted with
						// getObjectAsShort.
						this.value = jValue.getObjectAsShort();
						break;
					case TYPE_BOOLEAN:
						this.value = jValue.getObjectAsBoolean();
						break;
					case TYPE_STRING:
						this.value = jValue.getObjectAsString();
						break;
					case TYPE_EMPTY:
						this.value = null;
						break;
					default:
						throw new Exception("unsupport type from opc value,please check the tag type");
				}
			
			} catch(Exception e){
				
				// A conversion failure is rethrown as a new Exception whose message includes the
				// original one.
				throw new Exception("can not set the tag value, the reason is:"+e.getMessage());
			}
		}
		
	}

	
}
