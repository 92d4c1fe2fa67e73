// Stands in for the platform's WorldRect: a rectangle in world coordinates.
package hec.map;

public class WorldRect {

  public double n;
  public double s;
  public double e;
  public double w;

  public WorldRect() {
  }

  public WorldRect(double w, double n, double e, double s) {
    this.w = w;
    this.n = n;
    this.e = e;
    this.s = s;
  }

  public boolean intersects(WorldRect r) {
    return w <= r.e && r.w <= e && s <= r.n && r.s <= n;
  }
}
