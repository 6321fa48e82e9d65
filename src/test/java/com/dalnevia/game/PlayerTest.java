/*
 * Tests the Player as the GameEngine builds it, calling its fire, power-up, update, experience and
 * key-movement methods directly with chosen times. Each test gets a new midlet on a fresh store.
 */
package com.dalnevia.game;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class PlayerTest {
   private GameCanvas canvas;
   private Player player;
   private Vector shots = new Vector();

   @Before
   public void setUp() throws Exception {
      GameMIDlet midlet = Emulator.midlet();
      midlet.saveManager.openStore(new int[2]);
      canvas = new GameCanvas(midlet, midlet.saveManager, false);
      player = canvas.engine.player;
   }

   private void powerUp(int type) {
      player.applyPowerUp(new PowerUp(type, 0, 0, player.images));
   }

   private Shot shot(int i) {
      return (Shot) shots.elementAt(i);
   }

   @Test
   public void firesByIntervalAndWeaponLevel() {
      // The first interval is 125: a shot at 1000 blocks 1124 and allows 1125, and the first shot
      // goes straight up at 18 with power 1.
      assertTrue(player.fire(shots, 1000, false));
      assertFalse(player.fire(shots, 1124, false));
      assertEquals(1, shots.size());
      assertEquals(0, shot(0).dx);
      assertEquals(-18, shot(0).dy);
      assertEquals(1, shot(0).power);
      powerUp(1);
      assertTrue(player.fire(shots, 1125, false));
      assertEquals(2, shot(1).power);
      // At weapon level 3 the interval is 250, so after 1125 the next shot comes at 1375, and it
      // adds two shots angled 9 to either side.
      powerUp(1);
      powerUp(1);
      assertEquals(3, player.weaponLevel);
      assertEquals(250, player.fireInterval);
      assertFalse(player.fire(shots, 1374, false));
      assertTrue(player.fire(shots, 1375, false));
      assertEquals(4, shots.size());
      assertEquals(9, shot(2).dx);
      assertEquals(-9, shot(3).dx);
   }

   @Test
   public void aSpiralFiresSixShotsOnce() {
      // Power-up 6 gives one spiral: six shots spreading from dx 6 to -6, all moving up, and the
      // second call adds none.
      powerUp(6);
      player.fireSpread(shots, 0);
      player.fireSpread(shots, 50);
      assertEquals(6, shots.size());
      int[] dx = {6, 4, 2, -2, -4, -6};
      for (int i = 0; i < 6; i++) {
         assertEquals(dx[i], shot(i).dx);
         assertTrue(shot(i).dy < 0);
      }
   }

   @Test
   public void theShieldRunsForSevenSeconds() {
      int t = 0;
      while (!player.animDone) {
         t += 50;
         player.update(t);
      }
      powerUp(5);
      // The shield still holds at exactly 7000 ms and ends at 7001, which sets animDone again.
      player.activateSpecial(t);
      assertTrue(player.specialActive);
      assertFalse(player.animDone);
      player.update(t + 7000);
      assertTrue(player.specialActive);
      player.update(t + 7001);
      assertFalse(player.specialActive);
      assertTrue(player.animDone);
   }

   @Test
   public void experienceAddsLivesUpToNine() {
      // 25000 experience gives level 2, one point more gives 3, and the next threshold is 50000;
      // level never rises past 9.
      player.addExperience(25000);
      assertEquals(2, player.level);
      player.addExperience(1);
      assertEquals(3, player.level);
      assertEquals(50000, player.levelThreshold);
      player.level = 9;
      player.addExperience(50000);
      assertEquals(9, player.level);
   }

   @Test
   public void theShipWaitsFliesInAndBlinksBeforePlay() {
      int bottom = player.y;
      // The ship waits 2000 ms, rises 12 over the next two updates, then blinks for 2000 ms after
      // it stops before play starts.
      player.update(2000);
      assertEquals(bottom, player.y);
      player.update(2050);
      player.update(2100);
      assertEquals(bottom - 12, player.y);
      int t = 2100;
      while (player.y >= bottom - 44) {
         t += 50;
         player.update(t);
      }
      assertFalse(player.animDone);
      player.update(t + 2000);
      assertFalse(player.animDone);
      player.update(t + 2001);
      assertTrue(player.animDone);
      assertTrue(player.visible);
   }

   @Test
   public void keysMoveTheShipAndStopAtTheEdges() {
      canvas.leftPressed = true;
      canvas.upPressed = true;
      // After 40 moves up and to the left the ship stops within 12 of the top-left edge, with its
      // hit box inset by 6; a box at x + 18 collides and one at x + 19 does not.
      for (int i = 0; i < 40; i++) {
         player.moveByKeys(canvas);
      }
      assertTrue(player.x <= 0 && player.x > -12);
      assertTrue(player.y <= 0 && player.y > -12);
      assertEquals(player.x + 6, player.hitX);
      assertEquals(player.y + 6, player.hitY);
      assertTrue(player.collidesWith(player.x + 18, player.y + 18, 4, 4));
      assertFalse(player.collidesWith(player.x + 19, player.y, 4, 4));
   }
}
