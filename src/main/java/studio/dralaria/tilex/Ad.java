/*
 * Lets the game show an interstitial ad and ask whether one is loaded.
 */
package studio.dralaria.tilex;

public interface Ad {
    void showInterstitial();
    boolean isInterstitialLoaded();
}
