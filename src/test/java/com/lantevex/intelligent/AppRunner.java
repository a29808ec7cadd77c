package com.lantevex.intelligent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.lantevex.stubs.cloud.CloudServer;
import com.lantevex.stubs.gateway.GatewayServer;
import com.lantevex.utils.SharedPreferencesUtil;

/**
 * Starts the program the way the README's start command does: the user's "allow" for the permissions that
 * LoginActivity asks for, Wi-Fi as the active network, the cloud server and the LAN gateway stand-ins on loopback
 * with the app's own settings pointed at them, then the manifest's launcher activity.
 */
public final class AppRunner {

    public static CloudServer cloud;
    public static GatewayServer gateway;

    static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CHANGE_WIFI_MULTICAST_STATE", "android.permission.CHANGE_WIFI_STATE",
            "android.permission.CAMERA", "android.permission.READ_PHONE_STATE"};

    private AppRunner() {
    }

    /** Grants the permissions and makes Wi-Fi the active network. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        return app;
    }

    /** Starts both stand-ins and points the app's server, discovery and terms-page settings at them. */
    public static void startStandIns() throws Exception {
        startStandIns(true);
    }

    /** The gateway's ports are fixed by the app (UDP 8888/9999, TCP 13579); tests that don't use it leave it off. */
    public static void startStandIns(boolean withGateway) throws Exception {
        cloud = CloudServer.start(0);
        gateway = withGateway ? GatewayServer.start("127.0.0.1", 8888, 13579) : null;
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.saveData(app, "lantevex_base_url", cloud.baseUrl());
        SharedPreferencesUtil.saveData(app, "discovery_address", "127.0.0.1");
        SharedPreferencesUtil.saveData(app, "terms_url", cloud.baseUrl() + "app/terms_of_user.html");
    }

    public static void stopStandIns() {
        if (cloud != null) {
            cloud.stop();
        }
        if (gateway != null) {
            gateway.stop();
        }
        cloud = null;
        gateway = null;
    }

    /** Starts the manifest's launcher activity and lets it settle. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Runs the main looper until the condition holds (replies arrive on network threads), at most ms. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity that the given one asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        T a = (T) Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Creates the services that the app asked to start, as the system would (Robolectric only records the request). */
    @SuppressWarnings("unchecked")
    public static void startRequestedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends android.app.Service> cls =
                    (Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName());
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        }
    }

    /** Prints the visible views of a tree with their ids and texts. */
    public static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // framework-internal id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
            }
        }
    }
}
