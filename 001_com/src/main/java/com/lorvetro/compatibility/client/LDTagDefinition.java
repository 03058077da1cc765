/*
 * Wraps a DLDTagDefinition that holds a short data type code and a description. Static helpers
 * translate between those codes, Java wrapper class names, and a separate set of int codes.
 * Changing the data type also hands the updated data object to the parent tag set definition and
 * then fires a property change. Reads synchronize on the root lock object.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A definition for runtime tag retrieval.
 */
public class LDTagDefinition 
	extends Dependent 
	implements Serializable {
		
    private DLDTagDefinition dLDTagDefinition;

	protected LDTagDefinition(final Server server) {
		this(new DLDTagDefinition(), server);
		this.markNew();	
	}
	
	protected LDTagDefinition(final DLDTagDefinition dLDTagDefinition, final Server server) {
		super(dLDTagDefinition, server);
		this.dLDTagDefinition = dLDTagDefinition;
		this.initialize();
	}
	
	protected LDTagDefinition(final Categorical parent) {
		this(new DLDTagDefinition(), parent);
		this.markNew();
	}
	
	protected LDTagDefinition(final DLDTagDefinition dLDTagDefinition, final Categorical parent) {
		super(dLDTagDefinition, parent);
		this.dLDTagDefinition = dLDTagDefinition;
		this.initialize();
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		this.initialize();	
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	private void initialize() {
	}

	@Override
	public String getClassType() {
		return "LDTagDefinition";
	}

	protected Object getInnerData() {
		super.getInnerData();
		
		return this.dLDTagDefinition;
	}

	protected void setInnerData(final DLDTagDefinition innerData) {
		super.setInnerData(innerData);

		this.dLDTagDefinition = innerData;
		
		if (this.dLDTagDefinition != null) {
			this.fireRefreshed();
		}
	}

///////////////////////////  PROPERTIES  /////////////////////////////////////////

	public short getDataType() {
		synchronized(this.getRootLockObject()) {
			return this.dLDTagDefinition.getDataType();
		}
	}
	/**
	 * Throws IllegalArgumentException when the stored code is not one of the five that
	 * typeShortToString knows.
	 */
	public String getDataTypeString() {
		return typeShortToString(this.getDataType());
	}
        
	/**
	 * Codes of zero or below become 9. Positive codes are stored unchecked, so 7 is stored but
	 * makes getDataTypeString throw. The parent is cast to LDTagSetDefinition, so call this only
	 * on a definition whose parent is one. The event fires last, after propagation.
	 */
	public void setDataType(short typeShort) {
		short oldValue = this.getDataType();
		
		if (typeShort == 0 || typeShort < 0) { 	
			// fall back to the boolean type for invalid values
			dLDTagDefinition.setDataType((short) 9);
		}
		else {
			dLDTagDefinition.setDataType(typeShort);
		}
		
		// propagate the changed definition to the tags of the parent tag set definition
		LDTagSetDefinition tagSetDefinition = (LDTagSetDefinition) this.getParent();
		tagSetDefinition.resetLDTagDefinitionForTag(dLDTagDefinition);

		this.firePropertyChange("dataType", oldValue, this.getDataType());
	}

	public String getDescription() {
		synchronized(this.getRootLockObject()) {
			return this.dLDTagDefinition.getDescription();
		}
	}
	/**
	 * The new value is read back after it is set, so listeners get the stored description.
	 */
	public void setDescription(final String description) {
		synchronized(this.getRootLockObject()) {
			String oldValue = this.getDescription();
			dLDTagDefinition.setDescription(description);
			this.firePropertyChange("description", oldValue, this.getDescription());
		}
	}


	/** Type Boolean */
	public static final String S_BOOLEAN = Boolean.class.getName();
	/** Type Double */
	public static final String S_DOUBLE = Double.class.getName();
	/** Type Float */
	public static final String S_FLOAT = Float.class.getName();
	/** Type Integer */
	public static final String S_INTEGER = Integer.class.getName();
	/** Type String */
	public static final String S_STRING = String.class.getName();

	/**
	 * Holds class names such as "java.lang.Boolean". The order here is independent of the numeric
	 * codes.
	 */
	public static final String[] DISPLAYED_TYPES = {
		S_BOOLEAN, S_DOUBLE, S_INTEGER, S_FLOAT, S_STRING
	};

	/**
	 * Matching ignores case, so "JAVA.LANG.INTEGER" gives 1. Integer maps to 1, Float to 3, String
	 * to 4, Boolean to 9 and Double to 12. A null or unknown name throws IllegalArgumentException.
	 */
	public static short typeStringToShort(final String typeString) {
		if (typeString == null) {
			throw new IllegalArgumentException("Type must not be null.");
		}

		// Integer
		if (typeString.equalsIgnoreCase(S_INTEGER)) {
			return 1;

		// Boolean
		} else if (typeString.equalsIgnoreCase(S_BOOLEAN)) {
			return 9;

		// String
		} else if (typeString.equalsIgnoreCase(S_STRING)) {
			return 4;

		// Double
		} else if (typeString.equalsIgnoreCase(S_DOUBLE)) {
			return 12;

		// Float
		} else if (typeString.equalsIgnoreCase(S_FLOAT)) {
			return 3;

		} else {
			throw new IllegalArgumentException("Invalid type : " + typeString);
		}
	}

	/**
	 * Exact inverse of typeStringToShort. Any other code, including 0, throws
	 * IllegalArgumentException.
	 */
	public static String typeShortToString(final short typeShort) {
		if (typeShort == 1) {
			return S_INTEGER;

		} else if (typeShort == 9) {
			return S_BOOLEAN;

		} else if (typeShort == 4) {
			return S_STRING;

		} else if (typeShort == 3) {
			return S_FLOAT;

		} else if (typeShort == 12) {
			return S_DOUBLE;
		}

		throw new IllegalArgumentException("Invalid type in short: " + typeShort);
	}


	/**
	 * A different int code set mapped onto the same class names. Both 2 and 3 give Integer,
	 * whereas short code 3 means Float above, so the two sets must not be mixed. Unlisted codes
	 * return null instead of throwing.
	 */
	public static String ftldTypeToJavaType(final int ftldType) {
		switch (ftldType) {
			case 2: {
				return LDTagDefinition.S_INTEGER;	
			}
			case 3: {
				return LDTagDefinition.S_INTEGER;
			}
			case 4: {
				return LDTagDefinition.S_FLOAT;
			}
			case 5: {
				return LDTagDefinition.S_DOUBLE;
			}
			case 8: {
				return LDTagDefinition.S_STRING;
			}
			case 11: {
				return LDTagDefinition.S_BOOLEAN;
			}
		}
		
		return null;
	}

    public void setName(String value) {
        super.setName(value);
    }
    
}
