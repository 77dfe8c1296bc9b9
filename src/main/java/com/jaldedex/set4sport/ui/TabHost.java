/*
 * Extends the platform tab host with an arrow under the selected tab, a saved scroll offset per
 * tab, and start/stop calls to each tab's page. setCurrentTab stops the old page, saves its scroll
 * offset, switches tabs, starts the new page and flags the offset to be restored in the next
 * onLayout. onTabChanged slides the arrow from its laid-out position towards the new tab. Only
 * when the slide ends does onAnimationEnd move the arrow's margin there and record that tab in
 * _currentTab. init must be called to place the arrow under the current tab and make it visible.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jaldedex.set4sport.R;

public class TabHost extends android.widget.TabHost implements Animation.AnimationListener
{
	// Translation that starts where a still running one currently is, cancelling it
	private class ChainableTranslateAnimation extends TranslateAnimation
	{
		/**
		 * Horizontal offset of the most recent frame, read from the transformation matrix.
		 */
		private float _lastX;
		
		public ChainableTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta)
		{
			super(fromXDelta, toXDelta, fromYDelta, toYDelta);
		}
		
		public ChainableTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, ChainableTranslateAnimation currentAnimation)
		{
			// Starting from the old animation's last offset plus fromXDelta keeps the arrow from
			// jumping when a tab is chosen mid-slide. The old animation is detached before it is
			// cancelled, so its onAnimationEnd cannot move the margin.
			super((currentAnimation == null ? 0 : currentAnimation.getEndX()) + fromXDelta, toXDelta, fromYDelta, toYDelta);
			
			if(currentAnimation != null)
			{
				currentAnimation.setAnimationListener(null);
				currentAnimation.cancel();
			}
		}
		
		@Override
		public void applyTransformation(float interpolatedTime, Transformation t)
		{
			super.applyTransformation(interpolatedTime, t);
			
			float[] values = new float[9];
			t.getMatrix().getValues(values);
			_lastX = values[Matrix.MTRANS_X];
		}
		
		public float getEndX()
		{
			return _lastX;
		}
	}
	
	public interface TabPage
	{
		public void onStart();
		public void onStop();
	}
	
	
	private TabHostArrow _arrow;
	private ScrollView _content;
	/**
	 * Length of the arrow's current slide, measured from the tab recorded in _currentTab.
	 */
	private float _deltaX = 0.0f;
	/**
	 * Tab that the arrow's left margin currently points at; while a slide runs it lags behind the
	 * real current tab.
	 */
	private int _currentTab = 0;
	/**
	 * Saved scroll offsets by tab index, sized for tabs 0 to 4.
	 */
	private int[] _scroll;
	private boolean _scrollTo;
	
	@SuppressWarnings("deprecation")
	public TabHost(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.tabhost, this);
        
        _arrow = (TabHostArrow)findViewById(R.id.tabhost_arrow);
        _content = (ScrollView)findViewById(android.R.id.tabcontent);
        
        _scroll = new int[5];
        _scrollTo = false;
        // Keeps the arrow drawn above the other children.
        _arrow.bringToFront();
	}
	
	@SuppressWarnings("deprecation")
	public void init()
	{
		final float fScale = getContext().getResources().getDisplayMetrics().density;
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)_arrow.getLayoutParams();
		// The centre of tab i among n tabs lies at (2i+1)/(2n) of the screen width, and half of a
		// 16 dp arrow is subtracted. For example, with 4 tabs, width 1080, tab 1 and density 2:
		// 3/8 · 1080 = 405, minus 16 = 389.
		params.leftMargin = (int)((2.0f * getCurrentTab() + 1.0f) / (2.0f * getTabWidget().getTabCount()) * width - 16.0f * fScale / 2.0f);
		
		_arrow.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setCurrentTab(int index)
	{
		if(getCurrentTab() != index)
		{
			// A negative index means no tab is current yet, so there is no page to stop and no
			// offset to save.
			if(getCurrentTab() >= 0)
			{
				getCurrentTabPage().onStop();
				_scroll[getCurrentTab()] = _content.getScrollY();
			}
			
			_content.removeAllViews();
			super.setCurrentTab(index);
			
			// The new content is not laid out yet, so scrolling is deferred to onLayout.
			_scrollTo = true;
			getCurrentTabPage().onStart();
		}
		else
		{
			// Selecting the tab already shown scrolls it back to the top.
			_content.smoothScrollTo(0, 0);
		}
	}
	
	public TabPage getCurrentTabPage()
	{
		return (TabPage)getCurrentView();
	}
	
	@Override
	public void requestLayout()
	{
		super.requestLayout();
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if(_scrollTo)
		{
			_content.scrollTo(0, _scroll[getCurrentTab()]);
			_scrollTo = false;
		}
	}
	
	public void onTabChanged(String tabId, boolean animate)
	{
		// Distance between the arrow's tab and the new one, in tab widths. For example, with 4
		// tabs and width 1080, going from tab 0 to tab 2 gives 1080 · 2 · 2 / 8 = 540.
		_deltaX = getWidth() * 2.0f * (getCurrentTab() - _currentTab) / (2.0f * getTabWidget().getTabCount());
		if(animate)
		{
			TranslateAnimation translateAnimation = new ChainableTranslateAnimation(0, _deltaX, 0, 0, (ChainableTranslateAnimation)_arrow.getAnimation());
			translateAnimation.setDuration(500);
			translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			translateAnimation.setAnimationListener(this);
			_arrow.startAnimation(translateAnimation);
		}
	}
	
	public void stop()
	{
		getCurrentTabPage().onStop();
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The animation is cleared and the margin moved to the new tab's centre in the same step,
		// so the arrow stays where the slide left it. This uses the arrow's measured width instead
		// of the 16 dp that init assumes.
		_arrow.clearAnimation();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)_arrow.getLayoutParams();
		params.leftMargin = (int)((2.0f * getCurrentTab() + 1.0f) / (2.0f * getTabWidget().getTabCount()) * getWidth() - _arrow.getWidth() / 2);
		_arrow.requestLayout();
		
		_deltaX = 0.0f;
		_currentTab = getCurrentTab();
	}

	@Override public void onAnimationRepeat(Animation animation) { }
	@Override public void onAnimationStart(Animation animation) { }
}
