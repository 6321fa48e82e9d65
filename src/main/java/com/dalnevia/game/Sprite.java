/*
 * Holds an animated game object with position, velocity, a hit box and optional flashing. Each
 * update advances the frame on a timer, steers along an optional path of waypoints, moves,
 * recomputes the hit box and clears an expired flash. Its result tells whether the sprite should
 * stay alive. setTrajectory must be called at the spawn position, because path offsets are
 * measured from it.
 */
package com.dalnevia.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
   public int group;
   public int x, y;
   public int dx, dy;
   public Image[] images;
   public Image[] flashImages;
   protected int[] frames;
   public int animIndex;
   public int frameIndex;
   public int frameRate;
   public int startTime;
   protected boolean loop;
   protected boolean vanish;
   protected int loopFrame;
   public boolean animDone;
   public boolean flashing;
   public int flashTime;
   public int frameWidth, frameHeight;
   public int hitX, hitY, hitWidth, hitHeight, hitOffsetY;
   public int hitPoints;
   public int type;      // enemy type, or bonus kind
   // points relative to the spawn point, followed at trajectorySpeed
   public int[][] trajectory;
   private int trajectoryPoint;
   private int trajectorySpeed;
   private int spawnX, spawnY;

   public Sprite(int group, int x, int y, int anim, Image[] images,
           Image[] flashImages, int[] frames, boolean loop, boolean vanish,
           int loopFrame, boolean smallHitBox, int frameRate) {
      this.group = group;
      this.x = x;
      this.y = y;
      this.animIndex = anim;
      this.images = images;
      this.flashImages = flashImages;
      this.frames = frames;
      this.loop = loop;
      this.vanish = vanish;
      this.loopFrame = loopFrame;
      this.frameRate = frameRate;
      frameWidth = images[0].getWidth();
      frameHeight = images[0].getHeight();
      // A small hit box is half the frame each way, centred horizontally and pushed a quarter
      // down: a 32x32 frame at 10,20 gets a 16x16 box at 18,28.
      if (smallHitBox) {
         hitWidth = frameWidth / 2;
         hitHeight = frameHeight / 2;
         hitOffsetY = frameHeight / 4;
      } else {
         hitWidth = frameWidth;
         hitHeight = frameHeight;
         hitOffsetY = 0;
      }
      hitX = x + ((frameWidth - hitWidth) / 2);
      hitY = y + hitOffsetY;
   }

   public void setTrajectory(int[][] trajectory, int speed) {
      // trajectory[0] holds x offsets and trajectory[1] y offsets; the second row needs at least
      // as many entries as the first, since only the first row's length ends the path.
      this.trajectory = trajectory;
      trajectoryPoint = 0;
      trajectorySpeed = speed;
      spawnX = x;
      spawnY = y;
   }

   public boolean update(int time) {
      // startTime starts at 0, so the first frame step comes once time reaches frameRate.
      if ((time - startTime) >= frameRate) {
         startTime = time;
         frameIndex++;
         // frames[animIndex] is the frame count of the current animation; a looping one restarts
         // at loopFrame, otherwise it holds the last frame and sets animDone.
         if (frameIndex >= frames[animIndex]) {
            if (loop) {
               frameIndex = loopFrame;
            } else {
               frameIndex = frames[animIndex] - 1;
               animDone = true;
            }
         }
      }
      if (trajectory != null) {
         // Each axis steps at most trajectorySpeed toward spawn plus the current offset, and the
         // next point is taken only when the whole remainder fits in one step: speed 3 and
         // remainder 7,-2 moves 3,-2, then 3,0, then 1,0 and advances.
         int tx = spawnX + trajectory[0][trajectoryPoint] - x;
         int ty = spawnY + trajectory[1][trajectoryPoint] - y;
         dx = Math.max(-trajectorySpeed, Math.min(trajectorySpeed, tx));
         dy = Math.max(-trajectorySpeed, Math.min(trajectorySpeed, ty));
         if (dx == tx && dy == ty) {
            trajectoryPoint++;
            if (trajectoryPoint == trajectory[0].length) {
               // end of the path: straight down from here
               trajectory = null;
               dx = 0;
               dy = trajectorySpeed;
            }
         }
      }
      x += dx;
      y += dy;
      hitX = x + ((frameWidth - hitWidth) / 2);
      hitY = y + hitOffsetY;
      // A flash started at flashTime ends on the first update more than 100 ms later.
      if (flashing && (time - flashTime) > 100) {
         flashing = false;
      }
      // Only a vanishing sprite whose one-shot animation is done returns false.
      return !(vanish && animDone);
   }

   public void paint(Graphics g) {
      if (flashing) {
         g.drawImage(flashImages[frameIndex], x, y, 0);
      } else {
         g.drawImage(images[frameIndex], x, y, 0);
      }
   }
}
