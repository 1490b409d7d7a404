/*
 * Stores and reads update-package records through the app's content provider at CONTENT_URI.
 * values turns an UpdateInfo into column values and read turns a cursor row back into one, so the
 * two must name the same columns. query runs a selection and gathers the rows, while the public
 * methods insert, or select and update, either by _id or by model. getNewAddColumns describes the
 * columns declared after the original set, with their SQL types and defaults.
 */
package com.bririrex.app.sdk.bz.update.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Update packages (app, camera firmware, e-dog) known for each model: one row of the vupdate
 * table per model, with its download progress.
 */
public class UpdateDao extends DbDao<UpdateInfo> {
    /**
     * Appended to the contract's base URI to form CONTENT_URI, which every query, insert and
     * update here targets.
     */
    public static final String PATH = "vupdateinfo";
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    /**
     * Column names of the original columns. values and read both refer to these constants, so
     * renaming one changes both directions together.
     */
    private static final String MODEL = "up_model";
    private static final String VERSION = "up_version";
    private static final String DES = "up_des";
    private static final String DES_EN = "up_des_en";
    private static final String DES_FR = "up_des_fr";
    private static final String DES_CN = "up_des_cn";
    private static final String DES_CNT = "up_des_cnt";
    private static final String DES_IT = "up_des_it";
    private static final String DES_PT = "up_des_pt";
    private static final String DES_ES = "up_des_es";
    private static final String DES_RU = "up_des_ru";
    private static final String DES_DE = "up_des_de";
    private static final String DOWNLOAD_URL = "download_url";
    private static final String LOCAL_PATH = "local_path";
    private static final String FILE_NAME = "file_name";
    private static final String FILE_SIZE = "file_size";
    private static final String BLOCK_ID = "block_id";
    private static final String BLOCK_DOWN_SIZE = "block_down_size";
    private static final String MD5_CODE = "md5_code";
    private static final String IS_DOWNLOAD = "is_download";
    private static final String UPDATE_TYPE = "dev_type";
    // columns added after the CREATE statement
    private static final String PART_VERSION = "part_version";
    /**
     * The part_ columns repeat the main download columns (url, local path, file name, size, block
     * id, downloaded block size, md5 and downloaded flag) under a part prefix.
     */
    private static final String PART_DOWNLOAD_URL = "part_download_url";
    private static final String PART_LOCAL_PATH = "part_local_path";
    private static final String PART_FILE_NAME = "part_file_name";
    private static final String PART_FILE_SIZE = "part_file_size";
    private static final String PART_BLOCK_ID = "part_block_id";
    private static final String PART_BLOCK_DOWN_SIZE = "part_block_down_size";
    private static final String PART_MD5_CODE = "part_md5_code";
    private static final String IS_PART_DOWNLOAD = "is_part_download";
    private static final String DESC_SIZE = "desc_size";
    private static final String DESC_PART_SIZE = "desc_part_size";
    private static final String MODEL_VERSION = "model_version";
    private static final String SUGGEST = "suggest";

    public UpdateDao(Context context) {
        super(context);
    }

    /**
     * Lists all thirteen later columns with their SQL type and default: eight text columns
     * defaulting to null, three BIGINT size columns and two TINYINT flags defaulting to 0.
     */
    public static List<VColumn> getNewAddColumns() {
        List<VColumn> result = new ArrayList<VColumn>();
        for (String name : new String[]{PART_VERSION, PART_DOWNLOAD_URL, PART_LOCAL_PATH, PART_FILE_NAME,
                PART_BLOCK_ID, PART_BLOCK_DOWN_SIZE, PART_MD5_CODE, MODEL_VERSION}) {
            // Text columns get a null default, so rows written before these columns existed read
            // back null for them.
            result.add(new VColumn(name, "VARCHAR", null));
        }
        for (String name : new String[]{PART_FILE_SIZE, DESC_SIZE, DESC_PART_SIZE}) {
            // Numeric columns default to 0, so older rows read back a size of 0.
            result.add(new VColumn(name, "BIGINT", 0));
        }
        // A default of 0 reads back as isPartDownload false and as suggest 0.
        result.add(new VColumn(IS_PART_DOWNLOAD, "TINYINT", 0));
        result.add(new VColumn(SUGGEST, "TINYINT", 0));
        return result;
    }

