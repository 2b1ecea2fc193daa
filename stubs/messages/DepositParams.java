package messages;

// Stand-in for an SDK request parameter holder (R8-renamed) whose value must be set: only the
// member the code reads.
public final class DepositParams {
    public Object value;
}
