/*
 * Pairs a ContentResolver with a ContextBase built from the given Context, with 3 passed to
 * ContextBase.
 */
package ads.core;

import android.content.ContentResolver;
import android.content.Context;

import app.provider.ContextBase;

public final class ResolverContext extends ContextBase {
    public final ContentResolver resolver;

    public ResolverContext(Context context, ContentResolver resolver) {
        super(context, 3);
        this.resolver = resolver;
    }
}
