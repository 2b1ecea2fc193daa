package app.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A patch with any number of stretch zones: each pair of horizontal indices {start, end} names a
 * band of pixel columns of the region that stretches, each pair of vertical indices a band of
 * pixel rows (counted from the region's top); everything else (corners, a call-out's notch) keeps
 * its size. What the size leaves beyond those is shared among the zones in proportion to their widths.
 */
public class CallOutDrawable extends BaseDrawable {
    public final TextureRegion region;
    public final int[] horizontalIndices;
    public final int[] verticalIndices;

    public CallOutDrawable(int[] horizontalIndices, int[] verticalIndices, TextureRegion region) {
        this.region = region;
        this.horizontalIndices = horizontalIndices;
        this.verticalIndices = verticalIndices;
        setMinWidth(fixedSize(horizontalIndices, region.getRegionWidth()));
        setMinHeight(fixedSize(verticalIndices, region.getRegionHeight()));
    }

    private static int fixedSize(int[] zones, int size) {
        int fixed = size;
        for (int i = 0; i + 1 < zones.length; i += 2)
            fixed -= zones[i + 1] - zones[i];
        return fixed;
    }

    /**
     * Segment edges in region pixels and where they fall at the given size: 0, start1, end1,
     * start2, ..., size; the segments from a start to its end stretch.
     */
    private static float[][] layout(int[] zones, int size, float target) {
        int n = zones.length + 2;
        float[] src = new float[n];
        float[] dst = new float[n];
        src[n - 1] = size;
        for (int i = 0; i < zones.length; i++)
            src[i + 1] = zones[i];
        int stretch = size - fixedSize(zones, size);
        float extra = target - (size - stretch);
        for (int i = 1; i < n; i++) {
            float length = src[i] - src[i - 1];
            // segments 2, 4, ... (start to end of a pair) stretch
            if (i % 2 == 0)
                length = stretch > 0 ? extra * length / stretch : length;
            dst[i] = dst[i - 1] + length;
        }
        if (stretch <= 0 && size > 0) {
            // nothing stretches: scale the whole region
            for (int i = 0; i < n; i++)
                dst[i] = src[i] * target / size;
        }
        return new float[][]{src, dst};
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        TextureRegion r = this.region;
        Texture texture = r.getTexture();
        int w = r.getRegionWidth(), h = r.getRegionHeight();
        float u = r.getU(), u2 = r.getU2(), v = r.getV(), v2 = r.getV2();
        float[][] cols = layout(this.horizontalIndices, w, width);
        float[][] rows = layout(this.verticalIndices, h, height);
        float[] cs = cols[0], cd = cols[1], rs = rows[0], rd = rows[1];
        for (int j = 1; j < rs.length; j++) {
            float cellHeight = rd[j] - rd[j - 1];
            if (cellHeight <= 0 || rs[j] <= rs[j - 1])
                continue;
            // rows count from the top of the region, y from the bottom of the drawable
            float top = y + height - rd[j - 1];
            float tv = v + (v2 - v) * rs[j - 1] / h;
            float tv2 = v + (v2 - v) * rs[j] / h;
            for (int i = 1; i < cs.length; i++) {
                float cellWidth = cd[i] - cd[i - 1];
                if (cellWidth <= 0 || cs[i] <= cs[i - 1])
                    continue;
                float tu = u + (u2 - u) * cs[i - 1] / w;
                float tu2 = u + (u2 - u) * cs[i] / w;
                batch.draw(texture, x + cd[i - 1], top - cellHeight, cellWidth, cellHeight, tu, tv2, tu2, tv);
            }
        }
    }
}
