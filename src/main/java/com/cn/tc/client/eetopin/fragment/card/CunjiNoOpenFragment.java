/*
 * Shows a header for a card that is not yet opened, with one button whose label and target screen
 * depend on the card status. Status "1" labels it for applying and opens card activation; status
 * "4" labels it for claiming and opens the claim screen. Any other status keeps the label from the
 * layout, and a click then does nothing.
 */
package com.cn.tc.client.eetopin.fragment.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ActivateCunjiCardActivity;
import com.cn.tc.client.eetopin.activity.CunjiClaimActivity;
import com.cn.tc.client.eetopin.entity.HomePayCard;

public class CunjiNoOpenFragment extends Fragment implements View.OnClickListener{

	private HomePayCard card;

	private TextView applyButton;

	private void initButton(View view) {
		applyButton = view.findViewById(R.id.btn_apply);
		if (card==null){
			applyButton.setText("立即申请");
		}
		// Statuses other than "1" and "4" keep the label from the layout.
		if (card.getStatus().equals("1")) {
			applyButton.setText("立即申请");
		} else if (card.getStatus().equals("4")) {
			applyButton.setText("立即认领");
		}
		applyButton.setOnClickListener(this);
	}

	public static CunjiNoOpenFragment newInstance(HomePayCard card) {
		CunjiNoOpenFragment fragment = new CunjiNoOpenFragment();
		Bundle args = new Bundle();
		args.putSerializable("card", card);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			// A click with no card does nothing; statuses other than "1" and "4" also do nothing.
			if (card==null){
				return;
			}if (card.getStatus().equals("1")) {
				Intent intent = new Intent(getActivity(), ActivateCunjiCardActivity.class);
				startActivity(intent);
			} else if (card.getStatus().equals("4")) {
				Intent intent1 = new Intent(getActivity(),CunjiClaimActivity.class);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		card = (HomePayCard) getArguments().getSerializable("card");
		View v = inflater.inflate(R.layout.item_cunji_header, null);
		// The button gets its label and click listener only when a card was passed in.
		if (card != null) {
			initButton(v);
		}
		return v;
	}

}
