// Stand-in for an SDK session type that MultiHolder's kind 0 keeps (merged SDK code; no caller in this build builds
// one). Only the type is used.
package app.support;

public class ChatChannelSession {
}
