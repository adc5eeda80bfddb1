/*
 * Reads an unlock animation description from XML as a SAX handler and stores per-cell and dock
 * timing, easing, scale-offset and alpha tables in static fields for other code to read. The
 * constructor picks the file name from the column count, loadAnimFile finds the file in
 * /system/etc or external storage, and parseAnimXml feeds it through startElement, after which
 * endDocument rescales times and adds the start delay. Element order matters: cellcount must come
 * before any cell, duration before maxframe, and maxframe before the delays and durations it
 * converts; each anim attaches to the latest cell or dock. Because the results are static, each
 * parse overwrites the values left by an earlier one.
 */
package com.welrovan.workspace;

import android.os.Environment;

import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.Easing;
import com.melterio.animation.LinearInterpolator;
import com.melterio.animation.QuadOutInterpolator;
import com.melterio.animation.QuartOutInterpolator;
import com.melterio.animation.QuintOutInterpolator;
import com.melterio.animation.SineInterpolator;
import com.melterio.launcher.data.LauncherConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class UnlockAnimValues extends DefaultHandler {
  public static float globalCoverInitAlpha;
  public static long globalCoverDisappearDuration;
  public static float shadowWidth;
  /**
   * Rows are indexed by cell; entry 0 holds the cell element's own target, and entry k+1 holds the
   * target at the end of anim k, so each row has animcount + 1 entries.
   */
  public static float[][] cellScaleOffsets;
  public static float[][] cellTargetAlphas;
  public static Easing[][] cellInterpolators;
  /**
   * Same layout as the cell tables but with a single row for the dock.
   */
  public static float[] dockScaleOffsets;
  public static float[] dockTargetAlphas;
  public static Easing[] dockInterpolators;
  /**
   * Shared easing instances that parseInterpolator hands out, so many cells may hold the same
   * object.
   */
  private static final QuadOutInterpolator 
      quadOutInterpolator = new QuadOutInterpolator((byte)1);
   private static final CubicInterpolator 
       cubicOutInterpolator = new CubicInterpolator((byte)1);
   private static final CubicInterpolator 
       cubicInOutInterpolator = new CubicInterpolator((byte)2);
   private static final LinearInterpolator 
       linearInterpolator = new LinearInterpolator();
   private static final SineInterpolator 
       sineOutInterpolator = new SineInterpolator((byte)1);
   private static final SineInterpolator 
       sineInOutInterpolator = new SineInterpolator((byte)2);
   private static final QuartOutInterpolator 
       quartOutInterpolator = new QuartOutInterpolator((byte)1);
   private static final QuintOutInterpolator 
       quintOutInterpolator = new QuintOutInterpolator((byte)1);
   /**
    * Indexed [cell][anim] in milliseconds once converted through frameScale; each row is null
    * until its cell element is read.
    */
   public static int[][] cellDurations = (int[][])null;
   /**
    * Read once when the class is loaded.
    */
   private final static String externalStorageDir = 
       Environment.getExternalStorageDirectory().getPath();
   /**
    * Static, so each constructor overwrites the name used by every instance.
    */
   public static String fileName = "unlock_anim.xml";
   public static int[][] cellStartTimes = (int[][])null;
   /**
    * Defaults that stay unless the XML has shadowmaxalpha or shadowfadeoutstart elements.
    */
   public static float shadowMaxAlpha = 0.5F;
   public static float shadowFadeOutStart = 0.85F;
   public static int[] dockDurations = null;
   public static int[] dockStartTimes = null;
   public static int duration = 0;
   /**
    * 1 means no rescaling; zero or a negative value makes endDocument skip both rescaling and
    * adding startDelay.
    */
   private float timeScale = 1.0F;
   private int startDelay = 0;
   private int maxFrame = 0;
   /**
    * Milliseconds per frame, duration / maxFrame. It stays 0 until maxframe is read, so delays and
    * durations parsed before it become 0.
    */
   private float frameScale = 0.0F;
   private int cameraZ = 0;
   /**
    * Decides whether an anim element fills the latest cell's tables or the dock's.
    */
   private boolean inCells = true;
   private int currentCell = -1;
   private int currentAnim = -1;
   /**
    * Delay of the latest cell or dock element, which is also used as the dock's start offset.
    */
   private int cellDelay = 0;
 
  /**
   * Matching ignores case; a null or unknown name gives a new LinearInterpolator rather than the
   * shared one.
   */
  static Easing parseInterpolator(String name) {
    return "QUAD_OUT".equalsIgnoreCase(name) ? quadOutInterpolator : 
      "CUBIC_OUT".equalsIgnoreCase(name) ? cubicOutInterpolator : 
      "CUBIC_IN_OUT".equalsIgnoreCase(name) ? cubicInOutInterpolator : 
      "LINEAR".equalsIgnoreCase(name) ? linearInterpolator : 
      "SINE_OUT".equalsIgnoreCase(name) ? sineOutInterpolator : 
      "SINE_IN_OUT".equalsIgnoreCase(name) ? sineInOutInterpolator : 
      "QUART_OUT".equalsIgnoreCase(name) ? quartOutInterpolator : 
      "QUINT_OUT".equalsIgnoreCase(name) ? quintOutInterpolator : 
      new LinearInterpolator();
  }
 
  /**
   * cameraZ must be positive because every scale becomes an offset of (scale - 1) * cameraZ. Four
   * or more columns select the 16-cell file.
   */
  public UnlockAnimValues(int zDistance) {
    if (zDistance <= 0) {
      throw new IllegalArgumentException(
          "UnLockAnimValues reports that cameraZ must be > 0");
    }
    this.cameraZ = zDistance;
    if (LauncherConfig.getInstance().getColumnCount() >= 4)
      fileName = "unlock_anim_16.xml";
    else {
      fileName = "unlock_anim.xml";
    }
  }
 
  public boolean loadAnimFile() {
    // prefer the system copy, fall back to external storage
    String path = "/system/etc" + File.separator + fileName;
    File file = new File(path);
    // The external copy is tried only when the system copy is absent.
    if (!file.exists()) {
      String externalPath = externalStorageDir + File.separator + fileName;
      file = new File(externalPath);
    }
    FileInputStream stream = null;
    if (file.exists()) {
      try {
        stream = new FileInputStream(file);
      } catch (FileNotFoundException e) {}
    }
    // If neither file exists or opening fails, the stream stays null and parseAnimXml returns
    // false.
    return parseAnimXml(stream);
  }
 
  /**
   * Returns true only when parsing finishes without an exception, and closes the stream either
   * way. On failure, tables filled by earlier elements keep their partial values.
   */
  public boolean parseAnimXml(InputStream stream) {
    boolean loaded = false;
    if (stream != null)
      try {
        try {
          SAXParserFactory factory = SAXParserFactory.newInstance();
          // startElement matches local names, which a parser reports only when namespace aware
          factory.setNamespaceAware(true);
          SAXParser parser = factory.newSAXParser();
          XMLReader xmlReader = parser.getXMLReader();
          try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          } catch (SAXException ignored) {
            // parser does not support switching these features
          }
          xmlReader.setContentHandler(this);
          xmlReader.parse(new InputSource(stream));
          loaded = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
      } finally {
        if (stream != null)
          try {
            stream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
      }
    return loaded;
  }
 
  @Override
  public void endDocument() throws SAXException {
    super.endDocument();
    // startDelay is added after scaling and is never scaled itself. Example: timeScale 0.5, a
    // start time of 400 and startDelay 100 give 300.
    if (this.timeScale > 0.0F) {
      boolean rescale = (this.timeScale > 1.0F) || (this.timeScale < 1.0F);
      if (rescale) {
        duration = (int)(duration * this.timeScale);
      }
      // Cells whose row was never allocated are skipped.
      for (int i = 0; cellDurations != null && i < cellDurations.length; i++) {
        if (cellDurations[i] == null) {
          continue;
        }
        for (int j = 0; j < cellDurations[i].length; j++) {
          if (rescale) {
            cellDurations[i][j] = ((int)(cellDurations[i][j] * this.timeScale));
            cellStartTimes[i][j] = ((int)(cellStartTimes[i][j] * this.timeScale));
          }
          cellStartTimes[i][j] += this.startDelay;
        }
      }
      for (int i = 0; dockDurations != null && i < dockDurations.length; i++) {
        if (rescale) {
          dockDurations[i] = ((int)(dockDurations[i] * this.timeScale));
          dockStartTimes[i] = ((int)(dockStartTimes[i] * this.timeScale));
        }
        dockStartTimes[i] += this.startDelay;
      }
    }
    System.gc();
  }
 
  @Override
  public void startElement(String uri, String element, String qname, Attributes a) throws SAXException {
    super.startElement(uri, element, qname, a);
    // Example for the delay: duration 1000 and maxframe 50 give frameScale 20, so delay 5 becomes
    // 100 ms.
    if (element.equals("cell")) {
      this.inCells = true;
      if (cellDurations == null) {
        throw new SAXException("cell found before cellcount");
      }
      this.currentCell = checkIndex(Integer.parseInt(a.getValue("index")), cellDurations.length);
      int numAnims = checkCount(Integer.parseInt(a.getValue("animcount")));
      allocateCellAnims(this.currentCell, numAnims);
      this.currentAnim = 0;
      this.cellDelay = ((int)(Integer.parseInt(a.getValue("delay")) * this.frameScale));
      // target_alpha is required here; a missing attribute makes parseFloat throw, which ends the
      // parse in parseAnimXml.
      float cellTargetAlpha = Float.parseFloat(a.getValue("target_alpha"));
      // target scale is given in percent and turned into a z offset from the camera
      float scale = Float.parseFloat(a.getValue("target_scale")) / 100.0F;
      // Example: target_scale 80 with cameraZ 1000 gives (0.8 - 1) * 1000 = -200.
      cellScaleOffsets[this.currentCell][0] = ((scale - 1.0F) * this.cameraZ);
      cellTargetAlphas[this.currentCell][0] = cellTargetAlpha;
    } else if (element.equals("dock")) {
      // A dock element replaces any earlier dock tables; here target_alpha is optional and
      // defaults to 0.
      this.inCells = false;
      int numAnims = checkCount(Integer.parseInt(a.getValue("animcount")));
      dockDurations = new int[numAnims];
      dockStartTimes = new int[numAnims];
      dockInterpolators = new Easing[numAnims];
      dockScaleOffsets = new float[numAnims + 1];
      dockTargetAlphas = new float[numAnims + 1];
      this.currentAnim = 0;
      this.cellDelay = ((int)(Integer.parseInt(a.getValue("delay")) * this.frameScale));
      String targetAlphaValue = a.getValue("target_alpha");
      if (targetAlphaValue != null) {
        float dockTargetAlpha = Float.parseFloat(targetAlphaValue);
        dockTargetAlphas[0] = dockTargetAlpha;
      } else {
        dockTargetAlphas[0] = 0.0F;
      }
      float scale = Float.parseFloat(a.getValue("target_scale")) / 100.0F;
      dockScaleOffsets[0] = ((scale - 1.0F) * this.cameraZ);
    } else if (element.equals("anim")) {
      // Duration is given in frames and is converted to milliseconds by frameScale; target_alpha
      // defaults to 0 when absent.
      int anim_duration = (int)(Integer.parseInt(a.getValue("duration")) * this.frameScale);
      float scale = Float.parseFloat(a.getValue("target_scale")) / 100.0F;
      String targetAlphaValue = a.getValue("target_alpha");
      float targetAlpha = 0.0F;
      if (targetAlphaValue != null) {
        targetAlpha = Float.parseFloat(targetAlphaValue);
      }
      String interpolator = a.getValue("interpolator");
      if (this.inCells) {
        if (cellDurations == null) {
          throw new SAXException("anim found before cellcount");
        }
        checkIndex(this.currentCell, cellDurations.length);
        if (cellDurations[this.currentCell] == null) {
          throw new SAXException("anim found outside a cell");
        }
        checkIndex(this.currentAnim, cellDurations[this.currentCell].length);
        cellDurations[this.currentCell][this.currentAnim] = anim_duration;
        cellInterpolators[this.currentCell][this.currentAnim] = 
            parseInterpolator(interpolator);
        cellScaleOffsets[this.currentCell][(this.currentAnim + 1)] = 
            ((scale - 1.0F) * this.cameraZ);
        cellTargetAlphas[this.currentCell][(this.currentAnim + 1)] = targetAlpha;
        // an animation starts after the delay plus all earlier animations
        int time = this.cellDelay;
        for (int i = 0; i < this.currentAnim; i++)
          time += cellDurations[this.currentCell][i];
        // Example: a delay of 100 and earlier anims of 200 and 300 ms make the third anim start at
        // 600.
        cellStartTimes[this.currentCell][this.currentAnim] = time;
      } else {
        if (dockDurations == null) {
          throw new SAXException("anim found outside the dock");
        }
        // More anim elements than the dock's animcount are rejected here.
        checkIndex(this.currentAnim, dockDurations.length);
        dockDurations[this.currentAnim] = anim_duration;
        dockInterpolators[this.currentAnim] = 
            parseInterpolator(interpolator);
        dockScaleOffsets[(this.currentAnim + 1)] = ((scale - 1.0F) * this.cameraZ);
        dockTargetAlphas[(this.currentAnim + 1)] = targetAlpha;
        int time = this.cellDelay;
        for (int i = 0; i < this.currentAnim; i++) {
          time += dockDurations[i];
        }
        dockStartTimes[this.currentAnim] = time;
      }
      // Moves to the next slot; an anim beyond the declared animcount fails checkIndex on its next
      // use.
      this.currentAnim += 1;
    } else if (element.equals("cellcount")) {
      // Reallocates every cell table, discarding cells read before it.
      int cellCount = checkCount(Integer.parseInt(a.getValue("value")));
      allocateCells(cellCount);
    } else if (element.equals("timescale")) {
      this.timeScale = Float.parseFloat(a.getValue("value"));
    } else if (element.equals("startdelay")) {
      this.startDelay = Integer.parseInt(a.getValue("value"));
    } else if (element.equals("duration")) {
      duration = Integer.parseInt(a.getValue("value"));
    } else if (element.equals("maxframe")) {
      this.maxFrame = Integer.parseInt(a.getValue("value"));
      // Uses the duration read so far, and affects only delays and durations parsed after this
      // element.
      this.frameScale = (duration * 1.0F / this.maxFrame);
    } else if (element.equals("shadowmaxalpha")) {
      shadowMaxAlpha = Float.parseFloat(a.getValue("value"));
    } else if (element.equals("shadowfadeoutstart")) {
      shadowFadeOutStart = Float.parseFloat(a.getValue("value"));
    } else if (element.equals("global_cover_init_alpha")) {
      globalCoverInitAlpha = Float.parseFloat(a.getValue("value"));
    } else if (element.equals("global_cover_disappear_duration")) {
      globalCoverDisappearDuration = Long.parseLong(a.getValue("value"));
    } else if (element.equals("shadow_width")) {
      shadowWidth = Float.parseFloat(a.getValue("value"));
    }
  }
 
  /**
   * Returns the index unchanged so it can be checked and assigned in one expression.
   */
  private static int checkIndex(int index, int length) throws SAXException {
    if (index < 0 || index >= length) {
      throw new SAXException("index out of range: " + index);
    }
    return index;
  }
 
  /**
   * Zero is accepted, giving empty animation tables.
   */
  private static int checkCount(int count) throws SAXException {
    if (count < 0) {
      throw new SAXException("negative count: " + count);
    }
    return count;
  }
 
  /**
   * Only the outer arrays are created; each row stays null until allocateCellAnims runs for that
   * cell.
   */
  void allocateCells(int cellCount) {
    cellDurations = new int[cellCount][];
    cellStartTimes = new int[cellCount][];
    cellInterpolators = new Easing[cellCount][];
    cellScaleOffsets = new float[cellCount][];
    cellTargetAlphas = new float[cellCount][];
  }
 
  /**
   * The scale and alpha rows get one extra slot for the starting value set by the cell element.
   */
  void allocateCellAnims(int cell, int numAnims) {
    cellDurations[cell] = new int[numAnims];
    cellStartTimes[cell] = new int[numAnims];
    cellInterpolators[cell] = new Easing[numAnims];
    cellScaleOffsets[cell] = new float[numAnims + 1];
    cellTargetAlphas[cell] = new float[numAnims + 1];
  }
}
