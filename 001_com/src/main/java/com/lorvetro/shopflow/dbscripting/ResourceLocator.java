package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.dbscripting.IResourceLocator;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.admin.common.log.LogManagerFactory;

import java.io.InputStream;

/**
 * Finds scripting resources and helper classes under the com/lorvetro/shopflow/admin/dcfScripts package
 * root.
 */
public class ResourceLocator implements IResourceLocator {

  // private fields
  private String flavor;
  private ILogManager logger;

  /**
   * Main constructor
   */
  public ResourceLocator() {
    logger = LogManagerFactory.getPOAdminServerLogManager();
    logger.setFileLoggerLevelAll();
    flavor = "com/lorvetro/shopflow/admin/dcfScripts";
  }

  /**
   * getInputStream
   * @param resourcePath String
   * @throws Exception
   * @return InputStream
   */
  public InputStream getInputStream(String resourcePath) throws Exception {
    ClassLoader cl = getClass().getClassLoader();
    // resourcePath is relative to flavor; for example
    // oracle/historical/initialization/reorganize.xml becomes
    // com/lorvetro/shopflow/admin/dcfScripts/oracle/historical/initialization/reorganize.xml.
    String completeResourceName = flavor + "/" + resourcePath;
    InputStream rval = cl.getResourceAsStream(completeResourceName);

    // A missing resource is logged and thrown, never returned as null.
    if(rval == null) {
      String msg = "Cannot load resource: " + completeResourceName;
      logger.logWarning(StackTrace.make(this), msg);
      throw(new Exception(msg));
    }

    return rval;
  }

  /**
   * getClassNameFlavor
   * @return the flavor dir but with the '/' replaced with a '.'
   */
  private String getClassNameFlavor() {
    return flavor.replace('/', '.');
  }

  /**
   * loadHelperClass
   * @param className String
   * @throws Exception
   * @return rval Class
   */
  public Class loadHelperClass(String className) throws Exception {
    Class rval = null;

    // A null or empty className returns null and does not throw.
    if ((className != null) && !className.equals("")) {
      try {
        // For example SystemMessagePack resolves to
        // com.lorvetro.shopflow.admin.dcfScripts.SystemMessagePack.
        String completeClassName = getClassNameFlavor() + "." + className;
        rval = Class.forName(completeClassName);
      } catch (ClassNotFoundException e) {
        throw(new Exception("ResourceLocator: Helper Class Not Found: " +
                            className));
      }
    }
    return rval;
  }
}
