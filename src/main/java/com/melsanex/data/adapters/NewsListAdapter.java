/*
 * Lists news items copied from the current list of `NewsDisplayManager`. `refreshDocAlertList`
 * replaces the copy and, when a refreshable list view was given, passes it the new count and
 * closes its header. `getView` styles each title by read state and the enhanced flag. For entries
 * that are not doc alerts, it shows a headline image read from the marketing-message folder,
 * trying hdpi before mdpi. `getHeightOfTextInWidth` estimates the height of wrapped text.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.notification.NewsDisplayManager;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.data.model.DocAlert;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.CommonBaseAdapter;
import com.melsanex.widget.dragrefresh.RefreshableListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class NewsListAdapter extends CommonBaseAdapter {
	ArrayList<DocAlert> _arrDocAlertList;
	RefreshableListView _refreshableListView;
	Context _context;

	public NewsListAdapter(Context context, RefreshableListView refreshableListView) {
		super(context);
		_context = context;
		_refreshableListView = refreshableListView;
		_arrDocAlertList = new ArrayList<DocAlert>();
		refreshDocAlertList();
	}

	public void refreshDocAlertList() {
		_arrDocAlertList.clear();
		// Replaces the contents rather than appending, so refreshing twice does not duplicate
		// rows.
		_arrDocAlertList.addAll(NewsDisplayManager.getInstance().getCurrentList());
		// The list view is optional; without it only the data is refreshed.
		if (_refreshableListView != null) {
			_refreshableListView.invalidateDocAlertv2List(_arrDocAlertList.size());
			_refreshableListView.closeUpHeaderView();
		}
	}

	public ArrayList<DocAlert> getDocAlerts() {
		return _arrDocAlertList;
	}

	public void clearDocAlertsList() {
		_arrDocAlertList.clear();
	}

	@Override
	public void clear() {
	}

	@Override
	public int getCount() {
		return _arrDocAlertList.size();
	}

	public int getUnreadCount() {
		int count = 0;
		for (DocAlert da : _arrDocAlertList) {
			if (!da.isRead())
				count++;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return _arrDocAlertList.get(position);
	}
	
	/**
	 * `breakText` gives how many characters fit in width. The loop cuts them off and counts lines
	 * until the rest fits. Example: 100 characters with 40 fitting per line gives 40, 40, then 20
	 * left, which fits, so 3 lines. The result is lines times the paint's font spacing.
	 */
	int getHeightOfTextInWidth(int width, String text, Typeface typeface, int fontSize){
		
		//new paint object for checking text size
	    Paint paint_checker = new Paint();
	    paint_checker.setTypeface(typeface);
	    paint_checker.setTextSize(fontSize);
	    
	    float [] measuredWidth = new float [1];
	    int number_of_lines = 1;
	    String text_to_cutup = new String(text);
	    
	    int break_point = 0;
	    while(text_to_cutup.length()>break_point){	    	    		    	
            break_point = paint_checker.breakText(text_to_cutup, true, width, measuredWidth);
            
            // Stops on zero, which happens when not even one character fits, and when the
            // remainder fits on the current line.
            if(break_point <= 0 || break_point >= text_to_cutup.length())
            	break;
            
            text_to_cutup = text_to_cutup.substring(break_point);
            number_of_lines++;
        }
	    
	    return (int) (number_of_lines * paint_checker.getFontSpacing());
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.da_news_list_item, null);
		}
		
		
		DocAlert da = _arrDocAlertList.get(position);
		
		showMarketingMessageHeadlineImage(convertView, da);
		
		TextView title = (TextView) convertView.findViewById(R.id.da_title);
		title.setText(da.getDbData().getTitle());
		
		Resources appResources = Epoc.getAppContext().getResources();
		// Defaults to the unread color. Read items switch to the read color, and only unread
		// enhanced items grow to size 21.
		int textColor = appResources.getColor(R.color.docalert_unread);
		float textSize = 18f;
		Typeface typeFace = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
		if (da.isRead()) {
			textColor =  appResources.getColor(R.color.docalert_read);
		} else if (da.isDisplayAsEnhanced()){
			textSize = 21f;
		}
		
		// Typeface, size and color are set on every call, so a recycled row does not keep another
		// item's style.
		title.setTypeface(typeFace);
		title.setTextSize(textSize);
		title.setTextColor(textColor);

		return convertView;
	}
	
	private void showMarketingMessageHeadlineImage(View view, DocAlert docAlert){
		ImageView imageViewHeadline = (ImageView) view.findViewById(R.id.mkt_msg_headline_image);
		// Doc alerts never show a headline image.
		if (docAlert.isDocAlert()) {
			imageViewHeadline.setVisibility(View.GONE);
		} else {
			String docAlertId = docAlert.getId();
			String pathOnSDCard = CommercialConstants.getMarketingMessagePath();
			String pathMarketingMessageImage;
			if (docAlert.isRead()){
				pathMarketingMessageImage = pathOnSDCard+"/"+docAlertId+"/android-res/hdpi/tag_new_app_read.png";
			} else {
				pathMarketingMessageImage = pathOnSDCard+"/"+docAlertId+"/android-res/hdpi/tag_new_app_unread.png";
			}
			File imageFile = new File(pathMarketingMessageImage);
			// Falls back to the mdpi image when the hdpi file is absent.
			if (!imageFile.exists()) {
				if (docAlert.isRead()) {
					pathMarketingMessageImage = pathOnSDCard+"/"+docAlertId+"/android-res/mdpi/tag_new_app_read.png";
				} else {
					pathMarketingMessageImage = pathOnSDCard+"/"+docAlertId+"/android-res/mdpi/tag_new_app_unread.png";
				}
				imageFile = new File(pathMarketingMessageImage);
			}
			// The image is hidden when neither density's file exists.
			if (imageFile.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				imageViewHeadline.setImageBitmap(myBitmap);
				imageViewHeadline.setVisibility(View.VISIBLE);	
			} else {
				imageViewHeadline.setVisibility(View.GONE);
			}
			
			Resources appResource =   view.getResources();
			TextView textViewTitle =  (TextView) view.findViewById(R.id.da_title);
			ViewGroup.LayoutParams vlp = textViewTitle.getLayoutParams();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vlp;
			
			// Sets the title padding from dimension resources, with a top padding of 0, for
			// marketing-message rows.
			textViewTitle.setPadding( (int)appResource.getDimension(R.dimen.docalert_list_item_padding_left),  0, (int)appResource.getDimension(R.dimen.docalert_list_item_padding_right), (int)appResource.getDimension(R.dimen.docalert_list_item_padding_bottom));
			
		}
	}

	private void loadMarketingMessageImage(ImageView imageViewHeadline) {
		
    	byte[] imageAsBytes = null;
    	BitmapFactory.Options o = new BitmapFactory.Options();
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;  
        options.inPurgeable = true; 
        options.inInputShareable = true;
        options.inTempStorage = new byte[32 * 1024]; 
        
        Bitmap bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, 10, options);
        
        imageViewHeadline.setImageBitmap(bm);
        bm.recycle();

	}

	private Bitmap loadMarketingMessageImageFromURL(ImageView imageView) {
		Bitmap image = null;
		String urldisplay = "";
		try
        {
               InputStream in = new URL(urldisplay).openStream();
               image = BitmapFactory.decodeStream(in);
        }
        catch (Exception e) {
               EPOCLogger.e("Error", e.getMessage());
               e.printStackTrace();
        }
		return image;
	}

}
