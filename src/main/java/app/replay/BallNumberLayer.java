/*
 * Draws the practice table and then overlays faded number images on the target balls. After the
 * base cushion drawing, it walks gameState.ballTargetPockets: each key picks the "ball@" number
 * image, and each byte in its list indexes tableLayout.segments, whose cushion supplies the radius
 * and position. Both are scaled by Physics.SPEED_LIMIT into pixels, and a new image is built and
 * drawn for every entry on every draw call.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.task.PracticeMode;
import app.text.StringFormat;
import billiards.game.BallState;
import billiards.game.CushionSegment;
import billiards.game.Physics;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import geom.Vector32;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Draws persistent numbers for target balls in practice challenges.
 */
public final class BallNumberLayer extends PoolTableView {
    /**
     * The same PracticeMode goes to the base view and is kept here for reading target pockets
     * during drawing.
     */
    public BallNumberLayer(final PracticeMode bgTable) {
        super(bgTable);
        this.gameState = bgTable;
    }

    @Override
    public final void drawCushions(final Batch batch, final DisposableRegistry disposeHelper) {
        // Runs first so the number images are painted on top of the base drawing.
        super.drawCushions(batch, disposeHelper);

        Map<Byte, List<Byte>> targetPockets = this.gameState.ballTargetPockets;
        // With no target map only the base drawing is made.
        if (targetPockets == null) {
            return;
        }

        for (Iterator it = targetPockets.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Byte, List<Byte>> ent = (Map.Entry<Byte, List<Byte>>) it.next();
            List<Byte> balls = ent.getValue();
            for (Iterator it2 = balls.iterator(); it2.hasNext(); ) {
                byte ballIndex = (Byte) it2.next();
                CushionSegment body = (CushionSegment) tableLayout.segments.get(ballIndex);
                BallState shape = body.cushion;
                // Pixel diameter is twice the radius times SPEED_LIMIT; for example radius 0.03
                // with a factor of 500 gives a 30-pixel image.
                float dia = (float) (shape.radius * 2.0 * Physics.SPEED_LIMIT);
                VisImage img = new VisImage(StringFormat.concat("ball@", TextFormat.formatNumber(ent.getKey(), "00")));
                img.setSize(dia, dia);
                Vector32 pos = shape.position;
                // Centred on the scaled position so the image covers the ball it marks.
                img.setPosition((float) (pos.x * Physics.SPEED_LIMIT), (float) (pos.y * Physics.SPEED_LIMIT), Align.center);
                // Drawn with parent alpha 1, so each number ends up at 75% opacity over the ball.
                img.setColor(1f, 1f, 1f, 0.75f);
                img.draw(batch, 1f);
            }
        }
    }

    public final PracticeMode gameState;
}
