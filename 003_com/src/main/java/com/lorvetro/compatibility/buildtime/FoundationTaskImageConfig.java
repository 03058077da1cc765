/*
 * Empty marker interface that declares no methods.
 */
package com.lorvetro.compatibility.buildtime;

public interface FoundationTaskImageConfig {

}
