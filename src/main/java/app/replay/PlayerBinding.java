/*
 * Power input widget holding its battle screen and an optional drag start Y.
 */
package app.replay;

public final class PlayerBinding extends PowerInputWidget
{
   public final BattleScreen owner;
   public Float dragStartY;

   public PlayerBinding(BattleScreen owner)
   {
      this.owner = owner;
   }
}
