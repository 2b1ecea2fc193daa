// Stand-in for ExoPlayer's offline Download (obfuscated N3.d_2): only the members that the code calls.
package N3;

public class d_2 {
    /** The request of this download. */
    public DownloadRequest a;
}
