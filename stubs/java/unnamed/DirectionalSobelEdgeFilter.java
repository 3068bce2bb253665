/*
 * Stand-in for the GPU image library's directional Sobel edge filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class DirectionalSobelEdgeFilter extends ImageFilter {
}
