/*
 * Data access for the UserInfo table on a RoomDatabase. The constructor builds one insertion
 * adapter and two shared statements. Each write method runs its statement inside a transaction,
 * and the shared statements are acquired, bound and then released in finally. getProfile returns
 * LiveData whose query runs again when the invalidation tracker reports changes to the userinfo
 * table. Every write method first asserts that it is not inside a suspending transaction.
 */
package app.storage.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pt.leo.data.UserInfo;
import com.pt.leo.data.UserInfoDao;

import java.util.concurrent.Callable;

public final class UserDaoImpl2 implements UserInfoDao {
    /**
     * Supplies transactions and the invalidation tracker to every statement and to the LiveData
     * query.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;
    public final SharedSQLiteStatement __preparedStmtOfClearAll;
    public final SharedSQLiteStatement __preparedStmtOfUpdate;

    public UserDaoImpl2(RoomDatabase __db){
        this.__db = __db;
        // With INSERT OR REPLACE, a row that conflicts on a unique or primary key column is
        // replaced instead of raising an error.
        this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
            @Override
            public String createQuery(){
                return "INSERT OR REPLACE INTO `UserInfo` (`id`,`userid`,`nickname`,`headurl`,`sex`,`profile`,`nickid`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNickName());
                }
                if (value.getHeadUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHeadUrl());
                }
                if (value.getSex() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSex());
                }
                if (value.getProfile() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProfile());
                }
                if (value.getNickId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNickId());
                }
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and hands the same statement out through
        // acquire, so every acquire must be matched by release.
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM userInfo";
                return _query;
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The parameters are nickname, headurl and nickid, followed by userid in the WHERE
                // clause, and updateProfile binds them in that order.
                final String _query = "UPDATE UserInfo set nickname=? ,headurl=? ,nickid=? where userid=?";
                return _query;
            }
        };
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back even when execution throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Only this call makes endTransaction commit; if executeUpdateDelete throws, the
            // delete is rolled back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearAll.release(_stmt);
        }
    }
    @Override
    public void updateProfile(final String uid, final String nickname, final String head, final String nickId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdate.acquire();
        // uid is bound last, at index 4, because it feeds the WHERE clause. For example,
        // ("u1","Ann",null,"n9") binds 1="Ann", 2=NULL, 3="n9", 4="u1". A null uid gives
        // userid=NULL, which matches no row, so nothing is updated.
        int _argIndex = 1;
        if (nickname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickname);
        }
        _argIndex = 2;
        if (head == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, head);
        }
        _argIndex = 3;
        if (nickId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nickId);
        }
        _argIndex = 4;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public void insert(final UserInfo rec) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter binds rec in the column order of its INSERT OR REPLACE and executes it.
            this.__insertionAdapterOfUserInfo.insert(rec);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LiveData<UserInfo> getProfile(final String userid) {
        // SQLite table names are case-insensitive, so userinfo is the same table as UserInfo.
        final String _sql = "SELECT * FROM userinfo WHERE userid=?";
        // The pooled query has one argument slot. It is bound once here and reused on every run of
        // call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        // The tracker runs the Callable again whenever the userinfo table is invalidated while the
        // LiveData is active. The false flag runs the query outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"userinfo"}, false, new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                UserInfo _result = null;
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each lookup throws if SELECT * did not return that column.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                    final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headurl");
                    final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
                    final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
                    final int _cursorIndexOfNickId = CursorUtil.getColumnIndexOrThrow(_cursor, "nickid");
                    // Only the first row is read. When no row matches, _result stays null and the
                    // LiveData emits null.
                    if (_cursor.moveToFirst()) {
                        _result = new UserInfo();
                        // Columns holding NULL come back from getString as null.
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
                        _result.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
                        _result.setSex(_cursor.getString(_cursorIndexOfSex));
                        _result.setProfile(_cursor.getString(_cursorIndexOfProfile));
                        _result.setNickId(_cursor.getString(_cursorIndexOfNickId));
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each run, while the statement is kept for the
                    // next run.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query must outlive many call runs, so it is returned to the pool only
                // when the Callable is finalized.
                _statement.release();
            }
        });
    }



}
