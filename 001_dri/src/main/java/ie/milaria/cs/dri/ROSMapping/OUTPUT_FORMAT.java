/*
 * Names the two output formats, JSON and CSV.
 */
package ie.milaria.cs.dri.ROSMapping;

public enum OUTPUT_FORMAT {
  JSON, CSV
}
