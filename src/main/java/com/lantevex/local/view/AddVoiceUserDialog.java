/*
 * One dialog whose views are switched between steps: entering a nickname, collecting a voiceprint,
 * entering Wi-Fi credentials, pairing a device over the network and picking a discovered gateway.
 * Pairing starts in gopicknet, which runs a one-second progress thread and a send thread that
 * repeats SmartConfigClient.send while a listener waits for the device to answer. The background
 * threads and the SmartConfigClient callbacks report through numbered messages to the static
 * mHandler. The handler updates the donut progress or its text and, on success, dismisses the
 * dialog after a short delay. The dialog and several views are static, so static methods and the
 * handler act on the most recently constructed instance.
 */
package com.lantevex.local.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.iflytek.smartconfig.client.SmartConfigClient;
import com.iflytek.smartconfig.listener.RecvListener;
import com.iflytek.smartconfig.message.NotifyMessage;
import com.lantevex.local.LocalPickupActivity;
import com.lantevex.local.R;
import com.lantevex.local.adapter.GatewayAdapter;
import com.lantevex.local.connection.ConnService;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.NetworkManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddVoiceUserDialog {

    /**
     * Static, so each new instance replaces the dialog that the static dismiss() and the handler
     * close.
     */
    private static Dialog dialog;  /**Dialog*/
    private View dialogView;     /**布局*/
    private Button tv_content ;  /**按钮*/
    private static TextView tv_title ;        /**标题*/
    private static ImageView imageViewClose;  /**关闭dialog*/
    private EditText ed_name ;               /**输入框*/
    private EditText ed_password ;           /**密码输入框*/
    private static DonutProgress imageViewnet;   /**圆圈扫描进度*/
    private static ImageView imageViewwait;      /**图标*/
    private static TextView tv_describe ;        /**提示**/
    private ListView lv_dialog_gateway ;    /**设备列表*/
    private Button tv_nextadd ;              /**下一步**/
    private ImageView iv_addnetImg ;         /**wifi图标*/

    Context mContext ;                       /**上下文*/
    private boolean iscloseInputvoice = false ;
    /**搜寻等待时长*/
    private static final int FINDWG_TIME = 15 ;

    /**搜寻等待时长*/
    private static int SEARCH_TIME = 60 ;

    /**关闭对话框的消息*/
    private static final int OVER_CONNECT = 7 ;
    /**配网成功的消息*/
    private static final int OVER_CONNECT_NUM = 8 ;

    /**
     * Inflates the layout and binds every view. Because several view fields are static, building a
     * second instance points the static methods and mHandler at the new views.
     */
    public AddVoiceUserDialog(Context context) {

        this.mContext = context ;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialogView = View.inflate(context,R.layout.dialog_for_add_voiceuser, null);

        imageViewClose = (ImageView) dialogView.findViewById(R.id.bt_close_dialog);
        tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_describe = (TextView) dialogView.findViewById(R.id.tv_describe) ;
        ed_name = (EditText) dialogView.findViewById(R.id.ed_voice_edit);
        ed_password = (EditText) dialogView.findViewById(R.id.ed_voice_password);
        imageViewnet = (DonutProgress) dialogView.findViewById(R.id.donut_progress);
        tv_content = (Button) dialogView.findViewById(R.id.bt_sure_add);
        imageViewwait = (ImageView) dialogView.findViewById(R.id.iv_add_voice);
        lv_dialog_gateway = (ListView) dialogView.findViewById(R.id.lv_dialog_gateway);
        tv_nextadd = (Button)dialogView.findViewById(R.id.bt_sure_next_addnet);
        iv_addnetImg = (ImageView)dialogView.findViewById(R.id.iv_add_net_img) ;

        dialog.setContentView(dialogView);
    }

    /**
     * Takes a string resource id rather than literal text; the String overload below sets the text
     * directly.
     */
    public void setContent(int context) {

        tv_content.setText(context);

    }
    public void setContent(String context) {

        tv_content.setText(context);

    }
    /**
     * The name is returned with leading and trailing whitespace removed, while getEditpwd returns
     * the password untrimmed so spaces in it are kept.
     */
    public String getEdittext(){
        String data = ed_name.getText().toString().trim();
        return data;
    }
    public String getEditpwd(){

        String password = String.valueOf(ed_password.getText()) ;

        return password;
    }

    Gateway gateway ;
    static String names ;
    static String passwords ;

    /**
     * 开始配网
     */
    static int mLocalIP;
    public void gopicknet(String name,String password , Context mContext) {

        // Raising the generation retires any progress thread left from an earlier search, because
        // that thread compares this counter on every tick.
        keepSearching = true ;
        searchGeneration++ ;

        SmartConfigClient.setPacketInterval(20);
        SmartConfigClient.setRecvTimeOut(60000);
        mLocalIP = NetworkManager.getLocalIP(mContext);
        // Reset to 60 because findingWg may have left it at 15. The progress thread and the
        // handler both read it on every tick.
        SEARCH_TIME = 60 ;

        new Thread(runnable).start();

        // Does nothing if an earlier pairing is still waiting and has not been stopped through
        // stopSendAndListen.
        startSendAndListen(name,password);
    }

    /**是否继续搜索*/
    private static boolean keepSearching = true;
    /**进度线程代数*/
    private static volatile int searchGeneration = 0;

    /**加入联网
     * 步骤1. 设置参数信息
     * 步骤2. 发送网络数据包
     * 步骤3. 设置监听回调，等待回调接口返回设备信息
     * @param name
     * @param password
     */
    private static boolean mWaitRst;
    /**
     * mWaitRst and mSendThread together mark a pairing in progress. startSendAndListen only starts
     * when both are clear, and stopSendAndListen clears both.
     */
    private static SendThread mSendThread = null;
    private static void startSendAndListen(final String name, final String password) {

        //   发送智能硬件联网请求
        if (!mWaitRst && mSendThread == null) {
            // The thread keeps sending the SSID and password until stopRun is called, which
            // happens through stopSendAndListen.
            mSendThread = new SendThread(name, password);
            mSendThread.start();
            // Each of the three outcomes first stops sending and listening, then posts what 1
            // (answer received), 4 (timeout) or 2 (error) to mHandler, so the views change on the
            // handler's thread.
            SmartConfigClient.startListen(new RecvListener() {

                // Sending and listening stop first. Message 1 then shows success and closes the
                // dialog.
                @Override
                public void onReceived(NotifyMessage msg) {
                    // 联网成功回调，msg中可以获取设备信息
                    //停止
                    stopSendAndListen();

                    Message mutmse = mHandler.obtainMessage();
                    mutmse.what = 1 ;
                    mHandler.sendMessage(mutmse);
                }

                @Override
                public void onReceiveTimeOut() {
                    // 获取超时回调
                    stopSendAndListen();

                    Message mutmse = mHandler.obtainMessage();
                    mutmse.what = 4 ;
                    mHandler.sendMessage(mutmse);

                }

                @Override
                public void onError(int errorCode) {

                    stopSendAndListen();

                    // Error code 2003 stops pairing without posting anything. keepSearching stays
                    // true, so the progress bar keeps counting and no failure text appears.
                    if (errorCode ==2003){
                        //错误码2003不提示失败
                    }else {
                        Message mutmse = mHandler.obtainMessage();
                        mutmse.what = 2 ;
                        mHandler.sendMessage(mutmse);
                    }
                }
            });
            // Set after startListen, so a second call made before stopSendAndListen is turned away
            // by the guard above.
            mWaitRst = true;
        }
    }

    /**停止配网*/
    public static void stopSendAndListen() {
        // Returns early unless a pairing is waiting, so calls from several callbacks or from
        // outside stop everything only once.
        if (!mWaitRst) {
            return;
        }
        mWaitRst = false;
        if (mSendThread != null) {
            // stopRun sets the stop flag and interrupts the thread; the send loop ends once its
            // current send call returns.
            mSendThread.stopRun();
            mSendThread = null;
        }
        SmartConfigClient.stopListen();
    }

    /**
     * Loops calling SmartConfigClient.send with the SSID and password given at construction and
     * the mLocalIP read by gopicknet. Exceptions from send are caught and the loop goes on.
     */
    static class SendThread extends Thread {
        private String mSSID;
        private String mPassword;
        /**
         * Volatile, so the value written by stopRun from another thread is seen by the send loop.
         */
        private volatile boolean mStopRun = false;

        /**  构造函数保存SSID和password供线程发送数据使用*/
        public SendThread(String ssid, String password) {
            mSSID = ssid;
            mPassword = password;
        }
        public void stopRun() {

            mStopRun = true;
            interrupt();
        }
        @Override
        public void run() {

            while (!mStopRun) {
                try {
                    SmartConfigClient.send(mSSID, mPassword, mLocalIP);
                } catch (Exception e) {

                }
            }
        }

    }



    /**添加昵称***/
    public void  startaddVoice(){
        // Nickname step. The password field is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout. The LengthFilter limits the name to 6 characters.
        tv_title.setText("昵称");
        ed_password.setVisibility(View.INVISIBLE) ;
        tv_describe.setText(R.string.str_nickname_describe);
        ed_name.setVisibility(View.VISIBLE);
        ed_name.setHint(R.string.str_editview_name);
        ed_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        tv_content.setVisibility(View.VISIBLE);
        tv_describe.setVisibility(View.VISIBLE);;
    }

    /**添加语音声纹*/
    public void  startaddVoiceing(Gateway gateway){
        // Keeps the gateway for this step. The inputs and the button are hidden and the voiceprint
        // icon is shown.
        this.gateway=gateway;

        tv_title.setText("采集声纹");
        ed_password.setVisibility(View.GONE) ;
        tv_describe.setText(R.string.str_start_collection_tips);
        ed_name.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        imageViewwait.setVisibility(View.VISIBLE) ;
        imageViewwait.setImageResource(R.drawable.voice_collect);
        iscloseInputvoice = true ;
    }

    /**声纹采集结果*/
    public static void  startaddVoiceed(boolean result){
        // Static, so it can run before any instance has set the static views; it returns while
        // they are still null. A true result shows the success title and icon, and false shows the
        // failure ones.
        if (tv_describe == null || tv_title == null || imageViewwait == null)
            return;

        tv_describe.setVisibility(View.GONE) ;

        if (result){
            tv_title.setText("采集成功");
            imageViewwait.setImageResource(R.drawable.voice_1);
        }else {
            tv_title.setText("采集失败");
            imageViewwait.setImageResource(R.drawable.voice_0);
        }
    }
    /**若有WiFi名称，自动填充，否则只显示提示**/
    public void  startnetwork(String wificode){
        //无线网络连接
        tv_title.setText("无线网络");
        tv_describe.setText("请连接房屋所在的无线网络");
        ed_name.setVisibility(View.VISIBLE);
        ed_password.setVisibility(View.VISIBLE);
        // A null wificode leaves the name field as it was. An empty value or "3gnet" only sets the
        // hint, and any other value is filled in as the Wi-Fi name.
        if(wificode != null){
            ed_name.setHint("请输入WiFi名称");
            if(wificode.equals("") || wificode.equals("3gnet")){
                ed_name.setHint("请输入WiFi名称");
            }else{
                ed_name.setText(wificode);
            }
        }
        ed_password.setHint("请输入无线网络密码");
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText("开始配网");
    }

    /**配网轮训**/
    public void  startnetworking(){
        //配网中
        tv_title.setText("配网中");
        // Pairing layout: every input, text and image is hidden except the donut progress.
        ed_name.setVisibility(View.GONE);
        ed_password.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_describe.setVisibility(View.GONE);
        imageViewwait.setVisibility(View.GONE) ;
        imageViewnet.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.GONE);
        tv_nextadd.setVisibility(View.GONE);
        iv_addnetImg.setVisibility(View.GONE);
    }

    /**获取网关网络**/
    public void  getnetworking(){
        //配网中
        tv_title.setText("配网中");
        // Prompts the user to press the pairing button on the voice panel. The Next button and the
        // Wi-Fi image are shown, and the progress donut stays hidden.
        ed_name.setVisibility(View.GONE);
        ed_password.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_describe.setVisibility(View.GONE);
        imageViewnet.setVisibility(View.GONE);
        tv_describe.setText("请按下语音面板的配网按钮");
        tv_describe.setVisibility(View.VISIBLE);
        tv_nextadd.setText("下一步");
        tv_nextadd.setVisibility(View.VISIBLE);
        iv_addnetImg.setImageResource(R.drawable.voice_wifi);
        iv_addnetImg.setVisibility(View.VISIBLE);
    }


    /**
     * 配网进度与结果处理
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {

        // Worker threads and SmartConfigClient callbacks change views only through this handler.
        // It is built with the no-argument constructor, so it runs on the looper of the thread
        // that first initialises this class.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0 :
                    // The tick number in obj is turned into a percentage of SEARCH_TIME, computed
                    // in float; tick 30 of 60 gives 30 / 60 * 100 = 50.
                    float count = (float) (int)msg.obj/SEARCH_TIME * 100 ;
                    imageViewnet.setProgress((int) count);
                    break;
                case 1:
                    //绑定到中心，设备上报
                    finishConnect();
                    break;
                case 2:
                    // Clearing keepSearching makes the progress thread exit at its next loop test,
                    // so the bar reset to 0 keeps the failure text.
                    keepSearching = false ;
                    imageViewnet.setProgress(0);
                    imageViewnet.setText("配网失败");
                    break;
                case 3:
                    // Same calculation against the fixed FINDWG_TIME; tick 6 of 15 gives 40.
                    float progress = (float) (int)msg.obj / FINDWG_TIME * 100 ;
                    imageViewnet.setProgress((int) progress);
                    break;
                case 4:
                    keepSearching = false ;
                    imageViewnet.setProgress(0);
                    imageViewnet.setText("配网超时");
                    break ;
                // Posted by the delayed thread in finishConnect.
                case OVER_CONNECT :
                    dismiss();
                    break ;
                // Posted by OverConnectView after its one-second delay.
                case OVER_CONNECT_NUM :
                    imageViewnet.setProgress(100);
                    imageViewnet.setText("配网成功");
                    break ;
            }
        }

    };

    /**子线程loading配网进度条**/
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (keepSearching) {

                // The generation captured at the start lets a newer search stop this thread, since
                // gopicknet and findingWg both raise the counter. It is checked again after the
                // sleep, so a replaced thread posts no further tick.
                final int generation = searchGeneration ;
                int i =0;
                while(i < SEARCH_TIME && keepSearching && generation == searchGeneration){

                    try {

                        Thread.sleep(1000);

                    } catch (InterruptedException e) {

                        // An interrupted sleep is only logged, and the tick still counts.
                        e.printStackTrace();

                    }

                    if (generation != searchGeneration) {
                        break;
                    }

                    i++ ;

                    // Posts tick i, from 1 to SEARCH_TIME, as what 0. The handler turns it into a
                    // percentage, so the last tick shows 100; for gateway search that is 15 ticks
                    // of about one second.
                    Message mutmse = mHandler.obtainMessage();
                    mutmse.what = 0 ;
                    mutmse.obj = i;
                    mHandler.sendMessage(mutmse);
                }

                if (i >= SEARCH_TIME){

                    if (keepSearching){

                    }
                }
            }
        }
    };

    /**搜索网关完成*/
    public static void finishConnect() {

        // Clearing keepSearching stops the progress thread. The two delayed threads then post what
        // 8 after 1 s and what 7 after 2.5 s, so the success text shows for about 1.5 s before the
        // dialog closes.
        keepSearching = false ;
        OverConnectView();

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    Thread.sleep(2500);
                    Message mutmse = mHandler.obtainMessage();
                    mutmse.what = OVER_CONNECT ;
                    mHandler.sendMessage(mutmse);
                } catch (InterruptedException e) {

                    e.printStackTrace();

                }
            }
        }).start();;
    }

    /**显示配网成功*/
    public static void OverConnectView() {

        // Sleeps one second off the main thread, then posts OVER_CONNECT_NUM so the handler fills
        // the bar to 100 and shows the success text.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    Thread.sleep(1000);
                    Message mutmse = mHandler.obtainMessage();
                    mutmse.what = OVER_CONNECT_NUM ;
                    mHandler.sendMessage(mutmse);
                } catch (InterruptedException e) {

                    e.printStackTrace();

                }
            }
        }).start();
    }

    /**对话框显示搜寻设备 */
    public void findingWg(GatewayAdapter DialogWgAdapter){

        tv_title.setText("发现网关");

        ed_name.setVisibility(View.GONE);
        ed_password.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_describe.setVisibility(View.GONE);
        imageViewnet.setVisibility(View.VISIBLE);
        imageViewnet.setText("搜寻中");

        // Shortens the progress run to 15 ticks for gateway discovery; gopicknet sets it back to
        // 60.
        SEARCH_TIME = FINDWG_TIME ;
        keepSearching = true ;
        // Raising the generation retires any earlier progress thread before this one starts.
        searchGeneration++ ;
        new Thread(runnable).start();

        //加载设备列表
        lv_dialog_gateway.setAdapter(DialogWgAdapter);
    }
    public void findedWgFinish(){

        dismiss();
        tv_title.setVisibility(View.GONE);
        imageViewnet.setVisibility(View.GONE);
        lv_dialog_gateway.setVisibility(View.GONE);

        // Only the first gateway in the list is used. getItemAtPosition gives null when no adapter
        // is set, and then nothing is sent.
        Gateway gateway = (Gateway) lv_dialog_gateway.getItemAtPosition(0);

        if (gateway != null) {

            // A gateway that is already connected is handed to LocalPickupActivity as
            // CREATE_CONNECTED. Otherwise ConnService is asked to open a connection with
            // CREATE_CONN.
            boolean isConnected = ConnService.isGatewayConnected(gateway);
            if (isConnected) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                Messenger.sendMessage(LocalPickupActivity.class.getName(), LocalPickupActivity.CREATE_CONNECTED, gateway);
            } else if (gateway != null) {
                Messenger.sendMessage(ConnService.class.getName(), ConnService.CREATE_CONN, gateway);
            }
        }
    }
    /**
     * 设置标题
     * @param context
     */
    public void setTitle(int context) {
        tv_title.setText(context);
    }

    /**
     * 设置监听
     * @param clickListener
     */
    public void setSureListerner(View.OnClickListener clickListener) {
        tv_content.setOnClickListener(clickListener);
    }

    /**下一步按钮的监听**/
    public void setnetSureListerner(View.OnClickListener clickListener){

        tv_nextadd.setOnClickListener(clickListener);
    }

    /**
     * 设置点击外部是否关闭dialog
     * @param b
     */
    public void setCanceledOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    /**
     * 关闭dialog
     * @param clickListener
     */
    public static void setCloseClick(View.OnClickListener clickListener) {
        // Static, and imageViewClose is set only by the constructor, so an instance has to be
        // built before this is called.
        imageViewClose.setOnClickListener(clickListener);
    }

    /**
     * 设置是否可取消
     * @param b
     */
    public void setCanceled(boolean b) {
        dialog.setCancelable(b);
    }

    /**
     * 取消dialog
     */
    public static void dismiss() {
        // Static and null-checked, so the handler and callers can use it whether or not an
        // instance has been built.
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示dialog
     */
    public void show() {
        if(dialog != null) {
            dialog.show();
        }
    }


    /**
     * 过滤非汉字字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter1(String str) throws PatternSyntaxException {
        //只保留汉字
        String regEx = "[^\u4E00-\u9FA5]";
        // Removes every character outside U+4E00 to U+9FA5 and then trims; "ab中文1" becomes "中文".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
