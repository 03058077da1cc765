package com.lorvetro.activity;

import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.xml.MappingSource;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.eventlog.ShopOpsServerLog;
import com.lorvetro.shopflow.common.exceptions.MESException;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.beans.BeanInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class ActivityList is a helper class that keeps track of the add-on
 * activities and activity controls that are available. It tracks them by
 * their fully qualified class names.
 *
 * Add-on jar files are written to a local jars directory and added to the
 * class loader. A cache (stored in an XML meta file) records which jar files
 * have been written so that they are only rewritten when out of date.
 *
 * Exceptions are logged and ignored.
 */
public class ActivityList
{
  // ================
  // Definition START
  // ================
  // Jar location types
  public static int PDJAR     = 1;
  public static int SOJAR     = 2;
  public static int SOSJAR    = 3;
  public static int THINJAR   = 4;
  public static int JARLOCATION = PDJAR;
  private static AddOnCache cache;

  private static Vector activityControlList, activityList;
  private static String jarDirectory;
  private final static String DEFAULT_ADVANTAGE_HOME = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
  private final static String DEFAULT_SOSLOG_HOME    = ShopOpsServerLog.getLogFolder();
  private final static String PD_JAR_DIR             = new StringBuilder("jars").append(System.getProperty("file.separator")).append("ProcessDesigner").toString();
  private final static String SO_JAR_DIR             = new StringBuilder("jars").append(System.getProperty("file.separator")).append("ShopOps").toString();
  private final static String SOS_JAR_DIR            = new StringBuilder("jars").append(System.getProperty("file.separator")).append("ShopOpsServer").toString();
  private final static String THIN_JAR_DIR           = new StringBuilder("jars").append(System.getProperty("file.separator")).append("ThinClientServer").toString();
  private final static int   ADDON_VERSION = -1;
  private static String JAR_DIR;

  public static boolean isActivityLoaded=false;
  
  private final static String  META_FILE_NAME = "AddOnInfo.xml";
  private final static String  DEBUG_META_FILE_NAME = "ActivityDebugInfo.xml";

  /** This flag will indicate to the ActivityList::setBi method whether the
	* BeanInfo for ActivityControl class must be set. Setting this flag
	* to true will prevent bi from being set.
	*/
  public static boolean flag = false;

  private static BeanInfo bi = null;
  // ================
  // Definition END
  // ================

  private static void setBi()  {
	  // While flag is true, bi is never fetched and stays at its last value, which is null if it
	  // was never set.
	  if( !flag )
		  bi = BeanInfoFactory.getBeanInfo(ActivityControl.class);
  } // setBi


  //
  //  Gets the Jar directory for all clients during this run.
  //
  public static String getJarDirectory()
  {
	  if(jarDirectory==null)
		 setJarDirectory();
	  
	  return jarDirectory;
   }
  
  // Make sure the dir is ready before accessing it
  private static void setJarDirectory()
  {
	  // Runs once; later changes to JARLOCATION do not move an already chosen directory. An
	  // unknown location value leaves jarDirectory null, and new File then throws
	  // NullPointerException.
	  if(jarDirectory == null)
	  {	      
	      String fileSeparator = System.getProperty("file.separator");
	      
	      if(JARLOCATION == PDJAR)
	    	  jarDirectory = new StringBuffer().append(CommonLogManager.DEFAULT_ADVANTAGE_HOME).append(fileSeparator).append(PD_JAR_DIR).toString();
	      else if(JARLOCATION == SOJAR)
	    	  jarDirectory = new StringBuffer().append(CommonLogManager.DEFAULT_ADVANTAGE_HOME).append(fileSeparator).append(SO_JAR_DIR).toString();
	      else if(JARLOCATION == SOSJAR || JARLOCATION == THINJAR)
	      {
	    	  if(JARLOCATION == SOSJAR)
	    		  jarDirectory = new StringBuffer().append(DEFAULT_SOSLOG_HOME).append(fileSeparator).append(SOS_JAR_DIR).toString();	    	  
	    	  else if(JARLOCATION == THINJAR)	    		  
	    		  jarDirectory = new StringBuffer().append(DEFAULT_SOSLOG_HOME).append(fileSeparator).append(THIN_JAR_DIR).toString();
	    	  	    	  
	      }
	      
	      File jarDir = new File(jarDirectory);

	      try
	      {
	    	  if (!jarDir.exists())
	    	  {
	    		  // A failed mkdirs is not reported; jarDirectory is still returned and later
	    		  // writes into it fail and are logged.
	    		  if(!jarDir.mkdirs())
	      	      {
	      		       jarDir = null;
	      	      }
	    	  }            
	      }
	      catch (Exception e)
	      {
	    	  
	      	  EventLog.writeError("ActivityList attempt to create the JarDirectory failed. Exception ignore: " + e.getMessage());
	      	  jarDir = null;
	      }        	       
	  }	    
  }//setJarDirectory
  
