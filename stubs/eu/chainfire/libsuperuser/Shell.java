/*
 * Stand-in for a root shell library (libsuperuser), which no registry serves here: under the
 * library's own names, it keeps what it is given and runs nothing.
 */
package eu.chainfire.libsuperuser;

import android.os.Handler;

public class Shell {

    /**
     * Builds an interactive shell: the shell to run and the handler its callbacks go to.
     */
    public static class Builder {
        public String shell;
        public Handler handler;

        public Builder setShell(String shell) {
            this.shell = shell;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Interactive open() {
            return new Interactive(this);
        }
    }

    /**
     * An interactive shell session, running until it is closed.
     */
    public static class Interactive {
        public final Builder builder;
        public boolean running = true;

        public Interactive(Builder builder) {
            this.builder = builder;
        }

        public boolean isRunning() {
            return running;
        }

        public void close() {
            running = false;
        }
    }
}
