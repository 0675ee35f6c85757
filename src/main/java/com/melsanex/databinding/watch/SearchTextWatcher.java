/*
 * Adapts the data-binding text-changed callback to a listener that also takes a position: each
 * onTextChanged forwards its four arguments unchanged, prefixed with the position fixed at
 * construction, so one listener can tell which watcher fired.
 */
package com.melsanex.databinding.watch;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class SearchTextWatcher implements TextViewBindingAdapter.OnTextChanged {
  final OnTextChangedListener listener;

  final int position;

  public SearchTextWatcher(OnTextChangedListener listener, int position) {
    this.listener = listener;
    this.position = position;
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    this.listener.onTextChanged(position, sequence, start, before, count);
  }

  public interface OnTextChangedListener {
    void onTextChanged(int position, CharSequence sequence, int start, int before, int count);
  }
}
