/*
 * Glyph layout that adds 82 to the first glyph's width when markup is enabled; MessageBubble2
 * measures outgoingStyle text with it.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public final class PaddedGlyphLayout82 extends GlyphLayout
{
    public PaddedGlyphLayout82()
    {
    }

    @Override
    public final float getGlyphWidth(BitmapFont.Glyph glyph,
                                  BitmapFont.BitmapFontData data, boolean markupEnabled, boolean first)
    {
        float width = super.getGlyphWidth(glyph, data, markupEnabled, first);

        if (markupEnabled && first)
            width += 82;

        return width;
    }
}
