// Stands in for the platform's AbstractManager: a model kept in a file.
package com.rma.model;

import com.rma.io.RmaFile;

public abstract class AbstractManager {

  private RmaFile file;
  private boolean modified;

  public RmaFile getFile() {
    return file;
  }

  public void setFile(RmaFile file) {
    this.file = file;
  }

  public boolean isModified() {
    return modified;
  }

  public void setModified(boolean modified) {
    this.modified = modified;
  }

  public abstract boolean readData();

  public abstract boolean saveData(RmaFile file);

  public boolean saveData() {
    return saveData(getFile());
  }
}
