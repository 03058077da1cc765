package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.manager.ServerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Describes a set of report variables and their global or internal report variables.
 */
public class ReportVariablesDescription {

	/**
	 * A resource bundle backed by a list of messages added at runtime. getContents copies them
	 * into the id/value pairs the ListResourceBundle base class needs.
	 */
	class ReportResourceBundle extends ListResourceBundle {
		private Vector contents = new Vector();
		
		public void addMessage(String messageId, String messageValue) {
			String[] newMessage = {messageId, messageValue};
			contents.add(newMessage);
		}
		
		public Object[][] getContents() {
			int nrMsgs = contents.size();
			// The array is created as String[][], so only String[] rows fit; addMessage always
			// stores String[] rows.
			Object[][] retVal = new String[nrMsgs][2];
			for (int i = 0; i < nrMsgs; i++) {
				retVal[i] = (String[])contents.get(i);
			}
			return retVal;
		}
	}
	
	private String name;
	private HashMap globalVariableList;
	private HashMap dynamicVariableList;
	private ReportResourceBundle resourceBundle;
	
	private ServerImpl serverImpl;

	public ReportVariablesDescription(String name, ServerImpl serverImpl) {
		
		globalVariableList = new HashMap();
		dynamicVariableList = new HashMap();
		resourceBundle = new ReportResourceBundle();
		this.name = name;
		this.serverImpl = serverImpl;
	}

	/**
	 * Name of the report variables description object. For information purposes only.
	 * @return name of instance
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter for a list of global variables.
	 * @return set of all the global variables.
	 */
	protected Set getGlobalVariableNames() {
		// This returns the live key set of the map, so removing an entry through it removes the
		// variable.
		return globalVariableList.keySet();
	}

	/**
	 * Getter for a list of dynamic variables.
	 * @return set of all the dynamic variables
	 */
	protected Set getDynamicVariableNames() {
		return dynamicVariableList.keySet();
	}

	/**
	 * Getter for global variables and values as a map which can be passed to JasperReports.
	 * @return map of all global variables with their default values.
	 */
	public HashMap getGlobalVariableList() throws Exception {

		// A fresh map is built on each call; changing it leaves the descriptors untouched.
		// Empty-string defaults appear here as their "<name>" placeholder.
		HashMap variableList = new HashMap();
		for(Iterator variableIter = globalVariableList.entrySet().iterator(); variableIter.hasNext(); ) {
			Map.Entry variableEntry = (Map.Entry)variableIter.next();
			
			ReportVariableDescriptor variableDesc = (ReportVariableDescriptor)variableEntry.getValue();
			Object paramVal = variableDesc.getDefaultValue();
			variableList.put(variableEntry.getKey(), paramVal);
		}
		
		return variableList;
	}
	
	/**
	 * Adds a variable of a type described by a java string class path.
	 * @param global if set to true, a global variable is registered, else a local (dynamic) variable.
	 * @param variableName name of the variable
	 * @param description description of the variable for use of the report designer.
	 * @param javaClassPath class path
	 * @param variableValue default value of the variable
	 */
	public void addVariableOfClass(boolean global, 
								   String variableName, 
								   String description,
								   String javaClassPath,
								   Object variableValue) {
		
		ReportVariableDescriptor fldDesc = new ReportVariableDescriptor(variableName,
																	    description,
																	    javaClassPath,
																	    variableValue);
		// Registering a name again in the same scope replaces the earlier descriptor. The same
		// name may exist in both scopes, and then lookups prefer the global one.
		if (global) {
			globalVariableList.put(variableName, fldDesc);
		} else {
			dynamicVariableList.put(variableName, fldDesc);
		}
	}

