/*
 * Empty marker interface that declares no methods or constants.
 */
package com.lorvetro.compatibility.ui.grid;

public interface TextFormat {
}
