/*
 * Feeds each element of a JSON iteration into a PracticeMode, with the kind fixed at construction
 * choosing the target. Kind 0 adds a pocket name's index in POCKET_NAMES to disabledPockets. Kind
 * 1 stores a named array of pocket names as indexes in ballTargetPockets. Any other kind parses
 * the string as a byte into shotValues.
 */
package app.task;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

public final class BallListHandler implements JsonValue.IterateHandler {
    public final int kind;
    public final PracticeMode owner;

    public BallListHandler(PracticeMode owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handle(JsonValue data) {
        switch (kind) {
            case 0: {
                int pocketId = PracticeMode.POCKET_NAMES.indexOf(data.asString());
                // indexOf gives -1 for a name that is not in POCKET_NAMES, so unknown names are
                // skipped without error.
                if (pocketId >= 0) {
                    owner.disabledPockets.add((byte) pocketId);
                }
                break;
            }
            case 1: {
                PracticeMode p = owner;
                LinkedList<Byte> pocketIds = new LinkedList<>();
                for (String name : data.asStringArray()) {
                    int pocketId = PracticeMode.POCKET_NAMES.indexOf(name);
                    if (pocketId >= 0) {
                        pocketIds.add((byte) pocketId);
                    }
                }
                // The element's own key, such as "3", is parsed as the ball byte. A non-numeric
                // key throws NumberFormatException. The list may be empty if no name matched.
                p.ballTargetPockets.put(Byte.valueOf(data.name()), pocketIds);
                break;
            }
            default: {
                owner.shotValues.add(Byte.valueOf(data.asString()));
            }
        }
    }
}
