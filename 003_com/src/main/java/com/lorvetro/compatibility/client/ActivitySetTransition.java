package com.lorvetro.compatibility.client;

import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.TransitionUtility;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

/**
 * An object to represent a Transition between two Activities in an ActivitySet
 */
public class ActivitySetTransition 
    extends ActivitySetElement
    implements INamedUDA
{
    /**
     * Shared with the superclass through the constructor and setInnerData, so both always refer to
     * the same data object.
     */
    private DActivitySetTransition dActivitySetTransition; // inner data object
    /**
     * Transient, so it is rebuilt from the data object's user defined attributes in readObject;
     * writeObject first copies its state back through getInnerData.
     */
    private transient UDAInstance udaSupport; // support for UDAs
    
    /**
     * Construct a new logical object. This is typically not called directly by clients, 
     * but rather by an ObjectManager when returning new objects.
     * @param parent The parent of this object.
     */
    protected ActivitySetTransition(Categorical parent)
    {
        // A fresh object receives a new guid and the default condition, then is marked new so it
        // is treated as not yet persisted.
        this(new DActivitySetTransition(), parent);
        dActivitySetTransition.setGuid(AbstractClient.Utility.createGuid());
        dActivitySetTransition.setCondition(
                com.lorvetro.activityset.TransitionUtility.newInstance().getDefaultCondition());
        markNew();
    }
    
    /**
     * Construct a new logical object. This is typically not called directly by clients, 
     * but rather by an ObjectManager when returning new objects.
     * @param transition The data required to populate this object.
     * @param parent The parent of this object.
     */
    protected ActivitySetTransition(DActivitySetTransition transition, Categorical parent)
    {
        super(transition, parent);
        dActivitySetTransition = transition;
        initialize(transition);
    }
    
    /**
     * A method invoked during de-serialization.
     * @param aInputStream java.io.ObjectInputStream
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        // Needed because udaSupport is transient and would otherwise be null after
        // deserialization.
        initialize(dActivitySetTransition);
    }
    
    /**
     * This method sets properties on <code>dActivitySetTransition</code> required for serialization; namely,
     * <code>ActivitySetTransition</code> members which require updating prior to serialization. The default
     * serialization operation is then invoked.
     *
     * @param aOutputStream java.io.ObjectOutputStream
     * @exception java.io.IOException
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Ensure properties on <code>dActivitySetTransition</code> that are required for serialization
        // are properly configured before invoking <code>defaultWriteObject</code>. 
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Performs initialization of various components required for this type.
     * @param transition com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition
     */
    private void initialize(DActivitySetTransition transition)  
    {
        udaSupport = new UDAInstance(this, transition.getUserDefinedAttributes());
    }
    
    /*
     * Retrieve the type of this object. This is commonly used internally
     * by the visual builder and for display to allow the end user to 
     * identify the object.
     */
    public String getClassType()
    {
        return "ActivitySetTransition";
    }
    
    /**
     * Returns the UDA support of this object.
     * @return The UDA support of this object.
     */
    protected UDAInstance getUDA()
    {
        return udaSupport;
    }
    

    public Object getUDA(String key) throws MESException
    {
        return udaSupport.getUDA(key);
    }

    public void setUDA(Object value, String key) throws MESException
    {
        udaSupport.setUDA(value, key);
    }
    
    public String getGuid()
    {
        return dActivitySetTransition.getGuid();
    }
    
    /**
     * Gets the condition property value.
     * @return condition The condition property value.
     */
    public String getCondition()
    {
        return dActivitySetTransition.getCondition();
    }
    
    /**
     * Sets the condition property value.
     * @param condition The new condition property value.
     */
    public void setCondition (String condition)
    {
        // Clearing the cached result forces validate to evaluate the new condition again.
        validated = null;
        String oldValue = getCondition();
        dActivitySetTransition.setCondition(condition);
        firePropertyChange("condition", oldValue, getCondition()); 
    }    
    
    /**
     * Passes the sub-classes' inner-data back to
     * the super-class and then resets the data for
     * this object. Usually, this will be properties 
     * which are common to all ActivitySetElement(s).
     * @param innerData The inner data object used by the client and server.
     */
    protected void setInnerData(DActivitySetTransition innerData)
    {
        super.setInnerData(innerData);
        
        // The old UDA support is cleaned up only when there was earlier data to release.
        if (dActivitySetTransition != null)
        {
            udaSupport.cleanup();
            udaSupport = null; // mark as garbage
        }
        
        validated = null; 
        dActivitySetTransition = innerData;
        // With null data the object is left without UDA support and no refresh event is fired.
        if (dActivitySetTransition != null)
        {
            initialize(dActivitySetTransition);
            fireRefreshed();
        }
    }

    /**
     * Returns the inner data for this object. This occurs
     * when the object is persisted, typically. It
     * also passes the request up to the superclasses as necessary.
     * @return The inner data for this object. 
     */
    protected Object getInnerData()
    {
        super.getInnerData(); // ensure super class is configured properly
        // Copies the live UDA values into the data object so persisting or serializing sees the
        // latest edits.
        dActivitySetTransition.setUserDefinedAttributes(udaSupport.getInnerData());
        return dActivitySetTransition;
    }
    
    /**
     * Gets the location of this transition in its parent <code>ActivitySet</code>
     * @return The location of this transition in its parent <code>ActivitySet</code>
     */
    public Point getLocation()
    {
        // The grid position is stored in cells and turned into pixels here, e.g. cell (3, 2) with
        // a 20x15 grid gives point (60, 30).
        Dimension grid = ((ActivitySet) getParent()).getGridSize();
        return new Point(dActivitySetTransition.getGridX() * grid.width, dActivitySetTransition.getGridY() * grid.height);
    }
    
    /**
     * Sets the location of this transition in its parent <code>ActivitySet</code>
     * @param point The new location of this transition in its parent <code>ActivitySet</code>
     */
    private void setLocation(Point point)
    {
        // Ignore null
        if (point == null) return;
        
        Point oldValue = getLocation();

        // Set the coordinates based on grid size and the provided x, y
        Dimension grid = ((ActivitySet) getParent()).getGridSize();
        // Integer division truncates to the cell, and negative results are clamped to 0 so no cell
        // lies left of or above the origin.
        dActivitySetTransition.setGridX(Math.max(point.x / grid.width, 0));
        dActivitySetTransition.setGridY(Math.max(point.y / grid.height, 0));
        firePropertyChange("location", oldValue, getLocation()); 
    }
    
    /**
     * Sets the location of this transition in its parent <code>ActivitySet</code>,
     * snapped to the grid.
     * @param x The new x coordinate of this transition
     * @param y The new y coordinate of this transition
     */
    public void setLocation(int x, int y)
    {
        setLocation(((ActivitySet) getParent()).snapToGrid(x, y));
    }

    /**
     * Gets the bounds of this transition, one grid cell at its location.
     */
    public Rectangle getBounds() {
        Dimension d = ((ActivitySet) getParent()).getGridSize();
        // Always exactly one grid cell in size, placed at the current location.
        return new Rectangle(getLocation(), new Dimension(d.width * 1, d.height * 1));
    
    }

    
    
    /**
     * Package-level cache: Boolean.TRUE after a condition has evaluated to a boolean, null
     * otherwise. setCondition and setInnerData reset it.
     */
    Object validated;
     /** 
     * Validate this ActivitySetTransition
     */
    public Response validate() 
    {
        // Verify the transition has both incoming and outgoing links
        ActivitySet set = ((ActivitySet) getParent()); 
        // Link and null-condition checks run on every call; only the Pnuts evaluation is skipped
        // once cached.
        boolean hasOutgoingLinks = (set.getOutgoingLinks(this).size() > 0)?true:false;
        boolean hasIncomingLinks = (set.getIncomingLinks(this).size() > 0)?true:false;
        Response result = new Response();
        if (!hasIncomingLinks) 
            result.addError(new Error(this, "8125", new String[]{"Needs to have incoming links"}));
        if (!hasOutgoingLinks)
            result.addError(new Error(this, "8125", new String[]{"Needs to have outgoing links"}));
        if (null == getCondition())
           result.addError( new Error(this,"8125", new String[]{"Transition condition is null"}));
        else
        {
            // Get and initialize the Pnuts context for this transition
            // Evaluate the Pnuts condition within that context
            if (validated == null)
            {
            try 
            {
                // The condition is evaluated in a context bound to this set and transition, so
                // scripts can refer to them.
                TransitionUtility transUtil = TransitionUtility.newInstance(); // Create helper object and set it on the context
                transUtil.setActivitySet(set);                                  // Set the current activity set
                transUtil.setTransition(this);                                                 // Set the transition
                Context cont = ActivitySetUtility.getPnutsContext(transUtil);
                Object resObject = Pnuts.eval(getCondition(), cont);
                // Any non-Boolean result, including null, is reported as an error and leaves the
                // cache unset, so the next call evaluates again.
                if (resObject instanceof Boolean)
                {
                    // Valid
                    validated = Boolean.TRUE;
                 }
                else
                {
                    // Invalid, boolean value not returned
                    
                    result.addError( new Error(this,"8125",new String[]{"The transition condition does not return a boolean value"}));
                }
            }
            catch (ClassNotFoundException exc)
            {
               result.addError( new Error(this, exc));
            }
            catch (Exception exc)
            {  
                // Any failure while evaluating the script is added to the response as an error
                // rather than thrown to the caller.
                result.addError( new Error(this, exc));
            }
            }
        }  
        
      
        // Name errors are merged into the same response so one call reports all problems.
        result.addResponse( validateName(getName()));
        
        
        
        return result;
    }
    
    
    /**
     * Sets a name for this ActivitySetTransition. 
     * Validates the name and checks for previously used name conflicts
     */
    public void setName(String value)
    {
        Response r = validateName(value);
        // A rejected name throws, leaving both the name and the registry unchanged.
        if (r.isError()) throw new IllegalArgumentException(r.getFirstErrorMessage());
        String oldValue = getName();
        // The old name is read before the change so the parent's name registry can swap old for
        // new under this key.
        super.setName(value);
        ((ActivitySet) getParent()).getNameValidationSupport().addTransitionName(getKey(), value, oldValue);        
    }
    
    /**
     * Checks run in order and only the first failure is reported: null, then identifier syntax,
     * then a clash with a static Pnuts name, then use by another transition in the parent set.
     */
    private Response validateName(String value)
    {
        Response result = new Response();
        if (null == value)
                result.addError(new Error(this,"8125",new String[]{"No name specified"}));
        else if (!value.matches("[a-zA-Z_][a-zA-Z_0-9]*"))
                result.addError(new Error(this,"8125",new String[]{"Invalid name"}));
        else if (null != ActivitySetUtility.lookupStaticPnutsName(value))
                result.addError(new Error(this,"8125",new String[]{"Name is already used in Pnuts"}));
        else if (((ActivitySet) getParent()).getNameValidationSupport().hasTransitionName(getKey(), value, getName()))
                result.addError(new Error(this,"8125",new String[]{"Name conflicts with a another previously used name"}));
        return result;
        
    }
}
