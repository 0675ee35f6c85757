package com.melsanex.news.ui;

import android.os.Bundle;
import android.view.View;

import com.melsanex.uiassets.ui.BaseFragment;

/**
 * Common base for the news fragments; its V1 override only calls super.
 */
public abstract class BaseNewsFragment extends BaseFragment {

	@Override
	public void V1(View view, Bundle savedInstanceState) {
		super.V1(view, savedInstanceState);
	}
}
