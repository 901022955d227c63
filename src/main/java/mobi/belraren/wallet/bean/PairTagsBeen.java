/*
 * Wraps a coin tags reply. data holds two lists of tag strings, the pair tags and the more_tags,
 * each read-only through its getter.
 */
package mobi.belraren.wallet.bean;

import java.util.List;

/**
 * Coin tags: the pair tags and the further ones.
 */
public class PairTagsBeen {
    private PairTagsData data;

    public PairTagsData getData() {
        return data;
    }

    public static class PairTagsData {
        private List<String> pair;
        private List<String> more_tags;

        public List<String> getPair() {
            return pair;
        }

        public List<String> getMore_tags() {
            return more_tags;
        }
    }
}
