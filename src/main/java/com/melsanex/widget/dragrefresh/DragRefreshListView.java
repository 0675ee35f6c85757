package com.melsanex.widget.dragrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.core.DocAlertUpdateHandler;
import com.melsanex.util.TraceHandler;
import com.melsanex.widget.callback.ActionCallback;

/**
 * A list that refreshes when pulled down past its header's height and let go. Its one header view,
 * above the rows, grows with the pull; on release the update task's onUpdateStart runs, the DocAlert
 * pull-down sync (DocAlertUpdateHandler) is asked for, and onUpdateFinish runs once it has ended (at
 * once if no sync could start). With no rows the header stays open, telling the user to pull.
 */
public class DragRefreshListView extends ListView implements ActionCallback {

    public interface UpdateTask {
        void onUpdateStart();

        void onUpdateFinish();
    }

    public interface PullUpUpdateTask {
        void onUpdateStart();

        void onUpdateFinish();
    }

    public static final int STATE_DONE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASED = 2;
    public static final int STATE_LOADING = 3;

    private final TextView headerView;
    private final int headerHeight;
    private final DocAlertUpdateHandler updateHandler = new DocAlertUpdateHandler();
    private UpdateTask updateTask;
    private PullUpUpdateTask pullUpUpdateTask;
    private int state = STATE_DONE;
    private int itemCount;
    private float downY = -1;
    private int pulled;

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        headerView.setGravity(android.view.Gravity.CENTER);
        addHeaderView(headerView, null, false);
        showHeader(0);
    }

    public void setOnUpdateTask(UpdateTask task) {
        updateTask = task;
    }

    /** The list offers no pull-up update: the task is kept but never run. */
    public void setOnPullUpUpdateTask(PullUpUpdateTask task) {
        pullUpUpdateTask = task;
    }

    public int getPullDownHeaderState() {
        return state;
    }

    public void setItemCount(int count) {
        itemCount = count;
        if (state == STATE_DONE) {
            showHeader(0);
        }
    }

    /** Closes the header after an update. */
    public void onRefreshComplete() {
        state = STATE_DONE;
        showHeader(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_RELEASED || state == STATE_LOADING) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && event.getY() > downY) {
                    int pull = (int) (event.getY() - downY) / 2;
                    state = STATE_PULL;
                    showHeader(pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL && pulled >= headerHeight) {
                    startUpdate();
                } else if (state == STATE_PULL) {
                    onRefreshComplete();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startUpdate() {
        state = STATE_RELEASED;
        showHeader(headerHeight);
        if (updateTask != null) {
            updateTask.onUpdateStart();
        }
        state = STATE_LOADING;
        if (!updateHandler.requestSync(new TraceHandler(this), this)) {
            perform();
        }
    }

    /** The sync has ended (on its own thread): the update finishes on the list's. */
    @Override
    public void perform() {
        post(() -> {
            if (updateTask != null) {
                updateTask.onUpdateFinish();
            }
        });
    }

    private void showHeader(int pull) {
        pulled = pull;
        int height = itemCount == 0 ? Math.max(pull, headerHeight) : pull;
        headerView.setText(state == STATE_LOADING || state == STATE_RELEASED ? R.string.loading
                : pull >= headerHeight ? R.string.refresh_release : R.string.refresh_pull_down);
        headerView.setHeight(height);
        headerView.setVisibility(height > 0 ? VISIBLE : GONE);
    }
}
