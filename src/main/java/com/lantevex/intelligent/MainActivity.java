/*
 * Main screen of the compatibility platform, with four fragments in a pager that cannot be swiped.
 * The bottom-bar items call setChecked, which resets every tab's icon and text colour, highlights
 * one tab and switches the page. One second after creation it reads the push message state and
 * writes it back with the client id through the second presenter. It registers with Messenger for
 * an event that selects the room tab, and registers a broadcast receiver that opens the alarm
 * page; onDestroy undoes both. Pressing back twice within two seconds exits the app.
 */
package com.lantevex.intelligent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.MessagePushContract;
import com.lantevex.intelligent.fragment.AutoFragment;
import com.lantevex.intelligent.fragment.HomePageFragment;
import com.lantevex.intelligent.fragment.MineFragment;
import com.lantevex.intelligent.fragment.RoomFragment;
import com.lantevex.intelligent.presenter.GetMessagePushPresenterImpl;
import com.lantevex.intelligent.presenter.SetMessagePushPresenterImpl;
import com.lantevex.intelligent.push.GeTuiIntentService;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.MainFragmentAdapter;
import com.lantevex.utils.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends SzBaseActivity implements View.OnClickListener, MessagePushContract.GetMessageStateView, MessagePushContract.SetMessageStateView {

    private NoScrollViewPager container;
    private List<Fragment> fragments=new ArrayList<>();
    private ImageView iv_homepage,iv_room,iv_auto,iv_security;
    private TextView tv_homepage,tv_room,tv_auto,tv_security;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the exit hint.
     */
    private long firstDown;

    private GetMessagePushPresenterImpl messagePushPresenter;
    private SetMessagePushPresenterImpl setMessageStatePresenter;
    // A pushed alarm, re-sent by GeTuiIntentService as "open" with its message in "device", opens the alarm page.
    private final BroadcastReceiver openReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startMyActivity(AlarmDeviceActivity.class, intent.getExtras());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messagePushPresenter!=null)messagePushPresenter.detachView();
        if (setMessageStatePresenter!=null)setMessageStatePresenter.detachView();
        // Undoes the Messenger.register and registerReceiver calls made in onCreate.
        Messenger.unregister(this);
        unregisterReceiver(openReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        messagePushPresenter=new GetMessagePushPresenterImpl(this);
        setMessageStatePresenter=new SetMessagePushPresenterImpl(this);
        initView();
        Messenger.register(this);
        // From API 33, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(openReceiver, new IntentFilter(GeTuiIntentService.OPEN_PAGE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(openReceiver, new IntentFilter(GeTuiIntentService.OPEN_PAGE));
        }
    }

    private void initView() {
        container = (NoScrollViewPager) findViewById(R.id.container);
        findViewById(R.id.ll_homepage).setOnClickListener(this);
        findViewById(R.id.ll_room).setOnClickListener(this);
        findViewById(R.id.ll_auto).setOnClickListener(this);
        findViewById(R.id.ll_security).setOnClickListener(this);
        iv_homepage=(ImageView) findViewById(R.id.iv_homepage);
        tv_homepage=(TextView) findViewById(R.id.tv_homepage);
        iv_room=(ImageView) findViewById(R.id.iv_room);
        tv_room=(TextView) findViewById(R.id.tv_room);
        iv_auto=(ImageView) findViewById(R.id.iv_auto);
        tv_auto=(TextView) findViewById(R.id.tv_auto);

        iv_security=(ImageView) findViewById(R.id.iv_security);
        tv_security=(TextView) findViewById(R.id.tv_security);

        RoomFragment roomFragment=new RoomFragment();
        HomePageFragment homePageFragment=new HomePageFragment();
        // The list order fixes the page indices that setChecked uses: 0 home, 1 room, 2 auto, 3
        // mine.
        fragments.add(homePageFragment);
        fragments.add(roomFragment);
        fragments.add(new AutoFragment());
        fragments.add(MineFragment.newInstance(null));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        MainFragmentAdapter mainFragmentAdapter=new MainFragmentAdapter(supportFragmentManager,fragments);
        container.setAdapter(mainFragmentAdapter);
        // Swiping is turned off, so pages change only through setChecked.
        container.setNoScroll(true);
        setChecked(0);
        // The message-state request is posted 1000 ms later on this thread's looper, and its
        // answer arrives in getMessageStateSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messagePushPresenter.getMessageState();
            }
        },1000);
        // Tapping the head image on the home page jumps to the mine tab, index 3.
        homePageFragment.setSetHeadImgOnClickListener(new HomePageFragment.HeadImgOnClickListener() {
            @Override
            public void onclick() {
                setChecked(3);
            }
        });
    }

    @Override
    public void onBackPressed() {
        long secondDown=System.currentTimeMillis();
        // Example: a press 1500 ms after the last one exits the app, while a press 2500 ms after
        // shows the hint again and restarts the window from that press.
        if(secondDown-firstDown<2000){
            // 如果两次按键时间间隔小于2秒，则退出程序
            AppManager.getInstance().appExit();
        }else{
            firstDown=secondDown;
            showToast(R.string.str_exit_app);
        }
    }

    /**
     * Sets every tab to its unselected icon and login_color text, then marks only the tab at the
     * given position and shows that page without animation. A position outside 0 to 3 leaves no
     * tab marked.
     */
    private void setChecked(int position){
        iv_homepage.setImageResource(R.drawable.iv_home_down);
        iv_room.setImageResource(R.drawable.iv_room_down);
        iv_auto.setImageResource(R.drawable.iv_auto_down);

        iv_security.setImageResource(R.drawable.iv_mine_up);
        tv_homepage.setTextColor(getResources().getColor(R.color.login_color));
        tv_room.setTextColor(getResources().getColor(R.color.login_color));
        tv_auto.setTextColor(getResources().getColor(R.color.login_color));
        tv_security.setTextColor(getResources().getColor(R.color.login_color));
        if (position==0){
            iv_homepage.setImageResource(R.drawable.iv_home_up);
            tv_homepage.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        }else if (position==1){
            iv_room.setImageResource(R.drawable.iv_room_up);
            tv_room.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        }else if (position==2){
            iv_auto.setImageResource(R.drawable.iv_auto_up);
            tv_auto.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        }else if (position==3){
            iv_security.setImageResource(R.drawable.iv_mine_down);
            tv_security.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        }
        container.setCurrentItem(position,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_homepage:
                setChecked(0);

                break;
            case R.id.ll_room:
                setChecked(1);

                break;
            case R.id.ll_auto:
                setChecked(2);
                break;
            case R.id.ll_security:
                setChecked(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void getMessageStateSuccess(String state) {
        // The state read back is passed unchanged to the set presenter, together with the push
        // client id held in CommonConstants.
        setMessageStatePresenter.setMessageState(state, CommonConstants.clientid);
    }

    @Override
    public void getMessageStateByIdSuccess(String state) {

    }

    @Override
    public void setMessageStateSuccess(String state) {

    }

    @Override
    public void setMessageStateSuccessById(String state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Acts only on events addressed to this class name with message type 13, switching to the
        // room tab on the main thread.
        if (event.getEventType().equals(MainActivity.class.getName())&&event.getMessageType()==13){
            setChecked(1);
        }
    }
}