  public static String getPDJarDirectory()
  {
      return PD_JAR_DIR;
  }//getPDJarDirectory
  
  public static String getSOJarDirectory()
  {
      return SO_JAR_DIR;
  }//getSOJarDirectory
  
  public static String getSOSJarDirectory()
  {
      return SOS_JAR_DIR;
  }//getSOSJarDirectory
  
  public static String getThinJarDirectory()
  {
      return THIN_JAR_DIR;
  }//getThinJarDirectory
  
  public static String getDefaultSOSLogHome()
  {
      return DEFAULT_SOSLOG_HOME;
  }//getDefaultSOSLogHome

  
  //
  //  Add the fully qualified class name of an activitycontrol into the catalogue.
  //  Then, immediately substitutes this information into the BeanInfoFactory using
  //  the BeanInfoFactory.substitute() method.
  //
  public static void addActivityControl(String fullyQualifiedName) {
	if (activityControlList == null){
      activityControlList = new Vector();
	}

    // A null, empty or blank name is ignored. The duplicate check uses the untrimmed name while
    // the trimmed name is stored, so " a.B " and "a.B" can both pass the check; only the first is
    // then added.
    if(!(fullyQualifiedName==null||fullyQualifiedName.trim().length()<=0)) {
      // Only the first registration of a name substitutes the BeanInfo; a repeated call does
      // nothing.
      if( !activityControlList.contains(fullyQualifiedName) ) {
        activityControlList.add(fullyQualifiedName.trim());
        try	{
          Class cls = Class.forName(fullyQualifiedName);
            // The shared ActivityControl BeanInfo is fetched lazily here, just before the first
            // substitution.
            setBi();
            // The add-on class is substituted into the BeanInfoFactory with the ActivityControl
            // BeanInfo, so it is described by the same properties as ActivityControl. If the class
            // cannot be loaded, the name stays in the list but no substitution happens.
            BeanInfoFactory.substitute( cls, bi);
        }
        catch(Throwable ex) {
          EventLog.writeError("ActivityList.addActivityControl " + fullyQualifiedName + " failed. Exception ignore:" + ex.getMessage());
          ex.printStackTrace();
        }
      }
    }
  } // addActivityControl

  //
  //  Add the fully qualified class name of an activity into the catalogue.
  //  Since activities do not have a BeanInfoFactory, this must be kept in
  //  the internal catalogue.
  //
  public static void addActivity(String fullyQualifiedName) {
	if (activityList == null){
       activityList = new Vector();
	}

    if (!(fullyQualifiedName==null||fullyQualifiedName.trim().length()<=0))
      if(!activityList.contains(fullyQualifiedName))
        activityList.add(fullyQualifiedName.trim());

  } // addActivity

