/* Part of the LAN gateway stand-in (stubs/): a plain home ZigBee gateway speaking the app's own LAN protocol on loopback. */
package com.lantevex.stubs.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * UDP discovery (port 8888, reply to the sender's port 9999) and a TCP session (port 13579, one compact JSON object per
 * line both ways). State (devices, joinable pool, groups, zones, rules, voice permissions) lives in memory, seeded from
 * stubs/data/gateway.json (override: system property lantevex.gateway.seed). Every command is answered (1007 -> 101/107, 2002 -> 202, ...);
 * a device control changes the device's "st" and is reported back with a 104 push to every session.
 */
public final class GatewayServer {
    public static final String DEFAULT_SEED = "stubs/data/gateway.json";
    public static final int APP_DISCOVERY_PORT = 9999;
    static final String PERMIT_JOIN_ID = "00ffffffffffffffffff";
    static final String WHITELIST_ID = "01ffffffffffffffffff";
    static final String ANY_PICKUP_ID = "06fffffffffffffffff0";
    static final long JOIN_DELAY_MS = 1500, VOICE_DELAY_MS = 1500;
    /** Control keys that are commands, not attributes: acknowledged, never stored in "st". */
    static final Set<String> TRANSIENT = Set.of("inct", "inct16", "incd", "incd16", "indsp", "valhex", "ABBbind",
            "mdroute", "oldname", "type", "role", "name");

    private final JsonObject info;
    private final List<JsonObject> devices = new ArrayList<>(), pool = new ArrayList<>();
    private final List<JsonObject> groups = new ArrayList<>(), zones = new ArrayList<>(), rules = new ArrayList<>();
    private final JsonObject voiceLimits;
    private int nextGid = 1, nextZoneId = 1, nextRid = 1, nextPermissionId = 1;

