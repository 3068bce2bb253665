/*
 * Stand-in for the GPU image library's emboss filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class EmbossFilter extends ImageFilter {
}
