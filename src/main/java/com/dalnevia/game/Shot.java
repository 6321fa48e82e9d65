/*
 * Moves a projectile by a fixed step each update, advances its frame animation on a per-frame
 * timer, and paints the current image at its top-left position.
 */
package com.dalnevia.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Shot {
   public int x, y;
   public int dx, dy;
   public int power;
   private int frameCount;
   private Image[] images;
   private int[] frameTimes;
   private boolean loop;
   private int frameIndex;
   private int frameStart;

   public Shot(int x, int y, int dx, int dy, int power, int frameCount,
           Image[] images, int[] frameTimes, boolean loop, int time) {
      this.x = x;
      this.y = y;
      this.dx = dx;
      this.dy = dy;
      this.power = power;
      this.frameCount = frameCount;
      this.images = images;
      this.frameTimes = frameTimes;
      this.loop = loop;
      frameIndex = 0;
      frameStart = time;
   }

   public int getWidth() {
      // Size follows the current frame, so it can change as the animation runs.
      return images[frameIndex].getWidth();
   }

   public int getHeight() {
      return images[frameIndex].getHeight();
   }

   public void update(int time) {
      x += dx;
      y += dy;
      // A frame stays for frameTimes[frameIndex] ms; with times {100,100}, two frames and a start
      // of 0, frame 1 appears at time 100, and a non-looping shot then stays on it.
      if ((time - frameStart) >= frameTimes[frameIndex]) {
         frameStart = time;
         if (frameIndex < frameCount - 1) {
            frameIndex++;
         } else if (loop) {
            frameIndex = 0;
         }
      }
   }

   public void paint(Graphics g) {
      g.drawImage(images[frameIndex], x, y, 0);
   }
}
