/*
 * Shows a notice with an image and a text line and no buttons, always through VDialog's timed
 * show. show() forwards the default timeout of 3 to show(int). The default size is 0.3 by 0.15 of
 * the portrait-oriented screen; the other constructor uses the caller's pixel size.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;

public class InfoToastDialog extends VDialog {
	private int dlgWidth,dlgHeight;
	private int timeOut = 3;
	private TextView infoTv;
	private ImageView infoImg;

	public InfoToastDialog(Context context) {
		super(context, R.style.DialogStyle, "general_no_button_dlg");
		View view = View.inflate(context, R.layout.dialog_info_toast_layout, null);
		infoTv = view.findViewById(R.id.info_toast_text);
		infoImg = view.findViewById(R.id.info_toast_img);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, 1080x1920 gives 324x288, and the landscape swap gives the same result.
		dlgWidth = (int) ((float) dm.widthPixels * 0.3);
		dlgHeight = (int) ((float) dm.heightPixels * 0.15);
		if (dm.widthPixels > dm.heightPixels) {
			dlgWidth = (int) ((float) dm.heightPixels * 0.3);
			dlgHeight = (int) ((float) dm.widthPixels * 0.15);
		}
		setContentView(view, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
	}

	public InfoToastDialog(Context context,int width,int height) {
		super(context, R.style.DialogStyle, "general_no_button_dlg");
		View view = View.inflate(context, R.layout.dialog_info_toast_layout, null);
		infoTv = view.findViewById(R.id.info_toast_text);
		infoImg = view.findViewById(R.id.info_toast_img);
		dlgWidth = width;
		dlgHeight = height;
		setContentView(view, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
	}
	
	public void setDlgImg(int resId){
		infoImg.setImageResource(resId);
	}

	public void setDlgText(String text){
		infoTv.setText(text);
	}

	@Override
	public void show(int timeOut) {
		super.show(timeOut);
	}

	@Override
	public void show() {
		// Plain show always becomes a timed show, using the timeOut field.
		show(timeOut);
	}

}
