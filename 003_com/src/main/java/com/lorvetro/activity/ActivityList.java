/*
 * Writes add-on jars delivered by the server into a jar directory chosen by JARLOCATION, appends
 * each jar to one shared URLClassLoader, and records each add-on's class name in one of two static
 * lists by type: 1 for activity controls, 2 for activities. An AddOnCache, kept as an XML meta
 * file through Castor, remembers what was written. Unchanged jars are therefore not rewritten, and
 * leftover jars can be deleted. loadClientActivities is the only method that assigns the cache, so
 * add, update and remove depend on it having run first. All state is static and shared by every
 * caller.
 */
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
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

// Tracks the class names of the activities and activity controls
// loaded from the add-on jars.
public class ActivityList {
	
   	// keeps a list of the activity controls to enable when loading
    private static Vector activityControlList;
    /**
     * Class names registered as activities (add-on type 2); getActivityList hands out a copy.
     */
    private static Vector activityList;
    /**
     * In-memory form of the meta file; createNewMetaFile writes it back to disk after each change.
     */
    private static AddOnCache cache;

    /**
     * Holds the add-on jars. The application class loader takes no jars at run time on JDK 9 and
     * later, so the jars are added to this loader and add-on classes are loaded through it.
     */
    private static class AddOnClassLoader extends URLClassLoader {
        /**
         * Starts with no URLs and delegates to the loader of ActivityList, so classes outside the
         * add-on jars still resolve normally.
         */
        AddOnClassLoader() { super(new URL[0], ActivityList.class.getClassLoader()); }
        /**
         * URLClassLoader.addURL is protected; this override makes it callable from ActivityList so
         * jars can be appended at run time.
         */
        public void addURL(URL url) { super.addURL(url); }
    }
    private static final AddOnClassLoader addOnClassLoader = new AddOnClassLoader();

    /**
     * The class loader that finds the add-on classes (and, through its parent, every other class).
     */
    public static ClassLoader getClassLoader() {
        return addOnClassLoader;
    }
        
    /**
     * Computed once, on the first getJarDirectory call, from JARLOCATION, and never recomputed
     * afterwards.
     */
    private static String jarDirectory;
    /**
     * Location codes compared by setJarDirectory; JARLOCATION starts as PDJAR.
     */
    public static int PDJAR=1;
    public static int SOJAR=2;
    public static int SOSJAR=3;
    public static int THINJAR=4;
    public static int JARLOCATION=PDJAR;
    
    private static final String DEFAULT_ADVANTAGE_HOME = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
    private static final String DEFAULT_SOSLOG_HOME = ShopOpsServerLog.getLogFolder();

    /**
     * Subfolders relative to a base folder: the ProcessDesigner and ShopOps folders sit under the
     * advantage home, the server and thin-client folders under the server log folder.
     */
    private final static String PD_JAR_DIR = "jars"+System.getProperty("file.separator")+"ProcessDesigner";
    private final static String SO_JAR_DIR = "jars"+System.getProperty("file.separator")+"ShopOps";
    private final static String SOS_JAR_DIR = "jars"+System.getProperty("file.separator")+"ShopOpsServer";
    private final static String THIN_JAR_DIR = "jars"+System.getProperty("file.separator")+"ThinClientServer";;

    /**
     * Stored as the version of every AddOnCacheInfo this class creates.
     */
    private final static int ADDON_VERSION = -1;
    
    private static String JAR_DIR;
    /**
     * Becomes true only when a load method reaches its end without throwing.
     */
    public static boolean isActivityLoaded = false;
    
    /**
     * Lives in the jar directory next to the jars it describes.
     */
    private final static String META_FILE_NAME = "AddOnInfo.xml";
    private final static String DEBUG_META_FILE_NAME = "ActivityDebugInfo.xml";
    