    /**
     * Maps every field except the id to its column. Leaving _id out lets the provider assign it on
     * insert and keeps update from changing it.
     */
    private static ContentValues values(UpdateInfo info) {
        ContentValues v = new ContentValues();
        v.put(MODEL, info.model);
        v.put(VERSION, info.version);
        v.put(DES, info.des);
        v.put(DES_EN, info.desEn);
        v.put(DES_FR, info.desFr);
        v.put(DES_CN, info.desCn);
        v.put(DES_CNT, info.desCnt);
        v.put(DES_IT, info.desIt);
        v.put(DES_PT, info.desPt);
        v.put(DES_ES, info.desEs);
        v.put(DES_RU, info.desRu);
        v.put(DES_DE, info.desDe);
        v.put(DOWNLOAD_URL, info.downloadUrl);
        v.put(LOCAL_PATH, info.localFilePath);
        v.put(FILE_NAME, info.fileName);
        v.put(FILE_SIZE, info.fileSize);
        v.put(BLOCK_ID, info.blockId);
        v.put(BLOCK_DOWN_SIZE, info.blockDownSize);
        v.put(MD5_CODE, info.md5Code);
        // Booleans are stored as 1 or 0, and read turns only 1 back into true.
        v.put(IS_DOWNLOAD, info.isDownload ? 1 : 0);
        v.put(UPDATE_TYPE, info.updateType);
        v.put(PART_VERSION, info.partVersion);
        v.put(PART_DOWNLOAD_URL, info.downPartLoadUrl);
        v.put(PART_LOCAL_PATH, info.localPartFilePath);
        v.put(PART_FILE_NAME, info.filePartName);
        v.put(PART_FILE_SIZE, info.partFileSize);
        v.put(PART_BLOCK_ID, info.blockPartId);
        v.put(PART_BLOCK_DOWN_SIZE, info.blockPartDownSize);
        v.put(PART_MD5_CODE, info.md5PartCode);
        v.put(IS_PART_DOWNLOAD, info.isPartDownload ? 1 : 0);
        v.put(DESC_SIZE, info.descSize);
        v.put(DESC_PART_SIZE, info.descPartSize);
        v.put(MODEL_VERSION, info.modelVersion);
        v.put(SUGGEST, info.suggest);
        return v;
    }

