/*
 * Holds an update AccessPrivilege and a delete AccessPrivilege, each with a getter and a setter.
 */
package com.lorvetro.compatibility.client;

public interface IUpdateDeleteAccessControlled
{
    public AccessPrivilege getUpdatePrivilege();
    public AccessPrivilege getDeletePrivilege();
    public void setUpdatePrivilege(AccessPrivilege updatePrivilege);
    public void setDeletePrivilege(AccessPrivilege deletePrivilege);
    
}
