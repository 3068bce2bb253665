/*
 * Stand-in for the GPU image library's toon filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class ToonFilter extends ImageFilter {
}
