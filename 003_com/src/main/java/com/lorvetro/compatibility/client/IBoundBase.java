/*
 * An empty marker interface that IBoundObject extends; it declares no members.
 */
package com.lorvetro.compatibility.client;

public interface IBoundBase
{
}
