package db.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 自动迁移辅助。
 */
public final class MigrationHelper {

    /**
     * 空实现，不对数据库做任何操作。
     */
    public static void applyAutoMigration(@NonNull AutoMigrationSpec spec, SupportSQLiteDatabase database) {
    }
}
