/*
 * A swipeable strip of plain images at their intrinsic size. Three bitmap slots hold the items
 * before, at and after _index + _offset. Touch sets a target displacement that each draw eases
 * toward, and crossing half an item width shifts the slots by one. The shift itself renders the
 * newly exposed neighbor from the GalleryAdapter, and drawing only paints slots that are already
 * filled. Release commits the shift into _index, a fling also moves one item, and a tap reports
 * _index.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaldedex.set4sport.R;

public class Gallery extends View {

	public interface OnItemTapListener {
		void onItemTap(int index);
	}

	private boolean _touchDown;
	/**
	 * Slots 0 to 2 hold the items at _index + _offset - 1, + 0 and + 1. Drawing skips null slots
	 * and never loads them.
	 */
	private Bitmap[] _items;
	private GalleryAdapter _adapter;
	private GestureDetector _gesture;
	private float _startX;
	private float _currentX;
	private int _index;
	/**
	 * Number of items the current drag has moved past _index; it is reset to 0 on release.
	 */
	private int _offset;
	private int _itemWidth;
	/**
	 * Pixel displacement of the strip, eased toward the finger's; 0 means the item at _index is
	 * centered.
	 */
	private float _positionX;
	private int _pointerID;
	private OnItemTapListener _onItemTapListener;
	
	public Gallery(Context c, AttributeSet atr) {
		super(c, atr);
		
		_init(atr);
		
		_touchDown = false;
		_items = new Bitmap[3];
		_index = 0;
		_offset = 0;
		_positionX = 0;
		_gesture = new GestureDetector(new FlingListener());
	}
	
	private void _init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Gallery);		

		_itemWidth = (int)a.getDimension(R.styleable.Gallery_itemWidth, 0);

	    a.recycle();
	}
	
	public Gallery(Context c) {
		this(c, null);
	}
	
	private int _getItemWidth() {
		// Without an itemWidth attribute, items are spaced by the view's own width.
		return _itemWidth == 0 ? getWidth() : _itemWidth;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (_adapter == null)
			return;
		
		int width = _getItemWidth();
		
		// Each frame closes a sixth of the gap. A target of -60 starting from 0 gives -10, then
		// about -18.3.
		_positionX += (_currentX - _startX - _positionX) / 6.0f;
		int offset = (int)_positionX + _offset * width;

		// At width 300, a displacement of the center item below -150 moves to the next item, and
		// one above 150 moves to the previous item.
		if (_touchDown) {
			if (offset > width / 2)
				_decreaseOffset();
			else if (offset < -width / 2)
				_increaseOffset();
		}
		
		for (int x = 0; x < 3; x++) {
			Bitmap item = _items[x];
			
			if (item != null) {					
				int w = item.getWidth();
				int h = item.getHeight();
				// A bitmap of width w is centered in the view, then moved by its slot's distance
				// from _index in item widths, plus _positionX.
				int posX = (getWidth() - w) / 2 + (int)_positionX + (_offset + x - 1) * width;
				int posY = (getHeight() - h) / 2;
				
				canvas.drawBitmap(item,
						new Rect(0, 0, w, h),
						new Rect(posX, posY, posX + w, posY + h),
						new Paint());
			}
		}
		
		// The view keeps redrawing so the easing continues after the finger stops.
		invalidate();
	}

	
	@Override
	protected void onLayout(boolean p, int xBegin, int yBegin, int xEnd, int yEnd) {

	}

	private Bitmap _cacheBitmap(Drawable item) {
		Bitmap bitmap = Bitmap.createBitmap(item.getIntrinsicWidth(), item.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas imageCanvas = new Canvas(bitmap);
		item.setBounds(0, 0, item.getIntrinsicWidth(), item.getIntrinsicHeight());
		item.draw(imageCanvas);
		
		return bitmap;
	}
	/**
	 * Fills the current and next slots with items 0 and 1 to match the initial _index of 0. The
	 * previous slot stays empty, and so does a slot past the adapter's last item.
	 */
	public void setAdapter(GalleryAdapter adapter) {
		_adapter = adapter;
		for (int x = 0; x < 2 && x < _adapter.getCount(this); x++)
			_items[x + 1] = _cacheBitmap(_adapter.getDrawable(x, this));
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (_adapter == null)
			return false;
		
		_gesture.onTouchEvent(event);
		
		int index = event.getActionIndex();
		int action = event.getActionMasked();
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				_pointerID = event.getPointerId(index);
				_startX = _currentX = event.getX();
				_touchDown = true;
				break;
	
			case MotionEvent.ACTION_MOVE:
				_currentX = event.getX(event.findPointerIndex(_pointerID));
				invalidate();
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				if (event.getPointerId(index) == _pointerID) {
					// When the tracked finger lifts, tracking moves to another pointer and _startX
					// is moved by the jump, so the drag displacement does not change.
					_pointerID = event.getPointerId(index == 0 ? 1 : 0);
					float oldX = _currentX;
					_currentX = event.getX(event.findPointerIndex(_pointerID));
					_startX -= (oldX - _currentX);
				}
				break;
		
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Folding _offset into _index while adding _offset * width to _positionX leaves
				// the items in place, and the easing then brings _positionX to 0. For width 300,
				// _offset 1 and _positionX -170, this gives 130 and _index one higher.
				_currentX = _startX;
				
				_positionX += _offset * _getItemWidth();
				_index = Math.max(0, Math.min(_index + _offset, _adapter.getCount(this)));
				_offset = 0;
				
				_touchDown = false;
				break;
		}
		
		return true;
	}
	
	private void _decreaseOffset() {
		int count = _adapter.getCount(this);
		
		// The strip never moves before item 0.
		if (_index + _offset <= 0)
			return;
		
		_offset--;
		
		if (count <= 0)
			return;
		
		for (int x = 2; x > 0; x--)
			_items[x] = _items[x - 1];
		// After the slots shift right, slot 0 gets the item before the new center, or null at the
		// first item. For example, _index 3 with _offset -1 loads item 1.
		_items[0] = _index + _offset > 0 ? _cacheBitmap(_adapter.getDrawable(_index + _offset - 1, this)) : null;
	}
	
	private void _increaseOffset() {
		int count = _adapter.getCount(this);
		
		// The strip never moves past item count - 1.
		if (_index + _offset >= count - 1)
			return;
		
		_offset++;
		
		if (count <= 0)
			return;
		
		for (int x = 0; x < 2; x++)
			_items[x] = _items[x + 1];
		// Slot 2 gets the item after the new center if one exists. For example, count 5, _index 2
		// and _offset 1 loads item 4.
		_items[2] = _index + _offset < count - 1 ? _cacheBitmap(_adapter.getDrawable(_index + _offset + 1, this)) : null;
	}

	private class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
	     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling is ignored if the drag has already shifted, has travelled no more than a
			// quarter item width, or is no faster than 10 px/s.
			if (_offset != 0 || Math.abs(e1.getX() - e2.getX()) <= _getItemWidth() / 4.0f || Math.abs(velocityX) <= 10)
				return false;

			// Ending to the left of the start advances to the next item.
			if(e1.getX() > e2.getX())
				_increaseOffset();
			else
				_decreaseOffset();
			
			return true;
	    }
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
	        if (_onItemTapListener != null) {
	        	_onItemTapListener.onItemTap(_index);
	        	return true;
	        }
	        else
	        	return false;
	    }
	};
	
	public void setOnItemTapListener(OnItemTapListener listener) {
		_onItemTapListener = listener;
	}
	
	public int getSelectedIndex() {
		return _index;
	}
}
