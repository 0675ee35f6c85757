/*
 * An animation set fades a view out while collapsing its height over 500 ms. At the end it hides
 * the view and restores its height and opacity so the view can be reused. The height is read when
 * createAnimation runs from the constructor, so the view should already be measured. When the
 * height animation ends, the view reference is cleared and the optional end listener is called.
 */
package com.melsanex.directory.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public class DeletableItemAnimation extends AnimationSet {

    private static final int HEIGHT_ANIM_DURATION = 500;
    private static final int ALPHA_ANIM_DURATION = 500;
    private static final int HEIGHT_ANIM_OFFSET = 0;
    

    private View mView;
    
    public DeletableItemAnimation(View view) {
        // Passing false lets each child animation keep its own interpolator instead of sharing one
        // from the set.
        super(false);
        mView = view;
        createAnimation();
    }
    
    OnEndListener mEndListener = null;
    public void setOnEndListener(OnEndListener listener){
    	mEndListener = listener;    	
    }
    
    public interface OnEndListener{
    	public void onAnimationEnd();
    }
    
    
    public View getView() {
        return mView;
    }
    
    /**
     * This is the fallback used before Honeycomb: a zero-length AlphaAnimation whose start and end
     * values are the same fixes the view's opacity at once.
     */
    private void setAlpha(float alpha){
		// apply the alpha immediately
		AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
		alphaAnim.setDuration(0);
		mView.startAnimation(alphaAnim);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void createAnimation()
    {
			
		// flare the item out 
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(ALPHA_ANIM_DURATION);
		
		
		// shrink the item
		Animation heightAnim = new Animation(){
			// This is captured when the anonymous animation is built, during the constructor. An
			// unmeasured view gives 0 here, and the height then stays at 0 until the end.
			final int initialHeight = mView.getMeasuredHeight();

			
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(mView!=null){	
					if (interpolatedTime == 1) {
						/*
						 * This part of the code is to reset the view back to normal for new entries and 
						 * also to use the same View for rendering on different parts of list view for 
						 * different data set
						 *     
						 */
						mView.setVisibility(View.GONE);
						// The view is already GONE, so resetting the height to WRAP_CONTENT takes
						// no space now and lets a reused view size itself normally.
						mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							mView.setAlpha(1.0f);
						}else{
							DeletableItemAnimation.this.setAlpha(1.0f);
						}
					} else {
						// With an initial height of 200 and interpolatedTime 0.25, the height
						// becomes 200 - 50 = 150.
						mView.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
						mView.requestLayout();
					}
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Returning true tells the framework that this animation changes the view's
				// bounds, not just how it is drawn.
				return true;
			}	
		};
		heightAnim.setStartOffset(HEIGHT_ANIM_OFFSET);
		heightAnim.setDuration(HEIGHT_ANIM_DURATION);
		
		// Both children last 500 ms with no offset, so the fade and the collapse run together.
		this.addAnimation(heightAnim);
		this.addAnimation(alphaAnim);
		
		heightAnim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				// After this, the null check in applyTransformation skips any further frames and
				// getView returns null.
				mView = null;
				if(mEndListener != null){
					mEndListener.onAnimationEnd();
				}
			}
		});
    }
}
