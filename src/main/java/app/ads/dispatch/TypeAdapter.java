/*
 * Serves several libGDX JSON callback roles and a few app interfaces from one class, with the kind
 * field picking which branch each method runs. The map and collection appenders write resources,
 * level reward lists, shop item codes or statistic goals into a JsonValue. handle reads config
 * entries back and stores them on enum constants or in GameData's static collections. apply turns
 * a chat channel into UTF-8 JSON bytes, and accepts filters rewards. An instance built for one
 * role still answers the other methods, through their default branches.
 */
package app.ads.dispatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.JsonValue;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import app.event.Consumer;
import app.convert.JsonHandler;
import app.chat.ChatChannel;
import app.serial.JsonCodec;

import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.Increment;
import app.game2.ItemReward;
import app.game2.ItemType;
import app.game2.MissionConfig;
import app.game2.NamedRewardList;
import app.game2.Rarity;
import app.game2.Reward;
import app.game2.RewardFilter;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.ShopItem;
import app.game2.StatisticGoal;

public final class TypeAdapter implements Consumer, JsonHandler, JsonValue.MapAppender, JsonValue.CollectionAppender, RewardFilter, JsonValue.IterateHandler {
   /**
    * Branch selector shared by every method: 12 and 13 pick the special cases of the map and
    * collection appenders, and 15 to 26 pick the handle parsers. Any other value falls to each
    * method's default branch.
    */
   public final int kind;

   public TypeAdapter(int kind) {
      this.kind = kind;
   }

   @Override
   public void append(JsonValue value, Object key, Object amount) {
      // The default branch writes a resource-to-count entry under the resource's name. Kind 12
      // writes a reward list under the level number as a decimal string, so key 5 becomes the
      // field "5".
      switch (kind) {
         default: {
            Resource resource = (Resource) key;
            Integer count = (Integer) amount;

            value.add(resource.name(), count);

            return;
         }
         case 12: {
            Long levelNumber = (Long) key;
            NamedRewardList rewardList = (NamedRewardList) amount;

            value.add(String.valueOf(levelNumber), rewardList);
         }
      }
   }

   @Override
   public Object apply(Object object) {
      ChatChannel chatChannel = (ChatChannel) object;

      // The channel is first serialized to a JSON string by the shared codec, then encoded
      // explicitly as UTF-8 so the bytes do not depend on the platform's default charset.
      String jsonString = JsonCodec.instance.encode(chatChannel);

      return jsonString.getBytes(Charset.forName("UTF-8"));
   }

   @Override
   public boolean accepts(Reward reward) {
      // Only ItemRewards pass, and only those whose kind is spendable.
      if (!(reward instanceof ItemReward))
         return false;

      ItemReward itemReward = (ItemReward) reward;

      return itemReward.kind.spendable;
   }

   @Override
   public void handle(JsonValue jsonValue) {
      // Each case parses one child of a config object: the entry's name selects the enum constant
      // or map key, and its value is read as that case requires. Kinds 15 and 16 store a timestamp
      // and a cooldown on a Resource. Kinds 18 to 20 append to GameData lists, 21, 24 and 25 fill
      // GameData maps, and 22 and 23 wrap the whole entry in a ChestReward.
      switch (kind) {
        case 15: {
            Resource resource = Resource.valueOf(jsonValue.name());

            long timestamp = jsonValue.asLong();

            resource.timestamp = timestamp;

            return;
        }
        case 16: {
            Resource resource2 = Resource.valueOf(jsonValue.name);

            long cooldown = jsonValue.asLong();

            resource2.cooldown = cooldown;

            return;
        }
        case 17: {
            Rarity kind = Rarity.valueOf(jsonValue.name);

            jsonValue.asLong();

            kind.getClass();

            return;
        }
        case 18: {
        	GameData.privateBetAmounts.add(Long.valueOf(jsonValue.asLong()));

        	return;
        }
        case 19: {
        	GameData.inMatchChats.add(jsonValue.asString());

        	return;
        }
        case 20: {
        	GameData.versusChats.add(jsonValue.asString());

        	return;
        }
        case 21: {
        	java.util.Map actionCosts = GameData.actionCosts;
            String name = jsonValue.name();
            // The entry name is used as-is as the cost-map key, while Resource.parseCounts turns
            // the entry's own children into per-resource counts.
            java.util.Map counts = Resource.parseCounts(jsonValue);
            actionCosts.put(name, counts);

            return;
        }
        case 22: {
            GameData.onlineBonuses.add(new ChestReward(null, jsonValue));

            return;
        }
        case 23: {
            GameData.challengeRewards.add(new ChestReward(null, jsonValue));

            return;
        }
        case 24: {
            GameData.scheduledMissions.put(Schedule.findByCode(jsonValue.name), new MissionConfig(jsonValue));

            return;
        }
        case 25: {
            GameData.perkPowers.put(ItemType.valueOf(jsonValue.name), jsonValue.asFloat());

            return;
        }
        case 26: {
            // Builds a fresh map from the nested entries, one Increment per resource name, and
            // then replaces the rarity's increments wholesale instead of merging into the old map.
            HashMap increments = new HashMap();
            Iterator iterator = jsonValue.iterator();

            while (iterator.hasNext()) {
                JsonValue jsonValue2 = (JsonValue) iterator.next();
                increments.put(Resource.valueOf(jsonValue2.name()), new Increment(jsonValue2));
            }
            Rarity rarity = Rarity.valueOf(jsonValue.name());

            rarity.increments = increments;

            return;
        }
        default: {
            // Any unlisted kind, including 0, reads the value as a colour string through libGDX
            // Color.valueOf and sets it as the rarity's colour.
            Rarity rarity = Rarity.valueOf(jsonValue.name);
            Color color = Color.valueOf(jsonValue.asString());

            rarity.color = color;

            return;
        }
      }
   }

   @Override
   public void invoke(Object object) {
      // Every branch, named or default, only casts to CountryComparator and null-checks through
      // getClass().
      switch (kind) {
         default: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 2: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 3: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 4: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 5: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 6: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 7: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 8: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 9: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
         case 10: {
            CountryComparator comparator = (CountryComparator) object;

            comparator.getClass();

            return;
         }
      }
   }

   @Override
   public void append(JsonValue jsonValue, Object item) {

      // The default branch adds only the shop item's code to the array; kind 13 adds the whole
      // StatisticGoal object.
      switch (kind) {
         default: {
            ShopItem shopItem = (ShopItem) item;

            jsonValue.add(shopItem.code);
            return;
         }
         case 13: {
            StatisticGoal statisticGoal = (StatisticGoal) item;

            jsonValue.add(statisticGoal);
         }
      }
   }
}