    /**
     * While true, setBi leaves bi as it is, which is null unless it was fetched earlier.
     */
    public static boolean flag = false;
    private static BeanInfo bi = null;
    /**
     * Fetches the ActivityControl BeanInfo again on each call unless flag is set.
     * addActivityControl then substitutes it for every control class it loads.
     */
    private static void setBi(){
    		if(!flag)
			bi = BeanInfoFactory.getBeanInfo(ActivityControl.class);
    }
    public static String getJarDirectory(){
		// Lazy: the first caller fixes the directory, so setJarLocation has to run before this.
		if (jarDirectory==null){
			setJarDirectory();
		}	
    	return jarDirectory;
    }
    
    @SuppressWarnings("unused")
	private static void setJarDirectory(){
    	// Picks the base by JARLOCATION. For example, with SOSJAR the result is the server log
    	// folder + separator + "jars" + separator + "ShopOpsServer".
    	if (jarDirectory==null){
			String fileSeparator = System.getProperty("file.separator");
    		//Set jar folder.
    		if (JARLOCATION==PDJAR){
    			jarDirectory = DEFAULT_ADVANTAGE_HOME+fileSeparator+PD_JAR_DIR;
    		}else if (JARLOCATION==SOJAR){
    			jarDirectory = DEFAULT_ADVANTAGE_HOME+fileSeparator+SO_JAR_DIR;
    		}else if (JARLOCATION==SOSJAR){
            	jarDirectory = DEFAULT_SOSLOG_HOME+fileSeparator+SOS_JAR_DIR;
    		}else if (JARLOCATION==THINJAR){
        		jarDirectory = DEFAULT_SOSLOG_HOME+fileSeparator+THIN_JAR_DIR;
    		}
    		//Create folder 
			File jarDir = new File(jarDirectory);
			// A failed mkdirs or an exception only clears the local variable; jarDirectory keeps
			// its path either way, and later writes into it fail inside their own handlers.
			try {
				//If the jar folder does not exist, create it.
				if (!jarDir.exists()) {
					if (!jarDir.mkdirs()) {
						jarDir = null; 
					}
				}
			} catch (Exception e) {
				jarDir = null;
				EventLog.writeError("ActivityList attempt to create the JarDirectory failed. Exception ignore: " + e.getMessage()); 
			}
    	}
    }
    /**
     * Returns only the relative subfolder, not the full path that getJarDirectory builds.
     */
    public static String getPDJarDirectory(){
    	return PD_JAR_DIR;
    }
    public static String getSOJarDirectory(){
    	return SO_JAR_DIR;
    }
    public static String getSOSJarDirectory(){
    	return SOS_JAR_DIR;
    }
    public static String getThinJarDirectory(){
    	return THIN_JAR_DIR;
    }
    
    public static String getDefaultSOSLogHome(){
    	return DEFAULT_SOSLOG_HOME;
    }

    /**
     * Records the trimmed name once, then loads and initializes the class through the add-on
     * loader and registers the ActivityControl BeanInfo for it. A load failure, linkage errors
     * included, is logged, and the name stays in the list.
     */
    public static void addActivityControl(String fullyQualifiedName) {
        if (activityControlList==null){
            activityControlList = new Vector();
        }
        if (fullyQualifiedName!=null && fullyQualifiedName.trim().length()>0 && !activityControlList.contains(fullyQualifiedName)) {
            activityControlList.add(fullyQualifiedName.trim());
            try {
	        	// The class must be reachable from jars already added to addOnClassLoader;
	        	// initialize=true runs its static initializers now.
	        	Class cls = Class.forName(fullyQualifiedName, true, addOnClassLoader);
				setBi();
	        	BeanInfoFactory.substitute(cls, bi);
            } catch (Throwable ex) {
				EventLog.writeError("ActivityList.addActivityControl " + fullyQualifiedName + " failed. Exception ignore:" + ex.getMessage());
				ex.printStackTrace();
            }
        }
    }

    /**
     * Only records the name; unlike addActivityControl, no class is loaded.
     */
    public static void addActivity(String fullyQualifiedName) {
        if (activityList==null){
            activityList = new Vector();
        }
        if (fullyQualifiedName!=null && fullyQualifiedName.trim().length()>0 && !activityList.contains(fullyQualifiedName)) {
            activityList.add(fullyQualifiedName.trim());
        }
    }
    
