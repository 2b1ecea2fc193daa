/*
 * The command handling of the game server's stand-in (GameServer): accounts, sessions and each
 * player's data, in memory for the run. Each reply carries the fields that the client's response
 * handler reads, computed from the request and this state. A player's data is the modules' saved
 * JSON under their storage keys, as the LOCAL storage (app/game/PlayerProfile) hands it over; a new
 * player's is empty, so the client's modules take their own defaults. Costs come from the
 * data/pool tables (GameData) and are taken with the project's wallet (WalletData).
 */
package server;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import app.game.PlayerProfile;
import app.game2.GameData;
import app.game2.Resource;
import app.game2.WalletData;

public final class Accounts {

    /** One player's account and data. */
    public static final class Account {
        final long id;
        String deviceId, loginName, password, email, facebookId, googleId;
        String name, photo = "", nationality = "";
        byte photoFrame;
        boolean refined;
        public JsonValue data = new JsonValue(JsonValue.ValueType.object);

        Account(long id) {
            this.id = id;
            name = "Player " + id;
        }
    }

    /** A session or a one-time code: whose it is and the secret that goes with it. */
    public static final class Ticket {
        final Account account;
        final long secret;
        public final String code;

        Ticket(Account account, long secret, String code) {
            this.account = account;
            this.secret = secret;
            this.code = code;
        }
    }

    final SecureRandom random = new SecureRandom();
    public final Social social = new Social(this);
    public final Map<Long, Account> players = new ConcurrentHashMap<>();
    public final Map<Long, Ticket> sessions = new ConcurrentHashMap<>();
    /** One-time codes by their key (the code is also printed on the console). */
    public final Map<Long, Ticket> otps = new ConcurrentHashMap<>();
    /** Captcha key to its text. */
    public final Map<Long, String> captchas = new ConcurrentHashMap<>();
    /** Uploaded photos by their path relative to the host. */
    final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    /** The commands received, in order (what the console shows). */
    public final java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    long nextId = 1000;
    public final Matches matches = new Matches(this);

    public synchronized JsonValue handle(JsonValue request) {
        String command = request.getString("c", "");
        received.add(command);
        try {
            switch (command) {
                case "LoginDeviceId": {
                    String deviceId = request.getString("deviceId");
                    Account account = find(a -> deviceId.equals(a.deviceId));
                    if (account == null) (account = create()).deviceId = deviceId;
                    return login(account);
                }
                case "LoginPassword": {
                    Account account = find(a -> request.getString("loginName").equals(a.loginName));
                    if (account == null || !account.password.equals(request.getString("password")))
                        return error("INVALID_CREDENTIALS");
                    return login(account);
                }
                case "CreateCaptcha":
                    return captcha(request.getInt("w", 240), request.getInt("h", 68));
                case "ValidateCaptcha":
                    return captchaPassed(request) ? new JsonValue() : error("CAPTCHA");
                case "GetCountryCode": {
                    Ticket session = sessions.get(request.getLong("sid", 0));
                    String own = session == null ? "" : session.account.nationality;
                    return new JsonValue().add("nationality", own.isEmpty() ? Locale.getDefault().getCountry() : own);
                }
                case "Register": {
                    if (!captchaPassed(request))
                        return error("CAPTCHA");
                    String loginName = request.getString("loginName");
                    if (find(a -> loginName.equals(a.loginName)) != null)
                        return error("LOGIN_NAME_EXISTS");
                    // From a signed-in session the account gets the password; else a new one.
                    Ticket session = sessions.get(request.getLong("sid", 0));
                    Account account = session == null ? create() : session.account;
                    account.loginName = loginName;
                    account.password = request.getString("password");
                    account.email = request.getString("email");
                    account.nationality = request.getString("nationality", account.nationality);
                    return new JsonValue().add("loginName", loginName);
                }
                case "SendOtpToEmail": {
                    if (!captchaPassed(request))
                        return error("CAPTCHA");
                    String email = request.getString("email");
                    Account account = find(a -> email.equals(a.email));
                    if (account == null)
                        return error("EMAIL_FORMAT");
                    long key = random.nextLong(), secret = random.nextLong();
                    String code = String.valueOf(100000 + random.nextInt(900000));
                    otps.put(key, new Ticket(account, secret, code));
                    System.out.println("OTP for " + email + ": " + code);
                    return new JsonValue().add("sessionId", key).add("secret", secret);
                }
                case "LoginOtp": {
                    Ticket otp = otps.get(request.getLong("sessionId"));
                    if (otp == null || otp.secret != request.getLong("secret") || !otp.code.equals(request.getString("otp")))
                        return error("INVALID_CREDENTIALS");
                    return login(otp.account);
                }
                case "ResetPassword": {
                    Ticket otp = otps.remove(request.getLong("sessionId"));
                    if (otp == null || otp.secret != request.getLong("secret"))
                        return error("INVALID_CREDENTIALS");
                    otp.account.password = request.getString("password");
                    return new JsonValue().add("loginName", otp.account.loginName);
                }
                case "LoginFbByToken":
                case "LoginGoogleToken": {
                    boolean facebook = command.equals("LoginFbByToken");
                    String id = request.getString(facebook ? "authId" : "id");
                    Account account = find(a -> id.equals(facebook ? a.facebookId : a.googleId));
                    if (account == null) {
                        // Linking: the signed-in player (playerId) takes this sign-in, else a new one.
                        Account linked = players.get(Long.parseLong(request.getString("playerId", "0")));
                        account = linked != null ? linked : create();
                        if (facebook) account.facebookId = id; else account.googleId = id;
                        // The device's country is only a new player's: a linked one keeps its own.
                        if (linked == null) account.nationality = request.getString("nationality", account.nationality);
                    }
                    return login(account);
                }
                case "FeedBack": {
                    // A player without a session (LOCAL) sends feedback too.
                    Ticket session = sessions.get(request.getLong("sid", 0));
                    return social.play(session == null ? null : session.account, command, request);
                }
                case "GGPlayListProduct": // sent before a session too (GameApp.execute)
                    return Economy.products();
                case "Logout":
                    sessions.remove(request.getLong("sid", 0));
                    return new JsonValue();
            }
            Ticket session = sessions.get(request.getLong("sid", 0));
            if (session == null || session.secret != request.getLong("secret", 0))
                return error("InvalidSession");
            return play(session.account, command, request);
        } catch (Exception | Error e) {
            // A field the command needs is missing from the request, or the game's rule refuses it.
            System.out.println(command + " refused: " + e);
            return error(e.getMessage());
        }
    }

