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

/**
 * Describes the columns of an application table. The column definition
 * describes the type, size of the column
 */
public class ATColumnDefinition extends Dependent implements ILinkObject
{
    /**
     * Codes listed here are not all accepted by getColumnDataType; only 1 through 10 and 13 map to
     * a column type there, so a listed code outside that set still fails when the column type is
     * built.
     */
    public static short[] SUPPORTED_TYPES = new short[] {
            98, 1, 123, 93, 171, 60, 105, 2, 3, 4, 5, 67, 6, 206, 7, 113, 141, 8, 9,
            10, 12, 68, 11, 66, 128, 15, 14, 233, 103, 100, 101, 173, 175, 172, 17, 18, 19, 107, 20, 114, 207, 21, 69,
            214, 109, 111, 112, 188, 191, 110, 23, 24, 26, 115, 117, 118, 28, 29, 30, 33, 34, 32, 129, 130, 198, 170,
            38, 231, 208, 209, 211, 106, 221, 41, 42, 43, 48, 49, 47, 91, 51, 166, 53, 54, 55, 199, 234 };

    /**
     * Upper bound on name length used by isValidName; a name of 26 characters passes, 27 is
     * rejected.
     */
    private static final short MAX_COLUMN_LENGTH = 26;

    private transient IColumnType columnType = null;
    private DATColumnDefinition datColumnDefinition;
    private ATDefinition parent;

	/**
	 * New, empty definition: it is marked new so that checkColumnName applies the prefix rule for
	 * new columns to it.
	 */
	protected ATColumnDefinition(Categorical parent) {
		this(new DATColumnDefinition(), parent);
		markNew();
	}

    protected ATColumnDefinition(DATColumnDefinition datNewColumnDefinition, Categorical parent) {
        super(datNewColumnDefinition, parent);
        this.datColumnDefinition = datNewColumnDefinition;

        initialize();
    }


    /**
     * The column type is rebuilt lazily after deserialization, since getColumnType creates it
     * whenever the field is null.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // always perform the default de-serialization first
        aInputStream.defaultReadObject();
        initialize();
    }

    /**
     * getInnerData runs before the default write so the base class and the inner data object are
     * brought up to date first.
     */
    private void writeObject(ObjectOutputStream aOutputStream ) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public void getLinkedObject(List result) {
        appendLinks(result, this.getApplicationTable());
    }

    /**
     * Returns "ATDefinition", not this class's own name, so callers that switch on the class type
     * treat a column like its table.
     */
    public String getClassType() {
        return "ATDefinition";
    }

    /**
     * Codes 1 and 2 both map to TypeLong, and TypeLong's constructor stores 2, so building the
     * type for code 1 rewrites the stored data type as 2. Any other unmapped code throws.
     */
    private IColumnType getColumnDataType(short sDataType) throws IllegalArgumentException {
        switch (sDataType) {
            case 7:
                return new TypeBinary();
            case 9:
                return new TypeBoolean();
            case 6:
                return new TypeDatetime();
            case 5:
                return new TypeDecimal();
            case 3:
                return new TypeFloat();
            case 1:
            case 2:
                return new TypeLong();
            case 8:
                return new TypeObject();
            case 4:
                return new TypeString();
            case 10:
                return new TypeMeasuredValue();
            case 13:
                return new TypeUoMConversion();

            default:
                throw new IllegalArgumentException("Invalid dataType: " + sDataType);
        }
    }

    /**
     * Interface used to statically type columns. The type of the column is set
     * with method setColumnType() and defines the Java type of the column and
     * te property Database type.
     */
    public interface IColumnType {
        /**
         * Get database type
         * @return short The database type.
         */
        short getDataType();

        /**
         * Returns whether this column can be null
         * @return boolean true if this column supports null values.
         */
        boolean isNullable();
    }

    /**
     * Inner, not static: every type reads and writes the enclosing column's data object, and each
     * constructor overwrites its stored data type code.
     */
    public abstract class ColumnDataType implements IColumnType {
        public abstract short getDataType();
        public boolean isNullable() {
            return datColumnDefinition.isNullable();
        }
    }

    public class TypeBinary extends ColumnDataType {
        TypeBinary() {
            datColumnDefinition.setDataType((short) 7);
        }

        public short getDataType() {
            return 7;
        }

        public int getTextLength() {
            return datColumnDefinition.getTextLength();
        }
    }

    public class TypeBoolean extends ColumnDataType {
        TypeBoolean() {
            datColumnDefinition.setDataType((short) 9);
        }

        public short getDataType() {
            return 9;
        }

