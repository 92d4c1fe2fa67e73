/*
 * Command-line entry point with two modes. With "import" and at least four arguments, it reads the
 * options into a target CRS, sets of corps and levee names and column mappings. It hands these to
 * ImportModel, runs the import, then reads the written shapefile back and prints one tab-separated
 * line per storage area. With a single path, it loads that shapefile into a StorageAreaManager and
 * shows it in a map window whose menu opens the edit action. Any other argument list prints the
 * usage and exits with status 1.
 */
package hec2.fia.storageareas;

import com.rma.io.RmaFile;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;

import hec2.fia.storageareas.importstorageareas.model.ImportModel;
import hec2.fia.storageareas.model.StorageArea;
import hec2.fia.storageareas.model.StorageAreaManager;
import hec2.fia.storageareas.ui.action.EditAction;
import hec2.windows.WindowManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The start: imports storage areas, or shows them on a map with Edit Storage Areas.
 */
public class Main {

  private static final String USAGE = "usage: Main import <input.shp> <areas.shp> <uniqueAttribute> [--crs <target.prj>]"
          + " [--corps <name>,...] [--levee <name>,...] [<column>=<inputColumn> ...]\n       Main <areas.shp>";

  /** The additional data of one storage area; the components are named as the interface's getters. */
  public record Area(String getName, boolean isCorpsProject, boolean isLeveeArea) implements ImportModel.AdditionalData {
  }

  public static void main(String[] args) throws Exception {
    // The verb must be followed by the input, output and unique-attribute arguments, so optional
    // arguments start at index 4.
    if (args.length >= 4 && args[0].equals("import")) {
      importAreas(args);
    } else if (args.length == 1 && !args[0].equals("import")) {
      show(args[0]);
    } else {
      usage();
    }
  }

  private static void usage() {
    System.err.println(USAGE);
    // Exiting here means no caller ever continues after usage(), and the option loop in
    // importAreas relies on that.
    System.exit(1);
  }

  private static void importAreas(String[] args) throws Exception {
    String targetCrs = null;
    Set<String> corps = new HashSet<>();
    Set<String> levees = new HashSet<>();
    Map<String, String> columnMaps = new LinkedHashMap<>();
    // Each option consumes the following argument through ++i, so the loop skips over option
    // values.
    for (int i = 4; i < args.length; i++) {
      boolean option = args[i].startsWith("--");
      // An option given as the last argument has no value, so this exits before args[++i] could
      // run past the end of the array.
      if (option && i + 1 == args.length) {
        usage();
      } else if (args[i].equals("--crs")) {
        // The value is the text of the CRS file rather than its path.
        targetCrs = Files.readString(Path.of(args[++i]));
      } else if (args[i].equals("--corps")) {
        // Values are comma-separated, and repeating --corps adds to the same set.
        corps.addAll(Arrays.asList(args[++i].split(",")));
      } else if (args[i].equals("--levee")) {
        levees.addAll(Arrays.asList(args[++i].split(",")));
      } else if (!option && args[i].contains("=")) {
        // Splits at the first '=', so "RiverName=RIVER" maps RiverName to RIVER and "a=b=c" maps a
        // to "b=c". A repeated key keeps only its last value.
        columnMaps.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
      } else {
        usage();
      }
    }
    Map<String, ImportModel.AdditionalData> additionalData = new HashMap<>();
    // Only names given to --corps or --levee get an entry. A name given to both gets an Area with
    // both flags true.
    Set<String> names = new HashSet<>(corps);
    names.addAll(levees);
    for (String name : names) {
      additionalData.put(name, new Area(name, corps.contains(name), levees.contains(name)));
    }
    ImportModel model = new ImportModel();
    // The argument order is output path, input path, unique attribute, column mappings, no filter,
    // CRS text, then additional data.
    model.setData(args[2], args[1], args[3], columnMaps, null, targetCrs, additionalData);
    model.runImport();

    // The printed values come from the written file as read back, not from the import model.
    StorageAreaManager manager = new StorageAreaManager();
    manager.setFile(new RmaFile(args[2]));
    List<StorageArea> areas = manager.getStorageAreas();
    for (StorageArea area : areas) {
      System.out.println(String.join("\t", area.getName(), area.getStreamName(), Boolean.toString(area.getIsCorpsProject()),
              Boolean.toString(area.getIsLeveedArea()), area.getAPart(), area.getBPart(), area.getCPart()));
    }
  }

  private static void show(String shapefile) throws Exception {
    StorageAreaManager manager = new StorageAreaManager();
    manager.setFile(new RmaFile(shapefile));
    // Set before any drawing, so the glyph draws in the file's own CRS. A file without a .prj
    // gives a null CRS here.
    DisplayCoordinateReferenceSystem.getDefault().setCoordinateReferenceSystem(manager.getCoordinateReferenceSystem());
    MapPanel panel = new MapPanel();
    panel.addGlyph(MapGlyphFactory.createMapGlyph(panel, manager));
    JMenu menu = new JMenu("Storage Areas");
    menu.add(new EditAction(manager));
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(menu);
    JFrame frame = WindowManager.getDefault().getMainWindow();
    frame.setJMenuBar(menuBar);
    frame.add(panel);
    frame.setSize(800, 600);
    // Closing the map window ends the program.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }
}
