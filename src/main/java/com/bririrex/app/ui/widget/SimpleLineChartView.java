/*
 * Draws a horizontal grid with Y-axis labels and, when values exist, a speed or elevation curve
 * over time with a gradient-filled area beneath it. The constructor loads defaults, lets styled
 * attributes override four of them, then builds the paints from the result. Callers set the type
 * with setType before setValue, because setValue reads values and times from the GPS points
 * according to the current type. setValue then computes the axis top, range and label gap, and
 * asks for a redraw. onDraw takes the plot size from the view size and maps each point's time to x
 * and its value to y.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单曲线状态图（主要是用来展示轨迹页面的速度和海拔曲线）
 */
public class SimpleLineChartView extends View {
	private static final String TAG = SimpleLineChartView.class.getSimpleName();
	private Context context;
	/**线条数量**/
	private int lineNum;
	/**Y坐标最大值**/
	private int yMaxValue;
	/**Y坐标最小值**/
	private int yMinValue;
	/**Y坐标最大值减去最小值**/
	private int yValueRanger;
	/**左边距**/
	private int marginLeft;
	/**右边距**/
	private int marginRight;
	/**网格线颜色**/
	private int xLineColor;
	private int yValueColor;
	/**网格线高度**/
	private int xLineHeight;
	/**线与线的间隙**/
	private int xLineDistance;
	/**相邻网格线之间的数值差**/
	private int gapValue;
	/**第一条线和上面的间隙**/
	private int xFirstMarginTop;
	/**网格线画笔**/
	private Paint xLinePaint;
	/**纵坐标刻度文字**/
	private Paint yVlePaint;
	private Paint linePaint;
	/**
	 * Fill paint for the area under the curve; onDraw gives it the gradient from setShader.
	 */
	private Paint LineShadePaint;
	private int textSize;
	private int width;
	private int height;
	private int lineHeight;
	private int lineColor;
	private int lineShadeColor;
	/**
	 * Plot width and height, recomputed on every onDraw and also read by setShader for the
	 * gradient ends.
	 */
	private int xWidth;
	private int yHeight;
	/**滑动画笔**/
	private Paint translateLinePaint;
	private Paint spedAndElePaint;
	/**速度**/
	public static final int TYPE_FOR_SPEED = 0;
	/**海拔**/
	public static final int TYPE_FOR_ELEVATION = 1;
	/**准备的行车线上点坐标**/
	private List<GpsRmcInfo> gpsRmcInfos = new ArrayList<GpsRmcInfo>();
	/**准备的行车线上点坐标对应的值**/
	private List<Integer> lineValus = new ArrayList<Integer>();
	/**准备的行车线上点坐标对应的时间**/
	private List<Long> lineTimes = new ArrayList<Long>();
	private MotionTrack motionTrack;
	/**
	 * Time of the first GPS point and the span from the first to the last point; together they map
	 * times onto the plot width.
	 */
	private long startTime;
	private long totalTime;
	private int RUN_FLAG = 1;
	
	private Paint transCirPaint;
	private Paint transSpedPaint;
	private Paint transElePaint;
	/**类型速度，海拔**/
	private int type;
	/**
	 * Gradient built on the first draw; after that setShader returns this object unchanged.
	 */
	private Shader mshader = null;
	
	private Path linePath;
	private Path shadePath;
	
	
	public SimpleLineChartView(Context context) {
		this(context, null);
	}
	
