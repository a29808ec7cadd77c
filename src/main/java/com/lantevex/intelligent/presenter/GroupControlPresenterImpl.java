/*
 * Sends one control command to a device group. groupControl turns a numeric control type and value
 * into a JSON control object, wraps it with the group id and address, and posts it to
 * group/v1_0/send. onSuccess only tells the view that the send succeeded. Any exception while
 * building or sending is shown as a toast carrying its message.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.GroupContract;

import org.json.JSONObject;

public class GroupControlPresenterImpl extends BasePresenter implements GroupContract.GroupControlPresenter {

    private GroupContract.GroupControlView groupControlView;
    private MvpModel mvpModel;

    public GroupControlPresenterImpl(GroupContract.GroupControlView groupControlView) {
        this.groupControlView = groupControlView;
        attachView(groupControlView);
        mvpModel = new MvpModel();
    }


    @Override
    public void groupControl(int gid, int type, int value, String addr) {
        // No command is built or sent when no view is attached.
        if (!isViewAttached()) {
            return;
        }
        try {
            // Build the control command according to the control type
            JSONObject control = new JSONObject();
            // Type 1 turns value into a boolean: 0 sends on false, and any other value, such as 1
            // or 5, sends on true.
            if (type == 1) {
                if (value == 0) {
                    control.put("on", false);
                } else {
                    control.put("on", true);
                }
            } else if (type == 2) {
                control.put("cts", value);
            } else if (type == 3) {
                control.put("lock", value);
            } else if (type == 4) {
                control.put("pt", value);
            } else if (type == 5) {
                control.put("childlock", value);
            } else if (type == 6) {
                control.put("runmod", value);
            } else if (type == 7) {
                control.put("fmod", value);
            } else if (type == 8) {
                control.put("tartemp", value);
            } else if (type == 9) {
                control.put("runsta", value);
            } else if (type == 10) {
                control.put("inle", value);
            } else if (type == 11) {
                control.put("inct", value);
            } else if (type == 12) {
                // Types 12, 13, 15 and 18 ignore value and send fixed payloads.
                control.put("incd", "3000120bf40200000043");
            } else if (type == 13) {
                control.put("incd", "30000102fd0030000060");
            } else if (type == 15) {
                // Type 15 sets all seven of these fields to zero at once.
                control.put("wd", 0);
                control.put("wm", 0);
                control.put("stb", 0);
                control.put("srlev", 0);
                control.put("wdrt", 0);
                control.put("stbdt", 0);
                control.put("stblev", 0);
            } else if (type == 16) {
                control.put("bri", value);
            } else if (type == 17) {
                // Type 17 writes the same runsta key as type 9.
                control.put("runsta", value);
            } else if (type == 18) {
                control.put("valhex", "051940");
            } else if (type == 19) {
                control.put("ctp", value);
            } else if (type == 20) {
                control.put("sat", value);
            }
            // Type 14 or any other unlisted type leaves control empty, and the request is still
            // sent with that empty object.
            JSONObject data = new JSONObject();
            data.put("gid", gid);
            data.put("addr", addr);
            data.put("control", control);
            mvpModel.getNetData_V2("group/v1_0/send", data, this);
        } catch (Exception e) {
            groupControlView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // The response body is not read; any successful reply counts as success.
        groupControlView.groupControlSuccess();
    }
}
