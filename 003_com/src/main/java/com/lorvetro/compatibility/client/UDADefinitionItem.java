/*
 * Wraps a DUDADefinitionItem record as a client object owned by a UDADefinition. It exposes the
 * record's fields as bean properties whose setters fire property-change events, and through
 * markChanged it flags both the item and its parent as changed. The default value is held in the
 * record as text: one string normally, or a string array when list support is on. setDefaultValue
 * turns typed objects into that text according to the numeric type code, and getDefaultValue
 * parses the text back, resolving keyed references through the server. Conversion failures inside
 * either method are reported to EventLog rather than propagated.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IDataTypes;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UDADefinitionItem extends AbstractClient implements IDataTypes, java.io.Serializable {
    /**
     * Backing record; most getters and setters delegate straight to it, and setInnerData swaps it.
     */
    private DUDADefinitionItem data;
    /**
     * Owning definition, possibly null. isAudit and isHistorical dereference it, so they need it
     * set. markChanged only walks up when it is present.
     */
    private UDADefinition parent;
    private java.util.ArrayList udaValueLists;
    
    /**
     * The server is taken from the parent when there is one, so a parentless item has no server
     * for the lookups getDefaultValue makes for keyed references.
     */
    protected UDADefinitionItem(UDADefinition parent, DUDADefinitionItem data) {
        super(data, parent != null ? parent.getServer() : null);
        this.parent = parent;
        this.data = data;
    }
     
    /**
     * Starts from an empty record and flags the item through markNew as a new item.
     */
    protected UDADefinitionItem(UDADefinition parent){
        this(parent, new DUDADefinitionItem());
        markNew();
    }
    
    /**
     * Uses default deserialization only; nothing is rebuilt after the fields are read.
     */
    private void readObject(java.io.ObjectInputStream aInputStream)
            throws ClassNotFoundException, java.io.IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(java.io.ObjectOutputStream aOutputStream)
            throws java.io.IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Returns the live record, not a copy, so edits made on it directly fire no property-change
     * events.
     */
    protected synchronized Object getInnerData(){
      return data;  
    }
    
    protected synchronized void setInnerData(DUDADefinitionItem data){
        // The superclass also received the record in the constructor, so the new record is handed
        // to it as well as stored here.
        super.setInnerData(data);
        this.data = data;
    }
    
    /**
     * Propagates the change flag upward, so editing an item also marks its owning definition as
     * changed.
     */
    protected void markChanged(){
        super.markChanged();
        
        if (parent != null)
            parent.markChanged();
    }
    
    public String getClassType() {
		// Uses the runtime class, so a subclass reports its own stripped name.
		return com.lorvetro.core.utility.Utility.stripClassName(getClass().getName());
	}
    
    /**
     * Both audit and history flags come from the parent and require a non-null parent.
     */
    public boolean isAudit() {
    	return parent.isAudit();
    }

    public boolean isHistorical() {
    	return parent.isHistorical();
    }

     public synchronized boolean isListSupport()
     {
         return data.isListSupport();
     }

    public synchronized String getCategory() {
        return data.getCategory();
    }

     public synchronized String getDescription() {
        return data.getDescription();
    }

    public String getName() {
        return data.getName();
    }

     public synchronized short getObjectType() {
        return data.getObjectType();
    }

    public synchronized UDADefinition getParent() {
        return parent;
    }

    public synchronized int getTextLength() {
        return data.getTextLength();
    }

     public synchronized short getType() {
        return data.getType();
    }

   /**
    * Old and new values are read through the getters, so listeners receive what the record
    * actually holds before and after the set. The other property setters follow the same pattern.
    */
   public synchronized void setCategory(String category) {
        String oldValue = getCategory();
        data.setCategory(category);
        firePropertyChange("category", oldValue, getCategory());
    }

    public synchronized void setDescription(String description) {
        String oldValue = getDescription();
        data.setDescription(description);
        firePropertyChange("description", oldValue, getDescription());
    }

    /**
     * Rejects names that contain a space, start with '#' or a digit, or are empty. The error is
     * dispatched to EventLog and the method returns with no change and no event. For example,
     * "2nd" and "my col" are rejected while "col2" is accepted. The name must be non-null.
     */
    public void setName(String name) {
        // The length test must come before charAt(0); because || short-circuits, an empty name
        // stops there instead of throwing StringIndexOutOfBoundsException.
        if(name.indexOf(' ') != -1 || name.startsWith("#") || name.length() == 0 ||
           Character.isDigit(name.charAt(0))) {
            IllegalArgumentException ex = new IllegalArgumentException("Invalid column name '"+name+"'.");
            EventLog.dispatchException(ex, this, "setName");
            return;
        }

        String oldValue = getName();
        data.setName(name);
        firePropertyChange("name", oldValue, getName());
    }

    public void setObjectType(short objectType) {
        short oldValue = getObjectType();
        data.setObjectType(objectType);
        firePropertyChange("objectType", oldValue, getObjectType());
    }

    /**
     * Only rebinds the owner. It fires no event and does not change the server passed to the
     * superclass at construction.
     */
    public synchronized void setParent(UDADefinition parent) {
        this.parent = parent;
    }

     public synchronized void setTextLength(int textLength) {
        int oldValue = getTextLength();
        data.setTextLength(textLength);
        firePropertyChange("textLength", oldValue, getTextLength());
    }

     /**
      * Changing the type leaves the stored default text as it is, so getDefaultValue will parse
      * the old text under the new type code.
      */
     public void setType(short type) {
        short oldValue = getType();
        data.setType(type);
        firePropertyChange("type", oldValue, getType());
    }

     public String toString() {
        return getName();
    }

   /**
    * Branches on list support. Without it, the object is stored as one string in the record's
    * default value. With it, a List is stored as a string array in the default list value. The two
    * slots are separate, and each mode reads only its own.
    */
   public synchronized void setDefaultValue(Object ob) {
        if (!isListSupport()) {
           // Null clears the single default and fires an event for every type except 8. Type 8
           // goes through the switch instead, where null is also stored.
           if (ob == null && getType() != 8) {
                Object oldValue = getDefaultValue();
                data.setDefaultValue(null);
                firePropertyChange("defaultValue", oldValue, null);
                return;
            }
            // Non-string input is typed by cast, so an object of the wrong class throws
            // ClassCastException before anything is written. The catch below only logs it, and the
            // old default stays.
            try {
                Object oldValue = getDefaultValue();
                switch (getType()) {                                                        
                    case 4:
                        data.setDefaultValue(ob.toString());
                        firePropertyChange("defaultValue", oldValue, ob.toString());
                    break;
                    case 2:
                        // A string is parsed only as a check. For example, "42" is stored verbatim
                        // and announced as Long 42, while "4x" throws before anything is stored.
                        if ((ob instanceof String)) {
                            Long val = new Long((String)ob);
                            data.setDefaultValue((String)ob);
                            firePropertyChange("defaultValue",oldValue, val);
                        }
                        else {
                            // Non-strings are stored through toString without validation, so a
                            // Long 42 becomes "42".
                            data.setDefaultValue(ob.toString());
                            firePropertyChange("defaultValue", oldValue, ob);
                        }
                        break;
                    // Types 3 and 5 share the BigDecimal check, so "1.50" is stored as given and
                    // announced as BigDecimal 1.50.
                    case 3:
                    case 5:
                        if ((ob instanceof String)) {
                            BigDecimal bd = new BigDecimal((String)ob);
                            data.setDefaultValue((String)ob);
                            firePropertyChange("defaultValue",oldValue, bd);
                        }
                        else {
                            data.setDefaultValue(ob.toString());
                            firePropertyChange("defaultValue", oldValue, ob);
                        }
                        break;
                    case 6:
                        // Requires a java.util.Date, which DataConverter turns into text.
                        data.setDefaultValue(DataConverter.fromDate((Date) ob));
                        firePropertyChange("defaultValue", oldValue, (Date) ob);
                    break;
                   case 9:
                        data.setDefaultValue(DataConverter.fromBoolean((Boolean) ob));
                        firePropertyChange("defaultValue", oldValue, ob);
                    break;                    
                    // Stores the referenced object's key as decimal text, so key 17 becomes "17";
                    // null clears the slot.
                    case 8:
                        if (ob == null)
                            data.setDefaultValue(null);
                        else
                            data.setDefaultValue(String.valueOf(((Keyed)ob).getKey()));                            
                        firePropertyChange("defaultValue", oldValue, ob);
                        break;
                    case 13:
                        // Serializes the wrapped DUoMConversion record, so ob must be a
                        // UoMConversion.
                        data.setDefaultValue(DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) ob).getInnerData()));
                        firePropertyChange("defaultValue", oldValue, (UoMConversion) ob);
                        break;
                    case 10:
                        // Packs value, scale and symbol into one string; getDefaultValue reads it
                        // back by parsing it with MeasuredValueFormat.
                        data.setDefaultValue(DataConverter.fromMeasuredValue(((MeasuredValue) ob).getValue(), ((MeasuredValue) ob).getScale(), ((MeasuredValue) ob).getSymbol()));
                        firePropertyChange("defaultValue", oldValue, (MeasuredValue) ob);
                        break;
                    default:
                        // Unknown type codes clear the stored default without firing an event.
                        data.setDefaultValue(null);
                        break;
                }
            }
            catch (Exception x) {
                EventLog.dispatchException(x, this, "getDefaultValue()");
            }
       }
       else {
            // A null list clears the stored array without firing an event.
            if (ob == null){
                data.setDefaultListValue(null);
                return;
            }else{
                 try {
                    Object oldListValue = data.getDefaultListValue();
                    switch (getType()) {
                        case 4:
                        {
                            // In list mode a plain String is ignored and leaves the stored array
                            // unchanged. For types 2, 3, 4, 6, 10 and 13, any other non-List
                            // object clears the array.
                            if ((ob instanceof String)){
                                return;
                            }
                            else if(ob instanceof List){
                                List list = (List) ob;                     
                                // toArray with a String[] throws ArrayStoreException if any
                                // element is not a String. The catch logs it, and the old array
                                // stays.
                                String[] result = (String[]) list.toArray(new String[list.size()]);
                                data.setDefaultListValue(result);
                                firePropertyChange("defaultValue",oldListValue, ob);
                            }else{
                                data.setDefaultListValue(null);
                                 return;
                            }
                            
                        }
                        break;
                        
                        case 2:
                        {
                            String[] resultLong=null;
                            if ((ob instanceof String)){
                                return;
                            }
                            else if(ob instanceof List){
                                List list = (List) ob;                     
                                resultLong =  new String[list.size()] ;
                                // Each String element is parsed only to validate it, and Long
                                // elements are turned into text. An element of any other class
                                // leaves a null in its slot. For example, ["5", 6L] is stored as
                                // {"5", "6"}.
                                for(int i=0;i<list.size();i++){
                                    Object value = list.get(i);
                                    if(value instanceof String){
                                       // validates that the text is a long
                                       DataConverter.toLong((String)value);
                                       resultLong[i] = (String)list.get(i);
                                    }else if(value instanceof Long){
                                        resultLong[i]= value.toString();                                                                    
                                    }
                                }
                                data.setDefaultListValue(resultLong);
                                firePropertyChange("defaultValue",oldListValue, ob);
                            }else{
                                data.setDefaultListValue(null);
                                 return;
                            }                          
                        }
                        break;

                        case 3:
                        {
                           String[] resultFloat=null;
                            if ((ob instanceof String)){
                                return;
                            }
                            else if(ob instanceof List){
                                List list = (List) ob;                     
                                resultFloat =  new String[list.size()] ;
                                // Same scheme as the type 2 loop, with Float in place of Long; a
                                // Double element would leave its slot null.
                                for(int i=0;i<list.size();i++){
                                    Object value = list.get(i);
                                    if(value instanceof String){
                                        // validates that the text is a float
                                        DataConverter.toFloat((String)value);
                                        resultFloat[i]= (String)list.get(i);
                                    }
                                    else if(value instanceof Float){
                                        resultFloat[i]= value.toString();
                                    }
                                }
                                data.setDefaultListValue(resultFloat);
                                firePropertyChange("defaultValue",oldListValue, ob);
                            }else{
                                data.setDefaultListValue(null);
                                 return;
                            }
                           
                        }
                        break;
                    case 6:
                        {
                            if ((ob instanceof String)){
                                return;
                            }
                            else if(ob instanceof List){
                                List list = (List) ob;                     
                                String[] result = new String[list.size()];
                                // Time elements are stored through their Calendar, String elements
                                // are first parsed by the Time constructor, and elements of other
                                // classes leave null.
                                for(int i=0;i<list.size();i++){
                                    Object time = list.get(i);
                                    if(time instanceof Time){
                                         result[i] = DataConverter.fromCalendar(((Time)time).getCalendar());
                                    }else if (time instanceof String){
                                        result[i] = DataConverter.fromCalendar(new Time((String)time).getCalendar());
                                    }
                                }
                                data.setDefaultListValue(result);
                                firePropertyChange("defaultValue",oldListValue, ob);
                            }
                            else{
                                data.setDefaultListValue(null);
                                 return;
                            }
                           
                        }
                        break;

                    case 8:
                         if ((ob instanceof String)){
                                return;
                            }
                            else if(ob instanceof List){
                                List list = (List) ob;                     
                                // Here an empty list clears the array, while the other cases store
                                // a zero-length array; getDefaultValue reads both back as null.
                                if(list.size() == 0){
                                     data.setDefaultListValue(null);
                                    return;
                                }else{
                                    String[] resultArray = new String[list.size()];
                                    for(int i=0;i<list.size();i++){
                                        // Every element must implement Keyed, or the cast throws
                                        // and nothing is stored. The event's new value is the key
                                        // array, not the list passed in.
                                        Keyed  value = (Keyed)list.get(i);
                                        resultArray[i] = String.valueOf(value.getKey());
                                    }
                                    data.setDefaultListValue(resultArray);
                                    firePropertyChange("defaultValue",oldListValue, resultArray);
                                }
                            }
                         break;
                     case 10:
                        {
                            if ((ob instanceof String)){
                                return;
                            }
                            else if(ob instanceof List){
                                List list = (List) ob;                     
                                String[] resultMeasured = new String[list.size()];
                                // MeasuredValue elements are packed as in single mode, while
                                // String elements are copied without validation.
                                for(int i=0;i<list.size();i++){
                                    Object measured = list.get(i);
                                    if(measured instanceof MeasuredValue){
                                         resultMeasured[i] = DataConverter.fromMeasuredValue(((MeasuredValue)measured).getValue(),((MeasuredValue)measured).getScale(),((MeasuredValue)measured).getSymbol());
                                    }else if (measured instanceof String){
                                        resultMeasured[i] = measured.toString();
                                    }
                                }
                                data.setDefaultListValue(resultMeasured);
                                firePropertyChange("defaultValue",oldListValue, ob);
                            }
                            else{
                                data.setDefaultListValue(null);
                                return;
                            }
                           
                        }
                         break;
                     case 13:
                        {                            
                            if ((ob instanceof String)){
                                return;
                            }
                            else if(ob instanceof List){
                                List list = (List) ob;                     
                                String[] resultConversion = new String[list.size()];
                                // UoMConversion elements are serialized from their inner record,
                                // while String elements are copied without validation.
                                for(int i=0;i<list.size();i++){
                                    Object conversion = list.get(i);
                                    if(conversion instanceof UoMConversion){
                                         resultConversion[i] = DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) conversion).getInnerData());
                                    }else if (conversion instanceof String){
                                        resultConversion[i] = conversion.toString();
                                    }
                                }
                                data.setDefaultListValue(resultConversion);
                                 firePropertyChange("defaultValue",oldListValue, ob);
                            }
                            else{
                                data.setDefaultListValue(null);
                                 
                            }                            
                        }
                         break;
                    // Types without a list case of their own, such as 5 and 9, clear the array.
                    default: {
                        data.setDefaultListValue(null);
                        return;
                       }
                     
                   }
               }
                catch (Exception x) {
                EventLog.dispatchException(x, this, "getDefaultValue()");
            }
            
        }              
       
    }

    }

     /**
      * Parses the stored text according to the current type code and list-support flag. Missing
      * text yields null, and so does any parse failure, after it is dispatched to EventLog.
      */
     public synchronized Object getDefaultValue() {
        if (!isListSupport()) {
            String value = data.getDefaultValue();
            if (value == null)
                return null;

            try {
                switch (getType()) {
                    case 4: {
                        return value;
                    }
                    case 2: {
                          return new Long(DataConverter.toLong(value));
                    }
                    case 3:
                        // Type 3 comes back as a Float, so stored "1.50" reads as 1.5, while type
                        // 5 goes through DataConverter.toDecimal.
                        return new Float(value);
                    case 5:
                        return DataConverter.toDecimal(value);
                    case 6:
                        return new Time(DataConverter.toDate(value));
                    case 9:
                        return DataConverter.toBoolean(value);
                    case 8:
                        // A key of zero or less means no reference and gives null. A positive key
                        // is resolved to an object of the class getClientClass returns for
                        // getObjectType.
                        long key = DataConverter.toLong(value);
                        if (key > 0) {
                            Class type = getClientClass(getObjectType());
                          return _getObject(type, key);
                        }
                        else
                            return null;
                    case 13:
                        // Parses the text into a conversion record, then builds a UoMConversion
                        // from it through the server.
                        return new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion(value));
                    case 10:
                        // Trims surrounding spaces and parses with a fixed English locale.
                        return new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer()).parse(value.trim());
                    default:
                        return null;
                }
            } catch (Exception x) {
                EventLog.dispatchException(x, this, "getDefaultValue()");
                return null;
            }
        }
       else{
            String[] arrayValue = data.getDefaultListValue();
            // An empty array is treated the same as no value.
            if(arrayValue == null || arrayValue.length == 0)
                return null;
            ArrayList resultValue = new ArrayList();          
            try {
                switch (getType()) {
                    case 4: {
                        for (int i=0; i<arrayValue.length; i++){
                            resultValue.add(arrayValue[i]);
                        }
                        return resultValue;
                    }
                    case 2: {
                        for (int i=0; i<arrayValue.length; i++){
                            try{
                                resultValue.add(new Long(DataConverter.toLong(arrayValue[i])));
                            } catch (Exception e) {
                                // One bad element aborts the whole list: this exception, carrying
                                // the item's name, reaches the outer catch, is logged, and the
                                // method returns null.
                                throw new IllegalArgumentException(this.toString());
                            }
                        }
                        return resultValue;
                    }
                    case 3:{
                        for (int i=0; i<arrayValue.length; i++){
                            resultValue.add(new Float(DataConverter.toFloat(arrayValue[i])));
                        } 
                        return resultValue;
                    }
                    case 6:
                        for (int i=0; i<arrayValue.length; i++){
                            resultValue.add(new Time(DataConverter.toDate(arrayValue[i])));
                        } 
                        return resultValue;
                    case 8:
                         // Non-positive keys are skipped, so the result can be shorter than the
                         // stored array; for example, {"3", "0"} yields one object.
                         for (int i=0; i<arrayValue.length; i++){
                           long key = DataConverter.toLong(arrayValue[i]);
                           if (key > 0) {
                                Class type = getClientClass(getObjectType());
                                resultValue.add(_getObject(type, key));
                            }
                         } 
                        // Leaves the switch instead of returning, so the list is returned by the
                        // shared return below.
                        break;
                       case 10:
                         for (int i=0; i<arrayValue.length; i++){
                           DMeasuredValue dmv = DataConverter.toMeasuredValue(arrayValue[i]);
                           // Rebuilds each MeasuredValue from the parsed record, taking the scale
                           // from the parsed value's own scale().
                           MeasuredValue mv = new MeasuredValue(dmv.getValue(),dmv.getUnitOfMeasure(),dmv.getValue().scale(),getServer());
                           resultValue.add(mv);
                         } 
                          return resultValue;
                        case 13:
                         for (int i=0; i<arrayValue.length; i++){
                            UoMConversion uomConversion = new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion(arrayValue[i]));
                             resultValue.add(uomConversion);
                         } 
                         return resultValue;
                    default:
                        // Types without a list reader, such as 5 and 9, give null.
                        return null;
                }
                return resultValue;
            } catch (Exception x) {
                EventLog.dispatchException(x, this, "getDefaultValue()");
                return null;
            }
            
        }
        
    }
    

    /**
     * Looks up the referred id through the ATDefinition manager only when it is positive. Any
     * lookup or cast failure is swallowed and yields null, as does an id of zero or less.
     */
    public synchronized Keyed getDefinition(){
        if (getReferredObjectId() > 0) {
             try {
              return (ATDefinition)getServerImpl().getATDefinitionManager().getObject(data.getReferredObjectId());
             }catch (Exception ex) {
                return null;
             }
        }else{
            return null;
        }
    }

    /**
     * Prefers the definition's name. If the id is positive but the lookup fails or the name is
     * null, it falls back to the id as text, so 42 gives "42". An id of zero or less gives "".
     */
    public synchronized String getDefinitionName(){
        if (getReferredObjectId() > 0) {
             try {
               ATDefinition atdef = (ATDefinition)getServerImpl().getATDefinitionManager().getObject(data.getReferredObjectId());
               if (atdef != null && atdef.getName() != null)
                     return atdef.getName();
             } catch (Exception ex) {}
        }

         if (data.getReferredObjectId() <= 0)
             return "";
         else
             return data.getReferredObjectId() + "";
    }

    public void setDefinitionName(String id){
    }

    public synchronized long getReferredObjectId() {
       return data.getReferredObjectId();
    }

    /**
     * Sets the id without firing an event; getDefinition and getDefinitionName read it again on
     * each call.
     */
    public synchronized void setReferredObjectId(long id) {
        data.setReferredObjectId(id);
    }


        /**
         * Switching modes does not move data between the single default and the list default, so
         * getDefaultValue afterwards reads only the slot for the new mode.
         */
        public synchronized void setListSupport(boolean value)
    {
        boolean oldValue = isListSupport();
        data.setListSupport(value);
        firePropertyChange("listSupport",oldValue, isListSupport());
    }



}