  /**
   * Adds an individual add-on to the client.
   * Writes a Jar file with the content of the addOn.
   * Adds the Jar file to the client class loader so that its classes are immediately
   * available.
   * Add if necessary the Activity or ActivityControl classname to the catalogue.
   * Mark the new addOn in the cache.
   * Add-on types: 1 = activity control, 2 = activity.
   */  
  public static void add(AddOn addOn, ServerImpl serverImpl)
  {
	  try
      {
		  //Get the jar directory
		  String jarDir = getJarDirectory();
		  // Nothing is written, loaded or cached when the cache reports the add-on as current.
		  // Calling add before loadClientActivities has created the cache fails here and is only
		  // logged.
		  if (cache.shouldWrite(addOn))
		  {
			  String fileName = getJarFileName(jarDir, addOn.getName());
			  
			  //Step 1: Create a jar file for this addOn in the jar directory
			  createJarFile(fileName, addOn);
			  
			  //Step 2: Add the new jar file to the class loader, using reflection
			  //to call the protected URLClassLoader.addURL method.
			  Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			  // addURL is protected on URLClassLoader. This only works when this class's loader is
			  // a URLClassLoader; otherwise invoke throws and the whole add is logged and
			  // abandoned.
			  addURL.setAccessible( true );
			  
                          ClassLoader cl = ActivityList.class.getClassLoader();
			  
			  File fileToAdd = new File (fileName);
			  URL url = fileToAdd.toURL();
			  // The jar must be on the class path before the type check and Class.forName below,
			  // or the add-on class could not be found.
			  addURL.invoke(cl, url);
			  
			  //Step 3: If the type of the addOn is not set, check whether the class
			  //is a sub-class of Activity or IActivity, and set the type accordingly.
			  if (addOn.getType() <= 0)
			  {
				  if ((addOn.getClassName() != null) && (addOn.getClassName().length() > 0))
				  {	
					  Class cls = Class.forName(addOn.getClassName());
					  if (Activity.class.isAssignableFrom(cls))
						  addOn.setType(2);
					  else if (IActivity.class.isAssignableFrom(cls))
						  addOn.setType(1);
				  }
			  }
			  
			  //Step 4: Add the activity/activitycontrol to the catalogue and do necessary updates
			  if (addOn.getType() == 1)
			  {
				  //Add the activity control to the BeanInfoFactory
				  addActivityControl(addOn.getClassName());
				  
				  //Load the mapping of the new activity control
				  MappingSource ms = new MappingSource( );
				  ms.loadNewActivityMapping( addOn.getClassName() );
			  } 
			  else if (addOn.getType() == 2)
			  {
				  //Add the activity to the activity catalogue. Note
				  //we do not use the beaninfofactory here.
				  addActivity(addOn.getClassName());
			  }	
			  
			  //Finally mark the addOn for cache purposes to indicate that
			  //this add-on has been loaded to the catalogue.
			  cache.addInfo(new AddOnCacheInfo(addOn.getName(), addOn.getGuid(), ADDON_VERSION, 
									  (addOn.getLastModifiedTime() != null)?addOn.getLastModifiedTime().toLong(): new Time().toLong(), 
									  (addOn.getClassName() != null)?addOn.getClassName():"",
										addOn.getType(), addOn.getKey()));
			  // The meta file is rewritten after every change so the on-disk cache matches memory.
			  createNewMetaFile();
		  }
      } 
	  catch(Throwable ex)
      {
        EventLog.writeError("ActivityList.add failed. Exception ignore:" + ex.getMessage());
        ex.printStackTrace();
      }
  }//add
  
