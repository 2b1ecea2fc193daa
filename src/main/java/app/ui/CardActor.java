/*
 * Draws a card framed by rarity that shows a cue sprite twice, once as-is and once mirrored, each
 * rotated -120 degrees, with a shader shadow pass beneath. The constructor picks the frame and
 * builds the two drawables from the cue atlas. It then calls sizeChanged, which computes the scale
 * and anchor fields that drawChildren reads, so those fields exist only once front is set.
 * drawContent paints the frame unclipped, then ClipGroup scissors the children, and the cue is
 * drawn last inside that clip.
 */
package app.ui;

import app.game.AppHelper;
import app.game.GameApp;
import app.game2.Cue;
import app.game2.Rarity;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class CardActor extends ClipGroup {
   public final ShaderProgram shader;
   public final Drawable frame;
   public final TextureRegionDrawable front;
   public final TextureRegionDrawable back;
   public float scaleW;
   public float scaleH;
   public float halfHeight;
   public float textX;
   public float textY;

   public CardActor(Cue cue, Rarity rarity) {
      this.shader = ShaderCache.getShader("shadow");
      String frameName = "ic_card_";
      String rarityName = rarity.name();
      // A null rarity name falls back to the epic frame.
      if (rarityName == null) {
         rarityName = "epic";
      }

      // The actor takes the frame's minimum size, so the frame image decides the card size.
      this.frame = AppHelper.getDrawable2(frameName.concat(rarityName));
      this.setSize(this.frame.getMinWidth(), this.frame.getMinHeight());
      TextureAtlas.AtlasRegion textureRegion = null;
      if (cue != null) {
         GameApp app = (GameApp)AppHelper.game;
         TextureAtlas atlas = app.getCueAtlas();
         String regionName = cue.spriteName;
         textureRegion = atlas.findRegion(regionName);
      }

      // When there is no cue or no matching region, both drawables stay null. drawChildren and
      // sizeChanged then skip the cue entirely.
      if (textureRegion == null) {
         this.front = null;
         this.back = null;
      } else {
         this.front = new TextureRegionDrawable(textureRegion);
         // The mirrored back is made from a copy of the region, so flipping it leaves the region
         // behind front unflipped.
         TextureAtlas.AtlasRegion flipped = new TextureAtlas.AtlasRegion(textureRegion);
         flipped.flip(true, false);
         this.back = new TextureRegionDrawable(flipped);
      }

      this.sizeChanged();
   }

   /**
    * Children are drawn first, so the cue overlaps them.
    */
   public final void drawChildren(Batch batch, float parentAlpha) {
      super.drawChildren(batch, parentAlpha);
      TextureRegionDrawable front = this.front;
      if (front != null) {
         // Shadow pass with the shadow shader, slightly offset, then the regular pass
         ShaderProgram previousShader = batch.getShader();
         batch.setShader(this.shader);
         // The shadow copies sit 2 units right of the regular ones. The front is 16 left of and 2
         // below the anchor, and the back is 32 below it. Both use the 80% size from sizeChanged
         // and rotate -120 degrees about their left-middle point (0, halfHeight).
         float x = this.textX - 16.0F + 2.0F;
         float tx = this.textY - 2.0F;
         TextureRegionDrawable drawable = this.front;
         float originX = 0.0F;
         float originY = this.halfHeight;
         float scaleX = this.scaleW;
         float scaleY = this.scaleH;
         float rotation = -120.0F;
         drawable.draw(batch, x, tx, originX, originY, scaleX, scaleY, 1.0F, 1.0F, rotation);
         drawable = this.back;
         x = this.textX + 2.0F;
         tx = this.textY - 32.0F;
         drawable.draw(batch, x, tx, originX, originY, scaleX, scaleY, 1.0F, 1.0F, rotation);
         // Flushing before restoring the previous shader makes the queued shadow sprites render
         // with the shadow shader and not the normal one.
         batch.flush();
         batch.setShader(previousShader);
         front.draw(batch, this.textX - 16.0F, this.textY - 2.0F, originX, originY, scaleX, scaleY, 1.0F, 1.0F, rotation);
         this.back.draw(batch, this.textX, this.textY - 32.0F, originX, originY, scaleX, scaleY, 1.0F, 1.0F, rotation);
      }

   }

   /**
    * The frame covers the whole actor and is flushed before the scissor is pushed, so clipping
    * never cuts it.
    */
   public final void drawContent(Batch batch, float parentAlpha) {
      float width = this.getWidth();
      float height = this.getHeight();
      Drawable frameDrawable = this.frame;
      float x = 0.0F;
      float y = 0.0F;
      frameDrawable.draw(batch, x, y, width, height);
      batch.flush();
      super.drawContent(batch, parentAlpha);
   }

   /**
    * Overrides ClipGroup's full-size clip whenever a cue is present.
    */
   public final void sizeChanged() {
      super.sizeChanged();
      BaseDrawable frontDrawable = this.front;
      if (frontDrawable != null) {
         // The clip is inset by 5 on each side, so a 200x300 card clips to (5, 5, 190, 290).
         this.clipBounds.set(5.0F, 5.0F, this.getWidth() - 10.0F, this.getHeight() - 10.0F);
         // The cue is drawn at 80% of its region size. A 100x400 region gives 80x320, so
         // halfHeight is 160.
         this.scaleW = frontDrawable.getMinWidth() * 0.8F;
         this.scaleH = frontDrawable.getMinHeight() * 0.8F;
         this.halfHeight = this.scaleH * 0.5F;
         // The anchor sits 10 in from the right edge, and half the scaled height plus 10 below the
         // top.
         this.textX = this.getWidth() - 10.0F;
         this.textY = this.getHeight() - 10.0F - this.halfHeight;
      }

   }
}
