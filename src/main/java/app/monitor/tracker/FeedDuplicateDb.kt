/*
 * Holds one writable SQLite connection to the duplicate-feed database, opened through an
 * SQLiteOpenHelper when the object is first used. The helper sends both creation and upgrades
 * through one migrate function. That function applies each schema step the old version has not yet
 * reached.
 */
package app.monitor.tracker

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.util.Logger
import com.pt.leo.App

object FeedDuplicateDb {

    private const val TAG = "FEED_DUP_DB"

    // 数据库版本
    private const val DB_VERSION = 2

    // 文件名
    private const val DB_FILE_NAME = "feed_duplicate_stat.db"

    private val dbHelper = DbHelper(App.getContext())

    /**
     * Opened eagerly during object initialization, so onCreate or onUpgrade runs on the first
     * access to FeedDuplicateDb, on whichever thread makes that access.
     */
    val database: SQLiteDatabase = dbHelper.writableDatabase

    // 升级策略
    private class DbHelper(ctx: Context) : SQLiteOpenHelper(ctx, DB_FILE_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase?) {
            // A new database is treated as version 0, so every step up to DB_VERSION runs.
            migrate(db, 0, DB_VERSION)
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            migrate(db, oldVersion, newVersion)
        }

        /**
         * Example: an upgrade from 1 to 2 skips the create step and only clears the table; a fresh
         * install creates the table and its unique index, then clears the still-empty table. SQL
         * errors are logged and not rethrown.
         */
        private fun migrate(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            try {
                if (oldVersion < 1) {
                    db?.execSQL(
                        "CREATE TABLE IF NOT EXISTS ${DuplicateFeedContract.TableContract.TABLE_NAME}" + // 表名
                            " (${DuplicateFeedContract.ColumnContract.ID}" +
                            " INTEGER PRIMARY KEY," + // _id
                            " ${DuplicateFeedContract.ColumnContract.CONTENT_ID}" +
                            " TEXT NOT NULL," + // content_id
                            " ${DuplicateFeedContract.ColumnContract.AFTER}" +
                            " TEXT," +
                            " ${DuplicateFeedContract.ColumnContract.REQUEST_TIME}" +
                            " INTEGER DEFAULT 0," + // 请求时间
                            " ${DuplicateFeedContract.ColumnContract.FLAG}" +
                            " TEXT);" // 标记 “url?tagId”
                    )
                    db?.execSQL(
                        "CREATE UNIQUE INDEX ${DuplicateFeedContract.TableContract.INDEX_NAME} ON "
                            + DuplicateFeedContract.TableContract.TABLE_NAME
                            + " (${DuplicateFeedContract.ColumnContract.CONTENT_ID});"
                    )
                }
                if (oldVersion < 2) {
                    db?.execSQL("DELETE FROM ${DuplicateFeedContract.TableContract.TABLE_NAME};")
                }
            } catch (e: SQLException) {
                Logger.e(TAG, e)
            }
        }
    }
}
