/*
 * Glyph layout that adds 48 to the first glyph's width when markup is enabled; MessageBubble2
 * measures incomingStyle text with it.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public final class PaddedGlyphLayout48 extends GlyphLayout
{
    public PaddedGlyphLayout48()
    {
    }

    @Override
    public final float getGlyphWidth(BitmapFont.Glyph glyph,
         BitmapFont.BitmapFontData data, boolean markupEnabled, boolean first)
    {
        float width = super.getGlyphWidth(glyph, data, markupEnabled, first);

        if (markupEnabled && first)
            width += 48;

        return width;
    }
}
