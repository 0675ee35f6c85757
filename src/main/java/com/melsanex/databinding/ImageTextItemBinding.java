/*
 * Typed view references for an icon-and-text list row: an icon, a text label and the row's
 * constraint layout. Alongside them sits a protected BugsAndDrugsGeoSearchViewModel field named
 * item, which subclasses set through setViewModel.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

public abstract class ImageTextItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textLabel;

  /**
   * Named item although set through setViewModel; nothing in this class assigns it.
   */
  protected BugsAndDrugsGeoSearchViewModel item;

  protected ImageTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView textLabel, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.textLabel = textLabel;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable BugsAndDrugsGeoSearchViewModel viewModel);
}
