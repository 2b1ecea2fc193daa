/*
 * Label whose preferred width follows the world width, less 1020 when AppHelper reports inactive,
 * else less 200.
 */
package app.ui4;

import com.kotcrab.vis.ui.widget.VisLabel;

import app.game.AppHelper;

public final class ScreenWidthLabel extends VisLabel
{
    public ScreenWidthLabel(CharSequence text, String style)
    {
        super(text, style);
    }

    @Override
    public final float getPrefWidth()
    {
        return AppHelper.getWorldWidth() - (AppHelper.isInactive() ? 1020 : 200);
    }
}