  /**
   * Activate a newer version of an add-on.
   * Rewrites the jar file of the add-on with the newer version.
   * Adds the jar file to the class loader if the name of the jar
   * has changed.
   * Save the new entry of the addOn in the cache.
   * Updates the catalogue and rebuilds the activity control mapping.
   */
  public static void update(AddOn addOn, ServerImpl serverImpl)
  {
	  try 
	  {
		  //Get the jar directory
		  String jarDir = getJarDirectory();
		  String fileName = getJarFileName(jarDir, addOn.getName());
		  
		  createJarFile(fileName, addOn);
		  
		  //get the old AddOn information corresponding to the old version of this addOn
		  String previousAddOnName = cache.getAddOnNamebyGUID(addOn.getGuid());
		  String previousAddOnClassName = cache.getAddOnClassNamebyGUID(addOn.getGuid());
		  int previousAddOnType = cache.getAddOnTypebyGUID(addOn.getGuid());
		  
		  //Add the new jar file if the name of the current jar file has
		  // changed (The AddOn has probably been renamed)
		  if (! previousAddOnName.equals(addOn.getName()))
		  {
			  //Add the new jar file to the class loader, using reflection
			  //to call the protected URLClassLoader.addURL method.
			  Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			  addURL.setAccessible( true );
			  
                          ClassLoader cl = ActivityList.class.getClassLoader();
			  
			  File fileToAdd = new File (fileName);
			  URL url = fileToAdd.toURL();
			  addURL.invoke(cl, url);
		  }
                  
		  // Unlike add, the type is always recomputed from the class, overriding any type the
		  // server sent.
		  if ((addOn.getClassName() != null) && (addOn.getClassName().length() > 0))
		  {	
			  Class cls = Class.forName(addOn.getClassName());
			  if (Activity.class.isAssignableFrom(cls))
				  addOn.setType(2);
			  else if (IActivity.class.isAssignableFrom(cls))
				  addOn.setType(1);
		  }
		  
		  //update the entry corresponding to this addOn
		  cache.updateInfo(new AddOnCacheInfo(addOn.getName(), addOn.getGuid(), ADDON_VERSION, 
							 (addOn.getLastModifiedTime() != null)?addOn.getLastModifiedTime().toLong(): new Time().toLong(), 
							 (addOn.getClassName() != null)?addOn.getClassName():"", 
							 addOn.getType(), addOn.getKey()));
		  
		  //Recreate the meta file to reflect the new cache.
		  createNewMetaFile();
		  
		  // When the type changes, the entry of the old kind is removed, so a class never stays in
		  // both lists.
		  if (previousAddOnType != addOn.getType())
		  {
			  if (previousAddOnType == 1)
			  {
				  //Remove the previous activity control and rebuild the mapping.
				  removeActivityControl(previousAddOnClassName);
				  MappingSource ms = new MappingSource( );
				  ms.rebuildMapping( );
			  }
			  else if (previousAddOnType == 2)
			  {
				  //Remove the previous activity from the activity catalogue.
				  removeActivity(previousAddOnClassName);
			  }
		  }
		  
		  //If this is the activity control, add it;
		  if (addOn.getType() == 1)
		  {	
			  //Remove the previous activity control from the catalogue.
			  removeActivityControl(previousAddOnClassName);
			  
			  //Add the activity control to the BeanInfoFactory
			  addActivityControl(addOn.getClassName());
			  
			  //Rebuild the activity control mapping
			  MappingSource ms = new MappingSource( );
			  ms.rebuildMapping( );
		  } 
		  else if (addOn.getType() == 2)
		  {
			  //Add the activity to the activity catalogue. Note
			  //we do not use the beaninfofactory here.
			  removeActivity(previousAddOnClassName);
			  addActivity(addOn.getClassName());
		  }
	  }
	  
      catch(Throwable ex)
      {
        EventLog.writeError("ActivityList.update failed. Exception ignore:" + ex.getMessage());
        ex.printStackTrace();
      }
  }//update
 
  /**
   * Remove an individual add-on from the client.
   * Remove if necessary the Activity or ActivityControl classname from the catalogue.
   * Remove the addOn from the cache.
   */
  public static void remove(AddOn addOn, ServerImpl serverImpl)
  {
	  try
      {
		  //Remove the add on from the cache table
		  cache.deleteInfo(addOn.getGuid());
		   
		  //Recreate the meta file to reflect the new cache.
		  createNewMetaFile();

		  if (addOn.getType() == 1)
		  {	
			  //Remove the activity control from the catalogue
			  removeActivityControl(addOn.getClassName());
			  
			  //Rebuild the activity control mapping
			  MappingSource ms = new MappingSource( );
			  ms.rebuildMapping( );
		  } 
		  else if (addOn.getType() == 2)
		  {
			  //Remove the activity from the activity catalogue. 
			  //we do not use the beaninfofactory here.
			  removeActivity(addOn.getClassName());
		  }               
      }
	  catch(Exception ex)
	  {
		  EventLog.writeError("ActivityList.update failed. Exception ignore:" + ex.getMessage());
		  ex.printStackTrace();
      } 
  }

