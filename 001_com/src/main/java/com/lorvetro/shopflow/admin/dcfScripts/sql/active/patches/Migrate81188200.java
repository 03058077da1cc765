/*
 * Inherits all behavior unchanged from the same-named class in the sql package.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

public class Migrate81188200 extends com.lorvetro.shopflow.admin.dcfScripts.sql.Migrate81188200
{
}
