/*
 * Gives every quick-scene screen one setup order in onCreate: layout, view model, dialog, the
 * activity list and the event bus, then the subclass hooks. onDestroy undoes both registrations.
 */
package com.ts.faerie.android.quickscene.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.utils.SwitchActivityUtil;
import com.ts.faerie.android.quickscene.widget.dialog.CommonAlertDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the quick-scene screens: sets the layout, makes the view model named by the type
 * argument and an alert dialog, registers for MessageEvents, then runs initToolbar, processLogic
 * and setListener in that order.
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity implements View.OnClickListener {

    protected VM mViewModel;

    protected CommonAlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // The view model and dialog are made before the hooks run, so initToolbar, processLogic
        // and setListener may use them.
        mViewModel = createViewModel();
        mAlertDialog = new CommonAlertDialog(this).builder();
        SwitchActivityUtil.addActivity(this);
        // EventBus finds handlers by their @Subscribe annotation, so events reach onMessageEvent
        // only where the subclass's override carries it.
        EventBus.getDefault().register(this);
        initToolbar();
        processLogic();
        setListener();
    }

    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        Type type = getClass().getGenericSuperclass();
        // Only the direct superclass is read: a screen that extends BaseActivity with a concrete
        // type argument gets that class, and one whose superclass has no type arguments gets
        // NormalViewModel.
        Class<VM> vmClass = type instanceof ParameterizedType
                ? (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0] : (Class<VM>) NormalViewModel.class;
        // AndroidViewModelFactory builds the class with the Application, and the provider returns
        // the same instance for this activity across configuration changes.
        return new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(vmClass);
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        SwitchActivityUtil.getActivities().remove(this);
        super.onDestroy();
    }

    public abstract void initToolbar();

    public abstract int getContentViewId();

    public abstract void processLogic();

    protected abstract void setListener();

    public abstract void onMessageEvent(MessageEvent event);
}
