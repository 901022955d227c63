/*
 * Declares the Room operations on the Push table of notification records: a batch save that
 * replaces clashing rows, an update by id, an Observable of all rows with the newest id first, a
 * lookup by message id, and a count of rows not yet clicked.
 */
package mobi.belraren.wallet.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Observable;

import java.util.List;

import mobi.belraren.wallet.db.push.NotificationRecord;

@Dao
public interface PushDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(NotificationRecord... pushes);

    @Update
    void update(NotificationRecord push);

    @Query("SELECT * FROM Push ORDER BY id DESC")
    Observable<List<NotificationRecord>> getAll();

    @Query("SELECT * FROM Push WHERE msgId = :msgId")
    NotificationRecord findByMessageId(String msgId);

    @Query("SELECT count(*) FROM Push WHERE clicked = 0")
    int getUnreadCount();
}
