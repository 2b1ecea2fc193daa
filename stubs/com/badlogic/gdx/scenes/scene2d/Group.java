/*
 * Stand-in for the maker's fork of libGDX's com.badlogic.gdx.scenes.scene2d.Group (gdx 1.12.1).
 * Written anew from libGDX's documented behaviour; it keeps every member of the published class that
 * the jar's other classes and the game use, and adds the fork's hook stageChanged(), which runs after
 * the group has been put on a stage or taken off one (getStage() then tells which).
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Cullable;
import com.badlogic.gdx.utils.SnapshotArray;

/** An actor holding child actors, drawn and hit-tested in the group's own coordinate system when transform is
 * on, or in the parent's with the group's position as offset when it is off (cheaper: no batch flush). */
public class Group extends Actor implements Cullable {
	static private final Vector2 point = new Vector2();

	final SnapshotArray<Actor> children = new SnapshotArray(true, 4, Actor.class);
	private final Affine2 worldTransform = new Affine2();
	private final Matrix4 computedTransform = new Matrix4();
	private final Matrix4 oldTransform = new Matrix4();
	boolean transform = true;
	private Rectangle cullingArea;

	public void act (float delta) {
		super.act(delta);
		Actor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++)
			actors[i].act(delta);
		children.end();
	}

	/** Draws the children, with the group's transform applied to the batch when transform is on. */
	public void draw (Batch batch, float parentAlpha) {
		if (transform) applyTransform(batch, computeTransform());
		drawChildren(batch, parentAlpha);
		if (transform) resetTransform(batch);
	}

	/** Draws the visible children that overlap the culling area (all of them when there is none). Without
	 * transform each child is moved by the group's position while it draws, and the group's own position reads
	 * as 0 meanwhile so that nested groups do not add it twice. */
	protected void drawChildren (Batch batch, float parentAlpha) {
		parentAlpha *= color.a;
		float offsetX = transform ? 0 : x, offsetY = transform ? 0 : y;
		if (!transform) {
			x = 0;
			y = 0;
		}
		Rectangle cull = cullingArea;
		Actor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = actors[i];
			if (!child.isVisible()) continue;
			float cx = child.x, cy = child.y;
			if (cull != null && (cx > cull.x + cull.width || cy > cull.y + cull.height || cx + child.width < cull.x
				|| cy + child.height < cull.y)) continue;
			child.x = cx + offsetX;
			child.y = cy + offsetY;
			child.draw(batch, parentAlpha);
			child.x = cx;
			child.y = cy;
		}
		children.end();
		if (!transform) {
			x = offsetX;
			y = offsetY;
		}
	}

	public void drawDebug (ShapeRenderer shapes) {
		drawDebugBounds(shapes);
		if (transform) applyTransform(shapes, computeTransform());
		drawDebugChildren(shapes);
		if (transform) resetTransform(shapes);
	}

	/** Draws the debug lines of visible children that have debug on, and of all child groups. */
	protected void drawDebugChildren (ShapeRenderer shapes) {
		float offsetX = transform ? 0 : x, offsetY = transform ? 0 : y;
		if (!transform) {
			x = 0;
			y = 0;
		}
		Actor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = actors[i];
			if (!child.isVisible() || (!child.getDebug() && !(child instanceof Group))) continue;
			float cx = child.x, cy = child.y;
			child.x = cx + offsetX;
			child.y = cy + offsetY;
			child.drawDebug(shapes);
			child.x = cx;
			child.y = cy;
		}
		children.end();
		if (transform)
			shapes.flush();
		else {
			x = offsetX;
			y = offsetY;
		}
	}

	/** @return this group's transform combined with that of its nearest ancestor that uses transform. */
	protected Matrix4 computeTransform () {
		Affine2 world = worldTransform;
		world.setToTrnRotScl(x + originX, y + originY, rotation, scaleX, scaleY);
		if (originX != 0 || originY != 0) world.translate(-originX, -originY);
		Group ancestor = parent;
		while (ancestor != null && !ancestor.transform)
			ancestor = ancestor.parent;
		if (ancestor != null) world.preMul(ancestor.worldTransform);
		return computedTransform.set(world);
	}

	protected void applyTransform (Batch batch, Matrix4 transform) {
		oldTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(transform);
	}

	protected void resetTransform (Batch batch) {
		batch.setTransformMatrix(oldTransform);
	}

	protected void applyTransform (ShapeRenderer shapes, Matrix4 transform) {
		oldTransform.set(shapes.getTransformMatrix());
		shapes.setTransformMatrix(transform);
		shapes.flush();
	}

	protected void resetTransform (ShapeRenderer shapes) {
		shapes.setTransformMatrix(oldTransform);
	}

	/** Children wholly outside this rectangle (in the group's coordinates) are not drawn; null draws all. */
	public void setCullingArea (Rectangle cullingArea) {
		this.cullingArea = cullingArea;
	}

	public Rectangle getCullingArea () {
		return cullingArea;
	}

	/** Tries the children from the top down, then the group itself. */
	public Actor hit (float x, float y, boolean touchable) {
		if (touchable && getTouchable() == Touchable.disabled) return null;
		if (!isVisible()) return null;
		Actor[] items = children.items;
		for (int i = children.size - 1; i >= 0; i--) {
			Actor child = items[i];
			child.parentToLocalCoordinates(point.set(x, y));
			Actor found = child.hit(point.x, point.y, touchable);
			if (found != null) return found;
		}
		return super.hit(x, y, touchable);
	}

	/** Called after a child has been added or removed. */
	protected void childrenChanged () {
	}

	/** The fork's hook: called after this group has been put on a stage or taken off one. */
	public void stageChanged () {
	}

	/** Takes the actor from its current parent (without unfocusing it) unless that is this group already. */
	private boolean detachForAdd (Actor actor) {
		if (actor.parent == null) return true;
		if (actor.parent == this) return false;
		actor.parent.removeActor(actor, false);
		return true;
	}

	private void attached (Actor actor) {
		actor.setParent(this);
		actor.setStage(getStage());
		childrenChanged();
	}

	/** Adds the actor as the top child, taking it from any other parent first. */
	public void addActor (Actor actor) {
		if (!detachForAdd(actor)) return;
		children.add(actor);
		attached(actor);
	}

	/** @param index positions past the end add at the end. */
	public void addActorAt (int index, Actor actor) {
		if (!detachForAdd(actor)) return;
		if (index >= children.size)
			children.add(actor);
		else
			children.insert(index, actor);
		attached(actor);
	}

	public void addActorBefore (Actor actorBefore, Actor actor) {
		if (!detachForAdd(actor)) return;
		children.insert(children.indexOf(actorBefore, true), actor);
		attached(actor);
	}

	/** When actorAfter is not a child, adds at the end. */
	public void addActorAfter (Actor actorAfter, Actor actor) {
		if (!detachForAdd(actor)) return;
		int index = children.indexOf(actorAfter, true);
		if (index == -1 || index == children.size)
			children.add(actor);
		else
			children.insert(index + 1, actor);
		attached(actor);
	}

	/** Removes the actor and takes the stage's focus from it. */
	public boolean removeActor (Actor actor) {
		return removeActor(actor, true);
	}

	public boolean removeActor (Actor actor, boolean unfocus) {
		int index = children.indexOf(actor, true);
		if (index == -1) return false;
		removeActorAt(index, unfocus);
		return true;
	}

	public Actor removeActorAt (int index, boolean unfocus) {
		Actor actor = children.removeIndex(index);
		Stage stage = getStage();
		if (stage != null) {
			if (unfocus) stage.unfocus(actor);
			stage.actorRemoved(actor);
		}
		actor.setParent(null);
		actor.setStage(null);
		childrenChanged();
		return actor;
	}

	public void clearChildren () {
		clearChildren(true);
	}

	public void clearChildren (boolean unfocus) {
		Stage stage = getStage();
		Actor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = actors[i];
			if (unfocus && stage != null) stage.unfocus(child);
			child.setStage(null);
			child.setParent(null);
		}
		children.end();
		children.clear();
		childrenChanged();
	}

	/** Removes the actions, listeners and children. */
	public void clear () {
		super.clear();
		clearChildren(true);
	}

	public void clear (boolean unfocus) {
		super.clear();
		clearChildren(unfocus);
	}

	/** @return the first actor with the name among the children, then among their descendants; or null. */
	public <T extends Actor> T findActor (String name) {
		for (int i = 0, n = children.size; i < n; i++)
			if (name.equals(children.get(i).getName())) return (T)children.get(i);
		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = children.get(i);
			if (child instanceof Group) {
				Actor found = ((Group)child).findActor(name);
				if (found != null) return (T)found;
			}
		}
		return null;
	}

	/** Sets the stage of the group and of all its descendants, then calls {@link #stageChanged()} when the stage is
	 * another than before. */
	protected void setStage (Stage stage) {
		Stage before = getStage();
		super.setStage(stage);
		Actor[] items = children.items;
		for (int i = 0, n = children.size; i < n; i++)
			items[i].setStage(stage);
		if (before != stage) stageChanged();
	}

	/** @return false when an index is out of range. */
	public boolean swapActor (int first, int second) {
		int count = children.size;
		if (first < 0 || first >= count || second < 0 || second >= count) return false;
		children.swap(first, second);
		return true;
	}

	/** @return false when either actor is not a child. */
	public boolean swapActor (Actor first, Actor second) {
		int firstIndex = children.indexOf(first, true), secondIndex = children.indexOf(second, true);
		if (firstIndex == -1 || secondIndex == -1) return false;
		children.swap(firstIndex, secondIndex);
		return true;
	}

	public Actor getChild (int index) {
		return children.get(index);
	}

	/** The children, bottom first. Change them only through this group's methods. */
	public SnapshotArray<Actor> getChildren () {
		return children;
	}

	public boolean hasChildren () {
		return children.size > 0;
	}

	public void setTransform (boolean transform) {
		this.transform = transform;
	}

	public boolean isTransform () {
		return transform;
	}

	/** Converts coordinates of this group into those of the descendant. */
	public Vector2 localToDescendantCoordinates (Actor descendant, Vector2 localCoords) {
		Group descendantParent = descendant.parent;
		if (descendantParent == null) throw new IllegalArgumentException("Actor is not a descendant: " + descendant);
		if (descendantParent != this) localToDescendantCoordinates(descendantParent, localCoords);
		descendant.parentToLocalCoordinates(localCoords);
		return localCoords;
	}

	public void setDebug (boolean enabled, boolean recursively) {
		setDebug(enabled);
		if (!recursively) return;
		for (Actor child : children) {
			if (child instanceof Group)
				((Group)child).setDebug(enabled, true);
			else
				child.setDebug(enabled);
		}
	}

	/** Turns debug on for this group and all descendants. */
	public Group debugAll () {
		setDebug(true, true);
		return this;
	}

	/** The group and its descendants, one a line, indented by depth. */
	public String toString () {
		StringBuilder out = new StringBuilder(128);
		toString(out, 1);
		out.setLength(out.length() - 1);
		return out.toString();
	}

	void toString (StringBuilder out, int indent) {
		out.append(super.toString()).append('\n');
		Actor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++) {
			for (int d = 0; d < indent; d++)
				out.append("|  ");
			Actor child = actors[i];
			if (child instanceof Group)
				((Group)child).toString(out, indent + 1);
			else
				out.append(child).append('\n');
		}
		children.end();
	}
}