    /** The commands of a signed-in player. */
    JsonValue play(Account account, String command, JsonValue request) throws Exception {
        switch (command) {
            case "KeepSessionAlive":
            case "Login":
                return new JsonValue();
            case "GetPlayerData": {
                // Another player's (playerId): the profile fields that HumanPlayer reads beside the modules.
                if (!request.has("playerId"))
                    return new JsonValue().add("data", copy(account.data));
                Account other = players.get(request.getLong("playerId"));
                if (other == null)
                    return error("No player " + request.getLong("playerId"));
                return new JsonValue().add("data", profile(other, copy(other.data)).add("id", other.id));
            }
            case "ChangePassword":
                if (!captchaPassed(request))
                    return error("CAPTCHA");
                if (!request.getString("oldPassword").equals(account.password))
                    return error("INVALID_CREDENTIALS");
                account.password = request.getString("newPassword");
                return new JsonValue();
            case "ClearData":
                account.data = new JsonValue(JsonValue.ValueType.object);
                return new JsonValue().add("cleared", true);
            case "RefineProfile":
                account.name = request.getString("name", account.name);
                account.photo = photo(account, request);
                account.photoFrame = request.getByte("photoFrame", account.photoFrame);
                account.nationality = request.getString("nationality", account.nationality);
                account.refined = true;
                return profile(account, new JsonValue());
            case "ChangeName": {
                JsonValue cost = pay(account, "change-name");
                if (cost == null)
                    return error("ResourceRunOut").add("resource", unaffordable(account, "change-name"));
                account.name = request.getString("name", account.name);
                account.nationality = request.getString("nationality", account.nationality);
                return new JsonValue().add("name", account.name).add("nationality", account.nationality).add("cost", cost);
            }
            case "ChangePhoto": {
                JsonValue cost = pay(account, "change-photo");
                if (cost == null)
                    return error("ResourceRunOut").add("resource", unaffordable(account, "change-photo"));
                account.photo = photo(account, request);
                account.photoFrame = request.getByte("photoFrame", account.photoFrame);
                return new JsonValue().add("photo", account.photo).add("photoFrame", account.photoFrame).add("cost", cost);
            }
        }
        JsonValue match = matches.handle(account, command, request);
        if (match != null) return match;
        JsonValue social = this.social.play(account, command, request);
        return social != null ? social : Economy.play(account, command, request);
    }

