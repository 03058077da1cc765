/*
 * Locates script resources as input streams and loads helper classes by name for scripting.
 */
package com.lorvetro.admin.common.dbscripting;

import java.io.InputStream;

public interface IResourceLocator
{
  public InputStream getInputStream(String resourceName)
    throws Exception;

  public Class loadHelperClass(String className)
    throws Exception;
    
};
