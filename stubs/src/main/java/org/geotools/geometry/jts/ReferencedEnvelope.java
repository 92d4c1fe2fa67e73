// Stands in for GeoTools' ReferencedEnvelope: a JTS envelope.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.geom.Envelope;

/**
 * Holds no CRS here, unlike GeoTools.
 */
public class ReferencedEnvelope extends Envelope {
}
