/*
 * A full-width swipeable strip of images, each drawn with a dark caption band and its title. Three
 * cached bitmaps hold the items before, at and after _index + _offset. Touch sets a target
 * displacement, and every draw eases _positionX toward it. When the centered item passes half an
 * item width, the slots shift by one item. Empty slots are filled from the GalleryAdapter while
 * drawing. On release the shift is folded into _index and the strip eases back to center; a fling
 * also moves one item, and a tap reports _index to the listener.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaldedex.set4sport.R;

public class FullscreenGallery extends View {

	public interface OnItemTapListener {
		void onItemTap(int index);
	}
	
	private Context _context;
	private boolean _touchDown;
	/**
	 * Slots 0, 1 and 2 cache the items at _index + _offset - 1, + 0 and + 1. A null slot is loaded
	 * on the next draw if that index exists.
	 */
	private Bitmap[] _items;
	private GalleryAdapter _adapter;
	private GestureDetector _gesture;
	private float _startX;
	private float _currentX;
	private int _index;
	/**
	 * Number of items the current drag has moved past _index. It is folded into _index on release.
	 */
	private int _offset;
	private int _itemWidth;
	/**
	 * Eased horizontal displacement of the strip in pixels; 0 means the item at _index is
	 * centered.
	 */
	private float _positionX;
	private int _pointerID;
	private OnItemTapListener _onItemTapListener;
	
	public FullscreenGallery(Context c, AttributeSet atr) {
		super(c, atr);
		_context = c;
		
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
	
	public FullscreenGallery(Context c) {
		this(c, null);
	}
	
	/**
	 * An itemWidth of 0, which is the value when the attribute is absent, makes each item span the
	 * full view width.
	 */
	private int _getItemWidth() {
		return _itemWidth == 0 ? getWidth() : _itemWidth;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (_adapter == null)
			return;
		
		int width = _getItemWidth();
		
		// Each frame moves a sixth of the way toward the finger's displacement. With a target of
		// 120 starting from 0, it reads 20, then about 36.7, then about 50.6.
		_positionX += (_currentX - _startX - _positionX) / 6.0f;
		int offset = (int)_positionX + _offset * width;

		// offset is the centered slot's distance from the middle. With width 400, a drag beyond
		// 200 px to the right brings the previous item to the center.
		if (_touchDown) {
			if (offset > width / 2)
				_decreaseOffset();
			else if (offset < -width / 2)
				_increaseOffset();
		}
		
		Paint paint = new Paint();
		
		for (int x = 0; x < 3; x++) {
			Bitmap item = _items[x];
			
			if (item == null) {
				int index = _index + _offset + x - 1;
				if (index >= 0 && index < _adapter.getCount(this))
					item = _items[x] = _cacheBitmap(_adapter.getDrawable(index, this), _adapter.getTitle(index, this));
			}
			
			if (item != null) {					
				int w = item.getWidth();
				int h = item.getHeight();
				// The item at index i is centered at (i - _index) * width + _positionX from the
				// middle of the view.
				int posX = (getWidth() - w) / 2 + (int)_positionX + (_offset + x - 1) * width;
				int posY = (getHeight() - h) / 2;
				
				canvas.drawBitmap(item,
						new Rect(0, 0, w, h),
						new Rect(posX, posY, posX + w, posY + h),
						paint);
			}
		}
		
		// Requesting another frame keeps the easing running, so the view redraws continuously
		// while it has an adapter.
		invalidate();
	}
	
	private Bitmap _cacheBitmap(Drawable item, String title) {
		Bitmap bitmap = Bitmap.createBitmap(item.getIntrinsicWidth(), item.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas imageCanvas = new Canvas(bitmap);
		item.setBounds(0, 0, item.getIntrinsicWidth(), item.getIntrinsicHeight());
		item.draw(imageCanvas);
		
		// Images wider than an item are scaled down to the item width; narrower ones are never
		// enlarged.
		float bscale = Math.min(1.0f, (float)_getItemWidth() / bitmap.getWidth());
		
		Bitmap scaled = Bitmap.createBitmap((int)(bitmap.getWidth() * bscale), (int)(bitmap.getHeight() * bscale), Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xd8000000);
		paint.setAntiAlias(true);

		
		Canvas scaledCanvas = new Canvas(scaled);
		scaledCanvas.drawBitmap(bitmap,
				new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new Rect(0, 0, scaled.getWidth(), scaled.getHeight()), paint);

		float density = _context.getResources().getDisplayMetrics().density;
		// The same translucent black paint draws a 44 dp caption band along the bottom edge, under
		// the title.
		scaledCanvas.drawRect(0, scaled.getHeight() - 44 * density, scaled.getWidth(), scaled.getHeight(), paint);
		
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(16.0f * density * bscale);
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);
		scaledCanvas.drawText(title, 12 * density, scaled.getHeight() - 12 * density, paint);
		
		return scaled;
	}
	
	public void setAdapter(GalleryAdapter adapter) {
		// Dropping the cached bitmaps makes the next draw reload them from the new adapter.
		_adapter = adapter;
		for (int x = 0; x < 3; x++)
			_items[x] = null;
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
					// shifts by the jump, so the displacement stays continuous. For example, an
					// old x of 300 and a new x of 100 lowers _startX by 200.
					_pointerID = event.getPointerId(index == 0 ? 1 : 0);
					float oldX = _currentX;
					_currentX = event.getX(event.findPointerIndex(_pointerID));
					_startX -= (oldX - _currentX);
				}
				break;
		
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Adding _offset * width to _positionX while moving _offset into _index keeps
				// every item where it is on screen. Resetting _currentX to _startX makes the
				// easing pull _positionX to 0, which animates the snap. For width 400, _offset -1
				// and _positionX 230, the result is _positionX -170 and _index one lower.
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
		
		// The strip never moves before the first item. The slots shift right and slot 0 is cleared
		// so it loads lazily.
		if (_index + _offset <= 0)
			return;
		
		_offset--;
		
		if (count <= 0)
			return;
		
		for (int x = 2; x > 0; x--)
			_items[x] = _items[x - 1];
		_items[0] = null;
	}
	
	private void _increaseOffset() {
		int count = _adapter.getCount(this);
		
		// The strip never moves past item count - 1. The slots shift left and slot 2 is cleared so
		// it loads lazily.
		if (_index + _offset >= count - 1)
			return;
		
		_offset++;
		
		if (count <= 0)
			return;
		
		for (int x = 0; x < 2; x++)
			_items[x] = _items[x + 1];
		_items[2] = null;
	}

	private class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
	     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling counts only if the drag has not already shifted a slot, has travelled more
			// than a quarter item width (over 100 px at width 400), and is faster than 10 pixels
			// per second.
			if (_offset != 0 || Math.abs(e1.getX() - e2.getX()) <= _getItemWidth() / 4.0f || Math.abs(velocityX) <= 10)
				return false;

			// A fling that ends left of where it began advances to the next item.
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
	
	public void setIndex(int value) {
		// Clearing the slots makes the next draw load the items around the new index.
		for (int x = 0; x < 3; x++)
			_items[x] = null;
		_index = value;
		invalidate();
	}
}
