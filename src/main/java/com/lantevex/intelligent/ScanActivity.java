/*
 * Lets the user type the code from a device label and hands it back to the calling screen as an
 * activity result. onCreate routes the title bar's back button and the confirm button to the same
 * onClick. Back finishes with RESULT_CANCELED. Confirm trims the text, refuses an empty value with
 * a toast, and otherwise returns RESULT_OK with the code under RESULT_STRING.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.view.MyTitleView;

/**
 * 扫描二维码: without a camera scanner the code printed on the device label ("<type>-<addr>[-<addr2>]")
 * is typed in. Confirming returns it as RESULT_OK with the extra "result_string".
 */
public class ScanActivity extends SzBaseActivity implements View.OnClickListener {
    public static final String RESULT_STRING = "result_string";

    private EditText et_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTitleValue("扫描二维码");
        titleView.setBackListener(this);
        et_code = findViewById(R.id.et_code);
        et_code.setHint("请输入二维码内容");
        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the title bar, registered through setBackListener, and from tv_sure arrive
        // here; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_sure:
                // Trimming means a value of only spaces counts as empty and keeps the screen open.
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入二维码内容");
                    return;
                }
                Intent intent = new Intent();
                // Callers read the code back from this extra key in onActivityResult.
                intent.putExtra(RESULT_STRING, code);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
