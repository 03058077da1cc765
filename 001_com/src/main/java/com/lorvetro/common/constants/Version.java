package com.lorvetro.common.constants;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides version information of a component; supports a ClassLoader for getting Resources from a war.
 */

public class Version
{
    // constants for retrieving version strings.
    public static final String KEY_BUILD_NUMBER = "BuildNumber";
    public static final String KEY_BUILD_DATE= "BuildDate";
    public static final String KEY_BUILD_MODE="BuildMode";
    public static final String KEY_MAJOR_RELEASE = "MajorRelease";
    public static final String KEY_MINOR_RELEASE = "MinorRelease";
    public static final String KEY_RELEASE_TYPE = "ReleaseType";
    public static final String KEY_COPY_RIGHT = "CopyRight";
    public static final String KEY_RESERVED_RIGHTS = "ReservedRights";
    public static final String KEY_TRADEMARK = "Trademark";
    public static final String KEY_PLANTOPS_DB_MAJOR_RELEASE = "PlantOpsDBMajorRelease";
    public static final String KEY_PLANTOPS_DB_MINOR_RELEASE = "PlantOpsDBMinorRelease";
    public static final String KEY_PLANTOPS_DB_PATCH_LEVEL   = "PlantOpsDBPatchLevel";
    public static final String KEY_DASHBOARD_DB_MAJOR_RELEASE = "DashBoardDBMajorRelease";
    public static final String KEY_DASHBOARD_DB_MINOR_RELEASE = "DashBoardDBMinorRelease";
    public static final String KEY_DATAMART_DB_MAJOR_RELEASE = "DataMartDBMajorRelease";
    public static final String KEY_DATAMART_DB_MINOR_RELEASE = "DataMartDBMinorRelease";
    // Support ClassLoader to get the Resource from the WAR file. The base name which convert to Resource file is the same. 
    public static final String FILE_NAME = "VersionInformation";

    /**
     * Stays -1 only if a caller passes it; componentToNameSpace rejects any value not in its
     * switch.
     */
    private short component = -1;
    private ResourceBundle resourceBundle = null;

    /**
     * constructor for class Version.  component constant should be passed in to denote the componet for which version info is needed.
     */
    public Version( short comp )
    {
        this.component = comp;
    }

    /**
     * constructor for class Version.
     * this constructor takes a ResourceBundle as an argument
     * Designed to support a ClassLoader to access Resources from a .war file
     */
    public Version( ResourceBundle resBundle, short comp )
    {
	this.component = comp;
	this.resourceBundle = resBundle;
    }

    /**
     * this method figures out the name space from the component constant passed in the construcotr and returns it
     * So, if constructor is called with the core server component id, this method returns the namespace corresponding to it.
     */
    private static String componentToNameSpace( short comp ) throws Exception
    {
        // Components 1 and 5 share the same namespace, so both load the same bundle.
        String nameSpace = CommonStrings.NOT_DEFINED;

        switch ( comp )
        {
        case 3:
            nameSpace = "com.lorvetro.shopflow.client.version";

            break;
	case 1:
	    nameSpace = "com.lorvetro.shopflow.coreserver.version";
	    break;
    case 4:
        nameSpace = "com.lorvetro.shopflow.proxies.version";
        break;
    case 2:
        nameSpace = "com.lorvetro.shopflow.admin.server.version";
        break;
    case 5:
        nameSpace = "com.lorvetro.shopflow.coreserver.version";
        break;
    case 6:
        nameSpace = "com.lorvetro.shopflow.datamanagement.admin.server.version";
        break;
    case 7:
        nameSpace = "com.lorvetro.shopflow.datamgt.version";
        break;
        case 101:
        nameSpace = "com.lorvetro.common.version";
        break;
    case 201:
	nameSpace = "com.lorvetro.admin.server.version";
	break;
    case 202:
	nameSpace = "com.lorvetro.admin.client.version";
	break;
    case 203:
	nameSpace = "com.lorvetro.admin.server.dbscripting.version";
	break;
    default:
        // Thrown before any bundle lookup, so getValue and getBundleName fail on an unknown
        // component.
        throw new Exception("Unsupported component!");
        }
        return nameSpace;
    }

    // based on the ResourceBundle API
    // uses this class's class loader
    private ResourceBundle getBundle(final String baseName)
        throws MissingResourceException {
        MissingResourceException e = null;
        ResourceBundle b = null;

        try {
            // Loads through the class loader of this class, so the bundle must be visible to that
            // loader rather than to the caller's.
            b = ResourceBundle.getBundle(baseName, Locale.getDefault(),
                            this.getClass().getClassLoader());

        } catch (MissingResourceException mre) {
            e = mre;
        }
		
        // Guards against a null bundle with no exception; either way the caller receives a
        // MissingResourceException.
        if (b == null) {
            if (e == null) {
                throw new MissingResourceException("should never happen", baseName, null);
            } else {
                throw e;
            }
        }
       
        return b;
    }
   
    // based on the ResourceBundle API
    // uses the class loader passed in
    private ResourceBundle getBundle(final String baseName, ClassLoader classLoader)
        throws MissingResourceException {
        MissingResourceException e = null;
        ResourceBundle b = null;

        try {
	    b = ResourceBundle.getBundle(baseName, Locale.getDefault(), classLoader);
            System.out.println("================Get Class Loader=================");

        } catch (MissingResourceException mre) {
            e = mre;
        }
		
        if (b == null) {
            if (e == null) {
                throw new MissingResourceException("should never happen", baseName, null);
            } else {
                throw e;
            }
        }
       
        return b;
    }

    /**
     * this method returns the string corresponding to the key passed in. e.g. if key KEY_BUILD_NUMBER is passed, it returns the value corresponding to build number
     */
    public String getValue(String key)
    throws Exception
    {
        String ns = componentToNameSpace( this.component );

        // get resource bundle only if it has not been set already using a more flexible constructor
        if (this.resourceBundle == null) {
            // The bundle is cached on first load, so a later call with a different loader reuses
            // it.
            this.resourceBundle = getBundle( ns + "." + FILE_NAME );
        }

        // A missing key throws MissingResourceException from ResourceBundle.getString.
        return resourceBundle.getString( key );
    }

    public static String getBundleName(short comp)
    throws Exception
    {
        String ns = componentToNameSpace( comp );
        // Gives the base name used for lookup, such as namespace + ".VersionInformation".
        return ( ns + "." + FILE_NAME );
    }
    
    // using a ClassLoader to get access the Resources stored in a .war file
    public String getValue(String key, ClassLoader classLoader)
    throws Exception
    {
        String ns = componentToNameSpace( this.component );
        if (this.resourceBundle == null) {
            // Used only when no bundle is cached yet; a bundle from the constructor or an earlier
            // call wins over this loader.
            this.resourceBundle = getBundle( ns + "." + FILE_NAME, classLoader );
        }
        return resourceBundle.getString( key );
    }

}
