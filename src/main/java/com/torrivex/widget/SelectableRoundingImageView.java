/*
 * Draws an image clipped to either a rounded rectangle with its own radius per corner or a circle,
 * and paints a fixed colour into the area the clip cuts away. Corner radii and that colour come
 * from the constructor arguments or from XML attributes. The caller then builds the clip once by
 * calling makeCorner or makeCircle with the view size, and onDraw applies it on every draw.
 * Without either call the image draws unclipped.
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrivex.R;
import com.torrivex.utility.Utility;

public class SelectableRoundingImageView extends ImageView 
{
	int m_nCornerTopLeft = 0;
	int m_nCornerTopRight = 0;
	int m_nCornerBottomRight = 0;
	int m_nCornerBottomLeft = 0;
	
	int m_nBackgroundColor = Color.WHITE; // 모서리 부분 색깔 
	
	Context m_Context;
	
	Path m_clipPath = null;
	
	/**
	 * Moves each corner curve's second control point inward by this fraction of the radius. It is
	 * kept only on screens Utility reports as xxxhdpi; elsewhere it is zeroed, which puts that
	 * control point on the sharp corner.
	 */
	float m_fRoundingDepth = 0.2f;
	
	public SelectableRoundingImageView(Context context, int nTopLeft, int nTopRight, int nBottomRight, int nBottomLeft, int nColor) 
	{
		super(context);
		
		m_Context = context;
		
		m_nCornerTopLeft = nTopLeft;
		m_nCornerTopRight = nTopRight;
		m_nCornerBottomRight = nBottomRight;
		m_nCornerBottomLeft = nBottomLeft;
		
		m_nBackgroundColor = nColor;
		
		String pixelResolution = Utility.getDeviceResolutionName(m_Context);
		if( !pixelResolution.equals("xxxhdpi") )
			m_fRoundingDepth = 0.0f;
	}

	public SelectableRoundingImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		m_Context = context;
		
		// Each corner and the colour default to 0 when the attribute is missing, which gives
		// square corners and a transparent fill.
		m_nCornerTopLeft = m_Context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundingImageView ).getInteger(R.styleable.SelectableRoundingImageView_topleft, 0);
		m_nCornerTopRight = m_Context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundingImageView ).getInteger(R.styleable.SelectableRoundingImageView_topright, 0);
		m_nCornerBottomRight = m_Context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundingImageView ).getInteger(R.styleable.SelectableRoundingImageView_bottomright, 0);
		m_nCornerBottomLeft = m_Context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundingImageView ).getInteger(R.styleable.SelectableRoundingImageView_bottomleft, 0);

		m_nBackgroundColor = m_Context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundingImageView ).getColor(R.styleable.SelectableRoundingImageView_bg, 0);
		
		String pixelResolution = Utility.getDeviceResolutionName(m_Context);
		if( !pixelResolution.equals("xxxhdpi") )
			m_fRoundingDepth = 0.0f;
	}
	
	public void setBackgroundColorForDraw(int nColor)
	{
		m_nBackgroundColor = nColor;
	}
	
	/**
	 * Only the first call to makeCorner or makeCircle builds the path; later calls, new sizes and
	 * later setCornerValue changes leave it unchanged.
	 */
	public void makeCorner(int nWidth, int nHeight)
	{
		if( m_clipPath == null )
		{
			m_clipPath = new Path();

			m_clipPath.reset();
			
			m_clipPath.moveTo( 0, m_nCornerTopLeft);
			// For example, with a top-left radius of 20 and depth 0.2 the curve runs from (0,20)
			// through controls (0,20) and (4,4) to (20,0); with depth 0 the second control becomes
			// (0,0).
			m_clipPath.cubicTo( 
					0, m_nCornerTopLeft,
					m_nCornerTopLeft * m_fRoundingDepth, m_nCornerTopLeft * m_fRoundingDepth,
					m_nCornerTopLeft, 0);
			
			m_clipPath.lineTo(nWidth - m_nCornerTopRight, 0);
			m_clipPath.cubicTo(
					nWidth - m_nCornerTopRight, 0,
					nWidth - ( m_nCornerTopRight * m_fRoundingDepth ), m_nCornerTopRight * m_fRoundingDepth,
					nWidth, m_nCornerTopRight
					);
			
			m_clipPath.lineTo(nWidth, nHeight - m_nCornerBottomRight);
			m_clipPath.cubicTo(
					nWidth, nHeight - m_nCornerBottomRight,
					nWidth - m_nCornerBottomRight * m_fRoundingDepth, nHeight - m_nCornerBottomRight * m_fRoundingDepth,
					nWidth - m_nCornerBottomRight, nHeight
					);

			m_clipPath.lineTo(m_nCornerBottomLeft, nHeight);
			m_clipPath.cubicTo(
					m_nCornerBottomLeft, nHeight,
					m_nCornerBottomLeft * m_fRoundingDepth, nHeight - m_nCornerBottomLeft * m_fRoundingDepth,
					0, nHeight - m_nCornerBottomLeft
					);

			m_clipPath.lineTo(0, m_nCornerTopLeft);
			m_clipPath.close();
			
		}
	}
	
	public void makeCircle(int nWidth, int nHeight)
	{
		if( m_clipPath == null )
		{
			m_clipPath = new Path();

			m_clipPath.reset();
			// Integer halving sets the centre and the radius, and the radius uses the width alone,
			// so a 101x80 view gets centre (50,40) and radius 50.
			m_clipPath.addCircle(nWidth/2, nHeight/2, nWidth/2, Path.Direction.CW);
			m_clipPath.close();
		}
	}
	
	/**
	 * The argument order here is top-left, top-right, bottom-left, bottom-right, whereas the
	 * constructor takes bottom-right before bottom-left.
	 */
	public void setCornerValue(int nTopLeft, int nTopRight, int nBottomLeft, int nBottomRight)
	{
		m_nCornerTopLeft = nTopLeft;
		m_nCornerTopRight = nTopRight;
		m_nCornerBottomLeft = nBottomLeft;
		m_nCornerBottomRight = nBottomRight;
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		if( m_clipPath != null )
		{
			// The colour fills the whole canvas before clipping, so it stays visible only where
			// the clip stops the image from drawing.
			canvas.drawColor(m_nBackgroundColor);
			canvas.clipPath(m_clipPath);
		}
		
		super.onDraw(canvas);
	}
}
