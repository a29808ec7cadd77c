/*
 * Shows the attributes of one detected face, parsed from a JSON string passed in the launching
 * intent's "data" extra. onCreate sets the layout and calls initView. initView parses the JSON
 * with Gson into a FaceAttriuteBean and fills seven text views from the first face in its result
 * list. onClick closes the screen when the iv_back view is clicked.
 */
package com.lantevex.intelligent.baidu.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.baidu.face.model.FaceAttriuteBean;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.view.MyTitleView;

public class FaceAttributeActivity extends SzBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_attr);
        initView();
    }

    private void initView() {
        String data = getIntent().getStringExtra("data");
        // An absent or empty extra closes the activity at once. The return keeps the views from
        // being looked up or filled.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setBackListener(this);
        titleView.setTitleValue("人脸属性");
        TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
        TextView tv_age = (TextView) findViewById(R.id.tv_age);
        TextView tv_expression = (TextView) findViewById(R.id.tv_expression);
        TextView tv_beauty = (TextView) findViewById(R.id.tv_beauty);
        TextView tv_glasses = (TextView) findViewById(R.id.tv_glasses);
        TextView tv_race = (TextView) findViewById(R.id.tv_race);
        TextView tv_face_shape = (TextView) findViewById(R.id.tv_face_shape);
        // Only entry 0 of face_list is read, so the parsed result must contain at least one face.
        FaceAttriuteBean faceAttriuteBean = new Gson().fromJson(data,FaceAttriuteBean.class);
        if(faceAttriuteBean!=null) {
            tv_sex.setText(faceAttriuteBean.getResult().getFace_list().get(0).getGender().getType());
            // String concatenation turns age and beauty into text before they reach setText.
            tv_age.setText(""+faceAttriuteBean.getResult().getFace_list().get(0).getAge());
            tv_expression.setText(faceAttriuteBean.getResult().getFace_list().get(0).getExpression().getType());
            tv_beauty.setText(faceAttriuteBean.getResult().getFace_list().get(0).getBeauty()+"");
            tv_glasses.setText(faceAttriuteBean.getResult().getFace_list().get(0).getGlasses().getType());
            tv_race.setText(faceAttriuteBean.getResult().getFace_list().get(0).getRace().getType());
            tv_face_shape.setText(faceAttriuteBean.getResult().getFace_list().get(0).getFace_shape().getType());
        }
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
