/*
 * Lets the user pick a delay as minutes and seconds and returns it, in seconds, to the activity
 * that started it. The incoming "delay" extra is split into two fields, which seed two 00–59
 * pickers and a summary label. Each picker listener updates its own field and rewrites the label,
 * and the confirm button packs both fields back into seconds under the "data" result extra.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.local.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/** 延时界面**/
public class DelayActivity extends LocalBaseActivity implements View.OnClickListener {
	
	/**
	 * Both fields start from the intent in initView and are then kept in step with the pickers, so
	 * onClick always reads the last selection.
	 */
	private int mDelayMin = 0;
	private int mDelaySec = 0;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delay);
		initView();
	}
	
	
	private void initView() {
		//延时时间
		int extra = getIntent().getIntExtra("delay", 0);
		// A total in seconds splits into whole minutes and a remainder, e.g. 125 becomes 2 min and
		// 5 s.
		mDelayMin = extra / 60;
		mDelaySec = extra % 60;
		tv_show_delayed = (TextView) findViewById(R.id.tv_show_delayed);
		tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_min_and_sec), mDelayMin, mDelaySec));
		((TextView)findViewById(R.id.tv_title)).setText(R.string.str_delayed);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		//分钟和秒的滚动选择控件
		PickerView minute_pv = (PickerView) findViewById(R.id.minute_picker);
		PickerView second_pv = (PickerView) findViewById(R.id.second_picker);
		// Zero-padded labels "00" to "59"; index i holds the text for i, so setSelected can take
		// the minute or second value directly as an index.
		List<String> data = new ArrayList<>();
        for (int i=0;i<60;i++) {
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add("" + i);
            }
        }

		minute_pv.setData(data);
		minute_pv.setSelected(mDelayMin);

		second_pv.setData(data);
		second_pv.setSelected(mDelaySec);

		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Integer.valueOf parses the padded label, so "05" gives 5.
				mDelayMin = Integer.valueOf(text);
				// With zero minutes the label switches to the seconds-only format.
				if (mDelayMin == 0) {
					tv_show_delayed.setVisibility(View.VISIBLE);
					tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_second), mDelaySec));
				} else {
					tv_show_delayed.setVisibility(View.VISIBLE);
					tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_min_and_sec), mDelayMin, mDelaySec));
				}
			}
		});

		second_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				mDelaySec = Integer.valueOf(text);
				if (mDelayMin == 0) {
					tv_show_delayed.setVisibility(View.VISIBLE);
					tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_second), mDelaySec));
				} else {
					tv_show_delayed.setVisibility(View.VISIBLE);
					tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_min_and_sec), mDelayMin, mDelaySec));
				}
			}
		});
	}

	/**
	 * Assigned in initView and rewritten by both picker listeners.
	 */
	private TextView tv_show_delayed;

	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			// Finishing without setResult leaves the caller with the default RESULT_CANCELED and
			// no data.
			finish();
		}else if (v.getId() == R.id.tv_sure) {
			Intent intent = new Intent();
			// Packs the selection back into seconds, e.g. 2 min 5 s gives 125, which reverses the
			// split done in initView.
			intent.putExtra("data", mDelayMin*60+mDelaySec);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
