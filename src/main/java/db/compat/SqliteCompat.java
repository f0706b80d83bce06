/*
 * Two static helpers that never touch the database argument: isSupported reports false, and
 * fallbackQuery throws UnsupportedOperationException.
 */
package db.compat;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * SQLite 兼容辅助。
 */
public final class SqliteCompat {

    /**
     * 始终返回 false。
     */
    public static boolean isSupported(SupportSQLiteDatabase database) {
        return false;
    }

    /**
     * 兼容查询入口，始终抛出 {@link UnsupportedOperationException}。
     */
    public static void fallbackQuery(@NonNull SupportSQLiteDatabase database,
                                     @SuppressLint("ArrayReturn") @Nullable String sql,
                                     Object[] args) {
        // Throws before reading sql or args, so null or any other values give the same exception.
        throw new UnsupportedOperationException();
    }
}
