/*
 * Checked exception whose message is the object's stripped class name, a dot, and the method name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.utility.Utility;

class NotSupportedException extends Exception {
   NotSupportedException(Object object, String methodName) {
      super(Utility.stripClassName(object.getClass().getName()) + "." + methodName);
   }//constructor()
}//class NotSupportedException
