/*
 * Holds one player's fixed profile, set once by the constructors, next to mutable match counters,
 * the chosen cue and the spec derived from it. The full constructor and the JSON constructor go
 * through the profile-only constructor and then setCue, so they need a non-null cue. copy and
 * produce use the profile-only constructor and then copyStateFrom, which takes the cue and spec
 * unchanged. toJson and the JSON constructor round-trip the profile, counters and cue choice, but
 * toJson writes neither the shot analyses nor zombieLevel.
 */
package billiards.game;

import com.badlogic.gdx.utils.JsonValue;

import app.dispatch.JsonSerializable;
import app.game2.Cue;
import app.game2.CueSpec;
import app.shot.ShotAnalysis;

import java.util.LinkedList;

/**
 * 用于记录游戏玩家状态的信息
 */
public class Player implements JsonSerializable, Producer {
    /**
     * 玩家的唯一 ID
     */
    public final long id;
    /**
     * 玩家的姓名
     */
    public final String name;
    /**
     * 玩家头像
     */
    public final String avatar;
    /**
     * 玩家头像框
     */
    public final byte avatarFrame;
    /**
     * locale
     */
    public final String locale;
    /**
     * 玩家的国籍代码
     */
    public final String nationality;
    /**
     * 玩家当前积分
     */
    public final long score;
    /**
     * 获胜次数
     */
    public final int win;
    /**
     * 玩家的位置
     */
    public final int position;
    /**
     * 玩家击球的次数
     */
    public int chanceCount;
    /**
     * 玩家犯规的次数
     */
    public int foulCount;
    /**
     * 玩家击球的连续次数
     */
    public int consecutiveCount;
    /**
     * 超时次数
     */
    public int timeoutCount;
    /**
     * 游戏中花费的总时间
     */
    public long duration;
    /**
     * 玩家的击球分析列表
     */
    public final LinkedList<ShotAnalysis> balls = new LinkedList<>();
    /**
     * 正在使用的球杆对象
     */
    public Cue cue;
    /**
     * 当前球杆的等级
     */
    public byte cueLevel;
    /**
     * 表示球杆是否耗尽能量
     */
    public boolean cueOutOfEnergy;
    /**
     * 由球杆、等级和能量状态得出的球杆参数
     */
    public CueSpec shot;
    /**
     * 玩家的僵尸等级，可空
     */
    public Integer zombieLevel;

    /**
     * 构造一个新的 Player 实例。
     *
     * @param id               玩家的唯一 ID
     * @param name             玩家的姓名
     * @param avatar           玩家头像
     * @param avatarFrame      玩家头像框
     * @param locale           语言代码
     * @param nationality      国籍
     * @param score            分数
     * @param win              获胜次数
     * @param position         位置
     * @param cue              玩家使用的球杆
     * @param cueLevel         球杆等级
     * @param cueOutOfEnergy   球杆能量状态
     */
    public Player(long id,
                  String name,
                  String avatar,
                  byte avatarFrame,
                  String locale,
                  String nationality,
                  long score,
                  int win,
                  int position,
                  Cue cue,
                  byte cueLevel,
                  boolean cueOutOfEnergy
    ) {
        this(id,
                name,
                avatar,
                avatarFrame,
                locale,
                nationality,
                score,
                win,
                position);
        // setCue runs after the profile fields are set and calls cue.specFor, so a null cue throws
        // a NullPointerException here.
        setCue(cue, cueLevel, cueOutOfEnergy);
    }

