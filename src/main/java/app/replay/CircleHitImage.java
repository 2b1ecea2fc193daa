package app.replay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// Only touches within a circle of half the width around the image center count as hits.
public final class CircleHitImage extends Image {
    public CircleHitImage(TextureRegion textureRegion) {
        super(textureRegion);
    }

    @Override
    public final Actor hit(float f, float f2, boolean z) {
        float fWidth = f - (this.getWidth() / 2.0f);
        float fHeight = f2 - (this.getHeight() / 2.0f);
        // The radius comes from the width only. At 100 px wide, a point 30 across and 40 up
        // (distance 50) passes.
        if (Math.sqrt((fHeight * fHeight) + (fWidth * fWidth)) > this.getWidth() / 2.0f) {
            return null;
        }
        // Points inside the circle still get the normal bounds and touchable check.
        return super.hit(f, f2, z);
    }
}
