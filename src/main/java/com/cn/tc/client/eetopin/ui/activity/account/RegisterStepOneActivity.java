/*
 * Runs the first registration screen, where the user enters a phone number, types the text from a
 * captcha image, requests an SMS code and ticks an agreement icon before moving on to
 * RegisterStepThreeActivity with the phone and SMS code. initData loads the captcha through
 * VerifyCodeManager and keeps the returned bean, whose token must go with the SMS request. Every
 * edit in the three fields and every agreement toggle rerun checkEnableSubmit, which gates the
 * register button. A successful SMS request starts SmsCodeTimer, which locks the send button for a
 * minute, and onDestroy cancels it.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.UiHelpers;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ImageVerifyCodeApi;
import com.cn.tc.client.eetopin.manager.VerifyCodeManager;
import com.cn.tc.client.eetopin.ui.activity.common.BrowserActivity;

import java.util.regex.Pattern;

public final class RegisterStepOneActivity
  extends AppActivity
  implements TextWatcher
{
  /**
   * An 11-digit number made of a 1, a digit from 3 to 9, then nine more digits; for example
   * 13812345678 matches, while 12812345678 and 1381234567 do not.
   */
  private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
  /**
   * Null until the first captcha fetch succeeds, then replaced on each successful refresh, so its
   * token belongs to the newest image loaded.
   */
  private ImageVerifyCodeApi.Bean imgCodeBean;
  /**
   * Starts unchecked, so the register button starts disabled.
   */
  private boolean mIsAgreed = false;
  private EditText mEtSmsCode;
  private EditText mImgCodeView;
  private ImageView mAgreeIconView;
  private ImageView mImgCodeImageView;
  private EditText mPhoneView;
  private TextView mRegisterBtn;
  /**
   * Only the most recently started timer is held here; onDestroy cancels that one.
   */
  private RegisterStepOneActivity.SmsCodeTimer mSmsCodeCount;
  private String mCodeKey;
  private TextView mTvSmsCode;
  
  public static void start(Context context)
  {
    Intent intent = new Intent(context, RegisterStepOneActivity.class);
    // Starting an activity from a non-Activity context such as the application requires
    // FLAG_ACTIVITY_NEW_TASK, or Android throws.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
  
  public int getLayoutId()
  {
    return R.layout.v2_activity_register_stepone;
  }
  
  public void initView()
  {
    this.mPhoneView = ((EditText)findViewById(R.id.getback_phone_et));
    this.mImgCodeView = ((EditText)findViewById(R.id.getback_img_et));
    this.mEtSmsCode = ((EditText)findViewById(R.id.et_smscode));
    this.mImgCodeImageView = ((ImageView)findViewById(R.id.iv_imgcode));
    this.mAgreeIconView = ((ImageView)findViewById(R.id.icon_register));
    this.mTvSmsCode = ((TextView)findViewById(R.id.tv_smscode));
    this.mRegisterBtn = ((TextView)findViewById(R.id.btn_register1));
    // All six views share onClick, which dispatches on the view id.
    setOnClickListener(new int[] { R.id.iv_imgcode, R.id.tv_smscode, R.id.icon_register, R.id.btn_register1, R.id.tv_register_rule, R.id.tv_conceal_rule });
    this.mPhoneView.addTextChangedListener(this);
    this.mImgCodeView.addTextChangedListener(this);
    this.mEtSmsCode.addTextChangedListener(this);
    // Runs after the listeners are attached, to paint the icon and set the button's initial
    // disabled state.
    updateAgreeStatus();
  }
  
  public void initData()
  {
    getImageCode();
  }
  
  @SingleClick
  public void onClick(View view)
  {
    int i = view.getId();
    if (i == R.id.iv_imgcode)
    {
      getImageCode();
    }
    else if (i == R.id.tv_smscode)
    {
      sendSmsCode();
    }
    else if (i == R.id.icon_register)
    {
      this.mIsAgreed = (!this.mIsAgreed);
      updateAgreeStatus();
    }
    else if (i == R.id.tv_register_rule)
    {
      BrowserActivity.start(this, "https://api.example/static/h5/service.html");
    }
    else if (i == R.id.tv_conceal_rule)
    {
      BrowserActivity.start(this, "https://api.example/static/h5/privacy.html");
    }
    else if (i == R.id.btn_register1)
    {
      doRegister();
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Null if no SMS was ever sent; cancelling stops later ticks from touching views of a
    // destroyed activity.
    if (this.mSmsCodeCount != null) {
      this.mSmsCodeCount.cancel();
    }
  }
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
  
  /**
   * Called after each change in any of the three fields, so the button follows the text as it is
   * typed.
   */
  public void afterTextChanged(Editable s)
  {
    checkEnableSubmit();
  }
  
  private void updateAgreeStatus()
  {
    this.mAgreeIconView.setImageResource(this.mIsAgreed ? R.drawable.icon_register_agree : R.drawable.icon_register_disagree);
    checkEnableSubmit();
  }
  
  private void checkEnableSubmit()
  {
    String phone = UiHelpers.trimmedText(this.mPhoneView);
    String imgCode = UiHelpers.trimmedText(this.mImgCodeView);
    String smsCode = UiHelpers.trimmedText(this.mEtSmsCode);
    // Only checks that fields are non-empty; phone format is checked later by sendSmsCode and
    // doRegister.
    boolean enable = (!TextUtils.isEmpty(phone)) && (!TextUtils.isEmpty(imgCode)) && (!TextUtils.isEmpty(smsCode)) && (this.mIsAgreed);
    this.mRegisterBtn.setEnabled(enable);
  }
  
  private void getImageCode()
  {
    VerifyCodeManager.getInstance().fetchImageVerifyCode(this, new VerifyCodeManager.ImageVerifyCodeCallback()
    {
      public void onSuccess(ImageVerifyCodeApi.Bean bean)
      {
        RegisterStepOneActivity.this.imgCodeBean = bean;
        // The response carries the image as Base64 data, which Glide decodes into the captcha
        // view.
        Glide.with(RegisterStepOneActivity.this).load(RegisterStepOneActivity.this.imgCodeBean.getRepData().getOriginalImageBase64()).into(RegisterStepOneActivity.this.mImgCodeImageView);
      }
      
      public void onFailure(String message)
      {
        // The previous bean, if any, is kept, so an older token stays in use.
        RegisterStepOneActivity.this.toast(message);
      }
    });
  }
  
  private void sendSmsCode()
  {
    String phone = UiHelpers.trimmedText(this.mPhoneView);
    String imgCode = UiHelpers.trimmedText(this.mImgCodeView);
    if (!PHONE_PATTERN.matcher(phone).matches())
    {
      toast("请填写正确的手机号码");
      return;
    }
    if (TextUtils.isEmpty(imgCode))
    {
      toast("请输入图片验证码");
      return;
    }
    // The captcha may still be loading or its fetch may have failed; a new fetch is started so the
    // next tap can succeed.
    if (this.imgCodeBean == null)
    {
      toast("图片验证码获取中，请稍后重试");
      getImageCode();
      return;
    }
    // Checks the image code first, then requests the SMS code for the phone number
    VerifyCodeManager.getInstance().sendSmsCode(this, this.imgCodeBean.getRepData().getToken(), imgCode, phone, 6, new VerifyCodeManager.ImageVerifyCodeCallback()
    {
      public void onSuccess(ImageVerifyCodeApi.Bean bean)
      {
        RegisterStepOneActivity.this.toast(R.string.codetophone);
        // Starting the countdown here, and not on tap, leaves the button usable when the request
        // fails.
        RegisterStepOneActivity.this.mSmsCodeCount = new RegisterStepOneActivity.SmsCodeTimer();
        RegisterStepOneActivity.this.mSmsCodeCount.start();
      }
      
      public void onFailure(String message)
      {
        RegisterStepOneActivity.this.toast(message);
        // A rejected attempt loads a fresh captcha, so the user must type the new image's text
        // before retrying.
        RegisterStepOneActivity.this.getImageCode();
      }
    });
  }
  
  private void doRegister()
  {
    String phone = UiHelpers.trimmedText(this.mPhoneView);
    String smsCode = UiHelpers.trimmedText(this.mEtSmsCode);
    // Only phone format, SMS code presence and agreement are checked; the captcha text is not
    // needed at this step.
    if (!PHONE_PATTERN.matcher(phone).matches())
    {
      toast("请填写正确的手机号码");
      return;
    }
    if (TextUtils.isEmpty(smsCode))
    {
      toast("请输入短信验证码");
      return;
    }
    if (!this.mIsAgreed)
    {
      toast("请勾选《服务协议》和《隐私政策》");
      return;
    }
    RegisterStepThreeActivity.start(this, phone,smsCode);
  }
  
  // Counts down 60 seconds, one tick per second, before the SMS code can be resent
  public final class SmsCodeTimer
    extends CountDownTimer
  {
    public SmsCodeTimer()
    {
      // Runs 60000 ms in total with a tick every 1000 ms.
      super(60000L, 1000L);
    }
    
    public void onTick(long millisUntilFinished)
    {
      // Integer division truncates, so 42500 ms left shows as 42s.
      RegisterStepOneActivity.this.mTvSmsCode.setText(millisUntilFinished / 1000L + "s");
      RegisterStepOneActivity.this.mTvSmsCode.setEnabled(false);
      RegisterStepOneActivity.this.mTvSmsCode.setSelected(true);
    }
    
    public void onFinish()
    {
      // Re-enabling and deselecting the view restores it so the user can request another code.
      RegisterStepOneActivity.this.mTvSmsCode.setText("重发");
      RegisterStepOneActivity.this.mTvSmsCode.setEnabled(true);
      RegisterStepOneActivity.this.mTvSmsCode.setSelected(false);
    }
  }
}
