// Stand-in for Firebase Sessions' SessionsSettings (firebase-sessions): type only.
package settings;

public class SessionSettings {
}
