/*
 * Serves a tree of area records, each linked to its parent by parentCode, from the table reached
 * through CityDatabaseHelper. getInstance creates one shared instance and runs init. init copies
 * the bundled eetopin_city.db asset into the app's databases directory, replacing a file whose
 * size differs from what the asset stream reports. Only when that copy throws IOException does
 * init fall back to init1. init1 parses the text asset eetopin_area.txt and, if the table is
 * empty, inserts one row per line inside an ORMLite batch. Lookups query by parentCode, areaCode
 * or areaCname and return empty lists or null on SQL errors.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;
import android.content.res.AssetManager;

import com.cn.tc.client.eetopin.entity.CityItem;
import com.mellanix.base.utils.LogUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SQLCityItemDao {
    /**
     * Null after the no-argument constructor; every query and init1 depend on it.
     */
    private CityDatabaseHelper bHelp = null;

    private Context mContext;
    public static SQLCityItemDao mSQLCityDataDao;

    public SQLCityItemDao() {

    }

    public SQLCityItemDao(Context context) {
        this.mContext = context;
        bHelp = CityDatabaseHelper.getInstance(context);
    }

    /**
     * Keeps the first Context passed in; later calls ignore their argument. The first call, made by
     * the first reader of the area table, fills the table from the assets (init).
     */
    public static SQLCityItemDao getInstance(Context context) {
        if (mSQLCityDataDao == null) {
            mSQLCityDataDao = new SQLCityItemDao(context);
            mSQLCityDataDao.init();
        }
        return mSQLCityDataDao;
    }

    /**
     * 插入一条数据
     *
     * @param ent
     */
    public void insert(final CityItem ent) {
        // createOrUpdate replaces a row with the same id or creates a new one.
        bHelp.getCityItemDao().createOrUpdate(ent);
    }

    public int getCount() {
        long countlong = bHelp.getCityItemDao().countOf();
        // The long count is narrowed to int by a plain cast.
        return (int) countlong;
    }

    public ArrayList<CityItem> getDataList() {
        ArrayList<CityItem> datalist = new ArrayList<CityItem>();
        datalist.addAll(bHelp.getCityItemDao().queryForAll());
        return datalist;
    }

    public ArrayList<CityItem> getProvinceList() {
        ArrayList<CityItem> datalist = new ArrayList<CityItem>();
        QueryBuilder<CityItem, Integer> qb = bHelp.getCityItemDao().queryBuilder();

        try {
            Where<CityItem, Integer> where = qb.where();
            where.eq("parentCode", "1");
            // "1" is the parent code that init1 gives to three-character codes, so this returns
            // the top level of the tree.
            List<CityItem> datas = qb.query();
            datalist.addAll(datas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datalist;
    }

    /**
     * Runs the same query as getDistrictList: both return the direct children of the code passed
     * in.
     */
    public ArrayList<CityItem> getCityList(String id) {
        ArrayList<CityItem> datalist = new ArrayList<CityItem>();
        QueryBuilder<CityItem, Integer> qb = bHelp.getCityItemDao().queryBuilder();

        try {
            Where<CityItem, Integer> where = qb.where();
            where.eq("parentCode", id);
            List<CityItem> datas = qb.query();
            datalist.addAll(datas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datalist;
    }

    public ArrayList<CityItem> getDistrictList(String id) {
        ArrayList<CityItem> datalist = new ArrayList<CityItem>();
        QueryBuilder<CityItem, Integer> qb = bHelp.getCityItemDao().queryBuilder();

        try {
            Where<CityItem, Integer> where = qb.where();
            where.eq("parentCode", id);
            List<CityItem> datas = qb.query();
            datalist.addAll(datas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datalist;
    }

    public CityItem getDataByName(String user_name) {
        CityItem item = null;
        QueryBuilder<CityItem, Integer> qb = bHelp.getCityItemDao().queryBuilder();

        try {
            Where<CityItem, Integer> where = qb.where();
            where.eq("areaCname", user_name);
            // Exact match on the name; returns the first matching row, or null if none.
            item = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return item;
    }

    public CityItem getDataByCode(String id) {
        CityItem item = null;
        QueryBuilder<CityItem, Integer> qb = bHelp.getCityItemDao().queryBuilder();

        try {
            Where<CityItem, Integer> where = qb.where();
            where.eq("areaCode", id);
            item = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return item;
    }

    public void Clear() {
        try {
            DeleteBuilder<CityItem, Integer> deleteBuilder = bHelp.getCityItemDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        String DB_NAME = "eetopin_city.db";
        String packagename = mContext.getPackageName();
        // Builds the path of the app's databases directory by hand from the package name.
        String dbPath = "/data/data/" + packagename + "/databases/" + DB_NAME;
        try {
            File f = new File(dbPath);
            InputStream is = mContext.getAssets().open(DB_NAME);
            // available() gives the byte count the asset stream reports. If the stored file has a
            // different length, it is deleted so that the copy below rewrites it.
            if (f.exists() && f.length() != is.available()) {
                f.delete();
            }
            if (!f.exists()) {
                FileOutputStream os = new FileOutputStream(dbPath);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                is.close();
                os.close();
                LogUtils.d("", "shc eetopin_city.db");
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Falls back to filling the table from the text asset when opening or copying the
            // database file fails.
            init1();
        }

    }

    /**
     * synchronized on the shared instance, so two calls cannot both see an empty table and insert
     * the same rows.
     */
    public synchronized void init1() {
        // Does nothing when the table already has rows, so repeated calls add no duplicates.
        if (bHelp.getCityItemDao().countOf() <= 0) {
            final ArrayList<String[]> data = readAssertResource(mContext, "eetopin_area.txt");
            if (data != null) {
                // callBatchTasks runs every insert of the loop as one batch rather than one by
                // one.
                bHelp.getCityItemDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        {
                            long time1 = System.currentTimeMillis();
                            for (String[] item : data) {
                                String parentcode = "1";
                                // The parent code depends on the code's length. Three characters
                                // map to "1", six to their first three and nine to their first
                                // six; any other length keeps "1". For example, "123456" gets
                                // parent "123".
                                if (item[0].length() == 3) {
                                    parentcode = "1";
                                } else if (item[0].length() == 6) {
                                    parentcode = item[0].substring(0, 3);
                                } else if (item[0].length() == 9) {
                                    parentcode = item[0].substring(0, 6);
                                }
                                // Each line needs at least three comma-separated fields; item[0]
                                // is the code and is passed third to the CityItem constructor.
                                insert(new CityItem(item[1], item[2], item[0], parentcode));
                            }
                            long time2 = System.currentTimeMillis();
                            LogUtils.d("", "shc initDataFirstTime time=" + (time2 - time1));
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened; init1 checks for that before inserting.
     */
    public ArrayList<String[]> readAssertResource(Context context, String strAssertFileName) {
        AssetManager assetManager = context.getAssets();
        ArrayList<String[]> strResponse = null;
        try {
            InputStream ims = assetManager.open(strAssertFileName);
            strResponse = getStringFromInputStream(ims);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return strResponse;
    }

    private ArrayList<String[]> getStringFromInputStream(InputStream a_is) {
        BufferedReader br = null;
        ArrayList<String[]> strResponse = new ArrayList<String[]>();
        try {
            br = new BufferedReader(new InputStreamReader(a_is));
            String line = null;
            while ((line = br.readLine()) != null) {
                // Each line becomes its comma-split fields; an empty line yields a one-element
                // array holding "".
                strResponse.add(line.split(","));
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        // A read error stops parsing and returns the lines read so far.
        return strResponse;
    }
}
