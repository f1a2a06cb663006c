/*
 * Shows a titled page from one layout in both orientations, with a title bar back button that pops
 * the fragment stack.
 */
package com.neusoft.ssp.assistant.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class BBXXFragment extends BaseFragment {
	private ViewTitleBar titleBar;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_frag_bbxx, container, false);
		findView(view);
		return view;
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_frag_bbxx, container, false);
		findView(view);
		return view;
	}

	/**
	 * Called from both view builders. Its button calls popFragmentStack, and the centre title
	 * comes from a string resource.
	 */
	private void findView(View view) {
		titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_bbxx_title);
		titleBar.setLeftBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popFragmentStack();
			}
		}).setCenterTv(getString(R.string.banbenxinxi ));
	}

}
