// Stand-in for an obfuscated media SDK internal (a wrapper around one SourceItem): only the member
// that the code calls.
package app.ads.dispatch;

import app.media.util.SourceItem;

public final class SourceItemWrapper {
    public final SourceItem item;

    public SourceItemWrapper(SourceItem item) {
        this.item = item;
    }
}
