package app.codec;

/**
 * Names the byte transform that AppHelper.wrapInputStream asks for on bundled assets. This build
 * ships its assets as plain files and carries no transform: the kind is only recorded.
 */
public final class ByteTransform {
    public final int kind;

    public ByteTransform(int kind) {
        this.kind = kind;
    }
}
