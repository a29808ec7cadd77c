/*
 * Shows an LED program's content on the phone. It reads the program passed in the intent and draws
 * its single-line and multi-line text layers directly from their HTML. It also asks a presenter
 * for the URL of each image or video layer, and each presenter callback stores the URL on the
 * matching source. Once every request has answered, showAll starts a background thread that ticks
 * once a second and posts to mHandler. On the main thread, the handler compares the tick counter
 * with each image or video play time to swap between the ImageView and the video player, then
 * winds the counter back so the schedule repeats; onDestroy clears the loop flag and pending
 * ticks.
 */
package com.lantevex.intelligent.city;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LedProgramBean;
import com.lantevex.intelligent.contract.Led2ControlContract;
import com.lantevex.intelligent.presenter.LedXxProgramResPresenterImpl;
import com.lantevex.intelligent.view.RollTextView;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.view.MyTitleView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

public class LedShowResDetailActivity extends SzBaseActivity implements Led2ControlContract.Led2ProgramResView,View.OnClickListener {

    /**
     * Program read from the "programdata" intent extra; its config layers are what sourcesList is
     * built from.
     */
    private LedProgramBean.LedProgramData ledProgramData;
    /**
     * The first source of each layer, in layer order; text rendering, URL matching and play-time
     * collection all scan this list.
     */
    private List<LedProgramBean.ProgramSources> sourcesList = new ArrayList<>();
    /**
     * Only the Image and Video sources, holding the same objects as sourcesList, so a URL set
     * through sourcesList is visible here; the handler picks what to show from this list.
     */
    private List<LedProgramBean.ProgramSources> sourcesImgVdoList = new ArrayList<>();
    private LedXxProgramResPresenterImpl ledXxProgramResPresenter;
    private ImageView closeview;
    /**
     * Number of URL queries sent, compared with responseTimes so that showAll starts only after
     * the last answer.
     */
    private int requestResTime;
    private RollTextView oneLineText;
    private LinearLayout moreLineRev;

    private ImageView imageView;
    private NiceVideoPlayer niceVideo;
    private TextView myTextview1,myTextview2,myTextview3,myTextview4,myTextview5,myTextview6,myTextview7,myTextview8,
            myTextview9,myTextview10,myTextview11;
    private FrameLayout frameLayout;
    private RelativeLayout myresshow;

