package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.manager.ServerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Store information about the variables that the report will use.
 * Variables are kept either as global or as dynamic variables.
 */
public class ReportVariablesDescription {
	/**
	 * The name by which this report is known within the system.
	 */
	private String name;
	
	/**
	 * Store a list of global variables of the report
	 */
	private HashMap globalVariableList = new HashMap();

	/**
	 * Store a list of dynamic variables of the report
	 */
	private HashMap dynamicVariableList = new HashMap();
	
	/** 
	 * Allows the definition of string descriptors for the report,
	 * which in turn can be used for user-defined messages, labels, etc. found inside the report.
	 */
    private ReportResourceBundle resourceBundle = new ReportResourceBundle();
	/**
	 * ServerImpl object used to compute the variables 
	 */
	private ServerImpl serverImpl;
	
	
	/**
	 * Default constructor
	 * @param name The name by which this report is known throughout the system.
	 * @param serverImpl
	 */
	public ReportVariablesDescription(String name, ServerImpl serverImpl) {
		this.name = name;
		this.serverImpl = serverImpl;
	}
    
    /**
     * @return Returns the name of the report this refers to.
     */
    public String getName() {
        return name;
    }
    
 
   /**
     * Return the set of global variable names defined for the report
     * @return Set
     */
    protected Set getGlobalVariableNames() {
        // Returns the live key set of the map, so removing from it removes variables, and later
        // additions are visible through it.
        return globalVariableList.keySet();
    }

    /**
     * Return the set of dynamic variable names defined for the report
     * @return Set
     */
    protected Set getDynamicVariableNames() {
        return dynamicVariableList.keySet();
    }

    /**
     * Return the list of <I>global</I> variable names defined for the report and
     * their current values (these values are copied from the current default values of the global variables).
     * @return the list of global variables & values
     * @throws Exception
     */
    public HashMap getGlobalVariableList() throws Exception {
        // A fresh map is built on each call, so callers may change it without affecting the stored
        // descriptors; the values themselves are shared, not copied.
        HashMap variableList = new HashMap();
        Iterator variableIter = globalVariableList.entrySet().iterator();
        while (variableIter.hasNext()) {
            Map.Entry variableEntry = (Map.Entry)variableIter.next();
            ReportVariableDescriptor variableDesc = (ReportVariableDescriptor)variableEntry.getValue();
            // Goes through getDefaultValue, so an empty String default comes out as the variable
            // name in angle brackets.
            Object paramVal = variableDesc.getDefaultValue();
            variableList.put(variableEntry.getKey(), paramVal);
        }
        return variableList;
    }

	/**
	 * Add a new variable <code>variableName</code> to the list of variables of this report.
	 * 
	 * @param global Specify if the variable is to be used as <I>global</I>.
	 * @param variableName
	 * @param description - A description for the variable
	 * @param javaClassPath - the class of the variable.
	 * @param variableValue - the default variable value
	 */
	public void addVariableOfClass(boolean global,
	    String variableName,
	    String description,
		String javaClassPath,
		Object variableValue) {

		ReportVariableDescriptor fldDesc = new ReportVariableDescriptor(variableName, description, javaClassPath, variableValue);
        // The global and dynamic maps are separate, so one name can exist in both; getVariable
        // then always returns the global one.
        if (global) {
            // Re-adding an existing name replaces its earlier descriptor.
            globalVariableList.put(variableName, fldDesc);
        } else {
            dynamicVariableList.put(variableName, fldDesc);
        }
	}

	/**
	 * Add a variable whose java class is derived from a data type and a virtual class.
	 * @param global Specify if the variable is to be used as <I>global</I>
	 * @param varName
	 * @param description
	 * @param dataType
	 * @param objClass
	 * @param varValue
	 */
	public void addVariableOfType(boolean global, String varName, String description, short dataType, short objClass, Object varValue) {
		String javaClassPath = JasperDataTypeMapper.convertToJavaClassString(
		        dataType,
		        objClass,
		        serverImpl);
		
		// The type code and virtual class are resolved into a Java class name once, at add time,
		// using the ServerImpl given to the constructor.
		addVariableOfClass(global, varName, description, javaClassPath, varValue);
	}
	