  //
  // Returns the fully qualified activity control names as an array of Strings
  // The strings depict the class names that will be used to instantiate an
  // activity control.
  //
  public static String[] getActivityControlList() {
	  if (activityControlList == null){
		activityControlList = new Vector();
	  }
		
      String[] list = new String [activityControlList.size()];
      activityControlList.toArray(list);
      return list;
  } // getActivityControlList

  //
  // Returns the fully qualified activity names as an array of Strings
  // The strings depict the class names that will be used to instantiate an
  // activity.
  //
  public static String[] getActivityList() {
	  if (activityList == null){
		activityList = new Vector();
	  }
      String[] list = new String [activityList.size()];
      activityList.toArray(list);
      return list;
  } // getActivityList

  /**
  * Reads the local cache and the add-ons from the server to construct the
  * jars directory and the catalogue.
  * Jar files that are out of date or missing are written; jar files that
  * are not in the cache are deleted.
  * When the active DB URL differs from the cached one, all cached jar files
  * are removed and the cache is reset.
  */
  public static void loadClientActivities(ServerImpl serverImpl)
  {
    try {
	// A failure to get the add-ons from the server abandons the whole load, and isActivityLoaded
	// stays false.
	Vector addOns = serverImpl.getAddOnManager().getAllAddOns();
        String jarDir = getJarDirectory();
        
        //Retrieve the cache from file
        try
        {
        	String metaFileName = jarDir + System.getProperty("file.separator") + META_FILE_NAME;
            
        	//Check if the meta file exists, if it doesn't construct a new catalogue
        	File file = new File (metaFileName);
        	if (file.exists())
        	{	
        		FileReader reader = new FileReader(metaFileName);
        		cache = (AddOnCache) Unmarshaller.unmarshal(AddOnCache.class, reader);
            
        		//If the active database has changed, the cached jar files are
        		//useless: delete them and start with a new cache.
        		if( !serverImpl.getDBInfo().getActiveDBDatabaseURL().equals(cache.getDbUrl()) )
        		{
                    AddOnCacheInfo[] cacheInfoVector = cache.getCacheInfo();
                    for (int i = 0; i < cacheInfoVector.length; i++)
                    {
                    	File tmpFile = new File ( getJarFileName(jarDir, cacheInfoVector[i].getAddOnName()) );
                    	tmpFile.delete();
                    }
                    //Create the appropriate cache.
                    cache = new AddOnCache();            		
        		}
        	}        	
            else
            {
                //Create the appropriate cache.
                cache = new AddOnCache();
            }
			
		} 
	    catch(Exception ex)
        {
		    //The XML meta-data file can't be read. To be safe, we recreate
			//the cache. 
			EventLog.writeError("ActivityList.loadClientActivities error:" + ex.getMessage());
			// An unreadable meta file is treated as an empty cache, which forces every jar to be
			// rewritten.
			cache = new AddOnCache();
        }

		//Set the cache DbUrl to the appropriate value
		cache.setDbUrl(serverImpl.getDBInfo().getActiveDBDatabaseURL());
        
        //Create the jar files only if they are out of date or cannot be found.
        for (int i = 0; i < addOns.size(); i++)
        {	
			AddOn addOn = (AddOn) addOns.get(i);
						
			boolean bShouldWrite=false;
			String fileName = getJarFileName(jarDir, addOn.getName());
			// A jar is rewritten when the cache says it is out of date or when the file is missing
			// on disk, for example after being deleted by hand.
			if (cache.shouldWrite(addOn))
				bShouldWrite = true;
			else{
				File file = new File (fileName);
				if(! file.exists())
					bShouldWrite = true;
			}
						
			//An add-on without jar bytes and file path is meant to be removed
			if (addOn.getJarBytes() == null && addOn.getFilePath() == null)
			{
				File file = new File (fileName);
				if(file.exists())
				{
					boolean success = file.delete();
					if(!success)
					{
						String errorMessage = "Cannot remove the "+addOn.getName()+".jar beacuse the file is open in other process!";
						EventLog.writeError("ActivityList.loadClientActivities error:" + errorMessage);
						throw new MESException(errorMessage);
					}
				}
			}
						
			//Create the jar file for this addOn in the jar directory, only if
			//it should be written.
			if(bShouldWrite)
				createJarFile(fileName, addOn);
        }
            
		//Reset the activityControl and activity lists.
		if (activityControlList == null){
			activityControlList = new Vector();
		}
		
		if (activityList == null){
			activityList = new Vector();
		}
            
		// The lists are cleared so the catalogue holds exactly the add-ons the server returned
		// this time.
		activityControlList.clear();
		activityList.clear();
            
		//Add the jar files to the class loader, using reflection to call
		//the protected URLClassLoader.addURL method.
		Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
		addURL.setAccessible( true );
            
                ClassLoader cl = ActivityList.class.getClassLoader();
            
		//Add each jar file.
		for (int i = 0; i < addOns.size(); i++)
                {
			AddOn addOn = (AddOn) addOns.get(i);
						
			String fileName = getJarFileName(jarDir, addOn.getName());
			File fileToAdd = new File (fileName);
			// Every add-on's jar is added, even those whose file was just deleted or not written;
			// a missing file only makes its classes unavailable.
			URL url = fileToAdd.toURI().toURL();
                        addURL.invoke(cl, url);
		}

        //Load activity control and activities.
        for (int i = 0; i < addOns.size(); i++)
        {	
        	AddOn addOn = (AddOn) addOns.get(i);
			if (addOn.getType() == 1)
			{
				//The activity control can be naturally added to the BeanInfoFactory.
				addActivityControl(addOn.getClassName());
		    }
		    else if (addOn.getType() == 2)
		    {
				//Add the activity to the activity catalogue. Note
			    //we do not use the beaninfofactory here.
			    addActivity(addOn.getClassName());
		    }
        }          

        //Reset the cache.
		  cache.reset();
    
		  //Finally add all the entries to the table.
		  for (int i = 0; i < addOns.size(); i++)
		  {	
			  AddOn addOn = (AddOn) addOns.get(i);
			  cache.addInfo(new AddOnCacheInfo(addOn.getName(), addOn.getGuid(), ADDON_VERSION, 
				  (addOn.getLastModifiedTime() != null)?addOn.getLastModifiedTime().toLong(): new Time().toLong(), 
				  (addOn.getClassName() != null)?addOn.getClassName():"", 
				  addOn.getType(), addOn.getKey()));
		  }            

		  //Recreate the meta file to reflect the new cache.
		  createNewMetaFile();
          //Clean the jars directory: files with the .jar extension which
          //are not in the cache table are removed.
          File dir = new File (jarDir);
          File[] files = dir.listFiles();
          // listFiles returns null when the directory cannot be read; the loop then does nothing.
          for(int i = 0; files!=null && i < files.length; i++){
              if( !files[i].isDirectory() )//only files are deleted, not directories
                  if ( isJarFile( files[i].getName() ) ){
                      // Only .jar files unknown to the rebuilt cache are deleted; the meta files
                      // and subdirectories are kept.
                      if ( cache.shouldDelete(files[i].getName() ) ){
                          files[i].delete();
                      }
                  }
          }

          setIsActivityLoaded(true);
        }
        catch(Throwable ex)
        {
            EventLog.writeError("ActivityList.loadClientActivities error:" + ex.getMessage());
            ex.printStackTrace();          
		  }
  } //loadClientActivities
	
