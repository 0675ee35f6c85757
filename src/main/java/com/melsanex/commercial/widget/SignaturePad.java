/*
 * Captures a finger-drawn signature as a list of paths on a white pad and draws them above a
 * signing line with the user's name below. Touch events start or extend paths, the validity checks
 * read the paths' bounds, and saveSignatureAsPNG briefly switches the caption to a requester line
 * with the current date before writing the view's drawing cache to a PNG file.
 */
package com.melsanex.commercial.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.data.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignaturePad extends LinearLayout implements View.OnTouchListener {
	
    Paint paint = new Paint();
    List<Path> paths = new ArrayList<Path>();
    Path currentPath = null;
    
    boolean drawTimeStamp = false;
    /**
     * Caption text; replaced in the constructor by the first and last name of the user looked up
     * through the sampling DAO, when both names are present.
     */
    String name = "unnamed user";
    
	public SignaturePad(Context context) {
		super(context);
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	    setOnTouchListener(this);
	    
	    this.setBackgroundColor(Color.WHITE);
	    
	    final DbESamplingUserData user;
	    user = Epoc.getInstance().getSamplingDAO() != null ? Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId())) : null;
	    if(user!=null && user.firstName!= null && user.lastName!= null) {
    	name = user.firstName + " " + user.lastName; 
    	}
	}
	
    public void onDraw(Canvas canvas) {
    	
    	float lineMargin = 60;
    	// The signing line sits 50 px above the bottom edge; the X and both captions are placed
    	// relative to it.
    	float signatureLine = getHeight() - 50;
    	    	
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(40);
		canvas.drawText("X", lineMargin, signatureLine - 20, paint);
    	paint.setStrokeWidth(4);
    	canvas.drawLine(lineMargin, signatureLine, getWidth() - lineMargin, signatureLine, paint);
    	
		// Each path is stroked twice, first wide in grey and then narrow in black, giving the ink
		// a soft grey edge.
		paint.setStyle(Paint.Style.STROKE);
    	paint.setStrokeWidth(6);
    	paint.setColor(0xffaaaaaa);
        for (Path path : paths) {
        	canvas.drawPath(path, paint);
        }
        paint.setStrokeWidth(3);
    	paint.setColor(0xff000000);
        for (Path path : paths) {
        	canvas.drawPath(path, paint);
        }

    	if (drawTimeStamp) {
    		// Draw date time
    		paint.setColor(0xff696969);
    		paint.setStyle(Paint.Style.FILL);
    		paint.setTextSize(14);
    		
    		Locale locale = Locale.US;
        	SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", locale);
        	CharSequence dateString = formatter.format(new Date());
        	
        	canvas.drawText("Requested by: " + name + " " + dateString, lineMargin, signatureLine + 30, paint);
    	} else {
    		paint.setColor(0xff696969);
    		paint.setStyle(Paint.Style.FILL);
    		paint.setTextSize(24);
    		float nameWidth = paint.measureText(name);
    		canvas.drawText(name, (getWidth() - nameWidth) / 2, signatureLine + 30, paint);
    	}
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
    	
		// A down event starts a new stroke; every later event, including the up event, extends the
		// current stroke with a straight segment.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentPath = new Path();
			currentPath.moveTo(event.getX(), event.getY());
            paths.add(currentPath);
		} else if(currentPath != null) {
	        currentPath.lineTo(event.getX(), event.getY());        
	        invalidate();
		}
        return true;
	}
	
	public boolean noSignature() {
		
		return (paths.size() == 0);
	}
	
	/**
	 * Requires the union of all stroke bounds to exceed 30 px in both directions, so a flat 200 by
	 * 10 line fails; with no strokes the rectangle stays empty and the result is false.
	 */
	public boolean validSignature() {
		boolean result = false;
		RectF overallRect = new RectF();
		for (Path path : paths) {
			RectF rect = new RectF();
			path.computeBounds(rect, false);
			
			overallRect.union(rect);
		}
		if (overallRect.width() > 30 && overallRect.height() > 30) {
			result = true;
		}
		
		return result;
	}

	public void saveSignatureAsPNG(String path) {
		try {
			File signatureFile = new File(path);
			File parentFolder = new File(signatureFile.getParent());
			if (!parentFolder.exists()) {
				parentFolder.mkdirs();
			}
			
			// Any file already at the path is replaced by an empty one before writing.
			signatureFile.delete();
			signatureFile.createNewFile();
			drawTimeStamp = true;
			invalidate();
	
			setDrawingCacheEnabled(true);
			float density = getResources().getDisplayMetrics().density;
			// Scales the cached bitmap down by the screen density, so a 1080 by 600 pad at density
			// 3 is saved as 360 by 200.
			Bitmap b = Bitmap.createScaledBitmap(getDrawingCache(), (int)(((getWidth()) / density) + 0.5), (int)(((getHeight()) / density) + 0.5), false);
	        FileOutputStream out = new FileOutputStream(signatureFile);
	        try {
	        	b.compress(Bitmap.CompressFormat.PNG, 100, out);
	        } finally {
	        	out.close();
	        }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
	        // Runs even on failure, returning the screen to the centred-name caption.
	        drawTimeStamp = false;
	        invalidate();
		}        
	}
}
