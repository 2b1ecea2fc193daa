/*
 * Runnable that acts on a RankCard according to its kind. Kind 0 hides the position label and sets
 * the rank value to the card's position plus index. Kind 1 and every other kind call
 * animatePosition(index).
 */
package app.ui4;

public final class DeferredCallback implements Runnable {
  public final int kind;

  public final RankCard owner;

  public final int index;

  public DeferredCallback(RankCard owner, int index, int kind) {
this.kind = kind;
this.owner = owner;
this.index = index;
}

@Override
public final void run() {
 switch(this.kind) {
  case 0:
    this.owner.positionLabel.setVisible(false);
    this.owner.setRankValue(this.owner.position + this.index);
    return;
  case 1:
    this.owner.animatePosition(this.index);
    return;
}
   this.owner.animatePosition(this.index);
  }
}
