/*
 * Requests one page of applications from "commons/v1_1/read_application" and hands the parsed
 * AppEuiBean to the view. readApplication posts skip, limit and search with this presenter as
 * callback, and onSuccess parses the reply with Gson after the base handler has run.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.AppEuiBean;
import com.lantevex.intelligent.contract.ReadApplicationContract;

import org.json.JSONObject;

public class ReadApplicationPresenterImpl extends BasePresenter implements ReadApplicationContract.ReadApplicationPresenter {

    private ReadApplicationContract.ReadApplicationView readApplicationView=null;
    private MvpModel mvpModel;

    public ReadApplicationPresenterImpl(ReadApplicationContract.ReadApplicationView readApplicationView) {
        this.readApplicationView = readApplicationView;
        this.attachView(readApplicationView);
        mvpModel = new MvpModel();
    }

    @Override
    public void readApplication(int skip, int limit,String search) {
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("skip",skip);
            object.put("limit", limit);
            // search is put as given; with org.json, a null value removes the key, so the request
            // then has no search field.
            object.put("search",search);
            mvpModel.getNetData_V2("commons/v1_1/read_application",object,this);
        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // An empty or null reply is dropped and the view gets no callback for it.
        if (!TextUtils.isEmpty(s)){
            AppEuiBean appEuiBean = new Gson().fromJson(s, AppEuiBean.class);
            readApplicationView.readApplicationSuccess(appEuiBean);
        }
    }
}
