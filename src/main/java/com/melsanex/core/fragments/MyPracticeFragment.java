package com.melsanex.core.fragments;

import androidx.fragment.app.Fragment;

/**
 * The My Practice tab of the tabbed home (NAEHomeNavActivity), which only creates it.
 */
public class MyPracticeFragment extends Fragment {
}
