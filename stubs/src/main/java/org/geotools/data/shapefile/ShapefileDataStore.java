// Stands in for GeoTools' ShapefileDataStore: reads and writes polygon .shp/.shx, .dbf and .prj.
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.sis.io.wkt.Convention;
import org.apache.sis.io.wkt.WKTFormat;
import org.apache.sis.referencing.CRS;
import org.geotools.data.DataStore;
import org.geotools.data.FeatureReader;
import org.geotools.data.Query;
import org.geotools.data.Transaction;
import org.geotools.data.store.ContentFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.filter.Filter;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.opengis.util.FactoryException;

public class ShapefileDataStore implements DataStore {

  private static final GeometryFactory FACTORY = new GeometryFactory();
  private final String base;
  private final String name;
  private SimpleFeatureType schema;
  private List<SimpleFeature> features;

  public ShapefileDataStore(URL url) {
    try {
      String path = new File(url.toURI()).getPath();
      base = path.substring(0, path.length() - 4);
      name = new File(base).getName();
    } catch (URISyntaxException ex) {
      throw new IllegalArgumentException(ex);
    }
  }

  @Override
  public String[] getTypeNames() {
    return new String[]{name};
  }

  public SimpleFeatureType getSchema() throws IOException {
    load();
    return schema;
  }

  @Override
  public SimpleFeatureType getSchema(String typeName) throws IOException {
    return getSchema();
  }

  public ContentFeatureSource getFeatureSource() {
    return new ContentFeatureSource(this);
  }

  @Override
  public ContentFeatureSource getFeatureSource(String typeName) {
    return getFeatureSource();
  }

  public FeatureReader<SimpleFeatureType, SimpleFeature> getFeatureReader() throws IOException {
    return getFeatureReader(new Query(name), Transaction.AUTO_COMMIT);
  }

  @Override
  public FeatureReader<SimpleFeatureType, SimpleFeature> getFeatureReader(Query query, Transaction transaction) throws IOException {
    return new FeatureReader<>(getSchema(), getFeatures(query));
  }

  /** The features passing the query's filter, reprojected to its CRS when both CRSs are known. */
  public List<SimpleFeature> getFeatures(Query query) throws IOException {
    load();
    CoordinateReferenceSystem target = query.getCoordinateSystemReproject();
    MathTransform transform = null;
    if (target != null && schema.getCoordinateReferenceSystem() != null) {
      try {
        transform = CRS.findOperation(schema.getCoordinateReferenceSystem(), target, null).getMathTransform();
      } catch (FactoryException ex) {
        throw new IOException(ex);
      }
    }
    SimpleFeatureType type = new SimpleFeatureType(name, schema.getAttributeDescriptors(), target);
    int geometry = schema.indexOf(schema.getGeometryDescriptor().getLocalName());
    List<SimpleFeature> result = new ArrayList<>();
    for (SimpleFeature feature : features) {
      if (!query.getFilter().evaluate(feature)) {
        continue;
      }
      if (transform == null) {
        result.add(feature);
      } else {
        Object[] values = feature.getAttributes().clone();
        values[geometry] = transform((Geometry) values[geometry], transform);
        result.add(new SimpleFeature(feature.getID(), type, values));
      }
    }
    return result;
  }

  private static Geometry transform(Geometry geometry, MathTransform transform) throws IOException {
    Geometry copy = (Geometry) geometry.clone();
    List<Coordinate> coordinates = new ArrayList<>();
    copy.apply((CoordinateFilter) coordinates::add);
    double[] points = new double[coordinates.size() * 2];
    for (int i = 0; i < coordinates.size(); i++) {
      points[2 * i] = coordinates.get(i).x;
      points[2 * i + 1] = coordinates.get(i).y;
    }
    try {
      transform.transform(points, 0, points, 0, coordinates.size());
    } catch (TransformException ex) {
      throw new IOException(ex);
    }
    for (int i = 0; i < coordinates.size(); i++) {
      coordinates.get(i).x = points[2 * i];
      coordinates.get(i).y = points[2 * i + 1];
    }
    copy.geometryChanged();
    return copy;
  }

  public void createSchema(SimpleFeatureType type) throws IOException {
    schema = type;
    features = new ArrayList<>();
    write();
  }

  public void addFeatures(List<SimpleFeature> added) throws IOException {
    load();
    features.addAll(added);
    write();
  }

  public void removeFeatures(Filter filter) throws IOException {
    load();
    features.removeIf(filter::evaluate);
    write();
  }

  @Override
  public void dispose() {
    features = null;
  }

