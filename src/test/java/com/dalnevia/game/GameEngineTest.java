/*
 * Exercises GameEngine through a real GameCanvas on a fresh store and the shipped level data,
 * stepping the game by calling update with chosen times. Most tests clear the group queue first
 * and spawn enemies by hand so that level data does not interfere.
 */
package com.dalnevia.game;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class GameEngineTest {
   private GameMIDlet midlet;
   private GameCanvas canvas;
   private GameEngine engine;

   @Before
   public void setUp() throws Exception {
      midlet = Emulator.midlet();
      // Opening the store writes the default flags, scores and level data that the engine reads.
      midlet.saveManager.openStore(new int[2]);
      newGame();
   }

   /**
    * A new canvas builds a new engine, which is the only time the option flags are read.
    */
   private void newGame() {
      canvas = new GameCanvas(midlet, midlet.saveManager, false);
      engine = canvas.engine;
   }

   private Sprite enemy(int i) {
      return (Sprite) engine.enemies.elementAt(i);
   }

   @Test
   public void groupsSpawnAtTheirTime() {
      // The first group appears at level time 1000, so 999 spawns nothing.
      engine.update(999);
      assertEquals(0, engine.levelProgress);
      assertEquals(0, engine.enemies.size());
      engine.update(1000);
      assertEquals(1, engine.levelProgress);
      assertFalse(engine.enemies.isEmpty());
      assertEquals(6, engine.groups.size());
      assertEquals(0, enemy(0).type);
      // Enemies start above the screen and survive the update because offScreen has no top check.
      assertEquals(-17, enemy(0).y);
      engine.update(4000);
      assertEquals(2, engine.levelProgress);
   }

   @Test
   public void eachShapeMovesItsWay() {
      // Type 1 has one frame and 2 hit points; every shape spawns at (50, 0) with speed 3 except
      // shape four.
      engine.groups.removeAllElements();
      byte[] frames = {0, 0};
      engine.spawnDefaultShape((byte) 0, 50, 0, 3, 1, frames);
      engine.spawnShapeOne((byte) 0, 50, 0, 3, 1, frames);
      engine.spawnShapeTwo((byte) 0, 50, 0, 3, 1, frames);
      engine.spawnShapeThree((byte) 0, 50, 0, 3, 1, frames);
      // 50 left of and 100 above the ship at speed 4: m = 100, so the move is dx 2, dy 4.
      engine.spawnShapeFour((byte) 0, engine.player.x - 50, engine.player.y - 100, 4, 1, frames);
      engine.update(50);
      int[][] moves = {{0, 3}, {3, 3}, {3, 3}, {-3, 3}, {2, 4}};
      int[][] starts = {{50, 0}, {50, 0}, {50, 0}, {50, 0},
            {engine.player.x - 50, engine.player.y - 100}};
      for (int i = 0; i < 5; i++) {
         Sprite s = enemy(i);
         assertEquals("shape " + i, starts[i][0] + moves[i][0], s.x);
         assertEquals("shape " + i, starts[i][1] + moves[i][1], s.y);
      }
      // the trajectory's first point is (60, 40) from the spawn point
      for (int t = 100; t < 1000; t += 50) {
         engine.update(t);
      }
      assertEquals(107, enemy(1).x);
      assertEquals(40, enemy(1).y);
   }

   @Test
   public void heldFireShootsAnEnemyDownAndScores() {
      engine.groups.removeAllElements();
      // A cone (2 hit points) sits straight above the ship; held fire keeps shooting until it
      // dies, scoring 100 * 2 * 1 = 200.
      engine.spawnDefaultShape((byte) 0, engine.player.x, canvas.getHeight() - 150, 0, 1,
            new byte[] {0, 0});
      canvas.firePressed = true;
      engine.update(1000);
      assertEquals(1, engine.shots.size());
      for (int t = 1050; t < 2000 && engine.enemies.size() > 0; t += 50) {
         engine.update(t);
      }
      assertEquals(0, engine.enemies.size());
      assertEquals(200, engine.player.experience);
      assertEquals(1, engine.explosions.size());
      assertEquals(3, engine.groupSpriteCounts[0]);
   }

   /**
    * A one-sprite group: a boule (1 hit point) at (60, 60) and a shot at (70, 70) inside it, so a
    * single update kills the last sprite of group 0.
    */
   private void wipeGroup(int kind) {
      engine.groups.removeAllElements();
      engine.groupSpriteCounts[0] = 1;
      engine.groupKinds[0] = kind;
      engine.spawnDefaultShape((byte) 0, 60, 60, 0, 0, new byte[] {0, 0});
      engine.shots.addElement(new Shot(70, 70, 0, 0, 1, 1,
            new javax.microedition.lcdui.Image[] {midlet.saveManager.loadImage(77)},
            new int[] {100}, false, 0));
      engine.update(50);
   }

   @Test
   public void aWipedGroupDropsItsBonusWhichThePlayerPicksUp() {
      // Kind 1 is a weapon bonus; picking it up lifts the weapon level from 1 to 2.
      wipeGroup(1);
      assertEquals(1, engine.bonuses.size());
      PowerUp bonus = (PowerUp) engine.bonuses.elementAt(0);
      assertEquals(1, bonus.type);
      bonus.x = engine.player.x;
      bonus.y = engine.player.y;
      engine.update(100);
      assertEquals(0, engine.bonuses.size());
      assertEquals(2, engine.player.weaponLevel);
   }

   @Test
   public void optionsOffKeepBossesAndTheirBonusesAway() {
      // Turns off boss, spiral and big boss, keeping weapon; newGame is needed so the engine
      // rereads the flags.
      midlet.saveManager.saveFlags(false, false, false, true, 0);
      newGame();
      wipeGroup(6);
      assertEquals(0, engine.bonuses.size());
      byte[] frames = {0, 0};
      engine.spawnDefaultShape((byte) 0, 50, 0, 1, 4, frames);
      engine.spawnDefaultShape((byte) 0, 50, 0, 1, 5, frames);
      assertEquals(0, engine.enemies.size());
   }

   @Test
   public void aFinishedLevelLoadsTheNextAndRaisesTheStoredLevel() throws Exception {
      engine.groups.removeAllElements();
      // With no groups or enemies, any time past the level's length ends it; record 3 then holds
      // the stored level.
      engine.update(30001);
      assertEquals(1, engine.currentLevel);
      assertEquals(0, engine.levelProgress);
      assertEquals(6, engine.groups.size());
      RecordStore store = RecordStore.openRecordStore("JeuAAFQVGA", false);
      DataInputStream record = new DataInputStream(
            new ByteArrayInputStream(store.getRecord(3)));
      store.closeRecordStore();
      assertEquals(1, record.readInt());
   }

   /**
    * Runs the entry animation to its end so a touch counts, then puts a boule on the ship.
    */
   private int enemyOnTheShipInPlay() {
      engine.groups.removeAllElements();
      int t = 0;
      while (!engine.player.animDone) {
         t += 50;
         engine.player.update(t);
      }
      engine.spawnDefaultShape((byte) 0, engine.player.x, engine.player.y, 0, 0,
            new byte[] {0, 0});
      return t;
   }

   @Test
   public void aHitInPlayCostsALifeAndAWeaponLevel() {
      engine.player.weaponLevel = 2;
      int t = enemyOnTheShipInPlay();
      // The ship starts at level 2, so one hit leaves 1; the reset that follows protects it during
      // the later updates.
      engine.update(t + 50);
      assertEquals(1, engine.player.level);
      assertEquals(1, engine.player.weaponLevel);
      assertFalse(engine.player.animDone);
      for (int i = 2; i < 10; i++) {
         engine.update(t + 50 * i);
      }
      assertEquals(1, engine.player.level);
   }

   @Test
   public void theShieldKillsWhatTouchesItAndTheShipFlashes() {
      int t = enemyOnTheShipInPlay();
      engine.player.applyPowerUp(new PowerUp(5, 0, 0, engine.player.images));
      engine.player.activateSpecial(t);
      engine.update(t + 50);
      assertEquals(0, engine.enemies.size());
      assertEquals(2, engine.player.level);
      assertTrue(engine.player.flashing);
   }

   @Test
   public void aHitWithNoLifeLeftEndsTheGameIntoTheHighScores() {
      // Level 0 means no life left; the 12000 score goes in first and is marked new, and the lost
      // game cannot be resumed.
      engine.player.level = 0;
      engine.player.experience = 12000;
      int t = enemyOnTheShipInPlay();
      engine.update(t + 50);
      assertTrue(engine.gameOver);
      SaveManager again = new SaveManager();
      again.openStore(new int[2]);
      int[] scores = new int[10];
      boolean[] marks = new boolean[10];
      again.getHighScores(scores, new String[10], marks);
      assertEquals(12000, scores[0]);
      assertTrue(marks[0]);
      assertFalse(again.hasSavedGame());
   }

   @Test
   public void aSavedGameResumesWhereItStopped() {
      assertFalse(midlet.saveManager.loadProgress(engine.player, engine));
      // At 4000 two groups have spawned; the resumed engine drops them, leaving 4 of the 6, and
      // its first update spawns the next group, group 2, at once.
      engine.update(4000);
      assertEquals(2, engine.levelProgress);
      engine.currentLevel = 1;
      engine.player.weaponLevel = 3;
      engine.player.experience = 5000;
      engine.player.level = 1;
      engine.save();
      SaveManager again = new SaveManager();
      again.openStore(new int[2]);
      assertTrue(again.hasSavedGame());
      GameEngine resumed = new GameCanvas(midlet, again, true).engine;
      assertEquals(3, resumed.player.weaponLevel);
      assertEquals(250, resumed.player.fireInterval);
      assertEquals(5000, resumed.player.experience);
      assertEquals(1, resumed.player.level);
      assertEquals(1, resumed.currentLevel);
      assertEquals(4, resumed.groups.size());
      resumed.update(0);
      assertEquals(3, resumed.levelProgress);
      for (int i = 0; i < resumed.enemies.size(); i++) {
         assertEquals(2, ((Sprite) resumed.enemies.elementAt(i)).group);
      }
   }
}
