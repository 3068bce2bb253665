/*
 * Stand-in for the GPU image library's grayscale filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class GrayscaleFilter extends ImageFilter {
}
