/*
 * Supplies the setup-profile layout as the content view of the inherited profile fragment;
 * getContentView is final, so subclasses cannot swap it.
 */
package com.melsanex.directory.fragment;

import com.melsanex.R;

public class SetupProfileFragment extends AbstractProfileFragment {
	
	private static final int CONTENT_VIEW = R.layout.directory_setup_profile_view;

	@Override
	protected final int getContentView() {
		return CONTENT_VIEW;
	}


}
