/*
 * Shows one room's devices in a grid and keeps that grid current by asking the presenter for the
 * same room again. The room arrives as a serialized bean in the arguments: newInstance stores it,
 * onCreate reads it back, and initView fills the grid from it. Each resume or pull-to-refresh then
 * calls queryRoom with the room's name, and queryRoomSucess swaps in the first returned row and
 * refills the adapter. Tapping a device or the edit label opens another screen, passing the
 * matching bean.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantevex.intelligent.AddRoomActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.RoomDeviceActivity;
import com.lantevex.intelligent.adapter.HomeDeviceAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.intelligent.contract.RoomContract;
import com.lantevex.intelligent.presenter.QueryRoomPresenterImpl;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.view.VpSwipeRefreshLayout;
import com.lantevex.utils.view.MyGridView;

/**
 * 单个房间
 */
public class SingleRoomFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RoomContract.QueryRoomView {
    private View view;
    private LinearLayout ll_devices;
    private LinearLayout ll_content;
    /**
     * Room being shown. It is set from the arguments in onCreate and replaced by the first row of
     * each successful query, so its name is what later queries ask for.
     */
    private RoomBean.RowsBean dataBean;
    private MyGridView gv_devices;
    private HomeDeviceAdapter homeDeviceAdapter;
    private VpSwipeRefreshLayout refreshLayout;
    /**
     * Created in onCreateView with this fragment as its view and detached in onDestroy, so results
     * are delivered here only between those two points.
     */
    private QueryRoomPresenterImpl queryRoomPresenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryRoomPresenter != null) queryRoomPresenter.detachView();
    }

    /**
     * Stores the room under the key data, which onCreate reads back. initView calls getDevs on it,
     * so the fragment must be created with a room bean.
     */
    public static SingleRoomFragment newInstance(RoomBean.RowsBean dataBean) {
        SingleRoomFragment roomFragment = new SingleRoomFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", dataBean);
        roomFragment.setArguments(args);
        return roomFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataBean = (RoomBean.RowsBean) getArguments().getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_single_room,container,false);
        queryRoomPresenter=new QueryRoomPresenterImpl(this);
        initView();
        return view;
    }

    private void initView() {
        ll_devices = view.findViewById(R.id.ll_devices);
        ll_content = view.findViewById(R.id.ll_content);
        gv_devices = view.findViewById(R.id.gv_devices);
        view.findViewById(R.id.tv_edit).setOnClickListener(this);

        homeDeviceAdapter = new HomeDeviceAdapter(mContext);
        gv_devices.setAdapter(homeDeviceAdapter);
        // Shows the devices already carried in the argument bean, before the first query result
        // arrives.
        homeDeviceAdapter.setDataList(dataBean.getDevs());

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks again by the current room name, with a first argument of 0 as in
                // updateRoomInfo; the spinner is stopped in queryRoomSucess.
                queryRoomPresenter.queryRoom(0,dataBean.getName());
            }
        });


        gv_devices.setOnItemClickListener(this);

        // 解决默认获取焦点的问题
        ll_content.setFocusable(true);
        ll_content.setFocusableInTouchMode(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid's items are cast to DeviceBean; a null item at the tapped position opens
        // nothing.
        DeviceBean deviceBean = (DeviceBean) gv_devices.getItemAtPosition(i);
        if (deviceBean != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", deviceBean);
            startMyActivity(RoomDeviceActivity.class, bundle);
        }
    }

    private void updateRoomInfo() {
        queryRoomPresenter.queryRoom(0,dataBean.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, so the room is queried
        // again each time the screen comes back to the front.
        updateRoomInfo();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_edit){
            Bundle bundle=new Bundle();
            // The room bean goes under the key device, with isweb set to true, to AddRoomActivity.
            bundle.putSerializable("device",dataBean);
            bundle.putBoolean("isweb",true);
            startMyActivity(AddRoomActivity.class,bundle);
        }
    }

    /** 数据返回 **/

    @Override
    public void queryRoomSucess(RoomBean roomBean) {
        // The spinner is stopped before any checks, so it also stops when the result is null or
        // has no rows; in that case the room and grid are left as they were.
        refreshLayout.setRefreshing(false);
        if (roomBean!=null&&roomBean.getRows().size()>0){
            // Only the first row is used; for example, a result with three rows shows just the
            // devices of rows[0].
            dataBean=roomBean.getRows().get(0);
            // With no devices the devices block is hidden; otherwise it is shown and the content
            // is made focusable again, as in initView.
            if (dataBean.getDevs().size()>0){
                ll_content.setFocusable(true);
                ll_content.setFocusableInTouchMode(true);
                ll_devices.setVisibility(View.VISIBLE);
            }else {
                ll_devices.setVisibility(View.GONE);
            }
            homeDeviceAdapter.clear();
            homeDeviceAdapter.setDataList(dataBean.getDevs());
        }
    }

}