        public Boolean getDefaultValue() {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            // Boolean parsing is lenient: any text other than "true" (in any case) gives false
            // instead of an error.
            return new Boolean(datColumnDefinition.getDefaultValue());
        }
    }

    public class TypeDatetime extends ColumnDataType {
        TypeDatetime() {
            datColumnDefinition.setDataType((short) 6);
        }

        public short getDataType() {
            return 6;
        }

        public Time getDefaultValue() throws ParseException {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            return toTime(datColumnDefinition.getDefaultValue());
        }
    }

    public class TypeMeasuredValue extends ColumnDataType {
        TypeMeasuredValue() {
            datColumnDefinition.setDataType((short) 10);
        }

        public short getDataType() {
            return 10;
        }

        public MeasuredValue getDefaultValue() throws ParseException {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            return toMeasuredValue(
                    DataConverter.toMeasuredValue(datColumnDefinition.getDefaultValue()));
        }
    }

    public class TypeUoMConversion extends ColumnDataType {
        TypeUoMConversion() {
            datColumnDefinition.setDataType((short) 13);
        }

        public short getDataType() {
            return 13;
        }

        public UoMConversion getDefaultValue() throws ParseException {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            // Errors while parsing or formatting are logged and swallowed, so this returns null
            // both for a missing and for an unreadable default.
            try {
                return (new UoMConversionFormat(getServerImpl()).formatUoMConversion(
                        DataConverter.toUoMConversion(datColumnDefinition.getDefaultValue())));
            } catch (Exception ex) {
                EventLog.logException(ex, this, "getDefaultValue()");
            }

            return null;
        }

        public int getTextLength() {
            return datColumnDefinition.getTextLength();
        }
    }

    public class TypeDecimal extends ColumnDataType {
        TypeDecimal() {
            datColumnDefinition.setDataType((short) 5);
        }

        public short getDataType() {
            return 5;
        }

        public BigDecimal getDefaultValue() {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            return DataConverter.toDecimal(datColumnDefinition.getDefaultValue());
        }
    }

    public class TypeFloat extends ColumnDataType {
        TypeFloat() {
            datColumnDefinition.setDataType((short) 3);
        }

        public short getDataType() {
            return 3;
        }

        public Float getDefaultValue() {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            // A non-numeric default throws NumberFormatException to the caller; there is no catch
            // here.
            return new Float(datColumnDefinition.getDefaultValue());
        }
    }

    public class TypeLong extends ColumnDataType {
        TypeLong() {
            datColumnDefinition.setDataType((short) 2);
        }

        public short getDataType() {
            return 2;
        }

        public Long getDefaultValue() {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            return new Long(datColumnDefinition.getDefaultValue());
        }
    }

    public class TypeObject extends ColumnDataType {
        TypeObject() {
            datColumnDefinition.setDataType((short) 8);
        }

        public short getDataType() {
            return 8;
        }

        public Long getDefaultValue() {
            if (datColumnDefinition.getDefaultValue() == null) {
                return null;
            }
            return new Long(datColumnDefinition.getDefaultValue());
        }

        /**
         * Throws IllegalStateException unless the referenced type is an application table row
         * type, so the key is only read when it names a row.
         */
        public long getReferencedKey() {
            if ( !ATRowTypeHelper.isAnyATRowObjectType(datColumnDefinition.getReferencedType()) ) {
                throw new IllegalStateException();
            }
            return datColumnDefinition.getReferencedKey();
        }

        public short getReferencedType() {
            return datColumnDefinition.getReferencedType();
        }

        public String getObjectTypeAsString() {
            // Zero or negative referenced types count as "no object type" and give null.
            if (datColumnDefinition.getReferencedType() > 0) {
                return DataTypeMapper.getClassNameByType(datColumnDefinition.getReferencedType());
            }
            return null;
        }
    }


    public class TypeString extends ColumnDataType {
        TypeString() {
            datColumnDefinition.setDataType((short) 4);
        }

        public short getDataType() {
            return 4;
        }

        public String getDefaultValue() {
            return datColumnDefinition.getDefaultValue();
        }

        public int getTextLength() {
            return datColumnDefinition.getTextLength();
        }
    }

    /**
     * Get the property columnType.
     * @return IColumnType
     * @see ATColumnDefinition#setColumnType
     */
    public IColumnType getColumnType() {
        // Built lazily once and cached; setColumnType replaces the cached value, so the two must
        // stay together under the root lock.
        synchronized (getRootLockObject()) {
            if (columnType == null) {
                columnType = getColumnDataType(this.getDataType());
            }
            return columnType;
        }
    }

