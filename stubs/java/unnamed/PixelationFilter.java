/*
 * Stand-in for the GPU image library's pixelation filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class PixelationFilter extends ImageFilter {
}
