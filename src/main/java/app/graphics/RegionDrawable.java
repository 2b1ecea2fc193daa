package app.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A region drawn as a clockwise sweep from twelve o'clock that covers the given fraction of a full
 * turn (1 = the whole region). The sweep is a polygon sprite, so it needs a PolygonSpriteBatch (the
 * stage's batch is a PolygonSpriteBatch). Set fraction and call update() to rebuild the sweep.
 */
public class RegionDrawable extends BaseDrawable {
    public final TextureRegion region;
    public final PolygonSprite sprite;
    public float fraction = 1f;

    public RegionDrawable(TextureRegion region) {
        this.region = region;
        setMinWidth(region.getRegionWidth());
        setMinHeight(region.getRegionHeight());
        sprite = new PolygonSprite(buildSweep(1f));
    }

    /** Rebuilds the sweep for the current fraction, keeping the sprite's size. */
    public void update() {
        float width = sprite.getWidth(), height = sprite.getHeight();
        sprite.setRegion(buildSweep(fraction));
        sprite.setSize(width, height);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        if (fraction <= 0f) return;
        if (sprite.getWidth() != width || sprite.getHeight() != height) sprite.setSize(width, height);
        sprite.setPosition(x, y);
        sprite.setColor(batch.getColor());
        sprite.draw((PolygonSpriteBatch) batch);
    }

    /** A triangle fan around the region's centre, from the top middle clockwise to the end angle. */
    public PolygonRegion buildSweep(float fraction) {
        float w = region.getRegionWidth(), h = region.getRegionHeight();
        float end = MathUtils.PI2 * MathUtils.clamp(fraction, 0f, 1f);
        float corner = MathUtils.atan2(w / 2f, h / 2f);
        float[] cornerAngles = {corner, MathUtils.PI - corner, MathUtils.PI + corner, MathUtils.PI2 - corner};

        float[] vertices = new float[2 * 7];
        int count = 0;
        vertices[count++] = w / 2f;
        vertices[count++] = h / 2f;
        count = addEdgePoint(vertices, count, 0f, w, h);
        for (float angle : cornerAngles) {
            if (angle < end) count = addEdgePoint(vertices, count, angle, w, h);
        }
        count = addEdgePoint(vertices, count, end, w, h);

        float[] used = new float[count];
        System.arraycopy(vertices, 0, used, 0, count);
        int points = count / 2;
        short[] triangles = new short[Math.max(points - 2, 0) * 3];
        for (int i = 1, t = 0; i < points - 1; i++) {
            triangles[t++] = 0;
            triangles[t++] = (short) i;
            triangles[t++] = (short) (i + 1);
        }
        return new PolygonRegion(region, used, triangles);
    }

    /** Where the ray from the centre at angle (clockwise from up) meets the region's border. */
    private static int addEdgePoint(float[] vertices, int count, float angle, float w, float h) {
        float dx = MathUtils.sin(angle), dy = MathUtils.cos(angle);
        float tx = Math.abs(dx) < 1e-6f ? Float.MAX_VALUE : (w / 2f) / Math.abs(dx);
        float ty = Math.abs(dy) < 1e-6f ? Float.MAX_VALUE : (h / 2f) / Math.abs(dy);
        float t = Math.min(tx, ty);
        vertices[count++] = MathUtils.clamp(w / 2f + dx * t, 0f, w);
        vertices[count++] = MathUtils.clamp(h / 2f + dy * t, 0f, h);
        return count;
    }
}
