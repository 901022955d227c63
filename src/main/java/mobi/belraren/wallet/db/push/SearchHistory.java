/*
 * Room entity storing one search keyword and its time; the table takes the class name, and
 * getKeyword/setKeyword and setTime wrap the search_name and search_time columns.
 */
package mobi.belraren.wallet.db.push;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class SearchHistory {

    @PrimaryKey(autoGenerate = true)
    public int uid;
    @ColumnInfo(name = "search_name")
    public String searchName;
    @ColumnInfo(name = "search_time")
    public long searchTime;

    public String getKeyword() {
        return searchName;
    }

    public void setKeyword( String keyword ) {
        this.searchName = keyword;
    }

    public void setTime( long time ) {
        this.searchTime = time;
    }
}
