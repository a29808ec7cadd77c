/* Part of the cloud-server stand-in (stubs/): the street-light commands of commons/v1_0/send, applied to the in-memory lamps and gateways. */
package com.lantevex.stubs.cloud;

import static com.lantevex.stubs.cloud.CityApi.gateway;
import static com.lantevex.stubs.cloud.CityApi.i;
import static com.lantevex.stubs.cloud.CityApi.num;
import static com.lantevex.stubs.cloud.CityApi.obj;
import static com.lantevex.stubs.cloud.CityApi.s;
import static com.lantevex.stubs.cloud.CityApi.t;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One reply element per cmd: {code, headSerial, result[, control]}. result 0 ok, 780 device or its gateway offline,
 * 1 unknown device or command. Lamp commands: 1 on/off/bri; 75 gateway group (groupid) or, without groupid, every lamp
 * on the gateway (port 1/2 picks a port; "read" only reports); 9 loops {loop:[{idx,on}]} or all loops {on}.
 * Lamp settings (addressed by control.devaddr, else uid = lamp_ctrl_id): 14/44 switch rules, 61 light rule, 63/66 light
 * thresholds/delay, 46 astronomical clock, 48 sunrise/sunset offset, 42 timed rules; reads 45, 62, 64, 67 answer the
 * stored values in "control". 1006 control 4 sets the gateway clock.
 */
final class CityCommands {

    private CityCommands() {
    }

    static JsonObject run(JsonObject cmd) {
        int code = i(cmd, "code", -1);
        JsonObject ctl = obj(cmd.get("control"));
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("headSerial", i(cmd, "headSerial", 1));
        int result;
        if (code == 1) {
            result = lamps(cmd, ctl, r);
        } else if (code == 9) {
            result = loops(cmd, ctl, r);
        } else if (code == 75) {
            result = group(cmd, ctl, r);
        } else if (code == 1006) {
            result = clock(cmd, r);
        } else {
            result = setting(code, cmd, ctl, r);
        }
        r.addProperty("result", result);
        return r;
    }

    /** 780 (and an alarm) when the device or its gateway is offline, else 0. */
    private static int reach(boolean online, String name, String addr) {
        if (online) {
            return 0;
        }
        CityApi.alarm(name, addr, "Device offline", 1);
        return 780;
    }

    private static void apply(JsonObject lamp, JsonObject ctl) {
        if (ctl.has("bri")) {
            int bri = Math.max(0, Math.min(100, i(ctl, "bri", 0)));
            lamp.addProperty("bri", bri);
            lamp.addProperty("on", bri > 0 ? 1 : 0);
        } else if (ctl.has("on")) {
            lamp.addProperty("on", i(ctl, "on", 0) == 1 ? 1 : 0);
        }
    }

