/*
 * Adapts an OnlineSessionClient to ProductInfo so the local player can be listed like the others;
 * the score is the profile's Elo for the given key, cast to int.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.ProductInfo;
import app.network.handlers.OnlineSessionClient;

public final class PlayerInfo implements ProductInfo {
   public final OnlineSessionClient source;
   public final String key;

   public PlayerInfo(OnlineSessionClient source, String key) {
      this.source = source;
      this.key = key;
   }

   @Override
   public final long getTime() {
      Long time = this.source.getCurrentTime();
      // A null time is reported as 0, so callers always get a number.
      return time == null ? 0L : time;
   }

   @Override
   public final String getPhotoId() {
      return this.source.getPhotoId();
   }

   @Override
   public final int getScore() {
      return (int)this.source.profile.getEloOrDefault(this.key);
   }

   @Override
   public final int getAvatarIndex() {
      return this.source.getAvatarIndex();
   }

   @Override
   public final String getExtra() {
      return null;
   }

   @Override
   public final String getNickname() {
      return this.source.getNickname();
   }

   @Override
   public final String getName() {
      String name = this.source.getName();
      String result = AppHelper.getText("YOU");
      // A null or empty name falls back to the localized "YOU" text.
      if (name != null && !name.equals("")) {
         result = name.toString();
      }

      return result;
   }
}
