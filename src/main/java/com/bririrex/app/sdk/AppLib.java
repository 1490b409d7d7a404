package com.bririrex.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.bootscreenmgr.service.AppBootScreenService;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportsTrackService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.feedback.service.FeedBackService;
import com.bririrex.app.sdk.bz.flowcontrol.FlowControlService;
import com.bririrex.app.sdk.bz.gpsmgr.service.GpsService;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.service.LiveVideoService;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.statistic.service.FunctionCountService;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.trackRank.service.TrackRankService;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dash-cam SDK's composition root: one instance per process that creates every service and
 * runs them through their life cycle, once the process has set GlobalConfig up (VApplication,
 * BgProcessService). preUiInit makes what the first screen needs (phone,
 * config, server resources); firstInit creates the other services, then runs every preInit
 * (which may register with other services) before any init (which may use what another preInit
 * built); initDelay runs initData, the slow scans and server queries, and marks the SDK ready.
 */
public class AppLib {
    private static final String TAG = "AppLib";
    /**
     * destroy sets this back to null, so the next getInstance builds a fresh AppLib with every
     * service field empty.
     */
    private static AppLib instance;

    public Context appContext;
    public String appVer = "";
    public Handler globalHandler = new Handler(Looper.getMainLooper());
    public Activity curActivity;

    public PhoneMgr phoneMgr;
    public ConfigMgr configMgr;
    public ResourceService resMgr;
    public DeviceService devMgr;
    public LocalResService localResMgr;
    public LiveVideoService liveMgr;
    public AccountService userMgr;
    public FeedBackService fbserver;
    public VodService vodService;
    public StatisticService statisticMgr;
    public FunctionCountService fcMgr;
    public AlarmService alarmMgr;
    public VideoOperateService videoMgr;
    public SportsTrackService sportsTrackMgr;
    public TrackService trackMgr;
    public FlowControlService flowControlMgr;
    public UpdateMgr updateMgr;
    public GpsService gpsMgr;
    public CloudService cloudMgr;
    public AppBootScreenService bootScreenMgr;
    public TrackRankService trackRankMgr;

    /** services in the order they were set up */
    private final List<AbsService> services = new ArrayList<AbsService>();
    /**
     * Only initDelay sets this, and only destroy clears it.
     */
    private boolean isInit = false;

    public static synchronized AppLib getInstance() {
        if (instance == null) {
            instance = new AppLib();
        }
        return instance;
    }

    private AppLib() {
    }

    /** Phone, config and server resources, for the splash screen; appContext must be set */
    public synchronized void preUiInit() {
        // A set phoneMgr means the first group was already created and started. Returning here
        // keeps those three from being built and added to services twice.
        if (phoneMgr != null) {
            return;
        }
        phoneMgr = new PhoneMgr(appContext);
        configMgr = new ConfigMgr(appContext);
        resMgr = new ResourceService(appContext);
        // This group goes through preInit and init on its own, ahead of every other service, so
        // the splash screen can use it before firstInit runs.
        List<AbsService> first = new ArrayList<AbsService>();
        first.add(phoneMgr);
        first.add(configMgr);
        first.add(resMgr);
        start(first);
    }

    /** preInit of every service of the group before any init, then keeps them */
    private void start(List<AbsService> group) {
        // Every preInit in the group runs before any init, so an init can rely on registrations
        // made by the preInit of a later service.
        for (AbsService service : group) {
            service.preInit();
        }
        for (AbsService service : group) {
            service.init();
        }
        // Added after init returns. The list order is then start order, which initDelay follows
        // and destroy reverses.
        services.addAll(group);
    }

    /** Creates and starts every other service; runs once, after preUiInit */
    public synchronized void firstInit() {
        // A set devMgr means firstInit already ran. The preUiInit call below is a no-op if the
        // first group already exists, so calling firstInit directly is also fine.
        if (devMgr != null) {
            return;
        }
        preUiInit();
        // Built first: constructors only keep the context, and preInit of one service registers
        // with others, so all must exist before any preInit runs.
        devMgr = new DeviceService(appContext);
        localResMgr = new LocalResService(appContext);
        liveMgr = new LiveVideoService(appContext);
        fbserver = new FeedBackService(appContext);
        userMgr = new AccountService(appContext);
        vodService = new VodService(appContext);
        statisticMgr = new StatisticService(appContext);
        fcMgr = new FunctionCountService(appContext);
        alarmMgr = new AlarmService(appContext);
        // videoMgr, flowControlMgr and LocalStoryService come from their own getInstance methods.
        // They are not built here with new like the others.
        videoMgr = VideoOperateService.getinstance(appContext);
        sportsTrackMgr = new SportsTrackService(appContext);
        trackMgr = new TrackService(appContext);
        flowControlMgr = FlowControlService.getInstance(appContext);
        updateMgr = new UpdateMgr(appContext);
        gpsMgr = new GpsService(appContext);
        cloudMgr = new CloudService(appContext);
        bootScreenMgr = new AppBootScreenService(appContext);
        trackRankMgr = new TrackRankService(appContext);
        // The camera's reply handlers keep the services they find when first built; those built
        // by a command sent before now kept none, so they are built again from here on.
        DevApiTypeMgr.getInstance().handlerMap.clear();

        List<AbsService> rest = new ArrayList<AbsService>();
        // Being first in the group, LanguageMgr runs preInit and init before the other services
        // do.
        rest.add(LanguageMgr.getInstance());
        rest.add(devMgr);
        rest.add(localResMgr);
        rest.add(liveMgr);
        rest.add(fbserver);
        rest.add(userMgr);
        rest.add(LocalStoryService.getInstance(appContext));
        rest.add(vodService);
        rest.add(statisticMgr);
        rest.add(fcMgr);
        rest.add(alarmMgr);
        rest.add(videoMgr);
        rest.add(sportsTrackMgr);
        rest.add(trackMgr);
        rest.add(flowControlMgr);
        rest.add(updateMgr);
        rest.add(gpsMgr);
        rest.add(cloudMgr);
        rest.add(bootScreenMgr);
        rest.add(trackRankMgr);
        start(rest);
        // The count includes the three services from preUiInit.
        VLog.v(TAG, "firstInit: " + services.size() + " services");
    }

    /** Runs initData of every service (scans, server queries); the SDK is then ready */
    public synchronized void initDelay() {
        // Once set, later calls skip firstInit and every initData.
        if (isInit) {
            return;
        }
        // Safe to call even if firstInit already ran; its own guard returns.
        firstInit();
        // Runs in start order: phone, config and resources first, then the rest in the order they
        // were added.
        for (AbsService service : services) {
            service.initData();
        }
        // Set only after every initData has returned. If one throws, isInit stays false and the
        // next call runs every initData again.
        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }

    /** Stops every service, newest first, and forgets them; preUiInit starts over */
    public synchronized void destroy() {
        // Reverse order lets a service that was started later, and may use earlier ones, stop
        // before them.
        for (int i = services.size() - 1; i >= 0; i--) {
            services.get(i).destroy();
        }
        services.clear();
        isInit = false;
        // Whoever still holds the old AppLib keeps its non-null service fields. preUiInit and
        // firstInit on that object would return at once.
        instance = null;
    }
}
