// Stand-in for an obfuscated media SDK interface (R8-renamed): the ID3 frame predicate that tells a
// metadata decoder which frames (by version and four id characters) to decode.
package tasks;

public interface TaskHandler {
    boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
}
