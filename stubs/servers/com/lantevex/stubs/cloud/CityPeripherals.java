/* Part of the cloud-server stand-in (stubs/): lamp-pole peripherals (sensors, LED screens, broadcast, Wi-Fi, cameras, talkback, cable theft). */
package com.lantevex.stubs.cloud;

import static com.lantevex.stubs.cloud.CityApi.find;
import static com.lantevex.stubs.cloud.CityApi.i;
import static com.lantevex.stubs.cloud.CityApi.now;
import static com.lantevex.stubs.cloud.CityApi.obj;
import static com.lantevex.stubs.cloud.CityApi.page;
import static com.lantevex.stubs.cloud.CityApi.put;
import static com.lantevex.stubs.cloud.CityApi.s;
import static com.lantevex.stubs.cloud.CityApi.search;
import static com.lantevex.stubs.cloud.CityApi.slice;
import static com.lantevex.stubs.cloud.CityApi.t;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class CityPeripherals {

    /** The cloud stand-in's own address (set as it starts); res_query_byId answers resBase + "led2/res/" + file name. */
    static String resBase;
    private static String ezvizToken;

    private CityPeripherals() {
    }

    /** The seed table counted for a menu child code by commons/v1_0/device_statistics (null = none). */
    static String tableOf(String code) {
        switch (code) {
            case "51": return "leds";
            case "52": return "ezviz";
            case "55": return "sensors";
            case "57": case "59": return "wifiAcs";
            case "58": case "5d": return "broadcastDevices";
            case "5a": return "led2";
            case "5f": return "led3";
            case "5i": return "dahua";
            default: return null;
        }
    }

    static void register(Map<String, Handler> routes) {
        put(routes, "sensor/v1_0/query_sensor", (d, c) -> search(t("sensors"), d, "Skip", "Limit", "Search", "name", "addr"));
        put(routes, "led/v1_0/query_led_device", (d, c) -> search(t("leds"), d, "Skip", "Limit", "Search", "name", "addr"));
        put(routes, "led/v1_0/open_led_screen", (d, c) -> ledV1(d, 1));
        put(routes, "led/v1_0/close_led_screen", (d, c) -> ledV1(d, 0));
        put(routes, "led/v1_0/delete_led_device", (d, c) -> ledV1(d, -1));
        put(routes, "led2/v1_0/dev_list", (d, c) -> {
            JsonObject q = obj(d);
            JsonObject r = code(200);
            r.addProperty("total", t("led2").size());
            r.add("data", slice(t("led2"), i(q, "skip", 0), i(q, "limit", 20)));
            return r;
        });
        put(routes, "led2/v1_0/screen_open", (d, c) -> led2(d, "open"));
        put(routes, "led2/v1_0/screen_close", (d, c) -> led2(d, "close"));
        put(routes, "led2/v1_0/screen_capture", (d, c) -> led2(d, "capture"));
        put(routes, "led2/v1_0/network_query", (d, c) -> led2(d, "network"));
        put(routes, "led2/v1_0/dev_delete", (d, c) -> {
            int n = 0;
            for (String id : s(obj(d), "ids", "").split(",")) {
                JsonObject row = find(t("led2"), id.trim(), "id", "uid");
                n += row != null && t("led2").remove(row) ? 1 : 0;
            }
            return code(n > 0 ? 200 : 404);
        });
        put(routes, "led2/v1_0/prog_query", (d, c) -> {
            JsonObject q = obj(d);
            JsonObject r = code(200);
            r.addProperty("total", t("led2Programs").size());
            r.add("data", slice(t("led2Programs"), i(q, "skip", 0), i(q, "limit", 20)));
            return r;
        });
        put(routes, "led2/v1_0/res_query_byId", (d, c) -> resource(s(obj(d), "name", "")));
        put(routes, "led3/v1_0/query_device", (d, c) -> {
            JsonObject q = obj(d);
            int limit = i(q, "limit", 20);
            JsonObject data = new JsonObject();
            data.addProperty("total", t("led3").size());
            data.add("eqDevicelist", slice(t("led3"), (Math.max(i(q, "page", 1), 1) - 1) * limit, limit));
            JsonObject r = code(200);
            r.add("data", data);
            return r;
        });
        put(routes, "led3/v1_0/open_screen", (d, c) -> led3(d, 1));
        put(routes, "led3/v1_0/close_screen", (d, c) -> led3(d, 0));
        put(routes, "led3/v1_0/delete_device", (d, c) -> led3(d, -1));
        put(routes, "audio/v1_0/device_info", (d, c) -> search(t("broadcastDevices"), d, "skip", "limit", "search", "name"));
        put(routes, "audio/v1_0/task_info", (d, c) -> search(t("broadcastTasks"), d, "skip", "limit", "search", "taskName"));
        put(routes, "audio/v1_0/task_run", (d, c) -> task(d, true));
        put(routes, "audio/v1_0/task_stop", (d, c) -> task(d, false));
        put(routes, "audio/v1_0/volume_edite", (d, c) -> volume(d));
        put(routes, "ap/v1_0/query_ac", (d, c) -> {
            JsonArray out = new JsonArray();
            for (JsonObject ac : t("wifiAcs")) {
                JsonObject row = ac.deepCopy();
                row.remove("sta");
                out.add(row);
            }
            return out;
        });
        put(routes, "ap/v1_0/ac_operate", (d, c) -> {
            JsonObject q = obj(d);
            JsonObject ac = find(t("wifiAcs"), s(q, "Mac", ""), "mac");
            if (ac == null) {
                ac = find(t("wifiAcs"), s(q, "IP", ""), "ip");
            }
            if (ac == null || i(ac, "online", 0) != 1 || i(q, "OperationType", 0) != 1) {
                return CityApi.result(1);
            }
            ac.addProperty("restartDate", now());
            ac.add("sta", new JsonArray());
            return CityApi.result(0);
        });
        put(routes, "ap/v1_0/query_ap", (d, c) -> acList(d, "ap", "name", "mac"));
        put(routes, "ap/v1_0/query_sta", (d, c) -> acList(d, "sta", "mac", "ssid"));
        ezvizToken = null; // a new server hands out a new token
        put(routes, "camera/v1_0/get_ysy_token", (d, c) -> {
            if (ezvizToken == null) {
                ezvizToken = "at." + UUID.randomUUID().toString().replace("-", "");
            }
            return new JsonPrimitive(ezvizToken);
        });
        put(routes, "camera/v1_0/get_ysy_devices", (d, c) -> {
            JsonArray out = new JsonArray();
            for (JsonObject cam : t("ezviz")) {
                JsonObject row = new JsonObject();
                row.addProperty("deviceSerial", s(cam, "deviceSerial", ""));
                row.addProperty("VideoName", s(cam, "VideoName", ""));
                out.add(row);
            }
            return out;
        });
        put(routes, "dahuacamera/v1_0/queryDevices", (d, c) -> {
            JsonObject q = obj(d);
            JsonObject r = new JsonObject();
            r.addProperty("code", "200");
            r.add("data", slice(t("dahua"), i(q, "skip", 0), i(q, "limit", 20)));
            return r;
        });
        put(routes, "dahuacamera/v1_0/getLechengToken", (d, c) -> {
            JsonObject q = obj(d);
            JsonArray ids = q.has("deviceIds") && q.get("deviceIds").isJsonArray() ? q.getAsJsonArray("deviceIds") : new JsonArray();
            JsonObject r = new JsonObject();
            JsonArray data = new JsonArray();
            for (JsonElement id : ids) {
                if (find(t("dahua"), id.getAsString(), "sno") == null) {
                    r.addProperty("code", "404");
                    r.add("data", data);
                    return r;
                }
            }
            JsonObject tok = new JsonObject();
            tok.addProperty("token", "lc." + Integer.toHexString(ids.toString().hashCode()) + "." + UUID.randomUUID().toString().substring(0, 8));
            data.add(tok);
            r.addProperty("code", "200");
            r.add("data", data);
            return r;
        });
        put(routes, "talkback/v1_0/query_talkback_device", (d, c) -> search(t("talkback"), d, "Skip", "Limit", "Search", "name"));
        put(routes, "cable/v1_0/query_cable", (d, c) -> {
            JsonArray out = new JsonArray();
            t("cable").forEach(out::add);
            return out;
        });
    }

    private static JsonObject code(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        return r;
    }

    /** LED v1 screen on (1) / off (0) / delete (-1) by Uid -> {SuccStat}: 0 ok, 1 unknown or offline. */
    private static JsonElement ledV1(JsonElement d, int op) {
        JsonObject row = find(t("leds"), s(obj(d), "Uid", ""), "uid");
        JsonObject r = new JsonObject();
        boolean ok = row != null && (op < 0 || i(row, "online", 0) == 1);
        if (ok && op < 0) {
            t("leds").remove(row);
        } else if (ok) {
            row.addProperty("screenState", op);
        }
        r.addProperty("SuccStat", ok ? 0 : 1);
        return r;
    }

    /** LED2 by uid (the app sends the row's id or its uid): 200 ok, 20006 offline, 404 unknown. */
    private static JsonElement led2(JsonElement d, String op) {
        JsonObject row = find(t("led2"), s(obj(d), "uid", ""), "id", "uid");
        if (row == null) {
            return code(404);
        }
        if (i(row, "online", 0) != 1) {
            return code(20006);
        }
        JsonObject r = code(200);
        JsonObject data = new JsonObject();
        if ("open".equals(op) || "close".equals(op)) {
            row.addProperty("screenState", "open".equals(op) ? 1 : 0);
        } else if ("network".equals(op)) {
            data.addProperty("network", s(row, "network", ""));
        } else {
            data.addProperty("src", capture(row));
        }
        r.add("data", data);
        return r;
    }

    /** A real PNG of the screen: its colour scaled by screenLight when on, black when off (base64). */
    private static String capture(JsonObject row) {
        int w = Math.max(1, Math.min(i(row, "width", 64), 512));
        int h = Math.max(1, Math.min(i(row, "height", 32), 512));
        int rgb = 0;
        if (i(row, "screenState", 0) == 1) {
            int c = Integer.parseInt(s(row, "color", "#FFFFFF").substring(1), 16);
            int light = Math.max(0, Math.min(100, i(row, "screenLight", 100)));
            rgb = ((c >> 16 & 255) * light / 100) << 16 | ((c >> 8 & 255) * light / 100) << 8 | (c & 255) * light / 100;
        }
        return Base64.getEncoder().encodeToString(png(w, h, rgb));
    }

    /** A PNG of w x h pixels all of one colour. */
    private static byte[] png(int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A program source by id -> {type 2 image | 3 video, url ending with the source's name}. */
    private static JsonElement resource(String id) {
        JsonObject so = source("id", id);
        if (so == null) {
            return code(404);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "Image".equals(s(so, "_type", "")) ? 2 : 3);
        data.addProperty("url", resBase + "led2/res/" + s(so, "name", ""));
        JsonObject r = code(200);
        r.add("data", data);
        return r;
    }

    /** The file at resBase + "led2/res/" + name: an image source's plain generated picture (PNG); null for other names (no video is made). */
    static byte[] resourceFile(String name) {
        synchronized (CityApi.LOCK) {
            CityApi.load();
            JsonObject so = source("name", name);
            return so == null || !"Image".equals(s(so, "_type", "")) ? null : png(128, 64, 0x3070C0);
        }
    }

    /** The image or video source of a program whose key has this value, or null. */
    private static JsonObject source(String key, String value) {
        for (JsonObject prog : t("led2Programs")) {
            for (JsonElement layer : obj(prog.get("config")).getAsJsonArray("layers")) {
                for (JsonElement src : obj(layer).getAsJsonArray("sources")) {
                    JsonObject so = obj(src);
                    String type = s(so, "_type", "");
                    if (s(so, key, "").equals(value) && ("Image".equals(type) || "Video".equals(type))) {
                        return so;
                    }
                }
            }
        }
        return null;
    }

    /** LED3 screen on (1) / off (0) / delete (-1) by uid -> {code}: 200 ok, 20006 offline, 404 unknown. */
    private static JsonElement led3(JsonElement d, int op) {
        JsonObject row = find(t("led3"), s(obj(d), "uid", ""), "uid");
        if (row == null) {
            return code(404);
        }
        if (op < 0) {
            t("led3").remove(row);
        } else if (i(row, "online", 0) != 1) {
            return code(20006);
        } else {
            row.addProperty("screenState", op);
        }
        return code(200);
    }

    /** task_run / task_stop {taskId, state} -> {response}: 1 ok, 0 not possible, -1 another task runs, -2 admin only. */
    private static JsonElement task(JsonElement d, boolean run) {
        JsonObject row = find(t("broadcastTasks"), s(obj(d), "taskId", ""), "taskId");
        int response;
        if (row == null) {
            response = 0;
        } else if ("-2".equals(s(row, "state", ""))) {
            response = -2;
        } else if (!run) {
            response = "0".equals(s(row, "state", "0")) ? 0 : 1;
            row.addProperty("state", "0");
        } else {
            response = 1;
            for (JsonObject other : t("broadcastTasks")) {
                String st = s(other, "state", "0");
                if (other != row && ("1".equals(st) || "2".equals(st))) {
                    response = -1;
                }
            }
            if (response == 1) {
                row.addProperty("state", "2");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("response", response);
        return r;
    }

    /** volume_edite {bcoutv 0-15, bcinv, tid: "id" or "id1,id2"} -> {response}: 1 ok, 0 bad volume, -1 unknown id. */
    private static JsonElement volume(JsonElement d) {
        JsonObject q = obj(d);
        JsonObject r = new JsonObject();
        int v = i(q, "bcoutv", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (String id : s(q, "tid", "").split(",")) {
            JsonObject row = find(t("broadcastDevices"), id.trim(), "id");
            if (row == null) {
                row = find(t("broadcastTasks"), id.trim(), "id", "taskId");
            }
            if (row == null) {
                r.addProperty("response", -1);
                return r;
            }
            rows.add(row);
        }
        if (v < 0 || v > 15) {
            r.addProperty("response", 0);
            return r;
        }
        for (JsonObject row : rows) {
            row.addProperty("volume", String.valueOf(v));
            row.addProperty("inputVolume", s(q, "bcinv", ""));
        }
        r.addProperty("response", 1);
        return r;
    }

    /** APs or stations of the AC named by ACId or IP, filtered by Search, one page {total, rows}. */
    private static JsonElement acList(JsonElement d, String list, String... fields) {
        JsonObject q = obj(d);
        JsonObject ac = find(t("wifiAcs"), s(q, "ACId", ""), "id");
        if (ac == null) {
            ac = find(t("wifiAcs"), s(q, "IP", ""), "ip");
        }
        List<JsonObject> rows = new ArrayList<>();
        if (ac != null && ac.has(list)) {
            for (JsonElement e : ac.getAsJsonArray(list)) {
                if (CityApi.matches(obj(e), s(q, "Search", ""), fields)) {
                    rows.add(obj(e));
                }
            }
        }
        return page(rows, i(q, "Skip", 0), i(q, "Limit", 20));
    }
}