	/**
	 * Add a variable that is DB object type (java object).
	 * @param varName the variable name, as declared to be used inside the report.
	 * @param objClass a virtual class identifier (includes DBObject type, but any other value is likewise accepted).
	 */
	public void addVariableObject(boolean global, String varName, String description, short objClass, Object dfltVal) {
		// data type 8: object
		addVariableOfType(global, varName, description, (short) 8, objClass, dfltVal);
	}
	
	
	/**
	 * Add a variable that belongs to a standard data type with no specific data class type.
	 * To add a variable whose type (stored as datatype and virtual class) can be java object, first use
	 * <code>addVariableOfClass</code>.
	 * @param global Specify if the variable is to be used as <I>global</I>
	 * @param varName the variable name, as declared to be used inside the report.
	 * @param dataType the variable datatype.
	 * @param dfltVal
	 */
	public void addVariableSimple(boolean global, String varName, String description, short dataType, Object dfltVal) {
		// Virtual class 0 is passed for plain data types that have no specific class.
		addVariableOfType(global, varName, description, dataType, (short) 0, dfltVal);		
	}
    
	/**
	 * Add a variable that belongs to a standard data type with no specific data class type.
	 * To add a variable whose type (stored as datatype and virtual class) can be java object, first use
	 * <code>addVariableOfClass</code>.
	 * The value provided will be converted to the appropriate type in the underlying variable definition.
	 * @param global Specify if the variable is to be used as <I>global</I>
	 * @param varName the parameters name, as declared to be used inside the report.
	 * @param dataType the parameter datatype.
	 * @param varValue
	 */
	public void addVariableSimple(boolean global, String varName, String description, short dataType, String varValue) {
        // The String value is converted to the object for dataType before storing; the call then
        // binds to the Object overload, not back to this one.
        Object defaultValue = JasperDataTypeMapper.convertStringToObject(varValue, dataType, serverImpl);
		addVariableSimple(global, varName, description, dataType, defaultValue);
	}


	/**
	 * Get the variable description object by variable name.
	 * @param variableName
	 * @return ReportVariableDescriptor (may be null)
	 */
	public ReportVariableDescriptor getGlobalVariable(String variableName) {
		return (ReportVariableDescriptor) globalVariableList.get(variableName);
	}

	/**
	 * Get the variable description object by variable name.
	 * @param variableName
	 * @return ReportVariableDescriptor (may be null)
	 */
	public ReportVariableDescriptor getDynamicVariable(String variableName) {
		return (ReportVariableDescriptor) dynamicVariableList.get(variableName);
	}

    /**
     * Get the variable description object by variable name.
     * @param variableName
     * @return ReportVariableDescriptor (may be null)
     */
    public ReportVariableDescriptor getVariable(String variableName) {
        // The global map is searched first, so a global variable hides a dynamic one with the same
        // name.
        ReportVariableDescriptor desc = getGlobalVariable(variableName);
        if (desc == null) {
            desc = getDynamicVariable(variableName);
        }
        return desc;
    }

	/**
	 * Set a new value to an existing global variable given by its name
	 * @param variableName
	 * @param defaultValue The new value for the global variable
	 */
	public void setGlobalVariable(String variableName, Object defaultValue) {
		ReportVariableDescriptor desc = getGlobalVariable(variableName);
		// An unknown name is ignored silently; this never creates a new variable.
		if (desc != null) {
			desc.setDefaultValue(defaultValue);
		}
	}
	
	/**
	 * @return The ResourceBundle that stores the list of externalized strings used for report variables description
	 */
	public ReportResourceBundle getResourceBundle() {
	    return resourceBundle;
	}
	
	public void addMessage(String messageId, String messageValue) {
	    // Messages are only appended; the same id added twice gives two entries in the bundle
	    // contents.
	    resourceBundle.addMessage(messageId, messageValue);
	}
	
	
	/**Describes a simple ResourceBundle instance based on an vector of messages that
	 * the underlying report is expected to use as externalized strings messages (that can be used internally in the report
	 * to implement any string localization mechanisms).
	 */
	class ReportResourceBundle extends ListResourceBundle {
	    
	    /** The list of messages (each element of the vector is an array of two strings: message id and message value)
	     */
	    private Vector contents = new Vector();
	    
	    /** Add a new message to the stored vector
	     * @param messageId
	     * @param messageValue
	     */
	    public void addMessage(String messageId, String messageValue) {
	        String[] newMessage = new String[2];
	        newMessage[0] = messageId;
	        newMessage[1] = messageValue;
	        // Insertion order is kept, and getContents reports the entries in that order.
	        contents.add(newMessage);
	    }
	    
	    /**Return the matrix (array) of messages previously added through addMessage
	     */
	    public Object[][] getContents() {
	        // Built from the current list on each call; ListResourceBundle may cache the result
	        // after its first lookup, so later messages may not appear in lookups.
	        int nrMsgs = contents.size();
	        String[][] retVal = new String[nrMsgs][2];
	        for (int i = 0; i < nrMsgs; i++) {
	            // The stored arrays are shared rather than copied, so changing a returned row
	            // changes the stored message.
	            retVal[i] = (String[])contents.get(i);
	        }
	        return retVal;
	    }
	}
}
