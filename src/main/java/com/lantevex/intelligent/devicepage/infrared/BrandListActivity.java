/*
 * Shows a list of air conditioner brands and opens manual matching for the one tapped. Two
 * parallel lists back the view: arr holds display names, and mGroupList holds the matching
 * comma-separated code group strings at the same index. load_brand rebuilds both on every
 * onResume, with an all-groups entry first followed by each entry of BrandList.arc. An item click
 * stores the chosen pair in Device's static fields and passes it, with the device, to
 * AddByHandActivity.
 */
package com.lantevex.intelligent.devicepage.infrared;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ds.remote.Device;
import com.ds.remote.Public;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends SzBaseActivity implements View.OnClickListener {
    private ListView lv_brand_list;
    private MyTitleView titleView;
    private List<String> mGroupList;
    public ArrayList<String> arr;
    public MyAdapter adapter;
    private DeviceBean deviceBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        initView();
    }

    private void initView() {
        // The device passed in is only forwarded to AddByHandActivity on each item click.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue("选择品牌");
        lv_brand_list = (ListView) findViewById(R.id.lv_brand_list);
        mGroupList = new ArrayList<String>();
        arr = new ArrayList<String>();
        // The adapter reads arr and mGroupList directly, so both lists must exist before it and
        // must be followed by notifyDataSetChanged whenever they change.
        adapter = new MyAdapter(this);
        lv_brand_list.setAdapter(adapter);

        class ClickListenerProc implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                ((Button) v).setEnabled(false);
                Device.DEVICE_TYPE m_device_type = Device.m_device_type;
                Public.b_require_reload = true;
                finish();
            }
        }
        update();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here refreshes the list each time the screen comes back to the foreground,
        // including the first show after onCreate.
        load_brand();
    }

    public void load_brand() {
        mGroupList.clear();
        arr.clear();
        // Notifying right after clearing keeps the ListView from drawing with a count that no
        // longer matches the emptied lists.
        adapter.notifyDataSetChanged();
        BrandList brand_list = new BrandList();
        Brand m_brand = new Brand();
        m_brand.name = "全部";
        List<Brand> list_brand = brand_list.arc;
        StringBuilder sb = new StringBuilder();
        // The all-groups entry lists every index from 0 to C_ARC_GROUP_MAX - 1 with a trailing
        // comma. With a maximum of 3 this gives 0,1,2, which AddByHandActivity splits into three
        // groups.
        for (int i = 0; i < Device.C_ARC_GROUP_MAX; i++) {
            sb.append(String.format("%d,", i));
        }
        m_brand.group_list = sb.toString();
        arr.add(m_brand.name);
        mGroupList.add(m_brand.group_list);
        // Brands follow in BrandList.arc order, each adding its name and group string at the same
        // index so the two lists stay aligned.
        for (int j = 0; j < list_brand.size(); j++) {
            Brand brand = list_brand.get(j);
            arr.add(brand.name);
            mGroupList.add(brand.group_list); //编码组 0,1,3,2
        }
        adapter.notifyDataSetChanged();
    }

    public void update() {
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; getView reads the row data straight from arr and
            // mGroupList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the text, listeners and background are all set again
            // below for the current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_for_single_textview, null);
            }
            TextView tv = convertView.findViewById(R.id.tv_name);
            tv.setText(arr.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the position has no group string, Device keeps the brand and groups
                    // chosen earlier, and those are what get sent.
                    if (position < mGroupList.size()) {
                        Device.tmp_group_list = mGroupList.get(position);
                        Device.tmp_brand = arr.get(position);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tmp_group_list", Device.tmp_group_list);
                    bundle.putSerializable("tmp_brand", Device.tmp_brand);
                    bundle.putSerializable("device", deviceBean);
                    BrandListActivity.this.startMyActivity(AddByHandActivity.class, bundle);
                }
            });
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    int eventaction = action & MotionEvent.ACTION_MASK;
                    switch (eventaction) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.color.colorPrimary);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (position % 2 == 0) {
                                view.setBackgroundResource(R.color.red);
                            } else {
                                view.setBackgroundResource(R.color.text_66);
                            }
                            break;
                    }
                    return false;
                }
            });
            // Even rows use red and odd rows text_66, matching the color restored after a touch.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.color.red);
            } else {
                convertView.setBackgroundResource(R.color.text_66);
            }
            return convertView;
        }
    }
}