    /**
     * 构造一个新的 Player 实例。
     *
     * @param id          玩家的唯一 ID
     * @param name        玩家的姓名
     * @param avatar      玩家的头像
     * @param avatarFrame 玩家的头像框
     * @param locale      语言代码
     * @param nationality 国籍代码
     * @param score       玩家当前积分
     * @param win         获胜次数
     * @param position    玩家的位置
     */
    public Player(long id,
           String name,
           String avatar,
           byte avatarFrame,
           String locale,
           String nationality,
           long score,
           int win,
           int position
    ) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.avatarFrame = avatarFrame;
        this.locale = locale;
        this.nationality = nationality;
        this.score = score;
        this.win = win;
        this.position = position;
    }

    /**
     * Builds a new player with the same profile and state; its balls list is new but holds the
     * same ShotAnalysis objects, and cue and shot are shared references.
     */
    public Player copy() {
        Player player = new Player(id,
                name,
                avatar,
                avatarFrame,
                locale,
                nationality,
                score,
                win,
                position
        );
        player.copyStateFrom(this);
        return player;
    }

    /**
     * 设置当前球杆和能量等级
     *
     * @param cue            当前球杆
     * @param cueLevel       球杆等级
     * @param cueOutOfEnergy 耗尽能量状态
     */
    public final void setCue(Cue cue,
                        byte cueLevel,
                        boolean cueOutOfEnergy
    ) {
        this.cue = cue;
        this.cueLevel = cueLevel;
        this.cueOutOfEnergy = cueOutOfEnergy;
        // shot is derived from the three values above, so changing cue, cueLevel or cueOutOfEnergy
        // directly leaves it stale; call setCue to keep them in step.
        this.shot = cue.specFor(cueLevel, cueOutOfEnergy);
    }

    /**
     * 计算除给定对象外成功的击球分析数量
     *
     * @param ball1 要忽略的对象
     * @return 成功的数量
     */
    public final int countOtherActive(ShotAnalysis ball1) {
        int count = 0;
        for (ShotAnalysis ball2 : balls) {
            // Uses reference comparison, so only that exact object is skipped; passing null counts
            // every successful analysis.
            if (ball2 != ball1 && ball2.isSuccessful()) count++;
        }
        return count;
    }

    /**
     * 从另一实例复制信息
     *
     * @param player 其他玩家
     */
    public void copyStateFrom(Player player) {
        chanceCount = player.chanceCount;
        foulCount = player.foulCount;
        consecutiveCount = player.consecutiveCount;
        timeoutCount = player.timeoutCount;
        duration = player.duration;
        // Clearing and then adding replaces the contents while keeping this final list object.
        balls.clear();
        balls.addAll(player.balls);
        cue = player.cue;
        cueLevel = player.cueLevel;
        cueOutOfEnergy = player.cueOutOfEnergy;
        // shot is copied as is, not recomputed, so it matches the copied cue fields without
        // another specFor call.
        shot = player.shot;
        this.zombieLevel = player.zombieLevel;
    }

    @Override
    public JsonValue toJson() {
        // Each field except id, name, avatar and cue is given the same default the JSON
        // constructor uses when reading it; cue is written as its key and must be non-null.
        return new JsonValue()
                .add("id", id)
                .add("name", name)
                .add("avatar", avatar)
                .add("avatarFrame", avatarFrame, (byte) 0)
                .add("locale", locale, null)
                .add("nationality", nationality, null)
                .add("score", score, 0L)
                .add("win", win, 0)
                .add("position", position, 0)
                .add("chanceCount", chanceCount, 0)
                .add("foulCount", foulCount, 0)
                .add("consecutiveCount", consecutiveCount, 0)
                .add("timeoutCount", timeoutCount, 0)
                .add("duration", duration, 0L)
                .add("cue", cue.key)
                .add("cueLevel", cueLevel, (byte) 0)
                .add("cueOutOfEnergy", cueOutOfEnergy, false);
    }

    @Override
    public final String toString() {
        return id + "-" + name;
    }

    public Player(JsonValue json) {
        // A missing id becomes -1 and a missing name or avatar an empty string; the cue is found
        // by its key, and the full constructor derives shot from it.
        this(json.getLong("id", -1),
                json.getString("name", ""),
                json.getString("avatar", ""),
                json.getByte("avatarFrame", (byte) 0),
                json.getString("locale", null),
                json.getString("nationality", null),
                json.getLong("score", 0),
                json.getInt("win", 0),
                json.getInt("position", 0),
                Cue.fromKey(json.getString("cue")),
                json.getByte("cueLevel", (byte) 0),
                json.getBoolean("cueOutOfEnergy", false)
        );

        // The counters are set after delegation because no constructor takes them; a missing key
        // leaves 0.
        chanceCount = json.getInt("chanceCount", 0);
        foulCount = json.getInt("foulCount", 0);
        consecutiveCount = json.getInt("consecutiveCount", 0);
        timeoutCount = json.getInt("timeoutCount", 0);
        duration = json.getInt("duration", 0);
        // zombieLevel stays null unless the key is present.
        if (json.has("zombieLevel")) {
            this.zombieLevel = json.getInt("zombieLevel");
        }
    }

    @Override
    public Object produce() {
        // Returns a new Player made by copy, never this instance.
        return copy();
    }
}
