/*
 * Draws a graph of float values as a thick band with rounded ends and joins, filled with a radial
 * gradient. Values are scaled into screen points whenever the size or data change. The points then
 * become a closed outline: each segment is offset on both sides, the offsets are joined at their
 * crossings and the ends get caps. The outline is built twice, once to fill and once to clip,
 * alongside a rectangle-plus-outline path drawn white with a shadow inside that clip. onDraw does
 * nothing while the outline is still null.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.FloatMath;
import android.view.View;

public class GraphView extends View {
	
	private Path _outsetPath;
	private Path _clippingPath;
	private Path _inversePath;
	private	float[] _yValues;

	private PointF[] _points;
	private float _thickness;
	
	public GraphView(Context c, float[] yValues, float thickness) {
		super(c);
		_thickness = thickness;
		_yValues = yValues;
	}  
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        _setPoints();
		_createPaths();
    }

	/**
	 * Rebuilds the outline from the current points, so _points must already have been set by
	 * onSizeChanged or setYValues.
	 */
	public void setThickness(float thickness)
	{
		this._thickness = thickness;
		_createPaths();
	}
	
	public void setYValues(float[] yValues)
	{
		this._yValues = yValues;
		_setPoints();
		_createPaths();
	}
	
	/**
	 * Value 0 maps to 5% of the height above the bottom edge and the rounded maximum to 5% below the
	 * top.
	 */
	private void _setPoints() {
		_points = new PointF[_yValues.length];
		float offsetX = this.getWidth() * 0.05f;
		float offsetY = this.getHeight() * 0.05f;
		// maxY starts at 0, so negative values never raise the scale and they plot below the
		// bottom margin.
		float maxY = 0.0f;
		for (int i = 0; i < _yValues.length; i++) {
			maxY = Math.max(maxY, _yValues[i]);
		}
		// Round the maximum up to a whole step of its order of magnitude
		if (maxY < 100.0f) maxY = FloatMath.ceil(maxY / 10.0f) * 10.0f;
		// A maximum of 347 becomes ceil(3.47) * 100 = 400, so the top of the graph sits on a round
		// number; 47 likewise becomes 50.
		if (maxY > 100.0f && maxY < 1000.0f) maxY = FloatMath.ceil(maxY / 100.0f) * 100.0f;
		if (maxY > 1000.0f && maxY < 10000.0f) maxY = FloatMath.ceil(maxY / 1000.0f) * 1000.0f;
		if (maxY > 10000.0f && maxY < 100000.0f) maxY = FloatMath.ceil(maxY / 10000.0f) * 10000.0f;
		// Example: height 200 gives offsetY 10. With maxY 80 that makes stepY 2.25, so 80 maps to
		// y 10 and 0 maps to y 190.
		// All values at 0 keep the band on the bottom margin.
		float stepY = maxY > 0 ? (this.getHeight() - 2.0f * offsetY) / maxY : 0;
		// Divides by count - 1, so the points run from margin to margin. Width 400 with 4 values
		// gives x 20, 140, 260, 380.
		float stepX = (this.getWidth() - 2.0f * offsetX) / (_points.length - 1);
		for (int i = 0; i < _yValues.length; i++) {
			// Screen y grows downward, so each scaled value is subtracted from the bottom margin
			// line.
			_points[i] = new PointF(i * stepX + offsetX, this.getHeight() - offsetY - _yValues[i] * stepY);
		}
		_createPaths();
	}

	
	/**
	 * The same outline is built twice so the fill and the clip each get their own Path. The
	 * inverse path is the full drawing rectangle followed by that outline.
	 */
	private void _createPaths() {
		_outsetPath = _createOutsetPathFromPoints(_points, _thickness);
		_clippingPath = _createOutsetPathFromPoints(_points, _thickness);
		_inversePath = new Path();
		Rect rect = new Rect();
		this.getDrawingRect(rect);
		_inversePath.addRect(new RectF(rect), Path.Direction.CW); 
		_inversePath.addPath(_outsetPath);
	}
	
	/**
	 * Corner kinds are stored per interior point and come from the sign of the top side's
	 * intersection fraction.
	 */
	private static final int CORNER_CONVEX = -1;
	private static final int CORNER_FLAT = 0;
	private static final int CORNER_CONCAVE = 1;
	/**
	 * The bottom side is walked backwards and bends the other way, so its INV values swap the
	 * signs: a corner concave on top is treated as convex below, and vice versa.
	 */
	private static final int CORNER_INV_CONVEX = 1;
	private static final int CORNER_INV_CONCAVE = -1;
	
	/**
	 * Expects at least two points. For n points it makes n - 1 segments, 2n - 2 offset endpoints
	 * per side and n - 2 interior joins; 4 points give 3 segments, 6 endpoints and 2 joins.
	 */
	private Path _createOutsetPathFromPoints(PointF[] points, float thickness) {
		Path path = new Path();
		int count = points.length;
		int numIntersections = count - 2;
		int pointIndex = 0;
		int numLinePieces = count - 1;
		int numOutsetLinePieces = count * 2 - 2;

		// r is the distance from the centre line to each side of the band.
		float r = thickness / 2.0f;
		
		float x1 = 0.0f, x2 = points[0].x;
		float y1 = 0.0f, y2 = points[0].y;
		
		PointF[] topLine = new PointF[numOutsetLinePieces];
		PointF[] bottomLine = new PointF[numOutsetLinePieces];
		
		// Offset every line piece by half the thickness on both sides
		for (int i = 0; i < numLinePieces; ++i) {
			x1 = x2;
			y1 = y2;
			x2 = points[pointIndex + 1].x;
			y2 = points[pointIndex + 1].y;
			
			float dx = (x2 - x1);
			float dy = (y2 - y1);
			float l = FloatMath.sqrt(dx * dx + dy * dy);

			// (-dy, dx) / l is the segment's unit normal; top points sit r along it and bottom
			// points r against it. Example: segment (0,0) to (10,0) with r 2 gives top (0,2) and
			// bottom (0,-2).
			topLine[i * 2] = new PointF(x1 - r * (dy / l), y1 + r * (dx / l));
			topLine[i * 2 + 1] = new PointF(x2 - r * (dy / l), y2 + r * (dx / l));

			bottomLine[i * 2] = new PointF(x1 + r * (dy / l), y1 - r * (dx / l));
			bottomLine[i * 2 + 1] = new PointF(x2 + r * (dy / l), y2 - r * (dx / l));

			pointIndex++;
		}
		
		PointF[] topIntersections = new PointF[numIntersections];
		PointF[] bottomIntersections = new PointF[numIntersections];
		int[] corners = new int[numIntersections];
		
		float x3 = topLine[0].x;
		float x4 = topLine[1].x;
		float y3 = topLine[0].y;
		float y4 = topLine[1].y;
		
		// Intersect each offset line piece with the next one
		for (int i = 0; i < numIntersections; ++i) {
			x1 = x3;
			x2 = x4;
			x3 = topLine[(i + 1) * 2].x;
			x4 = topLine[(i + 1) * 2 + 1].x;
			y1 = y3;
			y2 = y4;
			y3 = topLine[(i + 1) * 2].y;
			y4 = topLine[(i + 1) * 2 + 1].y;
			
			// fraction is how far along the next offset segment the previous offset line crosses
			// it. Collinear pieces give 0/0, which counts as flat.
			float fraction = ((x2 - x1) * (y1 - y3) - (x1 - x3) * (y2 - y1)) /
					((x2 - x1) * (y4 - y3) - (x4 - x3) * (y2 - y1));
			topIntersections[i] = new PointF(x3 + fraction * (x4 - x3), y3 + fraction * (y4 - y3));
			// A positive fraction means the previous offset line crosses past the start of the
			// next segment, so the offsets overlap and the join cuts straight to the crossing. A
			// negative one means they fall short and the gap is bridged with a curve.
			corners[i] = (Double.isNaN(fraction) || fraction == 0.0f) ? CORNER_FLAT :
				(fraction > 0.0f) ? CORNER_CONCAVE : CORNER_CONVEX;
		}
		
		x3 = bottomLine[0].x;
		x4 = bottomLine[1].x;
		y3 = bottomLine[0].y;
		y4 = bottomLine[1].y;
		
		for (int i = 0; i < numIntersections; ++i) {
			x1 = x3;
			x2 = x4;
			x3 = bottomLine[(i + 1) * 2].x;
			x4 = bottomLine[(i + 1) * 2 + 1].x;
			y1 = y3;
			y2 = y4;
			y3 = bottomLine[(i + 1) * 2].y;
			y4 = bottomLine[(i + 1) * 2 + 1].y;
			
			float fraction = ((x2 - x1) * (y1 - y3) - (x1 - x3) * (y2 - y1)) /
					((x2 - x1) * (y4 - y3) - (x4 - x3) * (y2 - y1));
			// Bottom crossings use the same formula but keep the corner kinds found on the top
			// side.
			bottomIntersections[i] = new PointF(x3 + fraction * (x4 - x3), y3 + fraction * (y4 - y3));
		}
		
		// The outline runs along the top side, round the end cap, back along the bottom side and
		// round the start cap, closing at topLine[0].
		path.moveTo(topLine[0].x, topLine[0].y);
		for (int i = 0; i < numIntersections; ++i) {
			// Concave: go straight to the crossing, skipping the overlapping ends. Flat: line to
			// the segment end, which the next segment starts from. Convex: line to the end, then
			// curve through the crossing to the next segment's start.
			if (corners[i] == CORNER_CONCAVE) {
				path.lineTo(topIntersections[i].x, topIntersections[i].y);
			}
			else {
				path.lineTo(topLine[i * 2 + 1].x, topLine[i * 2 + 1].y);
				if (corners[i] == CORNER_CONVEX) {
					path.quadTo(topIntersections[i].x, topIntersections[i].y,
						topLine[i * 2 + 2].x, topLine[i * 2 + 2].y);
				}
			}
		}
		path.lineTo(topLine[numOutsetLinePieces - 1].x, topLine[numOutsetLinePieces - 1].y);
		// Rounded cap at the end of the line
		x1 = points[count - 2].x;
		y1 = points[count - 2].y;
		x2 = points[count - 1].x;
		y2 = points[count - 1].y;
		float dx = (x2 - x1);
		float dy = (y2 - y1);
		float l = FloatMath.sqrt(dx * dx + dy * dy);
		// Two quadratic curves form a half-round cap. For a rightward segment ending at (10,0)
		// with r 2, the path goes from (10,2) via control (12,2) to the tip (12,0), then via
		// (12,-2) to (10,-2).
		path.quadTo(x2 + r * ((dx - dy) / l), y2 + r * ((dy + dx) / l),
				x2 + r * (dx / l), y2 + r * (dy / l));
		path.quadTo(x2 + r * ((dx + dy) / l), y2 + r * ((dy - dx) / l), bottomLine[numOutsetLinePieces - 1].x, bottomLine[numOutsetLinePieces - 1].y);
		
		for (int i = numIntersections - 1; i >= 0; --i) {
			if (corners[i] == CORNER_INV_CONCAVE) {
				path.lineTo(bottomIntersections[i].x, bottomIntersections[i].y);
			}
			else {
				path.lineTo(bottomLine[i * 2 + 2].x, bottomLine[i * 2 + 2].y);
				if (corners[i] == CORNER_INV_CONVEX) {
					path.quadTo(bottomIntersections[i].x, bottomIntersections[i].y,
							bottomLine[i * 2 + 1].x, bottomLine[i * 2 + 1].y);
				}
			}
		}
		
		path.lineTo(bottomLine[0].x, bottomLine[0].y);
		
		// Rounded cap at the start of the line
		x1 = points[1].x;
		y1 = points[1].y;
		x2 = points[0].x;
		y2 = points[0].y;
		dx = (x2 - x1);
		dy = (y2 - y1);
		l = FloatMath.sqrt(dx * dx + dy * dy);
		
		path.quadTo(x2 + r * ((dx - dy) / l), y2 + r * ((dy + dx) / l),
				x2 + r * (dx / l), y2 + r * (dy / l));
		
		path.quadTo(x2 + r * ((dx + dy) / l), y2 + r * ((dy - dx) / l), topLine[0].x, topLine[0].y);
		
		return path;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (null != _outsetPath) {
			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setColor(Color.WHITE);
			p.setAntiAlias(true);
			// The gradient centre and radius are fixed pixel values and are not scaled to the view
			// size.
			p.setShader(new RadialGradient(320, 60, 300, 0xFF30FECD, 0xFF44685A, Shader.TileMode.CLAMP));
			canvas.drawPath(_outsetPath, p);
			
			// After clipping to the band, the white inverse path and its shadow show only inside
			// the band outline.
			canvas.clipPath(_clippingPath);
			Paint p2 = new Paint();
			p2.setShader(null);
			p2.setColor(Color.WHITE);
			p2.setShadowLayer(6.0f, 3.0f, 3.0f, 0x55000000);
			canvas.drawPath(_inversePath, p2);
		}
	}
}
