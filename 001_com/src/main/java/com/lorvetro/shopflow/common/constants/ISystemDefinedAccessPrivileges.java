/*
 * Names access privileges as string constants. As interface fields they are implicitly public,
 * static and final, and each is a compile-time constant that the compiler copies into every class
 * using it, so a changed value reaches a dependant only after that class is recompiled.
 */
package com.lorvetro.shopflow.common.constants;

public interface ISystemDefinedAccessPrivileges {

    final String Approval = "Approval";
    final String OpenCloseForm = "OpenCloseForm";
    /**
     * Field names and values differ here and for UserAuthentication and PDUDADesigner: PDCreate
     * holds just "Create", so match on the string, not the field name.
     */
    final String PDCreate = "Create";
    final String PDDelete = "Delete";
    final String PDUpdate = "Update";
    final String PDUDADesigner = "UDAConfiguration";
    final String ProcessDesigner = "ProcessDesigner";
    final String ProcessModeler = "ProcessModeler";
    final String ProductionCentreAdmin = "ProductionCentreAdmin";
    final String RuntimeOptions = "RuntimeOptions";
    final String ShopOperations = "ShopOperations";
    final String UserAuthentication = "UserAccess";
    final String GuestPrivilege = "GuestPrivilege";
    final String OperatorPrivilege = "OperatorPrivilege";
    final String SupervisorPrivilege = "SupervisorPrivilege";
    final String DesignerPrivilege = "DesignerPrivilege";
    final String AdminPrivilege = "AdminPrivilege";
    final String PlantOpsNotRequiredPrivilege = "PlantOpsNotRequiredPrivilege";
    final String FSMConfigurationDesigner = "FSMConfigurationDesigner";
    final String VersioningPlatformDesigner = "VersioningPlatformDesigner";

}