  /**
  * Loads all the activities and activity controls recorded in the debug
  * meta file.
  * @param serverImpl the server
  * The cached activity and activity control class names are added to 
  * the activity control list and activity list.
  */
  public static void loadClientActivitiesForDebug(ServerImpl serverImpl) {
      String jarDir = getJarDirectory();
      // Without a readable debug meta file, this empty cache is used and no activities are added,
      // yet the load is still marked done.
      DebugActivityCache debugActivityCache = new DebugActivityCache(); //empty cache used when no debug meta file can be read
      
      try {        
          //Retrieve the cache from file
          try {
             String metaFileName = jarDir + System.getProperty("file.separator") + DEBUG_META_FILE_NAME;
                
              //Check if the meta file exists
              File file = new File (metaFileName);
              if (file.exists()) {
                  FileReader reader = new FileReader(metaFileName);
                  debugActivityCache = (DebugActivityCache) Unmarshaller.unmarshal(DebugActivityCache.class, reader);
              }            	
          } catch(Exception ex) {
        	  EventLog.writeError("ActivityList.loadClientActivitiesForDebug failed. Exception ignore:" + ex.getMessage());
              ex.printStackTrace();
          }
               
          // Unlike loadClientActivities, the existing lists are not cleared, so debug entries are
          // added to whatever is already there.
          if (activityControlList == null){
              activityControlList = new Vector();
          }
            
          if (activityList == null){
              activityList = new Vector();
          }
                
          // Add the activities and activity controls based on the cached
          // information
          DebugActivityInfo[] activityInfo = debugActivityCache.getActivityInfo ();
          for (int i = 0; i < activityInfo.length; i++) {
              DebugActivityInfo debugActivityInfo = activityInfo[i];
                            
              if (debugActivityInfo.getActivityType() == 1) {
                  addActivityControl(debugActivityInfo.getActivityClassName());  
              } 
              else if (debugActivityInfo.getActivityType() == 2) {
                  //Add the activity to the activity catalogue. Note
                  //we do not use the beaninfofactory here.
                  addActivity(debugActivityInfo.getActivityClassName());
              }
          }

          setIsActivityLoaded (true);
      } catch(Exception ex) {
    	  EventLog.writeError("ActivityList.loadClientActivitiesForDebug failed. Exception ignore:" + ex.getMessage());              
          ex.printStackTrace();
      }
  } // loadClientActivitiesForDebug
  
