/*
 * Stand-in for the GPU image library's filter base (OpenGL can't run here): it keeps the filter's
 * main value and computes no shader.
 */
package unnamed;

public class ImageFilter {

    private float value;

    public ImageFilter() {
    }

    public ImageFilter(float value) {
        this.value = value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
