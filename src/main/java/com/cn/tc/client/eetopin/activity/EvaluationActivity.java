/*
 * Lets the user give two star ratings and an optional remark, then posts them to the
 * medical/saveEvaluate endpoint along with the patient, reception and hospital ids read from the
 * launching intent. Each rating bar stores its value in a float field and calls updateSubmitState,
 * which enables the submit button once both values are positive. Clicking submit blocks further
 * clicks, joins the two scores into one string and calls submitEvaluation. Every failure path
 * makes the button clickable again, while success returns the score string and remark to the
 * caller as an OK result and closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.SpaceRatingBar;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class EvaluationActivity extends TitleBarActivity {

    private EditText et_remark;
    private Button bt_submit;
    private SpaceRatingBar rb_first, rb_second;
    /**
     * Latest values reported by the two rating bars, kept as floats and truncated to whole numbers
     * only when the score string is built.
     */
    private float firstScore, secondScore;
    private String patientHisId;
    private String receptionId;
    private String hospitalId;

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.evaluation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enaluation);
        // The three ids come from the launching intent and are sent unchanged with the evaluation;
        // a missing extra leaves the field null.
        patientHisId = getIntent().getStringExtra("patientHisId");
        receptionId = getIntent().getStringExtra("receptionId");
        hospitalId = getIntent().getStringExtra("hospitalId");
        initView();
    }

    private void initView() {
        et_remark = (EditText) findViewById(R.id.et_remark);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        rb_first = (SpaceRatingBar) findViewById(R.id.rb_first);
        rb_second = (SpaceRatingBar) findViewById(R.id.rb_second);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeated taps while the request is in flight; each failure branch in
                // submitEvaluation turns clicks back on.
                bt_submit.setClickable(false);
                // Casting truncates each score, so ratings of 4.0 and 5.0 give "4,5", and 3.5 with
                // 5.0 also gives "3,5".
                String evaluateLevel = (int) firstScore + "," + (int) secondScore;
                String evaluateRemark = et_remark.getText().toString();
                submitEvaluation(evaluateLevel, evaluateRemark);
            }
        });

        rb_first.setOnRatingChangeListener(new SpaceRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                firstScore = rating;
                updateSubmitState();
            }
        });
        rb_second.setOnRatingChangeListener(new SpaceRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                secondScore = rating;
                updateSubmitState();
            }
        });
    }

    /**
     * Runs after either rating changes; the button is enabled here only when both stored scores
     * are above zero.
     */
    private void updateSubmitState() {
        if (firstScore > 0 && secondScore > 0) {
            bt_submit.setEnabled(true);
        }
    }

    /**
     * 提交评分
     *
     * @param EvaluateLevel  分数如：4,5
     * @param EvaluateRemark 备注
     */
    private void submitEvaluation(final String EvaluateLevel, final String EvaluateRemark) {
        String url = Configuration.HTTP_HOST + "medical/saveEvaluate";
        HttpClient.post(this, url, RequestParams.saveEvaluate(patientHisId, receptionId, hospitalId, EvaluateLevel, EvaluateRemark), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                // When transtoObject yields null, the user is told of a network error and the
                // button is made clickable so they can submit again.
                JSONObject jsonObject = DecryptionUtils.transtoObject(response);
                if (jsonObject == null) {
                    bt_submit.setClickable(true);
                    EETOPINApplication.showToast2("网络错误！");
                    return;
                }
                JSONStatus jsonStatus = JsonUtils.getStatus(jsonObject);
                // Status code 0 counts as success; the caller receives, under evaluateLevel and
                // evaluateRemark, the same score string and remark that were sent.
                if (jsonStatus.getStatus_code() == 0) {
                    EETOPINApplication.showToast2("评价成功");
                    Intent intent = new Intent();
                    intent.putExtra("evaluateLevel", EvaluateLevel);
                    intent.putExtra("evaluateRemark", EvaluateRemark);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    bt_submit.setClickable(true);
                    EETOPINApplication.showToast2(jsonStatus.getError_msg());
                }
            }

            @Override
            public void onResponseFail(String msgContent) {
                // Only re-enables the button; no message is shown to the user on this path.
                bt_submit.setClickable(true);
            }
        });
    }
}
