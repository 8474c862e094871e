/*
 * Stand-in for a root shell library, which no registry serves here: under the shrunk names the app
 * calls, it keeps what it is given and runs nothing.
 */
package c.a.a.a_2;

import android.os.Handler;

/**
 * Builds an interactive shell: c is the shell to run, a the handler its callbacks go to.
 */
public class b_2 {
    public String c;
    public Handler a;
}