	/**
	 * Adds variable of specific type
	 * @param global boolean indicating whether to register a global or local variable (dynamic)
	 * @param varName name of the variable
	 * @param description description of the variable during message editing
	 * @param dataType simple data type
	 * @param varValue value
	 */
	public void addVariableOfType(boolean global, 
								  String varName, 
								  String description,
								  short dataType,
								  short objClass,
								  Object varValue) {
		
		String javaClassPath = JasperDataTypeMapper.convertToJavaClassString(dataType, objClass, serverImpl);
		this.addVariableOfClass(global, varName, description, javaClassPath, varValue);
	}
	
	/**
	 * Adds variable object of specific type
	 * @param global boolean indicating whether to register a global or local variable (dynamic)
	 * @param varName name of the variable
	 * @param description description of the variable during message editing
	 * @param objClass object class
	 * @param dfltVal value
	 */
	public void addVariableObject(boolean global, 
								  String varName, 
								  String description,
								  short objClass,
								  Object dfltVal) {
		
		// Object variables pass the fixed data type code 8 together with their class to the type
		// mapper.
		this.addVariableOfType(global, varName, description, (short) 8, objClass, dfltVal);
	}
	
	/**
	 * Adds a simple report variable (one that is not an object, but a simple data type)
	 * @param global boolean indicating whether to register a global or local variable (dynamic)
	 * @param varName name of the variable
	 * @param description description of the variable during message editing
	 * @param dataType simple data type
	 * @param dfltVal value
	 */
	public void addVariableSimple(boolean global, 
								  String varName, 
								  String description,
								  short dataType,
								  Object dfltVal) {

		// Simple variables pass object class 0, so only the data type decides the Java class.
		this.addVariableOfType(global, varName, description, dataType, (short) 0, dfltVal);
	}

	/**
	 * Adds a simple report variable (one that is not an object, but a simple data type)
	 * @param global boolean indicating whether to register a global or local variable (dynamic)
	 * @param varName name of the variable
	 * @param description description of the variable during message editing
	 * @param dataType simple data type
	 * @param varValue value
	 */
	public void addVariableSimple(boolean global, 
			  					  String varName, 
			  					  String description,
			  					  short dataType,
			  					  String varValue) {
		
		// determine the default value in object form
		Object defaultValue = JasperDataTypeMapper.convertStringToObject(varValue, dataType, serverImpl);
		
		// The converted value is an Object, so this call resolves to the Object overload and does
		// not recurse.
		this.addVariableSimple(global, varName, description, dataType, defaultValue);
	}

	public ReportVariableDescriptor getGlobalVariable(String variableName) {
		return (ReportVariableDescriptor)globalVariableList.get(variableName);
	}
	
	public ReportVariableDescriptor getDynamicVariable(String variableName) {
		return (ReportVariableDescriptor)dynamicVariableList.get(variableName);
	}
	
	/**
	 * Returns the report descriptor for the report with the indicated name. The global variable is
	 * first being tried in this case. If the global variable list does not contain the report variable
	 * with the requested name, the dynamic variable list is looked up.
	 * @param variableName name of the variable
	 * @return report variable descriptor, or null if not found
	 */
	public ReportVariableDescriptor getVariable(String variableName) {
		
		ReportVariableDescriptor desc = getGlobalVariable(variableName);
		if (null == desc) {
			desc = getDynamicVariable(variableName);
		} 
		return desc;
	}
	
	/**
	 * Specifies the default value for a global parameter.
	 * @param variableName name of the global variable for which the default value is to be set.
	 * @param defaultValue default value of this parameter.
	 */
	public void setGlobalVariable(String variableName, Object defaultValue) {
		
		ReportVariableDescriptor desc = getGlobalVariable(variableName);
		// An unknown name, or a name that is only dynamic, is silently ignored.
		if (null != desc) {
			desc.setDefaultValue(defaultValue);
		}
	}

	/**
	 * Returns the report resource bundle associated with this report variables description.
	 * @return resource bundle instance
	 */
	public ReportResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	/**
	 * Adds a message
	 * @param messageId id of the message
	 * @param messageValue value of the message
	 */
	public void addMessage(String messageId, String messageValue) {
		resourceBundle.addMessage(messageId, messageValue);
	}

}
