/*
 * Starts the game on the desktop in a 540 by 960 window, with an ad service that only prints each
 * interstitial request to the console.
 */
package studio.dralaria.tilex;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

// DESKTOP START
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration CONFIG = new Lwjgl3ApplicationConfiguration();
        CONFIG.setWindowedMode(540, 960);
        new Lwjgl3Application(new Main(new ConsoleAd()), CONFIG);
    }
}
