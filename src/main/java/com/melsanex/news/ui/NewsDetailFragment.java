package com.melsanex.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melsanex.news.model.response.News;

/**
 * One news item ("news" argument) over the list of the news landing; a tap opens its source
 * through the landing.
 */
public class NewsDetailFragment extends Fragment {

    public interface Listener {
        void openSource(String url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final News news = getArguments().getParcelable("news");
        TextView view = new TextView(getContext());
        view.setBackgroundColor(0xFFFFFFFF);
        view.setText(news.title + "\n\n" + news.description);
        view.setOnClickListener(v -> {
            if (getActivity() instanceof Listener) {
                ((Listener) getActivity()).openSource(news.getSourceUrl());
            }
        });
        return view;
    }
}
