/* Part of the cloud-server stand-in (stubs/): the smart-home ("platform 2") endpoints and their in-memory state,
 * seeded from stubs/data/cloud.json. Every reply is computed from that state and the request; what a user sees
 * is what hangs off the gateways bound to that user (gateway "addUser"). */
package com.lantevex.stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HomeApi {
    /** Permit join: one device of the seed's "pool" joins the gateway this long after join is opened. */
    private static final long JOIN_DELAY_MS = 1000;
    private static final String PERMIT_JOIN_ID = "00ffffffffffffffffff";
    /** Fresh-air units (localType 41): fmode 5 switches them off, 6 on. */
    private static final List<Integer> FRESH_AIR = List.of(208, 270, 306);
    /** Dimmer and colour levels: an endpoint holds them as its device was sent them (0-254); the app's pages work in percent. */
    private static final List<String> LEVELS = List.of("bri", "sat");

    private final List<JsonObject> gateways = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> pool = new ArrayList<>();
    private final List<JsonObject> types = new ArrayList<>();
    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> rooms = new ArrayList<>();
    private final List<JsonObject> strategies = new ArrayList<>();
    private final List<JsonObject> alarms = new ArrayList<>();
    private final List<JsonObject> firmware = new ArrayList<>();
    /** device addr -> learned IR codes [{inid, indsp, insta}]. */
    private final Map<String, JsonArray> irCodes = new HashMap<>();
    /** voice user / pickup id -> permissions [{permissionid, id, ep, timelimit, dn} | {permissionid, scenelimit, timelimit}]. */
    private final Map<String, JsonArray> permissions = new HashMap<>();
    private final Map<String, String> msgState = new HashMap<>();
    private final Map<String, String> pushState = new HashMap<>();
    /** gateway addr -> time a pool device joins it; device addr -> time it joined. */
    private final Map<String, Long> joinAt = new HashMap<>();
    private final Map<String, Long> joinedAt = new HashMap<>();
    private int seq = 1000;

    private HomeApi(JsonObject seed) {
        fill(gateways, seed, "gateways");
        fill(devices, seed, "devices");
        fill(pool, seed, "pool");
        fill(types, seed, "types");
        fill(groups, seed, "groups");
        fill(rooms, seed, "rooms");
        fill(strategies, seed, "strategies");
        fill(alarms, seed, "alarms");
        fill(firmware, seed, "firmware");
        for (Map.Entry<String, JsonElement> e : Json.obj(seed, "irCodes").entrySet()) {
            irCodes.put(e.getKey().toLowerCase(), e.getValue().getAsJsonArray().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : Json.obj(seed, "voicePermissions").entrySet()) {
            permissions.put(e.getKey().toLowerCase(), e.getValue().getAsJsonArray().deepCopy());
        }
    }

    private static void fill(List<JsonObject> list, JsonObject seed, String key) {
        for (JsonElement e : Json.arr(seed, key)) list.add(e.getAsJsonObject().deepCopy());
    }

    /** Adds the smart-home paths to routes, with fresh state taken from the seed. */
    public static HomeApi register(Map<String, Handler> routes, JsonObject seed) {
        HomeApi a = new HomeApi(seed);
        a.put(routes, "commons/v1_0/read", a::read);
        a.put(routes, "commons/v1_0/get_types", a::getTypes);
        a.put(routes, "commons/v1_1/create", a::create);
        a.put(routes, "commons/v1_0/update", a::update);
        a.put(routes, "commons/v1_0/delete", a::delete);
        a.put(routes, "commons/v1_1/delete", a::delete);
        a.put(routes, "commons/v1_0/send", a::send);
        a.put(routes, "polymerize/v1_0/query_polymerize_by_addr", a::polymerize);
        a.put(routes, "group/v1_0/read", a::groupRead);
        a.put(routes, "group/v1_0/create", a::groupCreate);
        a.put(routes, "group/v1_0/update", a::groupUpdate);
        a.put(routes, "group/v1_0/delete", a::groupDelete);
        a.put(routes, "group/v1_0/send", a::groupSend);
        a.put(routes, "room/v1_0/read", a::roomRead);
        a.put(routes, "room/v1_0/create", a::roomCreate);
        a.put(routes, "room/v1_0/update", a::roomUpdate);
        a.put(routes, "room/v1_0/delete", a::roomDelete);
        a.put(routes, "strategy/v1_0/read", a::strategyRead);
        a.put(routes, "strategy/v1_1/create", a::strategyCreate);
        a.put(routes, "strategy/v1_1/enable", a::strategyEnable);
        a.put(routes, "strategy/v1_1/delete", a::strategyDelete);
        a.put(routes, "message/v1_0/msg_state", a::msgState);
        a.put(routes, "message/v1_0/msg_push", a::msgPush);
        a.put(routes, "message/v1_0/switch_state", a::switchState);
        a.put(routes, "message/v1_0/switch_ctrl", a::switchCtrl);
        a.put(routes, "message/v1_0/msg_search", a::msgSearch);
        a.put(routes, "firmware/v1_0/check_version", a::checkVersion);
        a.put(routes, "firmware/v1_0/update_version", a::updateVersion);
        return a;
    }

    /** Every handler first lets pending joins happen. */
    private void put(Map<String, Handler> routes, String path, Handler h) {
        routes.put(path, (d, c) -> {
            joinPending();
            return h.handle(d, c);
        });
    }

    // ---- lookups ----

    private static boolean same(String a, String b) {
        return a != null && b != null && !a.isEmpty() && a.equalsIgnoreCase(b);
    }

    private static boolean online(JsonObject o) {
        return Json.num(o, "online", 0) == 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String newId(String prefix) {
        return prefix + "-" + (++seq);
    }

    private JsonObject anyGateway(String addr) {
        for (JsonObject g : gateways) if (same(Json.str(g, "addr", null), addr)) return g;
        return null;
    }

    /** The gateway bound to user whose addr or uid is key. */
    private JsonObject gateway(String user, String key) {
        for (JsonObject g : gateways) {
            if (user != null && user.equals(Json.str(g, "addUser", null))
                    && (same(Json.str(g, "addr", null), key) || same(Json.str(g, "uid", null), key))) {
                return g;
            }
        }
        return null;
    }

    private List<JsonObject> devicesOf(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devices) if (gateway(user, Json.str(d, "mac", null)) != null) out.add(d);
        return out;
    }

    private JsonObject device(String user, String addr) {
        for (JsonObject d : devicesOf(user)) if (same(Json.str(d, "addr", null), addr)) return d;
        return null;
    }

    /** The device with an endpoint of this uid (the app's device uid is its last endpoint's). */
    private JsonObject deviceByUid(String user, String uid) {
        for (JsonObject d : devicesOf(user)) {
            for (JsonElement e : Json.arr(d, "endpoints")) if (same(Json.str(e.getAsJsonObject(), "uid", null), uid)) return d;
        }
        return null;
    }

    private static JsonObject endpoint(JsonObject dev, int ep) {
        for (JsonElement e : Json.arr(dev, "endpoints")) if (Json.num(e.getAsJsonObject(), "port_id", 1) == ep) return e.getAsJsonObject();
        return null;
    }

    /** The device and the gateway it hangs on are both online. */
    private boolean reachable(JsonObject dev) {
        JsonObject g = anyGateway(Json.str(dev, "mac", null));
        return online(dev) && g != null && online(g);
    }

    private static boolean matches(JsonObject o, String name, String nameKey) {
        return name.isEmpty() || Json.str(o, nameKey, "").contains(name)
                || same(Json.str(o, "addr", null), name) || same(Json.str(o, "mac", null), name);
    }

    /** A copy of the device as the reads report it: its levels in percent, as the control page reads them. */
    private static JsonObject shown(JsonObject dev) {
        JsonObject o = dev.deepCopy();
        for (JsonElement e : Json.arr(o, "endpoints")) {
            JsonObject ep = e.getAsJsonObject();
            for (String k : LEVELS) if (ep.has(k)) ep.addProperty(k, String.valueOf(Math.round(ep.get(k).getAsInt() * 100 / 254f)));
        }
        return o;
    }

    private static JsonArray page(List<? extends JsonElement> all, int skip, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, skip); i < all.size() && (limit <= 0 || out.size() < limit); i++) out.add(all.get(i));
        return out;
    }

    private static int max(List<JsonObject> list, String key) {
        int m = 0;
        for (JsonObject o : list) m = Math.max(m, Json.num(o, key, 0));
        return m;
    }

    // ---- permit join ----

    private void joinPending() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = joinAt.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> e = it.next();
            if (now < e.getValue()) continue;
            it.remove();
            JsonObject g = anyGateway(e.getKey());
            if (g == null || !online(g) || pool.isEmpty()) continue;
            JsonObject dev = pool.remove(0);
            dev.addProperty("mac", Json.str(g, "addr", ""));
            dev.addProperty("online", 1);
            for (JsonElement ep : Json.arr(dev, "endpoints")) ep.getAsJsonObject().addProperty("gateway_id", Json.str(g, "uid", ""));
            devices.add(dev);
            joinedAt.put(Json.str(dev, "addr", "").toLowerCase(), e.getValue());
            System.out.println("device " + Json.str(dev, "addr", "") + " joined gateway " + e.getKey());
        }
    }

    // ---- commons ----

    /** By type: -1 all devices, 100 gateways with their devs, 62712 devices joined during the scan, else devices of that type. */
    private JsonElement read(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        int type = Json.num(q, "type", -1);
        String name = Json.str(q, "name", "");
        List<JsonElement> out = new ArrayList<>();
        if (type == 100) {
            for (JsonObject g : gateways) {
                if (c.user == null || !c.user.equals(Json.str(g, "addUser", null)) || !matches(g, name, "name")) continue;
                JsonObject o = g.deepCopy();
                JsonArray devs = new JsonArray();
                for (JsonObject dev : devices) {
                    // voice users (type 329) are enrolled on a pickup panel, not ZigBee children of the gateway
                    if (!same(Json.str(dev, "mac", null), Json.str(g, "addr", null)) || Json.num(dev, "type", 0) == 329) continue;
                    JsonObject dc = shown(dev);
                    // "voicename" in a type-100 endpoint crashes DeviceOperationPresenterImpl
                    for (JsonElement ep : Json.arr(dc, "endpoints")) ep.getAsJsonObject().remove("voicename");
                    devs.add(dc);
                }
                o.add("devs", devs);
                out.add(o);
            }
        } else if (type == 62712) {
            JsonObject g = gateway(c.user, Json.str(q, "mac", ""));
            if (g == null) g = gateway(c.user, Json.str(q, "uid", ""));
            long since = System.currentTimeMillis() + Json.lng(q, "offset", 0);
            JsonArray rows = new JsonArray();
            for (JsonObject dev : devices) {
                Long at = joinedAt.get(Json.str(dev, "addr", "").toLowerCase());
                if (g != null && same(Json.str(dev, "mac", null), Json.str(g, "addr", null)) && at != null && at >= since) rows.add(shown(dev));
            }
            return Json.of("total", rows.size(), "rows", rows);
        } else {
            for (JsonObject dev : devicesOf(c.user)) {
                if ((type == -1 || Json.num(dev, "type", 0) == type) && matches(dev, name, "name")) out.add(shown(dev));
            }
        }
        return page(out, Json.num(q, "skip", 0), Json.num(q, "limit", 0));
    }

    private JsonElement getTypes(JsonElement d, Handler.Call c) {
        int typeId = Json.num(Json.obj(d), "typeId", 8);
        JsonArray rows = new JsonArray();
        for (JsonObject t : types) {
            if (Json.num(t, "typeId", 8) == typeId) {
                rows.add(Json.of("subTypeId", Json.num(t, "subTypeId", 0), "typeDspZhCn", Json.str(t, "typeDspZhCn", "")));
            }
        }
        return Json.of("total", rows.size(), "rows", rows);
    }

    /** Type 100: bind a gateway to the user (635 when another account has it; an unknown addr is a new gateway). */
    private JsonElement create(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = Json.obj(d);
        if (Json.num(q, "type", 0) != 100) throw new Handler.Refusal(4008, "only gateways (type 100) are created here");
        String addr = Json.str(q, "addr", "").trim();
        String name = Json.str(Json.obj(q, "property"), "name", "").trim();
        if (addr.isEmpty()) throw new Handler.Refusal(4004, "no gateway addr");
        JsonObject g = anyGateway(addr);
        String owner = g == null ? null : Json.str(g, "addUser", null);
        if (owner != null && !owner.equals(c.user)) return Json.of("result", 635);
        if (g == null) {
            g = Json.of("addr", addr, "uid", newId("gw"), "name", name.isEmpty() ? "网关" : name, "online", 1, "type", 100,
                    "attributes", Json.of("gwver", "SMARTHOME-ME-1.0.3", "gwtype", 1));
            gateways.add(g);
        } else if (owner == null && !name.isEmpty()) {
            g.addProperty("name", name);
        }
        if (owner == null) {
            g.addProperty("addUser", c.user);
            g.addProperty("addDate", now());
        }
        return Json.of("result", 0, "uid", Json.str(g, "uid", ""), "addr", addr);
    }

    /** Renames a gateway (type 100, by uid) or a device (by an endpoint uid or property.addr). */
    private JsonElement update(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = Json.obj(d);
        JsonObject p = Json.obj(q, "property");
        String name = Json.str(p, "name", "").trim();
        String uid = Json.str(q, "uid", "");
        JsonObject o = Json.num(q, "type", 0) == 100 ? gateway(c.user, uid) : deviceByUid(c.user, uid);
        if (o == null) o = Json.num(q, "type", 0) == 100 ? gateway(c.user, Json.str(p, "addr", "")) : device(c.user, Json.str(p, "addr", ""));
        if (o == null || name.isEmpty()) throw new Handler.Refusal(4004, "no such gateway/device or empty name");
        o.addProperty("name", name);
        return Json.of("result", 0, "uid", uid);
    }

    /** A gateway uid unbinds that gateway; otherwise the device (property.id, or any of the uids) leaves its gateway. */
    private JsonElement delete(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = Json.obj(d);
        JsonElement uids = q.get("uid");
        JsonObject g = uids != null && uids.isJsonPrimitive() ? gateway(c.user, uids.getAsString()) : null;
        if (g != null) {
            g.remove("addUser");
            joinAt.remove(Json.str(g, "addr", ""));
            return Json.of("code", 1003, "result", 0, "id", Json.str(g, "addr", ""));
        }
        JsonObject dev = device(c.user, Json.str(Json.obj(q, "property"), "id", ""));
        JsonArray list = uids == null ? new JsonArray() : uids.isJsonArray() ? uids.getAsJsonArray() : new JsonArray();
        if (uids != null && uids.isJsonPrimitive()) list.add(uids);
        for (JsonElement u : list) if (dev == null) dev = deviceByUid(c.user, u.getAsString());
        if (dev == null) throw new Handler.Refusal(4004, "no such gateway or device");
        String addr = Json.str(dev, "addr", "");
        if (!reachable(dev)) return Json.of("code", 1003, "result", 780, "id", addr);
        devices.remove(dev);
        for (JsonObject gr : groups) removeMember(Json.arr(gr, "device"), addr, -1);
        for (JsonObject r : rooms) removeMember(Json.arr(r, "devs"), addr, -1);
        irCodes.remove(addr.toLowerCase());
        joinedAt.remove(addr.toLowerCase());
        permissions.remove(addr.toLowerCase());
        if (Json.num(dev, "type", 0) == 329) return Json.of("code", 1003, "result", 0, "id", addr); // a voiceprint is gone for good
        dev.remove("mac");
        pool.add(dev);
        return Json.of("code", 1003, "result", 0, "id", addr);
    }

    private static void removeMember(JsonArray members, String id, int ep) {
        for (Iterator<JsonElement> it = members.iterator(); it.hasNext(); ) {
            JsonObject m = it.next().getAsJsonObject();
            if (same(Json.str(m, "id", null), id) && (ep < 0 || Json.num(m, "ep", 1) == ep)) it.remove();
        }
    }

    private JsonElement polymerize(JsonElement d, Handler.Call c) {
        JsonObject dev = device(c.user, Json.str(Json.obj(d), "addr", ""));
        JsonArray out = new JsonArray();
        if (dev != null) out.add(shown(dev));
        return out;
    }

    // ---- commons/v1_0/send: one reply per cmd ----

    private JsonElement send(JsonElement d, Handler.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(Json.obj(d), "cmds")) {
            JsonObject cmd = Json.obj(e);
            int code = Json.num(cmd, "code", 0);
            JsonObject r = Json.of("code", code, "headSerial", cmd.get("headSerial"), "id", cmd.get("id"), "ep", cmd.get("ep"));
            int result = code == 101 || code == 1002 ? control(cmd, c.user, r) : code == 1006 ? gatewayCommand(cmd, c.user, r)
                    : code == 1007 ? 0 : 203;
            r.addProperty("result", result);
            out.add(r);
        }
        return out;
    }

    /** Code 101: control one endpoint (echoing control); pmtjn on id 00ff..ff opens/closes permit join on the gateway. */
    private int control(JsonObject cmd, String user, JsonObject r) {
        JsonObject control = Json.obj(cmd, "control");
        r.add("control", control.deepCopy());
        String id = Json.str(cmd, "id", Json.str(cmd, "addr", ""));
        if (control.has("pmtjn") && PERMIT_JOIN_ID.equalsIgnoreCase(id)) {
            JsonObject g = gateway(user, Json.str(cmd, "gatewayAddr", ""));
            if (g == null) g = gateway(user, Json.str(cmd, "uid", ""));
            if (g == null) return 1;
            if (!online(g)) return 780;
            int seconds = Json.num(control, "pmtjn", 0);
            if (seconds * 1000L > JOIN_DELAY_MS) joinAt.put(Json.str(g, "addr", ""), System.currentTimeMillis() + JOIN_DELAY_MS);
            else joinAt.remove(Json.str(g, "addr", ""));
            System.out.println("permit join " + seconds + " s on gateway " + Json.str(g, "addr", ""));
            return 0;
        }
        JsonObject dev = device(user, id);
        if (dev == null) return 1;
        if (!reachable(dev)) return 780;
        if (control.has("pmtjn")) return enrol(dev, Json.str(control, "name", "").trim());
        JsonObject ep = endpoint(dev, Json.num(cmd, "ep", Json.num(cmd, "serial", 1)));
        if (ep == null) return 1;
        apply(control, dev, ep);
        return 0;
    }

    /** Voiceprint enrolment on a pickup panel (type 328): a voice user (type 329) named so joins it, after its other voice users. */
    private int enrol(JsonObject pickup, String name) {
        if (Json.num(pickup, "type", 0) != 328 || name.isEmpty()) return 1;
        String eui = Json.str(pickup, "addr", "").substring(4);
        int at = devices.indexOf(pickup) + 1;
        int n = 1;
        for (int i = 0; i < devices.size(); i++) {
            String addr = Json.str(devices.get(i), "addr", "");
            if (Json.num(devices.get(i), "type", 0) == 329 && addr.startsWith("06") && addr.endsWith(eui)) {
                at = i + 1;
                n = Math.max(n, Integer.parseInt(addr.substring(2, 4), 16) + 1);
            }
        }
        String addr = String.format("06%02x%s", n, eui);
        JsonObject ep = Json.of("port_id", 1, "uid", addr + "_1", "zid", 1, "voicename", name,
                "gateway_id", Json.str(endpoint(pickup, 1), "gateway_id", ""));
        devices.add(at, Json.of("addr", addr, "mac", Json.str(pickup, "mac", ""), "type", 329, "name", name, "online", 1,
                "divisionId", Json.str(pickup, "divisionId", ""), "endpoints", Json.array(List.of(ep))));
        System.out.println("voice user " + name + " enrolled on pickup " + Json.str(pickup, "addr", "") + " as " + addr);
        return 0;
    }

    private static boolean isTrue(JsonElement v) {
        JsonPrimitive p = v.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "true".equals(p.getAsString()) || "1".equals(p.getAsString());
    }

    /** Writes a control object into the endpoint's state, as the reads report it back. */
    private void apply(JsonObject control, JsonObject dev, JsonObject ep) {
        for (Map.Entry<String, JsonElement> e : control.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            switch (k) {
                case "on":
                case "childlock":
                    ep.addProperty(k, isTrue(v) ? "1" : "0");
                    break;
                case "pmode":
                case "fmode":
                case "heatset":
                case "thermode":
                    ep.addProperty(k, v.getAsInt());
                    break;
                case "cts":
                    ep.addProperty(k, v.getAsString());
                    if (ep.has("pt") && v.getAsInt() != 2) ep.addProperty("pt", v.getAsInt() == 1 ? "100" : "0");
                    break;
                case "inle":
                    learn(Json.str(dev, "addr", ""), v.getAsInt(), Json.str(control, "indsp", ""));
                    ep.addProperty(k, v.getAsString());
                    break;
                case "indsp":
                    break;
                case "lock": // 1 unlocks, 0 locks; the lock then reports its door state (dsta 2 unlocked, 0 locked)
                    ep.addProperty(k, v.getAsString());
                    ep.addProperty("dsta", v.getAsInt() == 1 ? "2" : "0");
                    break;
                case "dn":
                    dev.addProperty("name", v.getAsString());
                    break;
                case "setIdHeartTime":
                    dev.addProperty("HeartTime", Json.num(Json.obj(v), "HeartTime", 0));
                    break;
                case "com_wrtDevAttrString":
                    ep.addProperty("dsp", Json.str(Json.obj(v), "wrtValue", ""));
                    break;
                default:
                    if (v.isJsonPrimitive()) ep.addProperty(k, v.getAsString());
            }
        }
        int thermode = Json.num(control, "thermode", -1);
        if (thermode == 5 || thermode == 10) ep.addProperty("on", thermode == 10 ? "1" : "0");
        int fmode = Json.num(control, "fmode", -1);
        if (FRESH_AIR.contains(Json.num(dev, "type", 0)) && (fmode == 5 || fmode == 6)) ep.addProperty("on", fmode == 6 ? "1" : "0");
    }

    private JsonArray codes(String addr) {
        return irCodes.computeIfAbsent(addr.toLowerCase(), k -> new JsonArray());
    }

    private void learn(String addr, int inid, String indsp) {
        JsonArray list = codes(addr);
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) if (Json.num(it.next().getAsJsonObject(), "inid", -1) == inid) it.remove();
        list.add(Json.of("inid", inid, "indsp", indsp, "insta", 1));
    }

    /** Code 1006 by control: 4 time, 8 IR list, 9 rename IR, 10 delete IR, 12/13/15 voice permissions add/delete/list. */
    private int gatewayCommand(JsonObject cmd, String user, JsonObject r) {
        int control = Json.num(cmd, "control", -1);
        r.addProperty("control", control);
        String id = Json.str(cmd, "id", "");
        JsonObject dev = device(user, id);
        JsonObject g = gateway(user, Json.str(cmd, "gatewayAddr", Json.str(cmd, "addr", "")));
        if (g == null && dev != null) g = gateway(user, Json.str(dev, "mac", ""));
        if (g == null) return 1;
        if (!online(g) || (dev != null && !online(dev))) return 780;
        switch (control) {
            case 4:
                return 0;
            case 8:
                if (dev == null) return 1;
                r.add("ininfo", codes(id).deepCopy());
                return 0;
            case 9:
                if (dev == null) return 1;
                for (JsonElement e : codes(id)) {
                    if (Json.num(e.getAsJsonObject(), "inid", -1) == Json.num(cmd, "inid", -2)) {
                        e.getAsJsonObject().addProperty("indsp", Json.str(cmd, "indsp", ""));
                        return 0;
                    }
                }
                return 1;
            case 10:
                if (dev == null) return 1;
                for (JsonElement inid : Json.arr(cmd, "inids")) {
                    codes(id).remove(find(codes(id), "inid", inid.getAsInt()));
                }
                return 0;
            case 12: {
                JsonObject p = Json.obj(cmd, "permission").deepCopy();
                if (p.size() == 0) return 1;
                JsonArray list = permissions.computeIfAbsent(id.toLowerCase(), k -> new JsonArray());
                int next = 0;
                for (JsonElement e : list) next = Math.max(next, Json.num(e.getAsJsonObject(), "permissionid", 0));
                p.addProperty("permissionid", next + 1);
                list.add(p);
                r.addProperty("permissionid", next + 1);
                return 0;
            }
            case 13: {
                JsonArray list = permissions.computeIfAbsent(id.toLowerCase(), k -> new JsonArray());
                for (JsonElement pid : Json.arr(cmd, "permissionids")) list.remove(find(list, "permissionid", pid.getAsInt()));
                return 0;
            }
            case 15: {
                JsonArray all = new JsonArray();
                for (JsonElement e : Json.arr(cmd, "ids")) {
                    String uid = Json.str(Json.obj(e), "id", "");
                    all.add(Json.of("id", uid, "permission", permissions.computeIfAbsent(uid.toLowerCase(), k -> new JsonArray()).deepCopy()));
                }
                r.add("permissions", all);
                return 0;
            }
            default:
                return 203;
        }
    }

    private static JsonElement find(JsonArray list, String key, int value) {
        for (JsonElement e : list) if (Json.num(e.getAsJsonObject(), key, Integer.MIN_VALUE) == value) return e;
        return null;
    }

    // ---- groups (gid numbered per gateway, members {id: device addr, ep}) ----

    private JsonObject group(String user, JsonObject q) {
        for (JsonObject gr : groups) {
            if (gateway(user, Json.str(gr, "mac", null)) == null) continue;
            if (same(Json.str(gr, "id", null), Json.str(q, "uid", null))
                    || (same(Json.str(gr, "mac", null), Json.str(q, "addr", null)) && Json.num(gr, "gid", -1) == Json.num(q, "gid", -2))) {
                return gr;
            }
        }
        return null;
    }

    /** True when every {id, ep} is an endpoint of a device on gateway g. */
    private boolean members(JsonObject g, JsonArray list) {
        for (JsonElement e : list) {
            JsonObject m = Json.obj(e);
            JsonObject dev = anyDevice(Json.str(m, "id", ""));
            if (dev == null || !same(Json.str(dev, "mac", null), Json.str(g, "addr", null)) || endpoint(dev, Json.num(m, "ep", 1)) == null) return false;
        }
        return true;
    }

    private JsonObject anyDevice(String addr) {
        for (JsonObject d : devices) if (same(Json.str(d, "addr", null), addr)) return d;
        return null;
    }

    private boolean nameTaken(List<JsonObject> list, String key, String name, JsonObject self) {
        for (JsonObject o : list) if (o != self && name.equals(Json.str(o, key, null))) return true;
        return false;
    }

    private List<JsonObject> ofGateway(List<JsonObject> list, String key, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (same(Json.str(o, key, null), Json.str(g, "addr", null))) out.add(o);
        return out;
    }

    private JsonElement groupRead(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject gr : groups) {
            if (gateway(c.user, Json.str(gr, "mac", null)) == null || !Json.str(gr, "gname", "").contains(Json.str(q, "name", ""))) continue;
            JsonObject o = gr.deepCopy();
            for (JsonElement m : Json.arr(o, "device")) {
                JsonObject mo = m.getAsJsonObject();
                JsonObject dev = anyDevice(Json.str(mo, "id", ""));
                if (dev == null) continue;
                mo.addProperty("addr", Json.str(dev, "addr", ""));
                mo.addProperty("port_id", Json.num(mo, "ep", 1));
                mo.addProperty("name", Json.str(dev, "name", ""));
                mo.addProperty("online", Json.num(dev, "online", 0));
                mo.addProperty("type", Json.num(dev, "type", 0));
            }
            mine.add(o);
        }
        return Json.of("total", mine.size(), "rows", page(mine, Json.num(q, "skip", 0), Json.num(q, "limit", 0)));
    }

    private JsonElement groupCreate(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject g = gateway(c.user, Json.str(q, "addr", ""));
        String gname = Json.str(q, "gname", "").trim();
        JsonArray device = new JsonArray();
        for (JsonElement e : Json.arr(q, "device")) device.add(Json.of("id", Json.str(Json.obj(e), "id", ""), "ep", Json.num(Json.obj(e), "ep", 1)));
        if (g == null || gname.isEmpty() || !members(g, device)) return Json.of("result", 1);
        if (!online(g)) return Json.of("result", 780);
        if (nameTaken(ofGateway(groups, "mac", g), "gname", gname, null)) return Json.of("result", 781);
        int gid = max(ofGateway(groups, "mac", g), "gid") + 1;
        JsonObject gr = Json.of("id", newId("grp"), "gid", gid, "gname", gname, "mac", Json.str(g, "addr", ""), "device", device);
        groups.add(gr);
        return Json.of("result", 0, "gid", gid, "id", Json.str(gr, "id", ""));
    }

    /** device entries: status 1 removes, 0 adds. */
    private JsonElement groupUpdate(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject gr = group(c.user, q);
        if (gr == null) return Json.of("result", 1);
        JsonObject g = anyGateway(Json.str(gr, "mac", ""));
        if (!online(g)) return Json.of("result", 780);
        String gname = Json.str(q, "gname", "").trim();
        if (!gname.isEmpty() && nameTaken(ofGateway(groups, "mac", g), "gname", gname, gr)) return Json.of("result", 781);
        JsonArray added = new JsonArray();
        for (JsonElement e : Json.arr(q, "device")) {
            JsonObject m = Json.obj(e);
            if (Json.num(m, "status", 0) == 1) removeMember(Json.arr(gr, "device"), Json.str(m, "id", ""), Json.num(m, "ep", 1));
            else added.add(Json.of("id", Json.str(m, "id", ""), "ep", Json.num(m, "ep", 1)));
        }
        if (!members(g, added)) return Json.of("result", 1);
        for (JsonElement m : added) {
            removeMember(Json.arr(gr, "device"), Json.str(m.getAsJsonObject(), "id", ""), Json.num(m.getAsJsonObject(), "ep", 1));
            Json.arr(gr, "device").add(m);
        }
        if (!gname.isEmpty()) gr.addProperty("gname", gname);
        return Json.of("result", 0, "gid", Json.num(gr, "gid", 0));
    }

    /** result 1 when there is no such group (the app takes 0 and 1 as done). */
    private JsonElement groupDelete(JsonElement d, Handler.Call c) {
        JsonObject gr = group(c.user, Json.obj(d));
        if (gr == null) return Json.of("result", 1);
        if (!online(anyGateway(Json.str(gr, "mac", "")))) return Json.of("result", 780);
        groups.remove(gr);
        return Json.of("result", 0, "gid", Json.num(gr, "gid", 0));
    }

    private JsonElement groupSend(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject gr = group(c.user, q);
        if (gr == null) return Json.of("result", 1);
        if (!online(anyGateway(Json.str(gr, "mac", "")))) return Json.of("result", 780);
        JsonObject control = Json.obj(q, "control");
        JsonObject sent = control.deepCopy(); // the group page's levels are in percent
        for (String k : LEVELS) if (sent.has(k)) sent.addProperty(k, Math.round(sent.get(k).getAsInt() * 254 / 100f));
        for (JsonElement e : Json.arr(gr, "device")) {
            JsonObject dev = anyDevice(Json.str(e.getAsJsonObject(), "id", ""));
            JsonObject ep = dev == null ? null : endpoint(dev, Json.num(e.getAsJsonObject(), "ep", 1));
            if (ep != null && reachable(dev)) apply(sent, dev, ep);
        }
        return Json.of("result", 0, "gid", Json.num(gr, "gid", 0), "control", control);
    }

    // ---- rooms (zid numbered per gateway, members {id: device addr, ep, type}) ----

    private JsonObject room(String user, JsonObject q) {
        for (JsonObject r : rooms) {
            if (gateway(user, Json.str(r, "addr", null)) == null) continue;
            if (same(Json.str(r, "id", null), Json.str(q, "Id", null))
                    || (same(Json.str(r, "addr", null), Json.str(q, "Addr", null)) && Json.num(r, "zid", -1) == Json.num(q, "Zid", -2))) {
                return r;
            }
        }
        return null;
    }

    /** {rows:[{id, name, addr, zid, devs:[device, one per member endpoint, with id, ep, port_id, uid]}]}; Name/name filters. */
    private JsonElement roomRead(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        String name = Json.str(q, "Name", Json.str(q, "name", "")).trim();
        JsonArray rows = new JsonArray();
        for (JsonObject r : rooms) {
            if (gateway(c.user, Json.str(r, "addr", null)) == null || (!name.isEmpty() && !name.equals(Json.str(r, "name", "")))) continue;
            JsonArray devs = new JsonArray();
            for (JsonElement e : Json.arr(r, "devs")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject dev = anyDevice(Json.str(m, "id", ""));
                JsonObject ep = dev == null ? null : endpoint(dev, Json.num(m, "ep", 1));
                if (ep == null) continue;
                JsonObject o = shown(dev);
                JsonArray eps = new JsonArray();
                eps.add(endpoint(o, Json.num(m, "ep", 1)));
                o.add("endpoints", eps);
                o.addProperty("id", Json.str(dev, "addr", ""));
                o.addProperty("ep", Json.num(m, "ep", 1));
                o.addProperty("port_id", Json.num(m, "ep", 1));
                o.addProperty("uid", Json.str(ep, "uid", ""));
                devs.add(o);
            }
            rows.add(Json.of("id", Json.str(r, "id", ""), "name", Json.str(r, "name", ""), "addr", Json.str(r, "addr", ""),
                    "zid", Json.num(r, "zid", 0), "devs", devs));
        }
        return Json.of("total", rows.size(), "rows", rows);
    }

    private JsonElement roomCreate(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject g = gateway(c.user, Json.str(q, "Addr", ""));
        String name = Json.str(q, "Name", "").trim();
        JsonArray devs = new JsonArray();
        for (JsonElement e : Json.arr(q, "Devs")) {
            JsonObject m = Json.obj(e);
            devs.add(Json.of("id", Json.str(m, "id", ""), "ep", Json.num(m, "ep", 1), "type", Json.num(m, "type", 0)));
        }
        if (g == null || name.isEmpty() || !members(g, devs)) return Json.of("result", 1);
        if (!online(g)) return Json.of("result", 780);
        if (nameTaken(ofGateway(rooms, "addr", g), "name", name, null)) return Json.of("result", 781);
        int zid = max(ofGateway(rooms, "addr", g), "zid") + 1;
        JsonObject r = Json.of("id", newId("room"), "name", name, "addr", Json.str(g, "addr", ""), "zid", zid, "devs", devs);
        rooms.add(r);
        return Json.of("result", 0, "id", Json.str(r, "id", ""), "zid", zid);
    }

    /** Devs entries: status 0 adds, 1 removes. Replies msg success / offline / fail. */
    private JsonElement roomUpdate(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject r = room(c.user, q);
        if (r == null) return Json.of("msg", "fail");
        JsonObject g = anyGateway(Json.str(r, "addr", ""));
        if (!online(g)) return Json.of("msg", "offline");
        String name = Json.str(q, "Name", "").trim();
        if (!name.isEmpty() && nameTaken(ofGateway(rooms, "addr", g), "name", name, r)) return Json.of("msg", "fail");
        JsonArray added = new JsonArray();
        for (JsonElement e : Json.arr(q, "Devs")) {
            JsonObject m = Json.obj(e);
            if (Json.num(m, "status", 0) == 1) removeMember(Json.arr(r, "devs"), Json.str(m, "id", ""), Json.num(m, "ep", 1));
            else added.add(Json.of("id", Json.str(m, "id", ""), "ep", Json.num(m, "ep", 1), "type", Json.num(m, "type", 0)));
        }
        if (!members(g, added)) return Json.of("msg", "fail");
        for (JsonElement m : added) {
            removeMember(Json.arr(r, "devs"), Json.str(m.getAsJsonObject(), "id", ""), Json.num(m.getAsJsonObject(), "ep", 1));
            Json.arr(r, "devs").add(m);
        }
        if (!name.isEmpty()) r.addProperty("name", name);
        return Json.of("msg", "success", "id", Json.str(r, "id", ""));
    }

    private JsonElement roomDelete(JsonElement d, Handler.Call c) {
        JsonObject r = room(c.user, Json.obj(d));
        if (r == null) return Json.of("msg", "fail");
        if (!online(anyGateway(Json.str(r, "addr", "")))) return Json.of("msg", "offline");
        rooms.remove(r);
        return Json.of("msg", "success", "id", Json.str(r, "id", ""));
    }

    // ---- strategies (the rule body as the app sent it, plus rid, mac = gateway addr, id = uid) ----

    /** A rule on one of the user's gateways, or (addr is no gateway here, e.g. a street-light organisation) the user's own. */
    private boolean mine(String user, JsonObject s) {
        String mac = Json.str(s, "mac", null);
        return gateway(user, mac) != null || (anyGateway(mac) == null && user != null && user.equals(Json.str(s, "addUser", null)));
    }

    private JsonObject strategy(String user, JsonObject q) {
        JsonObject p = Json.obj(q, "property");
        int rid = Json.num(Json.obj(p, "body"), "rid", -1);
        for (JsonObject s : strategies) {
            if (!mine(user, s)) continue;
            if (same(Json.str(s, "id", null), Json.str(q, "uid", Json.str(p, "uid", null)))
                    || (same(Json.str(s, "mac", null), Json.str(p, "addr", null)) && Json.num(s, "rid", -2) == rid)) {
                return s;
            }
        }
        return null;
    }

    private boolean offline(String mac) {
        JsonObject g = anyGateway(mac);
        return g != null && !online(g);
    }

    private JsonElement strategyRead(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject s : strategies) {
            if (mine(c.user, s) && Json.str(s, "name", "").contains(Json.str(q, "name", ""))) mine.add(s.deepCopy());
        }
        return Json.of("total", mine.size(), "rows", page(mine, Json.num(q, "skip", 0), Json.num(q, "limit", 0)));
    }

    /** New rule for property.addr, or (property.uid given) a replacement body for that rule; 781 = name taken there. */
    private JsonElement strategyCreate(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject p = Json.obj(q, "property");
        JsonObject body = Json.obj(p, "body");
        String uid = Json.str(p, "uid", "");
        JsonObject old = uid.isEmpty() ? null : strategy(c.user, q);
        String addr = old != null ? Json.str(old, "mac", "") : Json.str(p, "addr", "").trim();
        boolean allowed = old != null || (anyGateway(addr) != null ? gateway(c.user, addr) != null : uid.isEmpty() && !addr.isEmpty());
        String name = Json.str(body, "name", "").trim();
        if (!allowed || name.isEmpty() || !Json.str(body, "exp", "").contains("if")) return Json.of("result", 1);
        if (offline(addr)) return Json.of("result", 780);
        List<JsonObject> there = new ArrayList<>();
        for (JsonObject s : strategies) if (same(Json.str(s, "mac", null), addr)) there.add(s);
        if (nameTaken(there, "name", name, old)) return Json.of("result", 781);
        JsonObject s = body.deepCopy();
        int rid = old != null ? Json.num(old, "rid", 0) : max(there, "rid") + 1;
        s.addProperty("rid", rid);
        s.addProperty("mac", addr);
        s.addProperty("id", old != null ? Json.str(old, "id", "") : newId("rule"));
        if (anyGateway(addr) == null) s.addProperty("addUser", c.user);
        if (!s.has("state")) s.addProperty("state", 1);
        if (old != null) strategies.set(strategies.indexOf(old), s);
        else strategies.add(s);
        return Json.of("result", 0, "rid", rid, "id", Json.str(s, "id", ""));
    }

    private JsonElement strategyEnable(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject s = strategy(c.user, q);
        if (s == null) return Json.of("result", 1);
        if (offline(Json.str(s, "mac", ""))) return Json.of("result", 780);
        int state = Json.num(Json.obj(Json.obj(q, "property"), "body"), "state", 1 - Json.num(s, "state", 0));
        s.addProperty("state", state);
        return Json.of("result", 0, "rid", Json.num(s, "rid", 0), "state", state);
    }

    private JsonElement strategyDelete(JsonElement d, Handler.Call c) {
        JsonObject s = strategy(c.user, Json.obj(d));
        if (s == null) return Json.of("result", 1);
        if (offline(Json.str(s, "mac", ""))) return Json.of("result", 780);
        strategies.remove(s);
        return Json.of("result", 0, "rid", Json.num(s, "rid", 0));
    }

    // ---- push switches and alarm messages ----

    private JsonElement msgState(JsonElement d, Handler.Call c) {
        return Json.of("state", msgState.getOrDefault(c.user, "1"));
    }

    /** Pushes go to the phone's push client id, so a switch without one is refused. */
    private JsonElement msgPush(JsonElement d, Handler.Call c) throws Handler.Refusal {
        String state = Json.str(Json.obj(d), "State", "");
        String clientId = Json.str(Json.obj(d), "ClientId", "").trim();
        if (!state.equals("0") && !state.equals("1")) throw new Handler.Refusal(4004, "State must be 0 or 1");
        if (clientId.isEmpty()) throw new Handler.Refusal(4004, "no ClientId");
        msgState.put(c.user, state);
        return Json.of("msg", "success", "state", state);
    }

    private JsonElement switchState(JsonElement d, Handler.Call c) throws Handler.Refusal {
        String uid = Json.str(Json.obj(d), "DeviceId", "");
        if (deviceByUid(c.user, uid) == null) throw new Handler.Refusal(4004, "no such device");
        return Json.of("state", pushState.getOrDefault(uid, "1"));
    }

    private JsonElement switchCtrl(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        String uid = Json.str(q, "DeviceId", "");
        String state = Json.str(q, "state", "");
        if (deviceByUid(c.user, uid) == null || (!state.equals("0") && !state.equals("1"))) return Json.of("msg", "fail");
        pushState.put(uid, state);
        return Json.of("msg", "success", "state", state);
    }

    /** {skip, Limit, Begin, End, DeviceId} -> {total, rows} of the user's devices' alarms, newest first. */
    private JsonElement msgSearch(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        String begin = Json.str(q, "Begin", "");
        String end = Json.str(q, "End", "");
        String deviceId = Json.str(q, "DeviceId", "");
        JsonObject only = deviceId.isEmpty() ? null : deviceByUid(c.user, deviceId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : alarms) {
            String at = Json.str(a, "addDate", "");
            JsonObject dev = device(c.user, Json.str(a, "addr", ""));
            if (dev == null || (!deviceId.isEmpty() && dev != only)) continue;
            if ((!begin.isEmpty() && at.compareTo(begin) < 0) || (!end.isEmpty() && at.compareTo(end) > 0)) continue;
            rows.add(a.deepCopy());
        }
        rows.sort((x, y) -> Json.str(y, "addDate", "").compareTo(Json.str(x, "addDate", "")));
        return Json.of("total", rows.size(), "rows", page(rows, Json.num(q, "skip", 0), Json.num(q, "Limit", Json.num(q, "limit", 0))));
    }

    // ---- gateway firmware ----

    /** Compares dotted versions numerically ("1.0.10" > "1.0.9"). */
    private static int compare(String a, String b) {
        String[] x = a.replaceAll("^\\D+", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    /** {Type (gwtype), Version} -> the newest firmware of that type above Version {ver, fid}, or {ver:""}. */
    private JsonElement checkVersion(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject best = null;
        for (JsonObject f : firmware) {
            if (Json.str(f, "type", "").equals(Json.str(q, "Type", "")) && compare(Json.str(f, "ver", ""), Json.str(q, "Version", "")) > 0
                    && (best == null || compare(Json.str(f, "ver", ""), Json.str(best, "ver", "")) > 0)) {
                best = f;
            }
        }
        return best == null ? Json.of("ver", "") : best.deepCopy();
    }

    /** {Ids (gateway uids, comma separated), FirmwareId} -> the gateways report the new version. */
    private JsonElement updateVersion(JsonElement d, Handler.Call c) {
        JsonObject q = Json.obj(d);
        JsonObject fw = null;
        for (JsonObject f : firmware) if (Json.str(f, "fid", "").equals(Json.str(q, "FirmwareId", ""))) fw = f;
        List<JsonObject> targets = new ArrayList<>();
        for (String id : Json.str(q, "Ids", "").split(",")) {
            JsonObject g = gateway(c.user, id.trim());
            if (g == null || !online(g)) return Json.of("success", 0);
            targets.add(g);
        }
        if (fw == null) return Json.of("success", 0);
        for (JsonObject g : targets) {
            JsonObject attr = Json.obj(g, "attributes");
            String prefix = Json.str(attr, "gwver", "").replaceFirst("\\d.*$", "");
            attr.addProperty("gwver", prefix + Json.str(fw, "ver", ""));
            g.add("attributes", attr);
        }
        return Json.of("success", 1, "ver", Json.str(fw, "ver", ""));
    }
}
