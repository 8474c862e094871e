/*
 * Stores the caller's callback and asks for both storage permissions. When the system answers, the
 * callback is called and cleared, but only if write access now holds. If access was refused, the
 * callback stays stored until a later answer.
 */
package app.fileops.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.explorer.data.files.PermissionHelper;

/**
 * Asks for storage access and tells the waiting callback once it is given.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public PermissionHelper.PermissionCallback permissionCallback;

    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(PermissionHelper.PermissionCallback callback) {
        permissionCallback = callback;
        // The result handler does not check request code 1, so any permission answer reaches the
        // stored callback.
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null && hasPermission()) {
            permissionCallback.onGranted();
            permissionCallback = null;
        }
    }

    /**
     * Whether apps see only their own part of the shared storage.
     */
    public boolean isScopedStorage() {
        // Below API 29 storage is never scoped; from 29 on it is scoped unless the app runs in
        // legacy storage mode.
        return Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy();
    }
}
