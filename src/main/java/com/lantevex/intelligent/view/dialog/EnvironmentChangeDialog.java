/*
 * Builds a single alert dialog once, in the constructor. It holds a URL field prefilled with the
 * current base URL and three buttons: the debug address, the release address, and OK for the typed
 * text. Every button goes through changeUrl. changeUrl checks and normalises the address, saves it
 * to preferences, sets the static CommonConstants.BASE_URL, and then messages SettingActivity.
 * show can be called repeatedly on the same instance.
 */
package com.lantevex.intelligent.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.SettingActivity;
import com.lantevex.local.connection.Messenger;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.ToastUtil;

/**
 * 切换服务器地址:测试地址、正式地址,或输入的地址。保存在偏好 "lantevex_base_url" 中
 * (SzBaseActivity 每次创建页面时读取),并通知 SettingActivity 刷新显示。
 */
public class EnvironmentChangeDialog {

    private final Context context;
    private final AlertDialog dialog;

    public EnvironmentChangeDialog(Context context) {
        this.context = context;
        final EditText et_url = new EditText(context);
        et_url.setSingleLine(true);
        et_url.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        et_url.setText(CommonConstants.BASE_URL);
        // Puts the cursor at the end of the prefilled address, so editing starts at its tail.
        et_url.setSelection(et_url.getText().length());
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.str_environment_change)
                .setView(et_url)
                .setNeutralButton(R.string.str_environment_debug, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        changeUrl(CommonConstants.DEBUG_BASE_URL);
                    }
                })
                .setNegativeButton(R.string.str_environment_release, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        changeUrl(CommonConstants.ONLINE_BASE_URL);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Trimming makes whitespace-only input count as empty, which changeUrl
                        // treats as a return to the release address.
                        changeUrl(et_url.getText().toString().trim());
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    /**
     * 空地址表示恢复正式地址。其它地址须以 http:// 或 https:// 开头,末尾补 "/"(路径直接拼在后面)。
     */
    private void changeUrl(String url) {
        // An empty value is saved as "" rather than as the release URL. Only the in-memory
        // BASE_URL is set to ONLINE_BASE_URL.
        if (url.isEmpty()) {
            SharedPreferencesUtil.saveData(context, "lantevex_base_url", "");
            CommonConstants.BASE_URL = CommonConstants.ONLINE_BASE_URL;
        } else {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                ToastUtil.showShortMessage(context, R.string.str_server_url_invalid);
                return;
            }
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            SharedPreferencesUtil.saveData(context, "lantevex_base_url", url);
            CommonConstants.BASE_URL = url;
        }
        // Reached only after the new value is both saved and set, on the empty path and the valid
        // path; the invalid path returned earlier.
        Messenger.sendEmptyMessage(SettingActivity.class.getName(), 10);
    }
}
