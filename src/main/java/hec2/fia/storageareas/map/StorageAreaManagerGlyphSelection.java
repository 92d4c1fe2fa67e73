package hec2.fia.storageareas.map;

/**
 * The selection of storage areas on a map, as LayerSelectionFactory names it for StorageAreaManagerGlyph.
 */
public class StorageAreaManagerGlyphSelection
{
}
