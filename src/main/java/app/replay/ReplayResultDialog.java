/*
 * Builds the end-of-replay dialog from a ReplayScreen: players are split into winner and loser by
 * their metadata byte, then shown as two avatar buttons, a scrolling list with one coloured row
 * per shot, and a reason line plus a result line. Each shot's text comes from a chain of
 * localisation keys, and the ids of potted balls are found by comparing the ball-position key sets
 * of consecutive shots, with the last shot compared against data.buildStateMap(). Avatar loads are
 * tied to the disposables registry, which is disposed once the dialog leaves its stage.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.error.StringUtil;
import app.game.AppHelper;
import app.game.UiFactory;
import app.locale.Localizer;
import app.progression.PlayerRuleAction;
import app.shot.ShotAnalysis;
import app.text.StringFormat;
import app.ui.AvatarWidget;
import app.ui.BaseDialog;
import app.ui.IconLabel;
import billiards.game.Player;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class ReplayResultDialog extends BaseDialog {
	public final DisposableRegistry disposables = new DisposableRegistry();
	public final ReplayScreen data;
	/**
	 * Holds the same list object as data.turns; every element is cast to ShotAnalysis when rows
	 * are built.
	 */
	public final ArrayList shots;
	public Player winner = null;
	public Player loser = null;
	
	public ReplayResultDialog(final ReplayScreen data) {
		super(true,AppHelper.getText("REPLAY.RESULT"),true,true);
		this.data=data;
		shots=data.turns;
	}
	@Override
	public final void populateContent(final Table t) {
		t.defaults().uniformX();
		
		final LinkedHashMap<Long,Byte> players = data.metadata;
		for(Player p:(ArrayList<Player>) data.rules.players) {
			// Unboxing to byte throws a NullPointerException if a player's id has no entry in
			// metadata.
			final byte state=players.get(p.id);
			// Only the value 1 marks a winner and any other value a loser; with two winners, the
			// later one in player order is kept.
			if(state==1) winner=p;
			else loser=p;
		}
		// If nobody, or everybody, has state 1, one side stays null and the table is left empty.
		if(winner==null || loser==null) return;
		
		//提示信息表格
		final Group infoTable = new HorizontalGroup().space(32).center();
		{
			final VisButton p1=playerButton(winner,disposables);
			final VisButton p2=playerButton(loser,disposables);
			
			infoTable.addActor(p1);
			infoTable.addActor(new VisImage("icon_vs"));
			infoTable.addActor(p2);
		}
		
		final VisTable contents;
		final ScrollPane shotTable;
		final float shotHeight;
		{
			contents=new VisTable();
			contents.defaults().space(8);
				
			int i=0;
			for(Object object:shots) {
				final ShotAnalysis shot=(ShotAnalysis) object;
				
				final Label label = new VisLabel(String.valueOf(i+1),"b-medium",new Color(0xE8AE45FF));
				label.setAlignment(Align.center);
				
				final Player actor=data.rules.getPlayer(shot.player);
				// The first shot uses BREAK_SHOT keys and every later shot uses NORMAL_SHOT keys.
				final String id = (i==0 ? "BREAK" : "NORMAL").concat("_SHOT");
				
				//根据击球情况显示不同文字
				final String resultId = StringUtil.concat(id,".",shot.isSuccessful() ? "SUCCESS" : shot.state==-9 ? "FOUL" : "FAIL");
				
				final String nextTurn;
				// Ids present before this shot but missing from the next snapshot are the balls
				// that left the table; the last shot has no next snapshot, so the current state
				// map stands in.
				if(i==shots.size()-1) nextTurn=differenceIds(shot.ballPositions,data.buildStateMap());
				else nextTurn=differenceIds(shot.ballPositions,((ShotAnalysis)shots.get(i+1)).ballPositions);
				
				String text;
				// An empty result means nothing was potted, so the POTTED key is skipped; a
				// missing translation then falls back to resultId and finally to the bare id.
				if(nextTurn!=null && !nextTurn.isEmpty()) {
					//首先根据是否进球显示文字
					text = localizeReplayKey(resultId+".POTTED");
				}
				else text = null;
				
				if(text==null || text.isEmpty()) text = localizeReplayKey(resultId);
				if(text==null || text.isEmpty()) text = localizeReplayKey(id);
				
				text=TextFormat.replace(text,"$ballId$",nextTurn);
				text=TextFormat.replace(text,"$playerName$",actor.name);
				
				final VisLabel content = new VisLabel(text,"m-b-medium");
				content.setAlignment(Align.left);
				content.setWrap(true);
				
				final Drawable icon = AppHelper.getDrawable2("replay_play_step");
				final Button.ButtonStyle style = new Button.ButtonStyle();
				// The tint follows the same choice as the text: green for success, red for state
				// -9, grey otherwise.
				style.up = AppHelper.tintNamedDrawable("bg_title_gradient", new Color(shot.isSuccessful() ? 0x42B38FFF : (shot.state==-9 ? 0xFB4A4AFF : 0x918D92FF)));
				
				//按钮
				final VisButton button = new VisButton(style);
				button.pad(8).defaults().space(8);
				AppHelper.addClickAction(button, new GroupTask(this, i, 1), false);
				button.add(label).width(40);
				button.add(content).growX();
				button.add(new VisImage(icon)).width(icon.getMinWidth()).padRight(8);
				contents.add(button).growX().row();
		
				++i;
			}
			
			// Takes 60% of the base height: 300 in landscape, 432 otherwise.
			shotHeight = (float) ((AppHelper.isInactive() ? 500 : 720) * 0.6);
			final ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
			scrollStyle.background = AppHelper.getDrawable2("bg_content@04");
			shotTable = new ScrollPane(contents, scrollStyle);
		}
		
		//下方提示
		final VerticalGroup descTable;
		{
			final VerticalGroup group=new VerticalGroup();
			group.space(8);
			
			// The key is "REASON.", the rules name, a dot and data.title, looked up under
			// "REPLAY.", so the text depends on both game type and ending.
			final String reason=Localizer.translate("REPLAY.",StringFormat.concat("REASON.",data.rules.getName(),".",data.title));
			String c=reason;
			c= TextFormat.replace(c, "$loser$",loser.name);
			c= TextFormat.replace(c, "$winner$",winner.name);
			final VisLabel reasonLabel = new VisLabel(c,"m-b-medium");
			reasonLabel.setAlignment(Align.center);
			group.addActor(reasonLabel);
			
			String resultText=localizeReplayKey("RESULT");
			resultText=TextFormat.replace(resultText,"$playerName$",winner.name);
			final BitmapFont font = AppHelper.getFont2("b-medium");
			final IconLabel resultLabel=new IconLabel("ic_speaker",resultText,new Label.LabelStyle(font,Integer.valueOf(0xA9F82EFF),Integer.valueOf(0x216B2A66)));
			resultLabel.setIconAlign(Align.left);
			resultLabel.setIconPadding(16);
			resultLabel.setAlignment(Align.center);
			group.addActor(resultLabel);
			
			descTable = group;
		}
		
		t.add(infoTable).growX().center().row();
		// Rows scroll inside a fixed-height pane at least 640 wide, so long replays do not stretch
		// the dialog.
		t.add(shotTable).minWidth(640).height(shotHeight).growX().row();
		t.add(descTable).growX();
		
		ReplayInfoDialog.addReplayButtons(this,data);
	}
	
	/**
	 * Every analysis key lives under "REPLAY." with an "ANALYSIS." prefix: "BREAK_SHOT.SUCCESS" is
	 * looked up as "ANALYSIS.BREAK_SHOT.SUCCESS".
	 */
	public static String localizeReplayKey(String s) {
		return Localizer.translate("REPLAY.",StringFormat.concat("ANALYSIS.",s));
	}
	public final VisButton playerButton(Player player, DisposableRegistry d) {
		final byte frame = player.avatarFrame;
		final AvatarWidget avatar = new AvatarWidget(frame);
		final ActionCallback2 c=new ActionCallback2(avatar,28);
		
		// Passing d links the avatar load to the registry that stageChanged disposes.
		UiFactory.loadTextureInto(player.avatar,c,d);
		
		final VisButton button = new VisButton();
		button.defaults().space(12);
		final String gameType = data.rules.getName();
		AppHelper.addClickAction(button, new PlayerRuleAction(player.id,gameType), false);
		
		button.add(avatar).size(96).pad(8).padBottom(12).row();

		final BitmapFont font = AppHelper.getFont2("b-medium");
		final Label.LabelStyle style = new Label.LabelStyle(font);
		style.background=AppHelper.getDrawable2("bg_info_item");
		
		final Label nameLabel = new VisLabel(player.name,style);
		// With a fixed 180 width, long names wrap and are cut with an ellipsis instead of widening
		// the button.
		nameLabel.setEllipsis(true);
		nameLabel.setAlignment(Align.center);
		nameLabel.setWrap(true);
		
		button.add(nameLabel).width(180).row();
		button.pack();
		return button;
	}
	/**
	 * Returns the keys of a that are not keys of b, joined by commas; a with keys {1,3,5} and b
	 * with {1} gives "3" and "5" joined, in HashSet order, not sorted. A null map gives null, and
	 * no missing keys give an empty string.
	 */
	public static String differenceIds(AbstractMap a,AbstractMap b) {
		if(a==null || b==null) return null;
		
		final HashSet<Byte> ids = new HashSet<>(a.keySet());
		ids.removeAll(b.keySet());
		final StringBuilder sb=new StringBuilder();
		
		int i=0;
		for(Byte id:ids) {
			if(i>0) sb.append(",");
			sb.append(id);
			++i;
		}
		return sb.toString();
	}
	@Override
	public final void stageChanged() {
		super.stageChanged();
		//离开舞台时释放资源
		if(getStage()==null) disposables.dispose();
	}
}
