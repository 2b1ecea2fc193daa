/*
 * Snaps a scroll pane to one child of its content group at a time, treating each child as a page.
 * During a pan, drag or fling, act only records that a gesture is under way. Once all three stop,
 * it picks the page under the pane centre and scrolls so that page is centred. The chosen page is
 * kept and re-centred after every resize, and the vertical axis is used when horizontal scrolling
 * is disabled.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

public class PagedScrollPane extends ScrollPane {
    private boolean wasPanDragFling;
    private Actor selectedPage;

    public PagedScrollPane(Group widget) {
        super(widget);
        this.wasPanDragFling = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The snap fires on the first frame after a gesture ends, and clearing the flag makes it
        // fire once per gesture.
        if (this.wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            this.wasPanDragFling = false;
            scrollToPage(true);
        } else {
            if (isPanning() || isDragging() || isFlinging()) {
                this.wasPanDragFling = true;
            }
        }
    }

    public Actor getSelectedPage() {
        return this.selectedPage;
    }

    public void scrollToPage(Actor page, boolean animate) {
        this.selectedPage = page;
        if (isScrollingDisabledX()) {
            float actorHeight = getActor().getHeight();
            float pageY = page.getY();
            float paneHeight = getHeight();
            // scrollY counts down from the content top while actor Y counts up, so the page
            // centre's distance from the top, less half the pane height, puts that centre
            // mid-pane; the clamp stops edge pages from scrolling past the limits.
            setScrollY(MathUtils.clamp(actorHeight - ((page.getHeight() + paneHeight) / 2.0f + pageY), 0.0f, getMaxY()));
            return;
        }
        setScrollX(MathUtils.clamp(page.getX() - ((getWidth() - page.getWidth()) / 2.0f), 0.0f, getMaxX()));
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        // Lays out first so getMaxX and getMaxY reflect the new size before scrollToPage clamps
        // against them.
        layout();
        if (this.selectedPage == null) {
            scrollToPage(false);
        } else {
            scrollToPage(this.selectedPage, false);
        }
        updateVisualScroll();
    }

    @Override
    public Group getActor() {
        return (Group) super.getActor();
    }

    public void scrollToPage(boolean animate) {
        Array<Actor> children = getActor().getChildren();
        if (children.size <= 0) {
            return;
        }
        if (isScrollingDisabledX()) {
            float paneHalf = getHeight() / 2.0f;
            float scrollY = getScrollY();
            float actorHeight = getActor().getHeight();
            int i = 0;
            while (i < children.size - 1) {
                Actor page = children.get(i);
                int i2 = i + 1;
                float nextPageY = children.get(i2).getY();
                float pageY = page.getY() + nextPageY;
                if (actorHeight - ((pageY + page.getHeight()) / 2.0f) - scrollY >= paneHalf) {
                    scrollToPage(page, animate);
                    return;
                }
                i = i2;
            }
        } else {
            float paneHalf2 = getWidth() / 2.0f;
            float scrollX = getScrollX();
            int i3 = 0;
            while (i3 < children.size - 1) {
                Actor page2 = children.get(i3);
                int i4 = i3 + 1;
                float nextPageX = children.get(i4).getX();
                float pageX = page2.getX() + nextPageX;
                // Each test point is the average of this page's far edge and the next page's
                // start, and the first one at or past the pane centre marks the chosen page; e.g.
                // 100-wide pages at x 0 and 100, pane width 100, scrollX 40 gives 100-40=60>=50,
                // so page 0.
                if (((pageX + page2.getWidth()) / 2.0f) - scrollX >= paneHalf2) {
                    scrollToPage(page2, animate);
                    return;
                }
                i3 = i4;
            }
        }
        // Falls back to the last page when no earlier boundary lies at or past the pane centre.
        scrollToPage(children.get(children.size - 1), animate);
    }
}
