/*
 * Runs a phone-based remote parking screen. It asks the presenter to start remote control, then
 * takes numeric vehicle state codes through updateByCarState and redraws the top hint card, the
 * center carport scene and the bottom buttons to match. checkState tests each code against the
 * last accepted one (mLastStateCode). The first starting code fixes mParkType as 0 or 1, which
 * later steps read to choose labels and how the session ends. Button clicks are routed mostly by
 * the text a button currently shows, so the labels written by the update methods decide which
 * vehicle order onClick sends. On completion a five-second CountDownTimer ends the session, and a
 * main-looper Handler replays scripted state sequences for the debug buttons through the same
 * updateByCarState path.
 */
package com.quarero.newRetail.blue.digital_key;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.daldavia.util.log.Logging;
import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;
import com.quarero.newRetail.view.SpreadView;

import java.lang.ref.WeakReference;

/**
 * 手机遥控泊车 主页
 * 按键控制 车辆状态
 * <p>
 * 根据车辆状态显示 界面效果
 * <p>
 * 注意事项：
 * 1. 泊入完成后 倒计时结束会自动发送 锁车指令，所以要做倒计时
 * 2. mBtnBottom1 & mBtnBottom2 有多种含义
 * 3. 弹窗页面 拦截 MotionEvent，避免界面滑动
 */
public class RemoteControlParkActivity extends BaseRxActivity<RemoteControlParkPresent> implements RemoteControlParkView, View.OnClickListener {
    private static final String TAG = "RemoteControlParkActivity";

    /**
     * Length of the completion countdown in seconds; mCountDownTimer multiplies it by 1000, giving
     * a 5000 ms timer that ticks every 1000 ms.
     */
    public static final int COUNT_DOWN_TIME = 5;

    /**
     * These labels are also the case keys of the switch in onClick. A button sends the order that
     * matches the text it currently shows, so changing one of these strings changes both what the
     * user sees and which order is sent.
     */
    public static final String BTN_TXT_PARK_IN_START = "开始泊入";
    public static final String BTN_TXT_PARK_IN_PAUSE = "暂停泊入";
    public static final String BTN_TXT_PARK_IN_TO_LEFT = "向左泊入";
    public static final String BTN_TXT_PARK_IN_TO_RIGHT = "向右泊入";

    public static final String BTN_TXT_PARK_OUT_TO_LEFT = "向左泊出";
    public static final String BTN_TXT_PARK_OUT_TO_RIGHT = "向右泊出";
    public static final String BTN_TXT_PARK_OUT_PAUSE = "暂停泊出";

    /**
     * Labels for the completion, overlay and pause screens: 不锁车 and 确认 both end the session
     * through endPark, 继续 resumes, 退出 opens the confirmation overlay and 取消 closes it.
     */
    public static final String BTN_TXT_NOT_LOCK = "不锁车";
    public static final String BTN_TXT_CONFIRM = "确认";
    public static final String BTN_TXT_CONTINUE = "继续";
    public static final String BTN_TXT_CANCEL = "取消";
    public static final String BTN_TXT_EXIT = "退出";
    /**
     * State code for a paused park-out. It lies outside the 1..32 range that checkState tests
     * first, so checkState admits it through a separate equality test.
     */
    private static final int CODE_PARK_OUT_PAUSE = 33;

    /**
     * Layout whose ids findInnerView looks up; every view field below is bound from it.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_remote_control_park_new;
    }


    /**
     * 当前 车辆状态码
     */
    private int mCurStateCode = -1;
    /**
     * 当前停车类型 是泊入 还是泊出
     * 0-泊入 完成后的操作不同
     * 1-泊出
     * -1 -初始值
     */
    private int mParkType = -1;

    // ----------------------------

    private RelativeLayout mRlActionBar;
    /**
     * Holds mBtnBottom1 and mBtnBottom2. It is shown while the car moves, hidden during a pause
     * and after a park-out completes, and left as it was after a park-in completes.
     */
    private LinearLayout mLlBottomButtons;

    private LinearLayout mLlBtnTest;
    private EditText mEtTest;
    /**
     * Debug controls. onClick matches the texts "1", "2", "3", "12" and "21" to replay scripted
     * state sequences, and "更新" to hide the keyboard.
     */
    private Button mBtnTest, mBtnTest1, mBtnTest2, mBtnTest3, mBtnTest12, mBtnTest21;
    private Button mBtnTestAnim;

    // 控制 显示还是隐藏 场景
    private RelativeLayout mRlPopPage;
    /**
     * Prompt of the overlay page; showPopPage, updateAllWhenParkAbort and the 退出 branch of onClick
     * all write it.
     */
    private TextView mTvPop;
    private Button mBtnPop1, mBtnPop2;

    /**
     * The enabled flag of mImgCar mirrors whether phone parking is available: onInit starts it
     * disabled, updatePreparedState sets it, and updateCenterWhenParkPrepared enables it for every
     * starting code.
     */
    private ImageView mImgBack, mImgHint, mImgCar;

    private ImageView mImgBgCircles;
    private ImageView mLtImgBgCircles;
    private ImageView mRtImgBgCircles;

    /**
     * Direction arrows of the starting scene: up for state 1, left for 2, right for 3. Some
     * completion branches of updateCenterWhenParkDone hide them again.
     */
    private ImageView mImgArrowLeft, mImgArrowRight, mImgArrowUp, mImgArrowDown;
    private ImageView mImgVerticalLeftRearIn, mImgVerticalRightRearIn;
    private ImageView mImgHorizontalLeftRearIn, mImgHorizontalRightRearIn;

    /**
     * Carport edges shown for state 12 and made invisible on the first moving code of a park-in.
     */
    private ImageView mImgCarportEdgeTop, mImgCarportEdgeBottom;
    private ImageView mImgCenterCarportHorizontal;
    private ImageView mImgCenterCarportVerticalLeftOpen;
    private ImageView mImgCenterCarportVerticalRightOpen;

    /**
     * Background carport images that replace the outlined ones at completion; the completion
     * animations move, scale and rotate them.
     */
    private ImageView mImgBgCenterCarportHorizontal;
    private ImageView mImgBgCenterCarportVerticalLeftOpen;
    private ImageView mImgBgCenterCarportVerticalRightOpen;

    private View mVWarningRed;
    private TextView mTvParkState;

    private RelativeLayout mRlHintCard;
    private TextView mTvHintGear, mTvHintTitle, mTvHintSubtitle, mTvHintDistance;

    private TextView mTvActionTitle, mTvActionSubtitle, mTvActionHint;
    private Button mBtnAction1, mBtnAction2;

    /**
     * mBtnBottom1 reads as a pause button while moving and becomes a lock countdown after a
     * park-in completes. mBtnBottom2 is hidden while moving and shows 不锁车 after a park-in
     * completes.
     */
    private Button mBtnBottom1, mBtnBottom2;
    private Button mBtnBackToMainPage;

    private TextView mTvPageTitle;

    private RelativeLayout mCenterRlCarPosition;
    private RelativeLayout mLtRlCarPosition;
    private RelativeLayout mRtRlCarPosition;

    /**
     * Wave views, one per carport position: mVSpread for position 1, mLtVSpread for 0 and
     * mRtVSpread for 2. switchShowWaveAnimation swaps each with its static circle image.
     */
    private SpreadView mVSpread, mLtVSpread, mRtVSpread;


    /**
     * Main-looper handler that delivers simulated states and is the target of removeCallbacks for
     * mTask; onDestroy clears every pending message and callback on it.
     */
    private TestParkHandler mTestParkHandler;
    /**
     * Debug dialog with direct order buttons, built at most once in initTestDialog.
     */
    private AlertDialog mTestDialog;

