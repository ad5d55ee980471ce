package com.cn.tc.client.eetopin.ui.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.ui.activity.account.LoginActivity;

import java.util.Arrays;

import app.ui.adapter.GuideAdapter;

/**
 * 引导页：左右滑动三张引导图，最后一页显示完成按钮，点击进入登录。
 */
public final class GuideActivity extends AppActivity {

    private ViewPager2 mViewPager;
    private View mCompleteView;
    private GuideAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.vp_guide_pager);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        setOnClickListener(mCompleteView);
    }

    @Override
    public void initData() {
        mAdapter = new GuideAdapter(this);
        mAdapter.setData(Arrays.asList(R.drawable.guide_1_bg, R.drawable.guide_2_bg, R.drawable.guide_3_bg));
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                boolean last = position == mAdapter.getItemCount() - 1;
                mCompleteView.setVisibility(last ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        onClick$$2b0cea1c28f12db980ab5a9cbc977f63$$AndroidAOP(view);
    }

    /**
     * onClick 的方法体（AOP 织入后保留的原名）
     */
    public void onClick$$2b0cea1c28f12db980ab5a9cbc977f63$$AndroidAOP(View view) {
        if (view == mCompleteView) {
            LoginActivity.start(this);
            finish();
        }
    }
}