    /**
     * Handles one new add-on: nothing happens unless cache.shouldWrite approves it. Otherwise the
     * method writes the jar, puts it on the loader, infers a missing type, registers the class,
     * and adds a cache entry stamped with the add-on's last-modified time (or the current time
     * when it has none). It then rewrites the meta file.
     */
    public static void add(AddOn addOn, ServerImpl serverImpl) {
		try {
			// Create the Jar file
			String jarDir = getJarDirectory();
			// A cache that is still null here throws; the exception reaches the Throwable handler
			// and is logged.
			if (cache.shouldWrite(addOn)) {
				String fileName = getJarFileName(jarDir, addOn.getName());
				createJarFile(fileName, addOn);
				// add the new Jar to the runtime
				File fileToAdd = new File(fileName);   
				URL url = fileToAdd.toURI().toURL();   
				// The jar goes on the loader before Class.forName below, or the class could not be
				// found.
				addOnClassLoader.addURL(url);
				
				// A type of 0 or less counts as unset. Activity is tested before IActivity, so a
				// class that matches both becomes type 2.
				if (addOn.getType() <= 0 && 
					addOn.getClassName() != null && 
					addOn.getClassName().length() > 0) { // addOn type is not set
					
					// check if the addOn is activity or activity control
					Class cls = Class.forName(addOn.getClassName(), true, addOnClassLoader);
					if (com.lorvetro.activity.Activity.class.isAssignableFrom(cls)) {
						addOn.setType(2);
					} else if (IActivity.class.isAssignableFrom(cls)) {
						addOn.setType(1);
					} 
				} // if type is already set, don't bother 
				
				// Type 1 also makes MappingSource load a mapping for the new class.
				if (addOn.getType() == 1) {
					addActivityControl(addOn.getClassName());
					// reload mapping file
					MappingSource ms = new MappingSource();
					ms.loadNewActivityMapping(addOn.getClassName());
				} else if (addOn.getType() == 2){
					addActivity(addOn.getClassName());
				}
				
				//Update DB cache
				cache.addInfo(new AddOnCacheInfo(addOn.getName(),addOn.getGuid(),ADDON_VERSION, 
													addOn.getLastModifiedTime()
													!= null ? addOn.getLastModifiedTime().toLong()
													: new Time().toLong(),
													addOn.getClassName() != null ? addOn.getClassName() : "",
													addOn.getType(),
													addOn.getKey()));
				//create new meta text file
				createNewMetaFile();
			} 
			
		} catch (Throwable ex) {
			// Every failure is logged and swallowed; steps already done, such as the written jar
			// or the added URL, stay in place.
			EventLog.writeError("ActivityList.add failed. Exception ignore:" + ex.getMessage());
            ex.printStackTrace();
        } 		
	}
	
