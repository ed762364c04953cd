/*
 * Holds one inference result: the source and target graph ids and the list of inferred triples,
 * filled through setters and turned into JSON by toJson.
 */
package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.utility.Converter;

import java.util.ArrayList;

public class InferredTriples {

  private String sourceGraphId;
  private String targetGraphId;
  private ArrayList<ROSTriple> inferredTriples;

  public String getSourceGraphId() {
    return sourceGraphId;
  }

  public String getTargetGraphId() {
    return targetGraphId;
  }

  public ArrayList<ROSTriple> getInferredTriples() {
    return inferredTriples;
  }

  public void setSourceGraphId(String sourceGraphId) {
    this.sourceGraphId = sourceGraphId;
  }

  public void setTargetGraphId(String targetGraphId) {
    this.targetGraphId = targetGraphId;
  }

  public void setInferredTriples(ArrayList<ROSTriple> inferredTriples) {
    this.inferredTriples = inferredTriples;
  }

  /**
   * Hands this object to Converter.toJSON and returns its string unchanged.
   */
  public String toJson() {
    String jsonString = Converter.toJSON(this);
    return jsonString;
  }

}
