/*
 * Lists every valid Essential Points item from the DAO as navigation items in a grouped list. Bold
 * titles mark unread items and an icon marks in-progress ones. loadItems reads the DAO cursor into
 * NavigationItems and collects their sids into itemIds, which onStart sends as the view-appeared
 * tracking value. showItems either fills the group or shows the empty view. onRestart reloads and
 * rebuilds the list so that status changes made on the detail screen appear. Tapping a row logs a
 * launch event and navigates to the item.
 */
package com.melsanex.commercial.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.commercial.sqllite.data.DbEssentialPointData;
import com.melsanex.core.NavigationItem;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

public class EssentialPointsListActivity extends BaseActivity implements View.OnClickListener
{
  private EssentialPointsDAO dao;
  /**
   * The sids of the listed items, joined with "|", such as "A|B". It is sent as EPItemScheduleId
   * when the view appears.
   */
  private String itemIds = "";

  public EssentialPointsListActivity()
  {
    super(true);
  }

  @Override
  protected void initActionBar(Bundle savedState)
  {
    super.initActionBar(savedState);

    dao = Epoc.getInstance().getEssentialPointsDAO();
    if (dao == null || !dao.isDbOpened())
    {
      EpocLogger.error("Essential Points DAO null or not opened");
      // finish() doesn't end initActionBar, so onCreate checks the DAO again before loading.
      finish();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ep_message_list);

    if (dao != null && dao.isDbOpened())
    {
      ArrayList<NavigationItem> items = loadItems();
      showItems(items, false);
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public int getScreenId()
  {
    return ViewId.EPListView.code();
  }

  private ArrayList<NavigationItem> loadItems()
  {
    ArrayList<NavigationItem> epItems = new ArrayList<NavigationItem>();

    Cursor cursor = null;
    try
    {
      // Any exception here is logged and the items collected so far are returned. The cursor is
      // always closed in finally.
      cursor = dao.fetchAllValidEssentialPoints();

      if (cursor != null)
      {
        int mdetailIndex = cursor.getColumnIndex("mdetail_id");
        int titleIndex = cursor.getColumnIndex("title");
        int rowCount = cursor.getCount();
        if (rowCount > 0)
        {
          cursor.moveToFirst();
          boolean first = true;
          String idStr = "";
          do
          {
            int mdetailId = cursor.getInt(mdetailIndex);
            String mdetailTitle = cursor.getString(titleIndex);
            DbEssentialPointData row = dao.getMdetailTableRow(Integer.toString(mdetailId));
            // Rows with no detail row are still listed but are left out of itemIds.
            if (row != null)
            {
              String itemTitle = row.sid;
              if (!first)
              {
                idStr += "|";
              }
              idStr += itemTitle;
              first = false;
            }
            // Each row becomes the navigation item for its detail URI, with the id and title taken
            // from the cursor.
            NavigationItem item = Epoc.getInstance().getNavigationManager().getNavigationItem(
                "epoc://ep/detail/" + mdetailId);
            item.setId(mdetailId + "");
            item.setTitle(mdetailTitle);
            epItems.add(item);
          }
          while (cursor.moveToNext());
          itemIds = idStr;
        }
      }
    }
    catch (Exception e)
    {
      EpocLogger.error("Error reading data for EP list activity: "
          + e.getMessage());
      EpocLogger.error(e);
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }

    return epItems;
  }

  private void showItems(ArrayList<NavigationItem> epItems, boolean refresh)
  {
    // With no items, the group is hidden and the empty-state view is shown instead.
    if (epItems.size() <= 0)
    {
      findViewById(R.id.essential_points_list_group).setVisibility(View.GONE);
      findViewById(R.id.ep_empty).setVisibility(View.VISIBLE);
    }
    else
    {
      findViewById(R.id.ep_empty).setVisibility(View.GONE);
      if (refresh)
      {
        // On refresh the group is cleared first. Otherwise the reloaded items would be appended
        // after the old ones.
        clearGroupItems(R.id.essential_points_list_group);
      }
      findViewById(R.id.essential_points_list_group).setVisibility(View.VISIBLE);
      setGroupTitle(R.id.essential_points_list_group,
          R.string.essential_points_list_title);
      for (NavigationItem item : epItems)
      {
        addGroupItem(R.id.essential_points_list_group, createItemView(item));
      }
    }
  }

  protected View createItemView(NavigationItem item)
  {
    View retview = getLayoutInflater().inflate(R.layout.essential_points_item, null);

    TextView title =
        (TextView) retview.findViewById(R.id.essential_points_title);
    title.setText(item.getTitle());
    // Long titles shrink: more than 75 characters gives size 12, and more than 145 gives size 11,
    // because the second check overrides the first. A 100-character title gets 12, and a
    // 150-character one gets 11.
    if (item.getTitle().length() > 75)
    {
      title.setTextSize(12);
    }
    if (item.getTitle().length() > 145)
    {
      title.setTextSize(11);
    }
    // Completed items keep the default typeface and show no status icon.
    if (!dao.isComplete(item.getId()))
    {
      // Bold unread EP Items
      if (dao.isRead(item.getId()))
      {
        title.setTypeface(Typeface.DEFAULT);
      }
      else
      {
        title.setTypeface(Typeface.DEFAULT_BOLD);
      }
      if (dao.isInprogress(item.getId()))
      {
        ImageView epStatus =
            (ImageView) retview.findViewById(R.id.epStatusImg);
        epStatus.setVisibility(View.VISIBLE);
      }
    }

    retview.setOnClickListener(this);
    // The item is stored as the view tag so that onClick can recover it.
    retview.setTag(item);

    return retview;
  }

  @Override
  public void onClick(View v)
  {

    Object o = v.getTag();
    if (o != null && o instanceof NavigationItem)
    {
      NavigationItem item = (NavigationItem) o;
      DbEssentialPointData row = dao.getMdetailTableRow(item.getId());
      if (row != null)
      {
        String mdetailTitle = row.sid;
        // "2" means in progress and "1" means launched. The event is logged only when a detail row
        // exists, but navigation happens either way.
        String status = dao.isInprogress(item.getId()) ? "2" : "1";
        Epoc.getInstance().getCLTrackManager().track(
            CLConstants.CLEvent.LAUNCHED,
            getScreenId(), "view",
            mdetailTitle, "EPItemScheduleId",
            status, "user_status");
      }
      navigateTo(item);
    }

  }

  public void onRestart()
  {
    super.onRestart();
    // Reloads from the DAO so that read and progress changes made on the detail screen show up.
    ArrayList<NavigationItem> items = loadItems();

    showItems(items, true);

    // relaunch this activity's intent on top
    Intent intent = this.getIntent();
    // SINGLE_TOP relaunches this activity's own intent without stacking a new copy when it is
    // already on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

  @Override
  protected void onStart()
  {
    super.onStart();

    Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.viewAppeared, getScreenId(), "view", itemIds, "EPItemScheduleId");
  }

}