    Account create() {
        Account account = new Account(nextId++);
        players.put(account.id, account);
        return account;
    }

    Account find(java.util.function.Predicate<Account> test) {
        for (Account account : players.values())
            if (test.test(account)) return account;
        return null;
    }

    /** A new session: the fields app/network/handlers/PlayerProfile reads (its "locale" is the player's id text). */
    JsonValue login(Account account) {
        long sid = random.nextLong(), secret = random.nextLong();
        sessions.put(sid, new Ticket(account, secret, null));
        JsonValue reply = new JsonValue().add("playerId", account.id).add("locale", String.valueOf(account.id))
                .add("profileRefined", account.refined).add("sessionId", sid).add("secret", secret)
                .add("data", copy(account.data));
        if (account.loginName != null) reply.add("loginName", account.loginName);
        matches.resume(account, reply.get("data")); // the player's data is what the start hands on (GameApp.startMatchTransition)
        return profile(account, reply);
    }

    JsonValue profile(Account account, JsonValue reply) {
        return reply.add("name", account.name).add("photo", account.photo).add("photoFrame", account.photoFrame)
                .add("nationality", account.nationality);
    }

    /** An uploaded photo is kept and served at a path relative to the host. */
    String photo(Account account, JsonValue request) {
        String photo = request.getString("photo", null);
        if (photo == null || photo.isEmpty()) return account.photo;
        if (!request.getBoolean("photoUploaded", false)) return photo;
        String path = "photo/" + account.id + "-" + photos.size() + ".png";
        photos.put(path, Base64Coder.decode(photo));
        return path;
    }

    /** Takes the action's cost (Setting.dat "action-cost") from the wallet; null when it can't be paid. */
    JsonValue pay(Account account, String action) {
        Map<Resource, Integer> cost = GameData.getActionCosts(action);
        JsonValue reply = new JsonValue(JsonValue.ValueType.object);
        if (cost == null || cost.isEmpty()) return reply;
        WalletData wallet = wallet(account);
        if (wallet.findUnaffordable(cost, 1) != null) return null;
        wallet.deduct(cost, 1);
        account.data.remove(wallet.getStorageKey());
        account.data.add(wallet.getStorageKey(), wallet.toJson());
        for (Map.Entry<Resource, Integer> entry : cost.entrySet())
            reply.add(entry.getKey().name(), entry.getValue());
        return reply;
    }

    String unaffordable(Account account, String action) {
        return wallet(account).findUnaffordable(GameData.getActionCosts(action), 1).name();
    }

    WalletData wallet(Account account) {
        // The LOCAL controller hears the balance changes; nothing is saved on this side.
        WalletData wallet = new WalletData(new PlayerProfile()) {
            @Override
            public void afterLoad() {
            }
        };
        wallet.load(account.data.get(wallet.getStorageKey()));
        return wallet;
    }

    /** A captcha of five characters drawn on an image of the asked size, as Base64 PNG. */
    JsonValue captcha(int width, int height) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) text.append(letters.charAt(random.nextInt(letters.length())));
        long key = random.nextLong();
        captchas.put(key, text.toString());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 2 / 3));
        g.drawString(text.toString(), width / 8, height * 3 / 4);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new JsonValue().add("key", key).add("data", new String(Base64Coder.encode(png.toByteArray())));
    }

    /** A captcha is good for one answer. */
    boolean captchaPassed(JsonValue request) {
        return captchaPassed(request, true);
    }

    /** Kept (used false), it stays good for the next answer, for a dialog that keeps it after a refusal. */
    boolean captchaPassed(JsonValue request, boolean used) {
        long key = request.getLong("captchaKey", 0);
        String text = used ? captchas.remove(key) : captchas.get(key);
        return text != null && text.equalsIgnoreCase(request.getString("captcha", ""));
    }

    static JsonValue error(String code) {
        return new JsonValue().add("error", code);
    }

    static JsonValue copy(JsonValue value) {
        return new JsonReader().parse(value.toJson(JsonWriter.OutputType.json));
    }
}
