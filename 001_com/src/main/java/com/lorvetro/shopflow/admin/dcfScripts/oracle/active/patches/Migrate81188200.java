/*
 * Reuses the shared Oracle Migrate81188200 unchanged under the active patches package.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

public class Migrate81188200 extends com.lorvetro.shopflow.admin.dcfScripts.oracle.Migrate81188200
{
}
