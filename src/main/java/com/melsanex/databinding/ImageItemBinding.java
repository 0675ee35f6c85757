/*
 * Typed view references for an image list item: a shaped thumbnail with title and subtitle texts.
 * Alongside them sits a protected SpecialtyDocAlertListViewModel field named item, which
 * subclasses set through setViewModel.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ImageItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView thumbnailImage;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * Named item although set through setViewModel; nothing in this class assigns it.
   */
  protected SpecialtyDocAlertListViewModel item;

  protected ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleLabel, ShapeableImageView thumbnailImage, TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleLabel = subtitleLabel;
    this.thumbnailImage = thumbnailImage;
    this.titleLabel = titleLabel;
  }

  public abstract void setViewModel(@Nullable SpecialtyDocAlertListViewModel viewModel);
}
