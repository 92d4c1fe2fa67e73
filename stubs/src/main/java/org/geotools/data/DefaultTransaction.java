// Stands in for GeoTools' DefaultTransaction: writes wait for commit, rollback drops them.
package org.geotools.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultTransaction extends Transaction {

  private final List<Write> writes = new ArrayList<>();

  /**
   * The handle is ignored here; GeoTools keeps it.
   */
  public DefaultTransaction(String handle) {
  }

  @Override
  public void add(Write write) {
    writes.add(write);
  }

  public void commit() throws IOException {
    for (Write write : writes) {
      write.run();
    }
    writes.clear();
  }

  public void rollback() {
    writes.clear();
  }

  public void close() {
    writes.clear();
  }
}
