/*
 * The player's ship sprite enters through a timed sequence run by update. After that it moves in
 * 12-pixel steps from the canvas key flags, fires shots into a caller-supplied Vector by weapon
 * level and minimum interval, and swaps to an alternate image set while a special mode lasts.
 * Power-ups only set pending flags, which fireSpread and activateSpecial later consume. Each move
 * shifts both x,y and the hit box hitX,hitY by the same amount, so the two stay aligned. reset
 * restarts the entry sequence and can lower the weapon level.
 */
package com.dalnevia.game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends Sprite {
   protected int defaultAnim;
   protected Image[] normalImages;
   protected int altAnim;
   protected Image[] altImages;
   /**
    * Half the size difference between alternate and normal frames, for example (40 - 24) / 2 = 8;
    * paint subtracts it so the alternate image stays centered on the same spot.
    */
   private int altOffsetX, altOffsetY;
   /**
    * Resting position: horizontally centered, 4 pixels above the bottom edge; reset overrides the
    * y that the super call sets.
    */
   private int startX, startY;
   protected int speed;
   public int level = 2;
   public int weaponLevel;
   public int experience;
   public int multiplier;
   public int levelThreshold;
   /**
    * Entry stage 0, 1 or 2, then 3 for normal play; phaseStart holds when the current stage or the
    * special mode began.
    */
   private byte phase;
   private int phaseStart;
   public boolean spreadPending;
   public boolean specialPending;
   public boolean specialActive;
   public boolean visible;
   private Image[][] weaponImages;
   private int[] shotParams;
   private int[] spreadParams;
   public int fireInterval;
   private int lastFireTime;
   public int chargeTime;
   
   /**
    * playerImages and altImages need at least one frame, and weaponImages is indexed 0 to 4 with a
    * first frame in each row.
    */
   public Player(Canvas gameCanvas, int anim, 
           Image[] playerImages, Image[] flashImages,
           int[] frames, int altAnim, Image[] altImages, 
           Image[][] weaponImages,
           boolean loop, int loopFrame, int speed) {
      super(-1,
            (gameCanvas.getWidth() - playerImages[0].getWidth()) / 2, 
            gameCanvas.getHeight() - playerImages[0].getHeight() - 20,
            anim, playerImages, flashImages, frames, loop, false, 
            loopFrame, true, speed);
      this.defaultAnim = anim;
      this.normalImages = playerImages;
      this.altAnim = altAnim;
      this.altImages = altImages;
      this.altOffsetX = (this.altImages[0].getWidth() - 
              playerImages[0].getWidth()) / 2;
      this.altOffsetY = (this.altImages[0].getHeight() -
              playerImages[0].getHeight()) / 2;
      this.startX = (gameCanvas.getWidth() - playerImages[0].getWidth()) / 2;
      this.startY = gameCanvas.getHeight() - playerImages[0].getHeight() - 4;
      this.speed = speed;
      this.weaponImages = weaponImages;
      level = 2;
      experience = 0;
      multiplier = 1;
      levelThreshold = 25000;
      // With gameStart false, the ship begins already flying in (phase 1) at time 0.
      reset(false, 0, false);
      weaponLevel = 1;
      fireInterval = 125;
      specialPending = false;
      spreadPending = false;
      shotParams = new int[3];
      shotParams[0] = 200;
      shotParams[1] = 200;
      shotParams[2] = 200;
      spreadParams = new int[3];
      spreadParams[0] = 50;
      spreadParams[1] = 50;
      spreadParams[2] = 50;
   }
   
   /**
    * gameStart chooses phase 0, a 2000-unit wait, over phase 1, an immediate fly-in. levelDown
    * drops weaponLevel by one, never below 1, and restores the 125 interval.
    */
   public void reset(boolean gameStart, int startTime,
           boolean levelDown) {
      if (gameStart) {
         phase = 0;
      } else {
         phase = 1;
      }
      super.startTime = startTime;
      phaseStart = startTime;
      animDone = false;
      visible = true;
      animIndex = defaultAnim;
      images = normalImages;
      x = startX;
      // start below the bottom edge and fly in
      y = startY + images[0].getHeight() + 20;
      // Centers the hit box horizontally in the frame, using the Sprite's frameWidth and hitWidth.
      hitX = x + ((frameWidth - hitWidth) / 2);
      hitY = y + hitOffsetY;
      frameRate = speed;
      flashing = false;
      frameIndex = 0;
      if (levelDown) {
         weaponLevel--;
         if (weaponLevel < 1) {
            weaponLevel = 1;
         }
         fireInterval = 125;
      }
      lastFireTime = 0;
      chargeTime = 0;
      specialActive = false;
   }
   
   /**
    * Right after reset, y = startY + h + 20 = height + 16, so this is false until the fly-in has
    * moved the ship up.
    */
   public boolean isOnScreen(Canvas c) {
      if (y < c.getHeight()) {
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * Each limit is tested before the 12-pixel step, so the ship stops at the first position at or
    * past that limit.
    */
   public void moveByKeys(GameCanvas canvas) {
      if (canvas.downPressed) {
         if (y < (canvas.getHeight() - images[0].getHeight())) {
            y += 12;
            hitY += 12;
         }
      }
      if (canvas.upPressed) {
         if (y > 0) {
            y -= 12;
            hitY -= 12;
         }
      }
      if (canvas.leftPressed) {
         if (x > 0) {
            x -= 12;
            hitX -= 12;
         }
      }
      if (canvas.rightPressed) {
         if (x < (canvas.getWidth() - images[0].getWidth())) {
            x += 12;
            hitX += 12;
         }
      }
   }
   
   /**
    * A call gains at most one level. The threshold doubles whenever it is crossed, even at the
    * level cap of 9: with a threshold of 25000, reaching 30000 gives level 3 and a threshold of
    * 50000.
    */
   public void addExperience(int experience) {
      this.experience += experience;
      if (this.experience > levelThreshold) {
         if (this.level < 9) {
            level++;
         }
         levelThreshold *= 2;
      }
   }
   
   /**
    * Type 1 raises the weapon level up to 3, and reaching 3 sets the interval to 250. Types other
    * than 1, 5 and 6 are ignored.
    */
   public void applyPowerUp(PowerUp powerUp) {
      switch (powerUp.type) {
         case 1:
            if (weaponLevel < 3) {
               weaponLevel++;
               if (weaponLevel == 3) {
                  this.fireInterval = 250;
               }
            }
            break;
         case 5:
            specialPending = true;
            break;
         case 6:
            spreadPending = true;
            break;
      }      
   }
   
   public void fireSpread(Vector shots, int time) {
      if (spreadPending) {
         spreadPending = false;
         Shot shot;
         // Centers the spread shot image over the ship, just above its top edge.
         int shotX = x + (images[0].getWidth() -
                 weaponImages[4][0].getWidth()) / 2;
         int shotY = y - weaponImages[4][0].getHeight();
         // Integer division truncates toward zero, so the third and fourth Shot arguments come out
         // as (6,-2), (4,-4), (2,-6), (-2,-6), (-4,-4) and (-6,-2).
         int s = -9;
         // six shots fanned out across the upper half-circle
         shot = new Shot(shotX, shotY, -3 * s / 4, s / 4, 
                 2, 3, weaponImages[4], spreadParams,
                 true, time);
         shots.addElement(shot);
         shot = new Shot(shotX, shotY, -s / 2, s / 2, 
                 2, 3, weaponImages[4], spreadParams,
                 true, time);
         shots.addElement(shot);
         shot = new Shot(shotX, shotY, -s / 4, 3 * s / 4, 
                 2, 3, weaponImages[4], spreadParams, 
                 true, time);
         shots.addElement(shot);
         shot = new Shot(shotX, shotY, s / 4, 3 * s / 4,
                 2, 3, weaponImages[4], spreadParams,
                 true, time);
         shots.addElement(shot);
         shot = new Shot(shotX, shotY, s / 2, s / 2,
                 2, 3, weaponImages[4], spreadParams,
                 true, time);
         shots.addElement(shot);
         shot = new Shot(shotX, shotY, 3 * s / 4, s / 4,
                 2, 3, weaponImages[4], spreadParams,
                 true, time);
         shots.addElement(shot);
      }
   }
   
   /**
    * Resetting phaseStart starts the 7000-unit special timer checked in update; during entry
    * stages 0 or 2 it also restarts that stage's timer.
    */
   public void activateSpecial(int time) {
      if (specialPending) {
         specialPending = false;
         specialActive = true;
         animDone = false;
         flashing = false;
         animIndex = altAnim;
         images = altImages;
         phaseStart = time;
      }
   }
   
   /**
    * While charging, chargeTime is set to 100000 once, if it is zero, and nothing is fired.
    * Otherwise a shot needs fireInterval to pass: with interval 125, last shot at 1000 and time
    * 1100, 100 < 125 gives no shot.
    */
   public boolean fire(Vector shots, int time, boolean charging) {
      if (charging) {
         if (chargeTime == 0) {
            chargeTime = 100 * 1000;
         }
         return false;
      } else {
         if ((time - lastFireTime) < fireInterval) {
            return false;
         } else {
            Shot shot = null;
            switch (weaponLevel) {
               case 1:
                  shot = new Shot(x + (images[0].getWidth() -
                          weaponImages[0][0].getWidth()) / 2, 
                           y - weaponImages[0][0].getHeight(),
                          0, -18, 1, 3, weaponImages[0],
                          shotParams, false, time);
                  break;
               case 2:
                  shot = new Shot(x + (images[0].getWidth() -
                          weaponImages[1][0].getWidth()) / 2, 
                           y - weaponImages[1][0].getHeight() / 2,
                          0, -18, 2, 3, weaponImages[1], 
                           shotParams, false, time);
                  break;
               case 3:
                  // Level 3 fires two diagonal shots from the ship's center: the right one starts
                  // at the center and the left one's image ends there. The first is added here,
                  // the second by the shared add below.
                  shot = new Shot(x + images[0].getWidth() / 2,
                          y - weaponImages[2][0].getHeight() / 2, 
                          9, -18, 2, 3, weaponImages[2], 
                           shotParams, false, time);
                  shots.addElement(shot);
                  shot = new Shot(x + images[0].getWidth() / 2 -
                          weaponImages[3][0].getWidth(),
                          y - weaponImages[3][0].getHeight() / 2, 
                          -9, -18, 2, 3, weaponImages[3], 
                           shotParams, false, time);
                  break;
            }
            // For a weaponLevel outside 1 to 3, shot stays null, yet lastFireTime still updates
            // and true is returned.
            if (shot != null) {
               shots.addElement(shot);
            }
            lastFireTime = time;
            return true;
         }
      }
   }
   
   /**
    * Comparisons are inclusive, so boxes whose edges just touch count as colliding.
    */
   public boolean collidesWith(int hx, int hy, 
           int hWidth, int hHeight) {
      if (hitX <= hx + hWidth &&
          hitX + hitWidth >= hx &&
          hitY <= hy + hHeight &&
          hitY + hitHeight >= hy) {
         return true;
      } else {
         return false;
      }
   }
   
   public boolean update(int time) {
      boolean result = super.update(time);
      // Time elapsed in the current entry stage, or since activateSpecial during normal play.
      int dur = time - phaseStart;
      // 0: wait, 1: fly in blinking, 2: blink in place, then normal play
      switch (phase) {
         case 0:
            if (dur > 2000) {
               phase++;
               phaseStart = time;
            }
            break;
         case 1:
            // Visibility flips on every update call, so the blink rate follows the update rate.
            visible = !visible;
            y -= 12;
            hitY -= 12;
            // Starting at startY + h + 20, each update lifts the ship 12, and the fly-in ends at
            // the first y above startY.
            if (y < startY) {
               phaseStart = time;
               phase++;
            }
            break;
         case 2:
            visible = !visible;
            if (dur > 2000) {
               phase++;
               phaseStart = time;
               if (!specialActive) {
                  animDone = true;
               }
               visible = true;
            }
            break;
         default:
            // A flash lasts 100 time units past flashTime.
            if (flashing && (time - flashTime) > 100) {
               flashing = false;
            }
            // The special mode reverts to the normal animation and images 7000 after
            // activateSpecial set phaseStart.
            if (specialActive && dur > 7000) {
               specialActive = false;
               animDone = true;
               frameIndex = 0;
               animIndex = defaultAnim;
               images = normalImages;
            }
            break;
      }
      return result;
   }
   
   /**
    * flashImages is indexed by the same frameIndex, so it needs at least as many frames as the
    * current image set.
    */
   public void paint(Graphics g) {
      if (visible) {
         int drawX = x;
         int drawY = y;
         if (specialActive) {
            drawX -= altOffsetX;
            drawY -= altOffsetY;
         }
         if (flashing) {
            g.drawImage(flashImages[frameIndex], drawX, drawY, 0);
         } else {
            g.drawImage(images[frameIndex], drawX, drawY, 0);
         }
      }
   }
}
