/*
 * Holds one alert row of docalerts_table. It is assembled from parsed values through the long
 * constructor or read back from a Cursor, and toContentValues writes it out. Linked apps are a
 * list in memory but one semicolon-joined string in the database: serializeLinkedApps produces
 * that string, and parseLinkedApps rebuilds the list by rejoining rejected pieces onto the last
 * kept entry. Display state (opened, shown, firstReadTime, hidden, hiddenForDelete) changes
 * through setters and incrementShown and is persisted on the next toContentValues call. That call
 * also stamps insertDate the first time it runs on a record that has none.
 */
package com.melsanex.content.request;

import android.content.ContentValues;
import android.database.Cursor;

import java.net.URL;
import java.util.ArrayList;

public class DocAlertRecord implements TableRecord
{

   private String          id;
   private String          sid;
   private String          cid;
   /**
    * Stays 0 on records built by the long constructor until toContentValues replaces it with the
    * current time; the Cursor constructor reloads the stored value.
    */
   private long            insertDate;
   private long			   publishDate;
   private long            expiration;
   private int             maxDaysActive;
   private String          state;
   private String          messageType;
   private String          title;
   private ArrayList<String> linkedApps;
   private boolean         opened;
   /**
    * A count, not a flag: the long constructor sets it to 1 or leaves it at 0, incrementShown adds
    * one per call, and hasBeenShown tests for more than zero.
    */
   private int             shown;
   private long            firstReadTime;
   private String priority;
   private String sponsorshipStatus;
   private String account;
   private String brand;
   private String messageChannel;
   private String featuredType;
   private double deliveryQueueOrder = -1;
   private double deliveryQueueOverrideOrder = -1;
   private boolean hidden = false;
   private boolean connectionRequiredHeadline = false;
   private boolean connectionRequiredBody = false;
   private String openTrackingUrl = null;
   private String notificationFirstLaunchUrl;
   private String notificationScrollUrl;
   private String notificationViewUrl;
   private String homeScreenRotationUrl;
   private String launchSeriesId;
   private String launchSeriesSequence;
   /**
    * Not a constructor parameter, so the long constructor leaves it false; it changes only through
    * setHiddenForDelete or the hidden_for_delete column.
    */
   private boolean hiddenForDelete = false;
   private String headlineImageUrl = null;

   /**
    * Takes shown and opened as strings, unlike the Cursor form. firstReadTime starts at 0,
    * insertDate and hiddenForDelete keep their defaults, and linkedApps is stored as passed, not
    * copied.
    */
   public DocAlertRecord(String id, String sid, String cid, String title, String state, String messageType,
         long expiration, long publishDate, int maxDaysActive, String shown, String opened, ArrayList<String> linkedApps,
         String priority, String messageChannel, String featuredType, double deliveryQueueOrder, double deliveryQueueOverrideOrder,
         boolean hidden, boolean connectionRequiredHeadline, boolean connectionRequiredBody, 
         String openTrackingUrl, String notificationFirstLaunchUrl, String homeScreenRotationUrl, String notificationScrollUrl,
         String notificationViewUrl, String launchSeriesId, String launchSeriesSequence, String sponsorshipStatus, 
         String account, String brand, String headlineImageUrl)
   {

      this.id = id;
      this.sid = sid;
      this.cid = cid;
      this.title = title;
      this.state = state;
      this.messageType = messageType;
      this.expiration = expiration;
      this.publishDate = publishDate;
      this.maxDaysActive = maxDaysActive;
      this.linkedApps = linkedApps;
      this.openTrackingUrl = openTrackingUrl;
      this.notificationFirstLaunchUrl = notificationFirstLaunchUrl;
      this.homeScreenRotationUrl = homeScreenRotationUrl;
      this.notificationScrollUrl = notificationScrollUrl;
      this.notificationViewUrl = notificationViewUrl;
      this.launchSeriesId = launchSeriesId;
      this.launchSeriesSequence = launchSeriesSequence;
      this.firstReadTime = 0;
      this.headlineImageUrl = headlineImageUrl;
      // Matches "yes" in any letter case, so "YES" counts; null or any other text gives false.
      if (opened != null && opened.equalsIgnoreCase("yes")) {
         this.opened = true;
      }
      else {
         this.opened = false;
      }
      // Unlike opened, this needs exactly lower-case "yes"; otherwise shown stays at its default
      // of 0.
      if (shown != null && shown.equals("yes")) {
         this.shown = 1;
      }
      
      this.priority = priority;
      this.messageChannel = messageChannel;
      this.featuredType = featuredType;
      this.deliveryQueueOrder = deliveryQueueOrder;
      this.deliveryQueueOverrideOrder = deliveryQueueOverrideOrder;
      this.hidden = hidden;
      this.connectionRequiredHeadline = connectionRequiredHeadline;
      this.connectionRequiredBody = connectionRequiredBody;
      this.sponsorshipStatus = sponsorshipStatus;
      this.account = account;
      this.brand = brand;
   }

