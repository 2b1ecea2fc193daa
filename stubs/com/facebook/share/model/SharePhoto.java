// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhoto (and its Builder): one photo of photo content.
// Nothing is shared.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public final class SharePhoto {
    public final Bundle parameters;
    public final Bitmap bitmap;
    public final Uri imageUrl;
    public final boolean userGenerated;
    public final String caption;

    public SharePhoto(Builder builder) {
        this.parameters = new Bundle(builder.parameters);
        this.bitmap = builder.bitmap;
        this.imageUrl = builder.imageUrl;
        this.userGenerated = builder.userGenerated;
        this.caption = builder.caption;
    }

    /**
     * The Builder here has only public fields, with no setters and no build(), unlike the Facebook
     * SDK's builder. Fill its fields and pass it to the constructor.
     */
    public static final class Builder {
        public final Bundle parameters = new Bundle();
        public Bitmap bitmap;
        public Uri imageUrl;
        public boolean userGenerated;
        public String caption;
    }
}
