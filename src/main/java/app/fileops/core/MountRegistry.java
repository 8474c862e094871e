package app.fileops.core;

import com.file.manager.windows.file.explorer.classic.core.App;

import java.util.ArrayList;

/**
 * The storage roots: the volumes present at start and media mounted since.
 */
public class MountRegistry {

    public static final Holder instance = new Holder();

    public ArrayList<String> mountPoints;

    public ArrayList<String> getMountPoints() {
        if (mountPoints == null) mountPoints = FileNameUtils.getStoragePaths(App.getInstance());
        return mountPoints;
    }

    public static class Holder {
        public final MountRegistry registry = new MountRegistry();
    }
}
