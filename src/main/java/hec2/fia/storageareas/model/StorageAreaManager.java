/*
 * Exposes a storage area shapefile, the file held by the inherited manager, to the map and to
 * editors. Extent, coordinate system and the storage-area list are each read on demand by opening
 * a GeoTools data store on the file and disposing of it when done; only the extent is cached.
 * getStorageAreas turns each feature into a StorageArea, using the attribute names from
 * StorageAreaColumnNames. Reading and saving do no file work of their own: readData just succeeds,
 * and saveData only clears the modified flag.
 */
package hec2.fia.storageareas.model;

import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;
import com.vividsolutions.jts.geom.Geometry;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.FeatureReader;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class StorageAreaManager extends AbstractManager implements MapObjectInterface {

  @Override
  public boolean readData() {
    return true;
  }

  @Override
  public boolean saveData(RmaFile file) {
    setModified(false);
    return true;
  }

  public void setMapIdentifier(MapIdentifier mi) {
    // Stub
  }

  public MapIdentifier getMapIdentifier() {
    // The identifier is the file's absolute path and is built new on each call, so two calls give
    // equal paths but distinct objects.
    return new MapIdentifier(getFile().getAbsolutePath());
  }

  public void setExtent(WorldRect wr) {
    // Stub
  }
  /**
   * Cached extent. Once it is set, getExtent returns it without reopening the file, even if the
   * manager's file changes later.
   */
  WorldRect wr = null;

  public WorldRect getExtent() {
    if (getFile() == null) {
      return null;
    }
    if (wr != null) {
      return wr;
    }
    ShapefileDataStore dataStore = null;
    try {
      dataStore = new ShapefileDataStore(getFile().toURI().toURL());

      SimpleFeatureSource featureSource = dataStore.getFeatureSource();
      ReferencedEnvelope bounds = featureSource.getBounds();

      // Corners are passed as min x, max y, max x, min y; for bounds x 10..20 and y 5..8 that is
      // (10, 8, 20, 5).
      wr = new WorldRect(bounds.getMinX(), bounds.getMaxY(), bounds.getMaxX(), bounds.getMinY());
      return wr;
    } catch (IOException ex) {
      // On a read failure the extent stays uncached, so the next call tries the file again.
      Logger.getLogger(StorageAreaManager.class.getName()).log(Level.SEVERE, null, ex);
      return null;
    } finally {
      if (dataStore != null) {
        // Disposing in finally releases the shapefile on both the success path and the failure
        // path.
        dataStore.dispose();
      }
    }
  }

  public void load() throws IOException {
    // Stub method
  }

  public void unload() {
    // Stub method
  }

  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    ShapefileDataStore dataStore = null;
    try {
      RmaFile file = getFile();

      // If the file is null, return a null CRS.
      if (file == null) {
        return null;
      }

      dataStore = new ShapefileDataStore(getFile().toURI().toURL());
      // The feature reader is opened only to reach the feature type, which carries the file's
      // coordinate reference system.
      FeatureReader<SimpleFeatureType, SimpleFeature> featureReader = dataStore.getFeatureReader();
      org.opengis.referencing.crs.CoordinateReferenceSystem coordinateReferenceSystem = featureReader.getFeatureType().getCoordinateReferenceSystem();
      CoordinateReferenceSystem mapCrs = null;

      if (coordinateReferenceSystem != null) {
        try {
          // The GeoTools CRS is converted to the map library's type through its WKT text. If
          // parsing fails, a warning is logged and null is returned.
          mapCrs = CRS.getDefault().parseWkt(coordinateReferenceSystem.toWKT());
        } catch (CRSException ex) {
          Logger.getLogger(StorageAreaManager.class.getName()).log(Level.WARNING, "Exception occurred when parsing the following CRS: " + coordinateReferenceSystem.toWKT(), ex);
        }
      }

      // Close feature reader.
      featureReader.close();

      return mapCrs;
    } catch (IOException ex) {
      Logger.getLogger(StorageAreaManager.class.getName()).log(Level.SEVERE, null, ex);
      return null;
    } finally {
      if (dataStore != null) {
        dataStore.dispose();
      }
    }
  }

  /**
   * Returns a new ArrayList with one StorageArea per feature, in the order the store yields them.
   * A missing file, bad URL, no matching store or read error returns the immutable
   * Collections.EMPTY_LIST instead, so callers should not modify the result.
   */
  public List<StorageArea> getStorageAreas() {
    if ((getFile() != null) && getFile().exists()) {
      Map<String, Serializable> params = new HashMap<String, Serializable>();
      try {
        // The "url" key is what DataStoreFinder hands to candidate stores to find one that can
        // open the file.
        params.put("url", getFile().toURI().toURL());
      } catch (MalformedURLException ex) {
        Logger.getLogger(StorageAreaManager.class.getName()).log(Level.SEVERE, "Error Storage Area Shapefile URL: " + getFile().getAbsolutePath(), ex);
        return Collections.EMPTY_LIST;
      }

      DataStore dataStore = null;
      SimpleFeatureIterator features = null;
      List<StorageArea> storageareas = new ArrayList<StorageArea>();
      try {
        dataStore = DataStoreFinder.getDataStore(params);
        if (dataStore == null) {
          Logger.getLogger(StorageAreaManager.class.getName()).log(Level.SEVERE, "Unable to read the following Storage Area shapefile: {0}", getFile().getAbsolutePath());
          return Collections.EMPTY_LIST;
        }

        // Only the first type name is read; a shapefile store holds a single feature type.
        SimpleFeatureSource featureSource = dataStore.getFeatureSource(dataStore.getTypeNames()[0]);
        SimpleFeatureCollection featureCollection = featureSource.getFeatures();
        features = featureCollection.features();
        // Build a storage area from each feature's geometry and attributes.
        while (features.hasNext()) {
          SimpleFeature feature = features.next();

          StorageArea storagearea = new StorageArea();
          storagearea.setGeometry((Geometry) feature.getDefaultGeometry());
          storagearea.setFeatureId(feature.getID());
          Object attribute = feature.getAttribute(StorageAreaColumnNames.NAME.getName());
          // Missing attributes become an empty string, so the string fields of a storage area read
          // here are not left null.
          storagearea.setName((attribute != null) ? attribute.toString() : "");
          attribute = feature.getAttribute(StorageAreaColumnNames.CORPS_PROJECT.getName());
          // Boolean.parseBoolean is true only for "true" in any letter case, so stored values such
          // as "T" or "1" read as false.
          storagearea.setIsCorpsProject((attribute != null) ? Boolean.parseBoolean(attribute.toString()) : false);
          attribute = feature.getAttribute(StorageAreaColumnNames.LEVEE_AREA.getName());
          storagearea.setIsLeveeArea((attribute != null) ? Boolean.parseBoolean(attribute.toString()) : false);
          attribute = feature.getAttribute(StorageAreaColumnNames.A_PART.getName());
          storagearea.setAPart((attribute != null) ? attribute.toString() : "");
          attribute = feature.getAttribute(StorageAreaColumnNames.B_PART.getName());
          storagearea.setBPart((attribute != null) ? attribute.toString() : "");
          attribute = feature.getAttribute(StorageAreaColumnNames.C_PART.getName());
          storagearea.setCPart((attribute != null) ? attribute.toString() : "");
          attribute = feature.getAttribute(StorageAreaColumnNames.STREAM_NAME.getName());
          storagearea.setStreamName((attribute != null) ? attribute.toString() : "");
          storageareas.add(storagearea);
        }
      } catch (IOException ex) {
        Logger.getLogger(StorageAreaManager.class.getName()).log(Level.SEVERE, "Exception parsing data from storage area shapefile: " + getFile().getAbsolutePath(), ex);
        return Collections.EMPTY_LIST;
      } finally {
        if (features != null) {
          // The iterator is closed before the store is disposed, on every exit including the early
          // returns inside the try.
          features.close();
        }
        if (dataStore != null) {
          dataStore.dispose();
        }
      }

      return storageareas;
    }
    return Collections.EMPTY_LIST;
  }
}
