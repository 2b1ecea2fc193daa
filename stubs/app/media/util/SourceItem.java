// Stand-in for an obfuscated media SDK internal (an item the SDK wraps in SourceItemWrapper): no
// members are used.
package app.media.util;

public class SourceItem {
}
