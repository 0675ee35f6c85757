// Stands in for com.wunderlist:sliding-layer (not on Maven Central): a layer stuck to one edge of its parent that
// opens (shown) and closes (hidden), telling its listener as it does.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    public static final int STICK_TO_RIGHT = -1;
    public static final int STICK_TO_LEFT = -2;
    public static final int STICK_TO_TOP = -3;
    public static final int STICK_TO_BOTTOM = -4;

    private int stickTo = STICK_TO_RIGHT;
    private boolean opened;
    private OnInteractListener listener;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setStickTo(int stickTo) {
        if (stickTo > STICK_TO_RIGHT || stickTo < STICK_TO_BOTTOM) {
            throw new IllegalArgumentException("stickTo must be one of the STICK_TO_ values");
        }
        this.stickTo = stickTo;
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * smoothAnimation is ignored in this stub, which just shows the layer; the library can slide
     * it open.
     */
    public void openLayer(boolean smoothAnimation) {
        if (opened) {
            return;
        }
        if (listener != null) {
            listener.onOpen();
        }
        opened = true;
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onOpened();
        }
    }

    /**
     * Here too smoothAnimation is ignored and the layer just hides, with no slide.
     */
    public void closeLayer(boolean smoothAnimation) {
        if (!opened) {
            return;
        }
        if (listener != null) {
            listener.onClose();
        }
        opened = false;
        setVisibility(GONE);
        if (listener != null) {
            listener.onClosed();
        }
    }

    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }
}
