/*
 * A Runnable whose run method does nothing at all.
 */
package app.fileops.core;

public class IdleTask implements Runnable {
    public void run() {
    }
};
