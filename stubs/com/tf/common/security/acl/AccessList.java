// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.security.acl;

/** Permissions by name; 1 means allowed. */
public interface AccessList {
    int getPermission(String name);
}
