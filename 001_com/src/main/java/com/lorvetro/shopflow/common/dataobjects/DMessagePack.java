package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class models a Message Pack. A message pack contains translations for
 * language-neutral message identifiers in a set of locales.
 * Within a pack, a locale pack is specified for each locale.
 */

@XmlRootElement
@XmlType(name = "DMessagePack", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DMessagePack extends DCategorical implements IUDAccessControlled {

    /**
     * Defaults to false, so a pack is user-defined unless this is set.
     */
    private boolean     systemDefined;      // True if this is a system-defined message pack.
    /**
     * The identifier and locale pack arrays are stored by reference; nothing here checks that
     * every locale pack covers every identifier.
     */
    private DMessageID[] messageIds;         // The message identifiers within this message pack
    private DLocalePack[] localePacks;       // The translation sets for those messages within this message pack.
    /**
     * Privilege keys are primitive longs, so an unset privilege reads as zero.
     */
    private long        deletePrivilegeKey; // Access control for deletion
    private long        updatePrivilegeKey; // Access control for updating
    
    public DLocalePack[] getLocalePacks() {
        return localePacks;
    }
    
    
    public DMessageID[] getMessageIds() {
        return messageIds;
    }
    
    public boolean isSystemDefined() {
        return systemDefined;
    }
    
    public void setLocalePacks(DLocalePack[] localePacks) {
        this.localePacks = localePacks;
    }
    
    public void setMessageIds(DMessageID[] messageIds) {
        this.messageIds = messageIds;
    }
    
    public void setSystemDefined(boolean systemDefined) {
        this.systemDefined = systemDefined;
    }

    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }
    
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    
    public void setUpdatePrivilegeKey(long privilegeKey) {
        this.updatePrivilegeKey = privilegeKey;
    }

    public void setDeletePrivilegeKey(long privilegeKey) {
        this.deletePrivilegeKey = privilegeKey;
    }

}
