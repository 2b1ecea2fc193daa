/*
 * Models recorded shot events (ball-to-ball, cushion, pot and hit) as one list and answers rule
 * questions by scanning it front to back. The static helpers treat list order as event order:
 * "first", "after" and "before" mean earlier or later in the list, while step groups contacts from
 * the same simulation step. Subclasses supply typeName and may extend toJson, equals and toString.
 * Equality and hashing use the runtime class, step and ballId, plus targetBallId in BallContact,
 * and ignore speed and id.
 */
package billiards.game;

import app.dispatch.JsonSerializable;
import app.game.AppHelper;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Objects;

/**
 * 表示球桌上球体接触事件的抽象类。
 * <p>
 * 此类定义了球体碰撞事件的核心属性和行为，包括碰撞时间步、参与碰撞的球ID和碰撞时的速度。
 * 它作为所有具体碰撞类型（例如球与球碰撞、球与库碰撞等）的基础类。
 * </p>
 */
public abstract class Contact implements JsonSerializable {

    /**
     * 碰撞发生的时间步
     */
    public short step;

    /**
     * 参与碰撞的球的标识符
     */
    public final byte ballId;

    /**
     * 碰撞时球的速度
     */
    public final double speed;

    /**
     * 创建时由 AppHelper.getServerTime() 取得的标识
     */
    public final long id;

    /**
     * 构造函数，初始化碰撞事件的核心属性。
     *
     * @param step    碰撞发生的时间步
     * @param ballId  参与碰撞的球的标识符
     * @param speed   碰撞时球的速度
     */
    public Contact(short step, byte ballId, double speed) {
        // id comes from the server clock at creation, so contacts made in the same clock tick can
        // share it; equality does not use it.
        this.id = AppHelper.getServerTime();
        this.step = step;
        this.ballId = ballId;
        this.speed = speed;
    }

    /**
     * 查找在第一次球间接触事件之后碰库的球。
     *
     * @param contacts 碰撞事件列表
     * @return 首次球间接触之后碰库的球ID集合
     */
    public static HashSet<Byte> cushionBallIds(LinkedList<Contact> contacts) {
        HashSet<Byte> ballIds = new HashSet<>();

        // Cushion contacts before the first BallContact are ignored; for [Cushion ball 0, Ball
        // 0-3, Cushion ball 3, Cushion ball 0] the result is {3, 0}, and an empty list gives an
        // empty set.
        boolean afterBall = false;
        for (Contact contact : contacts) {
            if (contact instanceof BallContact) {
                afterBall = true;
            } else if (afterBall && contact instanceof CushionContact) {
                ballIds.add(contact.ballId);
            }
        }

        return ballIds;
    }

    /**
     * 查找第一次发生的球接触事件。
     *
     * @param contacts 碰撞事件列表
     * @return 第一次球接触事件，如果没有球接触事件则返回null
     */
    public static BallContact findBallContact(LinkedList<Contact> contacts) {
        for (Contact contact : contacts) {
            if (contact instanceof BallContact) {
                return (BallContact) contact;
            }
        }
        return null;
    }

    /**
     * 获取所有落袋球的 ID 集合。
     *
     * @param contacts 碰撞事件列表
     * @return 所有落袋球的ID集合
     */
    public static LinkedHashSet<Byte> potBallIds(LinkedList<Contact> contacts) {
        // Insertion order keeps the order in which balls were first potted; a ball potted twice is
        // stored once.
        LinkedHashSet<Byte> ballIds = new LinkedHashSet<>();

        for (Contact contact : contacts) {
            if (contact instanceof PotContact) {
                ballIds.add(contact.ballId);
            }
        }

        return ballIds;
    }

