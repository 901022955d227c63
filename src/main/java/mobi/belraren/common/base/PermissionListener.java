/*
 * Callback through which BaseActivity reports, per permission, whether it is granted.
 */
package mobi.belraren.common.base;

public interface PermissionListener {
    void onPermissionResult(String permission, boolean result);
}
