package com.lorvetro.core;

import com.lorvetro.common.constants.IProductConstants;
import com.lorvetro.common.constants.Version;

/**
 * The version, build and legal notices of the client, as shown in the about boxes and written
 * into exports. They are read once from the client's version bundle
 * (com.lorvetro.shopflow.client.version.VersionInformation); a value the bundle lacks is empty.
 */
public final class VersionInformation {

    /** The release, major and minor, for example "9.0". */
    public static final String VERSION;
    /** The build number. */
    public static final String BUILD;
    public static final String COPYRIGHT;
    public static final String RESERVEDRIGHT;
    public static final String TRADEMARK;

    static {
        // Read once, when the class is first used; the fields never change afterwards.
        Version client = new Version(IProductConstants.COMP_PLANT_OPS_CORE_CLIENT);
        String major = getValue(client, Version.KEY_MAJOR_RELEASE);
        String minor = getValue(client, Version.KEY_MINOR_RELEASE);
        // Without a minor release only the major is shown, for example "9" rather than "9.".
        VERSION = (minor.length() > 0) ? major + "." + minor : major;
        BUILD = getValue(client, Version.KEY_BUILD_NUMBER);
        COPYRIGHT = getValue(client, Version.KEY_COPY_RIGHT);
        RESERVEDRIGHT = getValue(client, Version.KEY_RESERVED_RIGHTS);
        TRADEMARK = getValue(client, Version.KEY_TRADEMARK);
    }

    private VersionInformation() {
    }

    private static String getValue(Version version, String key) {
        try {
            return version.getValue(key);
        } catch (Exception x) {
            // Any failure to read a key gives empty text, so an incomplete bundle cannot stop the
            // class from loading.
            return "";
        }
    }
}