    /**
     * Get the property dataType.
     * @return short
     * @see ATColumnDefinition#setDataType
     */
    public short getDataType() {
        synchronized (getRootLockObject()) {
            return datColumnDefinition.getDataType();
        }
    }

    public short getType() {
        return getDataType();
    }

    /**
     * Get the property dataType.
     * @return String
     */
    public String getDataTypeAsString() {
        synchronized (getRootLockObject()) {
            return DataTypeMapper.convertToItemTypeString(datColumnDefinition.getDataType());
        }
    }

    /**
     * Get the property objectType.
     * @return String
     */
    public String getObjectTypeAsString() {
        synchronized (getRootLockObject()) {
            if (datColumnDefinition.getReferencedType() > 0) {
                return DataTypeMapper.getClassNameByType(datColumnDefinition.getReferencedType());
            }
            return null;
        }
    }

    /**
     * Get the property defaultValue.
     * @return String
     * @see ATColumnDefinition#setDefaultValue
     */
    public String getDefaultValue() {
        synchronized (getRootLockObject()) {
            return datColumnDefinition.getDefaultValue();
        }
    }

    /**
     * Get the property description.
     * @return The description string.
     */
    public final String getDescription() {
        synchronized (getRootLockObject()) {
            return datColumnDefinition.getDescription();
        }
    }

    /**
     * overrides the get method in the base class.
     * @return Object Returns the inner data object.
     */
    protected Object getInnerData() {
        synchronized (getRootLockObject()) {
            super.getInnerData();
            return datColumnDefinition;
        }
    }

    /**
     * Get the property lastModifiedTime.
     * @return Time
     */
    public final Time getLastModifiedTime() {
        synchronized (getRootLockObject()) {
            return toTime(datColumnDefinition.getLastModifiedTime());
        }
    }

    /**
     * Get the property name of object.
     * @return String
     * @see ATColumnDefinition#setName
     */
    public String getName() {
        // Unlike the other getters this reads without the root lock.
        return datColumnDefinition.getName();
    }

    /**
     * Get the property objectType.
     * @return short
     */
    public short getObjectType() {
        synchronized (getRootLockObject()) {
            return getReferencedType();
        }
    }

    /**
     * Get the property referencedType.
     * @return short
     * @see ATColumnDefinition#setObjectType
     */
    public short getReferencedType() {
        synchronized (getRootLockObject()) {
            return datColumnDefinition.getReferencedType();
        }
    }

    /**
     * Get the property referencedKey.
     * @return long
     * @see ATColumnDefinition#setReferencedKey
     */
    public long getReferencedKey() {
        return datColumnDefinition.getReferencedKey();
    }

    /**
     * Get the requested ApplicationTable.
     *
     * @return the referenced application table, or null if there is none
     *
     * @see ATColumnDefinition#setApplicationTable
     */
    public ATDefinition getApplicationTable() {
        synchronized(getRootLockObject()) {
            // A key of 0 or less means no table, which is what setApplicationTable(null) stores.
            if (getReferencedKey() > 0) {
                try {
                    return (ATDefinition)_getObject(ATDefinition.class, getReferencedKey());
                } catch (Exception x ) {
                    // A failed lookup is logged and reported as null, so callers cannot tell it
                    // apart from a column with no table.
                    EventLog.logException(x, this, "getApplicationTable(" + getReferencedKey() + ")");
                    return null;
                }
            }
            return null;
        }

    }

    /**
     * Get the property textLength.
     * @return int
     * @see ATColumnDefinition#setTextLength
     */
    public int getTextLength() {
        synchronized (getRootLockObject()) {
            return datColumnDefinition.getTextLength();
        }
    }

