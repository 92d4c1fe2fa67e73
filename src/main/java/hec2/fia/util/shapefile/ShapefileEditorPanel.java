/*
 * A Swing table editor for a shapefile. The constructor reads every feature into memory and keeps
 * only the requested columns that the schema defines. Table edits change only those in-memory
 * features. savePanel then replaces the file's entire contents with them in one transaction, and
 * close releases the data store. Build it, edit, call savePanel, and call close last.
 */
package hec2.fia.util.shapefile;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.geotools.data.DefaultTransaction;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.store.ContentFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.filter.Filter;

/**
 * A table of a shapefile's features, one row each, showing the given columns that the shapefile
 * has; Boolean columns show as check boxes.
 */
public class ShapefileEditorPanel extends JPanel {

  private final ShapefileDataStore mDataStore;
  private final List<SimpleFeature> mFeatures = new ArrayList<>();
  private final List<AttributeDescriptor> mColumns = new ArrayList<>();
  private final JTable mTable;

  public ShapefileEditorPanel(File shapefile, String[] columns) throws IOException {
    super(new BorderLayout());
    mDataStore = new ShapefileDataStore(shapefile.toURI().toURL());
    for (String column : columns) {
      // A requested column that the schema lacks is skipped without error, so the table can have
      // fewer columns than requested. The kept columns follow the order of the given array.
      AttributeDescriptor descriptor = mDataStore.getSchema().getDescriptor(column);
      if (descriptor != null) {
        mColumns.add(descriptor);
      }
    }
    // The try block closes the iterator. Every feature stays held in memory, and a file with no
    // features gives an empty table.
    try (SimpleFeatureIterator features = mDataStore.getFeatureSource().getFeatures().features()) {
      while (features.hasNext()) {
        mFeatures.add(features.next());
      }
    }
    mTable = new JTable(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return mFeatures.size();
      }

      @Override
      public int getColumnCount() {
        return mColumns.size();
      }

      @Override
      public String getColumnName(int column) {
        return mColumns.get(column).getLocalName();
      }

      @Override
      public Class<?> getColumnClass(int column) {
        // Returns the attribute's Java class, which JTable uses to choose its renderer and editor;
        // this is how Boolean columns become check boxes.
        return mColumns.get(column).getBinding();
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        return true;
      }

      @Override
      public Object getValueAt(int row, int column) {
        // Looks the value up by the descriptor's local name, so cells follow the column list
        // rather than the schema's attribute order.
        return mFeatures.get(row).getAttribute(getColumnName(column));
      }

      @Override
      public void setValueAt(Object value, int row, int column) {
        // Changes only the in-memory feature. The file is untouched until savePanel runs.
        mFeatures.get(row).setAttribute(getColumnName(column), value);
      }
    });
    add(new JScrollPane(mTable));
  }

  /**
   * Takes an edit still in its cell, then writes every row back in one transaction.
   */
  public void savePanel() throws IOException {
    // Commits a value still being typed, so it reaches setValueAt before the features are written;
    // without this, that last edit would be lost.
    if (mTable.isEditing()) {
      mTable.getCellEditor().stopCellEditing();
    }
    ContentFeatureSource store = mDataStore.getFeatureSource();
    DefaultTransaction transaction = new DefaultTransaction("edit");
    store.setTransaction(transaction);
    try {
      // Removes every stored feature, then adds all the in-memory ones, so the whole file is
      // rewritten even if only one cell changed.
      store.removeFeatures(Filter.INCLUDE);
      store.addFeatures(new ListFeatureCollection(mDataStore.getSchema(), mFeatures));
      transaction.commit();
    } catch (IOException ex) {
      // Rolls back on an IOException so the file keeps its previous contents, then rethrows the
      // exception.
      transaction.rollback();
      throw ex;
    } finally {
      transaction.close();
    }
  }

  public void close() {
    mDataStore.dispose();
  }
}
