/*
 * Maps a list position to one of five rotating drawable resources, one set for wallet cards and
 * one for top banners.
 */
package mobi.belraren.wallet.format;

import mobi.belraren.telegram.R;

public class BackgroundResources {

  public static int getCardBackgroundRes(final int position){
    // Positions cycle every five, e.g. 7 % 5 = 2 gives the third card. A negative position gives a
    // negative remainder (-1 % 5 = -1), which falls to default and returns the first drawable.
    switch (position % 5) {
      case 0:
        return R.drawable.item_wallets_card_bg;
      case 1:
        return R.drawable.item_wallets_card_bg_2;
      case 2:
        return R.drawable.item_wallets_card_bg_3;
      case 3:
        return R.drawable.item_wallets_card_bg_4;
      case 4:
        return R.drawable.item_wallets_card_bg_5;
      default:
        return R.drawable.item_wallets_card_bg;
    }
  }

  public static int getTopBackgroundRes(final int position){
    switch (position % 5) {
      case  0:
        return R.drawable.top_bg_0;
      case  1:
        return R.drawable.top_bg_1;
      case  2:
        return R.drawable.top_bg_2;
      case  3:
        return R.drawable.top_bg_3;
      case  4:
        return R.drawable.top_bg_4;
      default:
        return R.drawable.top_bg_0;
    }
  }
}
