/*
 * Shows one of four load states in an inflated layout: an image for none, error or finish, or a
 * progress bar while loading. The starting state may come from the status XML attribute, and
 * setStatus ignores any other value, keeping the previous state.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cam.jac_sh_xny_app.R;

/**
 * 加载(同步数据)的状态显示控件
 */
public class VLoadStatusView extends FrameLayout {

	private ImageView statusImg;
	private ProgressBar statusBar;
	private int status = STATUS_NONE;
	public final static int STATUS_NONE = 0;
	public final static int STATUS_LOAD = 1;
	public final static int STATUS_ERROR = 2;
	public final static int STATUS_FINISH = 3; 

	public VLoadStatusView(Context context) {
		super(context);
		init(context);
	}

	public VLoadStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.VLoadStatusView);
		// Falls back to STATUS_NONE when the attribute is absent.
		status = array.getInt(R.styleable.VLoadStatusView_status, status);
		array.recycle();
		init(context);
	}

	void init(Context context) {
		inflate(context, R.layout.widget_load_status_layout, this);
		statusImg = (ImageView) findViewById(R.id.status_img);
		statusBar = (ProgressBar) findViewById(R.id.status_bar);
		// Must run after the views are found, since setStatus shows and hides them.
		setStatus(status);
	}

	public void setStatus(int status) {
		switch (status) {
		case STATUS_NONE:
		case STATUS_LOAD:
		case STATUS_ERROR:
		case STATUS_FINISH:
			break;
		default:
			return;
		}
		this.status = status;
		switch (status) {
		case STATUS_NONE:
			statusImg.setImageResource(R.drawable.load_status_none);
			statusImg.setVisibility(View.VISIBLE);
			statusBar.setVisibility(View.GONE);
			break;
		case STATUS_LOAD:
			statusImg.setVisibility(View.GONE);
			statusBar.setVisibility(View.VISIBLE);
			break;
		case STATUS_ERROR:
			statusImg.setImageResource(R.drawable.load_status_error);
			statusImg.setVisibility(View.VISIBLE);
			statusBar.setVisibility(View.GONE);
			break;
		case STATUS_FINISH:
			statusImg.setImageResource(R.drawable.load_status_finish);
			statusImg.setVisibility(View.VISIBLE);
			statusBar.setVisibility(View.GONE);
			break;
		}
	}
}
