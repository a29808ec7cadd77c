/* Part of the cloud-server stand-in (stubs/): the street-light (platform 1) endpoints, kept in memory and seeded from stubs/data/cloud-city.json. */
package com.lantevex.stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Street-light endpoints of the cloud protocol.
 *
 * Dispatch contract with CloudServer:
 * - Paths only the street-light screens use are registered under their own path
 *   (lamp/..., commons/v1_0/device_statistics, commons/v1_1/read_application, sensor/..., led/..., led2/...,
 *   led3/..., audio/..., ap/..., camera/..., dahuacamera/..., talkback/..., cable/...).
 * - Paths shared with the smart-home side are registered under "city:" + path (see SHARED):
 *   commons/v1_0/read, commons/v1_0/send, commons/v1_1/create, commons/v1_0/update, commons/v1_0/delete,
 *   group/v1_0/read, message/v1_0/msg_search.
 *   The server takes routes.get("city:" + path) when {@link #wantsCity(String, JsonElement)} is true, else routes.get(path):
 *   Data has "platform":1; or, for commons/v1_0/send, a cmd carries a street-light code (1, 9, 14, 42, 44-46, 48, 61-67, 75)
 *   or is code 1006 control 4 (gateway time, sent with platform 2) addressed to a street-light gateway;
 *   or, for message/v1_0/msg_search, Data has no "DeviceId" (the street-light alarm query).
 * - strategy/* is not registered here: the city strategy screens send platform 2, so the smart-home handler serves them.
 */
public final class CityApi {

    static final String SEED = "stubs/data/cloud-city.json";
    static final List<String> SHARED = Arrays.asList("commons/v1_0/read", "commons/v1_0/send", "commons/v1_1/create",
            "commons/v1_0/update", "commons/v1_0/delete", "group/v1_0/read", "message/v1_0/msg_search");
    private static final Set<Integer> CITY_CODES = new HashSet<>(Arrays.asList(1, 9, 14, 42, 44, 45, 46, 48, 61, 62, 63, 64, 66, 67, 75));

    static final Object LOCK = new Object();
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    static JsonObject seed;
    static int seq = 100;

    private CityApi() {
    }

    public static void register(Map<String, Handler> routes) {
        synchronized (LOCK) { // each server starts from the seed, as HomeApi does
            seed = null;
            TABLES.clear();
        }
        load();
        put(routes, "lamp/v1_0/lamp_statistics_rate", CityApi::statisticsRate);
        put(routes, "commons/v1_0/device_statistics", CityApi::deviceStatistics);
        put(routes, "commons/v1_1/read_application", (d, c) -> search(t("applications"), d, "skip", "limit", "search", "name", "appEui"));
        put(routes, "city:commons/v1_0/read", CityApi::read);
        put(routes, "city:commons/v1_0/send", CityApi::send);
        put(routes, "city:commons/v1_1/create", CityApi::create);
        put(routes, "city:commons/v1_0/update", CityApi::update);
        put(routes, "city:commons/v1_0/delete", CityApi::delete);
        put(routes, "city:group/v1_0/read", CityApi::groups);
        put(routes, "city:message/v1_0/msg_search", CityApi::alarms);
        CityPeripherals.register(routes);
    }

    /** True when a request on a shared path belongs to the street-light side (see the class comment). */
    public static boolean wantsCity(String path, JsonElement data) {
        if (!SHARED.contains(path)) {
            return false;
        }
        JsonObject q = obj(data);
        if (i(q, "platform", 0) == 1) {
            return true;
        }
        if ("message/v1_0/msg_search".equals(path)) {
            return !q.has("DeviceId");
        }
        if ("commons/v1_0/send".equals(path) && q.has("cmds") && q.get("cmds").isJsonArray()) {
            synchronized (LOCK) {
                load();
                for (JsonElement e : q.getAsJsonArray("cmds")) {
                    JsonObject cmd = obj(e);
                    int code = i(cmd, "code", -1);
                    if (CITY_CODES.contains(code)
                            || code == 1006 && i(cmd, "control", -1) == 4 && gateway(s(cmd, "gatewayAddr", "")) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static void put(Map<String, Handler> routes, String path, Handler h) {
        routes.put(path, (d, c) -> {
            synchronized (LOCK) {
                return h.handle(d, c);
            }
        });
    }

    static void load() {
        synchronized (LOCK) {
            if (seed != null) {
                return;
            }
            try (Reader r = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + SEED + " (run from the repository root)", e);
            }
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                    TABLES.put(e.getKey(), rows);
                }
            }
        }
    }

    static List<JsonObject> t(String table) {
        return TABLES.computeIfAbsent(table, k -> new ArrayList<>());
    }

    // ---- small JSON helpers shared with the City* classes ----

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** An int from a number or a numeric string; def when absent or not numeric. */
    static int i(JsonObject o, String k, int def) {
        return (int) num(o, k, def);
    }

    static double num(JsonObject o, String k, double def) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        try {
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static String s(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean matches(JsonObject row, String q, String... keys) {
        if (q == null || q.isEmpty()) {
            return true;
        }
        String low = q.toLowerCase(Locale.ROOT);
        for (String k : keys) {
            if (s(row, k, "").toLowerCase(Locale.ROOT).contains(low)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray slice(List<JsonObject> rows, int skip, int limit) {
        JsonArray a = new JsonArray();
        for (int n = Math.max(skip, 0); n < rows.size() && a.size() < Math.max(limit, 0); n++) {
            a.add(rows.get(n));
        }
        return a;
    }

    /** {total, rows} of one page. */
    static JsonObject page(List<JsonObject> rows, int skip, int limit) {
        JsonObject r = new JsonObject();
        r.addProperty("total", rows.size());
        r.add("rows", slice(rows, skip, limit));
        return r;
    }

    /** Filters a table by the search key over the given fields and answers one page {total, rows}. */
    static JsonObject search(List<JsonObject> table, JsonElement d, String skipKey, String limitKey, String searchKey, String... fields) {
        JsonObject q = obj(d);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table) {
            if (matches(row, s(q, searchKey, ""), fields)) {
                rows.add(row);
            }
        }
        return page(rows, i(q, skipKey, 0), i(q, limitKey, 20));
    }

    static JsonObject find(List<JsonObject> table, String value, String... keys) {
        for (JsonObject row : table) {
            for (String k : keys) {
                if (!value.isEmpty() && value.equalsIgnoreCase(s(row, k, ""))) {
                    return row;
                }
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static JsonObject result(int result) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        return r;
    }

    // ---- lamps and gateways ----

    static JsonObject gateway(String key) {
        return find(t("gateways"), key, "addr", "mac", "uid");
    }

    static boolean online(JsonObject lamp) {
        String gw = s(lamp, "gateway_addr", "");
        JsonObject g = gateway(gw);
        return i(lamp, "online", 0) == 1 && (gw.isEmpty() || g != null && i(g, "online", 0) == 1);
    }

    /** A lamp as a type-4 read row: state plus readings computed from on/bri and the gateway. */
    static JsonObject lampRow(JsonObject l) {
        JsonObject r = l.deepCopy();
        boolean on = online(l);
        JsonObject g = gateway(s(l, "gateway_addr", ""));
        double power = on && i(l, "on", 0) == 1 ? num(l, "rated_power", 100) * i(l, "bri", 0) / 100.0 : 0;
        double volt = num(l, "voltage", 0);
        r.remove("rated_power");
        r.addProperty("online", on ? 1 : 0);
        r.addProperty("gatewayAddr", s(l, "gateway_addr", ""));
        r.addProperty("gatewayName", g == null ? "" : s(g, "name", ""));
        r.addProperty("gatewayId", g == null ? "" : s(g, "uid", ""));
        r.addProperty("active_power", on ? fmt(power) : "");
        r.addProperty("reactive_power", on ? fmt(power * 0.2) : "");
        r.addProperty("current", on && volt > 0 ? fmt(power / volt) : "");
        if (on) {
            r.addProperty("refresh_time", now());
            r.addProperty("local_time", now());
        }
        return r;
    }

    /** A gateway as a type-1 read row; loop currents follow the section states. */
    static JsonObject gatewayRow(JsonObject g) {
        JsonObject r = g.deepCopy();
        boolean on = i(g, "online", 0) == 1;
        JsonArray volts = g.has("phase_volt") ? g.getAsJsonArray("phase_volt") : new JsonArray();
        double[] total = new double[3];
        JsonArray coils = new JsonArray();
        JsonArray sections = r.has("sections") ? r.getAsJsonArray("sections") : new JsonArray();
        for (JsonElement e : sections) {
            JsonObject sec = e.getAsJsonObject();
            double curr = on && i(sec, "status", 0) == 1 ? num(sec, "load_curr", 0) / 3 : 0;
            sec.remove("load_curr");
            if (!on) {
                sec.addProperty("online", 0);
            }
            JsonObject coll = new JsonObject();
            String[] ph = {"a1", "b1", "c1"};
            for (int p = 0; p < 3; p++) {
                double volt = p < volts.size() ? volts.get(p).getAsDouble() : 0;
                total[p] += curr;
                JsonObject c = new JsonObject();
                c.addProperty("coil_index", i(sec, "id", 0));
                c.addProperty("coil_phase", ph[p].substring(0, 1).toUpperCase(Locale.ROOT));
                c.addProperty("volt", fmt(volt));
                c.addProperty("curr", fmt(curr));
                c.addProperty("actp", fmt(volt * curr * 0.95));
                c.addProperty("facp", curr > 0 ? "0.95" : "0.00");
                c.addProperty("freq", on ? "50.00" : "0.00");
                c.addProperty("ep", i(sec, "ep", 0));
                c.addProperty("id", s(sec, "control_id", ""));
                c.addProperty("online", on ? 1 : 0);
                coll.add(ph[p], c);
            }
            JsonObject coil = new JsonObject();
            coil.add("coll", coll);
            coils.add(coil);
        }
        r.remove("phase_volt");
        r.addProperty("section_count", sections.size());
        int type = i(g, "type", 0);
        if (type == 1 || type == 227) {
            r.add("coilMaps", coils);
        }
        if (type == 227) {
            JsonArray three = new JsonArray();
            for (int p = 0; p < 3; p++) {
                double volt = p < volts.size() ? volts.get(p).getAsDouble() : 0;
                JsonObject x = new JsonObject();
                x.addProperty("volt", fmt(volt));
                x.addProperty("curr", fmt(total[p]));
                x.addProperty("actp", fmt(volt * total[p] * 0.95));
                x.addProperty("online", on ? 1 : 0);
                three.add(x);
            }
            r.add("threePhaseElect", three);
        } else {
            JsonObject e = new JsonObject();
            String[] ph = {"a", "b", "c"};
            for (int p = 0; p < 3; p++) {
                double volt = p < volts.size() ? volts.get(p).getAsDouble() : 0;
                e.addProperty(ph[p] + "_voltage", fmt(volt));
                e.addProperty(ph[p] + "_current", fmt(total[p]));
                e.addProperty(ph[p] + "_active_power", fmt(volt * total[p] * 0.95));
            }
            r.add("three_phase_elec", e);
        }
        if (on) {
            r.addProperty("refresh_time", now());
        }
        return r;
    }

    // ---- handlers ----

    /** commons/v1_0/read, platform 1: type 4 lamps, type 1 gateways (also the ZigBee gateway picker). */
    static JsonElement read(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = obj(d);
        int type = i(q, "type", -1);
        String name = s(q, "name", "");
        List<JsonObject> rows = new ArrayList<>();
        if (type == 4) {
            for (JsonObject l : t("lamps")) {
                if (matches(l, name, "name", "addr")) {
                    rows.add(lampRow(l));
                }
            }
        } else if (type == 1) {
            for (JsonObject g : t("gateways")) {
                if (matches(g, name, "name", "addr", "mac")) {
                    rows.add(gatewayRow(g));
                }
            }
        } else {
            throw new Handler.Refusal(4004, "street-light read knows type 1 and 4, not " + type);
        }
        return page(rows, i(q, "skip", 0), i(q, "limit", 20));
    }

    static JsonElement send(JsonElement d, Handler.Call c) {
        JsonArray out = new JsonArray();
        JsonObject q = obj(d);
        if (q.has("cmds") && q.get("cmds").isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray("cmds")) {
                out.add(CityCommands.run(obj(e)));
            }
        }
        return out;
    }

    /** commons/v1_1/create, platform 1: type 3 lamp controller, type 4 lamp. Success carries no "result" key. */
    static JsonElement create(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = obj(d);
        JsonObject p = obj(q.get("property"));
        String addr = s(q, "addr", "");
        int type = i(q, "type", -1);
        if (addr.isEmpty()) {
            throw new Handler.Refusal(4004, "addr missing");
        }
        JsonObject gw = gateway(s(p, "gateway_id", ""));
        if (!s(p, "gateway_id", "").isEmpty() && gw == null) {
            throw new Handler.Refusal(4004, "unknown gateway_id");
        }
        JsonObject r = new JsonObject();
        if (type == 3) {
            List<JsonObject> ctrls = t("controllers");
            String zig = s(p, "zigbee_addr", "");
            String[][] unique = {{"lamp_post_number", "631"}, {"imsi", "633"}, {"register_pkg", "634"}};
            if (find(ctrls, addr, "addr") != null) {
                return result(629);
            }
            if (find(ctrls, zig, "zigbee_addr") != null) {
                return result(632);
            }
            for (String[] u : unique) {
                if (find(ctrls, s(p, u[0], ""), u[0]) != null) {
                    return result(Integer.parseInt(u[1]));
                }
            }
            JsonObject ctl = p.deepCopy();
            ctl.addProperty("uid", "lc-" + (++seq));
            ctl.addProperty("addr", addr);
            if (!zig.isEmpty()) {
                ctl.addProperty("zigbee_uid", "zb-" + seq);
                r.addProperty("zigbee_uid", "zb-" + seq);
            }
            ctrls.add(ctl);
            r.addProperty("uid", s(ctl, "uid", ""));
            return r;
        }
        if (type != 4) {
            throw new Handler.Refusal(4004, "street-light create knows type 3 and 4, not " + type);
        }
        JsonObject ctl = find(t("controllers"), s(p, "lamp_ctrl_id", ""), "uid");
        if (ctl == null) {
            throw new Handler.Refusal(4004, "unknown lamp_ctrl_id");
        }
        int port = i(p, "port_id", 1);
        String name = s(p, "name", "").isEmpty() ? addr : s(p, "name", "");
        for (JsonObject l : t("lamps")) {
            if (s(l, "addr", "").equals(addr) && i(l, "port_id", 1) == port) {
                return result(629);
            }
            if (s(l, "name", "").equals(name)) {
                return result(630);
            }
        }
        if (gw == null) {
            gw = gateway(s(ctl, "gateway_id", ""));
        }
        int ctype = i(ctl, "type", 0);
        JsonObject l = new JsonObject();
        l.addProperty("uid", "lamp-" + (++seq));
        l.addProperty("addr", addr);
        l.addProperty("name", name);
        l.addProperty("type", 4);
        l.addProperty("typeName", "Lamp controller type " + ctype);
        l.addProperty("lamp_ctrl_id", s(ctl, "uid", ""));
        l.addProperty("lamp_ctrl_type", ctype);
        l.addProperty("lampControllerType", ctype);
        l.addProperty("gateway_addr", gw == null ? "" : s(gw, "mac", ""));
        l.addProperty("sectionId", s(p, "section_id", s(ctl, "section_id", "")));
        l.addProperty("port_id", port);
        l.addProperty("is_two_port_lamp", false);
        l.addProperty("online", 1);
        l.addProperty("on", 0);
        l.addProperty("bri", 0);
        l.addProperty("rated_power", 100);
        l.addProperty("version", "12");
        l.addProperty("voltage", "220.0");
        l.addProperty("addDate", now());
        l.addProperty("latitude", s(p, "latitude", ""));
        l.addProperty("longitude", s(p, "longitude", ""));
        l.addProperty("lat", num(p, "latitude", 0));
        l.addProperty("lon", num(p, "longitude", 0));
        l.addProperty("timezone", 8);
        for (String k : new String[]{"rule_on", "rule_gps_on", "lux_on", "lux_onvalue", "lux_offvalue", "lux_delay", "sunrise_offset", "sunset_offset"}) {
            l.addProperty(k, 0);
        }
        t("lamps").add(l);
        r.addProperty("uid", s(l, "uid", ""));
        return r;
    }

    /** commons/v1_0/update, platform 1: renames a lamp, gateway or controller by uid. */
    static JsonElement update(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = obj(d);
        String uid = s(q, "uid", "");
        String name = s(obj(q.get("property")), "name", s(q, "name", ""));
        for (String table : new String[]{"lamps", "gateways", "controllers"}) {
            JsonObject row = find(t(table), uid, "uid");
            if (row != null) {
                JsonObject other = find(t(table), name, "name");
                if (other != null && other != row) {
                    return result(630);
                }
                if (!name.isEmpty()) {
                    row.addProperty("name", name);
                }
                return result(0);
            }
        }
        throw new Handler.Refusal(4004, "unknown uid " + uid);
    }

    /** commons/v1_0/delete, platform 1: removes lamps, gateways or controllers by uid (String or array). */
    static JsonElement delete(JsonElement d, Handler.Call c) throws Handler.Refusal {
        JsonObject q = obj(d);
        List<String> uids = new ArrayList<>();
        JsonElement u = q.get("uid");
        if (u != null && u.isJsonArray()) {
            for (JsonElement e : u.getAsJsonArray()) {
                uids.add(e.getAsString());
            }
        } else if (u != null && u.isJsonPrimitive()) {
            uids.add(u.getAsString());
        }
        int removed = 0;
        for (String uid : uids) {
            for (String table : new String[]{"lamps", "gateways", "controllers"}) {
                JsonObject row = find(t(table), uid, "uid");
                if (row != null && t(table).remove(row)) {
                    removed++;
                }
            }
        }
        if (removed == 0) {
            throw new Handler.Refusal(4004, "nothing to delete");
        }
        return result(0);
    }

    /** group/v1_0/read, platform 1: type 1 loop groups, 2 gateway groups, 3 lamp lists, members from the live state. */
    static JsonElement groups(JsonElement d, Handler.Call c) {
        JsonObject q = obj(d);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject grp : t("groups")) {
            if (!matches(grp, s(q, "name", ""), "name")) {
                continue;
            }
            int type = i(grp, "type", 0);
            JsonObject gw = gateway(s(grp, "gateway", ""));
            JsonObject r = new JsonObject();
            r.addProperty("name", s(grp, "name", ""));
            r.addProperty("type", type);
            r.addProperty("groupId", i(grp, "groupId", 0));
            r.addProperty("gtyId", gw == null ? "" : s(gw, "uid", ""));
            r.addProperty("gateway_addr", gw == null ? "" : s(gw, "mac", ""));
            JsonArray devs = new JsonArray();
            for (JsonElement e : grp.has("gateways") ? grp.getAsJsonArray("gateways") : new JsonArray()) {
                JsonObject g = gateway(e.getAsString());
                if (g != null) {
                    JsonObject dev = new JsonObject();
                    dev.addProperty("dev_addr", s(g, "addr", ""));
                    dev.addProperty("dev_id", s(g, "uid", ""));
                    dev.addProperty("dev_type", i(g, "type", 0));
                    dev.addProperty("gateway_addr", s(g, "mac", ""));
                    dev.addProperty("name", s(g, "name", ""));
                    dev.addProperty("online", i(g, "online", 0));
                    dev.addProperty("section_count", g.has("sections") ? g.getAsJsonArray("sections").size() : 0);
                    devs.add(dev);
                }
            }
            for (JsonElement e : grp.has("lamps") ? grp.getAsJsonArray("lamps") : new JsonArray()) {
                JsonObject l = find(t("lamps"), e.getAsString(), "uid");
                if (l != null) {
                    JsonObject dev = new JsonObject();
                    dev.addProperty("dev_addr", s(l, "addr", ""));
                    // Loop groups open a lamp member by dev_id (GroupForGatewayActivity), so it is the lamp address there.
                    dev.addProperty("dev_id", type == 1 ? s(l, "addr", "") : s(l, "lamp_ctrl_id", ""));
                    dev.addProperty("dev_type", type == 1 ? i(l, "lampControllerType", 0) : i(l, "lamp_ctrl_type", 0));
                    dev.addProperty("lamp_addr", s(l, "addr", ""));
                    dev.addProperty("gateway_addr", s(l, "gateway_addr", ""));
                    dev.addProperty("name", s(l, "name", ""));
                    dev.addProperty("online", online(l) ? 1 : 0);
                    dev.addProperty("port_id", i(l, "port_id", 1));
                    dev.addProperty("section_count", 0);
                    devs.add(dev);
                }
            }
            r.add("devs", devs);
            rows.add(r);
        }
        return page(rows, i(q, "skip", 0), i(q, "limit", 20));
    }

    /** message/v1_0/msg_search without DeviceId: alarms between Begin and End, newest first. */
    static JsonElement alarms(JsonElement d, Handler.Call c) {
        JsonObject q = obj(d);
        String begin = s(q, "Begin", "");
        String end = s(q, "End", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : t("alarms")) {
            String at = s(a, "addDate", "");
            if ((begin.isEmpty() || at.compareTo(begin) >= 0) && (end.isEmpty() || at.compareTo(end) <= 0)) {
                rows.add(a);
            }
        }
        rows.sort((x, y) -> s(y, "addDate", "").compareTo(s(x, "addDate", "")));
        return page(rows, i(q, "skip", 0), i(q, "Limit", i(q, "limit", 20)));
    }

    /** lamp/v1_0/lamp_statistics_rate: switch-on and online rates in percent, energy plan against the lamps' energy. */
    static JsonElement statisticsRate(JsonElement d, Handler.Call c) {
        int total = 0;
        int onl = 0;
        int lit = 0;
        double actual = 0;
        for (JsonObject l : t("lamps")) {
            total++;
            actual += num(l, "pEnergy", 0);
            if (online(l)) {
                onl++;
                lit += i(l, "on", 0) == 1 ? 1 : 0;
            }
        }
        JsonObject stats = obj(seed.get("stats"));
        double plan = num(stats, "planValue", 0);
        double saving = plan > 0 ? (plan - actual) / plan * 100 : 0;
        JsonObject r = new JsonObject();
        r.addProperty("onRate", round(onl == 0 ? 0 : lit * 100.0 / onl));
        r.addProperty("onlineRate", round(total == 0 ? 0 : onl * 100.0 / total));
        r.addProperty("savingRate", round(saving));
        r.addProperty("planValue", round(plan));
        r.addProperty("actualValue", round(actual));
        r.addProperty("difference", round(actual - plan));
        r.addProperty("status", saving >= num(stats, "alarmSavingRate", 0) ? 1 : 0);
        return r;
    }

    /**
     * commons/v1_0/device_statistics: Data is the array of menu child codes; the lamps first (the app's chart labels
     * start with its fixed lamp entry, which it does not send), then one {code,count,online} per code, same order.
     */
    static JsonElement deviceStatistics(JsonElement d, Handler.Call c) {
        JsonArray out = new JsonArray();
        JsonArray codes = new JsonArray();
        codes.add("23");
        if (d != null && d.isJsonArray()) {
            codes.addAll(d.getAsJsonArray());
        }
        for (JsonElement e : codes) {
            String code = e.isJsonPrimitive() ? e.getAsString() : "";
            int count = 0;
            int onl = 0;
            if ("23".equals(code)) {
                for (JsonObject l : t("lamps")) {
                    count++;
                    onl += online(l) ? 1 : 0;
                }
            } else {
                String table = CityPeripherals.tableOf(code);
                for (JsonObject row : table == null ? new ArrayList<JsonObject>() : t(table)) {
                    count++;
                    onl += i(row, "online", i(row, "status", 0)) == 1 ? 1 : 0;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("code", code);
            r.addProperty("count", count);
            r.addProperty("online", onl);
            out.add(r);
        }
        return out;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Records an alarm once per device and message. */
    static void alarm(String name, String addr, String msg, int type) {
        for (JsonObject a : t("alarms")) {
            if (s(a, "addr", "").equals(addr) && s(a, "msg", "").equals(msg)) {
                return;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", "al-" + (++seq));
        a.addProperty("name", name);
        a.addProperty("addr", addr);
        a.addProperty("msg", msg);
        a.addProperty("dsp", msg);
        a.addProperty("type", type);
        a.addProperty("addDate", now());
        t("alarms").add(a);
    }
}
