/*
 * Declares the Room database that stores search history and push notification records in a file
 * named coins.db, and hands out one shared instance from which callers get the two DAOs.
 */
package mobi.belraren.wallet.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import mobi.belraren.common.AppContext;
import mobi.belraren.wallet.db.dao.PushDao;
import mobi.belraren.wallet.db.dao.SearchHistoryDao;
import mobi.belraren.wallet.db.push.NotificationRecord;
import mobi.belraren.wallet.db.push.SearchHistory;

@Database(entities = {SearchHistory.class, NotificationRecord.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

  // The holder class is set up only when getInstance first reads it, and the JVM runs class setup
  // once, so concurrent first callers all get the same database.
  private static class InstanceHolder {
    private static final AppDatabase instance =
        Room.databaseBuilder(AppContext.getContext(), AppDatabase.class, "coins.db")
            .allowMainThreadQueries()
            .build();
  }

  public static AppDatabase getInstance() {
    return InstanceHolder.instance;
  }

  public abstract SearchHistoryDao getSearchHistoryDao();

  public abstract PushDao getPushDao();
}
