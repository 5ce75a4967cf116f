/*
 * Stand-in for the Cocos2d-x engine's helper: the engine's sound is not rebuilt, so there is none
 * to stop.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void stopAllEffects() {
    }

    public static void stopBackgroundMusic() {
    }
}