    /**
     * The inverse of values, plus the _id. Each column is looked up by name, so the column order
     * in the table does not matter.
     */
    private static UpdateInfo read(Cursor c) {
        UpdateInfo info = new UpdateInfo();
        info.id = c.getInt(c.getColumnIndex(_ID));
        info.model = c.getString(c.getColumnIndex(MODEL));
        info.version = c.getString(c.getColumnIndex(VERSION));
        info.des = c.getString(c.getColumnIndex(DES));
        info.desEn = c.getString(c.getColumnIndex(DES_EN));
        info.desFr = c.getString(c.getColumnIndex(DES_FR));
        info.desCn = c.getString(c.getColumnIndex(DES_CN));
        info.desCnt = c.getString(c.getColumnIndex(DES_CNT));
        info.desIt = c.getString(c.getColumnIndex(DES_IT));
        info.desPt = c.getString(c.getColumnIndex(DES_PT));
        info.desEs = c.getString(c.getColumnIndex(DES_ES));
        info.desRu = c.getString(c.getColumnIndex(DES_RU));
        info.desDe = c.getString(c.getColumnIndex(DES_DE));
        info.downloadUrl = c.getString(c.getColumnIndex(DOWNLOAD_URL));
        info.localFilePath = c.getString(c.getColumnIndex(LOCAL_PATH));
        info.fileName = c.getString(c.getColumnIndex(FILE_NAME));
        info.fileSize = c.getLong(c.getColumnIndex(FILE_SIZE));
        info.blockId = c.getString(c.getColumnIndex(BLOCK_ID));
        info.blockDownSize = c.getString(c.getColumnIndex(BLOCK_DOWN_SIZE));
        info.md5Code = c.getString(c.getColumnIndex(MD5_CODE));
        info.isDownload = c.getInt(c.getColumnIndex(IS_DOWNLOAD)) == 1;
        info.updateType = c.getInt(c.getColumnIndex(UPDATE_TYPE));
        info.partVersion = c.getString(c.getColumnIndex(PART_VERSION));
        info.downPartLoadUrl = c.getString(c.getColumnIndex(PART_DOWNLOAD_URL));
        info.localPartFilePath = c.getString(c.getColumnIndex(PART_LOCAL_PATH));
        info.filePartName = c.getString(c.getColumnIndex(PART_FILE_NAME));
        info.partFileSize = c.getLong(c.getColumnIndex(PART_FILE_SIZE));
        info.blockPartId = c.getString(c.getColumnIndex(PART_BLOCK_ID));
        info.blockPartDownSize = c.getString(c.getColumnIndex(PART_BLOCK_DOWN_SIZE));
        info.md5PartCode = c.getString(c.getColumnIndex(PART_MD5_CODE));
        info.isPartDownload = c.getInt(c.getColumnIndex(IS_PART_DOWNLOAD)) == 1;
        info.descSize = c.getLong(c.getColumnIndex(DESC_SIZE));
        info.descPartSize = c.getLong(c.getColumnIndex(DESC_PART_SIZE));
        info.modelVersion = c.getString(c.getColumnIndex(MODEL_VERSION));
        info.suggest = c.getInt(c.getColumnIndex(SUGGEST));
        return info;
    }

    /**
     * A null projection returns every column, which read needs. A null cursor gives an empty list,
     * and the cursor is closed once the last row has been read.
     */
    private List<UpdateInfo> query(String selection, String[] args) {
        List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
        Cursor cursor = getResolver().query(CONTENT_URI, null, selection, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                infos.add(read(cursor));
            }
            cursor.close();
        }
        return infos;
    }

    @Override
    public void insert(UpdateInfo info) {
        getResolver().insert(CONTENT_URI, values(info));
        // Takes the new row's id from queryLastInsertRowid and narrows it to int, so the caller's
        // object can later be updated by id.
        info.id = (int) queryLastInsertRowid(CONTENT_URI);
    }

    /** Matches the row by _id */
    @Override
    public int update(UpdateInfo info) {
        // Returns the number of rows changed, which is 0 when no row has that id.
        return getResolver().update(CONTENT_URI, values(info), _ID + "=?", new String[]{String.valueOf(info.id)});
    }

    @Override
    public List<UpdateInfo> queryAll() {
        // A null selection and null args select every row.
        return query(null, null);
    }

    /** The package of the model, null when none is known */
    public UpdateInfo queryByModel(String model) {
        // If several rows share the model, the first one the provider returns wins; an empty
        // result gives null.
        List<UpdateInfo> infos = query(MODEL + "=?", new String[]{model});
        return infos.isEmpty() ? null : infos.get(0);
    }

    public int updateByModel(UpdateInfo info) {
        // Rewrites every column except _id in all rows with info.model and returns how many
        // changed; 0 means no row for that model exists yet.
        return getResolver().update(CONTENT_URI, values(info), MODEL + "=?", new String[]{info.model});
    }

    /**
     * Writes only file_size, leaving the download progress and every other column of the model's
     * rows untouched.
     */
    public int updateFileSizeByModel(String model, long fileSize) {
        ContentValues v = new ContentValues();
        v.put(FILE_SIZE, fileSize);
        return getResolver().update(CONTENT_URI, v, MODEL + "=?", new String[]{model});
    }

    /**
     * Works like updateFileSizeByModel, but writes only part_file_size.
     */
    public int updatePartFileSizeByModel(String model, long fileSize) {
        ContentValues v = new ContentValues();
        v.put(PART_FILE_SIZE, fileSize);
        return getResolver().update(CONTENT_URI, v, MODEL + "=?", new String[]{model});
    }
}
