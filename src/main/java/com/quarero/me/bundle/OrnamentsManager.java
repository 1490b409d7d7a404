/*
 * Fetches the ornament catalogue over HTTP and sorts it into face, makeup and dress lists with
 * local file destinations. It then downloads each ornament's thumbnail and bundle on a background
 * pool, reporting progress to a DownloadListener. One shared instance holds the parsed state:
 * mAllOrnamentMap maps parent type to child type to ornaments for display lookups, and
 * downloadOrnamentMap maps parent type to the flat list that drives downloading. The expected
 * order is getAllOrnaments, or parseOrnamentsFile with a result already in hand, which clears and
 * rebuilds both maps and then calls downloadOrnament.
 */
package com.quarero.me.bundle;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.entity.FURes;
import com.faceunity.pta_art.utils.FileUtil;
import com.quarero.me.bundle.orn.NextListener;
import com.quarero.me.http.HttpCallback;
import com.quarero.me.http.HttpHelper;
import com.quarero.me.model.bean.DownloadBean;
import com.quarero.me.model.bean.avatar.Ornament;
import com.quarero.me.model.bean.avatar.OrnamentParent;
import com.quarero.me.model.bean.avatar.OrnamentResult;
import com.quarero.me.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

public class OrnamentsManager {

    public static final String TAG = "OrnamentsManager";

    private static OrnamentsManager mOrnamentsManager;

    /**
     * Held so setCancel can abort the catalogue request; each getAllOrnaments call replaces it.
     */
    private Call<OrnamentResult> ornamentResultCall;
    /**
     * 通过父类型，下载儿子
     */
    private Map<String, List<Ornament>> downloadOrnamentMap = new HashMap<>();
    /**
     * 用于显示界面
     * 通过父类型，下载儿子
     */
    private Map<String, Map<String, List<Ornament>>> mAllOrnamentMap = new HashMap<>();

    /**
     * 脸部整理出的装饰数据
     */
    private List<Ornament> faceList = new ArrayList<>();
    /**
     * 美妆整理出的装饰数据
     */
    private List<Ornament> makeupList = new ArrayList<>();
    /**
     * 服饰整理出的装饰数据
     */
    private List<Ornament> dressList = new ArrayList<>();
    /**
     * 下载失败的
     */
    private List<Ornament> errorList = new ArrayList<>();

    /**
     * Number of ornaments whose download chain has not finished yet. It is set to the total before
     * any download is queued and decremented in download's callbacks, so the polling loop in
     * downloadOrnament ends when it reaches zero.
     */
    private AtomicInteger mCount = new AtomicInteger();

    private AIAvatarManager mAIAvatarManager;

    private OrnamentsManager() {
        mAIAvatarManager = new AIAvatarManager();
    }

    /**
     * Lazily creates the single shared instance, checking again under the class lock so two first
     * callers cannot both construct one.
     */
    public static OrnamentsManager getInstance() {
        if (mOrnamentsManager == null) {
            synchronized (OrnamentsManager.class) {
                if (mOrnamentsManager == null) {
                    mOrnamentsManager = new OrnamentsManager();
                }
            }
        }
        return mOrnamentsManager;
    }

    /**
     * Returns the parent type to flat download list map built by parseOrnamentsFile, not the
     * nested display map.
     */
    public Map<String, List<Ornament>> getAllOrnamentMap() {
        return downloadOrnamentMap;
    }

    /**
     * Marks every displayed ornament whose id matches any purchased resource as owned. Flags are
     * only set and never cleared, so an ornament absent from resList keeps its earlier state.
     * Every resource is compared with every ornament, e.g. 5 resources over 200 ornaments make
     * 1000 comparisons; null input is ignored.
     */
    public void updateBuyData(List<FURes> resList) {
        if (resList == null) return;
        for (Map<String, List<Ornament>> map : mAllOrnamentMap.values()) {
            for (List<Ornament> list : map.values()) {
                for (FURes res : resList) {
                    for (Ornament ornament : list) {
                        if (res.id == ornament.id) {
                            ornament.isOwned = true;
                        }
                    }
                }
            }
        }
    }


