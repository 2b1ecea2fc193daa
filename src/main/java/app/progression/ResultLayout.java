/*
 * A modal backdrop that centers an icon and a group and places a content table below the middle of
 * the screen. It repeats this layout on every size change. When it leaves the stage, it releases
 * the skeleton data named result.
 */
package app.progression;

import static app.game.AppHelper.game;
import static app.game.AppHelper.getCenterY;
import static app.game.AppHelper.getWorldWidth;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisTable;

import app.ui.ModalBackdrop;

public final class ResultLayout extends ModalBackdrop {
	public final Group group;
	public final Image icon;
	public final VisTable table;

	public ResultLayout (Image image, Group group2, VisTable contentGroup2) {
		this.icon = image;
		this.group = group2;
		this.table = contentGroup2;
		sizeChanged();
	}

	@Override
	public final void sizeChanged () {
		// ModalBackdrop's constructor sizes the backdrop before the fields are set; the constructor lays out again.
		if (icon == null) return;
		// Example: on a 720 by 1280 backdrop the icon is centered at (360, 672) and the group at
		// (360, 736). The table is packed, stretched to world width, and its center placed 144
		// below the screen's vertical center.
		Actor a;VisTable g;float w,h;super.sizeChanged();w=getWidth()*.5f;h=getHeight()*.5f;
		a = this.icon;
		a.setPosition(w, 32+h, Align.center);
		a = this.group;
		a.setPosition(w, 96+h, Align.center);
		g = this.table;
		g.pack();
		g.setWidth(getWorldWidth());
		g.setOrigin(Align.center);
		g.setY(getCenterY()-(g.getHeight()/2)-144);
	}

	@Override
	public final void stageChanged () {
		super.stageChanged();
		// A null stage means the backdrop was removed, and that is when the result skeleton data
		// is released.
		if(getStage()==null)
			game.releaseSkeletonData("result");
	}
}