    /**
     * Converts the default value to the Java type of the current data type.
     * @return Object Returns the defaultValue
     */
    public Object getTypedDefaultValue() throws Exception {
        synchronized (getRootLockObject()) {
            Object defaultValue = null;
            // Binary and unlisted codes, including 1, give null. For code 13 an empty string is
            // treated like null, while the other types hand an empty string to the converter.
            switch (datColumnDefinition.getDataType()) {
                case 7:
                    defaultValue = null;
                    break;
                case 9:
                    defaultValue = (datColumnDefinition.getDefaultValue() != null) ? DataConverter.toBoolean(datColumnDefinition.getDefaultValue()) : null;
                    break;
                case 6:
                    defaultValue = (datColumnDefinition.getDefaultValue() != null) ? new Time(DataConverter.toCalendar(datColumnDefinition.getDefaultValue())) : null;
                    break;
                case 5:
                    defaultValue = (datColumnDefinition.getDefaultValue() != null) ? DataConverter.toDecimal(datColumnDefinition.getDefaultValue()) : null;
                    break;
                case 3:
                    defaultValue = (datColumnDefinition.getDefaultValue() != null) ? new Float(DataConverter.toFloat(datColumnDefinition.getDefaultValue())) : null;
                    break;
                case 2:
                    defaultValue = (datColumnDefinition.getDefaultValue() != null) ? new Long(DataConverter.toLong(datColumnDefinition.getDefaultValue())) : null;
                    break;
                case 8:
                    defaultValue = (datColumnDefinition.getDefaultValue() != null) ? new Long(DataConverter.toLong(datColumnDefinition.getDefaultValue())) : null;
                    break;
                case 4:
                    defaultValue = datColumnDefinition.getDefaultValue();
                    break;
                case 10:
                    defaultValue =
                    (datColumnDefinition.getDefaultValue() != null) ?
                        (new MeasuredValueFormat(java.util.Locale.ENGLISH, this.getServer()).parse(datColumnDefinition.getDefaultValue()))
                        : null;
                    break;
                case 13:
                    defaultValue =
                        (datColumnDefinition.getDefaultValue() != null && !datColumnDefinition.getDefaultValue().equals("")) ?
                            (new UoMConversionFormat(getServerImpl()).formatUoMConversion(
                                    DataConverter.toUoMConversion(datColumnDefinition.getDefaultValue())))
                            : null;
                    break;
            }

            return defaultValue;
        }
    }

    // Initialize the newly instanced ATColumnDefinition.
    private void initialize()
    {
    }

    /**
     * Get the property nullable of object.
     * @return boolean
     * @see ATColumnDefinition#setNullable
     */
    public boolean isNullable() {
        synchronized (getRootLockObject()) {
            return datColumnDefinition.isNullable();
        }
    }

    private boolean isValidName(String curValue) {
        if (curValue == null || curValue.length() == 0 || curValue.length() > MAX_COLUMN_LENGTH) {
            return false;
        }
        if (curValue.indexOf(' ') != -1) {
            return false;
        }
        if (Character.isDigit(curValue.charAt(0))) {
            return false;
        }
        return true;
    }

