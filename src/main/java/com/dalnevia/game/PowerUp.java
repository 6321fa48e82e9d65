/*
 * Makes a looping, non-vanishing sprite of a given bonus type that drifts down 2 pixels per
 * update.
 */
package com.dalnevia.game;

import javax.microedition.lcdui.Image;

public class PowerUp extends Sprite {
   public PowerUp(int type, int x, int y, Image[] images) {
      super(-1, x, y, 0, images, images, new int[] {images.length},
            true, false, 0, false, 200);
      this.type = type;
      dy = 2;     // falls slowly
   }
}
