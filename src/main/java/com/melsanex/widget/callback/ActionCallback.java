/*
 * Single-method callback for an action taking no arguments and returning nothing.
 */
package com.melsanex.widget.callback;

public interface ActionCallback {

    void perform();

}