  /**
   * Create New Meta File
   */
  private static void createNewMetaFile ()
  {
  	try
  	{
		String jarDir = getJarDirectory();
		String metaFileName = jarDir + System.getProperty("file.separator") + META_FILE_NAME;
		
		File file = new File (metaFileName);
		// The old file is deleted before writing so a shorter document leaves no old content
		// behind.
		if (file.exists())
			file.delete();
		try (FileWriter writer = new FileWriter(metaFileName)) {
			Marshaller.marshal(cache, writer);
		}
  	}
  	catch(Exception ex)
  	{
		EventLog.writeError("ActivityList.createNewMetaFile failed. Exception ignore:" + ex.getMessage());              
		ex.printStackTrace();
  	}
  	
  }
  
  /**
   * Create New Debug Meta File
   */
  private static void createNewDebugMetaFile (DebugActivityCache debugActivityCache)
  {
  	 try
  	 {
  		 String jarDir = getJarDirectory();
  		 String metaFileName = jarDir + System.getProperty("file.separator") + DEBUG_META_FILE_NAME;
		
  		 File file = new File (metaFileName);
  		 if (file.exists())
  			 file.delete();
  		 FileWriter writer = new FileWriter(metaFileName);
  		 Marshaller.marshal(debugActivityCache, writer);
  	 }
  	 catch(Exception ex)
  	 {
		EventLog.writeError("ActivityList.createNewDebugMetaFile failed. Exception ignore:" + ex.getMessage());              
		ex.printStackTrace();
  	}
  	
  }
  
