/*
 * Callback that receives a TurnUpdate result through its single method.
 */
package app.message2;

import app.model.TurnUpdate;

public interface ContentCallback {
   void onResult(TurnUpdate update);
}
