/*
 * Requests one page of projects from "commons/v1_1/read_projects" using skip, limit and search.
 * onSuccess only forwards to the base class, so this class does not pass the reply to
 * readProjectView.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.ReadProjectContract;

import org.json.JSONObject;

public class ReadProjectPresenterImpl extends BasePresenter implements ReadProjectContract.ReadProjectPresenter {

    private ReadProjectContract.ReadProjectView readProjectView=null;
    private MvpModel mvpModel;

    public ReadProjectPresenterImpl(ReadProjectContract.ReadProjectView readProjectView) {
        this.readProjectView = readProjectView;
        this.attachView(readProjectView);
        mvpModel = new MvpModel();
    }

    /**
     * Builds a {skip, limit, search} body and posts it with this presenter as the callback that
     * receives the reply.
     */
    @Override
    public void readProject(int skip, int limit, String search) {
        // Without an attached view no request is sent.
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("skip",skip);
            object.put("limit",limit);
            object.put("search",search);
            mvpModel.getNetData_V2("commons/v1_1/read_projects",object,this);
        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
    }
}
