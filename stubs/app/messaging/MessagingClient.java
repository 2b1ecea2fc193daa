// Stand-in for a Firebase Cloud Messaging client call run on a background executor (firebase-messaging), under the name the code gives it. It never reaches the network: there is no message.
package app.messaging;

public class MessagingClient {
    public Object pollMessage() {
        return null;
    }
}
