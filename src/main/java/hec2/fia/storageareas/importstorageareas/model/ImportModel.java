package hec2.fia.storageareas.importstorageareas.model;

import hec2.fia.storageareas.model.StorageAreaColumnNames;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.DataUtilities;
import org.geotools.data.DefaultTransaction;
import org.geotools.data.FeatureReader;
import org.geotools.data.Query;
import org.geotools.data.Transaction;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.shapefile.ShapefileDataStoreFactory;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.data.store.ContentFeatureSource;
import org.geotools.feature.AttributeTypeBuilder;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.filter.Filter;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * The model that handles importing of storage areas
 */
public class ImportModel
{

	/**
	 * Target CRS as WKT text. Null skips reprojection; text that fails to parse is logged and also
	 * skips it.
	 */
	String mTargetCrsWKT = "";
	String mOutputShapeFilePath;
	String mInputShapeFilePath;
	String mUniqueAttributeName;
	Map<String, AdditionalData> mAdditionalData;
	private Filter mFilter;
	private Map<String,String> mColumnMaps;

	/**
	 * interface used to define how additional data will be provided
	 */
	public interface AdditionalData
	{

		boolean isCorpsProject();

		boolean isLeveeArea();

		String getName();
	}

	/**
	 * Sets the data to need to run the model.
	 *
	 * @param outputShapefilePath
	 * @param inputShapefilepath
	 * @param uniqueAttributeName
	 * @param columnMaps
	 * @param filter
	 * @param targetCrs
	 * @param additionalData
	 */
	public void setData(String outputShapefilePath, String inputShapefilepath, String uniqueAttributeName, Map<String,String> columnMaps,  Filter filter, String targetCrs, Map<String, AdditionalData> additionalData)
	{
		mOutputShapeFilePath = outputShapefilePath;
		mInputShapeFilePath = inputShapefilepath;
		mUniqueAttributeName = uniqueAttributeName;
		mTargetCrsWKT = targetCrs;
		mAdditionalData = additionalData;
		// Null arguments become an empty column map and Filter.INCLUDE, so the column loops do
		// nothing and every input feature is copied.
		mColumnMaps = columnMaps != null ? columnMaps : Collections.EMPTY_MAP;
		mFilter = filter != null ? filter : Filter.INCLUDE;
	}

