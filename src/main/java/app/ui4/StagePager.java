/*
 * Pages horizontally through campaigns, where each page is a Container holding a
 * CampaignStageGroup. Scrolling to a page records it as the owner's selected level. For container
 * pages it also updates the title, the chest progress bar, the page dots, the saved campaign code
 * and the aura effects on stage badges. layout() jumps back to the selected page without animation
 * after every layout, and sizeChanged() makes each page as wide as the pager.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.PagedScrollPane;

import app.game.AppHelper;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game3.CampaignState;

public final class StagePager extends PagedScrollPane {
    
    public final PracticeScreen owner;
    
    public StagePager(PracticeScreen owner, HorizontalGroup table) {
        super(table);
        this.owner = owner;
    }
    
    @Override
    public final void layout() {
        super.layout();
        PracticeScreen owner = this.owner;
        // ScrollPane's constructor sizes the pane, and so lays it out, before owner is set.
        if (owner == null) return;
        
        if (owner.selectedLevel != null) {
            // Scrolls without animation, and updateVisualScroll() snaps the shown position to the
            // target right away.
            owner.pager.scrollToPage(owner.selectedLevel, false);
            owner.pager.updateVisualScroll();
            
        }
    }
    
    @Override
    public final void scrollToPage(Actor page, boolean isImmediately) {
        super.scrollToPage(page, isImmediately);
        PracticeScreen owner = this.owner;
        // The superclass scroll has already run; only the owner-side updates are skipped.
        if (owner == null) return;
        // Any page is recorded as selected, but only Container pages update the rest of the
        // screen.
        owner.selectedLevel = page;
        
        if (owner.selectedLevel instanceof Container) {
            Container<?> container2 = (Container<?>) owner.selectedLevel;
            Campaign campaign = (Campaign) container2.getActor().getUserObject();
            owner.titleLabel3.setText(campaign.getDisplayName());
            owner.titleLabel3.pack();
            owner.titleLabel3.setPosition(AppHelper.getCenterX(), AppHelper.getWorldHeight() * 0.85f, Align.top);
            String stageCode = owner.campaignCode = campaign.code;
            ChestProgressBar viewModel = owner.levelList;
            
            if (viewModel != null) {
                viewModel.setChestData(owner.repository.getCampaignState(campaign));
            }
            
            // The campaign code must parse as an integer, or this throws NumberFormatException.
            // Dot i is active when the code equals i + 1, so code "2" lights the second dot and
            // dims the others.
            int number3 = Integer.parseInt(stageCode);
            
            for (int i = 0; i < owner.starIcons.size(); i += 1) {
                Image element = (Image) owner.starIcons.get(i);
                Color color3 = number3 == (i + 1) ? owner.activeColor : owner.inactiveColor;
                element.setDrawable(AppHelper.tintDrawable(owner.circleIcon, color3));
            }
            Preferences prefs = Gdx.app.getPreferences("setting");
            
            // Writes and flushes the preference only when the code differs from the stored one,
            // not on every scroll.
            if (!owner.campaignCode.equals(prefs.getString("campaignCode"))) {
                prefs.putString("campaignCode", owner.campaignCode);
                prefs.flush();
            }
            
            if (owner.selectedLevel != null && owner.selectedLevel instanceof Container) {
                CampaignStageGroup stageGroup = (CampaignStageGroup) ((Container) owner.selectedLevel).getActor();
                CampaignState stageModel = stageGroup.stageModel;
                
                for (CampaignStage uiData : stageModel.unlockedStages) {
                    LevelBadgeButton actor = stageGroup.stageActors.get(uiData);
                    
                    if (actor == null) continue;
                    
                    Byte starCount = stageModel.getStars(uiData);
                    // locked2 is true when the stage has no stars (a null or zero count). Such
                    // stages get the aura, and stages with stars lose it.
                    boolean locked2 = starCount == null || starCount <= 0;
                    
                    // unlocked holds the last locked2 value, so unchanged badges are skipped; null
                    // means the badge has not been processed yet.
                    if (actor.unlocked != null && actor.unlocked.booleanValue() == locked2) continue;
                    
                    ParticleEffectActor emission;
                    Actor child;
                    ParticleEmitter emitter;
                    actor.unlocked = locked2;
                    
                    if (locked2) {
                        // A badge that already has an effect does not get a second one.
                        if (actor.effect != null) continue;
                        emission = new ParticleEffectActor(Gdx.files.internal("effects/stage_highlight_aura.p"),
                            AppHelper.getAtlas2());
                        emitter = (ParticleEmitter) emission.getEffect().getEmitters().get(0);
                        // Limits the first emitter to between 2 and 10 particles.
                        emitter.setMaxParticleCount(10); 
                        emitter.setMinParticleCount(2);
                        emission.setPosition(actor.getWidth() / 2f, 16, Align.center);
                        actor.effect = emission;
                        actor.addActor(emission);
                        emission.start();

                    } else {
                        child = actor.effect;
                        
                        if (child != null) {
                            // The effect is detached, disposed and cleared, so a later starless
                            // state can create a new one.
                            child.remove();
                            actor.effect.dispose();
                            actor.effect = null;
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public final void sizeChanged() {
        super.sizeChanged();
        
        // CampaignStageGroup.layout() places badges around x = 0. Padding the left by half the
        // width and the right by minus half moves that origin to the page's middle, and the packed
        // container stays exactly one pager width wide.
        for (Actor a : getActor().getChildren()) {
            if (a instanceof Container) {
                Container<?> container2 = (Container<?>) a;
                
                if (container2.getActor() instanceof CampaignStageGroup) {
                    ((CampaignStageGroup) container2.getActor()).setWidth(getWidth());
                    container2.pad(0, getWidth() / 2f, 0, -getWidth() / 2f);
                    container2.pack();
                }
            }
        }
        // The content is as wide as the pager times its child count. For example, 3 pages in a
        // 720-wide pager give 2160; the count includes every child, not only containers.
        getActor().setWidth(getWidth() * getActor().getChildren().size);
    }
}
