package com.lorvetro.activityset;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ActivityList;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivityResult;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetVariable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import pnuts.ext.CompositePackage;
import pnuts.lang.Context;

/**
 * This utility class provides methods to create activities generically,
 * and to prepare the creation of a corresponding PNUTS context. 
 */
public class ActivitySetUtility
{
	/**
	 * Maps each IActivity constant name without its STATE_ prefix to its value, for example
	 * STATE_ABORTED becomes ABORTED; these become constants in the shared PNUTS package.
	 */
	private final static Map stateMap = new HashMap();
    private static Persistence stepPersistence;
    private static Persistence setPersistence;
    private static Persistence nullPersistence;
    private static Persistence savepointPersistence;
    
    private static Map converterMap;
    
    private static Context staticContext;
	
	/**
	 * Runs once at class load; the converter registrations below need converterMap to exist first,
	 * so its assignment must stay ahead of them.
	 */
	static 
    {
		Field[] fields = IActivity.class.getFields();
		
		for (int idx = 0; idx < fields.length; idx++)
        {
			Field fld = fields[idx];
			String fldName = fld.getName();

			if (fldName.startsWith("STATE_")) //NOI18N
            {
				try
                {
					// Interned so that identity lookups in the PNUTS package find these keys.
					stateMap.put(fldName.replaceFirst("STATE_", "").intern(), fld.get(null)); //NOI18N
				}
                catch (IllegalArgumentException exc)
                {
					EventLog.logException(exc, ActivitySetUtility.class, "static()"); //NOI18N
				}
                catch (IllegalAccessException exc)
                {
					EventLog.logException(exc, ActivitySetUtility.class, "static()"); //NOI18N
				}
			}
		}
        
        converterMap = new HashMap();
        registerVariablePersistentConverter(MeasuredValue.class, PersistentMeasuredValue.class);
        registerVariablePersistentConverter(IMeasuredValue.class, PersistentMeasuredValue.class);
        registerVariablePersistentConverter(String.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Long.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Integer.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Short.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Byte.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Float.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Double.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Character.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Boolean.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(BigDecimal.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Time.class, PersistentTime.class);
        // Exact-class lookup only: a concrete Keyed or Serializable subclass is not found here and
        // goes through the supportsClass check in getVariablePersistentClass before being cached.
        registerVariablePersistentConverter(Keyed.class, PersistentObject.class);
        registerVariablePersistentConverter(ActivityResult.class, PersistentActivityResult.class);
        registerVariablePersistentConverter(ArrayList.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Vector.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(HashMap.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(HashSet.class, PersistentSimpleType.class);
        registerVariablePersistentConverter(Hashtable.class, PersistentSimpleType.class);
	}
	
	/**
	 * Checks whether the state is one of the finite state machine's terminal
	 * states.
	 * 
	 * @param state The state to check.
	 * @return <code>true</code> when the state is terminal.
	 */
	public static boolean isTerminalState(int state)
    {
		// The codes 2, 7, 9 and 10 match the persistent states reached in the NullContainer
		// transition matrix; keep both in step when states change.
		switch (state)
        {
			case IActivity.STATE_COMPLETE: // fall through
			case IActivity.STATE_STOPPED:
			case IActivity.STATE_ABORTED:
			case IActivity.STATE_ERROR:
				return true;
		}
		
		return false;
	}
	
	/**
	 * Creates a container for the specified step.
	 * 
	 * @param step The step to create the container for.
	 * @param forRuntime <code>true</code>, when the container for a runtime should
	 * be created.
	 * @param state The initial state to set.
	 * @return The created container or <code>null</code> when there is no
	 * container created for such of step type.
	 * @throws ClassNotFoundException 
	 */
	public static IActivity createContainer
		(ActivitySetStep step, boolean forRuntime, int state) throws ClassNotFoundException
	{
		IActivity result = null; 
		String className = step.getActivityClassName();
		
		// Types 1 and 2 are the AND and OR join steps; unknown types return null and get no step
		// attached.
		switch (step.getType())
        {
			// (<s> AND <s> AND ... ) OR (<s> OR <s> OR ...)
			case 1: // fall through
			case 2:
			{
				result = new NullContainer(state);
				break;
			}

			// IActivity
			case 3:
			{
				// A type 3 step with no class name acts as a plain placeholder.
				if (null != className && !"".equals(className)) //NOI18N
                {
					Class cls = getActivityClass(className);
					
					// class is of type Activity (generic)
					if (Activity.class.isAssignableFrom(cls))
                    {
						result = new ActivityContainer(className, step, state);
					}
                    else
                    {
						// class is of type IActivity
						if (IActivity.class.isAssignableFrom(cls))
                        {				
							if (forRuntime)
                            {
								// At runtime the step may provide a pre-initialised activity;
								// reflective construction is only the fallback when it returns
								// null.
								result = step.getNewInitializedActivity(state);
							}
							
							try
                            {		
								if (null == result)
                                {
									result = (IActivity)cls.newInstance();
								}						
							}
                            catch (InstantiationException exc)
                            {
								// Instantiation failures are rethrown as ClassNotFoundException so
								// callers handle a single checked exception.
								throw new ClassNotFoundException(exc.toString(), exc);
							}
                            catch (IllegalAccessException exc)
                            {
								throw new ClassNotFoundException(exc.toString(), exc);
							}
						}
                        else // invalid class type
                        {
							throw new ClassNotFoundException(className + " is of the invalid type " + cls.getName()); //NOI18N
						}
					}
				}
                else
                {
					result = new NullContainer(state);
				}
				
				break;
			}
			
			// ActivitySet
			case 4:
			{
				if (ActivitySetContainerWithThreadPool.useThreadPooling())
                {
		        	result = new ActivitySetContainerWithThreadPool(step.getActivitySet()); 
		        }
		        else 
		        {
		        	result = new ActivitySetContainer(step.getActivitySet());
		        }
				break;
			}
			default:
			{			
				result = null;
				break;
			}
		}
		
		if (null != result)
        {
			// The step is attached to every container created, including null placeholders.
			result.setActivitySetStep(step);
		}
		
		return result;
	}
	
	/**
     * Get the class for the specified class name, using the activity class loader.
	 * @param className Name of the class
	 * @return Class object
	 */
	public static Class getActivityClass(String className)
        throws ClassNotFoundException
    {
		ClassLoader loader = ActivityList.getClassLoader(); // it sees the add-on jars
		Class cls;
		
		// A null loader means Activity was loaded by the bootstrap loader, where loadClass cannot
		// be called.
		if(loader==null)
			cls = Class.forName(className);
		else
			cls = loader.loadClass(className);
		
		return cls;
	}
	
    /**
     * Return a <code>Context</code> aware of all needed objects from <code>com.lorvetro</code>
     * packages.
     *
     * @return The created <code>Context</code>.
     */
	public static Context getPnutsContext()
    {
        // The shared context is built once and then used as the parent of every per-set context,
        // so it must not hold per-set names. The field is not volatile, so the double check
        // depends on the JVM memory model for publication.
        if (staticContext == null)
        {
            // Double-checked locking
            synchronized(ActivitySetUtility.class)
            {
                if (staticContext == null)
                {
    				pnuts.lang.Package pack =  new pnuts.lang.Package();
    				Context cont = new Context();
    				
    				// The custom loader lets scripts resolve classes that the platform loader
    				// cannot see.
    				cont.setClassLoader(Environment.getCustomClassLoader());
    				cont.setCurrentPackage(pack);
                    
                    // register connector function
                    TransitionFunctions.register(null, cont, pack);
                    
    				// Initialize the package with predefined constants:
    				Iterator iter = stateMap.entrySet().iterator();
                    
    				while (iter.hasNext())
                    {
    					Map.Entry entry = (Map.Entry)iter.next();
    					pack.setConstant((String)entry.getKey(), entry.getValue());
    				}
                    
    				cont.setConfiguration(new ActivitySetPnutsConfiguration());
                    
                    // Assigned last so no other thread sees a half-built context.
                    staticContext = cont;
                }
            }
        }
		
		return staticContext;
	}
	
    /**
     * Creates and returns a PNUTS <code>Context</code> to be used with the <code>ActivitySet</code> 
     * description referenced by the specified <code>TransitionUtility</code>.
     *
     * @param transUtil The transition utility loaded with the <code>ActivitySet</code> to create
     * the PNUTS <code>Context</code> for.
     * @return The created <code>Context</code>.
     */
    public static Context getPnutsContext(TransitionUtility transUtil)
        throws ClassNotFoundException
    {
    	// A child context with a CompositePackage keeps step and variable names out of the shared
    	// static package while still seeing the state constants.
    	Context cont = new Context(getPnutsContext());
        pnuts.lang.Package pack = new CompositePackage(cont.getCurrentPackage());
        cont.setCurrentPackage(pack);
        
        ActivitySet set = transUtil.getActivitySet();
        RuntimeActivitySet rSet = transUtil.getRuntimeActivitySet();
        
        // register transitionUtil:
        pack.set("transitionUtil", transUtil); //NOI18N
        
        // register all steps:
        Iterator iter = set.getSteps().iterator();
        
        while (iter.hasNext())
        {
            ActivitySetStep step = (ActivitySetStep)iter.next();
            // A step whose name matches a state constant or another step replaces the earlier
            // binding in this package.
            pack.set(step.getName().intern(), new StepDelegator(step, rSet));
        }
        
        // register input / output variables:
        iter = set.getVariables().iterator();
        
        while (iter.hasNext())
        {
            ActivitySetVariable varDef = (ActivitySetVariable)iter.next();
            Object value = null;
            
            // Without a runtime set, as in design-time evaluation, variables take their default
            // values, and a failed conversion yields null.
            if (null != rSet)
            {
                value = rSet.getValue(varDef.getName());
            }
            else
            {
                value = getValueByString(set.getServerImpl(), varDef.getDataType(), varDef.getDefaultValue(), varDef.getPersistenceClass());
            }
            
            pack.set(varDef.getName().intern(), value);
        }
    
        return cont;
    }

    /**
     * Convenience method to convert the specified string representation of the specified class to its 
     * in-memory object representative. The <code>strValue</code> should be of the the provided
     * <code>cls</code> class. The function throws any <code>Exception</code> occuring during conversion
     * if any occur.
     *
     * @param server The server implementation the conversion uses.
     * @param cls The class of the variables value.
     * @param strValue The string representation of the property's value.
     * @return The variable's corresponding in-memory object.
     * @throws java.lang.Exception Any error during determining the persister, or occuring during
     * the conversion.
     */
    public static Object getValueByStringThrow(ServerImpl server, Class cls, String strValue, Class persClass) throws Exception
    {
    	// Null and empty strings both mean no value, and this is checked before persClass, so an
    	// empty value never throws.
    	if (null == strValue || strValue.length() == 0)
        {
            return null;
        }
        
        if (persClass == null)
        {
            throw new IllegalArgumentException("persClass must not be null.");
        }
        
        PersistentValue pValue = createVariablePersistentInstance(server, persClass);
        
        if (pValue == null)
        {
            return null;
        }
		
		return pValue.fromString(cls, strValue);
    }
    
    /**
     * Convenience method to convert the specified string representation of the specified class to its 
     * in-memory object representative. The <code>strValue</code> should be of the the provided
     * <code>cls</code> class. The function does not throw an <code>Exception</code> occuring during 
     * conversion if any occur. To allow handling of an occuring error, use the 
     * <code>getValueByStringThrow</code> method instead.
     *
     * @param server The server implementation the conversion uses.
     * @param cls The class of the variables value.
     * @param strValue The string representation of the property's value.
     * @return The variable's corresponding in-memory object.
     */
    public static Object getValueByString(ServerImpl server, Class cls, String strValue, Class persClass)
    {
        try
        {
            return getValueByStringThrow(server, cls, strValue, persClass);
        }
        catch (Exception exc)
        {
            EventLog.logException(exc, ActivitySetUtility.class, "getValueByString()");
            return null;
        }
    }
	
	/**
	 * Convenience method to convert the specified object to its string 
	 * representative.
	 * 
	 * @param server The <code>ServerImpl</code> the conversion uses.
	 * @param obj The variable's value to convert.
	 * @return The variable's string representation.
	 */
	public static String getStringByValue(ServerImpl server, Object obj, Class persClass)
	{
		if (null == obj)
        {
			return null;
		}
		
        if (null == persClass)
        {
            return null;
        }
        
        
        PersistentValue pValue = createVariablePersistentInstance(server, persClass);
        
        if (pValue != null)
        {
            pValue.setValue(obj);
            return pValue.toString();
        }
        else
        {
            return null;
        }
	}
    
    /**
     * Determines the default variable persistence type to use for variables of the 
     * specified class.
     *
     * @param cls The class to determine the default persistence for.
     * @return The determined persistence type.
     */
    public static int getDefaultVariablePersistenceType(ServerImpl server, Class cls)
    {
        // The return codes 2 and 1 use the same numbering as getPersistence and the arrays below;
        // a class with a known converter defaults to 2.
        if (null != getVariablePersistentClass(server, cls))
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
        Query if the specified persistence type is allowed for the specified class.
    */
    public static boolean isVariablePersistenceAllowed(ServerImpl server, Class cls, int persType)
    {
        int[] types = getAvailableVariablePersistenceTypes(server, cls);
        
        for (int idx = 0; idx < types.length; idx++)
        {
            if (types[idx] == persType)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
        Get an array of all available persistence types for the specified class.
    */
    public static int[] getAvailableVariablePersistenceTypes(ServerImpl server, Class cls)
    {
        Class stdCls = getVariablePersistentClass(server, cls);
        
        if (stdCls != null)
        {
            // Types 1 and 3 are always offered; 2 is only offered when a converter exists.
            return new int[]
                { 1, 
                  2,
                  3 };
        }
        else
        {
            return new int[]
                { 1, 
                  3 };
        }
    }
    
    /**
     * Synchronized because the lookup may register a new converter into the shared HashMap.
     */
    public static synchronized Class getVariablePersistentClass(ServerImpl server, Class cls)
    {
        Class convCls = (Class)converterMap.get(cls);
        
        if (convCls != null)
        {
            return convCls;
        }
        
        // Keyed is tested before Serializable, so a class that is both maps through the Keyed
        // path. A class that is neither returns null and is not cached, so it is checked again on
        // each call.
        if (cls != null && Keyed.class.isAssignableFrom(cls))
        {
            convCls = PersistentObject.class;
            PersistentValue pValue = createVariablePersistentInstance(server, convCls);
            
            if (pValue == null)
            {
                return null;
            }
            
            if (!pValue.supportsClass(cls))
            {
                return null;
            }
            
            registerVariablePersistentConverter(cls, convCls);
        }
        else if (cls != null && Serializable.class.isAssignableFrom(cls))
        {
            convCls = PersistentObject.class;
            PersistentValue pValue = createVariablePersistentInstance(server, convCls);
            
            if (pValue == null)
            {
                return null;
            }
            
            if (!pValue.supportsClass(cls))
            {
                return null;
            }
            
            registerVariablePersistentConverter(cls, convCls);
        }
        
        return convCls;
    }
    
    public static synchronized void registerVariablePersistentConverter(Class forClass, Class convClass)
    {
        // Logging failures are swallowed so that registration, which runs during static init,
        // cannot fail.
        try { EventLog.Write("ActivitySetUtility::registerVariablePersistentConverter " + forClass.getName() + "=" + convClass.getName()); } catch (Exception ex) {}
        converterMap.put(forClass, convClass);
    }
    
    public static PersistentValue createVariablePersistentInstance(ServerImpl server, Class cls)
    {
        if (cls == null)
        {
            return null;
        }
        
        PersistentValue pValue = null;
        
        try
        {
            // Any class that is not a PersistentValue raises ClassCastException here, which is not
            // caught.
            pValue = (PersistentValue)cls.newInstance();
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
     * Every input key appears in the result; a null value or a missing or uninstantiable
     * persistence class maps to null.
     */
    public static Map toPersistentValues(ServerImpl server, Map values, Map persClasses)
    {
        Map persValues = new HashMap();
        Object transValue, persValue;
        
        Iterator iter = values.entrySet().iterator();
        
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            transValue = entry.getValue();
            persValue = null;
            
            if (transValue != null)
            {
                Class persCls = (Class)persClasses.get(entry.getKey());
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
     * Same as the server overload but without setServerImpl, so the values hold no server
     * reference.
     */
    public static Map toPersistentValues(Map values, Map persClasses)
    {
        Map persValues = new HashMap();
        Object transValue, persValue;
        PersistentValue pValue;
        
        Iterator iter = values.entrySet().iterator();
        
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            transValue = entry.getValue();
            persValue = null;
            
            if (transValue != null)
            {
                Object theKey = entry.getKey();
                Class persCls = (Class)persClasses.get(theKey);
                
                if (persCls != null)
                {
                    pValue = null;
                    
                    try
                    {
                        pValue = (PersistentValue)persCls.newInstance();
                        pValue.setValue(transValue);
                    }
                    catch (InstantiationException e)
                    {
                        EventLog.logException(e, ActivitySetUtility.class, "Error when creating a persistent value");
                    }
                    catch (IllegalAccessException e)
                    {
                        EventLog.logException(e, ActivitySetUtility.class, "Error when creating a persistent value");
                    }
                    
                    persValue = pValue;
                }
            }
            
            persValues.put(entry.getKey(), persValue);
        }
        
        return persValues;
    }
    
    public static Map toTransientValues(ServerImpl server, ItemDescriptor[] descriptors, Map values)
    {
    	Map transValues = new HashMap();
    	Object persValue, value;
    	
    	if (null != descriptors && values != null)
		{
    		for (int idx = 0; idx < descriptors.length; idx++)
            {
    			ItemDescriptor desc = descriptors[idx];

    			// Only descriptor names present in values are copied; extra keys in values are
    			// dropped.
    			if (values.containsKey(desc.getName()))
    			{
    				persValue = values.get(desc.getName());                 
                    value = null;
    				
                    if (persValue instanceof PersistentValue)
                    {
                    	PersistentValue pValue = (PersistentValue)persValue;
                    	// The server is reattached before getValue, because
                    	// toPersistentValues(Map, Map) leaves it unset.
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
                    {
                    	value = persValue;
                    }
                    
    				transValues.put(desc.getName(), value);
    			}
    		}
    	}
    	
    	return transValues;
    }
    
    public static ItemDescriptor[] getDescriptor(ActivitySet activitySet, boolean all, boolean input, boolean output)
    {
        Iterator iter = activitySet.getVariables().iterator();
        Vector result = new Vector();
        
        while (iter.hasNext())
        {
            ActivitySetVariable var = (ActivitySetVariable)iter.next();
            // Includes a variable when all is true or when it matches a requested direction.
            boolean add = all;
            
            if (output && var.isOutputVariable())
            {
                add = true;
            }
            if (input && var.isInputVariable())
            {
                add = true;
            }
            
            if (add)
            {
                result.add(new ItemDescriptor(var.getName(), ActivitySetContainer.class, var.getDataType()));
            }
        }

        if (0 == result.size())
        {
            return new ItemDescriptor[0];
        }
        
        ItemDescriptor[] descResult = new ItemDescriptor[result.size()];
        
        System.arraycopy(result.toArray(), 0, descResult, 0, result.size());
        
        return descResult;
    }
    
    /**
     * Instances are created lazily without locking, so two threads may briefly create duplicates;
     * each kind is stateless as used here. Unknown codes, including 1, map to NullPersistence.
     */
    public static Persistence getPersistence(int persistenceType)
    {
    	switch (persistenceType)
        {
            case 2:
            {   
            	if (setPersistence == null)
                {
            		setPersistence = new SetPersistence();
            	}
            	
            	return setPersistence;
            }
            case 3:
            {
            	if (stepPersistence == null)
                {
            		stepPersistence = new StepPersistence();
            	}
            	
            	return stepPersistence;
            }
            case 4:
            {
            	if (savepointPersistence == null)
                {
            		savepointPersistence = new SavepointPersistence();
            	}
            	
            	return savepointPersistence;
            }
            
            default: 
            {
            	if (nullPersistence == null)
                {
            		nullPersistence = new NullPersistence();
            	}
            	
            	return nullPersistence;
            }
        }
	}

    /**
     * Get an object from the static PNUTS context.
     *
     * @param key The name of the object, interned.
     * @return The object, or <code>null</code>.
     */
    public static Object lookupStaticPnutsName(String key)
    {
        // Interned to match the interned keys in the shared package.
        return getPnutsContext().getCurrentPackage().get(key.intern());
    }
    
    /**
     * @param rSet The <code>RuntimeActivitySet</code> the <code>ActivitySetContainer</code>
     * should be identified for.
     * @return The <code>ActivitySetContainer</code> of the specified <code>RuntimeActivitySet</code>.
     */
    public static ActivitySetContainer getActivitySetContainer(RuntimeActivitySet rSet)
    {
        if (null == rSet)
        {
            return null;
        }
        
    	return rSet.getParentContainer();
    }
    
    public static ActivitySetContainer getActivitySetContainer(RuntimeActivitySetStep rStep)
    {
    	if (null == rStep)
        {
    		return null;
    	}
    	
        return getActivitySetContainer(rStep.getRuntimeActivitySet());
    }
}
