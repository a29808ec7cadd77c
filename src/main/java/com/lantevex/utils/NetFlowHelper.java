/*
 * Reads per-app network traffic. getUidByPackageName turns a package name into a uid.
 * trafficStatsOld logs that uid's TrafficStats byte counters, and trafficStatsNew sums the uid's
 * Wi-Fi bytes from local midnight through NetworkStatsManager. Both report only through logs and
 * return nothing.
 */
package com.lantevex.utils;

import android.annotation.SuppressLint;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.util.Calendar;

public class NetFlowHelper {

    /**
     * 获取当天的0点
     */
    public static long getTimesmorning() {
        // Calendar.getInstance uses the default time zone, so zeroing hour, minute, second and
        // millisecond yields local midnight today in epoch milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获取当月第一天的0点
     */
    @SuppressLint("WrongConstant")
    public static long getTimesMonthmorning() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        // Sets today's date at 00:00:00; the next line moves the day to the month's actual
        // minimum, 1, giving the first of the month.
        cal.set(currentYear, currentMonth, currentDay, 0, 0, 0);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTimeInMillis();
    }

    //旧连续方法
    public static void trafficStatsOld(int uid) {
        long txPackets, rxPackets;

        // Despite the Packets names these calls return byte counts; on a device without per-uid
        // stats they return TrafficStats.UNSUPPORTED.
        txPackets = TrafficStats.getUidTxBytes(uid);
        rxPackets = TrafficStats.getUidRxBytes(uid);

        long all = rxPackets + txPackets;
        // all / 1024 is integer division, so 3000 bytes logs as 2 kb.
        Log.i("net", "end = getNetstate---uid:" + uid + "   rx:" + rxPackets + " tx:" + txPackets + "  all:" + all / 1024 + " - kb");
    }


    /**
     * 优化方法，低于android 6.0不可用
     *
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void trafficStatsNew(Context context, int uidCode) {
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            //获取bucket
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId needs phone-state permission; a SecurityException here falls into
            // the generic Exception catch and is only logged.
            @SuppressLint("MissingPermission") String subscriberId = telephonyManager.getSubscriberId();

            //从当天0点统计到现在
            NetworkStats networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, subscriberId, getTimesmorning(), System.currentTimeMillis());
            // Totals grow only from buckets whose uid equals uidCode; the query covers Wi-Fi
            // traffic from getTimesmorning() to now.
            long rxall = 0;
            long txall = 0;
            // The bucket is fetched before hasNextBucket is checked, so the final bucket of the
            // summary is also counted.
            do {
                networkStats.getNextBucket(bucket);
                int uid = bucket.getUid();
                if (uidCode == uid) {
                    rxall = rxall + bucket.getRxBytes();
                    txall = txall + bucket.getTxBytes();
                }

                LantevexLogger.d("in ---getNetstate---uid:" + bucket.getUid() + " rx:" + bucket.getRxBytes() + " tx:" + bucket.getTxBytes());
                bucket.getRxBytes();//下行（接收）数据总量, rxBytes表示下载；
                bucket.getTxBytes();//上行（发送）数据总量 txBytes表示上传；
            } while (networkStats.hasNextBucket());
            networkStats.close();

            // The uid printed is from the last bucket read, while rx and tx are the summed totals
            // for uidCode.
            LantevexLogger.d("out---getNetstate---uid:" + bucket.getUid() + " rx:" + rxall + " tx:" + txall);

        } catch (RemoteException e) {
            // Readable Logcat message
            LantevexLogger.d("RemoteException:" + e.toString());

        } catch (Exception e1) {
            // Readable Logcat message
            LantevexLogger.d("Exception:" + e1.toString());
        }
    }

    //获取uid
    public static int getUidByPackageName(Context ctx, String pkgName) {
        PackageManager pm = ctx.getPackageManager();
        // Stays -1 when the package is not found, because NameNotFoundException skips the
        // assignment; callers should treat -1 as no uid.
        int ret = -1;
        try {
            //获取包信息
            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            //获取应用信息
            ApplicationInfo appInfo = info.applicationInfo;
            //获取应用的uid
            ret = appInfo.uid;
            Log.i("net", "getNetstate ---" + info.packageName + " uid:" + ret);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
