/*
 * Stand-in for the GPU image library's sketch filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class SketchFilter extends ImageFilter {
}
