package com.lorvetro.activityset;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetVariable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import pnuts.ext.CompositePackage;
import pnuts.lang.Context;

/**
 * The utility class contains helper methods of the ActivitySet component.
 */
public class ActivitySetUtility {
	
	/**
	 * Maps a state name with the "STATE_" prefix removed to its IActivity constant value, filled
	 * once by the static initializer. getPnutsContext publishes these entries as package
	 * constants.
	 */
	private static final Map stateMap = new HashMap(); 
	private static Persistence stepPersistence;
	private static Persistence setPersistence;
	private static Persistence nullPersistence;
	private static Persistence savepointPersistence;
	/**
	 * Maps a value class to the PersistentValue class that stores it. The exact class is the
	 * lookup key, so subclasses are not matched here. getVariablePersistentClass adds Keyed and
	 * Serializable classes to the map on first use.
	 */
	private static Map converterMap;
	
	/**
	 * Holds the shared base pnuts context. It is built lazily with double-checked locking, so it
	 * is created at most once under the class lock.
	 */
	private static Context staticContext;
	
	static {
		// Fills in the stateMap with the STATE_* constants from IActivity
		Field[] fields = IActivity.class.getFields();
		for (int idx = 0; idx < fields.length; ++idx)
		{
			Field fld = fields[idx];
			String fldName = fld.getName();
			if (fldName.startsWith("STATE_"))
			{
				try
				{
					// The intern keeps the constant names identical to the interned names used by
					// lookupStaticPnutsName. For example, STATE_RUNNING becomes the name
					// "RUNNING".
					stateMap.put(fldName.replaceFirst("STATE_", "").intern(), 
							fld.get(null));
				}
				catch (IllegalArgumentException exc)
				{
					EventLog.logException(exc, ActivitySetUtility.class, "static()");
				}
				catch (IllegalAccessException exc)
				{
					EventLog.logException(exc, ActivitySetUtility.class, "static()");
				}
			}
		}
		// The map must exist before the register calls below, because each call puts into
		// converterMap.
		converterMap = new HashMap();
		registerVariablePersistentConverter(MeasuredValue.class, PersistentMeasuredValue.class);
		registerVariablePersistentConverter(IMeasuredValue.class, PersistentMeasuredValue.class);
		registerVariablePersistentConverter(String.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Long.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Integer.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Short.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Byte.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Float.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Double.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Character.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.lang.Boolean.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.math.BigDecimal.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(com.lorvetro.compatibility.ui.Time.class, PersistentTime.class);
		// Only Keyed itself is registered here; implementing classes are resolved and cached by
		// getVariablePersistentClass.
		registerVariablePersistentConverter(com.lorvetro.compatibility.client.Keyed.class, PersistentObject.class);
		registerVariablePersistentConverter(com.lorvetro.compatibility.client.ActivityResult.class, PersistentActivityResult.class);
		registerVariablePersistentConverter(java.util.ArrayList.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.util.Vector.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.util.HashMap.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.util.HashSet.class, PersistentSimpleType.class);
		registerVariablePersistentConverter(java.util.Hashtable.class, PersistentSimpleType.class);
	}
	
	/**
	 * Decides whether or not the state is a terminal state.
	 * @param state The state to examine.
	 * @return <code>true</code> if the given state is a terminal state.
	 */
	public static boolean isTerminalState(int state)
	{
    	// These four state codes are the terminal ones. They match the states from which command 0
    	// (reset) is allowed in NullContainer's transition matrix.
    	switch (state)
    	{
    	case 2:
    	case 7:
    	case 9:
    	case 10:
    		return true;
    	default:
    		return false;
    	}
	}
	
	/**
	 * Creates a container of the given class name and initializes it for the runtime using
	 * the step. 
	 * @param step The step for which a container is to create.
	 * @param forRuntime If <code>true</code> creates a container functioning at the runtime, otherwise
	 * creates a container functioning at design time. That means that if the method is called from
	 * the editor, <code>false</code> is to specify. 
	 * @param state The default state of the container.
	 * 
	 * @return The newly created container.
	 * @throws ClassNotFoundException When the container for the step couldn't be created.
	 * 
	 */
	public static IActivity createContainer(ActivitySetStep step, 
			boolean forRuntime, int state) throws ClassNotFoundException {
		IActivity result = null;
		String className = step.getActivityClassName();
		
		// Step types 1 and 2 always get a NullContainer. Type 3 loads an activity class, and type
		// 4 runs a nested ActivitySet. Any other type yields null, and that null is returned
		// without an exception.
		switch (step.getType()){
		case 1:
		case 2:
			result = new NullContainer(state);
			break;
			
		case 3:
			// A type-3 step with no class name, or an empty one, falls back to a NullContainer
			// instead of failing.
			if (className == null || "".equals(className))
			{
				result = new NullContainer(state);
			}
			else
			{
				Class cls = getActivityClass(className);
				// Activity subclasses are wrapped in an ActivityContainer. This check must come
				// before the IActivity branch, because an Activity subclass could also be
				// assignable to IActivity.
				if (com.lorvetro.activity.Activity.class.isAssignableFrom(cls))
					result = new com.lorvetro.activityset.ActivityContainer(className, step, state);
				else if (com.lorvetro.activity.IActivity.class.isAssignableFrom(cls))
				{
					// At runtime the step may supply a pre-initialized activity. When it returns
					// null, or at design time, a fresh instance is created through the no-arg
					// constructor.
					if (forRuntime)
						result = step.getNewInitializedActivity(state);
					
					try
					{
						if (result == null)
							result = (com.lorvetro.activity.IActivity)cls.newInstance();
					}
					catch (InstantiationException exc)
					{
						// Instantiation failures are rethrown as ClassNotFoundException, so
						// callers only handle the one declared exception type.
						throw new ClassNotFoundException(exc.toString(), exc);
					}
					catch (IllegalAccessException exc)
					{
						throw new ClassNotFoundException(exc.toString(), exc);
					}
				}
				else
				{
					throw new ClassNotFoundException(className + " is of the invalid type " + 
							cls.getName());
				}
			}
			
			break;
			
		case 4:
			if (ActivitySetContainerWithThreadPool.useThreadPooling()) {
				result = new ActivitySetContainerWithThreadPool(step.getActivitySet());
			} else {
				result = new ActivitySetContainer(step.getActivitySet());
			}
			break;
			
		default:
			result = null;
			break;		
		}
		
		// Every non-null container is bound back to the step it was created for.
		if (result != null)
			result.setActivitySetStep(step);
			
		
		return result;
	}
	/**
	 * Loads and returns the given class. If <code>Activity.class.getClassLoader()</code>
	 * is <code>null</code> then this method uses Class.forName for the load.
	 * Otherwise Activity.class.getClassLoader().loadClass(className) is called.
	 * @param className The class to load.
	 * @return The loaded class.
	 * @throws ClassNotFoundException If the given class can't found.
	 */
	public static Class getActivityClass(String className) throws ClassNotFoundException
	{
		Class cls;
		// A null loader means Activity was loaded by the bootstrap loader, and in that case
		// Class.forName is used instead.
		ClassLoader loader = Activity.class.getClassLoader(); 
		
		if (loader == null)
			cls = Class.forName(className);
		else
			cls = loader.loadClass(className);
		
		return cls;
	}

	/**
	 * Returns a pnuts context for the custom ClassLoader (that ActivitySet is using).
	 * @return A pnuts context.
	 */
	public static Context getPnutsContext()
	{
		// This is double-checked lazy initialization. staticContext is assigned only after it is
		// fully configured, so other threads never see a half-built context through this method.
		if (staticContext == null)
		{
			synchronized (ActivitySetUtility.class)
			{
				if (staticContext == null)
				{
					pnuts.lang.Package pack = new pnuts.lang.Package();
					Context cont = new Context();
					
					// Scripts resolve classes through the custom class loader rather than this
					// class's loader.
					cont.setClassLoader(com.lorvetro.compatibility.function.Environment.getCustomClassLoader());
					cont.setCurrentPackage(pack);
					
					// registers all pnuts function in the transitions package.
					TransitionFunctions.register(null, cont, pack);
					
					// register the constant
					Iterator iter = stateMap.entrySet().iterator();
					while (iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						pack.setConstant((String) entry.getKey(), entry.getValue());
					}
					
					cont.setConfiguration(new ActivitySetPnutsConfiguration());
					staticContext = cont;
				}
			}
		}
		
		return staticContext;
	}
	
	/**
	 * Returns a pnuts context for the given <code>ActivitySet</code>.
	 * 
	 * The context has a package (pnuts.lang) containing the set's 
	 * variables and steps as variable (properties) under their names.
	 * @param transUtil The TransitionUtility belonging to the transaction.
	 * @return A pnuts context.
	 * @throws ClassNotFoundException If an activity can't found.
	 */
	public static Context getPnutsContext(TransitionUtility transUtil) throws ClassNotFoundException {
		// This child context is created per call. The CompositePackage layers per-set names over
		// the shared static package, so the set's steps and variables do not leak into the shared
		// context.
		Context cont = new Context(getPnutsContext());
		CompositePackage pack = new CompositePackage(cont.getCurrentPackage());
		
		cont.setCurrentPackage(pack);
		
		ActivitySet set = transUtil.getActivitySet();
		RuntimeActivitySet rSet = transUtil.getRuntimeActivitySet();
		
		pack.set("transitionUtil", transUtil);

		// Steps
		
		Iterator iter = set.getSteps().iterator();
		while (iter.hasNext())
		{
			ActivitySetStep step = (ActivitySetStep) iter.next();
			// use delegator instead of the step
			pack.set(step.getName().intern(), new StepDelegator(step, rSet));
		}
		
		// Variables
		iter = set.getVariables().iterator();
		while (iter.hasNext())
		{
			ActivitySetVariable varDef = ((ActivitySetVariable) iter.next());
			Object value = null;
			
			// With a runtime set, current variable values are used. Without one, values are
			// rebuilt from the design-time default strings, and a failed rebuild gives null.
			if (rSet != null)
				value = rSet.getValue(varDef.getName());
			else
			{
				value = getValueByString(set.getServerImpl(), varDef.getDataType(), 
					varDef.getDefaultValue(), varDef.getPersistenceClass());
			}
			pack.set(varDef.getName().intern(), value);
		}
		return cont;
	}

	/**
	 * Tries to restore a value from the given string representation.
	 * @param server The ServerImpl object to use.
	 * @param cls The class of the value.
	 * @param persClass The class of the persistent value.
	 * @param strValue The string representation of the value.
	 * 
	 * @return The created value.
	 * @throws Exception If create the value fails.
	 */
	public static Object getValueByStringThrow(
			ServerImpl server, Class cls, String strValue, Class persClass) throws Exception
	{
		// A null or empty string yields null before persClass is checked, so an empty value never
		// reaches the converter.
		if (strValue == null || strValue.length() == 0)
			return null;
		
		if (persClass == null)
			throw new IllegalArgumentException("persClass must not be null.");
		
		PersistentValue pValue = createVariablePersistentInstance(server, persClass);
		// Instantiation of the persistent class failed and was already logged, so null is returned
		// instead of throwing.
		if (pValue == null)
			return null;
		
		return pValue.fromString(cls, strValue);
	}
	
	/**
	 * Returns the value that is represented by the string representation. If an error
	 * happens then returns <code>null</code> implicitly.
	 * @param server The ServerImpl to use.
	 * @param cls The class of the value.
	 * @param strValue The string representation of the value.
	 * @param persClass The class of the persistent value.
	 * @return The represented value or <code>null</code>.
	 */
	public static Object getValueByString(
		ServerImpl server, Class cls, String strValue, Class persClass)
	{
		Object value = null;
		try {
			value = getValueByStringThrow(server, cls, strValue, persClass);
		} catch (Exception exc) {
			// Every failure, including a null persClass, is logged and turned into a null result.
			EventLog.logException(exc, ActivitySetUtility.class, "getValueByString()");
			value = null;
		}
		return value;
	}
	
	/**
	 * Returns the string representation of the given value. If an error
	 * happens then returns <code>null</code> implicitly.
	 * @param server The ServerImpl to use.
	 * @param obj The value.
	 * @param persClass The class of the persistent value.
	 * @return The string representation of the value.
	 */
	public static String getStringByValue(
		ServerImpl server, Object obj, Class persClass)
	{
		// A null value or a missing persistence class both give null rather than a string.
		if (obj == null)
			return null;
		else if (persClass == null)
			return null;
		else
		{
			String result = null;
			
			PersistentValue pValue = createVariablePersistentInstance(server, persClass);
			if (pValue != null)
			{
				pValue.setValue(obj);
				result = pValue.toString();
			}

			return result;
		}
	}
	
	/**
	 * Returns the default persistence type for the given class. If there is an
	 * appropriate persistent class for the storage then returns 2, otherwise 1.
	 * @param server The server implementation to use.
	 * @param cls The class 
	 * @return The default persistence type.
	 */
	public static int getDefaultVariablePersistenceType(ServerImpl server, Class cls)
	{
		Class stdCls = getVariablePersistentClass(server, cls);
		// Type 2 is chosen only when a converter class exists for the value's class. Otherwise
		// type 1 is used.
		if (stdCls != null)
			return 2;
		else
			return 1;
	}

	/**
	 * Decides whether the given persistence type is allowed for the given class.
	 * If the class supports the persistence type then returns <code>true</code> otherwise
	 * <code>false</code>.
	 * @param server The ServerImpl to use.
	 * @param cls The class that represents the value.
	 * @param persType The persistence type to examine.
	 * @return If the class supports the specified persistence type, <code>true</code> otherwise
	 * <code>false</code>.
	 */
	public static boolean isVariablePersistenceAllowed(
		ServerImpl server, Class cls, int persType)
	{
		int[] types = getAvailableVariablePersistenceTypes(server, cls);
		
		for (int idx = 0; idx < types.length; ++idx)
		{
			if (types[idx] == persType)
				return true;
		}
		
		return false;
	}

	/**
	 * Returns the available persistence types. If there is an
	 * appropriate persistent class for the storage then returns 1, 2 and 3,
	 * otherwise 1 and 3.
	 * @param server The ServerImpl to use.
	 * @param cls The class that represents the value.
	 * @return The available persistence types.
	 */
	public static int[] getAvailableVariablePersistenceTypes(ServerImpl server, Class cls)
	{
		Class stdCls = getVariablePersistentClass(server, cls);
		if (stdCls != null)
		{
			// Type 2 is offered only when a converter exists, while 1 and 3 are always offered.
			// isVariablePersistenceAllowed relies on this list.
			return new int[] {1, 2, 3};
		}
		else
		{
			return new int[] {1, 3};
		}
	}

	/**
	 * Returns the class for the storage by the given implementation class name.
	 * @param server The ServerImpl to use.
	 * @param cls The class that represents the value.
	 * @return The persistent class, or <code>null</code> if there is none.
	 */
	public static synchronized Class getVariablePersistentClass(ServerImpl server, Class cls)
	{
		// The cache lookup comes before the null check. A null cls returns null unless a null key
		// was ever registered.
		Class convCls = (Class) converterMap.get(cls);
		if (convCls != null)
			return convCls;
		
		if (cls == null)
			return convCls;
		else if (Keyed.class.isAssignableFrom(cls))
		{
			// Keyed object
			convCls = PersistentObject.class;
			
			PersistentValue pValue = createVariablePersistentInstance(server, convCls);
			if (pValue == null)
				return null;
			else
			{
				if (!pValue.supportsClass(cls))
					return null;
				else
					registerVariablePersistentConverter(cls, convCls);
			}
		}
		else if (cls != null && Serializable.class.isAssignableFrom(cls))
		{
			convCls = PersistentObject.class;
			
			PersistentValue pValue = createVariablePersistentInstance(server, convCls);
			if (pValue == null)
				return null;
			else
			{
				if (!pValue.supportsClass(cls))
					return null;
				else
					registerVariablePersistentConverter(cls, convCls);
			}
		}
		
		// This is reached with null for a class that is neither Keyed nor Serializable, so no
		// converter exists for it.
		return convCls;
	}
	
	/**
	 * Registers a class as a converter class.
	 * @param forClass The class of the values that is specified by the converterClass 
	 * to handle.
	 * @param convClass The converter class name.
	 */
	public static synchronized void registerVariablePersistentConverter(Class forClass, Class convClass){
		// Logging failures are swallowed so that registration is never blocked by the event log.
		// An existing entry for forClass is replaced.
		try
		{
			EventLog.Write("ActivitySetUtility::registerVariablePersistentConverter " 
				+ forClass.getName() + "=" + convClass.getName());
		}
		catch (Exception exc){}
		converterMap.put(forClass, convClass);
	}
	
	/**
	 * Creates a persistent value instance for the given class.
	 * @param server The ServerImpl to use.
	 * @param cls The persistent value's class that is to create.
	 * @return The newly created persistent value.
	 */	
	public static PersistentValue createVariablePersistentInstance(
		ServerImpl server, Class cls)
	{
		if (cls == null)
			return null;

		PersistentValue pValue = null;
		
		try
		{
			// This requires an accessible no-arg constructor. On failure the error is logged and
			// null is returned.
			pValue = (PersistentValue) cls.newInstance();
			pValue.setServerImpl(server);
		}
		catch (InstantiationException e)
		{
			EventLog.logException(e, ActivitySetUtility.class, "Error when creating a persistent value");
		} 
		catch (IllegalAccessException e)
		{
			EventLog.logException(e, ActivitySetUtility.class, "Error when creating a persistent value");
		}
		
		return pValue;
	}
	
	/**
	 * Creates a new map containing the persistent values of the given map.
	 * @param server The ServerImpl to use.
	 * @param values The values to convert.
	 * @param persClasses The persistence classes to use.
	 * @return The map of persistent values.
	 */
	public static Map toPersistentValues(ServerImpl server, Map values, Map persClasses)
	{
		Map persValues = new HashMap();
		Iterator iter = values.entrySet().iterator();
		
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			Object transValue = entry.getValue();
			Object persValue = null;
			
			if (transValue != null)
			{
				// A key with no class in persClasses gives a null class, which stores a null
				// value. Null transient values are also stored as null, so every input key appears
				// in the result.
				Class persCls = (Class) persClasses.get(entry.getKey());
				PersistentValue pValue = createVariablePersistentInstance(server, persCls);
				
				if (pValue != null)
				{
					pValue.setValue(transValue);
					persValue = pValue;
				}
			}
			
			persValues.put(entry.getKey(), persValue);
		}
		
		return persValues;
	}
	
