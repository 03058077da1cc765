/*
 * Checked exception carrying no message and no cause.
 */
package com.lorvetro.compatibility.dsx;

class ImportCancelledException extends Exception {
    ImportCancelledException() {
        super();
    }
}