	public SimpleLineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.SimpleLineChartAttrsStyle);
	}

	public SimpleLineChartView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		// Defaults must be set first, because initAttribute passes the current field values as
		// attribute fallbacks; initPaint runs last because the paints read the final colors and
		// sizes.
		intDefValue();
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SimpleLineChartAttrs, defStyle, defStyle);
		initAttribute(typedArray);
		initPaint();
	}
	
	/**初始化画笔**/
	private void initPaint() {
		//网格线画笔
		xLinePaint = new Paint();
		xLinePaint.setAntiAlias(true);
		xLinePaint.setColor(xLineColor);
		xLinePaint.setStyle(Paint.Style.STROKE);
		xLinePaint.setStrokeWidth(xLineHeight);
		//Y轴上刻度值画笔
		yVlePaint = new Paint();
		yVlePaint.setAntiAlias(true);
		yVlePaint.setColor(yValueColor);
		yVlePaint.setTextSize(textSize);
		yVlePaint.setTextAlign(Paint.Align.CENTER);

		//曲线画笔
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(lineHeight);
		linePaint.setColor(lineColor);
		
		LineShadePaint = new Paint();
		LineShadePaint.setAntiAlias(true);
		LineShadePaint.setStyle(Paint.Style.FILL);
		LineShadePaint.setColor(lineShadeColor);
		
		translateLinePaint = new Paint();
		translateLinePaint.setAntiAlias(true);
		translateLinePaint.setStyle(Paint.Style.STROKE);
		translateLinePaint.setStrokeWidth(DisplayUtils.dip2px(context, 2));
		translateLinePaint.setColor(lineColor);
		
		transCirPaint = new Paint();
		transCirPaint.setAntiAlias(true);
		transCirPaint.setStyle(Paint.Style.FILL);
		transCirPaint.setColor(getResources().getColor(R.color.white_full));
		
		transSpedPaint = new Paint();
		transSpedPaint.setAntiAlias(true);
		transSpedPaint.setStyle(Paint.Style.FILL);
		transSpedPaint.setColor(getResources().getColor(R.color.color_blue_18869f));
		
		transElePaint = new Paint();
		transElePaint.setAntiAlias(true);
		transElePaint.setStyle(Paint.Style.FILL);
		transElePaint.setColor(getResources().getColor(R.color.color_green_29a662));
		
		spedAndElePaint = new Paint();
		spedAndElePaint.setAntiAlias(true);
		spedAndElePaint.setStyle(Paint.Style.FILL);
		spedAndElePaint.setTextSize(textSize);
		spedAndElePaint.setColor(getResources().getColor(R.color.white_full));
		spedAndElePaint.setTextAlign(Paint.Align.CENTER);
		
		linePath = new Path();
		shadePath = new Path();
	}
	
	/**初始化默认值**/
	private void intDefValue() {
		lineNum = 4;
		yMaxValue = 100;
		// Integer division: 100 / 3 gives 33 per grid step with four lines.
		gapValue = yMaxValue/(lineNum - 1);
		marginLeft = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_left);
		marginRight = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_right);
		xLineHeight = 1;
		xLineColor = getResources().getColor(R.color.color_gray_cc9ca8b6);
		xLineDistance = getResources().getDimensionPixelSize(R.dimen.track_point_statics_line_distance);
		xFirstMarginTop = getResources().getDimensionPixelSize(R.dimen.track_point_statics_first_line_margin_top);
		textSize = getResources().getDimensionPixelSize(R.dimen.font_size_10);
		yValueColor = getResources().getColor(R.color.color_gray_9ca8b6);
		lineHeight = DisplayUtils.dip2px(context, 1);;
		lineColor = getResources().getColor(R.color.color_blue_0bd5fe);
		lineShadeColor = getResources().getColor(R.color.color_green_16e09b);
	}

	/**初始化属性**/
	private void initAttribute(TypedArray typedArray) {
		lineNum = typedArray.getInt(R.styleable.SimpleLineChartAttrs_line_num, lineNum);//网格线默认值
		marginLeft = typedArray.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_margin_left, marginLeft);
		marginRight = typedArray.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_margin_right, marginRight);
		xLineDistance = typedArray.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_line_distan, xLineDistance);
	}
	/**
	 * 
	 * @param gpsRmcInfos 轨迹上的点
     * @param motionTrack 运动轨迹
	 */
	public void setValue(List<GpsRmcInfo> gpsRmcInfos, MotionTrack motionTrack) {
		// Keeps the caller's list itself; the derived values and times are rebuilt from it
		// immediately.
		this.gpsRmcInfos = gpsRmcInfos;
		this.motionTrack = motionTrack;
		getDrawValueAndMaxValue();
		postInvalidate();
	}
	
	public void setType(int type) {
		// Type 0 gives a blue curve and type 1 a green one; any other value keeps the previous
		// color. Only the curve paint changes here.
		this.type = type;
		if (type == 0) {
			lineColor = getResources().getColor(R.color.color_blue_0bd5fe);
		} else if (type == 1) {
			lineColor = getResources().getColor(R.color.color_green_16e09b);
		}
		linePaint.setColor(lineColor);
	}
	
	/**
	 * 获取要显示的曲线图的点坐标和显示的最大值
	 */
	private void getDrawValueAndMaxValue() {
		int maxValue = 0;
		// Both extremes start at 0, so minValue only drops below zero for negative elevations and
		// maxValue only rises for positive ones.
		int minValue = 0;
		lineValus.clear();
		lineTimes.clear();
		if (type == TYPE_FOR_SPEED) {
			for (GpsRmcInfo info : gpsRmcInfos) {
				if (!info.isValidSpeed) {
					continue;
				}
				// The converted speed is rounded up, so 12.1 becomes 13 and any small positive
				// speed counts as at least 1.
				int speed = (int) Math.ceil(LengthUtils.getKmOrMile(info.speed()));
				if (speed > maxValue) {
					maxValue = speed;
				}
				lineValus.add(speed);
				lineTimes.add(info.time);
			}
			if (maxValue == 0) {
				// With no valid or nonzero speed the axis falls back to a top of 126, so the grid still gets
				// nonzero labels. 126 / 3 = 42 per line when lineNum is 4.
				maxValue = 126;
			}
		} else if (type == TYPE_FOR_ELEVATION) {
			for (GpsRmcInfo info : gpsRmcInfos) {
				// 未上报的海拔值
				if (info.elevation == 10000.0) {
					continue;
				}
				// The cast truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
				int elevation = (int) LengthUtils.getMeterOrFoot(info.elevation);
				if (maxValue < elevation) {
					maxValue = elevation;
				}
				if (minValue > elevation) {
					minValue = elevation;
				}
				lineValus.add(elevation);
				lineTimes.add(info.time);
			}
			if (lineValus.isEmpty()) {
				// With no reported elevation at all, the axis top becomes 10000.
				maxValue = 10000;
			}
		}
		// totalTime is only updated with more than two points; otherwise it keeps its earlier
		// value.
		if (gpsRmcInfos.size() > 2) {
			totalTime = gpsRmcInfos.get(gpsRmcInfos.size() - 1).time - gpsRmcInfos.get(0).time;
		}
		if (gpsRmcInfos.size() > 0) {
			startTime = gpsRmcInfos.get(0).time;
		}
		
		getYMaxValue(maxValue, minValue);
	}
	
	/**
	 * 设置Y轴最大数值
	 * @param max 
	 */
	private void getYMaxValue(int max, int min) {
		yMaxValue = max;
		if (type == TYPE_FOR_ELEVATION) {
			yMinValue = min;
			if (yMinValue > 0) {
				gapValue = yMaxValue/(lineNum - 1);
				yValueRanger = yMaxValue;
			} else {
				// Example with lineNum 4: max 120 and min -30 give a range of 150 and a gap of 50,
				// so the labels read 120, 70, 20 and -30.
				yValueRanger = yMaxValue - yMinValue;
				gapValue = yValueRanger/(lineNum - 1);
			}
		} else {
			gapValue = yMaxValue/(lineNum - 1);
			yValueRanger = yMaxValue;
		}
	}
	
	/**获取渐变**/
	private Shader setShader() {
		// The gradient runs vertically from the top grid line to the bottom one, using a blue pair
		// for speed and a green pair for elevation; for any other type it stays null.
		if (mshader != null) {
			return mshader;
		}
		if (type == TYPE_FOR_SPEED) {
			mshader = new LinearGradient(marginLeft + xWidth/2, xFirstMarginTop, marginLeft + xWidth/2, 
					xFirstMarginTop + yHeight, new int[] 
					{getResources().getColor(R.color.color_blue_660bd5fe), 
					getResources().getColor(R.color.color_blue_000bd5fe)}, null, Shader.TileMode.CLAMP);
		} else if (type == TYPE_FOR_ELEVATION) {
			mshader = new LinearGradient(marginLeft + xWidth/2, xFirstMarginTop, marginLeft + xWidth/2, 
					xFirstMarginTop + yHeight, new int[] 
					{getResources().getColor(R.color.color_green_6616e09b), 
					getResources().getColor(R.color.color_green_0016e09b)}, null, Shader.TileMode.CLAMP);
		}
		return mshader;
	}
	
	private void drawLineText(int i, Canvas canvas) {
		// Line i is labelled yMaxValue minus i gaps. For example, top 126 with gap 42 gives 126,
		// 84 and 42. The bottom line always reads "0". The upper labels are moved down by half the
		// top margin, and the bottom label sits on its line.
		String text = String.valueOf(yMaxValue - gapValue * i);
		if (i < lineNum - 1) {
			canvas.drawText(text, marginLeft/2, xFirstMarginTop + xLineDistance * i + xFirstMarginTop/2, yVlePaint);
		} else{
			canvas.drawText("0", marginLeft/2, xFirstMarginTop + xLineDistance * i, yVlePaint);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		//坐标线条宽度
		xWidth = width - marginRight - marginLeft;
		//坐标线条高度
		yHeight = xLineDistance * (lineNum - 1);
		//初始化渐变
		setShader();
		LineShadePaint.setShader(mshader);
		for (int i = 0; i < lineNum; i++) {
			//画横向网格线
			canvas.drawLine(marginLeft, xFirstMarginTop + xLineDistance * i, width-marginRight, xFirstMarginTop + xLineDistance * i, xLinePaint);
			
			if (type == TYPE_FOR_ELEVATION) {
				if (yMinValue > 0) {
					drawLineText(i, canvas);
				} else{
					// Same layout as drawLineText, but the bottom line shows yMinValue instead of
					// 0, so negative elevations are labelled.
					String text = String.valueOf(yMaxValue - gapValue * i);
					if (i < lineNum - 1) {
						canvas.drawText(text, marginLeft/2, xFirstMarginTop + xLineDistance * i + xFirstMarginTop/2, yVlePaint);
					} else{
						canvas.drawText(String.valueOf(yMinValue), marginLeft/2, xFirstMarginTop + xLineDistance * i, yVlePaint);
					}
				}
			} else{
				drawLineText(i, canvas);
			}
		}
		//有数据时画曲线和阴影
		if (lineValus.size() > 0) {
			linePath.reset();
			shadePath.reset();
			// A value equal to yMaxValue lands on the top grid line, and yMaxValue - yValueRanger
			// lands on the bottom one. For example, top 126, range 126, plot height 300 and value
			// 63 give 150 below the first line.
			int startY = (int) ((yMaxValue - lineValus.get(0))/(double)yValueRanger * yHeight + xFirstMarginTop);
			// The first point is pinned to the left margin, whatever its time.
			linePath.moveTo(marginLeft, startY);
			shadePath.moveTo(marginLeft, startY + lineHeight/2);
			//循环连线
			for (int i = 1; i < lineValus.size(); i++) {
				// The x position comes from each point's time within [startTime, startTime +
				// totalTime], not from its index. lineTimes holds the time of the point that value
				// i was read from.
				int x = (int) (marginLeft + (lineTimes.get(i) - startTime)/(double)totalTime * xWidth);
				//总高度乘以所在数值点的百分比，并加距开始坐标的上高度
				int y = (int) ((yMaxValue - lineValus.get(i))/(double)yValueRanger * yHeight + xFirstMarginTop);
				linePath.lineTo(x, y);
				// The shade outline sits half a stroke lower, so the fill starts below the drawn
				// line.
				shadePath.lineTo(x, y + lineHeight/2);
			}
			
			// Closes the fill area down to the bottom right, across to the bottom left, and back
			// up to the start.
			shadePath.lineTo(width - marginRight, xFirstMarginTop + yHeight);
			shadePath.lineTo(marginLeft, xFirstMarginTop + yHeight);
			shadePath.lineTo(marginLeft, startY + lineHeight/2);
			canvas.drawPath(linePath, linePaint);
			// The shade is drawn after the line, so where they overlap the fill lies on top.
			canvas.drawPath(shadePath, LineShadePaint);
		}
		
	}
}
