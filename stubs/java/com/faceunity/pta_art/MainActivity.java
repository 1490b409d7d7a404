package com.faceunity.pta_art;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.core.AvatarPicUtils;
import com.faceunity.pta_art.core.base.BaseCore;
import com.faceunity.pta_art.core.base.BasePTAHandle;
import com.faceunity.pta_art.entity.AvatarPTA;
import com.faceunity.wrapper.faceunity;
import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.me.bundle.AvatarUpload;

/**
 * Stand-in for FaceUnity's avatar editor (its own app, not served by any registry), the screen
 * MeOrnActivity opens: a plain screen that shows the avatar it is given (AIAvatarManager.mRemoteList
 * at the extra "position", default the first), and saves it through com.quarero.me's AvatarUpload
 * (optionally synced to the car), which puts the saved avatar back into AIAvatarManager.mRemoteList;
 * "头像" renders the avatar once and hands the picture on (AvatarPicUtils). No 3D view, no editing.
 */
public class MainActivity extends AppCompatActivity {
    public static final String POSITION = "position";

    private final BaseCore core = new BaseCore();
    private final BasePTAHandle handle = new BasePTAHandle(faceunity.fuCreateItemFromFile("controller.bundle"));
    private int position;
    private AvatarPTA avatar;
    private TextView nameView;
    private CheckBox syncCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra(POSITION, 0);
        if (position < AIAvatarManager.mRemoteList.size()) {
            avatar = AIAvatarManager.mRemoteList.get(position);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        syncCar = new CheckBox(this);
        syncCar.setText("同步到车机");
        Button save = new Button(this);
        save.setText("保存");
        Button head = new Button(this);
        head.setText("头像");
        root.addView(nameView);
        root.addView(syncCar);
        root.addView(save);
        root.addView(head);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showAvatar();

        save.setOnClickListener(v -> {
            if (avatar == null) return;
            new AvatarUpload(this).uploadAvatar(avatar, position, syncCar.isChecked(), code -> {
                if (code == 0) runOnUiThread(this::showAvatar);
            });
        });
        head.setOnClickListener(v -> {
            if (avatar == null) return;
            core.currentCameraItem = faceunity.fuCreateItemFromFile(Constant.filePath + "camera.bundle");
            faceunity.fuBindItems(handle.controllerItem, new int[]{core.currentCameraItem});
            core.addItem(handle.controllerItem);
            AvatarPicUtils.takeAvatar(this, core, handle, 720, 1280, 512, 512, avatar.headFile);
            core.runQueue();
        });
    }

    private void showAvatar() {
        nameView.setText(avatar == null ? "" : avatar.bundleDir + (avatar.avatarItem != null && avatar.avatarItem.id != null ? "\n" + avatar.avatarItem.id : ""));
    }
}
