/*
 * Composite layout that gathers a track's map image and several chart bitmaps into one view tree
 * for capture as a single snapshot image. It inflates its layout into itself once and keeps
 * references to each image slot. Callers fill the slots with the setters, show or hide the
 * elevation section, and then capture the container returned by getRootViewForBmp.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cam.jac_sh_xny_app.R;

/**
 * 轨迹快照视图 (与所在布局一起为生成快照准备)
 *
 */
public class TrackSnapshotView extends LinearLayout {

    private Context context;
    View rootView = null;
    ImageView mapBmpView = null;
    ImageView driveScoreView = null;
    ImageView driveSpeedView = null;
    RelativeLayout driEleRl = null;
    ImageView driveElevationView = null;
    ImageView drivatePropertyView = null;
    RelativeLayout content;

    public TrackSnapshotView(Context context) {
        super(context);
        initView(context);
    }

    public TrackSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrackSnapshotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the parent attaches the layout, so rootView is this view and the
        // lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.track_detail_snapshot_layout, this);
        content = (RelativeLayout) rootView.findViewById(R.id.ll_content);
        mapBmpView = (ImageView) rootView.findViewById(R.id.iv_track_map_bmp);
        driveScoreView = (ImageView) rootView.findViewById(R.id.iv_drive_scroe_bmp);
        driveSpeedView = (ImageView) rootView.findViewById(R.id.iv_drive_speed_bmp);
        driEleRl = (RelativeLayout) rootView.findViewById(R.id.rl_drive_elevation);
        driveElevationView = (ImageView) rootView.findViewById(R.id.iv_drive_elevation_bmp);
        drivatePropertyView = (ImageView) rootView.findViewById(R.id.iv_drive_property_bmp);
    }

    /**
     * 设置海拔布局显示/隐藏
     * @param isVisible 是否显示
     */
    public void setDriEleRlVisible(boolean isVisible){
        // GONE rather than INVISIBLE so the hidden elevation section takes no space in the
        // captured image.
        if(isVisible){
            driEleRl.setVisibility(VISIBLE);
        }else {
            driEleRl.setVisibility(GONE);
        }
    }

    public void setMapBmp(Bitmap bitmap) {
        //根据地图图片的高设置地图图片视图的高
        int height = bitmap.getHeight();
        // The cast requires the map image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams thisLayoutParams = (RelativeLayout.LayoutParams) mapBmpView.getLayoutParams() ;
        // The height is in pixels, so the image view matches the bitmap's own pixel height.
        thisLayoutParams.height = height;
        mapBmpView.setLayoutParams(thisLayoutParams);

        mapBmpView.setImageBitmap(bitmap);
    }

    public void setDriScoreBmp(Bitmap bitmap) {
        driveScoreView.setImageBitmap(bitmap);
    }

    public void setDriSpeedBmp(Bitmap bitmap) {
        driveSpeedView.setImageBitmap(bitmap);
    }

    public void setDriEleBmp(Bitmap bitmap) {
        driveElevationView.setImageBitmap(bitmap);
    }

    public void setDriProperBmp(Bitmap bitmap) {
        drivatePropertyView.setImageBitmap(bitmap);
    }

    /**
     * Returns the inner content container, not this view, as the view whose drawing becomes the
     * snapshot.
     */
    public View getRootViewForBmp() {
        return content;
    }
}