   /**
    * Always replaces linkedApps with a new list, which stays empty for null or "" input. A piece
    * that java.net.URL accepts, or that starts with "epoc", is kept and becomes the new start. A
    * piece that fails both tests is treated as a fragment of the last kept entry. Example: for
    * pieces A, b, c where only A is accepted, the list holds "A;b" after b and "A;b;c" after c.
    */
   private void parseLinkedApps(String linkedAppString)
   {
      linkedApps = new ArrayList<String>();
      if (linkedAppString != null && linkedAppString.length() > 0) {
         // String.split drops trailing empty strings, so the semicolon that serializeLinkedApps
         // puts after the last entry yields no extra piece.
         String[] apps = linkedAppString.split(";");
         int start = 0;
         for (int i = 0; i < apps.length; i++) {
            boolean urlError = false;
            try {
               // The URL object is built only to test the syntax and is then discarded.
               new URL(apps[i]);
               linkedApps.add(apps[i]);
            }
            catch (Exception e) {
               urlError = true;
            }
            //make sure its really an error
            if (urlError) {
               //check if we have a url to be
               if (apps[i].startsWith("epoc")) {
                  // Kept even though URL rejected it; it also becomes the start for any fragments
                  // that follow.
                  linkedApps.add(apps[i]);
                  start = i;
               }
               else {
                  //join the pieces since the last entry back into that entry
                  if (i > start && linkedApps.size() > 0) {
                     // Rebuilds apps[start] through apps[i] and replaces the last kept entry.
                     // Rebuilding from apps[start] each time avoids repeating earlier fragments:
                     // for A;b;c the step at c yields "A;b;c", not "A;b;b;c". The i > start and
                     // non-empty tests drop a rejected piece when no kept entry exists to attach
                     // it to.
                     StringBuffer appBuffer = new StringBuffer(apps[start]);
                     for (int j = start + 1; j <= i; j++) {
                        // Pieces equal to the text "null" are skipped, so A;null;c becomes "A;c".
                        if (!apps[j].equals("null")) {
                           appBuffer.append(";" + apps[j]);
                        }
                     }
                     linkedApps.set(linkedApps.size() - 1, appBuffer.toString());
                  }
               }
            }
            else {
               start = i;
            }
         }
      }
   }

