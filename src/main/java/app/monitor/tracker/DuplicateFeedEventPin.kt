/*
 * Records feed items the user was shown and reports any that a later feed response delivers again
 * under the same url and tag key. onItemExposed and onFeedItems run on the caller's thread, drop
 * keys missing from the allow list, and post messages to one background HandlerThread.
 * handleMessage then runs each message in posting order, so all database work happens on that
 * thread. An exposure becomes an insert, and a feed batch becomes a lookup of ids already stored.
 * Any hits are posted again and reported one by one, and a trim is the first message queued on
 * construction.
 */
package app.monitor.tracker

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.repository.account.UserManager
import app.stability.ReportDispatcher
import app.stability.ReportSink
import app.monitor.tracker.DuplicateFeedContract.ColumnContract
import app.monitor.tracker.DuplicateFeedContract.TableContract
import app.util.Logger
import com.pt.leo.api.model.DataItem

class DuplicateFeedEventPin(
    dispatcher: ReportDispatcher,
    private val allowList: Set<String>
) : BaseTracker(dispatcher), Handler.Callback {


    /**
     * Builds the sink with a fixed allow list of one key: "/content/recommend" joined by "?" to
     * tag id "2".
     */
    class Factory(ctx: Context) : ReportSink.ReportSinkFactory(ctx) {

        override fun create(dispatcher: ReportDispatcher): ReportSink {
            val allowList = setOf("/content/recommend?2")
            return DuplicateFeedEventPin(dispatcher, allowList)
        }

        override fun getType(): Class<out ReportSink> {
            return DuplicateFeedEventPin::class.java
        }
    }

    companion object {

        const val TAG = "DuplicateFeedEventPin"

        private const val SEPARATOR = "?"
        /**
         * Number of rows the trim step keeps, counted among the newest rows of each allowed flag.
         */
        const val MAX_RECORDS = 20000

        // handler message tag
        private const val MSG_TRIM = 0x01
        private const val MSG_FEED = 0x02
        private const val MSG_FIND = 0x03
        private const val MSG_EXPOSURE = 0x04

        const val KEY_FLAG = "flag"
        const val KEY_AFTER = "after"
        const val KEY_CONTENT_ID = "contentId"
        const val KEY_REQUEST_TIME = "request_time"
        const val KEY_USER_ID = "user_id"
    }

    /**
     * Created on first access, which happens in the init block below, so the thread starts as soon
     * as the tracker is built; this tracker is the callback that receives every message.
     */
    private val handler: Handler by lazy {
        val thread = HandlerThread("DuplicateCheck")
        thread.start()
        Handler(thread.looper, this)
    }

    // 每次启动，启动一个后台线程，先将过期数据删除
    init {
        Message.obtain(handler, MSG_TRIM).sendToTarget()
    }

    /**
     * One table row; requestTime is the wall-clock millis when the record was built, and flag is
     * the url and tag id joined by "?".
     */
    data class Record(
        val contentId: String,
        val flag: String,
        val requestTime: Long,
        val after: String
    )

    /**
     * One feed batch: the shared key plus one record per delivered item.
     */
    data class MsgParams(val checkFlag: String, val records: List<Record>)

    /**
     * msg.obj is cast according to the message type, so each sender must attach the matching
     * payload. Any exception from a cast or from the database is logged and returns false, and
     * unknown types also return false.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg == null) {
            return false
        }
        // 数据库操作可能出现异常，需要捕获
        return try {
            when (msg.what) {
                MSG_TRIM -> trimTable()
                MSG_FEED -> queryDuplicates(msg.obj as MsgParams)
                MSG_FIND -> reportDuplicates(msg.obj as List<Record>)
                MSG_EXPOSURE -> insertRecord(msg.obj as Record)
                else -> false
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
            false
        }
    }

    fun onFeedItems(
        url: String,
        tagId: String,
        after: String?,
        dataList: List<DataItem>
    ) {
        // Example: url "/content/recommend" and tagId "2" give "/content/recommend?2", the only
        // key the Factory allows; any other key returns before work is queued.
        val key = url + SEPARATOR + tagId
        val optAfter = after ?: ""
        if (!allowList.contains(key)) {
            return
        }
        // Every record in the batch shares the key and the after value; only contentId differs per
        // item.
        val dataList1 = ArrayList<Record>()
        for (item in dataList) {
            val record = Record(item.id, key, System.currentTimeMillis(), optAfter)
            dataList1.add(record)
        }
        val msgParams = MsgParams(key, dataList1)
        Message.obtain(handler, MSG_FEED, msgParams).sendToTarget()
    }

    fun onItemExposed(item: DataItem?) {
        // An item without local stat info cannot be keyed, so it is ignored.
        item?.localStatInfo ?: return
        // The stat info's first, second and third values are read as url, after and tag id.
        val (url, afterOpt, tagId) = item.localStatInfo.let { Triple(it.first, it.second, it.third) }
        val after = afterOpt ?: ""
        val flag = url + SEPARATOR + tagId
        if (!allowList.contains(flag)) {
            return
        }
        val record = Record(item.id, flag, System.currentTimeMillis(), after)
        Message.obtain(handler, MSG_EXPOSURE, record).sendToTarget()
    }

    /**
     * Looks up which of the batch's content ids were already stored as exposed under the same
     * flag. Returned rows carry the stored values, so the reported time and after belong to the
     * earlier exposure, not to this request. Hits are posted as a separate message instead of
     * being reported inline.
     */
    private fun queryDuplicates(msgParams: MsgParams): Boolean {
        val checkFlag = msgParams.checkFlag
        val records = msgParams.records
        val column = arrayOf(
            ColumnContract.CONTENT_ID,
            ColumnContract.AFTER,
            ColumnContract.FLAG,
            ColumnContract.REQUEST_TIME
        )
        // Content ids are written into the SQL as quoted literals; only the flag is passed as a
        // bound argument.
        val selection = buildInClause(records)
        val cursor = FeedDuplicateDb.database.query(
            TableContract.TABLE_NAME, column,
            "${ColumnContract.FLAG} = ? AND ${ColumnContract.CONTENT_ID} IN $selection",
            arrayOf(checkFlag),
            null, null, null
        )
        cursor.use {
            val list = mutableListOf<Record>()
            val idIndex = it.getColumnIndex(ColumnContract.CONTENT_ID)
            val afterIndex = it.getColumnIndex(ColumnContract.AFTER)
            val flagIndex = it.getColumnIndex(ColumnContract.FLAG)
            val timeIndex = it.getColumnIndex(ColumnContract.REQUEST_TIME)
            while (cursor.moveToNext()) {
                val id = it.getString(idIndex)
                val after = it.getString(afterIndex)
                val flag = it.getString(flagIndex)
                val requestTime = it.getLong(timeIndex)
                val item = Record(id, flag, requestTime, after)
                list.add(item)
            }
            // An empty result posts nothing, so no report is sent.
            if (list.isNotEmpty()) {
                val msg = Message.obtain(handler, MSG_FIND, list)
                msg.sendToTarget()
            }
        }
        return true
    }

    /**
     * Example: ids a and b'c give ('a','b''c'); an empty list gives "()".
     */
    private fun buildInClause(list: List<Record>): String {
        if (list.isEmpty()) {
            return "()"
        }
        val sb = StringBuilder()
        sb.append("(")
        for ((index, item) in list.withIndex()) {
            // 转义单引号，避免拼接出错误的 SQL
            sb.append("'")
                .append(item.contentId.replace("'", "''"))
                .append("'")
            if (index != list.size - 1) {
                sb.append(",")
            }
        }
        sb.append(")")
        return sb.toString()
    }

    /**
     * Sends one report per duplicate, each with the current user id, or an empty string when there
     * is none.
     */
    private fun reportDuplicates(recordList: List<Record>): Boolean {
        Logger.d(TAG, "find duplicate feed items !!")
        for (record in recordList) {
            val params: MutableMap<String, Any> = HashMap()
            params[KEY_FLAG] = record.flag
            params[KEY_CONTENT_ID] = record.contentId
            params[KEY_AFTER] = record.after
            params[KEY_REQUEST_TIME] = record.requestTime
            params[KEY_USER_ID] = UserManager.getInstance().userId ?: ""
            report("QA_DUPLICATE_FEED_KEY", params)
        }
        return true
    }

    /**
     * The unique index on content_id plus CONFLICT_IGNORE means a repeat exposure of the same id
     * keeps the first row and its time unchanged. Insert failures are only logged here, and the
     * message still counts as handled.
     */
    private fun insertRecord(record: Record): Boolean {
        Logger.d(
            TAG,
            "exposure, id:${record.contentId}, flag:${record.flag}, after:${record.after}, " +
                "time:${record.requestTime}"
        )
        val values = ContentValues().apply {
            put(ColumnContract.CONTENT_ID, record.contentId)
            put(ColumnContract.FLAG, record.flag)
            put(ColumnContract.AFTER, record.after)
            put(ColumnContract.REQUEST_TIME, record.requestTime)
        }
        try {
            FeedDuplicateDb.database.insertWithOnConflict(
                TableContract.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_IGNORE
            )
        } catch (e: Exception) {
            Logger.w(TAG, e)
        }
        return true
    }

    /**
     * Runs the delete for every allowed flag in one transaction. For each flag, any row whose id
     * is not among the MAX_RECORDS newest rows of that flag by request time is removed. If a
     * delete throws, setTransactionSuccessful is skipped, endTransaction rolls back every delete,
     * and the exception reaches handleMessage.
     */
    private fun trimTable(): Boolean {
        Logger.i(TAG, "trim table to $MAX_RECORDS")
        FeedDuplicateDb.database.beginTransaction()
        try {
            for (flag in allowList) {
                val needArgs: Array<Any> = arrayOf(flag)
                FeedDuplicateDb.database.execSQL(
                    "DELETE FROM ${TableContract.TABLE_NAME}" +
                        " WHERE ${ColumnContract.ID} NOT IN (" +
                        "SELECT ${ColumnContract.ID} FROM ${TableContract.TABLE_NAME}" +
                        " WHERE ${ColumnContract.FLAG} = ?" +
                        " ORDER BY ${ColumnContract.REQUEST_TIME} DESC" +
                        " LIMIT $MAX_RECORDS);",
                    needArgs
                )
            }
            FeedDuplicateDb.database.setTransactionSuccessful()
        } finally {
            FeedDuplicateDb.database.endTransaction()
        }
        return true
    }
}
