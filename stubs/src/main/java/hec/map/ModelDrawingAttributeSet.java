// Stands in for the platform's ModelDrawingAttributeSet: how one kind of model is drawn.
package hec.map;

public class ModelDrawingAttributeSet {

  private boolean shown = true;

  public boolean isShown() {
    return shown;
  }

  public void setShown(boolean shown) {
    this.shown = shown;
  }
}
