/*
 * Rhetorical categories, each with a fixed int code; the codes skip from 7 to 10 and from 11 to
 * 20, so ordinal() differs from getValue().
 */
package ie.milaria.cs.dri.ROSMapping;

public enum RHETORICAL_CATEGORY {
  BACKGROUND(0),
  APPROACH(1),
  CHALLENGE(2),
  OUTCOME(3),
  FUTUREWORK(4),
  UNSPECIFIED(5),
  SENTENCE(6),
  OTHERS(7),
  ABSTRACT(10),
  ALL_EXCEPT_ABSTRACT(11),
  SUMMARY(20);

  private final int value;

  private RHETORICAL_CATEGORY(int newValue) {
    value = newValue;
  }

  public int getValue() {
    return value;
  }
}
