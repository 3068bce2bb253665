/*
 * Stand-in for the GPU image library's sepia filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class SepiaFilter extends ImageFilter {
}
