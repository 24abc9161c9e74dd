/*
 * Owns the app's private SQLite database cst2.db and its three tables: a store for encoded route
 * data, an attachment table with an upload state, and a table of queued news reports. The
 * constructor refuses to run when CurrentApp already holds a dbhelper, then opens the file and
 * creates any missing tables. Reports are flattened to columns on insert and rebuilt on read.
 * Pictures are kept as one comma-terminated string and the send time as formatted text.
 */
package com.aj.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.aj.cst.frame.beans.NewsRequestObj;
import com.aj.frame.api.F;
import com.aj.frame.app.CurrentApp;
import com.aj.module.scan_uploadservice.db.AttchObjectInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBhelper {


    private static final String DB_NAME = "cst2.db";

    public SQLiteDatabase db;

    /**
     * 构造数据库
     */
    public DBhelper(Context context) {
        CurrentApp app = CurrentApp.obtainApp(context);
        // Throws when CurrentApp already references a helper, so no second helper can be built
        // while that field is set.
        if (app.dbhelper != null)
            throw new RuntimeException("重复的DbHelper");
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,
                null);

        // A failure to create the tables becomes an unchecked exception, so construction fails
        // rather than returning a helper with missing tables.
        try {
            createTableIfNotExist();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException("数据库创建表失败");
        }
    }

    /**
     * 创建数据库表
     */
    public void createTableIfNotExist() {
        String sql = "";

        // 我的路线
        sql = "";
        // IF NOT EXISTS leaves existing tables and their rows untouched, even though this runs on
        // every construction.
        sql += "CREATE TABLE IF NOT EXISTS \"myroute\" (";
        sql += "\"ajinData\" TEXT";
        sql += ");";
        db.execSQL(sql);
        // 附件表
        sql = "";
        sql += "CREATE TABLE IF NOT EXISTS \"attach\" (";
        sql += "\"ajinData\"TEXT,";
        sql += "\"uptag\"INTEGER DEFAULT 0,";
        sql += "\"edittime\"TEXT";
        sql += ");";
        db.execSQL(sql);
        // 报料
        db.execSQL("CREATE TABLE IF NOT EXISTS \"newsrequest\" (\"title\" TEXT, \"voice\" TEXT, \"voicelen\" INTEGER, "
                + "\"sendtime\" TEXT, \"pics\" TEXT, \"uid\" TEXT, \"gps\" TEXT, \"newsType\" TEXT);");


    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * 保存NewsRequestObj
     */
    public long addNewsRequestObj(NewsRequestObj nro) {
        long transactionId = 0;

        String pics="";

        ContentValues initValues = new ContentValues();

        // Concatenating with an empty string stores a null title as the text null.
        initValues.put("title", "" + nro.getTitle());
        initValues.put("voice", nro.getVoice());
        initValues.put("voicelen", nro.getVoiceLen());
        // Stored as text in the same pattern that getAllNewsRequestObj parses back into a Date.
        initValues.put("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(nro.getSendTime()));
        // Each picture path is followed by a comma, so {a.jpg, b.jpg} becomes a.jpg,b.jpg, which
        // stringToString later splits back apart.
        for (int i = 0; i < nro.getPics().length; i++) {
            pics += nro.getPics()[i] + ",";
        }
        initValues.put("pics", pics);
        initValues.put("uid", String.valueOf(nro.getUid()));
        initValues.put("gps", nro.getGps());
        initValues.put("newsType", nro.getNewsType());
        // transactionId starts at 0, so the result is just insert's row id, or -1 when the insert
        // fails.
        transactionId += db.insert("newsrequest", null, initValues);
        return transactionId;
    }

    /**
     * 查询所有NewsRequestObj
     */
    public List<NewsRequestObj> getAllNewsRequestObj() {

        Cursor cursor = null;
        List<NewsRequestObj> nroAll = new ArrayList<NewsRequestObj>();
        // Any exception while reading a row ends the loop, such as a sendtime that does not parse
        // or a uid that is not a number. The reports read so far are still returned, and the
        // cursor is closed.
        try {
            cursor = db.query("newsrequest", null, null, null, null,
                    null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NewsRequestObj nro = new NewsRequestObj();
                    nro.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    nro.setVoice(cursor.getString(cursor
                            .getColumnIndex("voice")));
                    nro.setVoiceLen(cursor.getInt(cursor
                            .getColumnIndex("voicelen")));
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date sendtime = formatter.parse(cursor.getString(cursor
                            .getColumnIndex("sendtime")));
                    nro.setSendTime(sendtime);
                    nro.setPics(stringToString(cursor.getString(cursor
                            .getColumnIndex("pics"))));
                    // uid was written as a string, so it is parsed back to a long here.
                    nro.setUid(Long.parseLong(cursor.getString(cursor
                            .getColumnIndex("uid"))));
                    nro.setGps(cursor.getString(cursor
                            .getColumnIndex("gps")));
                    nro.setNewsType(cursor.getString(cursor
                            .getColumnIndex("newsType")));
                    nroAll.add(nro);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.v("queryCollectAll", "->查询我的路线信息错误");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return nroAll;
    }


    /**
     * Splits on commas and keeps only the pieces that are followed by a comma. For example,
     * a.jpg,b.jpg, gives [a.jpg, b.jpg], a,b gives [a], and an empty string gives an empty array.
     */
    public String[] stringToString(String str) {
        List<String> list = new ArrayList<String>();
        int st = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).equals(",")) {
                String a = str.substring(st, i);
                list.add(a);
                st = i + 1;
            }
        }
        String[] s = list.toArray(new String[list.size()]);
        return s;
    }


    /**
     * 添加一个我的路线
     */
    public long addOneMyRouteObj(String ajindata) {

        // Clearing the table first keeps at most one route row, the one saved last.
        deleteCollectDefAll("myroute");
        ContentValues initValues = new ContentValues();
        initValues.put("ajinData", ajindata);
        return db.insert("myroute", null, initValues);
    }


    /**
     * 查询所有我的路线
     */
    public List<Object> queryMyRouteAll() {
        Cursor cursor = null;
        List<Object> list = new ArrayList<Object>();
        try {
            String s = null;
            cursor = db.query("myroute", null, null, null, null,
                    null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the last row's value survives the loop. It is then decoded with F.encoder()
                // and its datas are returned, and any failure leaves the list empty.
                do {
                    s = cursor.getString(cursor.getColumnIndex("ajinData"));
                } while (cursor.moveToNext());
            }
            list = F.encoder().decode(s).getDatas();
        } catch (Exception e) {
            Log.v("queryCollectAll", "->查询我的路线信息错误");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 记录某条数据
     */
    public void SaveObjectInfo(AttchObjectInfo savedata) {
        // A null ajinData is rejected up front, because that text is how update and delete find
        // the row later.
        if (savedata.getAJInData() == null) {
            throw new RuntimeException("AJindata为空");
        }
        db.beginTransaction();
        try {
            // Values are bound as parameters inside a transaction, which commits only if
            // setTransactionSuccessful is reached.
            db.execSQL("INSERT INTO attach (ajinData, uptag, edittime ) VALUES (?, ?, ?) ",
                    new Object[]{savedata.getAJInData(), savedata.getUpTag(), savedata.getEdittime()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新某条数据的状态
     */
    public synchronized void updateAttachStatus(AttchObjectInfo uppdata, int state) {
        if (F.encoder().decode(uppdata.getAJInData()).getDatas().size() < 0) {
            throw new RuntimeException("没有附件");
        }
        // Only states 0, 1 and 2 are accepted. The WHERE clause skips rows already at 2, so for
        // this method 2 is a final state.
        if (state != 0 && state != 1 && state != 2) {
            throw new RuntimeException("附件状态设置错误");
        }
        db.beginTransaction();
        try {
            db.execSQL("UPDATE attach SET uptag = ? WHERE ajinData = ? and uptag != 2", new String[]{String.valueOf(state), uppdata.getAJInData()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除附件表中的某条数据
     */
    public synchronized void deleteAttachStatus(AttchObjectInfo deletedata) {
        if (F.encoder().decode(deletedata.getAJInData()).getDatas().size() < 0) {
            throw new RuntimeException("没有附件");
        }
        db.beginTransaction();
        try {
            // Removes every row whose ajinData matches exactly, so repeated saves of the same data
            // are deleted together.
            db.execSQL("DELETE FROM attach WHERE ajinData = ? ", new String[]{deletedata.getAJInData()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void cleanAttchmentObj() {
    }




    /**
     * 删除所有数据根据表明
     */
    public long deleteCollectDefAll(String table) {
        // A null or empty table name deletes nothing and returns 0. Otherwise every row is removed
        // and the count of removed rows is returned.
        if (table != null && !table.equals("")) {
            long count = db.delete(table, null, null);
            return count;
        }
        return 0;
    }

    /**
     * 删除某一条件下的所有数据根据nameid 或者其他
     */
    public long deleteCollectDefByNameID(String table, int nameid) {
        if (table != null && !table.equals("")) {
            // Deletes the rows whose nameid column equals the given value, with the same
            // table-name guard as above.
            long count = db.delete(table, "nameid=?",
                    new String[]{nameid + ""});
            return count;
        }
        return 0;

    }



}
