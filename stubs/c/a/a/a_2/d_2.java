/*
 * Stand-in for a root shell library, which no registry serves here: under the shrunk names the app
 * calls, it keeps what it is given and runs nothing.
 */
package c.a.a.a_2;

/**
 * An interactive shell session; a() closes it.
 */
public class d_2 {
    public final b_2 builder;
    public boolean open = true;

    public d_2(b_2 builder, Object onOpen, Object onLine) {
        this.builder = builder;
    }

    public void a() {
        open = false;
    }
}
