package com.lorvetro.shopflow.common.utility;

/**
 * Names of the tables and columns of the Shop Operations database schema, for classes that
 * build or read qualified column names such as "APP_USER.user_name" (see IDBView for the
 * views that belong to no schema).
 */
public interface IDBSchema
{
}
