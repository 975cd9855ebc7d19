/*
 * ViewPager for use inside another scrolling parent that decides, one touch at a time, whether the
 * parent may take the gesture. On touch down it claims the gesture; on touch up it releases it and
 * clears both edge flags. During moves it overrides this only on the first and last page. It
 * always passes the event on to ViewPager and always reports it as consumed.
 */
package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ChildViewPager extends ViewPager {
	 
    private float lastX;
    private boolean atRightEdge, atLeftEdge;
 
    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ChildViewPager(Context context) {
        super(context);
    }
 
    public void onAttachPager(ViewPager pager, ViewGroup parent) {}
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the start, so the parent cannot intercept the first
                // moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                break;
                 
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                lastX = event.getX();
                atLeftEdge = false;
                atRightEdge = false;
                break;
            case MotionEvent.ACTION_MOVE:
            	// On the first and last page, drags past the edge go to the parent
            	if(getCurrentItem() == 0) {
            		// Once a leftward move is seen on page 0, atLeftEdge stays true until touch
            		// up, so reversing direction later in the same gesture still keeps it here.
            		if (lastX > event.getX() || atLeftEdge ) {
            			 atLeftEdge = true;
            			 // lastX advances only while this pager keeps the gesture.
            			 lastX = event.getX(); 
               			getParent().requestDisallowInterceptTouchEvent(true);
            		}
            		else {
            			getParent().requestDisallowInterceptTouchEvent(false);

            		}
            		
            	
                } else if(getCurrentItem() == getAdapter().getCount()-1) {
               	// The mirror case for the last page: a rightward move sets atRightEdge, which
               	// keeps the gesture until touch up. With a single page, the page-0 branch above
               	// always runs instead.
               	if(lastX < event.getX() || atRightEdge) {
               		atRightEdge = true;
               		lastX = event.getX();
               		getParent().requestDisallowInterceptTouchEvent(true);
               	} else {
               		getParent().requestDisallowInterceptTouchEvent(false);
               	}
                } 
           		break;
        }
        super.onTouchEvent(event);
        // Returning true marks every event as consumed.
        return true;
    }
 
}
