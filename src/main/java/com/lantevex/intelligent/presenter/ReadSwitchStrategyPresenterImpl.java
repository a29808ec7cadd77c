/*
 * Sends a two-command request for one lamp to "commons/v1_0/send" and notifies the view when the
 * server answers. The body carries the platform from CommonConstants and a cmds array of two
 * entries. Both entries share the row's gateway address, controller id, controller type and lamp
 * address, and differ only in code (45, then 62) and headSerial (1, then 2). Apart from those
 * codes and the missing loading indicator, it follows the same steps as ReadStrategyPresenterImpl.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.LampsBean;
import com.lantevex.intelligent.contract.SwitchStrategyContract;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadSwitchStrategyPresenterImpl extends BasePresenter implements SwitchStrategyContract.ReadSwitchStrategyPresenter {

    private SwitchStrategyContract.ReadSwitchStrategyView readSwitchStrategyView=null;
    private MvpModel mvpModel;

    public ReadSwitchStrategyPresenterImpl(SwitchStrategyContract.ReadSwitchStrategyView readSwitchStrategyView) {
        this.readSwitchStrategyView = readSwitchStrategyView;
        this.attachView(readSwitchStrategyView);
        mvpModel = new MvpModel();
    }

    /**
     * A null rowsBean throws inside the try and is reported through the catch as a toast.
     */
    @Override
    public void readStrategy(LampsBean.RowsBean rowsBean) {
        if (!isViewAttached()){
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("platform", CommonConstants.platform);
            JSONArray cmds = new JSONArray();
            JSONObject object1 = new JSONObject();
            object1.put("code",45);
            // headSerial orders the commands: 1 for the code-45 entry and 2 for the code-62 entry.
            object1.put("headSerial",1);
            // The gateway address is written to both addr and gatewayAddr.
            object1.put("addr",rowsBean.getGateway_addr());
            object1.put("gatewayAddr",rowsBean.getGateway_addr());
            object1.put("uid",rowsBean.getLamp_ctrl_id());
            JSONObject control = new JSONObject();
            control.put("devtype",rowsBean.getLamp_ctrl_type());
            control.put("devaddr",rowsBean.getAddr());
            object1.put("control",control);
            cmds.put(object1);

            JSONObject object2 = new JSONObject();
            object2.put("code",62);
            object2.put("headSerial",2);
            object2.put("addr",rowsBean.getGateway_addr());
            object2.put("gatewayAddr",rowsBean.getGateway_addr());
            object2.put("uid",rowsBean.getLamp_ctrl_id());
            // The second command gets a new control object with the same values, not the first
            // command's object.
            JSONObject control1 = new JSONObject();
            control1.put("devtype",rowsBean.getLamp_ctrl_type());
            control1.put("devaddr",rowsBean.getAddr());
            object2.put("control",control1);
            cmds.put(object2);

            object.put("cmds",cmds);
            // Both commands travel in one request, so a single reply covers the pair.
            mvpModel.getNetData_V2("commons/v1_0/send",object,this);
        }catch (Exception e){
            // No loading indicator is shown here.
            readSwitchStrategyView.showToast(e.getMessage());
        }
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // As ReadStrategyPresenterImpl: any reply lets the view re-read the lamp row.
        readSwitchStrategyView.readStrategySuccess();
    }
}
