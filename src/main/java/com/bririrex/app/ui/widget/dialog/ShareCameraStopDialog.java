/*
 * Shows a full-screen summary of a camera share: duration, used flow, viewer count and spare flow
 * come from device.vodRelativeDev.shareInfo, and a chart draws three flow pieces. The constructor
 * runs init before initData, because initData writes into the views that init looks up, and
 * setViewLayoutParams needs the view inflated by init. show() displays the dialog with the fixed
 * SHOWTIME and makes it cancelable.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.widget.CustomChartView;

import java.util.ArrayList;
import java.util.List;

public class ShareCameraStopDialog extends  VDialog {
	
	private View  viewDialog;
	private Context context    = null;
	private Device device      = null;
	private TextView shareTime = null;
	private TextView shareNetFlow = null;
	private TextView shareUserNum = null;
	private TextView devSpareFlow = null;
	
	private CustomChartView flowChart  = null;
	private int startAngle = 0;
	/**
	 * Filled only once, by initData from the constructor, so it holds exactly three pieces in the
	 * order they are added.
	 */
	private List<CustomChartView.PieceInfo> pieceInfos = new ArrayList<CustomChartView.PieceInfo>();
	
	/**
	 * Passed to VDialog.show(int) in show().
	 */
	private static final int SHOWTIME = 4000;

	public ShareCameraStopDialog(Context context, Device dev) {
		super(context, "share_camera_stop_dialog");
		this.context = context;
		this.device = dev;
		this.init();
		this.initData();
		setViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private void init(){
		viewDialog = getLayoutInflater().inflate(R.layout.dialog_share_camera_stop, null);
		shareTime = (TextView) viewDialog.findViewById(R.id.time_duration_realtime);
		shareNetFlow = (TextView) viewDialog.findViewById(R.id.network_flow_realdata);
		shareUserNum = (TextView) viewDialog.findViewById(R.id.share_usernum_realdata);
		flowChart = (CustomChartView) viewDialog.findViewById(R.id.flow_statistic_chart);
		devSpareFlow = (TextView) viewDialog.findViewById(R.id.spare_flow);
	}
	
	private void initData(){
		shareTime.setText(device.vodRelativeDev.shareInfo.getShareDurationStr());
		shareNetFlow.setText(device.vodRelativeDev.shareInfo.getCurUsedFlowStr());
		shareUserNum.setText(String.valueOf(device.vodRelativeDev.shareInfo.watchedTotalNum));
		devSpareFlow.setText(device.vodRelativeDev.shareInfo.currentSpareDataFlowStr());
		//初始化流量图
		CustomChartView.PieceInfo pinfo1 = new CustomChartView.PieceInfo();
		// Device data used directly and indirectly are summed into one piece; for example, 300 +
		// 200 gives a piece size of 500.
		pinfo1.pieceSize = device.params.dataDirectUsed + device.params.dataUnDirectUsed;
		pinfo1.pieceColor = context.getResources().getColor(R.color.yellow_f5bd42);
		
		CustomChartView.PieceInfo pinfo2 = new CustomChartView.PieceInfo();
		pinfo2.pieceSize = device.vodRelativeDev.shareInfo.currentUsed;
		pinfo2.pieceColor = context.getResources().getColor(R.color.flow_cur_used);
		
		CustomChartView.PieceInfo pinfo3 = new CustomChartView.PieceInfo();
		pinfo3.pieceSize = device.vodRelativeDev.shareInfo.currentSpareDataFlow;
		pinfo3.pieceColor = context.getResources().getColor(R.color.flow_spare);
		
		pieceInfos.add(pinfo1);
		pieceInfos.add(pinfo2);
		pieceInfos.add(pinfo3);
		flowChart.setPieceInfos(pieceInfos);
		// startAngle stays 0 in this class, so the first piece starts at the chart's zero angle.
		flowChart.setStartAngle(startAngle);
		flowChart.invalidate();
	}

	public void setViewLayoutParams(int width, int height){
		this.setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
	}
	
	@Override
	public void show(){
		super.show(SHOWTIME);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void dismiss() {
		// initData runs only from the constructor, so nothing in this class reads device after
		// dismiss clears it.
		device = null;
		super.dismiss();
	}

}
