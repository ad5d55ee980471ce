/*
 * Asks the user to confirm two randomly chosen positions, numbered 1 to 6, of their mnemonic words
 * by typing one character for each. initView picks the positions and must run before a submit, and
 * initData loads the user id that the check request sends. On submit, the two characters are
 * packed into JSON keyed by position and posted to the mnemonicWordCheck endpoint with the user
 * id. onCheckResult reads the reply: status 0 returns RESULT_OK and closes the screen, and any
 * other outcome clears the input and shows a toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.LinePasswordView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MnemonicCodeActivity extends TitleBarActivity{

    LinePasswordView passwordView;
    Button submitButton;
    /**
     * Always two distinct positions in ascending order, chosen once per onCreate by
     * generateWordIndexes.
     */
    private int[] wordIndexes;//验证的词语的位置1--6




    private SharedPrefs prefs;
    private String userId;
    private void initData(){
        prefs = SharedPrefs.getInstance("sharedpref",this);
        // Falls back to "-1" when no user id is stored, and that value is sent as is.
        userId = prefs.getString("userId","-1");
    }
    private void checkMnemonic(String pass){
        String url = Configuration.HTTP_HOST+"chainPrivateKey/mnemonicWordCheck";
        HashMap<String, String> params = RequestParams.mnemonicCheckParams(userId,pass);
        HttpHelper.postWithContext(MnemonicCodeActivity.this, url, params, new MnemonicCheckCallback(this));
    }
    /**
     * Not private, so other classes in the package can hand the server reply in here.
     */
    final void onCheckResult(String res){
        JSONObject jsonObject = DecryptionUtils.transtoObject(res);
        // A reply that cannot be turned into JSON is treated as a network error, and the typed
        // characters are cleared so the user can retry.
        if(jsonObject==null){
            passwordView.clearText();
            EETOPINApplication.showToast(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if(status.getStatus_code()==0){
            EETOPINApplication.showToast("恭喜验证成功");
            setResult(RESULT_OK);
            finish();
        }else{
            passwordView.clearText();
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * Draws random values in 1..6 until two distinct ones are kept, then orders them. Example:
     * draws 5, 5, 2 keep 5, reject the repeated 5 through the set, keep 2, and the final swap
     * yields [2, 5].
     */
    private int[] generateWordIndexes(){
        int[] indexes = new int[2];
        int i = 0;

        //生成2个1-6不重复数字
        Random random = new Random();

        HashSet<Integer> integerHashSet = new HashSet<>();
        while (i<2){
            //得到1-6的随机数
            int tmp = random.nextInt(6)+1;
            // add returns false for a value already drawn, so a repeat leaves i unchanged and the
            // loop draws again.
            if(integerHashSet.add(tmp)){
                indexes[i] = tmp;
                i++;
            }

            //判断大小顺序
            if(i==2){
                if (indexes[0]>indexes[1]) {
                    int temp = indexes[0];
                    indexes[0] = indexes[1];
                    indexes[1] = temp;
                }
            }
        }
        return indexes;
    }

    @Override
    protected void setupButtons(ImageView leftImage, ImageView rightImage) {
        leftImage.setImageResource(R.drawable.nav_leftbai);
    }
    @Override
    protected void setupTitleView(TextView titleTextView){
        super.setupTitleView(titleTextView);
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        // toolbar comes from the superclass; making it transparent lets the layout background show
        // through behind the white title.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }
    private void initView(){
        // Fresh positions are picked on every onCreate, so a recreated screen asks about a
        // different pair.
        wordIndexes = generateWordIndexes();
        TextView tvRandomFirst = (TextView) findViewById(R.id.tv_randomfirst);
        TextView tvRandomSecond = (TextView) findViewById(R.id.tv_randomsecond);

        tvRandomFirst.setText("词语 No."+wordIndexes[0]);
        tvRandomSecond.setText("词语 No."+wordIndexes[1]);

        passwordView = (LinePasswordView) findViewById(R.id.linePassword);
        submitButton = (Button) findViewById(R.id.bt_submit);
        TextView forgetMnemonicCodeTv = (TextView) findViewById(R.id.tv_forget);
        forgetMnemonicCodeTv.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        passwordView.setTextChangedListener(new MnemonicTextWatcher(this));

    }
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnemoniccode);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_submit:
                // Expects at least two typed characters: the first is matched to the lower
                // position and the second to the higher.
                String pass = passwordView.getText().toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Example: positions 2 and 5 with input "ab" produce {"2":"a","5":"b"}, which
                    // is sent as the check payload.
                    jsonObject.put(""+wordIndexes[0],pass.substring(0,1));
                    jsonObject.put(""+wordIndexes[1],pass.substring(1,2));
                    checkMnemonic(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_forget:
                // The forget link only closes the screen, with no result set.
                finish();
                break;
        }
    }

}
