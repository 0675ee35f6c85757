/*
 * Base for search screens. Subclasses supply the layout, hint, initial items, the query and the
 * selection handling. Each text change posts the current text to a background FilterThread, whose
 * Looper runs performQuery and sends the list back to the inherited UI handler as
 * ACTIVITY_ACTION_UPDATE_LIST. handleHandlerMessage then puts that list into the
 * CommonSearchAdapter. onStop ends the thread's loop and onRestart starts a new thread, so query
 * results never arrive after the activity has stopped.
 */
package com.melsanex.directory.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.data.adapters.CommonSearchAdapter;
import com.melsanex.directory.net.data.DirectoryUtils;

import java.util.List;

public abstract class BaseSearchActivity<T extends Parcelable & Named> extends SherlockBaseActivity implements TextWatcher, AdapterView.OnItemClickListener {

  // Message sent to the UI handler with the query results
  private static final int ACTIVITY_ACTION_UPDATE_LIST = 37;
  // Message sent to the query thread with the search text
  private static final int ACTIVITY_ACTION_LIST_QUERY = 38;

  private ListView  mList;
  private CommonSearchAdapter<T> mAdapter;
  private ImageView mSearchImage;
  private ImageView mClearButton;
  private Handler   mQueryHandler;
  
  
  public BaseSearchActivity() {
    super(false);
  }
  
  public BaseSearchActivity(boolean useAllFeatures, boolean asyncInitOnCreate) {
    // useAllFeatures is not used here; only asyncInitOnCreate reaches the superclass.
    super(asyncInitOnCreate);
  }
  
  @Override
  protected void createActivity(Bundle savedInstanceState) {
    super.createActivity(savedInstanceState);
    setContentView(getContentView());
    
    // mQueryHandler is set inside the new thread at some later point. Until it is set,
    // onTextChanged finds it null and sends nothing, so early keystrokes run no query.
    FilterThread filterThread = new FilterThread();
    filterThread.start();
    
    final EditText searchView = (EditText) findViewById(R.id.searchView);
    // Prepends the ASCII filter so it runs before any filters declared in the layout.
    InputFilter[] filters = searchView.getFilters();
    InputFilter[] newfilters = new InputFilter[filters.length + 1];
    if (filters.length > 0) { System.arraycopy(filters, 0, newfilters, 1, filters.length); }
    newfilters[0] = DirectoryUtils.asciiFilter;
    searchView.setFilters(newfilters);
    
    searchView.setHint(getHint());
    searchView.addTextChangedListener(this);
    
    mList = (ListView) findViewById(R.id.list);
    mList.setEmptyView(findViewById(R.id.empty));
    mList.setOnItemClickListener(this);
    
    // getAdapter can be overridden. The list first shows getItems(), and performQuery results
    // replace it later.
    mAdapter = getAdapter();
    mList.setAdapter(mAdapter);
    mAdapter.setListItems(getItems());
    
    mSearchImage = (ImageView) findViewById(R.id.searchImage);
    mClearButton = (ImageView) findViewById(R.id.clear_button);
    mClearButton.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            searchView.setText("");
        }
    });
  }
  
  /**
   * Quitting the looper ends FilterThread.run. Setting the handler to null stops onTextChanged
   * from posting to a thread that is gone.
   */
  @Override
  protected void onStop() {
    super.onStop();
    if (mQueryHandler != null) {
      mQueryHandler.getLooper().quit();
      mQueryHandler = null;
    }
  }
  
  @Override
  protected void onRestart() {
    super.onRestart();
    // A new FilterThread replaces the one ended in onStop.
    new FilterThread().start();
  }
  
  /**
   * Runs on the UI thread. A null result leaves the current list in place, and every message,
   * including this one, is still passed to super.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void handleHandlerMessage(Message msg) {
    if (msg.what == ACTIVITY_ACTION_UPDATE_LIST) {
      List<T> list = (List<T>) msg.obj;
      if (list != null) {
        mAdapter.setListItems(list);
      }
    }
    super.handleHandlerMessage(msg);
  }
  
  public abstract int getContentView();
  public abstract List<T> getItems();
  public abstract List<T> performQuery(CharSequence query);
  public abstract String getHint();
  public abstract void selectedItem(int index, T selectedItem);
  
  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * Every change posts the whole current text. The thread handles the posts in order, so the last
   * list sent matches the latest text.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() == 0) {
        mClearButton.setVisibility(View.GONE);
        mSearchImage.setBackgroundResource(R.drawable.ic_search);
    } else {
        mClearButton.setVisibility(View.VISIBLE);
        mSearchImage.setBackgroundResource(R.drawable.ic_search_active);
    }
    if (mQueryHandler != null) {
      Message msg = Message.obtain(mQueryHandler, ACTIVITY_ACTION_LIST_QUERY, s.toString());
      mQueryHandler.sendMessage(msg);
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row position and the adapter's item at that position both go to the subclass.
    selectedItem(position, mAdapter.getItem(position));
  }
  
  protected CommonSearchAdapter<T> getAdapter() {
    return new CommonSearchAdapter<T>(getApplicationContext());
  }
  
  /**
   * Looper.prepare must run before the Handler is built, because the no-argument Handler
   * constructor binds to the current thread's Looper. Looper.loop then blocks until onStop calls
   * quit.
   */
  class FilterThread extends Thread {

    @Override
    public void run() {
      Looper.prepare();
      
      mQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          // performQuery runs on this background thread, so the UI thread is not blocked. The
          // resulting list, which may be null, is sent to the UI handler.
          List<T> list = performQuery((CharSequence)msg.obj);
          handler.sendMessage(Message.obtain(handler, ACTIVITY_ACTION_UPDATE_LIST, list));
        }
      };
      
      Looper.loop();
    }
  }
  
}
