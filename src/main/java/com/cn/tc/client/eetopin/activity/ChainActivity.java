/*
 * Hosts a single ChainFragment in the fl_container frame and hands it the calculateValue and
 * mineYield strings from the launching intent. Both extras are read on every onCreate. The
 * fragment is built from them only on a first creation; after recreation, the fragment manager
 * restores the earlier fragment with its own arguments.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.fragment.tab.ChainFragment;

public class ChainActivity extends BaseActivity {

    private FrameLayout container;
    private Toolbar toolbar;

    private String calculateValue;
    private String mineYield;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain);
        container = (FrameLayout) findViewById(R.id.fl_container);
        toolbar = findViewById(R.id.tcbar);
        // Either extra is null when the launching intent omits it, and that null is passed on to
        // ChainFragment.newInstance.
        calculateValue = getIntent().getStringExtra("calculateValue");

        mineYield = getIntent().getStringExtra("mineYield");

        // A new ChainFragment is added only on a fresh onCreate call; a recreated activity keeps the restored one.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            ChainFragment chainFragment = ChainFragment.newInstance(calculateValue, mineYield);
            fragmentTransaction.add(R.id.fl_container, chainFragment);
            fragmentTransaction.commit();
        }


    }

}
