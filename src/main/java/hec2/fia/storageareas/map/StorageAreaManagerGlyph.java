/*
 * Draws the storage areas from the shapefile that a StorageAreaManager points to onto a map panel,
 * and keeps the glyph's visibility in a shared drawing attribute set. The static block registers
 * the selection and attribute-set classes with their factories when the class is loaded, and the
 * constructor then takes that set for the panel's mode and links it back to this glyph. Each draw
 * opens the file as a GeoTools data store, reprojects to the display CRS when both sides have one,
 * and fills and outlines every feature whose envelope meets the visible area.
 */
package hec2.fia.storageareas.map;

import com.rma.io.RmaFile;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LayerSelectionFactory;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSetFactory;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import hec2.fia.storageareas.model.StorageAreaManager;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.Query;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.geometry.jts.LiteShape;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.FactoryException;
import org.openide.util.Exceptions;

public class StorageAreaManagerGlyph extends MapGlyph
{

	StorageAreaManagerAttributeSet mModelDrawingAttributeSet;

	static
	{
		LayerSelectionFactory.addMapping(StorageAreaManagerGlyph.class.getName(), StorageAreaManagerGlyphSelection.class.getName());
		// The constructor looks up the model attribute set under this same "StorageAreaManager"
		// key, so the two strings must match.
		ModelDrawingAttributeSetFactory.addMapping("StorageAreaManager", StorageAreaManagerAttributeSet.class.getName());
	}

	public StorageAreaManagerGlyph(MapPanel panel, StorageAreaManager map)
	{
		super(panel, map);
		ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.getModeAttributeSet(panel.toString());
		// The cast relies on the mapping registered in the static block, which makes the factory
		// build a StorageAreaManagerAttributeSet for this key.
		mModelDrawingAttributeSet = (StorageAreaManagerAttributeSet) modeDas.getModelAttributeSet("StorageAreaManager");
		mModelDrawingAttributeSet.setGlyph(this);
	}

	@Override
	public void draw(Graphics graphics, MapScale scl)
	{



		StorageAreaManager map = (StorageAreaManager) getMap();
		RmaFile file = map.getFile();

		// World-to-screen transform; the LiteShape below uses it to turn each geometry's map
		// coordinates into pixels.
		AffineTransform at = scl.world2LocalTransform(null);
		// Drawing happens on copies so the caller's Graphics state is left unchanged; both copies
		// are disposed in the finally block.
		Graphics2D g2d = (Graphics2D) graphics.create();
		Graphics2D lineGraphics = (Graphics2D) graphics.create();

		Map<String, Object> params = new HashMap<>();
		try
		{
			params.put("url", file.toURI().toURL());
		} catch (MalformedURLException ex)
		{
			Exceptions.printStackTrace(ex);
			return;
		}
		g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON));
		// Fills are blended at 60% opacity so the map underneath stays visible.
		AlphaComposite transparentComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.60f);
		// Kept so each outline can be drawn opaque again after its translucent fill.
		Composite oldComposite = g2d.getComposite();

		// One LiteShape is reused for every feature by swapping its geometry.
		LiteShape geoshape = new LiteShape(null, at, false);


		DataStore dataStore = null;
		try
		{
			dataStore = DataStoreFinder.getDataStore(params);
			// Only the first type name is read.
			String typeName = dataStore.getTypeNames()[0];
			SimpleFeatureSource featureSource = dataStore.getFeatureSource(typeName);
			CoordinateReferenceSystem displayCRS = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
            
			SimpleFeatureCollection featureCollection;
			SimpleFeatureType schema = dataStore.getSchema(typeName);
			// Reprojection needs both the display CRS and the file's CRS; otherwise features are
			// drawn in the file's own coordinates.
			if (displayCRS != null && schema.getCoordinateReferenceSystem() != null)
			{

				Query query = new Query(typeName);
                // The hec display CRS is turned into a GeoTools CRS through its WKT text; a parse
                // failure lands in the FactoryException catch.
                org.opengis.referencing.crs.CoordinateReferenceSystem crs = CRS.parseWKT(displayCRS.toWKT());
				
				query.setCoordinateSystemReproject(crs);
				featureCollection = featureSource.getFeatures(query);
			} else
			{
				featureCollection = featureSource.getFeatures();
			}
			// Try-with-resources closes the iterator before the finally block disposes the data
			// store.
			try (SimpleFeatureIterator features = featureCollection.features())
			{
				WorldRect worldRect = scl.getWorldRect();
				WorldRect shapeRect = new WorldRect();
                Color fillColor = new Color(31, 190, 214);
                g2d.setFont(new Font("Calibri", Font.BOLD, 13));
                lineGraphics.setColor(Color.BLUE.darker());
                lineGraphics.setStroke(new BasicStroke(2.0f));
				while (features.hasNext())
				{
					SimpleFeature feature = features.next();
					Geometry geom = (Geometry) feature.getDefaultGeometry();
					Envelope envelopeInternal = geom.getEnvelopeInternal();
					// The feature's envelope is copied into the reused shapeRect; for example, a
					// view spanning x 0 to 100 skips a feature whose x range is 150 to 200.
					shapeRect.e = envelopeInternal.getMaxX();
					shapeRect.w = envelopeInternal.getMinX();
					shapeRect.n = envelopeInternal.getMaxY();
					shapeRect.s = envelopeInternal.getMinY();
					if (!worldRect.intersects(shapeRect))
					{
						continue;
					}
					geoshape.setGeometry(geom);
					g2d.setComposite(transparentComposite);
					g2d.setColor(fillColor);
                    g2d.fill(geoshape);
					g2d.setComposite(oldComposite);
					g2d.setColor(Color.BLUE.darker());
					g2d.draw(geoshape);
				}
			}
		} catch (IOException | FactoryException ex)
		{
			// On a read or CRS error nothing more is drawn, and the finally block still releases
			// the store and graphics.
			Exceptions.printStackTrace(ex);
			return;
		} finally
		{
			// dataStore is still null when the lookup itself throws.
			if (dataStore != null)
			{
				dataStore.dispose();
			}
			g2d.dispose();
			lineGraphics.dispose();
		}

	}

	@Override
	public ModelDrawingAttributeSet getAttributeSet()
	{
		return mModelDrawingAttributeSet;
	}

	@Override
	public boolean isShown()
	{
		// Visibility lives in the shared attribute set; MapGlyph's own flag is used only when
		// there is none.
		ModelDrawingAttributeSet aset = getAttributeSet();
		if (aset == null)
		{
			return super.isShown();

		}
		return aset.isShown();
	}

	@Override
	public void setShown(boolean shown)
	{
		ModelDrawingAttributeSet aset = getAttributeSet();
		if (aset == null)
		{
			super.setShown(shown);
		} else
		{
			aset.setShown(shown);
		}
	}

	/**
	 * Lets the glyph factory map StorageAreaManager objects to this glyph class by name.
	 */
	public static class Mapping implements MapGlyphFactory.MapGlyphMappingProvider
	{

		public Mapping()
		{
		}

		public String getMapObjectInterfaceClass()
		{
			return StorageAreaManager.class.getName();
		}

		public String getMapGlyphClass()
		{
			return StorageAreaManagerGlyph.class.getName();
		}
	}
}
