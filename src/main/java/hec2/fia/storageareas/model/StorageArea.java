/*
 * Holds one storage area read from a shapefile feature: its geometry, feature id, name, levee and
 * project flags, stream name and three part strings. Only the stream name and the A, B and C parts
 * notify registered listeners when they are set, through one shared PropertyChangeSupport.
 * Geometry, id, name and the two flags change silently. Listeners are added and removed through
 * the two listener methods.
 */
package hec2.fia.storageareas.model;

import com.vividsolutions.jts.geom.Geometry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class StorageArea {

  private Geometry mGeometry;
  private String mFeatureId;
  private boolean mIsLeveeArea;
  private boolean mIsCorpsProject;
  private String mName;
  private String mStreamName;
  private String mAPart;
  private String mBPart;
  private String mCPart;
  public static final String PROP_APART = "APART";
  public static final String PROP_BPART = "BPART";
  public static final String PROP_CPART = "CPART";
  public static final String PROP_STREAM_NAME = "STREAM_NAME";

  public String getAPart() {
    return mAPart;
  }

  public void setAPart(String APart) {
    String oldAPart = mAPart;
    mAPart = APart;
    // PropertyChangeSupport skips the event when the old and new values are equal and non-null, so
    // setting the same part twice in a row notifies only once.
    propertyChangeSupport.firePropertyChange(PROP_APART, oldAPart, APart);
  }

  public String getBPart() {
    return mBPart;
  }

  public void setBPart(String BPart) {
    String oldBPart = mBPart;
    mBPart = BPart;
    propertyChangeSupport.firePropertyChange(PROP_BPART, oldBPart, BPart);
  }

  public String getCPart() {
    return mCPart;
  }

  public void setCPart(String CPart) {
    String oldCPart = mCPart;
    mCPart = CPart;
    propertyChangeSupport.firePropertyChange(PROP_CPART, oldCPart, CPart);
  }

  public void setStreamName(String streamName) {
    String oldStreamName = mStreamName;
    mStreamName = streamName;
    propertyChangeSupport.firePropertyChange(PROP_STREAM_NAME, oldStreamName, mStreamName);
  }

  public String getStreamName() {
    return mStreamName;
  }

  /**
   * Created with this object as the event source. Field initializers run at construction, so it
   * exists before any setter is called even though it is declared after them.
   */
  private final transient PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

  public void setGeometry(Geometry g) {
    mGeometry = g;
  }

  public String getFeatureId() {
    return mFeatureId;
  }

  public void setFeatureId(String id) {
    mFeatureId = id;
  }

  public void setName(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  /**
   * Package-private, so only code in this package, such as the manager that reads the shapefile,
   * can set this flag.
   */
  void setIsCorpsProject(boolean isCorpsProject) {
    mIsCorpsProject = isCorpsProject;
  }

  public boolean getIsCorpsProject() {
    return mIsCorpsProject;
  }

  public void setIsLeveeArea(boolean isLeveeArea) {
    mIsLeveeArea = isLeveeArea;
  }

  public Geometry getGeometry() {
    return mGeometry;
  }

  /**
   * Returns the value stored by setIsLeveeArea.
   */
  public boolean getIsLeveedArea() {
    return mIsLeveeArea;
  }

  /**
   * Add PropertyChangeListener.
   *
   * @param listener
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Remove PropertyChangeListener.
   *
   * @param listener
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }
}
