/*
 * Shows rooms as pages of a tabbed ViewPager and reloads them when an event bus message asks for
 * it. The presenter's queryRoom result arrives in queryRoomSucess, which rebuilds the pager
 * adapter. It then restores the last selected page, clamped to the new room count, or jumps to the
 * newest room when the triggering event requested it. The fragment registers with Messenger in
 * onCreateView, and unregisters and detaches the presenter in onDestroy. When there are no rooms,
 * a placeholder text appears that opens the gateway list.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantevex.intelligent.MyGatewayActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.RoomAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.intelligent.presenter.QueryRoomPresenterImpl;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.utils.LantevexLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFragment extends BaseFragment implements RoomContract.QueryRoomView {
    /**
     * Message type that onEventMainThread handles by reloading rooms.
     */
    public static final int REFRESH_ROOM = 10;
    private ViewPager viewPager;
    private View view;
    private TextView tv_room_null;
    private QueryRoomPresenterImpl queryRoomPresenter;
    /**
     * Last page the user selected, kept across reloads so a refresh stays on the same room.
     */
    private int currentIndex;
    /**
     * Set by a refresh event carrying true and cleared by the next successful query, which jumps
     * to the last room.
     */
    private boolean isShowNewRoom = false;

    public static RoomFragment newInstance() {
        RoomFragment fragment = new RoomFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroy can run without onCreateView having created the
        // presenter.
        if (queryRoomPresenter != null) {
            queryRoomPresenter.detachView();
        }
        Messenger.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room, container, false);
        queryRoomPresenter = new QueryRoomPresenterImpl(this);
        Messenger.register(this);
        initView();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Every subscriber receives each message, so messages are filtered by an event type equal
        // to this class's name.
        if (!message.getEventType().equals(RoomFragment.class.getName())) {
            return;
        }
        switch (message.getMessageType()) {
            case REFRESH_ROOM:
                queryRoomPresenter.queryRoom(0, "");
                // Only a Boolean true payload sets the flag; a missing or different payload keeps
                // the usual page-restore rule.
                if (message.getEventData() != null && message.getEventData().equals(true)) {
                    isShowNewRoom = true;
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        viewPager = view.findViewById(R.id.viewpager);
        tv_room_null = view.findViewById(R.id.tv_room_null);
        tv_room_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The gateway activity receives type "room" in its bundle.
                bundle.putString("type", "room");
                startMyActivity(MyGatewayActivity.class, bundle);
            }
        });

        TabLayout tablayout = view.findViewById(R.id.tablayout);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // ARGB colours, with the unselected tab text colour first and the selected one second.
        tablayout.setTabTextColors(0xfff5f6f7, 0xffffffff);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                LantevexLogger.i(LantevexLogger.TAG, "position:" + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Initial load; later loads come only from refresh events.
        queryRoomPresenter.queryRoom(0, "");
    }

    @Override
    public void queryRoomSucess(RoomBean roomBean) {
        // A new adapter is built on each result, which resets the pager, so the page must be set
        // again below.
        RoomAdapter roomAdapter = new RoomAdapter(getChildFragmentManager(), roomBean.getRows());
        viewPager.setAdapter(roomAdapter);
        if (roomBean.getRows().size() <= 0) {
            // With no rooms the placeholder shows and currentIndex is left unchanged.
            tv_room_null.setVisibility(View.VISIBLE);
        } else {
            // Clamps to the last index. With 3 rooms and currentIndex 5, the page becomes 2; with
            // 3 rooms and currentIndex 1, page 1 is kept.
            if (currentIndex >= roomBean.getRows().size() - 1) {
                currentIndex = roomBean.getRows().size() - 1;
                viewPager.setCurrentItem(currentIndex);
            } else {
                viewPager.setCurrentItem(currentIndex);
            }
            // Applied after the clamp so a requested jump to the newest room overrides the
            // restored page. The flag is then cleared, so the jump happens once.
            if (isShowNewRoom) {
                viewPager.setCurrentItem(roomBean.getRows().size() - 1);
                isShowNewRoom = false;
            }
            tv_room_null.setVisibility(View.GONE);
        }
    }
}