    /**
     * Binds every view that the update methods use. It must run before registerListeners and
     * before any state update, because both use these fields without null checks.
     */
    private void findInnerView() {
        DigitalKeyLogUtil.dLog(TAG, "findInnerView: ");

        mVSpread = findViewById(R.id.v_spread);
        mLtVSpread = findViewById(R.id.lt_v_spread);
        mRtVSpread = findViewById(R.id.rt_v_spread);
        mVWarningRed = findViewById(R.id.v_warning_red);


        mLlBtnTest = findViewById(R.id.ll_btn_test);
        mEtTest = findViewById(R.id.et_test);
        mBtnTest = findViewById(R.id.btn_test);
        mBtnTest1 = findViewById(R.id.btn_test1);
        mBtnTest2 = findViewById(R.id.btn_test2);
        mBtnTest3 = findViewById(R.id.btn_test3);
        mBtnTest12 = findViewById(R.id.btn_test12);
        mBtnTest21 = findViewById(R.id.btn_test21);
        mBtnTestAnim = findViewById(R.id.btn_test_anim);

        mRlPopPage = findViewById(R.id.rl_pop_page);
        mTvPop = findViewById(R.id.tv_pop);
        mBtnPop1 = findViewById(R.id.btn_pop1);
        mBtnPop2 = findViewById(R.id.btn_pop2);

        mTvParkState = findViewById(R.id.tv_park_state);

        mTvPageTitle = findViewById(R.id.tv_page_title);
        // The empty listener makes the title clickable, but a click does nothing.
        mTvPageTitle.setOnClickListener(v -> {
        });

        mTvHintGear = findViewById(R.id.tv_hint_gear);
        mTvHintTitle = findViewById(R.id.tv_hint_title);
        mTvHintSubtitle = findViewById(R.id.tv_hint_subtitle);
        mTvHintDistance = findViewById(R.id.tv_hint_distance);

        mTvActionTitle = findViewById(R.id.tv_action_title);
        mTvActionSubtitle = findViewById(R.id.tv_action_subtitle);
        mTvActionHint = findViewById(R.id.tv_action_hint);
        mBtnAction1 = findViewById(R.id.btn_action1);
        mBtnAction2 = findViewById(R.id.btn_action2);

        mBtnBottom1 = findViewById(R.id.btn_bottom1);
        mBtnBottom2 = findViewById(R.id.btn_bottom2);

        mBtnBackToMainPage = findViewById(R.id.btn_back_to_main_page);

        mImgBgCircles = findViewById(R.id.img_bg_circles);
        mLtImgBgCircles = findViewById(R.id.lt_img_bg_circles);
        mRtImgBgCircles = findViewById(R.id.rt_img_bg_circles);

        mImgHint = findViewById(R.id.img_hint);
        mImgCar = findViewById(R.id.img_car);
        mImgBack = findViewById(R.id.img_back);

        mImgArrowLeft = findViewById(R.id.img_arrow_left);
        mImgArrowRight = findViewById(R.id.img_arrow_right);
        mImgArrowUp = findViewById(R.id.img_arrow_up);
        mImgArrowDown = findViewById(R.id.img_arrow_down);

        mImgVerticalLeftRearIn = findViewById(R.id.img_vertical_left_rear_in);
        mImgVerticalRightRearIn = findViewById(R.id.img_vertical_right_rear_in);

        mImgHorizontalLeftRearIn = findViewById(R.id.img_horizontal_left_rear_in);
        mImgHorizontalRightRearIn = findViewById(R.id.img_horizontal_right_rear_in);

        mImgCarportEdgeTop = findViewById(R.id.img_carport_edge_top);
        mImgCarportEdgeBottom = findViewById(R.id.img_carport_edge_bottom);

        mImgCenterCarportHorizontal = findViewById(R.id.img_center_carport_horizontal);
        mImgCenterCarportVerticalLeftOpen = findViewById(R.id.img_center_carport_vertical_left_open);
        mImgCenterCarportVerticalRightOpen = findViewById(R.id.img_center_carport_vertical_right_open);

        mImgBgCenterCarportHorizontal = findViewById(R.id.img_bg_center_carport_horizontal);
        mImgBgCenterCarportVerticalLeftOpen = findViewById(R.id.img_bg_center_carport_vertical_left_open);
        mImgBgCenterCarportVerticalRightOpen = findViewById(R.id.img_bg_center_carport_vertical_right_open);

        mRlHintCard = findViewById(R.id.rl_hint_card);
        mCenterRlCarPosition = findViewById(R.id.center_rl_car_position);
        mLtRlCarPosition = findViewById(R.id.lt_rl_car_position);
        mRtRlCarPosition = findViewById(R.id.rt_rl_car_position);
        mRlActionBar = findViewById(R.id.rl_action_bar);
        mLlBottomButtons = findViewById(R.id.ll_bottom_buttons);
    }


