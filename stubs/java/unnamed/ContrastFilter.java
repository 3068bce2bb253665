/*
 * Stand-in for the GPU image library's contrast filter: keeps its main value (1.0 leaves the
 * image as it is) and computes no shader.
 */
package unnamed;

public class ContrastFilter extends ImageFilter {

    public ContrastFilter() {
        this(1.0f);
    }

    public ContrastFilter(float contrast) {
        super(contrast);
    }
}
