package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Client-side wrapper around a DLabelVariable owned by a LabelDataDefinition. Setters change the
 * inner data object and then report the change through firePropertyChange, which is forwarded to
 * the parent.
 */
public class LabelVariable 
    extends Dependent
    implements IBoundObject, INamedUDA, Serializable
{
    // Number of UDA columns available for searching and for ordering.
    public final static int TOTAL_UDA_COLUMN = 5;
    /**
     * Not used by the code in this class.
     */
    public final static int TOTAL_UDT_COLUMN = 3;    
  

    /**
     * Transient, so it is not serialized; readObject rebuilds it from the inner data object.
     */
    private transient UDAInstance udaSupport;
    private LabelDataDefinition parentLblDataDef = null;

    // Data structure to enforce attribute change via set/get
    private DLabelVariable dLabelVariable = null;
    
    // Cached java.util.Locale; resolved from the locale key through the Server on demand
    private java.util.Locale locale = null;

    /**
     * LabelVariable.
     * @param aParentLabelDataDefinition a Categorical.
     */
    protected LabelVariable(Categorical aParentLabelDataDefinition)
    {
        // Creates a new, unsaved variable. The parent key is copied into the data object so that
        // the saved row refers to its owner, and markNew() flags the object as not yet stored.
        this(new DLabelVariable(), aParentLabelDataDefinition);
        dLabelVariable.setLabelDataDefinitionKey(aParentLabelDataDefinition.getKey());
        markNew();
    }
    
    
    /**
     * LabelVariable.
     * @param aLabelVariable a DLabelVariable.
     * @param aParentLabelDataDefinition a Categorical.
     */
    protected LabelVariable(
        DLabelVariable aLabelVariable,
        Categorical aParentLabelDataDefinition)
    {
        super(aLabelVariable, aParentLabelDataDefinition.getServer());
        dLabelVariable = aLabelVariable;
        // The cast fails with ClassCastException if the Categorical passed in is not a
        // LabelDataDefinition.
        parentLblDataDef = (LabelDataDefinition) aParentLabelDataDefinition;
        udaSupport = new UDAInstance(this, aLabelVariable.getUserDefinedAttributes());
    }
    
  
  /**
   * Reads the serialized fields and rebuilds the transient UDA support.
   * 
   * @param s The stream to read the attribute from.
   * @exception IOException Incurred on any IO related error.
   */
   private void readObject(ObjectInputStream s)
      throws ClassNotFoundException, IOException {
   
      s.defaultReadObject();

      // Rebuilds udaSupport, because the transient field is null after default deserialization.
      this.initialize(dLabelVariable);
   }


   /**
    * Copies the UDA data into the inner data object before writing it.
    * 
    * @param s The stream to insert the attribute into.
    * @exception IOException Incurred on any IO related error.
    */
   private void writeObject(ObjectOutputStream s)
     throws IOException
   {
       // We must copy the data back into our inner data type
       this.getInnerData(); 

       // Write the non-static and non-transient fields of the current class to this
       // stream.  This may only be called from the writeObject method of the
       // class being serialized.  It will throw the NotActiveException otherwise
       s.defaultWriteObject();
   }

    
    /**
     * getInnerData.
     * @return Object.
     */
    protected Object getInnerData()
    {
        super.getInnerData();
        // Pushes any UDA edits held in udaSupport back into the data object, so that saving or
        // serialization writes the current values.
        dLabelVariable.setUserDefinedAttributes(udaSupport.getInnerData());
        return dLabelVariable;
    }

    
    /**
     * setInnerData.
     * @param aData a DLabelVariable.
     */
    protected void setInnerData(DLabelVariable aData)
    {
        super.setInnerData(aData);

        if (dLabelVariable != null)
        {
            // Releases the old UDA holder before the data object is replaced. If the new data is
            // null, udaSupport stays null and UDA access will fail until new data is set.
            udaSupport.cleanup();
            udaSupport = null;
        }

        dLabelVariable = aData;

        if (dLabelVariable != null)
        {
            // Listeners are told about the refresh only when non-null data has been installed.
            initialize(aData); 
            fireRefreshed();
        }
    }

    
    /**
     * initialize.
     * @param aData a DLabelVariable.
     */
    private void initialize(DLabelVariable aData)
    {
        udaSupport =
            new UDAInstance(
                this,
                aData.getUserDefinedAttributes());
    }

    
    /**
     * setType.
     * @param aType a String.
     */
    public void setType(String aType)
    {
        // Reading the old value, updating it and firing the event all happen under the root lock,
        // so the old value reported belongs to this change.
        synchronized (getRootLockObject())
        {
            String oldType = this.getType();
            dLabelVariable.setType(aType);
            firePropertyChange("type", oldType, getType()); // $NON-NLS-1$
        }
    }

    
    /**
     * getType.
     * @return String.
     */
    public String getType()
    {
        synchronized (getRootLockObject())
        {
            return dLabelVariable.getType();
        }
    }
    
    
    /**
     * setName.
     * @param aString a String.
     */
    public void setName(String aString)
    {
        // Unlike the other setters, this one does not take the root lock.
        String tTemp = getName();
        dLabelVariable.setName(aString);
        firePropertyChange("name", tTemp, getName()); // $NON-NLS-1$
    }


    /**
     * getCategory.
     * @return String.
     */
    public String getCategory()
    {
        synchronized (getRootLockObject())
        {
            return dLabelVariable.getCategory();
        }
    }

    
    /**
     * getDescription.
     * @return String.
     */
    public String getDescription()
    {
        synchronized (getRootLockObject())
        {
            return dLabelVariable.getDescription();
        }
    }


    /**
     * setCategory.
     * @param aCategory a String.
     */
    public void setCategory(String aCategory)
    {
        synchronized (getRootLockObject())
        {
            String tTemp = this.getCategory();
            dLabelVariable.setCategory(aCategory);
            firePropertyChange("category", tTemp, getCategory()); // $NON-NLS-1$
        }
    }

    
    /**
     * setDescription.
     * @param aDescription a String.
     */
    public void setDescription(String aDescription)
    {
        synchronized (getRootLockObject())
        {
            String tTemp = this.getDescription();
            dLabelVariable.setDescription(aDescription);
            firePropertyChange("description", tTemp, getDescription()); // $NON-NLS-1$
        }
    }


    /**
     * getName.
     * @return String.
     */
    public String getName()
    {
        return dLabelVariable.getName();
    }


    /**
     * setMaximumSize.
     * @param aMaximumSize a int.
     */
    public void setMaximumSize(int aMaximumSize)
    {
        synchronized (getRootLockObject())
        {
            // The size is passed to firePropertyChange as a String so the old/new comparison there
            // uses String.equals. For example, "10" and "10" count as equal and nothing is
            // forwarded to the parent.
            String tTemp = Integer.toString(this.getMaximumSize());
            dLabelVariable.setMaximumSize(aMaximumSize);
            firePropertyChange("maximumSize", tTemp, Integer.toString(getMaximumSize())); // $NON-NLS-1$
        }
    }


    /**
     * getMaximumSize.
     * @return int.
     */
    public int getMaximumSize()
    {
        synchronized (getRootLockObject())
        {
            return dLabelVariable.getMaximumSize();
        }
    }


    /**
     * setDefaultValue.
     * @param aDefaultValue a String.
     */
    public void setDefaultValue(String aDefaultValue)
    {
        synchronized (getRootLockObject())
        {
            String tTemp = this.getDefaultValue();
            dLabelVariable.setDefaultValue(aDefaultValue);
            firePropertyChange("defaultValue", tTemp, getDefaultValue()); // $NON-NLS-1$
        }
    }

    
    /**
     * getDefaultValue.
     * @return String.
     */
    public String getDefaultValue()
    {
        synchronized (getRootLockObject())
        {
            return dLabelVariable.getDefaultValue();
        }
    }
    
    
    /**
     * Fires the change and forwards it to the parent label data definition.
     * @param asPropertyName java.lang.String
     * @param aOldValue java.lang.Object
     * @param aNewValue java.lang.Object
     */
    protected void firePropertyChange(
        String asPropertyName,
        Object aOldValue,
        Object aNewValue)
    {
        super.firePropertyChange(asPropertyName, aOldValue, aNewValue);
        
        // A null old value is replaced by "" so equals() can be called. A change from null to ""
        // therefore counts as no change and is not forwarded.
        if (aOldValue == null)
        {
            aOldValue = new String(""); // $NON-NLS-1$
        }
        
        // The IDependent class chains up until the root object, passing the following string.
        if (parentLblDataDef != null && !aOldValue.equals(aNewValue))
        {
            // The property name gets the prefix "LabelVariable." so the parent can tell child
            // changes apart from its own. For example, "name" becomes "LabelVariable.name".
            parentLblDataDef.firePropertyChange("LabelVariable." + asPropertyName, aOldValue, aNewValue);
        }
    }
  
    
    /**
     * getClassType.
     * @return String.
     */
    public String getClassType()
    {
        return "LabelVariable";  //$NON-NLS-1$
    }
    
    
    /**
     * equals.
     * @param aObject a Object.
     * @return boolean
     */
    public boolean equals(Object aObject)
    {
        synchronized (getRootLockObject())
        {
            boolean lIsEqual = false;
            
            if (aObject instanceof LabelVariable)
            {
                // A key of 0 or below means the object has not been saved yet, so only identity
                // counts as equal. Once saved, any two instances with the same key are equal.
                // hashCode is not overridden here.
                if (this.getKey() <= 0)
                {
                    lIsEqual = (this == (LabelVariable) aObject);
                }
                else
                {
                    lIsEqual = (this.getKey() == ((LabelVariable) aObject).getKey());
                }
            }
            
            return lIsEqual;
        }
    }
    
    
    /**
     * toString.
     * @return String.
     */
    public String toString()
    {
        return getName();
    }


    /**
     * getUDA.
     * @return UDAInstance.
     */
    protected UDAInstance getUDA()
    {
        synchronized (getRootLockObject())
        {
            return udaSupport;
        }
    }


    /**
     * getUDA.
     * @param asKey a String.
     * @return Object.
     * @exception MESException
     */
    public Object getUDA(String asKey) throws MESException
    {    
        synchronized (getRootLockObject())
        {
            return udaSupport.getUDA(asKey);
        }
    }


    /**
     * getUDAType.
     * @param asKey a String.
     * @return Class.
     * @exception MESException
     */
    public Class getUDAType(String asKey) throws MESException    
    {
        synchronized (getRootLockObject())
        {
            return udaSupport.getType(asKey);
        }
    }


    /**
     * getUDASubType.
     * @param asKey a String.
     * @return Class.
     * @exception MESException
     */
    public Class getUDASubType(String asKey) throws MESException    
    {
        synchronized (getRootLockObject())
        {
            return udaSupport.getSubType(asKey);
        }
    }


    /**
     * setUDA.
     * @param aUDA a Object.
     * @param asKey a String.
     * @exception MESException
     */
    public void setUDA(Object aUDA, String asKey) throws MESException  
    {
        synchronized (getRootLockObject())
        {
            Object tOld = udaSupport.getUDA(asKey);

            // Only a reference comparison, so an equal but separate value still counts as a
            // change.
            if (tOld == aUDA) return;

            udaSupport.setUDA (aUDA, asKey);
            
            firePropertyChange(asKey, tOld, aUDA);
        }
    }


    /**
     * getUDACount.
     * @return int.
     */
    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;
    }


    /**
     * setUDA.
     * @param aUDA a String.
     * @param aColumn a int.
     */
    public void setUDA(String aUDA, int aColumn)
    {
        synchronized (getRootLockObject())
        {
            // Maps a column index to its UDA key using a table of TOTAL_UDA_COLUMN (5) columns, so
            // valid columns are 0 to 4.
            String tKey = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, aColumn);
            String tOld = udaSupport.getUDAString(tKey);

            udaSupport.setUDAString(tKey, aUDA);

            firePropertyChange(tKey, tOld, aUDA);
        }
    } 


    /**
     * getUDA.
     * @param aColumn a int.
     * @return String.
     */
    public String getUDA(int aColumn)
    {
        synchronized (getRootLockObject())
        {
            return 
                udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, aColumn));
        }
    }


    /**
     * getLocale.
     * We return java.util.Locale instead of default Server's Locale 
     *  to avoid Confusion with internal duplication named class 
     *  with the same name;
     *    
     * @return java.util.Locale
     */
    public java.util.Locale getLocale() {
       // The java.util.Locale is built lazily from the stored locale key and then cached. Any
       // failure, such as an unknown key, is swallowed and null is returned; the lookup is tried
       // again on the next call.
       if (locale == null) {
          try {
             Locale rwLocale = _getLocale(dLabelVariable.getLocaleKey());
             //We must convert Server' locale to client's Locale (java.util.Locale) 
             String language = rwLocale.getLocaleLanguageCode();
             String country = rwLocale.getLocaleCountryCode();
             String variant = rwLocale.getLocaleVariant();             
             // java.util.Locale does not accept null for country or variant, so missing values are
             // passed as "".
             locale = new java.util.Locale(
                              language, (country!=null)?country:"",//mandatory param, couldn't be null 
                              (variant!=null)?variant:"");         //mandatory param, couldn't be null
                             
          }//end try
          catch (Exception dsExc) {
             ; //have null locale
          }//end catch
       }    
       return locale;
    }   
    

    /**
     * setLocale.
     * We change java.util.Locale instead of default Server's Locale 
     *  to avoid Confusion with internal duplication named class 
     *  with the same name;
     *    
     * @param aLocale java.util.Locale 
     * @exception MESException
     */
    public void setLocale(java.util.Locale aLocale) throws MESException 
    {
       //First, keep Old value:
       java.util.Locale tTemp = locale;
       //Second, set New value:
       if (aLocale != null) {
         // The server locale is looked up before anything is assigned, so if it throws, neither
         // the cached locale nor the key is changed.
         Locale rwLocale = _getLocale(aLocale); //get Server's rwLocale by local object
         //assign new Locale Object:
         this.locale = aLocale;
         //set new locale key:   
         dLabelVariable.setLocaleKey(rwLocale.getKey());
       }  
       else {
          //assign null Locale Object:
          this.locale = null;
          //set null locale key:   
          dLabelVariable.setLocaleKey(-1L);         
       }//end else        

       firePropertyChange("locale",tTemp, locale);          
    }//end setLocale
    
    
    /**
     * setLocale.
     * This one to interact with Server function;
     *    
     * @param rwLocale Locale 
     */
    public void setLocale(Locale rwLocale) 
    {
       //First, keep Old value:
       java.util.Locale tTemp = this.locale;
       //Second, set New value:
       if (rwLocale != null) {
          //get java.util.Locale by RW instance;
          String language = rwLocale.getLocaleLanguageCode();
          String country = rwLocale.getLocaleCountryCode();
          String variant = rwLocale.getLocaleVariant();   
          // Converts the server locale in the same way as getLocale, so the cache and the key stay
          // consistent.
          java.util.Locale locale = 
             new java.util.Locale(
                language, 
                (country!=null)?country:"",
                (variant!=null)?variant:""
              );          
          //assign new Locale Object:
          this.locale = locale;
          //set new locale key:   
          dLabelVariable.setLocaleKey(rwLocale.getKey());
       }  
       else {
          //assign null Locale Object:
          this.locale = null;
          //set null locale key:   
          dLabelVariable.setLocaleKey(-1L);         
       }//end else        

       firePropertyChange("locale",tTemp, this.locale);          
    }//end setLocale
    
}
