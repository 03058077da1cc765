package com.lorvetro.compatibility.dsx;

import com.lorvetro.compatibility.client.AccessPrivilege;

/**
 * Collects an electronic signature when a privilege requires one.
 */
public interface ImportESignatureCallback {
    // Asks for an electronic signature for the given privilege
    void inputESignature(AccessPrivilege ap);
}
