/*
 * Starts the service the intent names, through Context.startService.
 */
package app.fileops.core;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's background services.
 */
public class ServiceStarter {
    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }
}
