// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.security;

import com.tf.common.security.acl.AccessControlList;
import com.tf.common.security.acl.AccessList;

/**
 * Access control lists by id. The viewer runs without any access control list, so every lookup
 * answers null ("no list"), and callers then restrict nothing.
 */
public final class TFAclManager {
    private TFAclManager() {
    }

    public static AccessControlList getAccessControlList(int id) {
        return null;
    }

    /** Same as getAccessControlList. */
    public static AccessList getAccessList(int id) {
        return getAccessControlList(id);
    }
}
