/*
 * Listens for UDP datagrams on port 10255 on a background thread, parses each one into a
 * NotifyMessage and hands it to a RecvListener until a deadline passes. startReceive binds the
 * socket and starts one RecvThread; a second call while that thread is alive reports code 2003 and
 * returns without opening a socket. stop interrupts the thread, clears its loop flag and closes
 * the socket, which also unblocks a pending receive. The deadline is the static timeoutMillis,
 * read on every loop pass, so setTimeout also affects a thread already running.
 */
package com.iflytek.pro;

import android.util.Log;

import com.iflytek.smartconfig.listener.RecvListener;
import com.iflytek.smartconfig.message.NotifyMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;

public class SmartConfigReceiver {
    private SmartConfigReceiver() {}

    /**
     * Static and read live by RecvThread on each pass; the default is 60000 ms.
     */
    private static int timeoutMillis = 60 * 1000;
    private RecvThread recvThread;
    private boolean running = false;

    private DatagramSocket socket = null;
    /**
     * Text for the numeric codes passed to RecvListener.onError, looked up through
     * getErrorMessage; an unmapped code yields null.
     */
    public static final HashMap<Integer, String> errorMessages = new HashMap<>();
    static {
            errorMessages.put(2003, "正在等待结果");
            errorMessages.put(2001, "端口异常");
            errorMessages.put(2002, "扫描超时");
    }
    public static SmartConfigReceiver instance = null;
    public static SmartConfigReceiver getInstance() {
        if (instance == null) {
            instance = new SmartConfigReceiver();
        }
        return instance;
    }

    public static String getErrorMessage(int code) {
        return errorMessages.get(code);
    }

    public void startReceive(RecvListener recvListener) {
        running = true;
        if (recvThread != null && recvThread.isAlive()) {
            if (recvListener != null) {
                recvListener.onError(2003);
            }
            return;
        }
        try {
            // Binding throws SocketException if the port is already bound; that case is reported
            // as 2001 and no thread is started.
            socket = new DatagramSocket(10255);
        } catch (SocketException e) {
            e.printStackTrace();
            if (recvListener != null) {
                recvListener.onError(2001);
            }
            recvThread = null;
            return;
        }
        recvThread = new RecvThread(socket);
        recvThread.setListener(recvListener);
        recvThread.start();
    }

    public void stop() {
        if (recvThread != null) {
            recvThread.shutdown();
            recvThread = null;
        }
        // Closing here makes a receive blocked in RecvThread throw SocketException, so the thread
        // does not wait out its socket timeout before it sees the cleared flag.
        if (socket != null) {
            socket.close();
        }
    }

    public void setTimeout(int millis) {
        timeoutMillis = millis;
    }

    private class RecvThread extends Thread {
        private RecvListener listener;
        private DatagramSocket socket;
        /**
         * volatile because shutdown writes it from the caller's thread while run reads it on this
         * one.
         */
        private volatile boolean running = true;

        public RecvThread(DatagramSocket socket) {
            super("RecvSmartCfgThread");
            this.socket = socket;
        }

        public void shutdown() {
            this.interrupt();
            running = false;
        }

        public void setListener(RecvListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            long startTime = System.currentTimeMillis();
            while (running) {
                byte[] buf = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    // remaining time until the overall timeout, at least 10 ms
                    int timeout = (int) (timeoutMillis - System.currentTimeMillis() + startTime);
                    // A socket timeout of zero would mean wait forever, so an expired deadline
                    // still gets a short 10 ms wait; for example, with 60000 ms allowed and 60005
                    // ms elapsed the raw value is -5, replaced by 10.
                    if (timeout <= 0) {
                        timeout = 10;
                    }
                    socket.setSoTimeout(timeout);
                    Log.d("RecvRemoteHelper", "mRecvSmcfgSocket | receive");
                    // Blocks until a datagram arrives or the timeout expires; expiry throws
                    // SocketTimeoutException, an IOException caught below, so the loop falls
                    // through to the deadline check.
                    socket.receive(packet);
                    // Only the received length is parsed, not the whole 1024-byte buffer; an
                    // unparseable datagram is reported as 2001, but the loop keeps listening.
                    NotifyMessage notifyMessage = NotifyMessage.parseMessage(packet.getData(), 0, packet.getLength());
                    if (listener != null) {
                        if (notifyMessage != null) {
                            listener.onReceived(notifyMessage);
                        } else {
                            listener.onError(2001);
                        }
                    }
                    LogHelper.log("RecvRemoteHelper", "receive smartConfigConnect acknowledgement.");
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // If shutdown interrupts the thread while it sleeps here, the exception is
                    // swallowed and the loop ends through the cleared flag.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This check also runs after successful datagrams, so receiving stops at the
                // deadline even when messages have arrived; the loop exits whether or not a
                // listener is set.
                if ((System.currentTimeMillis() - startTime) > timeoutMillis) {
                    if (listener != null) {
                        listener.onReceiveTimeOut();
                        Log.e("RecvRemoteHelper", "RecvSmartCfgThread | onReceiveTimeOut ");
                    }
                    break;
                }
            }
            // This may close the same socket that stop already closed; a second close has no
            // effect.
            socket.close();
            LogHelper.log("RecvRemoteHelper", "close udp socket.");
        }
    }
}
