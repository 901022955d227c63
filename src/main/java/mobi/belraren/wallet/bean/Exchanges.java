/*
 * Holds one exchange in a ranking: its name, its integer rank and its 24h USD volume as text.
 */
package mobi.belraren.wallet.bean;

/**
 * Exchanges ranked by volume.
 */
public class Exchanges {

    public static class DataBean {
        private String name;
        private int rank;
        private String volume_usd_24h;

        public String getName() {
            return name;
        }

        public int getRank() {
            return rank;
        }

        public String getVolume_usd_24h() {
            return volume_usd_24h;
        }
    }
}