    /**
     * 车辆 泊车就绪状态 变化
     *
     * @param isPrepared true-就绪 false-未就绪
     */
    private void updatePreparedState(boolean isPrepared) {
        // Besides this status text, the car icon's enabled flag is the only readiness cue. State
        // 21 and a failed startRemote both pass false here.
        mTvParkState.setText(isPrepared ? "手机泊车系统可用" : "手机泊车系统不可用");
        mImgCar.setEnabled(isPrepared);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "ktlog-onCreate");
        DigitalKeyLogUtil.dLog(TAG, "onCreate: ");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // 页面不可见时退出
        // 通知车辆，不要再控制泊入泊出了
        mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE);
        // Finishing here means the screen never resumes after it is backgrounded. A new visit
        // creates a fresh instance with mLastStateCode back at -1, which checkState needs before
        // it will accept a starting code again.
        finish();
    }


    // 界面销毁
    @Override
    protected void onDestroy() {
        // Passing null to removeCallbacksAndMessages drops every pending simulated state and
        // mTask, so none can reach updateByCarState or endPark after destruction. Cancelling the
        // timer likewise stops onFinish from sending a lock or exit order.
        super.onDestroy();
        // 取消消息
        mTestParkHandler.removeCallbacksAndMessages(null);
        // 取消计时器
        mCountDownTimer.cancel();
    }


    @Override
    protected void onInit(Bundle savedInstanceState) {
        // 消息处理器
        mTestParkHandler = new TestParkHandler(this);

        // Views must be bound before registerListeners attaches to them and before the car icon is
        // disabled below.
        findInnerView();
        registerListeners();

        // 初始，手机泊车系统 不可用
        mImgCar.setEnabled(false);

        // 页面 启动时，开启手机遥控泊车
        mPresenter.startRemote(true, new BlueCallBackListener() {
            @Override
            public void onSuccess(String successCode) {
                DigitalKeyLogUtil.dLog(TAG, "startRemote onSuccess: " + successCode);
                // A successful start only marks the system available; the scene stays unchanged
                // until the first state code arrives.
                updatePreparedState(true);
            }

            @Override
            public void onFailure(String failureCode) {
                DigitalKeyLogUtil.dLog(TAG, "startRemote onFailure: " + failureCode);
                // A failed start keeps the screen open with the unavailable status; state codes
                // that arrive later are still processed.
                updatePreparedState(false);
            }
        });

        initTestDialog();
    }


    /**
     * Inflates the debug layout and wires six buttons directly to vehicle orders, bypassing the
     * text-based routing in onClick. The null check means the dialog is built only once, while the
     * view is inflated and wired on every call.
     */
    private void initTestDialog() {
        View dialogTestView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_test_park, null, false);

        dialogTestView.findViewById(R.id.btn_exit).setOnClickListener(v -> mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE));
        dialogTestView.findViewById(R.id.btn_start_park_in).setOnClickListener(v -> mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_PARKING_IN));
        dialogTestView.findViewById(R.id.btn_pause_park).setOnClickListener(v -> mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_PAUSE_PARKING));
        dialogTestView.findViewById(R.id.btn_continue_park).setOnClickListener(v -> mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_CONTINUE_PARKING));
        dialogTestView.findViewById(R.id.btn_left_park_out).setOnClickListener(v -> mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_LEFT_PARK_OUT));
        dialogTestView.findViewById(R.id.btn_right_park_out).setOnClickListener(v -> mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_RIGHT_PARK_OUT));

        if (mTestDialog == null) {
            mTestDialog = new AlertDialog.Builder(this)
                    .setView(dialogTestView)
                    .setCancelable(true)
                    .create();
        }
    }


    @Override
    protected RemoteControlParkPresent bindPresenter() {
        // The activity is passed as both constructor arguments.
        return new RemoteControlParkPresent(this, this);
    }


    private void registerListeners() {
        // 测试用
        mEtTest.setOnEditorActionListener((textView, action, keyEvent) -> {
            if (action == EditorInfo.IME_ACTION_DONE) {
                // 隐藏键盘
                hideKeyboard(this, mEtTest);

                // The parsed value is discarded. Text that is not an integer makes parseInt throw
                // NumberFormatException, and this listener does not catch it.
                Integer.parseInt(mEtTest.getText().toString().trim());
            }
            // Returning true consumes every editor action, not only IME_ACTION_DONE.
            return true;
        });

        // All these buttons share onClick, which routes mostly by the button's current text rather
        // than its id.
        mBtnTest.setOnClickListener(this);
        mBtnTest1.setOnClickListener(this);
        mBtnTest2.setOnClickListener(this);
        mBtnTest3.setOnClickListener(this);
        mBtnTest12.setOnClickListener(this);
        mBtnTest21.setOnClickListener(this);
        mBtnTestAnim.setOnClickListener(this);

        mBtnAction1.setOnClickListener(this);
        mBtnAction2.setOnClickListener(this);

        mBtnBottom1.setOnClickListener(this);
        mBtnBottom2.setOnClickListener(this);

        mBtnPop1.setOnClickListener(this);
        mBtnPop2.setOnClickListener(this);

        mBtnBackToMainPage.setOnClickListener(this);

        // 弹窗页面 设置手势事件拦截
        mRlPopPage.setOnTouchListener((v, event) -> true);
    }


    /**
     * Last code accepted by updateByCarState, or -1 before the first. It is written only at the
     * end of updateByCarState and never reset, so the starting codes 1, 2, 3, 12 and 21 can be
     * accepted only once per activity instance.
     */
    private int mLastStateCode = -1;

    /**
     * Accepts a code only if it lies in 1..32 or equals 33 and, for the flow codes, the previous
     * accepted code is one of its listed predecessors. Codes 23..32 reach default and pass after
     * any state. Example: from a fresh start, 1 -> 4 -> 4 -> 6 passes at every step, while 6
     * straight after 22 fails because case 6 requires 4.
     */
    private boolean checkState(int stateCode) {
        DigitalKeyLogUtil.dLog(TAG, "StartCheck stateCode=" + stateCode);
        /*
         * case 1:     泊入-寻找车位                                       -1 -> 1
         * case 2:     泊出中-初始寻找车位                                  -1 -> 2
         * case 3:     泊出中-寻找车位                                     -1 -> 3
         * case 4:   	到达车位右侧(泊入)                                  1/4/22/33/3 -> 4
         * case 5:	 	到达车位左侧（泊入）                                1/2/5/22/33 -> 5
         * case 6:    	完成车辆右侧（泊入）                                4 -> 6
         * case 7:     完成车辆左侧（泊入）                                  5 -> 7
         * case 8: 		完成车辆左侧（泊出）                                1/3/8/22/33 -> 8
         * case 9:		完成车辆右侧（泊出）                                1/2/9/22/33 -> 9
         * case 10:    完成车辆左侧（泊出）                                  9 -> 10
         * case 11:    完成车辆右侧（泊出）                                  8 -> 11
         * case 22:    泊入暂停                                           4/5/8/9/13/14/17/18 -> 22
         * case 33:  	泊出暂停                                           4/5/8/9/13/14/17/18 -> 33
         * case 12:    正在打开车身-荧光条                                   -1 -> 12
         * case 13:    车辆左侧泊入-退入                                   12/13/22/33 -> 13
         * case 14：   车辆右侧泊入-退入                                   12/14/22/33 -> 14
         * case 15:    车辆左侧泊入-完成                                    13 -> 15
         * case 16:    车辆右侧泊入-完成                                    14 -> 16
         * case 17		车辆左侧泊出-前进                                   12/17/22/33 -> 17
         * case 18		车辆右侧泊出-前进                                   12/18/22/33 -> 18
         * case 19		车辆左侧泊出-完成                                   18 -> 19
         * case 20		车辆右侧泊出-完成                                   17 -> 20
         * case 21:     手机泊车不可用                                   -1 -> 21
         */

        if ((stateCode >= 1 && stateCode <= 32) || (stateCode == CODE_PARK_OUT_PAUSE)) {
            switch (stateCode) {
                // 初始状态，只允许在 lastState 为初始值时出现
                case 1:         // 泊入-寻找车位                                    -1 -> 1
                case 2:         // 泊出中-初始寻找车位                               -1 -> 2
                case 3:         // 泊出中-寻找车位                                  -1 -> 3
                case 12:        // 正在打开车身-荧光条                              -1 -> 12
                case 21:        // 手机泊车不可用                                  -1 -> 21
                    return this.mLastStateCode == -1;
                case 4:         // 到达车位右侧(泊入)                              1/4/22/33/3 -> 4
                    // A repeat of 4 passes, so progress updates that keep the same code can
                    // refresh the remaining distance.
                    return this.mLastStateCode == 1 || this.mLastStateCode == 22 || this.mLastStateCode == CODE_PARK_OUT_PAUSE || this.mLastStateCode == 3 || this.mLastStateCode == 4;
                case 5:        // 	到达车位左侧（泊入）                             1/2/5/22/33 -> 5
                    return this.mLastStateCode == 1 || this.mLastStateCode == 2 || this.mLastStateCode == 5 || this.mLastStateCode == 22 || this.mLastStateCode == CODE_PARK_OUT_PAUSE;
                case 6:         // 完成车辆右侧（泊入）                              4 -> 6
                    return this.mLastStateCode == 4;
                case 7:         // 完成车辆左侧（泊入）                              5 -> 7
                    return this.mLastStateCode == 5;
                case 8:         // 完成车辆左侧（泊出）                              1/3/8/22/33 -> 8
                    return this.mLastStateCode == 1 || this.mLastStateCode == 3 || this.mLastStateCode == 8 || this.mLastStateCode == 22 || this.mLastStateCode == CODE_PARK_OUT_PAUSE;
                case 9:         // 	完成车辆右侧（泊出）                            1/2/9/22/33 -> 9
                    return this.mLastStateCode == 1 || this.mLastStateCode == 2 || this.mLastStateCode == 9 || this.mLastStateCode == 22 || this.mLastStateCode == CODE_PARK_OUT_PAUSE;
                case 10:        // 	完成车辆左侧（泊出）                            9 -> 10
                    return this.mLastStateCode == 9;
                case 11:        // 	完成车辆右侧（泊出）                            8 -> 11
                    return this.mLastStateCode == 8;
                case 22:        // 	泊入暂停                                      4/5/8/9/13/14/17/18 -> 22
                // The park-out pause is 33. Both pause codes share one rule: they are
                // only valid straight after a moving state, so two pauses in a row are rejected.
                case CODE_PARK_OUT_PAUSE:    // 	泊出暂停                                      4/5/8/9/13/14/17/18 -> 33
                    return this.mLastStateCode == 4 || this.mLastStateCode == 5 || this.mLastStateCode == 8 || this.mLastStateCode == 9 || this.mLastStateCode == 13 || this.mLastStateCode == 14 || this.mLastStateCode == 17 || this.mLastStateCode == 18;
                case 13:        // 	车辆左侧泊入-退入                               12/13/22/33 -> 13
                case 14:       // 	车辆右侧泊入-退入                                12/14/22/33 -> 14
                case 17:         // 	车辆左侧泊出-前进                               12/17/22/33 -> 17
                case 18:         // 	车辆右侧泊出-前进                               12/18/22/33 -> 18
                    // The code itself counts as a valid predecessor, so repeated 13/14/17/18
                    // updates pass. Code 12 leads into any of the four, and either pause code can
                    // resume into any of them.
                    return this.mLastStateCode == stateCode || this.mLastStateCode == 12 || this.mLastStateCode == 22 || this.mLastStateCode == CODE_PARK_OUT_PAUSE;
                case 15:         // 	车辆左侧泊入-完成                               13 -> 15
                    return this.mLastStateCode == 13;
                case 16:         // 	车辆右侧泊入-完成                               14 -> 16
                    return this.mLastStateCode == 14;
                case 19:        // 	车辆左侧泊出-完成                               18 -> 19
                    return this.mLastStateCode == 18;
                case 20:        // 	车辆右侧泊出-完成                               17 -> 20
                    return this.mLastStateCode == 17;
                default:
                    // 其余状态不拦截，直接放行。
                    return true;
            }
        } else {
            // 非法状态
            return false;
        }

    }

    /**
     * Called through the view interface. It reuses the overlay used for the exit confirmation, and
     * its buttons are routed in onClick by whatever text they carry.
     */
    @Override
    public void showPopPage(String prompt, boolean isShowOneBtn) {
        mRlPopPage.setVisibility(View.VISIBLE);
        mTvPop.setText(prompt);
        // With one button, the second is hidden; with two, it is shown again.
        mBtnPop2.setVisibility(isShowOneBtn ? View.GONE : View.VISIBLE);
    }


    /**
     * Stops the wave at the position chosen on the first moving code. If no moving code was seen,
     * mStartCarportPosition is still -1 and switchShowWaveAnimation changes nothing. The rest of
     * the scene stays as it was, under a one-button overlay.
     */
    public void updateAllWhenParkAbort(String prompt) {
        // 停止 展示波纹动画
        switchShowWaveAnimation(mStartCarportPosition, false);

        mRlPopPage.setVisibility(View.VISIBLE);
        mTvPop.setText(prompt);
        mBtnPop2.setVisibility(View.GONE);
    }

    /**
     * Entry point for every vehicle state, from the presenter and from the debug handler alike.
     * The steps run in a fixed order: validate, fix mParkType, redraw by phase, then record the
     * code. The redraw methods compare stateCode with mLastStateCode to tell a first entry from a
     * repeat or a resume.
     */
    @Override
    public void updateByCarState(int stateCode, float remainDistance, int gear) {
        DigitalKeyLogUtil.iLog(TAG, "updateByCarState,车辆状态码=" + stateCode + ", remainDistance=" + remainDistance + ", gear=" + gear);
        // 数据合法性检查
        if (!checkState(stateCode)) {
            // 状态不合规则，记录日志后忽略
            DigitalKeyLogUtil.eLog(TAG, "CarState检查结果失败，code=" + stateCode);
            showDebugToast("CarState检查结果：失败，code=" + stateCode + "，last=" + mLastStateCode);
            return;
        } else {
            DigitalKeyLogUtil.dLog(TAG, "check passed, Start dealing stateCode=" + stateCode);
            // mCurStateCode holds the code only while this call runs and is reset to -1 at the
            // end; a rejected code never sets it.
            mCurStateCode = stateCode;
        }


        // 判断是泊入 还是泊出
        if (stateCode == 1 || stateCode == 2 || stateCode == 3) {
            // Only the first starting code sets the type: 1, 2 or 3 give 1 and 12 gives 0. Later
            // codes cannot change it, because checkState rejects starting codes once one has been
            // accepted.
            if (mParkType == -1) {
                mParkType = 1;
            }
        } else if (stateCode == 12) {
            if (mParkType == -1) {
                mParkType = 0;
            }
        }


        // Every code that can pass checkState (1..33) has a branch here.
        switch (stateCode) {
            // 初始状态
            case 21:    // 手机泊车不可用
                updatePreparedState(false);
                DigitalKeyLogUtil.eLog(TAG, "车辆状态：" + stateCode + " 手机泊车系统不可用");
                break;
            // 未开始
            case 1:     // 泊入-寻找车位
            case 2:     // 泊出中-初始寻找车位
            case 3:     // 泊出中-寻找车位
                updateTopWhenParkPrepared(stateCode, gear);
                updateCenterWhenParkPrepared(stateCode);
                updateBottomWhenParkPrepared(stateCode);
                break;
            // Code 12 runs the same three preparation methods as 1..3; each of them branches on 12
            // internally.
            case 12:    // 正在打开车身-荧光条
                updateTopWhenParkPrepared(stateCode, gear);
                updateCenterWhenParkPrepared(stateCode);
                updateBottomWhenParkPrepared(stateCode);
                break;
            // 泊车中，显示波纹 动画，剩余距离，车库，门
            case 4:     // 到达车位右侧（泊入）
            case 5:     // 到达车位左侧（泊入）
            case 8:     // 完成车辆左侧（泊出）
            case 9:     // 完成车辆右侧（泊出）
            case 13:    // 车辆左侧泊入-退入
            case 14:    // 车辆右侧泊入-退入
            case 17:    // 车辆左侧泊出-前进
            case 18:    // 车辆右侧泊出-前进

                // The top card is redrawn on every moving update, while the center and bottom
                // methods return early when the code repeats.
                updateTopWhenParkMoving(stateCode, remainDistance, gear);
                updateCenterWhenParkMoving(stateCode);
                updateBottomWhenParkMoving(stateCode);
                break;
            // 停车完成
            case 6:     // 完成车辆右侧（泊入）
            case 7:     // 完成车辆左侧（泊入）
            case 10:    // 完成车辆左侧（泊出）
            case 11:    // 完成车辆右侧（泊出）
            case 15:    // 车辆左侧泊入-完成
            case 16:    // 车辆右侧泊入-完成
            case 19:    // 车辆左侧泊出-完成
            case 20:    // 车辆右侧泊出-完成
                // The countdown starts inside updateBottomWhenParkDone. A second completion code
                // cannot restart it, because no completion code accepts itself as a predecessor.
                updateTopWhenParkDone();
                updateCenterWhenParkDone(stateCode);
                updateBottomWhenParkDone();
                break;
            // 暂停：停泊入 & 暂停停泊出
            case 22:    // 泊入暂停
                updateAllWhenParkPause(true);
                break;
            case CODE_PARK_OUT_PAUSE:  // 泊出暂停
                updateAllWhenParkPause(false);
                break;
            // 泊车异常
            case 23:
                // Abort codes 23..32 each pick only a prompt; checkState lets them through after
                // any state.
                updateAllWhenParkAbort("驾驶员操作车辆，中止泊车");
                break;
            case 24:
                updateAllWhenParkAbort("关联系统故障，中止泊车，请驾驶员操作");
                break;
            case 25:
                updateAllWhenParkAbort("车速超限，中止泊车，请驾驶员操作");
                break;
            case 26:
                updateAllWhenParkAbort("泊车时间超限，中止泊车，请驾驶员操作");
                break;
            case 27:
                updateAllWhenParkAbort("泊车移动次数超限，中止泊车，请驾驶员操作");
                break;
            case 28:
                updateAllWhenParkAbort("泊车中断次数超限，中止泊车，请驾驶员操作");
                break;
            case 29:
                updateAllWhenParkAbort("档位无法正常切换，中止泊车，请驾驶员操作");
                break;
            case 30:
                updateAllWhenParkAbort("轨迹超出规划，中止泊车，请驾驶员操作");
                break;
            case 31:
                updateAllWhenParkAbort("车位空间限制，中止泊车，请驾驶员操作");
                break;
            case 32:
                updateAllWhenParkAbort("自动泊车系统故障，中止泊车，请驾驶员操作");
                break;

        }

        // Recorded only after the redraw, so the update methods above still see the previous code.
        mLastStateCode = stateCode;

        mCurStateCode = -1;

    }

    /**
     * For codes 1..3 the card shows the gear letter and a prompt to pick a direction, with
     * distance and subtitle hidden until motion starts. For 12 only the status text is rewritten.
     */
    private void updateTopWhenParkPrepared(int stateCode, int gear) {
        switch (stateCode) {
            case 1:     // 泊入-寻找车位
            case 2:     // 泊出中-初始寻找车位
            case 3:     // 泊出中-寻找车位
                mTvParkState.setVisibility(View.GONE);
                mTvHintDistance.setVisibility(View.GONE);
                mTvHintSubtitle.setVisibility(View.GONE);
                // For 1..3 the hint card replaces the status text here; a park-in reveals the card
                // on its first moving code instead.
                mRlHintCard.setVisibility(View.VISIBLE);
                mTvHintGear.setText(getGearText(gear));
                mTvHintTitle.setText("请点击泊出方向按钮");
                break;

            case 12:    // 正在打开车身-荧光条

                // Code 12 leaves mTvParkState visible; the first moving code of a park-in hides
                // it.
                mTvParkState.setText("手机泊车系统可用");

                break;

        }
    }

    /**
     * Maps gear 0..3 to N, D, R and P. Any other value, including negatives, yields an empty
     * string, so the gear label goes blank.
     */
    private String getGearText(int gear) {
        switch (gear) {
            case 0:
                return "N";
            case 1:
                return "D";
            case 2:
                return "R";
            case 3:
                return "P";
        }
        return "";
    }


    private void updateCenterWhenParkPrepared(int stateCode) {
        // 启用 车辆图标
        mImgCar.setEnabled(true);

        // Each starting code shows one arrow and the carport outline it points to: 1 shows up with
        // horizontal, 2 shows left with left-open, 3 shows right with right-open. Code 12 shows
        // only the carport edges.
        switch (stateCode) {
            case 1:     // 泊入-寻找车位
                makeVisible(mImgArrowUp, mImgCenterCarportHorizontal);
                break;
            case 2:     // 泊出中-初始寻找车位
                makeVisible(mImgArrowLeft, mImgCenterCarportVerticalLeftOpen);
                break;
            case 3:     // 泊出中-寻找车位
                makeVisible(mImgArrowRight, mImgCenterCarportVerticalRightOpen);
                break;

            case 12:    // 正在打开车身-荧光条

                makeVisible(mImgCarportEdgeTop, mImgCarportEdgeBottom);


                break;

        }
    }


    /**
     * For 12 a single start button remains, with mBtnAction2 hidden; otherwise both direction
     * buttons are labelled. The enable rules at the end leave state 1 with both directions, state
     * 2 with only left (mBtnAction1) and state 3 with only right (mBtnAction2).
     */
    private void updateBottomWhenParkPrepared(int stateCode) {
        mRlActionBar.setVisibility(View.VISIBLE);

        // 先控制 按钮可见性
        if (stateCode == 12) {
            mBtnAction2.setVisibility(View.GONE);

            mTvActionTitle.setText("手机遥控泊入已准备");
            mTvActionSubtitle.setText("点击按钮，自动泊车");
            mBtnAction1.setText(BTN_TXT_PARK_IN_START);


        } else {

            mTvActionTitle.setText("手机遥控泊出已准备");
            mTvActionSubtitle.setText("请选择泊出方向");
            mBtnAction1.setText(BTN_TXT_PARK_OUT_TO_LEFT);
            mBtnAction2.setText(BTN_TXT_PARK_OUT_TO_RIGHT);

        }

        // 控制按钮能否点击
        mBtnAction1.setEnabled(stateCode != 3);
        mBtnAction2.setEnabled(stateCode != 2);
    }


    /**
     * Carport position whose wave runs: 1 center, 0 left, 2 right, or -1 before the first moving
     * code. It is set on first entry into motion and reused by the abort path to stop the same
     * wave.
     */
    private int mStartCarportPosition = -1;

    /**
     * Branches on the previous code. A previous 22 or 33 is a resume from that pause. The same
     * code again is a repeat, which updates only gear and distance. Anything else is a first entry
     * into this moving state, which also starts the wave.
     */
    private void updateTopWhenParkMoving(int stateCode, float remainDistance, int gear) {
        if (mLastStateCode == 22) {     // 暂停泊入转泊入

            mVWarningRed.setVisibility(View.GONE);
            mImgHint.setVisibility(View.INVISIBLE);

            // 泊入卡片
            mTvHintGear.setText(getGearText(gear));
            // Float concatenation formats the distance, e.g. 4.2f gives "4.2m" and 3f gives
            // "3.0m".
            mTvHintDistance.setText(remainDistance + "m");

            makeVisible(mTvHintGear, mTvHintDistance);

            // Gear 1 (D) reads as forward and gear 2 (R) as backward, matching getGearText.
            if (gear == 1) {
                mTvHintTitle.setText("前进剩余距离:");
            } else if (gear == 2) {
                mTvHintTitle.setText("后退剩余距离:");
            } else {
                mTvHintTitle.setText("剩余距离:");
            }
            mTvHintTitle.setTextColor(obtainColor(android.R.color.black));

            mTvHintSubtitle.setText(mParkType == 0 ? "请注意周围安全，泊入中..." : "请注意周围安全，泊出中...");

        } else if (mLastStateCode == CODE_PARK_OUT_PAUSE) {   // 暂停泊出转泊出

            // Unlike the 22 branch, this one does not touch mVWarningRed or mImgHint or re-show
            // the gear text, since the park-out pause only hid the distance and disabled the gear.
            mTvHintDistance.setVisibility(View.VISIBLE);
            mTvHintGear.setEnabled(true);
            mTvHintGear.setText(getGearText(gear));
            mTvHintDistance.setText(remainDistance + "m");

            if (gear == 1) {
                mTvHintTitle.setText("前进剩余距离:");
            } else if (gear == 2) {
                mTvHintTitle.setText("后退剩余距离:");
            } else {
                mTvHintTitle.setText("剩余距离:");
            }
            mTvHintTitle.setTextColor(obtainColor(android.R.color.black));

            mTvHintSubtitle.setText(mParkType == 0 ? "请注意周围安全，泊入中..." : "请注意周围安全，泊出中...");

        } else if (mLastStateCode == stateCode) {      // 同等状态 改变的只有 剩余距离
            // On a repeat, wave and card visibility are already in place from the first entry, so
            // only the values change.
            mTvHintGear.setText(getGearText(gear));
            mTvHintDistance.setText(remainDistance + "m");
        } else {
            // 顶部卡片
            mTvHintGear.setText(getGearText(gear));
            mTvHintDistance.setText(remainDistance + "m");

            // A park-in swaps the status text for the hint card here. A park-out already showed
            // the card during preparation and now reveals distance and subtitle.
            if (mParkType == 0) {
                // 泊入时，右上角卡片
                mTvParkState.setVisibility(View.GONE);
                mRlHintCard.setVisibility(View.VISIBLE);
            } else {
                // 泊出时, 显示剩余距离和提示
                makeVisible(mTvHintDistance, mTvHintSubtitle);
            }

            if (gear == 1) {    // D 前进
                mTvHintTitle.setText("前进剩余距离:");
            } else if (gear == 2) {     // R 后退
                mTvHintTitle.setText("后退剩余距离:");
            } else {                // 其他档位
                mTvHintTitle.setText("剩余距离:");
            }
            // 顶部卡片
            mTvHintSubtitle.setText(mParkType == 0 ? "请注意周围环境安全，泊入中..." : "请注意周围环境安全，泊出中...");

            // Cases 4, 5 and 8 fall through to 9, and 14 falls through to 17, giving 4/5/8/9 -> 1,
            // 13 -> 2, 14/17 -> 0 and 18 -> 2. Example: the first 18 sets 2, so mRtVSpread starts
            // spreading.
            switch (stateCode) {
                case 4:     // 到达车位右侧（泊入）

                case 5:     // 到达车位左侧（泊入）

                case 8:     // 完成车辆左侧（泊出）

                case 9:     // 完成车辆右侧（泊出）
                    mStartCarportPosition = 1;
                    break;
                case 13:    // 车辆左侧泊入-退入
                    mStartCarportPosition = 2;
                    break;

                case 14:    // 车辆右侧泊入-退入

                case 17:    // 车辆左侧泊出-前进
                    mStartCarportPosition = 0;
                    break;

                case 18:    // 车辆右侧泊出-前进
                    mStartCarportPosition = 2;
                    break;
            }
            // 开始展示波纹动画
            switchShowWaveAnimation(mStartCarportPosition, true);
        }

    }


    // 车库 车位
    private void updateCenterWhenParkMoving(int stateCode) {
        // 状态未变化时不重复处理
        if (stateCode == mLastStateCode) {
            return;
        }

        // For a park-in, the starting carport edges and the center car are hidden once motion
        // begins; for a park-out the center scene stays as drawn.
        if (mParkType == 0) {
            makeInvisible(mImgCarportEdgeTop, mImgCarportEdgeBottom);
            makeInvisible(mCenterRlCarPosition);
        }
        // 显示对应的指示 和 车辆位置
        switch (stateCode) {
            // Codes 4/5/8/9 keep the center scene. Codes 13/14/17/18 show a rear-in indicator and
            // a car position on the other side, e.g. 13 shows the left horizontal indicator with
            // the right-hand car position.
            case 4:     // 到达车位右侧（泊入）
            case 5:     // 到达车位左侧（泊入）
            case 8:     // 完成车辆左侧（泊出）
            case 9:     // 完成车辆右侧（泊出）
                break;
            case 13:    // 车辆左侧泊入-退入
                makeVisible(mImgHorizontalLeftRearIn, mRtRlCarPosition);
                break;
            case 14:    // 车辆右侧泊入-退入
                makeVisible(mImgHorizontalRightRearIn, mLtRlCarPosition);
                break;
            case 17:    // 车辆左侧泊出-前进
                makeVisible(mImgVerticalRightRearIn, mLtRlCarPosition);
                break;
            case 18:    // 车辆右侧泊出-前进
                makeVisible(mImgVerticalLeftRearIn, mRtRlCarPosition);
                break;

        }
    }


    private void updateBottomWhenParkMoving(int stateCode) {
        if (stateCode == mLastStateCode) {
            return;
        }

        // Coming back from either pause, the pause layout is removed and the bottom bar restored;
        // otherwise the preparation action bar gives way to the bottom bar. In both cases
        // mBtnBottom1 reads 暂停泊入 or 暂停泊出, equal to BTN_TXT_PARK_IN_PAUSE and
        // BTN_TXT_PARK_OUT_PAUSE, so pressing it sends the pause order.
        if (mLastStateCode == 22 || mLastStateCode == CODE_PARK_OUT_PAUSE) {

            makeGone(mTvActionHint, mRlActionBar, mBtnBottom2);
            mBtnBottom1.setText(mParkType == 0 ? "暂停泊入" : "暂停泊出");

            makeVisible(mLlBottomButtons, mTvActionTitle, mTvActionSubtitle);

        } else {
            makeGone(mRlActionBar, mBtnBottom2);
            mLlBottomButtons.setVisibility(View.VISIBLE);
            mBtnBottom1.setText(mParkType == 0 ? "暂停泊入" : "暂停泊出");
        }

    }




    /**
     * isParkIn is true for code 22 and false for CODE_PARK_OUT_PAUSE. The pause screen shows continue and exit
     * on the action buttons, and onClick dispatches on those labels.
     */
    private void updateAllWhenParkPause(boolean isParkIn) {
        // Hides gear and distance and shows the warning icon over the red overlay; the 22 resume
        // branch of updateTopWhenParkMoving hides both again and restores gear and distance.
        if (isParkIn) {
            makeGone(mTvHintGear, mTvHintDistance);
            mImgHint.setImageDrawable(obtainDrawable(R.drawable.icon_warning));
            makeVisible(mVWarningRed, mImgHint);
            mTvHintTitle.setText("附近有障碍物");
            mTvHintTitle.setTextColor(obtainColor(R.color.color_rcp_red));
            mTvHintSubtitle.setText(mParkType == 0 ? "请注意周围环境，泊入已暂停" : "请注意周围环境，泊出已暂停");
        } else {
            // 取代 隐藏档位， 换成 不可点击
            makeGone(mTvHintDistance);
            // The park-out pause disables the gear text rather than hiding it; the resume branch
            // for CODE_PARK_OUT_PAUSE re-enables it.
            mTvHintGear.setEnabled(false);

            mTvHintTitle.setText("请点击“继续”恢复泊车");
            mTvHintSubtitle.setText(mParkType == 0 ? "请注意周围环境，泊入已暂停" : "请注意周围环境，泊出已暂停");
        }

        // INVISIBLE hides the subtitle but keeps its space; updateBottomWhenParkMoving makes it
        // visible again on resume.
        mTvActionSubtitle.setVisibility(View.INVISIBLE);

        // 显示 继续/退出 按钮
        makeGone(mLlBottomButtons, mTvActionTitle);

        mBtnAction1.setText(BTN_TXT_CONTINUE);
        mBtnAction2.setText(BTN_TXT_EXIT);
        // Both buttons are enabled explicitly because updateBottomWhenParkPrepared may have left
        // one disabled, e.g. mBtnAction1 after state 3.
        mBtnAction1.setEnabled(true);
        mBtnAction2.setEnabled(true);
        makeVisible(mRlActionBar, mTvActionHint, mBtnAction2);

    }

    /**
     * Collapses the card to a done icon and a title chosen by mParkType, with gear, distance and
     * subtitle hidden.
     */
    private void updateTopWhenParkDone() {

        makeGone(mTvHintGear, mTvHintDistance, mTvHintSubtitle);

        mImgHint.setVisibility(View.VISIBLE);
        mImgHint.setImageDrawable(obtainDrawable(R.drawable.icon_done));

        mTvHintTitle.setText(mParkType == 0 ? "泊入已完成" : "泊出已完成");

    }


    // 车库 车位
    private void updateCenterWhenParkDone(int stateCode) {
        // 指示不显示了 ，变成目标车库的 线段
        // 然后，车辆图标 变成 车库图表即可。

        switch (stateCode) {
            // Each completion code swaps an outlined image for its background image or clears an
            // indicator, hides its arrow where one applies, then starts a 2000 ms animation. Code
            // 6 calls doAnimAtState8To11 and code 11 calls doAnimAtState4To6.
            case 6:        // 完成车辆右侧（泊入）
                mImgCenterCarportHorizontal.setVisibility(View.INVISIBLE);
                mImgBgCenterCarportHorizontal.setVisibility(View.VISIBLE);
                mImgArrowUp.setVisibility(View.INVISIBLE);

                doAnimAtState8To11();
                break;
            case 7:     // 完成车辆左侧（泊入）
                mImgCenterCarportVerticalLeftOpen.setVisibility(View.INVISIBLE);
                mImgBgCenterCarportVerticalLeftOpen.setVisibility(View.VISIBLE);
                mImgArrowLeft.setVisibility(View.INVISIBLE);


                doAnimAtState5To7();
                break;
            case 10:    // 完成车辆左侧（泊出）
                mImgCenterCarportHorizontal.setVisibility(View.INVISIBLE);
                mImgBgCenterCarportHorizontal.setVisibility(View.VISIBLE);
                mImgArrowUp.setVisibility(View.INVISIBLE);

                doAnimAtState9To10();
                break;
            case 11:    // 完成车辆右侧（泊出）
                mImgCenterCarportVerticalRightOpen.setVisibility(View.INVISIBLE);
                mImgBgCenterCarportVerticalRightOpen.setVisibility(View.VISIBLE);
                mImgArrowRight.setVisibility(View.INVISIBLE);

                doAnimAtState4To6();
                break;
            // For the side codes the indicator's image is cleared first, and the animation then
            // moves and rotates the view itself.
            case 15:    // 车辆左侧泊入-完成
                mImgHorizontalLeftRearIn.setImageDrawable(null);

                doAnimAtState13To15();
                break;
            case 16:    // 车辆右侧泊入-完成
                mImgHorizontalRightRearIn.setImageDrawable(null);

                doAnimAtState14To16();
                break;
            case 19:    // 车辆左侧泊出-完成
                mImgVerticalLeftRearIn.setImageDrawable(null);

                doAnimAtState18To19();
                break;
            case 20:    // 车辆右侧泊出-完成
                mImgVerticalRightRearIn.setImageDrawable(null);

                doAnimAtState17To20();
                break;
        }
    }


    /**
     * Starts the 5 s countdown. A park-out swaps the bottom bar for the back-to-main button, whose
     * text onTick rewrites. A park-in keeps mBtnBottom1, whose pause label onTick turns into a
     * lock countdown, and adds 不锁车 on mBtnBottom2.
     */
    private void updateBottomWhenParkDone() {
        mCountDownTimer.start();
        if (mParkType == 1) {
            mLlBottomButtons.setVisibility(View.GONE);
            mBtnBackToMainPage.setVisibility(View.VISIBLE);

        } else {
            mBtnBottom2.setText("不锁车");
            mBtnBottom2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Required by the view interface; this screen ignores the data.
     */
    @Override
    public void onReceiveData2Api(Object data, boolean isPost) {
    }

    @Override
    public void onClick(View v) {
        // Button的事件
        if (v instanceof Button) {

            // The id checks below run first, and then the text switch runs for every button as
            // well. After a finish() the switch still executes, but the countdown labels match no
            // case.
            String btnText = ((Button) v).getText().toString();

            if (v.getId() == R.id.btn_back_to_main_page) {
                mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE);
                finish();
            } else if (v.getId() == R.id.btn_bottom1) {
                // Matches the countdown label 锁车（Ns） written by onTick. 暂停泊入 and 暂停泊出 do not
                // contain 锁车, so pausing never sends the lock order.
                if (btnText.contains("锁车")) {
                    // 发送锁车指令
                    mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_EXIT_LOCK);
                    finish();
                }
            }


            switch (btnText) {
                case BTN_TXT_PARK_IN_START:
                case BTN_TXT_PARK_IN_TO_LEFT:
                case BTN_TXT_PARK_IN_TO_RIGHT:
                    // 开始泊入 向左泊入 向右泊入
                    // -- 发送泊入指令
                    mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_PARKING_IN);

                    break;
                case BTN_TXT_PARK_OUT_TO_LEFT:
                    // 向左泊出
                    // -- 发送左泊出指令
                    mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_LEFT_PARK_OUT);

                    break;
                case BTN_TXT_PARK_OUT_TO_RIGHT:
                    // 向右泊出
                    // -- 发送右泊出指令
                    mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_RIGHT_PARK_OUT);

                    break;
                case BTN_TXT_PARK_IN_PAUSE:
                case BTN_TXT_PARK_OUT_PAUSE:
                    // 暂停泊入 暂停泊出
                    // -- 发送暂停指令
                    mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_PAUSE_PARKING);

                    break;


                // Exit only opens the overlay with a question. The session ends only through a
                // button labelled 确认 or 不锁车 (endPark), while 取消 hides the overlay again.
                case BTN_TXT_EXIT:
                    // 退出
                    // 显示二次弹窗
                    mTvPop.setText("是否退出手机泊车？");
                    mRlPopPage.setVisibility(View.VISIBLE);

                    break;
                // 确认 falls through to the 不锁车 case.
                case BTN_TXT_CONFIRM:
                    // 确认
                case BTN_TXT_NOT_LOCK:
                    // 不锁车
                    // -- 发送退出指令，退出当前页面

                    endPark();
                    break;
                case BTN_TXT_CONTINUE:
                    // 继续
                    // -- 发送 继续指令
                    mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_CONTINUE_PARKING);
                    // Any pending mTask on the handler is dropped, so it cannot call endPark after
                    // the vehicle resumes.
                    mTestParkHandler.removeCallbacks(mTask);

                    break;
                case BTN_TXT_CANCEL:
                    // 取消
                    // -- 弹窗消失
                    mRlPopPage.setVisibility(View.GONE);

                    break;



                // Debug sequences posted through the handler with delays in ms, and each passes
                // checkState only from a fresh start. Example: 1 at 0, 4 at 1000 and again at 2000
                // (the repeat refreshes "3.0m"), then 6 at 4000 runs the completion path with
                // mParkType 1. A second run in the same instance is rejected because
                // mLastStateCode is no longer -1.
                case "1":   // 泊入
                    // 模拟 泊入时 车辆状态改变
                    testSendStateMsgDelay(1, 4.2f, 1, 0);
                    testSendStateMsgDelay(4, 3, 1, 1000);
                    testSendStateMsgDelay(4, 3, 1, 2000);
                    testSendStateMsgDelay(6, 0, 1, 4000);
                    break;
                case "2":   // 向左泊出
                    testSendStateMsgDelay(2, 4, 1, 0);
                    testSendStateMsgDelay(9, 3, 1, 1000);
                    testSendStateMsgDelay(9, 3, 1, 2000);
                    testSendStateMsgDelay(10, 0, 1, 4000);
                    break;
                case "3":   // 向右泊出
                    testSendStateMsgDelay(3, 4, 1, 0);
                    testSendStateMsgDelay(8, 3, 1, 1000);
                    testSendStateMsgDelay(8, 3, 1, 2000);
                    testSendStateMsgDelay(11, 0, 1, 4000);
                    break;
                // Gear 2 makes the card read 后退剩余距离. The sequence 12 -> 18 -> 18 -> 19 sets
                // mParkType to 0, starts the right-hand wave (position 2) and ends with
                // doAnimAtState18To19.
                case "12":   // 泊车 准备
                    testSendStateMsgDelay(12, 4, 2, 0);
                    testSendStateMsgDelay(18, 3, 2, 1000);
                    testSendStateMsgDelay(18, 6, 2, 2000);


                    testSendStateMsgDelay(19, 0, 2, 4000);
                    break;
                // After 21 is accepted, every starting code is rejected, so no scripted sequence
                // can follow in this instance.
                case "21":   // 手机泊车不可用
                    testSendStateMsgDelay(21, 0, 1, 0);
                    break;

                case "点击测试":
                    Toast.makeText(this, "okkkkkkk", Toast.LENGTH_SHORT).show();
                    break;


                // 更新 only hides the keyboard; the text in mEtTest is not read here.
                case "更新":
                    hideKeyboard(this, mEtTest);
                    break;
            }
        } else if (v.getId() == R.id.img_back) {
            // 退出当前页面
            finish();
        }
    }

    /**
     * Ends the session when run. The continue branch of onClick removes it from mTestParkHandler,
     * and onDestroy clears it along with all other callbacks.
     */
    private final Runnable mTask = () -> {
        showDebugToast("30s到了");
        endPark();
    };

    /**
     * Delivers simulated state messages on the main thread. The weak reference does not keep the
     * activity alive, and once it is cleared handleMessage drops the message.
     */
    private static class TestParkHandler extends Handler {
        private final WeakReference<RemoteControlParkActivity> mActivity;

        public TestParkHandler(RemoteControlParkActivity activity) {
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemoteControlParkActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 111 is the only message type handled: arg1 carries the state code, arg2 the gear
                // and obj the distance, as packed by testSendStateMsgDelay.
                case 111:
                    int stateCode = msg.arg1;
                    int gear = msg.arg2;
                    // The cast relies on obj being a Float, which testSendStateMsgDelay gets by
                    // autoboxing its float; any other type would throw ClassCastException.
                    float remainDistance = ((Float) (msg.obj)).floatValue();
                    activity.updateByCarState(stateCode, remainDistance, gear);
                    break;
            }
        }
    }


    /**
     * Visibility helpers that take any number of views; a null element throws
     * NullPointerException.
     */
    private void makeVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }


    private void makeGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * INVISIBLE keeps each view's layout space, unlike makeGone.
     */
    private void makeInvisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private Drawable obtainDrawable(int resId) {
        return AppCompatResources.getDrawable(this, resId);
    }

    /**
     * Passes a null theme, so theme attributes inside the color resource are not resolved.
     */
    private int obtainColor(int resId) {
        return getResources().getColor(resId, null);
    }

    /**
     * Wraps one simulated update in a pooled Message with what 111 and posts it after delay ms, so
     * the updates reach updateByCarState through the same path as real ones.
     */
    private void testSendStateMsgDelay(int stateCode, float remainDistance, int gear, long delay) {
        Message message = Message.obtain();
        message.what = 111;
        message.arg1 = stateCode;
        message.arg2 = gear;
        message.obj = remainDistance;
        mTestParkHandler.sendMessageDelayed(message, delay);
    }

    /**
     * 隐藏键盘
     *
     * @param activity 当前 Activity
     * @param v        焦点控件
     */
    public static void hideKeyboard(Activity activity, View v) {
        // Does nothing when either argument is null; otherwise hides the soft keyboard for the
        // view's window.
        if (activity != null && v != null) {
            ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }



    /**
     * Shared exit path for 确认, 不锁车, the park-out countdown end and mTask. Finishing triggers
     * onStop, which sends the same exit order once more.
     */
    private void endPark() {
        // 发送退出遥控指令
        mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE);
        finish();
    }

    /**
     * 5000 ms in total with 1000 ms ticks; only updateBottomWhenParkDone starts it, and onDestroy
     * cancels it.
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            DigitalKeyLogUtil.dLog(TAG, "mCountDownTimer 倒计时=" + millisUntilFinished);
            // Rounding instead of truncating keeps the label on whole seconds despite tick delay:
            // 4987 ms -> 4.987 -> 5, so the first label reads 5s rather than 4s.
            int secondsUntilFinished = (int) Math.round(millisUntilFinished / 1000.0);
            if (mParkType == 0) {
                mBtnBottom1.setText("锁车（" + secondsUntilFinished + "s）");
            } else {
                mBtnBackToMainPage.setText("返回首页" + "（" + secondsUntilFinished + "s）");
            }
        }

        @Override
        public void onFinish() {
            DigitalKeyLogUtil.dLog(TAG, "mCountDownTimer onFinish");
            // A park-in ends with the lock order. A park-out, or a type still at -1, ends with the
            // plain exit order through endPark.
            if (mParkType == 0) {
                mPresenter.sendVehicleOrder(PhoneOrder.MP_APP_RemCtrl_EXIT_LOCK);
                finish();
            } else {
                endPark();
            }
        }
    };

    /**
     * 切换波形/车库 动画
     *
     * @param isShowAnim 是否播放动画 在顶栏出现的同时 播放动画
     */
    private void switchShowWaveAnimation(int position, boolean isShowAnim) {
        // Position 1 is the center views, 0 the Lt views and 2 the Rt views. true shows the
        // spreading wave and hides the static circles; false restores the circles. Any other
        // position, such as the initial -1, changes nothing.
        switch (position) {
            case 1:
                mImgBgCircles.setVisibility(isShowAnim ? View.GONE : View.VISIBLE);
                mVSpread.setVisibility(isShowAnim ? View.VISIBLE : View.GONE);
                // 切换为显示图片/动画
                break;
            case 0:
                mLtImgBgCircles.setVisibility(isShowAnim ? View.GONE : View.VISIBLE);
                mLtVSpread.setVisibility(isShowAnim ? View.VISIBLE : View.GONE);
                break;

            case 2:
                mRtImgBgCircles.setVisibility(isShowAnim ? View.GONE : View.VISIBLE);
                mRtVSpread.setVisibility(isShowAnim ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * 右侧开口车位 完成动画
     */
    private void doAnimAtState4To6() {
        // 转动
        ObjectAnimator rotationValue = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalRightOpen, "rotation", 0f, -30f, 0f);
        // 伴随移动
        ObjectAnimator translationXValue = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalRightOpen, "translationX", 0f, -200f);
        ObjectAnimator translationYValue = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalRightOpen, "translationY", 0f, 130f);
        ObjectAnimator sizeTransformX = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalRightOpen, "scaleX", 1f, 0.7f);
        ObjectAnimator sizeTransformY = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalRightOpen, "scaleY", 1f, 0.7f);
        // All five animators share the set's 2000 ms duration and play together. The rotation
        // keyframes 0 -> -30 -> 0 tilt the carport and bring it back level as it moves by (-200,
        // 130) and shrinks to 70%.
        AnimatorSet transformImgSet = new AnimatorSet();
        transformImgSet.setDuration(2000);
        transformImgSet.playTogether(rotationValue, translationXValue, translationYValue, sizeTransformX, sizeTransformY);

        // The center car group moves to (135, -135) at 70% over the same 2000 ms. Only its end
        // listener stops the center wave, so the wave keeps spreading until the car settles.
        mCenterRlCarPosition.animate()
                .setDuration(2000)
                .translationX(135)
                .translationY(-135f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(1, false);
                    }
                })
                .start();

        // Both animations start back to back on the main thread with equal 2000 ms durations, so
        // they end together.
        transformImgSet.start();
    }

    /**
     * 左侧开口车位 完成动画
     */
    private void doAnimAtState5To7() {
        // 转动
        ObjectAnimator rotationValue = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalLeftOpen, "rotation", 0f, 30f, 0f);
        // 伴随移动
        ObjectAnimator translationXValue = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalLeftOpen, "translationX", 0f, 200f);
        ObjectAnimator translationYValue = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalLeftOpen, "translationY", 0f, 130f);
        ObjectAnimator sizeTransformX = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalLeftOpen, "scaleX", 1f, 0.7f);
        ObjectAnimator sizeTransformY = ObjectAnimator.ofFloat(mImgBgCenterCarportVerticalLeftOpen, "scaleY", 1f, 0.7f);
        AnimatorSet transformImgSet = new AnimatorSet();
        transformImgSet.setDuration(2000);
        transformImgSet.playTogether(rotationValue, translationXValue, translationYValue, sizeTransformX, sizeTransformY);


        // Mirror of doAnimAtState4To6: the carport tilts to +30 and moves right by 200, while the
        // center car group moves to (-135, -135).
        mCenterRlCarPosition.animate()
                .setDuration(2000)
                .translationX(-135)
                .translationY(-135f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(1, false);
                    }
                })
                .start();

        transformImgSet.start();
    }

    /**
     * 状态 车辆左侧泊入-完成， 动画
     */
    private void doAnimAtState13To15() {
        // 伴随移动，和图片缩放
        mImgHorizontalLeftRearIn.animate()
                .setDuration(2000)
                .translationX(230f)
                .translationY(-300f)
                .scaleX(1.8f)
                .scaleY(1.8f)
                .rotation(-90f)
                .start();


        // The indicator above grows to 180% and turns -90 degrees while moving to (230, -300). The
        // right car group moves to (-180, 180) at 130%, and its end listener stops wave position
        // 2.
        mRtRlCarPosition.animate()
                .setDuration(2000)
                .translationX(-180)
                .translationY(180f)
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(2, false);
                    }
                })
                .start();

    }

    /**
     * 状态 车辆右侧泊入-完成， 动画
     */
    private void doAnimAtState14To16() {
        // 伴随移动，和图片缩放
        mImgHorizontalRightRearIn.animate()
                .setDuration(2000)
                .translationX(-230)
                .translationY(-300f)
                .scaleX(1.8f)
                .scaleY(1.8f)
                .rotation(90f)
                .start();

        // Mirror of doAnimAtState13To15 on the left: the indicator turns +90 and moves to (-230,
        // -300). When the left car group finishes, wave position 0 is stopped.
        mLtRlCarPosition.animate()
                .setDuration(2000)
                .translationX(180f)
                .translationY(180f)
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(0, false);
                    }
                })
                .start();
    }

    /**
     * 状态 车辆左侧泊出-完成， 动画
     */
    private void doAnimAtState18To19() {
        ObjectAnimator rotationValue = ObjectAnimator.ofFloat(mImgVerticalLeftRearIn, "rotation", 0f, -30f, 0f);
        // 伴随移动
        ObjectAnimator translationXValue = ObjectAnimator.ofFloat(mImgVerticalLeftRearIn, "translationX", 0f, 250f);
        ObjectAnimator translationYValue = ObjectAnimator.ofFloat(mImgVerticalLeftRearIn, "translationY", 0f, -170f);
        ObjectAnimator sizeTransformX = ObjectAnimator.ofFloat(mImgVerticalLeftRearIn, "scaleX", 1f, 1.5f);
        ObjectAnimator sizeTransformY = ObjectAnimator.ofFloat(mImgVerticalLeftRearIn, "scaleY", 1f, 1.5f);
        AnimatorSet transformImgSet = new AnimatorSet();
        transformImgSet.setDuration(2000);
        transformImgSet.playTogether(rotationValue,
                translationXValue, translationYValue,
                sizeTransformX, sizeTransformY);

        // 往左下走 -180 180
        mImgCenterCarportVerticalRightOpen.setVisibility(View.VISIBLE);
        // The right-open carport outline is made visible first. The right car group then moves to
        // (-180, 180) and stops wave 2 when done, while the indicator tilts 0 -> -30 -> 0 and
        // moves to (250, -170) at 150%.
        mRtRlCarPosition.animate()
                .setDuration(2000)
                .translationX(-180)
                .translationY(180)
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(2, false);
                    }
                })
                .start();

        transformImgSet.start();
    }

    /**
     * 状态 车辆右侧泊出-完成， 动画
     */
    private void doAnimAtState17To20() {
        ObjectAnimator rotationValue = ObjectAnimator.ofFloat(mImgVerticalRightRearIn, "rotation", 0f, 30f, 0f);
        // 伴随移动
        ObjectAnimator translationXValue = ObjectAnimator.ofFloat(mImgVerticalRightRearIn, "translationX", 0f, -250f);
        ObjectAnimator translationYValue = ObjectAnimator.ofFloat(mImgVerticalRightRearIn, "translationY", 0f, -170f);
        ObjectAnimator sizeTransformX = ObjectAnimator.ofFloat(mImgVerticalRightRearIn, "scaleX", 1f, 1.5f);
        ObjectAnimator sizeTransformY = ObjectAnimator.ofFloat(mImgVerticalRightRearIn, "scaleY", 1f, 1.5f);
        AnimatorSet transformImgSet = new AnimatorSet();
        transformImgSet.setDuration(2000);
        transformImgSet.playTogether(rotationValue,
                translationXValue, translationYValue,
                sizeTransformX, sizeTransformY);

        // 往右下走 180 180
        mImgCenterCarportVerticalRightOpen.setVisibility(View.VISIBLE);
        // Same pattern on the left: the indicator moves to (-250, -170) with +30 keyframes, and
        // the left car group moves to (180, 180) and stops wave 0 when done. This variant also
        // reveals mImgCenterCarportVerticalRightOpen.
        mLtRlCarPosition.animate()
                .setDuration(2000)
                .translationX(180)
                .translationY(180)
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(0, false);
                    }
                })
                .start();

        transformImgSet.start();
    }

    /**
     * Run for code 10: the horizontal background carport turns 90 degrees to (-200, 150) at 70%,
     * while the center car group moves to (135, -135) and stops the center wave when done.
     */
    private void doAnimAtState9To10() {
        // 伴随移动，和图片缩放
        mImgBgCenterCarportHorizontal.animate()
                .setDuration(2000)
                .translationX(-200f)
                .translationY(150f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .rotation(90f)
                .start();

        mCenterRlCarPosition.animate()
                .setDuration(2000)
                .translationX(135f)
                .translationY(-135f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(1, false);
                    }
                })
                .start();
    }

    /**
     * Run for code 6: mirror of doAnimAtState9To10, with the carport turning -90 degrees to (200,
     * 150) and the car group moving to (-135, -135).
     */
    private void doAnimAtState8To11() {
        // 伴随移动，和图片缩放
        mImgBgCenterCarportHorizontal.animate()
                .setDuration(2000)
                .translationX(200f)
                .translationY(150f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .rotation(-90f)
                .start();

        mCenterRlCarPosition.animate()
                .setDuration(2000)
                .translationX(-135f)
                .translationY(-135f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchShowWaveAnimation(1, false);
                    }
                })
                .start();
    }

    // 调试提示，当前不显示
    private void showDebugToast(String text) {
    }

}
