/*
 * Declares one void method that takes a List named output, so any result must go through that
 * list.
 */
package com.lorvetro.compatibility.client;

import java.util.List;

public interface ILinkObject
{

   public void getLinkedObject(List output);
}
