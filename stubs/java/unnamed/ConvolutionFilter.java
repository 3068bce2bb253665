/*
 * Stand-in for the GPU image library's 3x3 convolution filter: keeps no value and
 * computes no shader.
 */
package unnamed;

public class ConvolutionFilter extends ImageFilter {
}
