/*
 * Holds typed references to the title, icon, update button, message and dismiss views of the
 * in-app update layout, along with a HomeViewModel slot. A subclass implements setViewModel and
 * the bindings. In this document it appears as EpocHomeActivityBinding's inAppUpdateLayout field,
 * whose implementation passes the home model down to it.
 */
package com.melsanex.databinding;

import android.view.View;

import com.melsanex.home.rebrand.homescreen.HomeViewModel;

public abstract class RebrandInAppUpdateLayoutBinding extends androidx.databinding.ViewDataBinding {

  public final android.widget.TextView titleText;

  public final android.widget.ImageView iconImage;

  public final androidx.appcompat.widget.AppCompatButton updateButton;

  public final android.widget.TextView messageText;

  public final android.widget.TextView dismissText;

  protected HomeViewModel viewModel;

  protected RebrandInAppUpdateLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.TextView titleText, android.widget.ImageView iconImage,
      androidx.appcompat.widget.AppCompatButton updateButton, android.widget.TextView messageText,
      android.widget.TextView dismissText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.updateButton = updateButton;
    this.messageText = messageText;
    this.dismissText = dismissText;
  }

  /**
   * Abstract; the containing home binding calls it from its own executeBindings when its model
   * changes.
   */
  public abstract void setViewModel(HomeViewModel viewModel);
}
