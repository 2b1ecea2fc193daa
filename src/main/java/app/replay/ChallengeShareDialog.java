/*
 * A share dialog that replays a daily-challenge shot in an offscreen frame buffer and shows that
 * buffer as its preview above a share button. populateContent builds the scene: it places the two
 * challenge balls, copies the recorded aim, replaces the backdrop and HUD, launches the shot,
 * draws coloured rings round the target, and sizes the buffer and camera for a portrait or
 * landscape layout. While paused is false, act advances a millisecond clock that drives
 * scene.update; draw renders the backdrop into the buffer each frame and then draws the buffer
 * flipped over the dialog. When paused is true, the clock is left to other code, as GifFrameTask
 * does when it steps frames itself. Removing the dialog from its stage releases the buffer, batch
 * and scene and notifies the listener.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;

import java.util.HashMap;
import java.util.TreeSet;

import app.game.AppHelper;
import app.game.ScaledFrameBuffer;
import app.game.UiFactory;
import app.game2.Cue;
import app.ui.BaseDialog;
import billiards.game.Aim;
import billiards.game.Physics;
import geom.Position;
import app.text.StringFormat;
import app.task.ActionScript;
import com.badlogic.gdx.utils.Align;

public final class ChallengeShareDialog extends BaseDialog {
    public final ActionScript challengeData;
    public final Aim rewardsRecorder;
    public final ChallengeScreen scene;
    public ScaledFrameBuffer frameBuffer;
    public final PolygonSpriteBatch spriteBatch;
    /**
     * When true, act leaves the backdrop and clock alone; GifFrameTask's final step sets it back
     * to false.
     */
    public boolean paused;
    /**
     * Scene time in milliseconds, starting at the server time, advanced both by act and by
     * GifFrameTask's frame steps.
     */
    public long clockMs;
    public DispatchTask2 listener;
    public ChallengeShareDialog(ActionScript challengeData, Aim rewardsRecorder, DispatchTask2 listener) {
        super(true, AppHelper.getText("DAILY_CHALLENGE.SHARE.TITLE"), true, true);
        this.scene = new ChallengeScreen();
        this.spriteBatch = new PolygonSpriteBatch();
        this.paused = false;
        this.clockMs = AppHelper.getServerTime();
        this.challengeData = challengeData;
        this.rewardsRecorder = rewardsRecorder;
        this.listener = listener;
    }
    @Override
    public final void act(float delta) {
        super.act(delta);
        if(!this.paused) {
            this.scene.backdrop.act(delta);
            // The cast truncates, so at 60 fps a delta of about 0.0167 s adds 16 ms and the
            // fraction is lost on each frame.
            this.clockMs += (long)(1000.0F * delta);
            this.scene.update(this.clockMs);
        }
    }
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The dialog's own batch, whose projection is set to the buffer camera in populateContent;
        // the stage batch is used only for the final blit.
        Batch spriteBatch = this.spriteBatch;
        spriteBatch.begin();
        var scene = this.scene;
        scene.backdrop.ensureBuffers(spriteBatch);
        var frameBuffer = this.frameBuffer;
        // frameBuffer is created in populateContent, so draw depends on that having run first.
        frameBuffer.begin();
        // Clearing to fully transparent black keeps the previous frame from showing through.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        scene.backdrop.drawOriented(spriteBatch, parentAlpha);
        AppHelper.applyViewport(frameBuffer);
        spriteBatch.end();
        // The dialog chrome is drawn with the stage batch first, so the preview below lands on top
        // of it.
        super.draw(batch, parentAlpha);
        // The left edge is the dialog x plus the content table x plus its left pad.
        float x = this.getX();
        float x2 = this.getContentTable().getX();
        float x3 = x + x2;
        float x4 = this.getContentTable().getPadLeft();
        x3 += x4;
        float y = this.getY();
        float y2 = this.getContentTable().getY();
        float y3 = y + y2;
        // The buffer height is added because the texture is drawn with a negative height, so y3
        // must be the top edge.
        y3 += frameBuffer.getHeight();
        float y4 = this.getContentTable().getPadBottom();
        y3 += y4;
        if(!AppHelper.isInactive()) {
            float width = this.getWidth();
            float width2 = frameBuffer.getWidth();
            x3 = StringFormat.centerAlign(width, width2, 2.0F, this.getX());
        }
        var texture = frameBuffer.getColorBufferTexture();
        int width3 = frameBuffer.getWidth();
        int height = frameBuffer.getHeight();
        // The negative height flips the image vertically, since frame buffer textures are stored
        // bottom-up.
        batch.draw(texture, x3, y3, width3, -height);
    }
    @Override
    public final void populateContent(Table contentTable) {
        // Maps each of the two ball numbers to a fresh copy of that ball's starting position.
        HashMap initialPositions = new HashMap<>();
        var challengeData = this.challengeData;
        var firstBall = challengeData.firstBall;
        var positionA = firstBall.position;
        initialPositions.put(firstBall.number, new Position(positionA.x, positionA.y));
        var secondBall = challengeData.secondBall;
        var positionB = secondBall.position;
        initialPositions.put(secondBall.number, new Position(positionB.x, positionB.y));
        TreeSet drawRadii = challengeData.ringRadii;
        // Any buffer from an earlier populateContent is released; a new one is made further down.
        GLFrameBuffer frameBuffer = this.frameBuffer;
        if(frameBuffer != null) {
            frameBuffer.dispose();
        }
        var cue = Cue.DEFAULT;
        var finishTask = new VideoGenerationTask(this, 0);
        var scene = this.scene;
        scene.onFinish = finishTask;
        var physics = Physics.defaults();
        var challengeScene = scene.game;
        challengeScene.initialBallPositions.putAll(initialPositions);
        challengeScene.table = challengeScene.createTable(physics);
        var aim = challengeScene.aim;
        var recording = this.rewardsRecorder;
        // The game aim takes the recorded values before launchShot below uses it.
        aim.copyFrom(recording);
        // The previous backdrop and HUD are disposed before they are replaced, so rebuilding does
        // not leak them.
        var oldBackdrop = scene.backdrop;
        if(oldBackdrop != null) {
            oldBackdrop.dispose();
        }
        var oldHud = scene.hud;
        if(oldHud != null) {
            oldHud.dispose();
        }
        scene.backdrop = new ChallengeBackdrop(scene, challengeScene);
        var hud = new SwitchableAdapter(scene, recording, 1);
        scene.hud = hud;
        scene.backdrop.addActor(hud);
        // The HUD is set up with the default cue before the shot is launched.
        scene.hud.setShot(cue, (byte)0, false);
        scene.hud.refreshAim();
        scene.hud.refresh();
        scene.launchShot(aim, true);
        Group root = scene.root;
        // Clearing the root keeps rings from an earlier build from piling up.
        root.clear();
        Drawable white = AppHelper.loadRegionDrawable("challenge_circle_white.png", scene.effects);
        float whiteFrame = 20.0F;
        // The inner circle width: the drawable's minimum width minus its 20-pixel frame.
        float whiteSize = white.getMinWidth() - whiteFrame;
        // One colour per ring, so the loop below supports at most four radii before the index runs
        // past the array.
        Color[] colors = new Color[] { new Color(-961202740), new Color(-1323091508), new Color(596363724), Color.WHITE };
        var idx = 0;
        // One ring per radius, each inserted behind the previous ones
        for(Double radiusValue : (TreeSet<Double>) drawRadii) {
            double radius = radiusValue;
            Actor image = new VisImage(white);
            scene.backdrop.getClass();
            // The ring's inner diameter in pixels is twice the radius times Physics.SPEED_LIMIT.
            float size = (float)(radius * Physics.SPEED_LIMIT) * 2.0F;
            // The size is enlarged so the inner circle, not the frame, matches that diameter: with
            // a 100-pixel drawable, whiteSize is 80, and a 40-pixel diameter becomes 40 + 20*40/80
            // = 50.
            size = whiteFrame * size / whiteSize + size;
            image.setSize(size, size);
            image.setOrigin(1);
            // With the origin and position both centred, each ring sits centred on the root, which
            // is moved to the target below.
            image.setPosition(0.0F, 0.0F, Align.center);
            image.setColor(colors[idx++]);
            // The TreeSet yields radii in ascending order, so the largest ring ends up furthest
            // back and the smaller ones stay visible.
            root.addActorAt(0, image);
        }
        float noRotation = 0.0F;
        // 156 pixels are trimmed from each side length of the backdrop.
        float width = scene.backdrop.getWidth() - 156.0F;
        float height = scene.backdrop.getHeight() - 156.0F;
        OrthographicCamera camera;
        // Inactive gives a landscape buffer at half size, e.g. 1000 by 600 becomes 500 by 300;
        // otherwise width and height swap and the backdrop is turned 90 degrees below.
        if(AppHelper.isInactive()) {
            Pixmap.Format format = Pixmap.Format.RGB565;
            this.frameBuffer = new ScaledFrameBuffer(format, (int)(width * 0.5F), (int)(0.5F * height), false);
            camera = new OrthographicCamera(width, height);
        } else {
            Pixmap.Format format = Pixmap.Format.RGB565;
            this.frameBuffer = new ScaledFrameBuffer(format, (int)(height * 0.5F), (int)(0.5F * width), false);
            camera = new OrthographicCamera(height, width);
        }
        // Centring the camera on half its viewport puts world (0, 0) at the buffer's bottom-left
        // corner.
        Vector3 position = camera.position;
        position.x = camera.viewportWidth / 2.0F;
        position.y = camera.viewportHeight / 2.0F;
        camera.update();
        this.spriteBatch.setProjectionMatrix(camera.combined);
        scene.backdrop.setPosition(camera.viewportWidth / 2.0F, camera.viewportHeight / 2.0F, Align.center);
        scene.backdrop.setRotation(!AppHelper.isInactive() ? 90.0F : noRotation);
        boolean inactive = AppHelper.isInactive();
        var pos = challengeData.targetPosition;
        // When the backdrop is rotated, the target (x, y) becomes (-y, x), a quarter turn matching
        // setRotation(90).
        double posX = inactive ? pos.x : -pos.y;
        double posY = AppHelper.isInactive() ? pos.y : pos.x;
        float screenX = scene.backdrop.toScreenX(posX);
        float contentX = scene.backdrop.getX() + screenX;
        float screenY = scene.backdrop.toScreenY(posY);
        float contentY = scene.backdrop.getY() + screenY;
        // The root holding the rings is moved to the target's screen position within the backdrop.
        root.setPosition(contentX, contentY);
        var cell = contentTable.add();
        int width3 = this.frameBuffer.getWidth();
        int height3 = this.frameBuffer.getHeight();
        // The empty cell reserves exactly the buffer's size, which draw fills with the preview.
        cell.size((float) width3, (float) height3);
        var buttonsTable = this.getButtonsTable();
        String shareText = AppHelper.getText("DAILY_CHALLENGE.SHARE.CONTENT");
        var shareButton = UiFactory.createPaddedImageTextButton("ic_share", shareText, "btn_yellow_glass", new DispatchTask(this, 1));
        buttonsTable.add(shareButton);
    }
    @Override
    public final void stageChanged() {
        super.stageChanged();
        var stage = this.getStage();
        // A null stage means the dialog was removed; the GL resources are released and the
        // listener is told with true, then cleared so it is not told again.
        if(stage == null) {
            GLFrameBuffer frameBuffer = this.frameBuffer;
            if(frameBuffer != null) {
                frameBuffer.dispose();
            }
            var batch = this.spriteBatch;
            batch.dispose();
            var scene = this.scene;
            scene.dispose();
            var listener = this.listener;
            AppHelper.callSafely(listener, true);
            this.listener = null;
        }
    }
}
