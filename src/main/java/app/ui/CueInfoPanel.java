/*
 * Shows the cue chosen by selectCueWithFallback for the profile: its name, rarity and level, its
 * image, an attribute table, and an activate button that opens a popup. The constructor only
 * builds the fixed layout. Every sizeChanged clears and rebuilds the action and attribute parts
 * from the current state, then sets the name, rarity and icon padding. A new value in state
 * therefore appears only at the next size change. In inactive mode the attribute table sits under
 * the button; otherwise it goes in the bottom panel.
 */
package app.ui;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueSpec;
import app.game3.DepotData;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * Detailed information panel for a cue.
 */
public final class CueInfoPanel extends VisTable implements Disposable {

	public final ArenaImage cueIcon = new ArenaImage();
	public final VisLabel nameLabel;
	public final VisLabel levelLabel;
	public final VisLabel rarityLabel = new VisLabel("", "m-b-medium");
	public final VisTable actionsPanel = new VisTable();
	public final VisTable bottomPanel = new VisTable();

	public final PopupButton activateButton;
	/**
	 * Set to TRUE in the constructor, so sizeChanged adds the activate button.
	 */
	public final Boolean showButton;
	public final Cell amountCell;
	/**
	 * Must be non-null when sizeChanged runs, since its cueType is read there.
	 */
	public CueData state;

	public CueInfoPanel(final DepotData profile, boolean retainProxy) {
		state = profile.getCueData(UiFactory.selectCueWithFallback(profile, null));
		this.showButton = Boolean.TRUE;

		// Top row: Cue name, rarity and level are always at the top.
		VisTable topTable = new VisTable();
		topTable.top().defaults().space(16);

		Label.LabelStyle nameLabelStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"));
		Drawable labelBg = AppHelper.getDrawable2("bg_cue_name");
		// Adds 40 units of horizontal padding inside the name background.
		labelBg.setLeftWidth(40);
		labelBg.setRightWidth(40);

		nameLabelStyle.background = labelBg;
		nameLabel = new VisLabel("", nameLabelStyle);
		levelLabel = new VisLabel("", "m-b-medium");

		topTable.add(nameLabel)
				.pad(-2, -2, 0, 16);
		topTable.add(rarityLabel);
		topTable.add(levelLabel)
				.expandX().left().padLeft(16).row();
		// Kept so sizeChanged can adjust the image cell's padding and height for each mode.
		amountCell = topTable.add(new Container<>(cueIcon))
				.padBottom(16)
				.colspan(3)
				.expand();
		amountCell.row();
		add(topTable).pad(2).left().grow();

		// Mid section: actions on the right, beside the cue image.
		add(actionsPanel).top().right().pad(8, 0, 0, 8).row();

		// Bottom section: receives the AttributeTable when isInactive() is false.
		add(bottomPanel).colspan(getColumns()).padBottom(8).expandX();

		// The handler builds the popup this button opens.
		activateButton = new PopupButton("btn_yellow_glass",
				new ProxyRetentionHandler(profile, retainProxy));
		final Label countButtonText = new VisLabel(AppHelper.getText("CUE"), "b-medium");
		countButtonText.setAlignment(Align.center);
		activateButton.add(countButtonText).growX();
	}

	@Override
	public final void dispose() {
		cueIcon.dispose();
	}

	/**
	 * Clearing both panels first prevents duplicate tables when the size changes repeatedly.
	 */
	@Override
	public final void sizeChanged() {
		VisTable table = actionsPanel;
		table.clear();

		VisTable attributePanel = bottomPanel;
		attributePanel.clear();

		Cue cue = state.cueType;
		final ArenaImage image = cueIcon;
		image.setSource(cue);
		image.setOrigin(Align.center);

		levelLabel.setText(TextFormat.replace(AppHelper.getText("CUE.LEVEL"), "$level$", state.getEffectiveLevel() + ""));
		final CueSpec spec = cue.getSpec(state.getEffectiveLevel(), false);
		// Receives both the current-level spec and the max-level spec.
		final AttributeTable attributeTable = new AttributeTable(null, spec, cue.getSpec(cue.getMaxLevel(), false), "b-medium", AppHelper.isInactive());

		final Table actionTable = new VisTable().right();
		actionTable.defaults().space(16);
		if (showButton) actionTable.add(activateButton).pad(-7, 0, 0, -7)
				.right()
				.minWidth(120)
				.growX()
				.row();
		if (AppHelper.isInactive()) {
			actionTable.add(attributeTable)
					.row();
		} else {
			attributePanel.add(attributeTable);
		}

		table.add(actionTable).grow();

		// pack gives the actions table its width before that width is used for the image padding
		// below.
		table.pack();
		nameLabel.setText(cue.getDisplayName());
		rarityLabel.setColor(cue.rarity.color);
		rarityLabel.setText(AppHelper.getText("RARITY." + cue.rarity.name()));
		amountCell.padTop(AppHelper.isInactive() ? -16 : 16);
		// In active mode the image cell reaches under the actions column. For example, a 140-wide
		// table gives padRight -140, and minHeight keeps the image's full height.
		amountCell.padRight(AppHelper.isInactive() ? 0 : -table.getWidth());
		amountCell.minHeight(AppHelper.isInactive() ? 0 : image.getHeight());
	}
}
