package com.melsanex.news.ui;

import android.os.Bundle;
import android.view.View;

import com.melsanex.uiassets.ui.BaseFragment;

/**
 * Common base for the news fragments; its onViewCreated override only calls super.
 */
public abstract class BaseNewsFragment extends BaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
