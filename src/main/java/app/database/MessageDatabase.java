/*
 * Keeps app messages, each tagged with the package it came from, a short keyword history and a
 * one-row premium flag in one SQLite database reached through a single shared helper. Callers get
 * the helper from getInstance; onCreate builds the three tables and seeds the flag row, and
 * onUpgrade drops and rebuilds them. Reads map cursor rows into model objects, and the summary
 * queries group messages by package or by title and package, leaving out packages on the blacklist
 * that CommonUtils supplies. Most reads and writes run inside a transaction that is marked
 * successful and ended before returning, and close does nothing, so the shared connection stays
 * open.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import applogic.code.AppInitializer;

import java.util.ArrayList;
import java.util.List;

import model.AppInformation;
import model.AppSummary;
import model.BlacklistQuery;
import model.ContactInfo;
import model.HistoryItem;
import model.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.CommonUtils;

import files.ResponseHandler;

public class MessageDatabase extends SQLiteOpenHelper
{
    /**
     * Shared across the process; it is created lazily by getInstance and guarded by that method's
     * class lock.
     */
    private static MessageDatabase mInstance = null;

    private MessageDatabase(Context context)
    {
        // Database file name and schema version; raising the version runs onUpgrade, which
        // discards all stored data.
        super(context, "unseen_messenger", null, 2);
    }

    public static synchronized MessageDatabase getInstance(Context context)
    {
        // The application context is kept rather than the caller's, so the long-lived helper does
        // not hold on to an Activity or Service.
        if (mInstance == null)
            mInstance = new MessageDatabase(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Returns at most two history rows, newest first, each read by position as id, keyword and
     * date_and_time, in the order onCreate declares them.
     */
    public List getHistory()
    {
        List items = new ArrayList();
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        // The limit of two matches the cap that addHistory keeps on the table.
        Cursor cursor = database.query("history", null, null, null, null, null, "date_and_time DESC", "2");
        if (cursor.moveToFirst())
            do
            {
                HistoryItem item = new HistoryItem();
                item.setId(cursor.getInt(0));
                item.setKeyword(cursor.getString(1));
                item.setDateAndTime(cursor.getString(2));
                items.add(item);
            } while (cursor.moveToNext());
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return items;
    }

    /**
     * The packages that have stored messages, each once.
     */
    public List<String> getPackageNames()
    {
        List<String> packageNames = new ArrayList<>();
        // The first argument asks for DISTINCT, so a package with many messages appears once; no
        // order is requested.
        Cursor cursor = this.getReadableDatabase().query(true, "unseenmessenger", new String[] {"package_name"}, null, null, null, null, null, null);
        while (cursor.moveToNext())
            packageNames.add(cursor.getString(0));
        cursor.close();
        return packageNames;
    }

    public long getMessageCount()
    {
        SQLiteDatabase database = this.getReadableDatabase();
        // Counts every message row, blacklisted packages included.
        long count = DatabaseUtils.queryNumEntries(database, "unseenmessenger", null, null);
        return count;
    }

    public long getUnseenCount(String packageName, Context context)
    {
        SQLiteDatabase database;
        String selection;
        long count;
        // The sentinel value counts across all packages except blacklisted ones; any other value
        // counts one exact package and ignores the blacklist. A null packageName throws
        // NullPointerException here.
        if (packageName.equals("unseen_messenger_all_packages"))
        {
            BlacklistQuery blacklist = CommonUtils.getBlacklistQuery(context);
            database = this.getReadableDatabase();
            // The placeholder string and the array from getPackageNames must hold the same number
            // of entries, or binding the arguments fails.
            selection = "package_name NOT IN ( " + blacklist.getPlaceholders() + " ) ";
            String[] selectionArgs = blacklist.getPackageNames();
            count = DatabaseUtils.queryNumEntries(database, "unseenmessenger", selection, selectionArgs);
        }
        else
        {
            database = this.getReadableDatabase();
            String[] selectionArgs = new String[1];
            selectionArgs[0] = packageName;
            count = DatabaseUtils.queryNumEntries(database, "unseenmessenger", "package_name = ?", selectionArgs);
        }
        return count;
    }

    /**
     * selection and selectionArgs come from the caller and may both be null to match every row;
     * rows come back newest first and are capped by the log size setting.
     */
    public List getMessages(Context context, String selection, String[] selectionArgs)
    {
        String orderBy = "date_and_time DESC";
        List messages = new ArrayList();
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        int logSize = CommonUtils.getLogSize(context);
        boolean unlimited;
        // Premium users with a log size of 999 get every message
        if (CommonUtils.isPremiumVersion(context) && logSize == 999)
            unlimited = true;
        else
            unlimited = false;
        // Example: a free user with log size 999 still gets a limit of "999", while a premium user
        // with 999 passes a null limit and gets every matching row; any other size is used as the
        // limit for both.
        Cursor cursor = database.query(false, "unseenmessenger", null, selection, selectionArgs, null, null, orderBy, unlimited ? null : String.valueOf(logSize));
        if (cursor.moveToFirst())
            do
            {
                Message message = new Message();
                // Columns are read by position because the query selects all columns; the indexes
                // follow the column order in onCreate, so reordering that table breaks this
                // mapping.
                message.setId(cursor.getInt(0));
                message.setPackageName(cursor.getString(1));
                message.setTitle(cursor.getString(2));
                message.setMessage(cursor.getString(3));
                message.setMessageId(cursor.getString(4));
                message.setDateAndTime(cursor.getString(5));
                message.setIcon(cursor.getString(6));
                message.setStatus(cursor.getString(7));
                messages.add(message);
            } while (cursor.moveToNext());
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return messages;
    }

    /**
     * Unlike getMessages, this reads every row with no order and no limit, and resolves each
     * column by name, so it does not depend on column order. The context parameter is not read.
     */
    public List getAllMessages(Context context)
    {
        List messages = new ArrayList();
        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();
        Cursor cursor = database.query("unseenmessenger", null, null, null, null, null, null);
        if (cursor.moveToFirst())
            do
            {
                Message message = new Message();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
                // instead of returning -1.
                message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                message.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
                message.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                message.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                message.setMessageId(cursor.getString(cursor.getColumnIndexOrThrow("message_id")));
                message.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow("date_and_time")));
                message.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
                message.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                messages.add(message);
            } while (cursor.moveToNext());
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return messages;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, since SQLiteDatabase.insert reports
     * errors through its return value instead of throwing. The id column is left unset and context
     * is not read.
     */
    public long insertMessage(Message message, Context context)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("package_name", message.getPackageName());
        values.put("title", message.getTitle());
        values.put("message", message.getMessage());
        values.put("message_id", message.getMessageId());
        values.put("date_and_time", message.getDateAndTime());
        values.put("icon", message.getIcon());
        values.put("status", message.getStatus());
        long rowId = database.insert("unseenmessenger", null, values);
        database.setTransactionSuccessful();
        database.endTransaction();
        return rowId;
    }

    /**
     * Inserts every entry of the "messages" array in one transaction, after deleting every stored
     * message when clearOld is set. If any entry lacks a field, the exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch, the delete included,
     * and false is returned.
     */
    public boolean insertMessagesFromJson(String tag, String json, ResponseHandler handler, boolean clearOld)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        // One ContentValues is reused for every entry; no value from an earlier entry can leak
        // because each pass overwrites all seven keys before the insert.
        ContentValues values = new ContentValues();
        database.beginTransaction();

        try
        {
            if (clearOld) database.delete("unseenmessenger", null, null);
            // Malformed JSON or a missing "messages" key also throws JSONException here, which
            // rolls back the delete above.
            JSONArray messages = (new JSONObject(json)).getJSONArray("messages");
            int length = messages.length();
            for (int i = 0; i < length; ++i) {
                JSONObject item = messages.getJSONObject(i);
                values.put("package_name", item.getString("packageName"));
                values.put("title", item.getString("title"));
                values.put("message", item.getString("description"));
                values.put("message_id", item.getString("messageId"));
                values.put("date_and_time", item.getString("timeStamp"));
                values.put("icon", item.getString("smallIcon"));
                values.put("status", item.getString("status"));
                // A failed insert returns -1 without throwing, so that entry is dropped and the
                // rest of the batch still commits.
                database.insert("unseenmessenger", null, values);
            }
            database.setTransactionSuccessful();
            return true;
        }
        catch (JSONException e)
        {
            // The error is logged under the caller's tag; the caller only sees false.
            CommonUtils.logEvent(tag, "Error", e.getMessage());
            return false;
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Updates the appinformation row with id 1 that insertDefaultAppInfo seeds; if that row is
     * absent, no row changes. The auto backup setting is switched to match the stored flag.
     */
    public void setPremiumVersion(boolean premium)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        // ContentValues binds a Boolean as 1 or 0, which getAppInformation turns back into a flag
        // with getInt > 0. The column name must keep the spelling that onCreate gives it.
        values.put("permium_version", premium);
        Object[] ids = new Object[1];
        // Builds the bind argument as the string "1" for the id = ? clause.
        ids[0] = Integer.valueOf(1);
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(ids[0]);
        idBuilder.append("");
        String[] whereArgs = new String[1];
        whereArgs[0] = idBuilder.toString();
        database.update("appinformation", values, "id = ?", whereArgs);
        AppInitializer.setAutoBackupEnabled(premium);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Takes the database as a parameter because it runs from onCreate, where calling
     * getWritableDatabase would recurse; this transaction nests inside the one the helper opens
     * around onCreate.
     */
    public void insertDefaultAppInfo(SQLiteDatabase database)
    {
        ContentValues values = new ContentValues();
        // Fixing the id at 1 makes this the row that setPremiumVersion updates and
        // getAppInformation(1) reads.
        values.put("id", Integer.valueOf(1));
        values.put("permium_version", Boolean.valueOf(false));
        database.beginTransaction();
        database.insert("appinformation", null, values);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    // The shared instance is never closed.
    @Override
    public synchronized void close()
    {
    }

    public void addHistory(String keyword)
    {
        String idColumn = "id";
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        // keyword is UNIQUE, so repeating an existing keyword makes the insert fail and return -1;
        // the existing row keeps its old timestamp and the table does not grow.
        database.insert("history", null, values);
        // Keep at most two history entries by dropping the oldest one
        if (DatabaseUtils.queryNumEntries(database, "history") > 2L)
        {
            String[] columns = new String[1];
            columns[0] = idColumn;
            String col = "date_and_time";
            // date_and_time defaults to CURRENT_TIMESTAMP, so ascending order with limit 1 picks
            // the oldest row. Example: three rows after the insert leads to one delete, leaving
            // two.
            Cursor cursor = database.query("history", columns, null, null, null, null, col + " ASC", "1");
            if (cursor.moveToFirst())
            {
                // The int id is turned into a string for the id=? bind argument.
                String oldestId = cursor.getInt(0) + "";
                String[] whereArgs = new String[1];
                whereArgs[0] = oldestId;
                database.delete("history", "id=?", whereArgs);
            }
            cursor.close();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Removes every message row, leaving history and the premium flag untouched.
     */
    public void deleteAllMessages()
    {
        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();
        database.delete("unseenmessenger", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Deletes every message whose package_name equals the argument exactly.
     */
    public void deleteMessagesByPackage(String packageName)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();
        String[] whereArgs = new String[1];
        whereArgs[0] = packageName;
        database.delete("unseenmessenger", "package_name=?", whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Removes every message sharing that title within the package, not just one row.
     */
    public void deleteMessageByTitleAndPackage(String title, String packageName)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();
        String[] whereArgs = new String[2];
        whereArgs[0] = title;
        whereArgs[1] = packageName;
        database.delete("unseenmessenger", "title=? AND package_name=?", whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void deleteMessageById(int id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        Object[] ids = new Object[1];
        ids[0] = Integer.valueOf(id);
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(ids[0]);
        idBuilder.append("");
        String[] whereArgs = new String[1];
        // Example: id 42 becomes the bind argument "42"; when no row matches, nothing is deleted
        // and no error is raised.
        whereArgs[0] = idBuilder.toString();
        database.delete("unseenmessenger", "id = ?", whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Works like deleteMessageById, but against the history table whose ids getHistory returns.
     */
    public void deleteHistoryById(int id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        Object[] ids = new Object[1];
        ids[0] = Integer.valueOf(id);
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(ids[0]);
        idBuilder.append("");
        String[] whereArgs = new String[1];
        whereArgs[0] = idBuilder.toString();
        database.delete("history", "id=?", whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Runs once when the database file is first created: it builds the three tables, then seeds
     * the premium row.
     */
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        StringBuilder messagesTable = new StringBuilder();
        messagesTable.append("CREATE TABLE ");
        messagesTable.append("unseenmessenger");
        messagesTable.append("(");
        messagesTable.append("id");
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid.
        messagesTable.append(" INTEGER PRIMARY KEY DEFAULT 99,");
        messagesTable.append("package_name");
        messagesTable.append(" TEXT,");
        messagesTable.append("title");
        messagesTable.append(" TEXT,");
        messagesTable.append("message");
        messagesTable.append(" TEXT,");
        messagesTable.append("message_id");
        messagesTable.append(" TEXT,");
        messagesTable.append("date_and_time");
        messagesTable.append(" TEXT,");
        messagesTable.append("icon");
        messagesTable.append(" TEXT,");
        messagesTable.append("status");
        messagesTable.append(" TEXT");
        messagesTable.append(")");
        database.execSQL(messagesTable.toString());
        StringBuilder appInformationTable = new StringBuilder();
        String appInformation = "appinformation";
        appInformationTable.append("CREATE TABLE ");
        appInformationTable.append(appInformation);
        appInformationTable.append("(");
        appInformationTable.append("id");
        appInformationTable.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        appInformationTable.append("permium_version");
        appInformationTable.append(" BOOLEAN");
        appInformationTable.append(")");
        database.execSQL(appInformationTable.toString());
        StringBuilder historyTable = new StringBuilder();
        String history = "history";
        String KEY_HISTORY = "keyword";
        String KEY_HISTORY_DATE = "date_and_time";
        String idColumn = "id";
        historyTable.append("CREATE TABLE ");
        historyTable.append(history);
        historyTable.append("(");
        historyTable.append(idColumn);
        historyTable.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        historyTable.append(KEY_HISTORY);
        // UNIQUE on keyword is what makes addHistory reject a repeated keyword.
        historyTable.append(" TEXT UNIQUE,");
        historyTable.append(KEY_HISTORY_DATE);
        // SQLite fills this timestamp itself on insert; getHistory and addHistory order by it.
        historyTable.append(" DATETIME DEFAULT CURRENT_TIMESTAMP");
        historyTable.append(")");
        database.execSQL(historyTable.toString());
        // The database is passed in directly because getWritableDatabase cannot be called while
        // onCreate runs.
        this.insertDefaultAppInfo(database);
    }

    /**
     * Every upgrade drops the three tables and rebuilds them, whatever oldVersion is, so messages,
     * history and the premium flag return to their defaults.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        StringBuilder messages = new StringBuilder();
        messages.append("DROP TABLE IF EXISTS ");
        messages.append("unseenmessenger");
        database.execSQL(messages.toString());
        StringBuilder history = new StringBuilder();
        String tableName = "history";
        history.append("DROP TABLE IF EXISTS ");
        history.append(tableName);
        database.execSQL(history.toString());
        StringBuilder appInformationDrop = new StringBuilder();
        String appInformation = "appinformation";
        appInformationDrop.append("DROP TABLE IF EXISTS ");
        appInformationDrop.append(appInformation);
        database.execSQL(appInformationDrop.toString());
        this.onCreate(database);
    }

    /**
     * Returns one AppSummary per package that has messages and is not blacklisted.
     */
    public ArrayList getAppSummaries(Context context)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();

        BlacklistQuery blacklist = CommonUtils.getBlacklistQuery(context);

        final String msgColumn = "message";
        // With exactly one max() aggregate, SQLite fills the bare message column from the row
        // holding the largest date_and_time, so each summary shows that package's latest message,
        // and the count gives its total.
        String columns[] = new String[] {"package_name", msgColumn, "max(date_and_time)", "count(package_name )"};
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("package_name NOT IN ( ");
        stringBuilder.append(blacklist.getPlaceholders());
        stringBuilder.append(" ) ");

        // Grouping by package_name yields one row per package, and the blacklist filter applies to
        // rows before they are grouped.
        Cursor cursor = database.query(false, "unseenmessenger", columns, stringBuilder.toString(), blacklist.getPackageNames(), "package_name", null, "date_and_time DESC", null);

        ArrayList summaries = new ArrayList();
        if (cursor.moveToFirst())
            do
            {
                AppSummary summary = new AppSummary();
                String packageName = cursor.getString(0);
                summary.setPackageName(packageName);
                summary.setAppName(CommonUtils.getAppLabelOrPackage(packageName, context));
                summary.setLastMessage(cursor.getString(1));
                // The latest date_and_time text is parsed as a long before formatting, so stored
                // values must be digit strings or parseLong throws NumberFormatException.
                summary.setTime(CommonUtils.formatMessageTime(Long.parseLong(cursor.getString(2)), context));
                summary.setIcon(CommonUtils.getAppIcon(packageName, context));
                summary.setMessageCount(cursor.getInt(3));
                summaries.add(summary);
            } while (cursor.moveToNext());
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return summaries;
    }

    /**
     * Like getAppSummaries but with one row per title and package pair, filtered by the caller's
     * selection; no blacklist is applied here.
     */
    public List getTitleSummaries(String selection, String[] selectionArgs)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        database.beginTransaction();
        String latestDate = "max(date_and_time)";
        String titleCount = "count(title)";

        final String titleColumn = "title";
        final String msgColumn = "message";
        final String appIdColumn = "package_name";
        final String statusColumn = "status";

        // max() is the only min or max aggregate, so SQLite takes message and status from the
        // newest row of each group.
        String columns[] = new String[] {titleColumn, msgColumn, appIdColumn, statusColumn, latestDate, titleCount};

        Cursor cursor = database.query(false, "unseenmessenger", columns, selection, selectionArgs, "title , package_name", null, "date_and_time DESC", null);
        ArrayList summaries = new ArrayList();
        if (cursor.moveToFirst())
            do
            {
                ContactInfo info = new ContactInfo();
                info.setTitle(cursor.getString(0));
                info.setMessage(cursor.getString(1));
                info.setPackageName(cursor.getString(2));
                info.setStatus(cursor.getString(3));
                info.setDateAndTime(cursor.getString(4));
                // The count is read with getString, so it is passed on as text, for example "3".
                info.setCount(cursor.getString(5));
                summaries.add(info);
            } while (cursor.moveToNext());
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        return summaries;
    }

    /**
     * Returns the rows with the given id, an empty list when none exists; premium is true when the
     * stored value is above zero, as for the 1 that setPremiumVersion(true) writes.
     */
    public List getAppInformation(int id)
    {
        ArrayList infos = new ArrayList();
        try
        {
            // id is an int, so concatenating it can only put a number into the SQL.
            String query = "SELECT * FROM appinformation WHERE id=" + id;
            SQLiteDatabase database = this.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst())
                do
                {
                    AppInformation info = new AppInformation();
                    info.setId(cursor.getInt(0));
                    boolean premium = false;
                    // Column index 1 is permium_version, following the column order in onCreate.
                    if (cursor.getInt(1) > 0)
                    {
                        premium = true;
                    }
                    info.setPremiumVersion(premium);
                    infos.add(info);
                } while (cursor.moveToNext());
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        catch (Exception e)
        {
            // Fall back to a non-premium default entry
            infos.add(new AppInformation(1, false));
        }
        return infos;
    }
}
