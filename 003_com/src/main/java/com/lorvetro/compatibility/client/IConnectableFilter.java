/*
 * An empty interface with no members, so implementing it requires no methods.
 */
package com.lorvetro.compatibility.client;

public interface IConnectableFilter
{
}
