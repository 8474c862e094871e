package app.fileops.core;

import app.explorer.actions.BaseExplorerActivity;

import java.io.File;

/**
 * What runs once write access to a file's folder is settled.
 */
public class DocumentTreeAccess {

    public static class Helper {
        public final BaseExplorerActivity activity;
        public final File file;

        public Helper(BaseExplorerActivity activity, File file) {
            this.activity = activity;
            this.file = file;
        }

        public static Helper get(BaseExplorerActivity activity, File file) {
            return new Helper(activity, file);
        }

        /**
         * Access is there: the archive at path opens.
         */
        public void grant(String path) {
            activity.openCompressedFile(path);
        }
    }
}
