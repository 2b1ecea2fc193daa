/*
 * Draws a masked image that reflects its button's selection state in one of two dialogs. Mode 0
 * reads a ChangePhotoDialog's photo group; any other mode reads a RefineProfileDialog's frame
 * group. With nothing checked, the image draws normally. When another button is checked, it draws
 * at half alpha. When its own button is checked, it draws fully with a selection ring extending 8
 * pixels past each side.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisButton;

import app.game.AppHelper;
import app.ui.BaseDialog;
import app.ui.MaskedImage;

public final class SelectableFrameDrawable extends MaskedImage
{
    public final BaseDialog dialog;
    public final VisButton button;
    public final int mode;

    /**
     * The owner must be a ChangePhotoDialog for mode 0 and a RefineProfileDialog otherwise, since
     * draw casts it.
     */
    public SelectableFrameDrawable(BaseDialog owner, Drawable drawable, VisButton button, int mode)
    {
        super(drawable);
        this.mode = mode;
        this.dialog = owner;
        this.button = button;
    }

    @Override
    public final void draw(Batch batch, float alpha)
    {
        switch (mode)
        {
        case 0:
            final Button checked = ((ChangePhotoDialog) dialog).photoGroup.getChecked();

            if (checked == null)
                super.draw(batch, alpha);
            else if (checked != button)
            {
                super.draw(batch, 0.5f * alpha);
                final Color color = this.getColor();
                batch.setColor(color.r, color.g, color.b, color.a * alpha);
            }
            else
            {
                super.draw(batch, alpha);

                final Drawable drawable = AppHelper.getDrawable2("avatar_fr_selected@96");

                // If the selection drawable cannot be found, the ring is skipped.
                if (drawable != null)
                    drawable.draw(batch, this.getX() - 8, this.getY() - 8,
                            this.getWidth() + 16, this.getHeight() + 16);
            }
            break;

        default:
            final Button checked2 = ((RefineProfileDialog) dialog).frameGroup.getChecked();

            if (checked2 == null)
                super.draw(batch, alpha);
            else if (checked2 != button)
            {
                super.draw(batch, 0.5f * alpha);
                final Color color2 = this.getColor();
                batch.setColor(color2.r, color2.g, color2.b, color2.a * alpha);
            }
            else
            {
                super.draw(batch, alpha);
                AppHelper.getDrawable2("avatar_fr_selected@96").draw(batch,
                        this.getX() - 8, this.getY() - 8,
                        this.getWidth() + 16, this.getHeight() + 16);
            }
        }
    }
}
