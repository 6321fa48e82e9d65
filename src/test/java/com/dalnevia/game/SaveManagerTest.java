/*
 * Checks SaveManager against a fresh in-memory store: the defaults written on first open, the
 * shipped level and trajectory data, the option flag bits, and the high-score table. A second
 * SaveManager on the same store shows what was really stored rather than what one instance holds
 * in memory.
 */
package com.dalnevia.game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class SaveManagerTest {
   private GameMIDlet midlet;

   @Before
   public void setUp() throws Exception {
      midlet = Emulator.midlet();
   }

   @Test
   public void firstOpenWritesDefaultsThatASecondOpenReads() {
      int[] progress = new int[2];
      // The first and second opens fill progress differently, {2, 3} and then {1, 1}; defaults are
      // all flags on, no saved game, and ten ACME rows from 10000 down by 1000.
      assertEquals(0, midlet.saveManager.openStore(progress));
      assertArrayEquals(new int[] {2, 3}, progress);
      SaveManager again = new SaveManager();
      progress = new int[2];
      assertEquals(0, again.openStore(progress));
      assertArrayEquals(new int[] {1, 1}, progress);
      boolean[] flags = new boolean[4];
      again.readFlags(flags);
      assertArrayEquals(new boolean[] {true, true, true, true}, flags);
      assertFalse(again.hasSavedGame());
      int[] scores = new int[10];
      String[] names = new String[10];
      boolean[] marks = new boolean[10];
      again.getHighScores(scores, names, marks);
      for (int i = 0; i < 10; i++) {
         assertEquals(10000 - 1000 * i, scores[i]);
         assertEquals("ACME", names[i]);
      }
      assertFalse(marks[0]);
   }

   @Test
   public void readsTheShippedLevelsAndTrajectories() {
      SaveManager saveManager = midlet.saveManager;
      saveManager.openStore(new int[2]);
      assertEquals(2, saveManager.getLevelCount());
      GameEngine engine = new GameCanvas(midlet, saveManager, false).engine;
      engine.groups.removeAllElements();
      // Level 1 has 6 groups over 30000 ms; its fifth group is a big boss at 17000, and there are
      // 3 trajectories.
      saveManager.loadLevel(1, engine);
      assertEquals(6, engine.groups.size());
      assertEquals(30000, engine.levelLength);
      assertArrayEquals(new int[] {5, 1, 6, 0, 1, 5}, engine.groupKinds);
      SpriteGroup boss = (SpriteGroup) engine.groups.elementAt(4);
      assertEquals(17000, boss.appearAt);
      assertEquals(5, boss.enemyType);
      int[][][] trajectories = saveManager.loadTrajectories();
      assertEquals(3, trajectories.length);
      assertArrayEquals(new int[] {-40, 40, -40, 40}, trajectories[2][0]);
   }

   @Test
   public void eachFlagIsItsOwnBit() {
      SaveManager saveManager = midlet.saveManager;
      saveManager.openStore(new int[2]);
      // Saving one flag at a time and reading it back shows that no flag changes another.
      for (int i = 0; i < 4; i++) {
         boolean[] flags = new boolean[4];
         flags[i] = true;
         saveManager.saveFlags(flags[0], flags[1], flags[2], flags[3], 0);
         boolean[] read = new boolean[4];
         saveManager.readFlags(read);
         assertArrayEquals(flags, read);
      }
   }

   @Test
   public void aHighScoreGoesInOrderAndTheLastDropsOut() {
      SaveManager saveManager = midlet.saveManager;
      saveManager.openStore(new int[2]);
      // A score equal to the lowest row is refused; 5500 goes in after 6000, pushing 1000 out, and
      // the first row is not marked new.
      assertFalse(saveManager.addHighScore(1000));
      assertTrue(saveManager.addHighScore(5500));
      SaveManager again = new SaveManager();
      again.openStore(new int[2]);
      int[] scores = new int[10];
      String[] names = new String[10];
      boolean[] marks = new boolean[10];
      again.getHighScores(scores, names, marks);
      assertArrayEquals(new int[] {10000, 9000, 8000, 7000, 6000, 5500, 5000,
            4000, 3000, 2000}, scores);
      assertEquals("PLAYER", names[5]);
      assertFalse(marks[0]);
   }
}
