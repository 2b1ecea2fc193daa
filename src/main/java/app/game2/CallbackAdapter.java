/*
 * One object serves as the handler for several single-method callback interfaces. Each interface
 * method casts target to the type it needs, so the target given at construction must match the
 * interface the adapter is used through, or a ClassCastException follows. Only handle reads kind,
 * which picks how each iterated JSON child is parsed and where it is stored; the other methods
 * ignore kind entirely.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;
import com.google.android.gms.tasks.OnSuccessListener;
import com.kotcrab.vis.ui.widget.LinkLabel;

import java.util.LinkedHashMap;

import extractor.StreamFormat;
import extractor.TimeConverter;
import app.functions.ValueHandler;
import app.progression.OtpRequestAction;
import app.functional.Transformer;
import app.ui4.PrivateMatchPanel;
import app.ui4.LoginDialog;
import app.ui4.ProfileResultListener;
import util.ArraySearch;
import game.statistic.ShopPurchaseRule;
import game.statistic.Statistic;

/**
 * 多用途回调 — 通过 {@code kind} 字段区分 JSON 迭代处理逻辑，
 * 同时实现若干单方法回调接口，每个接口按需把 {@link #target} 转为对应类型。
 */
public final class CallbackAdapter
    implements JsonValue.IterateHandler,
    RewardFilter,
    OnSuccessListener,
    LinkLabel.LinkLabelListener,
    TimeConverter,
    Transformer {

    // ---- 回调模式 ----
    public final int kind;

    // ---- 回调目标 ----
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // ----------------------------------------------------------------
    // Transformer — 原样返回输入
    // ----------------------------------------------------------------
  @Override
  public Object apply(Object value) {
    return value;
  }

    // ----------------------------------------------------------------
    // RewardFilter — 按奖励类型过滤
    // ----------------------------------------------------------------
  @Override
  public boolean accepts(Reward item) {
    // Matches by equals on the reward type, so the target must be a ShopPurchaseRule; an item of
    // any other type is rejected.
    ShopPurchaseRule rule = (ShopPurchaseRule) target;
    return item.getType().equals(rule.rewardType);
  }

    // ----------------------------------------------------------------
    // JsonValue.IterateHandler — iterate callbacks
    // ----------------------------------------------------------------
    @Override
    public void handle(JsonValue e) {
        // Kinds not listed below (including 5, 6, 7 and 9) fall through to default, which treats
        // the target as a Resource-to-count map.
        switch (kind) {
            case 0 -> {
                // 统计值：key=统计代码，value=数值或含 value 字段的对象
                var stats = (UserGameData) target;
                Statistic statistic = Statistic.find(e.name());
                // Codes that Statistic.find does not recognise are skipped silently; a known one
                // stores either the object's value field (0 when missing) or the plain number, so
                // a child of 7 and a child of {"value": 7} both give 7.
                if (statistic != null) {
                    var entry = new StatisticValue();
                    entry.value = e.isObject() ? e.getLong("value", 0L) : e.asLong();
                    stats.statistics.put(statistic, entry);
                }
            }
            case 1 -> {
                // InventoryData — 物品JSON
                var inv = (InventoryData) target;
                // A child that fails to parse is printed and skipped, so one bad item does not
                // stop the rest of the iteration; items are keyed by item.getKey().
                try {
                    var item = inv.createItem(e);
                    inv.items.put(item.getKey(), item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            case 2 -> {
                // LootData — 槽位JSON
                var hub = (LootData) target;
                try {
                    // The slot starts empty and only gets a LootBoxReward when the child has a
                    // lootBox field, so empty slots still keep their position in the list.
                    var item = new LootBoxSlot(0);
                    if (e.has("lootBox")) item.lootBox = new LootBoxReward(e.get("lootBox"));
                    hub.slots.add(item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            case 3 -> {
                // FloorRuleData — key=名称, value=字节值
                ((FloorRuleData) target).floorRules.put(e.name(), e.asByte());
            }
            case 4 -> {
                // WalletData balances — 余额JSON，解析失败的条目被跳过
                var wallet = (WalletData) target;
                // Unlike kinds 1 and 2, failures here are swallowed without output; a later
                // balance of the same type replaces an earlier one.
                try {
                    var balance = new WalletEntry(e);
                    wallet.balances.put(balance.type, balance);
                } catch (Exception ex) {
                    // ignore
                }
            }
            case 8 -> {
                ((JsonValue) target).add(e);
            }
            case 10 -> {
                ((PrivateMatchPanel) target).addParticipant(e, false);
            }
            // Each child name is turned into a Resource with valueOf and its integer value stored;
            // a repeated name overwrites the earlier amount.
            default -> {
                // 资源数量：key=资源名, value=数量
                LinkedHashMap<Resource, Integer> map = (LinkedHashMap<Resource, Integer>) target;
                Resource resource = Resource.valueOf(e.name());
                Integer amount = Integer.valueOf(e.asInt());
                map.put(resource, amount);
            }
        }
    }

    // ----------------------------------------------------------------
    // OnSuccessListener — 将结果交给目标处理
    // ----------------------------------------------------------------
  @Override
  public void onSuccess(Object result) {
    ((ValueHandler) target).invoke(result);
  }

    // ----------------------------------------------------------------
    // LinkLabel.LinkLabelListener — void clicked(String href)
    // ----------------------------------------------------------------
    @Override
    public void clicked(String href) {
        LoginDialog parent = (LoginDialog) target;
        ProfileResultListener popup = new ProfileResultListener(parent, 1);
        // The href argument is not used; every click starts the same OtpRequestAction with a
        // ProfileResultListener tied to the owning LoginDialog.
        new OtpRequestAction(null, null, "", popup).call();
    }

    // ----------------------------------------------------------------
    // TimeConverter — 微秒时间换算为样本序号，限制在 [0, totalSamples - 1]
    // ----------------------------------------------------------------
    @Override
    public long convert(long time) {
        StreamFormat metadata = (StreamFormat) target;
        long sampleRate = metadata.sampleRate;
        long totalSamples = metadata.totalSamples;
        // Multiplying before dividing keeps sub-second precision: 2,500,000 µs at 44,100 Hz gives
        // 110,250, and with 100,000 total samples the clamp bounds of 0 and totalSamples - 1 bring
        // it to 99,999.
        long sample = (time * sampleRate / 1000000L);
        return ArraySearch.clamp(sample, 0L, totalSamples - 1L);
    }
}
