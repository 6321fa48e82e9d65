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
      midlet.saveManager.openStore(new int[2]);
      newGame();
   }

   private void newGame() {
      canvas = new GameCanvas(midlet, midlet.saveManager, false);
      engine = canvas.engine;
   }

   private Sprite enemy(int i) {
      return (Sprite) engine.enemies.elementAt(i);
   }

   @Test
   public void groupsSpawnAtTheirTime() {
      engine.update(999);
      assertEquals(0, engine.levelProgress);
      assertEquals(0, engine.enemies.size());
      engine.update(1000);
      assertEquals(1, engine.levelProgress);
      assertFalse(engine.enemies.isEmpty());
      assertEquals(6, engine.groups.size());
      assertEquals(0, enemy(0).type);
      assertEquals(-17, enemy(0).y);
      engine.update(4000);
      assertEquals(2, engine.levelProgress);
   }

   @Test
   public void eachShapeMovesItsWay() {
      engine.groups.removeAllElements();
      byte[] frames = {0, 0};
      engine.spawnDefaultShape((byte) 0, 50, 0, 3, 1, frames);
      engine.spawnShapeOne((byte) 0, 50, 0, 3, 1, frames);
      engine.spawnShapeTwo((byte) 0, 50, 0, 3, 1, frames);
      engine.spawnShapeThree((byte) 0, 50, 0, 3, 1, frames);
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
}