	/**
	 * Unlike add, always rewrites the jar and re-derives the type whenever a class name is
	 * present. It then swaps the old registration for the new one, using the name, class and type
	 * the cache held before.
	 */
	public static void update(AddOn addOn, ServerImpl serverImpl) {
		try {
			// Update the Jar file
			String jarDir = getJarDirectory(); 
			String fileName = getJarFileName(jarDir, addOn.getName());
			createJarFile(fileName, addOn);
			
			// These lookups must come before updateInfo below, which replaces the entry they read.
			String previousAddOnName = cache.getAddOnNamebyGUID(addOn.getGuid()); 
			String previousAddOnClassName = cache.getAddOnClassNamebyGUID(addOn.getGuid());
			int previousAddOnType = cache.getAddOnTypebyGUID(addOn.getGuid());
						
			// Only a renamed add-on gets a new URL; under the same name the jar path is already on
			// the loader.
			if (!previousAddOnName.equals(addOn.getName())) {
				// add this Jar to the ClassLoader
				File fileToAdd = new File(fileName);   
				URL url = fileToAdd.toURI().toURL();   
				addOnClassLoader.addURL(url);
			}
			
			// Unlike add, this runs even when a type is already set, so an add-on can move between
			// lists.
			if (addOn.getClassName() != null && 
				addOn.getClassName().length() > 0) {
				
				// check if the addOn is activity or activity control
				Class cls = Class.forName(addOn.getClassName(), true, addOnClassLoader);
				if (com.lorvetro.activity.Activity.class.isAssignableFrom(cls)) {
					addOn.setType(2);
				} else if (IActivity.class.isAssignableFrom(cls)) {
					addOn.setType(1);
				} 
			}
			
			//Update DB cache
			cache.updateInfo(new AddOnCacheInfo(addOn.getName(),addOn.getGuid(),ADDON_VERSION, 
												addOn.getLastModifiedTime()
												!= null ? addOn.getLastModifiedTime().toLong()
												: new Time().toLong(),
												addOn.getClassName() != null ? addOn.getClassName() : "",
												addOn.getType(),
												addOn.getKey()));
			//create new meta text file
			createNewMetaFile();
			
			// Example: old type 1, new type 2. The old name leaves the control list and the
			// mapping is rebuilt here; the type-2 branch below then removes the old name from the
			// activity list (no effect) and adds the new one.
			if (previousAddOnType != addOn.getType()) {
				if (previousAddOnType == 1) {
					removeActivityControl(previousAddOnClassName);
					// reload mapping file
					MappingSource ms = new MappingSource();
					ms.rebuildMapping();
				} else if (previousAddOnType == 2) {
					removeActivity(previousAddOnClassName);
				}
			}
			
			// Removing the previous name before adding covers a renamed class; an unchanged name
			// ends up in the list once.
			if (addOn.getType() == 1) {
				removeActivityControl(previousAddOnClassName);
				addActivityControl(addOn.getClassName());
				// reload mapping file				
				MappingSource ms = new MappingSource();
				ms.rebuildMapping();
			} else if (addOn.getType() == 2){
				removeActivity(previousAddOnClassName);
				addActivity(addOn.getClassName());
			} 
		} catch (Throwable ex) {
			EventLog.writeError("ActivityList.update failed. Exception ignore:" + ex.getMessage());
            ex.printStackTrace();
        } 
	}
	
	/**
	 * Drops the cache entry by GUID and unregisters the class by the type on the passed add-on.
	 * The jar file and its loader URL are not touched here.
	 */
	public static void remove(AddOn addOn, ServerImpl serverImpl) {
		try {
				//Update DB cache
				cache.deleteInfo(addOn.getGuid());
				//create new meta text file
				createNewMetaFile();
				// remove altered Class from the list
				if (addOn.getType() == 1) {
					removeActivityControl(addOn.getClassName());
					// reload mapping file
					MappingSource ms = new MappingSource();
					ms.rebuildMapping();
				} else if (addOn.getType() == 2) {
					removeActivity(addOn.getClassName());
				}
				
		} catch (Exception ex) {
			// Only Exception is caught here, so Errors propagate to the caller.
			EventLog.writeError("ActivityList.update failed. Exception ignore:" + ex.getMessage());
            ex.printStackTrace();
        } 
	}
    
    /**
     * Returns a fresh array, so callers cannot change the list through it.
     */
    public static String[] getActivityControlList() {
		if (activityControlList==null){
            activityControlList = new Vector();
		}
		String[] list = new String[activityControlList.size()];
        activityControlList.toArray(list);
        return list;
    }

    public static String[] getActivityList() {
		if (activityList==null){
			activityList = new Vector();
		}
		String[] list = new String[activityList.size()];
		activityList.toArray(list);
		return list;
	}

