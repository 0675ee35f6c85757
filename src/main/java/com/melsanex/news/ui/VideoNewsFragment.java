package com.melsanex.news.ui;

import androidx.fragment.app.Fragment;

/**
 * The video tab of the news landing. The landing only creates it and tells it apart from the other
 * tabs; the news feed of this version has no video list to show in it.
 */
public class VideoNewsFragment extends Fragment {
}
