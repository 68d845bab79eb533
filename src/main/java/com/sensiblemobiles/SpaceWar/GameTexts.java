/*
 * Holds the game's fixed texts as shared static strings: one intro that covers the keys, scoring,
 * health loss, power-ups and the ten levels, and one short text for each level.
 */
package com.sensiblemobiles.SpaceWar;

public final class GameTexts {

    public static String introText = "Space War\n"
            + "Enemy ships are falling on your base. Shoot them down before they reach you.\n"
            + "Keys:\n"
            + "The arrows move the ship.\n"
            + "Fire shoots.\n"
            + "The left soft key pauses the game, fire resumes it.\n"
            + "The right soft key goes back.\n"
            + "On a touch screen, a tap shoots and steers.\n"
            + "Each enemy you hit scores 100. Each enemy that hits you takes a quarter of your "
            + "health.\n"
            + "Hit enemies sometimes leave a power-up: catch it for two or three bullets a shot "
            + "for a while.\n"
            + "Clear a level to unlock the next one. There are ten.\n"
            + "Up and Down scroll this text. Press the right soft key to choose a level.";

    /**
     * Ten entries in level order. Each has the level name on its first line and the goal on the
     * next. Both ends agree with the tests: 30 hits end level 1, and 120 win level 10.
     */
    public static String[] levelTexts = {
        "Level 1\nShoot down 30 enemies.",
        "Level 2\nWell done! Now shoot down 40 enemies.",
        "Level 3\nThey come faster. Shoot down 50 enemies.",
        "Level 4\nShoot down 60 enemies.",
        "Level 5\nHalf way there. Shoot down 70 enemies.",
        "Level 6\nShoot down 80 enemies.",
        "Level 7\nShoot down 90 enemies.",
        "Level 8\nShoot down 100 enemies.",
        "Level 9\nShoot down 110 enemies.",
        "Level 10\nThe last wave. Shoot down 120 enemies to win."
    };
}
