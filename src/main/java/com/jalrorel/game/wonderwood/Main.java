/*
 * Game's launch activity; it adds nothing and inherits all behaviour from InsaneActivity.
 */
package com.jalrorel.game.wonderwood;

import zenretro.InsaneActivity;

public class Main extends InsaneActivity { }
