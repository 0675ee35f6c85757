/*
 * Callback contract with one method, permissionChanges, taking no arguments and returning nothing.
 */
package com.melsanex.auth;

public interface AuthPermissionChangeNotify {

    void permissionChanges();
}