    /**
     * Full startup sync with the server. Steps: restore the cache from the meta file, write
     * missing or changed jars, clear both lists, put every jar on the loader, register every
     * class, rebuild the cache from the server list, rewrite the meta file, delete stale jars, and
     * mark activities as loaded.
     */
    public static void loadClientActivities(ServerImpl serverImpl) {
		try {
			Vector addOns = serverImpl.getAddOnManager().getAllAddOns(); 
			
			// Create the Jar files 			
			String jarDir = getJarDirectory();

			//read cache meta file
			try {
					// The cache is read before any jar is written, since shouldWrite depends on
					// it.
					String metaFileName = jarDir+System.getProperty("file.separator") + META_FILE_NAME;
					File file = new File(metaFileName);
					if (file.exists()) {
						FileReader reader = new FileReader(metaFileName);
						cache = (AddOnCache) Unmarshaller.unmarshal(AddOnCache.class, reader );
						//Check whether the cache tracks the same db.
						if (!serverImpl.getDBInfo().getActiveDBDatabaseURL().equals(cache.getDbUrl())) {
							//If not, delete all jars.
							AddOnCacheInfo[] list = cache.getCacheInfo();
							// A cache built against another database is thrown away together with
							// every jar it lists.
							for (int i = 0; i < list.length; i++) {
								new File(getJarFileName(jarDir, list[i].getAddOnName())).delete();
							}
							// An empty cache makes shouldWrite decide afresh for every add-on
							// below.
							cache = new AddOnCache();
						}
					} else {
						cache = new AddOnCache();
					}
			} catch (Exception ex) {
				// On a read failure the cache keeps its previous value; on a first call that is
				// null, so the next line throws into the outer handler and isActivityLoaded stays
				// false.
				EventLog.writeError("ActivityList.loadClientActivities error:" + ex.getMessage());
			}
			
			// Saves the current database URL so the next start can detect a switch.
			cache.setDbUrl(serverImpl.getDBInfo().getActiveDBDatabaseURL());
			
			boolean bShouldWrite = false;
			
    		for (int i=0; i<addOns.size(); i++) {
				AddOn addOn = (AddOn)addOns.get(i);
				bShouldWrite = false;
				String fileName = getJarFileName(jarDir, addOn.getName()); 
				// A jar is written when the cache reports a change or when the file is missing on
				// disk.
				if (cache.shouldWrite(addOn)) {
					bShouldWrite = true;
				} else {
					File file = new File(fileName);
					if (!file.exists()) {
						bShouldWrite = true;
					}
				}
				
	            // An add-on with neither bytes nor path loses its jar on disk. If the file cannot
	            // be deleted, the MESException aborts the whole load through the outer handler.
	            if (addOn.getJarBytes() == null && addOn.getFilePath() == null) {
					File file = new File(fileName);
					if ( file.exists() ) {
						boolean success = file.delete();
						if(!success) {
							String errorMessage = "Cannot remove the "+addOn.getName()+".jar beacuse the file is open in other process!";
							EventLog.writeError("ActivityList.loadClientActivities error:" + errorMessage);
							throw new MESException( errorMessage );
						}
					}
	            }
            
				// createJarFile writes nothing when the bytes are null, so an add-on that has only
				// a file path gets no jar here.
				if (bShouldWrite){
					createJarFile(fileName, addOn);
				}
			}
			
			if (activityControlList==null){
				activityControlList = new Vector();
			}
			if (activityList==null){
				activityList = new Vector();
			}
			
			// Clearing first keeps add-ons dropped on the server from staying registered.
			activityControlList.clear();
			activityList.clear();

			
			// add the new Jars to the runtime
			// Every add-on jar is put on the class path before any class is registered. This way
			// addActivityControl can load classes that depend on other add-ons.
			for (int i=0 ; i<addOns.size(); i++) {
				AddOn addOn = (AddOn)addOns.get(i);
				String fileName = getJarFileName(jarDir, addOn.getName());
				File fileToAdd = new File(fileName);   
				URL url = fileToAdd.toURI().toURL();   
				addOnClassLoader.addURL(url);
			}
		
			// Uses the type already stored on each add-on; no inference happens here, unlike add.
			for (int i=0 ; i<addOns.size(); i++) {
				AddOn addOn = (AddOn)addOns.get(i);
				if (addOn.getType() == 1) {
					addActivityControl(addOn.getClassName());
				} else if (addOn.getType() == 2){
					addActivity(addOn.getClassName());    	
				}
			}
			
			// Reset, then refill from the server list, so the cache describes exactly the current
			// add-ons.
			cache.reset();
			//Update DB cache information
			for (int i=0; i<addOns.size(); i++) {
				AddOn addOn = (AddOn)addOns.get(i);
				cache.addInfo(new AddOnCacheInfo(addOn.getName(),addOn.getGuid(),ADDON_VERSION, 
											addOn.getLastModifiedTime()
											!= null ? addOn.getLastModifiedTime().toLong()
											: new Time().toLong(),
											addOn.getClassName() != null ? addOn.getClassName() : "",
											addOn.getType(),
											addOn.getKey()));
			}
			//create new meta text file
			createNewMetaFile();
			//delete jar files the cache no longer keeps from the Jar folder. 
			File dir = new File(jarDir);
			// listFiles returns null for a missing folder or an I/O error; the loop condition
			// covers that.
			File[] files = dir.listFiles();
			for (int i = 0; ((files != null) && (i < files.length)); i++) {
				if (!files[i].isDirectory()) {
					if (isJarFile(files[i].getName())) {
						// Each file is judged by its full name, e.g. "Name.jar", against the
						// rebuilt cache.
						if (cache.shouldDelete(files[i].getName())) {
							files[i].delete();
						}
					}
				}
			}
			
			setIsActivityLoaded(true);
		} catch (Throwable ex) {
			EventLog.writeError("ActivityList.loadClientActivities error:" + ex.getMessage());
            ex.printStackTrace();
        }		
    }
	
