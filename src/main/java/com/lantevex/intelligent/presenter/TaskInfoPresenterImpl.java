/*
 * Drives broadcast tasks: it lists tasks page by page, starts or stops a task, and edits a task's
 * volume, all through the audio endpoints. Each request stores its endpoint in the shared url
 * field, and onSuccess branches on it, so a reply is parsed for the most recently sent request.
 * The list reply is read with Gson. Control and volume replies are read as JSON objects whose
 * integer "response" picks a toast. Any error while building a request shows the server-busy
 * toast.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.TaskInfoBean;
import com.lantevex.intelligent.contract.BroadcastContract;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoPresenterImpl extends BasePresenter implements BroadcastContract.TaskInfoPresenter,BroadcastContract.BroadcastPresenter{
    private BroadcastContract.TaskInfoView taskInfoView;
    private MvpModel mvpModel;
    /**
     * Endpoint of the last request sent; onSuccess compares it to choose how to read the reply.
     */
    private String url;

    public TaskInfoPresenterImpl(BroadcastContract.TaskInfoView taskInfoView) {
        this.taskInfoView = taskInfoView;
        attachView(taskInfoView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getDeviceInfo(int pageNo, String search) {
        if (!isViewAttached()) {
            return;
        }
        //获取接口
        url = "audio/v1_0/task_info";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("skip", pageNo);//页起始号
            jsonObject.put("limit", CommonConstants.limit);// 页大小
            jsonObject.put("search", search);// 搜索词
            mvpModel.getNetData_V2(url, jsonObject, this);
        } catch (Exception e) {
            taskInfoView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void controlTask(String state, String tid, String volume) {
        if (!isViewAttached()) {
            return;
        }
        //获取接口
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("taskId", tid);// 任务id
            jsonObject.put("state", volume);
            if ("stop".equals(state)){
                url = "audio/v1_0/task_stop";
            }else {
                url = "audio/v1_0/task_run";
            }
            mvpModel.getNetData_V2(url, jsonObject, this);
        } catch (Exception e) {
            taskInfoView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void volumeControl(String volume, String masicVolume, String tid) {
        if (!isViewAttached()) {
            return;
        }
        //获取接口
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bcoutv", volume);// 广播音量
            jsonObject.put("bcinv", "9");// 广播输入
            jsonObject.put("tid", tid);// 任务id
            url = "audio/v1_0/volume_edite";
            mvpModel.getNetData_V2(url, jsonObject, this);
        } catch (Exception e) {
            taskInfoView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        if (url.equals("audio/v1_0/task_info")){
            //条目查找
            TaskInfoBean bean = new Gson().fromJson(result, TaskInfoBean.class);
            //安卓分页
            int total = bean.getTotal() % CommonConstants.limit == 0 ? (bean.getTotal() / CommonConstants.limit) : (bean.getTotal() / CommonConstants.limit) + 1;
            taskInfoView.getDeviceInfoSuccess(bean.getRows(), total);
        }else if (url.equals("audio/v1_0/volume_edite")){
            //音量控制
            try {
                JSONObject object = new JSONObject(result);
                // Responses 1, 0 and -1 each map to a toast. Any other value shows nothing, and a
                // parse error is only printed.
                if (object.getInt("response") == 1){
                    taskInfoView.showToast(R.string.modify_success);
                }else if (object.getInt("response") == 0){
                    taskInfoView.showToast(R.string.failed_to_modify);
                }else if (object.getInt("response") == -1){
                    taskInfoView.showToast(R.string.str_tid_wrongful);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            //暂停/开始
            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt("response") == 1){
                    taskInfoView.showToast(R.string.str_send_success);
                }else if (object.getInt("response") == 0){
                    taskInfoView.showToast(R.string.failed_to_send);
                }else if (object.getInt("response") == -1){
                    taskInfoView.showToast(R.string.str_task_is_running);//其他广播正在发起，请稍后再试
                }else if (object.getInt("response") == -2){
                    taskInfoView.showToast(R.string.str_server_busy);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
