package payload;

// Stand-in for Firebase datatransport's batched log request, the value its JSON encoder writes:
// only the type is used.
public final class Payload {
}