    /**
     * 查找特定球落袋的口袋ID。
     *
     * @param contacts 碰撞事件列表
     * @param ballId   落袋球的ID
     * @return 落袋口袋的ID，如果球未落袋则返回null
     */
    public static Byte findPotPocket(LinkedList<Contact> contacts, byte ballId) {
        for (Contact contact : contacts) {
            if ((contact instanceof PotContact) && ballId == contact.ballId) {
                // Only the ball's first pot is used; the boxed return lets null mean the ball was
                // never potted.
                return ((PotContact) contact).pocket;
            }
        }
        return null;
    }

    /**
     * 判断给定的球间接触（或同一步中的其他球间接触）是否同时涉及目标球和集合中的某个球。
     *
     * @param contacts          碰撞事件列表
     * @param secondBallContact 要检查的球间接触
     * @param targetBall        目标球
     * @param otherTargetBalls  另一方可以是的球的集合
     * @return 是否存在这样的接触
     */
    public static boolean canHitBall(LinkedList<Contact> contacts, BallContact secondBallContact, Ball targetBall, LinkedHashSet<Ball> otherTargetBalls) {
        // A null otherTargetBalls makes every touchesAnyBall call false, so no contact can match.
        if (secondBallContact == null) return false;

        // 先检查给定的接触本身
        if (secondBallContact.touchesBall(targetBall.number) && secondBallContact.touchesAnyBall(otherTargetBalls)) {
            return true;
        }

        // 再检查同一步中的其他球间接触
        if (secondBallContact.step >= 0) {
            // Reached only for step >= 0, so contacts read from JSON without a step (default -1)
            // are never grouped. Contacts sharing a step count as simultaneous: if the target
            // meets two balls in one step, either contact can satisfy the test.
            for (Contact contact : contacts) {
                if (contact.step == secondBallContact.step && contact instanceof BallContact) {
                    BallContact otherContact = (BallContact) contact;
                    if (otherContact.touchesBall(targetBall.number) && otherContact.touchesAnyBall(otherTargetBalls)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 判断给定的球间接触（或同一步中的其他球间接触）是否同时涉及两个指定的球。
     *
     * @param contacts          碰撞事件列表
     * @param secondBallContact 要检查的球间接触
     * @param targetBall        目标球
     * @param otherTargetBall   另一个球
     * @return 是否存在这样的接触
     */
    public static boolean canHitBallDirect(LinkedList<Contact> contacts, BallContact secondBallContact, Ball targetBall, Ball otherTargetBall) {
        if (secondBallContact == null) return false;

        // 先检查给定的接触本身
        if (secondBallContact.touchesBall(targetBall.number) && secondBallContact.touchesBall(otherTargetBall.number)) {
            return true;
        }

        // 再检查同一步中的其他球间接触
        if (secondBallContact.step >= 0) {
            // Same step grouping as canHitBall, but with one required partner ball instead of a
            // set.
            for (Contact contact : contacts) {
                if (contact.step == secondBallContact.step && contact instanceof BallContact) {
                    BallContact otherContact = (BallContact) contact;
                    if (otherContact.touchesBall(targetBall.number) && otherContact.touchesBall(otherTargetBall.number)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 判断两球相碰之后，目标球是否先碰库再落入与这些库相符的球袋。
     *
     * @param contacts     碰撞事件列表
     * @param table        球桌
     * @param smallBallId  小球的 ID
     * @param targetBallId 目标球的 ID
     * @return 如果满足条件则返回true，否则返回false
     */
    public static boolean canPotAfterCushion(LinkedList<Contact> contacts, Table2 table, byte smallBallId, byte targetBallId) {
        // Holds only the cushions the target hits after its first collision with the small ball;
        // cushions hit before that collision are not added.
        HashSet<Integer> cushionIdArray = new HashSet<>();

        boolean afterCollision = false;

        for (Contact contact : contacts) {
            // After the collision, other balls' events are skipped and the target's first pot
            // decides the result: [Ball 0-5, Cushion 5 on 2, Pot 5 in pocket 1] returns
            // table.isTouching(1, {2}), while a pot with no cushion before it returns false.
            if (afterCollision) {
                // 碰撞之后只关注目标球的事件
                if (contact.ballId != targetBallId) continue;
                if (contact instanceof CushionContact) {
                    cushionIdArray.add(((CushionContact) contact).cushion);
                } else if (contact instanceof PotContact) {
                    PotContact potContact = (PotContact) contact;
                    if (!cushionIdArray.isEmpty() && table.isTouching(potContact.pocket, cushionIdArray)) {
                        return true;
                    }
                    break;
                }
            } else if (contact instanceof PotContact) {
                // If the target is potted before it meets the small ball, the search ends with
                // false.
                if (contact.ballId == targetBallId) break;
            } else if (contact instanceof BallContact) {
                BallContact ballContact = (BallContact) contact;
                if (ballContact.touchesBall(smallBallId) && ballContact.touchesBall(targetBallId)) {
                    afterCollision = true;
                }
            }
        }

        return false;
    }

    /**
     * 判断小球先碰库、再与目标球相碰之后，目标球是否落入与这些库相符的球袋。
     *
     * @param contacts     碰撞事件列表
     * @param table        球桌
     * @param smallBallId  小球的 ID
     * @param targetBallId 目标球的 ID
     * @return 如果满足条件则返回true，否则返回false
     */
    public static boolean canPotDirect(LinkedList<Contact> contacts, Table2 table, byte smallBallId, byte targetBallId) {
        // Here the set holds the cushions the small ball hits before it reaches the target;
        // cushions after the collision are not recorded.
        HashSet<Integer> cushionIdArray = new HashSet<>();

        boolean afterCollision = false;

        for (Contact contact : contacts) {
            if (afterCollision) {
                // 碰撞之后只关注目标球的落袋事件
                if (contact.ballId != targetBallId || !(contact instanceof PotContact)) continue;
                PotContact potContact = (PotContact) contact;
                if (table.isTouching(potContact.pocket, cushionIdArray)) {
                    return true;
                }
                break;
            } else if (contact instanceof PotContact) {
                if (contact.ballId == targetBallId) break;
            } else if (contact.ballId == smallBallId && contact instanceof CushionContact) {
                cushionIdArray.add(((CushionContact) contact).cushion);
            } else if (contact instanceof BallContact) {
                BallContact ballContact = (BallContact) contact;
                // If the small ball meets the target with no cushion yet, the search ends with
                // false; otherwise only the target's next pot matters, so the set given to
                // isTouching is never empty.
                if (ballContact.touchesBall(smallBallId) && ballContact.touchesBall(targetBallId)) {
                    if (!cushionIdArray.isEmpty()) afterCollision = true;
                    else break;
                }
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass keeps contacts of different subclasses unequal even with the same
        // step and ball; a subclass without its own equals is compared on step and ballId alone.
        if (obj == null || getClass() != obj.getClass()) return false;
        Contact contact = (Contact) obj;
        return step == contact.step && ballId == contact.ballId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, and BallContact folds this hash into its
        // own.
        return Objects.hash(step, ballId);
    }

    @Override
    public JsonValue toJson() {
        // name is taken from the subclass's typeName; subclasses call this and append their own
        // fields to the returned value.
        return new JsonValue()
                .add("name", typeName())
                .add("step", step, (short) -1)
                .add("ballId", ballId, (byte) 0);
    }

    /**
     * 获取碰撞类型的名称。
     *
     * @return 碰撞类型的名称
     */
    public abstract String typeName();

    @Override
    public String toString() {
        return typeName() + "-" + ballId;
    }

    /**
     * 构造函数，从JSON对象初始化碰撞事件。
     *
     * @param json JSON对象
     */
    public Contact(JsonValue json) {
        // A missing step becomes -1, which the two canHitBall methods exclude from step grouping;
        // id is not read from JSON but taken fresh from the server clock.
        this.step = json.getShort("step", (short) -1);
        this.ballId = json.getByte("ballId", (byte) 0);
        this.speed = json.getFloat("speed", 0);
        this.id = AppHelper.getServerTime();
    }
}
