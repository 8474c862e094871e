package app.fileops.core;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Name rules and storage locations.
 */
public class FileNameUtils {

    /**
     * A name may not be empty, "." or "..", nor hold a separator or a character that storage
     * cards refuse.
     */
    public static boolean isValidName(String name) {
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) return false;
        for (char c : name.toCharArray()) {
            if ("/\\:*?\"<>|\0".indexOf(c) >= 0) return false;
        }
        return true;
    }

    /**
     * Whether the probe file can be created; it is removed again.
     */
    public static boolean canCreateFile(File probe) {
        try {
            boolean created = probe.createNewFile();
            probe.delete();
            return created;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The root of every storage volume the app can reach, the primary one first.
     */
    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getPath();
            int index = path.indexOf("/Android/data/");
            String root = index > 0 ? path.substring(0, index) : path;
            if (!paths.contains(root)) paths.add(root);
        }
        return paths;
    }

    /**
     * Whether the file lies on a volume other than the primary external storage.
     */
    public static boolean isOnExtSdCard(File file, Context context) {
        String primary = Environment.getExternalStorageDirectory().getPath();
        for (String root : getStoragePaths(context)) {
            if (!root.equals(primary) && (file.getPath() + "/").startsWith(root + "/")) return true;
        }
        return false;
    }

    /**
     * Whether a document tree was granted for the card ("URI" in the preferences).
     */
    public static boolean hasSafPermission(File file, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null) != null;
    }
}
