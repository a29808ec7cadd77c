/*
 * Queries intercom devices page by page, with an optional search word, and passes the rows and the
 * page count to the view. The request uses the capitalized keys Skip, Limit and Search. onSuccess,
 * which MvpModel calls because the presenter passes itself as the callback, parses the reply into
 * TalkBackBean with Gson.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.TalkBackBean;
import com.lantevex.intelligent.contract.TalkbackContract;

import org.json.JSONObject;

/**
 * 对讲
 */
public class TalkBackPrensenterImpl extends BasePresenter implements TalkbackContract.TalkBackViewPresenter {
    private TalkbackContract.TalkbackView talkbackView;

    private MvpModel mvpModel;

    public TalkBackPrensenterImpl(TalkbackContract.TalkbackView talkbackView) {
        this.talkbackView = talkbackView;
        attachView(talkbackView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getTalkBackDevice(int pageNo, String name) {
        if (!isViewAttached()) {
            return;
        }
        //获取接口
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Skip", pageNo);//页起始号
            jsonObject.put("Limit", CommonConstants.limit);// 页大小
            jsonObject.put("Search", name);// 搜索词
            mvpModel.getNetData_V2("talkback/v1_0/query_talkback_device", jsonObject, this);
        } catch (Exception e) {
            talkbackView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        TalkBackBean list = new Gson().fromJson(result, TalkBackBean.class);
        // Zero total shows a toast and passes the empty rows with zero pages, so the view
        // replaces its current list.
        if (list.getTotal() == 0) {
            talkbackView.showToast(R.string.str_not_found_device);
            talkbackView.getTalkBackSuccess(list.getRows(), 0);
            return;
        }
        //安卓分页
        int total = list.getTotal() % CommonConstants.limit == 0 ? (list.getTotal() / CommonConstants.limit)
                : (list.getTotal() / CommonConstants.limit) + 1;
        talkbackView.getTalkBackSuccess(list.getRows(), total);
    }

}
