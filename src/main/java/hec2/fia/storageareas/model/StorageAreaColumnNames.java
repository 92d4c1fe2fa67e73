/*
 * Describes each shapefile attribute that a storage area uses: the column name as stored in the
 * file, its Java type, field length, whether it may be null, and its default value.
 */
package hec2.fia.storageareas.model;

public enum StorageAreaColumnNames {

  NAME("SA_Name", String.class, 25, false, ""),
  LEVEE_AREA("LeveedArea", Boolean.class, 5, false, true),
  CORPS_PROJECT("CorpsPrj", Boolean.class, 5, false, true),
  STREAM_NAME("RiverName", String.class, 25, false, ""),
  A_PART("APart", String.class, 15, false, ""),
  B_PART("BPart", String.class, 15, false, ""),
  C_PART("CPart", String.class, 15, false, "");

  String name;
  Class binding;
  int fieldLength;
  boolean nillable = false;
  Object defaultValue;

  /**
   * The nillable argument always replaces the field's initial false; every constant here passes
   * false.
   */
  StorageAreaColumnNames(String name, Class binding, int length, boolean nillable, Object defaultValue) {
    this.name = name;
    this.binding = binding;
    this.fieldLength = length;
    this.nillable = nillable;
    this.defaultValue = defaultValue;
  }

  public String getName() {
    return name;
  }

  public Class getBinding() {
    return binding;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }

  public int getFieldLength() {
    return fieldLength;
  }

  public boolean isNillable() {
    return nillable;
  }
}
