/*
 * Main screen with three tabs held in a NoScrollViewPager: messages, the city homepage and the
 * user's own page. initView needs a LoginResultBean extra, finishes at once without it, and
 * otherwise passes the bean to the homepage and user fragments. Bottom-bar taps and page changes
 * both go through setChecked, which resets all three tabs, highlights one and moves the pager.
 * Back must be pressed twice within two seconds to exit, and the EZOpenSDK access token is cleared
 * first.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.githang.statusbar.StatusBarCompat;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.fragment.CityHomepageFragment;
import com.lantevex.intelligent.fragment.MessageFragment;
import com.lantevex.intelligent.fragment.MineFragment;
import com.lantevex.utils.MainFragmentAdapter;
import com.lantevex.utils.view.NoScrollViewPager;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_v2 extends SzBaseActivity implements View.OnClickListener {
    private NoScrollViewPager container;
    private ImageView iv_message, iv_user, iv_homepage;
    private TextView tv_message, tv_user, tv_homepage;
    /**
     * Fragment order must match the indexes used by setChecked: 0 is messages, 1 is homepage and 2
     * is the user page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that did not exit. It starts at 0, so the first press always
     * falls outside the two-second window and only shows the toast.
     */
    private long firstDown = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2_city);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.city_colorPrimaryDark));
        initView();
    }

    private void initView() {
        LoginResultBean loginResultBean = (LoginResultBean) getIntent().getSerializableExtra("loginResultBean");
        // Without the bean no fragment can be built, so the activity finishes before any view is
        // bound.
        if (loginResultBean == null) {
            finish();
            return;
        }
        container = findViewById(R.id.container);
        iv_message = findViewById(R.id.iv_message);
        tv_message = findViewById(R.id.tv_message);
        iv_user = findViewById(R.id.iv_user);
        tv_user = findViewById(R.id.tv_user);
        iv_homepage = findViewById(R.id.iv_homepage);
        tv_homepage = findViewById(R.id.tv_homepage);
        findViewById(R.id.ll_message).setOnClickListener(this);
        findViewById(R.id.ll_user).setOnClickListener(this);
        findViewById(R.id.ll_homepage).setOnClickListener(this);

        Fragment messageFragment = new MessageFragment();

        fragments.add(messageFragment);
        fragments.add(CityHomepageFragment.newInstance(loginResultBean));
        fragments.add(MineFragment.newInstance(loginResultBean));

        FragmentManager fragmentManager = getSupportFragmentManager();
        MainFragmentAdapter adapter = new MainFragmentAdapter(fragmentManager, fragments);
        container.setAdapter(adapter);
        container.setNoScroll(true);
        // Opens on index 1, the homepage, instead of the pager's first page.
        setChecked(1);

        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Every tab is reset to its unselected look before one is highlighted. The homepage tab uses
     * different colors: text_66 when unselected and white when selected, while the other two go
     * from white to city_text_down. An index outside 0 to 2 leaves all tabs unselected but is
     * still passed to the pager.
     */
    private void setChecked(int index) {
        iv_homepage.setImageResource(R.drawable.ic_city_homepage_up);
        iv_message.setImageResource(R.drawable.ic_city_message_up);
        iv_user.setImageResource(R.drawable.ic_city_user_up);
        tv_homepage.setTextColor(getResources().getColor(R.color.text_66));
        tv_message.setTextColor(getResources().getColor(R.color.white));
        tv_user.setTextColor(getResources().getColor(R.color.white));
        if (index == 1) {
            iv_homepage.setImageResource(R.drawable.ic_city_homepage_down);
            tv_homepage.setTextColor(getResources().getColor(R.color.white));
        } else if (index == 0) {
            iv_message.setImageResource(R.drawable.ic_city_message_down);
            tv_message.setTextColor(getResources().getColor(R.color.city_text_down));
        } else if (index == 2) {
            iv_user.setImageResource(R.drawable.ic_city_user_down);
            tv_user.setTextColor(getResources().getColor(R.color.city_text_down));
        }
        // Switches pages without animation. When called from onPageSelected, it targets the page
        // that is already showing.
        container.setCurrentItem(index, false);
    }


    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // For example, presses at t and t + 1500 ms exit. A second press at t + 2500 ms only shows
        // the toast again and restarts the window.
        if (current - firstDown < 2000) {
            //退出App时解除绑定
            EZOpenSDK.getInstance().setAccessToken(null);
            System.exit(0);
            finish();
        } else {
            firstDown = current;
            showToast(R.string.str_exit_app);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_message) {
            setChecked(0);
        } else if (i == R.id.ll_user) {
            setChecked(2);
        } else if (i == R.id.ll_homepage) {
            setChecked(1);
        }
    }
}