    private final PrintStream log;
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "gw-timer"));
    private volatile boolean running = true;
    private ScheduledFuture<?> joinTask, voiceTask;
    private long joinUntil;

    public static GatewayServer start(String bindHost, int udpPort, int tcpPort) {
        return start(bindHost, udpPort, tcpPort, Paths.get(System.getProperty("lantevex.gateway.seed", DEFAULT_SEED)),
                Boolean.getBoolean("lantevex.gateway.log") ? System.out : null);
    }

    public static GatewayServer start(String bindHost, int udpPort, int tcpPort, Path seed, PrintStream log) {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new GatewayServer(JsonParser.parseReader(r).getAsJsonObject(), bindHost, udpPort, tcpPort, log);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private GatewayServer(JsonObject seed, String host, int udpPort, int tcpPort, PrintStream log) throws IOException {
        this.log = log;
        info = seed.getAsJsonObject("gateway").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("devices")) devices.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("pool")) pool.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("groups")) groups.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("zones")) zones.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("rules")) rules.add(e.getAsJsonObject().deepCopy());
        voiceLimits = seed.getAsJsonObject("voicelimits").deepCopy();
        for (JsonObject g : groups) nextGid = Math.max(nextGid, g.get("gid").getAsInt() + 1);
        for (JsonObject z : zones) nextZoneId = Math.max(nextZoneId, z.get("zoneid").getAsInt() + 1);
        for (JsonObject r : rules) nextRid = Math.max(nextRid, r.get("rid").getAsInt() + 1);
        for (Map.Entry<String, JsonElement> e : voiceLimits.entrySet())
            for (JsonElement p : e.getValue().getAsJsonArray())
                nextPermissionId = Math.max(nextPermissionId, p.getAsJsonObject().get("permissionid").getAsInt() + 1);
        InetAddress addr = InetAddress.getByName(host);
        udp = new DatagramSocket(new InetSocketAddress(addr, udpPort));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        try {
            tcp.bind(new InetSocketAddress(addr, tcpPort));
        } catch (IOException e) {
            udp.close();
            throw e;
        }
        daemon(this::udpLoop, "gw-udp").start();
        daemon(this::acceptLoop, "gw-accept").start();
    }

    /** Closes every socket and timer, so a next start on the same ports works. */
    public void stop() {
        running = false;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) c.close();
        timer.shutdownNow();
    }

    /** A copy of the first endpoint of device id (lowest in seed order), or null. */
    public synchronized JsonObject device(String id) {
        List<JsonObject> units = unitsOf(id);
        return units.isEmpty() ? null : units.get(0).deepCopy();
    }

    /** A copy of the gateway's own settings (MACs, and the Wi-Fi "apinfo" once set). */
    public synchronized JsonObject info() {
        return info.deepCopy();
    }

    /** A copy of the voice permissions, by voiceprint id. */
    public synchronized JsonObject voiceLimits() {
        return voiceLimits.deepCopy();
    }

    /** A copy of endpoint ep of device id, or null. */
    public synchronized JsonObject device(String id, int ep) {
        JsonObject u = unit(id, ep);
        return u == null ? null : u.deepCopy();
    }

    /**
     * The device changes by itself (a sensor trips, a meter reads anew, a breaker line is switched by hand): its "st"
     * takes the values; reported with a 104 push, unless report is false (a polled device, read with mdroute).
     */
    public synchronized void change(String id, int ep, JsonObject st, boolean report) {
        JsonObject u = unit(id, ep);
        for (Map.Entry<String, JsonElement> e : st.entrySet()) u.getAsJsonObject("st").add(e.getKey(), e.getValue().deepCopy());
        if (report) push(report(u, st.deepCopy()));
    }

    /** A copy of the rule named name, or null. */
    public synchronized JsonObject rule(String name) {
        for (JsonObject r : rules) if (name.equals(str(r, "name"))) return r.deepCopy();
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int udpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8888;
        int tcpPort = args.length > 2 ? Integer.parseInt(args[2]) : 13579;
        Path seed = Paths.get(args.length > 3 ? args[3] : System.getProperty("lantevex.gateway.seed", DEFAULT_SEED));
        GatewayServer server = start(host, udpPort, tcpPort, seed, System.out);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("gateway stand-in: udp " + host + ":" + udpPort + ", tcp " + host + ":" + tcpPort + ", seed " + seed);
        Thread.currentThread().join();
    }

    // ---- transport ----

    private void udpLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(p.getData(), p.getOffset(), p.getLength(), StandardCharsets.UTF_8);
                log("udp <- " + p.getAddress().getHostAddress() + ":" + p.getPort() + " " + text);
                JsonObject m = parseObject(text);
                if (m == null || !m.has("code") || m.get("code").getAsInt() != 1 || !m.has("key")
                        || !"lantevex_device".equals(m.get("key").getAsString())) continue;
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 0);
                for (Map.Entry<String, JsonElement> e : info.entrySet()) reply.add(e.getKey(), e.getValue().deepCopy());
                byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, p.getAddress(), APP_DISCOVERY_PORT));
                log("udp -> " + p.getAddress().getHostAddress() + ":" + APP_DISCOVERY_PORT + " " + reply);
            } catch (IOException | RuntimeException e) {
                if (!running) return;
                log("udp: " + e);
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Client c = new Client(tcp.accept());
                clients.add(c);
                log("tcp: session from " + c.name);
                daemon(c::readLoop, "gw-session-" + c.name).start();
            } catch (IOException e) {
                if (!running) return;
                log("tcp: " + e);
            }
        }
    }

    private final class Client {
        final Socket socket;
        final String name;
        final OutputStream out;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.name = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    log(name + " <- " + line);
                    JsonReader reader = new JsonReader(new StringReader(line));
                    reader.setLenient(true); // several objects glued as "}{" on one line
                    try {
                        while (reader.peek() != JsonToken.END_DOCUMENT) {
                            JsonElement e = JsonParser.parseReader(reader);
                            if (e.isJsonObject()) handle(this, e.getAsJsonObject());
                        }
                    } catch (RuntimeException | IOException e) {
                        log(name + ": bad line (" + e + ")");
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
                log("tcp: session " + name + " closed");
            }
        }

        /** One line, one write. */
        synchronized void send(JsonObject m) {
            String line = m.toString();
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                log(name + " -> " + line);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void push(JsonObject m) {
        for (Client c : clients) c.send(m);
    }

    // ---- protocol ----

    private synchronized void handle(Client c, JsonObject m) {
        int code;
        try {
            code = m.get("code").getAsInt();
        } catch (RuntimeException e) {
            return;
        }
        switch (code) {
            case 1111: c.send(obj("code", 1111, "result", 0)); break;
            case 1001: case 1004: break;
            case 1007: deviceList(c, m); break;
            case 1002: control(c, m); break;
            case 1003: deleteDevice(c, m); break;
            case 1005: whitelist(m); break;
            case 1006: gatewaySetting(c, m); break;
            case 2001: case 2002: case 2003: case 2004: case 2006: groupCommand(c, code, m); break;
            case 4001: case 4002: case 4003: case 4005: ruleCommand(c, code, m); break;
            case 5001: case 5002: case 5003: case 5005: zoneCommand(c, code, m); break;
            default: log("unhandled code " + code);
        }
    }

    private void deviceList(Client c, JsonObject m) {
        JsonArray out = new JsonArray();
        if (m.has("device") && m.get("device").isJsonArray() && m.getAsJsonArray("device").size() > 0) {
            for (JsonElement e : m.getAsJsonArray("device")) {
                JsonObject q = e.getAsJsonObject();
                String id = str(q, "id");
                for (JsonObject u : unitsOf(id))
                    if (!q.has("ep") || u.get("ep").getAsInt() == q.get("ep").getAsInt()) out.add(u.deepCopy());
            }
            // The app reads device[0] of a 107 without a check: an unknown id gets no answer rather than an empty list.
            if (out.size() > 0) c.send(obj("code", 107, "device", out));
            else log("1007: no such device " + m.get("device"));
            return;
        }
        for (JsonObject u : devices) out.add(u.deepCopy());
        c.send(obj("code", 101, "device", out));
    }

    private void control(Client c, JsonObject m) {
        String id = str(m, "id");
        int ep = m.has("ep") ? m.get("ep").getAsInt() : 1;
        JsonObject ack = obj("code", 102, "id", id, "ep", ep, "serial", m.has("serial") ? m.get("serial") : ep, "result", 0);
        if (!m.has("control") || !m.get("control").isJsonObject()) {
            ack.addProperty("result", 1);
            c.send(ack);
            return;
        }
        JsonObject ctl = m.getAsJsonObject("control");
        if (PERMIT_JOIN_ID.equalsIgnoreCase(id)) {
            if (ctl.has("pmtjn")) permitJoin(ctl.get("pmtjn").getAsInt());
            c.send(ack);
            return;
        }
        if (WHITELIST_ID.equalsIgnoreCase(id)) {
            c.send(ack);
            return;
        }
        if (ANY_PICKUP_ID.equalsIgnoreCase(id)) {
            String dsp = str(ctl, "dsp");
            if ("isPickupOnline".equals(dsp)) {
                for (JsonObject u : devices)
                    if (isPanel(str(u, "id")) && isTrue(u.get("ol")))
                        c.send(obj("code", 102, "dsp", "isPickupOnline", "deviceid", str(u, "id"), "result", 0));
            } else {
                if (voiceTask != null) voiceTask.cancel(false); // "overAddVoiceId": stop adding a voiceprint
                voiceTask = null;
                c.send(ack);
            }
            return;
        }
        List<JsonObject> units = unitsOf(id);
        if (units.isEmpty()) {
            ack.addProperty("result", 1);
            c.send(ack);
            return;
        }
        if (ctl.has("dn")) { // rename (also the pickup's name sync, which adds "oldname")
            String dn = ctl.get("dn").getAsString();
            for (JsonObject u : units) u.addProperty("dn", dn);
            ack.add("control", obj("dn", dn));
            c.send(ack);
            return;
        }
        if (ctl.has("pmtjn") && isPanel(id)) { // add a voiceprint user on this voice pickup panel
            if (voiceTask != null) voiceTask.cancel(false);
            int seconds = ctl.get("pmtjn").getAsInt();
            String name = ctl.has("name") ? ctl.get("name").getAsString() : "";
            voiceTask = seconds > 0 ? timer.schedule(() -> addVoiceprint(id, name), VOICE_DELAY_MS, TimeUnit.MILLISECONDS) : null;
            c.send(ack);
            return;
        }
        c.send(ack);
        if (ctl.has("mdroute")) { // state read: report every line as it is
            for (JsonObject u : units) push(report(u, u.getAsJsonObject("st").deepCopy()));
            return;
        }
        JsonObject one = unit(id, ep);
        for (JsonObject u : ep == 255 ? units : List.of(one != null ? one : units.get(0))) { // 255 = every endpoint
            JsonObject changed = apply(u, ctl);
            if (changed.size() > 0) push(report(u, changed));
        }
    }

    /** Applies a control to one unit's "st" and returns the attributes that changed, as the device reports them. */
    private JsonObject apply(JsonObject u, JsonObject ctl) {
        if (!u.has("st") || !u.get("st").isJsonObject()) u.add("st", new JsonObject());
        JsonObject st = u.getAsJsonObject("st"), changed = new JsonObject();
        for (Map.Entry<String, JsonElement> e : ctl.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (k.equals("valhex") && u.has("did") && u.get("did").getAsInt() == 0x000A) { // a lock keeps its temporary password; "051940" clears them
                st.addProperty("temppwd", "051940".equals(v.getAsString()) ? "" : v.getAsString());
                continue;
            }
            if (k.equals("ABBbind")) { // a scene panel keeps each key's binding, key "01" under "bind01"
                st.addProperty("bind" + v.getAsString().substring(0, 2), v.getAsString());
                continue;
            }
            if (TRANSIENT.contains(k)) continue;
            switch (k) {
                case "lock": { // 0 lock, 1 unlock, 2 toggle; the page reads dsta (2 open, 0 closed)
                    int cmd = v.getAsInt(), dsta = st.has("dsta") ? st.get("dsta").getAsInt() : 0;
                    dsta = cmd == 1 ? 2 : cmd == 0 ? 0 : (dsta == 2 ? 0 : 2);
                    st.addProperty("dsta", dsta);
                    st.addProperty("on", dsta != 2);
                    changed.addProperty("dsta", dsta);
                    break;
                }
                case "cts": { // 0 close, 1 open, 2 stop, 3/4 direction, 9/10 limits
                    int cts = v.getAsInt();
                    st.addProperty("cts", cts);
                    changed.addProperty("cts", cts);
                    if (cts == 0 || cts == 1) {
                        st.addProperty("pt", cts == 1 ? 100 : 0);
                        changed.addProperty("pt", cts == 1 ? 100 : 0);
                    }
                    break;
                }
                case "bri": { // the Cromwell panel sends 101 for 0
                    int bri = v.getAsInt();
                    if (bri == 101 && u.has("did") && u.get("did").getAsInt() == 0x0800) bri = 0;
                    st.addProperty("bri", bri);
                    changed.addProperty("bri", bri);
                    break;
                }
                case "com_wrtDevAttrString": { // writes the unit's model string (Cromwell key role)
                    String dsp = v.getAsJsonObject().get("wrtValue").getAsString();
                    st.addProperty("dsp", dsp);
                    changed.addProperty("dsp", dsp);
                    break;
                }
                case "inle": case "inle16": { // learn an IR code into slot n, labelled by indsp
                    if (!st.has("codes") || !st.get("codes").isJsonObject()) st.add("codes", new JsonObject());
                    JsonObject codes = st.getAsJsonObject("codes");
                    codes.addProperty(v.getAsString(), ctl.has("indsp") ? ctl.get("indsp").getAsString() : "");
                    st.addProperty("cmdnum", codes.size());
                    changed.addProperty("cmdnum", codes.size());
                    break;
                }
                default:
                    st.add(k, v.deepCopy());
                    changed.add(k, v.deepCopy());
            }
        }
        return changed;
    }

    private JsonObject report(JsonObject u, JsonObject st) {
        JsonObject r = obj("code", 104, "id", str(u, "id"), "ep", u.get("ep"));
        if (u.has("pid")) r.add("pid", u.get("pid"));
        if (u.has("did")) r.add("did", u.get("did"));
        r.add("st", st);
        return r;
    }

    private void permitJoin(int seconds) {
        if (joinTask != null) joinTask.cancel(false);
        joinUntil = System.currentTimeMillis() + seconds * 1000L;
        joinTask = seconds > 0
                ? timer.schedule(this::joinOne, Math.min(JOIN_DELAY_MS, seconds * 500L), TimeUnit.MILLISECONDS) : null;
    }

    /** One device of the pool joins: it enters the device table and is announced with 105 per endpoint; the next follows while the window is open. */
    private synchronized void joinOne() {
        joinTask = null;
        if (!running || pool.isEmpty()) return;
        if (pool.size() > 1 && System.currentTimeMillis() + JOIN_DELAY_MS < joinUntil)
            joinTask = timer.schedule(this::joinOne, JOIN_DELAY_MS, TimeUnit.MILLISECONDS);
        String id = str(pool.get(0), "id");
        for (Iterator<JsonObject> it = pool.iterator(); it.hasNext(); ) {
            JsonObject u = it.next();
            if (!id.equalsIgnoreCase(str(u, "id"))) continue;
            it.remove();
            devices.add(u);
            JsonObject m = obj("code", 105);
            for (Map.Entry<String, JsonElement> e : u.entrySet()) m.add(e.getKey(), e.getValue().deepCopy());
            push(m);
        }
    }

    private synchronized void addVoiceprint(String panelId, String name) {
        voiceTask = null;
        if (!running) return;
        String id = null;
        for (int n = 1; n < 256 && id == null; n++) {
            String candidate = "06" + String.format("%02x", n) + panelId.substring(4, 16) + "0101";
            if (unitsOf(candidate).isEmpty()) id = candidate;
        }
        if (id == null) return;
        devices.add(obj("id", id, "ep", 1, "dn", name, "ol", true, "dsp", "voiceprint",
                "st", obj("voicename", name, "dsp", "voiceprint")));
        push(obj("code", 104, "id", id, "ep", 1, "control", 4, "st", obj("dsp", "addVoiceIdResult"), "result", 0));
    }

    private void deleteDevice(Client c, JsonObject m) {
        String id = str(m, "id");
        boolean found = devices.removeIf(u -> id.equalsIgnoreCase(str(u, "id")));
        if (found) {
            for (JsonObject g : groups) g.getAsJsonArray("device").asList().removeIf(d -> id.equalsIgnoreCase(str(d.getAsJsonObject(), "id")));
            for (JsonObject z : zones) z.getAsJsonArray("device").asList().removeIf(d -> id.equalsIgnoreCase(str(d.getAsJsonObject(), "id")));
            voiceLimits.remove(id);
        }
        JsonObject r = obj("code", 103, "result", found ? 0 : 1, "id", id);
        if (m.has("serial")) r.add("serial", m.get("serial"));
        c.send(r);
    }

    /** check_list control 0 = keep the newly joined device, 1 = send it away (it can join again later). */
    private void whitelist(JsonObject m) {
        if (!m.has("check_list")) return;
        for (JsonElement e : m.getAsJsonArray("check_list")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("control").getAsInt() != 1) continue;
            String id = str(item, "id");
            for (Iterator<JsonObject> it = devices.iterator(); it.hasNext(); ) {
                JsonObject u = it.next();
                if (id.equalsIgnoreCase(str(u, "id"))) {
                    it.remove();
                    pool.add(u);
                }
            }
        }
    }

    private void gatewaySetting(Client c, JsonObject m) {
        int control = m.has("control") ? m.get("control").getAsInt() : -1;
        JsonObject r = obj("code", 106, "control", control, "result", 0);
        switch (control) {
            case 7: // Wi-Fi settings for the gateway
                info.add("apinfo", m.get("apinfo").deepCopy());
                break;
            case 12: { // add a voice permission to voiceprint id
                String id = str(m, "id");
                if (unitsOf(id).isEmpty() || !m.has("permission")) {
                    r.addProperty("result", 1);
                    break;
                }
                JsonObject p = m.getAsJsonObject("permission").deepCopy();
                p.addProperty("permissionid", nextPermissionId++);
                if (!voiceLimits.has(id)) voiceLimits.add(id, new JsonArray());
                voiceLimits.getAsJsonArray(id).add(p);
                break;
            }
            case 13: { // delete voice permissions
                JsonArray list = voiceLimits.getAsJsonArray(str(m, "id"));
                boolean removed = false;
                for (JsonElement n : m.getAsJsonArray("permissionids"))
                    if (list != null) removed |= list.asList().removeIf(p -> p.getAsJsonObject().get("permissionid").getAsInt() == n.getAsInt());
                r.addProperty("result", removed ? 0 : 1);
                break;
            }
            case 15: { // list voice permissions
                JsonArray out = new JsonArray();
                for (JsonElement e : m.getAsJsonArray("ids")) {
                    String id = str(e.getAsJsonObject(), "id");
                    JsonArray list = voiceLimits.has(id) ? voiceLimits.getAsJsonArray(id).deepCopy() : new JsonArray();
                    out.add(obj("id", id, "permission", list));
                }
                r.remove("result");
                r.add("permissions", out);
                break;
            }
            default:
                r.addProperty("result", 1);
        }
        c.send(r);
    }

    private void groupCommand(Client c, int code, JsonObject m) {
        if (code == 2006) {
            JsonArray out = new JsonArray();
            for (JsonObject g : groups) {
                JsonArray members = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("device")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject u = unit(str(d, "id"), d.get("ep").getAsInt());
                    if (u == null) continue;
                    JsonObject item = obj("id", str(u, "id"), "ep", u.get("ep"), "pid", u.get("pid"), "did", u.get("did"));
                    if (u.has("dn")) item.add("dn", u.get("dn"));
                    JsonObject st = u.getAsJsonObject("st");
                    if (st != null && st.has("zsta")) item.add("zsta", st.get("zsta"));
                    members.add(item);
                }
                JsonArray attribute = new JsonArray();
                attribute.add(g.getAsJsonObject("attribute").deepCopy());
                out.add(obj("gid", g.get("gid"), "gname", g.get("gname"), "device", members, "attribute", attribute));
            }
            c.send(obj("code", 206, "groups", out));
            return;
        }
        if (code == 2001) {
            JsonObject g = obj("gid", nextGid++, "gname", m.get("gname"), "device", members(m, null), "attribute", obj("on", "00"));
            groups.add(g);
            c.send(obj("code", 201, "result", 0, "gid", g.get("gid")));
            return;
        }
        int gid = m.has("gid") ? m.get("gid").getAsInt() : -1;
        JsonObject g = null;
        for (JsonObject x : groups) if (x.get("gid").getAsInt() == gid) g = x;
        JsonObject r = obj("code", reply(code), "result", g == null ? 1 : 0, "gid", gid);
        if (g != null && code == 2002) {
            if (m.has("gname")) g.add("gname", m.get("gname"));
            g.add("device", members(m, g.getAsJsonArray("device")));
        } else if (g != null && code == 2003) {
            c.send(r);
            JsonObject ctl = m.getAsJsonObject("control"), attr = g.getAsJsonObject("attribute");
            for (JsonElement e : g.getAsJsonArray("device")) {
                JsonObject d = e.getAsJsonObject(), u = unit(str(d, "id"), d.get("ep").getAsInt());
                if (u == null) continue;
                JsonObject changed = apply(u, ctl);
                if (changed.size() > 0) push(report(u, changed));
            }
            for (Map.Entry<String, JsonElement> e : ctl.entrySet()) {
                if (e.getKey().equals("on")) attr.addProperty("on", e.getValue().getAsBoolean() ? "01" : "00");
                else if (e.getKey().equals("ctp")) attr.addProperty("colortemp", String.format("%04x", e.getValue().getAsInt()));
                else if (Set.of("bri", "hue", "sat").contains(e.getKey())) attr.addProperty(e.getKey(), String.format("%02x", e.getValue().getAsInt()));
            }
            return;
        } else if (g != null && code == 2004) {
            groups.remove(g);
        }
        c.send(r);
    }

    /** The member list after a create (current null) or a modify: entries with status 1 leave, the others join. */
    private static JsonArray members(JsonObject m, JsonArray current) {
        JsonArray out = current == null ? new JsonArray() : current.deepCopy();
        if (!m.has("device")) return out;
        for (JsonElement e : m.getAsJsonArray("device")) {
            JsonObject d = e.getAsJsonObject();
            String id = str(d, "id");
            int ep = d.get("ep").getAsInt();
            out.asList().removeIf(x -> id.equalsIgnoreCase(str(x.getAsJsonObject(), "id")) && x.getAsJsonObject().get("ep").getAsInt() == ep);
            if (!d.has("status") || d.get("status").getAsInt() == 0) out.add(obj("id", id, "ep", ep));
        }
        return out;
    }

    private void ruleCommand(Client c, int code, JsonObject m) {
        if (code == 4005) {
            JsonArray out = new JsonArray();
            for (JsonObject r : rules) out.add(r.deepCopy());
            c.send(obj("code", 405, "rules", out));
            return;
        }
        int rid = m.has("rid") ? m.get("rid").getAsInt() : -1;
        int index = -1;
        for (int i = 0; i < rules.size(); i++) if (rules.get(i).get("rid").getAsInt() == rid) index = i;
        if (code == 4001 && m.has("rid") && index < 0) { // an edit of a rule that is gone
            c.send(obj("code", 401, "result", 1, "rid", rid));
            return;
        }
        if (code == 4001) { // the rule is kept as sent (without the envelope) under its rid
            JsonObject rule = m.deepCopy();
            rule.remove("code");
            rule.remove("serial");
            if (index >= 0) {
                rules.set(index, rule);
            } else {
                rid = nextRid++;
                rule.addProperty("rid", rid);
                rules.add(rule);
            }
            c.send(obj("code", 401, "result", 0, "rid", rid));
            return;
        }
        if (index >= 0 && code == 4002) rules.get(index).add("state", m.get("state"));
        if (index >= 0 && code == 4003) rules.remove(index);
        c.send(obj("code", reply(code), "result", index >= 0 ? 0 : 1, "rid", rid));
    }

    private void zoneCommand(Client c, int code, JsonObject m) {
        if (code == 5005) {
            JsonArray out = new JsonArray(), wanted = m.has("zoneids") ? m.getAsJsonArray("zoneids") : null;
            for (JsonObject z : zones) {
                if (wanted != null && wanted.size() > 0 && !wanted.contains(z.get("zoneid"))) continue;
                JsonArray devs = new JsonArray();
                for (JsonElement e : z.getAsJsonArray("device")) {
                    JsonObject d = e.getAsJsonObject(), u = unit(str(d, "id"), d.get("ep").getAsInt());
                    if (u != null) devs.add(u.deepCopy());
                }
                out.add(obj("zoneid", z.get("zoneid"), "zname", z.get("zname"), "device", devs));
            }
            c.send(obj("code", 505, "zones", out));
            return;
        }
        if (code == 5001) {
            JsonObject z = obj("zoneid", nextZoneId++, "zname", m.get("zname"), "device", members(m, null));
            zones.add(z);
            c.send(obj("code", 501, "result", 0, "zoneid", z.get("zoneid")));
            return;
        }
        int zoneid = m.has("zoneid") ? m.get("zoneid").getAsInt() : -1;
        JsonObject z = null;
        for (JsonObject x : zones) if (x.get("zoneid").getAsInt() == zoneid) z = x;
        if (z != null && code == 5002) {
            if (m.has("zname")) z.add("zname", m.get("zname"));
            z.add("device", members(m, z.getAsJsonArray("device")));
        } else if (z != null && code == 5003) {
            zones.remove(z);
        }
        c.send(obj("code", reply(code), "result", z == null ? 1 : 0, "zoneid", zoneid));
    }

    // ---- helpers ----

    /** The answer's code: 2002 -> 202, 4003 -> 403, 5005 -> 505. */
    private static int reply(int code) {
        return code / 1000 * 100 + code % 100;
    }

    private List<JsonObject> unitsOf(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : devices) if (str(u, "id").equalsIgnoreCase(id)) out.add(u);
        return out;
    }

    private JsonObject unit(String id, int ep) {
        for (JsonObject u : devices) if (str(u, "id").equalsIgnoreCase(id) && u.get("ep").getAsInt() == ep) return u;
        return null;
    }

    private static boolean isPanel(String id) {
        return id.length() >= 16 && id.startsWith("06") && id.endsWith("f0");
    }

    private static boolean isTrue(JsonElement ol) {
        return ol != null && (ol.getAsJsonPrimitive().isBoolean() ? ol.getAsBoolean() : ol.getAsInt() == 1);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** obj("code", 101, "device", array, ...): values may be JsonElement, Number, Boolean or String. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    private void log(String line) {
        if (log != null) log.println(line);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
