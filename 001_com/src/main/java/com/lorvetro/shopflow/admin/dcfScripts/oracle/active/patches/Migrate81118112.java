/*
 * Supplies two migration steps. populateUOMConversion fills defaults through
 * UOMConversionDefaults, and createOrRecreateIndex replaces any index on a column list with a
 * named one. The Oracle vendor utilities and the tablespace mapping table are created lazily on
 * first use and then reused by later calls on the same instance.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.shopflow.admin.dcfScripts.UOMConversionDefaults;
import com.lorvetro.shopflow.admin.dcfScripts.VendorUtils;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.OracleVendorUtils;

import java.util.StringTokenizer;

/**
 * Populates the UOM conversions and rebuilds indexes using the
 * tablespace mapping table.
 */
public class Migrate81118112 extends CommandFileHelper
{
    private TablespaceMappingTable tmt = null;
    private VendorUtils vu = null;

    
    public void populateUOMConversion()
        throws Exception
    {
        UOMConversionDefaults uomcd = new UOMConversionDefaults(dbc);
        uomcd.populate();
    }
    
    
    // Drops any index on the given columns and creates the named one,
    // resolving the file group through the tablespace mapping table.
    public void createOrRecreateIndex(String tableName, 
                                      String indexName, 
                                      String columns, 
                                      String fileGroup)
        throws Exception
    {
        // Empty tokens are skipped and spaces are kept, so "LOT_KEY,PART_KEY" yields two names but
        // "A, B" yields "A" and " B".
        StringTokenizer st = new StringTokenizer(columns, ",");
        
        // countTokens is read before any token is consumed, so the array size matches the number
        // of names.
        String[] columnArray = new String[st.countTokens()];
        
        int i = 0;
        while(st.hasMoreElements())
        {
            columnArray[i] = st.nextToken();
            i++;
        }
        
        getVendorUtils().dropIndexIfColumnsIndexed(tableName, columnArray);
        getVendorUtils().createIndex(tableName, indexName, columnArray, getTmt().replace(fileGroup));
    }





    private VendorUtils getVendorUtils() throws Exception
    {
        if (vu == null)
        {
            vu = new OracleVendorUtils(dbc, logger);
        }
        
        return vu;
    }
    



    private TablespaceMappingTable getTmt() throws Exception
    {
        if (tmt == null)
        {
            // Built on the connection from dbc.dup(), not on dbc.
            tmt = new TablespaceMappingTable(dbc.dup());
        }
        
        return tmt;
    }



}
