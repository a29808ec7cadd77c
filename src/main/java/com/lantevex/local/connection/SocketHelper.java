/*
 * Keeps one TCP link to a gateway on port 13579 and carries text lines both ways. The constructor
 * starts a cached pool and runs CreateConnectionRunnable, which connects (Ethernet first, WiFi as
 * fallback), opens the reader and writer, schedules a heartbeat every 3 s and starts the receive
 * thread, then reports through ConnectStateListener. The receive thread hands each line to
 * ReceiveStateListener and resets heartbeatCount. The heartbeat task raises heartbeatCount and
 * disconnects once it passes 29. handleDisconnect stops the loop, queues close() on the pool and
 * reports through DisconnectListener; the volatile flags isRunning and isServerClosed tie the
 * threads together.
 */
package com.lantevex.local.connection;

import android.util.Log;

import com.lantevex.local.model.CommandProducer;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.LantevexLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketHelper {

    /**
     * Both the Ethernet and the WiFi address are dialled on this one port.
     */
    private static final int SERVER_PORT = 13579;
    public static final String TAG = LantevexLogger.TAG;
    /**
     * Each connect attempt waits up to 5000 ms, so with the WiFi fallback a failing setup can take
     * about 10 s before the listener hears of it.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Reads give up after 200 ms with SocketTimeoutException, which the receive loop catches and
     * retries, so it rechecks isRunning and the socket state at least that often.
     */
    private static final int SO_TIMEOUT = 200;
    /**
     * 3 s between heartbeats; with the limit of 30 unanswered heartbeats, a silent gateway is
     * dropped after about 90 s.
     */
    private static final int CLIENT_HEARTBEAT_INTERVAL = 1000 * 3;
    private static final int SERVER_HEARTBEAT_INTERVAL = 1000 * 60;
    /**
     * Only a size hint passed to setSendBufferSize.
     */
    private static final int SEND_BUFFER_SIZE = 2048;

    /**
     * Runs the connection task, every heartbeat, every send and every close(). It is shut down
     * only when stream setup fails.
     */
    private ExecutorService mPool;
    private SendStateListener sendStateListener;

    public interface SendStateListener {
        void onSendState(boolean sendOK);
    }

    private ConnectStateListener connectStateListener;

    private ReceiveStateListener receiveStateListener;


    public interface ReceiveStateListener {
        void onReceived(String message, Gateway srcGw);
    }

    private Socket clientSocket;
    private final String CLASSNAME = "";
    private Thread receiveMessageThread;
    private Gateway gateway;

    private Timer timer;

    /**
     * Raised by each heartbeat and set back to 0 by each received line, so it counts heartbeats
     * sent since the gateway last spoke.
     */
    private int heartbeatCount = 0;

    public String getZigbeeMac() {
        return gateway.getZigbeeMac();
    }

    /**
     * Queued on mPool by the Timer every 3 s. On the 30th heartbeat in a row with no line received
     * (count 30 > 29), it sends the heartbeat and then disconnects instead of marking the server
     * alive.
     */
    private class SendHeartbeatRunnable implements Runnable {

        @Override
        public void run() {

            try {
                heartbeatCount++;
                LantevexLogger.d("heartbeatCount:" + heartbeatCount);
                LantevexLogger.i("三秒发一次心跳send heart beat:" + CommandProducer.heartbeat());
                output.println(CommandProducer.heartbeat());
                output.flush();
                // Too many heartbeats without any reply: treat the gateway as gone
                if (heartbeatCount > 29) {
                    handleDisconnect();
                    return;
                }
                isServerClosed = false;
            } catch (Exception e) {
                // Any exception from the write marks the server closed, and the receive loop then
                // calls handleDisconnect on its next pass.
                isServerClosed = true;
            }

        }
    }

    /**
     * isRunning ends the receive loop. isServerClosed starts true and becomes false only once
     * streams exist; while it is true the receive loop disconnects.
     */
    private volatile boolean isRunning = true;
    private volatile boolean isServerClosed = true;

    private PrintWriter output;

    private BufferedReader input;

    private class ReceiveMessageRunnable implements Runnable {

        /** Text of a line whose end has not arrived yet; kept across read timeouts. */
        private final StringBuilder partialLine = new StringBuilder();
        /**
         * Set after a '\r' so a '\n' right after it is dropped: "ok\r\n" yields one line "ok", not
         * "ok" and then an empty line.
         */
        private boolean skipLF = false;

        /**
         * Like readLine, but characters read before a timeout stay in partialLine for the next
         * call.
         */
        private String readLineKeepingPartial() throws IOException {
            // Returns at the first line end. A read timeout escapes as SocketTimeoutException with
            // the characters read so far still in partialLine. At end of stream, leftover text
            // comes back as a last line, and the next call returns null.
            int c;
            while ((c = input.read()) != -1) {
                if (skipLF) {
                    skipLF = false;
                    if (c == '\n') {
                        continue;
                    }
                }
                if (c == '\n' || c == '\r') {
                    skipLF = c == '\r';
                    String line = partialLine.toString();
                    partialLine.setLength(0);
                    return line;
                }
                partialLine.append((char) c);
            }
            if (partialLine.length() > 0) {
                String line = partialLine.toString();
                partialLine.setLength(0);
                return line;
            }
            return null;
        }

        @Override
        public void run() {
            Log.e(TAG, "start receive message");
            // The label lets the catch blocks restart the outer loop so isRunning, which
            // handleDisconnect has cleared, is checked before any further read.
            label:
            while (isRunning) {
                if (!isServerClosed) {
                    if (clientSocket != null) {
                        if (clientSocket.isConnected()) {
                            if (!clientSocket.isClosed()) {
                                if (!clientSocket.isInputShutdown()) {
                                    try {
                                        String line = null;
                                        while ((line = readLineKeepingPartial()) != null) {
                                            // Any line from the gateway, heartbeat reply or not,
                                            // counts as proof it is alive.
                                            heartbeatCount = 0;
                                            receiveStateListener.onReceived(line, gateway);
                                            LantevexLogger.e(LantevexLogger.TAG, "Received line ：" + line);
                                        }
                                        // A null line means end of stream: the gateway
                                        // closed the link, which the socket state checks never show.
                                        handleDisconnect();
                                        continue label;
                                    } catch (SocketTimeoutException e) {
                                        // read timeouts are expected; keep polling
                                    } catch (IOException e) {
                                        // A read failing after handleDisconnect closed the socket
                                        // is not reported again.
                                        if (isRunning) {
                                            handleDisconnect();
                                        }
                                        continue label;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.e(TAG, "Input shutdown");
                                }
                            } else {
                                Log.e(TAG, "Socket closed");
                                handleDisconnect();
                            }
                        } else {
                            Log.e(TAG, "Socket disconnected");
                            handleDisconnect();
                        }
                    } else {
                        Log.e(TAG, "Socket is null");
                        handleDisconnect();
                    }
                } else {
                    // handleDisconnect clears isRunning, so this branch runs at most once per loop
                    // and the thread then ends.
                    handleDisconnect();
                }
            }
        }
    }

    private class CreateConnectionRunnable implements Runnable {

        @Override
        public void run() {

            String ethernetIp = gateway.getEthernetIp();
            String wifiIp = gateway.getWifiIp();

            boolean createSecond = false;

            String targetIpString = null;

            // Ethernet is preferred over WiFi
            if (wifiIp != null && !wifiIp.trim().isEmpty()) {
                targetIpString = wifiIp;
            }
            if (ethernetIp != null && !ethernetIp.trim().isEmpty()) {
                targetIpString = ethernetIp;
            }
            // The fallback is armed only when both addresses are present. With only WiFi there is
            // a single attempt on WiFi; with neither, targetIpString stays null, no socket is made
            // and the failure branch below reports "Failed to create socket.".
            if (ethernetIp != null && !ethernetIp.trim().isEmpty() &&
                    wifiIp != null && !wifiIp.trim().isEmpty()) {
                createSecond = true;
            } else {
                createSecond = false;
            }

            if (targetIpString != null) {
                try {
                    LantevexLogger.i(LantevexLogger.TAG, "create first connection, ip = " + targetIpString);
                    clientSocket = new Socket();
                    InetAddress targetIP = null;
                    // A name that cannot be resolved throws UnknownHostException, an IOException,
                    // so it takes the same fallback path as a refused connection.
                    targetIP = InetAddress.getByName(targetIpString);
                    InetSocketAddress socketAddress = new InetSocketAddress(targetIP, SERVER_PORT);
                    clientSocket.connect(socketAddress, CONNECT_TIMEOUT);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Ethernet failed: fall back to the WiFi address
                    if (createSecond) {
                        try {
                            clientSocket.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        clientSocket = null;

                        clientSocket = new Socket();
                        InetAddress targetIP = null;
                        try {
                            LantevexLogger.i(LantevexLogger.TAG, "create second connection, ip = " + wifiIp);
                            targetIP = InetAddress.getByName(wifiIp);

                            InetSocketAddress socketAddress = new InetSocketAddress(targetIP, SERVER_PORT);
                            clientSocket.connect(socketAddress, CONNECT_TIMEOUT);
                        } catch (IOException ioException) {
                            // If WiFi fails too, clientSocket is left unconnected and the
                            // isConnected check below reports failure.
                            ioException.printStackTrace();
                        }
                    }

                }
            }

            //连接后根据client的结果进行操作
            if (clientSocket != null && clientSocket.isConnected()) {
                try {
                    // Success is reported once the streams are set up. If setup throws, the
                    // listener receives only a failure.
                    LantevexLogger.i(LantevexLogger.TAG, "ip = " + clientSocket.getInetAddress().toString());
                    LantevexLogger.i(LantevexLogger.TAG, "port = " + clientSocket.getPort());
                    clientSocket.setKeepAlive(true);
                    clientSocket.setSoTimeout(SO_TIMEOUT);
                    clientSocket.setSendBufferSize(SEND_BUFFER_SIZE);
                    input = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
                    // The true flag turns on auto-flush for println.
                    output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
                    isServerClosed = false;
                    timer = new Timer();
                    // The Timer thread only queues the heartbeat on mPool, so the network write
                    // runs on a pool thread.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            mPool.execute(new SendHeartbeatRunnable());
                        }
                    };
                    LantevexLogger.i(LantevexLogger.TAG, "schedule sending heartbeat");
                    // The first heartbeat goes out 3 s after connecting, then every 3 s.
                    timer.schedule(task, CLIENT_HEARTBEAT_INTERVAL, CLIENT_HEARTBEAT_INTERVAL);
                    // Started only after isServerClosed is set false; started earlier, its first
                    // pass would see the flag still true and disconnect at once.
                    receiveMessageThread = new Thread(new ReceiveMessageRunnable());
                    receiveMessageThread.start();
                    connectStateListener.onConnectState(true, gateway, null, SocketHelper.this);
                } catch (IOException e) {
                    LantevexLogger.i(LantevexLogger.TAG, e.toString());
                    e.printStackTrace();
                    try {
                        clientSocket.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // After shutdown the pool takes no new tasks, so this helper cannot be used
                    // again and a new one must be built to retry.
                    mPool.shutdown();
                    connectStateListener.onConnectState(false, gateway, e.toString(), null);
                }
            } else {
                connectStateListener.onConnectState(false, gateway, "Failed to create socket.", null);
            }
        }
    }

    public interface ConnectStateListener {
        void onConnectState(boolean success, Gateway srcGw, String description,
                            SocketHelper connector);
    }

    private DisconnectListener disconnectListener;

    public interface DisconnectListener {
        void onDisconnected(Gateway gateway);
    }

    /**
     * Connecting begins at once on a pool thread; the result arrives later through
     * connectStateListener, on that pool thread rather than the caller's.
     */
    public SocketHelper(Gateway gateway, ConnectStateListener connectStateListener,
                        SendStateListener sendStateListener, DisconnectListener disconnectListener,
                        ReceiveStateListener receiveStateListener) {
        this.connectStateListener = connectStateListener;
        this.sendStateListener = sendStateListener;
        this.disconnectListener = disconnectListener;
        this.receiveStateListener = receiveStateListener;
        this.gateway = gateway;
        mPool = Executors.newCachedThreadPool();
        mPool.execute(new CreateConnectionRunnable());
    }


    /**
     * Queued on the pool, so it returns before the write happens. The result goes to
     * sendStateListener. When the socket is missing, unconnected, closed or has its output shut
     * down, disconnectListener is told first and then the send is reported as failed.
     */
    public void sendMessageToGateway(final String message) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                if (clientSocket != null) {
                    Log.e(TAG, "socket is connected -->" + clientSocket.isConnected());
                    Log.e(TAG, "socket is closed -->" + clientSocket.isClosed());
                    Log.e(TAG, "socket is output shutdown -->" + clientSocket.isOutputShutdown());
                }
                if (clientSocket != null && clientSocket.isConnected() && !clientSocket.isClosed() && !clientSocket.isOutputShutdown()) {
                    output.println(message);
                    output.flush();
                    LantevexLogger.i(LantevexLogger.TAG, "send message : " + message);
                    // checkError flushes and reports whether the writer has ever hit an error;
                    // PrintWriter keeps that error, so after one failed write every later send is
                    // reported as failed too.
                    sendStateListener.onSendState(!output.checkError());
                } else {
                    disconnectListener.onDisconnected(gateway);
                    sendStateListener.onSendState(false);
                }
            }
        });
    }

    /**
     * isRunning is cleared before closing so that the read failure caused by the close is not
     * reported a second time by the receive loop. close() only queues its work, so the listener
     * may be told before the socket is actually closed. A call from the heartbeat task and one
     * from the receive loop each notify the listener.
     */
    private void handleDisconnect() {
        isRunning = false;
        close();
        disconnectListener.onDisconnected(gateway);
    }

    /**
     * Runs on the pool. Each step has its own try so one failure, such as a null timer when
     * connecting never succeeded, does not stop the rest. Called directly, isRunning is still
     * true, so the receive loop's failing read then leads to handleDisconnect and a disconnect
     * report.
     */
    public void close() {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    receiveMessageThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    clientSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
