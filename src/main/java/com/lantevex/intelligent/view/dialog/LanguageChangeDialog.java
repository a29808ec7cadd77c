/*
 * Shows a single-choice list of the two languages, with the saved one preselected. Picking an item
 * dismisses the dialog and calls changeLanguage. changeLanguage does nothing when the pick equals
 * the saved value. Otherwise it saves the new value, sets CommonConstants.language, finishes every
 * tracked activity, and opens LoginActivity in a fresh, cleared task.
 */
package com.lantevex.intelligent.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.LoginActivity;
import com.lantevex.intelligent.R;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.SharedPreferencesUtil;

/**
 * 选择中文或 English,保存在偏好 "language"(zh_CN / en_US)中,然后关闭所有页面回到登录页;
 * 新页面在 SzBaseActivity.onCreate 中按偏好设置语言。
 */
public class LanguageChangeDialog {

    /**
     * This order matches the names array built in the constructor: the click index 0 maps to
     * Chinese and 1 to English.
     */
    private static final String[] LANGUAGES = {"zh_CN", "en_US"};

    private final Context context;
    private final AlertDialog dialog;

    public LanguageChangeDialog(Context context) {
        this.context = context;
        String current = (String) SharedPreferencesUtil.getData(context, "language", "zh_CN");
        // Any stored value other than "en_US", including a missing one, preselects Chinese.
        int checked = "en_US".equals(current) ? 1 : 0;
        String[] names = {context.getString(R.string.str_language_chinese), context.getString(R.string.str_language_english)};
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        changeLanguage(LANGUAGES[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    private void changeLanguage(String language) {
        // The saved value defaults to "zh_CN", so picking Chinese before any language was ever
        // saved does nothing.
        if (language.equals(SharedPreferencesUtil.getData(context, "language", "zh_CN"))) {
            return;
        }
        SharedPreferencesUtil.saveData(context, "language", language);
        CommonConstants.language = "en_US".equals(language) ? "US" : "CN";
        AppManager.getInstance().finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets the start work from a context that is not an Activity. CLEAR_TASK drops
        // whatever remains in the task, so LoginActivity becomes its only page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
