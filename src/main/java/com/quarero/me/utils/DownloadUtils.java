/*
 * For each bean, downloads its url into a ".temp" file in the bean's folder. The file is renamed
 * to its final name only when the download reports success.
 */
package com.quarero.me.utils;

import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.me.bundle.DownloadListener;
import com.quarero.me.model.bean.DownloadBean;

import java.io.File;
import java.util.List;

/**
 * Downloads a list of avatar files into their folders (pathDir + fileName).
 */
public class DownloadUtils {
    private final AIAvatarManager manager = new AIAvatarManager();

    public void downloadAvatarFiles(List<DownloadBean> beans) {
        for (DownloadBean bean : beans) {
            final String dst = bean.pathDir + File.separator + bean.fileName;
            // The folder is made first so the temp file has somewhere to be written.
            new File(bean.pathDir).mkdirs();
            manager.downloadFileUrl(bean.fileId, bean.url, dst + ".temp", new DownloadListener() {
                @Override
                public void onResult(boolean success, String filePath) {
                    // filePath is the temp path passed above; the final name appears only for a
                    // finished download.
                    if (success) new File(filePath).renameTo(new File(dst));
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }
}