    /**
     * An unknown parent yields a new empty list, but a known parent with an unknown child yields
     * null.
     */
    public List<Ornament> getOrnamentList(String parentNode, String node) {
        Map<String, List<Ornament>> map = mAllOrnamentMap.get(parentNode);
        if (map != null) {
            List<Ornament> list = map.get(node);
            return list;
        }
        return new ArrayList<>();
    }

    public void setCancelTag(boolean cancelTag) {
        mAIAvatarManager.setCancelTag(cancelTag);
    }

    /**
     * 取消装饰下载
     *
     * @param cancel 是否终止下载
     */
    public synchronized void setCancel(boolean cancel) {
        // Only a live request is cancelled; if getAllOrnaments has never run, only the
        // AIAvatarManager flag is updated.
        if (ornamentResultCall != null && !ornamentResultCall.isCanceled()) {
            ornamentResultCall.cancel();
        }
        mAIAvatarManager.setCancel(cancel);
    }


    /**
     * 下载装饰
     */
    public void getAllOrnaments(final Activity activity, final DownloadListener listener) {
        // The held call is replaced before it runs, so setCancel targets the newest request.
        ornamentResultCall = HttpHelper.getService().getAllOrnaments();
        HttpHelper.exc(ornamentResultCall, new HttpCallback<OrnamentResult>() {
            @Override
            public void onSuccess(OrnamentResult result) {
                parseOrnamentsFile(activity, result, listener);
            }

            @Override
            public void onError(int code, String error) {
                // Network failures reach the listener as a failed result with the code appended,
                // e.g. "timeout(504)".
                super.onError(code, error);
                if (listener != null) {
                    listener.onResult(false, error + "(" + code + ")");
                }
            }
        });
    }


    /**
     * 解析装饰数据
     */
    public void parseOrnamentsFile(Activity activity,OrnamentResult result, DownloadListener listener) {
        // All cached state is cleared first, so a re-parse replaces rather than merges, and
        // readers see empty lists until parsing ends.
        downloadOrnamentMap.clear();
        faceList.clear();
        makeupList.clear();
        dressList.clear();
        mAllOrnamentMap.clear();

        List<OrnamentParent> parentList = result.result;
        // An empty or null result leaves everything cleared and reports a failed result to the
        // listener.
        if (parentList != null && parentList.size() > 0) {

            for (int i = 0; i < parentList.size(); i++) {
                // Stops silently once the screen is closing; the listener then gets no result and
                // the maps stay partly built.
                if (activity.isDestroyed() || activity.isFinishing()){
                    return;
                }
                OrnamentParent ornament = parentList.get(i);
                String type = ornament.typeCode;
                // Each parent's files live under the ornament root plus its type code, e.g. root +
                // "face/".
                String path = Constant.ornRootPath + type + File.separator;

                List<OrnamentParent> list = ornament.children;
                Map<String, List<Ornament>> map = null;
                // Only the three known parent types are parsed; any other type code is logged and
                // left out of both maps.
                if ("face".equals(type)) {
                    map = parseItem(path, list, faceList);
                } else if ("makeup".equals(type)) {
                    map = parseItem(path, list, makeupList);
                } else if ("dress".equals(type)) {
                    map = parseItem(path, list, dressList);
                } else {
                    Log.e("Download", "支持的下载类型");
                }
                if (map != null) {
                    mAllOrnamentMap.put(type, map);
                }
            }
            // The three flat lists are registered even when empty, so downloadOrnament can merge
            // all three.
            downloadOrnamentMap.put("face", faceList);
            downloadOrnamentMap.put("makeup", makeupList);
            downloadOrnamentMap.put("dress", dressList);

            downloadOrnament(activity,listener);
        } else if (listener != null) {
            listener.onResult(false, null);
        }

    }


