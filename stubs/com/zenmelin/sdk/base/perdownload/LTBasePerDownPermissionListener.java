/*
 * Stand-in for the framework's storage-permission listener (com.zenmelin.sdk).
 */
package com.zenmelin.sdk.base.perdownload;

import java.util.List;

public interface LTBasePerDownPermissionListener {

    void granted();

    void denied(List<String> grantPermissions);
}
