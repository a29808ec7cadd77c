/* Part of the cloud-server stand-in (stubs/): HTTP, the envelope the app's CommonRequest builds, its crypto,
 * routing, and the account endpoints. The smart-home endpoints live in HomeApi, the street-light ones in CityApi.
 * GET serves plain files at the same address: the terms page (app/terms_of_user.html) and the LED program pictures.
 *
 * Run by itself (the stubs are compiled into target/test-classes by `mvn test-compile`), from the repo root:
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *        com.lantevex.stubs.cloud.CloudServer 18080 [stubs/data/cloud.json]
 * then point the app's server setting (preference lantevex_base_url) at http://127.0.0.1:18080/ and its terms-page
 * setting (terms_url) at http://127.0.0.1:18080/app/terms_of_user.html .
 * It listens on 127.0.0.1 only, prints each request path with its reply Ret, and the verification codes it "sends".
 */
package com.lantevex.stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CloudServer {
    /** The placeholder secrets written in the app (DataEncryptDecryptUtil, CommonRequest, QueryTokenPresenterImpl). */
    static final String OPERATOR_ID = "YOUR_OPERATOR_ID";
    static final String OPERATOR_SECRET = "YOUR_OPERATOR_SECRET";
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "YOUR_AES_IV_16B_";
    private static final String HMAC_KEY = "YOUR_HMAC_KEY";
    public static final String DEFAULT_SEED = "stubs/data/cloud.json";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<JsonObject> accounts = new ArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** "verType:target" -> code sent; validated holds the keys whose code was confirmed. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Set<String> validated = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    private CloudServer(int port, JsonObject seed) throws IOException {
        for (JsonElement a : Json.arr(seed, "accounts")) accounts.add(a.getAsJsonObject());
        routes.put("query_token", this::queryToken);
        routes.put("user/v1_0/user_login", this::login);
        routes.put("user/v1_0/send_verification_code", this::sendCode);
        routes.put("user/v1_0/validate_verification_code", this::validateCode);
        routes.put("user/v1_0/app_user_register", this::register);
        routes.put("user/v1_0/app_user_password_reset", this::resetPassword);
        HomeApi.register(routes, seed);
        CityApi.register(routes); // street-light endpoints (CityApi.java): its own paths, plus "city:" + path for shared ones
        // A path both sides use is answered by the "city:" handler when CityApi.wantsCity(path, Data) says so.
        for (String key : new ArrayList<>(routes.keySet())) {
            if (!key.startsWith("city:")) continue;
            Handler city = routes.remove(key);
            Handler home = routes.get(key.substring(5));
            routes.put(key.substring(5), home == null ? city : (d, c) -> (CityApi.wantsCity(c.path, d) ? city : home).handle(d, c));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
        CityPeripherals.resBase = baseUrl();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed file stubs/data/cloud.json. */
    public static CloudServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static CloudServer start(int port, String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        return new CloudServer(port, Json.parse(text).getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("cloud stand-in listening on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code sent to this phone number or e-mail address, or null. */
    public String lastCode(String target) {
        return lastCodes.get(target);
    }

    // ---- HTTP and envelope ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if ("GET".equals(ex.getRequestMethod())) {
            file(ex, path);
            return;
        }
        int ret;
        String data = "";
        boolean compress = false;
        String why = "";
        try {
            JsonObject env = envelope(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String d = Json.str(env, "Data", "");
            String sig = sign(Json.str(env, "OperatorID", ""), d, Json.str(env, "TimeStamp", ""), Json.str(env, "Seq", ""));
            Handler h = routes.get(path);
            if (!"POST".equals(ex.getRequestMethod()) || !OPERATOR_ID.equals(Json.str(env, "OperatorID", ""))
                    || !sig.equalsIgnoreCase(Json.str(env, "Sig", ""))) {
                throw new Handler.Refusal(4003, "bad envelope or signature");
            }
            if (h == null) throw new Handler.Refusal(4009, "no such path");
            JsonElement params = params(d);
            String token = header(ex, "Authorization").replaceFirst("^Bearer\\s*", "");
            String sessionId = header(ex, "SessionId");
            JsonObject account = sessions.get(sessionId);
            if (!path.equals("query_token") && !tokens.contains(token)) throw new Handler.Refusal(4002, "invalid token");
            if (!path.equals("query_token") && !path.startsWith("user/") && account == null) {
                throw new Handler.Refusal(4002, "invalid session");
            }
            Handler.Call call = new Handler.Call(path, token, sessionId, account == null ? null : Json.str(account, "UserName", null));
            String payload = Json.print(h.handle(params, call));
            compress = Json.num(env, "IsCompress", 0) == 1;
            data = aes(Cipher.ENCRYPT_MODE, compress ? deflate(payload) : payload);
            ret = 0;
        } catch (Handler.Refusal r) {
            ret = r.ret;
            why = " (" + r.getMessage() + ")";
        } catch (RuntimeException e) {
            ret = 500;
            why = " (" + e + ")";
            e.printStackTrace(System.out);
        }
        System.out.println("POST " + path + " -> Ret " + ret + why);
        JsonObject reply = Json.of("Ret", ret, "Data", data, "IsCompress", compress && ret == 0 ? 1 : 0);
        byte[] body = Json.print(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** GET: the plain files the app loads from this address, the terms page and the LED program pictures. */
    private static void file(HttpExchange ex, String path) throws IOException {
        byte[] body = path.startsWith("led2/res/") ? CityPeripherals.resourceFile(path.substring(9)) : null;
        String type = "image/png";
        if (path.equals("app/terms_of_user.html")) {
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h1>用户协议</h1>"
                    + "<p>使用本应用即表示您同意本协议。</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        System.out.println("GET " + path + " -> " + (body == null ? 404 : 200));
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject envelope(String body) throws Handler.Refusal {
        try {
            return Json.parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Handler.Refusal(4003, "body is not a JSON object");
        }
    }

    /** The decrypted request Data; JsonNull when Data is "". */
    private static JsonElement params(String data) throws Handler.Refusal {
        try {
            return data.isEmpty() ? JsonNull.INSTANCE : Json.parse(aes(Cipher.DECRYPT_MODE, data));
        } catch (RuntimeException e) {
            throw new Handler.Refusal(4003, "Data does not decrypt to JSON");
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    // ---- crypto, as DataEncryptDecryptUtil and CommonJsonCallback do it ----

    /** ENCRYPT: text -> Base64(AES-CBC(text)); DECRYPT: Base64 -> text. */
    static String aes(int mode, String s) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** Upper-case hex HmacMD5(HMAC key, OperatorID + Data + TimeStamp + Seq). */
    static String sign(String operatorId, String data, String timeStamp, String seq) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((operatorId + data + timeStamp + seq).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64(zlib(text)): CommonJsonCallback.uncompress undoes this after the AES step. */
    static String deflate(String text) {
        Deflater d = new Deflater();
        d.setInput(text.getBytes(StandardCharsets.UTF_8));
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- accounts ----

    /** The account whose UserName, Tel or Email is this text. */
    private JsonObject account(String name) {
        if (name == null || name.isEmpty()) return null;
        for (JsonObject a : accounts) {
            if (name.equals(Json.str(a, "UserName", null)) || name.equals(Json.str(a, "Tel", null))
                    || name.equalsIgnoreCase(Json.str(a, "Email", ""))) {
                return a;
            }
        }
        return null;
    }

    /** Type 2 = e-mail (Email), otherwise phone (Tel). */
    private static String target(JsonObject q) {
        return Json.str(q, Json.num(q, "Type", 1) == 2 ? "Email" : "Tel", "").trim();
    }

    private String randomHex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private JsonElement queryToken(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = Json.obj(d);
        if (!OPERATOR_ID.equals(Json.str(q, "OperatorID", "")) || !OPERATOR_SECRET.equals(Json.str(q, "OperatorSecret", ""))) {
            throw new Handler.Refusal(4004, "unknown operator");
        }
        String token = randomHex(16);
        tokens.add(token);
        return Json.of("AccessToken", token);
    }

    /** SuccStat 0 ok, 1 unknown user or wrong password (LoginPresenterImpl: "user error"). */
    private JsonElement login(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject a = account(Json.str(q, "UserName", "").trim());
        if (a == null || !Json.str(a, "Password", "").equals(Json.str(q, "Password", ""))) return Json.of("SuccStat", 1);
        String sessionId = randomHex(16);
        sessions.put(sessionId, a);
        return Json.of("SuccStat", 0, "SessionId", sessionId, "Type", Json.str(a, "Type", "2"), "Role", Json.num(a, "Role", 1),
                "ProjectId", Json.str(a, "ProjectId", null), "OrganizationId", Json.str(a, "OrganizationId", null),
                "DivisionId", Json.str(a, "DivisionId", null), "Menus", Json.arr(a, "Menus"));
    }

    /** SuccStat 0 sent, 2 account exists (register), 3 account does not exist (reset), 4 no phone/e-mail given. */
    private JsonElement sendCode(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        String target = target(q);
        int verType = Json.num(q, "VerType", 1);
        if (target.isEmpty()) return Json.of("SuccStat", 4);
        if (verType == 1 && account(target) != null) return Json.of("SuccStat", 2);
        if (verType == 2 && account(target) == null) return Json.of("SuccStat", 3);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(verType + ":" + target, code);
        lastCodes.put(target, code);
        validated.remove(verType + ":" + target);
        System.out.println("verification code for " + target + ": " + code);
        return Json.of("SuccStat", 0);
    }

    /** SuccStat 0 when Code is the last one sent to Tel/Email for this VerType, else 1. */
    private JsonElement validateCode(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        String key = Json.num(q, "VerType", 1) + ":" + target(q);
        String code = codes.get(key);
        if (code == null || !code.equals(Json.str(q, "Code", "").trim())) return Json.of("SuccStat", 1);
        validated.add(key);
        return Json.of("SuccStat", 0);
    }

    /** SuccStat 0 registered, 1 exists; refused (4004) unless a register code was validated for Tel/Email. */
    private JsonElement register(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = Json.obj(d);
        String target = target(q);
        String fullName = Json.str(q, "FullName", target).trim();
        if (account(target) != null || account(fullName) != null) return Json.of("SuccStat", 1);
        if (!validated.remove("1:" + target)) throw new Handler.Refusal(4004, "no validated code for " + target);
        JsonObject a = Json.of("UserName", fullName.isEmpty() ? target : fullName, "Password", Json.str(q, "Password", ""),
                "Type", "2", "Role", 1, "Menus", new JsonArray());
        a.addProperty(Json.num(q, "Type", 1) == 2 ? "Email" : "Tel", target);
        accounts.add(a);
        codes.remove("1:" + target);
        return Json.of("SuccStat", 0);
    }

    /** SuccStat 0 reset, 1 no such account, 2 no validated reset code. */
    private JsonElement resetPassword(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        String target = target(q);
        JsonObject a = account(target);
        if (a == null) return Json.of("SuccStat", 1);
        if (!validated.remove("2:" + target)) return Json.of("SuccStat", 2);
        a.addProperty("Password", Json.str(q, "Password", ""));
        codes.remove("2:" + target);
        return Json.of("SuccStat", 0);
    }

    // ---- for test clients: the envelope exactly as the app's CommonRequest builds it, and the reply undone ----

    /** The request body for these params (null = no params); IsCompress 1 is added for commons/v1_0/read paths. */
    public static String request(String path, JsonElement params) {
        String data = params == null ? "" : aes(Cipher.ENCRYPT_MODE, Json.print(params));
        String ts = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + "$-480";
        JsonObject env = Json.of("OperatorID", OPERATOR_ID, "Data", data, "TimeStamp", ts, "Seq", "0001",
                "Sig", sign(OPERATOR_ID, data, ts, "0001"));
        if (path.contains("commons/v1_0/read")) env.addProperty("IsCompress", 1);
        return Json.print(env);
    }

    /** The decrypted (and inflated) payload text of a reply body, or null when Ret is not 0. */
    public static String payload(String replyBody) {
        JsonObject r = Json.obj(Json.parse(replyBody));
        if (Json.num(r, "Ret", -1) != 0) return null;
        String text = aes(Cipher.DECRYPT_MODE, Json.str(r, "Data", ""));
        if (Json.num(r, "IsCompress", 0) != 1) return text;
        try {
            return new String(new java.util.zip.InflaterInputStream(new java.io.ByteArrayInputStream(
                    Base64.getMimeDecoder().decode(text))).readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
