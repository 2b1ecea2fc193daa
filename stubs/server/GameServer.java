/*
 * A plain stand-in for the game's own server, which does not exist here (README: "The game server's
 * stand-in"). It listens on this machine's loopback only and speaks TLS with a certificate made at
 * its start, so the client's https:// and wss:// stay as written: GET /time.jsp, POST /api/, the
 * WebSocket /ws/, /crash_report.jsp and the photos it was sent. Messages are read and written with
 * the project's own codec (cache.SetBackedBase over data/keywords-14.txt). Accounts, sessions and
 * each player's data live in memory for its run (Accounts). okhttp's mockwebserver carries the
 * transport; the command handling is this folder's own code.
 */
package server;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import app.game.AppHelper;
import cache.SetBackedBase;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.ByteString;

public final class GameServer extends Dispatcher {
    /** One certificate a run: the trust that the start or a test gives the client is made once. */
    private static HeldCertificate certificate;

    public final MockWebServer web = new MockWebServer();
    public final SetBackedBase codec;
    public final Accounts accounts = new Accounts();

    public GameServer() {
        // The keyword table and data/pool are read through libGDX's files, from the class path.
        if (Gdx.files == null) Gdx.files = new Lwjgl3Files();
        codec = new SetBackedBase(AppHelper.keywords) { };
    }

    public static synchronized HeldCertificate certificate() {
        if (certificate == null)
            certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName(InetAddress.getLoopbackAddress().getHostAddress()).build();
        return certificate;
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public GameServer start(int port) throws Exception {
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(certificate()).build();
        web.useHttps(tls.sslSocketFactory(), false);
        web.setDispatcher(this);
        web.start(InetAddress.getLoopbackAddress(), port);
        return this;
    }

    /** The value of the game's setting -Dgame.server: this machine's loopback address and port. */
    public String address() {
        return web.getHostName() + ":" + web.getPort();
    }

    /** Writes a PKCS12 trust store holding the certificate, for -Djavax.net.ssl.trustStore. */
    public static void writeTrustStore(File file, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("game-server", certificate().certificate());
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password.toCharArray());
        }
    }

    public void stop() throws Exception {
        accounts.social.online.values().forEach(socket -> socket.close(1001, null));
        accounts.matches.logins.keySet().forEach(socket -> socket.close(1001, null));
        // A zombie's wait or move still scheduled would run into the next game of this process.
        accounts.matches.timer.shutdownNow();
        web.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (path.startsWith("/time.jsp"))
            return new MockResponse().setBody(String.valueOf(System.currentTimeMillis()));
        if (path.startsWith("/api/"))
            return new MockResponse().setBody(new Buffer().write(codec.encode(accounts.handle(codec.decode(request.getBody().readByteArray())))));
        if (path.startsWith("/ws/"))
            return new MockResponse().withWebSocketUpgrade(new Socket());
        if (path.startsWith("/crash_report.jsp")) {
            String result = request.getRequestUrl().queryParameter("result");
            System.out.println("CRASH REPORT " + (result == null ? "" : URLDecoder.decode(result, StandardCharsets.UTF_8)));
            return new MockResponse();
        }
        byte[] photo = accounts.photos.get(path.substring(1));
        return photo == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(photo));
    }

    /** One player's WebSocket: PING is answered with PONG, a call with its reply under resId. */
    final class Socket extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            JsonValue message = codec.decode(bytes.toByteArray());
            if (message == null || "PONG".equals(message.getString("c", null)))
                return;
            // A reply goes before what the command sets off on the stand-in's own thread (a match start).
            synchronized (accounts) {
                accounts.matches.bind(message, socket);
                JsonValue reply = "PING".equals(message.getString("c", null)) ? new JsonValue().add("c", "PONG") : accounts.social.heard(message, socket);
                if (reply == null)
                    return;
                if (message.has("reqId"))
                    reply.add("resId", message.getShort("reqId"));
                socket.send(ByteString.of(codec.encode(reply)));
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            System.out.println("WS closed: " + t);
            accounts.social.closed(socket);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // The game's close is answered, else its socket fails a minute later (its own close unanswered).
            socket.close(1000, null);
            accounts.social.closed(socket);
        }
    }

    /**
     * The program: java server.GameServer [port] [trust store file]. Prints the setting for the
     * game and writes the trust store (password "changeit") that the game's start is given.
     */
    public static void main(String[] args) throws Exception {
        // What the game's rules post to a running game's loop (AppHelper.enqueueAction: an arena's unlock,
        // a cue's popup) is shown by the client: a server started alone has no loop, and drops it.
        Gdx.app = (com.badlogic.gdx.Application) java.lang.reflect.Proxy.newProxyInstance(GameServer.class.getClassLoader(),
                new Class<?>[] {com.badlogic.gdx.Application.class}, (app, method, arguments) -> null);
        GameServer server = new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        File trust = new File(args.length > 1 ? args[1] : "target/game-server-trust.p12");
        writeTrustStore(trust, "changeit");
        System.out.println("Game server stand-in on https://" + server.address() + "/ ; start the game with -Dgame.server="
                + server.address() + " -Djavax.net.ssl.trustStore=" + trust.getAbsolutePath() + " -Djavax.net.ssl.trustStorePassword=changeit");
        // Console commands (Social.console), e.g. push <playerId> <Command> <json>, until the input ends.
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; )
            server.accounts.social.console(line);
        Thread.currentThread().join();
    }
}
