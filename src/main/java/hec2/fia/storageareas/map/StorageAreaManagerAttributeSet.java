/*
 * Extends the drawing attribute set only to hold a reference to its glyph, which is given through
 * setGlyph.
 */
package hec2.fia.storageareas.map;

import hec.map.ModelDrawingAttributeSet;

/**
 * How storage areas are drawn on one map panel, linked to the glyph that draws them.
 */
public class StorageAreaManagerAttributeSet extends ModelDrawingAttributeSet
{

	private StorageAreaManagerGlyph mGlyph;

	public void setGlyph(StorageAreaManagerGlyph glyph)
	{
		mGlyph = glyph;
	}
}
