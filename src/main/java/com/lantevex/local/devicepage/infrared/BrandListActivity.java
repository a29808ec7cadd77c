/*
 * Shows a list of brand names with the title "选择品牌". Each time the activity resumes, load_brand
 * rebuilds two parallel lists from a BrandList: arr holds the displayed names and mGroupList the
 * matching group strings. MyAdapter reads arr directly, so the ListView shows whatever arr holds
 * after notifyDataSetChanged. Rows are striped by position and change colour while pressed.
 */
package com.lantevex.local.devicepage.infrared;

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

import com.lantevex.local.LocalBaseActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表
 */
public class BrandListActivity extends LocalBaseActivity implements View.OnClickListener {

    private ListView lv_brand_list;
    private MyTitleView titleView;

    /**
     * Kept index-aligned with arr, so position i in the list shows the brand whose group string is
     * mGroupList.get(i).
     */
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
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue("选择品牌");
        class ClickListenerProc implements View.OnClickListener{
            @Override
            public void onClick(View v){
                Button bt = (Button)v;
                bt.setEnabled(false);
                finish();
            }
        }

        mGroupList = new ArrayList<>();
        arr = new ArrayList<>();
        // The adapter reads the arr field directly, so arr must already exist when the adapter is
        // created and bound.
        adapter = new MyAdapter(BrandListActivity.this);
        lv_brand_list = (ListView) findViewById(R.id.lv_brand_list);
        lv_brand_list.setAdapter(adapter);
        update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because loading happens on each resume, the list is rebuilt every time the activity
        // returns to the foreground.
        load_brand();
    }

    @Override
    public void onClick(View v) {

    }

    public void load_brand() {
        mGroupList.clear();
        arr.clear();
        // The ListView is told right after clearing, so it stops showing positions that no longer
        // exist before the rebuild.
        adapter.notifyDataSetChanged();
        BrandList list = new BrandList();
        // The first entry is a Brand whose name is never set, so row 0 shows null, which TextView
        // displays as empty text, with group string "".
        Brand brand = new Brand();
        List<Brand> arc = list.arc;
        brand.group_list = "";
        arr.add(brand.name);
        mGroupList.add(brand.group_list);
        // The remaining brands follow in the order of BrandList.arc; with two brands in arc, arr
        // holds three names: the blank entry, then the two brands.
        for (int i = 0; i < arc.size(); i++) {
            Brand brand_name = arc.get(i);
            arr.add(brand_name.name);
            mGroupList.add(brand_name.group_list);
        }
        adapter.notifyDataSetChanged();
    }

    public void update() {
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count includes the leading blank entry.
            return arr.size();
        }

        @Override
        public Object getItem(int i) {
            // The position itself is returned as the item, not the brand name.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are; the text, listeners and background below are
            // set again on each bind, so a reused row never keeps another position's state.
            if (view == null) {
                view = inflater.inflate(R.layout.item_for_single_textview, null);
            }
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(arr.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    // Masking removes the pointer index bits, so multi-touch variants of the same
                    // action are matched too.
                    switch (action& MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundResource(R.color.colorPrimary);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // On release or cancel the stripe colour for this position is
                            // restored, the same colour the bind code below sets.
                            if (position % 2 == 0) {
                                v.setBackgroundResource(R.color.red);
                            } else {

                                v.setBackgroundResource(R.color.text_66);
                            }
                            break;
                    }
                    // Returning false leaves the touch unconsumed, so normal click handling still
                    // receives it.
                    return false;
                }
            });
            // Even positions get R.color.red and odd ones R.color.text_66; for example rows 0, 2
            // and 4 share one colour.
            if (position % 2 == 0) {
                view.setBackgroundResource(R.color.red);
            } else {

                view.setBackgroundResource(R.color.text_66);
            }
            return view;
        }
    }
}