  private void load() throws IOException {
    // The files are read once and kept in memory until dispose; GeoTools reads them again for each
    // reader.
    if (features != null) {
      return;
    }
    CoordinateReferenceSystem crs = null;
    File prj = new File(base + ".prj");
    if (prj.exists()) {
      try {
        crs = CRS.fromWKT(Files.readString(prj.toPath()));
      } catch (FactoryException ex) {
        throw new IOException(ex);
      }
    }
    List<AttributeDescriptor> descriptors = new ArrayList<>();
    // Every file is read as a MultiPolygon column named the_geom here, whatever shape type its
    // header gives; GeoTools takes the geometry class from that header.
    descriptors.add(new AttributeDescriptor("the_geom", MultiPolygon.class, 0, true));
    List<Object[]> rows = new ArrayList<>();
    try (DBFReader reader = new DBFReader(new FileInputStream(base + ".dbf"))) {
      for (int i = 0; i < reader.getFieldCount(); i++) {
        DBFField field = reader.getField(i);
        // Numeric and floating columns become BigDecimal and date columns become String here;
        // GeoTools gives Integer, Long or Double by field length and decimal count, and Date for
        // dates.
        Class<?> binding = field.getType() == DBFDataType.LOGICAL ? Boolean.class
            : field.getType() == DBFDataType.NUMERIC || field.getType() == DBFDataType.FLOATING_POINT ? BigDecimal.class : String.class;
        descriptors.add(new AttributeDescriptor(field.getName(), binding, field.getLength(), true));
      }
      for (Object[] row = reader.nextRecord(); row != null; row = reader.nextRecord()) {
        rows.add(row);
      }
    }
    schema = new SimpleFeatureType(name, descriptors, crs);
    ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(new File(base + ".shp").toPath()));
    features = new ArrayList<>();
    for (int position = 100; position < shp.limit(); position += 8 + 2 * shp.order(ByteOrder.BIG_ENDIAN).getInt(position + 4)) {
      Object[] values = new Object[descriptors.size()];
      values[0] = readPolygons(shp.order(ByteOrder.LITTLE_ENDIAN), position + 8);
      System.arraycopy(rows.get(features.size()), 0, values, 1, values.length - 1);
      features.add(new SimpleFeature(name + "." + (features.size() + 1), schema, values));
    }
  }

  /** A polygon record: each clockwise ring starts a polygon, the counter-clockwise ones are its holes. */
  private static MultiPolygon readPolygons(ByteBuffer shp, int record) {
    List<Polygon> polygons = new ArrayList<>();
    if (shp.getInt(record) == 0) {
      return FACTORY.createMultiPolygon(new Polygon[0]);
    }
    int parts = shp.getInt(record + 36);
    int points = shp.getInt(record + 40);
    int first = record + 44 + 4 * parts;
    LinearRing shell = null;
    List<LinearRing> holes = new ArrayList<>();
    for (int part = 0; part < parts; part++) {
      int end = part + 1 < parts ? shp.getInt(record + 48 + 4 * part) : points;
      Coordinate[] ring = new Coordinate[end - shp.getInt(record + 44 + 4 * part)];
      for (int i = 0; i < ring.length; i++) {
        int at = first + 16 * (end - ring.length + i);
        ring[i] = new Coordinate(shp.getDouble(at), shp.getDouble(at + 8));
      }
      // Here a counter-clockwise ring becomes a hole of the shell read just before it; GeoTools
      // gives each hole to the shell that contains it.
      if (shell == null || !CGAlgorithms.isCCW(ring)) {
        if (shell != null) {
          polygons.add(FACTORY.createPolygon(shell, holes.toArray(new LinearRing[0])));
        }
        shell = FACTORY.createLinearRing(ring);
        holes.clear();
      } else {
        holes.add(FACTORY.createLinearRing(ring));
      }
    }
    polygons.add(FACTORY.createPolygon(shell, holes.toArray(new LinearRing[0])));
    return FACTORY.createMultiPolygon(polygons.toArray(new Polygon[0]));
  }

  private void write() throws IOException {
    List<List<Coordinate[]>> records = new ArrayList<>();
    Envelope bounds = new Envelope();
    int length = 100;
    for (SimpleFeature feature : features) {
      Geometry geometry = (Geometry) ((Geometry) feature.getDefaultGeometry()).clone();
      // JTS's normal form has shells clockwise and holes counter-clockwise, as shapefiles want.
      geometry.normalize();
      bounds.expandToInclude(geometry.getEnvelopeInternal());
      List<Coordinate[]> rings = new ArrayList<>();
      for (int i = 0; i < geometry.getNumGeometries(); i++) {
        Polygon polygon = (Polygon) geometry.getGeometryN(i);
        rings.add(polygon.getExteriorRing().getCoordinates());
        for (int j = 0; j < polygon.getNumInteriorRing(); j++) {
          rings.add(polygon.getInteriorRingN(j).getCoordinates());
        }
      }
      records.add(rings);
      length += 52 + rings.stream().mapToInt(ring -> 4 + 16 * ring.length).sum();
    }
    ByteBuffer shp = header(length, bounds);
    ByteBuffer shx = header(100 + 8 * records.size(), bounds);
    for (int record = 1; record <= records.size(); record++) {
      List<Coordinate[]> rings = records.get(record - 1);
      int points = rings.stream().mapToInt(ring -> ring.length).sum();
      int content = 44 + 4 * rings.size() + 16 * points;
      shx.order(ByteOrder.BIG_ENDIAN).putInt(shp.position() / 2).putInt(content / 2);
      shp.order(ByteOrder.BIG_ENDIAN).putInt(record).putInt(content / 2);
      Envelope box = new Envelope();
      rings.forEach(ring -> box.expandToInclude(FACTORY.createLinearRing(ring).getEnvelopeInternal()));
      /**
       * Every record and the header carry polygon type 5 here; GeoTools writes the shape type that
       * fits the schema's geometry class.
       */
      shp.order(ByteOrder.LITTLE_ENDIAN).putInt(5);
      putBox(shp, box);
      shp.putInt(rings.size()).putInt(points);
      int start = 0;
      for (Coordinate[] ring : rings) {
        shp.putInt(start);
        start += ring.length;
      }
      for (Coordinate[] ring : rings) {
        for (Coordinate c : ring) {
          shp.putDouble(c.x).putDouble(c.y);
        }
      }
    }
    Files.write(new File(base + ".shp").toPath(), shp.array());
    Files.write(new File(base + ".shx").toPath(), shx.array());
    writeDbf();
    File prj = new File(base + ".prj");
    if (schema.getCoordinateReferenceSystem() != null) {
      // Other GIS programs read WKT 1, not WKT 2.
      WKTFormat format = new WKTFormat(null, null);
      format.setConvention(Convention.WKT1);
      Files.writeString(prj.toPath(), format.format(schema.getCoordinateReferenceSystem()));
    } else {
      prj.delete();
    }
  }

  private static ByteBuffer header(int length, Envelope bounds) {
    ByteBuffer buffer = ByteBuffer.allocate(length);
    buffer.putInt(9994).putInt(24, length / 2).position(28);
    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(5);
    putBox(buffer, bounds);
    buffer.position(100);
    return buffer;
  }

  private static void putBox(ByteBuffer buffer, Envelope box) {
    if (box.isNull()) {
      buffer.position(buffer.position() + 32);
    } else {
      buffer.putDouble(box.getMinX()).putDouble(box.getMinY()).putDouble(box.getMaxX()).putDouble(box.getMaxY());
    }
  }

  private void writeDbf() throws IOException {
    List<AttributeDescriptor> descriptors = new ArrayList<>(schema.getAttributeDescriptors());
    int geometry = descriptors.indexOf(schema.getGeometryDescriptor());
    descriptors.remove(geometry);
    DBFField[] fields = new DBFField[descriptors.size()];
    for (int i = 0; i < fields.length; i++) {
      AttributeDescriptor descriptor = descriptors.get(i);
      int length = descriptor.getLength() > 0 ? descriptor.getLength() : 254;
      if (descriptor.getBinding() == Boolean.class) {
        fields[i] = new DBFField(descriptor.getLocalName(), DBFDataType.LOGICAL);
      } else if (descriptor.getBinding() == String.class) {
        fields[i] = new DBFField(descriptor.getLocalName(), DBFDataType.CHARACTER, Math.min(length, 254));
      } else {
        int decimals = 0;
        for (SimpleFeature feature : features) {
          Object value = feature.getAttribute(descriptor.getLocalName());
          decimals = Math.max(decimals, value == null ? 0 : new BigDecimal(value.toString()).scale());
        }
        fields[i] = new DBFField(descriptor.getLocalName(), DBFDataType.NUMERIC, Math.min(length, 18), decimals);
      }
    }
    try (DBFWriter writer = new DBFWriter(new FileOutputStream(base + ".dbf"))) {
      writer.setFields(fields);
      for (SimpleFeature feature : features) {
        List<Object> row = new ArrayList<>(Arrays.asList(feature.getAttributes()));
        row.remove(geometry);
        writer.addRecord(row.toArray());
      }
    }
  }
}
