/*
 * Stand-in for the GPU image library's colour invert filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class ColorInvertFilter extends ImageFilter {
}
