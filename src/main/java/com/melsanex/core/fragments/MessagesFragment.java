package com.melsanex.core.fragments;

import androidx.fragment.app.Fragment;

/**
 * The Messages tab of the tabbed home (NAEHomeNavActivity), which only creates it.
 */
public class MessagesFragment extends Fragment {
}
