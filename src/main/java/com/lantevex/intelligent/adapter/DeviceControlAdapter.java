/*
 * Supplies one control page per endpoint of a single device to a fragment pager, creating every
 * fragment up front in the constructor. Both lists are filled in step, so one index gives an
 * endpoint and its fragment, which getItem and getPageTitle rely on.
 */
package com.lantevex.intelligent.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantevex.intelligent.fragment.DeviceControlFragment;
import com.lantevex.local.model.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceControlAdapter extends FragmentStatePagerAdapter {

    private List<DeviceBean.EndpointsBean> endpointsBeans;
    private List<DeviceControlFragment> list; //fragment集合

    public DeviceControlAdapter(FragmentManager fm, DeviceBean deviceBean) {
        super(fm);
        list = new ArrayList<>();
        endpointsBeans = new ArrayList<>();

        // getEndpoints() must not be null or the loop throws; an empty list yields zero pages.
        for (DeviceBean.EndpointsBean endpointsBean : deviceBean.getEndpoints()) {
            endpointsBeans.add(endpointsBean);
            list.add(DeviceControlFragment.newInstance(deviceBean, endpointsBean));
        }
    }

    @Override
    public DeviceControlFragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the fixed prefix plus the port id, so port_id 3 gives that prefix followed
        // by "3".
        return "端口" + endpointsBeans.get(position).getPort_id();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-request every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
