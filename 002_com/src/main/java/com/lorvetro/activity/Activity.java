package com.lorvetro.activity;

import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.IParentRuntimeStep;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.Functions;
import com.lorvetro.compatibility.function.FunctionsImpl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for activities run by an IActivity.
 * @see com.lorvetro.activity.IActivity
 */
public abstract class Activity implements IParentRuntimeStep {
    /**
     * creates an instance of a specified class name.
      */
    public static Activity makeInstance(String name)
            throws ClassNotFoundException {
        // Returns null, not an exception, when the named class loads and instantiates but is not
        // an Activity, so callers must check the result.
        Activity act = null;
        Class cl = null;
        try {
            // Uses the loader that loaded Activity so subclasses on the same classpath resolve; a
            // null loader means the bootstrap loader, which falls back to Class.forName.
            ClassLoader loader = Activity.class.getClassLoader();
            if (loader == null) {
                cl = Class.forName(name);
            } else {
                cl = loader.loadClass(name);
            }
        }
        catch (ClassNotFoundException ex) {
            throw ex;
        }
        try {
            // Requires a public no-argument constructor; any instantiation failure is rethrown
            // below as ClassNotFoundException carrying the class and the cause text.
            Object result = cl.newInstance();
            if (result instanceof Activity) {
                act = (Activity) result;
            }
            return act;
        }
        catch (Exception ex) {
            throw new ClassNotFoundException("" + cl + " : " + ex);
        }
    }

    /**
     * Executes the activity.
     *
     * @return Response instance
     * @see Response
     */
    public abstract Response activityExecute();

    /**
     * Returns a list of descriptors for the embedded configuration items
     * @return a list of ItemDescriptors
     */
    public abstract ItemDescriptor[] configurationDescriptors();

    /**
     * Loads a configuration item's data
     * @param itemName the name of the item to be loaded
     * @param item the item data
     */
    protected abstract void configurationItemSet(String itemName,
                                                 Object item);

    /**
     * Called after all configuration items have been loaded
     */
    protected abstract void configurationLoaded();

    /**
     * Returns the names of the events of this activity
     */
    public abstract String[] getActivityEvents();

    /**
     * Returns the base name of this class
     */
    public abstract String getBaseName();

    /**
     * Item tables keyed by item name; values are stored through ActivityUtility.putItem, never by
     * direct put in this class.
     */
    protected Hashtable configurationItems;
    protected Environment environment;
    protected Hashtable inputItems;
    protected Response lastResponse;
    protected Hashtable outputItems;
    private IActivity parent;
    protected ServerImpl serverImpl;
    private Functions functions = null;
    private RuntimeActivitySetStep parentRuntimeStep;

    /**
     * All three item tables start empty and lastResponse starts null; reset() returns inputs,
     * outputs and lastResponse to this state but leaves configuration items alone.
     */
    public Activity() {
        configurationItems = new Hashtable();
        inputItems = new Hashtable();
        lastResponse = null;
        outputItems = new Hashtable();
    }