    private static int lamps(JsonObject cmd, JsonObject ctl, JsonObject r) {
        String addr = s(cmd, "addr", "");
        int port = i(ctl, "port", 0);
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject l : t("lamps")) {
            if (s(l, "addr", "").equalsIgnoreCase(addr) && (port <= 0 || i(l, "port_id", 1) == port)) {
                hit.add(l);
            }
        }
        if (hit.isEmpty()) {
            return 1;
        }
        for (JsonObject l : hit) {
            if (!CityApi.online(l)) {
                return reach(false, s(l, "name", ""), addr);
            }
        }
        for (JsonObject l : hit) {
            apply(l, ctl);
        }
        r.add("control", ctl);
        return 0;
    }

    private static int loops(JsonObject cmd, JsonObject ctl, JsonObject r) {
        JsonObject g = gateway(s(cmd, "addr", ""));
        if (g == null) {
            g = gateway(s(cmd, "gatewayAddr", ""));
        }
        if (g == null) {
            return 1;
        }
        if (i(g, "online", 0) != 1) {
            return reach(false, s(g, "name", ""), s(g, "addr", ""));
        }
        JsonArray wanted = ctl.has("loop") && ctl.get("loop").isJsonArray() ? ctl.getAsJsonArray("loop") : null;
        JsonArray state = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject();
            int id = i(sec, "id", 0);
            int on = -1;
            if (wanted == null) {
                on = ctl.has("on") ? i(ctl, "on", 0) : -1;
            } else {
                for (JsonElement w : wanted) {
                    if (i(obj(w), "idx", -1) == id) {
                        on = i(obj(w), "on", 0);
                    }
                }
            }
            if (on >= 0) {
                sec.addProperty("status", on == 1 ? 1 : 0);
                for (JsonObject l : t("lamps")) {
                    if (s(l, "gateway_addr", "").equalsIgnoreCase(s(g, "mac", "")) && s(l, "sectionId", "").equals(String.valueOf(id))) {
                        l.addProperty("on", on == 1 ? 1 : 0);
                    }
                }
            }
            JsonObject x = new JsonObject();
            x.addProperty("idx", id);
            x.addProperty("on", i(sec, "status", 0));
            state.add(x);
        }
        JsonObject out = new JsonObject();
        out.addProperty("devtype", i(ctl, "devtype", i(g, "type", 0)));
        out.add("loop", state);
        r.add("control", out);
        return 0;
    }

    private static int group(JsonObject cmd, JsonObject ctl, JsonObject r) {
        JsonObject g = gateway(s(cmd, "addr", ""));
        if (g == null) {
            g = gateway(s(cmd, "uid", ""));
        }
        if (g == null) {
            return 1;
        }
        if (i(g, "online", 0) != 1) {
            return reach(false, s(g, "name", ""), s(g, "addr", ""));
        }
        int groupId = i(ctl, "groupid", 0);
        int port = i(ctl, "port", 0);
        List<JsonObject> members = new ArrayList<>();
        if (groupId > 0) {
            for (JsonObject grp : t("groups")) {
                if (i(grp, "type", 0) == 2 && i(grp, "groupId", 0) == groupId && s(g, "uid", "").equals(s(grp, "gateway", ""))) {
                    for (JsonElement e : grp.getAsJsonArray("lamps")) {
                        JsonObject l = CityApi.find(t("lamps"), e.getAsString(), "uid");
                        if (l != null) {
                            members.add(l);
                        }
                    }
                }
            }
            if (members.isEmpty()) {
                return 1;
            }
        } else {
            for (JsonObject l : t("lamps")) {
                if (s(l, "gateway_addr", "").equalsIgnoreCase(s(g, "mac", "")) && (port <= 0 || i(l, "port_id", 1) == port)) {
                    members.add(l);
                }
            }
        }
        JsonArray report = new JsonArray();
        for (JsonObject l : members) {
            if (i(l, "online", 0) == 1 && !ctl.has("read")) {
                apply(l, ctl);
            }
            JsonObject x = new JsonObject();
            x.addProperty("addr", s(l, "addr", ""));
            x.addProperty("port_id", i(l, "port_id", 1));
            x.addProperty("online", i(l, "online", 0));
            x.addProperty("on", i(l, "on", 0));
            x.addProperty("bri", i(l, "bri", 0));
            report.add(x);
        }
        r.add("control", ctl);
        r.add("lamps", report);
        return 0;
    }

    private static int clock(JsonObject cmd, JsonObject r) {
        JsonObject g = gateway(s(cmd, "gatewayAddr", ""));
        if (g == null || i(cmd, "control", -1) != 4) {
            return 1;
        }
        if (i(g, "online", 0) != 1) {
            return reach(false, s(g, "name", ""), s(g, "addr", ""));
        }
        long secs = (long) num(cmd, "time", System.currentTimeMillis() / 1000.0);
        g.addProperty("local_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(secs * 1000)));
        r.addProperty("control", 4);
        r.addProperty("time", secs);
        return 0;
    }

    /** Strategy settings and their reads, kept on every lamp row of the addressed controller. */
    private static int setting(int code, JsonObject cmd, JsonObject ctl, JsonObject r) {
        String devaddr = s(ctl, "devaddr", "");
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject l : t("lamps")) {
            if (devaddr.isEmpty() ? s(l, "lamp_ctrl_id", "").equals(s(cmd, "uid", "")) : s(l, "addr", "").equalsIgnoreCase(devaddr)) {
                hit.add(l);
            }
        }
        if (hit.isEmpty()) {
            return 1;
        }
        if (!CityApi.online(hit.get(0))) {
            return reach(false, s(hit.get(0), "name", ""), s(hit.get(0), "addr", ""));
        }
        JsonObject out = new JsonObject();
        out.addProperty("devtype", i(ctl, "devtype", 0));
        for (JsonObject l : hit) {
            switch (code) {
                case 14:
                    l.addProperty("rule_on", i(ctl, "on", 0));
                    break;
                case 44:
                    l.addProperty("rule_on", i(ctl, "rule_on", 0));
                    l.addProperty("rule_gps_on", i(ctl, "rule_gps_on", 0));
                    break;
                case 61:
                    l.addProperty("lux_on", i(ctl, "on", 0));
                    break;
                case 63:
                    l.addProperty("lux_onvalue", i(ctl, "onvalue", 0));
                    l.addProperty("lux_offvalue", i(ctl, "offvalue", 0));
                    break;
                case 66:
                    l.addProperty("lux_delay", i(ctl, "delay", 0));
                    break;
                case 46:
                    l.addProperty("lon", degrees(ctl, "long"));
                    l.addProperty("lat", degrees(ctl, "lat"));
                    l.addProperty("timezone", i(ctl, "zone", 8));
                    break;
                case 48:
                    int op = i(ctl, "op", 2);
                    int sign = op == 0 ? -1 : 1;
                    int serial = i(cmd, "headSerial", 1);
                    if (op == 2 || serial == 1) {
                        l.addProperty("sunrise_offset", op == 2 ? i(ctl, "rise", 0) : sign * i(ctl, "rise", 0));
                    }
                    if (op == 2 || serial == 2) {
                        l.addProperty("sunset_offset", op == 2 ? i(ctl, "set", 0) : sign * i(ctl, "set", 0));
                    }
                    break;
                case 42:
                    JsonObject rules = obj(l.get("time_rules"));
                    JsonObject rule = ctl.deepCopy();
                    rule.remove("devtype");
                    rule.remove("devaddr");
                    rules.add(String.valueOf(i(ctl, "idx", 1)), rule);
                    l.add("time_rules", rules);
                    break;
                case 45:
                    out.addProperty("rule_on", i(l, "rule_on", 0));
                    out.addProperty("rule_gps_on", i(l, "rule_gps_on", 0));
                    break;
                case 62:
                    out.addProperty("on", i(l, "lux_on", 0));
                    break;
                case 64:
                    out.addProperty("onvalue", i(l, "lux_onvalue", 0));
                    out.addProperty("offvalue", i(l, "lux_offvalue", 0));
                    break;
                case 67:
                    out.addProperty("delay", i(l, "lux_delay", 0));
                    out.addProperty("op", 2);
                    out.addProperty("rise", i(l, "sunrise_offset", 0));
                    out.addProperty("set", i(l, "sunset_offset", 0));
                    break;
                default:
                    return 1;
            }
        }
        r.add("control", code == 45 || code == 62 || code == 64 || code == 67 ? out : ctl);
        return 0;
    }

    /** long_deg/min/sec (negative degrees = west or south) as signed decimal degrees. */
    private static double degrees(JsonObject ctl, String prefix) {
        double deg = num(ctl, prefix + "_deg", 0);
        double v = Math.abs(deg) + num(ctl, prefix + "_min", 0) / 60 + num(ctl, prefix + "_sec", 0) / 3600;
        return Math.round((deg < 0 ? -v : v) * 1e6) / 1e6;
    }
}
