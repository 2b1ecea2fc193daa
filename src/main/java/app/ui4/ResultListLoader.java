/*
 * Turns a ranking response into rows on an ArenaRankingTable: the "result" array fills a scrolling
 * table numbered from 1, and an optional "bottomResult" block is added below a divider line,
 * numbered from "bottomPosition" plus one. Each row is built by ArenaRankingTable.buildRow with
 * the result key.
 */
package app.ui4;

import app.api2.ResponseHandler;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImage;

import java.util.Iterator;

public final class ResultListLoader extends ResponseHandler {
   public final ArenaRankingTable owner;
   public final String resultKey;

   public ResultListLoader(ArenaRankingTable owner, String resultKey) {
      this.owner = owner;
      this.resultKey = resultKey;
   }

   @Override
   public final void handleResponse(JsonValue response) {
      JsonValue results = response.get("result");
      Table table = new Table().top();
      table.pad(8.0F).defaults().space(8.0F);
      ScrollPane pane = new ScrollPane(table);
      ArenaRankingTable owner = this.owner;
      // The scroll pane is added to the owner before its rows are filled, and each call appends
      // another pane.
      owner.add(pane).pad(8.0F).grow().row();
      Iterator iterator = results.iterator();
      int position = 1;

      while (iterator.hasNext()) {
         table.add(ArenaRankingTable.buildRow(owner, (JsonValue)iterator.next(), position, this.resultKey)).growX().row();
         position++;
      }

      if (response.has("bottomResult")) {
         Actor line = new VisImage("line_s01");
         line.setColor(new Color(1200737023));
         owner.add(line).growX().height(3.0F).pad(12.0F).row();
         Table bottomTable = new Table().top();
         bottomTable.pad(8.0F).defaults().space(8.0F);
         owner.add(new ScrollPane(bottomTable)).pad(8.0F).grow().row();
         // bottomPosition is zero-based: a value of 41 numbers the first bottom row 42.
         int bottomPosition = response.getInt("bottomPosition") + 1;
         Iterator bottomIterator = response.get("bottomResult").iterator();

         while (bottomIterator.hasNext()) {
            bottomTable.add(ArenaRankingTable.buildRow(owner, (JsonValue)bottomIterator.next(), bottomPosition, this.resultKey)).growX().row();
            bottomPosition++;
         }
      }
   }
}
