/*
 * Chat message content with a numeric type code, written to JSON or text, where codes 1, 2 and 3
 * are named plain, emoticon and quote.
 */
package app.message2;

import app.dispatch.JsonSerializable;

import com.badlogic.gdx.utils.JsonValue;

public final class MessageContent implements JsonSerializable {
   public final int type;
   public final String data;

   public MessageContent(int type, String data) {
      this.type = type;
      this.data = data;
   }

   @Override
   public final JsonValue toJson() {
      JsonValue json = new JsonValue();
      String typeName;
      // Any other code throws NullPointerException through throw null, so no JSON is produced for
      // it.
      switch (this.type) {
         case 1:
            typeName = "plain";
            break;
         case 2:
            typeName = "emoticon";
            break;
         case 3:
            typeName = "quote";
            break;
         default:
            throw null;
      }

      // For example, type 2 with data "hi" gives {"type":"emoticon","data":"hi"}.
      return json.add("type", typeName).add("data", this.data);
   }

   @Override
   public final String toString() {
      int currentType = this.type;
      String typeName = "null";
      // Unlike toJson, an unknown code does not throw here; it prints as the text null, giving
      // Content{type=null, data='...'}.
      switch (currentType) {
         case 1:
            typeName = "plain";
            break;
         case 2:
            typeName = "emoticon";
            break;
         case 3:
            typeName = "quote";
      }

      return "Content{type=" + typeName + ", data='" + this.data + '\'' + '}';
   }
}