    /**
     * Registers class names listed in the debug meta file by type (1 control, 2 activity). It
     * writes no jars and adds no URLs, so the listed classes must already be reachable. With no
     * file, the empty cache created here registers nothing.
     */
    public static void loadClientActivitiesForDebug(ServerImpl serverImpl) {
		String jarDir = getJarDirectory();	
		DebugActivityCache debugActivityCache = new DebugActivityCache();
		try {
			try {
				String metaFileName = jarDir + System.getProperty("file.separator") + DEBUG_META_FILE_NAME;
				File file = new File(metaFileName);
                //Read the debug activity information if there is a file.
				if (file.exists()) {
					FileReader reader = new FileReader(metaFileName);
					// If parsing fails, the empty cache created above stays in use.
					debugActivityCache = (DebugActivityCache) Unmarshaller.unmarshal(DebugActivityCache.class, reader );
				} 
			} catch (Exception ex) {
				EventLog.writeError("ActivityList.loadClientActivitiesForDebug failed. Exception ignore:" + ex.getMessage());
				ex.printStackTrace();
			}
			
			if (activityControlList==null){
				activityControlList = new Vector();
			}
			if (activityList==null){
				activityList = new Vector();
			}
			DebugActivityInfo[] activityInfo = debugActivityCache.getActivityInfo();
			for (int i = 0; i < activityInfo.length; i++) {
				DebugActivityInfo debugActivityInfo = activityInfo[i];
				if (debugActivityInfo.getActivityType() == 1) {
					addActivityControl(debugActivityInfo.getActivityClassName());
				} else if (debugActivityInfo.getActivityType() == 2){
					addActivity(debugActivityInfo.getActivityClassName());    	
				}
			}
			setIsActivityLoaded(true);
		} catch (Exception ex) {
			EventLog.writeError("ActivityList.loadClientActivitiesForDebug failed. Exception ignore:" + ex.getMessage());
			ex.printStackTrace();
		}
	}  	
	/**
	 * Creates a new meta file for the AddOns.
	 */
	private static void createNewMetaFile() {		
		// Deletes and recreates the file; try-with-resources closes the writer even when
		// marshalling fails.
		try {
			String jarDir = getJarDirectory();
			String metaFileName = jarDir + System.getProperty("file.separator") + META_FILE_NAME;
			File file = new File(metaFileName);
			//Delete the old file if there is one.
			if (file.exists()) {
				file.delete();
			}
			try (FileWriter writer = new FileWriter(metaFileName)) {
				Marshaller.marshal(cache, writer);
			}
		} catch (Exception ex) {
			EventLog.writeError("ActivityList.createNewMetaFile failed. Exception ignore:" + ex.getMessage());
			ex.printStackTrace();
		}
	}
	/**
	 * Creates a new meta file for the debug activities.
	 */
	private static void createNewDebugMetaFile(DebugActivityCache debugActivityCache) {		
		// Same steps as createNewMetaFile, applied to the debug cache and its file.
		try {
			String jarDir = getJarDirectory();
			String metaFileName = jarDir + System.getProperty("file.separator") + DEBUG_META_FILE_NAME;
			File file = new File(metaFileName);
			//Determine if there is a file.
			if (file.exists()) {
				file.delete();
			}
			try (FileWriter writer = new FileWriter(metaFileName)) {
				Marshaller.marshal(debugActivityCache, writer);
			}
		} catch (Exception ex) {
			EventLog.writeError("ActivityList.createNewDebugMetaFile failed. Exception ignore:" + ex.getMessage());
			ex.printStackTrace();
		}
	}
	/**
	 * Returns true if the file name ends with ".jar".
	 */
	private static boolean isJarFile(String fileName) {		
		// The check is case-sensitive, so a name ending in ".JAR" is not treated as a jar.
		if (fileName != null && fileName.endsWith(".jar")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the jar file name of an add-on in the jar directory. The
	 * resulting file must be located inside the jar directory.
	 */
	private static String getJarFileName(String jarDir, String addOnName) throws IOException {
		// Example: jarDir "/h/jars/PD" with name "../x" canonicalizes to "/h/jars/x.jar", which is
		// not under "/h/jars/PD", so an IOException is thrown. Path.startsWith compares whole name
		// elements, so "/h/jars/PDX/a.jar" is not under it either.
		String fileName = jarDir + System.getProperty("file.separator") + addOnName + ".jar";
		File base = new File(jarDir).getCanonicalFile();
		File target = new File(fileName).getCanonicalFile();
		if (base.equals(target) || !target.toPath().startsWith(base.toPath()))
			throw new IOException("Invalid add-on name: " + addOnName);
		return fileName;
	}
	
	/**
	 * Only drops the name; the loaded class and its BeanInfo substitution are left as they are.
	 */
	public static void removeActivityControl(String fullyQualifiedName) {
		if (activityControlList==null){
			activityControlList = new Vector();
		}
		if (fullyQualifiedName!=null && fullyQualifiedName.trim().length()>0 && activityControlList.contains(fullyQualifiedName)) {
			activityControlList.remove(fullyQualifiedName.trim());
		}
	}
	
	public static void removeActivity(String fullyQualifiedName) {
		if (activityList==null){
			activityList = new Vector();
		}
		if (fullyQualifiedName!=null && fullyQualifiedName.trim().length()>0 && activityList.contains(fullyQualifiedName)) {
			activityList.remove(fullyQualifiedName.trim());
		}
	}
	
	/**
	 * Overwrites any existing file with the add-on bytes; null bytes leave the disk untouched.
	 */
	public static void createJarFile(String fileName, AddOn addOn) {
		try {			
			// Create the Jar files
			FileOutputStream fos = null;
			if (addOn.getJarBytes() != null) {
				fos = new FileOutputStream(fileName);
				fos.write(addOn.getJarBytes());
				fos.flush();
				fos.close();
			}
        } catch (Exception ex) {
			EventLog.writeError("ActivityList.createJarFile failed. Exception ignore:" + ex.getMessage());
            ex.printStackTrace();
        }
	}
	
	public static int getJarLocation() {
		return JARLOCATION;
	}
	/**
	 * Has an effect only before the first getJarDirectory call fixes the directory.
	 */
	public static void setJarLocation(int jarlocation) {
		JARLOCATION=jarlocation;
	}
	/**
	 * Null until loadClientActivities has run.
	 */
	public static AddOnCache getCache(){
		return cache;
	}
	public static boolean getIsActivityLoaded(){
		return isActivityLoaded;
	}
	private static void setIsActivityLoaded(boolean ActivityLoaded){
		isActivityLoaded = ActivityLoaded;
	}
}
