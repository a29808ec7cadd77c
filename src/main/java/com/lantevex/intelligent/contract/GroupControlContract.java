/*
 * Builds a JSON control request for one group, sends it through MvpModel and turns the JSON array
 * reply into a count summary for the view. getData stores the URL, shows loading and chooses a
 * command layout from the group's type. onSuccess, the BasePresenter callback it overrides,
 * tallies the result codes and passes the stored URL and the summary to toastData.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.GroupsBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface GroupControlContract {

    interface GroupControlView extends StartLoginView{
        void toastData(String url,String data);
    }
    /**
     * Being nested in an interface, the class is implicitly public and static. Its constructor
     * registers the view with BasePresenter through attachView.
     */
    class GroupControlPesenter extends BasePresenter {


        private  MvpModel mvpModel;
        private GroupControlView groupControlView;
        /**
         * getData sets this and onSuccess reads it. A second getData before the first reply
         * arrives overwrites it, so both summaries then carry the newer URL.
         */
        private String url;

        public GroupControlPesenter(GroupControlView view) {
            super();
            groupControlView = view;
            super.attachView(view);
            mvpModel = new MvpModel();
        }

        //-------------- request ---------------------------
        public void getData(String url, GroupsBean.RowsBean bean, int type, int bri, int on) {
            this.url = url;
            // Loading is shown before the attachment check. With no view attached the method
            // returns and no request is sent.
            groupControlView.showLoading();
            if (!isViewAttached()) {
                return;
            }
            JSONObject jo = new JSONObject();

            try {
                jo.put("platform", CommonConstants.platform);
                JSONArray jsonArray=new JSONArray();
                // Only types 2 and 3 fill cmds. For any other type the request carries only the
                // platform field.
                if (bean.getType() == 2) {
                    // a single group command sent to the gateway
                    JSONObject jo1=new JSONObject();
                    jo1.put("code",75);
                    jo1.put("headSerial",1);
                    jo1.put("addr",bean.getGateway_addr());
                    jo1.put("uid",bean.getGtyId());
                    JSONObject control=new JSONObject();
                    // Type 0 selects a brightness command using bri. Any other value sends on/off
                    // using on, and the unused argument is ignored.
                    if (type == 0) {
                        control.put("devtype",12);
                        control.put("bri",bri);
                        control.put("groupid",bean.getGroupId());
                    } else {
                        control.put("devtype",12);
                        control.put("on",on);
                        control.put("groupid",bean.getGroupId());
                    }
                    jo1.put("control",control);
                    jsonArray.put(jo1);
                    jo.put("cmds",jsonArray);
                } else if (bean.getType() == 3) {
                    // one command per device in the group
                    for (int i = 0; i < bean.getDevs().size(); i++) {
                        GroupsBean.RowsBean.DevsBean devsBean = bean.getDevs().get(i);
                        JSONObject jo1=new JSONObject();
                        jo1.put("code",1);
                        // Serials count from 1, so a three-device group gets 1, 2 and 3.
                        jo1.put("headSerial",i+1);
                        jo1.put("uid",devsBean.getDev_id());
                        // Device types 4 and 23 are addressed by lamp address; every other type
                        // uses the device address.
                        if (devsBean.getDev_type() == 4 || devsBean.getDev_type() == 23) {
                            jo1.put("addr",devsBean.getLamp_addr());
                        } else {
                            jo1.put("addr",devsBean.getDev_addr());
                        }
                        jo1.put("gatewayAddr",devsBean.getGateway_addr());
                        JSONObject control=new JSONObject();
                        if (type == 0) {
                            control.put("devtype",devsBean.getDev_type());
                            control.put("bri",bri);
                        } else {
                            control.put("devtype",devsBean.getDev_type());
                            control.put("on",on);
                        }
                        jo1.put("control",control);
                        jsonArray.put(jo1);
                    }
                    jo.put("cmds",jsonArray);
                }

                mvpModel.getNetData_V2(url, jo, this);
            } catch (Exception e) {

            }
        }

        /**
         * Expects a JSON array of objects, each with an integer result. A result of 0 counts as a
         * success, 780 as offline and 201 as a timeout, and any other code is not counted. For
         * example, results [0, 0, 780, 5] give 2 successes, 1 offline and 0 timeouts.
         */
        @Override
        public void onSuccess(String response) {
            try {
                JSONArray array = new JSONArray(response);
                int length = array.length();
                int success = 0;
                int outTime = 0;
                int outLine = 0;
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    int result = jsonObject.getInt("result");
                    if (result == 201) {
                        outTime++;
                    } else if (result == 780) {
                        outLine++;
                    } else if (result == 0) {
                        success++;
                    }

                }
                groupControlView.toastData(url, success + "个成功;" + outLine + "个离线;" + outTime + "个超时");

            } catch (JSONException e) {
                // A malformed reply or a missing result sends the exception message instead.
                // String.valueOf turns a null message into "null".
                groupControlView.toastData(url, String.valueOf(e.getMessage()));
            }
        }
    }
}