	/**
	 * Creates persistent values for the map by the given classes.
	 * @param values The values of the map to replace.
	 * @param persClasses The classes for the persistent values.
	 * @return The new map of persistent values.
	 */
	public static Map toPersistentValues(Map values, Map persClasses)
	{
		Map persValues = new HashMap();
		Iterator iter = values.entrySet().iterator();
		
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			Object transValue = entry.getValue();
			Object persValue = null;
			
			if (transValue != null)
			{
				Object theKey = entry.getKey();
				Class persCls = (Class) persClasses.get(theKey);
				
				// Unlike the server overload, setServerImpl is never called here. A failed
				// instantiation stores null for that key.
				if (persCls != null)
				{
					PersistentValue pValue = null;
					
					try
					{
						pValue = (PersistentValue) persCls.newInstance();
						pValue.setValue(transValue);
					}
					catch (InstantiationException e)
					{
						EventLog.logException(e, 
								ActivitySetUtility.class, 
								"Error when creating a persistent value");
					} 
					catch (IllegalAccessException e)
					{
						EventLog.logException(e, 
								ActivitySetUtility.class, 
								"Error when creating a persistent value");
					}
					
					persValue = pValue;
				}
			}
			
			persValues.put(entry.getKey(), persValue);
		}
		
		return persValues;
	}

	/**
	 * Creates a new map containing the transient values of the given map
	 * for the described items.
	 * @param server The ServerImpl to use.
	 * @param descriptors The descriptors of the values.
	 * @param values The values to convert.
	 * @return The map of transient values.
	 */
	public static Map toTransientValues(ServerImpl server, ItemDescriptor[] descriptors, Map values)
	{
		Map transValues = new HashMap();
		if (descriptors == null || values == null)
			return transValues;
		
		for (int idx = 0; idx < descriptors.length; ++idx)
		{
			ItemDescriptor desc = descriptors[idx];
			// Only names listed in the descriptors and present in values are copied. A stored null
			// stays null, and a failed load is logged and also stored as null.
			if (values.containsKey(desc.getName()))
			{
				Object persValue = values.get(desc.getName());
				Object value = null;
				if (persValue instanceof PersistentValue)
				{
					PersistentValue pValue = (PersistentValue) persValue;
					// The server is attached before getValue, because stored persistent values may
					// lack it.
					pValue.setServerImpl(server);
					
					try
					{
						value = pValue.getValue();
					}
					catch (Exception e)
					{
						EventLog.logException(e, ActivitySetUtility.class, "Error during loading an object");
					}
				}
				else
					value = persValue;
				
				transValues.put(desc.getName(), value);
			}
		}
		
		return transValues;
	}

	/**
	 * Creates the descriptors of the given <code>ActivitySet</code>.
	 * @param activitySet The <code>ActivitySet</code> to investigate.
	 * @param all If <code>true</code> creates descriptors for all of the variables.
	 * @param input If <code>true</code> creates descriptors for the input variables (if all is true 
	 * then ignored).
	 * @param output If <code>true</code> creates descriptors for the output variables (if
	 * any of all or input is true then ignored). 
	 * @return The created descriptors.
	 */
	public static ItemDescriptor[] getDescriptor(
			ActivitySet activitySet, boolean all, boolean input, boolean output)
	{
		Iterator iter = activitySet.getVariables().iterator();
		Vector result = new Vector();
		
		while (iter.hasNext())
		{
			ActivitySetVariable var = (ActivitySetVariable) iter.next();
			// The flags are OR-ed together, so a variable is added if all is set or if it matches
			// any requested direction. This does not give precedence as the javadoc states.
			boolean add = all;
			
			if (output)
			{
				if (var.isOutputVariable())
					add = true;
			}
			
			if (input)
			{
				if (var.isInputVariable())
					add = true;
			}
			
			if (add)
			{
				result.add(new ItemDescriptor(
						var.getName(), ActivitySetContainer.class, var.getDataType()));
			}
		}
		
		if (result.size() == 0)
			return new ItemDescriptor[0];
		else
		{
			// copies the vector contents to the array
			ItemDescriptor[] descResult = new ItemDescriptor[result.size()];
			// The copy preserves the variables' iteration order.
			System.arraycopy(result.toArray(), 0, descResult, 0, result.size());
			return descResult;
		}
	}
	
	/**
	 * Returns a <code>Persistence</code> instance for the given <code>ActivitySetVariable</code>
	 * based on its <code>getPersistence()</code> value.
	 * @param persistenceType The persistence type of the ActivitySetVariable.
	 * @return The created instance.
	 */
	public static Persistence getPersistence(int persistenceType)
	{
		// Each persistence is a lazily created singleton, and the creation is unsynchronized. Any
		// type other than 2, 3 or 4 maps to NullPersistence.
		switch (persistenceType)
		{
		case 2:
			if (setPersistence == null)
			{
				setPersistence = new SetPersistence();
			}
			
			return setPersistence;

		case 3:
			if (stepPersistence == null)
				stepPersistence = new StepPersistence();
			
			return stepPersistence;

		case 4:
			if (savepointPersistence == null)
				savepointPersistence = new SavepointPersistence();
			
			return savepointPersistence;
			
		default:
			if (nullPersistence == null)
				nullPersistence = new NullPersistence();
			
			return nullPersistence;
		}
	}
	
	/**
	 * Returns the value of the specified static global name that <code>Transition</code> objects can use.
	 * @param key The name to lookup.
	 * @return The value of the name.
	 */	
	public static Object lookupStaticPnutsName(String key)
	{
		// The key is interned to match the interned constant names registered in the static
		// context.
		return getPnutsContext().getCurrentPackage().get(key.intern());
	}

	/**
	 * Extracts the contained ActivitySetContainer object from the
	 * RuntimeActivitySet.
	 * @param rSet The <code>RuntimeActivitySet</code> to use.
	 * @return The contained ActivitySetContainer.
	 */
	public static ActivitySetContainer getActivitySetContainer(RuntimeActivitySet rSet)
	{
		if (rSet == null)
			return null;
		else
			return rSet.getParentContainer();
	}

	/**
	 * Extracts the contained ActivitySetContainer object from the
	 * RuntimeActivitySetStep.
	 * @param rStep The <code>RuntimeActivitySetStep</code> to use.
	 * @return The contained ActivitySetContainer.
	 */
	public static ActivitySetContainer getActivitySetContainer(RuntimeActivitySetStep rStep)
	{
		if (rStep == null)
			return null;
		else
			return getActivitySetContainer(rStep.getRuntimeActivitySet());
	}
}
