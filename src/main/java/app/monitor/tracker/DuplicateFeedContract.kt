/*
 * Names the table, its unique index and its columns, so the tracker's queries and the database
 * schema use the same identifiers.
 */
package app.monitor.tracker

object DuplicateFeedContract {
    object TableContract {

        const val TABLE_NAME = "duplicate_feed"
        // 索引名称
        const val INDEX_NAME = "content_id_index"
    }

    object ColumnContract {

        const val ID = "_id"

        const val CONTENT_ID = "content_id"

        const val AFTER = "after"

        const val REQUEST_TIME = "request_time"

        // url?tagId
        const val FLAG = "flag"
    }
}