   /**
    * Appends every entry followed by a semicolon, so ["A","B"] becomes "A;B;" and an empty list
    * becomes "". parseLinkedApps is the reverse step.
    */
   private String serializeLinkedApps()
   {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < linkedApps.size(); i++) {
         buffer.append(linkedApps.get(i) + ";");
      }
      return buffer.toString();
   }
   
   public String getNotificationScrollUrl()
   {
      return notificationScrollUrl;
   }

   public String getNotificationViewUrl()
   {
      return notificationViewUrl;
   }
   
   public String getTitle()
   {
      return title;
   }    
   
   public String getHeadlineImageUrl()
   {
      return headlineImageUrl;
   }    

   public boolean hasBeenShown()
   {
      return shown > 0;
   }

   
   public boolean isConnectionRequiredBody()
   {
      return connectionRequiredBody;
   }

   public boolean isConnectionRequiredHeadline()
   {
      return connectionRequiredHeadline;
   }

   /**
    * A null channel counts as DOCALERT. Any other value must equal DOCALERT ignoring case, so
    * "docalert" also returns true.
    */
   public boolean isDocAlertChannel()
   {
      if (messageChannel != null) {
         return messageChannel.compareToIgnoreCase("DOCALERT") == 0;
      }
      return true;
   }
   
   public boolean isHidden()
   {
      return hidden;
   }
   
   public boolean isHiddenForDelete()
   {
      return hiddenForDelete;
   }
   
   public boolean isOpened()
   {
      return opened;
   }

   public void setDeliveryQueueOverrideOrder(double deliveryQueueOverrideOrder)
   {
      this.deliveryQueueOverrideOrder = deliveryQueueOverrideOrder;
   }
   
   public void setFirstReadTime(final long time) {
      firstReadTime = time;
   }
   
   public void setHidden(boolean hidden){
      this.hidden = hidden;
   }

   public void setHiddenForDelete(boolean hidden){
      this.hiddenForDelete = hidden;
   }

   /**
    * Keeps the caller's list itself, so later changes to that list show up in this record and in
    * the next toContentValues output.
    */
   public void setLinkedApps(final ArrayList<String> apps) {
      linkedApps = apps;
   }
   
   public void setOpened() {
      opened = true;
   }
   
   public void setState(String state)
   {
      this.state = state;
   }
   
   public void incrementShown() {
      shown++;
   }

   
   /**
    * @return the account
    */
   public String getAccount()
   {
      return account;
   }

   /**
    * @return the brand
    */
   public String getBrand()
   {
      return brand;
   }

   /**
    * @return the cid
    */
   public String getCid()
   {
      return cid;
   }
   
   public long getInsertDate()
   {
      return insertDate;
   }
   
   public double getDeliveryQueueOrder()
   {
      return deliveryQueueOrder;
   }
   
   public double getDeliveryQueueOverrideOrder()
   {
       return deliveryQueueOverrideOrder;
   }

   public long getPublishDate()
   {
      return publishDate;
   }

   public long getExpiration()
   {
      return expiration;
   }

   public String getFeaturedType()
   {
   	return featuredType;
   }
   
   public long getFirstReadTime() {
      return firstReadTime;
   }

   /**
    * @return the id
    */
   public String getId()
   {
      return id;
   }

   public String getLaunchSeriesId(){
      return launchSeriesId;
   }
   
   /**
    * Column names must match those read by the Cursor constructor; messageType, for instance, is
    * stored under "type". The boolean fields are read back as integers there.
    */
   @Override
   public ContentValues toContentValues()
   {
      final ContentValues values = new ContentValues();
      values.put("id", id);
      values.put("sid", sid);      
      values.put("cid", cid);
      values.put("title", title);
      values.put("state", state);
      values.put("type", messageType);
      values.put("expiration", expiration);
      values.put("publishdate", publishDate);
      values.put("maxdaysactive", maxDaysActive);
      values.put("linkedapps",serializeLinkedApps());
      values.put("opened", opened);
      values.put("shown", shown);
      values.put("first_read_time", firstReadTime);
      // Only a zero insertDate is replaced, so a value loaded from the Cursor keeps its original
      // time, and repeated calls on one object write the same stamp.
      if(insertDate==0){
         insertDate = System.currentTimeMillis();
      }
      values.put("insertdate", insertDate);
      values.put("priority", priority);
      values.put("sponsorshipStatus", sponsorshipStatus);
      values.put("account", account);
      values.put("brand", brand);
      values.put("message_channel", messageChannel);
      values.put("featured_type", featuredType);
      values.put("delivery_queue_order", deliveryQueueOrder);
      values.put("delivery_queue_override_order", deliveryQueueOverrideOrder);
      values.put("hidden", hidden);
      values.put("connection_required_headline", connectionRequiredHeadline);
      values.put("connection_required_body", connectionRequiredBody);
      values.put("open_tracking_url", openTrackingUrl);
      values.put("notification_first_launch_url", notificationFirstLaunchUrl);
      values.put("notification_scroll_url", notificationScrollUrl);
      values.put("notification_view_url", notificationViewUrl);
      values.put("home_screen_rotation_url", homeScreenRotationUrl);
      values.put("launch_series_id", launchSeriesId);      
      values.put("launch_series_sequence", launchSeriesSequence);    
      values.put("hidden_for_delete", hiddenForDelete);    
      values.put("headline_image_url", headlineImageUrl);    
      return values;
   }

   public ArrayList<String> getLinkedApps()
   {
      return linkedApps;
   }

   public int getMaxDaysActive()
   {
      return maxDaysActive;
   }

   public String getMessageChannel()
   {
      return messageChannel;
   }

   /**
    * @return the message type
    */
   public String getMessageType()
   {
      return messageType;
   }

   public String getOpenTrackingUrl()
   {
      return openTrackingUrl;
   }

   public String getPriority()
   {
      return priority;
   }

   public int getShown()
   {
      return shown;
   }

   @Override
   public String getTableName()
   {
      return "docalerts_table";
   }

   @Override
   public String toString()
   {
      // insertDate is printed under the label deliveryDate.
      final StringBuffer sb = new StringBuffer("Headline: ").append(title);
      sb.append("; id: ").append(id).append("; sid: ").append(sid);
      sb.append("; cid: ").append(cid);
      sb.append("; state: ").append(state).append("; messageType: ").append(messageType);
      sb.append("; expiration: ").append(expiration).append("; publishDate: ").append(publishDate);
      sb.append("; deliveryDate: ").append(insertDate);
      sb.append("; maxDaysActove : ").append(maxDaysActive);
      sb.append("; linkedApps: ").append(linkedApps);
      sb.append("; opened: ").append(opened);
      sb.append("; shown times: ").append(shown);
      sb.append("; Priority: ").append(priority);
      sb.append("; SponsorshipStatus: ").append(sponsorshipStatus);
      sb.append("; Account: ").append(account);
      sb.append("; Brand: ").append(brand);
      sb.append("; MessageChannel: ").append(messageChannel);
      sb.append("; FeaturedType: ").append(featuredType);
      sb.append("; DeliveryQueueOverrideOrder: ").append(deliveryQueueOverrideOrder);
      sb.append("; Hidden: ").append(hidden);
      sb.append("; Connection required for headline: ").append(connectionRequiredHeadline ? "yes" : "no");
      sb.append("; Connection required for body: ").append(connectionRequiredBody ? "yes" : "no");
      sb.append("; Headline Image Url: ").append(headlineImageUrl);
      return sb.toString();
   }

   public String getSid()
   {
      return sid;
   }

   /**
    * @return the sponsorshipStatus
    */
   public String getSponsorshipStatus()
   {
      return sponsorshipStatus;
   }
  
   public String getState()
   {
      return state;
   }
   
   public String getNotificationFirstLaunchUrl() {
      return notificationFirstLaunchUrl;
   }
   
   public String getHomeScreenRotationUrl() {
      return homeScreenRotationUrl;
   }
   
   /**
    * Reads the current row by column name. The columns from title through
    * connection_required_body, plus hidden_for_delete, are read without checking that they exist.
    * The URL, launch series and first_read_time columns, plus headline_image_url, are read only
    * when getColumnIndex finds them; otherwise those fields keep null or 0.
    */
   public DocAlertRecord(Cursor cursor) {
      int scoldColumn = cursor.getColumnIndex("title");
      title = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("id");
      id = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("sid");
      sid = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("cid");
      cid = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("state");
      state = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("type");
      messageType = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("linkedapps");
      String linkedApps = cursor.getString(scoldColumn); 
      // parseLinkedApps assigns the linkedApps field; this local only holds the raw stored string.
      parseLinkedApps(linkedApps);

      scoldColumn = cursor.getColumnIndex("expiration");
      expiration = cursor.getLong(scoldColumn);

      scoldColumn = cursor.getColumnIndex("publishdate");
      publishDate = cursor.getLong(scoldColumn);

      scoldColumn = cursor.getColumnIndex("insertdate");
      insertDate = cursor.getLong(scoldColumn);
      
      scoldColumn = cursor.getColumnIndex("maxdaysactive");
      maxDaysActive = cursor.getInt(scoldColumn);

      scoldColumn = cursor.getColumnIndex("opened");
      // opened is true for any non-zero value, while hidden, the two connection flags and
      // hidden_for_delete are true only for exactly 1.
      opened = cursor.getInt(scoldColumn) != 0;

      scoldColumn = cursor.getColumnIndex("shown");
      shown = cursor.getInt(scoldColumn);

      scoldColumn = cursor.getColumnIndex("priority");
      priority = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("sponsorshipStatus");
      sponsorshipStatus = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("account");
      account = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("brand");
      brand = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("message_channel");
      messageChannel = cursor.getString(scoldColumn);
      
      scoldColumn = cursor.getColumnIndex("featured_type");
      featuredType = cursor.getString(scoldColumn);

      scoldColumn = cursor.getColumnIndex("delivery_queue_order");
      deliveryQueueOrder = cursor.getDouble(scoldColumn);

      scoldColumn = cursor.getColumnIndex("delivery_queue_override_order");
      deliveryQueueOverrideOrder = cursor.getDouble(scoldColumn);
      
      scoldColumn = cursor.getColumnIndex("hidden");
      hidden = cursor.getInt(scoldColumn)==1;

      scoldColumn = cursor.getColumnIndex("connection_required_headline");
      connectionRequiredHeadline = cursor.getInt(scoldColumn)==1;

      scoldColumn = cursor.getColumnIndex("connection_required_body");
      connectionRequiredBody = cursor.getInt(scoldColumn)==1;

      scoldColumn = cursor.getColumnIndex("open_tracking_url");
      if (scoldColumn != -1) {
         openTrackingUrl = cursor.getString(scoldColumn);
      }
      
      scoldColumn = cursor.getColumnIndex("notification_first_launch_url");
      if (scoldColumn != -1) {
         notificationFirstLaunchUrl = cursor.getString(scoldColumn);
      }

      scoldColumn = cursor.getColumnIndex("notification_scroll_url");
      if (scoldColumn != -1) {
         notificationScrollUrl = cursor.getString(scoldColumn);
      }

      scoldColumn = cursor.getColumnIndex("notification_view_url");
      if (scoldColumn != -1) {
         notificationViewUrl = cursor.getString(scoldColumn);
      }

      scoldColumn = cursor.getColumnIndex("home_screen_rotation_url");
      if (scoldColumn != -1) {
         homeScreenRotationUrl = cursor.getString(scoldColumn);
      }

      scoldColumn = cursor.getColumnIndex("launch_series_id");
      if (scoldColumn != -1) {
         launchSeriesId = cursor.getString(scoldColumn);
      }
      
      scoldColumn = cursor.getColumnIndex("launch_series_sequence");
      if (scoldColumn != -1) {
         launchSeriesSequence = cursor.getString(scoldColumn);
      }
      
      scoldColumn = cursor.getColumnIndex("first_read_time");
         if (scoldColumn != -1) {
            firstReadTime = cursor.getLong(scoldColumn);
      }

      scoldColumn = cursor.getColumnIndex("hidden_for_delete");
      hiddenForDelete = cursor.getInt(scoldColumn)==1;

      scoldColumn = cursor.getColumnIndex("headline_image_url");
      if (scoldColumn != -1) {
         headlineImageUrl = cursor.getString(scoldColumn);
      }

   }
}