  /**
   * Check if the file name is a JAR file, based on its naming
   */
  private static boolean isJarFile ( String fileName )
  {
      if (fileName != null && fileName.endsWith(".jar"))
          return true;
      else
          return false;
  }

  /**
   * Builds the jar file name of an add-on in the jar directory. The
   * resulting file must be located inside the jar directory.
   */
  private static String getJarFileName ( String jarDir, String addOnName ) throws IOException
  {
      // The add-on name is used as given, so "Foo" in directory "/h/jars/ShopOps" gives
      // "/h/jars/ShopOps/Foo.jar".
      String fileName = jarDir + System.getProperty("file.separator") + addOnName + ".jar";
      File base = new File(jarDir).getCanonicalFile();
      File target = new File(fileName).getCanonicalFile();
      // The canonical paths must stay strictly inside the jar directory; a name such as "../x" or
      // one that resolves to the directory itself is rejected with an IOException, so callers
      // writing, deleting or loading a jar never touch files outside it.
      if (base.equals(target) || !target.toPath().startsWith(base.toPath()))
          throw new IOException("Invalid add-on name: " + addOnName);
      return fileName;
  }

  private static boolean isJarFileUnused ( String fileName )
  {
      if (fileName != null && fileName.endsWith(".jar"))
          return true;
      else
          return false;
  }
  
  //===================================
  // REMOVE AN AC FROM ARRAY OF AC NAMES
  //===================================

  //
  // Remove the fully qualified class name of an activity control from the catalogue.
  //
  public static void removeActivityControl(String fullyQualifiedName) {
	if (activityControlList == null){
      activityControlList = new Vector();
	}
  	if( fullyQualifiedName==null || fullyQualifiedName.trim().length()<=0 )
  		return;
  		
  	// The presence check uses the untrimmed name while the trimmed name is removed, matching how
  	// names are stored by addActivityControl.
  	if (activityControlList.contains(fullyQualifiedName))
  	{
		activityControlList.remove(fullyQualifiedName.trim());
  	}

  } // removeActivityControl

  //
  //  Remove the fully qualified class name of an activity from the catalogue.
  //  Since activities do not have a BeanInfoFactory, this must be kept in
  //  the internal catalogue.
  //
  public static void removeActivity(String fullyQualifiedName) {
	if (activityList == null){
       activityList = new Vector();
	}

  	if( fullyQualifiedName==null || fullyQualifiedName.trim().length()<=0 )
  		return;
  		
    if (activityList.contains(fullyQualifiedName))    
        activityList.remove(fullyQualifiedName.trim());
        
  } // removeActivity
	
  /** 
  * Writes the jar bytes of the add-on to the given file, if the add-on
  * has any. An existing file is overwritten.
  */
  public static void createJarFile(String fileName, AddOn addOn)
  {
	  try
	  {
		  FileOutputStream fos = null;
		  
		  // An add-on with no jar bytes writes nothing, leaving any existing file in place.
		  if (addOn.getJarBytes() != null)
		  {
			  fos = new FileOutputStream(fileName);
			  fos.write(addOn.getJarBytes());
			  fos.flush();
			  fos.close();
		  } 
	  }
      catch (Exception ex)
      {
	      EventLog.writeError("ActivityList.createJarFile failed. Exception ignore:" + ex.getMessage());
	      ex.printStackTrace();
      }
  } //createJarFile

  public static int getJarLocation()
  {
		return JARLOCATION;
  }
  
  public static void setJarLocation(int jarlocation)
  {
	  // Takes effect only if called before the jar directory is first requested.
	  JARLOCATION = jarlocation;
  }
  
  public static AddOnCache getCache(){
      return cache;
  }
  
  public static boolean getIsActivityLoaded()
  {
	  return isActivityLoaded;
  }//getIsActivityLoaded
  
  private static void setIsActivityLoaded(boolean ActivityLoaded)
  {
	  isActivityLoaded = ActivityLoaded;
  }//setIsActivityLoaded
} // ActivityList
