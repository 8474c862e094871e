/*
 * Mutable pair of width and height with no units or checks applied.
 */
package app.fileops.messages;

public class Dimensions {
    public int width, height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
