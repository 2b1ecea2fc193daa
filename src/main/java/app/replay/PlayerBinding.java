package app.replay;

/**
 * Binds a power input widget to the table that owns it.
 */
public final class PlayerBinding extends PowerInputWidget
{
   public final BallTable owner;

   public PlayerBinding(BallTable owner)
   {
      this.owner = owner;
   }
}
