package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;

import java.io.FileReader;
import java.util.Properties;

/**
 * Adds property-driven batch updates to the command-file helper.
 */
public class BaseMigrateHelper extends CommandFileHelper
{

    /**
     * Update a table in committed batches.
     * 
     * @param updateSQL      the update to be performed
     * @param tableName      the name of the table contained in the update
     * @param pkColName      the name of the table's primary key
     * @param commitSizeProperty the name of the property in property file that contains commit size value
     * @return  the number of rows changed
     * @throws  Exception*/
     
    public int haUpdate(String updateSQL, String tableName, String pkColName, String commitSizeProperty) throws Exception
    {
        // With no default given, the commit size falls back to 1000 rows.
        return haUpdate(updateSQL, tableName, pkColName, commitSizeProperty, "1000");
    }
    
    
    /**
     * Update a table in committed batches.
     * 
     * @param updateSQL      the update to be performed
     * @param tableName      the name of the table contained in the update
     * @param pkColName      the name of the table's primary key
     * @param commitSizeProperty the name of the property in property file that contains commit size value
     * @param defaultCommitSizeValue    default commit size value to be used if it does not set through property
     * @return  the number of rows changed
     * @throws  Exception*/
     
    public int haUpdate(String updateSQL, String tableName, String pkColName, String commitSizeProperty, String defaultCommitSizeValue) throws Exception
    {
        String commitSizeStrVal = getMigrationProperty(commitSizeProperty, defaultCommitSizeValue);
        // The value must parse as an int; text such as "1k" in the property file throws
        // NumberFormatException here.
        int commitSize = Integer.valueOf(commitSizeStrVal).intValue();
        return CommonHelperUtils.executeHAUpdate(dbc, logger, updateSQL, tableName, pkColName, commitSize);
    }    

    /**
     * Retrieve a property value for migration. Check the system property 'plantops.migration.propertyfile', then search
     * the property file for the given property value; if does not exist,  will search a built-in one; if it does not exist again, return supplied
     * default value.
     * 
     * @param propertyName  Property name to be retrieve
     * @param defaultValue  Default property value
     * 
     *@throws Exception*/

    public String getMigrationProperty(String propertyName, String defaultValue) throws Exception
    {      
        String propFileName       = System.getProperty("plantops.migration.propertyfile");
        Properties specifiedProps = new Properties();
        ClassLoader cl            = getClass().getClassLoader();
        
        // The external file is read only when the system property is set and non-empty; a path
        // that cannot be opened throws.
        if(propFileName != null && propFileName.length() > 0)                                              
            specifiedProps.load(new FileReader(propFileName));    
                                  
        Properties builtInProps = new Properties();           
        // This resource must be on the classpath, since its stream is loaded without a null check.
        builtInProps.load(cl.getResourceAsStream("com/lorvetro/shopflow/admin/dcfScripts/plantopsMigration.properties"));
       
        // Lookup order is external file, then built-in file, then the caller's default, so the
        // external file wins on any name it defines.
        String rval = specifiedProps.getProperty(propertyName, builtInProps.getProperty(propertyName, defaultValue));
        logger.logDebug(StackTrace.make(BaseMigrateHelper.class), "getMigrationProperty: " + propertyName + "=" + rval);    
        return rval;              
    }          
}