    /**
     * Returns a list of configuration items for this activity
     * @return a list of configuration items
     */
    public ConfigurationItem[] getConfiguration() {
        ConfigurationItem[] ciArray = new ConfigurationItem[configurationItems.
                size()];
        int i = 0;
        // Rewrites each entry into the same table through putItem while enumerating it; this only
        // replaces existing keys, so the array size taken above still matches the number of
        // entries.
        Enumeration e = configurationItems.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Object value = configurationItems.get(key);
            ciArray[i] = new ConfigurationItem();
            ciArray[i].setName(key);
            ciArray[i].setDataObject(value);
            ActivityUtility.putItem(configurationItems, ciArray[i].getName(),
                                    ciArray[i].getDataObject());
            i++;
        }
        return ciArray;
    }

    /**
     * Returns a configuration item
     * @param itemName  the name of the item to be returned
     * @return a configuration item
     */
    public Object getConfigurationItem(String itemName) {
        return configurationItems.get(itemName);
    }

    /**
     * Returns the Functions interface; if none is set yet, one is created
     * from the context of the Environment.
     */
    protected Functions getFunctions() {
        // Created lazily and cached; with no environment set this returns null until setFunctions
        // or setEnvironment is called.
        if (functions == null && environment != null) {
            // A form environment's function context takes precedence; the root context is used
            // only when there is no form environment or its function context is null.
            if ((environment instanceof FormEnvironment) && (
                    ( (FormEnvironment) environment).getFunctionContext() != null)) {
                functions = new FunctionsImpl( ( (FormEnvironment) environment).
                        getFunctionContext());
            } else {
                functions = new FunctionsImpl(environment.getRootContext());
            }
        }
        return functions;
    }

    /**
     * Returns an input item
     * @param itemName  the name of the item to be returned
     * @return a input item
     */
    public Object getInputItem(String itemName) {
        return inputItems.get(itemName);
    }

    public Response getLastError() {
        return lastResponse;
    }

    /**
     * Returns an output item
     * @param itemName  the name of the item to be returned
     * @return a output item
     */
    public Object getOutputItem(String itemName) {
        return outputItems.get(itemName);
    }

    public IActivity getParent() {
        return parent;
    }

    /**
     * Returns a list of ItemDescriptor for the embedded input items
     * @return a list of ItemDescriptors
     */
    public abstract ItemDescriptor[] inputDescriptors();

    /**
     * Loads a input item's data
     * @param itemName the name of the item to be loaded
     * @param item the item data
     */
    protected abstract void inputItemSet(String itemName,
                                         Object item);

    /**
     * Returns a list of ItemDescriptor for the embedded output items
     * @return a list of ItemDescriptors
     */
    public abstract ItemDescriptor[] outputDescriptors();

    /**
     * Resets the activity
     */
    public void reset() {
        inputItems.clear();
        outputItems.clear();
        lastResponse = null;
    }

    /**
     * Replaces the configuration items of this activity
     * @param ciArray the new configuration items
     */
    public void setConfiguration(ConfigurationItem[] ciArray) {
        // The old configuration is dropped even when ciArray is null, so a null argument leaves
        // the activity with no configuration items.
        configurationItems.clear();
        if (ciArray == null) {
            ;
        }
        else {
            for (int i = 0; i < ciArray.length; i++) {
                ActivityUtility.putItem(configurationItems, ciArray[i].getName(),
                                        ciArray[i].getDataObject());
            }
        }
        // configurationLoaded runs once after the whole array is stored, not per item;
        // configurationItemSet is not called on this path.
        configurationLoaded();
    }

    /**
     * Sets a configuration item
     * @param itemName  the name of the item to be set
     * @param value the item data
     */
    public void setConfigurationItem(String itemName,
                                     Object value) {
        ActivityUtility.putItem(configurationItems, itemName, value);
        // The item is stored before the subclass hook runs, so the hook can already read it back
        // through getConfigurationItem.
        configurationItemSet(itemName, value);
    }

    /**
     * Method setFunctions
     *
     * @param functions    a  Functions
     *
     */
    public void setFunctions(Functions functions) {
        this.functions = functions;
    }

    /**
     * Method setEnvironment
     *
     * @param env    an  Environment
     *
     */
    public void setEnvironment(Environment env) {
        environment = env;

    }

    /**
     * Sets an input item
     * @param itemName  the name of the item to be set
     * @param value the item data
     */
    public void setInputItem(String itemName,
                             Object value) {
        ActivityUtility.putItem(inputItems, itemName, value);
        inputItemSet(itemName, value);
    }

    /**
     * Sets an output item
     * @param itemName  the name of the item to be set
     * @param value the item data
     */
    protected void setOutputItem(String itemName,
                                 Object value) {
        ActivityUtility.putItem(outputItems, itemName, value);
    }

    public void setParent(IActivity parent) {
        this.parent = parent;
    }

    public void setServer(ServerImpl serverImpl) {
        this.serverImpl = serverImpl;
    }

    /**
     * Activate the activity.
     */
    public abstract void startup();

    /**
     * Shutdown the activity.
     */
    public abstract void shutdown();

    public abstract String getActivityDescription();

    /**
     * Delegates script evaluation to the parent activity.
     */
    public Object fireActivityEvaluateScript(String strScriptDescription,
                                             ScriptArgument[] arrArguments) {
        // Requires a parent; with no parent set this throws NullPointerException.
        return parent.fireActivityEvaluateScript(strScriptDescription,
                                                 arrArguments);
    }

    /**
     * create an ErrorResponse from a throwable.
     */
    public Response createErrorResponse(Throwable thr) {
        // Also requires a parent, because the environment for the error response comes from it.
        return ActivityUtility.createErrorResponse( (getParent().getEnvironmentGeneral()), thr);
    }

    public int getState() {
        // Without a parent the state is reported as 0.
        if (getParent() != null) {
            return getParent().getState();
        }
        return 0;
    }

    public Response getLastResponse() {
        return lastResponse;
    }

    public void setLastResponse(Response lastResponse) {
        this.lastResponse = lastResponse;
    }

    @Override
    public RuntimeActivitySetStep getParentRuntimeStep() {
        return parentRuntimeStep;
    }

    @Override
    public void setParentRuntimeStep(RuntimeActivitySetStep rStep) {
        parentRuntimeStep = rStep;
        // When the parent is already in a terminal state, the step's recorded outputs are copied
        // into this activity's output items, so they can be read back without executing again.
        if (rStep != null && getParent() != null &&
            ActivitySetUtility.isTerminalState(getParent().getState())) {
            Iterator iter = rStep.getOutputItemsMap().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                this.setOutputItem( (String) entry.getKey(), entry.getValue());
            }
        }
    }

    public ActivitySetStep getActivitySetStep() {
        return getParent() == null ? null : getParent().getActivitySetStep();
    }

    /*
     * Validates the input items against the input descriptors.
     */
    public Response validateInputItems(String[] valuesNeededItemNames) {
        // The false flag with the list of names checks that the named items have values; the
        // variants passing true and null check item types instead.
        return ActivityUtility.validateItems(false, environment,
                                      this.inputDescriptors(), inputItems,
                                      valuesNeededItemNames);
    }

    /*
     * Validates the output items against the output descriptors.
     */
    public Response validateOutputItems(String[] valuesNeededItemNames) {
        return ActivityUtility.validateItems(false, environment,
                                      this.outputDescriptors(), outputItems,
                                      valuesNeededItemNames);
    }

    public Response validateConfigurationItems(String[] valuesNeededItemNames) {
        return ActivityUtility.validateItems(false, environment,
                                      this.configurationDescriptors(),
                                      configurationItems,
                                      valuesNeededItemNames);
    }

    public Response validateInputItemsType() {
        return ActivityUtility.validateItems(true, environment,
                                      this.inputDescriptors(), inputItems, null);
    }

    public Response validateOutputItemsType() {
        return ActivityUtility.validateItems(true, environment,
                                      this.outputDescriptors(), outputItems,
                                      null);
    }

    public Response validateConfigurationItemsType() {
        return ActivityUtility.validateItems(true, environment,
                                      this.configurationDescriptors(),
                                      configurationItems, null);
    }

}
