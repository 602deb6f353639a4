// Stand-in for the phone's ad service, which is not rebuilt here: it shows no ad and only
// prints that an interstitial was asked for.
package studio.dralaria.tilex;

public class ConsoleAd implements Ad {
    @Override
    public void showInterstitial() {System.out.print("\nINTERSTITIAL AD REQUESTED");}

    @Override
    public boolean isInterstitialLoaded() {return false;}
}
