/*
 * Shows one gateway's rooms as pages in a ViewPager under scrollable tabs. initView requests the
 * room list with Room.list. The reply arrives as a REFRESH_DEVICE event addressed to this class,
 * which builds a new LocalRoomAdapter from the model's room list. When there are no rooms, it
 * shows an empty-state text that opens the add-room screen. The gateway comes from the newInstance
 * arguments, and Messenger registration lasts from onCreate to onDestroy.
 */
package com.lantevex.local.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantevex.local.AddLocalRoomActivity;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.adapter.LocalRoomAdapter;
import com.lantevex.local.connection.EventMessage;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;
import com.lantevex.local.model.Room;
import com.lantevex.utils.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalRoomFragment extends BaseFragment {
    public static final int REFRESH_DEVICE=10;
    public static final int DELETE_ROOM_FAIL=12;
    private Gateway gateway;

    public static LocalRoomFragment newInstance(Gateway gateway) {
        LocalRoomFragment fragment = new LocalRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gateway", gateway);
        fragment.setArguments(bundle);
        return fragment;
    }
    private View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gateway = (Gateway) getArguments().getSerializable("gateway");
        }
        Messenger.register(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_room, container,false);
        initView();
        return view;
    }
    private ViewPager viewPager;
    private TextView tv_room_null;
    private void initView(){
        // The request goes out before the views are looked up. Its reply is handled later on the
        // main thread, after viewPager and tv_room_null are set.
        Room.list(gateway.getZigbeeMac());
        viewPager=view.findViewById(R.id.viewpager);
        tv_room_null=view.findViewById(R.id.tv_room_null);

        // The empty-state text is also the shortcut to add a room for this gateway.
        tv_room_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                bundle.putBoolean("isweb",false);
                startMyActivity(AddLocalRoomActivity.class, bundle);
            }
        });
        TabLayout tabLayout =view.findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // Normal and selected tab text colors are given as ARGB values.
        tabLayout.setTabTextColors(0xfff5f6f7, 0xffffffff);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage messageEvent) {
        // Ignores events addressed to other classes, because the same event type is shared across
        // screens.
        if (!messageEvent.getEventType().equals(LocalRoomFragment.class.getName())){
            return;
        }
        switch (messageEvent.getMessageType()) {
            case REFRESH_DEVICE:
                List<Room> roomList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getRoomList();
                // Every refresh builds a fresh adapter on the child fragment manager, because the
                // room pages are fragments nested inside this one.
                LocalRoomAdapter localRoomAdapter = new LocalRoomAdapter(getChildFragmentManager(), roomList, gateway);
                viewPager.setAdapter(localRoomAdapter);
                // An empty room list shows the add-room text; otherwise the text is hidden.
                if (roomList.size() <= 0) {
                    tv_room_null.setVisibility(View.VISIBLE);
                } else {
                    tv_room_null.setVisibility(View.GONE);
                }
                break;
            case DELETE_ROOM_FAIL:
                // A failed room deletion only shows a toast and leaves the pager unchanged.
                showToast(R.string.failed_to_send);
        }
    }
    private void unknowDevice(Device device) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("gateway",gateway);
        bundle.putSerializable("device",device);
        startMyActivity(DeviceInfoActivity.class,bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
    }
}
