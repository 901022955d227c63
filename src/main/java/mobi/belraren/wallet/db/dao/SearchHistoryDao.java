/*
 * Declares Room operations on the SearchHistory table. Inserts fail on a clashing row, and given
 * rows are deleted or updated by key. Listing puts the latest search_time first, and a single-row
 * lookup matches search_name with LIKE, so % and _ in the argument act as wildcards.
 */
package mobi.belraren.wallet.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import mobi.belraren.wallet.db.push.SearchHistory;

@Dao
public interface SearchHistoryDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(SearchHistory... searchHistories);

    @Delete
    void deleteAll(List<SearchHistory> searchHistories);

    @Update
    void update(SearchHistory searchHistory);

    @Query("SELECT * FROM SearchHistory ORDER BY search_time DESC")
    List<SearchHistory> getAll();

    @Query("SELECT * FROM SearchHistory WHERE search_name LIKE :searchName")
    SearchHistory findByName(String searchName);
}
