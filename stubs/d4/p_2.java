// Stand-in for ExoPlayer's DefaultAllocator (obfuscated d4.p_2): only the members that the code calls.
package d4;

public class p_2 {
}
