/*
 * Stand-in for the GPU image library's posterize filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class PosterizeFilter extends ImageFilter {
}