	/**
	 * Executes the import operation
	 * @throws IOException
	 */
	public void runImport() throws IOException
	{
		Map<String, Serializable> params = new HashMap();
		File inputFile = new File(mInputShapeFilePath);
		//Create the input source
		params.put("url", DataUtilities.fileToURL(inputFile));
		DataStore inputDataStore = DataStoreFinder.getDataStore(params);
		// Only the first type name is used; the input store is read as a single feature type.
		SimpleFeatureType schema = inputDataStore.getSchema(inputDataStore.getTypeNames()[0]);

		if (schema.getCoordinateReferenceSystem() == null)
		{
			Logger.getLogger(ImportModel.class.getName()).log(Level.INFO, "{0} does not contain a projection file.  Data will not be reprojected", inputDataStore.getTypeNames()[0]);
		}
		CoordinateReferenceSystem targetCrs = null;

		try
		{
			// Reprojection needs both a target WKT and a CRS on the input. Otherwise targetCrs
			// stays null and the output is written with no CRS.
			if (mTargetCrsWKT != null && schema.getCoordinateReferenceSystem() != null)
			{
				targetCrs = CRS.parseWKT(mTargetCrsWKT);
			}
		} catch (FactoryException ex)
		{
			Logger.getLogger(ImportModel.class.getName()).log(Level.WARNING, "Unable to parse target CRS: " + mTargetCrsWKT, ex);
		}

		//create the output Shape File
		File outputFile = new File(mOutputShapeFilePath);
		//Make sure the parent directories exist
		File outputFileDirectory = outputFile.getParentFile();
		if (outputFileDirectory != null && !outputFileDirectory.exists()) //make sure all output file directories exist
		{
			outputFileDirectory.mkdirs();
		}

		params.put("url", DataUtilities.fileToURL(outputFile));
		//Only create a spatial index if the files has a CRS
		params.put("create spatial index", targetCrs != null);
		ShapefileDataStore newDataStore = (ShapefileDataStore) new ShapefileDataStoreFactory().createNewDataStore(params);
		//Create the builder that contains the build define the output feature class
		SimpleFeatureTypeBuilder outputFeatureTypeBuilder = new SimpleFeatureTypeBuilder();
		// Drops the last four characters as the extension, so "areas.shp" gives the type name
		// "areas".
		outputFeatureTypeBuilder.setName(outputFile.getName().substring(0, outputFile.getName().length() - 4));
		//Set map projection
		if (targetCrs != null)
		{
			outputFeatureTypeBuilder.setCRS(targetCrs);
		}

		//add Geometry
		outputFeatureTypeBuilder.add(schema.getGeometryDescriptor());

		//Add  column that will hold the unique Id 
		AttributeDescriptor nameColumn = schema.getDescriptor(mUniqueAttributeName);
		AttributeTypeBuilder atb = new AttributeTypeBuilder();
		atb.init(nameColumn);
		// The NAME column copies the unique attribute's definition but always stores strings.
		atb.setBinding(String.class);
		outputFeatureTypeBuilder.add(atb.buildDescriptor(StorageAreaColumnNames.NAME.getName()));
		
		//Add user specified columns
		Set<Map.Entry<String, String>> entrySet = mColumnMaps.entrySet();
		// Column order in the schema must match the order of the add() calls in the copy loop.
		// Both loops walk the same entrySet, so the map must not change between them.
		for(Map.Entry<String, String> entry : entrySet)
		{
			
			String inputColumnName = entry.getValue();
			//If the input column has not be spcificed just define the output columns as a 32 character string.
			if (inputColumnName == null || inputColumnName.isEmpty())
			{
				// The builder still holds the settings from the previous column. Only the length
				// and binding are reset here.
				atb.setLength(32);
				atb.setBinding(String.class);
			
			} else // Attempt to use the defined input column to built the output column, preserving all of the definitions
			{
				AttributeDescriptor columnDescriptor = schema.getDescriptor(inputColumnName);
				atb.init(columnDescriptor);
				atb.setBinding(String.class);
			}
			outputFeatureTypeBuilder.add(atb.buildDescriptor(entry.getKey()));
		}

		//Add corps proj column
		atb.setBinding(Boolean.class);
		atb.setLength(StorageAreaColumnNames.CORPS_PROJECT.getFieldLength());
		atb.setNillable(false);
		outputFeatureTypeBuilder.add(atb.buildDescriptor(StorageAreaColumnNames.CORPS_PROJECT.getName()));

		//Add Levee area
		atb.setBinding(Boolean.class);
		atb.setLength(StorageAreaColumnNames.LEVEE_AREA.getFieldLength());
		atb.setNillable(false);
		outputFeatureTypeBuilder.add(atb.buildDescriptor(StorageAreaColumnNames.LEVEE_AREA.getName()));

		//Build the A part column
		atb.setLength(StorageAreaColumnNames.A_PART.getFieldLength());
		atb.setBinding(String.class);
		outputFeatureTypeBuilder.add(atb.buildDescriptor(StorageAreaColumnNames.A_PART.getName()));

		//Build the B part column
		atb.init(nameColumn);
		atb.setBinding(String.class);
		outputFeatureTypeBuilder.add(atb.buildDescriptor(StorageAreaColumnNames.B_PART.getName()));

		//Build the C part column  (Not sure what this is)
		atb.setBinding(String.class);
		atb.setLength(5);
		atb.setNillable(false);
		outputFeatureTypeBuilder.add(atb.buildDescriptor(StorageAreaColumnNames.C_PART.getName()));



		//Create the output shapefile using the built schema
		newDataStore.createSchema(outputFeatureTypeBuilder.buildFeatureType());

		//Set up the query that reprojects the data if required and applies the filter
		Query q = new Query(inputDataStore.getTypeNames()[0]);
		if (targetCrs != null)
		{
			q.setCoordinateSystemReproject(targetCrs);
		}
		q.setFilter(mFilter);

		//Create iterator used to extract the input features
		FeatureReader<SimpleFeatureType, SimpleFeature> inputFeatureReader = inputDataStore.getFeatureReader(q, Transaction.AUTO_COMMIT);
		try
		{
			//create the transaction the hold the write operation on the output shape file
			DefaultTransaction transaction = new DefaultTransaction("create");
			String typeName = newDataStore.getTypeNames()[0];
			ContentFeatureSource featureSource = newDataStore.getFeatureSource(typeName);
			SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(newDataStore.getSchema());

			// All features are buffered in memory and written in one transaction.
			List<SimpleFeature> features = new ArrayList<>();

			//This should always be true
			if (featureSource instanceof SimpleFeatureStore)
			{
				SimpleFeatureStore outputFeatureStore = (SimpleFeatureStore) featureSource;
				//Copy features
				while (inputFeatureReader.hasNext())
				{
					SimpleFeature inputFeature = inputFeatureReader.next();
					featureBuilder.add(inputFeature.getDefaultGeometry());
					//Set unique attribute name
					featureBuilder.add(inputFeature.getAttribute(mUniqueAttributeName));
					// One value per mapped column, in schema order. A missing column name or a null
					// attribute is written as an empty string.
					for(Map.Entry<String, String> entry : entrySet)
					{
						String value = "";
						if(entry.getKey()!=null)
						{
							String inputColumnName = entry.getValue();
							if(inputColumnName!=null)
							{
								Object attribute = inputFeature.getAttribute(inputColumnName);
								if(attribute != null)
								{
									value = attribute.toString();
								}
							}
						}
						featureBuilder.add(value);
					}
					//Add the additional data that's required
					AdditionalData ad = mAdditionalData.get(inputFeature.getAttribute(mUniqueAttributeName).toString());
					boolean isCorpsProj = ad != null ? ad.isCorpsProject() : false;
					boolean isLeveeArea = ad != null ? ad.isLeveeArea() : false;
					//Set all of the additional data
					featureBuilder.add(Boolean.toString(isCorpsProj));
					featureBuilder.add(Boolean.toString(isLeveeArea));
					featureBuilder.add("Storage Area");
					featureBuilder.add(inputFeature.getAttribute(mUniqueAttributeName)); //not sure why we do this
					featureBuilder.add("Stage");
					features.add(featureBuilder.buildFeature(null));
				}

				outputFeatureStore.setTransaction(transaction);

				ListFeatureCollection collection
					= new ListFeatureCollection(newDataStore.getSchema(), features);

				// If the write fails, the transaction is rolled back and runImport throws.
				try
				{
					outputFeatureStore.addFeatures(collection);
					transaction.commit();
				} catch (Exception problem)
				{
					transaction.rollback();
					throw new IOException(problem);
				} finally
				{
					transaction.close();
				}
			} else
			{
				System.out.println(typeName + " does not support read/write access");
			}
		} finally
		{
			inputFeatureReader.close();
			inputDataStore.dispose();
			newDataStore.dispose();
		}
	}
}
