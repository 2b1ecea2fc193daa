package app.work;

/**
 * Two values carried together, tagged with the kind of pair they make (23: a ball's velocity and
 * spin change from a contact, 21: a bid response and its failure).
 */
public final class RigidBody {

    public final int kind;
    public final Object first;
    public final Object second;

    public RigidBody(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
