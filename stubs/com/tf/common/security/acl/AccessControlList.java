// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.security.acl;

/** Older name of AccessList. */
public interface AccessControlList extends AccessList {
}
