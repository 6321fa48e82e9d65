/*
 * Sets up MicroEmulator inside the test JVM with no display and an in-memory record store, so
 * tests can build a GameMIDlet that uses RMS, LCDUI images and classpath resources. midlet() sets
 * up the emulator only once per JVM, then on every call deletes the game's record store, creates a
 * GameMIDlet and registers it as the current midlet. The EmulatorContext methods return fixed J2SE
 * components, and resources are read through the current midlet's class. platformRequest refuses
 * every request.
 */
package com.dalnevia.game;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** MicroEmulator set up in-process as its Headless launcher does, store in memory. */
public class Emulator implements EmulatorContext {
   /**
    * Static so the emulator is set up once for all tests in the JVM.
    */
   private static boolean started;
   private final DisplayComponent displayComponent = new NoUiDisplayComponent();
   private final InputMethod inputMethod = new J2SEInputMethod();
   private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
   private final FontManager fontManager = new J2SEFontManager();

   /** A new current GameMIDlet on an empty record store. */
   public static GameMIDlet midlet() throws Exception {
      if (!started) {
         // The memory RMS option means the store lives only in this process, so deleting it below
         // gives each test a fresh store.
         new Common(new Emulator()).initParams(
               new ArrayList(Arrays.asList("--rms", "memory")),
               new DeviceEntry("Default device", null,
                     "org/microemu/device/default/device.xml", true, false),
               J2SEDevice.class);
         started = true;
      }
      try {
         // Deleting before each midlet makes each test start as a first run; the exception when no
         // store exists yet is ignored.
         RecordStore.deleteRecordStore("JeuAAFQVGA");
      } catch (RecordStoreException e) {
         // no store yet
      }
      GameMIDlet midlet = new GameMIDlet();
      // Must happen before any resource is read, because getResourceAsStream goes through the
      // current midlet's class.
      MIDletBridge.setCurrentMIDlet(midlet);
      return midlet;
   }

   public DisplayComponent getDisplayComponent() {
      return displayComponent;
   }

   public InputMethod getDeviceInputMethod() {
      return inputMethod;
   }

   public DeviceDisplay getDeviceDisplay() {
      return deviceDisplay;
   }

   public FontManager getDeviceFontManager() {
      return fontManager;
   }

   public InputStream getResourceAsStream(String name) {
      return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
   }

   public boolean platformRequest(String url) {
      return false;
   }
}
