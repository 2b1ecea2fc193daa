/*
 * Loads bytes for an external key, preferring a local cache file. The file's name is the MD5 hex
 * of the key plus ".tmp" in the local "tmp/" folder. A cached file is read fully and its bytes are
 * posted to the main thread in a DeferredTask. Otherwise the key is requested as a URL, and a
 * ResultDispatcher holding both the handler and the cache file handle receives the result. Either
 * path reaches the caller's PixmapCallback through the same ActionCallback2.
 */
package app.game;

import app.dispatch.ResultDispatcher;
import app.messaging.MessagingSessionHelper;
import app.replay.ActionCallback2;
import app.text.StringFormat;
import app.tasks.DeferredTask;
import app.ui.PixmapCallback;
import app.ui.TextureCache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public final class ExternalDataLoader extends TextureCache {

   public final void loadExternalData(String key, PixmapCallback callback) throws IOException, NoSuchAlgorithmException {

      ActionCallback2 handler = new ActionCallback2(callback, 16);

      // getClass throws NullPointerException if AppHelper.game is null, before any file work.
      AppHelper.game.getClass();
      String fileName = StringFormat.concat(MessagingSessionHelper.md5Hex(key), ".tmp");
      FileHandle mFileHandle = Gdx.files.local("tmp/" + fileName);

      // Serve from the local cache when present, otherwise download.
      if(mFileHandle.exists()) {
         Gdx.app.log("APP", "Loading cached external data ".concat(key));
         try (InputStream stream = mFileHandle.read()) {
            byte[] array;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
               while(true) {
                  // Reads at most 65536 bytes per call until read returns a negative count. For
                  // example, a 150000-byte file may take three reads: 65536, 65536 and 18928.
                  byte[] arr2 = new byte[65536];
                  int lenRead = stream.read(arr2);
                  if(lenRead < 0) {
                     array = outputStream.toByteArray();
                     break;
                  }
                  outputStream.write(arr2, 0, lenRead);
               }
            } finally {
               try {
                  outputStream.close();
               } catch (Exception closeException) {
                  closeException.printStackTrace();
               }
            }
            // Delivery is posted to the main thread rather than called on the reading thread.
            AppHelper.postToMain(new DeferredTask(13, handler, array));
         }
      } else {
         Gdx.app.log("APP", "Loading external data ".concat(key));
         ResultDispatcher resultDispatcher = new ResultDispatcher(0, handler, mFileHandle);
         BaseApp2.requestUrl(key, new ActionCallback2(resultDispatcher, 11));
      }

   }

}
