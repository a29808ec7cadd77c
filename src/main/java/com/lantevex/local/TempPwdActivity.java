/*
 * Generates a six-digit temporary password for a door lock and sends it as a command frame.
 * initView reads the "type" extra once. Type "1" takes a device and an endpoint from the intent
 * and sends through LockDeleteTemPresenterImpl, whose results come back through the
 * LockDeleteTemPwdView methods here. Any other type needs a Lock extra and sends through
 * Lock.temporaryPassword. Each tap of the create button draws new digits, shows them in the six
 * text views and builds the frame from them.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.LoginActivity;
import com.lantevex.intelligent.contract.LockControlContract;
import com.lantevex.intelligent.presenter.LockDeleteTemPresenterImpl;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Lock;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.ToastUtil;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 临时密码
 */
public class TempPwdActivity extends LocalBaseActivity implements LockControlContract.LockDeleteTemPwdView {

  private TextView tv_one;
  private TextView tv_two;
  private TextView tv_three;
  private TextView tv_four;
  private TextView tv_five;
  private TextView tv_six;

  /**
   * Read once in initView and checked again on every tap, so the branch chosen at creation decides
   * whether the presenter fields or the lock field get set; only one side is ever filled.
   */
  private String type;
  private Lock lock;
  private DeviceBean.EndpointsBean endpointsBean;
  private DeviceBean deviceBean;
  private LockDeleteTemPresenterImpl lockDeleteTemPresenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_temp_pwd_local);

    initView();
  }
  
  /**
   * 初始化界面
   */
  private void initView(){

    type = getIntent().getStringExtra("type");

    // Only this path creates the presenter, which is why onDestroy null-checks it before
    // detaching.
    if("1".equals(type)){
      endpointsBean = (DeviceBean.EndpointsBean) getIntent().getSerializableExtra("endpointsBean");
      deviceBean = (DeviceBean) getIntent().getSerializableExtra("deviceBean");
      lockDeleteTemPresenter = new LockDeleteTemPresenterImpl(this);
    }else {
      lock = (Lock) getIntent().getSerializableExtra("lock");
      // Without a Lock the non-"1" path has nothing to send to, so the screen closes before any
      // view or listener is bound.
      if(lock == null){
        finish();
        return;
      }
    }

    tv_one = findViewById(R.id.tv_one);
    tv_two = findViewById(R.id.tv_two);
    tv_three = findViewById(R.id.tv_three);
    tv_four = findViewById(R.id.tv_four);
    tv_five = findViewById(R.id.tv_five);
    tv_six = findViewById(R.id.tv_six);


    //生成临时密码
    findViewById(R.id.tv_create_pwd).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // Each digit is drawn independently from 0 to 9, so zeros may lead and the password always
        // has exactly six digits.
        Random random = new SecureRandom();
        int one = random.nextInt(10);
        int two = random.nextInt(10);
        int three = random.nextInt(10);
        int four = random.nextInt(10);
        int five = random.nextInt(10);
        int six = random.nextInt(10);
        tv_one.setText(one+"");
        tv_two.setText(two+"");
        tv_three.setText(three+"");
        tv_four.setText(four+"");
        tv_five.setText(five+"");
        tv_six.setText(six+"");

        // Every digit is preceded by a "3", since the template already ends with one; digits
        // 1,2,3,4,5,6 give "04ffff5460ff313233343536".
        String pwd = "04ffff5460ff3"+one+"3"+two+"3"+three+"3"+four+"3"+five+"3"+six;
        // Type "1" (a cloud lock) sends the default frame through the cloud; otherwise it goes to
        // the gateway.
        if("1".equals(type)){
          lockDeleteTemPresenter.deleteTemPwd(deviceBean, endpointsBean, pwd);
        }else {
          // Locks whose location description starts with "HYWA-LOCK" get a different frame with
          // the digits written back to back; digits 1 to 6 give
          // "FF55160A10000000020112345606FF0AFFFFFFFFFFFFFFFFFFAC".
          if(lock.getLocationDescription().startsWith("HYWA-LOCK")){
            pwd = "FF55160A100000000201"+one+two+three+four+five+six+"06FF0AFFFFFFFFFFFFFFFFFFAC";
          }
          //发送门锁临时密码命令
          lock.temporaryPassword(pwd);
        }
      }
    });
    
    //返回
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    ((TextView)findViewById(R.id.tv_title)).setText(R.string.str_temp_pwd);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter exists only for type "1", so it is null on the lock path.
    if (lockDeleteTemPresenter != null) {
      lockDeleteTemPresenter.detachView();
    }
  }

  @Override
  public void deleteTemPwdSuccess() {
    // Called back by the presenter, so it only fires on the type "1" path; the lock path shows no
    // confirmation here.
    showToast(R.string.str_send_success);
  }

  @Override
  public void startLogin() {
    showToast(R.string.str_invalid_token);
    // All activities tracked by AppManager are closed before the login screen starts, so back
    // navigation cannot return to screens opened with the invalid token.
    AppManager.getInstance().finishAllActivity();
    startActivity(new Intent(mContext, LoginActivity.class));
  }

  @Override
  public void showLoading() {
    super.showLoading();
  }

  @Override
  public void hideLoading() {
    super.hideLoading();
  }

  @Override
  public void showToast(int resid) {
    ToastUtil.showShortMessage(mContext, resid);
  }

  @Override
  public void showToast(String content) {
    ToastUtil.showShortMessage(mContext, content);
  }
}
