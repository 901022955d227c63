package mobi.belraren.wallet.db.push;

/**
 * One search keyword with its time; fields are public, so the accessors are optional.
 */
public class SearchHistory {

    public int id;
    public String keyword;
    public long time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword( String keyword ) {
        this.keyword = keyword;
    }

    public void setTime( long time ) {
        this.time = time;
    }
}
