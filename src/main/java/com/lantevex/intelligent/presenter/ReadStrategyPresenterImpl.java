/*
 * Sends two device commands for one lamp in a single "commons/v1_0/send" request and tells the
 * view when a reply comes back. readStrategy shows loading, then builds a body with the platform
 * from CommonConstants and a cmds array of two entries. The entries differ only in code (64, then
 * 67) and headSerial (1, then 2), and both take their addressing from the given LampsBean row.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.V3LatOffContract;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadStrategyPresenterImpl extends BasePresenter implements V3LatOffContract.ReadStrategyPresenter {

    private V3LatOffContract.ReadStrategyView readStrategyView=null;
    private MvpModel mvpModel;

    public ReadStrategyPresenterImpl(V3LatOffContract.ReadStrategyView readStrategyView) {
        this.readStrategyView = readStrategyView;
        this.attachView(readStrategyView);
        mvpModel = new MvpModel();
    }

    @Override
    public void readStrategy(LampsBean.RowsBean rowsBean) {
        if (!isViewAttached()){
            return;
        }

        try {
            // Loading is shown before the body is built; the catch below reports any exception's
            // message as a toast.
            readStrategyView.showLoading();
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);
            JSONArray cmds = new JSONArray();
            JSONObject object1 = new JSONObject();
            object1.put("code",64);
            // headSerial numbers the commands within one request: 1 for the first entry and 2 for
            // the second.
            object1.put("headSerial",1);
            // The gateway address fills both addr and gatewayAddr, while the lamp's own address
            // goes into control.devaddr.
            object1.put("addr",rowsBean.getGateway_addr());
            object1.put("gatewayAddr",rowsBean.getGateway_addr());
            object1.put("uid",rowsBean.getLamp_ctrl_id());
            // Each command gets its own control object, both holding the same devtype and devaddr.
            JSONObject control = new JSONObject();
            control.put("devtype",rowsBean.getLamp_ctrl_type());
            control.put("devaddr",rowsBean.getAddr());
            object1.put("control",control);
            cmds.put(object1);

            JSONObject object2 = new JSONObject();
            object2.put("code",67);
            object2.put("headSerial",2);
            object2.put("addr",rowsBean.getGateway_addr());
            object2.put("gatewayAddr",rowsBean.getGateway_addr());
            object2.put("uid",rowsBean.getLamp_ctrl_id());
            JSONObject control1 = new JSONObject();
            control1.put("devtype",rowsBean.getLamp_ctrl_type());
            control1.put("devaddr",rowsBean.getAddr());
            object2.put("control",control1);
            cmds.put(object2);

            object.put("cmds",cmds);
            mvpModel.getNetData_V2("commons/v1_0/send",object,this);
        }catch (Exception e){
            readStrategyView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String s) {
        // readStrategySuccess carries no data, and the reply's content is not inspected here.
        super.onSuccess(s);
        readStrategyView.readStrategySuccess();
    }
}
