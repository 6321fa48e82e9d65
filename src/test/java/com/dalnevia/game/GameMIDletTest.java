/*
 * Drives the GameMIDlet's menus in the emulator by selecting items and sending commands, then
 * checks the lists it shows and what it keeps in the record store. choose finds an item by its
 * text, selects it, and sends SELECT_COMMAND as a key press would.
 */
package com.dalnevia.game;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameMIDletTest {
   private GameMIDlet midlet;

   @Before
   public void setUp() throws Exception {
      midlet = Emulator.midlet();
      midlet.startApp();
   }

   private static String[] items(List list) {
      String[] result = new String[list.size()];
      for (int i = 0; i < result.length; i++) {
         result[i] = list.getString(i);
      }
      return result;
   }

   private void choose(String item) {
      midlet.menu.setSelectedIndex(Arrays.asList(items(midlet.menu)).indexOf(item), true);
      midlet.commandAction(List.SELECT_COMMAND, midlet.menu);
   }

   @Test
   public void startShowsTheMenu() {
      assertArrayEquals(new String[] {"New game", "Options", "High scores", "Exit"},
            items(midlet.menu));
   }

   @Test
   public void anOptionSwitchedOffStaysOffAfterARestart() {
      choose("Options");
      assertArrayEquals(new String[] {"Boss", "Spiral", "Big boss", "Weapon"},
            items(midlet.options));
      assertTrue(midlet.options.isSelected(1));
      midlet.options.setSelectedIndex(1, false);
      midlet.commandAction(midlet.okCommand, midlet.options);
      GameMIDlet restarted = new GameMIDlet();
      MIDletBridge.setCurrentMIDlet(restarted);
      restarted.startApp();
      restarted.showOptions();
      boolean[] shown = new boolean[4];
      restarted.options.getSelectedFlags(shown);
      assertArrayEquals(new boolean[] {true, false, true, true}, shown);
   }

   @Test
   public void backLeavesTheOptionsAsTheyWere() {
      choose("Options");
      midlet.options.setSelectedIndex(0, false);
      midlet.commandAction(midlet.backCommand, midlet.options);
      boolean[] flags = new boolean[4];
      midlet.saveManager.readFlags(flags);
      assertTrue(flags[0]);
   }

   @Test
   public void highScoresListTheStoredRowsInOrderAndMarkANewTop() {
      choose("High scores");
      assertEquals(10, midlet.highScores.size());
      assertEquals("1. ACME  10000", midlet.highScores.getString(0));
      assertEquals("10. ACME  1000", midlet.highScores.getString(9));
      midlet.saveManager.addHighScore(12000);
      midlet.showHighScores();
      assertEquals("1. PLAYER  12000  NEW", midlet.highScores.getString(0));
      assertEquals("2. ACME  10000", midlet.highScores.getString(1));
   }

   @Test
   public void saveFromTheGameOffersResumeOnTheSameLevel() {
      choose("New game");
      midlet.canvas.engine.currentLevel = 1;
      // A null command from the canvas saves the game, after which the second menu item reads
      // Resume and reopens the saved level.
      midlet.commandAction(null, midlet.canvas);
      assertEquals("Resume", midlet.menu.getString(1));
      choose("Resume");
      midlet.canvas.stop();
      assertEquals(1, midlet.canvas.engine.currentLevel);
   }
}
