// Stands in for the platform's RmaFile: a File.
package com.rma.io;

import java.io.File;

public class RmaFile extends File {

  public RmaFile(String path) {
    super(path);
  }
}
