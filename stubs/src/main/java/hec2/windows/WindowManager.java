// Stands in for the platform's WindowManager: holds the main window.
package hec2.windows;

import javax.swing.JFrame;

public class WindowManager {

  private static final WindowManager DEFAULT = new WindowManager();
  private JFrame mainWindow;

  public static WindowManager getDefault() {
    return DEFAULT;
  }

  public synchronized JFrame getMainWindow() {
    if (mainWindow == null) {
      mainWindow = new JFrame("Storage Areas");
    }
    return mainWindow;
  }
}
