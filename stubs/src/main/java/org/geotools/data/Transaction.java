// Stands in for GeoTools' Transaction: AUTO_COMMIT writes at once.
package org.geotools.data;

import java.io.IOException;

public class Transaction {

  public static final Transaction AUTO_COMMIT = new Transaction();

  /** A write on the store. */
  public interface Write {

    void run() throws IOException;
  }

  public void add(Write write) throws IOException {
    write.run();
  }
}