    /**
     * Builds a map from child type code to kept ornaments for one parent, while appending the same
     * items to the parent's flat list. Each item's folder is parent path + child code + bundle
     * file id, e.g. root/face/hair/123/, and its thumbnail and bundle destinations are file names
     * inside that folder. Items whose paths escape those folders, or that have no thumbnail URL,
     * are skipped. A repeated child code overwrites the earlier map entry, while its items stay in
     * the flat list.
     */
    private Map<String, List<Ornament>> parseItem(String parentPath, List<OrnamentParent> list, List<Ornament> ornamentList) {
        Map<String, List<Ornament>> typeList = new HashMap<>();

        if (list != null && list.size() > 0) {

            for (int j = 0; j < list.size(); j++) {
                String type = parentPath + list.get(j).typeCode;
                List<Ornament> ornaments = list.get(j).ornaments;
                List<Ornament> typeOrnaments = new ArrayList<Ornament>();
                for (Ornament item : ornaments) {

                    String folderPath = type + File.separator + item.bundleFileId + File.separator;

                    String thumbnailDst = folderPath + item.thumbnailFileName;
                    String bundleDst = folderPath + item.bundleFileName;
                    // Rejects ids or file names that resolve outside the expected folder, e.g.
                    // through "..", before any directory is created.
                    if (!isInsideFolder(parentPath, folderPath)
                            || !isInsideFolder(folderPath, thumbnailDst)
                            || !isInsideFolder(folderPath, bundleDst)) {
                        Log.e("Download", "路径不在装饰目录内: " + folderPath);
                        continue;
                    }
                    // The folder is created before the thumbnail URL check, so skipped empty items
                    // still leave a directory.
                    FileUtil.createFile(folderPath);
                    // Destinations are set only when a URL exists; a missing bundle URL leaves
                    // bundleFileDst unset, and downloadBundleFile reports an empty bundle URL as
                    // success.
                    if (!TextUtils.isEmpty(item.thumbnailFileUrl)) {
                        item.thumbnailDst = thumbnailDst;
                    }
                    if (!TextUtils.isEmpty(item.bundleFileUrl)) {
                        item.bundleFileDst = bundleDst;
                    }
                    if (TextUtils.isEmpty(item.thumbnailFileUrl)) {
                        Log.e("Download", "空数据不要");
                        continue;
                    } else {
                        ornamentList.add(item);
                        typeOrnaments.add(item);
                    }
                }
                String key = list.get(j).typeCode;
                typeList.put(key, typeOrnaments);
            }
        }
        return typeList;
    }

