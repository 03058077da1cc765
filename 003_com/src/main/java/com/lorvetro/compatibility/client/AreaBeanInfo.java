/*
 * Describes Area to JavaBeans tools: the bean descriptor names AreaCustomizer as its customizer
 * and marks the bean as preferred and not a container, and the property descriptors cover name and
 * TimeZone. Each descriptor is built from alternating attribute names and values that are handed
 * to the inherited create methods.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AreaBeanInfo extends CategoricalBeanInfo {

    /**
     * The values of these constants are region-based time zone IDs, and the names are short
     * three-letter IDs; the interface is passed to getEnumValues to provide the allowed choices
     * for the TimeZone property.
     */
    interface GetTimeZoneTypes {
        String NOTSET = "";
        String ACT = "Australia/Darwin";
        String AET = "Australia/Sydney";
        String AGT = "America/Argentina/Buenos_Aires";
        String ART = "Africa/Cairo";
        String AST = "America/Anchorage";
        String BET = "America/Sao_Paulo";
        String BST = "Asia/Dhaka";
        String CAT = "Africa/Harare";
        String CNT = "America/St_Johns";
        String CST = "America/Chicago";
        String CTT = "Asia/Shanghai";
        String EAT = "Africa/Addis_Ababa";
        String ECT = "Europe/Paris";
        String EST = "America/New_York";
        String HST = "Pacific/Honolulu";
        String IET = "America/Indianapolis";
        String IST = "Asia/Calcutta";
        String JST = "Asia/Tokyo";
        String MIT = "Pacific/Apia";
        String MST = "America/Denver";
        String NET = "Asia/Yerevan";
        String NST = "Pacific/Auckland";
        String PLT = "Asia/Karachi";
        String PNT = "America/Phoenix";
        String PRT = "America/Puerto_Rico";
        String PST = "America/Los_Angeles";
        String SST = "Pacific/Guadalcanal";
        String VST = "Asia/Saigon";
    }

    protected Class getType() {
        return Area.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The array is read in pairs, each attribute name followed by its value, so adding an
        // entry means adding both parts.
        return createBeanDescriptor(getType(), new Object[]{
                "customizerClass", AreaCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "Area.",
        });
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The property names must match Area's accessors, getName and setName for name and
        // getTimeZone and setTimeZone for TimeZone, while the setter itself fires its change event
        // as time_zone.
        return new PropertyDescriptor[]{
                createPropertyDescriptor("name", new Object[]{
                        "shortDescription", "The name of the area. Maximum 64 characters.",
                }),
                createPropertyDescriptor("TimeZone", new Object[]{
                        "enumerationValues", getEnumValues(GetTimeZoneTypes.class),
                        "shortDescription", "The timeZone of the area. Maximum 64 characters.",
                }),
        };
    }
}
