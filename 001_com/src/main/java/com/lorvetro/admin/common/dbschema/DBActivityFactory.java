/*
 * Instantiates database activity classes by reflection. create joins a namespace and a simple
 * class name, then createInstance loads that class and calls its public constructor that takes an
 * Integer database type and a DBURL, returning the new object as a DatabaseActivity.
 */
package com.lorvetro.admin.common.dbschema;

import com.lorvetro.admin.common.dbscripting.DatabaseActivity;
import com.lorvetro.common.db.agent.DBURL;

import java.lang.reflect.Constructor;

public class DBActivityFactory
{
  /**
   * Simple class names in the form create expects for its className argument, where they are
   * joined to a namespace such as PO_NAMESPACE.
   */
  public static final String    INIT_ACTIVITY_CLASS_NAME                    = "InitializeDatabase";
  public static final String  MIGRATE_ACTIVITY_CLASS_NAME        = "MigrateDatabase";
  public static final String    UPDATE_ACTIVITY_CLASS_NAME                  = "UpdateDatabase";
  public static final String    REORGANIZE_ACTIVITY_CLASS_NAME              = "ReorganizeDatabase";
  public static final String    UPDATE_SYSTEM_MESSAGES_ACTIVITY_CLASS_NAME  = "UpdateSystemMessages";
  public static final String    PO_NAMESPACE                                = "com.lorvetro.shopflow.dbscripting";
  
  /**
   * These must match the target class's public constructor parameter types exactly, because
   * getConstructor would not find a constructor declared with a primitive int here.
   */
  private static final Class[]  INTERNAL_CONSTRUCTOR_TYPES = 
  {
    Integer.class,
    DBURL.class
  };
  
  public static DatabaseActivity create( String nameSpace, String className, int dbType, DBURL dburl )
    throws Exception
  {
    // For example namespace "com.lorvetro.shopflow.dbscripting" and name "UpdateDatabase" resolve to
    // "com.lorvetro.shopflow.dbscripting.UpdateDatabase".
    String providedClassName  = nameSpace + "." + className;
    
    Object[]  internalConstructorParms = 
    {
      new Integer(dbType),
      dburl
    };
    
    return createInstance(providedClassName, INTERNAL_CONSTRUCTOR_TYPES, internalConstructorParms);
  }
  
  private static DatabaseActivity createInstance( String className, Class[] constructorTypes, Object[] constructorValues )
    throws Exception
  {
    Object  instance      = null;
    
    try
    {
      Class clazz             = Class.forName(className);
      Constructor constructor = clazz.getConstructor(constructorTypes);
      
      instance = constructor.newInstance(constructorValues);
    }
    catch ( Exception e )
    {
      throw e;
    }
    
    // A loaded class that does not implement DatabaseActivity fails at this cast with
    // ClassCastException, while reflection failures such as ClassNotFoundException or
    // NoSuchMethodException reach the caller unchanged through the catch above.
    return (DatabaseActivity)instance;
  }
}
