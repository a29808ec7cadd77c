/*
 * Requests one page of groups and hands the parsed reply to the view. getGroup posts the caller's
 * skip, the shared limit constant and an empty name to group/v1_0/read, passing itself as the
 * callback. onSuccess then maps the reply body into a GroupsBean.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.GroupsBean;
import com.lantevex.intelligent.contract.GroupContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupPresenterImpl extends BasePresenter implements GroupContract.GroupPresenter {

    private GroupContract.GroupView groupView;
    private MvpModel mvpModel;

    public GroupPresenterImpl(GroupContract.GroupView groupView) {
        this.groupView = groupView;
        attachView(groupView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getGroup(int skip) {
        // 参数集合
        Map paramsMap = new HashMap();
        paramsMap.put("platform", CommonConstants.platform);
        // skip comes from the caller unchanged, while the page size is always the shared
        // CommonConstants.limit.
        paramsMap.put("skip", skip);
        paramsMap.put("limit", CommonConstants.limit);
        paramsMap.put("name", "");
        // 将集合转成JSONObject
        JSONObject paramsJObject = new JSONObject(paramsMap);
        // The reply arrives asynchronously in onSuccess, not as a return value.
        mvpModel.getNetData_V2("group/v1_0/read", paramsJObject, this);
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        Gson gson = new Gson();
        // Gson maps the entire response body onto GroupsBean, and that object goes straight to
        // getGroupSuccess.
        GroupsBean groupsBean = gson.fromJson(s, GroupsBean.class);
        groupView.getGroupSuccess(groupsBean);
    }
}
