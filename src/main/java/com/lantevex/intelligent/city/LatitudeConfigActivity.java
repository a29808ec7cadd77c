/*
 * Collects a latitude and longitude as degrees, minutes and seconds, plus sunrise and sunset
 * offsets and a sunrise-or-sunset choice. On confirm it checks that every field is filled, then
 * builds a StrategyCondition of the LATITUDE type from them. The condition is handed back to the
 * starting activity as its result, and this screen closes. The back button simply closes without a
 * result.
 */
package com.lantevex.intelligent.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.model.StrategyCondition;
import com.lantevex.utils.StringUtils;
import com.lantevex.utils.view.MyTitleView;

public class LatitudeConfigActivity extends SzBaseActivity implements View.OnClickListener {

    private EditText et_latitude_du,et_latitude_fen,et_latitude_miao;
    private EditText et_longitude_du,et_longitude_fen,et_longitude_miao;
    private EditText et_sunrise_offset,et_sunset_offset;
    /**
     * Defaults to sunrise, so the condition gets type 0 if the user never changes the radio group.
     */
    private int checkedId = R.id.rb_sunrise;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latitude_config);
        initView();
    }

    private void initView() {
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTite(R.string.str_latitude_and_longitude_trigger);
        titleView.setBackListener(this);
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(this);
        et_latitude_du = findViewById(R.id.et_latitude_du);
        et_latitude_fen = findViewById(R.id.et_latitude_fen);
        et_latitude_miao = findViewById(R.id.et_latitude_miao);
        RadioGroup rg_sun_state = (RadioGroup) findViewById(R.id.rg_sun_state);
        rg_sun_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The listener's second argument is the id of the newly checked button.
                checkedId = i;
            }
        });
        et_latitude_du = findViewById(R.id.et_latitude_du);
        et_latitude_fen = findViewById(R.id.et_latitude_fen);
        et_latitude_miao = findViewById(R.id.et_latitude_miao);
        et_longitude_du = findViewById(R.id.et_longitude_du);
        et_longitude_fen = findViewById(R.id.et_longitude_fen);
        et_longitude_miao = findViewById(R.id.et_longitude_miao);
        et_sunrise_offset = findViewById(R.id.et_sunrise_offset);
        et_sunset_offset = findViewById(R.id.et_sunset_offset);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                String latitude_du = et_latitude_du.getText().toString();
                String latitude_fen = et_latitude_fen.getText().toString();
                String latitude_miao = et_latitude_miao.getText().toString();

                String longitude_du = et_longitude_du.getText().toString();
                String longitude_fen = et_longitude_fen.getText().toString();
                String longitude_miao = et_longitude_miao.getText().toString();

                // All three parts of a coordinate are required; any one missing stops the confirm
                // with a toast.
                if (TextUtils.isEmpty(latitude_du) || TextUtils.isEmpty(latitude_fen) || TextUtils.isEmpty(latitude_miao)){
                    showToast(R.string.str_latitude_null_hint);
                    return;
                }
                if (TextUtils.isEmpty(longitude_du) || TextUtils.isEmpty(longitude_fen) || TextUtils.isEmpty(longitude_miao)){
                    showToast(R.string.str_latitude_null_hint);
                    return;
                }
                // The offsets are checked only for emptiness here and are parsed as integers when
                // the condition is built.
                String sunrise_offset = et_sunrise_offset.getText().toString();
                if (TextUtils.isEmpty(sunrise_offset)){
                    showToast("请输入日出偏移量");
                    return;
                }
                String sunset_offset = et_sunset_offset.getText().toString();
                if (TextUtils.isEmpty(sunset_offset)){
                    showToast("请输入日落偏移量");
                    return;
                }
                StrategyCondition strategyCondition = new StrategyCondition();
                strategyCondition.setCondType(Strategy.ConditionType.LATITUDE);
                strategyCondition.setSofs(Integer.parseInt(sunset_offset));
                strategyCondition.setRofs(Integer.parseInt(sunrise_offset));
                // Each coordinate's three strings are combined by StringUtils.latitudeTransform
                // before being stored on the condition.
                strategyCondition.setLat(StringUtils.latitudeTransform(latitude_du,latitude_fen,latitude_miao));
                strategyCondition.setLng(StringUtils.latitudeTransform(longitude_du,longitude_fen,longitude_miao));
                // Sunrise maps to type 0; any other checked id, which here means sunset, maps to
                // type 1.
                if (checkedId == R.id.rb_sunrise){
                    strategyCondition.setCtype(0);
                }else {
                    strategyCondition.setCtype(1);
                }

                // The condition is returned under the "data" key with RESULT_OK to the activity
                // that started this one.
                setResult(RESULT_OK, new Intent().putExtra("data",strategyCondition));
                finish();
                break;
        }

    }
}
