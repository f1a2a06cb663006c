/*
 * Portrait-only fragment that inflates the fragment_drive_path_fragmnet layout, keeps its root in
 * portview and returns it. landOnCreateView builds no view and returns null. It uses the same
 * layout as DrivePathFragmnet.
 */
package com.neusoft.ssp.assistant.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;

/**
 * @ClassName: DrivePathFragment
 */
public class DrivePathFragment extends BaseFragment {
	private View portview;
	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		portview=inflater.inflate(R.layout.fragment_drive_path_fragmnet, container, false);
		return portview;
	}

	
	
	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

}
