/*
 * Per-user storage split between a SharedPreferences file named after the user id and private app
 * files whose names have the user id appended. setContext must come first, and openUserPrefs must
 * run before any preference call, since it opens prefs and sets the userId that file names use.
 * dkdMap.txt holds JSON records joined by "###"; removeDkdByAuthType rewrites it without the
 * records whose authType matches, and findHashByAuthType returns the hash of the first match.
 */
package com.fennetix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.AuthType;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据存取类
 * <p>
 */

public class UserDataStore {

    public String userId;

    public SharedPreferences prefs;

    public Context context;

    public void setContext (Context context) {
        this.context = context;
        // Drops preferences opened for the previous context, so openUserPrefs must run again
        // before getBleAuthType, getNfcAuthType or savePreference.
        prefs = null;
    }

    /**
     * 创建用户的SharedPreferences，并赋值给成员变量，用于存储用户的公共数据
     *
     * @param sn userId
     */
    public void openUserPrefs (String sn) {
        // MODE_PRIVATE keeps the file to this app; for example, user id 42 gives the preferences
        // file KppData_42.
        prefs = context.getSharedPreferences("KppData_" + sn, Context.MODE_PRIVATE);
        userId = sn;
    }

    /**
     * 如果删除指定文件成功，就返回true, 否则返回false
     *
     * @param fileName 指定的文件名
     * @return 删除成功返回真
     */
    public boolean deleteFile(String fileName) {
        // The user id is a suffix, so deleteFile("dkdMap.txt") for user 42 removes dkdMap.txt42;
        // the result is false if nothing was deleted.
        fileName = StringHelper.newStringBuilder(fileName).append(userId).toString();
        return context.deleteFile(fileName);
    }

    /**
     * 通过文件名读取文件
     *
     * @param filePath 文件名
     * @return 文件内容
     */
    public String readFile(String filePath) {
        FileInputStream is;
        StringBuilder out;
        String fileName = StringHelper.newStringBuilder(filePath).append(userId).toString();
        Log.d("read file uid", userId);
        if(fileName == null) return null;
        // Any failure, including a missing file, returns null instead of throwing, and callers
        // treat that as no data.
        try {
            is = context.openFileInput(fileName);
            // Reads in 1024-byte chunks until read returns -1 at end of file.
            byte BUF[] = new byte[1024];
            out = new StringBuilder();
            int len;
            while ((len = is.read(BUF)) != -1) {
                out.append(new String(BUF, 0, len));
            }
            is.close();
        } catch (Exception e) {
            return null;
        }
        return out.toString();
    }

    /**
     * 通过键值以及对应的值，写入到用户存储中去
     *
     * @param authType key
     */
    public void saveAuthType(AuthType authType) {

        // Only scene 2 (saved under bleAuthType) and scene 3 (nfcAuthType) are stored, and other
        // scenes are dropped. The value is the authenticator type name, a comma, then the scene;
        // the getters pass that string back to the AuthType constructor.
        if (authType.getScene() == 2) {
            savePreference("bleAuthType", authType.getAuthenticatorType().name() + "," + authType.getScene());
        } else if (authType.getScene() == 3) {
            savePreference("nfcAuthType", authType.getAuthenticatorType().name() + "," + authType.getScene());
        }
    }

    /**
     * 通过键值，获取用户的存储中相应的数据  BLE
     */
    public AuthType getBleAuthType() {
        // Null when nothing was saved for this user; prefs must already be open.
        String bleAuthType = prefs.getString("bleAuthType", null);
        if (bleAuthType == null) {
            return null;
        }
        return new AuthType(bleAuthType);
    }

    /**
     * 通过键值，获取用户的存储中相应的数据  NFC
     */
    public AuthType getNfcAuthType() {
        String nfcAuthType = prefs.getString("nfcAuthType", null);
        if (nfcAuthType == null) {
            return null;
        }
        return new AuthType(nfcAuthType);
    }

    /**
     * 通过键值以及对应的值，写入到用户存储中去
     *
     * @param key   key
     * @param value value
     */
    public void savePreference(String key, String value) {
        // commit writes synchronously, blocking until the change is saved.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * @param fileName 文件名
     * @param content  文件内容
     */
    public void writeFile(String fileName, String content) {
        try {
            String origin = fileName + userId;
            // MODE_APPEND adds to an existing file instead of replacing it, which is why
            // removeDkdByAuthType deletes the file before writing. Write failures are only
            // printed.
            FileOutputStream fos = context.openFileOutput(origin, Context.MODE_APPEND);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从dkdMap.txt中删除authType匹配的记录
     */
    public void removeDkdByAuthType(String hash) {
        try {
            String fileName = "dkdMap.txt";
            StringBuilder authEventData = new StringBuilder();
            String text = readFile(fileName);
            if (text != null) {
                // Each piece must be a full JSON object. The trailing "###" yields no extra piece,
                // because split drops trailing empty strings.
                for (String detailText : text.split("###")) {
                    if (detailText != null) {
                        JSONObject jsonObject = new JSONObject(detailText);
                        // getString throws when a record has no authType, which also abandons the
                        // rewrite.
                        if (jsonObject.getString("authType").equals(hash)) {
                            Log.d("", "remove inValid DK: " + jsonObject.getString("sn"));
                        } else {
                            authEventData.append(detailText).append("###");
                        }
                    }
                }
                // Deleted only once every record parsed, so a parse failure leaves the file as it
                // was. Surviving records are written back, each followed by "###"; if none survive,
                // an empty file is created.
                deleteFile(fileName);
                writeFile(fileName, authEventData.toString());
            }
        } catch (Exception e) {
            Log.e("deleteDK", "delete failed" + e);
        }
    }

    /**
     * 在dkdMap.txt中查找authType匹配的记录，返回其hash
     */
    public String findHashByAuthType(String hash) {
        try {
            String res = readFile("dkdMap.txt");
            Log.e("UserData", "res: " + res);
            if (res == null) {
                return null;
            }
            // Records are scanned in file order and the first authType match wins; a malformed
            // record ends the scan, and null is returned.
            for (String detailText : res.split("###")) {
                if (detailText != null) {
                    JSONObject jsonObject = new JSONObject(detailText);
                    if (jsonObject.getString("authType").equals(hash)) {
                        return jsonObject.getString("hash");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
