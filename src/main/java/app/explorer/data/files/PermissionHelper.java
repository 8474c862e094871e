/*
 * Holds only the callback that is called once storage access is granted.
 */
package app.explorer.data.files;

/**
 * Storage permission requests.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }
}
