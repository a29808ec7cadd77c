/* Stand-in for the iFlytek smartconfig SDK (a vendor jar, not served by any registry): only the members this app calls, doing the plain work. */
package com.iflytek.smartconfig.client;

import com.iflytek.smartconfig.listener.RecvListener;
import com.iflytek.smartconfig.message.NotifyMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

/**
 * send() only records what it was given (the real one encodes it into Wi-Fi packet lengths; this
 * stand-in sends nothing) and waits one packet interval. startListen() waits up to the receive
 * timeout for one UDP datagram on NOTIFY_PORT (the port the app's own SmartConfigReceiver uses)
 * and hands it to onReceived, else onReceiveTimeOut. Errors: 2001 port unusable, 2003 already
 * listening.
 */
public class SmartConfigClient {
    public static final int NOTIFY_PORT = 10255;

    private static volatile int packetInterval = 10;
    private static volatile int recvTimeOut = 60000;
    private static volatile String lastSsid;
    private static volatile String lastPassword;
    private static volatile int lastLocalIp;
    private static DatagramSocket socket;

    private SmartConfigClient() {}

    public static void setPacketInterval(int millis) {
        packetInterval = millis;
    }

    public static void setRecvTimeOut(int millis) {
        recvTimeOut = millis;
    }

    public static void send(String ssid, String password, int localIp) {
        lastSsid = ssid;
        lastPassword = password;
        lastLocalIp = localIp;
        try {
            Thread.sleep(Math.max(1, packetInterval));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized void startListen(final RecvListener listener) {
        if (socket != null) {
            listener.onError(2003);
            return;
        }
        final DatagramSocket s;
        try {
            s = new DatagramSocket(NOTIFY_PORT);
            s.setSoTimeout(Math.max(1, recvTimeOut));
        } catch (IOException e) {
            listener.onError(2001);
            return;
        }
        socket = s;
        new Thread(() -> {
            byte[] buf = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            NotifyMessage msg = null;
            boolean timedOut = false;
            try {
                s.receive(packet);
                msg = NotifyMessage.parseMessage(packet.getData(), packet.getOffset(), packet.getLength());
            } catch (SocketTimeoutException e) {
                timedOut = true;
            } catch (IOException e) {
                // closed by stopListen: report nothing
            }
            boolean stopped;
            synchronized (SmartConfigClient.class) {
                stopped = socket != s;
                if (!stopped) socket = null;
            }
            s.close();
            if (stopped) return;
            if (msg != null) listener.onReceived(msg);
            else if (timedOut) listener.onReceiveTimeOut();
            else listener.onError(2001);
        }, "SmartConfigListen").start();
    }

    public static synchronized void stopListen() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
