package com.melsanex.core.fragments;

import androidx.fragment.app.Fragment;

/**
 * The Home tab of the tabbed home (NAEHomeNavActivity), which only creates it.
 */
public class HomeFragment extends Fragment {
}
