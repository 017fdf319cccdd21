package com.ks.actv.bbc;

import android.app.Activity;

/**
 * Stand-in for the game engine's main activity, which the launcher starts through ec_game_main.
 */
public class GameMainActivity extends Activity {
}
