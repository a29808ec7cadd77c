/*
 * Turns a short lookup key into the text shown to the user, in the interface language held in
 * settings. The single method asks Settings.get_language for the current language on each call. It
 * then tests the key against a fixed chain of literals for that language and returns the first
 * match. The Chinese and English branches cover the same set of keys. An unknown key, or a
 * language value outside the two branches, gives an empty string rather than null.
 */
package com.ds.remote;

import android.content.Context;

/**
 * Holds no state of its own, so the text follows whatever Settings.get_language returns at the
 * moment of each call; a language change is seen on the next lookup.
 */
public class Language {
    // 获取当前语言相应的字符串
    public static String get(Context context, String key) {
        // If this returns null, neither enum comparison below holds and the method falls through
        // to the empty-string return.
        Public.LANGUAGE lang = Settings.get_language(context);

        // Keys are tested top to bottom and the first match returns at once, so the order only
        // matters for speed, not for the result.
        if (lang == Public.LANGUAGE.simple_chinese) {
            if (key == "ok") {
                return "确认";
            }
            if (key == "back") {
                return "返回";
            }
            if (key == "save") {
                return "保存";
            }
            if (key == "error") {
                return "错误";
            }
            if (key == "stop") {
                return "停止";
            }
            if (key == "cancel") {
                return "取消";
            }
            if (key == "failed") {
                return "失败";
            }
            if (key == "warning") {
                return "警告";
            }
            if (key == "succeeded") {
                return "成功";
            }
            if (key == "yes") {
                return "是";
            }
            if (key == "no") {
                return "否";
            }
            // Group
            if (key == "atv") {
                // "atv" and "ctv" give the same TV label here, and "stb" and "dvb" both give the
                // set-top-box label, so two device types can show identical captions in Chinese.
                return "电视";
            }
            if (key == "air") {
                return "空调";
            }
            if (key == "dvd") {
                return "影碟机";
            }
            if (key == "stb") {
                return "机顶盒";
            }
            if (key == "aux") {
                return "辅助设备";
            }
            if (key == "ctv") {
                return "电视";
            }
            if (key == "dvb") {
                return "机顶盒";
            }
            // Control
            if (key == "favorite") {
                return "收藏夹";
            }
            if (key == "edit") {
                return "编辑";
            }
            if (key == "search") {
                return "搜索";
            }
            if (key == "search_first") {
                return "请先搜索一个码组！";
            }
            if (key == "auto_search") {
                return "自动搜索";
            }
            if (key == "prev") {
                return "上一个";
            }
            if (key == "next") {
                return "下一个";
            }
            if (key == "search_guide") {
                // The guide names the buttons by their captions, so it must stay in step with the
                // texts for "prev", "next", "auto_search" and "save"; renaming one of those
                // captions without editing this string leaves the guide pointing at a button that
                // no longer exists.
                return "请将手机对准遥控设备，可以用“上一个”，“下一个”两个按钮手动搜索，或者选择“自动搜索”按钮，当遥控设备出现变化时，选择“保存”按钮保存。";
            }
            if (key == "all_brands") {
                return "全部品牌";
            }
            if (key == "sure_save_to_favorite") {
                return "保存到收藏夹？";
            }
            if (key == "brand_name") {
                return "请输入名称";
            }
            if (key == "failed_to_save_record") {
                return "保存到收藏夹失败！";
            }
            if (key == "please_input_brand_name") {
                return "保存失败，必须输入名称！";
            }
            if (key == "learn") {
                return "学习";
            }
            if (key == "learn_title") {
                return "学习操作方式";
            }
            if (key == "start_learn") {
                return "开始学习";
            }
            if (key == "learn_1") {
                // The three learn steps are separate keys so each can be shown as its own line;
                // the numbering lives inside the strings, not in the keys.
                return "1：如按下“电源”按钮，按钮开始闪烁后按下被学遥控器的“电源”键发射信号，按钮停止闪烁恢复到默认的静止状态，表示学习成功；";
            }
            if (key == "learn_2") {
                return "2：用同样的方法学习“音量+”，“音量-”等其他按钮；";
            }
            if (key == "learn_3") {
                return "3：全部学习完毕，按“保存”按钮退出；";
            }
            if (key == "learn_timeout") {
                return "学习超时！";
            }
            if (key == "please_learning_first") {
                return "请先学习！";
            }
            if (key == "learn_succeeded") {
                return "学习成功！请按下一个按键继续学习。";
            }
            if (key == "learn_failed") {
                return "学习失败！";
            }
            if (key == "sure_save_learn_data") {
                return "保存已经学习的数据吗？";
            }
            if (key == "please_exit_learn_mode") {
                return "请先退出学习模式！";
            }
            // Settings
            if (key == "asia") {
                // The region names here label the two GROUP_LIBRARY choices in settings.
                return "亚洲";
            }
            if (key == "america") {
                return "美洲/欧洲";
            }
            if (key == "simplified_chinese") {
                return "中文";
            }
            if (key == "english") {
                // Both branches return "English" for this key, so the option stays readable to
                // someone who cannot read the current interface language.
                return "English";
            }
            if (key == "save_ok") {
                return "保存成功!";
            }
            if (key == "setting") {
                return "设置";
            }
            if (key == "group_library") {
                return "码组选择：";
            }
            if (key == "interface_language") {
                return "界面语言：";
            }
            if (key == "lbl_factory_reset") {
                return "恢复出厂设置：";
            }
            if (key == "factory_reset") {
                return "恢复出厂设置";
            }
            if (key == "sure_delete_all_data") {
                return "你确信删除所有数据吗？";
            }
            if (key == "delete") {
                return "删除";
            }
            if (key == "sure_delete_record") {
                return "确信删除此设备吗？";
            }
            if (key == "delete_favorite_failed") {
                return "删除设备失败！";
            }
        }
        else if (lang == Public.LANGUAGE.english) {
            // Same keys as the Chinese branch in the same order; a key added to only one branch
            // returns "" whenever the other language is active.
            if (key == "ok") {
                return "OK";
            }
            if (key == "back") {
                return "Back";
            }
            if (key == "save") {
                return "Save";
            }
            if (key == "error") {
                return "Error";
            }
            if (key == "stop") {
                return "Stop";
            }
            if (key == "cancel") {
                return "Cancel";
            }
            if (key == "failed") {
                return "Failed";
            }
            if (key == "warning") {
                return "Warning";
            }
            if (key == "succeeded") {
                return "Succeeded";
            }
            if (key == "yes") {
                return "Yes";
            }
            if (key == "no") {
                return "No";
            }

            // Group
            if (key == "atv") {
                // As in Chinese, "atv" and "ctv" share the label "TV", but unlike Chinese, "dvb"
                // gets its own label "DVB" while "stb" gets "STB".
                return "TV";
            }
            if (key == "air") {
                return "AIR";
            }
            if (key == "dvd") {
                return "DVD";
            }
            if (key == "stb") {
                return "STB";
            }
            if (key == "aux") {
                return "AUX";
            }
            if (key == "ctv") {
                return "TV";
            }
            if (key == "dvb") {
                return "DVB";
            }
            // Control
            if (key == "favorite") {
                return "Favorite";
            }
            if (key == "edit") {
                return "Edit";
            }
            if (key == "search") {
                return "Search";
            }
            if (key == "search_first") {
                return "Please search a group first!";
            }
            if (key == "auto_search") {
                return "Auto Search";
            }
            if (key == "prev") {
                return "Previous";
            }
            if (key == "next") {
                return "Next";
            }
            if (key == "search_guide") {
                // Like the Chinese guide, this refers to the captions of the prev, next,
                // auto_search and save keys and has to be kept in step with them.
                return "Please aim your mobile and remote, you can use \"Previous\" and \"Next\" button to manual search, or press \"Auto Search\" button, when some changes of remote device has occurred, press \"Save\" button to save.";
            }
            if (key == "all_brands") {
                return "All Brands";
            }
            if (key == "sure_save_to_favorite") {
                return "Save to favorite?";
            }
            if (key == "brand_name") {
                return "Please input name";
            }
            if (key == "failed_to_save_record") {
                return "Failed to save recrod!";
            }
            if (key == "please_input_brand_name") {
                return "Save failed. The name must be input!";
            }
            if (key == "learn") {
                return "Learn";
            }
            if (key == "learn_title") {
                return "Learn Instructions";
            }
            if (key == "start_learn") {
                return "Start Learn";
            }
            if (key == "learn_1") {
                // Mirrors the Chinese step 1: pressing a button makes it flash, and the original
                // remote's matching key is then fired at the phone.
                return "1: For example press the power button, Press \"power\" of original remote after the power button become flash, the power button become normal status, this means that learning is succeeded;";
            }
            if (key == "learn_2") {
                return "2: Learn other buttons with the same way, such as \"vol+\", \"vol-\";";
            }
            if (key == "learn_3") {
                return "3: Press \"save\" button to exit when all buttons are learning completed;";
            }
            if (key == "learn_timeout") {
                return "Learning timeout!";
            }
            if (key == "please_learning_first") {
                return "Please learning first!";
            }
            if (key == "learn_succeeded") {
                return "Learning succeeded! Please press other key to continue learning.";
            }
            if (key == "learn_failed") {
                return "Learning failed!";
            }
            if (key == "sure_save_learn_data") {
                return "Save learned data?";
            }
            if (key == "please_exit_learn_mode") {
                return "Please exit learn mode first!";
            }

            // Settings
            if (key == "asia") {
                // These two region names and the two language names below label the choices on the
                // settings screen.
                return "Asia";
            }
            if (key == "america") {
                return "America/Europe";
            }
            if (key == "simplified_chinese") {
                return "Simplified Chinese";
            }
            if (key == "english") {
                return "English";
            }
            if (key == "save_ok") {
                return "Saved successfully!";
            }
            if (key == "setting") {
                return "Settings";
            }
            if (key == "group_library") {
                return "Group Library:";
            }
            if (key == "interface_language") {
                return "Language:";
            }
            if (key == "lbl_factory_reset") {
                return "Factory Reset:";
            }
            if (key == "factory_reset") {
                return "Reset";
            }
            if (key == "sure_delete_all_data") {
                return "Are you sure you want to delete all data?";
            }
            if (key == "delete") {
                return "Delete";
            }
            if (key == "sure_delete_record") {
                return "Are you sure you want to delete this device?";
            }
            if (key == "delete_favorite_failed") {
                return "Failed to delete device!";
            }
        }

        // Reached for any key missing from the active branch and for any language value other than
        // the two handled, so the result is never null.
        return "";
    }

}
