// Stands in for ActionBarSherlock's SherlockFragment (com.actionbarsherlock:actionbarsherlock, served only as an
// android.support-based apklib this build cannot use): an AndroidX fragment.
package com.actionbarsherlock.app;

import androidx.fragment.app.Fragment;

public class SherlockFragment extends Fragment {
}