    /**
     * Seconds counter advanced by the timer thread; starting at -1 makes the first tick produce 0,
     * which matches a source whose play time is 0.
     */
    private int nowAllTime = -1;
    /**
     * Play times of all image and video sources, used as the set of counter values at which the
     * display changes.
     */
    private List<Integer> startTimeAllList = new ArrayList<>();
    private int responseTimes = 0;
    /**
     * Loop condition of the timer thread; onDestroy sets it to false so the loop ends after its
     * current sleep.
     */
    private boolean issendmessage = true;
    private static final int SLEEP_SECOND_SEND_SHOW = 3;
    /**
     * Number of image or video switches made in the current pass; when it reaches the size of
     * startTimeAllList, the pass is over and the counter is rewound.
     */
    private int allShowTimes;
    /**
     * Time span of the most recently shown source; its negative becomes the counter's restart
     * value.
     */
    private int lastallshowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led_show_pro_detail);
        initview();
    }

    private void initview() {
        ledProgramData = (LedProgramBean.LedProgramData) getIntent().getSerializableExtra("programdata");
        // Without program data there is nothing to show, so the activity closes before any view is
        // looked up.
        if (ledProgramData==null) {
            finish();
            return;
        }
        closeview = findViewById(R.id.close_show_res);
        closeview.setOnClickListener(this);
        oneLineText = findViewById(R.id.tv_singline_text_line);
        moreLineRev = findViewById(R.id.rv_text_more_line);
        imageView = findViewById(R.id.iv_program_image);
        niceVideo = findViewById(R.id.nice_video_player);
        niceVideo.setPlayerType(111);
        // The player gets a controller with an empty title and the app's company drawable as its
        // cover image.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        Glide.with(this).load(R.drawable.company).into(controller.imageView());
        niceVideo.setController(controller);

        myTextview1 = findViewById(R.id.tv_singline_text1);
        myTextview2 = findViewById(R.id.tv_singline_text2);
        myTextview3 = findViewById(R.id.tv_singline_text3);
        myTextview4 = findViewById(R.id.tv_singline_text4);
        myTextview5 = findViewById(R.id.tv_singline_text5);
        myTextview6 = findViewById(R.id.tv_singline_text6);
        myTextview7 = findViewById(R.id.tv_singline_text7);
        myTextview8 = findViewById(R.id.tv_singline_text8);
        myTextview9 = findViewById(R.id.tv_singline_text9);
        myTextview10= findViewById(R.id.tv_singline_text10);
        myTextview11 = findViewById(R.id.tv_singline_text11);
        frameLayout = findViewById(R.id.fl_img_text);
        myresshow = findViewById(R.id.rel_show_res);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTite(R.string.str_screen_res);
        // Only the first source of each layer is kept, so every layer is expected to carry at
        // least one source.
        for (int i = 0; i < ledProgramData.getConfig().getLayers().size(); i++) {
            LedProgramBean.ProgramSources pp = ledProgramData.getConfig().getLayers().get(i).getSources().get(0);
            sourcesList.add(pp);
        }
        // Any parsing error aborts the rest of the text rendering with a toast, but the media
        // requests below still run; text views filled before the error keep their content.
        try {
            showText();                 //文本展示
        }catch (Exception e){
            showToast("文字展示异常");
        }
        // finish() only schedules the close and execution continues; with an empty list the loop
        // below sends no request.
        if (sourcesList.size() < 1) {
            showToast("未查询到数据");
            finish();
        }
        ledXxProgramResPresenter = new LedXxProgramResPresenterImpl(this);
        // One query per image or video source. If there are none, requestResTime stays 0, showAll
        // is never reached and only text is shown.
        for (int i=0;i<sourcesList.size();i++){
            if (sourcesList.get(i).get_type().equals("Image") || sourcesList.get(i).get_type().equals("Video")) {
                requestResTime ++;
                String resid = sourcesList.get(i).getId();
                sourcesImgVdoList.add(sourcesList.get(i));
                ledXxProgramResPresenter.queryProgramRes(resid);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The title bar's back control (registered through setBackListener) and the close icon
        // both clear the sources and finish.
        switch (v.getId()) {
            case R.id.iv_back:
                sourcesList.clear();
                finish();
                break;
            case R.id.close_show_res:
                sourcesList.clear();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called once per resolved resource; the int argument is not used. Every response counts
     * toward responseTimes, even one that matches no source, so playback starts only after the
     * last query answers.
     */
    @Override
    public void queryProgramResSuccess(String sss, int ss) {
        responseTimes++;
        for (int j=0;j<sourcesList.size();j++){
            // Matching is by suffix: a URL ending in "clip.mp4" is stored on every source named
            // "clip.mp4", so sources with the same name share one URL.
            if (sss.endsWith(sourcesList.get(j).getName())) {
                sourcesList.get(j).setImageUrl(sss);
            }
        }
        if (responseTimes == requestResTime) {
            showAll();
        }
    }

    private void showAll() {
        // The play-time list is filled before the thread starts, so the handler never sees it
        // partly built.
        for (int i = 0; i < sourcesList.size(); i++) {
            if (sourcesList.get(i).get_type().equals("Video") || sourcesList.get(i).get_type().equals("Image")) {
                int playTime = sourcesList.get(i).getPlayTime();
                startTimeAllList.add(playTime);
            }
        }
        // Each tick sleeps 1000 ms, increments the counter and posts a message. With play times 0
        // and 10, tick 1 gives 0 and shows the first source; tick 11 gives 10 and shows the
        // second.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (issendmessage) {
                        Thread.sleep(1000);
                        nowAllTime++;
                        LantevexLogger.i(LantevexLogger.TAG, "Led++ 图片视频 展示++ ："+nowAllTime);
                        mHandler.sendEmptyMessage(SLEEP_SECOND_SEND_SHOW);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main thread's looper and all view changes below happen there.
     */
    Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SLEEP_SECOND_SEND_SHOW) {
                //每一秒都应该去做的事
                if (niceVideo.isCompleted()) {
                    niceVideo.restart();
                }
                // On every tick the text frame keeps its current width and height but gets fresh
                // 30 px side margins and a 50 px bottom margin. It is then pinned to the bottom
                // centre of the RelativeLayout.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(frameLayout.getLayoutParams());
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(params);
                layoutParams3.bottomMargin = 50;
                layoutParams3.leftMargin = 30;
                layoutParams3.rightMargin = 30;
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                frameLayout.setLayoutParams(layoutParams3);
                // The display changes only on ticks equal to some play time. Every source sharing
                // that time is applied in list order, so the last one stays visible, but each adds
                // to allShowTimes.
                if (startTimeAllList.contains(nowAllTime)) {
                    for (int k = 0; k < sourcesImgVdoList.size(); k++) {
                        if (sourcesImgVdoList.get(k).getPlayTime() == nowAllTime) {
                            if (sourcesImgVdoList.get(k).get_type().equals("Video")) {
                                imageView.setVisibility(View.GONE);
                                niceVideo.setVisibility(View.VISIBLE);
                                // Any player registered with the manager is released before the
                                // new URL is set and started.
                                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                                niceVideo.setUp(sourcesImgVdoList.get(k).getImageUrl(),null);
                                niceVideo.start();
                                allShowTimes += 1;
                                lastallshowTime = sourcesImgVdoList.get(k).getTimeSpan();
                            }else if (sourcesImgVdoList.get(k).get_type().equals("Image")){
                                niceVideo.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                // mContext, inherited from the base activity, is set to null in
                                // onDestroy; a tick handled after that returns here before Glide
                                // is given a context.
                                if (mContext == null) {
                                    return;
                                }
                                Glide.with((Context) mContext).load(sourcesImgVdoList.get(k).getImageUrl())
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                showToast("图片加载异常，请稍后再试");
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        }).into(imageView);
                                allShowTimes += 1;
                                lastallshowTime = sourcesImgVdoList.get(k).getTimeSpan();
                            }
                        }
                    }
                    // After every play time has been hit, the counter becomes minus the last
                    // source's time span. For a last source at 10 with span 5, the counter goes
                    // from -5 through -4 to 0 over the next five ticks, so that source stays for
                    // five seconds before the pass restarts at 0.
                    if (allShowTimes == startTimeAllList.size()) {
                        nowAllTime = -lastallshowTime;
                        allShowTimes = 0;
                    }
                }
            }

        }
    };

    /**
     * Reads style values from each text source's HTML at fixed offsets. "font-size:24px" gives
     * "24" for setTextSize, which is in sp. Colours take the 8 characters after "color:" and after
     * "background:", with spaces removed, so "color: #ff0000" yields "#ff0000" for
     * Color.parseColor.
     */
    private void showText() {
        String textsize = "";
        String textTextColor = "";
        String textBackColor = "";
        int textcolor = 0;
        for (int m = 0; m < sourcesList.size(); m++) {
            // "X".equals(type) is used so that a source with a null type is skipped rather than
            // throwing.
            if ("SingleLineText".equals(sourcesList.get(m).get_type())) {
                String html = sourcesList.get(m).getHtml();
                int indexSize = html.indexOf("font-size:");
                int indexSize1 = html.indexOf("px");
                textsize = html.substring(indexSize + 10, indexSize1);
                String text = html.substring(html.indexOf(">") + 1, html.indexOf("</span>") != -1 ? html.indexOf("</span>") : html.indexOf("/p"));

                int indexTextcolor = html.indexOf("color:");
                String TC = html.substring(indexTextcolor + 6, (indexTextcolor + 14));
                TC = TC.replace(" ", "");
                int indexBackcolor = html.indexOf("background:");
                String BC = html.substring(indexBackcolor + 11, indexBackcolor + 19);
                BC = BC.replace(" ", "");
                textTextColor = TC;
                textBackColor = BC;
                textcolor = Color.parseColor(textTextColor);
                // Bold and italic tags are stripped and the colour is applied to the whole string;
                // a later single-line source overwrites the text of an earlier one.
                String afhtml = text.replace("<b>", "").replace("<i>", "").replace("</b>", "").replace("</i>", "");
                SpannableString spannableString = new SpannableString(afhtml);

                spannableString.setSpan(new ForegroundColorSpan(textcolor), 0, spannableString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                oneLineText.setText(spannableString);
                oneLineText.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                oneLineText.setTextColor(textcolor);
                // Integer.parseInt throws if the text between "font-size:" and the first "px" is
                // not a whole number; the caller's catch then stops the rendering.
                oneLineText.setTextSize(Integer.parseInt(textsize));
            }
            if ("MultiLineText".equals(sourcesList.get(m).get_type())) {
                String moretext = "";
                String multytext = "";
                //多行文本展示
                String html = sourcesList.get(m).getHtml();
                int indexSize = html.indexOf("font-size:");
                int indexSize1 = html.indexOf("px");
                textsize = html.substring(indexSize + 10, indexSize1);
                String text = html.substring(html.indexOf(">") + 1, html.indexOf("</p>"));
                int indexTextcolor = html.indexOf("color:");
                String TC = html.substring(indexTextcolor + 6, (indexTextcolor + 14));
                TC = TC.replace(" ", "");
                int indexBackcolor = html.indexOf("background:");
                String BC = html.substring(indexBackcolor + 11, indexBackcolor + 19);
                BC = BC.replace(" ", "");
                textTextColor = TC;
                textBackColor = BC;
                textcolor = Color.parseColor(textTextColor);
                // Line breaks come only from "\n" characters in the text; "<br/>" tags are
                // removed, not turned into breaks.
                String moremmhtml = text.replace("<br/>","");
                //查找有几个/n
                int num = countStr(moremmhtml,"\n");
                List<String> moreList = new ArrayList<>();
                // A multi-line source with no "\n" produces no lines, so nothing is shown for it.
                if (num>0){
                    moretext = moremmhtml;
                    // Runs num + 1 times, taking the text before each newline. For "A\nB\nC", num
                    // is 2 and the pieces are "A", "B" and "C", with the last piece taken whole
                    // because no newline is left.
                    for (int h=1;h<num+2;h++){
                        if (moretext.indexOf("\n") != -1) {
                            multytext = moretext.substring(0,moretext.indexOf("\n"));
                        }else {
                            multytext = moretext;
                        }
                        moretext = moretext.replace(multytext,"");
                        if (moretext.startsWith("\n")) {
                            moretext = moretext.substring(1, moretext.length());
                        }
                        moreList.add(multytext);
                    }
                    // There are eleven text views, filled in order from the first line; lines
                    // after the eleventh are not shown, and the frame is made visible only when at
                    // least one line exists.
                    if (moreList.size()>0){
                        String aaa = moreList.get(0);
                        SpannableString multyText1 = new SpannableString(aaa);
                        multyText1.setSpan(new ForegroundColorSpan(textcolor), 0, multyText1.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        frameLayout.setVisibility(View.VISIBLE);
                        myTextview1.setText(multyText1);
                        myTextview1.setTextSize(Integer.parseInt(textsize));
                        myTextview1.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>1){
                        String aaa = moreList.get(1);
                        SpannableString multyText2 = new SpannableString(aaa);
                        multyText2.setSpan(new ForegroundColorSpan(textcolor), 0, multyText2.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview2.setText(multyText2);
                        myTextview2.setTextSize(Integer.parseInt(textsize));
                        myTextview2.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>2){
                        String aaa = moreList.get(2);
                        SpannableString multyText3 = new SpannableString(aaa);
                        multyText3.setSpan(new ForegroundColorSpan(textcolor), 0, multyText3.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview3.setText(multyText3);
                        myTextview3.setTextSize(Integer.parseInt(textsize));
                        myTextview3.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>3){
                        String aaa = moreList.get(3);
                        SpannableString multyText4 = new SpannableString(aaa);
                        multyText4.setSpan(new ForegroundColorSpan(textcolor), 0, multyText4.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview4.setText(multyText4);
                        myTextview4.setTextSize(Integer.parseInt(textsize));
                        myTextview4.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>4){
                        String aaa = moreList.get(4);
                        SpannableString multyText5 = new SpannableString(aaa);
                        multyText5.setSpan(new ForegroundColorSpan(textcolor), 0, multyText5.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview5.setText(multyText5);
                        myTextview5.setTextSize(Integer.parseInt(textsize));
                        myTextview5.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>5){
                        String aaa = moreList.get(5);
                        SpannableString spannableString6 = new SpannableString(aaa);
                        spannableString6.setSpan(new ForegroundColorSpan(textcolor), 0, spannableString6.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview6.setText(spannableString6);
                        myTextview6.setTextSize(Integer.parseInt(textsize));
                        myTextview6.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>6){
                        String aaa = moreList.get(6);
                        SpannableString spannableString7 = new SpannableString(aaa);
                        spannableString7.setSpan(new ForegroundColorSpan(textcolor), 0, spannableString7.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview7.setText(spannableString7);
                        myTextview7.setTextSize(Integer.parseInt(textsize));
                        myTextview7.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>7){
                        String aaa = moreList.get(7);
                        SpannableString spannableString8 = new SpannableString(aaa);
                        spannableString8.setSpan(new ForegroundColorSpan(textcolor), 0, spannableString8.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview8.setText(spannableString8);
                        myTextview8.setTextSize(Integer.parseInt(textsize));
                        myTextview8.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>8){
                        String aaa = moreList.get(8);
                        SpannableString spannableString9 = new SpannableString(aaa);
                        spannableString9.setSpan(new ForegroundColorSpan(textcolor), 0, spannableString9.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview9.setText(spannableString9);
                        myTextview9.setTextSize(Integer.parseInt(textsize));
                        myTextview9.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>9){
                        String aaa = moreList.get(9);
                        SpannableString spannableString10 = new SpannableString(aaa);
                        spannableString10.setSpan(new ForegroundColorSpan(textcolor), 0, spannableString10.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview10.setText(spannableString10);
                        myTextview10.setTextSize(Integer.parseInt(textsize));
                        myTextview10.setVisibility(View.VISIBLE);
                    }
                    if (moreList.size()>10){
                        String aaa = moreList.get(10);
                        SpannableString spannableString11 = new SpannableString(aaa);
                        spannableString11.setSpan(new ForegroundColorSpan(textcolor), 0, spannableString11.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        myTextview11.setText(spannableString11);
                        myTextview11.setTextSize(Integer.parseInt(textsize));
                        myTextview11.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Counts non-overlapping occurrences by cutting the string just past each match; "a\nb\n"
     * gives 2. char1 must be non-empty, since an empty pattern is always contained and never
     * shortens str, so the loop would not end.
     */
    private int countStr(String str, String char1){
        int count = 0;
        while(str.contains(char1)){
            int index = str.indexOf(char1);
            int lenth = char1.length();
            str = str.substring(index+lenth);
            count++;
        }
        return count;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player whenever the activity stops, so no video keeps playing while it is
        // hidden.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first; when it reports true, the activity stays
        // open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed and the loop flag cleared. The thread checks the flag only
        // after its current sleep and post, so the null mContext set next guards the image branch
        // of a tick that arrives late.
        mHandler.removeMessages(SLEEP_SECOND_SEND_SHOW);
        issendmessage = false;
        mContext = null;
        nowAllTime = 0;
    }
}