    private boolean isDuplicateName(String curValue) {
        ATDefinition at = (ATDefinition)getParent();
        if (at != null) {
            // The return value means "name may be used": reusing the column's current name
            // (ignoring case) is allowed, a match with any other column name returns false, and
            // without a parent table any name passes.
            if (curValue.equalsIgnoreCase(this.getName())) {
                return true;
            }
            List columns = at.getATColumnDefinitionNames();
            for (int i=0; i<columns.size(); i++) {
                if (((String)columns.get(i)).equalsIgnoreCase(curValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Set the property referencedTable.
     * @param aTable the referenced application table, or null
     */
    public void setApplicationTable(ATDefinition aTable) {
        // Null table clears the reference by storing key 0.
        setReferencedKey((aTable != null) ? aTable.getKey() : 0);
    }

    /**
     * Sets the ColumnType of the parent ATColumnDefinition.
     * @param sNewDataType The short representing the new dataType for the
     * column.
     * @return IColumnType A column specific IColumnType representing the
     * DataType short
     */
    public IColumnType setColumnType(short sNewDataType) {
        synchronized (getRootLockObject()) {
            // The type object is built first, so an unsupported code throws before the stored data
            // type or the listeners are touched.
            short sOld = datColumnDefinition.getDataType();
            columnType = getColumnDataType(sNewDataType);
            datColumnDefinition.setDataType(sNewDataType);
            firePropertyChange("columnType", sOld, sNewDataType);
            return columnType;
        }
    }

    /**
     * Set the property dataType.
     * @see ATColumnDefinition#getDataType
     */
    public void setDataType(short sDataType) {
        setColumnType(sDataType);
    }

    /**
     * Set the property defaultValue.
     * @param sDefaultValue String
     * @see ATColumnDefinition#getDefaultValue
     */
    public final void setDefaultValue(String sDefaultValue) {
        synchronized (getRootLockObject()) {
            String sOld = getDefaultValue();
            datColumnDefinition.setDefaultValue(sDefaultValue);
            firePropertyChange("defaultValue", sOld, getDefaultValue());
        }
    }

    /**
     * Set the property description.
     * @see ATColumnDefinition#getDescription
     */
    public final void setDescription(String sDescription) {
        synchronized (getRootLockObject()) {
            String sOld = getDescription();
            datColumnDefinition.setDescription(sDescription);
            firePropertyChange("description", sOld, getDescription());
        }
    }

    /**
     * overrides the set method in the base class.
     * @param innerData a newly loaded DataObject
     */
    protected void setInnerData(DATColumnDefinition innerData) {
        synchronized (getRootLockObject()) {
            super.setInnerData(innerData);
            // This check does nothing; the new data object replaces the old one whether or not
            // there was one.
            if (datColumnDefinition != null) {

            }
            datColumnDefinition = innerData;
            columnType = null;
            if (datColumnDefinition != null) {
                initialize();
            }
        }
    }

    /**
     * Set the property name of object.
     */
    public void setName(String sName) {
        // The checks run in this order: shape, then uniqueness, then the product prefix, and
        // nothing is changed unless all three pass.
        if (!isValidName(sName)) {
            throw new IllegalArgumentException("setName(" + ((sName!=null) ? sName : "null") + ")");
        }
        if (!isDuplicateName(sName)) {
            throw new IllegalArgumentException("Column name '" + sName + "' already exist.");
        }
        if (checkColumnName(sName)) {
            // A modification flag of 0 picks the message about the prefix; any other flag gets the
            // "cannot modify" message.
            if (datColumnDefinition.getModificationFlag() == 0) {
                throw new IllegalArgumentException("You cannot set the name with current prefix. Please use a different column name");
            }
            throw new IllegalArgumentException("You cannot modify the current column name");
        }
        String sOld = datColumnDefinition.getName();
        datColumnDefinition.setName(sName);
        firePropertyChange("name", sOld, sName);
    }

    /**
     * Returns true when the name is blocked. It applies only if the table has a product column
     * prefix and the system property java.at.prefix is not "true". A new column may not start with
     * the prefix, ignoring case; an existing column whose stored name starts with the prefix
     * (case-sensitive) may not be renamed at all. Without a parent table no name is blocked.
     */
    private boolean checkColumnName(String sColumnName){
        ATDefinition atDefinition = (ATDefinition)this.getParent();
        // Without a parent table there is no prefix, so the prefix rule does not apply.
        if (atDefinition == null) {
            return false;
        }
        String prefix = atDefinition.getProductColumnPrefix();
        String oldName = this.getName();

        //If a product column prefix exists
        if(prefix != null && !prefix.isEmpty()){
            String allowatprefix = System.getProperty("java.at.prefix");

            //If this system does not allow at prefix
            if(allowatprefix == null || !allowatprefix.equalsIgnoreCase("true")){
                //If the column has no stored name yet or is new
                if(oldName == null || oldName.isEmpty() || isNew()){
                    // A column with an empty stored name that is not new always passes.
                    if(isNew() && sColumnName.toLowerCase().startsWith(prefix.toLowerCase())){
                        return true;
                    }else{
                        return false;
                    }
                }else if(oldName.startsWith(prefix)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set the property nullable.
     */
    public void setNullable(boolean blNullable) {
        synchronized (getRootLockObject()) {
            boolean blOld = datColumnDefinition.isNullable();
            datColumnDefinition.setNullable(blNullable);
            firePropertyChange("nullable", blOld, blNullable);
        }
    }

    /**
     * Set the property referencedType.
     * @param sReferencedType short
     * @see ATColumnDefinition#getReferencedType
     */
    public void setObjectType(short sReferencedType) {
        synchronized (getRootLockObject()) {
            short sOldTypeValue = datColumnDefinition.getReferencedType();
            datColumnDefinition.setReferencedType(sReferencedType);
            firePropertyChange("objectType", sOldTypeValue, sReferencedType);
        }
    }

    /**
     * Set the property referencedKey.
     * @param lReferencedKey long
     * @see ATColumnDefinition#getReferencedKey
     */
    public void setReferencedKey(long lReferencedKey) {
        synchronized (getRootLockObject()) {
            long lOldKeyValue = datColumnDefinition.getReferencedKey();
            datColumnDefinition.setReferencedKey(lReferencedKey);
            firePropertyChange("referencedKey", lOldKeyValue, lReferencedKey);
        }
    }

    /**
     * Set the property textLength.
     * @param nNewTextLength int
     * @see ATColumnDefinition#getTextLength
     */
    public void setTextLength(int nNewTextLength) {
        synchronized (getRootLockObject()) {
            int nOld = datColumnDefinition.getTextLength();
            datColumnDefinition.setTextLength(nNewTextLength);
            firePropertyChange("textLength", nOld, nNewTextLength);
        }
    }

    /**
     * Set the property dataType.
     * @see ATColumnDefinition#getDataType
     */
    public void setType(short sDataType) {
        setDataType(sDataType);
    }
}
