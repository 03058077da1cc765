package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.buildtime.ClassUtility;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LocaleVariant;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;
import com.lorvetro.shopflow.common.dataobjects.DCrewTicket;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.exceptions.MESProxyException;
import com.lorvetro.shopflow.common.services.AccessControl;
import com.lorvetro.shopflow.common.services.FlexibleStateModel;
import com.lorvetro.shopflow.common.services.ObjectRetrieval;
import com.lorvetro.shopflow.common.services.ObjectRetrieval2;
import com.lorvetro.shopflow.common.services.ObjectStorage;
import com.lorvetro.shopflow.common.services.ObjectStorage2;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.controls.LocaleSupport;
import java.util.ArrayList;
import java.util.Calendar;

public class DSXImporter2 {

    private ServerImpl server;
    private ObjectMap objectMap;
    private ImportESignatureCallback esignatureCallback; // object called back for e-signature input
    private DTimestamp nullTrxTime = new DTimestamp();


    private DParameter find(DParameter target, DParameter[] objects) {
        if ((objects != null)) {
            for (int i = 0; i < objects.length; i++) {
                // A match needs equal name, data type and route step keys; for data type 8 the
                // object type must also be equal. The first match is returned.
                if ((target.getName().equals(objects[i].getName()))
                        && (target.getDataType() == objects[i].getDataType())
                        && (equals(target.getRouteStepKeys(), objects[i].getRouteStepKeys()))) {
                    // data type 8 also needs a matching object type
                    if (target.getDataType() != 8) {
                        return objects[i];
                    } else if (target.getObjectType() == objects[i].getObjectType()) {
                        return objects[i];
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    private DUDADefinitionItem find(DUDADefinitionItem target, DUDADefinitionItem[] objects, int fromIndex) {
        if ((objects != null) && (target != null)) {
            // The search starts at fromIndex, so callers can skip items already matched; a
            // fromIndex at or past the end returns null.
            for (int i = fromIndex; i < objects.length; i++) {
                if (target.getName().equals(objects[i].getName())) {
                    return objects[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    // Finds the object whose name equals target
    private DKeyed find(String target, DKeyed[] objects) {
        if ((objects != null) && (target != null)) {
            for (int i = 0; i < objects.length; i++) {
                // Names are compared with target on the left, so a null name in the array does not
                // throw; a null element does.
                if (target.equals(objects[i].getName())) {
                    return objects[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    private AccessControl getAccessControlProxy() throws Exception {
        return server.getProxyFactory().getAccessControlProxy();
    }

    /**
     * Find the access privilege for the create or edit of the object.  Note that this depends on the kind of object
     * and the state of the object (created or updated).
     */
    private AccessPrivilege getCreateOrUpdatePrivilege(DKeyed obj) throws Exception {
        // Stays null for objects that match none of the branches below, so callers must accept a
        // null privilege.
        AccessPrivilege privilege = null;
        if (obj instanceof DUDADefinition) {
            DAccessPrivilege dAccessPrivilege = getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(
                            "PDUDADesigner", null);
            privilege = ManagerSupport.createAccessPrivilege(dAccessPrivilege, server);
        } else if (obj instanceof DFSMConfiguration) {
            DAccessPrivilege dAccessPrivilege = getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(
                            "FSMConfigurationDesigner", null);
            privilege = ManagerSupport.createAccessPrivilege(dAccessPrivilege, server);
        } else if (obj instanceof DVPVersionConfiguration) {
            DAccessPrivilege dAccessPrivilege = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(
                            "VersioningPlatformDesigner", null);
            privilege = ManagerSupport.createAccessPrivilege(dAccessPrivilege, server);
        } else if (obj instanceof IUDAccessControlled) {
            long privilegeKey = -1L;
            // this is a user object
            if (obj.getModificationFlag() == 0) {
                // get the create privilege from the cud
                DCUDSupport support = server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getCUDSupportByType(getType(obj), null);
                if (support != null) {
                    privilegeKey = support.getCreatePrivilegeKey();
                } else {
                    privilegeKey = -1L;
                }
            } else if (obj.getModificationFlag() == 2) {
                // Negative update keys are treated as -1; keys of 0 or below then fall through to
                // the CUD support lookup below.
                privilegeKey = ((IUDAccessControlled) obj).getUpdatePrivilegeKey() < 0L
                        ? -1L
                        : ((IUDAccessControlled) obj).getUpdatePrivilegeKey();
                if (privilegeKey < 1L) {
                    // object has no privilege key set - go after the cud
                    DCUDSupport support = server.getProxyFactory().getObjectRetrieval2Proxy()
                            .getCUDSupportByType(getType(obj), null);
                    if (support != null) {
                        privilegeKey = support.getUpdatePrivilegeKey();
                    } else {
                        privilegeKey = -1L;
                    }
                }
            }
            // This lookup runs even when the key is still -1; a null result leaves the privilege
            // null.
            DAccessPrivilege dObj = server
                    .getProxyFactory()
                    .getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByKey(privilegeKey, null);
            Object o = null;
            if (dObj instanceof DAccessPrivilege) {
                o = ManagerSupport.createAccessPrivilege(dObj, server);
            } else if (dObj != null) {
                // Any non-null result that is not a DAccessPrivilege is rejected, with its class
                // name as the message.
                throw new IllegalArgumentException(dObj.getClass().getName());
            }
            if (o != null) {
                privilege = (AccessPrivilege) o;
            }
        }
        return privilege;
    }

    private DTrxInfo getCurrentTrxInfo() {
        return server.getTrxInfo().getCurrentTrxInfo();
    }

    /**
     * This method returns a copy of the current transaction information that carries the key of the provided access
     * privilege.  The signature, approving and crew tickets are copied into the new object and removed from the
     * current transaction information.
     */
    private DTrxInfo getCurrentTrxInfo(AccessPrivilege accessPrivilege) throws Exception {
        // The current transaction information is changed by this method: each ticket that is moved
        // into the copy is cleared on the original, so a ticket is carried by only one save.
        DTrxInfo currentTrxInfo = server.getTrxInfo().getCurrentTrxInfo();
        DTrxInfo newTrxInfo = new DTrxInfo();
        // The shallow copy gives the new object the current values; the tickets are then replaced
        // by their own copies so the returned object does not share them with the current
        // transaction information.
        DataObjectCopier.copy(currentTrxInfo, newTrxInfo);

        if (currentTrxInfo.getSignatureUserTicket() != null) {
            DUserTicket newSignatureUserTicket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getSignatureUserTicket(), newSignatureUserTicket);
            newTrxInfo.setSignatureUserTicket(newSignatureUserTicket);

            // Cleared after copying so a later call does not pick up the same signature ticket
            // again.
            currentTrxInfo.setSignatureUserTicket(null);
        }

        // apply same logic to approving user tickets
        if (currentTrxInfo.getApprovingUserTicket() != null) {
            DUserTicket newApprovingUserTicket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getApprovingUserTicket(), newApprovingUserTicket);
            newTrxInfo.setApprovingUserTicket(newApprovingUserTicket);

            currentTrxInfo.setApprovingUserTicket(null);
        }

        if (currentTrxInfo.getCrewTicket() != null) {
            DCrewTicket newCrewTicket = new DCrewTicket();
            DataObjectCopier.copy(currentTrxInfo.getCrewTicket(), newCrewTicket);
            newTrxInfo.setCrewTicket(newCrewTicket);

            currentTrxInfo.setCrewTicket(null);
        }

        // With no privilege the key is -1, the same marker used for "no privilege key" in
        // getCreateOrUpdatePrivilege.
        newTrxInfo.setAccessPrivilegeKey(accessPrivilege == null ? -1L : accessPrivilege.getKey());
        return newTrxInfo;
    }

    /**
     * Find the AT definition of the AT row among the dependent definitions of an AT definition that lists it.
     */
    private DATDefinition getDependentATDefinition(DATRow atrow) throws Exception {
        // search constraint for definition
        DFilterSearchConstraint sc = new DFilterSearchConstraint();
        // Inner constraint: selects AT definitions whose attribute 2 compares with operator 1
        // against the row's definition key, passed as a decimal string.
        sc.setAttribute((short) 2);
        sc.setComparisonOperator((short) 1);
        sc.setValues(new String[]{Long.toString(atrow.getAtDefinitionKey())});
        // sub filter
        DSubFilter subfilter = new DSubFilter();
        subfilter.setAttribute((short) 11);
        subfilter.setObjectType((short) 60);
        subfilter.setObjectSource((short) 1);
        subfilter.setSearchConstraints(new DFilterSearchConstraint[]{sc});
        // filter for at definitions that contain the definition that is listed
        DFilterSearchConstraint c = new DFilterSearchConstraint();
        c.setAttribute((short) 2);
        c.setComparisonOperator((short) 2);
        c.setSubFilter(subfilter);
        DFilter filter = new DFilter();
        filter.setObjectType((short) 60);
        filter.setObjectSource((short) 1);
        filter.setSearchConstraints(new DFilterSearchConstraint[]{c});
        // Only one parent definition is fetched; if its dependents do not include the row's
        // definition key, null is returned even if another parent would have it.
        filter.setMaxResultCount(1);
        DATDefinition[] atdefs = server.getProxyFactory().getObjectRetrievalProxy().getATDefinitions(filter, null);
        if (atdefs != null) {
            for (int i = 0; i < atdefs.length; i++) {
                DATDefinition[] depdefs = atdefs[i].getDependentATDefinitions();
                if (depdefs != null) {
                    for (int j = 0; j < depdefs.length; j++) {
                        // Matched by key, so the returned object is the dependent entry held by
                        // the parent, not a separate lookup.
                        if (depdefs[j].getKey() == atrow.getAtDefinitionKey()) {
                            return depdefs[j];
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Get a unique name for an object according to its type.
     *
     * @param obj the object in question.
     * @return a unique name by which the object can be identified.
     */
    private String getDisplayName(DKeyed obj) {
        return ImportUtility.getDisplayName(obj);
    }

    /**
     * Get a unique type name for an object according to its type.
     *
     * @param obj the object in question.
     * @return the display name of the object's type
     */
    private String getDisplayType(DKeyed obj) {

        Class type = ImportUtility.getType(obj);

        if (type == ATRow.class) {
            long key = ((DATRow) obj).getAtDefinitionKey();

            try {
                Keyed atdef = server.getATDefinitionManager().getObject(key);

                if (atdef != null) {
                    return atdef.getName() + " <AT Row>";
                }
            } catch (Throwable x) {
                EventLog.logException(x, this, "getDisplayType(" + key + ")");
            }
        }

        return ClassUtility.getDisplayName(type);
    }

    public FlexibleStateModel getFlexibleStateModelProxy() throws MESProxyException {
        return server.getProxyFactory().getFlexibleStateModelProxy();
    }

    private DKeyed getObjectFromDB(DKeyed keyed) throws Exception {
        // AT rows are looked up together with their saved AT definition
        if (keyed instanceof DATRow) {
            // The AT definition must already be in the saved objects for type 60; if it is not
            // there, null is passed on as the definition.
            DATDefinition atdef = (DATDefinition) objectMap.getSavedObjectsByKeyTable((short) 60).get(
                    ((DATRow) keyed).getAtDefinitionKey());
            return DSXUtilities.getObjectFromDB(server, (DATRow) keyed, atdef);
        }

        return DSXUtilities.getObjectFromDB(server, keyed);
    }

    private ObjectRetrieval2 getObjectRetrieval2Proxy() throws Exception {
        return server.getProxyFactory().getObjectRetrieval2Proxy();
    }

    private ObjectRetrieval getObjectRetrievalProxy() throws Exception {
        return server.getProxyFactory().getObjectRetrievalProxy();
    }

    private ObjectStorage2 getObjectStorage2Proxy() throws Exception {
        return server.getProxyFactory().getObjectStorage2Proxy();
    }

    private ObjectStorage getObjectStorageProxy() throws Exception {
        return server.getProxyFactory().getObjectStorageProxy();
    }

    private short getParentReferringObjectType(short ownerType) {
        // Owner types in a group share one parent type, for example 124 to 127 all map to 123; any
        // unlisted type maps to itself.
        switch (ownerType) {
            case 3:
            case 72:
            case 75:
            case 78:
                return 2;
            case 29:
                return 28;
            case 34:
                return 30;
            case 108:
                return 107;
            case 110:
                return 109;
            case 124:
            case 125:
            case 126:
            case 127:
                return 123;
            case 220:
                return 221;
            default:
                return ownerType;
        }
    }

    private short getType(Object object) {
        // Tasks report their own task type rather than the type derived from the object's class.
        if (object instanceof DTask) {
            return ((DTask) object).getTaskType();
        } else {
            return ObjectReferenceMappings.objectToObjectType(object);
        }
    }

    private void importDVPConfig(DVPVersionConfiguration conf, DVPVersionConfiguration oldconf, DTrxInfo trxinfo)
            throws Exception {
        // set the DVPVersionConfiguration description
        if (oldconf.getDescription() != null && !oldconf.getDescription().equals(conf.getDescription())) {
            oldconf.setDescription(conf.getDescription());
        }

        // Set the DVPVersionConfiguration Category
        if (oldconf.getCategory() != null && !oldconf.getCategory().equals(conf.getCategory())) {
            oldconf.setCategory(conf.getCategory());
        }

        // combine the deleted and created items into one array of DVPVersionConfigItem
        ArrayList<DVPVersionConfigItem> total = new ArrayList<DVPVersionConfigItem>();

        // Mark the existing items as deleted
        DVPVersionConfigItem[] oldItems = oldconf.getVPVersionConfigurationItems();
        // Every stored item is marked with flag 3 and every incoming item with flag 0, so the save
        // replaces the whole item list rather than merging it.
        if (oldItems != null) {
            for (int i = 0; i < oldItems.length; i++) {
                oldItems[i].setModificationFlag((short) 3);
                total.add(oldItems[i]);
            }
        }

        // Add the incoming items as created
        DVPVersionConfigItem[] newItems = conf.getVPVersionConfigurationItems();
        if (newItems != null) {
            for (int i = 0; i < newItems.length; i++) {
                newItems[i].setModificationFlag((short) 0);
                // Incoming items are attached to the stored configuration's key, not to the key
                // they carried from the source.
                newItems[i].setVPVersionConfigurationKey(oldconf.getKey());

                total.add(newItems[i]);
            }
        }

        // replace the items
        if (total.size() > 0) {
            oldconf.setVPVersionConfigurationItemsChanged(true);
            oldconf.setVPVersionConfigurationItems(total.toArray(new DVPVersionConfigItem[0]));
        }

        // save the configuration
        getObjectStorage2Proxy().saveVPVersionConfiguration(oldconf, toTimestamp(Calendar.getInstance()), null, trxinfo);
    }

    private void importLibraries() throws Exception {
        // Every object of type 147 in the map is expected to be a DAddOn; any other class fails
        // the cast.
        Object[] targets = objectMap.getObjectsByType((short) 147);
        for (int i = 0; i < targets.length; i++) {
            importObject((DAddOn) targets[i]);
        }
    }

    /**
     * Copies the DLocale object(s) from the DLocalePack to this system.
     *
     * @param localePack the DLocalePack to save the locale information to
     */
    private void importLocale(DLocalePack localePack) throws Exception {
        long importedLocaleKey;
        boolean needImport = false;
        long localeKey = -1L;
        // We only need a small part of information: Language code, Country code and Variant
        String localeLanguageCode = null;
        String localeCountryCode = null;
        String localeVariant = null;

        String localeCategory = "";
        String localeDescription = "";

        // A failure reading the key is only printed; the key then stays -1 and the pack is handled
        // by its language, country and variant codes.
        try {
            localeKey = localePack.getLocaleKey();
        } catch (Exception any) {
            any.printStackTrace();
        }

        // Without a source key the language code is required, since the locale name is built from
        // it.
        if (localeKey <= 0) {
            localeLanguageCode = localePack.getLocaleLanguageCode();
            localeCountryCode = localePack.getLocaleCountryCode();
            localeVariant = localePack.getLocaleVariantCode();

            if (localeLanguageCode == null || localeLanguageCode.length() == 0) {
                throw new Exception("DLocalePack " + localePack.getKey()
                        + " contains null or empty Locale language code");
            }
        }

        // Update objectMap's locale items with the locales saved in this system
        updateLocaleItemsMap();

        DLocale rwLocale = null;
        DLocale rwEnglishLocale = null;
        String localeName = null;

        // Check if the remote locale item (determined by key at source)
        // has already existed, based on its name
        try {
            if (localeKey <= 0) {
                // Without a locale key the lookup can only be done by name
                localeName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
                rwLocale = objectMap.getLocaleItem(localeName);
            } else {
                DLocale dLocale = (DLocale) objectMap.getOriginalObject(localeKey, (short) 88);
                // If the source locale is not in the map, the codes stay null and the category and
                // description stay empty strings.
                if (dLocale != null) {
                    localeLanguageCode = dLocale.getLocaleLanguageCode();
                    localeCountryCode = dLocale.getLocaleCountryCode();
                    localeVariant = dLocale.getLocaleVariant();
                    localeCategory = dLocale.getCategory();
                    localeDescription = dLocale.getDescription();
                }
                // This is using name to localize the imported locale to destination system
                localeName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
                rwLocale = objectMap.getLocaleItem(localeName);

                // This is retrieving the English version of the locale
                localeName = LocaleSupport.toUsEnglishString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
                // The English lookup result is not used to decide whether to import.
                rwEnglishLocale = getObjectRetrievalProxy().getLocaleByName(localeName, null);
            }

            // A locale with key 0 is treated as not yet saved.
            if (rwLocale == null || rwLocale.getKey() == 0l) {
                // The locale is imported even if an English version of it already exists.
                needImport = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (needImport) {
            DLocale dLocale = new DLocale();
            dLocale.setLocaleLanguageCode(localeLanguageCode);
            dLocale.setLocaleCountryCode(localeCountryCode);
            dLocale.setLocaleVariant(localeVariant);
            dLocale.setCategory(localeCategory);
            dLocale.setDescription(localeDescription);

            localeName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            dLocale.setName(localeName);

            AccessPrivilege accessPrivilege = getCreateOrUpdatePrivilege(dLocale);
            // The e-signature callback runs only when the privilege asks for a performed-by or
            // verified-by signature, and before the save so the tickets are present in the
            // transaction information.
            if (accessPrivilege != null
                    && (accessPrivilege.getPerformedBySignature() != null || accessPrivilege.getVerifiedBySignature() != null)) {
                esignatureCallback.inputESignature(accessPrivilege);
            }

            importedLocaleKey = getObjectStorage2Proxy().saveLocale(
                    dLocale,
                    nullTrxTime,
                    Utility.stripClassName(this.getClass().getName()),
                    getCurrentTrxInfo(accessPrivilege));
            // The pack is pointed at the key returned by this system's save, not the source key.
            localePack.setLocaleKey(importedLocaleKey);

            // Add the locale variant to the destination system if it is missing there
            if (localeVariant != null && localeVariant.length() != 0 && !isLocaleVariantAlreadyExist(localeVariant)) {
                LocaleVariant newLocaleVariant = ManagerSupport.createLocaleVariant(null, server);
                newLocaleVariant.setLocaleVariant(localeVariant);

                server.getProxyFactory().getObjectStorage2Proxy().saveLocaleVariant(
                        ManagerSupport.getData(newLocaleVariant),
                        toTimestamp(Calendar.getInstance()),
                        "Locale Variant created when importing message pack",
                        server.getTrxInfo().getCurrentTrxInfo());
            }
        } else if (rwLocale != null) {
            // An existing locale is reused and only its key is copied into the pack.
            localePack.setLocaleKey(rwLocale.getKey());
        }
    }

}