    /**
     * Compares canonical paths so ".." segments are resolved, and the separator suffix keeps
     * /orn/face2 from counting as inside /orn/face. An IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideFolder(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载全部装饰
     */
    public void downloadOrnament(Activity activity,DownloadListener listener) {
        // errorList is reset on the calling thread before the background task starts filling it.
        errorList.clear();
        Log.e(TAG, "开始下载装饰数据>>>>>>>>>>>>>>");
        // The whole download pass runs on AIAvatarManager's shared pool, off the caller's thread.
        AIAvatarManager.POOL.execute(() -> {
            if (activity.isDestroyed() || activity.isFinishing()){
                return;
            }
            List<Ornament> faceList = downloadOrnamentMap.get("face");
            List<Ornament> makeupList = downloadOrnamentMap.get("makeup");
            List<Ornament> dressList = downloadOrnamentMap.get("dress");
            // The three lists are merged so one counter and one progress figure cover every
            // ornament.
            List<Ornament> allOrnamentList = new ArrayList<>();
            allOrnamentList.addAll(faceList);
            allOrnamentList.addAll(makeupList);
            allOrnamentList.addAll(dressList);
            int total = allOrnamentList.size();
            Log.e(TAG, "开始下载装饰数据>>>>>>>>>>>>>>" + total);
            // The counter is set before any download is queued, so an early callback cannot drive
            // it below zero.
            mCount.set(total);
            mAIAvatarManager.resetDownloadList();
            for (Ornament ornament : allOrnamentList) {
                if (activity.isDestroyed() || activity.isFinishing()){
                    return;
                }
                download(ornament);
            }

            // 等待所有下载回调完成，期间上报进度
            while (mCount.get() != 0) {
                // Returning here skips onResult, so a closed screen gets no final callback.
                if(activity.isDestroyed() || activity.isFinishing()){
                    return;
                }
                if (listener != null) {
                    listener.onProgress(100 - (mCount.get() * 100 / total));
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Success is reported even when some ornaments failed; failures only show in the
            // logged errorList size.
            if (listener != null) listener.onProgress(100);
            if (listener != null) {
                listener.onResult(true, null);
            }
            Log.e(TAG, "下载完所有装饰数据，失败：" + errorList.size());
        });
    }

    /**
     * The bundle download starts only after a successful thumbnail, and a failed thumbnail skips
     * it. Each branch decrements mCount once, and a failure at either step adds the ornament to
     * errorList.
     */
    private void download(Ornament ornament) {

        downloadThumbnailFile(ornament, (type, success, filePath) -> {
            if (success) {
                downloadBundleFile(ornament, (bundleType, bundleSuccess, bundlePath) -> {
                    mCount.decrementAndGet();
                    if (!bundleSuccess) errorList.add(ornament);
                });
            } else {
                errorList.add(ornament);
                mCount.decrementAndGet();
            }
        });
    }

    /**
     * 下载缩略图
     */
    private void downloadThumbnailFile(Ornament ornament, NextListener listener) {
        // An existing file is reused without downloading and reported as success.
        if (FileUtil.isExistFile(ornament.thumbnailDst)) {
            if (listener != null) listener.onNext(0, true, ornament.thumbnailDst);
        } else if (TextUtils.isEmpty(ornament.thumbnailFileUrl)) {
            if (listener != null) listener.onNext(0, false, null);
        } else {
            // Downloads to a ".temp" sibling and renames it into place on success, so an
            // interrupted download leaves nothing at the path the existence check above looks for.
            mAIAvatarManager.downloadFileUrl(ornament.thumbnailFileId, ornament.thumbnailFileUrl, ornament.thumbnailDst + ".temp", new DownloadListener() {
                @Override
                public void onResult(boolean isSuccess, String dstPath) {
                    if (isSuccess) FileUtil.renameFile(dstPath, ornament.thumbnailDst);
                    if (listener != null) listener.onNext(0, isSuccess, dstPath);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    /**
     * 下载资源
     */
    private void downloadBundleFile(Ornament ornament, NextListener listener) {
        if (FileUtil.isExistFile(ornament.bundleFileDst)) {
            if (listener != null) listener.onNext(1, true, ornament.bundleFileDst);
        } else if (TextUtils.isEmpty(ornament.bundleFileUrl)) {
            // An ornament without a bundle URL counts as complete once its thumbnail is present.
            if (listener != null) listener.onNext(1, true, null);
        } else {
            mAIAvatarManager.downloadFileUrl(ornament.bundleFileId, ornament.bundleFileUrl, ornament.bundleFileDst + ".temp", new DownloadListener() {
                @Override
                public void onResult(boolean isSuccess, String dstPath) {
                    if (isSuccess) FileUtil.renameFile(dstPath, ornament.bundleFileDst);
                    // Reports the download's own result, so a failed bundle reaches errorList.
                    if (listener != null) listener.onNext(1, isSuccess, ornament.bundleFileDst);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile(List<DownloadBean> assetsResources) {
        DownloadUtils downloadUtils = new DownloadUtils();
        downloadUtils.downloadAvatarFiles(assetsResources);
    }

    /**
     * 是否需要购买
     */
    public static boolean isNeedBuy(boolean isOwned, int privilege, double price) {
        // Needs buying only when privilege is 1, the ornament is not owned and the price is
        // non-zero. For example, privilege 1, not owned and price 6.0 needs buying, while price
        // 0.0 or privilege 0 does not.
        return privilege == 1 && !isOwned && price != 0.00;
    }

}
